/*
 * Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual): not the real SDK, only the
 * members the app calls. Players walk through their states (buffering -> ready -> ended/idle) on the main
 * thread and show a blank frame (standin.linkvisual.Playback); sources come from standin.aliyun.IoTCloud.
 */
package com.aliyun.iotx.linkvisual.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.TextureView;

import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayInfo;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;

import standin.linkvisual.Playback;

/** What the live and the playback player share. */
public abstract class LVPlayer {
    protected final Playback playback;
    private ILVPlayerListener listener;
    private LVVideoScalingMode scalingMode = LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT;
    private LVPlayerStoppedDrawingMode stoppedDrawingMode = LVPlayerStoppedDrawingMode.LV_ALWAYS_BLACK;

    protected LVPlayer(Context context) {
        playback = new Playback(new Playback.Events() {
            @Override
            public void onState(int state) {
                if (listener != null) {
                    listener.onPlayerStateChange(toState(state));
                }
            }

            @Override
            public void onFirstFrame(int width, int height) {
                if (listener != null) {
                    listener.onVideoSizeChanged(width, height);
                    listener.onRenderedFirstFrame(0);
                }
            }

            @Override
            public void onError(int code, int subCode, String message) {
                if (listener != null) {
                    listener.onError(new LVPlayerError(code, subCode, message));
                }
            }

            @Override
            public void onCompletion() {
                completed();
            }
        });
    }

    protected void completed() {
    }

    static LVPlayerState toState(int state) {
        switch (state) {
            case Playback.BUFFERING:
                return LVPlayerState.STATE_BUFFERING;
            case Playback.READY:
                return LVPlayerState.STATE_READY;
            case Playback.ENDED:
                return LVPlayerState.STATE_ENDED;
            default:
                return LVPlayerState.STATE_IDLE;
        }
    }

    public void setPlayerListener(ILVPlayerListener listener) {
        this.listener = listener;
    }

    public void setTextureView(TextureView view) {
        playback.setTextureView(view);
    }

    public void start() {
        playback.start();
    }

    public void stop() {
        playback.stop();
    }

    public void release() {
        playback.release();
    }

    public LVPlayerState getPlayerState() {
        return toState(playback.getState());
    }

    public void mute(boolean mute) {
        playback.setMute(mute);
    }

    public boolean isMute() {
        return playback.isMute();
    }

    public void setVolume(float volume) {
        playback.setVolume(volume);
    }

    public float getVolume() {
        return playback.getVolume();
    }

    public void audioFocus() {
    }

    /**
     * The mode is only stored and returned. The stub draws no video, so unlike the real player,
     * which scales the picture to fit or fill the view, changing the mode has no effect on screen.
     */
    public void setVideoScalingMode(LVVideoScalingMode mode) {
        scalingMode = mode;
    }

    public LVVideoScalingMode getVideoScalingMode() {
        return scalingMode;
    }

    public void setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode mode) {
        stoppedDrawingMode = mode;
    }

    public LVPlayerStoppedDrawingMode getPlayerStoppedDrawingMode() {
        return stoppedDrawingMode;
    }

    public void setDecoderStrategy(LVDecoderStrategy strategy) {
    }

    public Bitmap snapShot() {
        return playback.snapshot();
    }

    public LVPlayerCode snapShotToFile(String path) {
        return playback.snapshotToFile(path) ? LVPlayerCode.LV_PLAYER_SUCCESS : LVPlayerCode.LV_PLAYER_ERROR_INVALID_STATE;
    }

    public LVPlayerCode startRecordingContent(String path) {
        return playback.startRecording(path) ? LVPlayerCode.LV_PLAYER_SUCCESS : LVPlayerCode.LV_PLAYER_ERROR_INVALID_STATE;
    }

    public LVPlayerCode stopRecordingContent() {
        return playback.stopRecording() ? LVPlayerCode.LV_PLAYER_SUCCESS : LVPlayerCode.LV_PLAYER_ERROR_INVALID_STATE;
    }

    /**
     * In READY state this returns fixed values of 15 fps and a bit rate of 512; in any other state
     * it returns zeros. The real player reports figures measured from the stream instead.
     */
    public LVPlayInfo getCurrentPlayInfo() {
        LVPlayInfo info = new LVPlayInfo();
        if (playback.getState() == Playback.READY) {
            info.frameRate = 15f;
            info.bitRate = 512;
        }
        return info;
    }
}
