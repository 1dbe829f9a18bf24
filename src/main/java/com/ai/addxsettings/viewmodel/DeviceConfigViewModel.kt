package com.ai.addxsettings.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.addx.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.UserConfigBean
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.DeviceConfigHelp
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxnet.ApiClient
import com.ai.addxnet.KeepAliveManager
import com.ai.addxsettings.manager.GlobalViewHelper
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * A camera's settings in the cloud: its state, its config (each change is sent under the key of the
 * row that made it, and the reply's config is cached), SD card format, waking a sleeping camera and
 * the video codec. Each result goes out as LiveData with its RxViewModel.State.
 */
class DeviceConfigViewModel : RxViewModel() {
    /** (got it, the camera) */
    val mSingleDeviceData = MutableLiveData<Pair<Boolean, DeviceBean?>>()
    /** (state, the reply) of an SD card format start */
    val mSDCardFormatData = MutableLiveData<Pair<State, Any?>>()
    /** (state, (the tag the wake-up was asked with, the woken camera)) */
    val wakeUpGetDeviceLiveData = MutableLiveData<Pair<State, Pair<String, DeviceBean>?>>()
    /** (the key of the changed row, state) of each config change */
    val setConfigLiveData = MutableLiveData<android.util.Pair<String, State>>()
    /** (the codec, state) of a codec switch */
    val mCodeSwitchData = MutableLiveData<Pair<String, State>>()

    private fun <T> io(observable: Observable<T>, onNext: (T) -> Unit, onError: (Throwable) -> Unit) {
        addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onNext(it) }, { LogUtils.e(TAG, "request failed", it); onError(it) }))
    }

    fun getSingleDevice(serialNumber: String) {
        io(ApiClient.getInstance().getSingleDevice(SerialNoEntry(serialNumber)), {
            mSingleDeviceData.value = Pair(it.result == 0 && it.data != null, it.data)
        }, { mSingleDeviceData.value = Pair(false, null) })
    }

    /** Sends the fields the change holds; on success the whole config the cloud answers is cached. */
    fun setDeviceConfig(key: String, config: UserConfigBean) {
        setConfigLiveData.value = android.util.Pair(key, State.LOADING)
        io(ApiClient.getInstance().updateUserConfig(config), {
            if (it.result == 0) {
                DeviceConfigHelp.cacheConfig(it.data)
                setConfigLiveData.value = android.util.Pair(key, State.SUCCESS)
            } else {
                setConfigLiveData.value = android.util.Pair(key, State.ERROR)
            }
        }, { setConfigLiveData.value = android.util.Pair(key, State.NET_ERROR) })
    }

    /** Starts formatting the SD card; keepAlive tells whether the camera is kept awake meanwhile. */
    fun startSDCardFormat(activity: Activity, serialNumber: String, keepAlive: Boolean) {
        KeepAliveManager.INTANCE.setDeviceKeepAlive(serialNumber, !keepAlive)
        mSDCardFormatData.value = Pair(State.LOADING, null)
        GlobalViewHelper.getInstance().updateView(serialNumber, GlobalViewHelper.UpdateType.TYPE_SD_CARD,
            GlobalViewHelper.State.LOADING, null)
        io(ApiClient.getInstance().startSdFormat(SerialNoEntry(serialNumber)), {
            mSDCardFormatData.value = Pair(if (it.result == 0) State.SUCCESS else State.ERROR, it)
        }, { mSDCardFormatData.value = Pair(State.NET_ERROR, it) })
    }

    /** Over the camera's hotspot the card is formatted by the camera itself, which answers at once. */
    fun apStartSDCardFormat() {
        mSDCardFormatData.value = Pair(
            if (APDeviceManager.INSTANCE.apConn) State.SUCCESS else State.NET_ERROR, BaseResponse()
        )
    }

    /** Wakes the camera, then reads it again; the tag comes back with it. */
    fun wakeUpGetDevice(serialNumber: String, tag: String) {
        wakeUpGetDeviceLiveData.value = Pair(State.LOADING, null)
        val entry = SerialNoEntry(serialNumber)
        io(ApiClient.getInstance().wakeUpDevice(entry).flatMap { woken ->
            if (woken.result != 0) Observable.just(null) else ApiClient.getInstance().getSingleDevice(entry)
        }, {
            val device = it?.data
            wakeUpGetDeviceLiveData.value = if (it != null && it.result == 0 && device != null) {
                Pair(State.SUCCESS, Pair(tag, device))
            } else {
                Pair(State.ERROR, null)
            }
        }, { wakeUpGetDeviceLiveData.value = Pair(State.NET_ERROR, null) })
    }

    /** Switches the camera's codec to code ("h264" or "h265"). */
    fun undistracted(serialNumber: String, code: String) {
        mCodeSwitchData.value = Pair(code, State.LOADING)
        io(ApiClient.getInstance().switchCodec(SerialNoEntry(serialNumber), code), {
            mCodeSwitchData.value = Pair(it.data ?: code, if (it.result == 0) State.SUCCESS else State.ERROR)
        }, { mCodeSwitchData.value = Pair(code, State.NET_ERROR) })
    }

    companion object {
        private const val TAG = "DeviceConfigViewModel"
    }
}
