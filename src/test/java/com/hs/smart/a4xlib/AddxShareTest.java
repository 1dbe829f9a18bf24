/*
 * Exercises addx device sharing and the firmware prompt under Robolectric against the in-memory
 * AddxCloud, whose state the tests both seed and inspect. Before each test,
 * AddxTestSupport.freshStart empties the cloud and the addx manager singletons. The first test
 * goes end to end. The friend's token scans the admin's share code. The admin then signs in with
 * one activity registered, so the background poll has a screen for its dialog. Accepting that
 * dialog makes the friend a user of the device. The second test marks a device as needing firmware
 * and expects checkNeedOTA to show a dialog.
 */
package com.hs.smart.a4xlib;

import static com.hs.smart.a4xlib.AddxTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ai.addx.model.DeviceBean;
import com.ai.addxnet.ApiClient;
import com.hs.smart.a4xlib.manager.AddxDeviceSettingManager;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.ref.SoftReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.addx.AddxCloud;

/** Job: share requests polled for the admin and answered in a dialog; the firmware prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hs.smart.projectutils.base.BaseApplication.class)
public class AddxShareTest {

    @Before
    public void setUp() throws Exception {
        // Without this reset, singletons such as the share-poll manager and its handler thread
        // would carry over from the previous test.
        AddxTestSupport.freshStart();
    }

    @Test
    public void aFriendsScanBecomesARequestTheAdminAcceptsFromThePolledDialog() throws Exception {
        String friendToken = AddxCloud.tokenFor("own-2");
        // The friend's addx id is read from ownUsers only after tokenFor, so the lookup relies on
        // that call having created the own-2 entry.
        int friend = AddxCloud.state.ownUsers.get("own-2");
        int admin = AddxCloud.addUser("admin").getId();
        // Mapping own-1 to the admin makes the later login("own-1") sign in as the device owner.
        AddxCloud.state.ownUsers.put("own-1", admin);
        AddxCloud.addDevice(admin, "SN-1", "Door");
        // The share code is made with the admin's own addx token, as the owner's QR screen would
        // produce it.
        String code = AddxCloud.shareCode(AddxCloud.state.users.get(admin).getToken().getToken(), "SN-1").data;

        // The friend scans the admin's QR code (the QR screen hands the text to the setting manager).
        ApiClient.getInstance().setmToken(friendToken);
        List<Integer> scanned = new ArrayList<>();
        // Only the response code is kept, and the next assertion expects 0 from the scan.
        AddxDeviceSettingManager.getInstance().dealScanShareStr(code, (message, o) -> scanned.add(message.getResponseCode()));
        await(() -> !scanned.isEmpty());
        assertEquals(Integer.valueOf(0), scanned.get(0));

        // The admin's app: signed in, with a screen open; the poll finds the request and asks.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        List<SoftReference<Activity>> activities = new ArrayList<>();
        // The manager receives its screens as SoftReferences, so this list gives the poll a live
        // activity on which to show its dialog.
        activities.add(new SoftReference<>(home));
        AddxGlobalManager.getInstance().setActivitys(activities);
        AddxTestSupport.login("own-1");
        // the poll runs every 5 s on its own thread: move the clock on until its dialog shows
        await(() -> {
            // Each check moves the clock on by one second, so a 5 s poll comes due after about
            // five rounds of the loop.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The positive button accepts the request, which the test expects to reach the cloud.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The friend shows up in the device's user list only after acceptance. The empty request
        // list then shows that the request was consumed, not left pending.
        await(() -> AddxCloud.state.deviceUsers.get("SN-1").contains(friend));
        assertTrue(AddxCloud.state.shareRequests.isEmpty());
    }

    @Test
    public void theAdminIsOfferedAFirmwareUpdate() throws Exception {
        AddxTestSupport.login("own-3");
        DeviceBean device = AddxCloud.addDevice(AddxCloud.state.ownUsers.get("own-3"), "SN-2", "Hall");
        // Setting this flag is what the test expects checkNeedOTA to react to with a dialog.
        device.setFirmwareStatus(DeviceBean.FIRMWARE_NEED_UPDATE);
        Activity deviceList = Robolectric.buildActivity(Activity.class).setup().get();

        AddxDeviceSettingManager.getInstance().checkNeedOTA(deviceList, device);

        // If checkNeedOTA showed no dialog, getLatestAlertDialog is null and this line fails with
        // an exception rather than an assertion.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
