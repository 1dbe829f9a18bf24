/*
 * Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual): not the real SDK, only the
 * members the app calls. Players walk through their states (buffering -> ready -> ended/idle) on the main
 * thread and show a blank frame; device queries are answered by standin.aliyun.IoTCloud from its state.
 */
package com.aliyun.iotx.linkvisual.media.player.listener;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;

public interface ILVPlayerListener {
    void onPlayerStateChange(LVPlayerState state);

    void onError(LVPlayerError error);

    void onVideoSizeChanged(int width, int height);

    void onRenderedFirstFrame(int streamIndex);

    void onVideoJitterBufferEmpty();

    void onSeiInfoUpdate(byte[] data, int size, long timestamp);
}
