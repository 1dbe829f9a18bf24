/*
 * Holds per-channel settings for the channels of an NVR device in one ViewModel. Base info, audio,
 * light, firmware version and video encoding are each fetched through the device's request
 * controller and cached in a map keyed by the channel's DeviceBean, so a repeated read needs no
 * request. Results reach the UI through LiveData fields or caller-supplied callbacks, and request
 * errors go to mNetErrorMD. A firmware upgrade runs as a chain: updateNVRChannelFirmware starts
 * the transfer, loopQueryFirmwareUpgradeProgress polls transfer progress into mFirmwareProgressMD,
 * and checkIPCUpgradeStatus then polls the channel version until the upgrade reads as installed.
 * Both polling jobs are kept in fields, so a second start is ignored while one runs, and onCleared
 * cancels both.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.base.BaseViewModel
import com.aliyun.iot.ilop.herospeed.bean.ChannelVersion
import com.aliyun.iot.ilop.herospeed.bean.NVRChannelAudioConfig
import com.aliyun.iot.ilop.herospeed.bean.NVRChannelBaseInfo
import com.aliyun.iot.ilop.herospeed.bean.NVRChannelLightConfig
import com.aliyun.iot.ilop.herospeed.bean.NVRVideoEncodeBean
import com.aliyun.iot.ilop.herospeed.control.AliDevicePropertiesCallback
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager
import com.hs.smart.a4xlib.R
import com.hs.smart.bean.HomeBean
import com.hs.smart.bean.NVRDeviceProperties
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.util.DeviceCaches
import com.hs.smart.util.GsonUtil
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.Job
import org.json.JSONObject

class NVRChannelSettingViewModel : BaseViewModel() {
    //当前NVR设备
    var mDeviceBean: HomeBean.DeviceBean? = null
    /**
     * Default channel for getAudioConfig and setAudioConfig; if it is null when those run with
     * defaults, they do nothing.
     */
    var mCurrentSelectedChannel: HomeBean.DeviceBean? = null
    //当前配置NVR通道音频信息
    val mCurrentNvrChannelAudioConfigMD: MutableLiveData<NVRChannelAudioConfig> = MutableLiveData()
    //当前配置NVR通道灯光信息
    val mCurrentNvrChannelLightConfigMD: MutableLiveData<NVRChannelLightConfig> = MutableLiveData()
    //当前配置NVR通道固件版本信息
    val mCurrentNvrChannelFirmVersionMD: MutableLiveData<ChannelVersion> = MutableLiveData()
    //当前通道的编码配置信息
    val mCurrentNvrVideoEncodeBeanMD: MutableLiveData<NVRVideoEncodeBean> = MutableLiveData()

    /**
     * These caches use DeviceBean as a hash key, so lookups depend on DeviceBean's equals and
     * hashCode. Entries are only added or replaced here, never removed, so a cached value lasts as
     * long as the ViewModel unless a refresh path overwrites it.
     */
    val mChannelBaseInfoMap = hashMapOf<HomeBean.DeviceBean, NVRChannelBaseInfo>()
    val mChannelAudioConfigMap = hashMapOf<HomeBean.DeviceBean, NVRChannelAudioConfig>()
    val mChannelLightConfigMap = hashMapOf<HomeBean.DeviceBean, NVRChannelLightConfig>()
    private val mChannelFirmVersionMap = hashMapOf<HomeBean.DeviceBean, ChannelVersion>()
    var mNvrVideoEncodeConfigMap = hashMapOf<HomeBean.DeviceBean, NVRVideoEncodeBean>()

    /**
     * Upgrade state shown to the UI: 0 at start, 0..88 as transfer progress, 90 once the transfer
     * is done, 100 once the new version is confirmed, and -1 on failure or time-out.
     */
    val mFirmwareProgressMD: MutableLiveData<Int> = MutableLiveData(0)
    private var mQueryLoopCount = 0

    /**
     * Kept so a new poll is skipped while one is active, and so onCleared can cancel it.
     */
    var mQueryFirmwareUpgradeProgressJob : Job? = null
    var mCheckIPCUpgradeStatusJob: Job? = null

    /**
     * Calls block exactly once per reply path: on a cache hit through the main thread, and
     * otherwise with the fetched info, or with null on a null reply or a failure. Only the fetch
     * path shows the loading indicator.
     */
    fun showChannelBaseInfo(deviceBean: HomeBean.DeviceBean,block : (NVRChannelBaseInfo?) -> Unit){
        val baseInfo = mChannelBaseInfoMap[deviceBean]
        if (baseInfo != null) {
            runOnMainThread {
                block(baseInfo)
            }
            return
        }
        showLoading()
        NVRSettingRequestManager.getController(deviceBean.iotId).getNVRChannelBaseInfo(deviceBean.channelNo,object : NVRSettingCallback2<NVRChannelBaseInfo> {

            override fun onSuccess(info: NVRChannelBaseInfo?) {
                runOnMainThread {
                    dismissLoading()
                    if (info != null) {
                        // Only non-null results are cached, so a null reply is requested again on
                        // the next call.
                        mChannelBaseInfoMap.put(deviceBean, info)
                    } else {
                        mNetErrorMD.postValue(HSApplication.getInstance().getString(R.string.get_deviceinfo_failure))
                    }
                    block(info)
                }
            }

            override fun onFailed(error: String?) {
                runOnMainThread {
                    dismissLoading()
                    mNetErrorMD.postValue(error)
                    block(null)
                }
            }
        })

    }

    /**
     * Serves the cached config without a request, and otherwise fetches and caches it. In both
     * cases the config is posted to mCurrentNvrChannelAudioConfigMD, which setAudioConfig later
     * reads. If the reply body is null, the code only dismisses loading: the callback is not
     * invoked and no error is posted.
     */
    fun getAudioConfig(deviceBean: HomeBean.DeviceBean? = mCurrentSelectedChannel, callback: ((NVRChannelAudioConfig?) -> Unit)? = null) {
        deviceBean?.let { device ->
            val mCurrentNVRChannelAudioConfig = mChannelAudioConfigMap[device]
            if (mCurrentNVRChannelAudioConfig != null) {
                mCurrentNvrChannelAudioConfigMD.postValue(mCurrentNVRChannelAudioConfig)
                callback?.invoke(mCurrentNVRChannelAudioConfig)
            } else {
                showLoading()
                NVRSettingRequestManager.getController(device.iotId).getNVRChannelAudioConfig(device.channelNo,
                    object : NVRSettingCallback2<NVRChannelAudioConfig> {
                        override fun onSuccess(audioConfig: NVRChannelAudioConfig?) {
                            dismissLoading()
                            audioConfig?.let {
                                mChannelAudioConfigMap[device] = it
                                mCurrentNvrChannelAudioConfigMD.postValue(it)
                                callback?.invoke(it)
                            }
                        }

                        override fun onFailed(error: String?) {
                            dismissLoading()
                            mNetErrorMD.postValue(error)
                            callback?.invoke(null)
                        }
                    })
            }
        }
    }

    /**
     * Edits the config currently held in mCurrentNvrChannelAudioConfigMD in place, so
     * getAudioConfig must have filled it first; otherwise nothing is sent. That object is the same
     * instance getAudioConfig stored in mChannelAudioConfigMap, so edits also change the cached
     * entry. A null argument leaves its field unchanged: with enable = null and volume = 5, only
     * speakerVolume becomes 5.
     */
    fun setAudioConfig(deviceBean: HomeBean.DeviceBean? = mCurrentSelectedChannel, enable: Boolean? = null, volume: Int? = null) {
        deviceBean?.let {
            mCurrentNvrChannelAudioConfigMD.value?.let {
                showLoading()
                // The previous values are saved first, so that a failed request can restore the
                // shared object.
                val oldChannel = it.channel
                val oldMicEnable = it.micEnable
                val oldSpeakerVolume = it.speakerVolume
                it.channel = deviceBean.channelNo
                enable?.let { micEnable ->
                    it.micEnable = micEnable
                }

                volume?.let { speakerVolume ->
                    it.speakerVolume = speakerVolume
                }

                NVRSettingRequestManager.getController(deviceBean.iotId).setNVRChannelAudioConfig(it,
                    object : NVRSettingCallback2<Void> {
                        override fun onSuccess(response: Void?) {
                            dismissLoading()
                            // The same mutated object is posted again so that observers see the
                            // new values.
                            mCurrentNvrChannelAudioConfigMD.postValue(it)
                        }

                        override fun onFailed(error: String?) {
                            dismissLoading()
                            // Rollback restores the saved fields on the shared instance, so both
                            // the LiveData and the cache return to their state before the call.
                            it.channel = oldChannel
                            it.micEnable = oldMicEnable
                            it.speakerVolume = oldSpeakerVolume
                            mCurrentNvrChannelAudioConfigMD.postValue(it)
                            mNetErrorMD.postValue(error)
                        }
                    })
            }
        }
    }


    /**
     * Always asks the device, skipping the cache, and stores a non-null result in the shared
     * DeviceCaches. A null result or a failure does not call block, and a failure is only logged.
     */
    fun refreshNVRDeviceProperties(deviceBean: HomeBean.DeviceBean? = mDeviceBean, block: (data: NVRDeviceProperties) -> Unit) {
        deviceBean?.let {
            IoTRequestControl.getInstance().getNVRProperties(it.iotId, object : AliDevicePropertiesCallback<NVRDeviceProperties?> {

                override fun onResult(properties: NVRDeviceProperties?) {
                    if (properties != null) {
                        DeviceCaches.getInstance().mNVRDevicePropertiesCache.put(it.iotId, properties)
                        block(properties)
                    }
                }

                override fun onFailure(errorMsg: String?, code: Int) {
                    LogUtils.e(errorMsg)
                }
            })
        }
    }

    /**
     * Cache-first variant of refreshNVRDeviceProperties. A hit or a fetched value reaches block on
     * the main thread, and a null result or a failure is posted to mNetErrorMD instead.
     */
    fun getNVRDeviceProperties(deviceBean: HomeBean.DeviceBean? = mDeviceBean, block: (data: NVRDeviceProperties) -> Unit) {
        deviceBean?.let {
            val properties: NVRDeviceProperties? = DeviceCaches.getInstance().mNVRDevicePropertiesCache[it.iotId]
            if (properties != null) {
                runOnMainThread {
                    block(properties)
                }
            } else {
                IoTRequestControl.getInstance().getNVRProperties(it.iotId, object : AliDevicePropertiesCallback<NVRDeviceProperties?> {

                    override fun onResult(properties: NVRDeviceProperties?) {

                        if (properties != null) {
                            DeviceCaches.getInstance().mNVRDevicePropertiesCache.put(it.iotId, properties)
                            runOnMainThread {
                                block(properties)
                            }

                        }
                        if (properties == null) {
                            mNetErrorMD.postValue(HSApplication.getInstance().getString(R.string.get_deviceinfo_failure))
                        }
                    }

                    override fun onFailure(errorMsg: String?, code: Int) {
                        LogUtils.e(errorMsg)
                        mNetErrorMD.postValue(errorMsg?:HSApplication.getInstance().getString(R.string.get_deviceinfo_failure))
                    }
                })
            }
        }
    }

    /**
     * Polling starts before callback(true) runs, so the progress LiveData resets to 0 before the
     * caller reacts. On failure the callback gets false and no polling starts.
     */
    fun updateNVRChannelFirmware(version: String, channelId: Int, deviceBean: HomeBean.DeviceBean, callback: (Boolean) -> Unit) {

        LogUtils.d("开始升级IPC固件")
        NVRSettingRequestManager.getController(deviceBean.iotId).setChannelUpdateFirmVersion(
            NVRSettingRequestManager.generateRequestNo(), channelId,
            version, object : NVRSettingCallback2<Void> {
                override fun onSuccess(t: Void?) {
                    loopQueryFirmwareUpgradeProgress(deviceBean, channelId)
                    callback.invoke(true)
                }

                override fun onFailed(error: String?) {
                    callback.invoke(false)
                }
            })
    }

    /**
     * Polls the channel's firmware upgrade progress until the transfer ends, fails, or the poll
     * limit is reached. A running job makes later calls return at once, so only one poll loop runs.
     */
    fun loopQueryFirmwareUpgradeProgress(deviceBean: HomeBean.DeviceBean, channelId: Int) {
        if (mQueryFirmwareUpgradeProgressJob?.isActive == true) {
            return
        }
        // The reset uses setValue, which LiveData allows only on the main thread, so this must run
        // there. The value is also read by the delay check below.
        mQueryLoopCount = 0
        mFirmwareProgressMD.value = 0
        mQueryFirmwareUpgradeProgressJob = launchBackgroundSuspend {
            while (isActive) {
                mQueryLoopCount++
                LogUtils.d("查询升级进度：第$mQueryLoopCount 次")
                // The count lives on the ViewModel. On the 120th round, the loop stops asking
                // for progress, starts the installed version check and ends. With 1.5 s pauses, that
                // limit is about 120 × 1.5 s = 180 s.
                if (mQueryLoopCount >= 120) {
                    checkIPCUpgradeStatus(deviceBean, channelId)
                    cancel()
                } else {
                    // The request is asynchronous and the loop does not wait for its reply, so the
                    // next round can start before the previous answer arrives.
                    NVRSettingRequestManager.getController(deviceBean.iotId).getChannelUpdateProgress(
                        NVRSettingRequestManager.generateRequestNo(),
                        channelId,
                        object : NVRSettingCallback2<String> {
                            override fun onSuccess(result: String?) {
                                result?.let {
                                    val jsonObject = JSONObject(result)
                                    if (jsonObject.has("process")) {
                                        val progress = jsonObject.optInt("process")
                                        // A reported progress of 89 or more counts as transfer
                                        // complete. For example, a reply of 95 posts 90, starts
                                        // the version check and cancels this poll. A reply of 40
                                        // is posted as is.
                                        if (progress >= 89) {
                                            // Starts the version check only when the shown
                                            // progress is at most 90. If progress is already at
                                            // 100, the check is skipped and the poll just ends.
                                            if ((mFirmwareProgressMD.value ?: 89) <= 90) {
                                                mFirmwareProgressMD.postValue(90)
                                                //5s后检查固件版本
                                                LogUtils.d("固件发送完毕，等待升级，5s后检查固件版本")
                                                // The check runs in its own job, and
                                                // checkIPCUpgradeStatus ignores the call if a check
                                                // is already active, so repeated replies of 89 or
                                                // more start at most one check.
                                                launchBackgroundSuspend {
                                                    checkIPCUpgradeStatus(deviceBean, channelId)
                                                }
                                            }
                                            cancel()
                                        } else {
                                            mFirmwareProgressMD.postValue(progress)
                                        }
                                    } else {
                                        // A reply without a "process" key is treated as a failure
                                        // and ends polling.
                                        mFirmwareProgressMD.postValue(-1)
                                        cancel()
                                    }
                                }
                            }

                            override fun onFailed(error: String) {
                                mFirmwareProgressMD.postValue(-1)
                                cancel()
                            }
                        })
                }

                // The loop pauses only while the shown progress is 0..88. At 90 or -1 it goes on
                // without waiting until the cancel takes effect. The value read here lags any
                // postValue that has not yet been delivered.
                if ((mFirmwareProgressMD.value ?: 0) in 0..88) {
                    delay(1500)
                }
            }
        }

    }


    /**
     * 最多检查30次，每次间隔5s
     */
    private var mCheckIPCUpgradeStatusCount = 0
    /**
     * Waits 5 s before each version fetch. The 31st round posts -1 and cancels, and the delay that
     * follows then throws CancellationException, which ends the job. That allows at most 30
     * fetches over about 150 s.
     */
    fun checkIPCUpgradeStatus(deviceBean: HomeBean.DeviceBean, channelId: Int) {
        if (mCheckIPCUpgradeStatusJob?.isActive == true) {
            return
        }

        mCheckIPCUpgradeStatusCount = 0
        mCheckIPCUpgradeStatusJob = launchBackgroundSuspend {

            while (isActive) {
                mCheckIPCUpgradeStatusCount++
                LogUtils.d("当前检查版本第${mCheckIPCUpgradeStatusCount}次")
                if (mCheckIPCUpgradeStatusCount > 30) {
                    mFirmwareProgressMD.postValue(-1)
                    cancel()
                }
                delay(5000)

                // refresh = true skips the cached version, so each round asks the device again and
                // replaces the cached entry.
                getChannelFirmVersion(deviceBean, channelId, true) {
                    // A non-null version with an empty newfirmware is taken as proof that the
                    // upgrade is installed. A failed or unparsable fetch gives null and polling
                    // continues.
                    if (it != null && TextUtils.isEmpty(it.newfirmware)) {
                        mFirmwareProgressMD.postValue(100)
                        cancel()
                    }
                }

            }
        }

    }

    /**
     * The cache is keyed by deviceBean, but the request uses channelId. A parse failure or an
     * error gives the callback null and caches nothing. Only a parsed version updates
     * mCurrentNvrChannelFirmVersionMD.
     */
    fun getChannelFirmVersion(deviceBean: HomeBean.DeviceBean, channelId: Int, refresh: Boolean = false, callback: (ChannelVersion?) -> Unit) {
        val version = mChannelFirmVersionMap[deviceBean]
        if (!refresh && version != null) {
            mCurrentNvrChannelFirmVersionMD.postValue(version)
            callback.invoke(version)
        } else {
            NVRSettingRequestManager.getController(deviceBean.iotId).getChannelFirmVersion(
                NVRSettingRequestManager.generateRequestNo(),
                channelId, object : NVRSettingCallback2<String> {

                    override fun onSuccess(s: String?) {
                        val channelVersion: ChannelVersion? = s?.let { GsonUtil.jsonToObject(s, ChannelVersion::class.java) }
                        if (channelVersion != null) {
                            mCurrentNvrChannelFirmVersionMD.postValue(channelVersion)
                            mChannelFirmVersionMap.put(deviceBean, channelVersion)
                            callback.invoke(channelVersion)
                        } else {
                            callback.invoke(null)
                        }
                    }

                    override fun onFailed(error: String?) {
                        LogUtils.d("检查版本信息error:$error")
                        callback.invoke(null)
                    }
                })
        }
    }

    // get video encode params
    fun getChannelVideoEncode(deviceBean: HomeBean.DeviceBean, channelId: Int, refreshData: Boolean = false) {
        // There is no callback. The result reaches callers only through
        // mCurrentNvrVideoEncodeBeanMD, and a failure is only logged. Pass refreshData = true to
        // skip the cache.
        if (mNvrVideoEncodeConfigMap[deviceBean] != null && !refreshData) {
            mCurrentNvrVideoEncodeBeanMD.postValue(mNvrVideoEncodeConfigMap[deviceBean])
        } else {
           NVRSettingRequestManager.getController(deviceBean.iotId).getNVRChannelVideoEncode(channelId, object :
               NVRSettingCallback2<NVRVideoEncodeBean> {

               override fun onSuccess(t: NVRVideoEncodeBean?) {

                   t?.let {
                       mNvrVideoEncodeConfigMap[deviceBean] = it
                       mCurrentNvrVideoEncodeBeanMD.postValue(it)
                   }
               }

               override fun onFailed(error: String?) {
                   LogUtils.d("获取视频编码参数失败：$error")
               }
           })
        }
    }

    // save video encode params
    fun saveChannelVideoEncode(currentSelectedChannel: HomeBean.DeviceBean, currentNVRVideoEncodeBean: NVRVideoEncodeBean, callback: NVRSettingCallback2<Void>) {
        // Forwards to the controller without touching mNvrVideoEncodeConfigMap or the LiveData.
        // The caller's callback alone learns the outcome.
        NVRSettingRequestManager.getController(currentSelectedChannel.iotId).setNVRChannelVideoEncode(currentNVRVideoEncodeBean,callback)
    }


    /**
     * Cache-first like the other getters. It uses deviceBean.channelNo, and a fetched value is
     * parsed, cached and posted.
     */
    fun getNVRChannelLightConfig(deviceBean: HomeBean.DeviceBean){
        val lightConfig = mChannelLightConfigMap[deviceBean]
        if (lightConfig != null){
            mCurrentNvrChannelLightConfigMD.postValue(lightConfig)
        }else {
            NVRSettingRequestManager.getController(deviceBean.iotId).getChannelLightConfig(
                NVRSettingRequestManager.generateRequestNo(),
                deviceBean.channelNo, object : NVRSettingCallback2<String> {

                    override fun onSuccess(s: String?) {
                        if (s != null) {
                                val lightConfig = GsonUtil.jsonToObject(s, NVRChannelLightConfig::class.java)
                                mChannelLightConfigMap.put(deviceBean,lightConfig)
                                mCurrentNvrChannelLightConfigMD.postValue(lightConfig)
                        }
                    }

                    override fun onFailed(error: String?) {
                        // A null or empty error message is replaced by a default tip string, so
                        // the UI always gets text to show.
                        if (error == null || error == ""){
                            mNetErrorMD.postValue(HSApplication.getInstance().getString(R.string.get_light_tips))
                        }else{
                            mNetErrorMD.postValue(error)
                        }
                    }

                })
        }
    }


    override fun onCleared() {
        super.onCleared()

        // Cancels both polling jobs, so no request loop keeps running after the ViewModel is
        // cleared.
        mQueryFirmwareUpgradeProgressJob?.cancel()
        mCheckIPCUpgradeStatusJob?.cancel()

    }
}
