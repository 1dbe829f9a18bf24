package com.ai.addxvideo.track.other;

import com.addx.common.utils.LogUtils;

/**
 * Events of live view for the app's event log.
 */
public class LiveEventManager {
    private static final String TAG = "LiveEventManager";
    private static final LiveEventManager INSTANCE = new LiveEventManager();

    public static LiveEventManager getInstance() {
        return INSTANCE;
    }

    /** Keeping a battery camera awake failed: the cloud's result code and its answer. */
    public void reportKeepLiveFailed(String serialNumber, String code, String response) {
        LogUtils.w(TAG, "keepLiveFailed sn=" + serialNumber + " code=" + code + " response=" + response);
    }
}
