/*
 * Relays device binding and unbinding events to every registered AddxDeviceBindingCallback. Each
 * public on... method hands a task to the inherited thread pool. That task walks the callback list
 * as it stands when the task runs. For each entry it posts a separate Runnable through
 * MainHandler, and that Runnable invokes the callback method of the same name. Listeners are added
 * and removed with the inherited registerCallback and unregisterCallback on the instance returned
 * by getInstance. With 10 pool threads, this code does not fix the order in which two events fired
 * back to back reach listeners.
 */
package com.hs.smart.a4xlib.manager.callbackmanager;

import com.hs.smart.a4xlib.interfaces.AddxDeviceBindingCallback;
import com.hs.smart.a4xlib.utils.MainHandler;

public class AddxDeviceBindingCallbackManager extends AbsCallbackManager<AddxDeviceBindingCallback> {

    /**
     * Lazily created shared instance; the event methods only reach listeners registered on this
     * same object.
     */
    private static AddxDeviceBindingCallbackManager manager;

    /**
     * Creates the instance on the first call; the second null check inside the class lock stops
     * two threads that both saw null from building two managers with separate listener lists.
     */
    public static AddxDeviceBindingCallbackManager getInstance() {
        if (manager == null) {
            synchronized (AddxDeviceBindingCallbackManager.class) {
                if (manager == null) {
                    manager = new AddxDeviceBindingCallbackManager();
                }
            }
        }
        return manager;
    }

    /**
     * Server未初始化
     */
    public void onAddxServerNotInit() {
        // Returns at once; the fan-out happens later on a pool thread.
        service.execute(new Runnable() {
            @Override
            public void run() {
                // With no listeners registered, the task ends without posting anything.
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxDeviceBindingCallback callback = callbacks.get(i);
                        // One post per listener, so each callback call runs as its own message and
                        // the loop itself only queues work.
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // An Exception from one listener is printed and swallowed, so the
                                // other posted calls still run; Errors are not caught here.
                                try {
                                    callback.onAddxServerNotInit();
                                } catch (Exception e) {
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
     * 用户取消绑定
     */
    public void onBindCancel() {
        // Same path as onAddxServerNotInit, ending in onBindCancel with no argument.
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxDeviceBindingCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onBindCancel();
                                } catch (Exception e) {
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
     * @param sn 绑定的设备SN码
     */
    public void onBindSuccess(final String sn) {
        // sn is final so the anonymous tasks can capture it; every listener receives the same
        // String, null included, since nothing here checks it.
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxDeviceBindingCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onBindSuccess(sn);
                                } catch (Exception e) {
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
     * @param callBackUrl 绑定开始
     */
    public void onBindStart(final String callBackUrl) {
        // callBackUrl passes through unchecked to each listener's onBindStart.
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxDeviceBindingCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onBindStart(callBackUrl);
                                } catch (Exception e) {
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
     * @param sn 开始解绑设备
     */
    public void onUnBindStart(final String sn) {
        // The unbind events below follow the same pattern, each forwarding sn to the callback
        // method of the same name.
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxDeviceBindingCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onUnBindStart(sn);
                                } catch (Exception e) {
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
     * @param sn 设备解绑成功
     */
    public void onUnBindSuccess(final String sn) {
        // Reaches only listeners registered when the pool task runs, not those present when this
        // method was called.
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxDeviceBindingCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onUnBindSuccess(sn);
                                } catch (Exception e) {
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
     * 设备解绑错误
     *
     * @param sn
     */
    public void onUnbindError(final String sn) {
        // Error path for unbinding; like the others it carries only sn, with no error code or
        // message.
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxDeviceBindingCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onUnbindError(sn);
                                } catch (Exception e) {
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
