/*
 * Wraps one private SharedPreferences file in a lazily created singleton and also serves as a
 * broadcast hub for device properties. init must run before any getter or setter, since
 * mPreferences stays null until then. Setters write asynchronously with apply(). putInt,
 * setAlarmSwitch, setMicSwitch and setAlarmTime also fire onCallSet with their key, while
 * putString alone stays silent. The device callbacks only forward values to the listeners, except
 * setStreamVideoQuality and setSupportHandAlarm, which first store the value under key plus iotId.
 */
package com.hs.smart.projectutils.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stored settings (login token, app version check time, saved Wi-Fi passwords, device type icons,
 * the last device settings read) in SharedPreferences, and the channel that hands device
 * properties to the registered OnCallSetListeners. Listeners are called on the caller's thread.
 */
public class SharePreferenceManager {

    private static final String SP_NAME = "share_preference_manager";

    private static final String THIRD_LOGIN_TOKEN = "third_login_token";
    private static final String CHECK_APP_VERSION_TIME = "check_app_version_time";
    /**
     * A prefix: the device name is appended, so each device type keeps its own entry.
     */
    private static final String DEVICE_TYPE_BEAN = "device_type_bean_";
    /**
     * A prefix joined with the Wi-Fi name, giving one saved password per SSID.
     */
    private static final String SAVED_WIFI_PWD = "saved_wifi_pwd_";
    private static final String DAY_NIGHT_MODE = "DayNightMode";
    private static final String ALARM_TIME = "AlarmNotifyPlan";
    private static final String ALARM_SWITCH = "AlarmSwitch";
    private static final String ALARM_FREQUENCY_LEVEL = "AlarmFrequencyLevel";
    private static final String STORAGE_STATUS = "StorageStatus";
    private static final String STORAGE_RECORD_MODE = "StorageRecordMode";
    private static final String MIC_SWITCH = "MicSwitch";
    /**
     * A prefix joined with the iotId, giving one light-status JSON per device.
     */
    private static final String LIGHT_STATUS = "light_status_";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built object to
     * another thread.
     */
    private static volatile SharePreferenceManager instance;

    private SharedPreferences mPreferences;

    /**
     * Copy-on-write lets a listener register or unregister from inside a callback, because each
     * notify loop walks a snapshot.
     */
    private final List<OnCallSetListener> mListeners = new CopyOnWriteArrayList<>();

    private SharePreferenceManager() {
    }

