/*
 * Hands out the video player for a device from the AddxPlayerManager singleton. The live lookup
 * returns null when the library is off, while the playback lookup asks the player manager in every
 * case.
 */
package com.hs.smart.a4xlib.manager;

import com.ai.addx.model.DeviceBean;
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayerManager;
import com.ai.addxvideo.addxvideoplay.addxplayer.IVideoPlayer;

public class AddxPlayerControlManager {
    public static IVideoPlayer getPlayerByDeviceBean(DeviceBean mDeviceBean) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return null;
        }
        return AddxPlayerManager.getInstance().getPlayer(mDeviceBean);
    }

    public static IVideoPlayer getPlaybackPlayerByDeviceBean(DeviceBean deviceBean) {
        return AddxPlayerManager.getInstance().getPlayer(deviceBean);
    }
}
