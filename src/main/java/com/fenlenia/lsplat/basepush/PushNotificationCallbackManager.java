/*
 * Sends push events either to registered IPushNotifyCallback listeners or, when none are
 * registered, to an explicit broadcast. Each event method queues a task on the inherited service
 * executor. That task reads the callbacks list and posts one separate task per listener to the
 * main handler, so listeners run on the main thread and a failure in one does not stop the others.
 * Clicks and received messages fall back to a broadcast, while errors are dropped when no listener
 * is registered. Broadcasts target the receiver class that CommonDataManager names, using the
 * action and extra-key constants declared here, which the receiving side must read with the same
 * keys.
 */
package com.fenlenia.lsplat.basepush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenlenia.lsplat.basepush.bean.PushReceiverDataBean;
import com.fenlenia.lsplat.basepush.interfaces.IPushNotifyCallback;
import com.fenlenia.lsplat.basepush.utils.CommonDataManager;
import com.fenlenia.lsplat.basepush.utils.MainHandler;

import java.util.Map;

public class PushNotificationCallbackManager extends AbsCallbackManager<IPushNotifyCallback> {

    private static volatile PushNotificationCallbackManager manager;

    /**
     * Double-checked locking over a volatile field, so only one manager is created even when first
     * calls race.
     */
    public static PushNotificationCallbackManager getInstance() {
        if (manager == null) {
            synchronized (PushNotificationCallbackManager.class) {
                if (manager == null) {
                    manager = new PushNotificationCallbackManager();
                }
            }
        }
        return manager;
    }

    /**
     * Click broadcasts carry INTENT_TYPE plus the PushReceiverDataBean under INTENT_RECEIVER_DATA.
     */
    public static final String EVENT_CLICK_MSG = "com.basepush.EVENT_CLICK_MSG";
    public static final String INTENT_TYPE = "intent_type";
    public static final String INTENT_RECEIVER_DATA = "intent_receiver_data";

    /**
     * Receive broadcasts also use INTENT_RECEIVER_DATA, but there it holds a JSON string of the
     * map, not a bean.
     */
    public static final String EVENT_RECEIVER_MSG = "com.basepush.EVENT_RECEIVER_MSG";
    public static final String INTENT_RECEIVER_NOTIFICATION_ID = "intent_receiver_notification_id";
    public static final String INTENT_RECEIVER_NOTIFICATION_TITLE = "intent_receiver_notification_title";
    public static final String INTENT_RECEIVER_NOTIFICATION_CONTENT = "intent_receiver_notification_content";
    public static final String INTENT_RECEIVER_NOTIFICATION_PRIORTY = "intent_receiver_notification_priorty";
    public static final String INTENT_RECEIVER_DATA_JSON = "intent_receiver_data_json";

