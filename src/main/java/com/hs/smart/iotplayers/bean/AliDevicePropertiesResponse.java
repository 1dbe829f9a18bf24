/*
 * Response wrapper whose data field is a DevicePropertiesBean.
 */
package com.hs.smart.iotplayers.bean;

import com.hs.smart.bean.DevicePropertiesBean;

public class AliDevicePropertiesResponse extends AliResponseWrapper<DevicePropertiesBean> {

}
