package com.aliyun.iot.ilop.herospeed.ui.onekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.PowerManager;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * Job: a one-key call while the app is in the background and the screen off: a notification, the screen woken and the call
 * screen opened through the receiver; the doorbell gives up (action 2): the screen closes and the notification goes.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyMissedCallTest {

    @Test
    public void aCallInTheBackgroundNotifiesWakesAndIsClearedWhenMissed() throws Exception {
        OneKeyCallTest.withDoorbell("mis@example.com").pause().stop();
        // Home key: the main screen stops; the sign-in screens that closed on the way stay "started" under Robolectric.
        com.hs.smart.constants.Constants.isActive = false;
        PowerManager power = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIsInteractive(false);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        OneKeyCallTest.doorbell(0, AppFlow::screenStarted);
        assertEquals(1, shadowOf(notifications).size());
        assertNotNull("the screen is woken", ShadowPowerManager.getLatestWakeLock());
        ActivityController<QuickConversationActivity> call = AppFlow.open(QuickConversationActivity.class);

        OneKeyCallTest.doorbell(2, AppFlow::screenStarted);
        call.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(call.get().isFinishing());
        assertEquals(0, shadowOf(notifications).size());
    }
}
