/*
 * Plays one device's cloud recordings: the day's recording list is loaded through a view model,
 * shown in a list and on a time ruler, and played entry by entry with a video-on-demand player.
 * initView binds the buttons. Only when the device has cloud service does it set up the player,
 * the date label, the observers and the first list request. When the observed list arrives it
 * starts the first item, and each completion moves the adapter to the next item. Buffering UI, the
 * ruler timer, snapshots and downloads all use the same player, and download progress arrives as
 * EventBus events. Subclasses supply only the video aspect ratio that sizes the render view.
 */
package com.aliyun.iot.ilop.herospeed.page.live

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.res.Configuration
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMFragment
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage
import com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel
import com.aliyun.iot.ilop.herospeed.control.LiveViewModelFactory
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult
import com.aliyun.iot.ilop.herospeed.http.OwnServerHttpUtils
import com.aliyun.iot.ilop.herospeed.page.devicedetail.CloudVideoListAdapter
import com.aliyun.iot.ilop.herospeed.page.live.viewmodel.BaseCloudViewModel
import com.aliyun.iot.ilop.herospeed.page.live.viewmodel.LongSeCloudViewModelFactor
import com.aliyun.iot.ilop.herospeed.pop.CalendarPickerDialog
import com.aliyun.iot.ilop.herospeed.pop.DownLoadPop
import com.aliyun.iot.ilop.herospeed.utils.TimeUtils
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils
import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentBaseCloudBinding
import com.hs.smart.a4xlib.utils.MainHandler
import com.hs.smart.bean.HomeBean
import com.hs.smart.iotplayers.bean.LongSeCloudCommodityBean
import com.hs.smart.iotplayers.db.DeviceMediaDBTable
import com.hs.smart.iotplayers.player.interfaces.ICloudVideo
import com.hs.smart.iotplayers.utils.ScreenUtil
import com.hs.smart.iotplayers.view.SnapshotPreviewDialog
import com.hs.smart.projectutils.file.FileUtils
import com.hs.smart.projectutils.log.LogUtils
import de.greenrobot.event.EventBus
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseCloudFragment : BaseMVVMFragment<BaseAVViewModel, FragmentBaseCloudBinding>() {
    /**
     * One player per fragment, built on the application context. It is stopped in onDestroyView
     * and released in onDestroy.
     */
    internal val mPlayer by lazy {
        LVVodPlayer(HSApplication.getInstance())
    }
    /**
     * Captured when the fragment is created. initTime shows its date and getVideoList builds the
     * default day range from it, so the label and the first request always refer to the same day.
     */
    private var mCurrentTime: Long = System.currentTimeMillis()
    /**
     * Scoped to this fragment. The factory reads mViewModel.mCurrentDeviceBean on first access, so
     * this may only be touched after the base class has created mViewModel; the first access is
     * from initView.
     */
    internal val mCloudViewModel: BaseCloudViewModel by lazy {
        return@lazy ViewModelProvider(
            this, LongSeCloudViewModelFactor(requireActivity(), mViewModel.mCurrentDeviceBean)
        )[BaseCloudViewModel::class.java]
    }
    /**
     * Created with no list. The list observer fills it and the date picker empties it. It also
     * keeps the current playing position, which the completion listener advances.
     */
    internal val mAdapter: CloudVideoListAdapter by lazy {
        CloudVideoListAdapter(null, false)
            .apply { setContext(requireContext()) }
    }

    /**
     * Offset in milliseconds to seek to once an http source reaches READY. Zero means no seek is
     * pending. It is reset to zero after use, so later READY states start the ruler timer instead.
     */
    private var mNextVideoSeekTime = 0L
    /**
     * Applied on every READY through setPlaybackSpeed. Because it is a val, it stays at 1.
     */
    private val mCurrentSpeed = 1f
    /**
     * Non-null while the ruler loop runs. startRulerTimer checks it so that only one loop exists,
     * and onDestroyView cancels and clears it.
     */
    private var mPlayingProgressJob: Job? = null
    /**
     * Set right after start in playVideo. The ruler adds its beginTimeInMs to the player position,
     * which turns an offset inside the file into an absolute time.
     */
    private var mCurrentPlayingVideo: ICloudVideo? = null

    //加载动画相关
    private var mLoadingAnimation: RotateAnimation? = null

    //日历选择
    private var mCalendarPickerDialog: CalendarPickerDialog? = null

    //-------------------------------------------- 视频下载相关 --------------------------
    private var mDownloadVideoPopupWindow: DownLoadPop? = null
    /**
     * Target file of the running download, read by the completion branches and by
     * downloadComplete. For m3u8 sources it stays null until the merge-success event sets it.
     */
    private var mDownloadVideoFile: File? = null

    /**
     * Reads the device bean passed as "intent_device_bean", so a missing or wrongly typed argument
     * fails on the cast. It then picks one of two view-model classes by isA4xData and loads it by
     * name. Renaming either class therefore fails only at runtime, with ClassNotFoundException.
     */
    override fun createViewModel(owner: ViewModelStoreOwner): BaseAVViewModel {
        val deviceBean =
            arguments?.getSerializable("intent_device_bean") as HomeBean.DeviceBean
        val clazz = if (deviceBean.isA4xData)
            Class.forName("com.aliyun.iot.ilop.herospeed.control.AddXDeviceOptViewModel")
        else
            Class.forName("com.aliyun.iot.ilop.herospeed.control.AliDeviceOptViewModel")
        val viewModel = LiveViewModelFactory.getViewModel(
            requireActivity(), deviceBean, clazz
        ) as BaseAVViewModel
        LogUtils.d("创建Live Fragment ViewModel $viewModel")
        return viewModel
    }

    /**
     * Called by EventBus on the main thread once initView has registered this fragment. The m3u8
     * success event carries the merged file path in its object. The cloud file event carries
     * either an error code or a progress fraction.
     */
    fun onEventMainThread(eventResult: EventResult) {
        if (eventResult.requestUrl == "EVENT_DOWNLOAD_M3U8_SUCCESS") {
            mDownloadVideoPopupWindow?.dismiss()
            mDownloadVideoPopupWindow = null
            // The event object's toString is taken as the absolute path of the merged file. That
            // path becomes the file that downloadComplete checks and records.
            mDownloadVideoFile = File(eventResult.`object`.toString())
            downloadComplete()
        } else if (eventResult.requestUrl == "event_download_cloud_file") {
            if (eventResult.responseCode == EventResult.RESULT_ERROR) {
                mDownloadVideoPopupWindow?.apply {
                    dismiss()
                    mDownloadVideoPopupWindow = null
                    // Inside apply, getString is qualified with the fragment so that it does not
                    // resolve on the popup. Title and message are both the failure text, and the
                    // listener only dismisses the dialog.
                    showDialog(
                        this@BaseCloudFragment.getString(com.hs.smart.a4xlib.R.string.ipc_main_download_fail),
                        this@BaseCloudFragment.getString(com.hs.smart.a4xlib.R.string.ipc_main_download_fail), "",
                        this@BaseCloudFragment.getString(com.ai.addxbase.R.string.close)
                    ) { dialog, which -> dialog?.dismiss() }
                }
            } else {
                mDownloadVideoPopupWindow?.apply {
                    // The object is read as a fraction: "0.456" becomes 45.6, which rounds to 46.
                    // A fraction of 0.996 rounds to 100 and so counts as finished.
                    val progress = (eventResult.`object`.toString().toDouble() * 100).roundToInt()
                    // While the popup is shown and below 100, only the seek bar moves. A value of
                    // 100, or a popup that is no longer showing, falls through to the completion
                    // check.
                    if (isShowing && progress != 100) {
                        setSeek(progress)
                    } else {
                        // Only the direct-download path set in onDownloadBtnClick contains "mp4"
                        // here. For m3u8 sources the file is null, the safe call yields null
                        // rather than true, and nothing completes.
                        if (mDownloadVideoFile?.absolutePath?.contains("mp4") == true) {
                            dismiss()
                            downloadComplete()
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks the downloaded file, records it in the media table under the user identity and
     * device, and then offers to open it in an external player. Nothing happens when
     * mDownloadVideoFile is null.
     */
    private fun downloadComplete() {
        //是否需要播放下载成功的文件
        mDownloadVideoFile?.apply f@{
            // A missing or zero-length file is treated as a failed download.
            if (exists().not() || length() <= 0) {
                showDialog(
                    getString(com.hs.smart.a4xlib.R.string.ipc_main_download_fail),
                    getString(com.hs.smart.a4xlib.R.string.ipc_main_download_fail), "",
                    getString(com.ai.addxbase.R.string.close)
                ) { dialog, which -> dialog?.dismiss() }
                // apply is inline, so this return leaves downloadComplete itself and the database
                // insert is skipped.
                return
            }
            //数据库记录
            DeviceMediaDBTable.insert(
                DeviceMediaDBTable.DeviceMedia.livePlayRecordVideoFile(
                    OwnServerHttpUtils.getIdentityID(),
                    mViewModel.mCurrentDeviceBean.iotId, mDownloadVideoFile
                )
            )
            // The message joins the save-path label, the absolute path and the play prompt. Only
            // the positive button opens the file.
            showDialog(
                getString(com.hs.smart.a4xlib.R.string.ipc_main_download_success),
                getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_save_path) + this.absolutePath + "\n"
                        + getString(com.hs.smart.a4xlib.R.string.ipc_main_download_play) + "?",
                getString(com.ai.addxbase.R.string.close),
                getString(com.hs.smart.a4xlib.R.string.ok_window)
            ) { dialog, which ->
                dialog?.dismiss()
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    // From Android 7.0 a file URI passed to another app throws
                    // FileUriExposedException. The file is therefore shared through FileProvider
                    // with a read grant, and the "<package>.fileProvider" authority must match a
                    // provider declared in the manifest.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        val contentUri = FileProvider.getUriForFile(
                            requireContext(),
                            requireContext().applicationContext.packageName + ".fileProvider",
                            this@f
                        )
                        intent.setDataAndType(contentUri, "video/*")
                    } else {
                        intent.setDataAndType(Uri.fromFile(this@f), "video/*");
                    }
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return com.fenlenia.lsapp.bitdogbro.R.layout.fragment_base_cloud
    }

    /**
     * Width and height of the video's aspect ratio, for example 16 and 9. Both are divisors in
     * resizePlayView, so neither may be zero.
     */
    abstract fun getVideoRatio(): Point

    /**
     * EventBus registration here pairs with the unregister in onDestroyView. The order matters:
     * initPlayer runs before anything can call playVideo, and initCloudViewModel attaches the
     * observers before getVideoList requests data, so the first list is not missed.
     */
    override fun initView() {
        EventBus.getDefault().register(this)

        resizePlayView()
        mViewBinding?.run {
            // Copied from the device's isOpenVip flag before the binding receives the view model.
            // The branch at the end of initView reads it.
            mViewModel.hasCloudService = mViewModel.mCurrentDeviceBean.isOpenVip//是否开启云服务
            viewModel = mViewModel
            snapShotBtn.setOnClickListener { snapShot() }
            snapShotBtnLand.setOnClickListener { snapShot() }
            downloadBtn.setOnClickListener { onDownloadBtnClick() }
            voiceBtn.setOnClickListener { enableOrDisableAudio() }
            voiceBtnLand.setOnClickListener { enableOrDisableAudio() }
            speedBtn.setOnClickListener { switchSpeed() }
            cloudStatusTv.setOnClickListener {//查看云服务
                SkipActivityManage.startCloudServiceActivity(requireContext(), mViewModel.mCurrentDeviceBean)
            }

            dateText.setOnClickListener {
                // The picker is built on the first click and cached, so later clicks reuse the
                // same dialog and the same select listener.
                mCalendarPickerDialog ?: kotlin.run {
                    CalendarPickerDialog().apply {
                        setOnSelectListener {
                            // The requested range runs from the picked instant to 24 × 60 × 60 ×
                            // 1000 = 86,400,000 ms later. If the picker returns midnight, that
                            // covers the whole day.
                            val selectTimeInMillis = it.time
                            //重新选择日期时更新日期
                            val showTime = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(selectTimeInMillis)
                            dateText.text = showTime
                            LogUtils.d("重新选择日期:$showTime")
                            //停止播放器并重置列表
                            mPlayer.stop()
                            mAdapter.setVideoList(emptyList())
                            mCloudViewModel.getVideoList(
                                mCloudViewModel.mRecordType,
                                selectTimeInMillis,
                                selectTimeInMillis + 24 * 60 * 60 * 1000L,
                                page = 0,
                                pageSize = 500,
                                mViewModel.mCurrentDeviceBean.iotId ?: ""
                            )
                        }
                        mCalendarPickerDialog = this
                    }
                }
                //更新时间段有视频的日期
                if (mCloudViewModel.mVideoDaysOfMonth.isNotEmpty())
                    // Days with recordings are handed over only after the month query has returned
                    // some. Otherwise the picker keeps whatever it had before.
                    mCalendarPickerDialog?.setVideoDaysOfMonth(mCloudViewModel.mVideoDaysOfMonth)
                mCalendarPickerDialog?.show(
                    parentFragmentManager,
                    CalendarPickerDialog::class.java.name
                )
            }

            fullScreenBtn.setOnClickListener {
                // Posts the opposite orientation for whoever observes actionSwitchFullScreenMD.
                // postValue delivers later, so fullScreen may still see the old orientation;
                // onConfigurationChanged resizes again whenever that change reaches this fragment.
                if (requireActivity().requestedOrientation == SCREEN_ORIENTATION_LANDSCAPE) {
                    mViewModel.actionSwitchFullScreenMD.postValue(SCREEN_ORIENTATION_PORTRAIT)
                    fullScreen()
                } else {
                    mViewModel.actionSwitchFullScreenMD.postValue(SCREEN_ORIENTATION_LANDSCAPE)
                    fullScreen()
                }
            }
            // In landscape, back only asks for portrait. In portrait this handler does nothing.
            backBtn.setOnClickListener {
                val screenOrientation = requireActivity().requestedOrientation
                if (screenOrientation == SCREEN_ORIENTATION_LANDSCAPE) {
                    mViewModel.actionSwitchFullScreenMD.postValue(SCREEN_ORIENTATION_PORTRAIT)
                }
            }

            viewModel = mViewModel
            // With a non-empty list, the view model receives the picked time and the list and
            // calls back with a video and a seek offset. A null video means nothing is played, and
            // an empty list ignores the pick.
            timeRuler.setOnTimeSelectListener { timeInmills, timeZone ->
                val videoList = mAdapter.getVideoList()
                if (!videoList.isNullOrEmpty()) {
                    mCloudViewModel.getVideoBySelectTime(timeInmills, videoList) { videoToPlay, seekMills ->
                        videoToPlay?.apply {
                            playVideo(this, seekMills)
                        }
                    }
                }
            }
        }

        // Without cloud service, nothing below runs: no player setup, no observers and no list
        // request.
        if (mViewModel.hasCloudService) {
            initPlayer()
            initTime()
            initCloudViewModel()

            //获取视频列表默认获取当天全天时间段的视频
            showBuffering(10, true)
            // The list request waits for the storage type. The same value goes to the package
            // query and the query for days with video.
            mCloudViewModel.checkStorageType {
                LogUtils.d("云服务类型->$it")
                getVideoList()
                mCloudViewModel.getCurrentCloudServicePackage(mCloudViewModel.mDeviceBean.iotId, it)//获取套餐类型和存储时间
                mCloudViewModel.queryVideoDaysOfMonth(it)
            }

            mViewBinding?.apply {
                recyclerView?.apply {
                    adapter = mAdapter
                    layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                }
            }
            // A tap plays the item from the start. Long click and scrollBottom do nothing.
            mAdapter.setVideoChangeListener(object : CloudVideoListAdapter.OnHistoryRecordItemClickedListener {
                override fun onItemLongClick(videoInfo: ICloudVideo?) {
                }

                override fun onItemClick(videoInfo: ICloudVideo?) {
                    videoInfo ?: return
                    playVideo(videoInfo, 0)
                }

                override fun scrollBottom() {
                }
            })
            // Returning here keeps the log below for devices without cloud service only.
            return
        }
        LogUtils.d("设备未开通VIP")
    }

    /**
     * After write-storage permission is granted, downloads the adapter's playing video into the
     * gallery folder under the app root path and shows a progress popup first. The millisecond
     * timestamp keeps each click's names apart, as in "<deviceName>-<millis>.mp4".
     */
    private fun onDownloadBtnClick() {
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            mAdapter.getPlayingVideo().apply item@{
                val currentTimeMillis = System.currentTimeMillis()
                mDownloadVideoPopupWindow = (DownLoadPop(requireActivity()).createPopup() as DownLoadPop).apply {
                    setPermissTextVisible(false)
                    setTitleText(getString(com.hs.smart.a4xlib.R.string.downloading))
                    showAtLocation(requireActivity().window.decorView, Gravity.CENTER, 0, 0)
                }
                // m3u8 sources use a per-device, per-click folder as the first path. The gallery
                // folder and the .mp4 name are passed alongside, and the item's fileName is the
                // source.
                if (fileName.contains("m3u8")) {
                    // The merged mp4 is known from EVENT_DOWNLOAD_M3U8_SUCCESS, so the progress
                    // events of the segments find no target and do not complete the download.
                    mDownloadVideoFile = null
                    OwnRequestControl.getInstance().requestDownLoadM3u8File(
                        FileUtils.getAndroidRootPath()
                                + "//hsiot/gallary/" + mViewModel.mCurrentDeviceBean.iotId + "/" + currentTimeMillis + "/",
                        FileUtils.getAndroidRootPath() + "//hsiot/gallary/",
                        mViewModel.mCurrentDeviceBean.deviceName + "-" + currentTimeMillis + ".mp4",
                        this@item.fileName
                    )
                } else {
                    // Direct files go straight into the gallery folder. mDownloadVideoFile is set
                    // before the request, so the progress events can reach the "mp4" completion
                    // check.
                    val savePath: String =
                        FileUtils.getAndroidRootPath() + "//hsiot/gallary/" + mViewModel.mCurrentDeviceBean.deviceName + "-" + currentTimeMillis + ".mp4"
                    mDownloadVideoFile = File(savePath)
                    OwnRequestControl.getInstance().requestDownLoadFile(savePath, this@item.fileName)
                }
            }
        }
    }


    /**
     * Only resizes. The orientation itself changes through actionSwitchFullScreenMD.
     */
    fun fullScreen() {
        resizePlayView()
    }


    /**
     * Fits the render view to getVideoRatio using integer arithmetic, so sizes are truncated. In
     * portrait the width is the screen width and the height follows the ratio: 1080 × 9 / 16 =
     * 607.5, which becomes 607. Landscape compares the screen ratio with the video ratio to decide
     * which side fills the screen.
     */
    fun resizePlayView() {
        mViewBinding?.apply {
            renderView?.apply {
                val videoRatio = getVideoRatio()
                val videoWidth = videoRatio.x
                val videoHeight = videoRatio.y
                val layoutParams = this.layoutParams
                val screenWidth: Int = ScreenUtil.getScreenWidth()
                val screenHeight: Int = ScreenUtil.getScreenHeight()
                val screenOrientation = requireActivity().requestedOrientation
                if (screenOrientation == SCREEN_ORIENTATION_LANDSCAPE) {
                    // A screen wider than the video fills the height. For example, 2400×1080
                    // (2.22) against 16:9 (1.78) gives a height of 1080 and a width of 1080 × 16 /
                    // 9 = 1920.
                    if (screenWidth.toFloat() / screenHeight > videoWidth.toFloat() / videoHeight) {//根据高度 铺满
                        layoutParams.height = screenHeight
                        layoutParams.width = screenHeight * videoWidth / videoHeight
                    } else {//屏幕高宽比大于视频的高宽比
                        layoutParams.width = screenWidth
                        layoutParams.height = screenWidth * videoHeight / videoWidth
                    }
                    this.layoutParams = layoutParams
                    if (layoutParams is ConstraintLayout.LayoutParams) {
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID//横屏时底部对齐
                    }
                } else {
                    if (layoutParams is ConstraintLayout.LayoutParams) {
                        // -1 equals ConstraintLayout's UNSET. Removing the bottom constraint and
                        // pinning the top keeps the portrait view at the top of its parent.
                        layoutParams.bottomToBottom = -1//竖屏时底部不对齐
                        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                    layoutParams.width = screenWidth
                    layoutParams.height = screenWidth * videoHeight / videoWidth
                }
                LogUtils.d("重置播放器尺寸 -> ${layoutParams.width}:${layoutParams.height}")
            }
        }
    }

    /**
     * Keeps mViewModel.fullScreen in step with the requested orientation after the view has been
     * resized.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        resizePlayView()
        mViewModel.fullScreen = requireActivity().requestedOrientation == SCREEN_ORIENTATION_LANDSCAPE
    }


    /**
     * Toggles from the player's own mute state. audioEnable stores the inverse, and playVideo
     * applies it to every new source.
     */
    private fun enableOrDisableAudio() {
        val mute = !mPlayer.isMute
        mPlayer.mute(mute)
        mViewModel.audioEnable = !mute
    }

    /**
     * Stops the view model's progress job right away. The view changes are posted to the main
     * thread, and the progress goes back to 0 only after the text is hidden, so the observer does
     * not show the reset. Nothing happens while the binding is null.
     */
    fun dismissBuffering() {
        mViewBinding?.apply {
            mCloudViewModel.stopBuffingJob()
            MainHandler.getInstance().post {
                loadingText.text = ""
                loadingText.visibility = View.GONE
                mLoadingAnimation?.cancel()
                loadingView.clearAnimation()
                loadingView.visibility = View.GONE
                mCloudViewModel.mBufferingProgressMD.postValue(0)
            }
        }
    }

    /**
     * May be called from player callbacks, so the view work is posted to the main thread. progress
     * and resetProgress go to the view model's buffering job, which feeds mBufferingProgressMD.
     */
    fun showBuffering(progress: Int, resetProgress: Boolean = false) {
        LogUtils.d("showBuffering($progress,$resetProgress)")
        mViewBinding?.apply {
            MainHandler.getInstance().post {
                loadingText.visibility = View.VISIBLE
                loadingView.visibility = View.VISIBLE
                if (mLoadingAnimation == null)
                    // Built once: one turn around the view's centre every 1500 ms, repeating until
                    // cancelled. Later calls reuse it.
                    mLoadingAnimation =
                        RotateAnimation(
                            0f,
                            360f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f
                        )
                            .apply {
                                duration = 1500
                                repeatCount = Animation.INFINITE
                            }
                // Clearing first detaches any running instance before the same animation is
                // attached again and restarted.
                loadingView.clearAnimation()
                loadingView.animation = mLoadingAnimation
                mLoadingAnimation?.start()
                mCloudViewModel.startBuffingJob(progress, resetProgress)
            }
        }
    }

    /**
     * Must run before the first playVideo. It binds the texture view with fit scaling and installs
     * the state and completion listeners.
     */
    private fun initPlayer() {
        //1.设置对应的渲染视图
        mPlayer.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT)
        mViewBinding?.renderView?.apply {
            mPlayer.setTextureView(this)
        }

        //2.设置播放器监听
        mPlayer.setPlayerListener(object : ILVPlayerListener {
            override fun onError(lvPlayerError: LVPlayerError) {
                dismissBuffering()
                ToastUtils.showToast(
                    HSApplication.getInstance(),
                    "${getString(com.ai.addxbase.R.string.load_failed)} ErrorCode(${lvPlayerError.code})",
                    Toast.LENGTH_SHORT
                )
            }

            override fun onPlayerStateChange(playerState: LVPlayerState) {
                when (playerState) {
                    LVPlayerState.STATE_BUFFERING -> {
                        LogUtils.i("STATE_BUFFERING")
                        // Buffering restarts the loading progress from 90.
                        showBuffering(90)
                    }
                    LVPlayerState.STATE_IDLE -> {
                        LogUtils.i("STATE_IDLE")
                        dismissBuffering()
                    }
                    LVPlayerState.STATE_READY -> {
                        LogUtils.i("STATE_READY")
                        dismissBuffering()
                        mPlayer.setPlaybackSpeed(mCurrentSpeed)
                        // A pending offset, for example 120000, seeks two minutes into the http
                        // video once. apply returns that non-null value, so the ruler is not
                        // started on this READY. When no offset is pending, takeIf yields null and
                        // startRulerTimer runs.
                        mNextVideoSeekTime.takeIf { it > 0 }?.apply {
                            LogUtils.d("新视频 seek to $this")
                            mPlayer.seekTo(this)
                            mNextVideoSeekTime = 0
                        } ?: run { startRulerTimer() }
                    }

                    LVPlayerState.STATE_ENDED -> {//单个视频完成
                        LogUtils.i("STATE_ENDED")
                    }
                    else -> dismissBuffering()
                }
            }

            override fun onRenderedFirstFrame(timeMs: Int) {
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
            }

            override fun onSeiInfoUpdate(payloadType: ByteArray, payloadData: Int, timestamp: Long) {
            }

            override fun onVideoJitterBufferEmpty() {
            }
        })

        //3.播放完成回调
        mPlayer.setVodCompletionListener {
            // Advances only while the current position is within the list and the fragment is
            // showing. The next index comes from getNextPlayPosition, and that video is played
            // from 0.
            if (mAdapter.getCurrentPosition() < mAdapter.getVideoList().size && isShowing) {
                mViewBinding?.apply b@{
                    mAdapter.setCurrentPosition(mAdapter.getNextPlayPosition())//更新历史播放的视频位置
                    LogUtils.i("继续播放 - > ${mAdapter.getCurrentPosition()}")
                    mAdapter.getVideoList()[mAdapter.getCurrentPosition()].apply {//加载下一个视频
                        playVideo(this, 0)
                    }
                    //刷新播放的view item
                    mAdapter.apply {
                        //如果当前播放的item在可见区域直接刷新item 否则刷新适配器
                        if (checkView(this@b.recyclerView, getCurrentPosition())) {
                            // If the new item is visible, the row one above it is redrawn as not
                            // playing and the new row as playing. Otherwise the whole adapter is
                            // rebound.
                            refreshItemView(this@b.recyclerView, getCurrentPosition() - 1, false)
                            this@b.recyclerView.scrollToPosition(getCurrentPosition())
                            refreshItemView(this@b.recyclerView, getCurrentPosition(), true)
                        } else {
                            notifyDataSetChanged()
                            this@b.recyclerView.scrollToPosition(getCurrentPosition())
                        }
                    }
                }
            }
        }
    }

    /**
     * 开启进度条计时器(按照每秒)
     */
    private fun startRulerTimer() {
        // One loop for all videos. Each second it rereads mCurrentPlayingVideo and sets the ruler
        // to its begin time plus the player position, so begin time B with position 15000 shows B
        // + 15000. It ends only when cancelled or when the lifecycle scope ends.
        if (mPlayingProgressJob == null) {
            mPlayingProgressJob = lifecycleScope.launch(Dispatchers.Default) {
                var index = 0
                while (index < Int.MAX_VALUE) {
                    val startTime = mCurrentPlayingVideo?.beginTimeInMs ?: 0L
                    mViewBinding?.timeRuler?.setCurrentTime(mPlayer.currentPositionMs + startTime)
                    delay(1000)
                    index++
                }
            }
        }
    }

    /**
     * 播放视频
     */
    fun playVideo(video: ICloudVideo, seekTime: Long = 0) {
        // Buffering shows while the view model resolves the URL. mCurrentPlayingVideo changes only
        // after start, so the ruler moves to the new base time from that point on.
        LogUtils.d("开始播放 -> ${video.fileName}")
        showBuffering(90)
        // An empty URL aborts with a toast. An "http" URL is played directly and seeks to
        // seekTime on READY. Anything else is treated as a cloud record file name.
        mCloudViewModel.getRealVideoUrl(video) {
            if (TextUtils.isEmpty(it)) {
                dismissBuffering()
                ToastUtils.showToast(
                    HSApplication.getInstance(),
                    getString(com.hs.smart.a4xlib.R.string.data_err),
                    Toast.LENGTH_SHORT
                )
                return@getRealVideoUrl
            }
            // The previous source is stopped before the new one is set.
            mPlayer.stop()
            showBuffering(90)
            if (it.startsWith("http")) {
                showBuffering(60)
                mNextVideoSeekTime = seekTime
                mPlayer.setDataSource(it)
            } else {
                // For a record file name, seekTime goes to the player directly and
                // mNextVideoSeekTime is left unchanged.
                mPlayer.setDataSourceByCloudRecordFileName(mCloudViewModel.mDeviceBean.iotId, it, seekTime)
            }
            mPlayer.mute(mViewModel.audioEnable.not())
            mPlayer.start()
            mCurrentPlayingVideo = video
        }
    }

    /**
     * 切换播放倍速
     */
    private fun switchSpeed() {
    }

    /**
     * Uses the same yyyy.MM.dd pattern as the date picker, so both labels look alike.
     */
    private fun initTime() {
        mViewBinding?.apply {
            val simpleDateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
            val currentTime = simpleDateFormat.format(mCurrentTime)
            dateText.text = currentTime
        }
    }

    private fun initCloudViewModel() {
        mViewBinding?.apply {
            //视频列表
            with(mCloudViewModel.mVideoListMD) {
                // An empty list hides the list and the ruler and shows the empty view. Each
                // non-empty emission replaces the adapter list and restarts playback from its
                // first item.
                observe(this@BaseCloudFragment, Observer<List<ICloudVideo>> {
                    LogUtils.d("云视频列表：size->${it.size}")
                    if (it.isEmpty()) {
                        emptyView.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                        timeRuler.visibility = View.GONE
                    } else {
                        timeRuler.setData(it)
                        emptyView.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        timeRuler.visibility = View.VISIBLE
                        mAdapter.setVideoList(it)
                        playVideo(it[0], 0)
                    }
                })
            }

            //Loading进度
            with(mCloudViewModel.mBufferingProgressMD) {
                observe(this@BaseCloudFragment, Observer {
                    // Shows the progress as "NN%" only while the loading text is visible.
                    if (loadingText.visibility == View.VISIBLE)
                        loadingText.text = "$it%"
                })
            }
            //云服务信息
            with(mCloudViewModel.mLongSeCloudCommodityMD) {
                observe(this@BaseCloudFragment, Observer<LongSeCloudCommodityBean> {
                    mViewBinding?.cloudStatusTv?.visibility = View.VISIBLE
                    // An empty current commodity name is shown as the unsubscribed text in the
                    // main colour.
                    if (TextUtils.isEmpty(it.present_order.commodity_name)) {
                        LogUtils.d("云服务未开通")
                        mViewBinding?.cloudStatusTv?.apply {
                            text = context.getString(com.hs.smart.a4xlib.R.string.cloud_order_pay_typel)
                            setTextColor(resources.getColor(com.longse.theme.R.color.app_main_color))
                        }
                    } else {
                        // Times are in seconds. The last order's end time wins when it is
                        // non-zero. A stored 1800000000 becomes 1800000000000 ms.
                        val cloudEndTimeInSeconds =
                            if (it.last_order.end_time != 0) it.last_order.end_time else it.present_order.end_time
                        if (cloudEndTimeInSeconds == 0) {
                            LogUtils.d("云服务未开通")
                            mViewBinding?.cloudStatusTv?.apply {
                                text = context.getString(com.hs.smart.a4xlib.R.string.cloud_order_pay_typel)
                                setTextColor(resources.getColor(com.longse.theme.R.color.app_main_color))
                            }
                        } else {
                            var endTime = cloudEndTimeInSeconds * 1000L
                            //当前时间
                            val currentTime = System.currentTimeMillis()
                            // 相差的天数
                            val diffDays = TimeUtils.getSpaceDays(currentTime, endTime)
                            // A positive getSpaceDays result is shown as expired, with the day
                            // count between the two strings. Otherwise the end date is shown in
                            // yyyy.MM.dd followed by a suffix.
                            val title = if (diffDays > 0) { //已经过期
                                LogUtils.d("云服务已过期")
                                with(resources) { getString(com.hs.smart.a4xlib.R.string.playback_expired_clouda) + diffDays + getString(com.hs.smart.a4xlib.R.string.playback_expired_cloudb) }
                            } else {
                                (SimpleDateFormat(
                                    "yyyy.MM.dd",
                                    Locale.getDefault()
                                )
                                    .format(endTime) +
                                        resources.getString(com.hs.smart.a4xlib.R.string.playback_expired_cloud_time)).apply {
                                    LogUtils.d("云服务已开通至$this")
                                }

                            }
                            mViewBinding?.cloudStatusTv?.text = title
                            mViewBinding?.cloudStatusTv?.setTextColor(resources.getColor(com.longse.theme.R.color.color_4A4A4A))
                        }
                    }
                })
            }
        }

    }

    /**
     * Builds 00:00:00 to 23:59:59 of mCurrentTime's day in the default time zone. The millisecond
     * field is not reset, so a time of 14:05:07.250 gives bounds of 00:00:00.250 and 23:59:59.250.
     * The request asks for page 0 with up to 500 items.
     */
    private fun getVideoList() {
        //获取当天00:00:00到23:59:59的时间范围（毫秒值）
        val selectTime = Calendar.getInstance()
        selectTime.timeInMillis = mCurrentTime
        selectTime.set(Calendar.HOUR_OF_DAY, 0)
        selectTime.set(Calendar.MINUTE, 0)
        selectTime.set(Calendar.SECOND, 0)
        //获取时间段的毫秒值
        val startTime = selectTime.timeInMillis
        selectTime.set(Calendar.HOUR_OF_DAY, 23)
        selectTime.set(Calendar.MINUTE, 59)
        selectTime.set(Calendar.SECOND, 59)
        val endTime = selectTime.timeInMillis
        LogUtils.d("请求云视频列表：startTime:$startTime endTime:$endTime")
        showBuffering(30)
        mCloudViewModel.getVideoList(
            mCloudViewModel.mRecordType,
            startTime,
            endTime,
            0,
            500,
            mViewModel.mCurrentDeviceBean.iotId ?: ""
        )
    }

    /**
     * 截图
     */
    fun snapShot() {
        // The frame is captured on the IO dispatcher and the preview opens on Main within the same
        // lifecycle scope. The dialog receives the identity and device id so that it can save the
        // image.
        lifecycleScope.launch(Dispatchers.IO) {
            val bitmap = mPlayer.snapShot()
            LogUtils.d("截图成功")
            launch(Dispatchers.Main) {
                SnapshotPreviewDialog(requireContext()).apply {
                    show()
                    setDeviceTitle(this@BaseCloudFragment.getString(com.hs.smart.a4xlib.R.string.ipc_dialog_saved))
                    setImageBitmap(bitmap)
                    setIdentityId(mViewModel.identityIdMD.value)
                    setDeviceIotId(mViewModel.mCurrentDeviceBean.iotId)
                    setLive(true)
                }
            }
        }
    }

    /**
     * Unregister pairs with the register in initView. The player is stopped here and released in
     * onDestroy, and the ruler job is cancelled and cleared so a recreated view can restart it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        mPlayer.stop()
        mPlayingProgressJob?.cancel()
        mPlayingProgressJob = null
    }

    override fun onDestroy() {
        super.onDestroy()
        mPlayer.release()
    }


}
