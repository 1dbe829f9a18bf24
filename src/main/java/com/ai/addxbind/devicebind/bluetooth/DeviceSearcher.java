/*
 * Keeps the list of cameras heard in Bluetooth LE advertisements and tells the registered
 * listeners about each sighting. The scan callback posts every result to the main looper. There
 * onAdvertisement parses the manufacturer data, finds or adds the camera in found and calls each
 * listener. The scan starts with addListener and stops when the last listener is removed;
 * clearAllDataAndRequest empties found and restarts the scan if listeners remain. The scanning
 * flag keeps startScan and stopScan from acting twice.
 */
package com.ai.addxbind.devicebind.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.addx.common.utils.LogUtils;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the cameras waiting to be bound nearby: they advertise over Bluetooth LE with manufacturer
 * data MANUFACTURER_ID holding "userSn;flags" (flags: FLAG_CABLE a network cable is in, FLAG_NETWORK
 * it reaches the internet over it, FLAG_AP_PAIRED it takes the Wi-Fi over Bluetooth). The scan runs
 * while a page listens; each camera heard is reported new (onChange) or again (onLoadedInfo).
 */
public class DeviceSearcher {
    /**
     * Only advertisements carrying manufacturer data under this id are read; all others are
     * dropped in onAdvertisement.
     */
    public static final int MANUFACTURER_ID = 0x0A4D;
    /**
     * Flags are bits of one integer: 5 is FLAG_CABLE plus FLAG_AP_PAIRED, a camera with a cable
     * in, no internet over it, that takes the Wi-Fi over Bluetooth.
     */
    public static final int FLAG_CABLE = 1;
    public static final int FLAG_NETWORK = 2;
    public static final int FLAG_AP_PAIRED = 4;
    private static final String TAG = "DeviceSearcher";
    private static final DeviceSearcher INSTANCE = new DeviceSearcher();

    public interface ChangeListener {
        /** A camera heard for the first time since the last clear. */
        void onChange(List<ScanData> list, ScanData data);

        /** A camera heard again (its flags may have changed), or the list as it is when listening starts. */
        void onLoadedInfo(List<ScanData> list, ScanData newData);
    }

    /** What a camera told of itself, over Bluetooth or over its hotspot. */
    public static class BleDevice implements Serializable {
        private String userSn;
        private String apSSID;
        private String apPassword;
        /** The password the app gives the camera's hotspot. */
        private String safePassword;
        /** null: not known; false: the camera can't take the Wi-Fi over Bluetooth. */
        private Boolean supportApPaired;
        private DeviceInfo deviceInfo;

        public String getUserSn() { return userSn; }
        public void setUserSn(String userSn) { this.userSn = userSn; }
        public String getApSSID() { return apSSID; }
        public void setApSSID(String apSSID) { this.apSSID = apSSID; }
        public String getApPassword() { return apPassword; }
        public void setApPassword(String apPassword) { this.apPassword = apPassword; }
        public String getSafePassword() { return safePassword; }
        public void setSafePassword(String safePassword) { this.safePassword = safePassword; }
        public Boolean getSupportApPaired() { return supportApPaired; }
        public void setSupportApPaired(Boolean supportApPaired) { this.supportApPaired = supportApPaired; }
        public DeviceInfo getDeviceInfo() { return deviceInfo; }
        public void setDeviceInfo(DeviceInfo deviceInfo) { this.deviceInfo = deviceInfo; }
    }

    public static class DeviceInfo implements Serializable {
        private String serialNumber;
        private String deviceName;

        public String getSerialNumber() { return serialNumber; }
        public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
        public String getDeviceName() { return deviceName; }
        public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    }

    /** A camera heard nearby. */
    public static class ScanData implements Serializable {
        private final String userSN;
        private int flags;
        private int rssi;
        /**
         * Being transient, the device is not serialized, so a ScanData read back from serialized
         * form has a null device.
         */
        private transient BluetoothDevice device;
        private BleDevice bleDevice;

        public ScanData(String userSN, int flags) {
            this.userSN = userSN;
            this.flags = flags;
        }

        public String getUserSN() { return userSN; }
        public String getDeviceUserSn() { return userSN; }
        public int getFlags() { return flags; }
        public void setFlags(int flags) { this.flags = flags; }
        public int getRssi() { return rssi; }
        public BluetoothDevice getDevice() { return device; }
        public BleDevice getBleDevice() { return bleDevice; }
        public void setBleDevice(BleDevice bleDevice) { this.bleDevice = bleDevice; }

        /**
         * Each check tests one bit of the flags from the latest advertisement, since
         * onAdvertisement overwrites flags on every sighting.
         */
        public boolean cableEnabled() {
            return (flags & FLAG_CABLE) != 0;
        }

