/*
 * Tests the custom alarm schedule reached from a camera's alarm screen, going from the detection
 * time row to the custom plan screen. Both tests seed AlarmNotifyPlan with one slot per day
 * (DayOfWeek 0 to 6, times in seconds of the day) and read the result back from IoTCloud.state.
 * One test confirms a range whose begin is after its end, expects the time_error toast, then moves
 * the end wheel and confirms again. The other copies Monday's slot to Wednesday through the copy
 * screen and checks the day helper's output for both days.
 */
package com.aliyun.iot.ilop.herospeed.page.home;

import static com.aliyun.iot.ilop.herospeed.page.home.CameraSettingsTest.awaitProperty;
import static com.aliyun.iot.ilop.herospeed.page.home.CameraSettingsTest.popup;
import static com.aliyun.iot.ilop.herospeed.page.home.HomeAndSettingsTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.widget.timePicker.PickTimeView;
import com.aliyun.iot.ilop.herospeed.pop.DoubleDatePickerPopup;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.aliyun.IoTCloud;

/** The weekly alarm plan: a time range is set on the camera only when its start is not after its end. */
@RunWith(RobolectricTestRunner.class)
public class CustomDetectionPlanTest {

    @Before
    public void signedIn() throws Exception {
        HomeAndSettingsTest.signIn();
    }

    @Test
    public void startAfterEndIsRefusedAndACorrectedRangeIsSet() throws Exception {
        JSONArray plan = new JSONArray();
        for (int day = 0; day < 7; day++) {
            // Every day begins at 7200 (02:00) and ends at 3600 (01:00), so the range the picker
            // opens with is inverted.
            plan.put(new JSONObject().put("BeginTime", 7200).put("EndTime", 3600).put("DayOfWeek", day));
        }
        Activity alarm = CameraLightAndAlarmTest.alarm("cam-c", "Dock camera", "DetectPlan", 3, "AlarmNotifyPlan", plan);
        alarm.findViewById(R.id.alarm_detection_time_ll).performClick();
        Activity timing = follow();
        timing.findViewById(R.id.set_time_ll).performClick();
        Activity custom = follow();
        // The time row may appear only after the screen's data loads, so it is polled for before
        // the click.
        assertTrue(AppFlow.await(() -> custom.findViewById(R.id.alarm_time_select) != null));
        custom.findViewById(R.id.alarm_time_select).performClick();
        HomeAndSettingsTest.await("time picker shown", () -> popup() != null && popup().isShowing());
        // The same confirm button is clicked again later. That relies on the popup still showing
        // after the refusal.
        View sure = popup().getContentView().findViewById(com.hs.smart.a4xlib.R.id.sure);
        sure.performClick();
        assertEquals(custom.getString(com.hs.smart.a4xlib.R.string.time_error), ShadowToast.getTextOfLatestToast());

        // The end wheel moves to 03:00, after the start.
        java.lang.reflect.Field f = custom.getClass().getDeclaredField("mDoubleDatePickerPopup");
        // The popup is held in a private field. Calling its onSelected with the end PickTimeView
        // and a 03:00 timestamp does what scrolling the end wheel would do.
        f.setAccessible(true);
        Calendar three = Calendar.getInstance();
        three.set(Calendar.HOUR_OF_DAY, 3);
        // Only the hour and minute are set, to 3 and 0. The expected EndTime of 10800 (3 × 3600)
        // shows that only these two fields are taken from the timestamp.
        three.set(Calendar.MINUTE, 0);
        ((DoubleDatePickerPopup) f.get(custom)).onSelected(
                (PickTimeView) popup().getContentView().findViewById(com.hs.smart.a4xlib.R.id.end_time), three.getTimeInMillis());
        sure.performClick();
        awaitProperty("cam-c", "AlarmNotifyPlan", "\"EndTime\":10800");
        // The plan still has seven slots after the save, one per day as seeded.
        assertEquals(7, IoTCloud.state.homes.properties.get("cam-c").optJSONObject("AlarmNotifyPlan").getJSONArray("value").length());
    }

    /** The plan of the day with the given index (0 is Sunday) on the stand-in camera, as "begin-end" per slot. */
    private static String day(String iotId, int index) throws Exception {
        JSONArray plan = IoTCloud.state.homes.properties.get(iotId).optJSONObject("AlarmNotifyPlan").getJSONArray("value");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < plan.length(); i++) {
            // Slots of other days are skipped. Several slots on one day are joined with no
            // separator, and a day with none gives the empty string.
            if (plan.getJSONObject(i).getInt("DayOfWeek") == index) {
                b.append(plan.getJSONObject(i).getInt("BeginTime")).append('-').append(plan.getJSONObject(i).getInt("EndTime"));
            }
        }
        return b.toString();
    }

    @Test
    public void mondaysPlanIsCopiedToWednesdayOnly() throws Exception {
        JSONArray plan = new JSONArray();
        for (int day = 0; day < 7; day++) {
            // Day d runs from d × 3600 to d × 3600 + 1800, e.g. Monday (1) is 3600-5400 and
            // Tuesday (2) is 7200-9000, so every day's range is distinct.
            plan.put(new JSONObject().put("BeginTime", day * 3600).put("EndTime", day * 3600 + 1800).put("DayOfWeek", day));
        }
        Activity alarm = CameraLightAndAlarmTest.alarm("cam-y", "Quay camera", "DetectPlan", 3, "AlarmNotifyPlan", plan);
        alarm.findViewById(R.id.alarm_detection_time_ll).performClick();
        Activity timing = follow();
        timing.findViewById(R.id.set_time_ll).performClick();
        Activity custom = follow();
        // This selects the day whose plan is copied. The expected result shows it is Monday, index
        // 1.
        custom.findViewById(R.id.one_tv).performClick();
        custom.findViewById(R.id.copy).performClick();
        Activity copy = follow();
        // The Wednesday label is found by its text. Its checkbox is reached through the label's
        // parent, since the checkbox is a sibling in the same row.
        View wednesday = HomeAndSettingsTest.find(copy.findViewById(R.id.recycler_view), 0, "Wednesday");
        ((View) wednesday.getParent()).findViewById(zendesk.chat.R.id.checkbox).performClick();
        copy.findViewById(com.hs.smart.a4xlib.R.id.save_btn).performClick();
        HomeAndSettingsTest.await("Wednesday has Monday's times", () -> {
            try {
                // Wednesday is DayOfWeek 3. It should now hold Monday's 3600-5400.
                return "3600-5400".equals(day("cam-y", 3));
            } catch (Exception e) {
                // day throws checked exceptions, which a BooleanSupplier cannot. They are rethrown
                // as AssertionError so the test fails.
                throw new AssertionError(e);
            }
        });
        // Tuesday (2) keeps its own 7200-9000, showing that the copy changed only the checked day.
        assertEquals("7200-9000", day("cam-y", 2));
        // Saving is expected to close the copy screen.
        assertTrue(AppFlow.await(copy::isFinishing));
    }
}
