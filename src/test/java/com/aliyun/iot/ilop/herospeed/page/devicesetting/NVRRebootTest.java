/*
 * Checks that the reboot row on the NVR settings page asks first. After confirmation, a Reboot
 * command for the NVR must be logged in IoTCloud and the settings page must close.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import static com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRSettingsTest.NVR;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.aliyun.IoTCloud;

/** Rebooting the NVR from its settings: asked, sent to the NVR, back to the home. */
@RunWith(RobolectricTestRunner.class)
public class NVRRebootTest {
    @Test
    public void rebootIsAskedAndSentToTheNvr() throws Exception {
        Activity settings = NVRSettingsTest.nvrSettings();
        settings.findViewById(R.id.restart_camera_ll).performClick();
        // Confirms with the sure button of the latest popup; the command is only expected after
        // this.
        NVRSettingsTest.tapSure();
        // Commands are logged as the device id, a space, then the command name.
        assertTrue(AppFlow.await(() -> IoTCloud.state.deviceCommands.contains(NVR + " Reboot")));
        assertTrue(AppFlow.await(settings::isFinishing));
    }
}
