/*
 * Runs the hotspot bind step: one button opens the phone's Wi-Fi settings, and the next button
 * sends getDeviceInfo to the camera through APSocketManager. A successful answer becomes a
 * ScanData whose BleDevice holds the camera's hotspot name and password, a fresh hotspot password
 * and its serial number. That ScanData becomes BleWifiManager's bind item before the naming page
 * opens. The page registers with GlobalBindViewModel while open and finishes on the
 * CLOSE_AP_BIND_ACTIVITYS bus event.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.bluetooth.APSocketManager
import com.ai.addxbase.bluetooth.SocketMessageConfig
import com.ai.addxbase.bluetooth.request.BaseRequestData
import com.ai.addxbase.bluetooth.response.BaseResponseData
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.base.GlobalBindViewModel
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.bluetooth.DeviceSearcher
import com.blankj.rxbus.RxBus
import java.security.SecureRandom

/**
 * The local hotspot way: the user joins the camera's own Wi-Fi in the phone's settings and comes
 * back; the app then asks the camera who it is over its hotspot, makes it the camera to bind (with a
 * new password for its hotspot) and goes on to name it. The AP bind pages close together when the
 * flow ends ("CLOSE_AP_BIND_ACTIVITYS").
 */
class BindCameraAPSearchingActivity : BaseToolBarActivity() {
    /**
     * The getDeviceInfo request in flight, kept so a new search or onDestroy can cancel it.
     */
    private var request: APSocketManager.Cancelable? = null

    override fun getLayoutId(): Int = R.layout.activity_bind_camera_ap_searching

    override fun getToolBarTitle(): String = ""

    override fun initView() {
        super.initView()
        GlobalBindViewModel.getInstance().initBindCheckIfNeed(javaClass.name)
        findViewById<TextView>(R.id.tv_open_wifi_settings).setOnClickListener {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
        findViewById<TextView>(R.id.tv_next).setOnClickListener { searchCamera() }
        // Subscribed with this activity as the owner, so the unregister in onDestroy drops this
        // subscription.
        RxBus.getDefault().subscribe(this, "CLOSE_AP_BIND_ACTIVITYS", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any) {
                finish()
            }
        })
    }

    private fun searchCamera() {
        showSearching(true)
        // Only one request runs at a time: a new search cancels the earlier one before sending.
        request?.cancel()
        request = APSocketManager.INSTANCE.sendMessage(BaseRequestData("getDeviceInfo"), SocketMessageConfig.defaultConfig("", "", "", ""),
            object : APSocketManager.Callback {
                override fun onSuccessMessage(result: BaseResponseData, message: String) {
                    showSearching(false)
                    // An answer that arrives without success counts as no camera found, the same
                    // as a failed send.
                    if (!result.isSuccess) {
                        ToastUtils.showShort(R.string.ap_camera_not_found)
                        return
                    }
                    onCameraFound(result)
                }

                override fun onFailed(requestData: BaseRequestData, message: APSocketManager.Message) {
                    showSearching(false)
                    ToastUtils.showShort(R.string.ap_camera_not_found)
                }
            })
    }

    private fun onCameraFound(result: BaseResponseData) {
        val userSn = result.data.optString("userSn")
        val serialNumber = result.data.optString("serialNumber")
        // Flags 0 mean the camera found over its hotspot has cableEnabled and isNetoworkEnabled
        // both false.
        val item = DeviceSearcher.ScanData(userSn, 0)
        item.bleDevice = DeviceSearcher.BleDevice().apply {
            this.userSn = userSn
            apSSID = result.data.optString("apSSID")
            apPassword = result.data.optString("apPassword")
            // A new hotspot password is drawn on each find, so searching again replaces the one
            // from the previous answer.
            safePassword = newPassword()
            supportApPaired = true
            deviceInfo = DeviceSearcher.DeviceInfo().apply {
                this.serialNumber = serialNumber
                deviceName = result.data.optString("deviceName")
            }
        }
        BleWifiManager.INSTANCE.setMBindItem(item)
        APDeviceManager.INSTANCE.addLocalApDevice(userSn, serialNumber)
        // This page's intent is passed on, so the extras it was started with reach the naming
        // page.
        APSetDeviceNameActivity.start(this, intent)
    }

    private fun showSearching(searching: Boolean) {
        findViewById<ProgressBar>(R.id.pb_searching).visibility = if (searching) View.VISIBLE else View.GONE
        // Next is disabled while a search runs and enabled again by either callback.
        findViewById<TextView>(R.id.tv_next).isEnabled = !searching
    }

    override fun onDestroy() {
        // The pending request is cancelled, then the bus subscription and the open-page key are
        // released before the activity goes.
        request?.cancel()
        RxBus.getDefault().unregister(this)
        GlobalBindViewModel.getInstance().clearIfNeed(javaClass.name)
        super.onDestroy()
    }

    companion object {
        /**
         * 32 characters: the lowercase letters without l and o, and the digits 2 to 9.
         */
        private const val PASSWORD_CHARS = "abcdefghijkmnpqrstuvwxyz23456789"

        /** A password of 12 letters and digits for the camera's hotspot. */
        fun newPassword(): String {
            val random = SecureRandom()
            // Each of the 12 characters is drawn uniformly by SecureRandom from the 32, giving
            // 32^12 = 2^60 possible passwords.
            return (1..12).map { PASSWORD_CHARS[random.nextInt(PASSWORD_CHARS.length)] }.joinToString("")
        }

        fun start(context: Context, intent: Intent) {
            intent.setClass(context, BindCameraAPSearchingActivity::class.java)
            context.startActivity(intent)
        }
    }
}
