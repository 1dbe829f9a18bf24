package com.ai.addxvideo.addxvideoplay;

import android.view.View;

import com.ai.addx.model.DeviceBean;

/**
 * What a video view tells its page; every method has a default, so a page overrides the ones it
 * needs.
 */
public class SimpleAddxViewCallBack {

    /** The video shows its first picture. */
    public void onStartPlay() {
    }

    /** The video stopped. */
    public void onStopPlay() {
    }

    /** The video could not start or broke off; errCode is the player's. */
    public void onError(int errCode) {
    }

    /** Back was pressed while the view was full screen. */
    public void onBackPressed() {
    }

    /** The start button was tapped; false keeps the video from starting. */
    public boolean onClickStart(View v, DeviceBean deviceBean) {
        return true;
    }
}
