package com.ai.addxsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.aliyun.iot.ilop.herospeed.page.devicedetail.DevicePreviewActivity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.view.NewScalableTimebarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.addx.AddxCloud;

/** Job: the memory-card tab of an addx camera's preview lists the day's recordings on its time ruler and plays the first back. */
@RunWith(RobolectricTestRunner.class)
public class AddxCardPlaybackTest {

    @Test
    public void theCardTabListsTodaysRecordingAndPlaysItBack() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        DevicePreviewActivity preview = HomeAddxCameraTest.preview();
        AddxCloud.camera("CAM-H1").sdSlices.add(new long[]{now - 600, now - 300});
        preview.findViewById(R.id.tfCardTxt).performClick();

        // the page starts the playback half a second after the list comes: the looper's clock follows real time
        assertTrue("no playback", AppFlow.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return "playback".equals(AddxCloud.camera("CAM-H1").streaming);
        }));
        NewScalableTimebarView ruler = preview.findViewById(com.hs.smart.a4xlib.R.id.time_rule_view);
        assertEquals((now - 600) * 1000, ruler.getRecordDataExistTimeClipsList().get(0).getStartTimeInMillisecond());
    }

    @After
    public void emptyTheCloud() {
        AddxCloud.reset();
    }
}
