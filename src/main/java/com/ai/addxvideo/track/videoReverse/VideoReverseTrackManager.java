package com.ai.addxvideo.track.videoReverse;

import com.ai.addxvideo.track.AddxTrackManager;

/** The tracker of the recording set-up guide (SetupNextActivity, SetupLastActivity). */
public class VideoReverseTrackManager extends AddxTrackManager {
}
