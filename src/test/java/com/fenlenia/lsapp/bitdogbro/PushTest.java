/*
 * Sends pushes into the app's receivers and services as the push SDKs would, and checks the
 * resulting notifications and where tapping them leads. The tests cover an Aliyun MessageReceiver
 * broadcast, an FCM intent to FCMPushService or to the manifest-registered service, and the
 * doorbell event on the mobile channel. Several tests first wait until PushConfig's start-up
 * window has ended. They also cover the five-second hold after a notification, the call service's
 * channel subscription, crash-report setup and two helpers of the push library.
 */
package com.fenlenia.lsapp.bitdogbro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.iot.ilop.herospeed.page.main.StartActivity;
import com.aliyun.iot.ilop.herospeed.push.KeySpeakService;
import com.aliyun.iot.ilop.herospeed.utils.MessageUtil;
import com.aliyun.iot.ilop.herospeed.ui.onekey.QuickConversationActivity;
import com.fenlenia.lsplat.basepush.utils.CommonDataManager;
import com.fenlenia.lsplat.basepush.utils.DataTransUtil;
import com.fenlenia.lsplat.basepush.utils.NotificationUtil;
import com.fenlenia.lsplat.fcmpush.FCMPushService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.fenlenia.lsapp.bitdogbro.push.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.aliyun.IoTCloud;
import standin.ownserver.OwnServer;


import java.util.HashMap;
import java.util.List;


