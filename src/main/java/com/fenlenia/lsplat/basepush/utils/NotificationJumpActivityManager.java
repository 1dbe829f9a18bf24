/*
 * Decides what a notification tap opens. It uses a caller-supplied jump intent for an activity or,
 * when none is set, a broadcast intent aimed at ClickNotificationReceiver. The push data travels
 * as JSON under a single extra key: the builder methods write it and getMapDataByIntent reads it
 * back. Both intents live in the single instance and are reused, so each call overwrites the extra
 * left by the previous call.
 */
package com.fenlenia.lsplat.basepush.utils;

import android.content.ComponentName;
import android.content.Intent;

import com.fenlenia.lsplat.basepush.BasePushLogger;
import com.fenlenia.lsplat.basepush.bean.PushReceiverDataBean;
import com.fenlenia.lsplat.basepush.receiver.ClickNotificationReceiver;

/**
 * 跳转页面管理
 */
public class NotificationJumpActivityManager {

    public static final String ACTION_CLICK_NOTIFY = "ACTION_CLICK_NOTIFY";

    private static NotificationJumpActivityManager manager;

    /**
     * 各个FCM或者小米推送的key
     */
    private static final String FCM_DATA_KEY = "fcm_data_key";

    public static NotificationJumpActivityManager getInstance() {
        if (manager == null) {
            manager = new NotificationJumpActivityManager();
        }
        return manager;
    }

    /**
     * 跳转页面Intent
     * 设置Intent时，必须设置为
     * Intent jumpIntent = new Intent();
     * jumpIntent.addCategory(Intent.CATEGORY_LAUNCHER);
     * jumpIntent.setComponent(componentName);
     * jumpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
     */
    private Intent jumpIntent;
    /**
     * receiver需要跳转的实例
     */
    private Intent receiverIntent;

    public void setJumpIntent(Intent intent) {
        jumpIntent = intent;
    }

    /**
     * 设置跳转的Intent（未携带数据）
     *
     * @param pkg       包名
     * @param className 包名下的类名
     */
    public void setJumpIntent(String pkg, String className) {
        jumpIntent = new Intent();
        jumpIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // className is joined to pkg with a dot, so pass the name relative to the package; e.g.
        // com.a and MainActivity give com.a.MainActivity.
        ComponentName componentName = new ComponentName(pkg, pkg + "." + className);
        jumpIntent.setComponent(componentName);
        jumpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public void clearJumpIntent() {
        jumpIntent = null;
    }

    /**
     * 获取即将跳转的Intent实例带数据
     */
    public Intent getJumpIntentWithData(PushReceiverDataBean dataBean) {
        // Returns null when no jump intent is set, and NotificationUtil then falls back to the
        // receiver broadcast.
        if (jumpIntent != null && dataBean != null) {
            String msgMapStr = getMapString(dataBean);
            jumpIntent.putExtra(FCM_DATA_KEY, msgMapStr);
        }
        return jumpIntent;
    }

    /**
     * 获取发往ClickNotificationReceiver的Intent实例带数据
     */
    public Intent createReceiverIntentWithData(PushReceiverDataBean dataBean) {
        if (receiverIntent == null) {
            BasePushLogger.getInstance().e("创建receiverIntent");
            // Built once from the context held by CommonDataManager, so setAppContext must have
            // run before the first notification.
            receiverIntent = new Intent(CommonDataManager.getInstance().getAppContext(), ClickNotificationReceiver.class);
            receiverIntent.setAction(NotificationJumpActivityManager.ACTION_CLICK_NOTIFY);
        }
        if (dataBean != null) {
            String msgMapStr = getMapString(dataBean);
            receiverIntent.putExtra(FCM_DATA_KEY, msgMapStr);
        }
        return receiverIntent;
    }

    /**
     * 将数据转为Json字符串存入Intent中
     */
    private String getMapString(PushReceiverDataBean dataBean) {
        // The bean, including its data map, is serialised with JsonUtil and read back by
        // getMapDataByIntentStr with the same utility.
        return JsonUtil.toJson(dataBean);
    }


    /**
     * 根据Intent获取{FCM_DATA_KEY}数据
     *
     * @param intent 点击通知后收到的Intent
     * @return FCM exist 之后必然会有一个data字段发送过来，这里取出来就ok了
     */
    public static PushReceiverDataBean getMapDataByIntent(Intent intent) {
        // A null intent yields an empty bean rather than null.
        if (intent == null) {
            return new PushReceiverDataBean();
        }
        return getMapDataByIntentStr(intent.getStringExtra(FCM_DATA_KEY));
    }

    /**
     * 解析Intent中携带的click_action之后的数据
     *
     * @param dataStr 即点击事件后的数据
     */
    private static PushReceiverDataBean getMapDataByIntentStr(String dataStr) {
        PushReceiverDataBean dataBean = new PushReceiverDataBean();
        try {
            // If parsing throws, the empty bean created above is returned.
            dataBean = JsonUtil.fromJson(dataStr, PushReceiverDataBean.class);
        } catch (Exception e) {
            e.getMessage();
        }
        return dataBean;
    }

}
