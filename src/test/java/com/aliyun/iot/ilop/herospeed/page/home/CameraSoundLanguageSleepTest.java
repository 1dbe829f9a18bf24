/*
 * Drives a camera's settings through the sound, language and sleep screens and checks that each
 * tap reaches the cloud's stored properties for that camera. Each test registers a camera under
 * its own iotId, opens its settings, clicks a row and takes the started screen with follow(). It
 * then acts on that screen and polls with awaitProperty until the property's JSON holds the
 * expected fragment. The sign-in before each test leaves one home with no devices, so no camera
 * from another test can match.
 */
package com.aliyun.iot.ilop.herospeed.page.home;

import static com.aliyun.iot.ilop.herospeed.page.home.CameraSettingsTest.awaitProperty;
import static com.aliyun.iot.ilop.herospeed.page.home.CameraSettingsTest.camera;
import static com.aliyun.iot.ilop.herospeed.page.home.CameraSettingsTest.settings;
import static com.aliyun.iot.ilop.herospeed.page.home.CameraSettingsTest.tapRow;
import static com.aliyun.iot.ilop.herospeed.page.home.HomeAndSettingsTest.follow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sound, language and sleep screens of a camera's settings, checked on the stand-in camera's properties. */
@RunWith(RobolectricTestRunner.class)
public class CameraSoundLanguageSleepTest {

    @Before
    public void signedIn() throws Exception {
        HomeAndSettingsTest.signIn();
    }

    @Test
    public void soundSwitchAndVolumeReachTheCamera() throws Exception {
        camera("cam-v", "Hall camera");
        Activity settings = settings("Hall camera");
        settings.findViewById(R.id.sound_settings_ll).performClick();
        Activity sound = follow();
        View sw = sound.findViewById(R.id.collect_sound_switch);
        sw.setPressed(true);
        sw.performClick();
        // The click is expected to leave DeviceAudioOpen at 0 inside the camera's DeivceAudio
        // property.
        awaitProperty("cam-v", "DeivceAudio", "\"DeviceAudioOpen\":0");
        SeekBar volume = sound.findViewById(R.id.sound_seekbar);
        volume.setProgress(80);
        // setProgress alone only moves the bar. The test invokes the listener's stop-tracking
        // callback, the point where a drag ends, and the volume of 80 is expected to reach the
        // camera from there.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        awaitProperty("cam-v", "DeivceAudio", "\"deviceVolume\":80");
    }

    @Test
    public void languageChosenIsSetOnTheCamera() throws Exception {
        // The camera offers two languages with index 0 current. Tapping the second row, Deutsch,
        // should set currentConfig to that row's index, 1.
        camera("cam-l", "Den camera", "DeviceLanguageSupport", new JSONArray("['English','Deutsch']"),
                "DeviceLanguageConfig", new JSONObject("{isSupport:1,currentConfig:0}"));
        Activity settings = settings("Den camera");
        settings.findViewById(R.id.device_language_ll).performClick();
        Activity language = follow();
        tapRow(language.findViewById(com.hs.smart.a4xlib.R.id.recyclerView), "Deutsch");
        awaitProperty("cam-l", "DeviceLanguageConfig", "\"currentConfig\":1");
    }

    @Test
    public void sleepSwitchPutsTheCameraToSleep() throws Exception {
        // The camera reports wake-up support and is awake (deviceStatus 0). The assert below
        // checks that the settings screen shows the sleep row before opening it.
        camera("cam-z", "Barn camera", "WakeUpControl", new JSONObject("{isSupport:1,deviceStatus:0,wakeUpAction:0}"));
        Activity settings = settings("Barn camera");
        assertEquals(View.VISIBLE, settings.findViewById(com.hs.smart.a4xlib.R.id.device_sleep_ll).getVisibility());
        settings.findViewById(com.hs.smart.a4xlib.R.id.device_sleep_ll).performClick();
        Activity sleep = follow();
        sleep.findViewById(R.id.sleep_switch).performClick();
        // Turning the switch on should change deviceStatus from 0 to 1.
        awaitProperty("cam-z", "WakeUpControl", "\"deviceStatus\":1");
    }
}
