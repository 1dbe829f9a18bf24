package com.aliyun.iot.ilop.herospeed.page.bean

//{"audioIndex":"","audioName":"","encodeType":"","transferType":"","audioFileLength":"","audioDownloadUrl":"","audioFileData":""}
data class NVRAlarmSettingParam(
        var audioIndex: Int,
        var audioName: String,
        var encodeType: Int = 0,
        var transferType: Int,
        var audioFileLength: Int,
        var audioDownloadUrl: String,
        var audioFileData: String
)
