/*
 * Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual): not the real SDK, only the
 * members the app calls.
 */
package com.aliyun.iotx.linkvisual.media.video.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.TextureView;

import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.beans.PlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.video.listener.OnCompletionListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;

import java.io.File;

import standin.linkvisual.Playback;
import standin.linkvisual.Sources;

/** The older playback player: states 1 idle, 2 buffering, 3 ready, 4 ended. */
public class VodPlayer {
    protected final Playback playback;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnPlayerStateChangedListener stateListener;
    private String iotId;

    public VodPlayer(Context context) {
        playback = new Playback(new Playback.Events() {
            @Override
            public void onState(int state) {
                if (stateListener != null) {
                    stateListener.onPlayerStateChange(state);
                }
            }

            @Override
            public void onFirstFrame(int width, int height) {
            }

            @Override
            public void onError(int code, int subCode, String message) {
                if (errorListener != null) {
                    errorListener.onError(new PlayerException(subCode, message));
                }
            }

            @Override
            public void onCompletion() {
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        });
    }

    public void setDataSourceByIPCRecordFileName(String iotId, String fileName) {
        this.iotId = iotId;
        playback.setSource("cloud:" + iotId + ":" + fileName, Sources.cloudFile(iotId, fileName), 0);
    }

    /** An SD-card time range (epoch seconds), played from seekToPositionMs. */
    public void setDataSourceByIPCRecordTime(String iotId, int beginTime, int endTime, long seekToPositionMs, int recordType) {
        this.iotId = iotId;
        playback.setSource("card:" + iotId + ":" + beginTime + "-" + endTime, Sources.cardTime(iotId, beginTime, endTime), seekToPositionMs);
    }

    public void setDataSource(String url) {
        playback.setSource(url, Sources.url(url), 0);
    }

    public String getIotId() {
        return iotId;
    }

    /** Ready to start: the source is set. */
    public void prepare() {
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    public void setOnPlayerStateChangedListener(OnPlayerStateChangedListener l) {
        stateListener = l;
    }

    public void setTextureView(TextureView view) {
        playback.setTextureView(view);
    }

    /**
     * This does nothing in the stub, whereas the real player uses this mode to choose what the
     * view shows after playback stops.
     */
    public void setPlayerStoppedDrawingMode(PlayerStoppedDrawingMode mode) {
    }

    /**
     * This is ignored in the stub, whereas the real player uses it to scale the picture in the
     * view.
     */
    public void setVideoScalingMode(int mode) {
    }

    public void start() {
        if (playback.isPaused()) {
            playback.resume();
        } else {
            playback.start();
        }
    }

    public void pause() {
        playback.pause();
    }

    public void stop() {
        playback.stop();
    }

    public void release() {
        playback.release();
    }

    public void seekTo(long positionMs) {
        playback.seekTo(positionMs);
    }

    public int getPlayState() {
        return playback.getState();
    }

    public long getCurrentPosition() {
        return playback.getPositionMs();
    }

    public long getDuration() {
        return playback.getDurationMs();
    }

    public void setPlaybackSpeed(float speed) {
        playback.setSpeed(speed);
    }

    public void setVolume(float volume) {
        playback.setVolume(volume);
    }

    public float getVolume() {
        return playback.getVolume();
    }

    public Bitmap snapShot() {
        return playback.snapshot();
    }

    public boolean startRecordingContent(File file) {
        return playback.startRecording(file.getAbsolutePath());
    }

    public boolean stopRecordingContent() {
        return playback.stopRecording();
    }
}
