/*
 * Shows the bind flow's power-on guide page, where the user ticks a checkbox before going on.
 * Tapping next runs location service, BLE scan permission and Bluetooth steps in turn through one
 * callback, then opens the AP or the normal bind page. A tracking event starts in onStart and ends
 * in onStop. Its end_way value is set by the back, next or "other" paths. GlobalBindViewModel is
 * set up in onCreate and cleared in onDestroy, keyed by this class name.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.addx.common.steps.PageStep
import com.addx.common.utils.StatusBarUtil
import com.addx.common.utils.ViewModelHelper
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.ADDXBind.SupportBindDeviceType
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.permission.A4xPermissionHelper
import com.ai.addxbase.permission.PermissionPageStep
import com.ai.addxbase.permission.ServicePageStep
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbase.withBindCommon
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BlueToothStep
import com.ai.addxbind.devicebind.base.GlobalBindViewModel
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.ai.addxvideo.track.other.TrackManager
import com.google.android.material.checkbox.MaterialCheckBox

/**
 * 蓝牙绑定设备页面打开页
 *
 * 打开蓝牙 定位权限
 */
class AddDevice1Activity : BaseToolBarActivity() {

    private lateinit var mDeviceViewModel: DeviceViewModel

    /**
     * Reported as end_way when the tracking event ends. It stays "null" if onStop runs before any
     * back, next or "other" action, such as when the app goes to the background.
     */
    private var countlyEndWay = "null"

    override fun getLayoutId(): Int = R.layout.activity_add_device_1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarColor(this, 0xFFF6F7F9.toInt())
        BindJumpUtils.setChatInfoIfNeed(myToolBar, "turn_on")
        GlobalBindViewModel.getInstance().initBindCheckIfNeed(
            javaClass.name
        )

        // TYPE_BATTERY hides the plugin section and the divider, and TYPE_PLUGIN hides the battery
        // section and the divider. Any other value leaves both sections visible.
        when (ADDXBind.builder.suppBindDevice) {
            SupportBindDeviceType.TYPE_BATTERY -> {
                //只有备电版
                findViewById<FrameLayout>(R.id.bind_center_line).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.bind_model_plugin).setVisibility(View.GONE)
            }

