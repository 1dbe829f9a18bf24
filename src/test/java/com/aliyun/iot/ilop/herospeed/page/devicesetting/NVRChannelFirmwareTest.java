/*
 * Runs a channel camera upgrade end to end. It waits for the offer on the channel settings and
 * taps through the upgrade popup. It then checks three things: the current firmware NvrDevice
 * records, the success text on the submit button, and a full progress bar.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.aliyun.NvrDevice;

/** A channel's camera firmware upgrade from its settings, on the stand-in NVR. */
@RunWith(RobolectricTestRunner.class)
public class NVRChannelFirmwareTest {
    @Test
    public void newFirmwareIsInstalledAndTheProgressEnds() throws Exception {
        Activity channel = NVRSettingsTest.channelSettings();
        AppFlow.await(() -> channel.findViewById(R.id.new_tips).getVisibility() == View.VISIBLE);
        // The version row is expected to show only the suffix of the firmware name, the underscore
        // included.
        assertEquals("_V1.3.0", NVRSettingsTest.text(channel, R.id.camera_version));
        channel.findViewById(R.id.camera_update_container).performClick();
        // The latest popup window Robolectric tracked for the application is the upgrade dialog
        // opened by the tap above.
        View upgrade = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        upgrade.findViewById(R.id.upgradeSubmit).performClick();

        // The device record must name the new firmware as current, which is the sign the upgrade
        // was carried out.
        NVRSettingsTest.awaitEquals("IPC_C9_FIRMWARE_V1.3.0",
                () -> ((JSONObject) NvrDevice.get("iot-ch-1", "/api/channel/ipc-online-upgrade", 0)).getString("currentfirmware"));
        NVRSettingsTest.awaitEquals(channel.getString(com.hs.smart.a4xlib.R.string.device_setting_version_update_success),
                () -> ((TextView) upgrade.findViewById(R.id.upgradeSubmit)).getText().toString());
        // Progress must reach 100, the value the test treats as a finished upgrade.
        NVRSettingsTest.awaitEquals(100, () -> ((ProgressBar) upgrade.findViewById(R.id.upgradeProgress)).getProgress());
    }
}
