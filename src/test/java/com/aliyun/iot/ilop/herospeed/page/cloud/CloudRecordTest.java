package com.aliyun.iot.ilop.herospeed.page.cloud;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;

/** The cloud device list (nothing in the app's menus reaches it: MyMenuAdapter is unused), opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordTest {

    @Test
    public void theCloudDeviceListShowsTheAccountsRoomWithItsCamera() throws Exception {
        String home = HomeApis.addHome("My home", "Hall");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-rec-1", "Porch", "pk-cam", "DEVICE");
        Activity main = AppFlow.loggedIn("rob@example.com", "Secret123").get();
        CloudRecordActivity.start(main);
        Activity records = AppFlow.open(CloudRecordActivity.class).get();
        RecyclerView list = records.findViewById(R.id.data_list);
        assertTrue(AppFlow.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1));
        // The room's row lists the camera by name; the page stays (an empty result would open the intro).
        assertTrue(AppFlow.await(() -> shows(records.getWindow().getDecorView(), "Porch")));
        assertTrue(!records.isFinishing());
    }

    private static boolean shows(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }
}
