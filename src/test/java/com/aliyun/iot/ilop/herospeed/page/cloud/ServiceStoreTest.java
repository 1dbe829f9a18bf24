package com.aliyun.iot.ilop.herospeed.page.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.my.order.OrderActivity;
import com.fenlenia.lsapp.bitdogbro.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;

/** The service store tab of the main screen, on the account's devices in the Aliyun stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceStoreTest {

    @Test
    public void storeListsTheCameraWhoseClickOpensTheCloudIntro() throws Exception {
        String home = HomeApis.addHome("My home", "Hall");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-store-1", "Porch", "pk-cam", "DEVICE");
        Activity main = AppFlow.loggedIn("sue@example.com", "Secret123").get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        ExpandableListView list = main.findViewById(R.id.expand_view);
        assertTrue(AppFlow.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1));
        // A "US" account sees no 4G tab.
        assertEquals(View.GONE, main.findViewById(R.id.tv_4g_tabs).getVisibility());

        list.performItemClick(list, 0, 0);
        AppFlow.open(OwnDeviceCloudIntrdActivity.class);
        main.findViewById(R.id.iv_order_list).performClick();
        AppFlow.open(OrderActivity.class);
    }
}
