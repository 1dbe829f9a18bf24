/*
 * Holds one NVR channel's detection settings for data binding and pushes changes to the device
 * through the controller that NVRSettingRequestManager returns for the device's iotId. mDeviceBean
 * must be set first: getChannelDetectionConfigRemote loads the config into the bindable
 * channelDetectionConfig and copies its schedule into mTimedPlanMap by weekday. The setters edit
 * that same config object in place and send it whole, so any other pending field edits are sent
 * too. Failures are posted to mNetErrorMD from BaseViewModel, and most requests wrap a loading
 * indicator around the call.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr

import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData

import com.ai.addxbase.R
import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.base.BaseViewModel
import com.aliyun.iot.ilop.herospeed.bean.NVRChannelAudioConfig
import com.aliyun.iot.ilop.herospeed.bean.NVRChannelLightConfig
import com.aliyun.iot.ilop.herospeed.bean.NVRDetectionConfig
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager
import com.aliyun.iot.ilop.herospeed.page.bean.nvr.NVRRecordDayBean
import com.hs.smart.bean.HomeBean
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.util.GsonUtil

class NVRChannelDetectionViewModel : BaseViewModel() {
    var mDeviceBean: HomeBean.DeviceBean? = null
    /**
     * Keyed by each schedTime entry's weekDay; a repeated weekDay keeps the later list, and keys
     * are never removed here, so a day absent from a newer fetch keeps its old list.
     */
    val mTimedPlanMap: HashMap<Int, ArrayList<NVRRecordDayBean>> =
        hashMapOf() //用户保存从远端获取到的 和 发送到远端的定时计划。

    //侦测相关设置
    @get:Bindable
    var channelDetectionConfig: NVRDetectionConfig? = null
        set(value) {
            field = value
            // The raw number is the binding property id that bound views listen for, so it must
            // match this property's generated id for views to refresh.
            notifyPropertyChanged(6)
        }
    val mCurrentWeekDayMD: MutableLiveData<Int> = MutableLiveData(0) //当前星期几
    fun setCurrentWeekDayMD(weekDay: Int) {
        // postValue delivers on the main thread later, so reading the value right after this call
        // may still give the old day, and rapid calls may collapse to the last one.
        mCurrentWeekDayMD.postValue(weekDay)
    }

    @get:Bindable
    var currentWeekDay: Int = 0 //当前星期几
        set(value) {
            field = value
            // Same raw binding-id rule as channelDetectionConfig, here for currentWeekDay.
            notifyPropertyChanged(8)
        }

    /**
     * Does nothing until a config is loaded; for example schedTime entries with weekDay 1 and 3
     * fill keys 1 and 3 and leave other keys as they were.
     */
    fun parseAlarmTimeList() {
        channelDetectionConfig?.let {
            for (time in it.schedTime) {
                mTimedPlanMap[time.weekDay] = time.oneDay
            }
        }
    }

    //获取NVR通道侦测设置
    fun getChannelDetectionConfigRemote() {
        var deviceBean = mDeviceBean
        // Without a device the method returns silently, with no loading shown and no error posted.
        if (deviceBean == null) {
            return
        }

        showLoading()
        NVRSettingRequestManager.getController(deviceBean.iotId)
            .getNVRChannelDetectionConfig(deviceBean.channelNo,
                object : NVRSettingCallback2<NVRDetectionConfig> {
                    override fun onSuccess(config: NVRDetectionConfig?) {
                        dismissLoading()
                        config?.run {
                            // The channel is stamped from the device so the stored config carries
                            // the channel it will later be saved to.
                            config.channel = deviceBean.channelNo
                            channelDetectionConfig = config
                            // A null config only dismisses loading, leaving the previous config
                            // and schedule map in place.
                            parseAlarmTimeList() //获取告警卡计划时间
                        }
                    }

                    override fun onFailed(error: String?) {
                        dismissLoading()
                        // A null error falls back to the localized network_error text.
                        mNetErrorMD.postValue(error ?: HSApplication.getInstance().getString(R.string.network_error))
                    }
                })
    }
    /**
     * A null argument leaves its field unchanged, so setChannelDetectionConfig(humanEnable = true)
     * changes only humanEnable. Fields are set on the live object before the request and are not
     * put back if it fails.
     */
    fun setChannelDetectionConfig(
        lightEnable: Boolean? = null,
        soundEnable: Boolean? = null,
        motionEnable: Boolean? = null,
        humanEnable: Boolean? = null,
        vehicleEnable: Boolean? = null,
        petEnable: Boolean? = null,
        onConfigSuccess: () -> Unit
    ) {
        // If either the device or the loaded config is null, nothing is sent and onConfigSuccess
        // is never called.
        mDeviceBean?.run deviceBean@{
            channelDetectionConfig?.run {
                this.channel = this@deviceBean.channelNo
                lightEnable?.let {
                    this.alarmLightEnable = it
                }
                soundEnable?.let {
                    this.alarmSoundEnable = it
                }
                motionEnable?.let {
                    this.motionEnable = it
                }
                humanEnable?.let {
                    this.humanEnable = it
                }
                vehicleEnable?.let {
                    this.vehicleEnable = it
                }
                petEnable?.let {
                    this.petEnable = it
                }
                showLoading()
                NVRSettingRequestManager.getController(this@deviceBean.iotId)
                    .setNVRChannelDetectionConfig(this,
                        object : NVRSettingCallback2<Void> {
                            override fun onSuccess(t: Void?) {
                                dismissLoading()
                                // Reassigning the same object runs the setter, which notifies
                                // bound views of the new values.
                                channelDetectionConfig = this@run
                                onConfigSuccess()
                            }

                            override fun onFailed(error: String?) {
                                dismissLoading()
                                // The error is posted as received, null included, without the
                                // fallback text other methods use.
                                mNetErrorMD.postValue(error)
                            }
                        })
            }
        }
    }

    //设置告警音量
    fun setAlarmVolume(volume: Int) {
        val deviceBean = mDeviceBean
        if(deviceBean != null) {
            val nvrDetectionConfig = channelDetectionConfig
            if (nvrDetectionConfig != null) {
                // The previous volume is kept so a failed save can put it back.
                val oldVolume = nvrDetectionConfig.alarmSoundVolume
                nvrDetectionConfig.alarmSoundVolume = volume
                showLoading()
                NVRSettingRequestManager.getController(deviceBean.iotId)
                    .setNVRChannelDetectionConfig(nvrDetectionConfig,
                        object : NVRSettingCallback2<Void> {
                            override fun onSuccess(t: Void?) {
                                dismissLoading()
                                channelDetectionConfig = nvrDetectionConfig
                                LogUtils.d("设置音量成功")
                            }

                            override fun onFailed(error: String?) {
                                LogUtils.e("设置音量失败:$error")
                                dismissLoading()
                                // Restoring and reassigning makes bound views show the old volume
                                // again.
                                nvrDetectionConfig.alarmSoundVolume = oldVolume
                                channelDetectionConfig = nvrDetectionConfig
                                mNetErrorMD.postValue(error ?: HSApplication.getInstance().getString(R.string.network_error))
                            }
                        })
            }
        }
    }

    //获取强光灯配置
    fun getNVRChannelLightConfig(
        deviceBean: HomeBean.DeviceBean,
        block: (config: NVRChannelLightConfig) -> Unit
    ) {
        // This call neither shows nor dismisses loading and uses the passed device rather than
        // mDeviceBean; each request gets a fresh number from generateRequestNo.
        NVRSettingRequestManager.getController(deviceBean.iotId)
            .getChannelLightConfig(
                NVRSettingRequestManager.generateRequestNo(),
                deviceBean.channelNo,
                object : NVRSettingCallback2<String> {
                    override fun onSuccess(s: String?) {
                        // The device answers with JSON text; a null answer means block is never
                        // called.
                        s?.let { lightConfigStr ->
                            val lightConfig = GsonUtil.jsonToObject(lightConfigStr, NVRChannelLightConfig::class.java)
                            block(lightConfig)
                        }
                    }

                    override fun onFailed(error: String?) {
                        // A null or empty error is replaced with the get_light_tips text.
                        if (error == null || error == "") {
                            mNetErrorMD.postValue(HSApplication.getInstance().getString(
                                com.hs.smart.a4xlib.R.string.get_light_tips
                            ))
                        } else {
                            mNetErrorMD.postValue(error)
                        }
                    }
                })
    }

    //获取音频配置
    fun getAudioConfig(deviceBean : HomeBean.DeviceBean , block: (audioConfig: NVRChannelAudioConfig?) -> Unit) {
        // dismissLoading runs on both outcomes although nothing here shows loading, so it closes
        // any indicator the caller opened.
        NVRSettingRequestManager.getController(deviceBean.iotId)
            .getNVRChannelAudioConfig(deviceBean.channelNo,
                object : NVRSettingCallback2<NVRChannelAudioConfig> {
                    // A null audio config is still passed to block, which must handle it.
                    override fun onSuccess(audioConfig: NVRChannelAudioConfig?) {
                        dismissLoading()
                        block(audioConfig)
                    }

                    override fun onFailed(error: String?) {
                        dismissLoading()
                        // Same empty-error fallback to get_light_tips as the light config request.
                        if (error == null || error == "") {
                            mNetErrorMD.postValue(HSApplication.getInstance().getString(
                                com.hs.smart.a4xlib.R.string.get_light_tips
                            ))
                        } else {
                            mNetErrorMD.postValue(error)
                        }
                    }
                })
    }
}
