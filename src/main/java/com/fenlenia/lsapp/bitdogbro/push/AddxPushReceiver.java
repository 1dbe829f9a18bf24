/*
 * Connects the third-party push clients to ADDXDevice through one app-wide instance. startAddXPush
 * starts every supported channel and subscribes this object to control, server and notification
 * callbacks. Each new registration id goes to setPushConfig, and incoming messages become
 * notifications or a doorbell call. A private HandlerThread runs three delayed retries that share
 * the token, isLogin and setPushConfigTime state: a 1 s poll that re-registers a token still
 * unanswered after 5 s, a 500 ms retry after a failed registration, and a 5 s restart after a
 * failed server connection. logout empties the token through setPushConfig, which then completes
 * the logout.
 */
package com.fenlenia.lsapp.bitdogbro.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;

import com.ai.addxbase.ADDXDevice;
import com.ai.addxbase.PushType;
import com.ai.addxvideo.addxvideoplay.addxplayer.doorbell.DoorBellMonitor;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.aliyun.iot.ilop.herospeed.page.main.StartActivity;
import com.aliyun.iot.ilop.herospeed.utils.MessageUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fenlenia.lsapp.bitdogbro.MyReceiver;
import com.fenlenia.lsapp.bitdogbro.R;
import com.fenlenia.lsplat.basepush.PushControlCallbackManager;
import com.fenlenia.lsplat.basepush.PushNotificationCallbackManager;
import com.fenlenia.lsplat.basepush.PushServerCallbackManager;
import com.fenlenia.lsplat.basepush.bean.PushReceiverDataBean;
import com.fenlenia.lsplat.basepush.interfaces.IPushControlCallback;
import com.fenlenia.lsplat.basepush.interfaces.IPushNotifyCallback;
import com.fenlenia.lsplat.basepush.interfaces.IPushServerCallback;
import com.fenlenia.lsplat.basepush.utils.CommonDataManager;
import com.fenlenia.lsplat.basepush.utils.NotificationJumpActivityManager;
import com.fenlenia.lsplat.thirdpush.ThirdFullPushClient;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.a4xlib.utils.AddxInfoSharePreference;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.projectutils.BaseCore;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.util.GsonUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

public class AddxPushReceiver implements IPushControlCallback, IPushNotifyCallback, IPushServerCallback{



    /**
     * Static, so every reference shares it. startAddXPush sets it and logout clears it, and it is
     * checked before a retry or a new registration id is applied.
     */
    private static boolean isLogin;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AddxPushReceiver receiver;
    /**
     * Last token given to setPushConfig. An empty value is what lets onComplteLogout finish a
     * pending logout.
     */
    private String token = "";
    private String userid = "";
    /**
     * Held only between logout and onComplteLogout, which calls it once and then clears it.
     */
    private IPushLogoutCallback logoutCallback;
    /**
     * Created only when the library is in use. Each method that touches handler returns early on
     * the same check.
     */
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Start time of the registration request in flight, or -1 when none is pending. The overtime
     * poll stops once it is -1.
     */
    private long setPushConfigTime = -1;

    /**
     * Counts registerFCM attempts. Nothing here resets it, so at most three attempts run over the
     * instance's life.
     */
    private int mRetryCount = 0;

    // 方法回调接口
    public interface IPushLogoutCallback{
        void onComplteLogout();
    }

    /**
     * The unlocked read keeps later calls lock-free. The second check inside the lock stops two
     * threads that both saw null from each building an instance.
     */
    public static AddxPushReceiver getInstance(){
        if (null == receiver) {
            synchronized (AddxPushReceiver.class) {
                if (null == receiver) {
                    receiver = new AddxPushReceiver();
                }
            }
        }
        return receiver;
    }

