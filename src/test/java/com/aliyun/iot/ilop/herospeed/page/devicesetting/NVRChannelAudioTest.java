package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CompoundButton;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.aliyun.NvrDevice;

/** A channel's audio, from the channel settings' audio row, saved on the stand-in NVR. */
@RunWith(RobolectricTestRunner.class)
public class NVRChannelAudioTest {
    @Test
    public void microphoneSwitchedOffIsStoredOnTheNvr() throws Exception {
        Activity channel = NVRSettingsTest.channelSettings();
        channel.findViewById(R.id.audio_container).performClick();
        // The page shows the channel's microphone as the NVR reported it (on).
        AppFlow.await(() -> channel.findViewById(R.id.mic_switch) != null && ((CompoundButton) channel.findViewById(R.id.mic_switch)).isChecked());
        CompoundButton mic = channel.findViewById(R.id.mic_switch);
        mic.setPressed(true);
        mic.performClick();
        mic.setPressed(false);
        NVRSettingsTest.awaitEquals(false, () -> ((JSONObject) NvrDevice.get("iot-ch-1", "/api/channel/channel-audio-info", 0)).getBoolean("micEnable"));
        // The system Back key goes back one page, to the channel's settings.
        channel.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!channel.isFinishing() && channel.findViewById(R.id.audio_container) != null);
    }

    /** An NVR that answers the channel's audio read with no data: the channel settings still open, the microphone shown off. */
    @Test
    public void anEmptyAudioReplyStillOpensTheChannelSettings() throws Exception {
        NvrDevice.put("iot-ch-1", "/api/channel/channel-audio-info", 0, JSONObject.NULL);
        Activity channel = NVRSettingsTest.channelSettings();
        channel.findViewById(R.id.audio_container).performClick();
        assertTrue(AppFlow.await(() -> channel.findViewById(R.id.mic_switch) != null));
        assertFalse(((CompoundButton) channel.findViewById(R.id.mic_switch)).isChecked());
    }
}
