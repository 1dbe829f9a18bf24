/*
 * Guides the user through an Ethernet cable check in one of two modes, chosen by the
 * IS_NOT_NET_PAGE extra: a wire-connect page or an internet-failed page. The Next button counts as
 * confirmed only while the checkbox is ticked; otherwise a dialog asks for confirmation before
 * going on. jumpToNextPage picks the next step from the bind item's cable and network flags. It
 * either enters the cable bind flow, reopens this screen in no-net mode, or waits. While waiting,
 * a loading dialog stays open and DeviceSearcher updates for the same userSN are watched for up to
 * 50 seconds. On timeout, the flow continues to BindCameraNextActivity.
 */
package com.ai.addxbind.devicebind.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.addx.common.utils.ViewModelHelper
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.base.GlobalBindViewModel
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.bluetooth.DeviceSearcher
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.checkbox.MaterialCheckBox

class CableGuideActivity : BaseToolBarActivity(), DeviceSearcher.ChangeListener {

    /**
     * When true, the screen shows the internet-failed texts, and matching scan data then only
     * needs network enabled, not cable enabled.
     */
    private var isNoNetPage = false
    /**
     * This handler runs on the main looper, so timeoutRunnable can touch the dialog and start
     * activities.
     */
    val mHandler = Handler(Looper.getMainLooper())
    private val mViewModel: DeviceBindViewModel by lazy { ViewModelHelper.get(DeviceBindViewModel::class.java, this) }
    private val isRebindWiif: Boolean by lazy { intent.getBooleanExtra("IS_REBIND_WIFI", false) }


    override fun getToolBarTitle(): String {
        return ""
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cable_guide
    }

    override fun onLoadedInfo(list: List<DeviceSearcher.ScanData>, newData: DeviceSearcher.ScanData?) {

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The mode is read from the newly delivered intent and the texts and images are redrawn,
        // so one instance can switch between the two pages.
        isNoNetPage = intent?.getBooleanExtra(IS_NOT_NET_PAGE, false) ?: false
        updateUi()
    }

