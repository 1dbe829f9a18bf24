/*
 * Installation guide step screen that fills its step texts from configured string resources and,
 * outside AP mode, offers a button to the next guide step. The button passes the DEVICE_BEAN extra
 * it received on to SetupLastActivity unchanged and records a trace event.
 */
package com.ai.addxsettings.ui

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxsettings.R
import com.ai.addxvideo.track.AddxTrack
import com.ai.addxvideo.track.videoReverse.VideoReverseTrackManager

class SetupNextActivity : BaseToolBarActivity() {

    override fun getLayoutId(): Int = R.layout.activity_setup_desc_step
    override fun getToolBarTitle(): String = getString(R.string.installation_guide)
    override fun initView() {
        findViewById<TextView>(R.id.step1).text =
            GlobalSwap.resConfig(R.string.install_the_camera).configDevice()
        findViewById<TextView>(R.id.step2).text =
            GlobalSwap.resConfig(R.string.Install_on_shelf).configDevice()
        findViewById<TextView>(R.id.step7).text =
            GlobalSwap.resConfig(R.string.install_bracket_2).appendDevice()
                .appendDevice().appendDevice().build()

        // With an AP connection the next button is hidden, so the guide stops on this screen.
        if (APDeviceManager.INSTANCE.apConn) findViewById<Button>(R.id.setup_next_btn).visibility =
            View.GONE

        findViewById<Button>(R.id.setup_next_btn).setOnClickListener {
            startActivity(Intent(context, SetupLastActivity::class.java).apply {
                // The serialized DEVICE_BEAN extra is copied as received; if it is absent, null is
                // put.
                putExtra("DEVICE_BEAN", intent.getSerializableExtra("DEVICE_BEAN"))
            })
            AddxTrack.getInstance().getTrackInstance(VideoReverseTrackManager::class.java).trace("recordSetUpInstructionsNextClick")
        }
        // The base initView runs only after the texts and the button listener are set.
        super.initView()
    }
}
