package com.aliyun.iot.ilop.herospeed.page.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsapp.bitdogbro.R;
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

/** Job: the device message list shows the event videos an addx camera recorded today. */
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
}
