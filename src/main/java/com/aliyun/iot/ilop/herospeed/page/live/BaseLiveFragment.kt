/*
 * Hosts live video playback for one device: it picks and builds the view model from the fragment's
 * device argument, has a subclass build the player and its render view, and feeds playback state
 * into the loading overlay. onResume runs the sleep check, an optional wake-up and startLive;
 * onStop ends recording and then the stream; onDestroyView releases the player. The view model's
 * mPlayerReleaseMD is posted false when a player is built and true when one is released, and
 * initView waits on it before building a new player. Buttons drive snapshots, recording, audio,
 * resolution, intercom, flip, alarm and PTZ, while preset positions come from abstract subclass
 * hooks and show in a four-column grid.
 */
package com.aliyun.iot.ilop.herospeed.page.live

import android.Manifest
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Point
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.component1
import androidx.core.graphics.component2
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMFragment
import com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel
import com.aliyun.iot.ilop.herospeed.control.LiveViewModelFactory
import com.aliyun.iot.ilop.herospeed.page.live.adapter.PresetPositionAdapter
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils
import com.fenlenia.lsapp.bitdogbro.R
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentBaseLiveBinding
import com.hs.smart.bean.HomeBean
import com.hs.smart.interfaces.IPresetPosition
import com.hs.smart.iotplayers.db.DeviceMediaDBTable
import com.hs.smart.iotplayers.enums.ActionTypeEnum
import com.hs.smart.iotplayers.enums.LongSePlayState
import com.hs.smart.iotplayers.player.LongSeLivePlayer
import com.hs.smart.iotplayers.player.interfaces.ILongSeLiveCallback
import com.hs.smart.iotplayers.player.interfaces.ILongSeLivePlayer
import com.hs.smart.iotplayers.player.interfaces.IRecordingCallback
import com.hs.smart.iotplayers.player.interfaces.ISnapShotCallback
import com.hs.smart.iotplayers.utils.ScreenUtil
import com.hs.smart.iotplayers.view.EditInputPop
import com.hs.smart.iotplayers.view.RockerView
import com.hs.smart.iotplayers.view.SnapshotPreviewDialog
import com.hs.smart.projectutils.file.FileUtils
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.projectutils.log.permission.MyPermissionUtils
import com.hs.smart.util.DeviceCaches
import com.hs.smart.util.GsonUtil
import java.io.File
import java.io.FileOutputStream

/**
 * Subclasses supply the player, the render view, the video aspect ratio and all preset, light,
 * tracking and settings actions; this base class owns the player's lifecycle and the shared
 * controls.
 */
