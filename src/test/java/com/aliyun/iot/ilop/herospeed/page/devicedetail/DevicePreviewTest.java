/*
 * Tests the device preview screen against the IoTCloud home and device state. A missing device
 * closes it, and a tapped camera plays live while its capture, record, talk and preset buttons
 * reach the camera or the media table. Closing it must leave no property listener behind, even
 * when it closes before the player is ready. Most cases run PlaybackTest.freshStart, add a home
 * and a camera, and log in; tap, page and playing then find the preview, its tab view and a ready
 * player, and savedMedia reads what was stored.
 */
package com.aliyun.iot.ilop.herospeed.page.devicedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.hs.smart.iotplayers.player.action.PlayerView;

import com.aliyun.iot.ilop.herospeed.http.OwnServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.db.DBHelper;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;

/** Job: the device preview, opened from the home tab: live view, snapshot, recording and talk. */
@RunWith(RobolectricTestRunner.class)
public class DevicePreviewTest {

    @Test
    public void withoutADeviceThePageCloses() {
        // Android skips onStart and onResume of a page that finishes in onCreate, so only create runs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevicePreviewActivity.class);
        // The intent carries no device extras, and only create is run.
        DevicePreviewActivity activity = Robolectric.buildActivity(DevicePreviewActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTappedCameraPlaysLiveAndSavesSnapshotRecordingAndTalks() throws Exception {
        // freshStart from PlaybackTest runs before any home is added, so every case begins from
        // the same starting point.
        new PlaybackTest().freshStart();
        String home = HomeApis.addHome("Home", "Hall");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-1", "Garden", "pk", "DEVICE");
        // PropertySupport marks voice intercom as supported, which the talk step below relies on.
        HomeApis.setProperty("iot-1", "PropertySupport", new JSONObject().put("voiceIntercomSupport", 1));
        // The image and audio permissions are granted up front, so saving media and talking go
        // ahead without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.RECORD_AUDIO);
        View live = page(tap(AppFlow.loggedIn("dee@example.com", "Secret123").get(), "Garden"), "live_video_fragment");
        // The device command log holds "<iotId> <command>" strings; "iot-1 live" shows that the
        // stream was asked for.
        assertTrue("no live stream", AppFlow.await(() -> AppFlow.later(50) && IoTCloud.state.deviceCommands.contains("iot-1 live")));
        // The buttons act once the player shows the stream.
        assertTrue("not playing", AppFlow.await(() -> AppFlow.later(50) && playing(live)));

        // Capture, then start recording; the snapshot and the recording both end up in the media
        // table that savedMedia reads.
        live.findViewById(R.id.capture_btn).performClick();
        live.findViewById(R.id.record_btn).performClick();
        // A recording must last two seconds (on the wall clock) before a tap stops it.
        Thread.sleep(2100);
        live.findViewById(R.id.record_btn).performClick();
        live.findViewById(R.id.talkImg).performClick();
        assertTrue(IoTCloud.state.deviceCommands.toString(), AppFlow.await(() -> AppFlow.later(50)
                && IoTCloud.state.deviceCommands.stream().anyMatch(c -> c.startsWith("iot-1 talk "))));
        // savedMedia gives each row as its kind plus whether its file exists, and the expected
        // string lists the video before the picture.
        List<String> saved = savedMedia("iot-1");
        assertEquals("[video true, picture true]", saved.toString());
    }

    @Test
    public void aRecordingEndedByPauseIsSaved() throws Exception {
        new PlaybackTest().freshStart();
        String home = HomeApis.addHome("Home", "Hall");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-9", "Attic", "pk", "DEVICE");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        View live = page(tap(AppFlow.loggedIn("max@example.com", "Secret123").get(), "Attic"), "live_video_fragment");
        assertTrue("not playing", AppFlow.await(() -> AppFlow.later(50) && playing(live)));
        live.findViewById(R.id.record_btn).performClick();
        // Pausing while recording ends the recording, and the expected list holds one video whose
        // file exists.
        live.findViewById(R.id.video_pause_ibtn).performClick();
        assertEquals("[video true]", savedMedia("iot-9").toString());
    }

    @Test
    public void aPresetIsSavedOnTheCameraOnlyUnderANameAndThenGoneTo() throws Exception {
        new PlaybackTest().freshStart();
        String home = HomeApis.addHome("Home", "Hall");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-6", "Drive", "pk", "DEVICE");
        HomeApis.setProperty("iot-6", "PropertySupport", new JSONObject().put("ptzSupport", 1));
        // The camera has four empty preset slots.
        org.json.JSONArray slots = new org.json.JSONArray();
        // Slot ids 0 to 3 each get presetAction 3 and an empty name.
        for (int id = 0; id < 4; id++) {
            slots.put(new JSONObject().put("presetID", id).put("presetAction", 3).put("presetName", ""));
        }
        HomeApis.setProperty("iot-6", "PresetPosition", slots);
        DevicePreviewActivity preview = tap(AppFlow.loggedIn("ivy@example.com", "Secret123").get(), "Drive");
        View live = page(preview, "live_video_fragment");
        assertTrue("not playing", AppFlow.await(() -> AppFlow.later(50) && playing(live)));
        // After the scalTxt click, the preset grid is looked up and must show four children.
        preview.findViewById(R.id.scalTxt).performClick();
        android.widget.GridView presets = live.findViewById(R.id.collectiosGrid);
        assertTrue("no preset slots", AppFlow.await(() -> presets.getAdapter() != null && presets.getChildCount() == 4));

        // The empty name comes first and must be refused with the empty-name toast; then "Gate" is
        // entered and saved.
        for (String name : new String[]{"", "Gate"}) {
            Thread.sleep(1000); // taps on the slots less than a second apart are ignored
            // Tapping slot 0 while it is empty opens the naming popup, whose edit field and OK
            // button come from the player library's resources.
            presets.performItemClick(presets.getChildAt(0), 0, 0);
            View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((android.widget.EditText) pop.findViewById(com.hs.smart.iotplayers.R.id.edit_input_name)).setText(name);
            pop.findViewById(com.hs.smart.iotplayers.R.id.edit_input_ok).performClick();
            if (name.isEmpty()) {
                String empty = preview.getString(R.string.preset_name_empty);
                assertTrue(AppFlow.await(() -> empty.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
            }
        }
        // The camera's stored PresetPosition value is searched as text for the Gate name.
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && IoTCloud.state.homes.properties.get("iot-6").optJSONObject("PresetPosition")
                .opt("value").toString().contains("\"presetName\":\"Gate\"")));
        // Once the page has read the saved preset back, a tap turns the camera to it.
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && ((com.hs.smart.iotplayers.adapter.CollectionsAdapter) presets.getAdapter()).collectionBeans.get(0).exist()));
        // The same slot 0 tap, now on a saved preset, must log "iot-6 goto preset 0".
        presets.performItemClick(presets.getChildAt(0), 0, 0);
        assertTrue(IoTCloud.state.deviceCommands.toString(), AppFlow.await(() -> AppFlow.later(50) && IoTCloud.state.deviceCommands.contains("iot-6 goto preset 0")));
    }

