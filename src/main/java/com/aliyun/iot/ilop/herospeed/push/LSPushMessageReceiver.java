/*
 * Handles pushes from the Alibaba push SDK and turns notification-type messages into a
 * high-priority local notification that follows the app's ring and vibration settings.
 * setPushListen registers one static receiver instance, not exported, for the receive, opened and
 * removed actions. unsetPushListen unregisters that same instance, so the two calls should be
 * paired on one context. onHandleCall filters each message by do-not-disturb, notification
 * interval, message id, body and type. It then adds task_id and extData to the parsed map and, for
 * type 1, reports arrival and calls sendNotificaition. The other SDK callbacks only log or do
 * nothing.
 */
package com.aliyun.iot.ilop.herospeed.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxService;
import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxServiceFactory;
import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.common.util.JSONUtils;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.alibaba.sdk.android.push.report.ReportManager;
import com.aliyun.iot.ilop.herospeed.utils.MessageUtil;
import com.fenlenia.lsapp.bitdogbro.push.PushConfig;
import com.hs.smart.projectutils.log.LogUtils;
import com.longse.theme.R;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class LSPushMessageReceiver extends MessageReceiver {

    /**
     * A single shared instance, so the object unregistered by unsetPushListen is the one
     * registered by setPushListen.
     */
    private static LSPushMessageReceiver pushMessageReceiver = new LSPushMessageReceiver();

    private static final String RECEIVE = "com.alibaba.sdk.android.push.RECEIVE"; // 消息的接收广播
    private static final String OPEN = "com.alibaba.push2.action.NOTIFICATION_OPENED"; //消息的打开广播
    private static final String REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED"; //消息的删除广播

    /**
     * Channel id shared by the builder and by the channel created on Android 8.0 and later;
     * CHANNEL_NAME also serves as the content title of every notification.
     */
    private static final String CHANNEL_ID = "ls_iot_smart";
    private static final String CHANNEL_NAME = "LongPlus";
    private ExecutorService threadPool;

    private static final int MAX_THREAD_SIZE = 5;
    private static final int MSG_TYPE_NOTIFICATION = 1;
    private static final int MSG_TYPE_MESSAGE = 2;

    public LSPushMessageReceiver() {
        threadPool = Executors.newFixedThreadPool(MAX_THREAD_SIZE);
    }

    public static final void setPushListen(Context context) {
        if (context == null)
            return;

        IntentFilter m_filter = new IntentFilter();
        m_filter.addAction(OPEN);
        m_filter.addAction(REMOVED);
        m_filter.addAction(RECEIVE);
        ContextCompat.registerReceiver(context, pushMessageReceiver, m_filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public static final void unsetPushListen(Context context) {
        if (context == null)
            return;
        // unregisterReceiver throws IllegalArgumentException if this instance is not registered on
        // the context, so it needs a matching earlier setPushListen.
        context.unregisterReceiver(pushMessageReceiver);
    }

    private boolean checkNotificationEnable(Context context){
        NotificationManagerCompat notification = NotificationManagerCompat.from(context);
        return notification.areNotificationsEnabled();
    }

    private void sendNotificaition(Context mContext, String title, String summary) {
        // Seconds since the epoch cut to int; for example, 1700000000123 ms gives 1700000000. It
        // serves as both the notification id and the PendingIntent request code, so two
        // notifications in the same second share an id and the later one replaces the earlier.
        final int notificationId = (int) (System.currentTimeMillis() / 1000L);
        // An implicit intent carrying only an action string; the flags start a new task and clear
        // any existing one before the activity opens.
        Intent pushIntent = new Intent("com.fenlenia.lsplat.bitdog.ui.activity.EventDetailActivity");
        pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_IMMUTABLE exists from API 23, hence the version check; FLAG_UPDATE_CURRENT
        // refreshes any matching existing PendingIntent with this intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
                notificationId,
                pushIntent,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The default alarm tone, used only when alarm sound is on and no custom ring is defined.
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

        // title appears only as the ticker; the visible title is CHANNEL_NAME and summary is the
        // body text.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setTicker(title)
                .setSmallIcon(R.mipmap.hs_logo)
                .setContentTitle(CHANNEL_NAME)
                .setContentText(summary)
                .setAutoCancel(true)
                .setShowWhen(false)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        // The ring is played directly through MessageUtil rather than attached to the
        // notification, since the channel below is created without sound; with alarm sound off,
        // the builder's sound is cleared as well.
        if(MessageUtil.isNotifyAlarm()){
            if (MessageUtil.hasDefinedRing()) {
                MessageUtil.getInstance().playRing(MessageUtil.getDefinedRing(mContext), mContext);
            } else {
                MessageUtil.getInstance().playRing(sound, mContext);
            }
        }else{
            notificationBuilder.setSound(null);
        }
        if (MessageUtil.isShockAlarm()) {
            // The pattern is wait 1000 ms, vibrate 500 ms, pause 1000 ms. Passing null turns
            // vibration off before Android 8.0; from 8.0 on, the channel's own settings decide.
            notificationBuilder.setVibrate(new long[]{1000, 500, 1000});
        }else{
            notificationBuilder.setVibrate(null);
        }

        // On API 29+ the intent is attached as both a full-screen intent and the content intent.
        // Older versions get it as the content intent only.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            notificationBuilder.setFullScreenIntent(pendingIntent, true);
            notificationBuilder.setContentIntent(pendingIntent);
        }else{
            notificationBuilder.setContentIntent(pendingIntent);
        }

        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // createNotificationChannel keeps the sound and importance an existing channel id was
        // first created with, so setSound(null, null) takes effect only the first time the channel
        // is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mContext);
        notificationManagerCompat.notify(notificationId, notificationBuilder.build());
    }

    @Override
    protected void onNotification(Context context, String s, String s1, Map<String, String> map) {

        // Only logs the two string arguments; no notification is built here.
        LogUtils.e("------onNotification----s:" + s + " s1:" + s1);

    }

    @Override
    protected void onNotificationOpened(Context context, String s, String s1, String s2) {

    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String s, String s1, Map<String, String> map, int i, String s2, String s3) {

    }

    @Override
    protected void onNotificationRemoved(Context context, String s) {

    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String s, String s1, String s2) {

    }

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        LogUtils.e("------onMessage----getTitle:" + cPushMessage.getTitle() + " getContent:" + cPushMessage.getContent());
    }

    /**
     * 解析推送消息并显示通知
     *
     * @param context 上下文
     * @param intent  消息intent
     */
    @Override
    public void onHandleCall(Context context, Intent intent) {
        LogUtils.d("debug push onHandleCall");
        // Messages are dropped silently while do-not-disturb is on, inside the do-not-disturb area
        // or within PushConfig's notification interval, before any intent extra is read.
        if(MessageUtil.isDisturb() || MessageUtil.inDisturbArea()){
            return;
        }
        if(PushConfig.getInstance().isInNotificationTimeInterval()){
            return;
        }
        // A missing or empty id ends handling; the id is also what reportPushArriveDup reports.
        String messageId = intent.getStringExtra("id");
        if (StringUtil.isEmpty(messageId)) {
            LogUtils.d("MyMessageReceiver onHandleCall Null messageId!");
            return;
        }
        //推送消息内容body
        String body = intent.getStringExtra("body");
        //推送任务Id
        String taskId = intent.getStringExtra("task_id");
        //用户自定义参数
        String extData = intent.getStringExtra("extData");

        LogUtils.d("MyMessageReceiver onHandleCall msg receive body = " + body);

        if (StringUtil.isEmpty(body)) {
            LogUtils.d("MyMessageReceiver onHandleCall json body is Empty!");
            return;
        }
        Map<String, String> template = null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(body);
            template = JSONUtils.toMap(jsonObject);
        } catch (JSONException e) {
            LogUtils.d("Parse json error = " + e);
        }
        // A body that is not valid JSON leaves template null, so the message is dropped after the
        // parse error is logged.
        if (template == null) return;

        int type;
        try {
            // A missing type key gives parseInt(null), which throws NumberFormatException and is
            // caught, dropping the message; for example, type "1" proceeds and "abc" is dropped.
            type = Integer.parseInt(template.get("type"));
        } catch (Exception e) {
            LogUtils.d("MyMessageReceiver onHandleCall Wrong message Type Define! + ");
            return;
        }
        //通知补充参数
        template.put("task_id", taskId);
        template.put("extData", extData);


        SecurityBoxService securityBoxService = SecurityBoxServiceFactory.getSecurityBoxService();
        // Only type 1 produces a notification; type 2 and any other parsed value pass every check
        // above and then do nothing.
        if (type == MSG_TYPE_NOTIFICATION) {
            //获取appkey
            securityBoxService.getAppKey();
            String title = template.get("title");
            String summary = template.get("content");
            // Arrival is reported only when title and content are both non-empty, but the
            // notification is posted either way, possibly with a null title or text.
            if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(summary)) {
                //上报通知到达事件
                reportPushArriveDup(context, securityBoxService.getMpsDeviceId(), messageId, type);
            }
            sendNotificaition(context, title, summary);
        }
    }

    private void reportPushArriveDup(Context context, String deviceId, String messageId, int pushType) {
        ReportManager reportManager = ReportManager.getInstance(context);
        // A null ReportManager skips the report without error.
        if (reportManager == null) {
            return;
        }
        reportManager.reportPushArrive(deviceId, messageId, pushType);
    }
}
