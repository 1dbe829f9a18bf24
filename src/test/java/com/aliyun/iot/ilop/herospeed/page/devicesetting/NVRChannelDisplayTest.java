/*
 * Drives the channel display page to move or hide the camera name, then checks the OSD value that
 * NvrDevice ends up holding. Both cases share one helper. It seeds the OSD reply with a given date
 * position and walks from the channel settings to DisplayActivity. There it picks a label from the
 * position popup and saves, then polls the device for the stored number.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.ai.addxsettings.SettingsFlow;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.DisplayActivity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.aliyun.NvrDevice;

/** A channel's on-screen display, from the channel settings, saved on the stand-in NVR. */
@RunWith(RobolectricTestRunner.class)
public class NVRChannelDisplayTest {
    @Test
    public void cameraNamePositionIsSavedOnTheNvr() throws Exception {
        // The date starts at position 0 here, and the top_right label is expected to be stored as
        // 1.
        pickCameraNamePosition(0, com.hs.smart.a4xlib.R.string.top_right, 1);
    }

    /** With the date hidden, the camera name can be hidden too. */
    @Test
    public void cameraNameIsHiddenWhileTheDateIsHidden() throws Exception {
        // The date is seeded at position 2, and the not_show label is expected to be stored as 2.
        pickCameraNamePosition(2, com.hs.smart.a4xlib.R.string.not_show, 2);
    }

    /** With the date at timePostion, picks the camera name's position from the channel's display page and saves it. */
    private static void pickCameraNamePosition(int timePostion, int choice, int saved) throws Exception {
        // The reply is put before the channel settings are opened, so the pages that follow can
        // read this OSD state.
        NvrDevice.put("iot-ch-1", "/api/channel/osd", 0, new JSONObject().put("channel", 0)
                .put("cameraNamePostion", 0).put("cameraNamePostionList", new JSONArray().put(0).put(2).put(6))
                .put("timePostion", timePostion).put("timePostionList", new JSONArray().put(3).put(5).put(6))
                .put("rotateAngle", 0).put("rotateAngleList", new JSONArray().put(0))
                .put("mirrorMode", 0).put("mirrorModeList", new JSONArray().put(0).put(1)).put("logoEnable", false));
        Activity channel = NVRSettingsTest.channelSettings();
        channel.findViewById(R.id.display_container).performClick();
        Activity display = AppFlow.open(DisplayActivity.class).get();
        // Waits for dp_cv1 to show before tapping, so the camera name row is tapped on a filled-in
        // page.
        AppFlow.await(() -> display.findViewById(R.id.dp_cv1).getVisibility() == View.VISIBLE);
        display.findViewById(R.id.clt_camera_name).performClick();
        // choice is a string resource id. Resolving it against the activity gives the exact popup
        // label to tap and to compare with afterwards.
        String picked = display.getString(choice);
        SettingsFlow.withText(NVRSettingsTest.laidOutPopup(), picked).performClick();
        // The chosen label must show on the page before the save.
        assertEquals(picked, NVRSettingsTest.text(display, R.id.camera_position));
        NVRSettingsTest.fillAndSave(display);
        // The saved value reaches NvrDevice after the tap returns, so the test polls. optInt gives
        // 0 while the key is missing, where getInt would throw.
        AppFlow.await(() -> ((JSONObject) NvrDevice.get("iot-ch-1", "/api/channel/osd", 0)).optInt("cameraNamePostion") == saved);
        // Reads again with getInt, so a wrong value fails with the actual number rather than only
        // a timeout.
        assertEquals(saved, ((JSONObject) NvrDevice.get("iot-ch-1", "/api/channel/osd", 0)).getInt("cameraNamePostion"));
    }
}
