/*
 * Shows the bound camera's Wi-Fi signal quality after binding by polling the device record every 3
 * seconds. While polling, it reports a signal-detection analytics event once. The serial number
 * comes from the DEVICE_SERIAL_NO extra; without it the page skips straight to gotoNextPage. Each
 * poll result is passed to setInfo, which picks an icon level, colour, text and signal label from
 * the device's online state and RSSI. gotoNextPage decides whether a doorbell web guide must be
 * completed first. onActivityResult continues once that guide returns RESULT_OK.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Intent
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.addx.common.utils.StringUtils
import com.addx.common.utils.ViewModelHelper
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.util.AppUrlManager
import com.ai.addxbase.view.A4XTextView
import com.ai.addxbase.withBindCommon
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.ai.addxvideo.track.other.TrackManager
import com.airbnb.lottie.LottieAnimationView

class BindNetworkActivity : BaseToolBarActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_network_detail
    }

    private lateinit var mBindViewModel: DeviceBindViewModel
    var mSN: String? = null
    /**
     * Keeps the signal event to one report per activity instance, even though setInfo runs on
     * every poll.
     */
    private var mSignalShowReported = false

    override fun initToolBar() {
        super.initToolBar()
        // The toolbar back arrow is hidden, and onKeyDown swallows the hardware back key, so the
        // user can leave only through Next.
        getMyToolBar().leftImageView.visibility = View.GONE
    }

    override fun initView() {
        super.initView()
        val sn = intent?.getStringExtra("DEVICE_SERIAL_NO")
        // A null or empty serial means there is nothing to poll.
        if (TextUtils.isEmpty(sn).not()) {
            mSN = sn
            mBindViewModel = ViewModelHelper.get(DeviceBindViewModel::class.java, this)
            mBindViewModel.mSingleDeviceData.observe(this) {
                // The first flag marks a successful fetch. A failed fetch leaves device and the
                // views unchanged, but the next poll is still scheduled below.
                if (it.first) {
                    device = it.second
                    setInfo(it.second)
                }
                // Poll the device state again after a short delay
                with(findViewById<LottieAnimationView>(R.id.wifi_ret_icon)) {
                    // Each emission schedules the next fetch, and that fetch emits again. This
                    // forms a repeating 3-second poll driven by the observer, posted on the
                    // animation view's handler.
                    postDelayed(Runnable {
                        mBindViewModel.getSingleDevice(sn!!)
                    }, 3000)
                }
            }
            mBindViewModel.getSingleDevice(sn!!)
            findViewById<TextView>(R.id.tv_next).setOnClickListener {
                gotoNextPage()
            }

        } else {
            // Without a serial, device stays null, so gotoNextPage takes the plain success path
            // unless the finish type is BEFORE_GUIDE.
            gotoNextPage()
        }

    }


    // The back key is ignored on this page
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun setInfo(it: DeviceBean?) {
        // The static level icon replaces the loading animation once any result arrives.
        with(findViewById<ImageView>(R.id.wifi_level_icon)) {
            visibility = View.VISIBLE
        }
        with(findViewById<LottieAnimationView>(R.id.wifi_ret_icon)) {
            visibility = View.INVISIBLE
        }
        // A null device skips the signal display and reports the event with placeholder values.
        // This branch ignores mSignalShowReported, so it reports on every such poll.
        if (null == it) {
            gotoNextPage()
            TrackManager.get()
                .getSegmentation(TrackManager.Bind.ADDCAMERA_SIGNALDETECTION_SHOW).apply {

                    put("signal_strength", "null")
                    put("wifi_signal_value", "null")
                    put("bind_code", DeviceViewModel.sBindCode)
                    put("connect_device", "null")
                }.also {
                    TrackManager.get()
                        .reportEvent(it.withBindCommon())
                }
            return
        }
        // Buckets the RSSI into levels 0 to 3, where a higher level means a stronger signal.
        val level = WifiManager.calculateSignalLevel(it.signalStrength, 4)
        val begin = getString(R.string.check_wifi_2)
        var mid: String
        val color: Int
        val signal: String
        // An offline device is shown as having no signal, whatever its stored RSSI.
        if (!it.isDeviceOnLine) {
            mid = getString(R.string.no_wifi_signal)
            color = resources.getColor(R.color.dialog_button_red)
            findViewById<ImageView>(R.id.wifi_level_icon).setImageLevel(0)
            findViewById<A4XTextView>(R.id.wifi_desc_text).setText(
                GlobalSwap.resConfig(R.string.check_wifi_4).configDevice()
            )
            signal = "no"
        } else if (level >= 3) {
            findViewById<ImageView>(R.id.wifi_level_icon).setImageLevel(3)
            color = resources.getColor(R.color.theme_color)
            mid = getString(R.string.strong)
            findViewById<A4XTextView>(R.id.wifi_desc_text).setText(
                GlobalSwap.resConfig(R.string.check_wifi_3).configDevice()
            )
            signal = "strong"
        } else if (level >= 2) {
            color = resources.getColor(R.color.theme_color)
            findViewById<ImageView>(R.id.wifi_level_icon).setImageLevel(2)
            mid = getString(R.string.good)
            findViewById<A4XTextView>(R.id.wifi_desc_text).setText(
                GlobalSwap.resConfig(R.string.check_wifi_3).configDevice()
            )
            signal = "meduim"
        } else {
            // Levels 0 and 1 both end here and show the weak state with icon level 1.
            color = resources.getColor(R.color.dialog_button_red)
            findViewById<ImageView>(R.id.wifi_level_icon).setImageLevel(1)
            mid = getString(R.string.weak)
            findViewById<A4XTextView>(R.id.wifi_desc_text).setText(
                GlobalSwap.resConfig(R.string.check_wifi_4).configDevice()
            )
            signal = "low"
        }
        // The label is begin, mid and a trailing space, and the span colours " mid " with its
        // surrounding spaces, so only the strength word takes the colour.
        findViewById<TextView>(R.id.wifi_level_text).text =
            StringUtils.getSingleSpan(begin + " " + mid + " ", " $mid ", color)
        TrackManager.get()
            .getSegmentation(TrackManager.Bind.ADDCAMERA_SIGNALDETECTION_SHOW).withBindCommon().apply {
                put("signal_strength", signal)
                put("wifi_signal_value", it.signalStrength)
                put("bind_code", DeviceViewModel.sBindCode)
                put("connect_device", it.serialNumber)
            }.also {
                // The event object is rebuilt on every poll but sent only the first time.
                if (!mSignalShowReported) {
                    mSignalShowReported = true
                    TrackManager.get()
                        .reportEvent(it)
                }
            }


    }


    override fun getToolBarTitle(): String? {
        return null
    }

    /**
     * Holds the last successfully polled device. It stays null until the first fetch succeeds, so
     * Next tapped earlier skips the doorbell branch.
     */
    var device: DeviceBean? = null
    fun gotoNextPage() {
        // With BEFORE_GUIDE, binding finishes immediately and no device-specific guide is shown.
        if (ADDXBind.getBuilder().bindFinishType == ADDXBind.BindFinishType.BEFORE_GUIDE) {
            BindJumpUtils.onBindGuideSuccess(this, intent)
            return
        }

        if (device?.isDoorbell == true) {
            // Doorbells first open the web guide for result with request code 1000. DEVICE_BEAN is
            // added to this activity's own intent, which is also the intent later passed to
            // onBindGuideSuccess.
            WebViewActivity.startResultWithLoadParams(
                this,
                AppUrlManager.getInstance().getDoorbellGuide(false),
                "",
                1000,
                intent.apply { putExtra("DEVICE_BEAN", (device)) })
        } else {
            BindJumpUtils.onBindGuideSuccess(this, intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the doorbell guide finishes binding. Any other result
        // leaves the user on this page, where polling continues.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            BindJumpUtils.onBindGuideSuccess(this, intent)
        }
    }

}
