/*
 * Shows the AP bind flow page where the user confirms hearing the device prompt. The voice icon
 * toggles a looping sample sound, which is stopped in onStop and released on a background thread
 * in onDestroy. Next goes on only when the location service is on, both location permissions are
 * granted and Bluetooth is open. It still asks for confirmation when the checkbox is unticked.
 * Next, "have problem" and the confirm dialog pass this page's own intent forward.
 */
package com.ai.addxbind.devicebind.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.addx.common.permission.PermissionHelper
import com.addx.common.utils.CommonUtil
import com.addx.common.utils.ViewModelHelper
import com.ai.addxbase.bluetooth.BindPermissionHelper
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.base.GlobalBindViewModel
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.checkbox.MaterialCheckBox

/**
 * AP 绑定流程中确认听到设备提示音的页面
 */
class BindCameraAPDingDongActivity : BaseToolBarActivity() {

    private var mediaPlayer: MediaPlayer? = null
    private var mHandler = Handler(Looper.getMainLooper())
    private var showChatInfo = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showChatInfo = BindJumpUtils.setChatInfoIfNeed(myToolBar, "ding_dong_ap")
        GlobalBindViewModel.getInstance().initBindCheckIfNeed(
            javaClass.name
        )

        // Starts the bind code query as soon as the page is created.
        ViewModelHelper.get(DeviceViewModel::class.java, this).queryBindCode(this)

        initSceneNormal()
    }

    override fun getLayoutId(): Int = R.layout.activity_add_device_ap_dingdong

    fun initMediaPlayer() {
        // Built lazily on the first icon tap. Looping keeps the sound playing until
        // updateDingVoice stops it.
        mediaPlayer = CommonUtil.buildMediaPlayer(this, R.raw.scan_qrcode_ding)
        mediaPlayer?.isLooping = true
    }

    override fun onStop() {
        super.onStop()
        // stop = true stops any playback and resets the icon. If no player exists yet, nothing is
        // created.
        updateDingVoice(true)
    }

    private fun initSceneNormal() {
        findViewById<MaterialCheckBox>(R.id.heard_voice).setOnCheckedChangeListener { _, isChecked ->
            findViewById<TextView>(R.id.tv_next).isSelected = isChecked
        }

        findViewById<TextView>(R.id.heard_scan_qr).setOnClickListener {
            findViewById<MaterialCheckBox>(R.id.heard_voice).isChecked =
                !findViewById<MaterialCheckBox>(R.id.heard_voice).isChecked
        }

        findViewById<ImageView>(R.id.voice_icon).setOnClickListener {
            updateDingVoice()
        }

        findViewById<TextView>(R.id.have_problem).setOnClickListener {
            BindCameraNextActivity.start(this, intent)
        }

        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            // Returns without navigating. isPermissionOk has already shown a toast for the first
            // check that failed.
            if (!isPermissionOk()) {
                return@setOnClickListener
            }

            if (findViewById<MaterialCheckBox>(R.id.heard_voice).isChecked) {
                BindCameraAPSearchingActivity.start(
                    this@BindCameraAPDingDongActivity,
                    intent
                )
            } else {
                CommonCornerDialog(this).setMessage(
                    R.string.bind_device_guide_confirm
                ).setRightClickListener {
                    BindCameraAPSearchingActivity.start(this, intent)
                }.show()
            }
        }

        //加载GIF图片
        val controller = Fresco.newDraweeControllerBuilder().setUri(
            Uri.Builder().scheme(
                UriUtil.LOCAL_RESOURCE_SCHEME
            ).path("" + R.mipmap.scan_code).build()
        ).setAutoPlayAnimations(true).build()
        // The URI uses the local resource scheme with the resource id as its path, and the
        // animation plays automatically once loaded.
        findViewById<SimpleDraweeView>(R.id.camera_voice).controller = controller
    }

    private val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    fun getPermissions(): Array<String> {
        return permissions
    }

    /**
     * Checks run in order: location service, then both fine and coarse location permission, then
     * phone Bluetooth. Only the first failure shows a toast, and true comes back only when all
     * three pass.
     */
    private fun isPermissionOk(): Boolean {
        if (!AppUtils.isLocationEnabled(this)) {
            ToastUtils.showShort(R.string.please_open_location_service)
        } else if (!PermissionHelper.isPermissionsAllGranted(activity, permissions)) {
            // 未授权
            ToastUtils.showShort(R.string.location_permission)
        } else if (!BindPermissionHelper.isPhoneBluetoothOpen()) {
            ToastUtils.showShort(R.string.allow_bluetooth_permission_button)
        } else {
            return true
        }
        return false
    }

    /**
     * Toggles playback: a playing player, or any call with stop = true, stops the player and
     * resets the icon animation to frame 0. Otherwise the player is prepared and started, and the
     * animation runs from frame 1.
     */
    fun updateDingVoice(stop: Boolean = false) {

        if (mediaPlayer == null && !stop) {
            //点击重新开始
            initMediaPlayer()
        }

        mediaPlayer?.apply {
            if (this.isPlaying || stop) {
                this.stop()
                (findViewById<ImageView>(R.id.voice_icon).drawable as AnimationDrawable?)?.apply {
                    stop()
                    selectDrawable(0)
                }
            } else {
                try {
                    // MediaPlayer needs prepare() after stop() before it can start again. Any
                    // exception from prepare is ignored, and start is called anyway.
                    this.prepare()
                } catch (e: java.lang.Exception) {
                }
                this.start()
                (findViewById<ImageView>(R.id.voice_icon).drawable as AnimationDrawable?)?.apply {
                    selectDrawable(1)
                    start()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release runs off the main thread, and the field is cleared after release.
        AsyncTask.execute {
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    companion object {
        fun start(context: Context, intent: Intent) {
            // Reuses the caller's intent and only retargets its class, so all extras carry over to
            // this page.
            intent.setClass(context, BindCameraAPDingDongActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Returns an empty toolbar title.
     */
    override fun getToolBarTitle(): String {
        return ""
    }
}
