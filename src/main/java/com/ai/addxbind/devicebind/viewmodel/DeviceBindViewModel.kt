package com.ai.addxbind.devicebind.viewmodel

import androidx.lifecycle.MutableLiveData
import com.addx.common.utils.LogUtils
import com.ai.addx.model.BindApResponse
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.response.BindResultResponse
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxnet.ApiClient
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * A camera's binding in the cloud: the text that binds it over Bluetooth, how the binding goes, and
 * the bound camera's state.
 */
class DeviceBindViewModel : RxViewModel() {
    /** (read, the camera) */
    val mSingleDeviceData = MutableLiveData<Pair<Boolean, DeviceBean?>>()
    /** (state, the text and operation for the camera) */
    val mGetApTextData = MutableLiveData<Pair<State, BindApResponse.DataBean?>>()
    /** (state, how the binding goes) */
    val mBindResultData = MutableLiveData<Pair<State, BindResultResponse.DataBean?>>()

    fun getSingleDevice(serialNumber: String) {
        addSubscription(ApiClient.getInstance().getSingleDevice(SerialNoEntry(serialNumber))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mSingleDeviceData.value = Pair(it.result == 0 && it.data != null, it.data) },
                { mSingleDeviceData.value = Pair(false, null) }))
    }

    /** Asks the cloud for the text that tells the camera the Wi-Fi (empty for a cable) and the bind code. */
    fun queryDeviceBindByApText(ssid: String, password: String, bindCode: String?) {
        addSubscription(ApiClient.getInstance().getBindApText(ssid, password, bindCode)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mGetApTextData.value = if (it.result == 0) Pair(State.SUCCESS, it.data) else Pair(State.ERROR, null)
            }, {
                LogUtils.e("DeviceBindViewModel", "bind text failed", it)
                mGetApTextData.value = Pair(State.NET_ERROR, null)
            }))
    }

    /** How the bind goes, by operation id or bind code. */
    fun queryBindResult(operationId: String) {
        addSubscription(ApiClient.getInstance().queryBindResult(operationId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mBindResultData.value = if (it.result == 0) Pair(State.SUCCESS, it.data) else Pair(State.ERROR, null)
            }, { mBindResultData.value = Pair(State.NET_ERROR, null) }))
    }
}
