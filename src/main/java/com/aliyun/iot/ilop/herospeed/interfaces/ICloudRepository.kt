/*
 * Declares a contract for fetching cloud service commodities, with results handed to a callback
 * instead of returned.
 */
package com.aliyun.iot.ilop.herospeed.interfaces

import com.aliyun.iot.ilop.herospeed.bean.CommodityListItemChildItem

interface ICloudRepository {
    /**
     * Implementations supply items grouped into lists under string keys.
     */
    fun getCloudServiceCommodityRemote(iotId: String,commodity: Int, callback: (Map<String, List<CommodityListItemChildItem>>) -> Unit)
}
