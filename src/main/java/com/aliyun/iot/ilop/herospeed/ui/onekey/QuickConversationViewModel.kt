/*
 * Runs a one-key intercom screen. A once-per-second call timer publishes formatted text through
 * mConversationTimeMD. The intercom enable flag is sent for the device in mIotId, and that device
 * is looked up in the local cache. Set mIotId before calling updateDeviceProperties or
 * queryLocalCache.
 */
package com.aliyun.iot.ilop.herospeed.ui.onekey

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl
import com.hs.smart.bean.HomeBean
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.util.DeviceCaches

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 快速对讲
 * **/
class QuickConversationViewModel : ViewModel() {
    var mIotId: String? = null
    var mDeviceBeanMD = MutableLiveData<HomeBean.DeviceBean>()
    var answer: Boolean = false
    var action: Int = 0
    var mConversationTimeMD = MutableLiveData<String>("") // 对讲时间
    private var mConversationTime: Int = 0 // 记录对讲时间
    private var mConversationTimerJob: Job? = null

    /**
     * 开启对讲计时器
     * **/
    fun startConversationTimer() {
        mConversationTimeMD.postValue("")
        // The previous job is cancelled first so only one loop runs. Two loops would both
        // increment the shared count and advance it twice per second.
        mConversationTimerJob?.cancel()
        mConversationTimerJob = null
        mConversationTimerJob = viewModelScope.launch {
            // Runs until cancelled by stop, a restart or the ViewModel clearing. The count is
            // incremented before the delay, so the first posted text already shows one second.
            repeat(Int.MAX_VALUE) {
                // The count is reset to zero in stop, so a new conversation begins from zero, while
                // a restart after a reconnect continues the running total.
                mConversationTime++
                val h = mConversationTime / 3600
                val m: Int = mConversationTime % 3600 / 60
                val s: Int = mConversationTime % 60

                // Hours appear only from 3600 seconds on. For example, 3725 gives h=1, m=2, s=5
                // and the text 01:02:05, while 65 gives 01:05.
                val hText = if (h == 0) "" else (if (h < 10) "0" else "") + "$h:"
                val mText = (if (m < 10) "0" else "") + "$m:"
                val sText = if (s < 10) "0$s" else "$s"
                val currentTime = "$hText$mText$sText"
                LogUtils.d("currentTime - > $currentTime")
                mConversationTimeMD.postValue(currentTime)
                delay(1000)
            }
        }
    }

    /**
     * 停止对讲计时器
     * **/
    fun stopConversationTimer() {
        mConversationTimerJob?.cancel()
        mConversationTime = 0
        mConversationTimeMD.postValue("")
    }

    /**
     * 设置对讲模式
     * **/
    public fun updateDeviceProperties(conversationStatus: Int) {
        // Sends the nested map {KeySpeekTouch: {isEnable: conversationStatus}} as the property
        // update for mIotId.
        val map = HashMap<String, Any>()
        val KeySpeekTouch = HashMap<String, Any>()
        KeySpeekTouch["isEnable"] = conversationStatus
        map["KeySpeekTouch"] = KeySpeekTouch
        IoTRequestControl.getInstance().setDeviceProperties(mIotId, map, false)
    }

    /**
     * 从本地缓存查询当前设备的信息
     * **/
    fun queryLocalCache() {
        val deviceBeans = DeviceCaches.getInstance().mDeviceBeans
        if (deviceBeans == null || deviceBeans.isEmpty()) {
            return
        } else {
            // Posts only the first bean whose iotId equals mIotId. With no match nothing is
            // posted, and mDeviceBeanMD keeps its value.
            for (bean in deviceBeans) {
                if (bean.iotId == mIotId) {
                    mDeviceBeanMD.postValue(bean)
                    break
                }
            }
        }
    }
}
