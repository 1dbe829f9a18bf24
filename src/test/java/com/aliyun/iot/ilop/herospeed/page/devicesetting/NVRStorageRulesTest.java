/*
 * Checks that a disk reporting zero capacity and zero free space gets no format question. After
 * the disk data has loaded, tapping format on the NVR storage page must leave the latest popup
 * unchanged.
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

/** The NVR disk rules, in a process of their own (each sign-in of a test class adds to the app's state). */
@RunWith(RobolectricTestRunner.class)
public class NVRStorageRulesTest {
    @Test
    public void disksThatReportNoCapacityAreNotFormatted() throws Exception {
        Activity settings = NVRSettingsTest.nvrSettings("/api/storage/disk-manager", new JSONObject().put("diskInfo", new JSONArray().put(NVRSettingsTest.disk(1, 0, 0))));
        // Any storage text at all shows the disk data arrived; the exact text for a zero-capacity
        // disk is not checked.
        AppFlow.await(() -> NVRSettingsTest.text(settings, R.id.nvr_storage).length() > 0);
        settings.findViewById(R.id.device_info_ll).performClick();
        AppFlow.open(NVRDeviceInfoActivity.class).get().findViewById(R.id.nvr_storage_ll).performClick();
        Activity storage = AppFlow.open(ChangeNVRStorageActivity.class).get();
        // The popup from before the tap is kept, so a new question popup would show up as a
        // different object.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        storage.findViewById(R.id.format_rl).performClick();
        assertTrue("no format question", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == before);
    }
}
