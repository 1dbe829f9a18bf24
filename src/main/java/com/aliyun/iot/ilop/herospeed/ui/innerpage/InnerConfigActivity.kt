/*
 * Shows the inner config screen and, on each configuration change, hides the title text view while
 * the activity's requested orientation is landscape and shows it otherwise.
 */
package com.aliyun.iot.ilop.herospeed.ui.innerpage

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.aliyun.iot.ilop.herospeed.base.BaseActivity
import com.fenlenia.lsapp.bitdogbro.R

class InnerConfigActivity:BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_innerconfig)
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The decision reads requestedOrientation, not newConfig, so any requested value other
        // than SCREEN_ORIENTATION_LANDSCAPE shows the title.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            findViewById<View>(com.ai.addxbase.R.id.title_tv).setVisibility(View.GONE)
        } else {
            findViewById<View>(com.ai.addxbase.R.id.title_tv).setVisibility(View.VISIBLE)
        }
    }

}