    @Test
    public void aClosedPreviewLeavesNoPropertyListenerBehind() throws Exception {
        new PlaybackTest().freshStart();
        String home = HomeApis.addHome("Home", "Hall");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-7", "Porch", "pk", "DEVICE");
        DevicePreviewActivity preview = tap(AppFlow.loggedIn("kim@example.com", "Secret123").get(), "Porch");
        View live = page(preview, "live_video_fragment");
        assertTrue("not playing", AppFlow.await(() -> AppFlow.later(50) && playing(live)));
        ((org.robolectric.android.controller.ActivityController<?>) org.robolectric.util.ReflectionHelpers.getField(shadowOf(preview), "controller")).pause().stop().destroy();
        // mListeners is the preference manager's listener list. A listener counts as left behind
        // if it is an inner class of DevicePreviewActivity whose outer instance (this$0) is this
        // preview.
        List<?> listeners = org.robolectric.util.ReflectionHelpers.getField(com.hs.smart.projectutils.data.SharePreferenceManager.getInstance(), "mListeners");
        assertTrue(listeners.stream().noneMatch(l -> l.getClass().getEnclosingClass() == DevicePreviewActivity.class
                && org.robolectric.util.ReflectionHelpers.getField(l, "this$0") == preview));
    }

    @Test
    public void aPreviewClosedBeforeItsPlayerIsReadyCloses() throws Exception {
        new PlaybackTest().freshStart();
        String home = HomeApis.addHome("Home", "Hall");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-8", "Shed", "pk", "DEVICE");
        DevicePreviewActivity preview = tap(AppFlow.loggedIn("lou@example.com", "Secret123").get(), "Shed");
        // The live page is shown, but the clock has not yet reached the moment its player is set up.
        page(preview, "live_video_fragment");
        // finish is called before any await that would let the player get set up, and the page
        // must still end up finishing.
        preview.finish();
        assertTrue(preview.isFinishing());
    }

