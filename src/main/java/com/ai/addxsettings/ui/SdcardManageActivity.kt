/*
 * Shows a device's SD card usage and lets the user start a card format, using a shared device
 * config view model. A click on the format item opens a confirm dialog, which starts the format
 * either over the AP connection or through the regular call. Results come back through
 * mSDCardFormatData: success hands off to SDFormatService, or only shows a toast in AP mode. A
 * failure with the wake-up result code opens a wake-up dialog, and wakeUpGetDeviceLiveData then
 * resumes the format or replays a click. RxBus events reload the device or restart the format, and
 * each device refresh ends in updateUi redrawing the card section.
 */
package com.ai.addxsettings.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.addx.common.utils.SdcardUtil
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.response.DataBaseResponse
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.mvvm.RxViewModel.State
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.R
import com.ai.addxsettings.manager.GlobalViewHelper
import com.ai.addxsettings.service.SDFormatService
import com.ai.addxvideo.track.AddxTrack
import com.ai.addxvideo.track.AddxTrackManager
import com.ai.addxvideo.track.setting.SettingTrackManager
import com.blankj.rxbus.RxBus
import java.util.Locale

class SdcardManageActivity : BaseDeviceConfigActivity(), View.OnClickListener {
    /**
     * Tag passed to the wake-up dialog and checked again in the wake-up observer, so a woken
     * device resumes the format instead of replaying a view click.
     */
    private val RETRY_START_SD = "RETRY_START_SD"
    override fun getToolBarTitle(): String = getString(R.string.sd_management)
    override fun getLayoutId(): Int {
        return R.layout.activity_sdcard_manage
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Attached here and detached in onStop, so GlobalViewHelper holds this screen only while
        // it is visible; the serial number picks which device's updates reach it.
        GlobalViewHelper.getInstance().attach(this,device.serialNumber)
    }

    override fun onStop() {
        super.onStop()
        GlobalViewHelper.getInstance().detach(this)
    }
    override fun onClick(v: View) {
        if (v.id == R.id.sd_card_format) {
            val settingTrackManager: AddxTrackManager =
                AddxTrack.getInstance().getTrackInstance(SettingTrackManager::class.java)
            // The click is traced with free and total sizes before the isUpdating check, so
            // blocked clicks are logged too.
            settingTrackManager.trace(
                "sdcardFormatClick", "" + SdcardUtil.getSDFreeSize() + "/" + SdcardUtil.getSDAllSize()
            )
            if (deviceSettingHelper.isUpdating) {
                return
            }
            // The left button confirms and the right button cancels; with an AP connection active,
            // neither branch sends a trace.
            CommonCornerDialog(this).setMessage(R.string.sd_card_format_remind)
                .setLeftText(R.string.confirm).setRightText(R.string.cancel)
                .setLeftClickListener { view ->
                    if (APDeviceManager.INSTANCE.apConn) {
                        deviceConfigViewModel.apStartSDCardFormat()
                    } else {
                        // The third argument is true unless the device has isKillKeepAlive set.
                        deviceConfigViewModel.startSDCardFormat(this, device.serialNumber,!device.isKillKeepAlive)
                        val settingTrackManager: AddxTrackManager =
                            AddxTrack.getInstance().getTrackInstance(SettingTrackManager::class.java)
                        settingTrackManager.trace("sdcardFormatClickOk")
                    }
                }
                .setRightClickListener { view ->
                    if (APDeviceManager.INSTANCE.apConn) return@setRightClickListener
                    val settingTrackManager: AddxTrackManager =
                        AddxTrack.getInstance().getTrackInstance(SettingTrackManager::class.java)
                    settingTrackManager.trace("sdcardFormatClickCancel")
                }.show()
        }
    }

