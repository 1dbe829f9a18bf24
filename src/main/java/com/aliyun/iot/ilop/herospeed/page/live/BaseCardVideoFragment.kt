/*
 * Plays back recordings stored on a device's memory card and lets the user browse them by day,
 * seek on a time ruler, snapshot, record and toggle sound. Subclasses supply the player, its
 * render view, the video aspect ratio and the ruler update, and the view model class is picked
 * from the device bean passed in arguments. Player setup waits until the shared view model reports
 * that any earlier player was released. It then loads one day's range and queries its recordings,
 * and the query result feeds the ruler and starts playback at the first entry. Player state
 * callbacks start and stop a once-per-second ruler refresh, and destroying the view releases the
 * player for the next owner.
 */
package com.aliyun.iot.ilop.herospeed.page.live

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope

import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMFragment
import com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel
import com.aliyun.iot.ilop.herospeed.control.LiveViewModelFactory
import com.aliyun.iot.ilop.herospeed.http.OwnServerHttpUtils
import com.aliyun.iot.ilop.herospeed.page.bean.RecordType
import com.aliyun.iot.ilop.herospeed.pop.CalendarPickerDialog
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentBaseCardBinding
import com.hs.smart.a4xlib.R
import com.hs.smart.bean.HomeBean
import com.hs.smart.iotplayers.db.DeviceMediaDBTable
import com.hs.smart.iotplayers.enums.LongSePlayState
import com.hs.smart.iotplayers.player.interfaces.ILongSeCardPlayer
import com.hs.smart.iotplayers.player.interfaces.ISnapShotCallback
import com.hs.smart.iotplayers.utils.ScreenUtil
import com.hs.smart.iotplayers.utils.TimeUtil
import com.hs.smart.iotplayers.view.SnapshotPreviewDialog
import com.hs.smart.projectutils.file.FileUtils
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.util.DeviceCaches

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

const val QUERY_SIZE = 10

/**
 * The generic parameters tie this fragment to the shared audio/video view model and the
 * card-playback layout binding that every handler below reads through mViewModel and mViewBinding.
 */
abstract class BaseCardVideoFragment : BaseMVVMFragment<BaseAVViewModel, FragmentBaseCardBinding>() {

    /**
     * Set only by initPlayer and cleared by release, so every player call here goes through a
     * null-safe access and does nothing while no player exists.
     */
    protected var mPlayer: ILongSeCardPlayer? = null

    private var mRenderView: View ? = null

    /**
     * At most one refresh loop runs at a time, because the start method cancels any previous job
     * before launching a new one.
     */
    private var mTimeRulerRefreshJob: Job? = null

    /**
     * Both bounds start at the current instant but are replaced by initTime before the first
     * query. After that they always describe the selected day in epoch milliseconds.
     */
    var mSearchStartTime: Long = System.currentTimeMillis()
    var mSearchEndTime: Long = mSearchStartTime

    /**
     * Its typeValue is passed unchanged as the type filter to every query and start-play call, so
     * changing this field changes which recordings are listed.
     */
    var mCurrentRecordType: RecordType = RecordType(HSApplication.getInstance().getString(R.string.all_record),255)
    var mSimpleDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
    /**
     * Requires the arguments to carry a HomeBean.DeviceBean under "intent_device_bean". If that
     * entry is missing, the cast throws instead of returning null. The isA4xData flag picks one of
     * two view model classes by name, and the factory builds it against the hosting activity with
     * that bean.
     */
    override fun createViewModel(owner: ViewModelStoreOwner): BaseAVViewModel {
        val bundle: Bundle? = arguments
        val deviceBean: HomeBean.DeviceBean = bundle?.getSerializable("intent_device_bean") as HomeBean.DeviceBean
        val model: Class<out BaseAVViewModel> = if (deviceBean.isA4xData) {
            Class.forName("com.aliyun.iot.ilop.herospeed.control.AddXDeviceOptViewModel") as Class<out BaseAVViewModel>
        } else {
            Class.forName("com.aliyun.iot.ilop.herospeed.control.AliDeviceOptViewModel") as Class<out BaseAVViewModel>
        }
        val viewmodel = LiveViewModelFactory.getViewModel(requireActivity(), deviceBean, model) as BaseAVViewModel
        LogUtils.d("创建Live Fragment ViewModel $viewmodel")
        return viewmodel
    }

