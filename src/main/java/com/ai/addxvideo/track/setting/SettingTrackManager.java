package com.ai.addxvideo.track.setting;

import com.ai.addxvideo.track.AddxTrackManager;

/** The tracker of the device settings screens (SD card format...). */
public class SettingTrackManager extends AddxTrackManager {
}
