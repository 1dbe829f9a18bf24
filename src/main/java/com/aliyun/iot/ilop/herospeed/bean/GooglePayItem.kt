/*
 * Pairs a Google Play product id with an iotId and an optional addXUserSn, and serializes itself
 * to JSON via GsonUtil.
 */
package com.aliyun.iot.ilop.herospeed.bean

import com.hs.smart.util.GsonUtil

data class GooglePayItem(
    val googlePlayProductId: String,
    val iotId: String,
    val addXUserSn: String? = null
) {
    fun toJson(): String{
        return GsonUtil.objToJson(this)
    }
}
