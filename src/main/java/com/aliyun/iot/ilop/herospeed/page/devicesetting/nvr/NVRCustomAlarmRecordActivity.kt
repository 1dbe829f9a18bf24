/*
 * Records a short audio clip while a button is held, for at most 15 seconds, lets the user play it
 * back, and saves it as a custom alarm sound on an NVR. The device bean and the alarm slot index
 * come from the intent and are handed to the view model before any button can act. A progress
 * animation drives the recording: its start begins recording, each tick updates a countdown label,
 * and its end stops recording. Lifting the finger stops the animation. Saving takes text from an
 * input dialog and uploads the PCM data, then sends the uploaded address to the NVR, and the
 * screen closes with RESULT_OK on success.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr

import android.Manifest
import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMActivity
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2
import com.aliyun.iot.ilop.herospeed.pop.EditInputDialog
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityNvrCustomAlarmRecordBinding
import com.hs.smart.bean.HomeBean
import com.hs.smart.projectutils.log.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * NVR 自定义音频录制
 */
class NVRCustomAlarmRecordActivity : BaseMVVMActivity<NVRCustomAlarmRecordViewModel, ActivityNvrCustomAlarmRecordBinding>() {

    override fun getLayoutId(): Int {
        return com.fenlenia.lsapp.bitdogbro.R.layout.activity_nvr_custom_alarm_record
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the extra is missing or has another type, so callers must always pass
        // the device bean. The slot index defaults to 0 when it is absent.
        val bean = intent.getSerializableExtra("intent_device_bean") as HomeBean.DeviceBean
        val index = intent.getIntExtra("INTENT_NEW_AUDIO_ALARM_INDEX", 0)
        mViewModel.setDeviceBean(bean)
        mViewModel.mRecordingAudioAlarmIndex = index
        mViewBinding?.apply {
            mTitleView?.setTitleRightText(com.ai.addxbase.R.string.save)
            mTitleView?.setLeftButtonOnClickListener { finish() }
            mTitleView?.setRightTextOnClickListener {
                // 保存
                if (mViewModel.recordTime == 0f) {
                    return@setRightTextOnClickListener
                }
                val dialog = EditInputDialog()
                dialog.setOnConfirmListener {
                    // The upload runs first. A null result means it failed, and the NVR is then
                    // never contacted.
                    mViewModel.uploadPCM { result ->
                        if (result == null) {
                            dismissProgressDialog()
                            ToastUtils.showToast(this@NVRCustomAlarmRecordActivity, getString(com.ai.addxbase.R.string.uploaded_fail), Toast.LENGTH_SHORT)
                            return@uploadPCM
                        }
                        // it is the text confirmed in the dialog. The clip address is built by
                        // joining the returned host and url directly, with no separator added.
                        mViewModel.setNVRCustomAudioAlarm(
                            mViewModel.mRecordingAudioAlarmIndex,
                            it, "${result.host}${result.url}", object : NVRSettingCallback2<Void> {
                                override fun onSuccess(data: Void?) {
                                    dismissProgressDialog()
                                    LogUtils.d("设置NVR自定义语音成功")
                                    // RESULT_OK tells the caller that a new alarm sound was set
                                    // for the slot.
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }

                                override fun onFailed(error: String?) {
                                    dismissProgressDialog()
                                    LogUtils.d("设置NVR自定义语音失败${error}")
                                    ToastUtils.showToast(this@NVRCustomAlarmRecordActivity, error ?: HSApplication.getInstance().getString(com.ai.addxbase.R.string.network_error), Toast.LENGTH_SHORT)
                                }
                            }
                        )
                    }
                }
                dialog.show(supportFragmentManager, "EditInputDialog")
            }

            viewModel = mViewModel

            // Recording starts on a long press, not a tap. Any playing clip is stopped first.
            recordBtn.setOnLongClickListener {
                mViewModel.stopPlayPCM()
                //15s
                animationProgressBar.setProgress(100, 15)
                //15s
                animationProgressBar.startProgressAnimation(
                    100,
                    15,
                    onAnimationStart = {
                        //开始录制
                        mViewModel.startRecord(this@NVRCustomAlarmRecordActivity)
                    },
                    onTick = { it ->
                        lifecycleScope.launch {
                            // it is the elapsed tick count, so the label counts down from 15. For
                            // example, tick 4 shows 11.
                            setRemainingTime(15 - it)
                        }
                        // 处理时间推移
                    },
                    onAnimationEnd = {
                        //结束录制
                        lifecycleScope.launch {
                            setRemainingTime(0)
                        }
                        mViewModel.stopRecording()
                    }
                )
                // Returning true consumes the long press, so no click fires after it.
                true
            }
            recordBtn.setOnTouchListener { view, motionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        LogUtils.d("ACTION_DOWN:${System.currentTimeMillis()}")
                    }

                    // Releasing or cancelling the touch stops the progress animation before its 15
                    // seconds run out.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        LogUtils.d("ACTION_UP:${System.currentTimeMillis()}")
                        animationProgressBar.stopAnimation()
                    }
                }
                // Returning false leaves the event unconsumed, so the view can still detect the
                // long press.
                false
            }
            tvVoice.setOnClickListener {
                // The start callback swaps in the playing animation drawable and runs it. The stop
                // callback halts it and restores the static voice icon.
                mViewModel.startPlayRecord(
                    onPlayStart = {
                        //播放开始
                        LogUtils.d("onPlayStart")
                        ivPlaying.setImageResource(0)
                        ivPlaying.setBackgroundResource(com.longse.theme.R.drawable.animation_voice_playing)
                        val playAnimationDrawable = ivPlaying.background
                        (playAnimationDrawable as? AnimationDrawable)
                            ?.start()
                    },
                    onPlayStop = {
                        LogUtils.d("onPlayStop")
                        val playAnimationDrawable = ivPlaying.background
                        (playAnimationDrawable as? AnimationDrawable)
                            ?.stop()
                        ivPlaying.clearAnimation()
                        //播放结束
                        ivPlaying.setBackgroundResource(com.longse.theme.R.drawable.ic_voice_status3)
                    }
                )
            }
        }
        // The permission result is only logged. Nothing in this screen blocks recording when the
        // permission is refused.
        checkPermission(Manifest.permission.RECORD_AUDIO) {
            LogUtils.d("获取录音权限：${it}")
        }
    }

    /**
     * Shows the countdown with its number in the app's main colour, or the tap-to-record prompt
     * once the time reaches zero. It is suspend because it switches to the main dispatcher for the
     * view update.
     */
    private suspend fun setRemainingTime(timeLeft: Int) {
        if (timeLeft == 0) {
            // Zero means the countdown has finished, so the label goes back to the prompt and
            // nothing is coloured.
            mViewBinding?.recordingTv?.text = getString(com.hs.smart.a4xlib.R.string.click_to_record)
            return
        }
        val text = getString(com.hs.smart.a4xlib.R.string.time_remaining, timeLeft)
        // For a formatted text such as "Remaining 12s", the digits sit at 10 and 11. That gives
        // numStart 10 and numEnd 12, so "12" is coloured.
        var numStart = -1
        var numEnd = -1
        // 数字区间：从第一个数字到最后一个数字
        for ((index, i) in text.toCharArray().withIndex()) {
            if (i in '0'..'9') {
                if (numStart == -1) {
                    // indexOf starting from -1 searches from the beginning. Because this is the
                    // first digit seen, it returns the same position as index.
                    numStart = text.indexOf(i, numStart)
                    numEnd = numStart + 1
                } else {
                    // Later digits only move the end. Any non-digit text lying between two numbers
                    // in the string would therefore be coloured too.
                    numEnd = index + 1
                }
            }
        }
        if(numEnd == 0) {
            numEnd = numStart + 1
        }
        withContext(Dispatchers.Main) {
            // If no digit was found, numStart stays at -1 and the text is shown without colour.
            if (numStart < 0 || numEnd <= 0) {
                mViewBinding?.recordingTv?.text = text
            } else {
                val spannableString = SpannableString(text)
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at
                // either edge of the number.
                spannableString.setSpan(
                    ForegroundColorSpan(
                        getColor(com.longse.theme.R.color.app_main_color)
                    ), numStart, numEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                mViewBinding?.recordingTv?.text = spannableString
            }
        }
    }

}
