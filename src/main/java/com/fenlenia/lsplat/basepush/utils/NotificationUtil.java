/*
 * Builds and posts one system notification from push content. The shorter overloads fill in
 * defaults (notification id 718 and no custom sound) and delegate to a full version. That version
 * picks a title, packs everything into a PushReceiverDataBean, and wraps the jump or receiver
 * intent from NotificationJumpActivityManager in a PendingIntent. On Android 8.0+ it registers a
 * high-importance channel, then posts the notification. The sendNotification and
 * sendBrocastNotification families differ only in how a set jump intent is wrapped: as an activity
 * launch or as a broadcast.
 */
package com.fenlenia.lsplat.basepush.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.fenlenia.lsplat.basepush.BasePushLogger;
import com.fenlenia.lsplat.basepush.R;
import com.fenlenia.lsplat.basepush.bean.PushReceiverDataBean;

import java.util.Map;

public class NotificationUtil {

    /**
     * Every call through the short overloads uses this same id, so each new notification replaces
     * the one before it; pass distinct ids to keep several on screen.
     */
    public static final int NOTIFICATION_ID = 718;  //通知的id，每次发送通知id如果一样，后面的通知顶掉前面的通知

    /**
     * 带数据
     * 设置通知
     *
     * @param context            当前上下文
     * @param title              标题
     * @param body               消息内容
     * @param messageType        消息类型
     * @param data               消息
     * @param priority           优先级高
     * @param originalPriority   原始优先级
     * @param isClickNotIntercept 是否点击不拦截
     */
    public static void sendNotification(Context context, String title, String body, String messageType,
                                       Map<String, Object> data, int priority, int originalPriority, int isClickNotIntercept) {
        sendNotification(context, NOTIFICATION_ID, title, body, messageType, data, priority, originalPriority, isClickNotIntercept);
    }

    public static void sendNotification(Context context, int notificationId, String title, String body, String messageType,
                                        Map<String, Object> data, int priority, int originalPriority, int isClickNotIntercept) {
        // Passes a null sound, so the default notification ringtone is used.
        sendNotification(context, notificationId, title, body, messageType, data, priority, originalPriority, isClickNotIntercept, null);
    }

