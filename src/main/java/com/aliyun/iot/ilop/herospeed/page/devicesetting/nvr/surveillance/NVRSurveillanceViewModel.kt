/*
 * Holds the surveillance settings state of one NVR channel for the settings screens. Setting
 * mDeviceBean derives the channel number; getAllConfig then fetches the notification, email,
 * buzzer and camera alarm configs in parallel. Each config setter maps its value to a bindable
 * state field: -1 for not loaded, 1 for enabled and 0 for disabled. The camera alarm request waits
 * for the audio config to show the speaker alarm may be supported, and a counter of finished
 * requests hides the loading indicator once four have answered.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance

import android.widget.Toast
import androidx.databinding.Bindable
import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.base.BaseViewModel
import com.aliyun.iot.ilop.herospeed.bean.NVRChannelAudioConfig
import com.aliyun.iot.ilop.herospeed.bean.NVRSurveillanceNotificationConfig
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils
import com.fenlenia.lsapp.bitdogbro.BR
import com.hs.smart.bean.HomeBean
import com.hs.smart.projectutils.log.LogUtils

class NVRSurveillanceViewModel : BaseViewModel() {

    /**
     * Counts finished requests of a getAllConfig run; it is reset at the start of the run and
     * compared with 4 in checkLoadAllConfig.
     */
    private var mLoadCompleteConfigCount = 0

    /**
     * Only a non-null device updates channelNo; setting null keeps the previous number.
     */
    var mDeviceBean: HomeBean.DeviceBean? = null
        set(value) {
            field = value
            value?.let {
                channelNo = getChannelNo(it)
            }
        }
    /**
     * Also sets supportAlarmEnable, and a null config gives false.
     */
    var mAudioConfig: NVRChannelAudioConfig? = null
        set(value) {
            field = value
            supportAlarmEnable = value?.getSpeakerAlarmIsSupport() ?: false
        }

    /**
     * Stays -1 until the notification config loads, or when it comes back null; the menu refuses
     * to navigate while it is -1.
     */
    @Bindable
    var notificationOpen = -1
        set(value) {
            LogUtils.d("通知布防->${value}")
            field = value
            notifyPropertyChanged(BR.notificationOpen)

        }


    @Bindable
    var emailOpen = -1
        set(value) {
            LogUtils.d("Email布防->${value}")
            field = value
            notifyPropertyChanged(BR.emailOpen)

        }

    @Bindable
    var buzzerOpen = -1
        set(value) {
            LogUtils.d("蜂鸣器布防->${value}")
            field = value
            notifyPropertyChanged(BR.buzzerOpen)

        }


    @Bindable
    var cameraAlarmOpen = -1
        set(value) {
            LogUtils.d("摄像机布防->${value}")
            field = value
            notifyPropertyChanged(BR.cameraAlarmOpen)

        }

    /**
     * Starts as true, so the camera alarm row is active until an audio config is set.
     */
    @Bindable
    var supportAlarmEnable = true  //是否支持警报
        set(value) {
            LogUtils.d("是否支持警报->${value}")
            field = value
            notifyPropertyChanged(BR.supportAlarmEnable)

        }

    var channelNo: Int? = null

    /**
     * Setting the config rewrites notificationOpen, which notifies the binding; the three setters
     * below use the same mapping.
     */
    var mNotificationConfig: NVRSurveillanceNotificationConfig? = null
        set(value) {
            field = value
            notificationOpen = if (value == null) {
                -1
            } else {
                if (value.enable) 1 else 0
            }
        }


    var mEmailConfig: NVRSurveillanceNotificationConfig? = null
        set(value) {
            field = value
            emailOpen = if (value == null) {
                -1
            } else {
                if (value.enable) 1 else 0
            }
        }


    var mBuzzerConfig: NVRSurveillanceNotificationConfig? = null
        set(value) {
            field = value
            buzzerOpen = if (value == null) {
                -1
            } else {
                if (value.enable) 1 else 0
            }
        }

    var mCameraAlarmConfig: NVRSurveillanceNotificationConfig? = null
        set(value) {
            field = value
            cameraAlarmOpen = if (value == null) {
                -1
            } else {
                if (value.enable) 1 else 0
            }
        }



    /**
     * Does nothing unless both the device and the channel number are set. A channel of -1 from
     * getChannelNo is still sent.
     */
    fun getAllConfig() {
        mDeviceBean?.apply {
            this@NVRSurveillanceViewModel.channelNo?.apply {
                val channelId = this
                // Reset before each run, so each run expects four new answers.
                mLoadCompleteConfigCount = 0
                showLoading()
                NVRSettingRequestManager.getController(iotId)
                    .getSurveillanceNotificationConfig(channelId, null, object : NVRSettingCallback2<NVRSurveillanceNotificationConfig> {
                        override fun onSuccess(data: NVRSurveillanceNotificationConfig?) {
                            // Counted before the result is stored, and a failure counts too, so
                            // the loading indicator goes away even when a request fails.
                            checkLoadAllConfig()
                            mNotificationConfig = data
                        }

                        override fun onFailed(msg: String?) {
                            checkLoadAllConfig()
                            ToastUtils.showToast(HSApplication.getInstance(), msg, Toast.LENGTH_SHORT)
                        }
                    })

                NVRSettingRequestManager.getController(iotId)
                    .getSurveillanceEmailConfig(channelId, null, object : NVRSettingCallback2<NVRSurveillanceNotificationConfig> {
                        override fun onSuccess(data: NVRSurveillanceNotificationConfig?) {
                            checkLoadAllConfig()
                            mEmailConfig = data
                        }

                        override fun onFailed(msg: String?) {
                            checkLoadAllConfig()
                            ToastUtils.showToast(HSApplication.getInstance(), msg, Toast.LENGTH_SHORT)
                        }
                    })

                NVRSettingRequestManager.getController(iotId)
                    .getSurveillanceBuzzerConfig(channelId, null, object : NVRSettingCallback2<NVRSurveillanceNotificationConfig> {
                        override fun onSuccess(data: NVRSurveillanceNotificationConfig?) {
                            checkLoadAllConfig()
                            mBuzzerConfig = data
                        }

                        override fun onFailed(msg: String?) {
                            checkLoadAllConfig()
                            ToastUtils.showToast(HSApplication.getInstance(), msg, Toast.LENGTH_SHORT)
                        }
                    })


                getAudioConfig {audioConfig->
                    mAudioConfig = audioConfig
                    // A null audio config, as after a failed request, compares unequal to false
                    // and still fetches the camera alarm config; only an explicit false skips it.
                    if (audioConfig?.getSpeakerAlarmIsSupport() != false) {
                        NVRSettingRequestManager.getController(iotId)
                            .getSurveillanceCameraConfig(channelId, null, object : NVRSettingCallback2<NVRSurveillanceNotificationConfig> {
                                override fun onSuccess(data: NVRSurveillanceNotificationConfig?) {
                                    checkLoadAllConfig()
                                    mCameraAlarmConfig = data
                                }

                                override fun onFailed(msg: String?) {
                                    checkLoadAllConfig()
                                    ToastUtils.showToast(HSApplication.getInstance(), msg, Toast.LENGTH_SHORT)
                                }
                            })
                    } else {
                        // The skipped request still counts, so the total reaches 4 either way.
                        checkLoadAllConfig()
                    }

                }

            }
        }
    }

    /**
     * dismissLoading runs when the fourth answer arrives; a fifth does not run it again, because
     * the check is for equality.
     */
    fun checkLoadAllConfig() {
        mLoadCompleteConfigCount++
        if (mLoadCompleteConfigCount == 4) {
            dismissLoading()
        }

    }

    /**
     * Returns the cached audio config directly. Otherwise it fetches the config, shows its own
     * loading indicator, and on failure posts the message to mNetErrorMD and passes null. With no
     * device set, the callback is never called.
     */
    fun getAudioConfig(callback: (NVRChannelAudioConfig?) -> Unit) {
        if (mAudioConfig != null) {
            callback.invoke(mAudioConfig)
        } else {
            showLoading()
            mDeviceBean?.apply {
                NVRSettingRequestManager.getController(iotId)
                    .getNVRChannelAudioConfig(this.channelNo, object : NVRSettingCallback2<NVRChannelAudioConfig> {
                        override fun onSuccess(data: NVRChannelAudioConfig?) {
                            dismissLoading()
                            callback.invoke(data)
                        }

                        override fun onFailed(msg: String?) {
                            dismissLoading()
                            mNetErrorMD.postValue(msg)
                            callback.invoke(null)
                        }
                    })
            }
        }
    }

    /**
     * Takes the part after the first underscore of the device name as a 1-based channel and
     * returns it 0-based: "NVR_3" gives 2, and "NVR_3_x" also gives 2. Names without an
     * underscore, or with a non-numeric second part, give -1.
     */
    fun getChannelNo(deviceBean: HomeBean.DeviceBean): Int {
        val deviceNames = deviceBean.deviceName.split("_")
        var channelNo = -1
        if (deviceNames.size >= 2) {
            try {
                channelNo = deviceNames[1].toInt() - 1
            } catch (e: Exception) {
            }
        }
        return channelNo
    }
}
