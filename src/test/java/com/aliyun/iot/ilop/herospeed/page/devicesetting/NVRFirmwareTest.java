/*
 * Covers the NVR's own upgrade from its settings page, against the platform's device record.
 * popup() returns the latest Robolectric popup window, which becomes the upgrade dialog after a
 * tap. The first case installs the offered firmware. It expects the offer marker gone, the same
 * version text, and no newFirmware field left on the device. The second case swaps the platform's
 * progress handler for one that gives an empty reply. It checks that the dialog still opens with
 * its submit button, and restores the handler afterwards.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import static com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRSettingsTest.NVR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.aliyun.IoTCloud;

/** The NVR's own firmware upgrade from its settings, on the stand-in platform. */
@RunWith(RobolectricTestRunner.class)
public class NVRFirmwareTest {
    /**
     * Can return null before any popup has been shown, which is why each use checks for null
     * first.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void newFirmwareIsInstalledAndShown() throws Exception {
        // The key and value passed set up the offer. The version row is expected to show only the
        // part after the underscore.
        Activity settings = NVRSettingsTest.nvrSettings("newFirmware", "NVR9_V2.2");
        NVRSettingsTest.awaitEquals(View.VISIBLE, () -> settings.findViewById(R.id.newTips).getVisibility());
        assertEquals("V2.2", NVRSettingsTest.text(settings, R.id.camera_system_upgrade_tv));
        settings.findViewById(R.id.camera_system_upgrade_ll).performClick();
        // Polls until the dialog is showing and has its submit button; the latest popup is read
        // fresh on every check.
        AppFlow.await(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.upgradeSubmit) != null);
        popup().getContentView().findViewById(R.id.upgradeSubmit).performClick();

        // new tips going away marks the finished upgrade, while the version text stays the same.
        NVRSettingsTest.awaitEquals(View.GONE, () -> settings.findViewById(R.id.newTips).getVisibility());
        assertEquals("V2.2", NVRSettingsTest.text(settings, R.id.camera_system_upgrade_tv));
        // The platform offers the NVR no newer firmware now.
        assertFalse(IoTCloud.state.homes.devices.stream().filter(d -> NVR.equals(d.optString("iotId"))).findFirst().get().has("newFirmware"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anEmptyProgressReplyOffersTheUpgrade() throws Exception {
        // The platform's state outlives a case: start without the homes and NVR of an earlier one.
        IoTCloud.state.homes.homes.clear();
        IoTCloud.state.homes.rooms.clear();
        IoTCloud.state.homes.devices.clear();
        // After the clearing above, the NVR record this call sets up is the only one on the
        // platform.
        Activity settings = NVRSettingsTest.nvrSettings("newFirmware", "NVR9_V2.2");
        NVRSettingsTest.awaitEquals(View.VISIBLE, () -> settings.findViewById(R.id.newTips).getVisibility());
        // The platform answers the progress check with an empty reply (no upgrade running).
        java.lang.reflect.Field field = IoTCloud.class.getDeclaredField("apis");
        field.setAccessible(true);
        java.util.Map<String, IoTCloud.Api> apis = (java.util.Map<String, IoTCloud.Api>) field.get(null);
        // Map.put returns the previous handler, which is kept so the finally block can put it
        // back; later cases in the same run would otherwise get the empty reply.
        IoTCloud.Api progress = apis.put("/living/ota/progress/get", p -> "");
        try {
            settings.findViewById(R.id.camera_system_upgrade_ll).performClick();
            // An empty progress reply must still lead to the upgrade dialog with its submit
            // button.
            assertTrue(AppFlow.await(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.upgradeSubmit) != null));
        } finally {
            apis.put("/living/ota/progress/get", progress);
        }
    }
}
