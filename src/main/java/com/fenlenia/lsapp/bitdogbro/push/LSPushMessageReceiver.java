/*
 * Subclasses the push SDK's MessageReceiver and overrides its callbacks for notifications,
 * pass-through messages, opened, clicked-without-action, removed and in-app-received
 * notifications, all with empty bodies, so each of these events is accepted and left unhandled
 * here.
 */
package com.fenlenia.lsapp.bitdogbro.push;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public class LSPushMessageReceiver extends MessageReceiver {

    /**
     * extraMap carries the notification's custom key-value pairs and is not read here.
     */
    @Override

    protected void onNotification(Context context, String title,
                               String summary, Map<String, String> extraMap) {
    }
    @Override

    protected void onMessage(Context context, CPushMessage cPushMessage) {
    }

    @Override

    protected void onNotificationOpened(Context context, String s, String s1, String s2) {
    }

    @Override

    protected void onNotificationClickedWithNoAction(Context context, String s, String s1, String s2) {
    }
    @Override

    protected void onNotificationRemoved(Context context, String messageId) {
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
    }

}
