package com.aliyun.iot.ilop.herospeed.page.home;

import static com.aliyun.iot.ilop.herospeed.page.home.HomeAndSettingsTest.homeId;
import static com.aliyun.iot.ilop.herospeed.page.home.HomeAndSettingsTest.roomId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.util.DeviceCaches;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.aliyun.HomeApis;

/** The home tab's device list (issue 14 job 1), from the signed-in app's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    @Before
    public void signedIn() throws Exception {
        HomeAndSettingsTest.signIn();
    }

    @Test
    public void aSleepingCameraTappedSaysToWakeItInsteadOfOpeningThePreview() throws Exception {
        HomeApis.addDevice(homeId, roomId, "iot-sleep", "Sleepy camera", "pk-cam", "DEVICE");
        HomeApis.setProperty("iot-sleep", "WakeUpControl", new JSONObject("{isSupport:1,deviceStatus:1,wakeUpAction:0}"));
        Activity main = HomeAndSettingsTest.openHome();
        View[] card = new View[1];
        HomeAndSettingsTest.await("camera listed with its properties", () -> DeviceCaches.getInstance().getDeviceProperties("iot-sleep") != null
                && (card[0] = AppFlow.cardOf(main.getWindow().getDecorView(), "Sleepy camera", R.id.device_cv)) != null);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        card[0].performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(main.getString(com.hs.smart.a4xlib.R.string.addx_camera_wakeup_click), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
