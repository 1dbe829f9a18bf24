/*
 * Tests pages reached from a camera's settings: codec, night vision, SD card format, firmware
 * choice, activity zones, the set-up guide and auto power-on. Each test makes settings for its own
 * serial number with SettingsFlow.settingsOf and can shape the device in the lambda. It opens a
 * page by tapping its row, acts, and polls AddxCloud device or config state with await until the
 * change arrives. Confirm dialogs are tapped with SettingsFlow.tapInDialog.
 */
package com.ai.addxsettings;

import static com.ai.addxbind.F3Support.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;

import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.addxsettings.ui.ChooseFirmwareActivity;
import com.ai.addxsettings.ui.DeviceSettingActivity;
import com.ai.addxsettings.ui.LightManageActivity;
import com.ai.addxsettings.ui.SdcardManageActivity;
import com.ai.addxsettings.ui.SetupActivity;
import com.ai.addxsettings.ui.SetupLastActivity;
import com.ai.addxsettings.ui.SetupNextActivity;
import com.ai.addxsettings.ui.SwitchEncodeActivity;
import com.ai.addxsettings.ui.ZoneActivity;
import com.ai.addx.model.request.ZoneAddEntry;
import org.robolectric.shadows.ShadowToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.addx.AddxCloud;

/** Jobs: from a camera's settings, switch its codec, its night vision, format its SD card, pick a firmware, add activity zones, follow the set-up guide, switch on the auto power-on when charging. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hs.smart.projectutils.base.BaseApplication.class)
public class DeviceSettingsTest {

    @Test
    public void theCodecSwitchesToH265AfterConfirming() throws Exception {
        DeviceSettingActivity settings = SettingsFlow.settingsOf("CAM-C1", d -> { });
        SwitchEncodeActivity codec = SettingsFlow.open(settings, R.id.setting_codec, SwitchEncodeActivity.class);
        codec.findViewById(R.id.item_h265).performClick();
        // The codec changes only after the confirm dialog is accepted, so the await would time out
        // without this tap.
        SettingsFlow.tapInDialog(R.string.confirm);
        await(() -> "h265".equals(AddxCloud.deviceOf("CAM-C1").getDefaultCodec()));
    }

    @Test
    public void nightVisionIsTurnedOnOnTheCamera() throws Exception {
        DeviceSettingActivity settings = SettingsFlow.settingsOf("CAM-L1", d -> { });
        LightManageActivity light = SettingsFlow.open(settings, R.id.setting_light, LightManageActivity.class);
        CompoundButton night = ((CommonSettingItemView) light.findViewById(R.id.switch_night_version)).getSwitchItem();
        // setPressed(true) before the click lets a listener that checks isPressed treat the change
        // as the user's own.
        night.setPressed(true);
        night.performClick();
        // Night vision is stored as 1 in the camera's config. Integer.valueOf(1).equals also copes
        // with a null value before the config arrives.
        await(() -> Integer.valueOf(1).equals(AddxCloud.state.configs.get("CAM-L1").getNeedNightVision()));
    }

    @Test
    public void theSdCardIsFormattedAfterConfirming() throws Exception {
        DeviceSettingActivity settings = SettingsFlow.settingsOf("CAM-S1", d -> {
            // A card with 100 used and format status 0 gives the format something to clear;
            // success shows as used dropping to 0.
            d.sdCard = new DeviceBean.SDCardData();
            d.sdCard.used = 100;
            d.sdCard.formatStatus = 0;
        });
        SdcardManageActivity sd = SettingsFlow.open(settings, R.id.setting_sdcard, SdcardManageActivity.class);
        sd.findViewById(R.id.sd_card_format).performClick();
        SettingsFlow.tapInDialog(R.string.confirm);
        await(() -> AddxCloud.deviceOf("CAM-S1").getSdCard().used == 0);
    }

    @Test
    public void theFirmwareListComesFromTheCloudAndAVersionIsPicked() throws Exception {
        DeviceSettingActivity settings = SettingsFlow.settingsOf("CAM-F1", d -> { });
        // The version is added before the page opens, so it is in the list the page loads from the
        // cloud.
        AddxCloud.state.firmwareVersions.add("2.1.0");
        ChooseFirmwareActivity firmware = SettingsFlow.open(settings, R.id.setting_firmware, ChooseFirmwareActivity.class);
        await(() -> firmware.getWindow().getDecorView().findViewById(R.id.tv_item_fireware) != null);
        // Tapping the row ends the page with RESULT_OK and the version in the FIREWARE_VERSION
        // extra.
        SettingsFlow.tapRow(firmware.findViewById(R.id.tv_item_fireware));
        Intent result = shadowOf(firmware).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(firmware).getResultCode());
        assertEquals("2.1.0", result.getStringExtra("FIREWARE_VERSION"));
    }

    @Test
    public void aThirdZoneIsAddedAndAFourthRefused() throws Exception {
        DeviceSettingActivity settings = SettingsFlow.settingsOf("CAM-Z1", d -> { });
        // Two zones go straight into the cloud, each a triangle given as three x,y pairs between 0
        // and 1. The page therefore starts with two of the three zones the later toast allows.
        for (String name : new String[]{"Gate", "Path"}) {
            ZoneAddEntry zone = new ZoneAddEntry();
            zone.setSerialNumber("CAM-Z1");
            zone.setZoneName(name);
            zone.setVertices("0.1,0.1,0.4,0.1,0.4,0.4");
            AddxCloud.addZone(AddxCloud.tokenFor("own-1"), zone);
        }
        ZoneActivity zones = SettingsFlow.open(settings, R.id.setting_zone, ZoneActivity.class);
        await(() -> ((androidx.recyclerview.widget.RecyclerView) zones.findViewById(R.id.rv_zone)).getAdapter().getItemCount() == 2);
        // The toolbar's right text starts a new zone, which the button labelled zone_save stores
        // as the third.
        zones.getMyToolBar().getRightTextView().performClick();
        SettingsFlow.withText(zones.getWindow().getDecorView(), zones.getString(R.string.zone_save)).performClick();
        await(() -> AddxCloud.zones(AddxCloud.tokenFor("own-1"), "CAM-Z1").data.size() == 3);

        await(() -> ((androidx.recyclerview.widget.RecyclerView) zones.findViewById(R.id.rv_zone)).getAdapter().getItemCount() == 3);
        // With three zones the same tap is refused, and the toast toast_add_zone_total_3 appears
        // instead.
        zones.getMyToolBar().getRightTextView().performClick();
        assertEquals(zones.getString(R.string.toast_add_zone_total_3), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSetUpGuideEndsWithTheCamerasWifiSignal() throws Exception {
        // A signal of -50 must end the guide's wifi tip with the text for strong.
        DeviceSettingActivity settings = SettingsFlow.settingsOf("CAM-W1", d -> d.setSignalStrength(-50));
        SetupActivity guide = SettingsFlow.open(settings, R.id.setting_setup, SetupActivity.class);
        SetupNextActivity steps = SettingsFlow.open(guide, R.id.setup_start_btn, SetupNextActivity.class);
        SetupLastActivity last = SettingsFlow.open(steps, R.id.setup_next_btn, SetupLastActivity.class);
        // Delayed work on the last page runs before its tip is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        android.widget.TextView tip = last.findViewById(R.id.wifi_tip);
        await(() -> tip.getText().toString().endsWith(last.getString(R.string.strong)));
    }

    @Test
    public void aBatteryCameraPowersOnWhenCharging() throws Exception {
        DeviceSettingActivity settings = SettingsFlow.settingsOf("CAM-B1", d -> {
            d.deviceModel = new DeviceBean.DeviceModel();
            d.deviceModel.canStandby = true;
        });
        settings.findViewById(R.id.setting_auto_on).performClick();
        // Idling runs the main-thread work queued by the tap before the cs_auto_on switch is
        // looked up on the same page; canStandby is set above.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CompoundButton autoOn = ((CommonSettingItemView) settings.findViewById(R.id.cs_auto_on)).getSwitchItem();
        autoOn.setPressed(true);
        autoOn.performClick();
        // Auto power-on is stored as 1 in the camera's config; equals also copes with a null
        // value.
        await(() -> Integer.valueOf(1).equals(AddxCloud.state.configs.get("CAM-B1").getChargeAutoPowerOnSwitch()));
    }
}
