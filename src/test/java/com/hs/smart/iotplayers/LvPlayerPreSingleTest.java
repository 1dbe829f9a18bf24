/*
 * Tests LV_PlayerPreSingleActivity on the IoTCloud camera. setUp initialises the singletons the
 * screen reads from, clears the recorded camera commands, and mounts external storage. open starts
 * the screen the way the app does, from a plain list activity, then builds the activity from the
 * captured intent so its extras arrive. run steps the main looper in 20 ms slices, with short real
 * sleeps so that background threads get time. The three tests cover three areas. The first checks
 * live start, snapshot and recording. The second checks that a camera without card status still
 * has its later settings read. The third checks the one-time mobile-data warning fed by
 * SystemEventService.
 */
package com.hs.smart.iotplayers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.ComponentName;
import android.database.Cursor;
import android.net.TrafficStats;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.os.Environment;
import android.os.Looper;

import com.aliyun.iot.ilop.herospeed.page.devicedetail.DevicePreviewTest;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.db.DBHelper;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;
import com.hs.smart.iotplayers.player.LV_PlayerPreSingleActivity;
import com.hs.smart.iotplayers.player.action.SystemEventService;
import com.hs.smart.iotplayers.utils.StringCacheUtil;
import com.hs.smart.iotplayers.view.SnapshotPreviewDialog;
import com.hs.smart.projectutils.BaseCore;
import com.hs.smart.projectutils.data.SharePreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;