    override fun initView() {
        BindJumpUtils.setChatInfoIfNeed(myToolBar!!, "connect_way")
        GlobalBindViewModel.getInstance().initBindCheckIfNeed(this@CableGuideActivity.javaClass.name)
        isNoNetPage = intent?.getBooleanExtra(IS_NOT_NET_PAGE, false) ?: false
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            // Selected state mirrors the checkbox through the listener below, so a selected button
            // means the user confirmed the cable.
            if (it.isSelected) {
                jumpToNextPage()
            } else {
                // Confirming the dialog proceeds exactly as a ticked checkbox would.
                CommonCornerDialog(this).setMessage(if (isNoNetPage) R.string.ethernet_wire_connect_confirm_window else R.string.ethernet_wire_connect_check_box).setRightClickListener() { _ ->
                    jumpToNextPage()
                }.show()
            }
        }
        findViewById<MaterialCheckBox>(R.id.ensure_cable_connected_cb).setOnCheckedChangeListener { _, isChecked ->
            findViewById<TextView>(R.id.tv_next).setSelected(isChecked)
        }
        // Tapping the label toggles the checkbox, whose listener then updates the button.
        findViewById<TextView>(R.id.checkbox_text).setOnClickListener {
            findViewById<MaterialCheckBox>(R.id.ensure_cable_connected_cb).setChecked(!findViewById<MaterialCheckBox>(R.id.ensure_cable_connected_cb).isChecked)
        }
        updateUi()
    }


    /**
     * This flag makes sure only the first matching scan result in onChange navigates. It is reset
     * in onResume so that a later search can match again.
     */
    var findDeviceSuccess = false
    override fun onResume() {
        super.onResume()
        findDeviceSuccess = false
    }

    private fun jumpToNextPage() {
        if (ADDXBind.isInCableQRBindFlow()) {
            AddDeviceQRCodeActivity.start(this@CableGuideActivity, intent)
        } else{
            // Without a bind item the button does nothing.
            val mBindItem = BleWifiManager.INSTANCE.getMBindItem() ?: return
            if (isNoNetPage) {
                if (mBindItem.isNetoworkEnabled()) {
                    jumpToNetworkEnabledPage()
                } else {
                    startLoading()
                }
            } else {
                if (mBindItem.cableEnabled()) {
                    if (mBindItem.isNetoworkEnabled()) {
                        jumpToNetworkEnabledPage()
                    } else {
                        // Example: cable true and network false reopens this activity with
                        // isNoNetPage true and the same intent.
                        start(this, true, intent)
                    }
                } else {
                    startLoading()
                }
            }
        }
    }

    private fun updateUi() {
        if (isNoNetPage) {
            findViewById<TextView>(R.id.title_text).setText(R.string.ethernet_internet_failed_title)
            findViewById<TextView>(R.id.context_text).setText(GlobalSwap.resConfig(R.string.ethernet_internet_failed_content).configDevice())
            findViewById<TextView>(R.id.checkbox_text).setText(R.string.ethernet_internet_failed_check_box)
            findViewById<SimpleDraweeView>(R.id.camera_voice).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.nonet_ic).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.title_text).setText(R.string.ethernet_wire_connect_title)
            findViewById<TextView>(R.id.context_text).setText(GlobalSwap.resConfig(R.string.ethernet_wire_connect_content).configDevice())
            findViewById<TextView>(R.id.checkbox_text).setText(R.string.ethernet_wire_connect_check_box)
            findViewById<SimpleDraweeView>(R.id.camera_voice).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.nonet_ic).visibility = View.INVISIBLE
            // Plays the animated cable guide from a local mipmap resource through Fresco, starting
            // automatically.
            findViewById<SimpleDraweeView>(R.id.camera_voice).controller = Fresco.newDraweeControllerBuilder().setUri(Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(R.mipmap.git_cable_guide.toString()).build()).setAutoPlayAnimations(true).build()
        }
    }


    // Device was not found in time: continue with the next bind step
    val timeoutRunnable = Runnable {
        dismissLoadingDialog()
        BindCameraNextActivity.start(this, intent)
    }

    private fun startLoading() {
        // Any dismissal of the dialog, whether by success, timeout or the user, unregisters this
        // activity from DeviceSearcher.
        showLoadingDialog().setOnDismissListener { cancelListener() }
        // Removing the pending callback first means repeated taps restart the 50 000 ms timeout
        // instead of stacking several.
        mHandler.removeCallbacks(timeoutRunnable)
        mHandler.postDelayed(timeoutRunnable, (50 * 1000).toLong())
        DeviceSearcher.get().addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both are cleared so a pending timeout cannot open the next screen, or a scan event
        // arrive, after this activity is destroyed.
        mHandler.removeCallbacks(timeoutRunnable)
        cancelListener()
    }

    private fun cancelListener() {
        DeviceSearcher.get().removeListener(this)
    }

    override fun onChange(list: MutableList<DeviceSearcher.ScanData>, data: DeviceSearcher.ScanData) {
        // Scan events for other devices are ignored. After the first success, later events for the
        // same device are ignored too.
        if (data.userSN == BleWifiManager.INSTANCE.getMBindItem()?.userSN && !findDeviceSuccess) {
            if (isNoNetPage) {
                if (data.isNetoworkEnabled()) {
                    // The fresh scan data is stored as the current item before navigating on.
                    BleWifiManager.INSTANCE.currentItem = data
                    findDeviceSuccess = true
                    dismissLoadingDialog()
                    jumpToNetworkEnabledPage()
                }
            }else{
                if (data.cableEnabled()) {
                    BleWifiManager.INSTANCE.currentItem = data
                    findDeviceSuccess = true
                    dismissLoadingDialog()
                    if (data.isNetoworkEnabled()) {
                        jumpToNetworkEnabledPage()
                    } else {
                        // The timeout is cancelled here because this branch navigates directly;
                        // jumpToNetworkEnabledPage cancels it on its own.
                        mHandler.removeCallbacks(timeoutRunnable)
                        start(this, true, intent)
                    }
                }
            }
        }
    }

    private fun jumpToNetworkEnabledPage() {
        mHandler.removeCallbacks(timeoutRunnable)
        // The timeout is already cancelled above, so a missing bind item just leaves the user on
        // this page.
        val mBindItem = BleWifiManager.INSTANCE.getMBindItem() ?: return
        BindHelper.jumpToCableBindFlow(this@CableGuideActivity, mBindItem, mViewModel)
    }

    companion object {
        const val IS_NOT_NET_PAGE = "IS_NOT_NET_PAGE"

        /**
         * Reuses the caller's intent by changing its target class, so all of its extras are
         * carried forward; a null isNoNetPage is stored as false.
         */
        fun start(context: Activity, isNoNetPage: Boolean? = false, intent: Intent) {
            intent.setClass(context, CableGuideActivity::class.java)
            intent.putExtra(IS_NOT_NET_PAGE, isNoNetPage ?: false)
            context.startActivity(intent)
        }
    }

}
