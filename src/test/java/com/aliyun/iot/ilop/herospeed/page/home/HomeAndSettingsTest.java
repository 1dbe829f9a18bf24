/*
 * Shared helpers and tests for the home tab and the settings screens it opens. signIn resets the
 * app session and the cloud's home data. It runs before each test here and is called the same way
 * by the other test classes, which also reuse find, tapMore, openHome, started and follow. follow
 * takes the screen the app started next and waits for its loading dialog to close. The tests add
 * devices or rooms through HomeApis, click through the screens, and poll IoTCloud.state until the
 * cloud shows the change.
 */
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
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.aliyun.iot.ilop.herospeed.utils.StringCache;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;

/**
 * The home tab and the settings it opens, on the Aliyun stand-in. The user has agreed and signed in
 * before, so the app opens on MainActivity (what StartActivity starts for a signed-in user).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAndSettingsTest {
    /**
     * Ids of the home and room that signIn creates. They are rewritten before every test and read
     * by other classes through static import.
     */
    static String homeId;
    static String roomId;

    @Before
    public void signedIn() throws Exception {
        signIn();
    }

    /** A signed-in account with one home and one room, and no devices. */
    static void signIn() throws Exception {
        // The answers the stand-in cloud still owes the test before go to that test's screens.
        java.lang.reflect.Field worker = IoTCloud.class.getDeclaredField("worker");
        worker.setAccessible(true);
        ((java.util.concurrent.ExecutorService) worker.get(null)).submit(() -> { }).get(20, java.util.concurrent.TimeUnit.SECONDS);
        // Idling the main looper then runs, on the main thread, whatever work those answers
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        // Closes the screens of the test before (still subscribed to the event bus).
        AppFlow.account("home@b.example", "Secret123", "US");
        // The agreement flag is stored before init, so the app starts as for a user who has
        // already agreed.
        StringCache.getInstance().addCache("is_agrees_server", "true");
        HSApplication.getInstance().init();
        // commit writes the auth code synchronously, so it is in place before any screen reads the
        // session.
        RuntimeEnvironment.getApplication().getSharedPreferences("aliyun_iot_session", 0).edit().putString("auth_code", "code-1").commit();
        // The stand-in's state outlives a test class: this account starts with one home and no devices.
        IoTCloud.state.homes.homes.clear();
        IoTCloud.state.homes.rooms.clear();
        IoTCloud.state.homes.devices.clear();
        // Exactly one home and one room exist after this, so index 0 of each list gives their ids.
        HomeApis.addHome("My home", "Living room");
        homeId = IoTCloud.state.homes.homes.get(0).getString("homeId");
        roomId = IoTCloud.state.homes.rooms.get(0).getString("roomId");
    }

    /** Waits until the condition holds (answers come from the stand-ins' threads) and fails if it never does. */
    static void await(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        assertTrue(what, AppFlow.await(condition));
    }

    /**
     * Depth-first search from v for the first view matching both filters, checking v before its
     * children. An id of 0 means any id, and null text means any text. A text match needs a
     * TextView whose text equals it exactly, and null means nothing matched. For example,
     * find(root, 0, "Wednesday") returns the first TextView reading Wednesday.
     */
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
        // The await's result is not checked. If the name never appears, the find below returns
        // null and the loop that follows fails on it.
        AppFlow.await(() -> find(main.getWindow().getDecorView(), R.id.device_name_tx, deviceName) != null);
        View v = find(main.getWindow().getDecorView(), R.id.device_name_tx, deviceName);
        // Climbs from the name label to the first ancestor that contains the more button, which is
        // the label's list row.
        while (v.findViewById(R.id.device_more_iv) == null) {
            v = (View) v.getParent();
        }
        v.findViewById(R.id.device_more_iv).performClick();
    }

    static Activity openHome() throws Exception {
        // NEW_TASK is needed because the application context, not an activity, starts
        // MainActivity.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return AppFlow.open(MainActivity.class).get();
    }

    /** Takes what the app starts next, once started (permission requests aside). */
    static Intent started() throws InterruptedException {
        await("nothing was started", AppFlow::screenStarted);
        // getNextStartedActivity removes the intent from the queue, so the next call sees the
        // activity started after it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Opens the screen that the app starts next and gives it time to load: until its waiting dialog
     * has closed, or the await time has passed (callers check what they need).
     */
    static Activity follow() throws Exception {
        await("nothing was started", AppFlow::screenStarted);
        // Unlike started, peekNextStartedActivity leaves the intent queued. The activity class
        // named in its component is then opened and waited for.
        Activity activity = AppFlow.open(Class.forName(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
                .getComponent().getClassName()).asSubclass(Activity.class)).get();
        // mProgressDialog is private to BaseActivity, so it is read by reflection through the base
        // class.
        java.lang.reflect.Field dialog = com.aliyun.iot.ilop.herospeed.base.BaseActivity.class.getDeclaredField("mProgressDialog");
        dialog.setAccessible(true);
        AppFlow.await(() -> {
            try {
                // The condition holds at once for a screen that is not a BaseActivity or has no
                // dialog yet. If the dialog is still showing when the await time runs out, the
                // activity is returned anyway.
                return !(activity instanceof com.aliyun.iot.ilop.herospeed.base.BaseActivity)
                        || dialog.get(activity) == null || !((android.app.Dialog) dialog.get(activity)).isShowing();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return activity;
    }

    @Test
    public void homeListsTheDevicesAndCreatesARoom() throws Exception {
        HomeApis.addDevice(homeId, roomId, "iot-cam-1", "Porch camera", "pk-cam", "DEVICE");
        Activity main = openHome();
        // The list fills from the cloud asynchronously, so the device name is polled for.
        await("camera listed", () -> find(main.getWindow().getDecorView(), R.id.device_name_tx, "Porch camera") != null);

        find(main.getWindow().getDecorView(), R.id.add_group_tx, null).performClick();
        Activity add = follow();
        add.findViewById(R.id.save_group_tv).performClick();
        // Saving with an empty name is refused with the add_last_nickname_null toast.
        assertEquals(add.getString(com.hs.smart.a4xlib.R.string.add_last_nickname_null), ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.group_name_et)).setText("Garage");
        add.findViewById(R.id.save_group_tv).performClick();
        // The check runs on the cloud's rooms and needs both this home's id and the new name to
        // match.
        await("room Garage created", () -> IoTCloud.state.homes.rooms.stream()
                .anyMatch(room -> homeId.equals(room.optString("homeId")) && "Garage".equals(room.optString("name"))));
    }

    @Test
    public void deviceMoreOpensTheCameraSettings() throws Exception {
        HomeApis.addDevice(homeId, roomId, "iot-cam-2", "Garden camera", "pk-cam", "DEVICE");
        Activity main = openHome();
        tapMore(main, "Garden camera");
        Activity settings = follow();
        assertTrue(settings instanceof DeviceSettingActivity);
    }

    @Test
    public void nvrMoreOpensTheNvrSettings() throws Exception {
        // The returned device JSON gets categoryKey NVR, so the more button opens the NVR settings
        // instead of the camera settings.
        HomeApis.addDevice(homeId, roomId, "iot-nvr-1", "NVR01", "pk-nvr", "GATEWAY").put("categoryKey", "NVR");
        Activity main = openHome();
        tapMore(main, "NVR01");
        Activity settings = follow();
        assertTrue(settings instanceof NVRDeviceSettingActivity);
    }

    @Test
    public void anOfflineNvrSaysSoInItsSettings() throws Exception {
        // With this status, the settings screen is expected to toast device_offline formatted with
        // the NVR's name.
        HomeApis.addDevice(homeId, roomId, "iot-nvr-2", "NVR02", "pk-nvr", "GATEWAY").put("categoryKey", "NVR").put("status", 3);
        Activity main = openHome();
        tapMore(main, "NVR02");
        Activity settings = follow();
        String offline = String.format(settings.getString(com.ai.addxbase.R.string.device_offline), "NVR02");
        await("offline toast", () -> offline.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An NVR's name is cut to 31 UTF-8 bytes as it is typed (9 three-byte characters after "NVR-"), and saved so in the cloud and on the NVR. */
    @Test
    public void anNvrsNewNameIsCutTo31Bytes() throws Exception {
        HomeApis.addDevice(homeId, roomId, "iot-nvr-3", "NVR03", "pk-nvr", "GATEWAY").put("categoryKey", "NVR");
        // The NVR's own name property is seeded, so the rename can also be checked on the NVR.
        HomeApis.setProperty("iot-nvr-3", "NvrDeviceInfo", new JSONObject().put("nvrDeviceName", "NVR03").put("model", "N8"));
        Activity main = openHome();
        // Waits until the home has cached this NVR's properties before the more button is tapped.
        await("the home read the NVR's properties", () -> com.hs.smart.util.DeviceCaches.getInstance().mNVRDevicePropertiesCache.get("iot-nvr-3") != null);
        tapMore(main, "NVR03");
        follow().findViewById(R.id.device_info_ll).performClick();
        follow().findViewById(R.id.device_name_ll).performClick();
        Activity rename = follow();
        EditText name = rename.findViewById(R.id.group_name_et);
        // Ten three-byte characters after the 4-byte prefix would be 4 + 30 = 34 bytes. The field
        // is expected to keep nine of them: 4 + 27 = 31.
        name.setText("NVR-\u95e8\u95e8\u95e8\u95e8\u95e8\u95e8\u95e8\u95e8\u95e8\u95e8");
        String cut = "NVR-\u95e8\u95e8\u95e8\u95e8\u95e8\u95e8\u95e8\u95e8\u95e8";
        assertEquals(cut, name.getText().toString());
        rename.findViewById(R.id.save_group_tv).performClick();
        await("cut name in the cloud", () -> cut.equals(device("iot-nvr-3").optString("nickName")));
        // awaitProperty checks that the cut name appears inside NvrDeviceInfo.
        CameraSettingsTest.awaitProperty("iot-nvr-3", "NvrDeviceInfo", cut);
    }

    @Test
    public void cameraInfoRenamesTheCameraAndMovesItToAnotherRoom() throws Exception {
        // The camera stands in the second room; the home shows its first room, renamed "default room", with every device.
        String garage = HomeApis.addRoom(homeId, "Garage");
        HomeApis.addDevice(homeId, garage, "iot-cam-3", "Shed camera", "pk-cam", "DEVICE");
        HomeApis.setProperty("iot-cam-3", "DeviceInfo", new JSONObject().put("DeviceModle", "C1").put("DeviceVersion", "1.0.0").put("deviceSN", "SN3"));
        Activity settings = CameraSettingsTest.settings("Shed camera");
        settings.findViewById(R.id.device_info_ll).performClick();
        Activity info = follow();
        assertEquals("SN3", ((TextView) info.findViewById(R.id.device_sn_tv)).getText().toString());

        info.findViewById(R.id.device_group_ll).performClick();
        Activity move = follow();
        // Choosing the row labelled defaut_room moves the camera back to roomId, the home's first
        // room.
        CameraSettingsTest.tapRow(move.findViewById(R.id.group_rv), move.getString(com.hs.smart.a4xlib.R.string.defaut_room));
        move.findViewById(R.id.save_tx).performClick();
        await("moved to the first room", () -> roomId.equals(device("iot-cam-3").optString("roomId")));

        info.findViewById(R.id.device_name_ll).performClick();
        Activity rename = follow();
        ((EditText) rename.findViewById(R.id.group_name_et)).setText("Tool shed");
        rename.findViewById(R.id.save_group_tv).performClick();
        await("renamed", () -> "Tool shed".equals(device("iot-cam-3").optString("nickName")));
    }

    private static JSONObject device(String iotId) {
        // The first device with this iotId is returned. If there is none, get throws
        // NoSuchElementException and the calling test fails.
        return IoTCloud.state.homes.devices.stream().filter(d -> iotId.equals(d.optString("iotId"))).findFirst().get();
    }

    private static java.util.List<String> roomNames() {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Names keep the order the cloud state stores its rooms, so the list comparisons below
        // also check that order.
        IoTCloud.state.homes.rooms.forEach(r -> names.add(r.optString("name")));
        return names;
    }

    /** The room list (started by nothing in the app: from SkipActivityManage, as its start method does). */
    @Test
    public void roomListRenamesAndDeletesRoomsButKeepsTheLast() throws Exception {
        HomeApis.addRoom(homeId, "Attic");
        Activity main = openHome();
        com.hs.smart.util.DeviceCaches caches = com.hs.smart.util.DeviceCaches.getInstance();
        await("rooms loaded", () -> caches.mRoomBeans != null && caches.mRoomBeans.stream().anyMatch(r -> "Attic".equals(r.name)));
        // Only rooms that have a roomId are passed to the room list.
        com.aliyun.iot.ilop.herospeed.base.SkipActivityManage.startGroupManageActivity(main, caches.mHomeBean,
                caches.mRoomBeans.stream().filter(r -> r.roomId != null)
                        .collect(java.util.stream.Collectors.toCollection(java.util.ArrayList::new)));
        Activity rooms = follow();
        CameraSettingsTest.tapRow(rooms.findViewById(R.id.group_rv), "Attic");
        Activity edit = follow();
        ((EditText) edit.findViewById(R.id.group_name_et)).setText("Loft");
        edit.findViewById(R.id.save_group_tv).performClick();
        // The renamed room keeps its place, so the list reads Living room, Loft.
        await("renamed to Loft", () -> java.util.Arrays.asList("Living room", "Loft").equals(roomNames()));
        await("list shows Loft", () -> find(rooms.findViewById(R.id.group_rv), R.id.room_name_tx, "Loft") != null);

        View loft = find(rooms.findViewById(R.id.group_rv), R.id.room_name_tx, "Loft");
        // Climbs from the Loft label to the row that holds its delete button.
        while (loft.findViewById(R.id.del_text) == null) {
            loft = (View) loft.getParent();
        }
        loft.findViewById(R.id.del_text).performClick();
        CameraSettingsTest.confirm();
        await("Loft deleted", () -> java.util.Collections.singletonList("Living room").equals(roomNames()));
        await("list shows one room", () -> find(rooms.findViewById(R.id.group_rv), R.id.room_name_tx, "Loft") == null);

        // With one room left, its delete button shows the less_than_one message instead.
        // Confirming it leaves the room in place.
        find(rooms.findViewById(R.id.group_rv), R.id.del_text, null).performClick();
        assertEquals(rooms.getString(com.hs.smart.a4xlib.R.string.less_than_one), CameraSettingsTest.popupText());
        CameraSettingsTest.confirm();
        assertEquals(java.util.Collections.singletonList("Living room"), roomNames());
    }

    /** Device sorting (started by nothing in the app: from SkipActivityManage, as its start method does). */
    @Test
    public void draggingADeviceDownReordersTheHomeInTheCloud() throws Exception {
        for (String name : new String[]{"Cam A", "Cam B", "Cam C"}) {
            HomeApis.addDevice(homeId, roomId, "iot-" + name, name, "pk-cam", "DEVICE");
        }
        Activity main = openHome();
        com.hs.smart.util.DeviceCaches caches = com.hs.smart.util.DeviceCaches.getInstance();
        // The set comparison ignores order. It only waits until all three names are in the first
        // room's list.
        await("devices loaded", () -> caches.mRoomBeans != null && !caches.mRoomBeans.isEmpty()
                && caches.mRoomBeans.get(0).deviceBeanList.stream().map(d -> d.nickName).collect(java.util.stream.Collectors.toSet())
                .equals(new java.util.HashSet<>(java.util.Arrays.asList("Cam A", "Cam B", "Cam C"))));
        com.aliyun.iot.ilop.herospeed.base.SkipActivityManage.startDeviceSortActivity(main, caches.mHomeBean, caches.mRoomBeans);
        Activity sort = follow();
        androidx.recyclerview.widget.RecyclerView devices = sort.findViewById(R.id.room_item_rv);
        // What the drag helper does while Cam A is dragged two rows down: one move per row passed.
        java.lang.reflect.Field callback = androidx.recyclerview.widget.ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        androidx.recyclerview.widget.ItemTouchHelper.Callback drag = (androidx.recyclerview.widget.ItemTouchHelper.Callback)
                callback.get(devices.getItemDecorationAt(0));
        // Moving row 0 to 1, then row 1 to 2, carries Cam A from first to last: A,B,C becomes
        // B,A,C, then B,C,A.
        for (int row = 0; row < 2; row++) {
            drag.onMove(devices, devices.findViewHolderForAdapterPosition(row), devices.findViewHolderForAdapterPosition(row + 1));
            // Idling lays out the move, so the next lookup by adapter position finds Cam A at its
            // new place.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The order of the cloud's device list is taken as the saved order.
        await("order B, C, A in the cloud", () -> java.util.Arrays.asList("Cam B", "Cam C", "Cam A").equals(
                IoTCloud.state.homes.devices.stream().map(d -> d.optString("nickName")).collect(java.util.stream.Collectors.toList())));
        assertEquals("Cam A", ((TextView) devices.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.device_name_tx)).getText().toString());
    }
}
