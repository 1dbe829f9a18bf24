package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import static com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRSettingsTest.NVR;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.aliyun.IoTCloud;

/** Unbinding the NVR from its settings unbinds its channels too, on the stand-in platform. */
@RunWith(RobolectricTestRunner.class)
public class NVRUnbindTest {
    @Test
    public void unbindingTheNvrUnbindsItsChannels() throws Exception {
        Activity settings = NVRSettingsTest.nvrSettings();
        settings.findViewById(R.id.unbind_tv).performClick();
        NVRSettingsTest.tapSure();
        Map<String, ?> bound = IoTCloud.state.homes.properties;
        assertTrue(AppFlow.await(() -> !bound.containsKey(NVR) && !bound.containsKey("iot-ch-1") && !bound.containsKey("iot-ch-2")));
        assertTrue(AppFlow.await(settings::isFinishing));
    }

    @Test
    public void unbindRefusedWhileTheScreenIsAwayKeepsTheScreen() throws Exception {
        // The platform's state outlives a case: start without the homes and NVR of another one, and leave none.
        clearHomes();
        try {
            Activity settings = NVRSettingsTest.nvrSettings();
            settings.findViewById(R.id.unbind_tv).performClick();
            // The NVR was unbound from another phone meanwhile, and the user leaves the screen as the request goes.
            IoTCloud.state.homes.devices.removeIf(d -> NVR.equals(d.optString("iotId")));
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(settings);
            NVRSettingsTest.tapSure();
            android.app.Dialog waiting = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(waiting.isShowing());
            assertTrue(AppFlow.await(() -> !waiting.isShowing()));
            assertFalse(settings.isFinishing());
        } finally {
            clearHomes();
        }
    }

    private static void clearHomes() {
        IoTCloud.state.homes.homes.clear();
        IoTCloud.state.homes.rooms.clear();
        IoTCloud.state.homes.devices.clear();
    }
}
