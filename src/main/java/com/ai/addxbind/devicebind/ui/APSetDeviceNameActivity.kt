/*
 * Lets the user name the device during AP binding, then hands the AP connection details on to
 * APSetPasswordActivity. In initView, a TextWatcher on the name field and onResume both feed
 * setNextButtonState, so Next is enabled only while the field is non-empty. When Next is tapped,
 * the name is written to the bind item's device info and to APDeviceManager. The AP extras are
 * added to this activity's intent, a copy of which opens the password page, and a bus event closes
 * the earlier AP bind screens.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.blankj.rxbus.RxBus
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class APSetDeviceNameActivity : BaseToolBarActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_ap_set_device_name
    }

    override fun clickBackButton(): Boolean {
        return true
    }

    override fun getToolBarTitle(): String? {
        return null
    }

    override fun initView() {
        super.initView()
        findViewById<TextInputEditText>(R.id.et_device_name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The error and the button state come from the same text, so emptying the field
                // shows the tip and disables Next together; an empty string clears the error once
                // text is back.
                findViewById<TextInputLayout>(R.id.et_device_name_root).error =
                    if (TextUtils.isEmpty(s)) getString(R.string.device_name_invalid_tips) else ""
                setNextButtonState()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        getMyToolBar().setLeftShowDrawable(false)
        // The name is saved only when a bind item, its BLE device and its device info all exist.
        // The AP details go into this activity's own intent under the keys APSetPasswordActivity
        // reads, and that page is opened with them.
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            // 保存设备名，并把AP信息带给后续页面
            BleWifiManager.INSTANCE.mBindItem?.bleDevice?.let { bleDevice ->
                bleDevice.deviceInfo?.let { deviceInfo ->
                    deviceInfo.deviceName = findViewById<TextInputEditText>(R.id.et_device_name).text.toString()
                    APDeviceManager.INSTANCE.updateLocalApDeviceName(
                        bleDevice.userSn,
                        deviceInfo.deviceName
                    )
                }
                intent.putExtra("USERSN", bleDevice.userSn)
                // This reads deviceInfo again, so if the device info is missing, the serial extra
                // is null while the other extras are still set, and APSetPasswordActivity finishes
                // at once because of the empty serial.
                intent.putExtra("DEVICE_SERIAL_NO", bleDevice.deviceInfo?.serialNumber)
                intent.putExtra("WIFI_SSID", bleDevice.apSSID)
                intent.putExtra("WIFI_PASSWORD", bleDevice.apPassword)
                intent.putExtra("WIFI_SAVE_PASSWORD", bleDevice.safePassword)
            }
            // A copy of this intent is passed, so every extra it arrived with goes along, and
            // start() sets the target class on the copy without changing this activity's own
            // intent.
            APSetPasswordActivity.start(this, Intent(intent))
            // This is posted even when there is no bind item, so the earlier AP bind screens close
            // either way.
            RxBus.getDefault().post(Any(), "CLOSE_AP_BIND_ACTIVITYS")
        }
        // This runs after the TextWatcher is registered, so setting the default name fires
        // afterTextChanged, which clears the error and sets the button state at once.
        findViewById<TextInputEditText>(R.id.et_device_name).setText(GlobalSwap.resConfig(R.string.default_device_name).config())
        findViewById<TextInputLayout>(R.id.et_device_name_root).apply {
            setHint(GlobalSwap.resConfig(R.string.device_name).configDevice())
        }
    }

    private fun setNextButtonState() {
        // Reads the field's current text rather than a cached value, so it gives the same result
        // whether called from the watcher or from onResume.
        findViewById<TextView>(R.id.tv_next).isEnabled =
            !TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.et_device_name).text)
    }

    override fun onResume() {
        super.onResume()
        setNextButtonState()
    }

    companion object {
        fun start(context: Context, intent: Intent) {
            // This sets the class on the caller's intent and starts it, so any extras already in
            // that intent reach the activity.
            intent.setClass(context, APSetDeviceNameActivity::class.java)
            context.startActivity(intent)
        }
    }
}
