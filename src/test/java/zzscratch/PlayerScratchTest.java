package zzscratch;

import android.app.Application;

import com.a4x.player.A4xCommonEntity;
import com.a4x.player.A4xMediaPlayerController;
import com.a4x.player.A4xServiceContext;
import com.a4x.player.A4xVideoViewRender;
import com.a4x.player.IA4xMediaPlayer;
import com.a4x.player.IA4xOnPlayerStateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.addx.AddxCloud;
import standin.addx.AddxNodeServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerScratchTest {
    @Test
    public void live() throws Exception {
        String url = AddxNodeServer.start();
        AddxCloud.Camera cam = new AddxCloud.Camera();
        AddxCloud.state.cameras.put("SN1", cam);
        Application app = RuntimeEnvironment.getApplication();
        A4xServiceContext.AppInfo info = new A4xServiceContext.AppInfo();
        info.countryNo = "US";
        A4xMediaPlayerController.instance().a4xSDKInit(app, info, url, "tok");
        IA4xMediaPlayer player = A4xMediaPlayerController.instance().createPlayer("SN1");
        A4xVideoViewRender view = new A4xVideoViewRender(app);
        view.init(new A4xVideoViewRender.IVideoRenderEvent() {
            public void onFirstFrameRendered() { System.out.println("FIRST FRAME"); }
            public void onFrameResolutionChanged(int w, int h, int r) { System.out.println("RES " + w + "x" + h); }
        });
        player.setRenderView(view);
        List<String> states = new CopyOnWriteArrayList<>();
        IA4xOnPlayerStateListener l = new IA4xOnPlayerStateListener() {
            public void onState(String sn, int state, A4xCommonEntity.ErrorMessage e) { System.out.println("STATE " + state + " " + e); states.add(state + ":" + e); }
            public void onStreamStats(int n) { System.out.println("STATS " + n); }
        };
        player.setPlayerStateListener(l);
        long t0 = System.currentTimeMillis();
        player.startLive("1280x720", null);
        player.startLive("1280x720", null);
        long until = System.currentTimeMillis() + 20000;
        while (player.getPlayerState() != 2 && System.currentTimeMillis() < until) Thread.sleep(50);
        assertEquals(2, player.getPlayerState());
        System.out.println("PLAYING after " + (System.currentTimeMillis() - t0));
        Object[] res = new Object[1];
        player.setWhiteLight(true, new A4xCommonEntity.IPlayerCallback() {
            public void onComplete(Object o) { res[0] = "ok"; }
            public void onError(int i, String m) { res[0] = "err" + i; }
        });
        until = System.currentTimeMillis() + 5000;
        while (res[0] == null && System.currentTimeMillis() < until) Thread.sleep(20);
        System.out.println("LIGHT " + res[0] + " " + cam.whiteLight);
        player.startRecord(app.getFilesDir() + "/rec/a.mp4", null);
        Thread.sleep(3000);
        player.stopRecord(null);
        System.out.println("REC size " + new java.io.File(app.getFilesDir() + "/rec/a.mp4").length());
        int[] mic = new int[1];
        A4xCommonEntity.ILocalAudioListener al = d -> mic[0] += d.length;
        player.setLocalAudioListener(al);
        player.speakEnable(true);
        Thread.sleep(4000);
        player.stopLive(0);
        Thread.sleep(1000);
        long now = System.currentTimeMillis() / 1000;
        cam.sdSlices.add(new long[]{now - 7200, now - 7100});
        cam.sdSlices.add(new long[]{now - 3600, now - 3590});
        Object[] days = new Object[2];
        player.dayHasRecord(now - 86400 * 3, now, new A4xCommonEntity.IHaveRecordDayCallback() {
            public void onComplete(A4xCommonEntity.HaveRecordDayResponse r) { days[0] = r.recordInfo.size() + " " + r.recordInfo.get(r.recordInfo.size()-1).hasVideo; }
            public void onError(int i, String m) { days[0] = "err" + i; }
        });
        player.getRecordFileList(now - 86400, now, new A4xCommonEntity.IVideoRecordCallback() {
            public void onComplete(A4xCommonEntity.RecordFileSlice r) { days[1] = r.dayRecordSlice.size() + " " + r.earliestRecordSlice.startTime; }
            public void onError(int i, String m) { days[1] = "err" + i; }
        });
        until = System.currentTimeMillis() + 20000;
        while ((days[0] == null || days[1] == null) && System.currentTimeMillis() < until) Thread.sleep(50);
        System.out.println("DAYS " + days[0] + " LIST " + days[1] + " state " + player.getPlayerState());
        A4xCommonEntity.IDeviceDataPushListener push = (a, o) -> System.out.println("PUSH " + a + " " + (o instanceof A4xCommonEntity.RecordPlaySeekPos ? ((A4xCommonEntity.RecordPlaySeekPos) o).seekTime : o));
        player.setDevDataPushListener(push);
        player.startPlayback(now - 3600);
        until = System.currentTimeMillis() + 20000;
        while (player.getPlayerState() != 2 && System.currentTimeMillis() < until) Thread.sleep(50);
        System.out.println("PLAYBACK state " + player.getPlayerState() + " cam " + cam.streaming);
        player.startPlayback(now - 3600);
        Thread.sleep(2500);
        player.stopPlayback(0);
        Thread.sleep(500);
        System.out.println("streaming=" + cam.streaming + " states=" + states + " talk=" + cam.talkBytes + " mic=" + mic[0] + l + al);
    }
}
