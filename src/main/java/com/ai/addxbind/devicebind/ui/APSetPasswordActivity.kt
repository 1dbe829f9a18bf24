/*
 * Drives the device's AP to the chosen password and then has the phone join that AP. initView
 * reads the AP extras and finishes if a required one is missing, resets the stored AP password,
 * and calls setPassword. setPassword either goes straight to connectWifi or first sends a
 * SetPasswordMessage; on success it records the password and connects two seconds later. A connect
 * failure opens UserOptionFragment, whose onAPConnected calls setPassword again. The two
 * Cancelable handles and mHandler hold the pending work, and onDestroy cancels all of it.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import com.addx.common.utils.LogUtils
import com.addx.common.utils.StatusBarUtil
import com.ai.addxbase.AddxFunJump
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.bluetooth.APSocketManager
import com.ai.addxbase.bluetooth.LocalWebSocketClient
import com.ai.addxbase.bluetooth.SocketMessageConfig
import com.ai.addxbase.bluetooth.request.BaseRequestData
import com.ai.addxbase.bluetooth.response.BaseResponseData
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.entity.SetPasswordMessage
import com.blankj.rxbus.RxBus
import android.widget.TextView

class APSetPasswordActivity : BaseToolBarActivity(), UserOptionFragment.OnUserStateChangeListener {
    // 来自哪个Activity
    private var mFromPage = 0
    /**
     * This is the key for APDeviceManager lookups and socket configs, and initView checks it is
     * non-empty, so the later !! uses depend on initView having passed that check.
     */
    private var mUserSn: String? = null

    // 设备序列号
    private var mSerialNumber: String? = null

    // 设备AP热点
    private var mApSSID: String? = null
    /**
     * This is not required by initView; when it is null, an empty string is sent in the socket
     * config.
     */
    private var mApPassword: String? = null
    private var mSafePassword: String? = null

    /**
     * Each send cancels the previous request of the same kind before storing the new handle, so at
     * most one set-password request and one login request are pending at a time.
     */
    private var setPasswordMessage: APSocketManager.Cancelable? = null
    private var loginMessage: APSocketManager.Cancelable? = null
    /**
     * The delayed connect is posted here so that onDestroy can drop it with
     * removeCallbacksAndMessages.
     */
    private val mHandler = Handler()

    override fun getLayoutId(): Int {
        return R.layout.activity_ap_set_password
    }

    override fun getToolBarTitle(): String? {
        return null
    }

    override fun initView() {
        super.initView()
        // The default is 0, and only the value 1 sends a successful connect to the AP device list;
        // any other value posts the close event instead.
        mFromPage = intent.getIntExtra("EXTRA_APLIST", 0)
        mUserSn = intent.getStringExtra("USERSN")
        mSerialNumber = intent.getStringExtra("DEVICE_SERIAL_NO")
        mApSSID = intent.getStringExtra("WIFI_SSID")
        mApPassword = intent.getStringExtra("WIFI_PASSWORD")
        mSafePassword = intent.getStringExtra("WIFI_SAVE_PASSWORD")
        // mApPassword is not part of this check, but every value here is later used with !!, so
        // finishing early keeps those calls from throwing.
        if (mUserSn.isNullOrEmpty() || mSerialNumber.isNullOrEmpty() || mApSSID.isNullOrEmpty() || mSafePassword.isNullOrEmpty()) {
            LogUtils.e("intent args is error")
            finish()
            return
        }
        StatusBarUtil.setStatusBarColor(this, 0xFFF6F7F9.toInt())
        myToolBar.setBgColor(Color.TRANSPARENT).setLeftShowDrawable(false)
        // Next goes to the device list straight away, without waiting for the password or connect
        // steps to finish.
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            AddxFunJump.jumpToApDeviceList(this)
        }
        findViewById<TextView>(R.id.ap_ssid_password).text = mSafePassword
        findViewById<TextView>(R.id.ap_ssid_name).text = mApSSID
        // Resets the recorded AP password to empty before the first setPassword call; only a
        // successful set later records mSafePassword, which is the value setPassword compares
        // against.
        APDeviceManager.INSTANCE.updateAPPassword(mUserSn!!, "")
        setPassword()
    }

    /**
     * Runs on entry, and again from onAPConnected, so a failed connect can loop back through here.
     */
    fun setPassword() {
        showLoadingDialog()
        val localApDevice = APDeviceManager.INSTANCE.getLocalApDeviceInfo(mUserSn!!)
        LogUtils.d(TAG, "password same as device: ${mSafePassword == localApDevice?.apDeviceSSIDPassword}")
        // 设备密码和手机一样，跳过设置密码流程
        if (mSafePassword == localApDevice?.apDeviceSSIDPassword) {
            connectWifi(mSafePassword)
            return
        }

        // 在manager中下发BaseRequestData并管理返回
        setPasswordMessage?.cancel()
        setPasswordMessage =
            APSocketManager.INSTANCE.sendMessage(
                SetPasswordMessage().apply { setPassword(mSafePassword!!) },
                SocketMessageConfig.defaultConfig(mUserSn!!, mSerialNumber!!, mApSSID!!, mApPassword ?: ""),
                object : APSocketManager.Callback {
                    override fun onSuccessMessage(result: BaseResponseData, message: String) {
                        if (result.isSuccess()) {
                            // 设置跟新APPassword，以便后续流程判断要不要重新设置
                            APDeviceManager.INSTANCE.updateAPPassword(mUserSn!!, mSafePassword!!)
                            // The loading dialog is left showing through the 2000 ms wait, and
                            // connectWifi shows it again and dismisses it when its result arrives.
                            mHandler.postDelayed({ connectWifi(mSafePassword) }, 2000)
                        } else {
                            // A response that is not a success only hides the dialog: no retry,
                            // toast or close event follows.
                            dismissLoadingDialog()
                        }
                    }

                    override fun onFailed(requestData: BaseRequestData, message: APSocketManager.Message) {
                        dismissLoadingDialog()
                        // 设置密码失败
                        RxBus.getDefault().post(Any(), "CLOSE_AP_BIND_ACTIVITYS")
                        ToastUtils.showShort(R.string.open_fail_retry)
                    }
                })
    }

    // 下发连接WIFI指令
    fun connectWifi(safePassword: String?) {
        showLoadingDialog()
        LogUtils.e(
            TAG,
            "connectWifi start onSuccessMessage connected ${LocalWebSocketClient.INSTANCE.isConnected}"
        )
        loginMessage?.cancel()
        // This config carries only the user serial, and connecting by BSSID is turned off.
        loginMessage = APSocketManager.INSTANCE.sendLoginMessage(
            SocketMessageConfig.defaultConfig(
                mUserSn!!
            ).apply { connectWifiWithBSSID = false },
            object : APSocketManager.Callback {
                override fun onSuccessMessage(result: BaseResponseData, message: String) {
                    dismissLoadingDialog()
                    LogUtils.e(
                        TAG,
                        "connectWifi end connectWifi $message"
                    )
                    if (result.isSuccess()) {
                        if (mFromPage == 1) {
                            AddxFunJump.jumpToApDeviceList(this@APSetPasswordActivity)
                        } else {
                            RxBus.getDefault().post(Any(), "CLOSE_AP_BIND_ACTIVITYS")
                        }
                    }
                }

                override fun onFailed(requestData: BaseRequestData, message: APSocketManager.Message) {
                    // 连接失败，提示用户手动连接AP
                    UserOptionFragment.start(this@APSetPasswordActivity, mApSSID!!, safePassword ?: "")
                    dismissLoadingDialog()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        setPasswordMessage?.cancel()
        loginMessage?.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onAPConnected(fragment: UserOptionFragment) {
        // 提示连接AP --> 重新进入设置密码流程
        setPassword()
    }

    override fun onUserClickBack() {
        // 返回AP连接流程
        BindCameraAPSearchingActivity.start(this, intent)
    }

    companion object {
        fun start(context: Context, intent: Intent) {
            // This sets the class on the caller's intent, so the AP extras the caller put there
            // come through to initView.
            intent.setClass(context, APSetPasswordActivity::class.java)
            context.startActivity(intent)
        }
    }
}
