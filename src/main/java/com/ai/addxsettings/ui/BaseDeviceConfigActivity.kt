package com.ai.addxsettings.ui

import android.os.Bundle
import com.addx.common.utils.ViewModelHelper
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.UserConfigBean
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addxbase.DeviceConfigHelp
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxnet.ApiClient
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.ai.addxvideo.track.AddxTrack
import com.ai.addxvideo.track.setting.SettingTrackManager
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Base of a camera's settings pages. The camera comes in the DEVICE_BEAN extra; its config starts
 * from the cache and is read again from the cloud (then cached). updateUi draws both, first with
 * what the cache holds.
 */
open class BaseDeviceConfigActivity : BaseToolBarActivity() {

    lateinit var device: DeviceBean
    /** The config the page shows: the last one the cloud confirmed. */
    var config: UserConfigBean? = null
    lateinit var deviceConfigViewModel: DeviceConfigViewModel
    lateinit var deviceSettingHelper: DeviceSettingHelper

    /** The cached config, which a successful change has already updated. */
    val cacheConfig: UserConfigBean?
        get() = DeviceConfigHelp.getCacheConfigOrNull(device.serialNumber)

    override fun doBeforeSetContentView(savedInstanceState: Bundle?) {
        super.doBeforeSetContentView(savedInstanceState)
        device = intent.getSerializableExtra("DEVICE_BEAN") as DeviceBean
        deviceConfigViewModel = ViewModelHelper.get(DeviceConfigViewModel::class.java, this)
        deviceSettingHelper = DeviceSettingHelper(this, deviceConfigViewModel)
        config = cacheConfig
    }

    override fun loadBgData() {
        super.loadBgData()
        updateUi()
        deviceConfigViewModel.addSubscription(
            ApiClient.getInstance().getUserConfig(SerialNoEntry(device.serialNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.result == 0 && it.data != null) {
                        DeviceConfigHelp.cacheConfig(it.data)
                        config = it.data
                        updateUi()
                    }
                }, { })
        )
    }

    /** Draws the camera and its config. */
    open fun updateUi() {
    }

    /** Records the switch a user turned, on or off. */
    fun statisticSwitch(name: String, isOn: Boolean) {
        AddxTrack.getInstance().getTrackInstance(SettingTrackManager::class.java).trace(name, isOn.toString())
    }
}
