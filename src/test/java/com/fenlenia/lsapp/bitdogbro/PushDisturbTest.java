/*
 * Drives the my tab's message settings and checks how they gate push notifications. First the test
 * switches do-not-disturb on and off, sending one push each time. Then it sets a 00:00–23:59 time
 * window and sends a third push. Pushes arrive as MessageReceiver broadcasts built by push. The
 * first push is held back, the second is shown, and the third is held by the window.
 */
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
import android.widget.TextView;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.my.message.MessageSettingActivity;
import com.aliyun.iot.ilop.herospeed.page.my.message.MessageTimeActivtiy;
import com.fenlenia.lsapp.bitdogbro.push.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalTime;

/** Do-not-disturb, switched on in the my tab's message settings, holds push notifications back. */
@RunWith(RobolectricTestRunner.class)
public class PushDisturbTest {

    @Test
    public void doNotDisturbHoldsAPushBackAndTurnedOffLetsTheNextOneShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Activity main = AppFlow.loggedIn("dnd@example.com", "Secret123").get();
        // Index 3 is the my tab, which holds the message-settings row.
        AppFlow.tab(main, 3);
        main.findViewById(R.id.ll_message_setting).performClick();
        Activity settings = AppFlow.open(MessageSettingActivity.class).get();
        CompoundButton disturb = settings.findViewById(R.id.msg_disturb_switch);
        // Waits out the start-up window that holds pushes back after login, so that only
        // do-not-disturb decides below.
        assertTrue(AppFlow.await(() -> !PushConfig.getInstance().isInNotificationTimeInterval()));

        // First tap: do-not-disturb on.
        tap(disturb);
        push("d1", "Held back");
        // Runs the receiver's queued work before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());

        // Second tap: do-not-disturb off again.
        tap(disturb);
        push("d2", "Motion seen");
        assertTrue(AppFlow.await(() -> shadowOf(notifications).size() == 1));
        // The one shown is the second (had the first shown, its five-second window would hold the second back).
        assertEquals("Motion seen", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        // A do-not-disturb window around now, set on the time page, holds the next one back (past
        // the shown one's five seconds). The window ends at 23:59:00: a minute before midnight waits.
        settings.findViewById(R.id.msg_time_rl).performClick();
        Activity time = AppFlow.open(MessageTimeActivtiy.class).get();
        ((TextView) time.findViewById(R.id.start_time_tv)).setText("00:00");
        ((TextView) time.findViewById(R.id.end_time_tv)).setText("23:59");
        time.findViewById(R.id.save_tv).performClick();
        // Saving closes the time page.
        assertTrue(time.isFinishing());
        // Saving also opens the five-second hold, and this waits it out.
        assertTrue(AppFlow.await(() -> !PushConfig.getInstance().isInNotificationTimeInterval()));
        // Polls every half second while the clock reads 23:59, so this waits at most about a
        // minute.
        while (LocalTime.now().getHour() == 23 && LocalTime.now().getMinute() == 59) {
            Thread.sleep(500);
        }
        push("d3", "In the window");
        shadowOf(Looper.getMainLooper()).idle();
        // Still one notification: the window held d3 back.
        assertEquals(1, shadowOf(notifications).size());
    }

    /**
     * Clicks while the button reports pressed, as a finger tap does.
     */
    private static void tap(CompoundButton button) {
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
    }

    /**
     * Broadcasts an Aliyun push to this app's own package, with a type-1 JSON body titled Porch
     * and the given content.
     */
    private static void push(String id, String text) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra("id", id).putExtra("body", "{\"type\":\"1\",\"title\":\"Porch\",\"content\":\"" + text + "\"}"));
    }
}
