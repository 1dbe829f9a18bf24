/*
 * Holds the camera picked for binding and delivers the cloud's bind text to it over Bluetooth LE
 * GATT. setMBindItem fixes the camera. setMessage stores the text and starts send(), which
 * connects, discovers services and writes the text to the Wi-Fi characteristic. The outcome goes
 * to the one Listener on the main thread. The sent and sending flags carry state between these
 * steps, so detectWifiIfNeed retries only a message that has neither arrived nor is on its way.
 * Each failing step after connecting closes the connection and ends in failed().
 */
package com.ai.addxbind.devicebind.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.addx.common.utils.LogUtils;
import com.ai.addx.model.BindApResponse;
import com.ai.addxbase.A4xContext;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The camera being bound over Bluetooth (mBindItem, picked from the ones DeviceSearcher heard;
 * currentItem is its latest sighting) and the message that binds it: the text the cloud gave for it
 * (the Wi-Fi and the bind code) is written to the camera's Wi-Fi characteristic over GATT. The page
 * that waits hears whether it got there.
 */
public class BleWifiManager {
    public static final BleWifiManager INSTANCE = new BleWifiManager();
    /**
     * Both UUIDs must match the service and characteristic the camera exposes; when either is
     * absent after discovery the send fails.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000a4a0-0000-1000-8000-00805f9b34fb");
    public static final UUID WIFI_CHARACTERISTIC_UUID = UUID.fromString("0000a4a1-0000-1000-8000-00805f9b34fb");
    private static final String TAG = "BleWifiManager";

    /** Hears whether the message reached the camera. */
    public interface Listener {
        void onMessageSent();

        void onMessageFailed();
    }

    /**
     * Listener calls are posted through this main-looper handler, so they run on the main thread
     * whatever thread the GATT callbacks arrive on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DeviceSearcher.ScanData mBindItem;
    private DeviceSearcher.ScanData currentItem;
    private BindApResponse.DataBean message;
    /**
     * sent means the latest message was written with GATT_SUCCESS; sending means a connection for
     * it is open and no result has come yet.
     */
    private boolean sent;
    private boolean sending;
    private Listener listener;

    public DeviceSearcher.ScanData getMBindItem() {
        return mBindItem;
    }

    /**
     * Sets currentItem too, so a send made before any newer sighting goes to the camera just
     * picked.
     */
    public void setMBindItem(DeviceSearcher.ScanData item) {
        mBindItem = item;
        currentItem = item;
    }

    public DeviceSearcher.ScanData getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(DeviceSearcher.ScanData item) {
        currentItem = item;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void unregisterListener() {
        listener = null;
    }

    /** Sends the cloud's text for the camera to the camera. */
    public void setMessage(BindApResponse.DataBean data) {
        // sent is cleared so the new text counts as undelivered, and send() starts at once even
        // while an earlier send is still under way.
        message = data;
        sent = false;
        send();
    }

    /** Sends the message again when it has not reached the camera yet. */
    public void detectWifiIfNeed() {
        if (message != null && !sent && !sending) {
            send();
        }
    }

    @SuppressLint("MissingPermission")
    private void send() {
        // The latest sighting is preferred, since its BluetoothDevice comes from the newest
        // advertisement; with no item, no device or no message the listener hears a failure at
        // once.
        DeviceSearcher.ScanData item = currentItem != null ? currentItem : mBindItem;
        BluetoothDevice device = item == null ? null : item.getDevice();
        if (device == null || message == null) {
            failed();
            return;
        }
        sending = true;
        // The payload is fixed before connecting; a null text is written as zero bytes.
        byte[] payload = message.getApText() == null ? new byte[0] : message.getApText().getBytes(StandardCharsets.UTF_8);
        try {
            // autoConnect false asks for a direct connection; the steps then follow one per
            // callback: connect, discover services, write, write result.
            device.connectGatt(A4xContext.getInstance().getmContext(), false, new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED && !sent) {
                        gatt.close();
                        failed();
                    }
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    BluetoothGattService service = gatt.getService(SERVICE_UUID);
                    BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(WIFI_CHARACTERISTIC_UUID);
                    if (characteristic == null) {
                        gatt.close();
                        failed();
                        return;
                    }
                    characteristic.setValue(payload);
                    // When the write cannot be started, no onCharacteristicWrite follows, so the
                    // failure is reported here.
                    if (!gatt.writeCharacteristic(characteristic)) {
                        gatt.close();
                        failed();
                    }
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    // The connection is closed on either outcome; sent is set before the post, so
                    // a detectWifiIfNeed call made meanwhile does not send again.
                    gatt.close();
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        sending = false;
                        sent = true;
                        handler.post(() -> {
                            if (listener != null) {
                                listener.onMessageSent();
                            }
                        });
                    } else {
                        failed();
                    }
                }
            });
        } catch (SecurityException e) {
            LogUtils.e(TAG, "no permission to connect", e);
            failed();
        }
    }

    private void failed() {
        sending = false;
        // The listener is read when the post runs, so one unregistered in between hears nothing.
        handler.post(() -> {
            if (listener != null) {
                listener.onMessageFailed();
            }
        });
    }
}
