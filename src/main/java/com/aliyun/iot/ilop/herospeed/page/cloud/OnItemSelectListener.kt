/*
 * Callback that reports the selected package mode as a string.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud

/**
 * 套餐模式选择
 */
interface OnItemSelectListener {
    fun onItemSelected(item: String)
}
