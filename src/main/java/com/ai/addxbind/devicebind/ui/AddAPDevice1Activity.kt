/*
 * First page of AP binding: the user either leaves for Wi-Fi binding or goes on to the second AP
 * page. onCreate registers with GlobalBindViewModel under this class's name, onDestroy clears it
 * under the same name, and the page also queries the bind code.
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
import com.ai.addxbind.devicebind.base.GlobalBindViewModel
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.blankj.rxbus.RxBus

class AddAPDevice1Activity : BaseToolBarActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_add_ap_device_1
    }

    override fun getToolBarTitle(): String? {
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BindJumpUtils.setChatInfoIfNeed(myToolBar, "ap_first_page")
        StatusBarUtil.setStatusBarColor(this, 0xFFF6F7F9.toInt())
        GlobalBindViewModel.getInstance().initBindCheckIfNeed(javaClass.name)
        findViewById<TextView>(R.id.connect_wifi_bind).setOnClickListener {
            // The Wi-Fi choice clears the bind state through BlankFinishActivity and posts an
            // event asking the device manager to switch its tab to Wi-Fi.
            BlankFinishActivity.clearBind(this)
            RxBus.getDefault().post(Any(), "CHANGE_DEVICEMANAGER_SELECTION_TAB_TO_WIFI")
        }
        findViewById<TextView>(R.id.connect_ap_bind).setOnClickListener {
            // The bind type is set before the next page opens, so the pages that follow see
            // LOCAL_AP.
            ADDXBind.setBindType(ADDXBind.BindType.LOCAL_AP)
            AddAPDevice2Activity.start(this)
        }
        ViewModelHelper.get(DeviceViewModel::class.java, this).queryBindCode(this)
    }

    override fun onDestroy() {
        // Uses the same class-name key as initBindCheckIfNeed, so the registration made in
        // onCreate is the one cleared.
        GlobalBindViewModel.getInstance().clearIfNeed(javaClass.name)
        super.onDestroy()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AddAPDevice1Activity::class.java)
            context.startActivity(intent)
        }
    }
}
