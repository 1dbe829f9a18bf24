/*
 * Robolectric tests for swiping between NVR channels in the device preview. The shared helper
 * signs in with an NVR holding two selected channels, Door and Yard, opens Door's preview and
 * fake-drags the player toward the next page. The tests then check four things: Yard's live stream
 * starts, an offline Yard's settings report it offline, a resumed page asks for alarm data only
 * once, and the channel pages survive recreation. Each test uses its own account, and state is
 * reset before each one.
 */
package com.aliyun.iot.ilop.herospeed.page.devicedetail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.ai.addxsettings.SettingsFlow;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;

/** Job: the preview of an NVR channel, tapped on the home tab, swipes to the NVR's next channel. */
@RunWith(RobolectricTestRunner.class)
public class NvrChannelSwipeTest {

    /** The tests share a process: each starts as PlaybackTest's do, and with no camera commands. */
    @Before
    public void freshStart() throws Exception {
        new PlaybackTest().freshStart();
        // Later checks use contains() on this shared list, so commands left by an earlier test
        // would make them pass falsely.
        IoTCloud.state.deviceCommands.clear();
    }

    /** Signs in with an NVR whose channels are "Door" (online) and "Yard" (the given NVR channel status), taps Door and drags its player to the left. */
    private static DevicePreviewActivity swipeFromDoorToYard(String user, int yardStatus) throws Exception {
        String home = HomeApis.addHome("Home", "Hall");
        String room = IoTCloud.state.homes.rooms.get(0).getString("roomId");
        // The gateway record is tagged with the NVR category, so the app lists its channels rather
        // than the gateway itself.
        HomeApis.addDevice(home, room, "iot-nvr-d", "NVR7", "pk-nvr", "GATEWAY").put("categoryKey", "NVR");
        JSONArray names = new JSONArray();
        JSONArray shown = new JSONArray();
        // With no = 1 and 2, two channel devices are made, iot-ch-d1 and iot-ch-d2, with
        // zero-based channel numbers 0 and 1. Door always gets status 1, and Yard gets the
        // caller's status.
        for (int no = 1; no <= 2; no++) {
            HomeApis.addDevice(home, room, "iot-ch-d" + no, "NVR7_" + no, "pk-ch", "DEVICE");
            names.put(new JSONObject().put("channelStatus", no == 1 ? 1 : yardStatus).put("channelNo", no - 1).put("channelName", no == 1 ? "Door" : "Yard"));
            // Both channels are selected; Door's tile is needed for the tap and Yard's page for
            // the swipe.
            shown.put(new JSONObject().put("channelNo", no - 1).put("isSelect", 1));
        }
        HomeApis.setProperty("iot-nvr-d", "ChannelManage", names);
        HomeApis.setProperty("iot-nvr-d", "ChannelSelect", shown);
        View main = AppFlow.loggedIn(user, "Secret123").get().getWindow().getDecorView();
        assertTrue("the channel is not listed", AppFlow.await(() -> SettingsFlow.withText(main, "Door") != null));
        View tile = SettingsFlow.withText(main, "Door");
        // Climbs from the "Door" label to the enclosing tile with id parent_rl, because the click
        // handler sits on the tile, not on the text.
        while (tile.getId() != R.id.parent_rl) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        DevicePreviewActivity preview = AppFlow.open(DevicePreviewActivity.class).get();
        View live = DevicePreviewTest.page(preview, "live_video_fragment");
        // Door's live command must be seen before the swipe, so any later live command can only
        // come from the swipe.
        assertTrue("no live stream", AppFlow.await(() -> AppFlow.later(50) && IoTCloud.state.deviceCommands.contains("iot-ch-d1 live")));

        ViewPager2 pager = live.findViewById(R.id.video_panel_rl);
        pager.beginFakeDrag();
        // A negative offset drags the content left, toward the next page.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        return preview;
    }

    @Test
    public void swipingThePlayerPlaysTheNextChannel() throws Exception {
        swipeFromDoorToYard("nvr@d.example", 1);
        assertTrue(IoTCloud.state.deviceCommands.toString(), AppFlow.await(() -> AppFlow.later(50)
                && IoTCloud.state.deviceCommands.contains("iot-ch-d2 live")));
    }

    @Test
    public void settingsOfTheOfflineChannelSwipedToSayItIsOffline() throws Exception {
        // Status 0 makes Yard the offline channel, unlike the online value 1 used elsewhere.
        DevicePreviewActivity preview = swipeFromDoorToYard("nvr2@d.example", 0);
        View title = preview.findViewById(com.hs.smart.projectutils.R.id.title_layout);
        assertTrue("the title does not follow the channel", AppFlow.await(() -> AppFlow.later(50) && SettingsFlow.withText(title, "Yard") != null));
        ((ViewGroup) title).getChildAt(7).performClick();
        // The expected toast is the device_offline template filled with the swiped channel's name.
        String offline = String.format(preview.getString(com.ai.addxbase.R.string.device_offline), "Yard");
        assertTrue(AppFlow.await(() -> offline.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A channel page resumed before the preview has the camera's properties waits for them, then asks the NVR once. */
    @Test
    public void aChannelResumedBeforeItsPropertiesAsksTheNvrOnce() throws Exception {
        DevicePreviewActivity preview = swipeFromDoorToYard("nvr4@d.example", 1);
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && IoTCloud.state.deviceCommands.contains("iot-ch-d2 live")));
        // Baseline count, so the test measures only the reads caused by the resume.
        long asked = alarmReads();
        // Clearing the properties makes the resumed page find them missing, so it has to wait for
        // the fetch below.
        preview.devicePropertiesBean = null;
        ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(preview), "controller")).pause().resume();
        com.aliyun.iot.ilop.herospeed.control.IoTRequestControl.getInstance().getPropertys("iot-ch-d2");
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && alarmReads() > asked));
        AppFlow.later(3000);
        // After the extra wait, exactly one new read must have happened; a second read from resume
        // plus property arrival would fail here.
        org.junit.Assert.assertEquals(asked + 1, alarmReads());
    }

    private static long alarmReads() {
        // Counts only the NVR alarm reads for a channel, matched by a command substring.
        return IoTCloud.state.deviceCommands.stream().filter(c -> c.contains("priview-channel-alarm")).count();
    }

    /** Turning the screen rebuilds the preview, the channel pages of its player included. */
    @Test
    public void thePreviewOfAChannelIsRebuiltWhenTheScreenTurns() throws Exception {
        DevicePreviewActivity preview = swipeFromDoorToYard("nvr3@d.example", 1);
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(preview), "controller");
        // Recreation replaces the activity instance, so the old preview's views must not be used
        // after this.
        screen.recreate();
        // Reads the page from the new instance that the controller now holds.
        View live = DevicePreviewTest.page((DevicePreviewActivity) screen.get(), "live_video_fragment");
        ViewPager2 pager = live.findViewById(R.id.video_panel_rl);
        // The count of 2 matches the two channels set up by the helper.
        assertTrue("no channel pages", AppFlow.await(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 2));
    }
}