    /**
     * 点击
     *
     * @param type
     * @param pushReceiverDataBean
     */
    public void onClickNotification(final int type, final PushReceiverDataBean pushReceiverDataBean) {
        // The listener-or-broadcast choice is made when the executor runs the task, not when this
        // method is called.
        service.execute(new Runnable() {
            @Override
            public void run() {
                // With no listeners the click still reaches the app through the broadcast instead
                // of being lost.
                if (callbacks == null || callbacks.size() <= 0) {
                    //发送到应用接收广播里
                    sendClickMessageBrocast(type, pushReceiverDataBean);
                } else {
                    // Each listener is captured into its own posted Runnable, so listeners run
                    // later on the main thread in list order.
                    for (int i = 0; i < callbacks.size(); i++) {
                        try {
                            final IPushNotifyCallback pushNotifyCallback = callbacks.get(i);
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Catching inside the posted task keeps one throwing listener
                                    // from breaking the main handler.
                                    try {
                                        pushNotifyCallback.onClickNotify(type, pushReceiverDataBean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // The outer catch covers failures while fetching or posting, so the
                            // loop goes on to the next index.
                            e.printStackTrace();
                        }
                    }

                }
            }
        });
    }

    /**
     * 接收到消息
     *
     * @param type
     * @param notifactionId
     * @param notifactionTitle
     * @param notifactionContent
     * @param notifactionPriority
     * @param dataJsonStr
     * @param mapDatas
     */
    public void onReceiverMessage(final int type, final int notifactionId, final String notifactionTitle, final String notifactionContent, final String notifactionPriority, final String dataJsonStr, final Map<String, Object> mapDatas) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                // Same fallback as clicks, but wrapped in a try because building the broadcast
                // includes Gson serialization, which can throw.
                if (callbacks == null || callbacks.size() <= 0) {
                    //发送到应用接收广播里
                    try {
                        sendReceiverMessageBrocast(type, notifactionId, notifactionTitle, notifactionContent, notifactionPriority, dataJsonStr, mapDatas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    for (int i = 0; i < callbacks.size(); i++) {
                        try {
                            final IPushNotifyCallback pushNotifyCallback = callbacks.get(i);
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        pushNotifyCallback.onReceiverMessage(type, notifactionId, notifactionTitle, notifactionContent, notifactionPriority, dataJsonStr, mapDatas);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });
    }

    /**
     * 接收消息错误
     *
     * @param type
     * @param e
     */
    public void onReceiverError(final int type, final Exception e) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                // No broadcast fallback for errors: without listeners the exception is discarded.
                if (callbacks != null && callbacks.size() > 0) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        try {
                            final IPushNotifyCallback pushNotifyCallback = callbacks.get(i);
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        pushNotifyCallback.onReceiverError(type, e);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });
    }

    /**
     * Uses the same test as the dispatch methods: true for a null or empty list.
     */
    public boolean isEmpty() {
        return callbacks == null || callbacks.size() <= 0;
    }

    /**
     * 发送点击消息事件到广播
     *
     * @param pushReceiverDataBean
     */
    public void sendClickMessageBrocast(int type, PushReceiverDataBean pushReceiverDataBean) {
        // Has three outcomes (no context, no receiver class, or sent), and each failure is only
        // logged, with nothing returned.
        Context context = CommonDataManager.getInstance().getAppContext();
        if (context != null) {
            String receiverFullClassName = CommonDataManager.getInstance().getReceiverFullClassName(context);
            if (!TextUtils.isEmpty(receiverFullClassName)) {
                Intent intent = new Intent();
                intent.setAction(EVENT_CLICK_MSG);
                // setClassName with the context makes this an explicit broadcast to that one class
                // in the app's own package.
                intent.setClassName(context, receiverFullClassName);
                intent.putExtra(INTENT_TYPE, type);
                intent.putExtra(INTENT_RECEIVER_DATA, pushReceiverDataBean);
                context.sendBroadcast(intent);
                BasePushLogger.getInstance().e("发送点击事件到广播");
            } else {
                BasePushLogger.getInstance().e("点击消息获取不到接收类");
            }
        } else {
            BasePushLogger.getInstance().e("点击消息上下文为空");
        }

    }

    /**
     * 发送接收消息事件到广播
     *
     * @param notifactionId
     * @param notifactionTitle
     * @param notifactionContent
     * @param notifactionPriority
     * @param dataJsonStr
     * @param mapDatas
     */
    public void sendReceiverMessageBrocast(int type, int notifactionId, String notifactionTitle, String notifactionContent, String notifactionPriority, String dataJsonStr, Map<String, Object> mapDatas) {
        Context context = CommonDataManager.getInstance().getAppContext();
        if (context != null) {
            String receiverFullClassName = CommonDataManager.getInstance().getReceiverFullClassName(context);
            if (!TextUtils.isEmpty(receiverFullClassName)) {
                Intent intent = new Intent();
                intent.setAction(EVENT_RECEIVER_MSG);
                intent.setClassName(context, receiverFullClassName);
                intent.putExtra(INTENT_TYPE, type);
                intent.putExtra(INTENT_RECEIVER_NOTIFICATION_ID, notifactionId);
                intent.putExtra(INTENT_RECEIVER_NOTIFICATION_TITLE, notifactionTitle);
                intent.putExtra(INTENT_RECEIVER_NOTIFICATION_CONTENT, notifactionContent);
                intent.putExtra(INTENT_RECEIVER_NOTIFICATION_PRIORTY, notifactionPriority);
                intent.putExtra(INTENT_RECEIVER_DATA_JSON, dataJsonStr);
                // The map is sent as JSON text; Gson turns a null map into the string "null".
                intent.putExtra(INTENT_RECEIVER_DATA, new Gson().toJson(mapDatas));
                context.sendBroadcast(intent);
            } else {
                BasePushLogger.getInstance().e("接收消息获取不到接收类");
            }
        } else {
            BasePushLogger.getInstance().e("接收消息上下文为空");
        }
    }
}
