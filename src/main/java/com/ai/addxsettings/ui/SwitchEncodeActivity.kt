/*
 * Lets the user switch a device's video codec between H.265 and H.264 using two choice items. The
 * intent sets which item starts checked. Tapping an unchecked item opens a confirmation dialog.
 * Confirming marks that item busy and asks DeviceConfigViewModel to switch codecs for the device's
 * serial number. The result arrives later through mCodeSwitchData, whose handler updates the
 * checks and posts the new choice on RxBus under the tag "mCurrent", using the same 1/2 numbering
 * as the intent extra. mViewModel is assigned in initView, so addListeners and the dialog depend
 * on initView having run first.
 */
package com.ai.addxsettings.ui

import android.view.View
import android.widget.TextView
import com.addx.common.utils.ViewModelHelper
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonChooseItemView
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbase.zendesk.ZendeskManager
import com.ai.addxsettings.R
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.blankj.rxbus.RxBus

/**
 * 切换编码界面
 *
 */
class SwitchEncodeActivity : BaseToolBarActivity(), View.OnClickListener {
    /**
     * Read from the DEVICE_BEAN extra; its serial number addresses the switch request.
     */
    private var device: DeviceBean? = null
    private val h265 = "h265"
    private val h264 = "h264"
    /**
     * Codec choice passed in: 0 means follow the device's defaultCodec, 1 checks H.264, and any
     * other value checks H.265.
     */
    private var mCurrent = 0

    private lateinit var mViewModel: DeviceConfigViewModel

    override fun getToolBarTitle(): String {
        return getString(R.string.str_inter)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_switch_encode
    }

    override fun initView() {
        super.initView()
        mViewModel = ViewModelHelper.get(DeviceConfigViewModel::class.java, this)
        // The extra must be present, because a missing DEVICE_BEAN makes this non-null cast throw.
        device = intent.getSerializableExtra("DEVICE_BEAN") as DeviceBean
        mCurrent = intent.getIntExtra("mCurrent", 0)
        // Example: mCurrent 0 with defaultCodec "h265" checks the H.265 item; with any other
        // default the H.264 item is checked.
        if (mCurrent == 0) {
            if (device!!.defaultCodec == h265) {
                findViewById<CommonChooseItemView>(R.id.item_h265).setChecked(true)
            } else {
                findViewById<CommonChooseItemView>(R.id.item_h264).setChecked(true)
            }
        } else if (mCurrent == 1) {
            findViewById<CommonChooseItemView>(R.id.item_h264).setChecked(true)
        } else {
            findViewById<CommonChooseItemView>(R.id.item_h265).setChecked(true)
        }
        findViewById<TextView>(R.id.switch_264cod_tips).text =
            GlobalSwap.resConfig(R.string.switch_264cod_tips).appendDevice().appendDevice().build()
        findViewById<TextView>(R.id.switch_265cod_tips).text =
            GlobalSwap.resConfig(R.string.switch_265cod_tips).configDevice()
    }

    override fun addListeners() {
        super.addListeners()
        findViewById<CommonChooseItemView>(R.id.item_h265).setOnClickListener(this)
        findViewById<CommonChooseItemView>(R.id.item_h264).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_next).setOnClickListener(this)

        // Each value pairs the requested codec with the request state. On failure neither check
        // changes and both items return to state 2; on success the requested item becomes the only
        // checked one.
        mViewModel.mCodeSwitchData.observe(this) {
            when (it.second) {
                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    findViewById<CommonChooseItemView>(R.id.item_h265).setState(2)
                    findViewById<CommonChooseItemView>(R.id.item_h264).setState(2)
                }
                RxViewModel.State.SUCCESS -> {
                    // The match is case-sensitive, so only exactly "h265" takes the H.265 branch
                    // and every other codec string is handled as H.264.
                    if (it.first.equals(h265, false)) {
                        // Posts 2 for H.265 and 1 for H.264, the same meaning the mCurrent extra
                        // has in initView.
                        RxBus.getDefault().post(2, "mCurrent")
                        findViewById<CommonChooseItemView>(R.id.item_h265).setChecked(true)
                        findViewById<CommonChooseItemView>(R.id.item_h264).setChecked(false)
                        findViewById<CommonChooseItemView>(R.id.item_h265).setState(2)
                    } else {
                        RxBus.getDefault().post(1, "mCurrent")
                        findViewById<CommonChooseItemView>(R.id.item_h265).setChecked(false)
                        findViewById<CommonChooseItemView>(R.id.item_h264).setChecked(true)
                        findViewById<CommonChooseItemView>(R.id.item_h264).setState(2)
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.item_h264 -> {
                val itemView = v as CommonChooseItemView
                onClickChooseView(itemView, h264)
            }
            R.id.item_h265 -> {
                onClickChooseView(v as CommonChooseItemView, h265)
            }
            // Opens a help article instead of changing the codec.
            R.id.tv_next -> {
                ZendeskManager.getInstance().showArticles(this, ZendeskManager.Article.ALEXA_SWITCH_ENCODE)
            }
            else ->Unit
        }
    }

    /**
     * 选择审核的流程
     */
    private fun onClickChooseView(itemView: CommonChooseItemView, code: String) {
        // Tapping the item that is already checked does nothing, so no dialog or request repeats
        // the current codec.
        if (itemView.isChecked) {
            return
        }
        showRetainItem(itemView, code)
    }

    /**
     * Shows a confirm/cancel dialog whose message depends on the target codec; only confirming
     * starts the switch.
     */
    private fun showRetainItem(itemView: CommonChooseItemView, code: String) {
        val dialog = CommonCornerDialog(this)
        // Auto-dismiss is off so the right-click listener can start the request before it closes
        // the dialog itself.
        dialog.setDismissAfterRightClick(false)
        if (code == h265) {
            dialog.setMessage(GlobalSwap.resConfig(R.string.switch_265cod_tips2).appendDevice().configDevice())
        } else {
            dialog.setMessage(GlobalSwap.resConfig(R.string.swicth_264cod_tips1).configDevice())
        }
        dialog.setLeftText(R.string.cancel)
        dialog.setRightText(R.string.confirm)
        dialog.setRightClickListener {
            // State 1 marks the item while the request runs; the mCodeSwitchData handler later
            // sets state 2.
            itemView.setState(1)
            // With no device or no serial number the request is skipped, yet the item keeps state
            // 1 and the dialog still closes.
            device?.serialNumber?.apply {
                mViewModel.undistracted(this, code)
            }
            dialog.dismiss()
        }
        dialog.setLeftClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }
}
