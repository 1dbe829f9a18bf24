package com.fenlenia.lsapp.bitdogbro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.my.message.MessageSettingActivity;
import com.fenlenia.lsapp.bitdogbro.push.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Do-not-disturb, switched on in the my tab's message settings, holds push notifications back. */
@RunWith(RobolectricTestRunner.class)
public class PushDisturbTest {

    @Test
    public void doNotDisturbHoldsAPushBackAndTurnedOffLetsTheNextOneShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Activity main = AppFlow.loggedIn("dnd@example.com", "Secret123").get();
        AppFlow.tab(main, 3);
        main.findViewById(R.id.ll_message_setting).performClick();
        CompoundButton disturb = AppFlow.open(MessageSettingActivity.class).get().findViewById(R.id.msg_disturb_switch);
        assertTrue(AppFlow.await(() -> !PushConfig.getInstance().isInNotificationTimeInterval()));

        tap(disturb);
        push("d1", "Held back");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());

        tap(disturb);
        push("d2", "Motion seen");
        assertTrue(AppFlow.await(() -> shadowOf(notifications).size() == 1));
        // The one shown is the second (had the first shown, its five-second window would hold the second back).
        assertEquals("Motion seen", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    private static void tap(CompoundButton button) {
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
    }

    private static void push(String id, String text) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra("id", id).putExtra("body", "{\"type\":\"1\",\"title\":\"Porch\",\"content\":\"" + text + "\"}"));
    }
}
