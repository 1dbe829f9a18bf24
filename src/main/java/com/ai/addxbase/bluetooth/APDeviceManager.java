package com.ai.addxbase.bluetooth;

import android.content.Context;
import android.content.SharedPreferences;

import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.A4xContext;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cameras bound over their own hotspot (local AP), by their user serial number, with the name and
 * hotspot password the app gave them (kept in SharedPreferences), and whether the phone is connected
 * to a camera's hotspot now (mIsApConn): then the settings talk to the camera, not the cloud.
 */
public class APDeviceManager {
    public static final APDeviceManager INSTANCE = new APDeviceManager();

    private static final String PREFS = "addx_ap_devices";

    /** A camera of the local AP flow. */
    public static class LocalApDevice implements Serializable {
        public String userSn;
        public String serialNumber;
        public String deviceName;
        public String apDeviceSSIDPassword;
    }

    public volatile boolean mIsApConn;
    private Map<String, LocalApDevice> devices;

    public static APDeviceManager getINSTANCE() {
        return INSTANCE;
    }

    public boolean getApConn() {
        return mIsApConn;
    }

    public void setApConn(boolean connected) {
        mIsApConn = connected;
    }

    private SharedPreferences prefs() {
        return A4xContext.getInstance().getmContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized Map<String, LocalApDevice> devices() {
        if (devices == null) {
            String json = prefs().getString("devices", null);
            devices = json == null ? new LinkedHashMap<>()
                    : new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, LocalApDevice>>() {}.getType());
        }
        return devices;
    }

    private synchronized void save() {
        prefs().edit().putString("devices", new Gson().toJson(devices())).apply();
    }

    public synchronized LocalApDevice getLocalApDeviceInfo(String userSn) {
        return devices().get(userSn);
    }

    private LocalApDevice getOrAdd(String userSn) {
        LocalApDevice device = devices().get(userSn);
        if (device == null) {
            device = new LocalApDevice();
            device.userSn = userSn;
            devices().put(userSn, device);
        }
        return device;
    }

    /** Remembers a camera met over its hotspot. */
    public synchronized void addLocalApDevice(String userSn, String serialNumber) {
        getOrAdd(userSn).serialNumber = serialNumber;
        save();
    }

    public synchronized void updateAPPassword(String userSn, String password) {
        getOrAdd(userSn).apDeviceSSIDPassword = password;
        save();
    }

    public synchronized void updateLocalApDeviceName(String userSn, String name) {
        getOrAdd(userSn).deviceName = name;
        save();
    }

    /** Whether the camera was bound over its hotspot. */
    public synchronized boolean isApDevice(DeviceBean device) {
        if (device == null) {
            return false;
        }
        for (LocalApDevice d : devices().values()) {
            if ((d.serialNumber != null && d.serialNumber.equals(device.getSerialNumber()))
                    || (d.userSn != null && d.userSn.equals(device.getUserSn()))) {
                return true;
            }
        }
        return false;
    }
}
