/*
 * Seeds a two-day alarm schedule in which day 0 has one slot and day 1 has none. It goes through
 * detection config to the plan page and copies the plan to the second week day. It then polls
 * NvrDevice until day 1 holds a slot with the same start.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.app.Activity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.DetectionCopyActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionPlanActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRDetectionConfigActivity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.aliyun.NvrDevice;

/** A channel's alarm times (NVRChannelDetectionPlanActivity), copied from one day to another, on the stand-in NVR. */
@RunWith(RobolectricTestRunner.class)
public class NVRDetectionPlanTest {
    @Test
    public void theFirstDaysAlarmTimesCopiedToTheSecondAreStored() throws Exception {
        // The startTime 3600 of this slot is the value the final check looks for on day 1.
        JSONObject slot = new JSONObject().put("recordType", 1).put("startTime", 3600).put("endTime", 7200);
        NvrDevice.put("iot-ch-1", "/api/channel/detection-channel-param", 0, new JSONObject().put("channel", 0).put("motionEnable", true)
                .put("schedTime", new JSONArray().put(new JSONObject().put("weekDay", 0).put("segNum", 1).put("oneDay", new JSONArray().put(slot)))
                        .put(new JSONObject().put("weekDay", 1).put("segNum", 0).put("oneDay", new JSONArray()))));
        Activity channel = NVRSettingsTest.channelSettings();
        channel.findViewById(R.id.detection_container).performClick();
        NVRDetectionConfigActivity detection = AppFlow.open(NVRDetectionConfigActivity.class).get();
        // Waits for the loaded config, so the alarm time row has data behind it.
        AppFlow.await(() -> detection.getMViewModel().getChannelDetectionConfig() != null);
        NVRSettingsTest.tapText(detection, R.string.alarm_detection_time);
        // The copy starts from the plan page as it opens, and the test expects that to be the
        // first day.
        AppFlow.open(NVRChannelDetectionPlanActivity.class).get().findViewById(R.id.copy).performClick();
        Activity copy = AppFlow.open(DetectionCopyActivity.class).get();
        // Index 1 of the week_day array is the second day's label, matching schedTime entry 1.
        NVRSettingsTest.tapCheckBox(copy, copy.getResources().getStringArray(com.hs.smart.a4xlib.R.array.week_day)[1]);
        copy.findViewById(com.hs.smart.a4xlib.R.id.save_btn).performClick();
        // Reads the first slot of entry 1, whose oneDay was empty before the copy.
        NVRSettingsTest.awaitEquals(3600, () -> ((JSONObject) NvrDevice.get("iot-ch-1", "/api/channel/detection-channel-param", 0))
                .getJSONArray("schedTime").getJSONObject(1).getJSONArray("oneDay").getJSONObject(0).getInt("startTime"));
    }
}
