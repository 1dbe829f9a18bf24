/*
 * Announces a token expiry to every registered AddxTokenExporedCallback via one lazily created
 * shared instance. The single notify method queues a task on the inherited service, and that task
 * posts one listener call per registered callback through MainHandler, printing anything a
 * listener throws.
 */
package com.hs.smart.a4xlib.manager.callbackmanager;

import com.hs.smart.a4xlib.interfaces.AddxTokenExporedCallback;
import com.hs.smart.a4xlib.utils.MainHandler;

public class AddxTokenExporedCallbackManager extends AbsCallbackManager<AddxTokenExporedCallback> {
    /**
     * Marked volatile, so a thread that sees it non-null in getInstance's unlocked check also sees
     * the fully built object.
     */
    private static volatile AddxTokenExporedCallbackManager manager;

    public static AddxTokenExporedCallbackManager getInstance() {
        if (manager == null) {
            synchronized (AddxTokenExporedCallbackManager.class) {
                if (manager == null) {
                    manager = new AddxTokenExporedCallbackManager();
                }
            }
        }
        return manager;
    }


    /**
     * Takes no arguments and keeps no flag, so every call queues a fresh round of notifications,
     * and repeated expiries reach listeners repeatedly.
     */
    public void onAddxTokenExpored() {
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxTokenExporedCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onAddxTokenExpored();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        });
    }
}
