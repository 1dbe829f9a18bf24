package com.fenlenia.lsplat.basepush.interfaces;

import com.fenlenia.lsplat.basepush.bean.PushReceiverDataBean;

import java.util.Map;

/**
 * Messages that arrived, receive errors and notification clicks, per push type.
 */
public interface IPushNotifyCallback {

    void onReceiverMessage(int pushType, int notificationId, String title, String content, String priority,
                           String dataJson, Map<String, Object> data);

    void onReceiverError(int pushType, Exception e);

    void onClickNotify(int pushType, PushReceiverDataBean bean);
}
