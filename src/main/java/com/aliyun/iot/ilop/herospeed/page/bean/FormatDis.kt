/*
 * Wraps a mutable IntArray of disk numbers in a data class.
 */
package com.aliyun.iot.ilop.herospeed.page.bean

data class FormatDis(var diskNoList: IntArray)
