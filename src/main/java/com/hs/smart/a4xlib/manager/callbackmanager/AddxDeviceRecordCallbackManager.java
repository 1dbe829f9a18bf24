/*
 * Delivers message-record query and deletion outcomes to every registered
 * AddxDeviceRecordCallback. Each event method queues one task on the inherited 10-thread pool.
 * When it runs, the task goes through the listener list by index and posts one Runnable per
 * listener via MainHandler. That Runnable calls the callback method of the same name under a
 * try/catch. Query results and query errors carry the requested range as startTime and endTime,
 * and deletion outcomes carry the record ids they refer to.
 */
package com.hs.smart.a4xlib.manager.callbackmanager;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.RecordBean;
import com.ai.addx.model.request.DeleteRecordResponse;
import com.hs.smart.a4xlib.interfaces.AddxDeviceRecordCallback;
import com.hs.smart.a4xlib.utils.MainHandler;

import java.util.List;

public class AddxDeviceRecordCallbackManager extends AbsCallbackManager<AddxDeviceRecordCallback> {
    /**
     * Shared reference; events fired through getInstance reach only listeners registered on that
     * same object.
     */
    private static AddxDeviceRecordCallbackManager manager;

    /**
     * Built on first use; the class lock and the repeated null check keep concurrent first callers
     * from creating two managers.
     */
    public static AddxDeviceRecordCallbackManager getInstance() {
        if (manager == null) {
            synchronized (AddxDeviceRecordCallbackManager.class) {
                if (manager == null) {
                    manager = new AddxDeviceRecordCallbackManager();
                }
            }
        }
        return manager;
    }

    /**
     * 返回获取到的某个设备的对应时间段的消息记录
     * @param deviceBean
     * @param startTime
     * @param endTime
     * @param recordBeans
     */
    public void onGetDeviceRecordListResult(final DeviceBean deviceBean, final long startTime, final long endTime, final List<RecordBean> recordBeans) {
        // startTime and endTime are long primitives captured by value here, so listeners see the
        // range as it was when this method was called.
        service.execute(new Runnable() {
            @Override
            public void run() {
                // No listeners means the queued task posts nothing.
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxDeviceRecordCallback callback = callbacks.get(i);
                        // A separate post per listener keeps each callback call independent of the
                        // others.
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // An Exception from a listener is printed and dropped, so later
                                // listeners still run.
                                try {
                                    // deviceBean is passed through as given, so a null here
                                    // reaches listeners unchanged.
                                    callback.onGetDeviceRecordListResult(deviceBean, startTime, endTime, recordBeans);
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
     * 返回获取到的某个设备对应时间段的消息记录的错误
     * @param deviceBean
     * @param startTime
     * @param endTime
     * @param exception
     */
    public void onGetDeviceRecordListError(final DeviceBean deviceBean, final long startTime, final long endTime, final Exception exception) {
        // The error path mirrors the result path with the same device and range, swapping the
        // record list for the Exception that was raised.
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxDeviceRecordCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onGetDeviceRecordListError(deviceBean, startTime, endTime, exception);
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
     * 返回获取到所有在该时间段所有设备的消息记录
     * @param recordBeans
     */
    public void onGetAllDeviceRecordListResult(final List<RecordBean> recordBeans) {
        // Covers all devices, so no DeviceBean or range is passed, only the records.
        service.execute(new Runnable() {
            @Override
            public void run() {
                // The size check runs on the pool thread when the task runs, not when the event
                // method was called.
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxDeviceRecordCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The same recordBeans list object reaches every listener.
                                    callback.onGetAllDeviceRecordListResult(recordBeans);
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
     * 返回获取到所有在该时间段所有设备的消息记录的错误
     * @param startTime
     * @param endTime
     * @param exception
     */
    public void onGetAllDeviceRecordListError(final long startTime, final long endTime, final Exception exception) {
        // Unlike the all-device result, this error carries startTime and endTime.
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxDeviceRecordCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onGetAllDeviceRecordListError(startTime, endTime, exception);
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
     * 返回删除消息记录成功
     * @param recordIds
     * @param dataBean
     */
    public void onDeviceRecordDeleteSuccess(final List<Integer> recordIds, final DeleteRecordResponse.DataBean dataBean) {
        // recordIds and dataBean go by reference to each listener; nothing here copies them.
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxDeviceRecordCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onDeviceRecordDeleteSuccess(recordIds, dataBean);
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
     * 返回删除消息记录错误
     * @param recordIds
     * @param exception
     */
    public void onDeviceRecordDeleteError(final List<Integer> recordIds, final Exception exception) {
        // The error pairs the same recordIds with the Exception, passed unchanged to every
        // listener.
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxDeviceRecordCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onDeviceRecordDeleteError(recordIds, exception);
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
