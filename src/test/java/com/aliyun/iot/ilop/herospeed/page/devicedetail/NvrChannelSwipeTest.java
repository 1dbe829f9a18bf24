package com.aliyun.iot.ilop.herospeed.page.devicedetail;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.ai.addxsettings.SettingsFlow;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;

/** Job: the preview of an NVR channel, tapped on the home tab, swipes to the NVR's next channel and plays it. */
@RunWith(RobolectricTestRunner.class)
public class NvrChannelSwipeTest {

    @Test
    public void swipingThePlayerPlaysTheNextChannel() throws Exception {
        String home = HomeApis.addHome("Home", "Hall");
        String room = IoTCloud.state.homes.rooms.get(0).getString("roomId");
        HomeApis.addDevice(home, room, "iot-nvr-d", "NVR7", "pk-nvr", "GATEWAY").put("categoryKey", "NVR");
        JSONArray names = new JSONArray();
        JSONArray shown = new JSONArray();
        for (int no = 1; no <= 2; no++) {
            HomeApis.addDevice(home, room, "iot-ch-d" + no, "NVR7_" + no, "pk-ch", "DEVICE");
            names.put(new JSONObject().put("channelStatus", 1).put("channelNo", no - 1).put("channelName", no == 1 ? "Door" : "Yard"));
            shown.put(new JSONObject().put("channelNo", no - 1).put("isSelect", 1));
        }
        HomeApis.setProperty("iot-nvr-d", "ChannelManage", names);
        HomeApis.setProperty("iot-nvr-d", "ChannelSelect", shown);
        View main = AppFlow.loggedIn("nvr@d.example", "Secret123").get().getWindow().getDecorView();
        assertTrue("the channel is not listed", AppFlow.await(() -> SettingsFlow.withText(main, "Door") != null));
        View tile = SettingsFlow.withText(main, "Door");
        while (tile.getId() != R.id.parent_rl) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        View live = DevicePreviewTest.page(AppFlow.open(DevicePreviewActivity.class).get(), "live_video_fragment");
        assertTrue("no live stream", AppFlow.await(() -> AppFlow.later(50) && IoTCloud.state.deviceCommands.contains("iot-ch-d1 live")));

        // The user drags the player to the left.
        ViewPager2 pager = live.findViewById(R.id.video_panel_rl);
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        assertTrue(IoTCloud.state.deviceCommands.toString(), AppFlow.await(() -> AppFlow.later(50)
                && IoTCloud.state.deviceCommands.contains("iot-ch-d2 live")));
    }
}
