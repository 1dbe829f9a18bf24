/*
 * Records microphone audio as raw 16-bit mono 8 kHz PCM into a timestamped file in the external
 * cache dir, plays that file back, uploads it, and applies an uploaded audio URL to an NVR as a
 * custom alarm sound. The recording and playback loops run in background jobs, while start and
 * stop calls share the file, the AudioRecord, the AudioTrack and the job fields. The expected
 * order is startRecord, then stopRecording (which keeps the file only if it ran over one second),
 * then optional playback, then uploadPCM, then setNVRCustomAudioAlarm. onCleared stops playback
 * and recording and deletes the file.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr

import android.app.Activity
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaRecorder
import android.widget.Toast

import androidx.databinding.Bindable

import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.base.BaseViewModel
import com.aliyun.iot.ilop.herospeed.bean.NVRCustomAudioAlarmParam
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl
import com.aliyun.iot.ilop.herospeed.http.NetCall
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager
import com.aliyun.iot.ilop.herospeed.page.bean.NVRCustomAudioAlarmUploadResult
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils
import com.hs.smart.a4xlib.R
import com.hs.smart.bean.HomeBean
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.util.GsonUtil

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

class NVRCustomAlarmRecordViewModel : BaseViewModel() {
    /**
     * Seconds of the kept recording, to one decimal; it stays 0 until stopRecording accepts a clip
     * longer than one second.
     */
    var recordTime: Float = 0f
        @Bindable get
        set(value) {
            field = value
            // data binding id of recordTime
            notifyPropertyChanged(19)
        }
    private var mDeviceBean: HomeBean.DeviceBean? = null;

    var mFileName = ""
    private var mAudioFile: File? = null
    var mRecordingJob: Job? = null
    var mRecordingAudioAlarmIndex = 0
    private var mAudioTrack: AudioTrack? = null
    private var mPlayJob: Job? = null
    private var mAudioRecord: AudioRecord? = null
    private var mUploadResult: NVRCustomAudioAlarmUploadResult? = null
    /**
     * Saved when playback starts so that stopPlayPCM can run it on the main thread.
     */
    private var mOnPlayStop: (() -> Unit)? = null
    private var mStartRecordingTime: Long = 0


    fun setDeviceBean(bean: HomeBean.DeviceBean) {
        this.mDeviceBean = bean
    }

    /**
     * Deletes the PCM file and resets all recording state; runs at the start of every recording
     * and whenever a clip is too short.
     */
    fun clearCache() {
        if (mAudioFile?.exists() == true) {
            LogUtils.d("删除缓存文件")
            mAudioFile?.delete()
        }
        this.recordTime = 0f
        this.mUploadResult = null;
        this.mStartRecordingTime = 0;
        this.mFileName = ""
        this.mAudioFile = null;
    }


    fun startRecord(activity: Activity) {
        clearCache()
        mFileName = "" + System.currentTimeMillis() + ".pcm"
        // With no external cache dir this returns after clearing the cache, so no job is set and a
        // later stopRecording does nothing.
        val externalCacheDir = activity.externalCacheDir ?: return
        val pcmFile = File(externalCacheDir.absolutePath + "/" + mFileName)
        mAudioFile = pcmFile
        // One buffer of the minimum size is reused for every read.
        val bufferSizeInBytes = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val audioData = ByteArray(bufferSizeInBytes)
        //创建AudioRecorder对象
        val audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes)
        mAudioRecord = audioRecord
        // The loop runs until stopRecording cancels this job.
        mRecordingJob = launchBackground {
            val inputStream = FileOutputStream(mAudioFile)
            inputStream.use {
                audioRecord.startRecording()
                // The start time is set on the background thread; if stop comes first it is still
                // 0, the duration becomes 0 and the clip is dropped.
                mStartRecordingTime = System.currentTimeMillis()
                LogUtils.d("开始录制：${mStartRecordingTime} ${pcmFile.absolutePath}")
                while (this.isActive) {
                    val readBufferSize = audioRecord.read(audioData, 0, bufferSizeInBytes)
                    // read returns 0 or a negative error code on failure, so only positive counts
                    // are written.
                    if (readBufferSize > 0) {
                        //写入文件
                        inputStream.write(audioData, 0, readBufferSize)
                    }
                }
            }
        }

    }

    fun stopRecording() {
        if (mRecordingJob != null) {
            mAudioRecord?.stop()
            mAudioRecord?.release()
            mAudioRecord = null;
            // Integer division truncates to tenths: 2345 ms gives 2345/100 = 23, then 23/10f = 2.3
            // seconds.
            val recordingTime = if (mStartRecordingTime == 0L) 0f else (System.currentTimeMillis() - mStartRecordingTime) / 100 / 10f
            LogUtils.d("停止录制，时长：$recordingTime 秒 文件长度：${(mAudioFile?.length() ?: 0L) / 1024}")
            // Exactly one second counts as too short: 1050 ms gives 1.0 and the file is deleted.
            if (recordingTime <= 1) {
                ToastUtils.showToast(
                    HSApplication.getInstance(),
                    HSApplication.getInstance().getString(R.string.record_time_too_short),
                    Toast.LENGTH_SHORT
                )
                clearCache()
            } else {
                this.recordTime = recordingTime
            }
            mRecordingJob?.cancel()
        }
        // Cleared on every call, so a second stop does nothing.
        mRecordingJob = null
    }

    fun startPlayRecord(onPlayStart: () -> Unit, onPlayStop: () -> Unit) {
        // Any playback still running is stopped first, so its stop callback fires before the new
        // start callback.
        stopPlayPCM()
        val audioFile = mAudioFile
        if (audioFile != null) {
            LogUtils.d("开始播放${audioFile.absolutePath},文件大小:${audioFile.length()}")
            val minBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)
            // Rate, channel and encoding match the recorder, so the raw bytes play back as they
            // were written.
            mAudioTrack = AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM)
            mPlayJob?.cancel()
            mPlayJob = launchBackground {
                val track = mAudioTrack
                if (track != null) {
                    runOnMainThread { onPlayStart() }
                    mOnPlayStop = onPlayStop
                    track.play()
                    val inputStream = FileInputStream(audioFile)
                    inputStream.use {
                        val audioData = ByteArray(minBufferSize)
                        while (this.isActive) {
                            val bytesRead = it.read(audioData)
                            if (bytesRead > 0) {
                                track.write(audioData, 0, bytesRead)
                            } else {
                                // At end of file read returns -1; cancelling the job ends the
                                // isActive loop.
                                cancel()
                            }
                        }
                        // Stops only if no newer playback has replaced this track, so a later
                        // startPlayRecord is left running.
                        if (mAudioTrack === track) stopPlayPCM()
                    }
                }
            }
        }
    }

    fun stopPlayPCM() {
        // Stop, release and the stop callback happen only when a track exists.
        if (mAudioTrack != null) {
            mAudioTrack?.stop()
            mAudioTrack?.release()
            if (mOnPlayStop != null) {
                runOnMainThread { mOnPlayStop?.invoke() }
            }
        }
        mAudioTrack = null
        LogUtils.d("停止播放")
    }

    /**
     * If no file exists the method does nothing and the callback is never called.
     */
    fun uploadPCM(callback: (NVRCustomAudioAlarmUploadResult?) -> Unit) {
        if (mAudioFile?.exists() == true) {
            showLoading()
            LogUtils.d("上传PCM:${mAudioFile?.absolutePath}")
            OwnRequestControl.getInstance().uploadPCM(mAudioFile?.absolutePath, LoginHandler.getInstance().getMyUserInfo().account, object : NetCall {
                override fun success(response: String?) {
                    // A null response gives a null result, which the callback receives just as it
                    // does on failure.
                    mUploadResult = if (response == null) null else GsonUtil.jsonToObject(response, NVRCustomAudioAlarmUploadResult::class.java)
                    callback(mUploadResult)
                    LogUtils.d("success:${response}")
                }

                override fun failed(error: String?) {
                    dismissLoading()
                    callback(null)
                    LogUtils.e("error:${error}")
                }
            })
        }
    }

    fun setNVRCustomAudioAlarm(
        audioIndex: Int,
        audioName: String,
        audioUrl: String,
        nvrSettingCallback: NVRSettingCallback2<Void>
    ) {
        // Does nothing when setDeviceBean has not been called.
        if (mDeviceBean != null) {
            val audioAlarmParam = NVRCustomAudioAlarmParam(
                1, audioIndex, audioName, 0, 1, 0, audioUrl, null
            )
            LogUtils.d("设置NVR自定义语音")
            NVRSettingRequestManager.getController(mDeviceBean!!.iotId).setNVRCustomAudioAlarm(
                audioAlarmParam,
                nvrSettingCallback
            )
        }

    }


    /**
     * Playback and recording are stopped before clearCache deletes the file they use.
     */
    override fun onCleared() {
        stopPlayPCM()
        stopRecording()
        clearCache()
        super.onCleared()
    }
}
