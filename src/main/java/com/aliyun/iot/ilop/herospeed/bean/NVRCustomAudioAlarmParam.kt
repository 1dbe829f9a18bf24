/*
 * Holds the fields of one custom alarm audio request as immutable data.
 */
package com.aliyun.iot.ilop.herospeed.bean

/**
 * Only audioName and audioDownloadUrl lack defaults, so every caller must pass both.
 */
data class NVRCustomAudioAlarmParam(val operateType:Int=1,
                                    val audioIndex:Int=0,
                                    val audioName:String,
                                    val encodeType:Int=0,
                                    val transferType:Int=0,
                                    val audioFileLength:Int=0,
                                    val audioDownloadUrl:String?,
                                    val audioFileData:String?=null)