    public static SharePreferenceManager getInstance() {
        // The first check skips the lock once the instance exists, and the second check inside the
        // lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (SharePreferenceManager.class) {
                if (instance == null) {
                    instance = new SharePreferenceManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Holding the application context keeps this singleton from pinning an activity in memory.
        mPreferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Receives device properties as they are read or changed: onCallSetValue for single values
     * (JSON or numbers as text), onCallSetArrayValue for lists (null when the device has none), and
     * onCallSet for a changed stored setting.
     */
    public interface OnCallSetListener {
        void onCallSet(String key);

        void onCallSetValue(String key, String iotId, String value);

        void onCallSetArrayValue(String key, String iotId, Object[] value);
    }

    public void registerOnCallSetListener(OnCallSetListener listener) {
        // Null and duplicate listeners are ignored, so registering twice still means one call per
        // event.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterOnCallSetListener(OnCallSetListener listener) {
        // Removing a listener that was never registered does nothing.
        mListeners.remove(listener);
    }

    private void notifySet(String key) {
        for (OnCallSetListener listener : mListeners) {
            listener.onCallSet(key);
        }
    }

    private void notifyValue(String key, String iotId, String value) {
        for (OnCallSetListener listener : mListeners) {
            listener.onCallSetValue(key, iotId, value);
        }
    }

    public void deviceSupportCallback(String key, String iotId, String value) {
        notifyValue(key, iotId, value);
    }

    public void deviceAlarmAreaCallback(String key, String iotId, Object[] value) {
        for (OnCallSetListener listener : mListeners) {
            listener.onCallSetArrayValue(key, iotId, value);
        }
    }

    public void deviceTimeZoonCallback(String key, String iotId, int value) {
        // The int is turned into text so it reaches listeners through onCallSetValue like every
        // other single value.
        notifyValue(key, iotId, String.valueOf(value));
    }

    public void motionTrackSwitch(String key, String iotId, String value) {
        notifyValue(key, iotId, value);
    }

    public void allInfo(String key, String iotId, String thingModel) {
        notifyValue(key, iotId, thingModel);
    }

    public void setStreamVideoQuality(String key, String iotId, int value) {
        // Stored under key concatenated with iotId, so key "q" and iotId "abc" give "qabc".
        // putString does not notify, so listeners hear this change only once.
        putString(key + iotId, String.valueOf(value));
        notifyValue(key, iotId, String.valueOf(value));
    }

    public void setSupportHandAlarm(String key, String iotId, String value) {
        putString(key + iotId, value);
        notifyValue(key, iotId, value);
    }

    public void changeLightStatus(String iotId, String functionsJson) {
        putString(LIGHT_STATUS + iotId, functionsJson);
    }

    public String getThirdLoginToken() {
        // Returns "" when no token was ever stored.
        return mPreferences.getString(THIRD_LOGIN_TOKEN, "");
    }

    public void setThirdLoginToken(String token) {
        putString(THIRD_LOGIN_TOKEN, token);
    }

    public long getCheckAppVersionTime() {
        // Returns 0 when no check time was ever stored.
        return mPreferences.getLong(CHECK_APP_VERSION_TIME, 0);
    }

    public void setCheckAppVersionTime(long time) {
        mPreferences.edit().putLong(CHECK_APP_VERSION_TIME, time).apply();
    }

    public String getStringCache(String key) {
        return mPreferences.getString(key, "");
    }

    public void setStringCache(String key, String value) {
        putString(key, value);
    }

    public String getDeviceTypeBean(String deviceName) {
        return mPreferences.getString(DEVICE_TYPE_BEAN + deviceName, "");
    }

    public void setDeviceTypeBean(String deviceName, String json) {
        putString(DEVICE_TYPE_BEAN + deviceName, json);
    }

    /**
     * Null when no password was saved for the Wi-Fi name.
     */
    public String getSavedWiFiPwd(String ssid) {
        // The null default tells "never saved" apart from a saved empty password.
        return mPreferences.getString(SAVED_WIFI_PWD + ssid, null);
    }

    public void setSavedWiFiPwd(String ssid, String password) {
        putString(SAVED_WIFI_PWD + ssid, password);
    }

    public int getDayNightMode() {
        return mPreferences.getInt(DAY_NIGHT_MODE, 0);
    }

    public void setDayNightMode(int mode) {
        putInt(DAY_NIGHT_MODE, mode);
    }

    public void setAlarmTime(String alarmTimeJson) {
        putString(ALARM_TIME, alarmTimeJson);
        notifySet(ALARM_TIME);
    }

    public boolean getAlarmSwitch() {
        return mPreferences.getBoolean(ALARM_SWITCH, false);
    }

    public void setAlarmSwitch(boolean open) {
        mPreferences.edit().putBoolean(ALARM_SWITCH, open).apply();
        notifySet(ALARM_SWITCH);
    }

    public int getAlarmFrequencyLevel() {
        return mPreferences.getInt(ALARM_FREQUENCY_LEVEL, 0);
    }

    public void setAlarmFrequencyLevel(int level) {
        putInt(ALARM_FREQUENCY_LEVEL, level);
    }

    public int getStorageStatus() {
        return mPreferences.getInt(STORAGE_STATUS, 0);
    }

    public void setStorageStatus(int status) {
        putInt(STORAGE_STATUS, status);
    }

    public int getStorageRecordMode() {
        return mPreferences.getInt(STORAGE_RECORD_MODE, 0);
    }

    public void setStorageRecordMode(int mode) {
        putInt(STORAGE_RECORD_MODE, mode);
    }

    public int getMotionTrackSwitch(String key) {
        // The caller supplies the whole key, so each device can keep its own entry; 0 when absent.
        return mPreferences.getInt(key, 0);
    }

    public void setMotionTrackSwitch(String key, int value) {
        putInt(key, value);
    }

    public void setMicSwitch(boolean open) {
        mPreferences.edit().putBoolean(MIC_SWITCH, open).apply();
        notifySet(MIC_SWITCH);
    }

    private void putString(String key, String value) {
        // No notification here; callers that need one call notifySet themselves.
        mPreferences.edit().putString(key, value).apply();
    }

    private void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
        // Every int setter goes through here, so each one triggers onCallSet with its key.
        notifySet(key);
    }
}