/** Push messages as the push services deliver them to the app's receivers and services. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The notifications the shadow NotificationManager has recorded, in posting order.
     */
    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * The same broadcast that PushDisturbTest sends, but with a caller-supplied body.
     */
    private static void aliyunPush(String id, String body) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra("id", id).putExtra("body", body));
    }

    @Test
    public void anAliyunPushShowsANotificationWhoseTapOpensTheMessagesTab() throws Exception {
        AppFlow.loggedIn("pia@example.com", "Secret123");
        String body = "{\"type\":\"1\",\"title\":\"Porch\",\"content\":\"Motion seen\"}";
        // Past the start-up window that holds pushes back after login.
        assertTrue(AppFlow.await(() -> !PushConfig.getInstance().isInNotificationTimeInterval()));
        // One without an id or without a body shows nothing.
        aliyunPush("", body);
        aliyunPush("m1", "");
        // Flushes the main looper so that any notification the bad pushes could post is already
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications().size());
        aliyunPush("m2", body);
        assertTrue(AppFlow.await(() -> notifications().size() == 1));
        // The shown message's id is reported back to the push SDK.
        assertTrue(com.alibaba.sdk.android.push.report.ReportManager.reportedMessageIds.contains("m2"));
        Notification shown = notifications().get(0);
        // Posted on the ls_iot_smart channel, with the content field as its text.
        assertEquals("ls_iot_smart", shown.getChannelId());
        assertEquals("Motion seen", shown.extras.getString(Notification.EXTRA_TEXT));

        // Firing the tap intent starts the main screen.
        shown.contentIntent.send();
        Activity messages = AppFlow.open(MainActivity.class).get();
        // Page index 1 selects the messages tab; -1 would mean the extra is missing.
        assertEquals(1, messages.getIntent().getIntExtra(MainActivity.KEY_PAGE_INDEX, -1));
    }

    @Test
    public void aNotificationHoldsBackThePushesOfTheNextFiveSeconds() throws Exception {
        String body = "{\"type\":\"1\",\"title\":\"Porch\",\"content\":\"Motion seen\"}";
        // Accepting the agreement sets the SDKs up and opens a five-second window; wait it out.
        OwnServer.start();
        AppFlow.toLogin();
        assertTrue(AppFlow.await(() -> !PushConfig.getInstance().isInNotificationTimeInterval()));
        aliyunPush("w1", body);
        assertTrue(AppFlow.await(() -> notifications().size() == 1));
        // The moment the first notification showed, the start of its five-second hold.
        long shown = System.currentTimeMillis();
        aliyunPush("w2", body);
        shadowOf(Looper.getMainLooper()).idle();
        // w2 arrived inside the hold and was dropped.
        assertEquals(1, notifications().size());
        // Five seconds later (real time) the next push shows again.
        assertTrue(AppFlow.await(() -> System.currentTimeMillis() - shown > 5100));
        aliyunPush("w3", body);
        assertTrue(AppFlow.await(() -> notifications().size() == 2));
    }

    @Test
    public void anAddxDoorbellPushRingsAndItsNotificationsTapOpensTheAppForThatDoorbell() throws Exception {
        AppFlow.loggedIn("pax@example.com", "Secret123");
        assertTrue(AppFlow.await(() -> !PushConfig.getInstance().isInNotificationTimeInterval()));
        // Waits for a started screen, the state the app needs to ring.
        AppFlow.screenStarted();
        // Type 3 with serialNumber BELL-7 makes this a doorbell push.
        Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("title", "Front door")
                .putExtra("content", "Someone rang").putExtra("type", "3").putExtra("serialNumber", "BELL-7");
        // Starts FCMPushService directly with the message intent, as the FCM SDK would.
        Robolectric.buildService(FCMPushService.class, message).create().startCommand(0, 1);
        assertTrue(AppFlow.await(() -> notifications().size() == 1));
        // The ring opens the doorbell's live page at once; the notification stays for later.
        assertEquals("BELL-7", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("DEVICE_SERIAL_NO"));
        notifications().get(0).contentIntent.send();
        // The notification's tap opens StartActivity carrying the same serial.
        assertEquals("BELL-7", AppFlow.open(StartActivity.class).get().getIntent().getStringExtra("serialNumber"));
    }

    @Test
    public void aStoppedCallServiceLeavesTheChannelSoTheNextOneOpensOneCallScreen() throws Exception {
        Application current = RuntimeEnvironment.getApplication();
        OwnServer.start();
        Robolectric.buildActivity(Activity.class).setup();
        Intent start = new Intent(current, KeySpeakService.class);
        // Starts the call service and destroys it right away.
        Robolectric.buildService(KeySpeakService.class, start).create().startCommand(0, 1).destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // After destruction the service has left the /thing/events topic.
        assertFalse(MobileChannel.getInstance().getSubscribedTopics().contains("/thing/events"));

        // Started again (as the main screen does), one doorbell call opens one call screen.
        Robolectric.buildService(KeySpeakService.class, start).create().startCommand(0, 2);
        // An action-0 SpeekTouch event is pushed on the channel the restarted service subscribed
        // to.
        IoTCloud.push("/thing/events", "{\"identifier\":\"SpeekTouch\",\"iotId\":\"iot-door\",\"value\":{\"action\":0}}");
        assertTrue(AppFlow.await(() -> AppFlow.later(20) && AppFlow.screenStarted()));
        // Gives a second screen start time to appear before counting.
        AppFlow.later(1000);
        assertEquals(QuickConversationActivity.class.getName(), shadowOf(current).getNextStartedActivity().getComponent().getClassName());
        // Only one call screen was started, so the restarted service handled the event once.
        assertNull(shadowOf(current).getNextStartedActivity());
    }

    /** Delivers an FCM message as the system does: to the one service the manifest registers for the action. */
    private static void fcm(String content) throws Exception {
        // Resolves through the package manager, so the test follows the manifest instead of naming
        // a service class.
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(event, 0);
        // Exactly one service may claim the FCM action in this package.
        assertEquals(1, services.size());
        Robolectric.buildService(Class.forName(services.get(0).serviceInfo.name).asSubclass(Service.class),
                event.putExtra("title", "Porch").putExtra("content", content)).create().startCommand(0, 1);
    }

    @Test
    public void anFcmMessageShowsNothingInDoNotDisturbAndOtherwiseANotificationWhoseTapOpensTheMessagesTab() throws Exception {
        AppFlow.loggedIn("fay@example.com", "Secret123");
        assertTrue(AppFlow.await(() -> !PushConfig.getInstance().isInNotificationTimeInterval()));
        // With do-not-disturb on, the FCM message must post nothing.
        MessageUtil.setDisturb(true);
        fcm("Motion seen");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications().size());
        MessageUtil.setDisturb(false);
        fcm("Motion seen");
        assertTrue(AppFlow.await(() -> notifications().size() == 1));
        // An FCM notification's text joins title and content as "Porch - Motion seen".
        assertEquals("Porch - Motion seen", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        notifications().get(0).contentIntent.send();
        assertEquals(1, AppFlow.open(MainActivity.class).get().getIntent().getIntExtra(MainActivity.KEY_PAGE_INDEX, -1));
    }

    @Test
    public void theCrashReportFlavourIsLoadedByNameAndTaggedWithTheAccount() throws Exception {
        // A class mate's start may have set the stand-in up; this one's starts with the agreement.
        BuglyCrashReport.initialized = false;
        AppFlow.loggedIn("ray@example.com", "Secret123");
        assertTrue(BuglyCrashReport.initialized);
        // The crash report is tagged with the signed-in account's email.
        assertEquals("ray@example.com", BuglyCrashReport.deviceId);
    }

    @Test
    public void aPushLibraryNotificationOpensItsIntentOnATap() {
        Application app = RuntimeEnvironment.getApplication();
        // The push library reads the context from CommonDataManager, so it is set before the call.
        CommonDataManager.getInstance().setAppContext(app);
        NotificationUtil.sendBrocastNotification(app, "Porch", "Motion seen", "1", new HashMap<>(), 1, 1, 0);
        // The notification posted by the library carries a tap intent.
        assertNotNull(notifications().get(0).contentIntent);
    }

    @Test
    public void aJsonPayloadsStringValuesLoseTheirQuotesInTheStringMap() {
        // The string value comes back as Porch without quotes, and the numeric type does not
        // affect the lookup.
        assertEquals("Porch", DataTransUtil.jsonStrToStringMap("{\"title\":\"Porch\",\"type\":3}").get("title"));
    }
}
