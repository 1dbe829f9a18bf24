/*
 * Stores push notification preferences and a short window, after push startup, in which incoming
 * messages count as intercepted. The on/off switch and the mode level are saved as strings through
 * StringCache and read back from it. The switch counts as on only when the saved value equals the
 * open marker and the system also reports notifications enabled for the app. The window starts
 * when refreshPushTime records the current time and lasts interceptSecond seconds while
 * interception is enabled. One shared instance is reached through getInstance.
 */
package com.fenlenia.lsapp.bitdogbro.push;

import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.utils.StringCache;
import com.hs.smart.projectutils.log.LogUtils;

public class PushConfig {

    private static final String TAG = "PushConfig";
    /**
     * Stays zero until refreshPushTime runs, so before that the elapsed time is huge and the
     * window check returns false.
     */
    private        long    initPushSdkTime     = 0L;
    private        boolean isInterceptMessage  = true;
    /**
     * Window length in seconds; setInterceptSecond puts back 15 for zero or negative input.
     */
    private        int     interceptSecond     = 15;

    /**
     * Valid modes run from 1 to 4 inclusive; checkNotificationMode turns any other number into 1.
     */
    private static final int    NOTIFICATION_LEVEL_DEFAULT = 1;
    private static final int    NOTIFICATION_LEVEL_LOW    = 4;
    private static final int    NOTIFICATION_LEVEL_HIGH   = 2;
    private static final  int    NOTIFICATION_LEVEL_MEDIUM = 3;
    private static final  String NOTIFICATION_STATUS_KEY   = "switch_status";
    private static final  String NOTIFICATION_MODE_KEY     = "notify_mode";
    private static final  String NOTIFICATION_TIME_KEY     = "notify_interval";
    /**
     * Only this exact saved value means switched on; the empty default, "err" or anything else
     * means off.
     */
    private static final  String NOTIFICATION_STATUS_OPEN  = "sit_ost";

    private static PushConfig _pushConfig;

    private PushConfig() {

    }

    /**
     * Creation and return both happen under the class lock, so concurrent first calls share one
     * object.
     */
    public static PushConfig getInstance() {
        synchronized (PushConfig.class) {
            if (_pushConfig == null) {
                _pushConfig = new PushConfig();
            }
            return _pushConfig;
        }
    }

    /**
     * Both conditions must hold: a saved "err" gives false even when system notifications are
     * enabled.
     */
    public boolean checkNotificationSwitchStatus() {
        String status = StringCache.getInstance().queryCache(NOTIFICATION_STATUS_KEY, "");
        boolean statusFlag = NOTIFICATION_STATUS_OPEN.equals(status);
        return checkSystemNotificationStatus() && statusFlag;
    }

    public boolean checkSystemNotificationStatus(){
       return NotificationManagerCompat.from(HSApplication.getInstance()).areNotificationsEnabled();
    }

    public void switchNotificationStatus(boolean check) {
        String status = "err";
        if (check) {
            status = NOTIFICATION_STATUS_OPEN;
        }
        StringCache.getInstance().addCache(NOTIFICATION_STATUS_KEY, status);
    }

    /**
     * Example: saved "3" gives 3, saved "7" is clamped to 1, and saved "abc" throws on parse, is
     * logged, and gives 1.
     */
    public int getNotificationMode() {
        String modeStr = StringCache.getInstance().queryCache(NOTIFICATION_MODE_KEY, "" + NOTIFICATION_LEVEL_DEFAULT);
        if (TextUtils.isEmpty(modeStr)) {
            return NOTIFICATION_LEVEL_DEFAULT;
        }
        try {
            int mode = Integer.parseInt(modeStr);
            return checkNotificationMode(mode);
        } catch (Exception e) {
            LogUtils.d(TAG + " Exception e = " + e);
        }
        return NOTIFICATION_LEVEL_DEFAULT;
    }

    public void setNotificationMode(int mode) {
        // a mode outside the valid range is stored as the default level
        mode = checkNotificationMode(mode);
        StringCache.getInstance().addCache(NOTIFICATION_MODE_KEY, "" + mode);
    }

    public int getNotificationTimeInterval() {
        return 0;
    }

    public boolean isInNotificationTimeInterval() {
        long now = System.currentTimeMillis();
        long interval = now - initPushSdkTime;
        LogUtils.d("isInterceptMessage:" + isInterceptMessage + " System.currentTimeMillis() - initPushSdkTime" + interval);
        // Example: with 15 seconds and a refresh 10000 ms ago, 10000 < 15000 gives true; from
        // 15000 ms on it gives false.
        return isInterceptMessage && interval < (interceptSecond * 1000);
    }

    public void setIsInterceptMessage(boolean isInterceptMessage) {
        this.isInterceptMessage = isInterceptMessage;
    }

    public void setInterceptSecond(int interceptSecond) {
        if (interceptSecond > 0) {
            this.interceptSecond = interceptSecond;
        } else {
            this.interceptSecond = 15;
        }
    }

    /**
     * Starts the interception window measured by isInNotificationTimeInterval.
     */
    public void refreshPushTime() {
        initPushSdkTime = System.currentTimeMillis();
    }

    private int checkNotificationMode(int mode) {
        return (mode < NOTIFICATION_LEVEL_DEFAULT || mode > NOTIFICATION_LEVEL_LOW) ? NOTIFICATION_LEVEL_DEFAULT : mode;
    }
}
