package com.aliyun.iot.ilop.herospeed.page.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.DeviceSettingActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRDeviceSettingActivity;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.aliyun.iot.ilop.herospeed.utils.StringCache;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;
import standin.ownserver.OwnServer;

/**
 * The home tab and the settings it opens, on the Aliyun stand-in. The user has agreed and signed in
 * before, so the app opens on MainActivity (what StartActivity starts for a signed-in user).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAndSettingsTest {
    static String homeId;
    static String roomId;

    @Before
    public void signedIn() throws Exception {
        signIn();
    }

    /** A signed-in account with one home and one room, and no devices. */
    static void signIn() throws Exception {
        // A new event bus each test: the screens of the test before stay subscribed to the old one.
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        OwnServer.start();
        StringCache.getInstance().addCache("is_agrees_server", "true");
        HSApplication.getInstance().init();
        RuntimeEnvironment.getApplication().getSharedPreferences("aliyun_iot_session", 0).edit().putString("auth_code", "code-1").commit();
        // The stand-in's state outlives a test class: this account starts with one home and no devices.
        IoTCloud.state.homes.homes.clear();
        IoTCloud.state.homes.rooms.clear();
        IoTCloud.state.homes.devices.clear();
        HomeApis.addHome("My home", "Living room");
        homeId = IoTCloud.state.homes.homes.get(0).getString("homeId");
        roomId = IoTCloud.state.homes.rooms.get(0).getString("roomId");
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(60);
        }
    }

    static View find(View v, int id, String text) {
        if ((id == 0 || v.getId() == id) && (text == null || v instanceof TextView && text.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id, text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps the "more" button in the home list row of the named device. */
    static void tapMore(Activity main, String deviceName) throws InterruptedException {
        com.aliyun.iot.ilop.herospeed.page.main.AppFlow.await(() -> find(main.getWindow().getDecorView(), R.id.device_name_tx, deviceName) != null);
        View v = find(main.getWindow().getDecorView(), R.id.device_name_tx, deviceName);
        while (v.findViewById(R.id.device_more_iv) == null) {
            v = (View) v.getParent();
        }
        v.findViewById(R.id.device_more_iv).performClick();
    }

    static Activity openHome() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        settle();
        return activity;
    }

    @Test
    public void homeListsTheDevicesAndCreatesARoom() throws Exception {
        HomeApis.addDevice(homeId, roomId, "iot-cam-1", "Porch camera", "pk-cam", "DEVICE");
        Activity main = openHome();
        assertNotNull(find(main.getWindow().getDecorView(), R.id.device_name_tx, "Porch camera"));

        find(main.getWindow().getDecorView(), R.id.add_group_tx, null).performClick();
        Activity add = follow(main);
        add.findViewById(R.id.save_group_tv).performClick();
        assertEquals(add.getString(com.hs.smart.a4xlib.R.string.add_last_nickname_null), ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.group_name_et)).setText("Garage");
        add.findViewById(R.id.save_group_tv).performClick();
        settle();
        boolean created = false;
        for (JSONObject room : IoTCloud.state.homes.rooms) {
            created |= homeId.equals(room.optString("homeId")) && "Garage".equals(room.optString("name"));
        }
        assertTrue("room Garage created", created);
    }

    @Test
    public void deviceMoreOpensTheCameraSettings() throws Exception {
        HomeApis.addDevice(homeId, roomId, "iot-cam-2", "Garden camera", "pk-cam", "DEVICE");
        Activity main = openHome();
        tapMore(main, "Garden camera");
        Activity settings = follow(main);
        assertTrue(settings instanceof DeviceSettingActivity);
    }

    @Test
    public void nvrMoreOpensTheNvrSettings() throws Exception {
        HomeApis.addDevice(homeId, roomId, "iot-nvr-1", "NVR01", "pk-nvr", "GATEWAY").put("categoryKey", "NVR");
        Activity main = openHome();
        tapMore(main, "NVR01");
        Activity settings = follow(main);
        assertTrue(settings instanceof NVRDeviceSettingActivity);
    }

    @Test
    public void anOfflineNvrSaysSoInItsSettings() throws Exception {
        HomeApis.addDevice(homeId, roomId, "iot-nvr-2", "NVR02", "pk-nvr", "GATEWAY").put("categoryKey", "NVR").put("status", 3);
        Activity main = openHome();
        tapMore(main, "NVR02");
        Activity settings = follow(main);
        assertEquals(String.format(settings.getString(com.ai.addxbase.R.string.device_offline), "NVR02"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraInfoRenamesTheCameraAndMovesItToAnotherRoom() throws Exception {
        // The camera stands in the second room; the home shows its first room, renamed "default room", with every device.
        String garage = HomeApis.addRoom(homeId, "Garage");
        HomeApis.addDevice(homeId, garage, "iot-cam-3", "Shed camera", "pk-cam", "DEVICE");
        HomeApis.setProperty("iot-cam-3", "DeviceInfo", new JSONObject().put("DeviceModle", "C1").put("DeviceVersion", "1.0.0").put("deviceSN", "SN3"));
        Activity main = openHome();
        tapMore(main, "Shed camera");
        Activity settings = follow(main);
        settings.findViewById(R.id.device_info_ll).performClick();
        Activity info = follow(settings);
        assertEquals("SN3", ((TextView) info.findViewById(R.id.device_sn_tv)).getText().toString());

        info.findViewById(R.id.device_group_ll).performClick();
        Activity move = follow(info);
        CameraSettingsTest.tapRow(move.findViewById(R.id.group_rv), move.getString(com.hs.smart.a4xlib.R.string.defaut_room));
        move.findViewById(R.id.save_tx).performClick();
        settle();
        assertEquals(roomId, device("iot-cam-3").getString("roomId"));

        info.findViewById(R.id.device_name_ll).performClick();
        Activity rename = follow(info);
        ((EditText) rename.findViewById(R.id.group_name_et)).setText("Tool shed");
        rename.findViewById(R.id.save_group_tv).performClick();
        settle();
        assertEquals("Tool shed", device("iot-cam-3").getString("nickName"));
    }

    private static JSONObject device(String iotId) {
        return IoTCloud.state.homes.devices.stream().filter(d -> iotId.equals(d.optString("iotId"))).findFirst().get();
    }

    private static java.util.List<String> roomNames() {
        java.util.List<String> names = new java.util.ArrayList<>();
        IoTCloud.state.homes.rooms.forEach(r -> names.add(r.optString("name")));
        return names;
    }

    /** The room list (started by nothing in the app: from SkipActivityManage, as its start method does). */
    @Test
    public void roomListRenamesAndDeletesRoomsButKeepsTheLast() throws Exception {
        HomeApis.addRoom(homeId, "Attic");
        Activity main = openHome();
        com.aliyun.iot.ilop.herospeed.base.SkipActivityManage.startGroupManageActivity(main,
                com.hs.smart.util.DeviceCaches.getInstance().mHomeBean, 
                com.hs.smart.util.DeviceCaches.getInstance().mRoomBeans.stream().filter(r -> r.roomId != null)
                        .collect(java.util.stream.Collectors.toCollection(java.util.ArrayList::new)));
        Activity rooms = follow(main);
        CameraSettingsTest.tapRow(rooms.findViewById(R.id.group_rv), "Attic");
        Activity edit = follow(rooms);
        ((EditText) edit.findViewById(R.id.group_name_et)).setText("Loft");
        edit.findViewById(R.id.save_group_tv).performClick();
        settle();
        assertEquals(java.util.Arrays.asList("Living room", "Loft"), roomNames());

        View loft = find(rooms.findViewById(R.id.group_rv), R.id.room_name_tx, "Loft");
        while (loft.findViewById(R.id.del_text) == null) {
            loft = (View) loft.getParent();
        }
        loft.findViewById(R.id.del_text).performClick();
        CameraSettingsTest.confirm();
        assertEquals(java.util.Collections.singletonList("Living room"), roomNames());

        find(rooms.findViewById(R.id.group_rv), R.id.del_text, null).performClick();
        assertEquals(rooms.getString(com.hs.smart.a4xlib.R.string.less_than_one), CameraSettingsTest.popupText());
        CameraSettingsTest.confirm();
        assertEquals(java.util.Collections.singletonList("Living room"), roomNames());
    }
}