        public boolean isNetoworkEnabled() {
            return (flags & FLAG_NETWORK) != 0;
        }

        @Override
        public String toString() {
            return "ScanData(userSn=" + userSN + ", flags=" + flags + ", rssi=" + rssi + ")";
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ScanData> found = new ArrayList<>();
    private final List<ChangeListener> listeners = new ArrayList<>();
    private boolean scanning;

    /**
     * Single and batch results are both moved to the main looper, so found and the listeners are
     * handled on one thread.
     */
    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            handler.post(() -> onAdvertisement(result));
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            handler.post(() -> {
                for (ScanResult result : results) {
                    onAdvertisement(result);
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            // scanning is cleared so a later startScan can try again.
            LogUtils.e(TAG, "scan failed " + errorCode);
            scanning = false;
        }
    };

    public static DeviceSearcher get() {
        return INSTANCE;
    }

    private void onAdvertisement(ScanResult result) {
        byte[] bytes = result.getScanRecord() == null ? null : result.getScanRecord().getManufacturerSpecificData(MANUFACTURER_ID);
        if (bytes == null) {
            return;
        }
        // The payload is split on ';': "ABC123;3" gives userSn ABC123 and flags 3, a cable in with
        // internet over it; an empty payload leaves parts[0] empty and is dropped.
        String[] parts = new String(bytes, StandardCharsets.UTF_8).split(";");
        if (parts[0].isEmpty()) {
            return;
        }
        int flags = 0;
        try {
            // A missing or non-numeric flags part leaves flags at 0: no cable, no internet, no
            // Wi-Fi over Bluetooth.
            flags = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        } catch (NumberFormatException ignored) {
            // a camera without flags has none of them
        }
        ScanData known = null;
        // found holds at most one entry per userSn, because a new ScanData is added only when no
        // match exists.
        for (ScanData d : found) {
            if (d.userSN.equals(parts[0])) {
                known = d;
            }
        }
        ScanData data = known != null ? known : new ScanData(parts[0], flags);
        if (known == null) {
            found.add(data);
        }
        // Flags, signal strength and device are refreshed on every sighting.
        data.flags = flags;
        data.rssi = result.getRssi();
        data.device = result.getDevice();
        // The BleDevice is built only once, so one set through setBleDevice is kept and
        // supportApPaired keeps the first sighting's FLAG_AP_PAIRED bit.
        if (data.bleDevice == null) {
            data.bleDevice = new BleDevice();
            data.bleDevice.userSn = parts[0];
            data.bleDevice.supportApPaired = (flags & FLAG_AP_PAIRED) != 0;
        }
        // Listeners are walked over a copy so one may add or remove itself from its callback; each
        // gets the live found list, not a copy.
        for (ChangeListener listener : new ArrayList<>(listeners)) {
            if (known == null) {
                listener.onChange(found, data);
            } else {
                listener.onLoadedInfo(found, data);
            }
        }
    }

    public void addListener(ChangeListener listener) {
        // Adding the same listener twice keeps one entry, but it still gets the current list again
        // through onLoadedInfo with null newData.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        listener.onLoadedInfo(found, null);
        // startScan does nothing when a scan already runs or Bluetooth is off or absent; it is
        // tried again only by the next addListener or clearAllDataAndRequest.
        startScan();
    }

    public void removeListener(ChangeListener listener) {
        listeners.remove(listener);
        // The scan stays on while any listener remains.
        if (listeners.isEmpty()) {
            stopScan();
        }
    }

    /** Forgets the cameras heard so far and listens again from scratch. */
    public void clearAllDataAndRequest() {
        found.clear();
        // After the clear, the next advertisement from each camera is reported through onChange as
        // a first sighting.
        stopScan();
        if (!listeners.isEmpty()) {
            startScan();
        }
    }

    @SuppressLint("MissingPermission")
    private void startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanning || scanner == null) {
            return;
        }
        try {
            scanner.startScan(callback);
            // scanning is set only after startScan returns, so a refused permission leaves it
            // false and a later call tries again.
            scanning = true;
        } catch (SecurityException e) {
            LogUtils.e(TAG, "no permission to scan", e);
        }
    }

    @SuppressLint("MissingPermission")
    private void stopScan() {
        if (!scanning) {
            return;
        }
        // The flag is cleared first, so scanning reads false even when stopping throws or the
        // adapter is gone.
        scanning = false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (adapter != null && adapter.getBluetoothLeScanner() != null) {
                adapter.getBluetoothLeScanner().stopScan(callback);
            }
        } catch (SecurityException e) {
            LogUtils.e(TAG, "no permission to stop the scan", e);
        }
    }
}
