/*
 * Receives push broadcasts and turns them into notifications and screen navigation. setPushListen
 * and unsetPushListen register and remove one shared instance for the SDK's open, remove and
 * receive actions, while onReceive handles the app's own actions. An EVENT_RECEIVER_MSG broadcast
 * goes through sendAddxMessageNotify, which checks the login and quiet-time settings and builds
 * the text and a Bundle before calling sendNotificaition. That notification's tap sends a
 * broadcast back here carrying SMART_OPEN or DOORBELL_INCOME. onReceive then cancels the
 * notification by its id and opens StartActivity or MainActivity through gotoMessageActivity.
 * onHandleCall parses a JSON body and posts a notification only when its type is 1.
 */
package com.fenlenia.lsapp.bitdogbro;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxService;
import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxServiceFactory;
import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.common.util.JSONUtils;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.alibaba.sdk.android.push.report.ReportManager;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.aliyun.iot.ilop.herospeed.page.main.StartActivity;
import com.aliyun.iot.ilop.herospeed.utils.MessageUtil;
import com.fenlenia.lsapp.bitdogbro.push.PushConfig;
import com.fenlenia.lsplat.basepush.Constants;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.projectutils.BaseCore;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.util.GsonUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义推送接收器
 */
public class MyReceiver extends MessageReceiver{
    /**
     * Action of the tap broadcast for ordinary notifications; the intent also carries
     * SMART_OPEN_ID_KEY, which holds the id of the notification to cancel.
     */
    public static final String SMART_OPEN = "com.lsmart.android.push.OPEN";
    public static final String SMART_OPEN_ID_KEY = "open_key";
    /**
     * Handled in onReceive the same way as SMART_OPEN; only the pushType label passed to
     * gotoMessageActivity differs.
     */
    public static final String ADDX_SMART_OPEN = "com.lsmart.android.push.ADDXOPEN";

    /**
     * Key of the Bundle put into the tap intent; for a doorbell tap onReceive reads it back and
     * passes it on with its serialNumber.
     */
    public static final String EXTRA_DATA = "extraDatas";
    public static final String TYPE = "type";

    /**
     * One shared instance, so the object that unsetPushListen unregisters is the same one that
     * setPushListen registered.
     */
    private static MyReceiver pushMessageReceiver = new MyReceiver();
    private static final String OPEN = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    private static final String REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";
    private static final String RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    private static final String DOORBELL_INCOME = "com.basepush.DoorBellInComeCall";

