/*
 * Shows a local notification for each Firebase message that has text. The text is the body of the
 * notification payload when present, otherwise the content entry of the data payload; empty text
 * shows nothing. Every message passes KeySpeakService's simple name and this class's hashCode,
 * which stays fixed for the life of the process.
 */
package com.aliyun.iot.ilop.herospeed.push;

import android.text.TextUtils;

import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.utils.NotificationUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.hs.smart.projectutils.log.LogUtils;

import java.util.Map;

public class LongSeFCMService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        RemoteMessage.Notification notification = message.getNotification();
        String body = null;
        if (notification != null) {
            body = notification.getBody();
            LogUtils.e("----" + body);
        } else {
            Map<String, String> data = message.getData();
            String title = data.get("title");
            String content = data.get("content");
            // For a data-only message, a missing content key leaves body null, so nothing is
            // shown.
            body = content;
        }

        if (!TextUtils.isEmpty(body)) {
            NotificationUtil.showNotification(HSApplication.getInstance(),
                KeySpeakService.class.getSimpleName(),
                LongSeFCMService.class.hashCode(), body);
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }
}
