package com.ai.addxvideo.addxvideoplay.addxplayer;

/** Outcome of a command sent to the camera through the player. */
public interface PlayerCallBack {
    /** The camera did not answer in time. */
    int ERROR_TIMEOUT = -1;

    void error(Integer errorCode, String errorMsg, Throwable throwable);

    void completed(Object data);

    default void error(Integer errorCode) {
        error(errorCode, null, null);
    }
}
