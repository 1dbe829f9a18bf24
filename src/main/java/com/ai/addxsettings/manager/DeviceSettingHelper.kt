package com.ai.addxsettings.manager

import android.view.View
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.BaseDeviceConfigActivity
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel

/**
 * What a settings page may do with its camera now: rows work while the camera is online and awake
 * and no firmware update or SD format runs. A sleeping camera's rows offer to wake it; the wake-up
 * comes back on DeviceConfigViewModel.wakeUpGetDeviceLiveData with the tag it was asked with.
 */
class DeviceSettingHelper(
    private val activity: BaseDeviceConfigActivity,
    private val viewModel: DeviceConfigViewModel
) {
    private val device: DeviceBean
        get() = activity.device

    val isFireUpdating: Boolean
        get() = device.isFirmwareUpdateing

    val isSDCardFormatting: Boolean
        get() = GlobalViewHelper.getInstance().isSDUpdating(device.serialNumber)

    val isUpdating: Boolean
        get() = isFireUpdating || isSDCardFormatting

    val isEnabled: Boolean
        get() = device.isDeviceOnLine && !device.isDeviceSleep && !isUpdating

    /** Asks whether to wake the sleeping camera; yes wakes it and reports the tag back. */
    fun showWakeUpDialog(tag: String) {
        CommonCornerDialog(activity)
            .setMessage(R.string.settings_wake_up_message)
            .setRightText(R.string.settings_wake_up)
            .setRightClickListener { viewModel.wakeUpGetDevice(device.serialNumber, tag) }
            .show()
    }

    /** The click of a disabled row: a sleeping camera may be woken, an offline one only told of. */
    fun sleepClickListener(tag: String): View.OnClickListener = View.OnClickListener {
        when {
            isUpdating -> ToastUtils.showShort(R.string.settings_device_updating)
            device.isDeviceSleep -> showWakeUpDialog(tag)
            else -> ToastUtils.showShort(R.string.settings_device_offline)
        }
    }

    companion object {
        fun isVip(device: DeviceBean?): Boolean = device?.isDeviceVip == true
    }
}
