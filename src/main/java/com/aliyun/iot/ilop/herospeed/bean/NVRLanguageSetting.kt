package com.aliyun.iot.ilop.herospeed.bean

/**
 * The NVR's language and the language codes it offers.
 */
data class NVRLanguageSetting(var language: Int = 0, var languageList: List<Int>? = null)