abstract class BaseLiveFragment<VM : BaseAVViewModel,PLAYER:ILongSeLivePlayer> :
    BaseMVVMFragment<VM, FragmentBaseLiveBinding>() {

    /**
     * Non-null only between initPlayer and release; every user action below goes through a safe
     * call, so it does nothing while this is null.
     */
    protected var mPlayer: LongSeLivePlayer<PLAYER>? = null

    /**
     * Readable from outside but only replaced by this class or subclasses; set once the preset
     * list has loaded in initPtz.
     */
    var mPresetPositionAdapter: PresetPositionAdapter? = null
        protected set

    /**
     * Must return a player that has not yet been given its render view; initPlayer calls
     * init(renderView) on it right after.
     */
    abstract fun createPlayer(deviceBean: HomeBean.DeviceBean, renderView: View): LongSeLivePlayer<PLAYER>

    abstract fun createRenderView(): View

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_live
    }

    override fun createViewModel(owner: ViewModelStoreOwner): VM {
        // Throws if the fragment was created without a HomeBean.DeviceBean under this key, so
        // callers must always pass one.
        val deviceBean = arguments?.getSerializable("intent_device_bean") as HomeBean.DeviceBean

        // The concrete view model class is loaded by name, chosen by isA4xData, and handed to
        // LiveViewModelFactory together with the activity, so the result is built through the
        // activity rather than this fragment.
        val vmCls = if (deviceBean.isA4xData) {
            Class.forName("com.aliyun.iot.ilop.herospeed.control.AddXDeviceOptViewModel")
        } else {
            Class.forName("com.aliyun.iot.ilop.herospeed.control.AliDeviceOptViewModel")
        }
        val vm = LiveViewModelFactory.getViewModel(requireActivity(), deviceBean, vmCls) as BaseAVViewModel
        LogUtils.d("创建Live Fragment ViewModel $vm")
        // Unchecked cast: the class loaded above must match the VM type the subclass declares, or
        // a ClassCastException appears at first use.
        return vm as VM
    }

    fun initPlayer() {
        LogUtils.d("初始化播放器")

        // The render view is created first because the player needs it both as a constructor
        // argument and in init.
        val renderView = createRenderView()
        val player = createPlayer(mViewModel.mDeviceBean, renderView)
        player.init(renderView)
        player.setLongSeLiveCallback(object : ILongSeLiveCallback {
            override fun onIntercomStart() {
            }

            override fun onIntercomClose() {
            }

            // BUFFERING shows the loading overlay with 90; ON_READY hides it and does the
            // ready-time setup; every other state hides it as if stopped.
            override fun onPlayStateChange(playState: LongSePlayState) {
                when (playState) {
                    LongSePlayState.BUFFERING -> {
                        mPlayerView?.showLoading(90)
                    }
                    LongSePlayState.ON_READY -> {
                        mPlayerView?.dismissLoading(playState)
                        // Passes false to audioEnable, which hands it to mute and stores it as the
                        // view model's audioEnable.
                        audioEnable(false)
                        // Each time playback becomes ready, the current frame is saved as this
                        // device's preview picture.
                        snapshotCurrentFrameAsPreviewPicture()
                    }
                    else -> {
                        mPlayerView?.dismissLoading(LongSePlayState.ON_STOP)

                    }
                }
            }

            override fun onError(errorCode: Int) {
            }

        })


        // Places the render view inside the play container before the player is stored and sized.
        mViewBinding?.playViewContainer?.setRealRenderView(renderView)
        LogUtils.d("初始化播放器完毕 -> ${mViewModel.mDeviceBean.nickName}：${mViewModel.mDeviceBean.iotId}")
        mPlayer = player
        // Posting false marks a player as held; release posts true, which wakes any initView
        // observer waiting to build its own player.
        mViewModel.mPlayerReleaseMD.postValue(false)
        // Sizing and PTZ setup run last because both read mPlayer and the container that now holds
        // the render view.
        resizePlayView()
        initPtz()
    }

    override fun initView() {
        mViewBinding?.apply {
            viewModel = mViewModel

            snapShotBtn.setOnClickListener { snapShot() }
            landSnapShotBtn.setOnClickListener { snapShot() }

            recordBtn.setOnClickListener { onRecordBtnClick() }
            landRecordBtn.setOnClickListener { onRecordBtnClick() }
            voiceBtn.setOnClickListener {
                audioEnable()
            }
            landVoiceBtn.setOnClickListener {
                audioEnable()
            }

            revolutionBtn.setOnClickListener {
                switchRevolution()
            }

            talkImg.setOnClickListener { startCoon() }
            flipBtn.setOnClickListener { flip() }
            alarmBtn.setOnClickListener { alarm() }
            lightBtn.setOnClickListener { openOrCloseLight() }
            trackingBtn.setOnClickListener { openOrCloseMoveTrack() }

            // Tapping the video toggles the landscape control overlay.
            playViewContainer.setOnClickListener { showLandView() }

            // Only posts the requested orientation to the view model; the layout is resized later
            // in onConfigurationChanged.
            fullScreenBtn.setOnClickListener {
                LogUtils.d("切换横竖屏")
                if (requireActivity().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    mViewModel.actionSwitchFullScreenMD.postValue(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                } else {
                    mViewModel.actionSwitchFullScreenMD.postValue(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                }
            }

            // Each joystick direction sends a start action; centering and releasing both send the
            // INVALID action, so movement lasts only while the stick is held off-center.
            rockerView.setCallback(object : RockerView.ActionCallback {
                override fun centerClick() {
                }

                override fun forwardMove() {
                    LogUtils.d("摇杆向前")
                    ptzActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_UP_START_LSP)
                }

                override fun backMove() {
                    LogUtils.d("摇杆向后")
                    ptzActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_DOWN_START_LSP)

                }

                override fun leftMove() {
                    LogUtils.d("摇杆向左")
                    ptzActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_START_LSP)
                }

                override fun rightMove() {
                    LogUtils.d("摇杆向右")
                    ptzActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_RIGHT_START_LSP)
                }

                override fun centerMove() {
                    ptzActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_INVALID_LSP)
                }

                override fun actionUp() {
                    LogUtils.d("摇杆向上")
                    ptzActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_INVALID_LSP)
                }

            })
        }

        // Only an explicit false waits; a null value, meaning nothing was ever posted, builds the
        // player at once.
        if (mViewModel.mPlayerReleaseMD.value == false) {
            LogUtils.d("播放器被占用，等待播放器释放")
            // The mPlayer null check stops a second player from being built if the observer fires
            // again after one already exists.
            mViewModel.mPlayerReleaseMD.observe(this) {
                if (it && mPlayer == null) {
                    initPlayer()
                }
            }
        } else {
            initPlayer()
        }
    }

    fun showPtr(showPtr: Boolean) {

    }


    /**
     * Playback is attempted on every resume, after the device sleep check below.
     */
    override fun onResume() {
        super.onResume()
        checkDeviceSleepStatusAndStartLive()
    }

    override fun onStop() {
        super.onStop()
        // Recording is stopped before the stream so the recording is ended while the stream is
        // still live.
        stopRecord()
        mPlayer?.stopLive()
    }

    /**
     * The container is read from the current view binding on every access.
     */
    protected val mPlayerView get() = mViewBinding?.playViewContainer

    /**
     * Request code 112 identifies the RECORD_AUDIO permission request; playback starts in the
     * lambda.
     */
    internal fun startLive() {
        // 检查录音权限，如果有直接开启播放，否则申请
        MyPermissionUtils.checkAndRequestMorePermissions(
            requireActivity(),
            arrayOf(Manifest.permission.RECORD_AUDIO),
            112
        ) {
            LogUtils.d("startLive()")
            mPlayer?.let {
                // Skips starting when already playing or buffering, so repeated resumes do not
                // restart the stream; after a start the stored audioEnable value is applied again.
                if (it.isPlaying().not() && it.isBuffering().not()) {
                    it.startLive()
                    audioEnable(mViewModel.audioEnable)
                } else {
                    LogUtils.d("播放器正在播放或者缓冲中")
                }
            }
        }
    }

    abstract fun deletePresetPosition(positionIndex: Int)

    abstract fun addPresetPosition(positionIndex: Int, positionName: String)

    /**
     * The back button's visibility is the toggle state: all five landscape controls are shown
     * together when it is GONE and hidden together otherwise.
     */
    private fun showLandView() {
        mViewBinding?.apply {
            if (landBackBtn.visibility == View.GONE) {
                landTalkChronometer.visibility = View.VISIBLE
                landVoiceBtn.visibility = View.VISIBLE
                landOptContainer.visibility = View.VISIBLE
                landBackBtn.visibility = View.VISIBLE
                landTalkImg.visibility = View.VISIBLE
            } else {
                landTalkChronometer.visibility = View.GONE
                landVoiceBtn.visibility = View.GONE
                landOptContainer.visibility = View.GONE
                landBackBtn.visibility = View.GONE
                landTalkImg.visibility = View.GONE
            }
        }
    }

    /**
     * Open so subclasses can replace the sleep and wake flow; a failed wake-up only logs, so no
     * playback starts in that case.
     */
    open fun checkDeviceSleepStatusAndStartLive() {
        LogUtils.d("检查设备休眠状态")
        // check is device sleep status
        mViewModel.checkDeviceSleepStatus(mViewModel.mCurrentDeviceBean.iotId) {
            if (it) {
                // device is sleep
                LogUtils.d("设备休眠中，尝试唤醒...")
                // device is sleep, wake up device
                mViewModel.wakeUpDevice(mViewModel.mCurrentDeviceBean.iotId) { wakeUpSuccess ->
                    if (wakeUpSuccess) {
                        // wake up success, start live
                        LogUtils.d("设备唤醒成功，启动播放...")

                        startLive()
                    } else {
                        LogUtils.d("设备唤醒失败...")

                    }
                }
            } else {
                // device is not sleep, start live
                LogUtils.d("设备未休眠，启动播放...")
                startLive()
            }
        }
    }

    /**
     * 翻转
     */
    fun flip() {
        // Toggles between the two flip types: a flipStatus of 1 sends 2, any other value, such as
        // 0 or 2, sends 1.
        val flipType = if (mViewModel.flipStatus == 1) 2 else 1
        mViewModel.flip(flipType)
    }

    /**
     * 警报
     */
    fun alarm() {
        // The progress dialog stays up until the alarm callback; alarmStatus is then 1 on success
        // and 0 on failure.
        showProgressDialog()
        mViewModel.startDeviceAlarm(1) {
            dismissProgressDialog()
            mViewModel.alarmStatus = if (it) 1 else 0
        }
    }

    /**
     * 开关灯
     */
    abstract fun openOrCloseLight()

    /**
     * 开关移动追踪
     */
    abstract fun openOrCloseMoveTrack()

    /**
     * ptz控制
     */
    fun ptzActionControl(action: ActionTypeEnum) {
        // isA4xData devices get PTZ commands through the player; others get them through the view
        // model.
        if (mViewModel.mCurrentDeviceBean.isA4xData) {
            mPlayer?.ptzActionControl(action)
        } else {
            mViewModel.ptzActionControl(action)
        }
    }

    /**
     * Loads the preset list asynchronously and only then builds the adapter, so
     * mPresetPositionAdapter stays null until the callback runs.
     */
    private fun initPtz() {
        getPresetPositionList {
            LogUtils.d("初始化预置位: ${GsonUtil.objToJson(it)}")
            with(PresetPositionAdapter(it)) {
                this.setOnItemClick { position: Int, presetPosition: IPresetPosition? ->
                    mPlayer?.apply {
                        // Presets can be used or created only while video plays, because creating
                        // one needs a snapshot of the live frame.
                        if (this.isPlaying().not()) {
                            ToastUtils.showToast(requireActivity(), getString(com.hs.smart.a4xlib.R.string.device_not_ready), Toast.LENGTH_SHORT)
                            return@setOnItemClick
                        }
                        // A slot whose preset exists moves the camera there; an empty slot opens
                        // the naming popup and then calls addPresetPosition with the chosen name.
                        if (presetPosition?.exist() == true) {
                            moveToPresetPosition(position, presetPosition)
                        } else {
                            showSetPositionPopupWindow(position) { _, name ->
                                addPresetPosition(position, name)
                            }
                        }
                    }
                }

                // Long press on an empty slot is ignored; on a filled slot it asks for
                // confirmation before deleting.
                this.setOnItemLongClick { position, presetPosition ->
                    if (presetPosition?.exist() != true) {
                        return@setOnItemLongClick
                    }

                    showDialog(
                        "",
                        getString(R.string.preset_delete),
                        getString(com.base.resmodule.R.string.cancel),
                        getString(com.ai.addxvideo.R.string.confirm)
                    ) { dialog, which ->
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Only the positive button deletes; the dialog is dismissed for any
                            // button.
                            showProgressDialog()
                            deletePresetPosition(position)
                        }
                        dialog.dismiss()
                    }
                }

                mPresetPositionAdapter = this
                mViewBinding?.presetPositionRecyclerView?.apply {
                    // Four columns with every item taking one span, so the presets fill rows of
                    // four.
                    layoutManager = GridLayoutManager(requireContext(), 4).apply {
                        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                return 1
                            }
                        }
                    }
                    adapter = mPresetPositionAdapter
                }

            }

        }
    }

    internal fun showSetPositionPopupWindow(position: Int, block: (index: Int, name: String) -> Unit) {
        // Quietly returns without a player; with one that is not playing it shows a toast instead
        // of the popup.
        val player = mPlayer ?: return
        if (!player.isPlaying()) {
            ToastUtils.showToast(requireActivity(), requireActivity().getString(com.hs.smart.a4xlib.R.string.device_not_ready), Toast.LENGTH_SHORT)
            return
        }

        // The popup opens only inside the snapshot callback, so the current frame can be shown as
        // the preset's image.
        player.snapShot(object : ISnapShotCallback {
            override fun onSuccess(bitmap: Bitmap) {
                (EditInputPop(requireActivity()).createPopup() as EditInputPop).apply {
                    setDefaultName(requireActivity(), position)
                    setCurrentImage(requireActivity(), bitmap)
                    // The popup is dismissed before the name is checked, so an empty name shows a
                    // toast and block is not invoked.
                    setBtnClickLinstener {
                        dismiss()
                        if (TextUtils.isEmpty(currentName)) {
                            ToastUtils.showToast(
                                requireActivity(),
                                getString(R.string.preset_name_empty),
                                1
                            )
                        } else {
                            block.invoke(position, currentName)
                        }
                    }
                    // The popup is centered over this fragment's root view.
                    showAtLocation(this@BaseLiveFragment.rootView, Gravity.CENTER, 0, 0)
                }
            }
        })
    }


    abstract fun gotoDeviceSettingPage()

    abstract fun moveToPresetPosition(positionIndex: Int, presetPosition: IPresetPosition)

    abstract fun getVideoRatio(): Point


    private fun onRecordBtnClick() {
        if (mPlayer == null || mPlayerView == null) {
            return
        }

        // The player's mRecording flag decides the toggle; starting also needs
        // WRITE_EXTERNAL_STORAGE first.
        if (mPlayer!!.mRecording) {
            stopRecord()
        } else {
            checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                startRecord()
            }
        }
    }

    abstract fun getPresetPositionList(callback: (Array<IPresetPosition?>) -> Unit)

    /**
     * Fits the play container to the subclass's video ratio: in landscape the side that would
     * overflow the screen is limited, in portrait the full screen width is used.
     */
    fun resizePlayView() {
        val deviceBean = mViewModel.mDeviceBean
        val (width, height) = getVideoRatio()
        mViewBinding?.playViewContainer?.also {
            val lp = it.layoutParams
            val sw = ScreenUtil.getScreenWidth()
            val sh = ScreenUtil.getScreenHeight()

            if (requireActivity().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // 当手机为横屏时
                if (sw / (sh * 1f) > width.toFloat() / height) {
                    lp.height = sh
                    lp.width = sh * width / height
                } else {
                    lp.width = sw
                    // The width-limited branch is used when the screen is narrower than the video
                    // ratio, so the full width is used and the height follows.
                    lp.height = sw * height / width
                }

                it.layoutParams = lp
                // Bottom is anchored to the parent in landscape; portrait below unsets it and
                // anchors the top instead.
                if (lp is ConstraintLayout.LayoutParams) {
                    lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }

                mViewBinding?.playViewContainer?.enableFullScreenMode(width, height)
            } else {
                // 当手机为竖屏时
                if (lp is ConstraintLayout.LayoutParams) {
                    lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                }
                lp.width = sw
                // Example portrait: width 1080 with ratio 16:9 gives 1080*9/16 = 607 after integer
                // division.
                lp.height = sw * height / width

                mViewBinding?.playViewContainer?.disableFullScreenMode(width, height)

            }

            LogUtils.d("重置播放器尺寸 -> ${lp.width}:${lp.height}")

        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        resizePlayView()
        // fullScreen is derived from the requested orientation, not from the new configuration's
        // value.
        mViewModel.fullScreen = requireActivity().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    fun fullScreen() {
        resizePlayView()
    }

    /**
     * Runs on the view model's background launcher and overwrites the same file each time, so each
     * device keeps only its latest preview image.
     */
    fun snapshotCurrentFrameAsPreviewPicture() {
        mViewModel.launchBackground {
            val deviceBean = mViewModel.mDeviceBean
            mPlayer?.snapShot(object : ISnapShotCallback {
                override fun onSuccess(bitmap: Bitmap) {
                    // Creates the folder when missing so the FileOutputStream below can open its
                    // file.
                    val dir = File(FileUtils.getAndroidRootPath(), "/hsiot/deviceImg/")
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    // Written as JPEG at quality 50 under the device's iotId; use closes the
                    // stream even if compress throws.
                    FileOutputStream("${FileUtils.getAndroidRootPath()}/hsiot/deviceImg/${deviceBean.iotId}.jpg").use {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, it)
                    }
                    // The bitmap is recycled right after writing, so it must not be kept or reused
                    // elsewhere.
                    bitmap.recycle()
                }

            })
        }
    }


    /**
     * Shows the captured frame in a dialog, passing the identity id, the device iotId and the live
     * flag along with it.
     */
    fun snapShot() {
        mPlayer?.snapShot(object : ISnapShotCallback {
            override fun onSuccess(bitmap: Bitmap) {
                LogUtils.d("截图成功")
                SnapshotPreviewDialog(requireContext()).apply {
                    show()
                    setDeviceTitle(getString(com.hs.smart.a4xlib.R.string.ipc_dialog_saved))
                    setImageBitmap(bitmap)
                    setIdentityId(mViewModel.identityIdMD.value)
                    setDeviceIotId(mViewModel.mDeviceBean.iotId)
                    setLive(true)
                }
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        release()
    }

    fun release() {
        LogUtils.d("释放播放器")
        // The apply block runs only when a player exists, so true is posted only after a real
        // release and never for a repeated call.
        mPlayer?.apply {
            release()
            mPlayer = null
            mViewModel.mPlayerReleaseMD.postValue(true)
        }
    }

    private fun startCoon() {
        mPlayer?.apply {
            // mTalking decides the toggle; the view model's talking flag mirrors it after each
            // start or stop.
            if (this.mTalking) {
                // 对讲开着的，点击后关闭
                this.stopIntercom()
                mViewModel.talking = false

                // The chronometer is chosen by the orientation at the moment of the tap, portrait
                // or landscape.
                if (requireActivity().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    // 竖屏
                    mViewBinding?.talkChronometer?.apply {
                        stop()
                        visibility = View.GONE
                    }
                } else {
                    mViewBinding?.landTalkChronometer?.apply {
                        stop()
                        visibility = View.GONE
                    }
                }
            } else {
                // 对讲关着的，点击后开启
                this.startIntercom()
                mViewModel.talking = true
                if (requireActivity().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mViewBinding?.talkChronometer?.apply {
                        visibility = View.VISIBLE
                        // Resetting base to the current elapsed time makes the visible talk timer
                        // start counting from zero.
                        base = SystemClock.elapsedRealtime()
                        start()
                    }
                } else {
                    mViewBinding?.landTalkChronometer?.apply {
                        visibility = View.VISIBLE
                        base = SystemClock.elapsedRealtime()
                        start()
                    }
                }
            }
        }
    }

    fun startRecord() {
        mPlayer?.apply {
            // Starts only while playing and not already recording, so a second tap during a
            // recording does nothing here.
            if (this.isPlaying() && this.isRecording().not()) {
                // The file name is the nickName, or deviceName when nickName is null, plus a dash
                // and the current millis, for example "Door-<millis>".
                val videoName = (mViewModel.mDeviceBean.nickName ?: mViewModel.mDeviceBean.deviceName) + "-" + System.currentTimeMillis()
                val videoFile = FileUtils.getMp4File("/hsiot/gallary/", videoName)
                this.startRecording(videoFile.absolutePath, object : IRecordingCallback {
                    override fun onSuccess(recordingFilePath: String) {
                        LogUtils.d("开始录制 -> ${videoFile.absolutePath}")
                        mPlayerView?.startRecordingCountDown()
                        // recordingStatus becomes true only when the player reports success; an
                        // error sets it false and shows a failure toast.
                        mViewModel.recordingStatus = true
                    }

                    override fun onError() {
                        mViewModel.recordingStatus = false
                        LogUtils.d("开始录制失败 -> $videoName")
                        showMsgToast(R.string.ipc_main_record_fail)
                    }

                })
            }
        }
    }

    fun stopRecord() {
        mPlayer?.apply {
            if (this.mRecording) {
                LogUtils.d("结束录制 ")
                // recordingStatus is cleared before the stop callback, so it reads false even when
                // stopping fails.
                mViewModel.recordingStatus = false
                stopRecording(object : IRecordingCallback {
                    override fun onSuccess(recordingFilePath: String) {
                        LogUtils.d("结束录制成功 -> $recordingFilePath")
                        mPlayerView?.stopRecordingCountDown()
                        showMsgToast(getString(R.string.ipc_main_record_success))

                        recordingFilePath.let {
                            if (it.isNotEmpty()) {
                                val file = File(it)
                                // A media record is stored only for a non-empty path to a file
                                // that exists and has a length above zero.
                                if (file.exists() && file.length() > 0) {
                                    val iotId = mViewModel.mCurrentDeviceBean.iotId
                                    // For an NVR channel the media row is filed under the parent
                                    // device's iotId, otherwise under the device's own iotId.
                                    val deviceIotId = if (mViewModel.mCurrentDeviceBean.isNVRChannel()) {
                                        val device = DeviceCaches.getInstance().getParentDevice(mViewModel.mCurrentDeviceBean)
                                        device.iotId
                                    } else {
                                        iotId
                                    }
                                    DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.livePlayRecordVideoFile(mViewModel.identityIdMD.value, deviceIotId, file))
                                }
                            }
                        }

                    }

                    override fun onError() {
                        LogUtils.d("结束录制异常")
                        mPlayerView?.stopRecordingCountDown()
                    }

                })
            }
        }
    }

    /**
     * With no argument, the player's current isMute() result is passed to mute and stored; with an
     * argument that value is used for both.
     */
    private fun audioEnable(enable: Boolean? = null) {
        mPlayer?.apply {
            val isEnable = enable ?: isMute()
            mute(isEnable)
            mViewModel.audioEnable = isEnable
        }
    }

    private fun switchRevolution() {
        // Switches between the two ratios: HD goes to SD, and any other current value, including
        // SD, goes to HD.
        val newType = if (mViewModel.revolution == mViewModel.mHDRatio) {
            mViewModel.mSDRatio
        } else {
            mViewModel.mHDRatio
        }

        val originType = mViewModel.revolution
        // The new value is stored before the player answers; on success it becomes the ratio the
        // player reports.
        mViewModel.revolution = newType
        mPlayer?.setResolution(mViewModel.mCurrentDeviceBean.iotId, newType) { success, ratio ->
            if (success) {
                mViewModel.revolution = ratio
            } else {
                // On failure the value read before the switch is restored.
                mViewModel.revolution = originType
            }
        }
    }

}
