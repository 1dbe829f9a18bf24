/*
 * Receives FCM traffic for push type 0. Each new token goes to PushControlCallbackManager. Each
 * message is turned into a title, a content, a priority, a JSON form of its data and a map copy,
 * and these go to PushNotificationCallbackManager.
 */
package com.fenlenia.lsplat.fcmpush;

import android.text.TextUtils;

import com.fenlenia.lsplat.basepush.PushControlCallbackManager;
import com.fenlenia.lsplat.basepush.PushNotificationCallbackManager;
import com.fenlenia.lsplat.basepush.utils.DataTransUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * The FCM push type's message service: every message and new token goes on to the push callbacks
 * (PushNotificationCallbackManager, PushControlCallbackManager) as type 0.
 */
public class FCMPushService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        PushControlCallbackManager.getInstance().onReceiverRegistrationId(FCMPushControl.TYPE, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        String title = data.get("title");
        String content = data.get("content");
        RemoteMessage.Notification notification = message.getNotification();
        if (notification != null) {
            // A non-empty notification title or body wins over the data's "title" and "content"
            // keys. For example, an empty body keeps the data's content.
            title = TextUtils.isEmpty(notification.getTitle()) ? title : notification.getTitle();
            content = TextUtils.isEmpty(notification.getBody()) ? content : notification.getBody();
        }
        // The map is copied into an Object-valued map because the callback takes that type.
        Map<String, Object> mapDatas = new HashMap<>(data);
        PushNotificationCallbackManager.getInstance().onReceiverMessage(FCMPushControl.TYPE, 0, title, content,
                data.get("priority"), DataTransUtil.mapToJsonStr(data), mapDatas);
    }
}
