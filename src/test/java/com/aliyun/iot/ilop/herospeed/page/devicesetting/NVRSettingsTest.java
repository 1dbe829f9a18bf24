package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ai.addxsettings.SettingsFlow;
import com.aliyun.iot.ilop.herospeed.page.devicedetail.DevicePreviewActivity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.ui.NVRChannelSettingsActivity;
import com.aliyun.iot.ilop.herospeed.push.KeySpeakService;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;
import standin.aliyun.NvrDevice;

/** The NVR's settings, from the home list (its "more" button or a channel's preview), on the stand-in NVR. */
@RunWith(RobolectricTestRunner.class)
public class NVRSettingsTest {
    static final String NVR = "iot-nvr-b2";

    /**
     * Signs in with an NVR (its own, or shared with it by a friend; channels "Door" and "Yard", the
     * given settings on it by url, or fields of the device such as "newFirmware") and returns the home list once it shows the NVR.
     */
    private static Activity home(boolean shared, Object... urlAndData) throws Exception {
        String home = HomeApis.addHome("Home", "Hall");
        String room = IoTCloud.state.homes.rooms.get(0).getString("roomId");
        JSONObject nvr = HomeApis.addDevice(shared ? null : home, shared ? null : room, NVR, "NVR9", "pk-nvr", "GATEWAY").put("categoryKey", "NVR");
        JSONArray names = new JSONArray();
        JSONArray shown = new JSONArray();
        for (int no = 1; no <= 2; no++) {
            HomeApis.addDevice(home, room, "iot-ch-" + no, "NVR9_" + no, "pk-ch", "DEVICE");
            names.put(new JSONObject().put("channelStatus", 1).put("channelNo", no - 1).put("channelName", no == 1 ? "Door" : "Yard"));
            shown.put(new JSONObject().put("channelNo", no - 1).put("isSelect", no == 1 ? 1 : 0));
        }
        HomeApis.setProperty(NVR, "ChannelManage", names);
        HomeApis.setProperty(NVR, "ChannelSelect", shown);
        HomeApis.setProperty(NVR, "NvrDeviceInfo", new JSONObject().put("nvrDeviceName", "NVR9").put("model", "N8"));
        for (int i = 0; i < urlAndData.length; i += 2) {
            if (((String) urlAndData[i]).startsWith("/")) {
                NvrDevice.put(NVR, (String) urlAndData[i], null, urlAndData[i + 1]);
            } else {
                nvr.put((String) urlAndData[i], urlAndData[i + 1]);
            }
        }
        Activity main = AppFlow.loggedIn("nvr@b2.example", "Secret123").get();
        // The main screen starts the service that hands the devices' replies on.
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!KeySpeakService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(KeySpeakService.class, service).create().startCommand(0, 1);
        AppFlow.await(() -> SettingsFlow.withText(main.getWindow().getDecorView(), "NVR9") != null);
        return main;
    }

    /** From the home list, taps the NVR's "more" button. */
    static Activity nvrSettings(Object... urlAndData) throws Exception {
        return settingsOf(home(false, urlAndData));
    }

    /** The same for an NVR that a friend shares with the account. */
    static Activity sharedNvrSettings(Object... urlAndData) throws Exception {
        return settingsOf(home(true, urlAndData));
    }

    private static Activity settingsOf(Activity home) throws Exception {
        View row = SettingsFlow.withText(home.getWindow().getDecorView(), "NVR9");
        while (row.findViewById(R.id.device_more_iv) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.device_more_iv).performClick();
        return AppFlow.open(NVRDeviceSettingActivity.class).get();
    }

    /** Taps the check box in the list row that shows the given name, as a finger does. */
    static void tapCheckBox(Activity page, String name) throws InterruptedException {
        AppFlow.await(() -> SettingsFlow.withText(page.getWindow().getDecorView(), name) != null);
        View box = ((View) SettingsFlow.withText(page.getWindow().getDecorView(), name).getParent()).findViewById(R.id.checkbox);
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }

    /** Taps the row that holds the view, as a finger on it does (the nearest view that takes taps). */
    static void tap(View inRow) {
        while (!inRow.hasOnClickListeners()) {
            inRow = (View) inRow.getParent();
        }
        inRow.performClick();
    }

    /** Taps the row whose shown text is the given string. */
    static void tapText(Activity page, int textId) {
        tap(SettingsFlow.withText(page.getWindow().getDecorView(), page.getString(textId)));
    }

