/*
 * Listens on MobileChannel for two device topics and reacts to them. onCreate subscribes to
 * /thing/events and /thing/service/invoke/reply, each with retries, then registers one downstream
 * listener. onDestroy unsubscribes both topics and removes that same listener, kept in
 * mDownstreamListener. Incoming messages are parsed into ThingEvent. One-key call events either
 * close QuickConversationActivity or open it: directly in the foreground, or through a
 * notification plus a broadcast to PullActivityBroadcastReceiver in the background.
 * SyncDeviceConfig replies go to NVRSettingRequestManager. onStartCommand can also open a
 * conversation after a timer.
 */
package com.aliyun.iot.ilop.herospeed.push;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.aliyun.alink.linksdk.channel.core.base.AError;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileSubscrbieListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager;
import com.aliyun.iot.ilop.herospeed.receiver.PullActivityBroadcastReceiver;
import com.aliyun.iot.ilop.herospeed.ui.onekey.QuickConversationActivity;
import com.aliyun.iot.ilop.herospeed.utils.NotificationUtil;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.constants.Constants;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.util.GsonUtil;

//用于监听设备推送联动一键呼叫的事件
public class KeySpeakService extends Service {
    private int mRetryRegisterMQTTCount;
    // The listener registered in downStreamTopicLinstener, removed again in onDestroy.
    private IMobileDownstreamListener mDownstreamListener;
    /**
     * Identifier value that marks a ThingEvent as a one-key call; handleOneKeyCallMessage ignores
     * events with any other identifier.
     */
    public static final String KeySpeakTouchTag = "SpeekTouch";

