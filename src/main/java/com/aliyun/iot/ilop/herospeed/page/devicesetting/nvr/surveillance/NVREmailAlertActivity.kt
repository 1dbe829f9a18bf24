/*
 * Shows the email alert screen: it titles the bar "Email alerts", points the left title button at
 * the base back handling, and takes its view from the email alert layout.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance

import android.os.Bundle
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMActivity
import com.fenlenia.lsapp.bitdogbro.R
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityNvrEmailAlertBinding

class NVREmailAlertActivity :
    BaseMVVMActivity<NVRChannelSettingViewModel, ActivityNvrEmailAlertBinding>() {


    override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)
       mTitleView?.setTitle("Email alerts")
       mTitleView?.setLeftButtonOnClickListener {
         // Calls the superclass back handling, so the title button does the same as a plain back
         // press.
         super.onBackPressed()
       }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_nvr_email_alert
    }
}
