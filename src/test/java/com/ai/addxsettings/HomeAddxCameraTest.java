package com.ai.addxsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.ai.addx.model.DeviceBean;
import com.aliyun.iot.ilop.herospeed.page.devicedetail.DevicePreviewActivity;

import com.ai.addxsettings.ui.DeviceSettingActivity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.addx.AddxCloud;
import standin.addx.AddxNodeServer;
import standin.ownserver.OwnServer;

/** From the app's start: login, the home tab lists the user's addx camera, its settings open; its live view saves named presets. */
@RunWith(RobolectricTestRunner.class)
public class HomeAddxCameraTest {

    /** Logs in from the app's start as a user whose addx camera "Porch" is on the cloud; the main screen. */
    public static Activity mainWithCamera() throws Exception {
        return mainWithCamera(DeviceBean.FIRMWARE_NONE);
    }

    /** The same, with the camera's firmware status (DeviceBean.FIRMWARE_*). */
    static Activity mainWithCamera(int firmwareStatus) throws Exception {
        AddxCloud.reset();
        AppFlow.account("cat@example.com", "Secret123", "US");
        String ownId = OwnServer.state.accounts.get("cat@example.com").userId;
        AddxCloud.tokenFor(ownId);
        AddxCloud.addDevice(AddxCloud.state.ownUsers.get(ownId), "CAM-H1", "Porch").deviceModel = new DeviceBean.DeviceModel();
        AddxCloud.deviceOf("CAM-H1").deviceModel.canRotate = true;
        AddxCloud.deviceOf("CAM-H1").deviceModel.whiteLight = true;
        AddxCloud.deviceOf("CAM-H1").sdCard = new DeviceBean.SDCardData();
        AddxCloud.deviceOf("CAM-H1").sdCard.formatStatus = 0;
        AddxCloud.deviceOf("CAM-H1").deviceSupport.deviceSupportResolution.add("1280x720");
        AddxCloud.deviceOf("CAM-H1").setFirmwareStatus(firmwareStatus);

        AppFlow.logIn(AppFlow.toLogin(), "cat@example.com", "Secret123");
        return AppFlow.open(com.aliyun.iot.ilop.herospeed.page.main.MainActivity.class).get();
    }

    @Test
    public void theHomeTabListsTheAddxCameraAndOpensItsSettings() throws Exception {
        Activity main = mainWithCamera();
        View[] card = new View[1];
        assertTrue("the camera is not listed", AppFlow.await(() -> (card[0] = AppFlow.cardOf(main.getWindow().getDecorView(), "Porch", R.id.parent_rl, R.id.device_cv)) != null));
        // The main screen asks for permissions first; the test looks at what the click starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        View setting = card[0].findViewById(R.id.setting_ll);
        (setting.hasOnClickListeners() ? setting : card[0].findViewById(R.id.device_more_iv)).performClick();
        DeviceSettingActivity page = AppFlow.open(DeviceSettingActivity.class).get();
        assertEquals("CAM-H1", page.getDevice().getSerialNumber());
    }

    /** Job (OTA): a tap on a camera that must update offers only "update now", which lists the cloud's firmware for it. */
    @Test
    public void aCameraThatMustUpdateOpensItsFirmwareOnATap() throws Exception {
        Activity main = mainWithCamera(DeviceBean.FIRMWARE_FORCE_UPDATE);
        AddxCloud.state.firmwareVersions.add("2.1.0");
        View[] card = new View[1];
        assertTrue(AppFlow.await(() -> (card[0] = AppFlow.cardOf(main.getWindow().getDecorView(), "Porch", R.id.parent_rl, R.id.device_cv)) != null));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        card[0].findViewById(R.id.device_cv).performClick();
        android.app.AlertDialog offer = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("a forced update can't be put off", !shadowOf(offer).isCancelable());
        offer.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Activity firmware = AppFlow.open(com.ai.addxsettings.ui.ChooseFirmwareActivity.class).get();
        assertTrue(AppFlow.await(() -> firmware.getWindow().getDecorView().findViewById(com.ai.addxsettings.R.id.tv_item_fireware) != null));
        assertEquals("2.1.0", ((android.widget.TextView) firmware.getWindow().getDecorView().findViewById(com.ai.addxsettings.R.id.tv_item_fireware)).getText().toString());
    }

