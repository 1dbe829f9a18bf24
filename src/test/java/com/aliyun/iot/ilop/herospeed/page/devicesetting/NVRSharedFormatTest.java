/*
 * Checks that on an NVR shared with the account by a friend, tapping format on the storage page
 * opens no confirmation question. The seeded disk has capacity 2048 with 512 free. The settings
 * page shows this as 1.50GB/2.00GB, which proves the disk data arrived before format is tapped.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The NVR disk rule for a shared NVR: only its owner formats its disks. */
@RunWith(RobolectricTestRunner.class)
public class NVRSharedFormatTest {
    @Test
    public void disksOfASharedNvrAreNotFormatted() throws Exception {
        Activity settings = NVRSettingsTest.sharedNvrSettings("/api/storage/disk-manager",
                new JSONObject().put("diskInfo", new JSONArray().put(NVRSettingsTest.disk(1, 2048, 512))));
        NVRSettingsTest.awaitEquals("1.50GB/2.00GB", () -> NVRSettingsTest.text(settings, R.id.nvr_storage));
        settings.findViewById(R.id.device_info_ll).performClick();
        AppFlow.open(NVRDeviceInfoActivity.class).get().findViewById(R.id.nvr_storage_ll).performClick();
        Activity storage = AppFlow.open(ChangeNVRStorageActivity.class).get();
        // Keeps the latest popup from before the tap, so any question shown by the tap would be a
        // different object and fail the identity check.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        storage.findViewById(R.id.format_rl).performClick();
        assertTrue("no format question", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == before);
    }
}
