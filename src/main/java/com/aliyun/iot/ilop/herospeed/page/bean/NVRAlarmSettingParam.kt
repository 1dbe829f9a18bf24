package com.aliyun.iot.ilop.herospeed.page.bean

//{"audioIndex":"","audioName":"","encodeType":"","transferType":"","audioFileLength":"","audioDownloadUrl":"","audioFileData":""}
data class NVRAlarmSettingParam(
        var audioIndex: Int,
        var audioName: Int,
        var encodeType: Int = 0,
        var transferType: Int,
        var audioFileLength: Int,
        var audioDownloadUrl: Int,
        var audioFileData: String
)
