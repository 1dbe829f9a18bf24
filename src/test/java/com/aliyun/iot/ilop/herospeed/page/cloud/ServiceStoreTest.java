package com.aliyun.iot.ilop.herospeed.page.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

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
import standin.ownserver.CloudRoutes;
import standin.ownserver.OwnServer;

import org.json.JSONObject;

/** The service store tab of the main screen, on the account's devices in the Aliyun stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceStoreTest {

    @Test
    public void storeListsTheCameraWithItsRunningPlanWhoseClickOpensThePlanPage() throws Exception {
        String home = HomeApis.addHome("My home", "Hall");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-store-1", "Porch", "pk-cam", "DEVICE");
        Activity main = AppFlow.loggedIn("sue@example.com", "Secret123").get();
        CloudRoutes.Order plan = new CloudRoutes.Order(OwnServer.state.accounts.get("sue@example.com").userId, "iot-store-1", new JSONObject(), 1, 1, "google");
        plan.paid = true;
        plan.endTime = System.currentTimeMillis() / 1000 + 86400;
        OwnServer.state.orders.add(plan);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        ExpandableListView list = main.findViewById(R.id.expand_view);
        assertTrue(AppFlow.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1));
        // A "US" account sees no 4G tab.
        assertEquals(View.GONE, main.findViewById(R.id.tv_4g_tabs).getVisibility());

        // The device picture's answer marks the plan as running, and the camera opens its plan page.
        assertTrue(AppFlow.await(() -> list.getChildCount() > 0 && main.getString(com.hs.smart.a4xlib.R.string.serveice_open)
                .contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.device_status_tx)).getText())));
        list.performItemClick(list, 0, 0);
        AppFlow.open(CloudServiceActivity.class);
        main.findViewById(R.id.iv_order_list).performClick();
        AppFlow.open(OrderActivity.class);
    }
}
