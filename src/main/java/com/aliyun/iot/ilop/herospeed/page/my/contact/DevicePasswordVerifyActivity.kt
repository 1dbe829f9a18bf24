/*
 * Checks that the typed device password is non-empty, then binds the device to the current home in
 * two server round trips. The next button starts an online check for the device passed in the
 * "deviceInfo" extra. Its reply, like every reply, arrives in onEventMainThread and is told apart
 * by request URL. If the device is online, bindDevice sends the device name, the cached home id
 * and the password. A successful bind opens the room and nickname screen. productKey is written by
 * the online reply and read by the bind reply, so the bind step relies on the check having run
 * first.
 */
package com.aliyun.iot.ilop.herospeed.page.my.contact

import android.os.Bundle
import android.text.TextUtils
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMActivity
import com.aliyun.iot.ilop.herospeed.base.BaseViewModel
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult
import com.aliyun.iot.ilop.herospeed.page.bean.BindDeviceInfo
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceInfoForToken
import com.aliyun.iot.ilop.herospeed.ui.ModyfyRoomAndNicknameActivity
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityDevicePasswordVerifyBinding
import com.hs.smart.util.DeviceCaches
import org.json.JSONObject

class DevicePasswordVerifyActivity :
    BaseMVVMActivity<BaseViewModel, ActivityDevicePasswordVerifyBinding>() {

    private var deviceInfoForToken: DeviceInfoForToken? = null
    private var productKey: String = ""
    override fun getLayoutId(): Int {
        return com.fenlenia.lsapp.bitdogbro.R.layout.activity_device_password_verify
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding?.run {
            titleView.setTitle(getString(com.ai.addxbase.R.string.add_camera_again))

            titleView.setLeftButtonOnClickListener { finish() }

            // If the extra is missing this stays null, and the next button then passes the empty
            // check but sends nothing.
            deviceInfoForToken = intent.getSerializableExtra("deviceInfo") as DeviceInfoForToken?


            nextStep.setOnClickListener {
                // Only emptiness is checked, so any non-empty text, even spaces, goes on to the
                // online check.
                if (TextUtils.isEmpty("${pwdEdit.text}")) {
                    showCenterMsgToast(getString(com.ai.addxbase.R.string.tips_wifi_password_empty))
                } else {
                    deviceInfoForToken?.let {
                        getDeviceIsOnline(
                            "https://www.cloud-service.example/common/device/check-device-is-online",
                            it.getDeviceName()
                        )
                    }
                }
            }

        }

    }

    /**
     * Replies to URLs other than the two below are ignored here.
     */
    override fun onEventMainThread(event: EventResult) {
        val url = event.requestUrl
        if (url == "https://www.cloud-service.example/common/device/check-device-is-online") {
            if (event.responseCode == EventResult.RESULT_SUCCESS) {
                val jsonObject = event.getObject() as JSONObject
                // A status of 1 means online; any other value, including a missing field read as
                // 0, is treated as offline.
                val status = jsonObject.optInt("status")
                productKey = jsonObject.optString("product_key")
                if (TextUtils.isEmpty(productKey)) {
                    // fall back to the default product key
                    productKey = "YOUR_PRODUCT_KEY"
                }
                // The progress dialog shown by getDeviceIsOnline stays up through the bind request
                // and is dismissed when the bind reply arrives.
                if (status == 1) {
                    bindDevice()
                } else {
                    dismissProgressDialog()
                    showCenterMsgToast(getString(com.hs.smart.a4xlib.R.string.hs_home_device_offline))
                }
            } else {
                dismissProgressDialog()
                ToastUtils.ToastMessage(
                    this,
                    getString(com.hs.smart.a4xlib.R.string.add_last_not_found)
                )
            }
        } else if (url == "https://www.ownserver.example/consumer/device/bind-user-and-device-to-home") {
            // The dialog is dismissed before the result is checked, so both outcomes close it.
            dismissProgressDialog()
            if (event.responseCode == EventResult.RESULT_SUCCESS) {
                val info = BindDeviceInfo()
                info.deviceInfo = deviceInfoForToken
                info.deviceInfo.configType = 4
                ModyfyRoomAndNicknameActivity
                    .start(
                        this,
                        info,
                        productKey
                    )
            } else {
                // On failure the reply object's own text is shown to the user.
                ToastUtils.ToastMessage(
                    this,
                    event.getObject().toString()
                )
            }
        }
    }

    /**
     * Reads the password from the field at bind time, not when the button was pressed.
     */
    private fun bindDevice() {
        mViewBinding?.run {
            deviceInfoForToken?.let {
                OwnRequestControl.getInstance()
                    .remoteBindForUser(
                        it.deviceName,
                        DeviceCaches.getInstance().mHomeBean.homeId,
                        "${pwdEdit.text}"
                    )
            }
        }
    }

    private fun getDeviceIsOnline(url: String, deviceId: String) {
        showProgressDialog()
        OwnRequestControl.getInstance().getDataReturn(url,deviceId)
    }
}
