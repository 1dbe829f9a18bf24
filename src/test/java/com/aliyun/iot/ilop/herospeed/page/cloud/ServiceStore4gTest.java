package com.aliyun.iot.ilop.herospeed.page.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.hs.smart.bean.HomeBean;
import android.view.View;
import android.widget.ExpandableListView;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.fenlenia.lsapp.bitdogbro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;

/** The service store's 4G tab, shown to accounts in China (its own class: the stand-in clouds keep their homes per process). */
@RunWith(RobolectricTestRunner.class)
public class ServiceStore4gTest {

    /** The stand-in cloud keeps its homes from case to case: each case starts from none. */
    @Before
    public void noHomes() {
        IoTCloud.state.homes.homes.clear();
        IoTCloud.state.homes.rooms.clear();
        IoTCloud.state.homes.devices.clear();
    }

    @Test
    public void aChineseAccountsFourGTabListsTheFourGCameraOnEveryVisitAndItsClickOpensItsDataPlans() throws Exception {
        String home = HomeApis.addHome("My home", "Hall");
        String room = IoTCloud.state.homes.rooms.get(0).getString("roomId");
        HomeApis.addDevice(home, room, "iot-store-4g", "Field", "pk-cam", "DEVICE");
        HomeApis.addDevice(home, room, "iot-store-wifi", "Porch", "pk-cam", "DEVICE");
        HomeApis.setProperty("iot-store-4g", "DeviceType", 2);
        AppFlow.account("cn@example.com", "Secret123", "CN");
        AppFlow.logIn(AppFlow.toLogin(), "cn@example.com", "Secret123");
        Activity main = AppFlow.open(MainActivity.class).get();
        AppFlow.tab(main, 2);
        View tab4g = main.findViewById(R.id.tv_4g_tabs);
        assertEquals(View.VISIBLE, tab4g.getVisibility());
        ExpandableListView list = main.findViewById(R.id.expand_view);
        for (int visit = 0; visit < 2; visit++) {
            tab4g.performClick();
            // The cloud tab's rows stay until the camera's properties (first visit) or the 4G cache (second) say it is a 4G one.
            assertTrue(AppFlow.await(() -> list.getExpandableListAdapter().getGroupCount() == 1 && list.getVisibility() == View.VISIBLE
                    && ((HomeBean.DeviceBean) list.getExpandableListAdapter().getGroup(0)).deviceType == 2));
            list.performItemClick(list, 0, 0);
            Activity plans = AppFlow.open(NewPackagePaymentActivity.class).get();
            assertEquals("iot-store-4g", ((HomeBean.DeviceBean) plans.getIntent().getSerializableExtra("kstartey")).iotId);
            // The cloud tab lists the Wi-Fi camera.
            main.findViewById(R.id.tv_cloud_tabs).performClick();
            assertTrue(AppFlow.await(() -> list.getExpandableListAdapter().getGroupCount() == 2 && list.getVisibility() == View.VISIBLE));
        }
    }

    @Test
    public void aFourGCamerasLateAnswerAddsNoRowOnceTheUserIsBackOnTheCloudTab() throws Exception {
        String home = HomeApis.addHome("My home", "Hall");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-late-4g", "Field", "pk-cam", "DEVICE");
        HomeApis.setProperty("iot-late-4g", "DeviceType", 2);
        AppFlow.account("cn2@example.com", "Secret123", "CN");
        AppFlow.logIn(AppFlow.toLogin(), "cn2@example.com", "Secret123");
        Activity main = AppFlow.open(MainActivity.class).get();
        AppFlow.tab(main, 2);
        ExpandableListView list = main.findViewById(R.id.expand_view);
        assertTrue(AppFlow.await(() -> list.getExpandableListAdapter().getGroupCount() == 1));
        ServiceStoreTest.Hold hold;
        // The camera tells its type only after the user has gone back to the cloud tab.
        synchronized (IoTCloud.state.homes.properties.get("iot-late-4g")) {
            main.findViewById(R.id.tv_4g_tabs).performClick();
            assertTrue(AppFlow.await(() -> list.getExpandableListAdapter().getGroupCount() == 0));
            hold = new ServiceStoreTest.Hold();
            main.findViewById(R.id.tv_cloud_tabs).performClick();
        }
        try {
            // The answer comes while the cloud tab's list is loading: it adds no 4G row there.
            hold.reached.await();
            AppFlow.later(0);
            assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        } finally {
            hold.released.countDown();
        }
    }
}
