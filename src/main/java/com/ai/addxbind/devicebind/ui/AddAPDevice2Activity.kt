/*
 * Second AP binding page: it sets up the toolbar chat info under the same "ap_first_page" key as
 * the first page, colours the status bar, and queries the bind code. Its one button sets the bind
 * type to LOCAL_AP and opens AddDevice1Activity. Unlike AddAPDevice1Activity, it makes no
 * GlobalBindViewModel calls.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.addx.common.utils.StatusBarUtil
import com.addx.common.utils.ViewModelHelper
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.utils.BindJumpUtils

class AddAPDevice2Activity : BaseToolBarActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_add_ap_device_2
    }

    override fun getToolBarTitle(): String? {
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BindJumpUtils.setChatInfoIfNeed(myToolBar, "ap_first_page")
        StatusBarUtil.setStatusBarColor(this, 0xFFF6F7F9.toInt())
        findViewById<TextView>(R.id.connect_ap_bind).setOnClickListener {
            // The bind type is set again here, so it holds even when this page is opened without
            // going through AddAPDevice1Activity.
            ADDXBind.setBindType(ADDXBind.BindType.LOCAL_AP)
            AddDevice1Activity.start(this)
        }
        ViewModelHelper.get(DeviceViewModel::class.java, this).queryBindCode(this)
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, AddAPDevice2Activity::class.java)
            context.startActivity(intent)
        }
    }
}
