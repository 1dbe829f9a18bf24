package com.aliyun.iot.ilop.herospeed.page.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;
import com.google.android.material.tabs.TabLayout;
import com.hs.smart.bean.HomeBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;

/**
 * Job: the newer live screen asks the camera whether it has PTZ, then plays its live stream. Nothing in the
 * app starts it (README), so it is started with the extras DevicePreviewActivity.start puts, less SUPPORT_PTR.
 */
@RunWith(RobolectricTestRunner.class)
public class LongSeLiveTest {

    @Test
    public void thePtzCheckIsAnsweredAndLivePlays() throws Exception {
        HomeApis.addDevice(HomeApis.addHome("Home", "Hall"), null, "cam-k", "Yard", "pk", "DEVICE");
        HomeApis.setProperty("cam-k", "PropertySupport", new JSONObject().put("ptzSupport", 1));
        // The user has allowed the microphone (live asks for it before it plays).
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        HomeBean.DeviceBean device = new HomeBean.DeviceBean();
        device.iotId = "cam-k";
        device.nickName = "Yard";
        device.status = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongSeDeviceVideoPreviewActivity.class)
                .putExtra("device", device).putExtra("key_identity_id", "id-1");
        Activity live = Robolectric.buildActivity(LongSeDeviceVideoPreviewActivity.class, intent).setup().get();
        TabLayout tabs = live.findViewById(R.id.tab_layout);
        // Preview, PTZ, cloud and card tabs.
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && IoTCloud.state.deviceCommands.contains("cam-k live")));
        assertEquals(4, tabs.getTabCount());
    }

    @Test
    public void anOfflineCameraOpensOnTheCloudTab() throws Exception {
        HomeApis.addDevice(HomeApis.addHome("Home", "Hall"), null, "cam-o", "Gate", "pk", "DEVICE");
        HomeApis.setProperty("cam-o", "PropertySupport", new JSONObject().put("ptzSupport", 1));
        HomeBean.DeviceBean device = new HomeBean.DeviceBean();
        device.iotId = "cam-o";
        device.nickName = "Gate";
        device.status = 3;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongSeDeviceVideoPreviewActivity.class)
                .putExtra("device", device).putExtra("key_identity_id", "id-1");
        Activity live = Robolectric.buildActivity(LongSeDeviceVideoPreviewActivity.class, intent).setup().get();
        TabLayout tabs = live.findViewById(R.id.tab_layout);
        // Preview, PTZ, cloud and card: the cloud tab is chosen and its page shown.
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && tabs.getSelectedTabPosition() == 2
                && androidx.navigation.Navigation.findNavController(live, R.id.nav_host_fragment).getCurrentDestination() != null
                && androidx.navigation.Navigation.findNavController(live, R.id.nav_host_fragment).getCurrentDestination().getId() == R.id.longSeCloudVideoFragment));
    }
}
