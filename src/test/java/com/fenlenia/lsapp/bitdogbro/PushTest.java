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

import com.alibaba.sdk.android.push.MessageReceiver;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.aliyun.iot.ilop.herospeed.push.KeySpeakService;
import com.aliyun.iot.ilop.herospeed.ui.onekey.QuickConversationActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;

import java.time.Duration;
import java.util.List;

import standin.addx.AddxCloud;
import standin.aliyun.IoTCloud;

/** Push messages as the push services deliver them to the app's receivers and services. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final Application app = RuntimeEnvironment.getApplication();

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static void aliyunPush(String id, String body) {
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra("id", id).putExtra("body", body));
    }

    @Test
    public void anAliyunPushShowsANotificationWhoseTapOpensTheMessagesTab() throws Exception {
        AppFlow.loggedIn("pia@example.com", "Secret123");
        String body = "{\"type\":\"1\",\"title\":\"Porch\",\"content\":\"Motion seen\"}";
        // Just after login the start-up window holds pushes back.
        aliyunPush("m1", body);
        AppFlow.await(() -> false);
        assertEquals(0, notifications().size());

        Thread.sleep(5000);
        aliyunPush("m2", body);
        assertTrue(AppFlow.await(() -> notifications().size() == 1));
        Notification shown = notifications().get(0);
        assertEquals("ls_iot_smart", shown.getChannelId());
        assertEquals("Motion seen", shown.extras.getString(Notification.EXTRA_TEXT));

        shown.fullScreenIntent.send();
        Activity messages = AppFlow.open(MainActivity.class).get();
        assertEquals(1, messages.getIntent().getIntExtra(MainActivity.KEY_PAGE_INDEX, -1));
    }

    @Test
    public void loginRegistersThePushTokenAtTheAddxCloudAndTagsCrashReports() throws Exception {
        AppFlow.loggedIn("ray@example.com", "Secret123");
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertTrue(AppFlow.await(() -> AddxCloud.state.pushTokens.size() == 1));
        assertEquals(token, AddxCloud.state.pushTokens.values().iterator().next()[1]);
        // The crash report flavour is loaded by name and carries the account.
        assertTrue(BuglyCrashReport.initialized);
        assertEquals("ray@example.com", BuglyCrashReport.deviceId);
    }

    @Test
    public void aOneKeyCallInTheForegroundOpensTheCallScreen() throws Exception {
        AppFlow.loggedIn("kim@example.com", "Secret123");
        Intent listener = shadowOf(app).getNextStartedService();
        assertEquals(KeySpeakService.class.getName(), listener.getComponent().getClassName());
        Robolectric.buildService(KeySpeakService.class, listener).create().startCommand(0, 1);
        IoTCloud.push("/thing/events", "{\"identifier\":\"SpeekTouch\",\"iotId\":\"iot-bell-1\",\"value\":{\"action\":0}}");
        Intent[] call = new Intent[1];
        assertTrue(AppFlow.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            call[0] = shadowOf(app).getNextStartedActivity();
            return call[0] != null && call[0].getComponent() != null
                    && QuickConversationActivity.class.getName().equals(call[0].getComponent().getClassName());
        }));
        assertEquals("iot-bell-1", call[0].getStringExtra("iotid"));
    }
}
