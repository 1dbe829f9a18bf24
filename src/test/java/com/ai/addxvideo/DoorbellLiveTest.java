/*
 * Simulates a doorbell ring and follows it through the live page. The doorbell monitor is fed a
 * direct-open call, and the activity it would start is built from the recorded intent. The test
 * waits for the title to show the device name and for the camera model to stream live. It then
 * taps the voice buttons, found by their text, and checks the audio manager after each tap.
 * Finally it pauses and stops the page, expecting the page to finish and the stream to end.
 */
package com.ai.addxvideo;

import static com.ai.addxbind.F3Support.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ai.addxbind.F3Support;
import com.ai.addxvideo.addxvideoplay.addxplayer.doorbell.DoorBellMonitor;
import com.ai.addxvideo.doorbell.ShowDoorbellPushLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.addx.AddxCloud;
import standin.addx.AddxNodeServer;

/** Job: a doorbell rings; its live page opens answered, shows the doorbell and plays its live video; its voice switches between handset and speaker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hs.smart.projectutils.base.BaseApplication.class)
public class DoorbellLiveTest {

    @Test
    public void theRingOpensTheDoorbellsLiveVideo() throws Exception {
        // Initialised before the server and the login so that later app code has the application
        // context.
        com.hs.smart.projectutils.BaseCore.getInstance().init(RuntimeEnvironment.getApplication());
        AddxNodeServer.start();
        F3Support.freshCloud();
        int userId = F3Support.login("own-1");
        AddxCloud.addDevice(userId, "BELL-1", "Front door");

        Bundle extras = new Bundle();
        extras.putBoolean("EXTRA_DOORBELL_DIRECT_OPEN", true);
        new DoorBellMonitor().addNewIncomingCall("BELL-1", extras);
        // Robolectric records started activities instead of launching them, so the ring's intent
        // is taken from the shadow application and the page is built by hand from it, with its
        // extras.
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ShowDoorbellPushLiveActivity> page = Robolectric.buildActivity(ShowDoorbellPushLiveActivity.class, ring).setup();

        // Waiting for a non-empty title keeps the name assertion from running before the device
        // name has arrived.
        await(() -> ((TextView) page.get().findViewById(R.id.head_title)).getText().length() > 0);
        assertEquals("Front door", ((TextView) page.get().findViewById(R.id.head_title)).getText().toString());
        await(() -> "live".equals(AddxCloud.camera("BELL-1").streaming));

        // the call's voice goes to the handset, then back to the speaker
        android.media.AudioManager audio = (android.media.AudioManager) page.get().getSystemService(android.content.Context.AUDIO_SERVICE);
        // The buttons are looked up by their localized text through the recursive view search in
        // SettingsFlow.
        com.ai.addxsettings.SettingsFlow.withText(page.get().getWindow().getDecorView(), page.get().getString(R.string.doorbell_voice_speaker)).performClick();
        assertTrue(audio.isWiredHeadsetOn() && !audio.isSpeakerphoneOn());
        com.ai.addxsettings.SettingsFlow.withText(page.get().getWindow().getDecorView(), page.get().getString(R.string.doorbell_voice_handset)).performClick();
        assertTrue(audio.isSpeakerphoneOn() && !audio.isWiredHeadsetOn());

        // Pausing and stopping alone must finish the page and end the stream; destroy runs only
        // after the stream is seen empty.
        page.pause().stop();
        assertTrue(page.get().isFinishing());
        await(() -> AddxCloud.camera("BELL-1").streaming.isEmpty());
        page.destroy();
    }
}