/** Job: the older single-device live screen (LV_PlayerPreSingleActivity) on the stand-in LinkVisual camera. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hs.smart.projectutils.base.BaseApplication.class)
public class LvPlayerPreSingleTest {

    @Before
    public void setUp() {
        // What the application does at start for these screens.
        BaseCore.getInstance().init(RuntimeEnvironment.getApplication());
        // Each of these singletons needs the application before the screen uses it: preferences,
        // the media database and the string cache.
        SharePreferenceManager.getInstance().init(RuntimeEnvironment.getApplication());
        DBHelper.getInstance().init(RuntimeEnvironment.getApplication());
        StringCacheUtil.getInstance().init(RuntimeEnvironment.getApplication());
        // Commands from an earlier test are cleared, so contains("cam-1 live") reflects this test
        // alone.
        IoTCloud.state.deviceCommands.clear();
        // A phone's storage is mounted (else the recordings go to the working folder).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * run(ms) makes ms / 20 steps. For example, run(500) is 25 steps of 20 ms of looper time, each
     * followed by a 5 ms real sleep. A value under 20 makes no steps.
     */
    private static void run(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    private static LV_PlayerPreSingleActivity open(HomeBean.DeviceBean device) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // start only queues an intent on the list activity. The intent is taken back from the
        // shadow, so the device and "identity-1" reach the screen as extras.
        LV_PlayerPreSingleActivity.start(list, new HomeBean(), Collections.emptyList(), device, "identity-1");
        Intent started = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(LV_PlayerPreSingleActivity.class, started).setup().get();
    }

    @Test
    public void liveStartsThenSnapshotAndRecordingLandInTheMediaTable() throws Exception {
        HomeBean.DeviceBean device = new HomeBean.DeviceBean();
        device.iotId = "cam-1";
        device.deviceName = "Garden";
        LV_PlayerPreSingleActivity live = open(device);
        // Each check first moves time on by 50 ms through AppFlow.later, then looks. The camera
        // must receive the live command before the picture is checked.
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && IoTCloud.state.deviceCommands.contains("cam-1 live")));
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && DevicePreviewTest.playing(live.getWindow().getDecorView())));

        // The functions tab shows the camera's function buttons.
        live.findViewById(R.id.operateTxt).performClick();
        // The function buttons are shown only after the functions tab is clicked.
        assertTrue(live.findViewById(R.id.lightLin).isShown());
        live.findViewById(R.id.capture_btn).performClick();
        // The snapshot opens a preview dialog. Dismissing it ensures that the next latest-dialog
        // check sees the dialog that follows recording.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SnapshotPreviewDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // The first click starts recording and the second, after 500 ms of looper time, stops it.
        // The following 100 ms lets the closing alert appear.
        live.findViewById(R.id.record_btn).performClick();
        run(500);
        live.findViewById(R.id.record_btn).performClick();
        run(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        List<String> videos = new ArrayList<>();
        // The listener walks the cursor itself and keeps abs_path only for TYPE_VIDEO rows. It
        // returns null because only its side effect on videos is used. videos is read right after
        // the call, so the test relies on the listener having run by then.
        DeviceMediaDBTable.queryByDevice("identity-1", "cam-1", 10, 0, new DBHelper.QueryListener<DeviceMediaDBTable.DeviceMedia>() {
            @Override
            public List<DeviceMediaDBTable.DeviceMedia> queryOk(Cursor cursor) {
                while (cursor.moveToNext()) {
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("type")) == DeviceMediaDBTable.TYPE_VIDEO) {
                        videos.add(cursor.getString(cursor.getColumnIndexOrThrow("abs_path")));
                    }
                }
                return null;
            }

            @Override
            public void error() {
            }
        });
        // Exactly one video row is expected, and its file must hold data.
        assertEquals(1, videos.size());
        assertTrue(new File(videos.get(0)).length() > 0);
    }

    @Test
    public void aCameraWithoutCardStatusStillHasItsLaterSettingsRead() throws Exception {
        // The camera has record types, a card-status control it doesn't support, no card status, and night mode 2.
        IoTCloud.state.homes.properties.put("cam-2", new org.json.JSONObject());
        HomeApis.setProperty("cam-2", "DeviceRecordTypes", new org.json.JSONArray().put(1));
        // The card-status control reports isSupport 0, and no card-status value is set.
        HomeApis.setProperty("cam-2", "StorageStatusControl", new org.json.JSONObject().put("isSupport", 0));
        HomeApis.setProperty("cam-2", "DayNightMode", 2);
        HomeBean.DeviceBean device = new HomeBean.DeviceBean();
        device.iotId = "cam-2";
        device.deviceName = "Porch";
        open(device);
        // Night mode 2 can reach the preferences only if reading went on past the missing card
        // status.
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && SharePreferenceManager.getInstance().getDayNightMode() == 2));
    }

    @Test
    public void past200MiBOfMobileDataTheLiveScreenWarnsOnce() throws Exception {
        // The data-usage warning is on (my tools), the phone is on mobile data, and 200 MiB went since the baseline.
        int uid = RuntimeEnvironment.getApplication().getApplicationInfo().uid;
        // The app's received plus sent bytes so far form the current usage.
        long used = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
        StringCacheUtil.getInstance().addCache("flow_open", "true");
        // The baseline sits 200 MiB (209715200 bytes) below current usage, so the service sees
        // exactly 200 MiB used since then.
        StringCacheUtil.getInstance().addCache("flow_use", String.valueOf(used - 200L * 1024 * 1024));
        SystemEventService service = Robolectric.buildService(SystemEventService.class).create().get();
        // The service's binder is registered for its component, so the screen's bindService
        // connects to this instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SystemEventService.class), service.onBind(null));
        HomeBean.DeviceBean device = new HomeBean.DeviceBean();
        device.iotId = "cam-1";
        device.deviceName = "Garden";
        LV_PlayerPreSingleActivity live = open(device);
        // 100 ms of looper time lets the screen open and bind before the usage check.
        run(100);

        // flowCompute is called directly, not on any schedule of the service.
        service.flowCompute();
        assertTrue(AppFlow.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()));
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(live.getString(R.string.flow_notify_tip),
                ((TextView) tip.getContentView().findViewById(R.id.pop_title)).getText().toString());
        // After warning, the service stores the current usage as the new baseline. The next check
        // then starts from zero.
        assertEquals(String.valueOf(used), StringCacheUtil.getInstance().queryCache("flow_use", ""));
        tip.dismiss();

        // A second check must show no new popup: the latest popup is still the dismissed tip.
        service.flowCompute();
        run(100);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == tip);
    }
}
