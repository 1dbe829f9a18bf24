package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;

import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRDetectionConfigActivity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.aliyun.NvrDevice;

/** A channel's detection config, from the channel settings, on the stand-in NVR. */
@RunWith(RobolectricTestRunner.class)
public class NVRDetectionConfigTest {
    @Test
    public void alarmLightSwitchIsStoredOnTheNvr() throws Exception {
        NvrDevice.put("iot-ch-1", "/api/channel/detection-channel-param", 0, new JSONObject().put("channel", 0)
                .put("alarmLightEnable", false).put("alarmSoundEnable", true).put("motionEnable", true).put("schedTime", new org.json.JSONArray()));
        Activity channel = NVRSettingsTest.channelSettings();
        NVRSettingsTest.tapText(channel, R.string.nvr_row_detection);
        NVRDetectionConfigActivity detection = AppFlow.open(NVRDetectionConfigActivity.class).get();
        // A tap before the channel's config has come from the NVR sends nothing.
        AppFlow.await(() -> detection.getMViewModel().getChannelDetectionConfig() != null);
        // The switches show the NVR's alarm light (off) and alarm sound (on).
        assertTrue(AppFlow.await(() -> ((CompoundButton) detection.findViewById(R.id.sound_switch)).isChecked()));
        CompoundButton light = detection.findViewById(R.id.light_switch);
        assertFalse(light.isChecked());
        light.setPressed(true);
        light.performClick();
        light.setPressed(false);
        assertTrue(AppFlow.await(() -> ((JSONObject) NvrDevice.get("iot-ch-1", "/api/channel/detection-channel-param", 0)).optBoolean("alarmLightEnable")));
    }
}
