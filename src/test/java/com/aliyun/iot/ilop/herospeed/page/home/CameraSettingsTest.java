/*
 * Drives a camera's settings screen and the screens it opens under Robolectric, and supplies the
 * helpers that the other camera tests share. camera() records a device through HomeApis with base
 * properties plus the caller's pairs. settings() walks from the home tab to the settings screen
 * and waits until it has loaded. awaitProperty() polls the property map kept by IoTCloud until the
 * app's writes appear there, and popup(), popupText(), confirm() and tapRow() act on the latest
 * popup window and on list rows. Tests either click rows and check the stored properties and
 * device commands, or check which rows and texts are shown.
 */
package com.aliyun.iot.ilop.herospeed.page.home;

import static com.aliyun.iot.ilop.herospeed.page.home.HomeAndSettingsTest.find;
import static com.aliyun.iot.ilop.herospeed.page.home.HomeAndSettingsTest.follow;
import static com.aliyun.iot.ilop.herospeed.page.home.HomeAndSettingsTest.homeId;
import static com.aliyun.iot.ilop.herospeed.page.home.HomeAndSettingsTest.roomId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.page.devicesetting.AlarmAreasActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.CameraTimeZoneActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.StatusLndicatorActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.VideoCoverActivity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.aliyun.iot.ilop.herospeed.ui.DeviceWifiConfigStepOneActivity;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;
import standin.ownserver.OwnServer;

