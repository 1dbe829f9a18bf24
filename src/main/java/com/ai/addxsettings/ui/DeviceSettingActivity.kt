/*
 * Main settings screen for one camera. It reads the camera from the KEY_DEVICE extra, closes
 * itself when the extra is missing, and wires each settings row to its page. Most rows go through
 * start, which passes the camera and its serial number under several extra keys; playback,
 * sharing, assistant, car-notification and auto power-on rows are handled on their own. showDevice
 * fills the name, location and firmware rows and hides the SD card, light and auto power-on rows
 * the camera does not support. refreshing reloads the camera from the cloud and calls showDevice
 * again.
 */
package com.ai.addxsettings.ui

import android.content.Intent
import android.view.View
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxnet.ApiClient
import com.ai.addxsettings.ADDXSettings
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.aiassistant.AiAssistantActivity
import com.ai.addxsettings.ui.aiassistant.CarMarkNotifyActivity
import com.ai.addxsettings.ui.fragment.AutoOnSettingFragment
import com.ai.addxsettings.ui.share.DeviceSharedAdminActivity
import com.ai.addxsettings.ui.share.DeviceSharedGuestActivity
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The settings page of an addx camera (ADDXSettings.startSetting opens it with the camera in
 * DEVICE_BEAN): one row per settings page, each opened with the camera. Its setting pages (auto
 * power-on...) read the camera from it and ask it to show the camera again after a change.
 */
open class DeviceSettingActivity : BaseToolBarActivity() {

    /**
     * If this is null when initView runs, the page finishes before any click handler is set; the
     * handlers' !! relies on that.
     */
    var device: DeviceBean? = null

    override fun getLayoutId(): Int = R.layout.activity_addx_device_setting

    override fun getToolBarTitle(): String = getString(R.string.settings_title)

    override fun initView() {
        super.initView()
        // Using as? turns a missing or wrongly typed extra into null instead of an exception.
        device = intent.getSerializableExtra(KEY_DEVICE) as? DeviceBean
        if (device == null) {
            // Returning here means no row gets wired on a page that is closing.
            finish()
            return
        }
        row(R.id.setting_light, LightManageActivity::class.java)
        row(R.id.setting_sdcard, SdcardManageActivity::class.java)
        row(R.id.setting_notification, NotificationSettingActivity::class.java)
        row(R.id.setting_zone, ZoneActivity::class.java)
        row(R.id.setting_codec, SwitchEncodeActivity::class.java)
        row(R.id.setting_location, RebindLocationActivity::class.java)
        row(R.id.setting_firmware, ChooseFirmwareActivity::class.java)
        row(R.id.setting_setup, SetupActivity::class.java)
        // Playback is opened through ADDXSettings rather than through start.
        findViewById<View>(R.id.setting_playback).setOnClickListener { ADDXSettings.launchPlaybackPage(this, device) }
        findViewById<View>(R.id.setting_share).setOnClickListener {
            // Admins and guests get different sharing pages, chosen from the camera's admin flag
            // at the moment of the click.
            start(if (device!!.isAdmin) DeviceSharedAdminActivity::class.java else DeviceSharedGuestActivity::class.java)
        }
        findViewById<View>(R.id.setting_smart_assistant).setOnClickListener {
            startActivity(Intent(this, AiAssistantActivity::class.java))
        }
        findViewById<View>(R.id.setting_car_notify).setOnClickListener {
            // This page receives only the serial number, under its own extra key.
            startActivity(Intent(this, CarMarkNotifyActivity::class.java)
                .putExtra(CarMarkNotifyActivity.getEXTRA_DEVICE(), device!!.serialNumber))
        }
        findViewById<View>(R.id.setting_auto_on).setOnClickListener {
            // Auto power-on opens as a fragment added over the whole content area, not as a new
            // activity.
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, AutoOnSettingFragment())
                .commit()
        }
        showDevice()
    }

    private fun row(rowId: Int, page: Class<*>) {
        findViewById<View>(rowId).setOnClickListener { start(page) }
    }

    private fun start(page: Class<*>) {
        // The whole camera goes under KEY_DEVICE, and its serial number under both sn and
        // DEVICE_SERIAL_NO, so a target page can read any of these keys.
        startActivity(Intent(this, page)
            .putExtra(KEY_DEVICE, device)
            .putExtra("sn", device!!.serialNumber)
            .putExtra("DEVICE_SERIAL_NO", device!!.serialNumber))
    }

    private fun showDevice() {
        // The local copy gives the rest of the method a non-null camera.
        val device = device ?: return
        // A missing name, location or firmware id shows as empty text rather than null.
        findViewById<CommonSettingItemView>(R.id.setting_device_name).setDescText(device.deviceName ?: "")
        findViewById<CommonSettingItemView>(R.id.setting_location).setDescText(device.locationName ?: "")
        findViewById<CommonSettingItemView>(R.id.setting_firmware).setDescText(device.firmwareId ?: "")
        // GONE removes an unsupported row's space, so the rows below close up.
        findViewById<View>(R.id.setting_sdcard).visibility = if (device.supportSdCard()) View.VISIBLE else View.GONE
        findViewById<View>(R.id.setting_light).visibility = if (device.isSupportLight) View.VISIBLE else View.GONE
        findViewById<View>(R.id.setting_auto_on).visibility = if (device.isSupportBattery) View.VISIBLE else View.GONE
    }

    /** Reads the camera again and shows it. */
    fun refreshing() {
        // With no camera, no request is made.
        val serialNumber = device?.serialNumber ?: return
        ApiClient.getInstance().getSingleDevice(SerialNoEntry(serialNumber))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A failed answer, or an answer that arrives after the page started finishing,
                // leaves the shown camera unchanged; request errors are ignored.
                if (it.result == 0 && it.data != null && !isFinishing) {
                    device = it.data
                    showDevice()
                }
            }, { })
    }

    companion object {
        /**
         * The page reads the camera under the same key that ADDXSettings writes it with.
         */
        const val KEY_DEVICE = ADDXSettings.EXTRA_DEVICE_BEAN
    }
}
