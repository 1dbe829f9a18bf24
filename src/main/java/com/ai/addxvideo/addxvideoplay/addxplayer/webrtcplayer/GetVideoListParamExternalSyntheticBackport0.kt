/*
 * Declares an empty class with no fields or methods.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer.webrtcplayer

class `GetVideoListParam$$ExternalSyntheticBackport0` {
}
