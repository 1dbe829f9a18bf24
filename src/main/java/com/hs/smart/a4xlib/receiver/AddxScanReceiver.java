/*
 * Receives a broadcast and only logs a fixed message; the intent is never read and no state
 * changes.
 */
package com.hs.smart.a4xlib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hs.smart.projectutils.log.LogUtils;

public class AddxScanReceiver extends BroadcastReceiver{
    private final static String TAG = "AddxScanReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.i("接收到扫码信息: ");

    }
}
