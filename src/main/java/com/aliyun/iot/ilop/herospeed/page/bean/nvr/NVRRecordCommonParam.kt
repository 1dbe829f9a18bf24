/*
 * Carries one channel number as an immutable data value with generated equality and copy.
 */
package com.aliyun.iot.ilop.herospeed.page.bean.nvr

data class NVRRecordCommonParam(
    val channel:Int
)
