package com.aliyun.iot.ilop.herospeed.page.bean

/**
 *
 * 获取自定义报警音频GetNVRAlarmAudio的result
 *
 */
data class NVRCustomAudioAlarmUploadResult(
    var url: String?,
    var host: String?
)
