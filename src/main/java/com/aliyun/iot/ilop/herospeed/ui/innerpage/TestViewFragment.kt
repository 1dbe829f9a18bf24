/*
 * A test screen that wires buttons to a player view's recording, status and loading calls, and
 * logs the date picked on any of four time rulers. The fullscreen button only flips the activity's
 * requested orientation. onConfigurationChanged then reads that requested orientation to switch
 * the player view into or out of full-screen mode. initView starts the player out of full-screen,
 * so the two paths must stay in step.
 */
package com.aliyun.iot.ilop.herospeed.ui.innerpage

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMFragment
import com.fenlenia.lsapp.bitdogbro.R
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentTestViewBinding
import com.hs.smart.iotplayers.enums.LongSePlayState
import com.hs.smart.projectutils.log.LogUtils
import java.text.SimpleDateFormat

class TestViewFragment : BaseMVVMFragment<TestViewModel, FragmentTestViewBinding>() {
    override fun getLayoutId() = R.layout.fragment_test_view

    override fun initView() {
        // If mViewBinding is null, no listener at all is set, including the two rootView lookups
        // below.
        mViewBinding?.let { binding ->
            binding.playerView.disableFullScreenMode(4, 3)
            binding.startRecord.setOnClickListener {
                binding.playerView.startRecordingCountDown()
            }
            binding.stopRecord.setOnClickListener {
                binding.playerView.stopRecordingCountDown()
            }
            binding.sleep.setOnClickListener {
                binding.playerView.setStatus(LongSePlayState.SLEEPING)
            }
            binding.wakeup.setOnClickListener {
                // wakeup and pausePlay both set ON_STOP, so they act the same on the player view.
                binding.playerView.setStatus(LongSePlayState.ON_STOP)
            }
            binding.startPlay.setOnClickListener {
                binding.playerView.setStatus(LongSePlayState.ON_READY)
            }
            binding.pausePlay.setOnClickListener {
                binding.playerView.setStatus(LongSePlayState.ON_STOP)
            }
            binding.dismissLoading.setOnClickListener {
                binding.playerView.dismissLoading(LongSePlayState.ON_STOP)
            }
            binding.loading.setOnClickListener {
                binding.playerView.showLoading(90)
            }
            binding.fullscreen.setOnClickListener {
                // Any value other than landscape, including the unset default, switches to
                // landscape, so the first press always goes landscape.
                if (requireActivity().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
            // Each ruler logs the chosen date as year, month and day without separators, then
            // hour:minute:second.
            binding.reverseTimeRuler.setOnTimeSelectListener { date, _ ->
                LogUtils.d(SimpleDateFormat("yyyyMMdd HH:mm:ss").format(date))
            }
            binding.positiveTimeRuler.setOnTimeSelectListener { date, _ ->
                LogUtils.d(SimpleDateFormat("yyyyMMdd HH:mm:ss").format(date))
            }
            binding.posTimeRulerHor.setOnTimeSelectListener { date, _ ->
                LogUtils.d(SimpleDateFormat("yyyyMMdd HH:mm:ss").format(date))
            }
            binding.revTimeRulerHor.setOnTimeSelectListener { date, _ ->
                LogUtils.d(SimpleDateFormat("yyyyMMdd HH:mm:ss").format(date))
            }
            // These two views are looked up in rootView by id rather than read from the binding.
            rootView.findViewById<View>(R.id.rename_tv).setOnClickListener {
                LogUtils.d("onClick rename_tv")
            }
            rootView.findViewById<View>(R.id.delete_tv).setOnClickListener {
                LogUtils.d("onClick delete_tv")
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Decides from the requested orientation, not newConfig.orientation, so it follows what
        // the fullscreen button asked for.
        if (requireActivity().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mViewBinding?.playerView?.enableFullScreenMode(4, 3)
        } else {
            mViewBinding?.playerView?.disableFullScreenMode(4, 3)
        }
    }
}