    @SuppressLint("HandlerLeak")
    private AddxPushReceiver(){
        // Returning here leaves handlerThread and handler null and skips the jump intent setup.
        if (!AddxGlobalManager.getInstance().isUseAddxLib()){
            return;
        }
        handlerThread = new HandlerThread("AddxPushReceiver");
        handlerThread.start();
        // Bound to the background looper, so all retry logic runs off the main thread, one message
        // at a time.
        handler = new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case MSG_OVERTIME:{
                        // 检测超时后重试
                        if (setPushConfigTime != -1){
                            // Example: a request started at t=0 is polled at about 1000, 2000 …
                            // 5000 ms. Because the test is strictly greater than 5000, the retry
                            // fires on the poll near 6000 ms. A reply before then sets
                            // setPushConfigTime to -1, and the poll stops.
                            long diffTime = System.currentTimeMillis() - setPushConfigTime;
                            if (diffTime > 5000){
                                // 请求token超时
                                setPushConfigTime = -1;
                                // 发送消息重试一次
                                String pushToken = msg.getData().getString(KEY_PUSH_TOKEN);
                                boolean isFcm = msg.getData().getBoolean(KEY_PUSH_TYPE,false);
                                retrySetAddxToken(pushToken,isFcm);
                            }else{
                                // 继续发送消息
                                String pushToken = msg.getData().getString(KEY_PUSH_TOKEN);
                                boolean isFcm = msg.getData().getBoolean(KEY_PUSH_TYPE,false);
                                // The message being handled has already left the queue, so
                                // hasMessages is false and handlerCheckOvertime can queue the next
                                // one-second poll.
                                handlerCheckOvertime(pushToken,isFcm);
                            }
                        }
                        break;
                    }
                    case MSG_RESET_PUSH_TOKEN:{ // 重试一次注册
                        // Reads back the token and type stored by handlerRetrySdkToken.
                        // retrySetAddxToken drops the retry once logout has cleared isLogin.
                        String pushToken = msg.getData().getString(KEY_PUSH_TOKEN);
                        boolean isFcm = msg.getData().getBoolean(KEY_PUSH_TYPE,false);
                        retrySetAddxToken(pushToken,isFcm);
                        break;
                    }
                    case MSG_RETRY_START_PUSH:{ 
                        // Queued by handlerRetryStartServer after a failed server connection.
                        retryLoginPushServer();
                        break;
                    }
                }
            }
        };
        // 设置事件
        Intent intent = new Intent(HSApplication.getInstance().getApplicationContext(), MyReceiver.class);
        // Intent handed to NotificationJumpActivityManager for notification taps. It is addressed
        // to MyReceiver with this action and an open_key extra of -1, and the receiver's full
        // class name is also saved with CommonDataManager.
        intent.setAction("com.lsmart.android.push.ADDXOPEN");
        intent.putExtra("open_key", -1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NotificationJumpActivityManager.getInstance().setJumpIntent(intent);
        CommonDataManager.getInstance().saveReceiverFullClassName(HSApplication.getInstance().getApplicationContext(), "com.fenlenia.lsapp.bitdogbro.MyReceiver");
    }

    /**
     * 启动添讯push
     */
    public void startAddXPush(String userid){
        if (!AddxGlobalManager.getInstance().isUseAddxLib()){
            return;
        }
        try {
            // Starting the clients is posted to the main thread, and the lambda passes the FCM
            // token it receives to registerFCM. An exception here is only logged and does not stop
            // the login state and callback registration below.
            log("开启第三方推送 -> " + userid);
            MainHandler.getInstance().post(() -> ThirdFullPushClient.getInstance().startAllSuppurtPush(userid, fcmToken ->{
                LogUtils.i("GoogleVersion,开启Google推送");
                registerFCM(fcmToken);
            }));
        }catch (Exception ex){
            ex.printStackTrace();
            log("开启第三方推送异常 -> " + ex.getMessage());
        }

        // Set even if starting failed. userid is later used by retryLoginPushServer and as the key
        // under which a registered token is saved.
        isLogin = true;
        this.userid = userid;
        // Registered so the managers deliver registration ids, connection results, messages and
        // clicks here. logout removes the same three.
        PushControlCallbackManager.getInstance().registerCallback(this);
        PushServerCallbackManager.getInstance().registerCallback(this);
        PushNotificationCallbackManager.getInstance().registerCallback(this);
    }

    private void registerFCM(String fcmToken){
        // Each attempt is posted with a 1 ms delay. While the IoT identity is still empty the
        // method calls itself again, and because the counter is shared, the identity gets three
        // tries in all before the subscription is given up.
        if (mRetryCount < 3){
            mRetryCount++;
            MainHandler.getInstance().postDelayed(() -> {
                String ioTIdentity = IoTCredentialManageImpl.getInstance(HSApplication.getInstance()).getIoTIdentity();
                if (!TextUtils.isEmpty(ioTIdentity)){
                    // Subscribes to an FCM topic named by the IoT identity. The result is only
                    // logged, on the main thread.
                    FirebaseMessaging.getInstance().subscribeToTopic(ioTIdentity).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {

                            MainHandler.getInstance().post(()->{
                                if (task.isSuccessful()){
                                    LogUtils.i("FCM主题订阅成功 -> " + ioTIdentity);
                                }else {
                                    LogUtils.i("FCM主题订阅失败 -> " + ioTIdentity);
                                }
                            });

                        }
                    });
                }else{
                    registerFCM(fcmToken);
                }
            },1);

        }
    }

    private void uploadTPNSToken(String token){
        // An empty token is not sent, and the server's answer is only logged.
        if (!TextUtils.isEmpty(token))
            OwnRequestControl.getInstance().updateTPNSToken(token, new NetCall() {
                @Override
                public void success(String data) {
                    LogUtils.i("设置TPNS Token 成功-> "+token);
                }

                @Override
                public void failed(String msg) {
                    LogUtils.i("设置TPNS Token 失败 -> "+msg);
                }
            });
    }


    /**
     * 退出登录使用
     */
    public void logout(IPushLogoutCallback callback) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()){
            return;
        }
        // Order matters: the callback must be stored before setPushConfig("") runs. The empty
        // token makes setPushConfig call onComplteLogout at once, which fires the callback, clears
        // the saved tokens and drops it.
        isLogin = false;
        this.userid = "";
        this.logoutCallback = callback;
        // 清空token
        setPushConfig("",true);
        // 解注册方法回调
        PushControlCallbackManager.getInstance().unregisterCallback(this);
        PushServerCallbackManager.getInstance().unregisterCallback(this);
        PushNotificationCallbackManager.getInstance().unregisterCallback(this);
    }

    /**
     * 全局设置token
     */
    public void setPushConfig(String token,boolean isFcm){
        if (!AddxGlobalManager.getInstance().isUseAddxLib()){
            return;
        }
        // The token is stored before the empty check so that onComplteLogout sees the empty value.
        this.token = token;
        // Any registration with isFcm false is sent as PUSH_XG, including TPNS ids.
        PushType pushType = PushType.PUSH_XG;
        if (isFcm) {
            pushType = PushType.PUSH_FCM;
        }
        if (TextUtils.isEmpty(token)){
            log("积加 setPushConfig -> token 空");
            onComplteLogout();
            return;
        }
        log("积加 设置推送配置信息，FCM->" + isFcm + " token -> "+token);
        try {



            // The timestamp and poll are set before the SDK call, so a reply that never comes is
            // caught: after 5 s the poll re-runs setPushConfig with the same token.
            setPushConfigTime = System.currentTimeMillis();
            handlerCheckOvertime(token,isFcm);
            ADDXDevice.getInstance().registerPushToken(pushType,token, (addxResponse, o) -> {
                // Any reply, successful or not, ends the overtime poll by clearing the timestamp.
                setPushConfigTime = -1;
                // A response code of 0 counts as success. Any other code queues the 500 ms retry.
                if (addxResponse.getResponseCode() == 0) {
                    log("设置积加推送token成功 -> " + GsonUtil.objToFormatJson(o));
                    // token注册成功会 存储到settings
                    AddxInfoSharePreference.getInstance().saveUserPushToken(userid,token);
                    // 清除重试
                    handler.removeMessages(MSG_RESET_PUSH_TOKEN);
                } else {
                    // 注册失败，重试一次
                    handlerRetrySdkToken(token,isFcm);
                }
            });
        }catch (Exception ex){
            // A thrown exception is treated like a failed response: the poll is stopped and a
            // retry is queued.
            ex.printStackTrace();
            setPushConfigTime = -1;
            onComplteLogout();
            log("设置积加推送token异常 -> " + ex.getMessage());
            // 注册失败，重试一次
            handlerRetrySdkToken(token,isFcm);
        }
    }

    // 完成退出操作
    private void onComplteLogout(){
        if (!AddxGlobalManager.getInstance().isUseAddxLib()){
            return;
        }
        // Finishes only when a logout is waiting and the current token is empty, so registering a
        // real token never fires the logout callback.
        if (logoutCallback == null || !TextUtils.isEmpty(token)){
            return;
        }
        //如果已完成注销，
        log("退出push完成");
        logoutCallback.onComplteLogout();
        AddxInfoSharePreference.getInstance().clearAllPushToken();
        logoutCallback = null;
    }

    private static final String TAG = "AddxPushReceiver";
    private static final String KEY_PUSH_TOKEN = "key_push_token";
    private static final String KEY_PUSH_TYPE = "key_push_type";
    private static final String CHANNEL_NAME = "LongPlus";

    /**
     * Message codes for the handler. Each must stay distinct, because retries are deduplicated and
     * cancelled by code.
     */
    private static final int MSG_RESET_PUSH_TOKEN = 0x141414;
    private static final int MSG_RETRY_START_PUSH = 0x141415;
    private static final int MSG_OVERTIME = 0x141416;

    /**
     * 处理超时操作 也就是启动轮询 1000ms固定
     */
    private void handlerCheckOvertime(String token,boolean isFcm) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()){
            return;
        }
        // At most one poll is queued at a time. The token and type ride in the bundle so that a
        // timeout retry re-registers the same values.
        if (!handler.hasMessages(MSG_OVERTIME)){
            if (!TextUtils.isEmpty(token)){
                log("检测请求超时发送消息");
                Message msg = Message.obtain();
                msg.what = MSG_OVERTIME;
                Bundle bundle = new Bundle();
                bundle.putString(KEY_PUSH_TOKEN,token);
                bundle.putBoolean(KEY_PUSH_TYPE,isFcm);
                msg.setData(bundle);
                handler.sendMessageDelayed(msg,1000);
            }
        }
    }



    /**
     * 设置重试方法回调
     */
    private void handlerRetryStartServer(){
        if (!AddxGlobalManager.getInstance().isUseAddxLib()){
            return;
        }
        log("重试开启推送服务");
        // Repeated connection failures within 5 s share one pending restart instead of queuing
        // several.
        if (!handler.hasMessages(MSG_RETRY_START_PUSH)){
            log("重试开启推送服务发送消息");
            handler.sendEmptyMessageDelayed(MSG_RETRY_START_PUSH,5000);
        }
    }

    private void handlerRetrySdkToken(String token,boolean isFcm){
        if (!AddxGlobalManager.getInstance().isUseAddxLib()){
            return;
        }
        log("重试设置sdk推送token " + token);
        // Only one retry waits at a time; a later failure while it waits keeps the first token and
        // type. A successful registration removes it.
        if (!handler.hasMessages(MSG_RESET_PUSH_TOKEN)){
            Message msg = Message.obtain();
            msg.what = MSG_RESET_PUSH_TOKEN;
            Bundle bundle = new Bundle();
            bundle.putString(KEY_PUSH_TOKEN,token);
            bundle.putBoolean(KEY_PUSH_TYPE,isFcm);
            msg.setData(bundle);
            handler.sendMessageDelayed(msg,500);
        }
    }

    /**
     * 重试设置sdk推送token
     */
    private void retrySetAddxToken(String token,boolean isFcm){
        if (!AddxGlobalManager.getInstance().isUseAddxLib()){
            return;
        }
        // 已登录
        if (isLogin){
            // Retrying goes through setPushConfig, so a retry that fails again queues another,
            // repeating about every 500 ms until success or logout.
            log("重试设置积加token " + token);
            setPushConfig(token,isFcm);
        }else{
            log("非登录状态");
        }
    }

    /**
     * 重试方法，重新推送
     */
    private void retryLoginPushServer(){
        if (!AddxGlobalManager.getInstance().isUseAddxLib()){
            return;
        }
        // Without a user id there is nothing to restart.
        if (TextUtils.isEmpty(userid))return;
        log("重试开启推送服务");
        // The restart is posted to the main thread, and userid is read when the runnable runs, not
        // when it is posted.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ThirdFullPushClient.getInstance().startAllSuppurtPush(userid);
            }
        });
    }


    /**
     * The tag callbacks required by the interfaces have empty bodies.
     */
    @Override
    public void onSetTagSuccess(int i, String s) {

    }

    @Override
    public void onSetTagError(int i, String s, Exception e) {

    }

    @Override
    public void onCheckCurrTagSuccess(int i, String s) {

    }

    @Override
    public void onCheckCurrTagError(int i, String s, Exception e) {

    }

    @Override
    public void onCheckTagStatus(int i, String s, boolean b) {

    }

    @Override
    public void onRemoveTagSuccess(int i, String s) {

    }

    @Override
    public void onRemoveTagError(int i, String s, Exception e) {

    }

    @Override
    public void onReceiverRegistrationId(int pushType, String registrationId) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()){
            return;
        }
        log("接收到regid type = "+getNameByType(pushType)+" - " + registrationId);
        // Ids arriving while isLogin is false are dropped. Only the FCM type selects PUSH_FCM;
        // every other channel registers as PUSH_XG.
        if (isLogin){
            setPushConfig(registrationId,pushType == ThirdFullPushClient.TYPE_FCM);
            // A TPNS (type 2) token is also handed to the own server, which pushes through TPNS.
            if (pushType == 2) uploadTPNSToken(registrationId);
        }
    }

    @Override
    public void onConnectStatusResult(int i, boolean isOk) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()){
            return;
        }
        // A failed connection queues a restart 5 s later. A success cancels any restart still
        // waiting.
        if (!isOk){
            // 注册失败，重试
            handlerRetryStartServer();
        }else{
            // 注册成功，取消后续的更新
            handler.removeMessages(MSG_RETRY_START_PUSH);
        }
    }

    @Override
    public void onPushServerNotFound(int pushType, String server) {

    }

    @Override
    public void onCannotConnectPushServer(int pushType) {

    }

    private String getNameByType(int type){
        // ThirdFullPushClient.TYPE_FCM must be a compile-time constant distinct from 1 and 2 for
        // this switch to compile. Any other type prints as its number.
        switch (type){
            case 1:
                return "极光";
            case ThirdFullPushClient.TYPE_FCM:
                return "FCM";
            case 2:
                return "TPNS";
        }
        return type + "";
    }


    private String getPrioNameByPriority(String priority){
        String strName = "";
        // Maps the priority strings -2 through 2 to display names; any other value gives an empty
        // string.
        switch (priority){
            case "0":{
                strName = "默认级别";
                break;
            }case "1":{
                strName = "高级";
                break;
            }case "2":{
                strName = "最高级";
                break;
            }case "-1":{
                strName = "低级";
                break;
            }case "-2":{
                strName = "最低级";
                break;
            }
        }
        return strName;
    }

    @Override
    public void onReceiverMessage(int pushSource, int id, String titleText, String contentText, String notifactionPriority, String extra, Map<String,Object> extrasMap) {

        // Uses LoginHandler's login state rather than isLogin and checks it before the library
        // check, so messages after logout are only logged.
        if (!LoginHandler.getInstance().isLogin()){
            log("已退出登录，接收到通知type = "+getNameByType(pushSource)+" id："+id+" title："+titleText +" content："+contentText+
                    " notifactionPriority:"+getPrioNameByPriority(notifactionPriority)+"\n"+
                    "附带数据为：" + extra + "\n"+"附带数据map为:"+String.valueOf(extrasMap));
            return;
        }

        if (!AddxGlobalManager.getInstance().isUseAddxLib()){
            return;
        }


        // extrasMap may be null (see the check below), and toString would throw, so logging is
        // kept in its own try.
        try{
            String logStr = "接收到通知type = "+getNameByType(pushSource)+" id："+id+" title："+titleText +" content："+contentText+
                    " notifactionPriority:"+getPrioNameByPriority(notifactionPriority)+"\n"+
                    "附带数据为：" + extra + "\n"+"附带数据map为:"+extrasMap.toString();
            log(logStr);
        }catch (Exception e){
            e.printStackTrace();
        }

        // 在需要推送的场景进行处理
        if (MessageUtil.isDisturb() || MessageUtil.inDisturbArea()){

        }else{
            // 不在免打扰时段
            if (PushConfig.getInstance().isInNotificationTimeInterval()){

            }else{
                int level = 1;
                try {
                    level = Integer.parseInt("1");
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                // Example: title Motion and content Front door become Motion - Front door. An
                // empty title takes the content, and an equal title and content stay as one.
                String contentAndTitle = titleText + " - " + contentText;
                if (TextUtils.isEmpty(titleText)){
                    titleText = contentText;
                }else if(!titleText.equals(contentText)){
                    titleText = contentAndTitle;
                }

                // A null title makes startsWith throw. The catch keeps that from aborting, and the
                // empty check below then drops the message.
                try {
                    if (titleText.startsWith("新增相机") || titleText.startsWith("New Device")){
                        // 发送刷新事件
                        EventBus.getDefault().post(EventResult.getResult("refresh_home_list",EventResult.RESULT_SUCCESS,null));
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                // Fallback used if the string resource can't be read.
                String appName = "LongPlus";
                try {
                    appName = BaseCore.getInstance().getApplicationContext().getString(R.string.longplus_app_name);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                PushConfig.getInstance().refreshPushTime();
                if (TextUtils.isEmpty(titleText)){
                    return;
                }
                // messageType stays 3 only for a doorbell push, meaning extras type equal to 3 and
                // a non-empty serialNumber. Every other case becomes 0 and leaves the bundle
                // empty.
                String messageType = "3";
                Bundle parcelableBundle = new Bundle();

                if(extrasMap!=null)
                {
                    Object pushTypeValue = extrasMap.get("type");
                    LogUtils.d("pushTypeValue:"+pushTypeValue);
                    if(pushTypeValue !=null && pushTypeValue.toString().equals("3"))
                    { // 门铃推送
                        String serialNumber = "";
                        Object serialNumberValue = extrasMap.get("serialNumber");
                        LogUtils.d("serialNumberValue:"+serialNumberValue);
                        if(serialNumberValue!=null){
                            serialNumber= serialNumberValue.toString();
                        }

                        if(!TextUtils.isEmpty(serialNumber))
                        {
                            LogUtils.d("调起门铃呼叫页面");
                            //调起门铃呼叫页面
                            DoorBellMonitor doorBellMonitor = new DoorBellMonitor();
                            doorBellMonitor.addNewIncomingCall(serialNumber,null);
                            parcelableBundle.putString("serialNumber",serialNumber);
                            parcelableBundle.putString("type","3");
                        }else
                        {
                            messageType = "0";
                        }
                    }else
                    {
                        messageType = "0";
                    }
                }else
                {
                    messageType = "0";
                }

                LogUtils.d("发送通知,"+appName+":"+titleText);
                // The merged text goes after the app name, with the message type and bundle chosen
                // above.
                MyReceiver.sendNotificaition(HSApplication.getInstance().getApplicationContext(),appName,titleText,messageType,parcelableBundle);




            }
        }


    }

    /**
     * Plays the user's chosen ring, or the system default notification sound when none is set,
     * only when ringing is enabled. Ringtone.setVolume exists only from API 28, hence the version
     * check. Any exception is swallowed.
     */
    public static void playNotificationRing(Context context){
        try {
            if (MessageUtil.isNotifyAlarm()){
                Uri ringUri = MessageUtil.getDefinedRing(context);
                Ringtone mRingtone = RingtoneManager.getRingtone(context, ringUri == null ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : ringUri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mRingtone.setVolume(1f);
                }
                mRingtone.play();
            }
        }catch (Exception ex){}
    }

    public static void playNotificationVibrate(Context context){
        try {
            if (MessageUtil.isShockAlarm()) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // The pattern starts with a delay: wait 1 s, vibrate 1 s, wait 1 s, vibrate 1 s,
                // wait 1 s. Repeat index -1 plays it once.
                vibrator.vibrate(new long[]{1000, 1000, 1000, 1000, 1000}, -1);
            }
        }catch (Exception ex){}
    }

    @Override
    public void onReceiverError(int pushSource, Exception ex) {

    }

    @Override
    public void onClickNotify(int pushSource, PushReceiverDataBean bean) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()){
            return;
        }
        gotoMessageActivity(pushSource,bean);
    }

    private void gotoMessageActivity(int pushSource,PushReceiverDataBean bean){
        try {
            log("点击了转跳界面 type = "+getNameByType(pushSource)+" - "+ bean.getJson() + "\n" + bean.toString());
            // The SDK login and the app login must both hold to open the message screen. Otherwise
            // StartActivity is launched into a new, cleared task, since starting from the
            // application context requires FLAG_ACTIVITY_NEW_TASK.
            if (LoginBusiness.isLogin() && LoginHandler.getInstance().isLogin()){
                Activity activity = null;
                // The first tracked activity, if its soft reference is still set, is the launch
                // context. If MainActivity is not alive, startMessageNone uses the application
                // context instead. With MainActivity alive but no activity at hand, nothing opens.
                List<SoftReference<Activity>> list = HSApplication.getInstance().queryActivity();
                if (list != null && list.size() > 0) {
                    activity = list.get(0).get();
                }
                if (!HSApplication.getInstance().checkActivity(MainActivity.class)){
                    MainActivity.startMessageNone(HSApplication.getInstance().getApplicationContext());
                    return;
                }
                if (null == activity) return;
                MainActivity.startMessage(activity);
            }else{
                Context context = HSApplication.getInstance().getApplicationContext();
                Intent intent = new Intent(context, StartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }



    private int notifyId = -1;
    private int getNotificationId(){
        // Seeds from the clock in 100 s units on first use, and reseeds once the id passes
        // 0x7FFFFFFE, so the increment never overflows. At 0x7FFFFFFE it still returns 0x7FFFFFFF,
        // and the next call reseeds.
        if (notifyId == -1 || notifyId > 0x7FFFFFFE){
            notifyId = (int)((System.currentTimeMillis()/100000));
        }
        notifyId++;
        return notifyId;
    }


    private static void log(String msg){
    }

}
