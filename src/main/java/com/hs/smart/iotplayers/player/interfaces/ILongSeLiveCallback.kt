/*
 * Receives events from a live player: intercom start and close, play state changes and integer
 * error codes.
 */
package com.hs.smart.iotplayers.player.interfaces

import com.hs.smart.iotplayers.enums.LongSePlayState

interface ILongSeLiveCallback {

    /**
     * 对讲已开启
     */
    fun onIntercomStart()

    /**
     * 播放器状态
     */
    fun onPlayStateChange(playState: LongSePlayState)

    /**
     * 错误信息
     * @param errorCode 错误码
     */
    fun onError(errorCode: Int)

    /**
     * 对讲已关闭
     */
    fun onIntercomClose()
}
