package com.aliyun.iot.ilop.herospeed.page.devicedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;
import standin.aliyun.VisionApis;
import standin.ownserver.OwnServer;
import standin.ownserver.RecordRoutes;

/** Job: cloud and SD-card playback, opened from the device preview's tabs. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * The tests share a process, as the app's restarts would not: each starts with a new event bus (the
     * last test's pages stay subscribed otherwise) and its account with no homes.
     */
    @Before
    public void freshStart() throws Exception {
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        IoTCloud.state.homes.homes.clear();
        IoTCloud.state.homes.rooms.clear();
        IoTCloud.state.homes.devices.clear();
    }

    private static int today(int second) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        return (int) (day.getTimeInMillis() / 1000) + second;
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theCloudTabListsTodaysClipsAndPlaysOne() throws Exception {
        String home = HomeApis.addHome("Home", "Hall");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-2", "Porch", "pk", "DEVICE");
        IoTCloud.state.cloudClips.add(new VisionApis.Clip("iot-2", "porch-a", today(60), today(120), 1));
        IoTCloud.state.cloudClips.add(new VisionApis.Clip("iot-2", "porch-b", today(300), today(360), 1));
        IoTCloud.state.cloudClips.add(new VisionApis.Clip("iot-2", "porch-old", today(-3600), today(-3500), 1));
        android.app.Activity main = AppFlow.loggedIn("pat@example.com", "Secret123").get();
        freePlan("iot-2", 1);
        DevicePreviewActivity preview = DevicePreviewTest.tap(main, "Porch");
        preview.findViewById(R.id.cloudTxt).performClick();
        RecyclerView list = DevicePreviewTest.page(preview, "cloud_player_fragment").findViewById(R.id.ipc_history_recyclerview);
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && list.getAdapter().getItemCount() == 2));
        com.hs.smart.iotplayers.player.interfaces.ICloudVideo first = ((CloudVideoListAdapter) list.getAdapter()).getVideoList().get(0);
        // On the start command's phone screen, once laid out, the first row shows its clip's start beside the thumbnail, and both rows fit in the list.
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && list.getChildCount() > 0 && !list.isLayoutRequested()));
        android.widget.TextView start = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_item_video_start_tv);
        VisionApis.Clip clip = IoTCloud.state.cloudClips.stream().filter(c -> c.fileName.equals(first.getFileName())).findFirst().get();
        assertEquals(new java.text.SimpleDateFormat("HH:mm:ss").format(new java.util.Date(clip.beginTime * 1000L)), start.getText().toString());
        assertTrue(start.isShown() && start.getWidth() > 0);
        assertEquals(2, list.getChildCount());
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && IoTCloud.state.deviceCommands.contains("iot-2 cloud playback " + first.getFileName())));
        // Once the clip plays (the ruler follows it), a snapshot and a recording of it land in the media table with their files.
        View page = DevicePreviewTest.page(preview, "cloud_player_fragment");
        com.hs.smart.iotplayers.view.VerScalableTimebarView ruler = page.findViewById(R.id.timeVerRulerView);
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && ruler.getCurrentTimeInMillisecond() > first.getBeginTimeInMs()
                && ruler.getCurrentTimeInMillisecond() <= first.getEndTimeInMs()));
        page.findViewById(R.id.capture_btn).performClick();
        page.findViewById(R.id.record_btn).performClick();
        page.findViewById(R.id.record_btn).performClick();
        List<String> saved = DevicePreviewTest.savedMedia("iot-2");
        // The recording keeps a picture of its start beside it.
        java.util.Collections.sort(saved);
        assertEquals("[picture true, picture true, video true]", saved.toString());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // the start command's phone: the default 320x470 screen leaves Refresh no room
    public void theRecordTypePickerFiltersTheCloudClips() throws Exception {
        String home = HomeApis.addHome("Home", "Hall");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-7", "Pond", "pk", "DEVICE");
        // One timed clip (record type 0) and one alarm clip (1).
        IoTCloud.state.cloudClips.add(new VisionApis.Clip("iot-7", "pond-timed", today(60), today(120), 0));
        IoTCloud.state.cloudClips.add(new VisionApis.Clip("iot-7", "pond-alarm", today(300), today(360), 1));
        android.app.Activity main = AppFlow.loggedIn("una@example.com", "Secret123").get();
        freePlan("iot-7", 1);
        // The plan's answer comes once the page has laid out its clips, as on a slow network.
        java.util.concurrent.CountDownLatch slow = new java.util.concurrent.CountDownLatch(1);
        java.lang.reflect.Field routes = OwnServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        OwnServer.Route plan = ((java.util.Map<String, OwnServer.Route>) routes.get(null)).get("/consumer/order/get-order-type");
        OwnServer.route("/consumer/order/get-order-type", call -> {
            slow.await(120, java.util.concurrent.TimeUnit.SECONDS); // a hang guard only: released below once the clips are listed
            return plan.answer(call);
        });
        DevicePreviewActivity preview = DevicePreviewTest.tap(main, "Pond");
        // The live view starts before the Cloud tab is picked (the live page's start resets the order state).
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && IoTCloud.state.deviceCommands.contains("iot-7 live")));
        preview.findViewById(R.id.cloudTxt).performClick();
        View page = DevicePreviewTest.page(preview, "cloud_player_fragment");
        RecyclerView list = page.findViewById(R.id.ipc_history_recyclerview);
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && list.getAdapter().getItemCount() == 2));
        slow.countDown();
        android.widget.TextView selector = page.findViewById(R.id.currentSelectType);
        selector.performClick();
        View pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The four types show in the popup's short form, where each row picks the type it shows.
        android.widget.TextView alarm = pop.findViewById(R.id.dog_message_tv);
        alarm.performClick();
        assertEquals(alarm.getText().toString(), selector.getText().toString());
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && list.getAdapter().getItemCount() == 1
                && ((CloudVideoListAdapter) list.getAdapter()).getVideoList().get(0).getFileName().equals("pond-alarm")));
        // Smart has no clip: the list empties and says so, with Refresh, the date row and the picker still shown and laid out,
        // and the status line gives the plan's expiry; All then lists both clips again.
        pickType(selector, R.id.cat_message_tv);
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && list.getAdapter().getItemCount() == 0 && !list.isShown()));
        for (int shown : new int[] {R.id.defaultFile, R.id.refresh, R.id.showDataSelect, R.id.currentSelectType}) {
            View v = page.findViewById(shown);
            assertTrue(AppFlow.await(() -> AppFlow.later(50) && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0));
        }
        long end = OwnServer.state.orders.stream().filter(o -> o.iotId.equals("iot-7")).findFirst().get().endTime;
        String expiry = new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date(end * 1000))
                + preview.getString(com.hs.smart.a4xlib.R.string.playback_expired_cloud_time);
        android.widget.TextView status = page.findViewById(R.id.cloud_status_tv);
        assertTrue(AppFlow.await(() -> expiry.equals(status.getText().toString())));
        pickType(selector, R.id.all_message_tv);
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && list.getAdapter().getItemCount() == 2 && list.isShown()));
    }

    private static void pickType(View selector, int row) {
        selector.performClick();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(row).performClick();
    }

    /** Check: on a day without cloud clips, the ruler moved says there is no video at the chosen time. */
    @Test
    public void theRulerOnADayWithoutClipsSaysSo() throws Exception {
        String home = HomeApis.addHome("Home", "Hall");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-5", "Shed", "pk", "DEVICE");
        IoTCloud.state.cloudClips.add(new VisionApis.Clip("iot-5", "shed-old", today(-3600), today(-3500), 1));
        android.app.Activity main = AppFlow.loggedIn("lee@example.com", "Secret123").get();
        freePlan("iot-5", 1);
        DevicePreviewActivity preview = DevicePreviewTest.tap(main, "Shed");
        preview.findViewById(R.id.cloudTxt).performClick();
        View page = DevicePreviewTest.page(preview, "cloud_player_fragment");
        // The day's list came back empty.
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && page.findViewById(R.id.defaultFile).getVisibility() == View.VISIBLE));
        View ruler = page.findViewById(R.id.timeVerRulerView);
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 60, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 60, 0));
        String none = preview.getString(com.hs.smart.a4xlib.R.string.no_cloud_video_in_select_time);
        assertTrue(AppFlow.await(() -> none.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Branch: without a cloud plan the cloud tab lists nothing and offers one; its button opens the camera's cloud intro. */
    @Test
    public void withoutAPlanTheCloudTabOffersOne() throws Exception {
        String home = HomeApis.addHome("Home", "Hall");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-6", "Barn", "pk", "DEVICE");
        IoTCloud.state.cloudClips.add(new VisionApis.Clip("iot-6", "barn-a", today(60), today(120), 1));
        DevicePreviewActivity preview = DevicePreviewTest.tap(AppFlow.loggedIn("max@example.com", "Secret123").get(), "Barn");
        preview.findViewById(R.id.cloudTxt).performClick();
        View page = DevicePreviewTest.page(preview, "cloud_player_fragment");
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && page.findViewById(R.id.cloud_server_sv).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, page.findViewById(R.id.content_layout).getVisibility());
        page.findViewById(R.id.open_cloud_tv).performClick();
        android.app.Activity intro = AppFlow.open(com.aliyun.iot.ilop.herospeed.page.cloud.OwnDeviceCloudIntrdActivity.class).get();
        assertEquals("iot-6", ((com.hs.smart.bean.HomeBean.DeviceBean) intro.getIntent().getSerializableExtra("deviceBean")).iotId);
    }

    /** Whether the cloud page's player is ready and playing (the page's own state, private to it). */
    private static boolean playing(DevicePreviewActivity preview) {
        Object page = preview.getSupportFragmentManager().findFragmentByTag("cloud_player_fragment");
        try {
            java.lang.reflect.Field player = LvCloudPlayerFragment.class.getDeclaredField("player");
            java.lang.reflect.Field playing = LvCloudPlayerFragment.class.getDeclaredField("mPlaying");
            player.setAccessible(true);
            playing.setAccessible(true);
            return ((com.aliyun.iotx.linkvisual.media.player.LVVodPlayer) player.get(page)).getPlayerState()
                    == com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState.STATE_READY && playing.getBoolean(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The user took the camera's free cloud plan (commodity type 1: LinkVisual cloud, 4: own cloud). */
    private static void freePlan(String iotId, int type) throws InterruptedException {
        String[] plan = new String[1];
        OwnRequestControl.getInstance().payFreeOrder(iotId, true, type, 1, new NetCall() {
            @Override
            public void success(String s) {
                plan[0] = "ok";
            }

            @Override
            public void failed(String s) {
                plan[0] = s;
            }
        });
        AppFlow.await(() -> plan[0] != null);
        assertEquals("ok", plan[0]);
    }

    @Test
    public void aCloudClipCycledBackToNormalSpeedHasItsSound() throws Exception {
        String home = HomeApis.addHome("Home", "Hall");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-8", "Deck", "pk", "DEVICE");
        IoTCloud.state.cloudClips.add(new VisionApis.Clip("iot-8", "deck-a", today(60), today(120), 1));
        android.app.Activity main = AppFlow.loggedIn("ada@example.com", "Secret123").get();
        freePlan("iot-8", 1);
        DevicePreviewActivity preview = DevicePreviewTest.tap(main, "Deck");
        preview.findViewById(R.id.cloudTxt).performClick();
        View page = DevicePreviewTest.page(preview, "cloud_player_fragment");
        com.hs.smart.iotplayers.view.VerScalableTimebarView ruler = page.findViewById(R.id.timeVerRulerView);
        // The ruler starts at midday of the shown day: only a time inside the clip says that the clip plays.
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && ruler.getCurrentTimeInMillisecond() > today(60) * 1000L
                && ruler.getCurrentTimeInMillisecond() <= today(120) * 1000L));
        // 2x, 4x, 8x, 16x and back to 1x: sound is off while fast, and on again at normal speed
        android.widget.ImageView voice = page.findViewById(R.id.voice_setting);
        for (int speed = 0; speed < 5; speed++) {
            // The page takes a speed tap only while its player is ready and playing.
            assertTrue(AppFlow.await(() -> AppFlow.later(50) && playing(preview)));
            page.findViewById(R.id.playspeed).performClick();
        }
        android.graphics.drawable.Drawable icon = voice.getDrawable();
        assertTrue("the sound stays off at normal speed", icon != null && org.robolectric.Shadows.shadowOf(icon).getCreatedFromResId() == R.drawable.hs_player_audio_open);
    }

    @Test
    public void ownCloudRecordingsAreListedAndPlayedFromTheirPlaylist() throws Exception {
        String home = HomeApis.addHome("Home", "Hall");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-4", "Gate", "pk", "DEVICE");
        OwnServer.state.selfCloudStorage.add("iot-4");
        RecordRoutes.Record record = new RecordRoutes.Record("iot-4", today(60), today(95), 0);
        OwnServer.state.cloudRecords.add(record);
        android.app.Activity main = AppFlow.loggedIn("kim@example.com", "Secret123").get();
        freePlan("iot-4", 4);

        DevicePreviewActivity preview = DevicePreviewTest.tap(main, "Gate");
        preview.findViewById(R.id.cloudTxt).performClick();
        RecyclerView list = DevicePreviewTest.page(preview, "cloud_player_fragment").findViewById(R.id.ipc_history_recyclerview);
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && list.getAdapter().getItemCount() == 1));
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && record.plays > 0));
    }

    @Test
    public void theCardTabPlaysTheDaysRecordingFromTheCard() throws Exception {
        String home = HomeApis.addHome("Home", "Hall");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-3", "Yard", "pk", "DEVICE");
        // The camera has a card and records on a timer (record type 2).
        HomeApis.setProperty("iot-3", "DeviceRecordTypes", new org.json.JSONArray().put(2));
        IoTCloud.state.cardClips.add(new VisionApis.Clip("iot-3", "yard-a", today(600), today(900), 2));
        DevicePreviewActivity preview = DevicePreviewTest.tap(AppFlow.loggedIn("sam@example.com", "Secret123").get(), "Yard");
        preview.findViewById(R.id.tfCardTxt).performClick();
        DevicePreviewTest.page(preview, "tfcard_player_fragment");
        String played = "iot-3 card playback " + today(0) + "-";
        assertTrue(IoTCloud.state.deviceCommands.toString(), AppFlow.await(() -> AppFlow.later(50)
                && IoTCloud.state.deviceCommands.stream().anyMatch(c -> c.startsWith(played))));
    }
}
