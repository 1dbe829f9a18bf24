/*
 * Shows a guide before a doorbell is bound, where the user can skip or open the install guide web
 * page for a wired or battery doorbell. Skipping, and a guide page that returns RESULT_OK for
 * request 1000, both call BindJumpUtils.onBindGuideSuccess with this screen's intent, so the flow
 * goes on the same way from either path.
 */
package com.ai.addxbind.devicebind.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.util.AppUrlManager
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.utils.BindJumpUtils

/**
 * 绑定门铃前的引导
 */
class DeviceInstallGuaideActivity : BaseToolBarActivity() {

    override fun getLayoutId(): Int = R.layout.activity_guide_install

    override fun initView() {
        super.initView()
        myToolBar.setRightText(R.string.skip)
            .setOnRightClickListener {
                BindJumpUtils.onBindGuideSuccess(this,intent)
            }
        findViewById<TextView>(R.id.doorbell_line).setOnClickListener {
            // The two entries differ only in the getDoorbellGuide argument: false for
            // doorbell_line and true for doorbell_battery.
            WebViewActivity.startResult(
                this,
                AppUrlManager.getInstance().getDoorbellGuide(false),
                "",
                1000,
                intent
            )
        }
        findViewById<TextView>(R.id.doorbell_battery).setOnClickListener {
            WebViewActivity.startResult(
                this,
                AppUrlManager.getInstance().getDoorbellGuide(true),
                "",
                1000,
                intent
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as leaving the web page without RESULT_OK, keeps the user on this
        // screen.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK){
            BindJumpUtils.onBindGuideSuccess(this,intent)
        }
    }

    override fun getToolBarTitle(): String = ""

    companion object {
        fun start(context: Context, intent: Intent) {
            // The caller's intent is reused, so its extras reach this screen and are later handed
            // to onBindGuideSuccess.
            intent.setClass(context, DeviceInstallGuaideActivity::class.java)
            context.startActivity(intent)
        }
    }
}
