/*
 * An activity for one-key calls whose title shows a device's name. onCreate inflates the layout
 * and reads intent extras into the view model. It then observes the device LiveData to set the
 * title and asks the view model to query its local cache. onNewIntent reruns the same extra
 * parsing, so a reused instance picks up the new device id and action. Action 2 without an answer
 * closes the screen.
 */
package com.aliyun.iot.ilop.herospeed.ui.onekey

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.aliyun.iot.ilop.herospeed.base.BaseActivity
import com.hs.smart.projectutils.log.LogUtils

/**
 * 一键通话Activity
 */
class QuickConversationActivity : BaseActivity() {

    private lateinit var mTitleTv: TextView

    /**
     * Created on first access, which is inside getIntentData during onCreate. ViewModelProvider
     * scopes it to this activity.
     */
    private val mViewModel: QuickConversationViewModel by lazy {
        ViewModelProvider(this).get(QuickConversationViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        LogUtils.i("LifeCycle", "一键通话Activity -> onResume")
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        getIntentData(intent)
        LogUtils.i(
            "LifeCycle",
            "一键通话Activity -> onNewIntent action:${mViewModel.action} answer:${mViewModel.answer}"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(0)
        setContentView(com.fenlenia.lsapp.bitdogbro.R.layout.activity_quickconversation)
        mTitleTv = findViewById(com.ai.addxbase.R.id.title_tv)

        getIntentData(intent)

        LogUtils.i(
            "LifeCycle",
            "一键通话Activity -> onCreate action:${mViewModel.action} answer:${mViewModel.answer}"
        )

        mViewModel.mDeviceBeanMD.observe(this) {
            val deviceBean = it
            // The title falls back from nickName to deviceName, then to the app name string.
            mTitleTv.text = deviceBean.nickName ?: deviceBean.deviceName
            ?: getString(
                com.longse.theme.R.string.longplus_app_name
            )

        }
        mViewModel.queryLocalCache()
    }


    private fun getIntentData(intent: Intent?) {
        intent?.let {
            val iotid = it.getStringExtra("iotid")
            mViewModel.mIotId = iotid
            // A missing extra gives action 0.
            mViewModel.action = it.getIntExtra("QUICK_CONVERSATION_ACTION", 0)
            // finish() does not return early, so the callers still log and onCreate still sets up
            // the observer and cache query.
            if (mViewModel.action == 2 && !mViewModel.answer) {
                finish()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        LogUtils.i("LifeCycle", " 一键通话Activity -> onDestroy")
    }
}
