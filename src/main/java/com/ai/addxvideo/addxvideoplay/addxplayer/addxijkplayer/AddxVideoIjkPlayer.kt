package com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer

import com.ai.addxvideo.addxvideoplay.addxplayer.BaseAddxVideoPlayer

/**
 * The player of cameras that stream without WebRTC, drawn on an AddxGLSurfaceView. Its stream
 * player is not part of this app: AddxPlayerManager hands out the WebRTC player for every camera, and
 * the views only check for this type.
 */
abstract class AddxVideoIjkPlayer : BaseAddxVideoPlayer() {

    /** Where SD-card playback is to begin, in ms. */
    fun setPlayingStartTime(startTime: Long) {
        mPlayTime = startTime
    }
}
