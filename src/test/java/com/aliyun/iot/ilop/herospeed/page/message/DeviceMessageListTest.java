package com.aliyun.iot.ilop.herospeed.page.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.a4xlib.interfaces.AddxInitStatusCallback;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxInitStatusCallbackManager;
import com.hs.smart.bean.HomeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.addx.AddxCloud;
import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;
import standin.aliyun.MessageApis;
import standin.aliyun.VisionApis;
import standin.ownserver.CloudRoutes;
import standin.ownserver.OwnServer;

/** Jobs: the device message list shows today's events of an addx camera and of a LinkVisual camera; their detail (which marks them read). */
@RunWith(RobolectricTestRunner.class)
public class DeviceMessageListTest {

    @org.junit.Before
    public void emptyPlatform() {
        // The stand-ins' state outlives a test of this class.
        IoTCloud.state.homes.homes.clear();
        IoTCloud.state.homes.rooms.clear();
        IoTCloud.state.homes.devices.clear();
        IoTCloud.state.messages.clear();
        OwnServer.state.orders.clear();
    }

    @Test
    public void todaysEventVideosAreListed() throws Exception {
        AddxCloud.reset();
        String token = AddxCloud.tokenFor("own-1");
        // As HSApplication starts the addx library, then signs in after the own login.
        AddxGlobalManager.getInstance().setUseAddxLib(true);
        AddxGlobalManager.getInstance().firstInit(RuntimeEnvironment.getApplication(), "longse");
        boolean[] signedIn = new boolean[1];
        AddxInitStatusCallbackManager.getInstance().registerCallback(new AddxInitStatusCallback() {
            @Override
            public void onAddxInitSuccess() {
                signedIn[0] = true;
            }

            @Override
            public void onAddxInitFail(String message) {
            }
        });
        AddxGlobalManager.getInstance().login("own-1", token, "US", false);
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && signedIn[0]));
        int me = AddxCloud.state.ownUsers.get("own-1");
        AddxCloud.addDevice(me, "SN-1", "Door");
        int now = (int) (System.currentTimeMillis() / 1000);
        AddxCloud.addRecord("SN-1", now - 60, null);
        com.ai.addx.model.RecordBean bird = AddxCloud.addRecord("SN-1", now - 30, "bird");
        HomeBean.DeviceBean device = new HomeBean.DeviceBean();
        device.iotId = "SN-1";
        device.deviceName = "SN-1";
        device.isA4xData = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceMessageListActivity.class);
        intent.putExtra("intent_device_bean", device);
        DeviceMessageListActivity activity = Robolectric.buildActivity(DeviceMessageListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(0) != null));
        // A row names its event from the record's tags: none is a move event.
        assertEquals(activity.getString(R.string.move_event), ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_event_type)).getText().toString());

        // The bird event's detail links to the bird analysis; the cloud has no birds for it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && activity.findViewById(R.id.tag_bird) != null
                && activity.findViewById(R.id.tag_bird).getVisibility() == View.VISIBLE));
        // Opening it marks the event video viewed at the addx cloud.
        assertTrue(AppFlow.await(() -> bird.isViewed()));
        // Its ten-second video plays.
        activity.findViewById(R.id.play_btn).performClick();
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && "00:10".contentEquals(((TextView) activity.findViewById(R.id.total_time_tv)).getText())));
        activity.findViewById(R.id.tag_bird).performClick();
        String noBirds = activity.getString(com.hs.smart.a4xlib.R.string.could_not_find_bird_info);
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && noBirds.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // A tap on the event type moves on to the older, untagged event: its detail has no bird tag.
        activity.findViewById(R.id.message_mode_tx).performClick();
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && activity.getString(R.string.move_event)
                .contentEquals(((TextView) activity.findViewById(R.id.message_mode_tx)).getText())));
        assertEquals(View.GONE, activity.findViewById(R.id.tag_bird).getVisibility());

        // Back (the detail's title button) on the list, edit mode's delete with nothing selected deletes the listed event videos at the addx cloud.
        ((ViewGroup) activity.findViewById(R.id.message_notification_title).findViewById(R.id.title_layout)).getChildAt(1).performClick();
        assertTrue(AppFlow.await(() -> activity.findViewById(R.id.iv_edit) != null && activity.findViewById(R.id.iv_edit).isShown()));
        // A delete that fails outright (the addx session has expired: no answer body) deletes nothing: both rows stay.
        AddxCloud.state.tokens.remove(token);
        boolean[] posted = new boolean[1];
        new ViewModelProvider((ViewModelStoreOwner) activity).get(DeviceMessageListViewModel.class).getMTotalMessageListMD().observeForever(l -> posted[0] = true);
        posted[0] = false;
        activity.findViewById(R.id.iv_edit).performClick();
        activity.findViewById(R.id.btn_delete_message).performClick();
        assertTrue(AppFlow.await(() -> posted[0]));
        assertEquals(2, list.getAdapter().getItemCount());
        AddxCloud.state.tokens.put(token, me);
        com.ai.addxnet.ApiClient.getInstance().setmToken(token);
        assertTrue(AppFlow.await(() -> activity.findViewById(R.id.iv_edit).isShown()));
        activity.findViewById(R.id.iv_edit).performClick();
        activity.findViewById(R.id.btn_delete_message).performClick();
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && AddxCloud.state.records.isEmpty()));
    }

    private static View row(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = row(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Signs in on a new app start with a LinkVisual camera "Porch camera" (iot-cam-m), shown on the home tab in the large mode. */
    public static Activity homeWithCamera(String user) throws Exception {
        String home = HomeApis.addHome("My home", "Living room");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-cam-m", "Porch camera", "pk-cam", "DEVICE");
        Activity main = AppFlow.loggedIn(user, "Secret123").get();
        assertTrue(AppFlow.await(() -> row(main.getWindow().getDecorView(), "Porch camera") != null));
        // The rows show their message and gallery buttons in the large display mode.
        main.findViewById(R.id.ic_change_sort_mode).performClick();
        assertTrue(AppFlow.await(() -> com.aliyun.iot.ilop.herospeed.utils.StringCache.getInstance().queryToggleState("pic_mode_key")
                && main.findViewById(R.id.message_ll) != null && main.findViewById(R.id.message_ll).isShown()));
        return main;
    }

    /** Taps the button with the given id in the camera's home row. */
    public static void tapInRow(Activity main, int id) {
        View v = row(main.getWindow().getDecorView(), "Porch camera");
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        v.findViewById(id).performClick();
    }

    /** The camera with two events of today; opens the camera's messages. */
    static Activity[] cameraMessages(String user) throws Exception {
        long now = System.currentTimeMillis();
        MessageApis.addEvent("iot-cam-m", "ev1", 1, now - 2000);
        MessageApis.addEvent("iot-cam-m", "ev2", 3, now - 1000);
        Activity main = homeWithCamera(user);
        tapInRow(main, R.id.message_ll);
        Activity page = AppFlow.open(DeviceMessageListActivity.class).get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertTrue(AppFlow.await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null));
        // The list's end shows, so the page loads on by itself; it takes no other day or type while a load runs.
        DeviceMessageListViewModel model = new ViewModelProvider((ViewModelStoreOwner) page).get(DeviceMessageListViewModel.class);
        assertTrue(AppFlow.await(() -> !model.getMLoadingMessageList$bitdogbro()));
        return new Activity[]{main, page};
    }

    /** Job: a message's detail shows the event's picture, plays the event video from the cloud and downloads it to the phone. */
    @Test
    public void theDetailDownloadsTheEventVideo() throws Exception {
        int now = (int) (System.currentTimeMillis() / 1000);
        VisionApis.Clip clip = new VisionApis.Clip("iot-cam-m", "rec-ev2", now - 10, now - 1, 1);
        clip.eventId = "ev2";
        IoTCloud.state.cloudClips.add(clip);
        // The camera has a cloud plan (the own server keeps it under the device name), so its event videos load.
        CloudRoutes.Order plan = new CloudRoutes.Order("", "Porch camera", new org.json.JSONObject(), 1, 0, "free");
        plan.paid = true;
        OwnServer.state.orders.add(plan);
        Activity page = cameraMessages("fay@example.com")[1];
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // The rows (newest first) and the detail name the event by its type, not by its camera.
        assertEquals("Human event", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_event_type)).getText().toString());
        assertEquals("Car event", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_event_type)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(AppFlow.await(() -> page.findViewById(R.id.play_btn) != null));
        assertTrue(AppFlow.await(() -> "Car event".contentEquals(((TextView) page.findViewById(R.id.message_mode_tx)).getText())));
        // The event's picture (from the platform) takes the place of the placeholder.
        android.widget.ImageView picture = page.findViewById(R.id.preview_iv);
        assertTrue(AppFlow.await(() -> picture.getDrawable() instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable));
        // Its play button plays the nine-second event video: the total time shows and the seek bar moves on.
        View play = page.findViewById(R.id.play_btn);
        assertTrue(AppFlow.await(() -> play.getVisibility() == View.VISIBLE));
        play.performClick();
        View player = (View) play.getParent();
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && "00:09".contentEquals(((TextView) player.findViewById(R.id.total_time_tv)).getText())
                && ((android.widget.SeekBar) player.findViewById(R.id.seek_bar)).getProgress() > 0));
        View download = ((ViewGroup) page.findViewById(R.id.title_layout)).getChildAt(7);
        assertTrue(AppFlow.await(() -> download.getVisibility() == View.VISIBLE));
        download.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.hs.smart.a4xlib.R.id.sure).performClick();
        File saved = new File(com.aliyun.iot.ilop.herospeed.utils.FileUtil.getVideoSavePath());
        // The download runs on its own thread: wait for the whole file.
        assertTrue(AppFlow.await(() -> saved.list() != null && saved.list().length > 0 && "lengthMs=9000".equals(text(saved.listFiles()[0]))));
        // The downloaded video plays from the detail.
        assertTrue(AppFlow.await(() -> page.findViewById(R.id.play_down).isShown()));
        page.findViewById(R.id.play_down).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // The system Back key returns from the detail to the camera's list.
        ((androidx.activity.ComponentActivity) page).getOnBackPressedDispatcher().onBackPressed();
        assertTrue(AppFlow.await(() -> page.findViewById(R.id.iv_edit) != null && page.findViewById(R.id.iv_edit).isShown()));
        assertTrue(!page.isFinishing());
    }

    private static String text(File file) {
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath())).trim();
        } catch (java.io.IOException e) {
            return e.toString();
        }
    }
}
