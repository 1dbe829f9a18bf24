/*
 * Checks the failure path of a channel camera upgrade. The settings page first shows an upgrade
 * offer. Then the device's upgrade record is overwritten so that it already reports the newer
 * firmware as current. The tapped upgrade must then end in the failure text, both as a toast and
 * on the popup's submit button.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.aliyun.NvrDevice;

/** A channel's firmware upgrade that the NVR refuses: the offer shown is gone by the tap. */
@RunWith(RobolectricTestRunner.class)
public class NVRChannelFirmwareRefusedTest {
    @Test
    public void aRefusedUpgradeSaysItFailed() throws Exception {
        Activity channel = NVRSettingsTest.channelSettings();
        // Waits for new_tips to show, so the offer is on screen before the device record changes
        // under it.
        NVRSettingsTest.awaitEquals(View.VISIBLE, () -> channel.findViewById(R.id.new_tips).getVisibility());
        // Meanwhile the camera got the new firmware another way: the NVR offers none.
        NvrDevice.put("iot-ch-1", "/api/channel/ipc-online-upgrade", 0, new JSONObject().put("currentfirmware", "IPC_C9_FIRMWARE_V1.3.0"));
        channel.findViewById(R.id.camera_update_container).performClick();
        // The upgrade dialog is the latest popup window Robolectric recorded for the application,
        // opened by the tap above.
        View upgrade = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        upgrade.findViewById(R.id.upgradeSubmit).performClick();

        String failed = channel.getString(com.hs.smart.a4xlib.R.string.device_setting_version_update_failed);
        // The toast and the button text are polled, because the refusal comes back after the click
        // returns.
        NVRSettingsTest.awaitEquals(failed, ShadowToast::getTextOfLatestToast);
        NVRSettingsTest.awaitEquals(failed, () -> ((TextView) upgrade.findViewById(R.id.upgradeSubmit)).getText().toString());
    }
}
