/*
 * Shows a doorbell live view over the lock screen, driven by flags and a serial number read from
 * the launching intent. Each resume asks the server for that one device until the video view is
 * set up, then binds the view to the returned device and may start playback at once. A proximity
 * sensor turns the screen off and on during playback in handset voice mode, and RxBus events can
 * close the page or refresh its thumbnail. The first onStop stops playback and the ring, drops
 * subscriptions and finishes, so leaving the screen always closes it; onDestroy releases the
 * sensor and render view.
 */
package com.ai.addxvideo.doorbell

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle

import com.addx.common.permission.PermissionHelper
import com.addx.common.rxjava.BaseSubscriber
import com.addx.common.utils.BitmapUtils
import com.addx.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.response.GetSingleDeviceResponse
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.WakeLockManager
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.util.ToastUtils
import com.ai.addxnet.ApiClient
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.DoorbellPushLiveAddxVideoView
import com.ai.addxvideo.addxvideoplay.SimpleAddxViewCallBack
import com.ai.addxvideo.addxvideoplay.addxplayer.doorbell.DoorbellHelper
import com.blankj.rxbus.RxBus

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class ShowDoorbellPushLiveActivity : BaseActivity(), SensorEventListener {

    val TAG = "ShowDoorbellPushLiveActivity"
    private var mDoorbellPushLiveAddxVideoView: DoorbellPushLiveAddxVideoView? = null
    /**
     * Read from the intent in onCreate; when true, initPlayer starts playback right after binding
     * the view.
     */
    private var mDirectOpen = false
    /**
     * When true, every onResume finishes the activity before any device request is made.
     */
    private var mRejectAccept = false
    /**
     * When true, onCreate posts the stop-voice event before doing anything else.
     */
    private var mImediatelyCloseRing = false
    private var mSn: String? = null
    /**
     * Set at the end of the first onStop so the teardown there runs only once.
     */
    @Volatile
    private var mIsStop = false
    /**
     * Holds the device request so onStop can cancel it and its callbacks never reach a finished
     * activity.
     */
    private val mSubscription = CompositeSubscription()
    /**
     * Records the view's handset-mode value each time the proximity sensor reports a near reading.
     */
    private var mVoiceSwitch: Boolean? = false
    /**
     * Built at most once; the null check in initPlayer keeps the blurred background from being
     * rebuilt.
     */
    private var mBackgroundBitmapDrawable: BitmapDrawable? = null

    override fun getLayoutId() = R.layout.activity_show_doorbell_push_live

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so the flags and serial number are set before any
        // setup done there.
        mDirectOpen = intent.getBooleanExtra("EXTRA_DOORBELL_DIRECT_OPEN", false)
        mRejectAccept = intent.getBooleanExtra("EXTRA_DOORBELL_REJECT_ACCEPT", false)
        mImediatelyCloseRing = intent.getBooleanExtra("EXTRA_DOORBELL_IMEDIATELY_CLOSE_RING", false)

        if (mImediatelyCloseRing) {
            RxBus.getDefault().post("", "EVENT_STOP_DOORBELL_VOICE")
        }

        mSn = intent.getStringExtra("DEVICE_SERIAL_NO")
        // The notification for this serial number is cleared as soon as the page opens; mSn is
        // null if the extra is absent.
        DoorbellHelper.INSTANCE.removeNotification(mSn)
        super.onCreate(savedInstanceState)
        // On API 28 and up the activity method is used, below it the window flag; either way the
        // page can appear over the lock screen.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            // For new APIs
            setShowWhenLocked(true)
        } else {
            // For old APIs
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        }

        //检测存储权限
        if (!PermissionHelper.isPermissionsStorgeGranted(this)) {
            // A missing storage permission only logs and shows a toast; the page still continues.
            LogUtils.w(TAG, "isPermissionsStorgeGranted is not")
            ToastUtils.showShort(
                    GlobalSwap.resConfig(R.string.if_storage_not_access).configAppNameDevice())
        }
    }

    override fun addListeners() {
        super.addListeners()
        // The sensor listener registered here is removed in onDestroy.
        registerProximitySensorListener()
        RxBus.getDefault().subscribe(this, "EVENT_TIMEOUT_TO_CLOSE_DOORBELL_PAGE", object : RxBus.Callback<String>() {
            override fun onEvent(o: String) {
                // Both RxBus callbacks act only while resumed, so events arriving while the page
                // is paused are ignored.
                if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    LogUtils.d(TAG, "finish----EVENT_TIMEOUT_TO_CLOSE_DOORBELL_PAGE")
                    finish()
                }
            }
        })
        RxBus.getDefault().subscribe(this, "EVENT_DOORBELL_THUMB_IMG", object : RxBus.Callback<String>() {
            override fun onEvent(url: String) {
                if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    LogUtils.d(TAG, "to refresh EVENT_DOORBELL_THUMB_IMG")
                    mDoorbellPushLiveAddxVideoView?.refreshThumbImg()
                }
            }
        })
    }

    /**
     * Stays null if the device has no proximity sensor.
     */
    private var mSensor: Sensor? = null

    override fun onResume() {
        super.onResume()
        // The reject flag is checked on every resume, before getDevice can start a request.
        if (mRejectAccept) {
            finish()
            return
        }
        // Runs on each resume but does nothing once the video view exists, so returning to the
        // page does not fetch again.
        getDevice()
    }

    private fun registerProximitySensorListener() {
        (activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager).run {
            mSensor = getDefaultSensor(Sensor.TYPE_PROXIMITY)
            registerListener(this@ShowDoorbellPushLiveActivity, mSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (mDoorbellPushLiveAddxVideoView?.isPlaying == true) {
            // values[0] is the measured distance; a reading at the sensor's maximum range means
            // nothing is close, e.g. with a range of 5, a reading of 5 turns the screen back on
            // and 0 turns it off, both only in handset mode.
            if (event.values[0] >= mSensor!!.maximumRange) {
                mDoorbellPushLiveAddxVideoView?.mIsVoiceIsHandlesetMode?.let {
                    if (it) {
                        WakeLockManager.getInstance().stopTurnOffScreen()
                    }
                }
            } else {
                mVoiceSwitch = mDoorbellPushLiveAddxVideoView?.mIsVoiceIsHandlesetMode
                mDoorbellPushLiveAddxVideoView?.mIsVoiceIsHandlesetMode?.let {
                    if (it) {
                        WakeLockManager.getInstance().turnOffScreen()
                    }
                }

            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    private fun getDevice() {
        if (mDoorbellPushLiveAddxVideoView == null) {
            //默认进度框，用于请求网络加载数据
            mBaseMainHandler.post { showLoadingDialog() }
            val subscription = ApiClient.getInstance()
                    .getSingleDevice(SerialNoEntry(mSn))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseSubscriber<GetSingleDeviceResponse>() {
                        override fun doOnNext(getSingleDeviceResponse: GetSingleDeviceResponse) {
                            dismissLoadingDialog()
                            LogUtils.d(TAG, "getSingleDevice-----doOnNext")
                            // The player is set up only when result is zero or more and data is
                            // present; any other reply just shows a toast.
                            if (getSingleDeviceResponse.result >= 0 && getSingleDeviceResponse.data != null) {
                                findViewById<TextView>(R.id.head_title).text = getSingleDeviceResponse.data!!.deviceName
                                initPlayer(getSingleDeviceResponse.data!!)
                            } else {
                                LogUtils.d(TAG, "getSingleDevice-----doOnNext  get doorbell fail")
                                ToastUtils.showShort("doOnNext  get doorbell fail")
                            }
                        }

                        override fun doOnError(e: Throwable) {
                            dismissLoadingDialog()
                            LogUtils.d(TAG, "getSingleDevice-----doOnError  get doorbell fail")
                            ToastUtils.showShort("doOnError  get doorbell fail")
                        }
                    })
            // Kept so onStop can clear it if the page closes before the reply.
            mSubscription.add(subscription)
        }
    }

    private fun initPlayer(deviceBean: DeviceBean) {
        // Guards against binding the view twice if a second reply ever arrives.
        if (mDoorbellPushLiveAddxVideoView == null) {
            mDoorbellPushLiveAddxVideoView = findViewById(R.id.doorbell_videoview)
            // The direct-open flag is passed to the view before init is called.
            mDoorbellPushLiveAddxVideoView?.mIsOpen = mDirectOpen
            mDoorbellPushLiveAddxVideoView?.init(this, deviceBean, object : SimpleAddxViewCallBack() {
                override fun onStartPlay() {
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    }
                }

            })
            val bmp = mDoorbellPushLiveAddxVideoView?.thumbImg
            if (mBackgroundBitmapDrawable == null && bmp != null) {
                // A blurred crop of the thumbnail becomes the page background, only when a
                // thumbnail exists and no background was built yet.
                mBackgroundBitmapDrawable = BitmapDrawable(BitmapUtils.rsCropAndBlur(getContext(), bmp, 88, 1, 4f / 3f))
                findViewById<ConstraintLayout>(R.id.cl_doorbell_container).setBackground(mBackgroundBitmapDrawable)
            }
            // When the view stops playing, the page closes, but only while resumed.
            mDoorbellPushLiveAddxVideoView?.mListener = object : DoorbellPushLiveAddxVideoView.Listener {
                override fun stopPlay() {
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        LogUtils.d(TAG, "finish----stopPlay")
                        finish()
                    }
                }

            }
            // Without direct open, playback is not started here.
            if (mDirectOpen) {
                mDoorbellPushLiveAddxVideoView?.startPlay()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // The first stop halts preparing or running playback, stops the ring, unregisters all
        // RxBus callbacks, cancels requests and finishes; later stops skip all of this.
        if (!mIsStop) {
            LogUtils.d(TAG, "onPause----")
            mDoorbellPushLiveAddxVideoView?.run {
                if (isPrepareing || isPlaying) {
                    stopPlay()
                }
            }
            RxBus.getDefault().post("", "EVENT_STOP_DOORBELL_VOICE")
            RxBus.getDefault().unregister(this)
            mSubscription.clear()
            finish()
        }
        // Set after the check so only the first onStop does the teardown.
        mIsStop = true
    }

    override fun onDestroy() {
        super.onDestroy()
        (getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(this)
        // The render view is released last, after playback was already stopped in onStop.
        mDoorbellPushLiveAddxVideoView?.releaseRenderView()
    }
}
