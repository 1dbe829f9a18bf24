/*
 * Fans out device-information results to every registered AddxDeviceInfoCallback: a single device,
 * the device list, configuration reads and writes, deletions and the shared-device list. Each
 * method queues one task on the inherited 10-thread pool. When it runs, the task reads the
 * listener list and posts one Runnable per listener through MainHandler, which calls the matching
 * callback method inside a try/catch. Arguments are captured as final values, and the same object
 * references go to every listener; this class neither copies nor checks them. Only the instance
 * from getInstance holds the listeners that these methods reach.
 */
package com.hs.smart.a4xlib.manager.callbackmanager;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.UserConfigBean;
import com.ai.addx.model.response.AllSharedRequestResponse;
import com.hs.smart.a4xlib.interfaces.AddxDeviceInfoCallback;
import com.hs.smart.a4xlib.utils.MainHandler;

import java.util.List;

public class AddxDeviceInfoCallbackManager extends AbsCallbackManager<AddxDeviceInfoCallback> {

    /**
     * Shared by all callers; a listener registered on a separately constructed manager would not
     * receive events fired through this one.
     */
    private static AddxDeviceInfoCallbackManager manager;

    /**
     * The first call creates the manager under the class lock, re-checking for null so that
     * concurrent first calls end up with one instance.
     */
    public static AddxDeviceInfoCallbackManager getInstance() {
        if (manager == null) {
            synchronized (AddxDeviceInfoCallbackManager.class) {
                if (manager == null) {
                    manager = new AddxDeviceInfoCallbackManager();
                }
            }
        }
        return manager;
    }

    /**
     * @param deviceBean 返回Addx所存在的一个设备的详细信息
     */
    public void onDeviceInfoResult(final String tag, final DeviceBean deviceBean) {
        // Queued rather than run inline, so this method returns before any listener is called.
        service.execute(new Runnable() {
            @Override
            public void run() {
                // An empty list means the task finishes with no posts.
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxDeviceInfoCallback callback = callbacks.get(i);
                        // Each listener gets its own posted message, holding its own final
                        // callback reference.
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // A thrown Exception is printed and dropped, so one failing
                                // listener does not stop the rest.
                                try {
                                    // Runs wherever MainHandler delivers the post, not on the pool
                                    // thread that ran the loop.
                                    callback.onDeviceInfoResult(tag, deviceBean);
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
     * @param deviceBeanList 返回Addx所存在的设备列表数据
     */
    public void onDeviceListResult(final String tag, final List<DeviceBean> deviceBeanList) {
        // tag travels unchanged beside the list, as in onDeviceInfoResult; the same list object
        // reaches every listener, so a change one listener makes to it is visible to listeners
        // called after it.
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxDeviceInfoCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onDeviceListResult(tag, deviceBeanList);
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
     * @param configBean 获取配置结果
     */
    public void onDeviceConfigInfoResult(final String sn, final UserConfigBean configBean) {
        // Here the first argument is sn rather than a tag.
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxDeviceInfoCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onDeviceConfigInfoResult(sn, configBean);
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
     * @param userConfigBean 更改配置成功
     */
    public void onSetDeviceConfigSuccess(final UserConfigBean userConfigBean) {
        // Success carries only the applied UserConfigBean, with no sn.
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxDeviceInfoCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onSetDeviceConfigSuccess(userConfigBean);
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
     * @param userConfigBean 更改配置失败
     */
    public void onSetDeviceConfigError(final int errorCode, final String errorMsg, final UserConfigBean userConfigBean) {
        // errorCode, errorMsg and the config that failed reach listeners exactly as passed; the
        // int is captured by value when this method is called.
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxDeviceInfoCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onSetDeviceConfigError(errorCode, errorMsg, userConfigBean);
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
     * @param sn 删除设备成功
     */
    public void onDeleteDeviceSuccess(final String sn) {
        // Deletion outcomes come as a pair, onDeleteDeviceSuccess and onDeleteDeviceError, both
        // keyed by sn.
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxDeviceInfoCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onDeleteDeviceSuccess(sn);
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
     * @param errorCode 错误码
     * @param errorMsg  错误描述
     * @param sn        要删除设备的SN
     */
    public void onDeleteDeviceError(final int errorCode, final String errorMsg, final String sn) {
        // Failure carries the code and message first and the sn last, in the same order as the
        // callback's parameters.
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxDeviceInfoCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Exceptions thrown by listeners here are only printed; they
                                    // do not change the delete outcome being reported.
                                    callback.onDeleteDeviceError(errorCode, errorMsg, sn);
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
     * @param listBeans 获取到分享列表的数据，里面包含分享的权限，来源，是否接受，已接受，没接受
     */
    public void onAllSharedInfoResult(final List<AllSharedRequestResponse.DataBean.ListBean> listBeans) {
        // The list is passed by reference; its element type is the nested ListBean of
        // AllSharedRequestResponse.DataBean.
        service.execute(new Runnable() {
            @Override
            public void run() {
                // As in every method here, the list is read when the task runs, so a listener
                // registered between the call and the task still receives this event.
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxDeviceInfoCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onAllSharedInfoResult(listBeans);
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
