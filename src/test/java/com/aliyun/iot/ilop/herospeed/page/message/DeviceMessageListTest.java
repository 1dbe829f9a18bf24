package com.aliyun.iot.ilop.herospeed.page.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;
import com.google.android.material.tabs.TabLayout;
import com.hs.smart.a4xlib.interfaces.AddxInitStatusCallback;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxInitStatusCallbackManager;
import com.hs.smart.bean.HomeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.addx.AddxCloud;
import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;
import standin.aliyun.MessageApis;

/** Job: the device message list shows today's events of an addx camera, and of a LinkVisual camera. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMessageListTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void todaysEventVideosAreListed() throws Exception {
        AddxCloud.reset();
        String token = AddxCloud.tokenFor("own-1");
        // As HSApplication starts the addx library, then signs in after the own login.
        AddxGlobalManager.getInstance().setUseAddxLib(true);
        AddxGlobalManager.getInstance().firstInit(RuntimeEnvironment.getApplication(), "longse");
        boolean[] signedIn = new boolean[1];
        AddxInitStatusCallbackManager.getInstance().registerCallback(new AddxInitStatusCallback() {
            @Override
            public void onAddxInitSuccess() {
                signedIn[0] = true;
            }

            @Override
            public void onAddxInitFail(String message) {
            }
        });
        AddxGlobalManager.getInstance().login("own-1", token, "US", false);
        waitFor(() -> signedIn[0]);
        int me = AddxCloud.state.ownUsers.get("own-1");
        AddxCloud.addDevice(me, "SN-1", "Door");
        int now = (int) (System.currentTimeMillis() / 1000);
        AddxCloud.addRecord("SN-1", now - 60, null);
        AddxCloud.addRecord("SN-1", now - 30, "person");
        HomeBean.DeviceBean device = new HomeBean.DeviceBean();
        device.iotId = "SN-1";
        device.deviceName = "SN-1";
        device.isA4xData = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceMessageListActivity.class);
        intent.putExtra("intent_device_bean", device);
        DeviceMessageListActivity activity = Robolectric.buildActivity(DeviceMessageListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    private static View row(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = row(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void aCamerasEventsAreListedOnItsPageAndTheMessagesTabThenDeleted() throws Exception {
        String home = HomeApis.addHome("My home", "Living room");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-cam-m", "Porch camera", "pk-cam", "DEVICE");
        long now = System.currentTimeMillis();
        MessageApis.addEvent("iot-cam-m", "ev1", 1, now - 2000);
        MessageApis.addEvent("iot-cam-m", "ev2", 3, now - 1000);
        Activity main = AppFlow.loggedIn("eve@example.com", "Secret123").get();
        AppFlow.await(() -> row(main.getWindow().getDecorView(), "Porch camera") != null);
        // The rows show their message button in the large display mode.
        main.findViewById(R.id.ic_change_sort_mode).performClick();
        AppFlow.await(() -> com.aliyun.iot.ilop.herospeed.utils.StringCache.getInstance().queryToggleState("pic_mode_key"));
        View v = row(main.getWindow().getDecorView(), "Porch camera");
        while (v.findViewById(R.id.message_ll) == null) {
            v = (View) v.getParent();
        }
        v.findViewById(R.id.message_ll).performClick();
        Activity page = AppFlow.open(DeviceMessageListActivity.class).get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        AppFlow.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());

        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        AppFlow.await(() -> main.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        // Edit mode with nothing selected deletes every listed message at the platform.
        main.findViewById(R.id.iv_edit).performClick();
        main.findViewById(R.id.btn_delete_message).performClick();
        AppFlow.await(() -> IoTCloud.state.messages.isEmpty());
        assertEquals(0, IoTCloud.state.messages.size());
    }
}
