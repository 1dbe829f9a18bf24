/*
 * Checks that the live page's controls change the camera's state in IoTCloud. One case covers
 * light, flip, motion tracking, stream quality and the PTZ up button; three cases cover cruise;
 * the last covers the quick reply popup. Each case runs PlaybackTest.freshStart, adds a home and
 * one camera with its properties, logs in, and opens the live page with DevicePreviewTest's tap,
 * page and playing. Results are then read back through property, function or the device command
 * log.
 */
package com.aliyun.iot.ilop.herospeed.page.devicedetail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;

/** Job: the Lv live view's stream button, PTZ pad, cruise, light, flip, motion tracking and quick voice reply act on the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class LiveControlsTest {

    /** The camera's value of the property, as it stores it now. */
    private static String property(String name) {
        // Reads camera iot-7 only: a missing property gives the empty string, and otherwise its
        // value field is returned as text.
        JSONObject p = IoTCloud.state.homes.properties.get("iot-7").optJSONObject(name);
        return p == null ? "" : String.valueOf(p.opt("value"));
    }

    /** The status of the camera's function at the index (2: switched on). */
    private static int function(int index) {
        try {
            // The OperationControl value is parsed as an array, and funStatus is read from the
            // entry at the index; for example, function(3) is the fourth entry, the light.
            return new JSONArray(property("OperationControl")).getJSONObject(index).getInt("funStatus");
        } catch (org.json.JSONException e) {
            // An unset or unparsable property, or an index past the end, gives -1, which never
            // equals the awaited 2.
            return -1;
        }
    }

    @Test
    public void streamPadLightFlipAndTrackingReachTheCamera() throws Exception {
        new PlaybackTest().freshStart();
        String home = HomeApis.addHome("Home", "Hall");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-7", "Shed", "pk", "DEVICE");
        HomeApis.setProperty("iot-7", "PropertySupport", new JSONObject().put("ptzSupport", 1));
        // Eight functions, all offered and off (1); light is the fourth, flip the sixth.
        JSONArray functions = new JSONArray();
        for (int id = 0; id < 8; id++) {
            // Entries get functionId 0 to 7, each with funStatus 1.
            functions.put(new JSONObject().put("functionId", id).put("funStatus", 1));
        }
        HomeApis.setProperty("iot-7", "OperationControl", functions);
        // MotionTrackingSwitch and StreamVideoQuality start at 0, so a value of 1 later shows that
        // the taps reached the camera.
        HomeApis.setProperty("iot-7", "MotionTrackingSwitch", 0);
        HomeApis.setProperty("iot-7", "StreamVideoQuality", 0);
        DevicePreviewActivity preview = DevicePreviewTest.tap(AppFlow.loggedIn("lou@example.com", "Secret123").get(), "Shed");
        View live = DevicePreviewTest.page(preview, "live_video_fragment");
        assertTrue("not playing", AppFlow.await(() -> AppFlow.later(50) && DevicePreviewTest.playing(live)));
        // The test waits until both the light row and the motion tracking row are visible before
        // tapping either.
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && live.findViewById(R.id.lightLin).getVisibility() == View.VISIBLE
                && live.findViewById(R.id.motionsSwitchLin).getVisibility() == View.VISIBLE));

        live.findViewById(R.id.lightLin).performClick();
        // A light that is on shows as funStatus 2 in entry 3; the failure message is the stored
        // OperationControl text.
        assertTrue(property("OperationControl"), AppFlow.await(() -> AppFlow.later(50)
                && function(3) == 2));
        // Flip is entry 5 and must also reach funStatus 2.
        live.findViewById(R.id.flipLin).performClick();
        assertTrue(property("OperationControl"), AppFlow.await(() -> AppFlow.later(50)
                && function(5) == 2));
        live.findViewById(R.id.motionsSwitchLin).performClick();
        // Motion tracking must go from 0 to 1.
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && "1".equals(property("MotionTrackingSwitch"))));

        // The stream button steps the camera from the main stream (0) to the sub stream (1).
        live.findViewById(R.id.streamselect).performClick();
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && "1".equals(property("StreamVideoQuality"))));

        // The scalTxt click shows the PTZ pad before its up button is used.
        preview.findViewById(R.id.scalTxt).performClick();
        View up = live.findViewById(R.id.up_btn);
        long t = SystemClock.uptimeMillis();
        // A press and a release 100 ms apart must give exactly two PTZActionControl commands in
        // the log.
        up.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        up.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(IoTCloud.state.deviceCommands.toString(), AppFlow.await(() -> AppFlow.later(50)
                && IoTCloud.state.deviceCommands.stream().filter(c -> c.startsWith("iot-7 PTZActionControl")).count() == 2));
    }

    @Test
    public void cruiseStartsOnTheCamera() throws Exception {
        new PlaybackTest().freshStart();
        String home = HomeApis.addHome("Home", "Hall");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-8", "Barn", "pk", "DEVICE");
        HomeApis.setProperty("iot-8", "PropertySupport", new JSONObject().put("ptzSupport", 1));
        // There is one preset, id 1, with presetAction 1; CruiseAction starts at 0 and must read 1
        // after the tap.
        HomeApis.setProperty("iot-8", "PresetPosition", new JSONArray().put(new JSONObject().put("presetID", 1).put("presetAction", 1).put("presetName", "")));
        HomeApis.setProperty("iot-8", "Inspection", new JSONObject().put("CruiseAction", 0).put("CruiseModle", 0));
        DevicePreviewActivity preview = DevicePreviewTest.tap(AppFlow.loggedIn("kai@example.com", "Secret123").get(), "Barn");
        View live = DevicePreviewTest.page(preview, "live_video_fragment");
        assertTrue("not playing", AppFlow.await(() -> AppFlow.later(50) && DevicePreviewTest.playing(live)));
        preview.findViewById(R.id.scalTxt).performClick();
        // The button acts once the camera's presets and cruise state have been read.
        LvLiveFragment fragment = (LvLiveFragment) preview.getSupportFragmentManager().findFragmentByTag("live_video_fragment");
        // The tap waits until the business object holds the inspection bean and the preset grid
        // has an adapter.
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && fragment.playerTextureViews.getOperateBusinessInstance().getInspectionBean() != null
                && ((android.widget.GridView) live.findViewById(R.id.collectiosGrid)).getAdapter() != null));
        // ptzPerspective is the button these cases use to start cruise.
        live.findViewById(R.id.ptzPerspective).performClick();
        // Read back as the app reads the camera's answer.
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && com.alibaba.fastjson.JSON.parseObject(IoTCloud.state.homes.properties
                .get("iot-8").optJSONObject("Inspection").opt("value").toString(), com.hs.smart.iotplayers.bean.InspectionBean.class).getCruiseAction() == 1));
    }

    @Test
    public void cruiseStartsOnACameraThatHasNoPresets() throws Exception {
        new PlaybackTest().freshStart();
        String home = HomeApis.addHome("Home", "Hall");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-9", "Loft", "pk", "DEVICE");
        HomeApis.setProperty("iot-9", "PropertySupport", new JSONObject().put("ptzSupport", 1));
        // Unlike the previous case, no PresetPosition is set.
        HomeApis.setProperty("iot-9", "Inspection", new JSONObject().put("CruiseAction", 0).put("CruiseModle", 0));
        DevicePreviewActivity preview = DevicePreviewTest.tap(AppFlow.loggedIn("noa@example.com", "Secret123").get(), "Loft");
        View live = DevicePreviewTest.page(preview, "live_video_fragment");
        assertTrue("not playing", AppFlow.await(() -> AppFlow.later(50) && DevicePreviewTest.playing(live)));
        preview.findViewById(R.id.scalTxt).performClick();
        LvLiveFragment fragment = (LvLiveFragment) preview.getSupportFragmentManager().findFragmentByTag("live_video_fragment");
        // Only the inspection bean is awaited, since there is no preset list to wait for.
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && fragment.playerTextureViews.getOperateBusinessInstance().getInspectionBean() != null));
        live.findViewById(R.id.ptzPerspective).performClick();
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && com.alibaba.fastjson.JSON.parseObject(IoTCloud.state.homes.properties
                .get("iot-9").optJSONObject("Inspection").opt("value").toString(), com.hs.smart.iotplayers.bean.InspectionBean.class).getCruiseAction() == 1));
    }

    @Test
    public void cruiseIsLeftAloneUntilTheCameraHasToldItsState() throws Exception {
        new PlaybackTest().freshStart();
        String home = HomeApis.addHome("Home", "Hall");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-10", "Mill", "pk", "DEVICE");
        // No Inspection property is set, so the camera has told no cruise state.
        HomeApis.setProperty("iot-10", "PropertySupport", new JSONObject().put("ptzSupport", 1));
        DevicePreviewActivity preview = DevicePreviewTest.tap(AppFlow.loggedIn("ole@example.com", "Secret123").get(), "Mill");
        View live = DevicePreviewTest.page(preview, "live_video_fragment");
        assertTrue("not playing", AppFlow.await(() -> AppFlow.later(50) && DevicePreviewTest.playing(live)));
        preview.findViewById(R.id.scalTxt).performClick();
        live.findViewById(R.id.ptzPerspective).performClick();
        // The tap's effects get one later(50) pass before the check that no Inspection property
        // was written.
        AppFlow.later(50);
        assertTrue(IoTCloud.state.homes.properties.get("iot-10").optJSONObject("Inspection") == null);
    }

    @Test
    public void quickReplyRowShowsItsNameAndSendsItsSound() throws Exception {
        new PlaybackTest().freshStart();
        String home = HomeApis.addHome("Home", "Hall");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-7", "Gate", "pk", "DEVICE");
        // The camera lists three supported sounds, 0, 2 and 3, separated by semicolons.
        HomeApis.setProperty("iot-7", "QuickResponseRing", new JSONObject().put("isSupport", 1).put("supportSounds", "0;2;3"));
        DevicePreviewActivity preview = DevicePreviewTest.tap(AppFlow.loggedIn("mia@example.com", "Secret123").get(), "Gate");
        View live = DevicePreviewTest.page(preview, "live_video_fragment");
        assertTrue("not playing", AppFlow.await(() -> AppFlow.later(50) && DevicePreviewTest.playing(live)));
        // The button acts once the page has read the camera's replies.
        LvLiveFragment fragment = (LvLiveFragment) preview.getSupportFragmentManager().findFragmentByTag("live_video_fragment");
        // The tap waits until the quick response ring has been read and the reply row is visible.
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && fragment.playerTextureViews.getOperateBusinessInstance().getQuickResponseRing() != null
                && live.findViewById(R.id.fastRespLin).getVisibility() == View.VISIBLE));
        live.findViewById(R.id.fastRespLin).performClick();
        ViewGroup rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.video_type_recycle);
        // There must be three rows, one per sound, and no layout may be pending, so each view's
        // width is set.
        assertTrue(AppFlow.await(() -> rows.getChildCount() == 3 && !rows.isLayoutRequested()));
        View name = rows.getChildAt(1).findViewById(R.id.text);
        // The second row's name must be shown and laid out wider than zero.
        assertTrue("name width " + name.getWidth(), name.isShown() && name.getWidth() > 0);
        rows.getChildAt(1).findViewById(R.id.iv_send).performClick();
        // The second row is sound 2, so sending it must store actionSound 2.
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && property("QuickResponseRing").contains("\"actionSound\":2")));
    }
}
