package com.ai.addxvideo.addxvideoplay.addxplayer;

import com.a4x.player.A4xCommonEntity;
import com.a4x.player.IA4xLogReportListener;

/** What an IVideoPlayer reports while it plays. */
public interface IAddxPlayerStateListener {
    /** The A4x player's state code (1 preparing, 2 playing, ...) and the error that came with it. */
    void onPlayerState(int state, A4xCommonEntity.ErrorMessage errorMessage);

    void onVideoSizeChanged(IVideoPlayer player, String videoSize);

    /** Bytes received per second. */
    void onDownloadSpeedUpdate(long bytes);

    void onReport(String key, IA4xLogReportListener.ReportInfo reportInfo);

    void onMicFrame(byte[] data);

    /** A message the camera sent (such as "replaySeek"). */
    void onDeviceMsgPush(String action, Object data);
}
