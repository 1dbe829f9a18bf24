/*
 * Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual): not the real SDK, only the
 * members the app calls.
 */
package com.aliyun.iotx.linkvisual.media.video.player;

import android.content.Context;

/** The older player for HLS (cloud) recordings. */
public class HlsPlayer extends VodPlayer {
    public HlsPlayer(Context context) {
        super(context);
    }
}
