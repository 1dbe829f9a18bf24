package com.ai.addxvideo.addxvideoplay.addxplayer

/**
 * Result of a player request: completed with its data, or error with a code.
 */
interface PlayerCallBack {
    fun error(errorCode: Int? = null, errorMsg: String? = null, throwable: Throwable? = null)

    fun completed(data: Any?)

    companion object {
        /** The request got no answer in time. */
        const val ERROR_TIMEOUT = -1000
    }
}
