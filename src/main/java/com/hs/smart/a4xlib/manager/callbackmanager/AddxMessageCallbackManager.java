/*
 * Fans out the results of message operations to every registered AddxMessageCallback: paged
 * message fetches, clearing records by id, and loading one full RecordBean, each with a success
 * and an error method. Each method queues a task on the inherited service, and that task iterates
 * the inherited callbacks list by index and posts one Runnable per listener through MainHandler.
 * Arguments are captured as given and shared, so the same messages or recordIds list object
 * reaches every listener. A listener's exception is caught inside its own posted task and printed,
 * so delivery to the rest continues.
 */
package com.hs.smart.a4xlib.manager.callbackmanager;

import com.ai.addx.model.RecordBean;
import com.hs.smart.a4xlib.bean.AddxMessageBean;
import com.hs.smart.a4xlib.interfaces.AddxMessageCallback;
import com.hs.smart.a4xlib.utils.MainHandler;

import java.util.List;

public class AddxMessageCallbackManager extends AbsCallbackManager<AddxMessageCallback> {
    private static AddxMessageCallbackManager manager;

    /**
     * Double-checked lazy creation under the class lock; later calls return the existing instance
     * without locking.
     */
    public static AddxMessageCallbackManager getInstance() {
        if (manager == null) {
            synchronized (AddxMessageCallbackManager.class) {
                if (manager == null) {
                    manager = new AddxMessageCallbackManager();
                }
            }
        }
        return manager;
    }


    /**
     * tag, hasMoreStr and the startTime/endTime window are forwarded untouched for the listener to
     * match against its request; this class reads none of them.
     */
    public void onGetMessageSuccess(final String tag, final String hasMoreStr, final long startTime, final long endTime, final List<AddxMessageBean> messages) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                // A null or empty listener list ends the task without posting anything.
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxMessageCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // Listeners are posted in list order, each as a separate Runnable.
                                try {
                                    callback.onGetMessageSuccess(tag, hasMoreStr, startTime, endTime, messages);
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
     * Error form of the fetch; it carries the same tag and time window as the success form plus
     * the failure e.
     */
    public void onGetMessageError(final String tag, final long startTime, final long endTime, final Exception e) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxMessageCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onGetMessageError(tag, startTime, endTime, e);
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
     * failedNumber is passed through as given; nothing here checks it against the size of
     * recordIds.
     */
    public void onClearMessageSuccess(final List<String> recordIds, final int failedNumber) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxMessageCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onClearMessageSuccess(recordIds, failedNumber);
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
     * Reports a failed clear with the same ids and count as the success form, plus the exception
     * e.
     */
    public void onClearMessageError(final List<String> recordIds, final int failedNumber, final Exception e) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxMessageCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onClearMessageError(recordIds, failedNumber, e);
                                }catch (Exception ce) {
                                    ce.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Delivers the RecordBean for recordId to each listener; a null recordBean is forwarded
     * unchecked.
     */
    public void onQueryIntactRecordBeanSuccess(final String recordId, final RecordBean recordBean) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxMessageCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onQueryIntactRecordBeanSuccess(recordId, recordBean);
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
     * Error counterpart of onQueryIntactRecordBeanSuccess, using the same queue-then-post
     * dispatch.
     */
    public void onQueryIntactRecordError(final String recordId, final Exception e) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        final AddxMessageCallback callback = callbacks.get(i);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onQueryIntactRecordError(recordId, e);
                                }catch (Exception ce){
                                    ce.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        });
    }
}
