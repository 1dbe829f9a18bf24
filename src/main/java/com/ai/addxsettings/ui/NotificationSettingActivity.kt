/*
 * Lists the AI detections switched on for one camera and hands that state to the AI settings page.
 * Each update of the view model's detection data refills switchedOn with the event names of
 * checked items. It shows them joined by commas, or the no-detection text when there are none.
 * Clicking the AI row opens AISettingActivity with one boolean per detection type taken from
 * switchedOn, then closes this page.
 */
package com.ai.addxsettings.ui

import android.content.Intent
import android.widget.TextView
import com.addx.common.utils.ViewModelHelper
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.viewmodel.NotificationViewModel

/**
 * What a camera (DEVICE_BEAN) notifies of: its AI detections that are on. The AI row opens the AI
 * settings, which come back here when left.
 */
class NotificationSettingActivity : BaseToolBarActivity() {
    private lateinit var device: DeviceBean
    private lateinit var viewModel: NotificationViewModel
    /**
     * Cleared on every detection update, so it holds only the latest checked event names; before
     * the first update it is empty and every flag sent is false.
     */
    private val switchedOn = ArrayList<String>()

    override fun getLayoutId(): Int = R.layout.activity_notification_setting

    override fun getToolBarTitle(): String = getString(R.string.notification_setting_title)

    override fun initView() {
        super.initView()
        device = intent.getSerializableExtra("DEVICE_BEAN") as DeviceBean
        viewModel = ViewModelHelper.get(NotificationViewModel::class.java, this)
        findViewById<CommonSettingItemView>(R.id.notification_ai).setOnClickListener {
            startActivity(Intent(this, AISettingActivity::class.java).apply {
                putExtra("DEVICE_BEAN", device)
                putExtra("FROM", true)
                putExtra("EXTRA_PERSON", "person" in switchedOn)
                putExtra("EXTRA_PET", "pet" in switchedOn)
                putExtra("EXTRA_VEHICLE", "vehicle" in switchedOn)
                // Each flag is whether its event name is in switchedOn: with [person, pet] the
                // page sends true, true, false, false.
                putExtra("EXTRA_PACKGET_", "package" in switchedOn)
            })
            // Finishing after the start keeps this page off the back stack.
            finish()
        }
    }

    override fun addListeners() {
        super.addListeners()
        viewModel.detectionLiveData.observe(this) { items ->
            switchedOn.clear()
            items.filter { it.checked }.forEach { switchedOn.add(it.eventObject) }
            findViewById<TextView>(R.id.notification_detections).text =
                if (switchedOn.isEmpty()) getString(R.string.notification_no_detection) else switchedOn.joinToString(", ")
        }
    }

    override fun loadBgData() {
        super.loadBgData()
        // The answer arrives on detectionLiveData.
        viewModel.loadDetailDetection(device.userId, device.serialNumber)
    }
}
