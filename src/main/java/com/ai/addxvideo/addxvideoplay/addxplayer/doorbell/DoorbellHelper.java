package com.ai.addxvideo.addxvideoplay.addxplayer.doorbell;

import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.hs.smart.projectutils.BaseCore;

/** Doorbell notifications: a ring's notification is tagged with the doorbell's serial number. */
public class DoorbellHelper {
    public static final DoorbellHelper INSTANCE = new DoorbellHelper();
    public static final int NOTIFICATION_ID = 3;

    /** Takes the ring's notification of this doorbell away, once its live page opens. */
    public void removeNotification(String serialNumber) {
        if (!TextUtils.isEmpty(serialNumber)) {
            NotificationManagerCompat.from(BaseCore.getInstance().getApplicationContext()).cancel(serialNumber, NOTIFICATION_ID);
        }
    }
}
