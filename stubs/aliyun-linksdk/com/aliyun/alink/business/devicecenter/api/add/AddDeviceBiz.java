/*
 * Stand-in for the Aliyun IoT device-center (provisioning) SDK: not the real SDK, only the members the app
 * calls. Discovery and provisioning are walked through against the stand-in devices of
 * standin.devicecenter.Nearby.
 */
package com.aliyun.alink.business.devicecenter.api.add;

import android.content.Context;

import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

import java.util.UUID;

import standin.aliyun.AddingApis;
import standin.devicecenter.Nearby;

/**
 * Soft-AP provisioning of the device given by setDevice(): startAddDevice() checks it and waits for
 * the Wi-Fi credentials; toggleProvision() has the phone on the camera's hotspot (status 202 asks the
 * user to switch to it by hand), hands the credentials to the camera with a fresh app token (status
 * 100) and reports whether the camera came online on that network; a camera that did is bound to the
 * signed-in account with that token.
 */
public class AddDeviceBiz {
    /** Time between two looks at the phone's network while waiting for the user to join the hotspot. */
    static final long POLL_MS = 300;
    private static final AddDeviceBiz INSTANCE = new AddDeviceBiz();
    private DeviceInfo device;
    private Context context;
    private volatile IAddDeviceListener listener;

    public static AddDeviceBiz getInstance() {
        return INSTANCE;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public void startAddDevice(Context context, IAddDeviceListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        DeviceInfo target = device;
        new Thread(() -> {
            if (target == null || target.productKey == null || target.deviceName == null) {
                listener.onPreCheck(false, new DCErrorCode("PARAM_ERROR", "productKey and deviceName are required"));
                return;
            }
            listener.onPreCheck(true, null);
            listener.onProvisionPrepare(1);
        }, "AddDeviceBiz-prepare").start();
    }

    public void toggleProvision(String ssid, String password, int timeoutSeconds) {
        DeviceInfo target = device;
        IAddDeviceListener callback = listener;
        Context app = context;
        if (target == null || callback == null) {
            return;
        }
        new Thread(() -> {
            long deadline = System.currentTimeMillis() + timeoutSeconds * 1000L;
            callback.onProvisioning();
            Nearby.Camera camera = Nearby.find(target.deviceName);
            if (camera == null || !camera.isPairing()) {
                callback.onProvisionedResult(false, target, new DCErrorCode("DEVICE_NOT_FOUND", "no device in pairing mode: " + target.deviceName));
                return;
            }
            boolean asked = false;
            while (!camera.hotspot().equals(LocalDeviceMgr.phoneSsid(app))) {
                if (listener != callback) {
                    return;
                }
                if (!asked) {
                    callback.onProvisionStatus(new ProvisionStatus(202, "connect the phone to the device hotspot " + camera.hotspot()));
                    asked = true;
                }
                if (System.currentTimeMillis() > deadline || !sleep()) {
                    callback.onProvisionedResult(false, target, new DCErrorCode("TIMEOUT", "the phone did not join the device hotspot"));
                    return;
                }
            }
            ProvisionStatus tokenStatus = new ProvisionStatus(100, "app token");
            String appToken = UUID.randomUUID().toString().replace("-", "");
            tokenStatus.getExtraParams().put("appToken", appToken);
            callback.onProvisionStatus(tokenStatus);
            if (camera.join(ssid, password, appToken)) {
                target.token = appToken;
                try {
                    // The app token binds the device to the signed-in account, in its current home.
                    AddingApis.bind(AddingApis.unit(target.deviceName), AddingApis.currentHomeId());
                } catch (Exception e) {
                    callback.onProvisionedResult(false, target, new DCErrorCode("BIND_FAILED", e.getMessage()));
                    return;
                }
                callback.onProvisionedResult(true, target, null);
            } else {
                callback.onProvisionedResult(false, target, new DCErrorCode("PROVISION_FAILED", "the device could not join " + ssid));
            }
        }, "AddDeviceBiz-provision").start();
    }

    /** Ends the provisioning under way: while it waits for the hotspot it gives up and reports nothing more. */
    public void stopAddDevice() {
        device = null;
        listener = null;
    }

    private static boolean sleep() {
        try {
            Thread.sleep(POLL_MS);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }
}
