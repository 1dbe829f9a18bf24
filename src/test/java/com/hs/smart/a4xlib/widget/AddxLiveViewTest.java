package com.hs.smart.a4xlib.widget;

import static com.hs.smart.a4xlib.widget.AddxWidgetHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.hs.smart.a4xlib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * The live widget of an addx camera against the stand-in camera: live view and talk.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddxLiveViewTest {
    private AddxWidgetHarness harness;
    private AddxLiveView view;

    @Before
    public void setUp() throws Exception {
        harness = new AddxWidgetHarness();
        view = new AddxLiveView(harness.activity);
        harness.activity.setContentView(view);
        view.setCallback(harness.callback(AddxLiveView.IAddxLiveCallback.class));
        view.setDeviceInfo(harness.device);
        view.findViewById(R.id.video_play_ibtn).performClick();
        await("live picture", () -> harness.called("onPrepared"));
    }

    @After
    public void tearDown() {
        view.releasePlayer();
    }

    @Test
    public void playsLiveAndPauses() throws InterruptedException {
        assertEquals("live", harness.camera().streaming);
        view.pausePlayer();
        await("camera stops", () -> harness.camera().streaming.isEmpty());
    }

    @Test
    public void talksThroughTheMicrophone() throws InterruptedException {
        view.startTalking();
        await("talk audio at the camera", () -> harness.camera().talkBytes > 0);
        assertTrue(harness.called("onMicFrame"));
        view.stopTalking();
        long talked = harness.camera().talkBytes;
        Thread.sleep(200);
        assertEquals(talked, harness.camera().talkBytes);
    }
}
