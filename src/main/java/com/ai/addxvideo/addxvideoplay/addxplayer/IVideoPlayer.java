package com.ai.addxvideo.addxvideoplay.addxplayer;

import android.view.SurfaceView;

import com.a4x.player.A4xCommonEntity;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.request.SdcardPlaybackEntry;
import com.ai.addx.model.response.PreLocationResponse;
import com.ai.addxbase.IDeviceClient;

import java.util.List;

/**
 * An addx camera's player (AddxPlayerManager hands them out, one per camera): live view, SD card
 * playback and its record index, talk and sound, local recording and screenshots, and the camera
 * controls (PTZ, preset points, white light, siren, resolution). States and stream events go to the
 * IAddxPlayerStateListener.
 */
public interface IVideoPlayer {
    void setDataSource(DeviceBean source);

    void setListener(IAddxPlayerStateListener addxPlayerStateListener);

    void setRenderView(SurfaceView surfaceView);

    void startLive(String resolution, A4xCommonEntity.CustomParam customParam);

    void stopLive();

    /** Plays the SD card recording from startTime (ms). */
    void startSdcard(long startTime);

    void stopSdcard(int delayReleaseTime);

    void release();

    boolean isPreparing();

    boolean isPlaying();

    void audioEnable(boolean enable);

    void speakEnable(boolean enable);

    void setVolume(float volume);

    void switchHandsetAndSpeaker(Boolean isHandset);

    /** A frame of the phone's microphone, as the player hands it on. */
    void onMicFrame(byte[] data);

    void screenShot(ScreenSpotCallBack screenSpotCallBack);

    /** Starts recording to a local file and returns its path. */
    String startRecord(A4xCommonEntity.IPlayerCallback callback);

    void stopRecord(A4xCommonEntity.IPlayerCallback callback);

    /** Which days of entry's range have SD card recordings. */
    void dayHasVideo(SdcardPlaybackEntry entry, A4xCommonEntity.IHaveRecordDayCallback callBack);

    /** The SD card recordings in entry's range. */
    void getSDVideoList(SdcardPlaybackEntry entry, A4xCommonEntity.IVideoRecordCallback callback);

    PlayerStatsInfo getPlayerStatInfo();

    void setWhiteLight(Boolean enable, A4xCommonEntity.IPlayerCallback playerCallBack);

    void setResolution(String ratio, A4xCommonEntity.IPlayerCallback callback);

    /** Sounds the camera's siren. */
    void setAlarm(A4xCommonEntity.IPlayerCallback callback);

    void setPtz(float x, float y, A4xCommonEntity.IPlayerCallback callBack);

    /** Saves the camera's present position as a named preset point; answers its coordinate. */
    void addPreLocationPoint(String name, String serialNumber, IDeviceClient.ResultListener<String> callBack);

    void deletePreLocationPoint(String serialNumber, int pointId, IDeviceClient.ResultListener<Object> callBack);

    void getPreLocationPoints(String serialNumber,
                              IDeviceClient.ResultListener<List<PreLocationResponse.DataBean.PreLocationBean>> callBack);

    /** Turns the camera to a preset point's coordinate. */
    void setPreLocationPoint(String coordinate);

    void setKeepAlive();
}