    /** Types into the fields with the given ids, in order, and taps the title's right text (save). */
    static void fillAndSave(Activity page, Object... idAndText) throws InterruptedException {
        for (int i = 0; i < idAndText.length; i += 2) {
            ((TextView) page.findViewById((Integer) idAndText[i])).setText((String) idAndText[i + 1]);
        }
        ((ViewGroup) page.findViewById(com.hs.smart.projectutils.R.id.title_layout)).getChildAt(5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JSONObject user(String name, int level, String password) throws Exception {
        return new JSONObject().put("username", name).put("userLevel", level).put("password", password);
    }

    /** The choice list shown last, laid out as on a phone screen (a list lays its rows out then). */
    static View laidOutPopup() {
        View choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        choices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        choices.layout(0, 0, 1080, choices.getMeasuredHeight());
        return choices;
    }

    private static JSONObject stream(int no) throws Exception {
        return new JSONObject().put("streamNo", no).put("encodeResolution", "640x480").put("encodeResolutionList", new JSONArray().put("640x480"))
                .put("encodeFrameRate", 15).put("encodeFrameRateList", new JSONArray().put(15))
                .put("encodeBiterate", 512).put("encodeBiterateList", new JSONArray().put(512));
    }

    static JSONObject disk(int no, int capacity, int free) throws Exception {
        return new JSONObject().put("diskNo", no).put("capability", capacity).put("freesSapce", free);
    }

    /** Waits until the value (set by another thread or a later answer) equals the expected one, then checks it. */
    static void awaitEquals(Object expected, Callable<Object> actual) throws Exception {
        AppFlow.await(() -> {
            try {
                return expected.equals(actual.call());
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(expected, actual.call());
    }

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static void tapSure() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(com.hs.smart.a4xlib.R.id.sure).performClick();
    }

    @Test
    public void infoNetworkAndDiskFormat() throws Exception {
        Activity settings = nvrSettings(
                "/api/storage/disk-manager", new JSONObject().put("diskInfo", new JSONArray().put(disk(1, 2048, 512))),
                "/api/system/device-info", new JSONObject().put("serialNo", "SN9").put("deviceType", "N8")
                        .put("softwareVersion", "V2.1").put("softwareDate", "2026-01-01"),
                "/api/network/interfaces", new JSONObject().put("gateway", "192.168.1.1").put("networkCardList", new JSONArray()
                        .put(new JSONObject().put("networkCardName", "eth0").put("ip", "192.168.1.20").put("mac", "AA:BB"))));
        awaitEquals("1.50GB/2.00GB", () -> text(settings, R.id.nvr_storage));

        settings.findViewById(R.id.device_info_ll).performClick();
        Activity info = AppFlow.open(NVRDeviceInfoActivity.class).get();
        awaitEquals("192.168.1.20", () -> text(info, R.id.device_ip_tv));
        awaitEquals("N8", () -> text(info, R.id.nvr_model_tv));
        info.findViewById(R.id.nvr_network_ll).performClick();
        assertEquals("192.168.1.20", text(AppFlow.open(NVRNetWorkActivity.class).get(), R.id.ip_address_tv));

        info.findViewById(R.id.nvr_storage_ll).performClick();
        Activity storage = AppFlow.open(ChangeNVRStorageActivity.class).get();
        storage.findViewById(R.id.format_rl).performClick();
        tapSure();
        AppFlow.open(NVRDeviceInfoActivity.class);
        assertEquals(storage.getString(com.hs.smart.a4xlib.R.string.set_formart_success), ShadowToast.getTextOfLatestToast());
        awaitEquals(2048, () -> ((JSONObject) NvrDevice.get(NVR, "/api/storage/disk-manager", null)).getJSONArray("diskInfo").getJSONObject(0).getInt("freesSapce"));
    }

    @Test
    public void infoOpenedWithoutTheNvrClosesAtOnce() {
        assertTrue(Robolectric.buildActivity(NVRDeviceInfoActivity.class).setup().get().isFinishing());
    }

    @Test
    public void settingsOpenedWithoutTheNvrCloseAtOnce() {
        assertTrue(Robolectric.buildActivity(NVRDeviceSettingActivity.class).setup().get().isFinishing());
    }




    /** From the home list, opens channel "Door"'s preview and taps its settings; returns the channel settings once loaded. */
    static Activity channelSettings() throws Exception {
        NvrDevice.put("iot-ch-1", "/api/channel/video-encode", null, new JSONObject().put("encodeType", "H.264")
                .put("encodeTypeList", new JSONArray().put("H.264").put("H.265")).put("streamEncode", new JSONArray().put(stream(0)).put(stream(1))));
        NvrDevice.put("iot-ch-1", "/api/channel/camera-info", null, new JSONObject().put("model", "C9").put("cameraName", "Door"));
        NvrDevice.put("iot-ch-1", "/api/channel/channel-audio-info", null, new JSONObject().put("micEnable", true));
        NvrDevice.put("iot-ch-1", "/api/channel/channel-light-info", null, new JSONObject().put("lightMode", 0));
        NvrDevice.put("iot-ch-1", "/api/channel/ipc-online-upgrade", null, new JSONObject().put("currentfirmware", "IPC_C9_FIRMWARE_V1.2.3")
                .put("newfirmware", "IPC_C9_FIRMWARE_V1.3.0"));
        View home = home(false).getWindow().getDecorView();
        AppFlow.await(() -> SettingsFlow.withText(home, "Door") != null);
        View tile = SettingsFlow.withText(home, "Door");
        while (tile.getId() != R.id.parent_rl) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        Activity preview = AppFlow.open(DevicePreviewActivity.class).get();
        ((ViewGroup) preview.findViewById(com.hs.smart.projectutils.R.id.title_layout)).getChildAt(7).performClick();
        Activity channel = AppFlow.open(NVRChannelSettingsActivity.class).get();
        // The screen sets its navigation up 100 ms after it starts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(AppFlow.await(() -> channel.findViewById(R.id.video_parameters) != null
                && channel.findViewById(R.id.video_parameters).getVisibility() == View.VISIBLE && text(channel, R.id.model_name).equals("C9")));
        return channel;
    }

}
