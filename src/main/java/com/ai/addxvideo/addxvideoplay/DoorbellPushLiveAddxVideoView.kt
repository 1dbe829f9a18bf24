package com.ai.addxvideo.addxvideoplay

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.ai.addxvideo.R
import com.hs.smart.a4xlib.utils.AddxThumbUtil

/**
 * A ringing doorbell's live video: under the video the camera's last picture (its thumbnail)
 * shows until the live picture comes, and a button switches the call's voice between handset and
 * speaker. Stopping the video ends the call, which the page hears through mListener.
 */
class DoorbellPushLiveAddxVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NoControlAddxVideoView(context, attrs) {

    interface Listener {
        fun stopPlay()
    }

    /** The call was answered: the video plays (set when the page opens answered, or on start). */
    var mIsOpen = false
    /** The call's voice comes from the handset (true) or the speaker (false). */
    var mIsVoiceIsHandlesetMode = false
    var mListener: Listener? = null

    private val thumbView = ImageView(context)
    private val voiceButton = TextView(context)

    init {
        thumbView.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(thumbView, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        voiceButton.setText(R.string.doorbell_voice_speaker)
        voiceButton.setTextColor(0xFFFFFFFF.toInt())
        voiceButton.setBackgroundColor(0x99000000.toInt())
        val pad = (12 * resources.displayMetrics.density).toInt()
        voiceButton.setPadding(pad, pad, pad, pad)
        voiceButton.setOnClickListener { switchVoice(!mIsVoiceIsHandlesetMode) }
        addView(voiceButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
    }

    /** The camera's last saved picture, or null when there is none yet. */
    val thumbImg: Bitmap?
        get() = mDevice?.let { BitmapFactory.decodeFile(AddxThumbUtil.getThumbByDeviceBean(it)) }

    /** Shows the camera's picture again, as after a new one has been saved. */
    fun refreshThumbImg() {
        thumbView.setImageBitmap(thumbImg)
    }

    fun switchVoice(handset: Boolean) {
        mIsVoiceIsHandlesetMode = handset
        voiceButton.setText(if (handset) R.string.doorbell_voice_handset else R.string.doorbell_voice_speaker)
        iAddxPlayer?.switchHandsetAndSpeaker(handset)
    }

    override fun startPlay() {
        mIsOpen = true
        refreshThumbImg()
        super.startPlay()
    }

    override fun stopPlay() {
        super.stopPlay()
        mListener?.stopPlay()
    }
}