    @Test
    public void theCamerasLiveViewSavesANamedPresetOnly() throws Exception {
        DevicePreviewActivity preview = preview();
        View buffering = preview.findViewById(R.id.video_buffering_bar);
        assertTrue("no live video", AppFlow.await(() -> "live".equals(AddxCloud.camera("CAM-H1").streaming)
                && buffering.getVisibility() == View.GONE));

        GridView presets = preview.findViewById(R.id.collectiosGrid);
        for (String name : new String[]{"", "Gate"}) {
            View[] pop = new View[1];
            // The presets' answer, which the page asks for as the video starts, closes the waiting dialog and so drops the
            // picture a tap is taking (nothing is asked); the user taps again.
            for (int tap = 0; pop[0] == null && tap < 3; tap++) {
                Thread.sleep(1000); // taps on the slots less than a second apart are ignored
                presets.performItemClick(presets.getChildAt(0), 0, 0);
                android.app.Dialog waiting = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                assertTrue(AppFlow.await(() -> (pop[0] = namePop()) != null || !waiting.isShowing()));
            }
            assertTrue("no name asked", pop[0] != null);
            ((EditText) pop[0].findViewById(R.id.edit_input_name)).setText(name);
            pop[0].findViewById(R.id.edit_input_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (name.isEmpty()) {
                assertEquals(preview.getString(R.string.preset_name_empty), ShadowToast.getTextOfLatestToast());
            }
        }
        assertTrue(AppFlow.await(() -> AddxCloud.state.presets.getOrDefault("CAM-H1", java.util.Collections.emptyList()).size() == 1));
    }

    /** Job: the live view's light button turns the camera's light on and off, and its icon follows. */
    @Test
    public void theLightButtonSwitchesTheLightAndItsIcon() throws Exception {
        DevicePreviewActivity preview = preview();
        View buffering = preview.findViewById(R.id.video_buffering_bar);
        // The controls act once the player is prepared (the buffering bar goes).
        assertTrue("no live video", AppFlow.await(() -> "live".equals(AddxCloud.camera("CAM-H1").streaming)
                && buffering.getVisibility() == View.GONE));
        android.widget.ImageView icon = preview.findViewById(R.id.lightLinImg);
        for (boolean on : new boolean[]{true, false}) {
            preview.findViewById(R.id.lightLin).performClick();
            int lamp = on ? com.hs.smart.a4xlib.R.drawable.operation_lamp_2 : com.hs.smart.a4xlib.R.drawable.operation_lamp_1;
            assertTrue(AppFlow.await(() -> AppFlow.later(50) && AddxCloud.camera("CAM-H1").whiteLight == on
                    && shadowOf(icon.getDrawable()).getCreatedFromResId() == lamp));
        }
        // The camera's answer comes on the data channel's thread, which may not touch the view (the stand-in logs what it throws).
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("PeerConnection").stream().noneMatch(l -> l.msg.contains("WrongThread")));
    }

    /** The camera's preview page, opened by a tap on its card in the home tab. */
    static DevicePreviewActivity preview() throws Exception {
        AddxNodeServer.start();
        Activity main = mainWithCamera();
        View[] card = new View[1];
        assertTrue(AppFlow.await(() -> (card[0] = AppFlow.cardOf(main.getWindow().getDecorView(), "Porch", R.id.parent_rl, R.id.device_cv)) != null));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        card[0].findViewById(R.id.device_cv).performClick();
        return AppFlow.open(DevicePreviewActivity.class).get();
    }

    /** Own-server user ids restart with each test, so the next test's user must not find this camera. */
    @After
    public void emptyTheCloud() {
        AddxCloud.reset();
    }

    /** The showing popup that asks for a preset's name. */
    private static View namePop() {
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop != null && pop.isShowing() && pop.getContentView().findViewById(R.id.edit_input_name) != null ? pop.getContentView() : null;
    }
}
