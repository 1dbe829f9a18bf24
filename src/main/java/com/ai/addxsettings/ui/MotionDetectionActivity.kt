/*
 * Shows one switch for the camera's motion detection and saves each press through the shared
 * config view model. The switch is drawn only from config. After a successful save, config is
 * reread from the cache; after a failure, the unchanged config is drawn again, so the switch falls
 * back to its previous position.
 */
package com.ai.addxsettings.ui

import com.ai.addx.model.UserConfigBean
import com.ai.addxbase.DeviceConfigHelp
import com.ai.addxbase.mvvm.RxViewModel.State
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R

/** Motion detection of a camera (DEVICE_BEAN): on or off. */
class MotionDetectionActivity : BaseDeviceConfigActivity() {

    override fun getLayoutId(): Int = R.layout.activity_motion_detection

    override fun getToolBarTitle(): String = getString(R.string.motion_detection_title)

    override fun addListeners() {
        super.addListeners()
        val row = findViewById<CommonSettingItemView>(R.id.switch_motion)
        row.setOnCheckedChangeListener { button, isChecked ->
            if (!button.isPressed) return@setOnCheckedChangeListener
            // The change carries only the serial number and the motion field.
            val change = UserConfigBean()
            change.serialNumber = device.serialNumber
            change.needMotion = if (isChecked) 1 else 0
            deviceConfigViewModel.setDeviceConfig(KEY, change)
        }
        deviceConfigViewModel.setConfigLiveData.observe(this) {
            when (it.second) {
                State.LOADING -> row.setLoadingState(1)
                State.SUCCESS -> {
                    // The new config comes from the cache, not from the save response.
                    config = cacheConfig
                    row.setLoadingState(0)
                    updateUi()
                }
                else -> {
                    ToastUtils.showShort(R.string.network_error)
                    row.setLoadingState(0)
                    updateUi()
                }
            }
        }
    }

    override fun updateUi() {
        findViewById<CommonSettingItemView>(R.id.switch_motion).setSwitchCheck(DeviceConfigHelp.isMotionDetectionOpen(config))
    }

    companion object {
        /**
         * This tag is passed with each change to setDeviceConfig.
         */
        private const val KEY = "KEY_NEED_MOTION"
    }
}
