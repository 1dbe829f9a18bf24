package com.ai.addxvideo.addxvideoplay.addxplayer;

import com.a4x.player.A4xCommonEntity;
import com.a4x.player.IA4xLogReportListener;

/**
 * What a player reports: its play state (the MediaPlayState numbers), download speed, connection
 * reports, microphone frames, device pushes and video size.
 */
public interface IAddxPlayerStateListener {

    void onPlayerState(int state, A4xCommonEntity.ErrorMessage errorMessage);

    void onDownloadSpeedUpdate(long bytesPerSecond);

    void onReport(String topic, IA4xLogReportListener.ReportInfo reportInfo);

    void onMicFrame(byte[] data);

    void onDeviceMsgPush(String action, Object data);

    void onVideoSizeChanged(IVideoPlayer player, String videoSize);
}
