/*
 * Opens the NVR settings with a seeded system time and checks that the time page shows it. It then
 * syncs and expects the device year to become the current one. Next it runs the two restore
 * options from the recovery page, confirming each dialog. Each time it compares the request body
 * NvrDevice keeps for the default path, which the second restore replaces.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import static com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRSettingsTest.NVR;
import static com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRSettingsTest.awaitEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.ui.DeviceRecoveryActivity;
import com.aliyun.iot.ilop.herospeed.ui.TimeSynchronizationActivity;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.aliyun.NvrDevice;

/** The NVR's date/time sync and restore, from its settings, on the stand-in NVR. */
@RunWith(RobolectricTestRunner.class)
public class NVRDateTimeRestoreTest {
    @Test
    public void dateTimeSyncAndFullRestore() throws Exception {
        // The time fields are seeded in year, month, day, hour, minute, second order. The page
        // must show the date as zero-padded year/month/day.
        JSONObject old = new JSONObject().put("year", 2020).put("month", 1).put("day", 2).put("hour", 3).put("minute", 4).put("second", 5);
        Activity settings = NVRSettingsTest.nvrSettings("/api/system/system-time", new JSONObject().put("time", old));
        settings.findViewById(R.id.data_time_ll).performClick();
        Activity clock = AppFlow.open(TimeSynchronizationActivity.class).get();
        assertTrue(AppFlow.await(() -> NVRSettingsTest.text(clock, R.id.date_synchronization).equals("2020/01/02")));
        clock.findViewById(R.id.time_synchronization_rlt).performClick();
        // Only the year is compared with the current year from Calendar, the field of the synced
        // time least likely to change during the run.
        awaitEquals(Calendar.getInstance().get(Calendar.YEAR),
                () -> ((JSONObject) NvrDevice.get(NVR, "/api/system/system-time", null)).getJSONObject("time").getInt("year"));

        settings.findViewById(R.id.restore_camera_ll).performClick();
        Activity restore = AppFlow.open(DeviceRecoveryActivity.class).get();
        restore.findViewById(R.id.device_recovery_rlt2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second recovery row is expected to send userType 250 with defaultItem [128]. The
        // numbers are compared as given.
        awaitEquals("{\"userType\":250,\"defaultItem\":[128]}", () -> String.valueOf(NvrDevice.get(NVR, "/api/system/default", null)));
        awaitEquals(restore.getString(com.hs.smart.a4xlib.R.string.player_operate_success), ShadowToast::getTextOfLatestToast);
        // The first row comes next. Its body replaces the earlier one at the same path, now with
        // defaultItem [1].
        restore.findViewById(R.id.device_recovery_rlt1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitEquals("{\"userType\":250,\"defaultItem\":[1]}", () -> String.valueOf(NvrDevice.get(NVR, "/api/system/default", null)));
    }
}