    override fun addListeners() {
        findViewById<CommonSettingItemView>(R.id.sd_card_format).setOnClickListener(this)
        // Each observer dismisses the loading dialog first and shows it again only for LOADING, so
        // at most one dialog stays up across state changes.
        deviceConfigViewModel.mSDCardFormatData.observe(this) {
            dismissLoadingDialog()
            when (it.first) {
                State.LOADING -> showLoadingDialog()
                State.SUCCESS -> {
                    // In AP mode success ends with a toast; SDFormatService is not started and
                    // nothing is traced.
                    if (APDeviceManager.INSTANCE.apConn) {
                        ToastUtils.showShort(R.string.sd_card_format_success)
                        return@observe
                    }
                    // Expects the success payload to be a DataBaseResponse; a null data field is
                    // passed on as an empty string.
                    SDFormatService.startService(activity = this, data = (it.second as DataBaseResponse).data ?: "", serialNumber = device.serialNumber)
                    val settingTrackManager: AddxTrackManager =
                        AddxTrack.getInstance().getTrackInstance(SettingTrackManager::class.java)
                    settingTrackManager.trace("sdcardFormatClickProgress", "ok", "")
                }
                State.ERROR, State.NET_ERROR -> {
                    // Only result -2133 on a DataBaseResponse opens the wake-up dialog tagged
                    // RETRY_START_SD; any other failure marks the SD card update as FAILED in
                    // GlobalViewHelper. The trace that follows sends the same "NET_ERROR" label
                    // for both ERROR and NET_ERROR.
                    if (it.second is DataBaseResponse && (it.second as DataBaseResponse).result == -2133) {
                        deviceSettingHelper.showWakeUpDialog(RETRY_START_SD)
                    } else GlobalViewHelper.getInstance().updateView(device.serialNumber, GlobalViewHelper.UpdateType.TYPE_SD_CARD,
                            GlobalViewHelper.State.FAILED,null)
                    val settingTrackManager: AddxTrackManager =
                        AddxTrack.getInstance().getTrackInstance(SettingTrackManager::class.java)
                    settingTrackManager.trace(
                        "sdcardFormatClickProgress", "fail", "NET_ERROR"
                    )
                }
                else -> {}
            }
        }
        deviceConfigViewModel.wakeUpGetDeviceLiveData.observe(this) {
            dismissLoadingDialog()
            when (it.first) {
                State.LOADING -> {
                    showLoadingDialog()
                }
                State.SUCCESS -> {
                    // The refreshed device is stored and redrawn before the tag in the pair is
                    // looked at.
                    device = it.second!!.second!!
                    updateUi()
                    val data: Pair<String, DeviceBean>? =
                        it.second
                    if (data == null) return@observe
                    if (data.first == null) return@observe
                    try {
                        // A RETRY_START_SD tag restarts the format with the same arguments the
                        // confirm dialog uses.
                        if (data.first == RETRY_START_SD) {
                            deviceConfigViewModel.startSDCardFormat(this, device.serialNumber,(!device.isKillKeepAlive))
                            return@observe
                        }
                        // Any other tag is read as a view id and that view is clicked; a tag that
                        // toInt cannot parse is swallowed by the catch, and nothing happens.
                        var view: View? = findViewById<View>(data.first!!.toInt())
                        if (view == null) return@observe
                        view.performClick()
                    }catch (e: Exception) {
                        return@observe
                    }
                }
                State.ERROR, State.NET_ERROR -> {
                    ToastUtils.showShort(R.string.open_fail_retry)
                }
                else -> {}
            }
        }
        deviceConfigViewModel.mSingleDeviceData.observe(this) {
            dismissLoadingDialog()
            // Only a true flag with a non-null device replaces the current device and triggers a
            // redraw.
            if (!it.first) return@observe
            if (it.second == null) return@observe
            device = it.second!!
            updateUi()
        }
        // The event payload is ignored; the device is fetched again, and the result arrives
        // through mSingleDeviceData, which redraws the screen.
        RxBus.getDefault().subscribe(this,"SD_FORMAT_SUCCESS", object : RxBus.Callback<android.util.Pair<Boolean, String>>() {
            override fun onEvent(bean: android.util.Pair<Boolean, String>) {
                showLoadingDialog()
                deviceConfigViewModel.getSingleDevice(device.serialNumber)
            }
        })

        RxBus.getDefault().subscribe(this,"event_click_sd_format_retry", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any) {

                // The item is grayed again from the helper's current flags before the format
                // restarts, using the same check as updateUi.
                val flag = (deviceSettingHelper.isFireUpdating || deviceSettingHelper.isSDCardFormatting)
                findViewById<CommonSettingItemView>(R.id.sd_card_format).setItemColorGray(flag)
                deviceConfigViewModel.startSDCardFormat(this@SdcardManageActivity, device.serialNumber, !(device.isKillKeepAlive))
            }
        })
    }

    override fun updateUi() {
        // When the helper reports the item as not enabled, the format item gets the sleep click
        // listener keyed by its own view id as a string.
        val itemEnable = deviceSettingHelper.isEnabled
        findViewById<CommonSettingItemView>(R.id.sd_card_format)
            .setItemEnable(itemEnable, deviceSettingHelper.sleepClickListener(findViewById<CommonSettingItemView>(R.id.sd_card_format).id.toString()))
        setsdCardDetail()
        // The item is grayed while firmware is updating or a format is running.
        var flag = (deviceSettingHelper.isFireUpdating || deviceSettingHelper.isSDCardFormatting)
        findViewById<CommonSettingItemView>(R.id.sd_card_format).setItemColorGray(flag)
    }

    private fun setsdCardDetail() {
        // Offline devices and devices without SD card support both hide the whole SD container.
        if (!device.isDeviceOnLine) {
            findViewById<LinearLayout>(R.id.sd_card_container).visibility = View.GONE
            return
        }
        if (device.supportSdCard()) {
            findViewById<LinearLayout>(R.id.sd_card_container).visibility = View.VISIBLE

            if (device.sdCard.formatStatus == 1) { //SD卡不存在
                findViewById<CommonSettingItemView>(R.id.sd_card_detail).setDescText(R.string.sd_card_not_exist)
                findViewById<CommonSettingItemView>(R.id.sd_card_detail).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.sd_progress).visibility = View.GONE
                findViewById<TextView>(R.id.sd_card_state).visibility = View.GONE
                findViewById<CommonSettingItemView>(R.id.sd_card_format).visibility = View.GONE
            } else {
                // Set visible here but overridden below by formatStatus, so the bar shows only for
                // status 0.
                findViewById<ProgressBar>(R.id.sd_progress).visibility = View.VISIBLE
                // Progress is the used share as a whole percent. For example, used 512 and total
                // 2048 give 512*100/2048 = 25. A total of 0 or less shows 0 and avoids dividing by
                // zero.
                if (device.sdCard.total > 0) {
                    findViewById<ProgressBar>(R.id.sd_progress).progress =
                        (device.sdCard.used * 100 / device.sdCard.total).toInt()
                } else {
                    findViewById<ProgressBar>(R.id.sd_progress).progress = 0
                }
                // Both values are divided by 1024 and shown with one decimal under Locale.US, so
                // 512 and 2048 become "0.5G/2.0G".
                findViewById<CommonSettingItemView>(R.id.sd_card_detail).setDescText(
                    String.format(
                        Locale.US, "%.1fG/%.1fG", (device.sdCard.used / 1024f),
                        (device.sdCard.total / 1024f)))
                findViewById<CommonSettingItemView>(R.id.sd_card_detail).visibility =
                    if ((device.sdCard.formatStatus == 0)) View.VISIBLE else View.GONE
                findViewById<ProgressBar>(R.id.sd_progress).visibility =
                    if ((device.sdCard.formatStatus == 0)) View.VISIBLE else View.GONE

                // The warning text shows whenever needFormat is true, separate from the
                // formatStatus checks above; the format item stays visible throughout this branch.
                findViewById<TextView>(R.id.sd_card_state).visibility =
                    if (device.sdCard.needFormat()) View.VISIBLE else View.GONE
                findViewById<CommonSettingItemView>(R.id.sd_card_format).visibility = View.VISIBLE
            }
        } else {
            findViewById<LinearLayout>(R.id.sd_card_container).visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the subscriptions that addListeners registered for this activity.
        RxBus.getDefault().unregister(this)
    }
}
