/*
 * Handles the broadcast sent when a user taps a notification that had no jump intent. It accepts
 * only the click action, rebuilds the push data from the intent's JSON extra through
 * NotificationJumpActivityManager, and passes the click type and data on to
 * PushNotificationCallbackManager.
 */
package com.fenlenia.lsplat.basepush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenlenia.lsplat.basepush.BasePushLogger;
import com.fenlenia.lsplat.basepush.PushNotificationCallbackManager;
import com.fenlenia.lsplat.basepush.bean.PushReceiverDataBean;
import com.fenlenia.lsplat.basepush.utils.NotificationJumpActivityManager;

/**
 * 监听各个app的点击消息通知事件，
 * 作为中间广播，接收到点击事件后交给PushNotificationCallbackManager处理
 * 需要在各个app中的AndroidManifest.xml进行注册
 * <p>
 * <receiver
 * android:name="com.fenlenia.lsplat.basepush.receiver.ClickNotificationReceiver"
 * android:enabled="true"
 * android:exported="true">
 * <intent-filter>
 * <action android:name="ACTION_CLICK_NOTIFY" />
 * </intent-filter>
 * </receiver>
 */
public class ClickNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this exported receiver is ignored; the accepted action is
        // the one createReceiverIntentWithData sets on its intent.
        if (NotificationJumpActivityManager.ACTION_CLICK_NOTIFY.equals(intent.getAction())) {
            BasePushLogger.getInstance().e("点击事件触发 " + intent.getAction());
            PushReceiverDataBean bean = NotificationJumpActivityManager.getMapDataByIntent(intent);
            //通知相关事件
            PushNotificationCallbackManager.getInstance().onClickNotification(bean.getType(), bean);
        }
    }
}
