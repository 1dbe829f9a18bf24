package com.ai.addxvideo.addxvideoplay.addxplayer;

import android.graphics.Bitmap;

/**
 * Receives a screenshot of the player; the bitmap is null when none could be taken.
 */
public interface ScreenSpotCallBack {
    void completed(Bitmap bitmap);
}
