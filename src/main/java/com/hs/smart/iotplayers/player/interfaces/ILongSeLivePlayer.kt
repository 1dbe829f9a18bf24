/*
 * Declares the live-view player contract. A caller initialises it with a render view, registers an
 * ILongSeLiveCallback, and starts live playback. It can then control pan-tilt, talk, change
 * resolution, snapshot or record to a file, and it ends with stopLive or release. setDatasource
 * resets the player for another HomeBean.DeviceBean.
 */
package com.hs.smart.iotplayers.player.interfaces

import android.view.View

import com.hs.smart.bean.HomeBean
import com.hs.smart.iotplayers.enums.ActionTypeEnum

interface ILongSeLivePlayer {
    var mTalking: Boolean
    /**
     * Mutable flag a caller can check before using a player that may already be released.
     */
    var mRelease: Boolean
    var mRenderView: View?
    var mRecording: Boolean
    /**
     * Both this property and setLongSeLiveCallback expose the callback.
     */
    var mILongSeLiveCallback: ILongSeLiveCallback?

    /**
     * 播放器初始化
     */
    fun init(renderView: View)

    /**
     * 启动直播
     */
    fun startLive()

    /**
     * 停止直播
     */
    fun stopLive()

    /**
     * Reports through the same IRecordingCallback type that startRecording takes.
     */
    fun stopRecording(callback: IRecordingCallback)

    fun setLongSeLiveCallback(longSeLiveCallback: ILongSeLiveCallback)

    fun isBuffering(): Boolean

    /**
     * 执行云台动作
     */
    fun ptzActionControl(action: ActionTypeEnum)

    /**
     * 开启对讲
     */
    fun startIntercom()

    /**
     * 停止对讲
     */
    fun stopIntercom()

    /**
     * 设置分辨率
     * @param iotId 设备唯一标识
     * @param desResolutionRatio 分辨率标识
     * @param operationCallback 状态回调
     */
    fun setResolution(
        iotId: String,
        desResolutionRatio: String,
        operationCallback: (isSupportSwitch: Boolean, errorMsg: String) -> Unit
    )

    /**
     * 截图
     */
    fun snapShot(snapShotCallback: ISnapShotCallback)

    /**
     * 设置静音
     */
    fun mute(mute: Boolean)

    /**
     * 返回音频是否静音
     */
    fun isMute(): Boolean

    /**
     * 开启本地录像
     */
    fun startRecording(recordingFilePath: String, callback: IRecordingCallback)

    /**
     * 释放资源
     */
    fun release()

    /**
     * 返回当前播放器是否正在播放
     */
    fun isPlaying(): Boolean

    /**
     * 重置播放器资源
     */
    fun setDatasource(device: HomeBean.DeviceBean)
}


/**
 * 设备类型
 */
const val DEVICE_TYPE_LV = 0x01
/**
 * Top-level constants, so they are used without a player instance; their values are 1 and 2.
 */
const val DEVICE_TYPE_ADD = 0x02
