/*
 * Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual): not the real SDK, only the
 * members the app calls. Players walk through their states (buffering -> ready -> ended/idle) on the main
 * thread and show a blank frame (standin.linkvisual.Playback); sources come from standin.aliyun.IoTCloud.
 */
package com.aliyun.iotx.linkvisual.media.player;

import android.content.Context;

import com.aliyun.iotx.linkvisual.media.player.listener.ILVVodPlayerCompletionListener;

import standin.linkvisual.Sources;

/** Plays a recording: a cloud file, a time range on the SD card, or a URL. */
public class LVVodPlayer extends LVPlayer {
    private ILVVodPlayerCompletionListener completionListener;

    public LVVodPlayer(Context context) {
        super(context);
    }

    public void setDataSourceByCloudRecordFileName(String iotId, String fileName) {
        setDataSourceByCloudRecordFileName(iotId, fileName, 0);
    }

    public void setDataSourceByCloudRecordFileName(String iotId, String fileName, long seekToPositionMs) {
        playback.setSource("cloud:" + iotId + ":" + fileName, Sources.cloudFile(iotId, fileName), seekToPositionMs);
    }

    /** An SD-card time range (epoch seconds), played from seekToPositionMs. */
    public void setDataSourceByLocalRecordTime(String iotId, int beginTime, int endTime, long seekToPositionMs, int recordType) {
        playback.setSource("card:" + iotId + ":" + beginTime + "-" + endTime, Sources.cardTime(iotId, beginTime, endTime), seekToPositionMs);
    }

    public void setDataSourceByIPCRecordFileName(String iotId, String fileName, long seekToPositionMs) {
        playback.setSource("card:" + iotId + ":" + fileName, Sources.cardFile(iotId, fileName), seekToPositionMs);
    }

    public void setDataSource(String url) {
        playback.setSource(url, Sources.url(url), 0);
    }

    public void setVodCompletionListener(ILVVodPlayerCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    protected void completed() {
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    public void pause() {
        playback.pause();
    }

    public void resume() {
        playback.resume();
    }

    public void seekTo(long positionMs) {
        playback.seekTo(positionMs);
    }

    public long getCurrentPositionMs() {
        return playback.getPositionMs();
    }

    public long getDurationMs() {
        return playback.getDurationMs();
    }

    public void setPlaybackSpeed(float speed) {
        playback.setSpeed(speed);
    }
}
