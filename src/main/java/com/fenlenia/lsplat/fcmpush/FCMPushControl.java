/*
 * Drives Firebase Cloud Messaging as push type 0. Each result comes back through an asynchronous
 * task listener and goes to PushControlCallbackManager tagged with TYPE, so callers read tokens
 * and connection status from that manager, not from return values. FCM topics stand in for tags.
 */
package com.fenlenia.lsplat.fcmpush;

import com.fenlenia.lsplat.basepush.PushControlCallbackManager;
import com.fenlenia.lsplat.basepush.interfaces.IPushControl;
import com.fenlenia.lsplat.basepush.interfaces.IPushStartCallback;
import com.fenlenia.lsplat.basepush.utils.CommonDataManager;
import com.fenlenia.lsplat.thirdpush.ThirdPushLogger;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * The FCM push type (0), which ThirdPushTypeManager names and ThirdPushControl loads by class name.
 * Registration ids and connection results go to PushControlCallbackManager.
 */
public class FCMPushControl implements IPushControl {

    public static final int TYPE = 0;

    @Override
    public void init(boolean isDebug) {
        ThirdPushLogger.getInstance().setLogEnable(isDebug);
        // Lets Firebase create a token by itself. disableAutoInit turns this off again.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
    }

    @Override
    public void disableAutoInit() {
        FirebaseMessaging.getInstance().setAutoInitEnabled(false);
    }

    @Override
    public void startPush() {
        startPush(null);
    }

    @Override
    public void startPush(final IPushStartCallback callback) {
        // startPush returns at once. The listener runs later, when Firebase answers.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            boolean ok = task.isSuccessful() && task.getResult() != null;
            // Reported first, on success and on failure alike. A failed task or a null token
            // counts as not connected.
            PushControlCallbackManager.getInstance().onConnectStatusResult(TYPE, ok);
            if (ok) {
                String token = task.getResult();
                PushControlCallbackManager.getInstance().onReceiverRegistrationId(TYPE, token);
                // startPush() passes null, and the token then reaches only the manager.
                if (callback != null) {
                    callback.onStartSuccess(token);
                }
            }
        });
    }

    @Override
    public void stopPush() {
        // Nothing is reported to the manager after the token is deleted.
        FirebaseMessaging.getInstance().deleteToken();
    }

    @Override
    public void queryConnectStatus() {
        // Reports connected whenever the token task succeeds.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task ->
                PushControlCallbackManager.getInstance().onConnectStatusResult(TYPE, task.isSuccessful()));
    }

    @Override
    public boolean isSupportServer() {
        return true;
    }

    @Override
    public void queryCurrTag() {
    }

    @Override
    public void setTag(String account) {
        // The account string becomes the FCM topic name.
        FirebaseMessaging.getInstance().subscribeToTopic(account);
    }

    @Override
    public void removeTag(String account) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(account);
    }

    @Override
    public void queryTagStatus(String account) {
    }

    @Override
    public void disturbServer(boolean isDisturb) {
        // Kept only in CommonDataManager; Firebase is not told.
        CommonDataManager.getInstance().setDisturb(isDisturb);
    }

    @Override
    public void getRegId() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            // A failed fetch reports nothing.
            if (task.isSuccessful()) {
                PushControlCallbackManager.getInstance().onReceiverRegistrationId(TYPE, task.getResult());
            }
        });
    }
}