    /**
     * Defaults to the device zone's raw offset, which excludes daylight saving. Subclasses may
     * override it to use the camera's zone. It shifts both the day boundaries and the time ruler,
     * so the two stay aligned.
     */
    open fun getTimeRawOffset(): Int {
        return TimeZone.getDefault().rawOffset
    }


    override fun initView() {
        mViewBinding?.let {
            resizePlayView()
            it.viewModel = mViewModel
            it.recordBtn.setOnClickListener { onRecordBtnClick() }
            it.snapShotBtn.setOnClickListener { snapShot() }


            it.dateText.setOnClickListener{ showDatePickerDialog() }
            it.nextDateIv.setOnClickListener{ queryNextDateVideo() }
            it.preDateIv.setOnClickListener{ queryPreDateVideo() }

            // Setting a listener again replaces the one set above. The portrait snapshot button
            // therefore saves straight to the gallery, while the landscape one opens the preview
            // dialog.
            it.snapShotBtn.setOnClickListener{ onSnapShotBtnClick() }
            it.recordBtn.setOnClickListener{ onRecordBtnClick() }
            it.voiceBtn.setOnClickListener{ onVoiceBtnClick() }
            it.fullScreenBtn.setOnClickListener{ onFullScreenBtnClick() }
            it.landRecordBtn.setOnClickListener{ onRecordBtnClick() }
            it.landVoiceBtn.setOnClickListener{ onVoiceBtnClick() }
            it.landSnapShotBtn.setOnClickListener{ snapShot() }
            // Only leaves full screen. In portrait the press does nothing here, and the
            // orientation change itself is driven through actionSwitchFullScreenMD.
            it.landBackBtn.setOnClickListener {
                requireActivity().apply {
                    if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        mViewModel.actionSwitchFullScreenMD.postValue(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    }
                }
            }
            it.timeRuler.setTimeRawOffset(getTimeRawOffset())
            // A tap on the ruler stops the periodic refresh first, so the ruler is not moved back
            // to the old position while playback jumps to the chosen time.
            it.timeRuler.setOnTimeSelectListener { time, _ ->
                stopTimeRulerRefreshJob()
                startPlayCardVideo(time)
            }

            // Ruler scale and seek bar progress are mirror images. For example, a scale of 0.25
            // gives progress 75, and dragging to progress 75 sets the scale back to 0.25.
            it.timeRuler.setOnScaleListener { scale ->
                it.timeRulerScaleController.progress = (100 - scale*100).toInt()
            }
            // With min 1 and max 100, the seek bar can only produce scales from 0.99 down to 0.0.
            it.timeRulerScaleController.max = 100
            it.timeRulerScaleController.min = 1
            it.timeRulerScaleController.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Only user drags write back to the ruler. Progress set from the scale
                    // listener would otherwise feed back into setScale.
                    if (fromUser){
                        it.timeRuler.setScale((100-progress)/100f)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {

                }

            })

            // A false value means another fragment's player still holds the shared resource, so
            // setup waits for release() there to post true. A null or true value starts the player
            // at once.
            if (mViewModel.mPlayerReleaseMD.value == false) {
                LogUtils.d("播放器被占用，等待播放器释放")
                mViewModel.mPlayerReleaseMD.observe(this) {
                    if (it)initPlayer()
                }
            } else {
                initPlayer()
            }
        }

    }

    /**
     * If createRenderView returns null, no player is created, but the day range is still
     * initialised. The query then skips its player calls and leaves the loading indicator shown.
     */
    fun initPlayer() {
        val renderView = createRenderView()
        mRenderView = renderView
        renderView?.let {
            val player : ILongSeCardPlayer = createPlayer()
            player.init(HSApplication.getInstance(), it)
            player.setPlayerStateListener { state ->
                mViewBinding?.let {
                    when(state) {
                        // ON_READY is the only state that starts the ruler refresh. STOP and ERROR
                        // end it, and BUFFERING only updates the overlay.
                        LongSePlayState.ON_READY -> {
                            startTimeRulerRefreshJob()
                            it.playViewContainer.dismissLoading(state)
                        }
                        LongSePlayState.ON_STOP -> {
                            it.playViewContainer.dismissLoading(state)
                            stopTimeRulerRefreshJob()
                        }
                        LongSePlayState.ON_ERROR -> {
                            it.playViewContainer.dismissLoading(state)
                            stopTimeRulerRefreshJob()
                        }
                        LongSePlayState.BUFFERING -> {
                            it.playViewContainer.setStatus(state)
                        }
                        else -> {

                        }
                    }
                }

            }
            mPlayer = player
            mViewBinding?.apply {
                it.let { playViewContainer?.setRealRenderView(renderView) }
            }
            // Marks the player as occupied for other fragments sharing this view model. It is
            // reset to true in release().
            mViewModel.mPlayerReleaseMD.postValue(false)
        }
        // The day range must be set before the first query, because the query and later
        // startPlayCardVideo both read mSearchStartTime and mSearchEndTime.
        initTime()
        queryCardVideoList(mSearchStartTime,mSearchEndTime,mCurrentRecordType.typeValue)
    }

    abstract fun createPlayer(): ILongSeCardPlayer

    abstract fun createRenderView(): View?

    override fun getLayoutId(): Int {
        return com.fenlenia.lsapp.bitdogbro.R.layout.fragment_base_card
    }

    private fun onFullScreenBtnClick() {
        LogUtils.d("切换横竖屏")
        requireActivity().apply {
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mViewModel.actionSwitchFullScreenMD.postValue(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            } else {
                mViewModel.actionSwitchFullScreenMD.postValue(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            }
        }
    }


    private fun onVoiceBtnClick() {
        mPlayer?.let {
            // audioEnable holds the opposite of the new mute state. startPlayCardVideo reapplies
            // it after each fresh start.
            val isMute = !it.isMute()
            it.mute(isMute)
            mViewModel.audioEnable = !isMute
        }
    }


    private fun onSnapShotBtnClick() {
        mPlayer?.run {
            // A snapshot is only taken while the player reports mPlaying. Otherwise a not-ready
            // toast is shown.
            if (this.mPlaying) {
                this.snapShot(object : ISnapShotCallback {
                    override fun onSuccess(bitmap: Bitmap) {
                        val imagePath = File(FileUtils.getAndroidRootPath(), "/hsiot/gallary/")
                        if (!imagePath.exists()) {
                            imagePath.mkdirs()
                        }
                        // For an NVR channel, the text before the first "_" in the channel's
                        // deviceName is looked up among cached devices. The matching recorder's
                        // iotId then names the file. If nothing matches, the channel's own iotId
                        // is kept.
                        var deviceId = mViewModel.mCurrentDeviceBean.iotId
                        if (mViewModel.mCurrentDeviceBean.isNVRChannel) {
                            val split = mViewModel.mCurrentDeviceBean.deviceName.split("_")
                            val nvrDeviceName = split[0]
                            for (deviceBean in DeviceCaches.getInstance().mDeviceBeans) {
                                if (deviceBean.deviceName == nvrDeviceName) {
                                    deviceId = deviceBean.iotId
                                    break
                                }
                            }
                        }
                        // The name is the device id and the current millisecond time, as in
                        // "<iotId>-1700000000000.jpg". Two shots of one device in the same
                        // millisecond would share a name.
                        val fileName = "${deviceId}-${System.currentTimeMillis()}.jpg"
                        val mediaFile = File(imagePath, fileName)
                        try {
                            FileOutputStream(mediaFile).use { fileOutputStream ->
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                                fileOutputStream.flush()
                            }
                            // The media row is only inserted after the JPEG, written at quality
                            // 100, has been flushed and closed. Any exception skips both the row
                            // and the success toast and is only printed.
                            DeviceMediaDBTable.insert(
                                DeviceMediaDBTable.DeviceMedia.replayPlayTakePhotoFile(
                                    OwnServerHttpUtils.getIdentityID(),
                                    deviceId, mediaFile
                                )
                            )
                            ToastUtils.showToast(
                                requireActivity(),
                                getString(R.string.save_success),
                                0
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                })
            } else {
                ToastUtils.showToast(requireActivity(), getString(R.string.device_not_ready), Toast.LENGTH_SHORT)
            }
        }
    }

    private fun onRecordBtnClick() {
        this.mPlayer?.apply {
            if (mRecording) {
                this.stopCardVideoRecording {
                    val file = File(it);
                    if (file.exists()) {
                        var deviceId = mViewModel.mCurrentDeviceBean.iotId
                        if (mViewModel.mCurrentDeviceBean.isNVRChannel) {
                            val split = mViewModel.mCurrentDeviceBean.deviceName.split("_")
                            val nvrDeviceName = split[0]
                            for (deviceBean in DeviceCaches.getInstance().mDeviceBeans) {
                                if (deviceBean.deviceName == nvrDeviceName) {
                                    deviceId = deviceBean.iotId
                                    break
                                }
                            }
                        }
                        DeviceMediaDBTable.insert(
                            DeviceMediaDBTable.DeviceMedia.livePlayRecordVideoFile(
                                OwnServerHttpUtils.getIdentityID(),
                                deviceId, file
                            )
                        )
                        showMsgToast(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_success)
                    }
                }
                // The status reset runs right after the stop request, without waiting for
                // the callback. The callback only adds the media row and its toast when the file
                // exists.
                mViewModel.recordingStatus = false
                mViewBinding?.let { it.playViewContainer?.stopRecordingCountDown() }
            } else {
                // Recording can only start during playback. The callback's path decides the
                // outcome: a non-empty path sets the recording flag and starts the countdown, and
                // an empty one shows the failure toast.
                if (this.mPlaying) {
                    this.startCardVideoRecording {
                        if (!TextUtils.isEmpty(it)) {
                            mViewModel.recordingStatus = true
                            mViewBinding?.let { it.playViewContainer?.startRecordingCountDown() }
                        } else {
                            showMsgToast(com.ai.addxbase.R.string.record_failed)
                        }
                    }
                } else {
                    ToastUtils.showToast(requireActivity(), getString(R.string.device_not_ready), Toast.LENGTH_SHORT)
                }

            }
        }
    }

    /**
     * Unlike onSnapShotBtnClick, this does not check mPlaying and writes no file itself. The
     * bitmap, identity id and device iotId go to the preview dialog.
     */
    private fun snapShot() {
        this.mPlayer?.apply {
            this.snapShot(
                object : ISnapShotCallback {
                    override fun onSuccess(bitmap: Bitmap) {
                        LogUtils.d("截图成功")
                        val dialog = SnapshotPreviewDialog(requireContext()).apply { show() }
                        dialog.setDeviceTitle(getString(R.string.ipc_dialog_saved))
                        dialog.setImageBitmap(bitmap)
                        dialog.setIdentityId(mViewModel.identityIdMD.value)
                        dialog.setDeviceIotId(mViewModel.mDeviceBean.iotId)
                        dialog.setLive(true)
                    }
                }
            )
        }
    }

    abstract fun getVideoRatio(): Point

    /**
     * In landscape, the side that limits the fit is chosen by comparing aspect ratios. On a
     * 2400x1080 screen with 16:9 video, 2.22 > 1.78, so height becomes 1080 and width 16*1080/9 =
     * 1920. In portrait, the width fills the screen and the height follows the ratio, so 1080 wide
     * gives 9*1080/16 = 607 after integer division.
     */
    private fun resizePlayView() {
        val deviceBean = mViewModel.mDeviceBean
        val videoRatioX: Int
        val videoRatioY: Int
        val videoMax: Point = getVideoRatio()
        LogUtils.d("播放器比例：${videoMax.x}:${videoMax.y}")
        videoRatioX = videoMax.x
        videoRatioY = videoMax.y
        mViewBinding?.let {
            it.playViewContainer?.run {
                //重置播放器宽高
                val lp = this.layoutParams
                val screenWidth = ScreenUtil.getScreenWidth()
                val screenHeight = ScreenUtil.getScreenHeight()
                if (requireActivity().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    if (screenWidth.toFloat() / screenHeight > videoRatioX.toFloat() / videoRatioY) {
                        lp.height = screenHeight
                        lp.width = videoRatioX.times(screenHeight).div(videoRatioY)
                    } else {
                        lp.width = screenWidth
                        lp.height = videoRatioY.times(screenWidth).div(videoRatioX)
                    }
                    this.layoutParams = lp
                    // Landscape pins the bottom to the parent so the view is constrained on both
                    // ends. Portrait unsets the bottom and keeps only the top, so the fixed height
                    // hangs from the top.
                    if (lp is ConstraintLayout.LayoutParams) {
                        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                    mViewBinding?.playViewContainer?.layoutParams = lp
                    mViewBinding?.playViewContainer?.enableFullScreenMode(videoRatioX,videoRatioY)
                } else {
                    if (lp is ConstraintLayout.LayoutParams) {
                        lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                    lp.width = screenWidth
                    lp.height = videoRatioY.times(screenWidth).div(videoRatioX)
                    mViewBinding?.playViewContainer?.layoutParams = lp
                    mViewBinding?.playViewContainer?.disableFullScreenMode(videoRatioX,videoRatioY)
                }
                LogUtils.d("重置播放器外部宽高 -> ${lp.width}:${lp.height}")
            }
        }
    }

    private fun queryNextDateVideo() {
        // Moves forward one day of 86,400,000 ms. It refuses when that day would begin after the
        // current time, so the user cannot page into the future.
        val nextStamp = mSearchStartTime + 24 * 60 * 60 * 1000
        if (nextStamp > System.currentTimeMillis()) {
            return
        }
        mSearchStartTime = nextStamp
        mSearchEndTime = nextStamp + 24 * 60 * 60 * 1000
        val instance: SimpleDateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        mViewBinding?.dateText?.setText(instance.format(mSearchStartTime))
        queryCardVideoList(mSearchStartTime,mSearchEndTime,mCurrentRecordType.typeValue)
    }

    /**
     * The new end is one second before the old start, and the start moves back a full day. There
     * is no lower bound, so the user can page back indefinitely.
     */
    private fun queryPreDateVideo() {
        mSearchEndTime = mSearchStartTime - 1000
        mSearchStartTime -= 24 * 60 * 60 * 1000
        val instance: SimpleDateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        mViewBinding?.dateText?.setText(instance.format(mSearchStartTime))
        queryCardVideoList(mSearchStartTime,mSearchEndTime,mCurrentRecordType.typeValue)
    }

    /**
     * Any playback and any recording are stopped before a new query. The view model's recording
     * flag and countdown are reset here, because the recording stop callback is empty.
     */
    fun queryCardVideoList(searchBeginTimeInMs: Long, searchEndTimeInMs: Long, type: Int) {
        mPlayer?.stopPlaySDCard()
        mPlayer?.stopCardVideoRecording {
        }
        if (mViewModel.recordingStatus) {
            mViewModel.recordingStatus = false
            mViewBinding?.playViewContainer?.stopRecordingCountDown()
        }
        mViewBinding?.playViewContainer?.showLoading(90)
        LogUtils.d("查询卡录像，时间：${mSimpleDateFormat.format(searchBeginTimeInMs)} -> ${mSimpleDateFormat.format(searchEndTimeInMs)} 类型：$type")
        mPlayer?.run {
            // Requests up to 10 entries for the range. The result replaces the ruler data. A
            // non-empty list starts playback on the main thread at the first entry's begin time,
            // and an empty one ends the loading overlay with the error state.
            queryCardVideoList(
                mViewModel.mCurrentDeviceBean.iotId,
                searchBeginTimeInMs,
                searchEndTimeInMs,
                10,
                type
            ){
                LogUtils.d("卡录像size: ${it.size}")
                mViewBinding?.timeRuler?.setData(it)
                if (it.isNotEmpty()){
                    val beginTimeInMs = it.first().beginTimeInMs
                    LogUtils.d("开始播放卡录像：开始时间：${mSimpleDateFormat.format(mSearchStartTime)}， type:${mCurrentRecordType}")
                    lifecycleScope.launch(Dispatchers.Main){
                        startPlayCardVideo(beginTimeInMs)
                    }
                }else{
                    mViewBinding?.playViewContainer?.dismissLoading(LongSePlayState.ON_ERROR)
                }
            }

        }
    }

    /**
     * The offset is measured from the day start and clamped at zero. With the start at 00:00 and a
     * pick at 01:30, the offset is 5,400,000 ms. A running player only seeks, and a stopped one
     * starts over the whole day range with that offset.
     */
    fun startPlayCardVideo(timeInMs: Long) {
        val startTime = mSearchStartTime
        val offset = if (timeInMs > startTime) timeInMs - startTime else 0L
        mPlayer?.let { player ->
            if (player.mPlaying){
                LogUtils.d("player.seekTo($timeInMs, $offset)")
                player.seekTo(timeInMs,offset)
            }else {
                player.startPlaySDCard(
                    mViewModel.mCurrentDeviceBean.iotId, startTime, mSearchEndTime,
                    offset,  mCurrentRecordType.typeValue,
                )
                LogUtils.d("player.startPlaySDCard(${mViewModel.mCurrentDeviceBean.iotId}, $startTime, $mSearchEndTime," +
                        " $offset, ${mCurrentRecordType.typeValue})")
                // Mute is applied 250 ms after starting instead of together with the start call,
                // and it restores the audio choice kept in the view model.
                lifecycleScope.launch {
                    delay(250)
                    player.mute(!mViewModel.audioEnable)
                }
            }
        }
    }

    private fun stopTimeRulerRefreshJob() {
        mTimeRulerRefreshJob?.cancel()
        mTimeRulerRefreshJob = null
    }

    private fun startTimeRulerRefreshJob() {
        mTimeRulerRefreshJob?.cancel()
        // The loop sleeps on the Default dispatcher but posts each updateTimeRuler call to Main,
        // once per second while a player exists. It ends when cancelled or when the lifecycle
        // scope is cancelled.
        mTimeRulerRefreshJob = lifecycleScope.launch(Dispatchers.Default) {
            while (isActive) {
                this@BaseCardVideoFragment.mPlayer?.let {
                    launch(Dispatchers.Main) { updateTimeRuler() }
                }
                delay(1000)
            }
        }
    }

    abstract fun updateTimeRuler()

    private fun initTime(){
        // Today's zero time plus the raw offset. For a zone at UTC+8 that adds 28,800,000 ms. The
        // end is 86,399,000 ms later, the last whole second of the day.
        mSearchStartTime = TimeUtil.getCurrentDayZeroTimeWithTimeZoneLong() + getTimeRawOffset()
        mSearchEndTime = mSearchStartTime + 24 * 60 * 60 * 1000 - 1000
        val instance: SimpleDateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        mViewBinding?.dateText?.setText(instance.format(mSearchStartTime))
    }

    private var mCalendarPickerDialog: CalendarPickerDialog? = null
    private fun showDatePickerDialog() {

        // The dialog and its listener are built once and reused, so the listener keeps updating
        // this fragment's fields on every later selection.
        if (mCalendarPickerDialog == null) {
            mCalendarPickerDialog = CalendarPickerDialog().apply {
                setOnSelectListener {
                    // A picked date is turned into the same one-day range as initTime, offset by
                    // getTimeRawOffset, before playback is stopped and the new day is queried.
                    mSearchStartTime = it.time + getTimeRawOffset()
                    mSearchEndTime = mSearchStartTime + 24 * 60 * 60 * 1000 - 1000
                    val instance = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
                    val time = instance.format(mSearchStartTime)
                    mViewBinding?.dateText?.setText(time)
                    LogUtils.d("重新选择日期:$time")
                    mPlayer?.stopPlaySDCard()
                    queryCardVideoList(mSearchStartTime,mSearchEndTime,mCurrentRecordType.typeValue)
                }
            }
        }
        // Days that have recordings are only passed on when the player reports a non-empty list.
        // Otherwise the dialog keeps whatever it was given before.
        mPlayer?.let {
            val videoDaysOfMonth = it.mVideoDaysOfMonth
            if(videoDaysOfMonth != null && videoDaysOfMonth.isNotEmpty()) {
                mCalendarPickerDialog?.setVideoDaysOfMonth(videoDaysOfMonth)
            }
        }

        mCalendarPickerDialog?.show(
            this@BaseCardVideoFragment.parentFragmentManager,
            CalendarPickerDialog::class.java.name
        )
    }


    /**
     * The layout is recomputed from the requested orientation, which the full-screen handlers
     * change. The fullScreen flag follows the same check.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        resizePlayView()
        mViewModel.fullScreen = requireActivity().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        release()
    }


    /**
     * Does nothing when no player exists. Otherwise it frees the player and posts true to
     * mPlayerReleaseMD, which lets a fragment waiting in initView create its own player.
     */
    private fun release() {
        LogUtils.d("釋放播放器")
        val player = mPlayer ?: return
        player.release()
        mPlayer = null
        mViewModel.mPlayerReleaseMD.postValue(true)
    }
}
