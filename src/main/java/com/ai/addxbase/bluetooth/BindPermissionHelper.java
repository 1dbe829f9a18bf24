package com.ai.addxbase.bluetooth;

import android.bluetooth.BluetoothAdapter;

/** What binding over Bluetooth needs of the phone. */
public class BindPermissionHelper {

    /** The phone has Bluetooth and it is on. */
    public static boolean isPhoneBluetoothOpen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
