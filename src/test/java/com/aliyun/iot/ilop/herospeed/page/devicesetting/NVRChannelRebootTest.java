/*
 * Taps the channel's reboot row and confirms the prompt. It then checks both the request body
 * NvrDevice received and the success toast.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.app.Activity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.aliyun.NvrDevice;

/** A channel's reboot from its settings, on the stand-in NVR. */
@RunWith(RobolectricTestRunner.class)
public class NVRChannelRebootTest {
    @Test
    public void rebootAskedAndSentForTheChannelOnly() throws Exception {
        Activity channel = NVRSettingsTest.channelSettings();
        channel.findViewById(R.id.reboot_container).performClick();
        NVRSettingsTest.tapSure();
        // The stored body must list channel 0 alone in channelList.
        NVRSettingsTest.awaitEquals("{\"channelList\":[0]}", () -> String.valueOf(NvrDevice.get("iot-ch-1", "/api/system/channel-reboot", null)));
        // The success toast follows the request, so it is awaited as well.
        NVRSettingsTest.awaitEquals(channel.getString(com.hs.smart.a4xlib.R.string.set_reboot_success), ShadowToast::getTextOfLatestToast);
    }
}
