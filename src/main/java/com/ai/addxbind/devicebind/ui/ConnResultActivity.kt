package com.ai.addxbind.devicebind.ui

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.addx.common.utils.ViewModelHelper
import com.ai.addx.model.WiFiBean
import com.ai.addx.model.response.BindResultResponse
import com.ai.addxbase.helper.SharePreManager
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.base.GlobalBindViewModel
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel

/**
 * Waits for the camera to join the network and bind itself (by the operation id of a Bluetooth bind,
 * or the bind code of a QR code bind), asking the cloud every POLL_MS. Bound: the Wi-Fi is remembered
 * when wanted and the signal page follows. Failed (or no answer within MAX_POLLS): the reason shows,
 * with the Wi-Fi page to try again and the help pages.
 */
class ConnResultActivity : BaseToolBarActivity(), BleWifiManager.Listener {

    /** Why a camera did not get on the network; the code travels as BIND_DEVICE_FAILED_TYPE. */
    enum class ConnectFailedType(val code: Int) {
        PASSWORD_ERROR(1), AP_NOT_EXIEST(2), IP_TIMEOUT(3), WIFI_FAILED(4), AUTH_ERROR(5);

        companion object {
            /** Unknown codes count as a failed Wi-Fi connection. */
            fun intToValue(code: Int): ConnectFailedType = values().firstOrNull { it.code == code } ?: WIFI_FAILED
        }
    }

    private lateinit var viewModel: DeviceBindViewModel
    private val handler = Handler(Looper.getMainLooper())
    private var operationId: String = ""
    private var polls = 0
    private var failedType = ConnectFailedType.WIFI_FAILED
    private var failedShown = false

    override fun getLayoutId(): Int = R.layout.activity_conn_result

    override fun getToolBarTitle(): String = ""

    override fun initView() {
        super.initView()
        GlobalBindViewModel.getInstance().initBindCheckIfNeed(javaClass.name)
        operationId = intent.getStringExtra(EXTRA_OPERATION_ID) ?: ""
        viewModel = ViewModelHelper.get(DeviceBindViewModel::class.java, this)
        findViewById<TextView>(R.id.tv_retry).setOnClickListener {
            ChooseWifiActivity.startReBindPage(this, intent, failedType.code)
            finish()
        }
        findViewById<TextView>(R.id.tv_other_error).setOnClickListener {
            OtherErrorActivity.start(this, Intent(intent))
        }
        BleWifiManager.INSTANCE.setListener(this)
        viewModel.mBindResultData.observe(this) { onResult(it) }
        showWaiting()
        poll()
    }

    private fun poll() {
        viewModel.queryBindResult(operationId)
    }

    private fun onResult(result: Pair<RxViewModel.State, BindResultResponse.DataBean?>) {
        if (failedShown) return
        val data = result.second
        when {
            result.first == RxViewModel.State.SUCCESS && data?.status == BindResultResponse.BOUND -> onBound(data.serialNumber)
            result.first == RxViewModel.State.SUCCESS && data?.status == BindResultResponse.FAILED ->
                showFailed(ConnectFailedType.intToValue(data.failedType))
            ++polls >= MAX_POLLS -> showFailed(ConnectFailedType.IP_TIMEOUT)
            else -> handler.postDelayed({ poll() }, POLL_MS)
        }
    }

    private fun onBound(serialNumber: String?) {
        val ssid = intent.getStringExtra("WIFI_SSID")
        if (!ssid.isNullOrEmpty() && SharePreManager.getInstance(this).shouldSaveWifi()) {
            SharePreManager.getInstance(this).saveOrDeleteWifi(WiFiBean(ssid, intent.getStringExtra("WIFI_PASSWORD") ?: ""), false)
        }
        startActivity(Intent(intent).setClass(this, BindNetworkActivity::class.java)
            .putExtra("DEVICE_SERIAL_NO", serialNumber))
        finish()
    }

    private fun showWaiting() {
        findViewById<ProgressBar>(R.id.pb_connecting).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_result_title).setText(R.string.conn_connecting)
        findViewById<TextView>(R.id.tv_result_desc).text = ""
        findViewById<View>(R.id.ll_failed_actions).visibility = View.GONE
    }

    private fun showFailed(type: ConnectFailedType) {
        failedType = type
        failedShown = true
        handler.removeCallbacksAndMessages(null)
        findViewById<ProgressBar>(R.id.pb_connecting).visibility = View.GONE
        findViewById<TextView>(R.id.tv_result_title).setText(R.string.conn_failed)
        findViewById<TextView>(R.id.tv_result_desc).setText(when (type) {
            ConnectFailedType.PASSWORD_ERROR -> R.string.connect_error_wifi
            ConnectFailedType.AP_NOT_EXIEST -> R.string.connect_error_wifi_net
            ConnectFailedType.IP_TIMEOUT -> R.string.connect_error_ip
            ConnectFailedType.WIFI_FAILED -> R.string.connect_error_no_voice
            ConnectFailedType.AUTH_ERROR -> R.string.connect_error_other
        })
        findViewById<View>(R.id.ll_failed_actions).visibility = View.VISIBLE
    }

    override fun onMessageSent() {
    }

    /** The camera did not get the Wi-Fi over Bluetooth: it can't join anything. */
    override fun onMessageFailed() {
        showFailed(ConnectFailedType.WIFI_FAILED)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        BleWifiManager.INSTANCE.unregisterListener()
        GlobalBindViewModel.getInstance().clearIfNeed(javaClass.name)
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_OPERATION_ID = "OPERATION_ID"
        private const val POLL_MS = 2000L
        private const val MAX_POLLS = 60

        /** operationId: the Bluetooth bind's operation, or the bind code of a QR code bind. */
        fun start(activity: Activity, operationId: String?, intent: Intent) {
            intent.setClass(activity, ConnResultActivity::class.java)
            intent.putExtra(EXTRA_OPERATION_ID, operationId)
            activity.startActivity(intent)
        }
    }
}
