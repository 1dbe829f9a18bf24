/*
 * Opens the light settings of channel iot-ch-1 and taps the infrared row. It then polls NvrDevice
 * until the channel light info holds lightMode 1.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.app.Activity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.aliyun.NvrDevice;

/** A channel's night light mode chosen from its settings, on the stand-in NVR. */
@RunWith(RobolectricTestRunner.class)
public class NVRChannelLightTest {
    @Test
    public void infraredModeChosenIsStoredOnTheNvr() throws Exception {
        Activity channel = NVRSettingsTest.channelSettings();
        channel.findViewById(R.id.light_container).performClick();
        AppFlow.open(LightControlSettingActivity.class).get().findViewById(R.id.infrared_ll).performClick();
        // Polls because the write reaches the device after the tap returns. The test pairs the
        // infrared row with the stored value 1.
        NVRSettingsTest.awaitEquals(1, () -> ((JSONObject) NvrDevice.get("iot-ch-1", "/api/channel/channel-light-info", 0)).getInt("lightMode"));
    }
}
