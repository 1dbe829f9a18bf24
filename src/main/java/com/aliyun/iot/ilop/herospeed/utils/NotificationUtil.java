/*
 * Posts the app's notifications through one helper. On Android 8 and later it first creates the
 * channel the caller names, then builds a notification titled with the app name whose tap opens
 * the given activity. Plain texts open StartActivity at default priority. The one-key call opens
 * QuickConversationActivity, passing the device id as the extra iotid, at maximum priority on a
 * high-importance channel. Its id is kept in a static field so that cancelConversationNotification
 * can remove it, with -1 meaning none is on show.
 */
package com.aliyun.iot.ilop.herospeed.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.aliyun.iot.ilop.herospeed.page.main.StartActivity;
import com.aliyun.iot.ilop.herospeed.ui.onekey.QuickConversationActivity;
import com.fenlenia.lsapp.bitdogbro.R;

/**
 * The app's own notifications (push texts and the incoming one-key call) and the system page where
 * the user allows them.
 */
public class NotificationUtil {

    /** The id of the one-key call notification on show, so that cancel can take it away. */
    private static int conversationNotificationId = -1;

    public static boolean isNotifyEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens this app's notification settings. */
    public static void navigateToNofify(Context context) {
        Intent intent;
        // The per-app notification settings page exists from Android 8; older versions fall back
        // to the app details page, found by a package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK lets a context that is not an activity start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A plain text notification on the given channel that opens the app when tapped. */
    public static void showNotification(Context context, String channelName, int id, String body) {
        Intent intent = new Intent(context, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notify(context, channelName, id, body, intent, NotificationCompat.PRIORITY_DEFAULT);
    }

    /** The incoming one-key call of a device; tapping it opens the call screen. */
    public static void showConversationNotification(Context context, String channelName, int id, String iotId) {
        Intent intent = new Intent(context, QuickConversationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("iotid", iotId);
        // Only the latest call id is kept, so a second call notification replaces it and cancel
        // then removes only the newer one.
        conversationNotificationId = id;
        notify(context, channelName, id, context.getString(R.string.quick_conversation_incoming), intent,
                NotificationCompat.PRIORITY_MAX);
    }

    public static void cancelConversationNotification(Context context) {
        // Resets to -1 after cancelling, so a repeated cancel does nothing.
        if (conversationNotificationId != -1) {
            NotificationManagerCompat.from(context).cancel(conversationNotificationId);
            conversationNotificationId = -1;
        }
    }

    private static void notify(Context context, String channelName, int id, String text, Intent intent, int priority) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel id and name are both channelName; maximum priority maps to high importance
            // and anything else to default, because from Android 8 the channel's importance
            // decides how a notification is shown.
            manager.createNotificationChannel(new NotificationChannel(channelName, channelName,
                    priority == NotificationCompat.PRIORITY_MAX ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The notification id also serves as the request code, so notifications with different ids
        // keep separate pending intents, while UPDATE_CURRENT refreshes the extras for a reused
        // id.
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, channelName)
                .setSmallIcon(R.mipmap.hs_logo)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setPriority(priority)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build();
        manager.notify(id, notification);
    }
}
