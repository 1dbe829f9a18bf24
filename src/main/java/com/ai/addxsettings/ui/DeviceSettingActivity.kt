package com.ai.addxsettings.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ai.addx.model.DeviceBean

/**
 * The settings page of an addx device. Its setting pages (auto power-on...) read the device from it
 * and ask it to show the device again after a change.
 */
open class DeviceSettingActivity : AppCompatActivity() {

    var device: DeviceBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        device = intent.getSerializableExtra(KEY_DEVICE) as? DeviceBean
    }

    /** Shows the device's settings again. */
    fun refreshing() {
        recreate()
    }

    companion object {
        const val KEY_DEVICE = "device"
    }
}
