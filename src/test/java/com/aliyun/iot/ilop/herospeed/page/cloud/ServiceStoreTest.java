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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;
import standin.ownserver.CloudRoutes;
import standin.ownserver.OwnServer;

import org.json.JSONObject;

/** The service store tab of the main screen, on the account's devices in the Aliyun stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceStoreTest {

    /** The stand-in cloud keeps its homes from case to case: each case starts from none. */
    @Before
    public void noHomes() {
        IoTCloud.state.homes.homes.clear();
        IoTCloud.state.homes.rooms.clear();
        IoTCloud.state.homes.devices.clear();
    }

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

    @Test
    public void aRefreshTappedWhileTheStorePagesStillListsEveryCamera() throws Exception {
        String home = HomeApis.addHome("My home", "Hall");
        for (int i = 0; i < 21; i++) {
            HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-page-" + i, "Cam " + i, "pk-cam", "DEVICE");
        }
        Activity main = AppFlow.loggedIn("pat@example.com", "Secret123").get();
        AppFlow.tab(main, 2);
        ExpandableListView list = main.findViewById(R.id.expand_view);
        assertTrue(AppFlow.await(() -> list.getExpandableListAdapter().getGroupCount() == 21));
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-page-21", "Cam 21", "pk-cam", "DEVICE");
        // The cloud tab is tapped again (a refresh) when the first page of 20 has come and the second is asked for.
        Hold hold = new Hold();
        try {
            main.findViewById(R.id.tv_cloud_tabs).performClick();
            hold = hold.step();
            hold = hold.step();
            main.findViewById(R.id.tv_cloud_tabs).performClick();
        } finally {
            hold.released.countDown();
        }
        assertTrue(AppFlow.await(() -> list.getExpandableListAdapter().getGroupCount() != 21));
        assertEquals(22, list.getExpandableListAdapter().getGroupCount());
    }

    /** Holds the platform's one worker, which answers the app's calls in turn, once it has answered those sent before. */
    static final class Hold {
        final CountDownLatch reached = new CountDownLatch(1);
        final CountDownLatch released = new CountDownLatch(1);

        Hold() {
            String topic = "test/hold/" + System.identityHashCode(this);
            IoTCloud.listen((t, m) -> {
                if (t.equals(topic)) {
                    reached.countDown();
                    try {
                        released.await();
                    } catch (InterruptedException ignored) {
                        // let the worker go
                    }
                }
            });
            IoTCloud.push(topic, "{}");
        }

        /** Lets the worker answer the calls sent while held, holds it again, hands the answers to the app and returns the new hold. */
        Hold step() throws InterruptedException {
            Hold next = new Hold();
            released.countDown();
            next.reached.await();
            shadowOf(Looper.getMainLooper()).idle();
            return next;
        }
    }
}