/** A camera's settings, from the home tab's "more" button, checked on the stand-in camera's properties. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {

    @Before
    public void signedIn() throws Exception {
        HomeAndSettingsTest.signIn();
    }

    /** Binds a camera with the given properties (name, value pairs); returns its device record. */
    static JSONObject camera(String iotId, String name, Object... properties) throws Exception {
        // The device is added under homeId and roomId. Several tests put extra fields on the
        // returned record before opening settings, as the firmware, shared and offline tests do.
        JSONObject device = HomeApis.addDevice(homeId, roomId, iotId, name, "pk-cam", "DEVICE");
        // What every camera reports.
        HomeApis.setProperty(iotId, "DeviceInfo", new JSONObject("{DeviceVersion:'1.0.0'}"));
        HomeApis.setProperty(iotId, "DeivceAudio", new JSONObject("{DeviceAudioOpen:1,deviceVolume:50}"));
        HomeApis.setProperty(iotId, "AlarmSwitch", 1);
        HomeApis.setProperty(iotId, "SynchronizeTime", new JSONObject("{timeZoon:'+08'}"));
        // Caller pairs are set after the base properties, so a repeated name wins: passing
        // "AlarmSwitch", 0 leaves AlarmSwitch at 0, not 1. An odd count fails on properties[i +
        // 1], and a name that is not a String fails the cast.
        for (int i = 0; i < properties.length; i += 2) {
            HomeApis.setProperty(iotId, (String) properties[i], properties[i + 1]);
        }
        return device;
    }

    /** Home tab -> the camera's "more" -> its settings, once its properties and version check have arrived. */
    static Activity settings(String name) throws Exception {
        Activity main = HomeAndSettingsTest.openHome();
        HomeAndSettingsTest.tapMore(main, name);
        Activity settings = follow();
        // The loaded properties sit in a private field, so they are read by reflection;
        // getDeclaredField looks only at the screen's own class.
        java.lang.reflect.Field properties = settings.getClass().getDeclaredField("mDevicePropertiesBean");
        properties.setAccessible(true);
        // Tests read rows whose visibility depends on the properties, so they must not run before
        // this bean is set.
        HomeAndSettingsTest.await("properties loaded", () -> {
            try {
                return properties.get(settings) != null;
            } catch (IllegalAccessException e) {
                // The lambda cannot throw the checked IllegalAccessException, so the exception is
                // turned into an assertion failure.
                throw new AssertionError(e);
            }
        });
        // One of the two version views becomes visible only once the version check has answered,
        // whichever way it went. Waiting for either one keeps firmware assertions from racing that
        // check.
        HomeAndSettingsTest.await("version checked", () -> settings.findViewById(R.id.newTips).getVisibility() == View.VISIBLE
                || settings.findViewById(R.id.camera_system_latest_tv).getVisibility() == View.VISIBLE);
        return settings;
    }

    private static String property(String iotId, String name) {
        // This throws if the device has no entry in the property map, and a missing property gives
        // an empty string. String.valueOf turns an object value into its JSON text and a number
        // into its digits, which is why callers match fragments such as "fullOperate":1 as
        // substrings.
        JSONObject p = IoTCloud.state.homes.properties.get(iotId).optJSONObject(name);
        return p == null ? "" : String.valueOf(p.opt("value"));
    }

    /** Waits until the camera's property holds the given text. */
    static void awaitProperty(String iotId, String name, String text) throws Exception {
        // The wait's result is ignored; the assertion checks again so that a timeout fails with
        // the property's current value in its message.
        AppFlow.await(() -> property(iotId, name).contains(text));
        assertTrue(name + " = " + property(iotId, name), property(iotId, name).contains(text));
    }

    static PopupWindow popup() {
        // Robolectric's shadow application returns the last popup window shown, which may be an
        // earlier one, or null when none was shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String popupText() {
        return ((TextView) popup().getContentView().findViewById(com.hs.smart.a4xlib.R.id.pop_title)).getText().toString();
    }

    static void confirm() throws Exception {
        popup().getContentView().findViewById(com.hs.smart.a4xlib.R.id.sure).performClick();
        // Idling the main looper runs the work the confirm button posted before the test checks
        // its effects.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the list row that shows the given text. */
    static void tapRow(View root, String text) {
        // If no view holds the text, the test fails and lists every text under root as given by
        // texts().
        View v = find(root, 0, text);
        assertNotNull("no row " + text + " in " + texts(root), v);
        // The matched view is usually a text inside the row, so the walk climbs parents until it
        // finds one with a click listener.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static String texts(View v) {
        // A TextView ends the recursion with its text and a separator, a ViewGroup adds its
        // children's texts in order, and any other view adds nothing.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + ";";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    @Test
    public void restoreAndRebootReachTheCamera() throws Exception {
        // Restore is offered on battery solar 4G cameras (device type 4).
        camera("cam-r", "Hall camera", "DeviceType", 4);
        Activity settings = settings("Hall camera");
        assertEquals(View.VISIBLE, settings.findViewById(R.id.restore_camera_ll).getVisibility());
        // Restore runs before reboot because the reboot confirmation closes the settings screen.
        settings.findViewById(R.id.restore_camera_ll).performClick();
        confirm();
        awaitProperty("cam-r", "RestoreFactory", "1");

        settings.findViewById(R.id.restart_camera_ll).performClick();
        confirm();
        // After the reboot command the screen closes and MainActivity is started; the command is
        // recorded as the device id followed by the command name.
        assertTrue(AppFlow.await(settings::isFinishing));
        assertTrue(IoTCloud.state.deviceCommands.contains("cam-r Reboot"));
        assertEquals(MainActivity.class.getName(), HomeAndSettingsTest.started().getComponent().getClassName());
    }

    @Test
    public void unbindRemovesTheCamera() throws Exception {
        camera("cam-u", "Old camera");
        Activity settings = settings("Old camera");
        settings.findViewById(R.id.unbind_tv).performClick();
        confirm();
        assertTrue(AppFlow.await(settings::isFinishing));
        // Unbinding removes the camera's whole property entry, not only its device record.
        assertFalse(IoTCloud.state.homes.properties.containsKey("cam-u"));
    }

    @Test
    public void firmwareUpgradeRunsToTheNewVersion() throws Exception {
        // With newFirmware 1.1.0 on the device record, the version check shows the new-version
        // mark asserted next.
        camera("cam-f", "Gate camera").put("newFirmware", "1.1.0");
        Activity settings = settings("Gate camera");
        assertEquals(View.VISIBLE, settings.findViewById(R.id.newTips).getVisibility());
        settings.findViewById(R.id.camera_system_upgrade_ll).performClick();
        popup().getContentView().findViewById(R.id.upgradeSubmit).performClick();
        // The upgrade is done when DeviceInfo reports the new version, after which the popup must
        // close.
        awaitProperty("cam-f", "DeviceInfo", "1.1.0");
        assertTrue(AppFlow.await(() -> !popup().isShowing()));
    }

    @Test
    public void upgradeWithoutANewVersionSaysSo() throws Exception {
        camera("cam-n", "Roof camera");
        Activity settings = settings("Roof camera");
        settings.findViewById(R.id.camera_system_upgrade_ll).performClick();
        // Without newFirmware, the same row shows a no-new-version popup instead of the upgrade
        // one.
        assertEquals(settings.getString(com.hs.smart.a4xlib.R.string.device_setting_no_search_version), popupText());
    }

    @Test
    public void oneClickCallSwitchesOnTheCamera() throws Exception {
        camera("cam-k", "Door camera", "KeySpeekTouch", new JSONObject("{isSupport:1,isEnable:0}"));
        Activity settings = settings("Door camera");
        View sw = settings.findViewById(R.id.quick_conversation_sw);
        assertEquals(View.VISIBLE, sw.getVisibility());
        // The switch is marked pressed before the click, as it would be under a finger.
        sw.setPressed(true);
        sw.performClick();
        awaitProperty("cam-k", "KeySpeekTouch", "\"isEnable\":1");
        // The screen is closed and opened again, so the checked state below comes from the
        // camera's stored property and not from the click.
        settings.finish();
        assertTrue(((android.widget.CompoundButton) settings("Door camera").findViewById(R.id.quick_conversation_sw)).isChecked());
    }

    @Test
    public void unbindRefusedWhileTheScreenIsAwayKeepsTheScreen() throws Exception {
        camera("cam-p", "Garage camera");
        Activity settings = settings("Garage camera");
        settings.findViewById(R.id.unbind_tv).performClick();
        // The camera was unbound from another phone meanwhile, and the user leaves the screen as the request goes.
        IoTCloud.state.homes.devices.removeIf(d -> "cam-p".equals(d.optString("iotId")));
        // callActivityOnPause pauses the screen before the unbind request answers.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(settings);
        popup().getContentView().findViewById(com.hs.smart.a4xlib.R.id.sure).performClick();
        // The latest dialog is the waiting dialog opened by the confirm; it must show while the
        // request is out and close once it has answered.
        android.app.Dialog waiting = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        assertTrue(AppFlow.await(() -> !waiting.isShowing()));
        // The refused unbind leaves the paused screen open.
        assertFalse(settings.isFinishing());
    }

    @Test
    public void aCameraReportingOnlyItsInfoShowsIt() throws Exception {
        // The camera is added straight through HomeApis, without camera()'s base properties, so
        // DeviceInfo is its only property.
        HomeApis.addDevice(homeId, roomId, "cam-i", "Loft camera", "pk-cam", "DEVICE");
        HomeApis.setProperty("cam-i", "DeviceInfo", new JSONObject("{DeviceVersion:'1.0.0',deviceSN:'SN-LOFT'}"));
        Activity settings = settings("Loft camera");
        assertEquals("SN-LOFT", ((TextView) settings.findViewById(R.id.device_sn)).getText().toString());
    }

    @Test
    public void sharedAndOfflineCamerasShowOnlyTheirRows() throws Exception {
        // A shared camera has no homeId, fromFriend true and owned 0; its description becomes the
        // text after "Shared by".
        camera("cam-x", "Friend camera").put("homeId", JSONObject.NULL).put("fromFriend", true).put("owned", 0).put("description", "ana@example.com");
        Activity shared = settings("Friend camera");
        for (int row : new int[]{R.id.restart_camera_ll, R.id.alarm_setting_ll, R.id.shared_user_ll, R.id.network_switch_ll, R.id.time_cruise_ll}) {
            // isShown is false when the view or any of its parents is not visible, and the row's
            // resource entry name is used as the failure message.
            assertFalse(shared.getResources().getResourceEntryName(row), shared.findViewById(row).isShown());
        }
        assertTrue(shared.findViewById(R.id.unbind_tv).isShown());
        assertEquals("Shared by ana@example.com", ((TextView) shared.findViewById(R.id.device_share_from)).getText().toString());
        shared.finish();
        // status 3 on the record is the offline case of this test.
        camera("cam-o", "Shed camera").put("status", 3);
        Activity offline = settings("Shed camera");
        assertTrue(offline.findViewById(R.id.network_switch_ll).isShown());
        // When the camera is offline the network row stays, but restart is hidden.
        assertFalse(offline.findViewById(R.id.restart_camera_ll).isShown());
    }

    @Test
    public void changeNetworkAndShareOpenTheirScreens() throws Exception {
        camera("cam-w", "Yard camera");
        Activity settings = settings("Yard camera");
        // No KeySpeekTouch property is set, so the one-click call switch is gone.
        assertEquals(View.GONE, settings.findViewById(R.id.quick_conversation_sw).getVisibility());
        settings.findViewById(R.id.network_switch_ll).performClick();
        // started() gives the intent of the screen the click started, which is checked here by
        // class name and then by action.
        Intent wifi = HomeAndSettingsTest.started();
        assertEquals(DeviceWifiConfigStepOneActivity.class.getName(), wifi.getComponent().getClassName());
        settings.findViewById(R.id.shared_user_ll).performClick();
        Intent share = HomeAndSettingsTest.started();
        assertEquals("com.share.sharebyqrcode", share.getAction());
        // The share intent carries the camera's iotId as the first item of the iot_list_key list.
        assertEquals("cam-w", share.getStringArrayListExtra("iot_list_key").get(0));
    }

    @Test
    public void alarmSettingsSwitchTheAlarmOnAndSaveTheWholeArea() throws Exception {
        // AlarmSwitch 0 overrides the base value of 1, so the write of 1 awaited below comes from
        // opening the alarm screen.
        camera("cam-a", "Drive camera", "AlarmSwitch", 0, "MotionDetectSensitivity", 2, "AlarmFrequencyLevel", 0);
        Activity settings = settings("Drive camera");
        settings.findViewById(R.id.alarm_setting_ll).performClick();
        Activity alarm = follow();
        awaitProperty("cam-a", "AlarmSwitch", "1");
        alarm.findViewById(R.id.alarm_area_ll).performClick();
        Activity area = follow();
        area.findViewById(R.id.select_all).performClick();
        // Selecting the whole area writes an AlarmArea array, and the test checks its first item
        // as text.
        awaitProperty("cam-a", "AlarmArea", "[4194303,");
    }

    @Test
    public void sdCardFormatsOnceAndEmptiesTheCard() throws Exception {
        camera("cam-s", "Attic camera", "StorageStatusControl", new JSONObject("{isSupport:1,status:0,percent:0}"),
                "StorageCapacity", new JSONObject("{AvailableSpace:100,TotalSpace:1000}"));
        Activity settings = settings("Attic camera");
        // status 0 in StorageStatusControl is shown as Normal.
        assertEquals("Normal", ((TextView) settings.findViewById(R.id.sd_card_tv)).getText().toString());
        settings.findViewById(R.id.sd_card_ll).performClick();
        Activity card = follow();
        // No progress is shown before formatting starts.
        assertEquals(View.GONE, card.findViewById(R.id.ll_format_progress).getVisibility());
        card.findViewById(R.id.sd_format_ll).performClick();
        assertEquals(card.getString(com.hs.smart.a4xlib.R.string.sd_format_tips), popupText());
        confirm();
        assertTrue(AppFlow.await(() -> card.findViewById(R.id.ll_format_progress).getVisibility() == View.VISIBLE));
        // A second click while formatting shows a busy popup, which is left unconfirmed; the count
        // check at the end proves that no second format command was sent.
        card.findViewById(R.id.sd_format_ll).performClick();
        assertEquals(card.getString(com.hs.smart.a4xlib.R.string.sd_card_formating_tips), popupText());
        // The page checks the card again after a delay: the clock moves on while it waits.
        assertTrue(AppFlow.await(() -> {
            // Each poll moves the main looper's clock on by 300 ms, so the page's delayed checks
            // keep running until it sees the card done and closes.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            return card.isFinishing();
        }));
        // After formatting, AvailableSpace equals the TotalSpace of 1000 set at binding.
        assertTrue(property("cam-s", "StorageCapacity").contains("\"AvailableSpace\":1000"));
        assertEquals(1, IoTCloud.state.deviceCommands.stream().filter("cam-s FormatStorageMedium"::equals).count());
    }

    @Test
    public void timeZoneChosenInThePopIsSetOnTheCamera() throws Exception {
        camera("cam-t", "Pool camera");
        Activity settings = settings("Pool camera");
        settings.findViewById(R.id.camera_zone_ll).performClick();
        Activity zone = follow();
        assertTrue(zone instanceof CameraTimeZoneActivity);
        // The base SynchronizeTime of +08 is shown as UTC+08:00.
        assertEquals("UTC+08:00", ((TextView) zone.findViewById(R.id.current_zone_tv)).getText().toString());
        zone.findViewById(R.id.current_zone_tv).performClick();
        HomeAndSettingsTest.await("zone list shown", () -> popup() != null && popup().isShowing());
        tapRow(popup().getContentView(), "UTC-10:00");
        // The chosen zone is confirmed in the popup and then sent with the sync button, and the
        // camera stores -10 as timeZoon.
        popup().getContentView().findViewById(R.id.time_zone_sure).performClick();
        zone.findViewById(R.id.sync_device_tv).performClick();
        awaitProperty("cam-t", "SynchronizeTime", "\"timeZoon\":\"-10\"");
    }

    @Test
    public void fourGManagementShowsThePlanInUse() throws Exception {
        camera("cam-g", "Field camera", "DeviceType", 2,
                "IoTLink", new JSONObject("{ICCID:'8986001'}"));
        // Flow plans are keyed by the camera's name. 500 used of 1000 gives 500 * 100 / 1000 = 50
        // on the progress bar, and the used text reads 500MB.
        OwnServer.state.flowPlans.put("Field camera", new JSONObject("{is_using_commdity:true,flow_total:1000,flow_total_usage:500,"
                + "service_cycle:'1',life_cycle:'12',end_time:86400,card_status:1}"));
        Activity settings = settings("Field camera");
        settings.findViewById(R.id.device_4G_ll).performClick();
        Activity fourG = follow();
        assertTrue(AppFlow.await(() -> ((android.widget.ProgressBar) fourG.findViewById(R.id.progress_bar)).getProgress() == 50));
        assertEquals("500MB", ((TextView) fourG.findViewById(R.id.used_package)).getText().toString());
        // The expiry row opens the plan list.
        fourG.findViewById(R.id.expire_date_context).performClick();
        Activity plans = follow();
        assertEquals("PackageListActivity", plans.getClass().getSimpleName());
    }

    @Test
    public void anAreaNothingDrawnIsRefusedAndOneDrawnFromTheDefaultIsSaved() throws Exception {
        // The camera reports an area that holds no point: nothing is drawn.
        camera("cam-d", "Porch camera", "MotionDetectSensitivity", 2, "AlarmFrequencyLevel", 0,
                "AlarmAreaConfig", new JSONObject("{isSupport:1,configType:1,alarmArea:'none'}"));
        Activity settings = settings("Porch camera");
        settings.findViewById(R.id.alarm_setting_ll).performClick();
        Activity alarm = follow();
        alarm.findViewById(R.id.alarm_area_ll).performClick();
        Activity areas = follow();
        // Clicking the area view opens the drawing screen.
        areas.findViewById(R.id.area_view).performClick();
        Activity draw = follow();
        // Because the reported area holds no point, saving is refused with the not-drawn toast and
        // the screen stays open.
        draw.findViewById(com.hs.smart.a4xlib.R.id.save_btn).performClick();
        String notDrawn = draw.getString(com.hs.smart.a4xlib.R.string.alarm_area_not_draw);
        HomeAndSettingsTest.await("not drawn", () -> notDrawn.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(draw.isFinishing());
        draw.findViewById(R.id.clear_btn).performClick();
        // The first corner of the default area, dragged to the view's top left.
        View area = draw.findViewById(R.id.area_view);
        // Each entry is an action and a factor. The touch goes down at a quarter of the width and
        // height (factor 1 over 4), then moves and lifts at factor 0, which is the top left.
        for (int[] at : new int[][]{{android.view.MotionEvent.ACTION_DOWN, 1}, {android.view.MotionEvent.ACTION_MOVE, 0}, {android.view.MotionEvent.ACTION_UP, 0}}) {
            area.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, at[0], area.getWidth() * at[1] / 4f, area.getHeight() * at[1] / 4f, 0));
        }
        draw.findViewById(com.hs.smart.a4xlib.R.id.save_btn).performClick();
        // The saved area starts with the moved corner at 0:0 and keeps the other three corners.
        awaitProperty("cam-d", "AlarmAreaConfig", "0:0,2500:7500,7500:7500,7500:2500");
        assertTrue(AppFlow.await(draw::isFinishing));
    }

    @Test
    public void alarmAreasOpenedWithoutTheCameraCloseAtOnce() {
        // Built without an intent that names a camera, the screen has already finished by the end
        // of setup().
        assertTrue(Robolectric.buildActivity(AlarmAreasActivity.class).setup().get().isFinishing());
    }

    @Test
    public void statusIndicatorOpenedWithoutTheCameraClosesAtOnce() {
        assertTrue(Robolectric.buildActivity(StatusLndicatorActivity.class).setup().get().isFinishing());
    }

    @Test
    public void videoCoverCameraGetsAFileToSaveThePhotoIn() {
        // The camera permission is granted first, so choosing a photo can go on to start a
        // capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity cover = Robolectric.buildActivity(VideoCoverActivity.class).setup().get();
        cover.findViewById(R.id.owner_video_ll).performClick();
        cover.findViewById(R.id.owner_ll).performClick();
        // photo_rel in the latest popup starts the capture, and the started intent must carry an
        // EXTRA_OUTPUT location to save into.
        popup().getContentView().findViewById(R.id.photo_rel).performClick();
        assertNotNull(shadowOf(cover).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }
}
