/*
 * Seeds detection with motion on and human and vehicle off, then opens the type page from
 * detection config. It checks that the boxes mirror those flags and ticks human, then saves. It
 * expects humanEnable to be true on NvrDevice and the type page to finish.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;

import com.ai.addxsettings.SettingsFlow;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRDetectionConfigActivity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.aliyun.NvrDevice;

/** A channel's detection types, from its detection config, saved on the stand-in NVR. */
@RunWith(RobolectricTestRunner.class)
public class NVRDetectionTypeTest {
    @Test
    public void humanDetectionTurnedOnIsStoredOnTheNvr() throws Exception {
        NvrDevice.put("iot-ch-1", "/api/channel/detection-channel-param", 0, new JSONObject().put("channel", 0)
                .put("motionEnable", true).put("humanEnable", false).put("vehicleEnable", false).put("schedTime", new JSONArray()));
        Activity channel = NVRSettingsTest.channelSettings();
        channel.findViewById(R.id.detection_container).performClick();
        NVRDetectionConfigActivity detection = AppFlow.open(NVRDetectionConfigActivity.class).get();
        // The type page is opened only after the config has loaded, so its boxes can reflect the
        // seeded flags.
        AppFlow.await(() -> detection.getMViewModel().getChannelDetectionConfig() != null);
        detection.findViewById(R.id.detection_type_container).performClick();
        Activity types = AppFlow.open(NVRDetectionTypeConfigActivity.class).get();
        // The boxes are found by their visible labels in the window's view tree, not by ids.
        CompoundButton human = (CompoundButton) SettingsFlow.withText(types.getWindow().getDecorView(), types.getString(R.string.human_event));
        // The boxes show the channel's types as the NVR reported them.
        assertTrue(((CompoundButton) SettingsFlow.withText(types.getWindow().getDecorView(), types.getString(R.string.motion_sensitivity))).isChecked());
        assertFalse(human.isChecked());
        human.performClick();
        NVRSettingsTest.fillAndSave(types);
        // Polled because the saved flag reaches NvrDevice after the save tap returns.
        NVRSettingsTest.awaitEquals(true, () -> ((JSONObject) NvrDevice.get("iot-ch-1", "/api/channel/detection-channel-param", 0)).getBoolean("humanEnable"));
        // The type page must close once the save has gone through.
        assertTrue(AppFlow.await(types::isFinishing));
    }
}
