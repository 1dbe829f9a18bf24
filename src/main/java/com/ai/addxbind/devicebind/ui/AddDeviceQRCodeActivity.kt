package com.ai.addxbind.devicebind.ui

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.addx.common.utils.BitmapUtils
import com.addx.common.utils.ViewModelHelper
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.base.GlobalBindViewModel
import com.google.android.material.checkbox.MaterialCheckBox
import org.json.JSONObject

/**
 * Shows the QR code the camera reads to get on the network: the Wi-Fi (WIFI_SSID, WIFI_PASSWORD)
 * and the account's bind code, as {"s": Wi-Fi, "p": password, "c": bind code}. When the user heard
 * the camera take it, the result page waits for the bind.
 */
class AddDeviceQRCodeActivity : BaseToolBarActivity() {
    private val handler = Handler(Looper.getMainLooper())
    private var tries = 0

    override fun getLayoutId(): Int = R.layout.activity_add_device_qrcode

    override fun getToolBarTitle(): String = ""

    override fun initView() {
        super.initView()
        GlobalBindViewModel.getInstance().initBindCheckIfNeed(javaClass.name)
        findViewById<MaterialCheckBox>(R.id.heard_voice).setOnCheckedChangeListener { _, isChecked ->
            findViewById<TextView>(R.id.tv_next).isEnabled = isChecked
        }
        findViewById<TextView>(R.id.tv_next).isEnabled = false
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            ConnResultActivity.start(this, DeviceViewModel.sBindCode, Intent(intent))
        }
        if (DeviceViewModel.sBindCode == null) {
            ViewModelHelper.get(DeviceViewModel::class.java, this).queryBindCode(this)
        }
        showCodeWhenReady()
    }

    /** The bind code may still be on its way from the cloud: wait for it a little. */
    private fun showCodeWhenReady() {
        val bindCode = DeviceViewModel.sBindCode
        if (bindCode == null) {
            if (++tries > MAX_TRIES) {
                ToastUtils.showShort(R.string.network_low)
                return
            }
            handler.postDelayed({ showCodeWhenReady() }, 500)
            return
        }
        val text = qrText(intent.getStringExtra("WIFI_SSID"), intent.getStringExtra("WIFI_PASSWORD"), bindCode)
        val image = findViewById<ImageView>(R.id.iv_qr_code)
        ADDXBind.setBindQr(image, text)
        image.setImageBitmap(BitmapUtils.generalQrCodeBitmap(text, QR_SIZE))
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        ADDXBind.setBindQr(null, null)
        GlobalBindViewModel.getInstance().clearIfNeed(javaClass.name)
        super.onDestroy()
    }

    companion object {
        private const val MAX_TRIES = 20
        private const val QR_SIZE = 600

        @JvmStatic
        fun qrText(ssid: String?, password: String?, bindCode: String): String =
            JSONObject().put("s", ssid ?: "").put("p", password ?: "").put("c", bindCode).toString()

        fun start(activity: Activity, intent: Intent) {
            intent.setClass(activity, AddDeviceQRCodeActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
