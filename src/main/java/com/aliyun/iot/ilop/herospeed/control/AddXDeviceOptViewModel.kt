/*
 * Adapts one device record to the shared audio/video control contract by delegating to the device
 * SDK and the HTTP client. Construction picks the widest and narrowest resolution strings from the
 * device data as HD and SD ratios, then caches the SDK device bean that the PTZ, sleep, alarm and
 * flip operations read. Configuration fetched by getDeviceAdvanceInfo stays in memory until a
 * refresh is requested, and flip edits that cached object. Results go back through callbacks; the
 * sleep-query and alarm results are posted to the main thread.
 */
package com.aliyun.iot.ilop.herospeed.control

import com.ai.addx.model.DeviceBean
import com.ai.addx.model.UserConfigBean
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.ADDXDevice
import com.ai.addxbase.IDeviceClient
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import com.ai.addxvideo.addxvideoplay.LiveHelper
import com.hs.smart.bean.HomeBean
import com.hs.smart.iotplayers.enums.ActionTypeEnum
import com.hs.smart.iotplayers.player.success
import com.hs.smart.projectutils.log.LogUtils

import java.util.HashMap

class AddXDeviceOptViewModel(val deviceBean: HomeBean.DeviceBean) : BaseAVViewModel(deviceBean) {
    /**
     * Assigned in init before any override can run, and replaced by checkDeviceSleepStatus
     * whenever a fresh device bean arrives.
     */
    private lateinit var mA4xDeviceBean: DeviceBean
    /**
     * Null until the first successful config query. Callers receive this same instance, so flip's
     * edits change the cache directly.
     */
    private var mUserConfig: UserConfigBean? = null

    override fun checkPtzSupport(iotId: String, block: (Boolean) -> Unit) {
        block.invoke(mA4xDeviceBean.isSupportRocker)
    }

    /**
     * For entries {0:"1280x720", 1:"1920x1080"}, the width comparison gives mHDRatio "1920x1080"
     * and mSDRatio "1280x720". An empty map leaves both ratios unchanged.
     */
    override fun parseRatio() {
        val modelMap = HashMap<Int, String>()
        LiveHelper.parseRatio(modelMap, deviceBean.a4xData)
        // The comparisons are strict, so on equal widths the entry seen first wins, and HashMap
        // iteration order is not defined.
        var maxEntry: MutableMap.MutableEntry<Int, String>? = null
        var minEntry: MutableMap.MutableEntry<Int, String>? = null
        for (entry in modelMap.entries) {
            if (maxEntry == null) {
                maxEntry = entry
            }
            if (minEntry == null) {
                minEntry = entry
            }
            val ratioWidth = getRatioWidth(entry.value)
            if (ratioWidth > getRatioWidth(maxEntry.value)) {
                maxEntry = entry
            }
            if (ratioWidth < getRatioWidth(minEntry.value)) {
                minEntry = entry
            }
        }
        maxEntry?.let {
            mHDRatio = it.value
        }
        minEntry?.let {
            mSDRatio = it.value
        }
    }

    /**
     * "1920x1080" gives 1920. A string without an "x" gives -1, and so does a non-numeric width,
     * which is also logged. Those entries therefore never win as the maximum but can win as the
     * minimum.
     */
    private fun getRatioWidth(rawRatio: String): Int {
        val arr = rawRatio.split("x").toTypedArray()
        var ratioWidth = -1
        if (arr.size >= 2) {
            try {
                ratioWidth = arr[0].toInt()
            } catch (e: java.lang.Exception) {
                LogUtils.e(e)
            }
        }
        return ratioWidth
    }

    /**
     * parseRatio reads deviceBean.a4xData directly, so it does not depend on mA4xDeviceBean. Every
     * other override does.
     */
    init {
        parseRatio()
        mA4xDeviceBean = mCurrentDeviceBean.a4xData
    }

    override fun <AdvanceDeviceInfo> getDeviceAdvanceInfo(
        iotId: String,
        refresh: Boolean,
        block: ((AdvanceDeviceInfo?) -> Unit)?
    ) {
        val deviceConfig = mUserConfig
        // A null result from the query leaves any earlier cached config in place.
        if (deviceConfig == null || refresh) {
            ADDXDevice.getInstance().queryDeviceConfigAsync(mA4xDeviceBean.serialNumber,
                object : IDeviceClient.ResultListener<UserConfigBean> {
                    override fun onResult(result: IDeviceClient.ResponseMessage, data: UserConfigBean?) {
                        if (data != null) {
                            mUserConfig = data
                            // The cast is unchecked because the type parameter is erased. A wrong
                            // type argument fails only where the caller uses the value.
                            block?.invoke(data as AdvanceDeviceInfo)
                        } else {
                            block?.invoke(null)
                        }
                    }
                })
        } else {
            block?.invoke(deviceConfig as AdvanceDeviceInfo)
        }
    }

