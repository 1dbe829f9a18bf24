/*
 * Response wrapper whose data field is a LongSeCloudCommodityBean.
 */
package com.hs.smart.iotplayers.bean;

public  class LongSeCloudCommodityWrapper extends AliResponseWrapper<LongSeCloudCommodityBean>{

}