            SupportBindDeviceType.TYPE_PLUGIN -> {
                //只有plugin版
                findViewById<FrameLayout>(R.id.bind_center_line).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.bind_model_battery).setVisibility(View.GONE)
            }

            else -> {
            }
        }

        // Tapping the label flips the checkbox. The listener below then updates tv_next's selected
        // state, so label and checkbox stay in sync.
        findViewById<TextView>(R.id.heard_light_on).setOnClickListener {
            findViewById<MaterialCheckBox>(R.id.heard_voice).isChecked =
                !findViewById<MaterialCheckBox>(R.id.heard_voice).isChecked
        }

        findViewById<MaterialCheckBox>(R.id.heard_voice).setOnCheckedChangeListener { _, isChecked ->
            findViewById<TextView>(R.id.tv_next).isSelected = isChecked
        }

        findViewById<TextView>(R.id.can_not_power_up).setOnClickListener {
            val sn = GlobalBindViewModel.getInstance().sLocalSNFromScanQR
            // With no SN from the QR scan there is no course to show, so the user goes to the
            // error page instead. The -2 extra is written into this activity's own intent, so it
            // also stays on that intent when toNextPage passes it on later.
            if (sn.isNullOrEmpty()) {
                countlyEndWay = "other"
                intent.putExtra("connect_failed_desc", -2)
                OtherErrorActivity.start(this@AddDevice1Activity, intent)
            } else {
                // Null request id or SN falls back to "" rather than being left out.
                jumpToCourse(
                    this@AddDevice1Activity,
                    GlobalBindViewModel.getInstance().sLocalSNRequestid ?: "",
                    GlobalBindViewModel.getInstance().sLocalSNFromScanQR ?: "",
                    "turn_on"
                )
            }
        }

        // queryBindCode is started here. The end event later reads DeviceViewModel.sBindCode.
        mDeviceViewModel = ViewModelHelper.get(DeviceViewModel::class.java, this)
        mDeviceViewModel.queryBindCode(this)
    }

    /**
     * Sends the SN and request id to the course page, and tags it with the page it came from in
     * PAGE_ACTION_FROM.
     */
    fun jumpToCourse(context: Context, requeseId: String, sn: String, page: String) {
        val intent = Intent(context, BindDeviceCourseActivity::class.java)
        intent.putExtra("serialNumber", sn)
        intent.putExtra("requestid", requeseId)
        intent.putExtra("PAGE_ACTION_FROM", page)
        context.startActivity(intent)
    }


    override fun onStart() {
        super.onStart()
        // Pairs with reportEvent(false) in onStop, so each visible period gives one start/end
        // pair.
        reportEvent(true)
    }

    override fun clickBackButton(): Boolean {
        countlyEndWay = "back"
        return super.clickBackButton()
    }

    private fun reportEvent(isStart: Boolean) {
        val manager = TrackManager.get()
            if (isStart) {
                manager.startEvent(TrackManager.Bind.ADDCAMERA_BOOTUP_SHOW)
            } else {
                // The end payload adds end_way, launch_way and bind_code. launch_way is
                // "change_wifi" inside the rebind flow and "add_button" otherwise.
                manager.run {
                    endEvent(
                        getSegmentation(TrackManager.Bind.ADDCAMERA_BOOTUP_SHOW).withBindCommon()
                            .apply {
                                put("end_way", countlyEndWay)
                                put(
                                    "launch_way",
                                    if (ADDXBind.isInRebindFlow()) "change_wifi" else "add_button"
                                )
                                put("bind_code", DeviceViewModel.sBindCode)
                            }
                    )
                }
            }
    }

    override fun onBackPressed() {
        // Goes through clickBackButton so that the system back key also records "back".
        clickBackButton();
        super.onBackPressed()
    }

    override fun onStop() {
        super.onStop()
        reportEvent(false)
    }

    override fun initView() {
        super.initView()

        // Next goes on at once if the checkbox is ticked. Otherwise a confirm dialog is shown, and
        // only its right button goes on.
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            if (findViewById<MaterialCheckBox>(R.id.heard_voice).isChecked) {
                toRequestPermissionAndNextPage()
            } else {
                CommonCornerDialog(this@AddDevice1Activity).setMessage(R.string.bind_device_guide_confirm_window)
                    .setRightClickListener {
                        toRequestPermissionAndNextPage()
                    }.show()
            }
        }
    }


    /**
     * 先判断定位服务是否启用，再判断是否没有定位权限，最后是没有蓝牙权限
     */
    private fun toRequestPermissionAndNextPage() {
        // The same callback object is handed to each later step as `this`, so every result comes
        // back here. ServicePageStep success requests BLE scan permission, and PermissionPageStep
        // success runs the Bluetooth step. Success from any other step goes to toNextPage(true). A
        // Failed result at any stage goes to toNextPage(false).
        A4xPermissionHelper.requestLocationServiceForBleScan(this, object : PageStep.StepResultCallback {
            override fun onStepResult(step: PageStep, result: PageStep.PageStepResult) {
                if (result == PageStep.PageStepResult.Failed) {
                    toNextPage(false)
                } else {
                    if (step is ServicePageStep) {
                        A4xPermissionHelper.requestBleScanPermission(this@AddDevice1Activity, this)
                    } else if (step is PermissionPageStep) {
                        requestBlueTooth(this)
                    } else {
                        toNextPage(true)
                    }
                }
            }
        })
    }

    private fun toNextPage(havePermission: Boolean) {
        countlyEndWay = "next";
        // The AP local flow gets the unchanged intent. The normal flow adds PAGE_ACTION_FROM
        // "bootup" and passes whether all steps succeeded.
        if (ADDXBind.isInAPLocalBindFlow()) {
            BindCameraAPDingDongActivity.start(this@AddDevice1Activity, getIntent())
        } else {
            BindCameraActivity.start(
                this@AddDevice1Activity,
                intent.putExtra("PAGE_ACTION_FROM", "bootup"),
                havePermission
            )
        }
    }

    private fun requestBlueTooth(stepResultCallback: PageStep.StepResultCallback) {
        val pageStep = BlueToothStep(this)
        pageStep.execute(stepResultCallback)
    }

    override fun onDestroy() {
        // Runs before super.onDestroy and pairs with initBindCheckIfNeed, using the same
        // class-name key.
        GlobalBindViewModel.getInstance().clearIfNeed(javaClass.name)
        super.onDestroy()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AddDevice1Activity::class.java))
        }
    }

    /**
     * Returns an empty toolbar title.
     */
    override fun getToolBarTitle(): String {
        return ""
    }
}
