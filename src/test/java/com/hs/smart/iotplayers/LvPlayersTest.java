/*
 * Tests that the card and live players talk to the IoTCloud state correctly. The two card tests
 * fill the static IoTCloud.state.cardClips with clips timed in seconds. Each then asks
 * LvCardPlayer for a window given in milliseconds and collects what reaches the callback. The
 * quality test registers a device, switches its quality through LvLivePlayer, and checks both the
 * callback report and the stored device property. Every test uses AppFlow.await to wait until its
 * callback has answered before it asserts.
 */
package com.hs.smart.iotplayers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.player.LvCardPlayer;
import com.hs.smart.iotplayers.player.LvLivePlayer;
import com.hs.smart.projectutils.interfaces.IVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;
import standin.aliyun.VisionApis;

/** The LinkVisual players of the Kotlin live and card screens on the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LvPlayersTest {
    /**
     * Base time in seconds. The tests multiply it by 1000L because 1_700_000_000 * 1000 overflows
     * int. Adding up to 4200 first still stays below Integer.MAX_VALUE.
     */
    private static final int TEN = 1_700_000_000;

    @Test
    public void clipsAreCutToTheWindowPagedAndThoseEndingPastItDropped() throws Exception {
        // IoTCloud.state is static and shared by every test, so clips left by another test are
        // cleared first.
        IoTCloud.state.cardClips.clear();
        IoTCloud.state.cardClips.add(new VisionApis.Clip("cam-2", "a", TEN - 600, TEN + 600, 2));
        IoTCloud.state.cardClips.add(new VisionApis.Clip("cam-2", "b", TEN + 1200, TEN + 1800, 2));
        IoTCloud.state.cardClips.add(new VisionApis.Clip("cam-2", "c", TEN + 2400, TEN + 2700, 2));
        // The window runs from TEN to TEN+3600. Clip a starts 600 s early and is cut to begin at
        // TEN. Clips b and c lie inside. Clip d ends at TEN+4200, past the window, so three clips
        // remain.
        IoTCloud.state.cardClips.add(new VisionApis.Clip("cam-2", "d", TEN + 3000, TEN + 4200, 2));
        HomeBean.DeviceBean device = new HomeBean.DeviceBean();
        device.iotId = "cam-2";
        List<List<? extends IVideo>> answers = new ArrayList<>();
        new LvCardPlayer(device).queryCardVideoList("cam-2", TEN * 1000L, (TEN + 3600) * 1000L, 2, 2, list -> {
            answers.add(list);
            return kotlin.Unit.INSTANCE;
        });
        // The list arrives through the callback, so the test waits for it before asserting;
        // exactly one answer is expected.
        AppFlow.await(() -> !answers.isEmpty());
        assertEquals(1, answers.size());
        List<? extends IVideo> clips = answers.get(0);
        assertEquals(3, clips.size());
        assertEquals(TEN * 1000L, clips.get(0).getBeginTimeInMs());
        assertEquals((TEN + 1200) * 1000L, clips.get(1).getBeginTimeInMs());
        assertEquals((TEN + 2700) * 1000L, clips.get(2).getEndTimeInMs());
    }

    @Test
    public void aFullPageWithNoClipEndingInTheWindowAnswersEmpty() throws Exception {
        IoTCloud.state.cardClips.clear();
        IoTCloud.state.cardClips.add(new VisionApis.Clip("cam-2", "a", TEN - 600, TEN + 600, 2));
        HomeBean.DeviceBean device = new HomeBean.DeviceBean();
        device.iotId = "cam-2";
        List<List<? extends IVideo>> answers = new ArrayList<>();
        // The only clip ends at TEN+600, past this 300-second window, so nothing is kept and the
        // single answer is an empty list.
        new LvCardPlayer(device).queryCardVideoList("cam-2", TEN * 1000L, (TEN + 300) * 1000L, 1, 2, list -> {
            answers.add(list);
            return kotlin.Unit.INSTANCE;
        });
        AppFlow.await(() -> !answers.isEmpty());
        assertEquals("[[]]", answers.toString());
    }

    @Test
    public void switchingTheStreamQualitySetsItOnTheCameraAndReportsBack() throws Exception {
        // Registers cam-3 in a home of IoTCloud.state, whose properties the last assertion reads.
        HomeApis.addDevice(HomeApis.addHome("Home", "Hall"), null, "cam-3", "Porch", "pk", "DEVICE");
        HomeBean.DeviceBean device = new HomeBean.DeviceBean();
        device.iotId = "cam-3";
        List<String> reports = new ArrayList<>();
        new LvLivePlayer(device).setResolution("cam-3", "2", (ok, ratio) -> {
            reports.add(ok + ":" + ratio);
            return kotlin.Unit.INSTANCE;
        });
        AppFlow.await(() -> !reports.isEmpty());
        assertEquals("[true:2]", reports.toString());
        // The quality passed as the string "2" must be stored as the int value 2 of the
        // StreamVideoQuality property.
        assertEquals(2, IoTCloud.state.homes.properties.get("cam-3").getJSONObject("StreamVideoQuality").getInt("value"));
    }
}
