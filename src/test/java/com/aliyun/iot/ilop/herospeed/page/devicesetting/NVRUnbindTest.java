package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import static com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRSettingsTest.NVR;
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
}
