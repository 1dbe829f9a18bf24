/*
 * Checks that a camera's night light, alarm sensitivity, alarm sound, detection plan, push mode
 * and timed cruise screens write the chosen value back to the camera's properties. Each test binds
 * a camera with only the properties its screen reads, opens the camera's settings, clicks down to
 * the screen and then clicks an option. awaitProperty then polls the stored property until it
 * holds the expected fragment. The alarm helper adds the two alarm properties the alarm screen
 * tests share before it reaches the alarm settings screen. The cruise tests start the cruise
 * screen through SkipActivityManage instead of a settings row.
 */
package com.aliyun.iot.ilop.herospeed.page.home;

import static com.aliyun.iot.ilop.herospeed.page.home.CameraSettingsTest.awaitProperty;
import static com.aliyun.iot.ilop.herospeed.page.home.CameraSettingsTest.camera;
import static com.aliyun.iot.ilop.herospeed.page.home.CameraSettingsTest.settings;
import static com.aliyun.iot.ilop.herospeed.page.home.HomeAndSettingsTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Night light mode and the alarm sensitivity, sound and timed detection screens, checked on the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraLightAndAlarmTest {

    @Before
    public void signedIn() throws Exception {
        HomeAndSettingsTest.signIn();
    }

    /** Settings -> alarm settings of a camera with the given extra properties. */
    static Activity alarm(String iotId, String name, Object... properties) throws Exception {
        // The array holds the two alarm defaults as its first two name, value pairs, followed by
        // the caller's pairs. One extra pair gives 6 slots, for example. Because camera() sets the
        // pairs in order, an extra pair with the same name overrides a default, and callers must
        // pass an even number of extras.
        Object[] all = new Object[properties.length + 4];
        all[0] = "MotionDetectSensitivity";
        all[1] = 1;
        all[2] = "AlarmFrequencyLevel";
        all[3] = 0;
        System.arraycopy(properties, 0, all, 4, properties.length);
        camera(iotId, name, all);
        Activity settings = settings(name);
        // The alarm row is clicked on the settings screen, and the alarm screen that opens is
        // returned.
        settings.findViewById(R.id.alarm_setting_ll).performClick();
        return follow();
    }

    @Test
    public void infraredLightModeIsSetOnTheCamera() throws Exception {
        // NightMode starts at 0, so the infrared click shows as a change to 1.
        camera("cam-i", "Shed camera", "NightMode", 0);
        Activity settings = settings("Shed camera");
        // The row is checked visible before the click, because performClick on a hidden view still
        // runs its listener.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.camera_light_control_ll).getVisibility());
        settings.findViewById(R.id.camera_light_control_ll).performClick();
        Activity light = follow();
        light.findViewById(R.id.infrared_ll).performClick();
        awaitProperty("cam-i", "NightMode", "1");
    }

    @Test
    public void highSensitivityIsSetOnTheCamera() throws Exception {
        Activity alarm = alarm("cam-h", "Gate camera");
        alarm.findViewById(R.id.sensitivity_ll).performClick();
        Activity sensitivity = follow();
        sensitivity.findViewById(R.id.tv_high).performClick();
        // The high option is expected to write 5, replacing the helper's default of 1.
        awaitProperty("cam-h", "MotionDetectSensitivity", "5");
    }

    @Test
    public void policeWhistleIsSetAsTheAlarmSound() throws Exception {
        // soundSelect 0 is reported first, so writing 1 for the police whistle is a change; the
        // fragment is matched inside the JSON text of the property.
        Activity alarm = alarm("cam-p", "Lane camera", "SoundLightAlarm", new JSONObject("{soundLightAction:1,soundSelect:0}"));
        alarm.findViewById(R.id.sound_and_light_ll).performClick();
        Activity sound = follow();
        sound.findViewById(R.id.police_car_whistle_ll).performClick();
        awaitProperty("cam-p", "SoundLightAlarm", "\"soundSelect\":1");
    }

    @Test
    public void soundScreenOfACameraWithoutSoundLightAlarmStaysOpen() throws Exception {
        // No SoundLightAlarm property is set, so this test only checks that choosing a sound does
        // not close the screen.
        Activity alarm = alarm("cam-q", "Barn camera");
        alarm.findViewById(R.id.sound_and_light_ll).performClick();
        Activity sound = follow();
        sound.findViewById(R.id.beep_ll).performClick();
        assertFalse(sound.isFinishing());
    }

    @Test
    public void nightOnlyDetectionPlanIsSetOnTheCamera() throws Exception {
        // DetectPlan 0 is reported, and the night-only option is expected to write 1.
        Activity alarm = alarm("cam-n", "Pond camera", "DetectPlan", 0);
        alarm.findViewById(R.id.alarm_detection_time_ll).performClick();
        Activity timing = follow();
        timing.findViewById(R.id.night_detection_ll).performClick();
        awaitProperty("cam-n", "DetectPlan", "1");
    }

    @Test
    public void pushModeChosenIsSetOnTheCamera() throws Exception {
        Activity alarm = alarm("cam-m", "Hall camera", "MsgPushControl", 1);
        // The push row appears only with MsgPushControl reported, and it must be visible for the
        // click to mean anything.
        assertEquals(View.VISIBLE, alarm.findViewById(R.id.alarm_phone_msg_event_ll).getVisibility());
        alarm.findViewById(R.id.alarm_phone_msg_event_ll).performClick();
        Activity push = follow();
        push.findViewById(R.id.close_push_choose).performClick();
        // Closing push from the choice screen writes 3 over the reported 1.
        awaitProperty("cam-m", "MsgPushControl", "3");
    }

    /**
     * Timed cruise is turned on only with motion tracking off. Its settings row is hidden (isSupportTimeCurise()
     * answers false), so the screen is started from SkipActivityManage with the settings' loaded beans, as the row would.
     */
    @Test
    public void cruiseTurnsOnOnlyWithMotionTrackingTurnedOff() throws Exception {
        // Motion tracking on (1) with cruise off (cruiseAction 0) is the conflict this test needs;
        // startTime and endTime are given as text.
        camera("cam-x", "Mast camera", "MotionTrackingSwitch", 1,
                "Inspection", new JSONObject("{cruiseAction:0,startTime:'3600',endTime:'7200',weeks:';1',cruiseModle:0}"));
        Activity settings = settings("Mast camera");
        assertEquals(View.GONE, settings.findViewById(R.id.time_cruise_ll).getVisibility());
        // ReflectionHelpers reads the settings screen's private beans, so the cruise screen gets
        // the same objects the row would pass.
        com.aliyun.iot.ilop.herospeed.base.SkipActivityManage.startTimedCruiseActivity(settings,
                org.robolectric.util.ReflectionHelpers.getField(settings, "mDeviceBean"),
                org.robolectric.util.ReflectionHelpers.getField(settings, "mDevicePropertiesBean"));
        Activity cruise = follow();
        // 3600 s is shown as one hour, not as 60 minutes.
        assertEquals("01:00", ((android.widget.TextView) cruise.findViewById(R.id.start_time_tv)).getText().toString());
        com.aliyun.iot.ilop.herospeed.page.widget.switchbutton.SwitchButton sw = cruise.findViewById(R.id.time_cruise_switch);
        // The first click is refused: the switch stays off and a popup explains that cruise cannot
        // open while motion tracking is on.
        sw.performClick();
        assertEquals(false, sw.isChecked());
        assertEquals(cruise.getString(com.hs.smart.a4xlib.R.string.inspection_scal_cannot_open), CameraSettingsTest.popupText());
        // Only after the popup is confirmed are both properties written, with cruise on and motion
        // tracking off, so the waits must follow confirm().
        CameraSettingsTest.confirm();
        awaitProperty("cam-x", "Inspection", "\"cruiseAction\":1");
        awaitProperty("cam-x", "MotionTrackingSwitch", "0");
    }

    /** A camera without motion tracking turns cruising on straight away. */
    @Test
    public void cruiseTurnsOnOnACameraWithoutMotionTracking() throws Exception {
        // With no MotionTrackingSwitch, one click of the switch is enough and no popup needs
        // confirming.
        camera("cam-y", "Pier camera",
                "Inspection", new JSONObject("{cruiseAction:0,startTime:'3600',endTime:'7200',weeks:';1',cruiseModle:0}"));
        Activity settings = settings("Pier camera");
        com.aliyun.iot.ilop.herospeed.base.SkipActivityManage.startTimedCruiseActivity(settings,
                org.robolectric.util.ReflectionHelpers.getField(settings, "mDeviceBean"),
                org.robolectric.util.ReflectionHelpers.getField(settings, "mDevicePropertiesBean"));
        Activity cruise = follow();
        cruise.findViewById(R.id.time_cruise_switch).performClick();
        awaitProperty("cam-y", "Inspection", "\"cruiseAction\":1");
    }
}
