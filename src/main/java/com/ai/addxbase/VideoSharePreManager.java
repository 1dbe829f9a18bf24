package com.ai.addxbase;

import android.content.Context;
import android.content.SharedPreferences;

import com.ai.addx.model.DeviceBean;

/** Remembers the live stream quality last chosen for each addx camera, by serial number. */
public class VideoSharePreManager {
    private static VideoSharePreManager instance;
    private final SharedPreferences preferences;

    private VideoSharePreManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("addx_video", Context.MODE_PRIVATE);
    }

    public static synchronized VideoSharePreManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoSharePreManager(context);
        }
        return instance;
    }

    public void setLiveRatio(DeviceBean deviceBean, String ratio) {
        preferences.edit().putString("live_ratio_" + deviceBean.getSerialNumber(), ratio).apply();
    }

    /** The saved quality, or null when none was saved. */
    public String getLiveRatio(DeviceBean deviceBean) {
        return preferences.getString("live_ratio_" + deviceBean.getSerialNumber(), null);
    }
}
