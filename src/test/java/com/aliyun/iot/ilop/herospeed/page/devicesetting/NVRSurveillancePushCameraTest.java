/*
 * Checks that a channel's push and camera alarm outputs can be turned on from its surveillance
 * page and end up stored as enabled. Notification, buzzer and ipcamera outputs are seeded off with
 * motion linked, and no email output is stored at all. Tapping the email row must only show the
 * data error toast. Each switch is tapped through the local helper, and the stored enable flag is
 * polled until it reads true.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import static com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRSurveillanceTest.output;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceActivity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.aliyun.NvrDevice;

/** A channel's push and camera alarm outputs, turned on from its surveillance page, on the stand-in NVR. */
@RunWith(RobolectricTestRunner.class)
public class NVRSurveillancePushCameraTest {
    @Test
    public void pushAndCameraAlarmTurnedOnAreStored() throws Exception {
        // The NVR holds no mail alarm for the channel: its row can't be opened.
        for (String url : new String[] {"notification", "buzzer", "ipcamera"}) {
            // Each output starts disabled with its motion link on, so each row is expected to show
            // the closed label.
            NvrDevice.put("iot-ch-1", "/api/surveillance/" + url, null, output(false, true));
        }
        Activity channel = NVRSettingsTest.channelSettings();
        channel.findViewById(R.id.surveillance_container).performClick();
        Activity outputs = AppFlow.open(NVRSurveillanceActivity.class).get();
        AppFlow.await(() -> outputs.findViewById(R.id.push_tv) != null);
        // The push row shows the closed label only once the seeded values have been read, so this
        // also waits for loading.
        NVRSettingsTest.awaitEquals(outputs.getString(com.ai.addxbase.R.string.close_led), () -> NVRSettingsTest.text(outputs, R.id.push_tv));
        outputs.findViewById(R.id.email_tv).performClick();
        assertEquals(outputs.getString(com.hs.smart.a4xlib.R.string.data_err), ShadowToast.getTextOfLatestToast());
        outputs.findViewById(R.id.push_tv).performClick();
        AppFlow.await(() -> outputs.findViewById(R.id.push_switch) != null);
        tap(outputs.findViewById(R.id.push_switch));
        // Writes reach the NVR data later, so the notification output's enable flag is polled
        // until true.
        NVRSettingsTest.awaitEquals(true, () -> ((JSONObject) NvrDevice.get("iot-ch-1", "/api/surveillance/notification", 0)).getBoolean("enable"));

        // Pressing back leaves the push detail for the outputs list, so the camera row is awaited
        // again before it is read.
        outputs.onBackPressed();
        AppFlow.await(() -> outputs.findViewById(R.id.ca_tv) != null);
        NVRSettingsTest.awaitEquals(outputs.getString(com.ai.addxbase.R.string.close_led), () -> NVRSettingsTest.text(outputs, R.id.ca_tv));
        outputs.findViewById(R.id.ca_tv).performClick();
        AppFlow.await(() -> outputs.findViewById(R.id.camera_notice) != null);
        // The camera switch is taken as the first child of camera_notice's parent, so this step
        // relies on that layout order.
        tap(((ViewGroup) outputs.findViewById(R.id.camera_notice).getParent()).getChildAt(0));
        NVRSettingsTest.awaitEquals(true, () -> ((JSONObject) NvrDevice.get("iot-ch-1", "/api/surveillance/ipcamera", 0)).getBoolean("enable"));
    }

    /**
     * Taps a view that must be a CompoundButton, marking it pressed around the click as a finger
     * would; any other view fails the cast.
     */
    private static void tap(android.view.View view) {
        CompoundButton button = (CompoundButton) view;
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
    }
}
