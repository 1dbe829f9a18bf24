/*
 * Checks that turning timed recording off on channel 1's record plan page clears only one slot of
 * the stored schedule. One weekday is seeded with a type-1 slot from 3600 to 7200 and a type-16
 * slot from 0 to 86399. After the switch is turned off and the dialog confirmed, the type-1 slot
 * must be zeroed while the type-16 slot keeps its end of 86399.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.recordplan.NVRRecordPlanActivity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.aliyun.NvrDevice;

/** A channel's record plan, from the channel settings, on the stand-in NVR. */
@RunWith(RobolectricTestRunner.class)
public class NVRRecordPlanTest {
    /**
     * Builds one schedule entry in the shape stored under oneDay: a record type with its start and
     * end times.
     */
    private static JSONObject slot(int type, int start, int end) throws Exception {
        return new JSONObject().put("recordType", type).put("startTime", start).put("endTime", end);
    }

    @Test
    public void turningTimedRecordingOffClearsOnlyItsSlots() throws Exception {
        NvrDevice.put("iot-ch-1", "/api/storage/record", 0, new JSONObject().put("channel", 0).put("schedTime", new JSONArray()
                .put(new JSONObject().put("weekDay", 0).put("segNum", 2).put("oneDay", new JSONArray().put(slot(1, 3600, 7200)).put(slot(16, 0, 86399))))));
        Activity channel = NVRSettingsTest.channelSettings();
        channel.findViewById(R.id.recording_container).performClick();
        Activity plan = AppFlow.open(NVRRecordPlanActivity.class).get();
        // Runs queued main-thread work so the new page finishes its first setup before its views
        // are polled.
        shadowOf(Looper.getMainLooper()).idle();
        AppFlow.await(() -> plan.findViewById(R.id.timed_record_tv) != null);
        plan.findViewById(R.id.timed_record_tv).performClick();
        AppFlow.await(() -> plan.findViewById(R.id.switch_btn) != null && ((CompoundButton) plan.findViewById(R.id.switch_btn)).isChecked());
        CompoundButton timed = plan.findViewById(R.id.switch_btn);
        // The switch is marked pressed around the click so the click looks like a finger tap, as
        // the other taps in these tests are.
        timed.setPressed(true);
        timed.performClick();
        timed.setPressed(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The write lands later: wait until a slot with start and end both 0 appears in the stored
        // plan, then check each slot by position.
        AppFlow.await(() -> NvrDevice.get("iot-ch-1", "/api/storage/record", 0).toString().contains("\"startTime\":0,\"endTime\":0"));
        JSONArray day = ((JSONObject) NvrDevice.get("iot-ch-1", "/api/storage/record", 0)).getJSONArray("schedTime").getJSONObject(0).getJSONArray("oneDay");
        // The first, type-1 slot now ends at 0, while the second, type-16 slot still ends at
        // 86399.
        assertEquals(0, day.getJSONObject(0).getInt("endTime"));
        assertEquals(86399, day.getJSONObject(1).getInt("endTime"));
    }
}
