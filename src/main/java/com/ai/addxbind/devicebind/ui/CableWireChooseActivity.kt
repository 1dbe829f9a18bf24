/*
 * Lets the user choose a wired or wireless connection for the device being bound, then hands off
 * to the next binding screen. start() reuses the caller's intent, adds an AP-connect flag and a
 * launch source, and opens this screen. The click handlers read that flag back to choose the bind
 * type and the next screen, and they forward the same intent. The last choice is kept in
 * countlyEndWay and reported as a tracking event whenever the screen stops.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Intent
import android.widget.RelativeLayout
import com.addx.common.utils.StatusBarUtil
import com.addx.common.utils.ViewModelHelper
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.withBindCommon
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.base.GlobalBindViewModel
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.ai.addxvideo.track.other.TrackManager

class CableWireChooseActivity : BaseToolBarActivity() {
    private lateinit var deviceBindViewModel: DeviceBindViewModel
    /**
     * Last option tapped on this screen, sent as end_way on stop; it stays "other" if the user
     * leaves without tapping either option.
     */
    private var countlyEndWay: String = "other"

    override fun getLayoutId(): Int = R.layout.fragment_choose_cable_wire

    override fun initView() {
        StatusBarUtil.setStatusBarColor(
            this,
            0xFFF6F7F9.toInt()
        )
        BindJumpUtils.setChatInfoIfNeed(myToolBar!!, "cable_wire_choose")
        GlobalBindViewModel.getInstance().initBindCheckIfNeed(javaClass.name)
        deviceBindViewModel = ViewModelHelper.get(DeviceBindViewModel::class.java, this)

        findViewById<RelativeLayout>(R.id.wire_title_root).setOnClickListener {
            countlyEndWay = "wireless"
            // The AP flag picks WIFI_AP or WIFI_QR before the Wi-Fi chooser opens, and this
            // screen's intent is passed on so its extras reach the next screen.
            if (isApConnectWay()) {
                ADDXBind.setBindType(ADDXBind.BindType.WIFI_AP)
            } else {
                ADDXBind.setBindType(ADDXBind.BindType.WIFI_QR)
            }
            ChooseWifiActivity.startRebind(this@CableWireChooseActivity, intent)
        }
        findViewById<RelativeLayout>(R.id.cable_title_root).setOnClickListener {
            countlyEndWay = "wired"
            if (isApConnectWay()) {
                // With no bind item in BleWifiManager the tap does nothing, but countlyEndWay has
                // already become "wired".
                val mBindItem = BleWifiManager.INSTANCE.mBindItem ?: return@setOnClickListener
                BindHelper.jumpToCableBindFlow(
                    this@CableWireChooseActivity,
                    mBindItem,
                    deviceBindViewModel
                )
            } else {
                ADDXBind.setBindType(ADDXBind.BindType.CABLE_QR)
                // The non-AP wired path sets CABLE_QR first and forwards this screen's intent to
                // the cable guide with false as its flag.
                CableGuideActivity.start(this, false, intent)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // onStop runs each time the screen leaves the foreground, so one visit can report the
        // event more than once, for example after coming back from the next screen and leaving
        // again.
        reportEvent(countlyEndWay)
    }

    private fun reportEvent(endWay: String? = null) {
        val manager = TrackManager.get()
        val segmentation = withBindCommon(manager.getSegmentation(TrackManager.Bind.ADDCAMERA_FIND_DEVICE_SHOW)).apply {
            put("end_way", endWay)
            put(
                "launch_way",
                intent.getStringExtra("PAGE_ACTION_FROM")
                    .let {
                        // A missing or empty source gives launch_way "other", while launch_button
                        // below uses "" only when the extra is missing; an empty extra therefore
                        // yields "other" and "".
                        if (it.isNullOrEmpty()) "other"
                        else it
                    })
            put(
                "launch_button",
                intent.getStringExtra("PAGE_ACTION_FROM") ?: ""
            )
            put("bind_code", DeviceViewModel.sBindCode)
        }
        manager.reportEvent(segmentation)
    }


    override fun getToolBarTitle(): String {
        return ""
    }

    companion object {
        fun start(
            context: BaseActivity,
            intent: Intent,
            isAPConnectWay: Boolean,
            pageFrom: String? = null
        ) {
            // The caller's intent is changed in place, so any extras it already holds carry over
            // to this screen.
            intent.setClass(context, CableWireChooseActivity::class.java)
            intent.putExtra("BIND_TYPE_IS_AP_CONNECT", isAPConnectWay)
            intent.putExtra(
                "PAGE_ACTION_FROM",
                if (pageFrom.isNullOrEmpty()) {
                    // Used only when no pageFrom is given; for example, a call from
                    // BindCameraActivity with no pageFrom stores "addCamera_find_device_show", and
                    // a non-empty pageFrom always wins.
                    when (context) {
                        is BindCameraActivity -> "addCamera_find_device_show"
                        is ConnResultActivity -> "addCamera_connecting_show"
                        else -> "other"
                    }
                } else {
                    pageFrom
                }
            )
            context.startActivity(intent)
        }
    }

    private fun isApConnectWay(): Boolean {
        // Defaults to false when the extra is absent, so a screen opened without start() takes the
        // QR paths.
        return intent.getBooleanExtra("BIND_TYPE_IS_AP_CONNECT", false)
    }
}
