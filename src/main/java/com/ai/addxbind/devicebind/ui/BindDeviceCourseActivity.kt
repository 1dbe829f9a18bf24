package com.ai.addxbind.devicebind.ui

import android.widget.TextView
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.util.AppUrlManager
import com.ai.addxbind.R

/**
 * How to get the camera (serialNumber) ready to bind: its power-on course, in the web guide; Back
 * returns to the bind step the user came from (PAGE_ACTION_FROM).
 */
class BindDeviceCourseActivity : BaseToolBarActivity() {

    override fun getLayoutId(): Int = R.layout.activity_bind_device_course

    override fun getToolBarTitle(): String = getString(R.string.bind_course_title)

    override fun initView() {
        super.initView()
        val serialNumber = intent.getStringExtra("serialNumber") ?: ""
        findViewById<TextView>(R.id.tv_course_sn).text = getString(R.string.bind_course_sn, serialNumber)
        findViewById<TextView>(R.id.tv_course_open).setOnClickListener {
            WebViewActivity.startResult(this, AppUrlManager.getInstance().getDeviceCourse(serialNumber), "", 0, intent)
        }
        findViewById<TextView>(R.id.tv_next).setOnClickListener { finish() }
    }
}
