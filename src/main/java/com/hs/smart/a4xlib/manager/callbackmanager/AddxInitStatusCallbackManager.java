/*
 * Broadcasts the outcome of initialisation to every registered AddxInitStatusCallback through one
 * shared instance: plain success, or failure with an info string. Both methods queue a task on the
 * inherited service that walks callbacks and posts each listener call through MainHandler,
 * catching and printing whatever a listener throws.
 */
package com.hs.smart.a4xlib.manager.callbackmanager;

import com.hs.smart.a4xlib.interfaces.AddxInitStatusCallback;
import com.hs.smart.a4xlib.utils.MainHandler;

public class AddxInitStatusCallbackManager extends AbsCallbackManager<AddxInitStatusCallback> {
    private static AddxInitStatusCallbackManager manager;

    /**
     * Lazy double-checked singleton; the class lock is taken only while manager is still null.
     */
    public static AddxInitStatusCallbackManager getInstance() {
        if (manager == null) {
            synchronized (AddxInitStatusCallbackManager.class) {
                if (manager == null) {
                    manager = new AddxInitStatusCallbackManager();
                }
            }
        }
        return manager;
    }



    public void onAddxInitSuccess() {
        service.execute(new Runnable() {
            @Override
            public void run() {
                // Listeners are read when the queued task runs; with none registered the event is
                // dropped, and nothing stores it for listeners added later.
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxInitStatusCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onAddxInitSuccess();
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

    /**
     * info is passed to each listener as given, null included.
     */
    public void onAddxInitFail(final String info) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxInitStatusCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onAddxInitFail(info);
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
