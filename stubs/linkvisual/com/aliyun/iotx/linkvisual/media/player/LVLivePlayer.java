/*
 * Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual): not the real SDK, only the
 * members the app calls. Players walk through their states (buffering -> ready -> ended/idle) on the main
 * thread and show a blank frame (standin.linkvisual.Playback); sources come from standin.aliyun.IoTCloud.
 */
package com.aliyun.iotx.linkvisual.media.player;

import android.content.Context;

import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;

import standin.linkvisual.Sources;

/** A camera's live stream. */
public class LVLivePlayer extends LVPlayer {
    private String iotId;

    public LVLivePlayer(Context context) {
        super(context);
    }

    public void setLiveDataSource(String iotId, LVStreamType streamType) {
        this.iotId = iotId;
        playback.setSource("live:" + iotId + ":" + streamType, Sources.live(iotId), 0);
    }

    public String getIotId() {
        return iotId;
    }
}