    @Override
    public void onCreate() {
        super.onCreate();

        // Each subscription starts with a retry budget of 3. Because the check is retry >= 0, a
        // topic that keeps failing is tried five times in total, with budgets 3, 2, 1, 0 and -1,
        // before it stops.
        registerOneKeyCall(3);
        registerNvrRequest(3);

        downStreamTopicLinstener();
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the service, which for an Android service is the main thread; handleMessage runs
     * there.
     */
    private Handler mTestHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj carries the iotid set by test. Action 0 skips the action-2 check in
            // startQuickConversation and goes straight to opening the conversation UI.
            String iotid = msg.obj.toString();
            if (!TextUtils.isEmpty(iotid)) {
                startQuickConversation(iotid, 0);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null) {
            // Both extras are needed: delaySeconds defaults to -1 when absent, and a missing or
            // empty iotid also skips the timer. For example, delaySeconds=5 with an iotid opens
            // the conversation about 5000 ms later.
            int delay = intent.getIntExtra("delaySeconds", -1);
            String iotid = intent.getStringExtra("iotid");
            LogUtils.d("KeySpeekService -> onStartCommand testMode, delay -> " + delay + " " + "iotid->" + iotid);
            if (!TextUtils.isEmpty(iotid) && delay != -1) {
                test(delay, iotid);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void test(int delaySeconds, final String iotid){
        if(-1 == delaySeconds)
            return;

        // The delayed runnable only sends a message back to the same handler, so the conversation
        // is started from handleMessage; multiplying by 1000L turns seconds into milliseconds as a
        // long.
        mTestHandler.postDelayed(()->{
            Message message = mTestHandler.obtainMessage();
            message.obj = iotid;
            mTestHandler.sendMessage(message);
        }, delaySeconds * 1000L);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binder is offered, so clients can start this service but get nothing back when
        // binding.
        return null;
    }

    @Override
    public void onDestroy() {
        LogUtils.d("KeySpeekService -> onDestroy");
        // Both topics are unsubscribed, then the downstream listener is removed, undoing the setup
        // done in onCreate.
        unRegisterTopicForBind();
        downStreamTopicLinstenerUnregister();
        super.onDestroy();
    }


    private void registerOneKeyCall(final int retry) {
        LogUtils.d("订阅请求" + " " + " -> " + "/thing/events");
        MobileChannel.getInstance().subscrbie("/thing/events", new IMobileSubscrbieListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("订阅请求" + "Success " + "/thing/events" + " -> " + s);
            }

            @Override
            public void onFailed(String s, AError aError) {
                // retry counts down by one on each failure; the call made with -1 is the last,
                // since it no longer passes retry >= 0.
                if (retry >= 0) {
                    registerOneKeyCall(retry - 1);
                }
                LogUtils.d("订阅请求失败" + " -> " + s);
            }

            @Override
            public boolean needUISafety() {
                return false;
            }
        });
    }

    private void registerNvrRequest(final int retry) {
        LogUtils.d("订阅请求" + " " + " -> " + "/thing/service/invoke/reply");
        MobileChannel.getInstance().subscrbie("/thing/service/invoke/reply", new IMobileSubscrbieListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("订阅请求" + "Success " + "/thing/service/invoke/reply" + " -> " + s);
            }

            @Override
            public void onFailed(String s, AError aError) {
                // Same countdown as registerOneKeyCall: starting from 3, up to four retries follow
                // the first failure.
                if (retry >= 0) {
                    registerNvrRequest(retry - 1);
                }
                LogUtils.d("订阅请求失败" + " -> " + s);
            }

            @Override
            public boolean needUISafety() {
                return false;
            }
        });
    }

    /**
     * 注册下行通道对应的监听
     */
    private void downStreamTopicLinstener() {
        // The listener is stored in mDownstreamListener as it is registered, so onDestroy can pass
        // the same object to unRegisterDownstreamListener.
        MobileChannel.getInstance().registerDownstreamListener(true,
            mDownstreamListener = new IMobileDownstreamListener() {

                @Override
                public void onCommand(String topic, String msg) {
                    if (!TextUtils.isEmpty(topic)) {
                        // Each of the two topics is parsed into ThingEvent; empty messages and any
                        // other topic are ignored.
                        switch (topic) {
                            case "/thing/events":
                                if (!TextUtils.isEmpty(msg)) {
                                    ThingEvent thingEvent = GsonUtil.jsonToObject(msg, ThingEvent.class);
                                    handleOneKeyCallMessage(thingEvent);
                                }
                                break;
                            case "/thing/service/invoke/reply":
                                if (!TextUtils.isEmpty(msg)) {
                                    ThingEvent thingEvent = GsonUtil.jsonToObject(msg, ThingEvent.class);
                                    handleNVRMessage(thingEvent);
                                }
                                break;
                        }
                    }
                }

                @Override
                public boolean shouldHandle(String topic) {
                    // Only the two topics subscribed in onCreate are accepted; null or empty
                    // topics are rejected before comparison.
                    if (TextUtils.isEmpty(topic)) {
                        return false;
                    }
                    return topic.equals("/thing/events")
                            || topic.equals("/thing/service/invoke/reply");
                }
            });
    }

    private void handleNVRMessage(ThingEvent message){
        // Only replies whose serviceCode is SyncDeviceConfig and that carry a non-empty
        // output.value.deviceConfig are forwarded, with RequestNo identifying the request.
        if (!TextUtils.isEmpty(message.serviceCode) && message.serviceCode.equals("SyncDeviceConfig")) {
            if (message.output != null && message.output.value != null &&
                    !TextUtils.isEmpty(message.output.value.deviceConfig)){
                NVRSettingRequestManager.INSTANCE.handleRequest(message.output.value.RequestNo, message.output.value.deviceConfig);
            }
        }
    }

    private void handleOneKeyCallMessage(ThingEvent message) {
        if (!TextUtils.isEmpty(message.identifier)
                && message.identifier.equals(KeySpeakTouchTag)) {
            if (!TextUtils.isEmpty(message.iotId)){
                LogUtils.i("接收到一键呼叫");

                if (message.value != null) {
                    // Action 1 closes any open QuickConversationActivity. Every other action,
                    // including 0 and 2, goes to startQuickConversation after a 10 ms delay on
                    // MainHandler.
                    if (message.value.action == 1) {
                        closeQuickConversation();
                    } else {
                        MainHandler.getInstance().postDelayed(() -> startQuickConversation(message.iotId, message.value.action), 10);
                    }
                }
            }
        }
    }

    private void closeQuickConversation() {
        HSApplication.getInstance().destoryActivity(QuickConversationActivity.class);
    }

    private void startQuickConversation(String iotid, int action) {
        // Action 2 always clears the conversation notification. It then continues only if
        // HSApplication.checkActivity reports QuickConversationActivity; otherwise nothing is
        // opened.
        if (action == 2) {
            NotificationUtil.cancelConversationNotification(HSApplication.getInstance());
            if (!HSApplication.getInstance().checkActivity(QuickConversationActivity.class)) {
                return;
            }
        }

        // Constants.isActive picks the path. In the foreground the activity is started directly,
        // with FLAG_ACTIVITY_NEW_TASK because the start comes from the application context rather
        // than an activity.
        if (com.hs.smart.constants.Constants.isActive) {
            LogUtils.d("app在前台，拉起一键通话UI -> " + iotid);
            Intent it = new Intent(HSApplication.getInstance(), QuickConversationActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.putExtra("iotid", iotid);
            it.putExtra("QUICK_CONVERSATION_ACTION", action);
            HSApplication.getInstance().startActivity(it);
        } else {
            LogUtils.d("app在后台，通过广播接收者启动activity -> " + iotid);
            // In the background a conversation notification is shown and an explicit broadcast
            // with the iotid and action extras is sent to PullActivityBroadcastReceiver, which
            // then takes over opening the activity.
            NotificationUtil.showConversationNotification(HSApplication.getInstance(), KeySpeakService.class.getSimpleName(), 5643127, iotid);
            Intent it = new Intent();
            it.setAction("com.aliyun.iot.ilop.herospeed.receiver.PullActivityBroadcastReceiver");
            it.putExtra("iotid", iotid);
            it.putExtra("QUICK_CONVERSATION_ACTION", action);
            it.setComponent(new ComponentName(HSApplication.getInstance(), PullActivityBroadcastReceiver.class));
            HSApplication.getInstance().sendBroadcast(it);
        }
    }

    private void unRegisterTopicForBind() {
        // One logging listener serves both topics.
        IMobileSubscrbieListener listener = new IMobileSubscrbieListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("onSuccess, topic = " + s);

            }

            public void onFailed(String s, AError aError) {
                LogUtils.d("onFailed, topic = " + s);
            }

            @Override
            public boolean needUISafety() {
                return false;
            }
        };
        // The listener here is a new object used only to log the unsubscribe results; it is not
        // the one passed when subscribing.
        MobileChannel.getInstance().unSubscrbie("/thing/events", listener);
        MobileChannel.getInstance().unSubscrbie("/thing/service/invoke/reply", listener);
    }

    private void downStreamTopicLinstenerUnregister() {
        MobileChannel.getInstance().unRegisterDownstreamListener(mDownstreamListener);
    }
}