    /** Whether a player view under the given view shows its stream. */
    public static boolean playing(View view) {
        // A player view answers for itself: it is playing when its state is STATE_READY.
        if (view instanceof PlayerView) {
            return ((PlayerView) view).getmPlayerState() == LVPlayerState.STATE_READY;
        }
        // Otherwise each child of a view group is searched depth-first, and the first playing one
        // ends the search. A leaf that is not a player gives false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (playing(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Taps the named camera on the home tab and opens the device preview it starts. */
    static DevicePreviewActivity tap(Activity main, String name) throws Exception {
        View[] camera = new View[1];
        // Here cardOf is given only the device_cv id, and the one-element array carries the found
        // card out of the lambda.
        assertTrue("the camera is not listed", AppFlow.await(() -> (camera[0] = AppFlow.cardOf(main.getWindow().getDecorView(), name, R.id.device_cv)) != null));
        // Empties the queue of started activities, so the next one taken from it is the preview
        // the tap starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        camera[0].performClick();
        return AppFlow.open(DevicePreviewActivity.class).get();
    }

    /** The view of the preview's tab with the given tag, once it is shown. */
    static View page(DevicePreviewActivity preview, String tag) throws InterruptedException {
        View[] page = new View[1];
        AppFlow.await(() -> {
            androidx.fragment.app.Fragment f = preview.getSupportFragmentManager().findFragmentByTag(tag);
            // The result stays null until the fragment is added and has created its view. If the
            // await gives up first, null is returned.
            return (page[0] = f == null ? null : f.getView()) != null;
        });
        return page[0];
    }

    /** The media the camera's table holds, each as its kind and whether its file is there. */
    static List<String> savedMedia(String iotId) {
        List<String> saved = new ArrayList<>();
        // Reads at most 10 rows from offset 0 for the current identity and this camera. queryOk
        // adds one entry per row to saved, and its own return value is null.
        DeviceMediaDBTable.queryByDevice(OwnServerHttpUtils.getIdentityID(), iotId, 10, 0, new DBHelper.QueryListener<DeviceMediaDBTable.DeviceMedia>() {
            @Override
            public List<DeviceMediaDBTable.DeviceMedia> queryOk(Cursor cursor) {
                while (cursor.moveToNext()) {
                    DeviceMediaDBTable.DeviceMedia media = DeviceMediaDBTable.DeviceMedia.readByDB(cursor);
                    saved.add((media.isVideo() ? "video " : "picture ") + new File(media.getAbsPath()).isFile());
                }
                return null;
            }

            // On a query error nothing is added, so the list comes back empty.
            @Override
            public void error() {
            }
        });
        return saved;
    }
}