    override fun checkDeviceSleepStatus(iotId: String, callback: (Boolean) -> Unit) {
        // Devices without sleep support are reported awake at once, on the caller's thread, with
        // no query.
        if (mA4xDeviceBean.isSupportSleep) {
            launchBackground {
                ADDXDevice.getInstance().queryDeviceInfo(mA4xDeviceBean.serialNumber, object : IDeviceClient.ResultListener<DeviceBean?> {
                    override fun onResult(result: IDeviceClient.ResponseMessage, data: DeviceBean?) {
                        // On failure or null data the callback gets the cached sleep status; on
                        // success the cached device bean is replaced with the fresh one.
                        if (result.success() && data != null) {
                            mA4xDeviceBean = data
                            runOnMainThread {
                                callback(data.isDeviceSleep)
                            }
                        } else {
                            // The cached flag is read here, before posting, so the callback gets
                            // the value as it was when the query failed.
                            val cachedSleep = mA4xDeviceBean.isDeviceSleep
                            runOnMainThread {
                                callback(cachedSleep)
                            }
                        }
                    }
                })
            }
        } else {
            callback.invoke(false)
        }
    }

    override fun wakeUpDevice(iotId: String, wakeUpCallback: (Boolean) -> Unit) {
        ADDXDevice.getInstance()
            .wakeUpSleepDevice(iotId, false, object : IDeviceClient.ResultListener<Any> {
                override fun onResult(result: IDeviceClient.ResponseMessage, data: Any?) {

                    wakeUpCallback.invoke(result.success())
                }
            })
    }

    override fun ptzActionControl(action: ActionTypeEnum, speed: Int) {
    }

    override fun startDeviceAlarm(status: Int, callback: (Boolean) -> Unit) {
        // The HTTP alarm request is made only when the AP manager does not classify the device as
        // an AP device.
        if (!APDeviceManager.INSTANCE.isApDevice(mA4xDeviceBean)) {
            launchBackground {
                ApiClient.getInstance().doAlarm(
                    mA4xDeviceBean.serialNumber,
                    object : HttpSubscriber<BaseResponse>() {
                        override fun doOnNext(baseResponse: BaseResponse) {
                            runOnMainThread {
                                callback.invoke(true)
                            }
                        }

                        override fun doOnError(t: Throwable?) {
                            LogUtils.e(t?.message ?: "开启手动报警异常", t)
                            runOnMainThread {
                                callback.invoke(false)
                            }
                        }

                    }
                )
            }
        }
    }

    override fun deleteDevicePosition(deletePositionIndex: Int, deleteCallback: (Boolean) -> Unit) {

    }

    override fun moveDevicePosition(moveToPositionIndex: Int) {

    }

    override fun flip(newFlipStatus: Int) {
        if (!mA4xDeviceBean.isDeviceSupportMirrorFlip) {
            return
        }
        // Passing refresh=false reuses the cached config when one exists. That is why the toggle
        // and rollback below act on the cached object.
        getDeviceAdvanceInfo<UserConfigBean>(mA4xDeviceBean.serialNumber, false) { deviceConfigBean ->
            if (deviceConfigBean != null) {
                val oldMirrorFlip = deviceConfigBean.mirrorFlip
                // The stored value is toggled and newFlipStatus is not used here: 0 becomes 1, and
                // any other value becomes 0.
                if (deviceConfigBean.mirrorFlip == 0) {
                    deviceConfigBean.mirrorFlip = 1
                } else {
                    deviceConfigBean.mirrorFlip = 0
                }
                deviceConfigBean.serialNumber = mA4xDeviceBean.serialNumber
                ADDXDevice.getInstance().setDeviceConfigAsync(deviceConfigBean, object : IDeviceClient.ResultListener<UserConfigBean?>{
                    override fun onResult(result: IDeviceClient.ResponseMessage, data: UserConfigBean?) {
                        // flipStatus follows newFlipStatus only on success. On failure the old
                        // mirrorFlip is restored, so the shared cached config matches the device
                        // again.
                        flipStatus = if (result.success()) newFlipStatus else flipStatus
                        if (!result.success()) {
                            deviceConfigBean.mirrorFlip = oldMirrorFlip
                        }
                    }

                })
            }
        }

    }
}