    /**
     * Title fallback order is the given title, then the app label, then the literal Message; e.g.
     * a null title in an app labelled Home shows Home.
     */
    public static void sendNotification(Context context, int notificationId, String title, String body, String messageType,
                                        Map<String, Object> data, int priority, int originalPriority, int isClickNotIntercept, Uri soundUri) {
        String realTitle = title;          //通知标题
        if (TextUtils.isEmpty(title)) {   //当标题为空
            String appName = getApplicationName(context);
            if (TextUtils.isEmpty(appName)) {  //当App名称也取不到时
                realTitle = "Message";
            } else {
                realTitle = appName;
            }
        }
        // The bean is built after the fallback, so the tap handler receives the title actually
        // shown, not the raw argument.
        PushReceiverDataBean dataBean = getPushDataBean(realTitle, body, messageType, data, priority, originalPriority, isClickNotIntercept);
        PendingIntent pendingIntent = null;
        Intent jumpIntent = NotificationJumpActivityManager.getInstance().getJumpIntentWithData(dataBean);
        if (jumpIntent != null) {
            // notificationId doubles as the request code, so with FLAG_UPDATE_CURRENT a
            // notification reusing an id updates the extras of the earlier PendingIntent.
            // FLAG_IMMUTABLE supplies the mutability flag that Android 12+ requires.
            pendingIntent = PendingIntent.getActivity(context, notificationId /* Request code */, jumpIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            BasePushLogger.getInstance().e("jumpIntent不为空");
        } else {
            // With no jump intent, a tap goes to ClickNotificationReceiver, which forwards the
            // data to PushNotificationCallbackManager.
            Intent receiverIntent = NotificationJumpActivityManager.getInstance().createReceiverIntentWithData(dataBean);
            pendingIntent = PendingIntent.getBroadcast(context, notificationId /* Request code */, receiverIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            BasePushLogger.getInstance().e("jumpIntent为空");
        }

        // The channel id comes from a single string resource, so every notification from this
        // class shares one channel.
        String channelId = context.getString(R.string.default_notification_channel_id);
        //消息通知的声音
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (soundUri != null) {
            defaultSoundUri = soundUri;
        }
        //通知栏小图标，使用与主app一致的icon
        int smallIcon = 0;
        try {
            // If the package lookup fails, the small icon stays 0.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            smallIcon = appInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only originalPriority reaches the builder; priority is only stored in the bean for the
        // tap handler.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, channelId)
                        .setTicker(realTitle)  //设置状态栏提示
                        .setSmallIcon(smallIcon)
                        .setContentTitle(realTitle)
                        .setContentText(body)
                        .setAutoCancel(true)         //自动关闭
                        .setSound(defaultSoundUri)  //通知声音
                        .setPriority(originalPriority);
        if (pendingIntent != null) {
            notificationBuilder.setContentIntent(pendingIntent);          //直接点击通知后跳转
            // The full-screen intent is requested only above Android 9, and it is marked high
            // priority only when originalPriority is positive, e.g. 1 (PRIORITY_HIGH) but not 0
            // (PRIORITY_DEFAULT).
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {  //9.0以上
                notificationBuilder.setFullScreenIntent(pendingIntent, originalPriority > 0);
            }
        }
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);   //通知栏的管理器

        // Creating a channel whose id already exists is allowed; it can update the name but does
        // not raise the importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {   //版本大于8.0 Android O
            //创建通知渠道，渠道名未设置时使用通知标题
            String channelName = CommonDataManager.getInstance().getChannelName();
            if (TextUtils.isEmpty(channelName)) {
                channelName = realTitle;
            }
            NotificationChannel channel = new NotificationChannel(channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(notificationId, notificationBuilder.build());   //发起通知

    }

    public static void sendBrocastNotification(Context context, String title, String body, String messageType,
                                               Map<String, Object> data, int priority, int originalPriority, int isClickNotIntercept) {
        sendBrocastNotification(context, NOTIFICATION_ID, title, body, messageType, data, priority, originalPriority, isClickNotIntercept);
    }

    public static void sendBrocastNotification(Context context, int notificationId, String title, String body, String messageType,
                                               Map<String, Object> data, int priority, int originalPriority, int isClickNotIntercept) {
        // Passes a null sound, so the default notification ringtone is used.
        sendBrocastNotification(context, notificationId, title, body, messageType, data, priority, originalPriority, isClickNotIntercept, null);
    }

    /**
     * Follows the same steps as the full sendNotification, except that a set jump intent is
     * wrapped with getBroadcast instead of getActivity.
     */
    public static void sendBrocastNotification(Context context, int notificationId, String title, String body, String messageType,
                                               Map<String, Object> data, int priority, int originalPriority, int isClickNotIntercept, Uri soundUri) {
        String realTitle = title;          //通知标题
        if (TextUtils.isEmpty(title)) {   //当标题为空
            String appName = getApplicationName(context);
            if (TextUtils.isEmpty(appName)) {  //当App名称也取不到时
                realTitle = "Message";
            } else {
                realTitle = appName;
            }
        }
        PushReceiverDataBean dataBean = getPushDataBean(realTitle, body, messageType, data, priority, originalPriority, isClickNotIntercept);
        PendingIntent pendingIntent = null;
        Intent jumpIntent = NotificationJumpActivityManager.getInstance().getJumpIntentWithData(dataBean);
        if (jumpIntent != null) {
            // Here the jump intent is delivered as a broadcast, so it reaches a matching receiver
            // rather than starting an activity.
            pendingIntent = PendingIntent.getBroadcast(context, notificationId /* Request code */, jumpIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            BasePushLogger.getInstance().e("jumpIntent不为空");
        } else {
            Intent receiverIntent = NotificationJumpActivityManager.getInstance().createReceiverIntentWithData(dataBean);
            pendingIntent = PendingIntent.getBroadcast(context, notificationId /* Request code */, receiverIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            BasePushLogger.getInstance().e("jumpIntent为空");
        }

        String channelId = context.getString(R.string.default_notification_channel_id);
        //消息通知的声音
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (soundUri != null) {
            defaultSoundUri = soundUri;
        }
        //通知栏小图标，使用与主app一致的icon
        int smallIcon = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            smallIcon = appInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, channelId)
                        .setTicker(realTitle)  //设置状态栏提示
                        .setSmallIcon(smallIcon)
                        .setContentTitle(realTitle)
                        .setContentText(body)
                        .setAutoCancel(true)         //自动关闭
                        .setSound(defaultSoundUri)  //通知声音
                        .setPriority(originalPriority);
        if (pendingIntent != null) {
            notificationBuilder.setContentIntent(pendingIntent);          //直接点击通知后跳转
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {  //9.0以上
                notificationBuilder.setFullScreenIntent(pendingIntent, originalPriority > 0);
            }
        }
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);   //通知栏的管理器

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {   //版本大于8.0 Android O
            //创建通知渠道，渠道名未设置时使用通知标题
            String channelName = CommonDataManager.getInstance().getChannelName();
            if (TextUtils.isEmpty(channelName)) {
                channelName = realTitle;
            }
            NotificationChannel channel = new NotificationChannel(channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(notificationId, notificationBuilder.build());   //发起通知

    }

    /**
     * 获取应用的名称
     * labelRes为0时使用nonLocalizedLabel，否则读取对应的字符串资源
     */
    private static String getApplicationName(Context context) {
        // An app with a literal label has labelRes 0 and the text in nonLocalizedLabel; a label
        // given as a resource is read through getString.
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }


    /**
     * 将点击通知可携带数据封装进bean中
     */
    private static PushReceiverDataBean getPushDataBean(String title, String body, String messageType,
                                                  Map<String, Object> data, int priority, int originalPriority, int isClickNotIntercept) {
        // Priorities are stored as strings, e.g. 2 becomes "2", and isClickNotIntercept becomes
        // the bean type that ClickNotificationReceiver passes to onClickNotification.
        PushReceiverDataBean dataBean = new PushReceiverDataBean();
        dataBean.setData(data);
        dataBean.setMessageTitle(title);
        dataBean.setMessageBody(body);
        dataBean.setJson(messageType);
        dataBean.setPriority("" + priority);
        dataBean.setOriginalPriority("" + originalPriority);
        dataBean.setType(isClickNotIntercept);
        return dataBean;
    }
}
