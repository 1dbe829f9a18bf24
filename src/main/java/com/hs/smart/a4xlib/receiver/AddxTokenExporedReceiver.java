/*
 * Broadcast receiver that forwards a token-expiry notice to a shared callback manager, but only
 * while the global manager reports that the library is in use.
 */
package com.hs.smart.a4xlib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxTokenExporedCallbackManager;
import com.hs.smart.projectutils.log.LogUtils;

public class AddxTokenExporedReceiver extends BroadcastReceiver {
    private final static String TAG = "AddxTokenExporedReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        // When the library is off, neither the log nor the callback runs.
        if(!AddxGlobalManager.getInstance().isUseAddxLib()){
            return;
        }

        LogUtils.i("接收到token过期的通知: ");
        AddxTokenExporedCallbackManager.getInstance().onAddxTokenExpored();
    }
}
