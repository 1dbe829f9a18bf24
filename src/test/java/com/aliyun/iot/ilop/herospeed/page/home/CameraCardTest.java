/*
 * Drives a camera's SD card and 4G screens under Robolectric, reaching each one from the camera's
 * settings by clicking a row and taking the screen that opens with follow(). Each test first binds
 * a camera with the properties these screens read, using camera() and settings() from
 * CameraSettingsTest. It then checks either the property written back to the camera or the views
 * of the screen it reached.
 */
package com.aliyun.iot.ilop.herospeed.page.home;

import static com.aliyun.iot.ilop.herospeed.page.home.CameraSettingsTest.awaitProperty;
import static com.aliyun.iot.ilop.herospeed.page.home.CameraSettingsTest.camera;
import static com.aliyun.iot.ilop.herospeed.page.home.CameraSettingsTest.settings;
import static com.aliyun.iot.ilop.herospeed.page.home.HomeAndSettingsTest.follow;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A camera's SD card recording mode and 4G card status, from the home tab's "more". */
@RunWith(RobolectricTestRunner.class)
public class CameraCardTest {

    @Before
    public void signedIn() throws Exception {
        // Every test needs a signed-in session, since settings() walks in from the home tab.
        HomeAndSettingsTest.signIn();
    }

    @Test
    public void stopWhenFullIsSavedAsTheCardsRecordingMode() throws Exception {
        camera("cam-m", "Loft camera", "StorageStatusControl", new JSONObject("{isSupport:1,status:0,percent:0}"),
                "StorageCapacity", new JSONObject("{AvailableSpace:100,TotalSpace:1000,fullOperate:0,fullNotifi:1}"));
        Activity settings = settings("Loft camera");
        settings.findViewById(R.id.sd_card_ll).performClick();
        Activity card = follow();
        card.findViewById(R.id.storage_mode_ll).performClick();
        Activity mode = follow();
        // With fullOperate 0 reported, the mode screen opens with the cycle option marked, so
        // choosing stop below is a real change.
        assertEquals(View.VISIBLE, mode.findViewById(R.id.sd_cycle_img).getVisibility());
        mode.findViewById(R.id.sd_stop_ll).performClick();
        mode.findViewById(R.id.save_tx).performClick();
        awaitProperty("cam-m", "StorageCapacity", "\"fullOperate\":1");
        // This second wait checks that saving the mode rewrites only fullOperate: the TotalSpace
        // of 1000 set at binding must still be in the stored object.
        awaitProperty("cam-m", "StorageCapacity", "\"TotalSpace\":1000");
    }

    @Test
    public void theCardsStatusRowOpensTheOfflinePanelThe4GPageHands() throws Exception {
        // Device type 2 with an IoTLink ICCID is the setup under which this test reaches the 4G
        // row and its status row.
        camera("cam-4", "Farm camera", "DeviceType", 2, "IoTLink", new JSONObject("{ICCID:'8986002'}"));
        Activity settings = settings("Farm camera");
        settings.findViewById(R.id.device_4G_ll).performClick();
        Activity fourG = follow();
        fourG.findViewById(R.id.device_status).performClick();
        Activity sim = follow();
        // The screen is matched by its simple class name as text, so the test never refers to that
        // class itself.
        assertEquals("SIMCardOnlineActivity", sim.getClass().getSimpleName());
        // The 4G page hands its SIM status (2, offline) under "sim_status", which this page reads.
        assertEquals(View.VISIBLE, sim.findViewById(R.id.sim_offline_context).getVisibility());
        assertEquals(View.GONE, sim.findViewById(R.id.sim_online_context).getVisibility());
    }
}
