/*
 * Process-wide singleton that fans two push-control results, a registration id and a connection
 * status, out to the callbacks in the inherited list. dispatch moves the loop onto the inherited
 * service and posts each call to the main thread through MainHandler.
 */
package com.fenlenia.lsplat.basepush;

import com.fenlenia.lsplat.basepush.interfaces.IPushControlCallback;
import com.fenlenia.lsplat.basepush.utils.MainHandler;

/**
 * Hands the push controls' results (registration id, connection state) to the registered callbacks,
 * each on the main thread.
 */
public class PushControlCallbackManager extends AbsCallbackManager<IPushControlCallback> {

    private static volatile PushControlCallbackManager manager;

    /**
     * Double-checked locking: the volatile field lets the second null check, made under the class
     * lock, see a fully built instance, so concurrent first calls share one manager.
     */
    public static PushControlCallbackManager getInstance() {
        if (manager == null) {
            synchronized (PushControlCallbackManager.class) {
                if (manager == null) {
                    manager = new PushControlCallbackManager();
                }
            }
        }
        return manager;
    }

    public void onReceiverRegistrationId(final int type, final String registrationId) {
        dispatch(callback -> callback.onReceiverRegistrationId(type, registrationId));
    }

    public void onConnectStatusResult(final int type, final boolean isOk) {
        dispatch(callback -> callback.onConnectStatusResult(type, isOk));
    }

    private interface Call {
        void on(IPushControlCallback callback);
    }

    private void dispatch(final Call call) {
        service.execute(() -> {
            for (int i = 0; i < callbacks.size(); i++) {
                final IPushControlCallback callback = callbacks.get(i);
                // Each callback gets its own posted task and try block, so one that throws is
                // printed and the others still run.
                MainHandler.getInstance().post(() -> {
                    try {
                        call.on(callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        });
    }
}
