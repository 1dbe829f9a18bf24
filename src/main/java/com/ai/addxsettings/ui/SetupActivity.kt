package com.ai.addxsettings.ui

import android.content.Intent
import android.widget.Button
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxsettings.R

/**
 * Start of a camera's (DEVICE_BEAN) installation guide: its steps follow in SetupNextActivity and
 * SetupLastActivity, whose last button comes back here; Done closes it.
 */
class SetupActivity : BaseToolBarActivity() {

    override fun getLayoutId(): Int = R.layout.activity_setup

    override fun getToolBarTitle(): String = getString(R.string.installation_guide)

    override fun initView() {
        super.initView()
        findViewById<Button>(R.id.setup_start_btn).setOnClickListener {
            startActivity(Intent(this, SetupNextActivity::class.java)
                .putExtra("DEVICE_BEAN", intent.getSerializableExtra("DEVICE_BEAN")))
        }
        findViewById<Button>(R.id.setup_done_btn).setOnClickListener { finish() }
    }
}
