package com.aliyun.iot.ilop.herospeed.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.aliyun.iot.ilop.herospeed.page.bean.BindDeviceInfo;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceInfoForToken;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.fenlenia.lsapp.bitdogbro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Check (provisioning): a camera that never shows up on the network, and no other device either, ends in the failure pop once the
 * 120 s watchdog runs out. The watchdog counts real seconds on its own thread (Thread.sleep), which no test clock moves, so the
 * test starts it at 117 of its 120 seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTimeoutTest {

    @Test
    public void nothingFoundInTwoMinutesShowsTheFailurePop() throws Exception {
        DeviceInfoForToken device = new DeviceInfoForToken();
        device.setDeviceName("LOST000000001");
        device.setConfigType(4);
        BindDeviceInfo info = new BindDeviceInfo();
        info.setDeviceInfo(device);
        DeviceWifiProgressActivity progress = Robolectric.buildActivity(DeviceWifiProgressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceWifiProgressActivity.class).putExtra("deviceInfo", info)).setup().get();
        progress.timeCount = 117;

        PopupWindow[] pop = new PopupWindow[1];
        assertTrue("the failure pop", AppFlow.await(() -> (pop[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && pop[0].isShowing() && pop[0].getContentView().findViewById(R.id.reconfig) != null));
        pop[0].getContentView().findViewById(R.id.reconfig).performClick();
        AppFlow.open(MainActivity.class);
    }
}
