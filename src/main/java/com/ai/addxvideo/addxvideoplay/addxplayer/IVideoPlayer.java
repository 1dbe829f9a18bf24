/*
 * Declares the controls of one camera's player; AddxPlayerManager keeps one per serial number.
 * Results come back through the IAddxPlayerStateListener given to setListener (state numbers,
 * speed, reports, frames, pushes, video size) or through the callback passed with each request.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer;

import android.view.SurfaceView;

import com.a4x.player.A4xCommonEntity;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.request.SdcardPlaybackEntry;
import com.ai.addx.model.response.PreLocationResponse;
import com.ai.addxbase.IDeviceClient;

import java.util.List;

/**
 * A player of one addx camera: live view, talk and audio, device controls, local recording and
 * screenshots, presets and SD-card playback. Results arrive through the listener set by
 * setListener and through the callbacks passed in.
 */
public interface IVideoPlayer {

    void setDataSource(DeviceBean source);

    void setListener(IAddxPlayerStateListener addxPlayerStateListener);

    void setRenderView(SurfaceView surfaceView);

    void startLive(String resolution, A4xCommonEntity.CustomParam customParam);

    void stopLive();

    /**
     * AddxPlayerManager.releaseAll calls this on each player after taking it out of its map, and
     * releasePlayer only forgets the player, so whoever holds a player calls release before
     * releasePlayer.
     */
    void release();

    boolean isPreparing();

    boolean isPlaying();

    void audioEnable(boolean enable);

    void speakEnable(boolean enable);

    void setVolume(float volume);

    void onMicFrame(byte[] data);

    void switchHandsetAndSpeaker(Boolean isHandset);

    void screenShot(ScreenSpotCallBack screenSpotCallBack);

    /** Returns the path the recording goes to. */
    String startRecord(A4xCommonEntity.IPlayerCallback callback);

    void stopRecord(A4xCommonEntity.IPlayerCallback callback);

    void setWhiteLight(Boolean enable, A4xCommonEntity.IPlayerCallback playerCallBack);

    void setAlarm(A4xCommonEntity.IPlayerCallback callback);

    void setPtz(float x, float y, A4xCommonEntity.IPlayerCallback callBack);

    void setResolution(String ratio, A4xCommonEntity.IPlayerCallback callback);

    void setKeepAlive();

    void addPreLocationPoint(String name, String serialNumber, IDeviceClient.ResultListener<String> callBack);

    void deletePreLocationPoint(String serialNumber, int pointId, IDeviceClient.ResultListener<Object> callBack);

    void getPreLocationPoints(String serialNumber,
                              IDeviceClient.ResultListener<List<PreLocationResponse.DataBean.PreLocationBean>> callBack);

    void setPreLocationPoint(String coordinate);

    void dayHasVideo(SdcardPlaybackEntry entry, A4xCommonEntity.IHaveRecordDayCallback callBack);

    void getSDVideoList(SdcardPlaybackEntry entry, A4xCommonEntity.IVideoRecordCallback callback);

    void startSdcard(long startTime);

    void stopSdcard(int delayReleaseTime);

    /**
     * PlayerStatsInfo has no fields, so the result carries no figures.
     */
    PlayerStatsInfo getPlayerStatInfo();
}
