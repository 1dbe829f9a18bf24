package com.ai.addxsettings.viewmodel

import androidx.lifecycle.MutableLiveData
import com.addx.common.utils.LogUtils
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxnet.ApiClient
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The AI detections of cameras: each one read comes out as (detection, serial number, on); a switch
 * change as (detection, state).
 */
class AiViewModel : RxViewModel() {
    /** (detection, serial number, on); null when the cloud could not be read */
    val mDetectionData = MutableLiveData<Triple<String, String, Boolean>>()
    val mSwitchData = MutableLiveData<Pair<String, State>>()

    /** all: every own camera of the user; otherwise the given ones. */
    fun queryAiEventInfo(all: Boolean, serialNumbers: List<String>) {
        addSubscription(ApiClient.getInstance().queryAiEvents(if (all) emptyList() else serialNumbers)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.result != 0) {
                    mDetectionData.value = null
                    return@subscribe
                }
                response.data.forEach { device ->
                    device.list.forEach { mDetectionData.value = Triple(it.eventObject, device.serialNumber, it.checked) }
                }
            }, {
                LogUtils.e("AiViewModel", "query failed", it)
                mDetectionData.value = null
            }))
    }

    fun updateEventObjectSwitch(serialNumber: String, enable: Boolean, eventObject: String) {
        mSwitchData.value = Pair(eventObject, State.LOADING)
        addSubscription(ApiClient.getInstance().updateAiEvent(serialNumber, eventObject, enable)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mSwitchData.value = Pair(eventObject, if (it.result == 0) State.SUCCESS else State.ERROR) },
                { mSwitchData.value = Pair(eventObject, State.NET_ERROR) }))
    }
}
