/*
 * Each test resets the cloud and registers one user with a camera that can rotate and has a white
 * light. It then initialises the player SDK against the node server with that user's token, and
 * creates a player with a render view and listeners; tearDown destroys the player. The state
 * listener records each change as "state:error", and the push listener collects device data, both
 * in copy-on-write lists so they can be read while being appended. await polls every 20 ms for up
 * to 20 s, and call turns a callback API into a blocking call that returns "ok", the callback's
 * object or "error n".
 */
package com.a4x.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.a4x.player.internal.AsyncDelayCaller;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.UserBean;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.addx.AddxCloud;
import standin.addx.AddxNodeServer;

/**
 * The WebRTC player SDK against the stand-in cloud node, signal server and camera: the rules the live
 * view, device control, recording and SD-card jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class A4xPlayerTest {
    /**
     * The serial number under which the camera is registered, the player created and the player
     * destroyed.
     */
    private static final String SN = "CAM-1";
    /**
     * Entries such as "2:ERR_OK", with state number and error, in arrival order.
     */
    private final List<String> states = new CopyOnWriteArrayList<>();
    private final List<Object> pushes = new CopyOnWriteArrayList<>();
    private final IA4xOnPlayerStateListener stateListener = new IA4xOnPlayerStateListener() {
        @Override
        public void onState(String serialNumber, int state, A4xCommonEntity.ErrorMessage error) {
            states.add(state + ":" + error);
        }

        @Override
        public void onStreamStats(int n) {
        }
    };
    /**
     * Only the data is kept; the action is dropped, and tests pick pushes by their type.
     */
    private final A4xCommonEntity.IDeviceDataPushListener pushListener = (action, data) -> pushes.add(data);
    /**
     * Ignores every report. reportsGoToTheCloudWithoutAListener sets no listener at all.
     */
    private final IA4xLogReportListener noReports = (topic, info) -> { };
    private Application app;
    private DeviceBean device;
    private IA4xMediaPlayer player;
    private A4xVideoViewRender view;

    @Before
    public void setUp() throws Exception {
        // Resetting means each test starts with no users, devices, alarms or reports left from
        // another test.
        AddxCloud.reset();
        UserBean user = AddxCloud.addUser("owner@example.com");
        device = AddxCloud.addDevice(user.getId(), SN, "Garden");
        // cameraAnswersTheDeviceCommands later clears canRotate on this same model object.
        device.deviceModel = new DeviceBean.DeviceModel();
        device.deviceModel.canRotate = true;
        device.deviceModel.whiteLight = true;
        app = RuntimeEnvironment.getApplication();
        A4xServiceContext.AppInfo info = new A4xServiceContext.AppInfo();
        info.countryNo = "US";
        // The SDK gets the value AddxNodeServer.start() returns, plus the owner's token;
        // refusedTicketEndsTheStart expires that token.
        A4xMediaPlayerController.instance().a4xSDKInit(app, info, AddxNodeServer.start(), user.getToken().getToken());
        player = A4xMediaPlayerController.instance().createPlayer(SN);
        // The view is kept in a field so the snapshot test can capture from it.
        player.setRenderView(view = renderView());
        player.setPlayerStateListener(stateListener);
        player.setDevDataPushListener(pushListener);
    }

    private A4xVideoViewRender renderView() {
        A4xVideoViewRender view = new A4xVideoViewRender(app);
        view.init(new A4xVideoViewRender.IVideoRenderEvent() {
            @Override
            public void onFirstFrameRendered() {
            }

            @Override
            public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
            }
        });
        return view;
    }

    @After
    public void tearDown() {
        // Only the SN player is destroyed here; the non-ASCII test destroys its own player in a
        // finally block.
        A4xMediaPlayerController.instance().destoryPlayer(SN);
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before the deadline, so one that is already true returns at
        // once. Past 20 s, the assertion fails with the awaited description.
        long until = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < until);
            Thread.sleep(20);
        }
    }

    private void playLive() throws InterruptedException {
        player.setLogReportListener(noReports);
        player.startLive("1280x720", null);
        // The awaits label state 2 as "playing".
        await("playing", () -> player.getPlayerState() == 2);
    }

    private static Object call(java.util.function.Consumer<A4xCommonEntity.IPlayerCallback> command) throws InterruptedException {
        // The array carries the answer out of the anonymous callback. A null completion becomes
        // "ok" so it can be told apart from no answer yet.
        Object[] result = new Object[1];
        command.accept(new A4xCommonEntity.IPlayerCallback() {
            @Override
            public void onComplete(Object object) {
                result[0] = object == null ? "ok" : object;
            }

            @Override
            public void onError(int index, String message) {
                // An error becomes a string holding its index, so a test can compare it like any
                // other answer.
                result[0] = "error " + index;
            }
        });
        // A callback that never comes fails the test after 20 s.
        await("answer", () -> result[0] != null);
        return result[0];
    }

    @Test
    public void liveStartsOnceAndStops() throws InterruptedException {
        player.setLogReportListener(noReports);
        player.startLive("1280x720", null);
        // The second call comes while the first start is still in progress. The expected list
        // holds one in-progress entry per call but only one ERR_OK.
        player.startLive("1280x720", null);
        // the state is stored before the listener hears it: wait for both
        await("playing", () -> player.getPlayerState() == 2 && states.stream().anyMatch(x -> x.startsWith("2:")));
        // The exact list comparison checks the count and the order of state reports, not just
        // their presence.
        assertEquals("[1:ERR_IN_PROGRESS, 1:ERR_IN_PROGRESS, 2:ERR_OK]", states.toString());
        assertEquals("live", AddxCloud.camera(SN).streaming);

        // stopLive has state 3 set when it returns, since that is asserted without waiting, but
        // the camera's streaming flag clears later.
        player.stopLive(20);
        assertEquals(3, player.getPlayerState());
        await("camera stops", () -> AddxCloud.camera(SN).streaming.isEmpty());
    }

    /** The signal messages are sent by their length in bytes: an id with non-ASCII letters still reaches the camera whole. */
    @Test
    public void aCameraWithANonAsciiSerialNumberPlays() throws InterruptedException {
        // Each accented letter is two bytes in UTF-8, so these 7 characters are 9 bytes.
        String sn = "CAM-\u00c9t\u00e9";
        AddxCloud.addDevice(device.getAdminId(), sn, "Summer");
        IA4xMediaPlayer other = A4xMediaPlayerController.instance().createPlayer(sn);
        other.setRenderView(renderView());
        other.setLogReportListener(noReports);
        other.startLive("1280x720", null);
        // The finally block destroys this second player even when the await fails, since tearDown
        // destroys only SN's.
        try {
            await("playing", () -> other.getPlayerState() == 2);
        } finally {
            A4xMediaPlayerController.instance().destoryPlayer(sn);
        }
    }

    @Test
    public void refusedTicketEndsTheStart() throws InterruptedException {
        player.setLogReportListener(noReports);
        // The token the SDK holds is expired in the cloud before starting, so the start ends in
        // state 4 with ERR_LOG_IN_EXPIRED.
        AddxCloud.expireToken(A4xServiceContext.instance().token());
        player.startLive("1280x720", null);
        // Both the stored state and the listener entry are awaited, as in liveStartsOnceAndStops.
        await("failure", () -> player.getPlayerState() == 4 && states.stream().anyMatch(x -> x.startsWith("4:")));
        assertTrue(states.contains("4:ERR_LOG_IN_EXPIRED"));
    }

    @Test
    public void cameraAnswersTheDeviceCommands() throws InterruptedException {
        playLive();
        // Each command is checked on the camera side as well, after its answer.
        assertEquals("ok", call(cb -> player.setWhiteLight(true, cb)));
        assertTrue(AddxCloud.camera(SN).whiteLight);

        // The result is 0 while the model can rotate, and 1 once canRotate is cleared below.
        A4xCommonEntity.PtzControlResponse turned = (A4xCommonEntity.PtzControlResponse) call(cb -> player.PTZControl(0, 1f, cb));
        assertEquals(0, turned.result);
        assertEquals(1f, AddxCloud.camera(SN).pan, 0);
        // The preset answer holds the camera's current coordinate, so "1.0" depends on the pan to
        // 1 made just above.
        assertEquals("{\"coordinate\":\"1.0,0.0\"}", call(cb -> player.addPreset("door", SN, cb)));

        // setPreset takes no callback, so the test polls until the camera's pan reads -20.5, the
        // first value of the string.
        player.setPreset("-20.5,3.0");
        await("turned to the preset", () -> AddxCloud.camera(SN).pan == -20.5f);
        // triggerAlarm takes the callback as its only argument, so a method reference fits call.
        // The cloud records the camera's serial as the first alarm.
        assertEquals("ok", call(player::triggerAlarm));
        assertEquals(SN, AddxCloud.state.alarms.get(0));
        assertEquals("ok", call(cb -> player.setResolution("1920x1080", cb)));
        assertEquals("1920x1080", AddxCloud.camera(SN).resolution);

        // Changing the shared DeviceBean's model takes effect for the next command without
        // recreating the player.
        device.deviceModel.canRotate = false;
        turned = (A4xCommonEntity.PtzControlResponse) call(cb -> player.PTZControl(0, 1f, cb));
        assertEquals(1, turned.result);
    }

    /** A snapshot of the live view holds the camera's (black) picture at its size. */
    @Test
    public void aSnapshotOfTheLiveViewHoldsThePicture() throws InterruptedException {
        playLive();
        Bitmap[] shot = new Bitmap[1];
        // Polls until the render view yields a captured bitmap.
        AppFlow.await(() -> (shot[0] = view.getCaptureBitmap()) != null);
        // The snapshot has the 1280x720 size passed to startLive in playLive, and its centre pixel
        // is checked.
        assertEquals(1280, shot[0].getWidth());
        assertEquals(720, shot[0].getHeight());
        assertEquals(Color.BLACK, shot[0].getPixel(640, 360));
    }

    @Test
    public void recordsOnlyWhilePlaying() throws Exception {
        File file = new File(app.getFilesDir(), "record/live.mp4");
        // Before playing, startRecord returns -1; after playLive, it returns 0.
        assertEquals(-1, player.startRecord(file.getPath(), null));

        playLive();
        assertEquals(0, player.startRecord(file.getPath(), null));
        // The file stays empty until a key frame is written, so the test waits for data before
        // stopping.
        await("a key frame", () -> file.length() > 0);
        player.stopRecord(null);
        // Only the first five bytes of the file are compared with the expected header.
        byte[] head = new byte[5];
        System.arraycopy(Files.readAllBytes(file.toPath()), 0, head, 0, 5);
        assertEquals("[0, 0, 0, 1, 103]", java.util.Arrays.toString(head));
    }

    @Test
    public void sdCardListsAndPlaysBack() throws InterruptedException {
        // Times in this test are epoch seconds, unlike the millisecond clock used elsewhere.
        long now = System.currentTimeMillis() / 1000;
        device.sdCard = new DeviceBean.SDCardData();
        device.sdCard.formatStatus = 0;
        // A single slice runs from an hour ago to 50 minutes ago, i.e. 3600 to 3000 s before now.
        AddxCloud.camera(SN).sdSlices.add(new long[]{now - 3600, now - 3000});
        Object[] list = new Object[1];
        player.setLogReportListener(noReports);
        // The request covers the last 86400 s, and the first slice in the day list must be the one
        // added above.
        player.getRecordFileList(now - 86400, now, new A4xCommonEntity.IVideoRecordCallback() {
            @Override
            public void onComplete(A4xCommonEntity.RecordFileSlice slice) {
                list[0] = slice.dayRecordSlice.get(0).startTime + "-" + slice.dayRecordSlice.get(0).stopTime;
            }

            @Override
            public void onError(int index, String message) {
                list[0] = "error " + index;
            }
        });
        await("list", () -> list[0] != null);
        assertEquals((now - 3600) + "-" + (now - 3000), list[0]);
        // nothing recorded from that time on: the camera answers code 2, the first code being 1
        player.startPlayback(now - 100);
        // now - 100 lies after the only slice, which ended at now - 3000. The answer arrives as a
        // push rather than a state change, so the test waits on the push list.
        await("no recording", () -> pushes.stream().anyMatch(p -> p instanceof A4xCommonEntity.DeviceEventReport));
        assertEquals(A4xCommonEntity.DeviceState.SDCARD_NO_RECORDFILE, pushes.stream()
                .filter(p -> p instanceof A4xCommonEntity.DeviceEventReport).map(p -> ((A4xCommonEntity.DeviceEventReport) p).eventType).findFirst().get());

        // Starting at the slice's own start time plays back, and the camera reports "playback".
        player.startPlayback(now - 3600);
        await("playing back", () -> player.getPlayerState() == 2);
        assertEquals("playback", AddxCloud.camera(SN).streaming);
        // A repeated start while playing adds a state 2 entry with ERR_IN_PROGRESS. It is checked
        // without waiting, so it is reported within the call.
        player.startPlayback(now - 3600);
        assertTrue(states.contains("2:ERR_IN_PROGRESS"));
        // Seek-position pushes show that playback is progressing.
        await("progress", () -> pushes.stream().anyMatch(p -> p instanceof A4xCommonEntity.RecordPlaySeekPos));
        player.stopPlayback(0);
        // Unlike stopLive's state 3, state 6 after stopPlayback is reached asynchronously, so it
        // is awaited.
        await("closed", () -> player.getPlayerState() == 6);
    }

    @Test
    public void reportsGoToTheCloudWithoutAListener() throws InterruptedException {
        // Unlike playLive, this sets no log report listener, and the reports still reach the
        // cloud. The test waits for both named entries, matched on their first field.
        player.startLive("1280x720", null);
        await("playing", () -> player.getPlayerState() == 2);
        await("reports", () -> AddxCloud.state.liveReports.stream().anyMatch(r -> r[0].equals("liveSendOffer"))
                && AddxCloud.state.liveReports.stream().anyMatch(r -> r[0].equals("liveWebsocketConnected")));
    }

    @Test
    public void requestTimeoutsStillFireAfterARestart() throws InterruptedException {
        // The delay caller is used directly, without a player, so only its start, stop and start
        // cycle is exercised.
        AsyncDelayCaller caller = new AsyncDelayCaller();
        List<String> timedOut = new CopyOnWriteArrayList<>();
        AsyncDelayCaller.ITaskEventListener listener = new AsyncDelayCaller.ITaskEventListener() {
            @Override
            public void onComplete(AsyncDelayCaller.DelayedItem item) {
            }

            @Override
            public void onError(AsyncDelayCaller.DelayedItem item) {
                timedOut.add(item.requestId);
            }
        };
        caller.start();
        caller.stop();
        caller.start();
        // Request r1 is queued after the restart and must still reach onError, which the listener
        // records by request id.
        caller.cacheDelayRequestCall(0, "r1", "setWhiteLight", true, listener);
        await("timeout", () -> timedOut.contains("r1"));
    }
}
