/*
 * Stand-in for the Aliyun IoT device-center (provisioning) SDK: not the real SDK, only the members the app
 * calls. Discovery and provisioning are walked through against the stand-in devices of
 * standin.devicecenter.Nearby.
 */
package com.aliyun.alink.business.devicecenter.api.discovery;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import standin.devicecenter.Nearby;

/**
 * Looks for devices until stopDiscovery(): every round it reports the devices of each asked type that
 * it sees, soft-AP hotspots of cameras in pairing mode, or cameras online on the phone's network.
 */
public class LocalDeviceMgr {
    /** Time between two discovery rounds. */
    static final long ROUND_MS = 300;
    private static final LocalDeviceMgr INSTANCE = new LocalDeviceMgr();
    private volatile Thread discovery;

    public static LocalDeviceMgr getInstance() {
        return INSTANCE;
    }

    public synchronized void startDiscovery(Context context, EnumSet<DiscoveryType> types, Map<String, Object> params,
                                            IDeviceDiscoveryListener listener) {
        stopDiscovery();
        Context app = context.getApplicationContext();
        Thread thread = new Thread(() -> {
            while (discovery == Thread.currentThread()) {
                for (DiscoveryType type : types) {
                    List<DeviceInfo> found = see(app, type);
                    if (!found.isEmpty() && discovery == Thread.currentThread()) {
                        listener.onDeviceFound(type, found);
                    }
                }
                try {
                    Thread.sleep(ROUND_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "LocalDeviceMgr-discovery");
        discovery = thread;
        thread.start();
    }

    public synchronized void stopDiscovery() {
        Thread thread = discovery;
        discovery = null;
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
        }
    }

    private static List<DeviceInfo> see(Context context, DiscoveryType type) {
        String phoneNetwork = phoneSsid(context);
        List<DeviceInfo> found = new ArrayList<>();
        for (Nearby.Camera camera : Nearby.cameras) {
            boolean seen = type == DiscoveryType.SOFT_AP_DEVICE ? camera.isPairing()
                    : !camera.isPairing() && camera.network().equals(phoneNetwork);
            if (seen) {
                DeviceInfo info = new DeviceInfo();
                info.productKey = camera.productKey;
                info.deviceName = camera.deviceName;
                info.id = camera.hotspot();
                info.token = camera.token();
                found.add(info);
            }
        }
        return found;
    }

    /** The SSID of the network the phone is on, without quotes, or "". */
    public static String phoneSsid(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID();
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
