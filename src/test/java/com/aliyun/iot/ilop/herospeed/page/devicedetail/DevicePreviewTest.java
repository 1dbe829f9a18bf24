package com.aliyun.iot.ilop.herospeed.page.devicedetail;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: the device preview; its check that a page opened without a device closes. */
@RunWith(RobolectricTestRunner.class)
public class DevicePreviewTest {

    @Test
    public void withoutADeviceThePageCloses() {
        // Android skips onStart and onResume of a page that finishes in onCreate, so only create runs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevicePreviewActivity.class);
        DevicePreviewActivity activity = Robolectric.buildActivity(DevicePreviewActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
    }
}
