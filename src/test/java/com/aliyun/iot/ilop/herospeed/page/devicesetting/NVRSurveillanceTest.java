/*
 * Checks that a channel's buzzer and email alarm outputs can be turned on from its surveillance
 * page and are stored in NvrDevice. Notification is seeded on, buzzer off with motion linked, and
 * email and camera off with no links. The list must therefore label buzzer closed and push open.
 * Turning the buzzer on must keep its motion link, and turning email on must store enable true.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;

import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceActivity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.aliyun.NvrDevice;

/** A channel's alarm outputs, from the channel settings' surveillance row, on the stand-in NVR. */
@RunWith(RobolectricTestRunner.class)
public class NVRSurveillanceTest {
    /**
     * Builds a stored alarm output with the given on flag and motion link, while the personnel and
     * vehicle links are always off; the push and camera test reuses it.
     */
    static JSONObject output(boolean on, boolean linkMotion) throws Exception {
        return new JSONObject().put("enable", on).put("isLinkMotion", linkMotion).put("isLinkPersonnel", false).put("isLinkVehicle", false);
    }

    @Test
    public void buzzerAndEmailTurnedOnAreStoredWithTheirOwnLinks() throws Exception {
        NvrDevice.put("iot-ch-1", "/api/surveillance/notification", null, output(true, false));
        NvrDevice.put("iot-ch-1", "/api/surveillance/buzzer", null, output(false, true));
        NvrDevice.put("iot-ch-1", "/api/surveillance/email", null, output(false, false));
        NvrDevice.put("iot-ch-1", "/api/surveillance/ipcamera", null, output(false, false));
        Activity channel = NVRSettingsTest.channelSettings();
        channel.findViewById(R.id.surveillance_container).performClick();
        Activity outputs = AppFlow.open(NVRSurveillanceActivity.class).get();
        AppFlow.await(() -> outputs.findViewById(R.id.buz_tv) != null);
        // These labels prove the seeded values were read: buzzer off shows the close label,
        // notification on shows the open label.
        NVRSettingsTest.awaitEquals(outputs.getString(com.ai.addxbase.R.string.close_led), () -> NVRSettingsTest.text(outputs, R.id.buz_tv));
        NVRSettingsTest.awaitEquals(outputs.getString(com.ai.addxbase.R.string.open_led), () -> NVRSettingsTest.text(outputs, R.id.push_tv));
        outputs.findViewById(R.id.buz_tv).performClick();
        AppFlow.await(() -> outputs.findViewById(R.id.buzzer_switch) != null);
        CompoundButton buzzer = outputs.findViewById(R.id.buzzer_switch);
        // The switch starts off to match the stored buzzer value, so one tap turns it on.
        assertFalse(buzzer.isChecked());
        buzzer.setPressed(true);
        buzzer.performClick();
        buzzer.setPressed(false);
        NVRSettingsTest.awaitEquals(true, () -> ((JSONObject) NvrDevice.get("iot-ch-1", "/api/surveillance/buzzer", 0)).getBoolean("enable"));
        // Turning the buzzer on must leave its seeded motion link set in the stored output.
        assertTrue(((JSONObject) NvrDevice.get("iot-ch-1", "/api/surveillance/buzzer", 0)).getBoolean("isLinkMotion"));

        // Back returns to the outputs list, where the email row is awaited before its closed label
        // is checked.
        outputs.onBackPressed();
        AppFlow.await(() -> outputs.findViewById(R.id.email_tv) != null);
        NVRSettingsTest.awaitEquals(outputs.getString(com.ai.addxbase.R.string.close_led), () -> NVRSettingsTest.text(outputs, R.id.email_tv));
        outputs.findViewById(R.id.email_tv).performClick();
        AppFlow.await(() -> outputs.findViewById(R.id.switch_btn) != null);
        CompoundButton email = outputs.findViewById(R.id.switch_btn);
        email.setPressed(true);
        email.performClick();
        email.setPressed(false);
        // As with the buzzer, the stored email output is polled until its enable flag turns true.
        NVRSettingsTest.awaitEquals(true, () -> ((JSONObject) NvrDevice.get("iot-ch-1", "/api/surveillance/email", 0)).getBoolean("enable"));
    }
}
