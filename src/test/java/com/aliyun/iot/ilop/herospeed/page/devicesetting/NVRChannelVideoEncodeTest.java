/*
 * Switches the encoding of channel iot-ch-1 to H.265 from the video parameters section. It then
 * polls NvrDevice until the stored video-encode state reports that encoding.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.app.Activity;

import com.ai.addxsettings.SettingsFlow;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.aliyun.NvrDevice;

/** A channel's video encoding, from the channel settings, saved on the stand-in NVR. */
@RunWith(RobolectricTestRunner.class)
public class NVRChannelVideoEncodeTest {
    @Test
    public void channelSettingsVideoEncode() throws Exception {
        Activity channel = NVRSettingsTest.channelSettings();
        channel.findViewById(R.id.video_parameters).performClick();
        // video_encoding_ll is looked up on the same activity, so the click above must first bring
        // it into the view tree; findViewById returns null until then.
        AppFlow.await(() -> channel.findViewById(R.id.video_encoding_ll) != null);
        channel.findViewById(R.id.video_encoding_ll).performClick();
        // The option is found by its visible label in the laid-out popup, not by an id.
        SettingsFlow.withText(NVRSettingsTest.laidOutPopup(), "H.265").performClick();
        NVRSettingsTest.awaitEquals("H.265", () -> ((JSONObject) NvrDevice.get("iot-ch-1", "/api/channel/video-encode", 0)).getString("encodeType"));
    }
}