    /**
     * Registers only the three SDK actions; the app's own actions are not in this filter. A null
     * context is ignored.
     */
    public static final void setPushListen(Context context) {
        if (context == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(OPEN);
        intentFilter.addAction(REMOVED);
        intentFilter.addAction(RECEIVE);
        context.registerReceiver(pushMessageReceiver, intentFilter);
    }

    /**
     * Android's unregisterReceiver throws IllegalArgumentException if the instance is not
     * currently registered.
     */
    public static final void unsetPushListen(Context context) {
        if (context == null) {
            return;
        }
        context.unregisterReceiver(pushMessageReceiver);
    }

    //通知渠道
    private static final String CHANNEL_ID = "ls_iot_smart";
    private static final String CHANNEL_NAME = "LongPlus";
    //最大支持线程数量
    private static final int MAX_THREAD_SIZE = 5;
    //消息类型:通知
    private static final int MSG_TYPE_NOTIFICATION = 1;
    //消息类型:消息
    private static final int MSG_TYPE_MESSAGE = 2;
    private ExecutorService threadPool = Executors.newFixedThreadPool(MAX_THREAD_SIZE);
    /**
     * -1 marks "not seeded yet" for getNotificationId.
     */
    private int notifyId = -1;

    private boolean checkNotificationEnable(Context context){
        boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (!enabled){
            return false;
        }
        return true;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The base SDK class handles its own actions first; the chain below only matches the app's
        // custom actions.
        super.onReceive(context, intent);
        log("接收到action"+intent.getAction());
        if (MyReceiver.SMART_OPEN.equals(intent.getAction())) {
            if (intent.hasExtra(SMART_OPEN_ID_KEY)) {
                // hasExtra was checked above, so the 0 default is never used; an id of -1 means
                // there is nothing to cancel.
                int open_key = intent.getIntExtra(SMART_OPEN_ID_KEY, 0);
                if (open_key != -1) {
                    NotificationManagerCompat.from(context).cancel(open_key);
                }
                gotoMessageActivity(context, "SMART_OPEN", null);
            }
        }else if (MyReceiver.ADDX_SMART_OPEN.equals(intent.getAction())) {
            if (intent.hasExtra(SMART_OPEN_ID_KEY)) {
                int open_key = intent.getIntExtra(SMART_OPEN_ID_KEY, 0);
                if (open_key != -1) {
                    NotificationManagerCompat.from(context).cancel(open_key);
                }
                gotoMessageActivity(context, "ADDX_SMART_OPEN", null);
            }
        } else if("com.basepush.EVENT_RECEIVER_MSG".equals(intent.getAction())) {
            try {
                LogUtils.i("onReceive: 接收到了新通知");
                sendAddxMessageNotify(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if("com.basepush.EVENT_CLICK_MSG".equals(intent.getAction())) {
            gotoMessageActivity(context, "EVENT_CLICK_MSG", null);
        } else if(DOORBELL_INCOME.equals(intent.getAction())) {
            // The Bundle built in sendAddxMessageNotify; gotoMessageActivity looks for
            // serialNumber in it.
            Bundle intentExtras = intent.getBundleExtra(EXTRA_DATA);
            gotoMessageActivity(context, DOORBELL_INCOME,intentExtras);
        }
    }

    /**
     * 通知回调
     */
    @Override
    protected void onNotification(Context context, String s, String s1, Map<String, String> map) {
        LogUtils.e("------onNotification----"+"s:"+s+" s1:"+s1);
    }

    /**
     * 消息回调
     */
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        LogUtils.e("------onMessage----getTitle:"+cPushMessage.getTitle()+" getContent:"+cPushMessage.getContent());
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String s, String s1, String s2) {
    }


    /**
     * ADDX模式
     * 收到推送后弹出通知
     */
    private void sendAddxMessageNotify(Intent intent) {
        //推送类型
        String typeStr = "";
        // Nothing is shown when the library is disabled in configuration or the user is logged
        // out.
        if (!AddxGlobalManager.getInstance().isUseAddxLib()){///配置文件限制,此处跳出
            return;
        }
        if(!LoginHandler.getInstance().isLogin()){
            LogUtils.e("接收到推送，已退出登录");
            return;
        }

        // May be replaced by the parsed map, or by null if GsonUtil returns null, which is why it
        // is null-checked before the Bundle is filled.
        Map<String, Object> notificationData = new HashMap<>();
        //内容
        String pushNoityfyContent = "";
        //标题
        String pushNotifyTitle = "";

        try {
            if (intent.hasExtra("intent_type")) {
                int intType = intent.getIntExtra("intent_type", 0);
            }
            if (intent.hasExtra("intent_receiver_notification_id")) {
                int notifyId = intent.getIntExtra("intent_receiver_notification_id", 0);
            }
            if (intent.hasExtra("intent_receiver_notification_title")) {
                pushNotifyTitle = intent.getStringExtra("intent_receiver_notification_title");
            }
            if (intent.hasExtra("intent_receiver_notification_content")) {
                pushNoityfyContent = intent.getStringExtra("intent_receiver_notification_content");
            }
            if (intent.hasExtra("intent_receiver_notification_priorty")) {
                String notifyPriority = intent.getStringExtra("intent_receiver_notification_priorty");

            }
            if (intent.hasExtra("intent_receiver_data_json")) {
                String dataJson = intent.getStringExtra("intent_receiver_data_json");

            }
            // JSON payload turned into a map; only its serialNumber and type entries are used
            // below.
            if (intent.hasExtra("intent_receiver_data")) {
                String dataContent = intent.getStringExtra("intent_receiver_data");
                if(!TextUtils.isEmpty(dataContent)) {
                    notificationData = GsonUtil.jsonToObject(dataContent, HashMap.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Three gates in turn: do-not-disturb on, inside the do-not-disturb time range, or still
        // within the minimum interval since the last notification; any one of them drops the push.
        if (MessageUtil.isDisturb()) {//勿扰模式开启中
            return;
        }
        if (MessageUtil.inDisturbArea()) {//勿扰区间启用中
            return;
        }
        
        if(PushConfig.getInstance().isInNotificationTimeInterval()){//处于通知间隔内不弹出
            return;
        }

        try {
            int intType = Integer.parseInt("1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: title "Door" and content "Motion" give "Door - Motion"; equal texts give
        // "Door"; an empty title leaves just the content.
        String pushNotifyTitleAndContent = pushNoityfyContent;
        if (!TextUtils.isEmpty(pushNotifyTitle)) {
            //标题和内容相同时，不叠加拼接
            if (pushNotifyTitle.equals(pushNoityfyContent)) {
                pushNotifyTitleAndContent = pushNotifyTitle;
            } else {
                pushNotifyTitleAndContent = pushNotifyTitle + " - " + pushNoityfyContent;
            }
        }
        LogUtils.d(pushNotifyTitleAndContent);
        try {
            // Pushes that start with these prefixes also post refresh_home_list on EventBus so
            // subscribers can reload the device list; a failure there does not stop the
            // notification.
            if(pushNotifyTitleAndContent.startsWith("新增相机") || pushNotifyTitleAndContent.startsWith("New Device")){
                EventBus.getDefault().post(EventResult.getResult("refresh_home_list",
                        EventResult.RESULT_SUCCESS, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //弹窗配置信息类型,配置通知推送时间
        PushConfig.getInstance().refreshPushTime();
        // Falls back to "LongPlus" if the resource lookup throws; it is passed as the title
        // argument, which sendNotificaition uses as the ticker.
        String appName="LongPlus";
        try{
            appName = BaseCore.getInstance().getApplicationContext().getString(R.string.longplus_app_name);
        }catch(Exception ex){
            ex.printStackTrace();
        }

        // serialNumber and type are copied as strings; with no type, typeStr stays "" and
        // sendNotificaition chooses SMART_OPEN.
        Bundle bundle = new Bundle();
        if(notificationData != null) {
            if (notificationData.containsKey("serialNumber")) {
                Object serialNumber = notificationData.get("serialNumber");
                if(serialNumber != null) {
                    bundle.putString("serialNumber", serialNumber.toString());
                }
            }
            if (notificationData.containsKey("type")) {
                Object type = notificationData.get("type");
                if(type != null) {
                    bundle.putString("type", type.toString());
                    typeStr = type.toString();
                }
            }
        }
        sendNotificaition(HSApplication.getInstance().getApplicationContext(),  appName, pushNotifyTitleAndContent, typeStr, bundle);
    }

    /**
     * Seeds from the clock on first use, or when the counter has reached Integer.MAX_VALUE, then
     * increments. Example: 1,700,000,000,000 ms / 100000 = 17,000,000, so the calls return
     * 17,000,001, then 17,000,002.
     */
    private int getNotificationId(){
        if(this.notifyId == -1 || this.notifyId > Integer.MAX_VALUE - 1){
            this.notifyId = (int)(System.currentTimeMillis()/100000);
        }
        return ++this.notifyId;
    }


    /**
     * 发送通知
     *
     * @param context
     * @param title   ticker文字
     * @param content 通知内容
     * @param type    推送类型,"3"为门铃
     * @param bundle  附加数据
     */
    public static void sendNotificaition(Context context, String title,
                                         String content,String type, Bundle bundle) {
        //设置推送通知信息
        PushConfig.getInstance().refreshPushTime();

        // Serves both as the notification id and as the PendingIntent request code, so each
        // notification gets its own tap intent.
        int requestCode = 0;

        // "3" is a doorbell, which uses one fixed id, so each doorbell notification replaces the
        // previous one. Other types use the low 32 bits of the current millisecond time.
        if(type.equals("3")){ //为门铃
            requestCode = Constants.ADDX_DOORBELL_NOTIFICATION_ID;
        } else {
            requestCode = (int)System.currentTimeMillis();
        }
        Intent mIntent = new Intent();
        // The explicit class sends the tap broadcast directly to this receiver, where onReceive
        // matches the action set below.
        mIntent.setClass(HSApplication.getInstance().getApplicationContext(), MyReceiver.class);

        //通过设置ACTION来打开不同的界面
        if(!TextUtils.isEmpty(type) && type.equals("3")) {
            mIntent.setAction(DOORBELL_INCOME);
        } else {
            mIntent.setAction(SMART_OPEN);
        }
        if(bundle != null) {
            mIntent.putExtra(EXTRA_DATA,bundle);
        }
        // Same value as the id passed to notify at the end, so onReceive cancels exactly this
        // notification.
        mIntent.putExtra(SMART_OPEN_ID_KEY, requestCode);//将notificationId放进去，在receiver中获取后可以之间再Notification中删除它
        int pendingIntentFlags;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, which matters for the fixed doorbell id. FLAG_IMMUTABLE exists only from
        // API 23.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE 仅仅对于Android 6.0(API level 23)以上的设备有效，否则无效
            pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }else {
            pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        //使用通知ID作为request_code才能让不同的通知对应不同的PendingIntent
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, requestCode, mIntent,pendingIntentFlags);

        //通知声音提醒与振动提醒功能
        boolean isSoundNotify = false;
        // Sound counts as enabled only when alerts are on and a custom ring is set; this chooses
        // both the builder priority and the channel importance.
        if (MessageUtil.isNotifyAlarm() && MessageUtil.hasDefinedRing()) {//开启声音提醒
            isSoundNotify = true;
        }
        MessageUtil.isShockAlarm();

        String appName="LongPlus";
        int smallIcon = R.mipmap.hs_logo;
        try{
            appName = HSApplication.getInstance().getApplicationContext().getString(R.string.longplus_app_name);
        }catch(Exception ex){
            ex.printStackTrace();
        }

        // The notification gets the "none" sound from MessageUtil and an empty vibration pattern;
        // the audible ring and vibration come from playNotificationRing and
        // playNotificationVibrate instead.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setTicker(title)
                .setSmallIcon(smallIcon)
                .setContentTitle(appName)
                .setContentText(content)
                .setAutoCancel(true)//自动消失
                .setShowWhen(false)
                .setSound(MessageUtil.getNoneSoundRing(context))
                .setVibrate(new long[]{})//这里设置的长度数组,伴随的表示振动长度和停顿长度
                .setOnlyAlertOnce(true)
                .setPriority(isSoundNotify ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_LOW);

        // The PendingIntent is attached as the content intent on every API level, so it fires
        // only when the notification is tapped.
        builder.setContentIntent(mPendingIntent);

        //在8.0之后需要添加通道否则无法弹出通知
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26 and are required there. Once a channel id exists, Android
        // keeps the importance and sound it was created with, so later calls with another level do
        // not change it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int notifyLevel = isSoundNotify ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, notifyLevel);

            notificationChannel.enableVibration(false);
            notificationChannel.setSound(MessageUtil.getNoneSoundRing(context), new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build());
            // Asks the system to let this channel through the system's own Do Not Disturb mode.
            notificationChannel.setBypassDnd(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        //播放通知声音震动
        playNotificationVibrate(context);
        // Vibration and ring start before the notification is posted; each swallows its own
        // exceptions, so a failure there does not stop the post.
        playNotificationRing(context);
        //触发通知
        NotificationManagerCompat.from(context).notify(requestCode, builder.build());
    }
    /**
     * A doorbell tap carrying a serialNumber opens StartActivity with that serial, or does nothing
     * when logged out. In every other case a full login opens MainActivity's message view and
     * anything else opens StartActivity on a cleared task.
     */
    private void gotoMessageActivity(Context context, String pushType, Bundle extras) {
        log(pushType+" gotoMessageActivity");
        try {
            if(pushType.equals(DOORBELL_INCOME)) {
                if (extras != null && extras.containsKey("serialNumber")){
                    if(!LoginHandler.getInstance().isLogin()){
                        LogUtils.e("接收到推送，已退出登录");
                        return;
                    }
                    // sendNotificaition stored it with putString; any other type would throw here
                    // and be caught by the outer catch.
                    String serialNumber = (String)extras.get("serialNumber");
                    if (!TextUtils.isEmpty(serialNumber)) {
                        LogUtils.d("启动app");
                        Intent intentToStart = new Intent(context, StartActivity.class);
                        intentToStart.putExtra("serialNumber", serialNumber);
                        intentToStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intentToStart);
                        return;
                    }
                }
            }

            // Both login states must agree; if either one reports logged out, the app restarts at
            // StartActivity.
            if(LoginBusiness.isLogin() && LoginHandler.getInstance().isLogin()) {
                List<SoftReference<Activity>> activityStack = HSApplication.getInstance().queryActivity();
                Activity currentActivity = null;
                if(activityStack != null && activityStack.size()>0){
                    // Entry 0 of the stack is taken as the current activity; its SoftReference may
                    // already be cleared, which gives null.
                    currentActivity = activityStack.get(0).get();
                }

                // MainActivity not alive: it is started from the application context. Otherwise it
                // is started from the current activity, and the tap is dropped if that activity is
                // gone.
                if(!HSApplication.getInstance().checkActivity(MainActivity.class)) {
                    MainActivity.startMessageNone(HSApplication.getInstance().getApplicationContext());
                } else {
                    //主界面已在运行
                    if(currentActivity==null){
                        return;
                    }
                    MainActivity.startMessage(currentActivity);
                }
            } else {
                Intent intentToStart = new Intent(context, StartActivity.class);
                intentToStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intentToStart);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void log(String s) {
        LogUtils.d(s);
    }

    @Override
    protected void onNotificationOpened(Context context, String s, String s1, String s2) {
        // The SDK's own open callback uses the same navigation, with no extras.
        gotoMessageActivity(context, "onNotificationOpened",null);
    }

    @Override
    protected void onNotificationRemoved(Context context, String s) {
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String s, String s1, Map<String, String> map, int i, String s2, String s3) {
    }

    /**
     * Applies the same quiet-time gates as sendAddxMessageNotify, then requires a non-empty "id"
     * extra as the message id.
     */
    public void onHandleCall(final Context context,Intent intent){
        log("debug push onHandleCall");

        if (MessageUtil.isDisturb()) {//勿扰模式开启中
            return;
        }
        if (MessageUtil.inDisturbArea()) {//勿扰区间启用中
            return;
        }

        if(PushConfig.getInstance().isInNotificationTimeInterval()){//处于通知间隔内不弹出
            return;
        }

        String messageId = intent.getStringExtra("id");
        if(StringUtil.isEmpty(messageId)){
            log("MyMessageReceiver onHandleCall Null messageId!");
            return;
        }
        String body  = intent.getStringExtra("body");
        String taskId = intent.getStringExtra("task_id");
        String extData   = intent.getStringExtra("extData");
        log("MyMessageReceiver onHandleCall msg receive body = " + body);
        if (StringUtil.isEmpty(body)){
            log("MyMessageReceiver onHandleCall json body is Empty!");
        } else {
            String iotId = null;
            Map<String, String> map = null;
            try {
                JSONObject bodyJson = new JSONObject(body);
                // A JSONException leaves map null, and the method returns just below.
                map = JSONUtils.toMap(bodyJson);
                if (bodyJson.has("ext")) {
                    JSONObject extJson = bodyJson.optJSONObject("ext");
                    if (extJson.has("iotId")){
                        iotId = extJson.optString("iotId");
                    }
                }
            } catch (JSONException e) {
                log("Parse json error = " + e);
            }
            if (null == map){
                return;
            }

            int type = 0;
            // 推送消息区分消息通知与消息提醒
            try {
                // A missing or non-numeric type ends processing. Example: "1" becomes a
                // notification; "2", a plain message, produces nothing.
                type = Integer.parseInt(map.get("type"));
            } catch(Exception e) {
                log("MyMessageReceiver onHandleCall Wrong message Type Define! + ");
                return;
            }

            map.put("task_id", taskId);
            map.put("extData", extData);

            SecurityBoxService securityBoxService = SecurityBoxServiceFactory.getSecurityBoxService();
            if(type == MSG_TYPE_NOTIFICATION){
                String appId = securityBoxService.getAppKey();
                String notifyContent = "";
                String notifyTitle = "";
                notifyTitle = map.get("title");
                notifyContent = map.get("content");
                // Arrival is reported only when both title and content are non-empty, but the
                // notification below is posted either way.
                if (!TextUtils.isEmpty(notifyTitle) && !TextUtils.isEmpty(notifyContent)) {
                    String mpsDeviceId = securityBoxService.getMpsDeviceId();
                    reportPushArriveDup(context, mpsDeviceId, messageId, type);
                }

                // Empty type and null Bundle: the tap uses SMART_OPEN and carries no EXTRA_DATA.
                sendNotificaition(context, notifyTitle, notifyContent, "", null);
            }

        }

    }

    /**
     * 播放通知铃声
     *
     * @param context
     */
    private static void playNotificationRing(Context context) {
        // Any exception is swallowed so playback problems never block posting the notification.
        try {
            if(MessageUtil.isNotifyAlarm()) {//需要通知提醒
                Uri ringUri = MessageUtil.getDefinedRing(context);//定制铃声
                // With no custom ring set, the system default notification sound is used.
                if(ringUri == null) {//未开启自定义铃声,使用默认铃声
                    ringUri  = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
                Ringtone ringtone = RingtoneManager.getRingtone(context, ringUri);
                // Ringtone.setVolume is only available from API 28.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ringtone.setVolume(1);
                }
                ringtone.play();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 播放通知震动
     *
     * @param context
     */
    private static void playNotificationVibrate(Context context) {
        try {
            // In Vibrator's pattern the first value is the delay and the rest alternate between on
            // and off durations in ms; -1 means it plays once without repeating.
            if(MessageUtil.isShockAlarm()) {//需要震动提醒
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                //等待1s后震动1s,共两次,不重复
                vibrator.vibrate(new long[]{1000, 1000, 1000, 1000, 1000},-1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 上报Push消息已经到达使用者的接口：
     * @param context：        android.content.Context
     * @param mpsDeviceId： SecurityBoxService.getMpsDeviceId()获取的设备ID
     * @param messageId：           由SDK传递的消息ID，对应的key 是"id"，存放在Intent中
     * @param messageType： 消息类型
     */
    private void reportPushArriveDup(Context context, String mpsDeviceId, String messageId,
                                     int messageType) {
        // Reporting is skipped when the SDK returns no ReportManager.
        ReportManager rm = ReportManager.getInstance(context);
        if (rm != null) {
            rm.reportPushArrive(mpsDeviceId, messageId, messageType);
        }
    }

}
