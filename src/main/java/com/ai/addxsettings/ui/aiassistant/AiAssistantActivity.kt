/*
 * Shows a smart-assistant menu whose two entries open CarMarkActivity and AiAnalysisActivity.
 * addListeners wires both entries, and clickAiAnalyse and clickCarMark start the same screens for
 * callers that pass a View.
 */
package com.ai.addxsettings.ui.aiassistant

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R

class AiAssistantActivity : BaseToolBarActivity() {
    override fun getToolBarTitle(): String {
        return getString(R.string.Smart_assistant)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ai_assistant
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        super.initView()
    }

    override fun addListeners() {
        super.addListeners()
        // Each tap starts a new activity from the activity context without passing any extras.
        findViewById<CommonSettingItemView>(R.id.car_mark).setOnClickListener {
            var intent = Intent(context, CarMarkActivity::class.java)
            context.startActivity(intent)
        }
        findViewById<CommonSettingItemView>(R.id.ai_analyse).setOnClickListener {
            var intent = Intent(context, AiAnalysisActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Starts the same screen as the ai_analyse item and ignores its View argument; a public method
     * taking one View is the signature Android's layout onClick attribute requires.
     */
    fun clickAiAnalyse(v: View?) {
        val intent = Intent(context, AiAnalysisActivity::class.java)
        context.startActivity(intent)
    }

    fun clickCarMark(v: View) {
        val intent = Intent(context, CarMarkActivity::class.java)
        context.startActivity(intent)
    }

}
