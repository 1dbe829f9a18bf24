package com.ai.addxvideo.addxvideoplay.addxplayer;

import android.graphics.Bitmap;

/** Receives a screenshot of the player's picture (null when there is none). */
public interface ScreenSpotCallBack {
    void completed(Bitmap bitmap);
}
