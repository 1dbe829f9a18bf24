/*
 * Walks the user through the reset steps of the cable AP bind flow and waits for the camera being
 * bound to show up in the device search. The Next button stays disabled until the confirmation
 * checkbox is ticked. In the CABLE_AP flow, Next shows a loading dialog and arms a 5-second
 * timeout. It then restarts DeviceSearcher and registers this activity as its listener. Both
 * listener callbacks funnel into onSearchedData. That method moves on to the bind flow only when
 * the serial matches BleWifiManager's bind item. onStop and onDestroy undo the listener and the
 * timeout through onCancel.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.annotation.StringRes
import com.addx.common.utils.StringUtils
import com.addx.common.utils.ViewModelHelper
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.bluetooth.DeviceSearcher
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.google.android.material.checkbox.MaterialCheckBox

class BindCameraNextActivity : BaseToolBarActivity(), DeviceSearcher.ChangeListener {
    private lateinit var deviceBindViewModel: DeviceBindViewModel
    override fun getLayoutId(): Int {
        return R.layout.activity_add_device_3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BindJumpUtils.setChatInfoIfNeed(getMyToolBar(), "scan_sound_way")
        deviceBindViewModel = ViewModelHelper.get(DeviceBindViewModel::class.java, this)
        findViewById<TextView>(R.id.power_desc).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.power_desc).highlightColor = Color.TRANSPARENT
        // Both instruction texts use LinkMovementMethod and a transparent highlight, so the key
        // phrase coloured by initSpan can take taps without a selection flash.
        findViewById<TextView>(R.id.power_desc).text =
            initSpan(R.string.double_click_power_button, R.string.change_net_device_power_des_key_point)
        findViewById<TextView>(R.id.plug_desc).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.plug_desc).highlightColor = Color.TRANSPARENT
        findViewById<TextView>(R.id.plug_desc).text =
            initSpan(R.string.long_press_reset_button, R.string.add_device_power_des_key_point)
        // The checkbox state alone drives the enabled state of Next, so the user must confirm the
        // step before continuing.
        findViewById<MaterialCheckBox>(R.id.heard_voice).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.tv_next).isEnabled = isChecked
        }
        // Tapping the label toggles the checkbox, which fires the listener above.
        findViewById<TextView>(R.id.heard_scan_qr).setOnClickListener {
            findViewById<MaterialCheckBox>(R.id.heard_voice).isChecked =
                !findViewById<MaterialCheckBox>(R.id.heard_voice).isChecked
        }
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            // Only the CABLE_AP bind type searches for the device here. Every other type just
            // closes this page and returns to the caller.
            when (ADDXBind.getBindType()) {
                ADDXBind.BindType.CABLE_AP -> {
                    // Without a bind item there is no serial to match against, so the tap does
                    // nothing.
                    if (BleWifiManager.INSTANCE.mBindItem == null) {
                        return@setOnClickListener
                    }
                    showLoadingDialog()
                    with(findViewById<TextView>(R.id.tv_next)) {
                        // Removing before posting keeps repeated taps from stacking several
                        // timeouts; only the latest 5-second window is live.
                        removeCallbacks(timeoutRunnable)
                        postDelayed(timeoutRunnable, 5000L)
                    }
                    // Clearing first keeps results from an earlier search from matching
                    // immediately.
                    DeviceSearcher.get().clearAllDataAndRequest()
                    DeviceSearcher.get().addListener(this)
                }
                else -> finish()
            }
        }

        findViewById<TextView>(R.id.have_problem).setOnClickListener {
            // The -2 extra is written into this activity's own intent, and the whole intent is
            // forwarded to OtherErrorActivity.
            intent.putExtra("connect_failed_desc", -2)
            OtherErrorActivity.start(this, intent)
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen stops listening and drops the pending timeout, so a late search
        // result or timeout cannot navigate from a hidden page.
        onCancel()
    }

    private fun initSpan(@StringRes contentId: Int, @StringRes contentKey: Int): SpannableString {
        val content = getString(contentId)
        val key = getString(contentKey)
        // The empty trailing lambda is the click action on the highlighted key phrase, so tapping
        // it does nothing.
        return StringUtils.adapterSpanString(SpannableString(content),
            content,
            key,
            resources.getColor(R.color.theme_color)) {}
    }

    override fun onDestroy() {
        super.onDestroy()
        onCancel()
    }

    /**
     * Shared teardown for onStop and onDestroy. It is harmless to run twice, because removing an
     * absent listener or callback has nothing to undo.
     */
    private fun onCancel() {
        dismissLoadingDialog()
        DeviceSearcher.get().removeListener(this)
        with(findViewById<TextView>(R.id.tv_next)) {
            removeCallbacks(timeoutRunnable)
        }
    }

    override fun onChange(list: List<DeviceSearcher.ScanData>, data: DeviceSearcher.ScanData) {
        onSearchedData(data)
    }

    override fun clickBackButton(): Boolean {
        // Inside the cable AP flow, Back reopens BindCameraActivity with the same intent and
        // consumes the event instead of just finishing.
        if (ADDXBind.isInCableAPBindFlow()) {
            BindCameraActivity.start(this, intent)
            return true
        }
        return super.clickBackButton()
    }

    // Continues the bind flow once the searched device matches the one being bound
    private fun onSearchedData(data: DeviceSearcher.ScanData?) {
        // onLoadedInfo may pass null data, which is ignored.
        data ?: return
        if (BleWifiManager.INSTANCE.mBindItem?.deviceUserSn == data.deviceUserSn) {
            BleWifiManager.INSTANCE.currentItem = data
            BindHelper.jumpToBindFlow(this, data, deviceBindViewModel)
            // The listener and the timeout are cleared once a match is found, so later search
            // updates or the timeout cannot launch a second navigation.
            DeviceSearcher.get().removeListener(this)
            with(findViewById<TextView>(R.id.tv_next)) {
                removeCallbacks(timeoutRunnable)
            }
        }
    }

    override fun onLoadedInfo(list: List<DeviceSearcher.ScanData>, data: DeviceSearcher.ScanData?) {
        onSearchedData(data)
    }

    override fun getToolBarTitle(): String? {
        return ""
    }


    /**
     * Fires 5 seconds after Next if no matching device was found, and sends the user back to
     * BindCameraActivity.
     */
    val timeoutRunnable = Runnable {
        dismissLoadingDialog()
        BindCameraActivity.start(this, intent)
    }

    companion object {
        fun start(context: Context, intent: Intent) {
            // The caller's intent is reused, so its extras carry into this screen and only its
            // target class is replaced.
            intent.setClass(context, BindCameraNextActivity::class.java)
            context.startActivity(intent)
        }
    }

}
