package com.aliyun.iot.ilop.herospeed.page.devicedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.aliyun.HomeApis;
import standin.ownserver.OwnServer;

/** Job: the device preview opens a LongSe camera's live view, and a snapshot of the live picture is saved. */
@RunWith(RobolectricTestRunner.class)
public class DevicePreviewTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    @Test
    public void liveViewPlaysAndSavesASnapshot() throws Exception {
        OwnServer.start();
        String home = HomeApis.addHome("Home", "Hall");
        HomeApis.addDevice(home, null, "iot-1", "cam1", "pk", "DEVICE");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        HomeBean.DeviceBean device = new HomeBean.DeviceBean();
        device.iotId = "iot-1";
        device.deviceName = "cam1";
        device.nickName = "Door";
        device.status = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevicePreviewActivity.class);
        intent.putExtra("device", device);
        DevicePreviewActivity activity = Robolectric.buildActivity(DevicePreviewActivity.class, intent).setup().get();
        Fragment live = activity.getSupportFragmentManager().findFragmentByTag("live_video_fragment");
        assertTrue(live instanceof LvLiveFragment);
        java.lang.reflect.Field f = LvLiveFragment.class.getDeclaredField("players");
        f.setAccessible(true);
        BooleanSupplier playing = () -> {
            try {
                Object p = f.get(live);
                return p != null && ((LVLivePlayer) p).getPlayerState() == LVPlayerState.STATE_READY;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        };
        waitFor(playing);
        assertTrue(playing.getAsBoolean());
        live.getView().findViewById(R.id.capture_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(com.hs.smart.a4xlib.R.string.save_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutADeviceThePageCloses() {
        // Android skips onStart and onResume of a page that finishes in onCreate, so only create runs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevicePreviewActivity.class);
        DevicePreviewActivity activity = Robolectric.buildActivity(DevicePreviewActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
    }
}
