/*
 * Drives AddxLiveView against the AddxCloud camera. Each test builds a new AddxWidgetHarness: it
 * starts AddxNodeServer, resets the cloud with one pan/tilt camera with a light, signs the SDK in,
 * and provides a host activity. setUp attaches the view and passes it a proxy callback that
 * records every call into harness.calls. It then presses play and waits for onPrepared, so each
 * test starts with a live session. Tests call widget methods and wait, running the main looper,
 * until either the camera's fields in AddxCloud or the recorded callback names show the effect.
 * tearDown releases the player and waits until the camera stops streaming.
 */
package com.hs.smart.a4xlib.widget;

import static com.hs.smart.a4xlib.widget.AddxWidgetHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.a4x.player.A4xCommonEntity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.hs.smart.a4xlib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import standin.addx.AddxCloud;


/**
 * The live widget of an addx camera against the stand-in camera: live view, the device controls
 * over the data channel, talk and the camera's sound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddxLiveViewTest {
    private AddxWidgetHarness harness;
    private AddxLiveView view;

    @Before
    public void setUp() throws Exception {
        harness = new AddxWidgetHarness();
        // setContentView attaches the view to the activity's window, which touch dispatch and
        // click handling rely on.
        view = new AddxLiveView(harness.activity);
        harness.activity.setContentView(view);
        // Each callback is recorded as its name followed by Arrays.toString of its arguments, for
        // example "onStopRecord[true, …]". Boolean methods answer false and all others answer
        // null.
        view.setCallback(harness.callback(AddxLiveView.IAddxLiveCallback.class));
        view.setDeviceInfo(harness.device);
        // Pressing the play button starts the session. onPrepared is the callback that marks the
        // first picture.
        view.findViewById(R.id.video_play_ibtn).performClick();
        await("live picture", () -> harness.called("onPrepared"));
    }

    @After
    public void tearDown() throws InterruptedException {
        view.releasePlayer();
        // the next test's camera must not be stopped late by this session
        await("camera stops", () -> harness.camera().streaming.isEmpty());
    }

    @Test
    public void playsLiveAndPauses() throws InterruptedException {
        // The camera's streaming field reads "live" while it sends the live stream, and an empty
        // string means it stopped.
        await("camera streams live", () -> "live".equals(harness.camera().streaming));
        view.pausePlayer();
        await("camera stops", () -> harness.camera().streaming.isEmpty());
    }

    @Test
    public void aPauseOutlastsTheBackgroundCheck() throws InterruptedException {
        // The picture's first size change, as a player that reports it gives it.
        view.onVideoSizeChanged(null, "1280x720");
        view.pausePlayer();
        await("camera stops", () -> harness.camera().streaming.isEmpty());
        // Onpreparing calls are counted before the check comes due. If the check restarted the
        // stream, the count would rise.
        long starts = harness.calls.stream().filter(c -> c.startsWith("onPreparing")).count();
        // The 20 s check comes due on the widget's own thread.
        AppFlow.later(21000);
        // The check is posted to the widget's own HandlerThread, which the test reaches by
        // reflection. That looper must be idled, because idling the main looper alone would never
        // run the check.
        shadowOf(((android.os.HandlerThread) ReflectionHelpers.getField(view, "handlerThread")).getLooper()).idle();
        // A zero delay gives any work the check posted back a chance to run before counting.
        AppFlow.later(0);
        assertEquals(starts, harness.calls.stream().filter(c -> c.startsWith("onPreparing")).count());
    }

    @Test
    public void controlsTheCamera() throws InterruptedException {
        view.ptzLeft();
        // One left step is expected to leave pan at 1 at the camera.
        await("turned", () -> harness.camera().pan == 1f);
        view.openOrCloseFlash(null);
        await("light on", () -> harness.camera().whiteLight);
        view.clickAlarm();
        // The siren is seen as the camera's serial number in the cloud's alarm set, not as a
        // camera field.
        await("siren", () -> AddxCloud.state.alarms.contains(AddxWidgetHarness.SN));
        // The one-argument overload is expected to switch this camera from its start resolution to
        // 1920x1080.
        view.changeLiveSourceRatio(harness.callback(A4xCommonEntity.IPlayerCallback.class));
        await("HD", () -> harness.camera().resolution.equals("1920x1080"));

        view.saveCollection(0, "gate");
        await("preset saved", () -> harness.called("onAddCollectionSuccess"));
        view.getAllCollections();
        await("preset listed", () -> harness.calls.stream().anyMatch(c -> c.startsWith("onGetCollections") && c.contains("PreLocationBean")));
        // The preset was saved after ptzLeft and before ptzUp, so its coordinate is pan 1, tilt 0,
        // which gives "1.0,0.0".
        String coordinate = AddxCloud.state.presets.get(AddxWidgetHarness.SN).get(0).coordinate;
        assertEquals("1.0,0.0", coordinate);
        view.ptzUp();
        await("tilted", () -> harness.camera().tilt == -1f);
        // After ptzUp set tilt to -1, moving to the saved coordinate must bring tilt back to 0.
        view.moveToCollection(coordinate);
        await("back at the preset", () -> harness.camera().tilt == 0f);
    }

    @Test
    public void aSavedLowRatioTurnsHdOff() throws InterruptedException {
        view.changeLiveSourceRatio("1920x1080", harness.callback(A4xCommonEntity.IPlayerCallback.class));
        await("HD", () -> harness.camera().resolution.equals("1920x1080"));
        view.changeLiveSourceRatio("640x360", harness.callback(A4xCommonEntity.IPlayerCallback.class));
        await("low", () -> harness.camera().resolution.equals("640x360"));
        // The reduce keeps the last resolution callback. After going back to 640x360, that
        // callback must report HD off (false), not the earlier true.
        assertEquals("onVideoResolutionChange[false]", harness.calls.stream().filter(c -> c.startsWith("onVideoResolutionChange")).reduce((a, b) -> b).get());
    }

    @Test
    public void talksThroughTheMicrophone() throws InterruptedException {
        view.startTalking();
        await("talk audio at the camera", () -> harness.camera().talkBytes > 0);
        await("mic frames shown", () -> harness.called("onMicFrame"));
        view.stopTalking();
        // Audio already in flight keeps arriving after the stop, so the test first waits for the
        // count to level off. It then checks that another 300 ms adds nothing.
        long talked = AddxWidgetHarness.steady(() -> harness.camera().talkBytes);
        Thread.sleep(300);
        assertEquals(talked, harness.camera().talkBytes);
    }

    @Test
    public void theCamerasSoundIsPlayedOnlyWhenTurnedOn() throws InterruptedException {
        java.util.concurrent.atomic.AtomicLong played = new java.util.concurrent.atomic.AtomicLong();
        // The callback sees every buffer the audio track plays, and their sizes are summed into
        // played.
        org.webrtc.audio.WebRtcAudioTrack.setWebRtcRecordCallback(new org.webrtc.audio.WebRtcAudioTrack.WebRtcAudioRecordCallback() {
            @Override
            public void onWebRtcAudioTrackInit(int audioFormat, int sampleRate, int channels) {
            }

            @Override
            public void onWebRtcAudioTracking(java.nio.ByteBuffer data, int size, boolean is16Bit) {
                played.addAndGet(size);
            }
        });
        Thread.sleep(200);
        // The sound starts off, so nothing may be played during the first 200 ms of a live
        // session.
        assertEquals(0, played.get());
        // The first call turns the sound on and the second, further down, turns it off again.
        view.openOrCloseVoice();
        await("the camera heard", () -> played.get() > 0);
        view.openOrCloseVoice();
        long heard = AddxWidgetHarness.steady(played::get);
        Thread.sleep(300);
        assertEquals(heard, played.get());
    }

    @Test
    public void recordsAndTakesScreenshots() throws Exception {
        view.startRecordingLive();
        await("recording", () -> harness.called("onStartRecord"));
        String path = harness.calls.stream().filter(c -> c.startsWith("onStartRecord")).findFirst().get();
        // The recorded entry is "onStartRecord[" + arguments + "]". Stripping the prefix and the
        // closing bracket leaves the path of the recording.
        File file = new File(path.substring("onStartRecord[".length(), path.length() - 1));
        // The file grows only once a key frame is written, so recording is known to have produced
        // data before it is stopped.
        await("a key frame", () -> file.length() > 0);
        view.stopRecordingLive(false);
        await("stopped", () -> harness.called("onStopRecord"));
        // The bytes are read only after onStopRecord, and the test expects 0x67 at offset 4.
        assertEquals(0x67, Files.readAllBytes(file.toPath())[4]);

        view.saveSnapshot();
        await("screenshot", () -> harness.called("onSavePicSuccess"));
    }

    @Test
    public void aStopThatAsksForTheDialogSaysSo() throws Exception {
        view.startRecordingLive();
        await("recording", () -> harness.called("onStartRecord"));
        view.stopRecordingLive(true);
        await("stopped", () -> harness.called("onStopRecord"));
        // The prefix "onStopRecord[true" means the first argument was true, matching the true
        // passed to stopRecordingLive.
        assertTrue(harness.called("onStopRecord[true"));
    }

    @Test
    public void aTouchOrRockerAfterReleaseIsIgnored() {
        // The test has no assertion: it passes as long as none of the touch or rocker calls after
        // release throws.
        view.releasePlayer();
        // the screen is still closing: a finger lifts from the picture, the rocker is let go
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        view.startLeftRocker();
        view.stopLeftRocker();
    }

    @Test
    public void aConfigWithoutMirrorFlipIsTakenQuietly() {
        // the stand-in cloud's config of the camera, which holds no mirror flip value
        com.ai.addx.model.UserConfigBean config = new com.ai.addx.model.UserConfigBean();
        // An empty UserConfigBean has no mirror flip value, so no onSetMirrorFlip callback may be
        // made.
        view.onDeviceConfigInfoResult(AddxWidgetHarness.SN, config);
        assertTrue(harness.calls.stream().noneMatch(c -> c.startsWith("onSetMirrorFlip")));
    }
}
