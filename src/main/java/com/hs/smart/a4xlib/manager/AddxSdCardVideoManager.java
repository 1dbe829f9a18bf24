/*
 * Starts SD-card playback queries on a device's video player. One query asks which days in the
 * last 90 hold recordings; the other lists the recordings in a given time span. Both build an
 * SdcardPlaybackEntry for the serial number and pass it to the player, whose answers go to the
 * SdVideoCallbackImpl singleton, so results arrive there asynchronously rather than as return
 * values. Nothing is sent when AddxGlobalManager reports the library as off.
 */
package com.hs.smart.a4xlib.manager;

import com.ai.addx.model.request.SdcardPlaybackEntry;
import com.ai.addxvideo.addxvideoplay.addxplayer.IVideoPlayer;
import com.hs.smart.a4xlib.callbackimpl.SdVideoCallbackImpl;
import com.hs.smart.projectutils.log.LogUtils;

public class AddxSdCardVideoManager {
    private static final String TAG = "AddxSdCardVideoManager";
    private static AddxSdCardVideoManager manager;

    public static AddxSdCardVideoManager getInstance() {
        if (manager == null) {
            synchronized (AddxSdCardVideoManager.class) {
                if (manager == null) {
                    manager = new AddxSdCardVideoManager();
                }
            }
        }
        return manager;
    }

    /**
     * 查询哪些天有录像（最近90天）
     */
    public void querySdHasVideoDays(IVideoPlayer player, String serNum) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }
        SdcardPlaybackEntry sdcardPlaybackEntry = new SdcardPlaybackEntry(serNum);
        // The window ends at the current time, in milliseconds.
        long endTime = System.currentTimeMillis();
        sdcardPlaybackEntry.setEndTime(endTime);
        // The 86400L literal keeps the product in long arithmetic: 90 days is 7,776,000,000 ms,
        // which exceeds the int range.
        long startTimeMills = endTime - 86400L * 90 * 1000;
        sdcardPlaybackEntry.setStartTime(startTimeMills);
        log("\u67e5\u8be2\u5929\u6570:" + sdcardPlaybackEntry.getStartTime() + "->" + sdcardPlaybackEntry.getEndTime());
        player.dayHasVideo(sdcardPlaybackEntry, SdVideoCallbackImpl.getInstance());
    }

    /**
     * 查询SD卡录像
     */
    public void querySdCardList(IVideoPlayer player, String serNum, long startTimeStamp, long endTimeStamp) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }
        try {
            SdcardPlaybackEntry sdcardPlaybackEntry = new SdcardPlaybackEntry(serNum);
            sdcardPlaybackEntry.setStartTime(startTimeStamp);
            sdcardPlaybackEntry.setEndTime(endTimeStamp);
            // A null player skips the query silently, and no callback fires.
            if (player != null) {
                log(" player.getSDVideoList(sdcardPlaybackEntry) -> " + sdcardPlaybackEntry);
                player.getSDVideoList(sdcardPlaybackEntry, SdVideoCallbackImpl.getInstance());
            }
        } catch (Exception e) {
            // Failures while building or sending the query are only logged; no callback reports
            // them.
            e.printStackTrace();
            log("\u67e5\u8be2\u5f02\u5e38 " + e.getMessage());
        }
    }

    /**
     * Routes messages to the project's info-level logger.
     */
    public void log(String msg) {
        LogUtils.i(msg);
    }
}
