/*
 * Sets up an account and a camera in AddxCloud with clips recorded today, then opens the camera's
 * cloud tab through cloudTab. One case waits for the ruler to follow the newest clip as it plays,
 * then drags the ruler into the gap between clips and expects the no-video toast. The other case
 * picks the AI entry in the record type popup and expects only the person-tagged clip to stay
 * listed. Each case resets AddxCloud first, because cloudTab insists on exactly two listed clips.
 */
package com.aliyun.iot.ilop.herospeed.page.devicedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.view.VerScalableTimebarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.addx.AddxCloud;
import standin.ownserver.OwnServer;

/** Job: an addx camera's cloud tab plays the day's newest clip; the ruler let go where no clip was recorded says so. */
@RunWith(RobolectricTestRunner.class)
public class AddxCloudRulerTest {

    @Test
    public void theNewestClipPlaysAndTheRulerBetweenClipsSaysSo() throws Exception {
        AddxCloud.reset();
        AppFlow.account("ray@example.com", "Secret123", "US");
        String ownId = OwnServer.state.accounts.get("ray@example.com").userId;
        // tokenFor links the own server user id to an AddxCloud user, which addDevice receives
        // through the ownUsers lookup by that id.
        AddxCloud.tokenFor(ownId);
        AddxCloud.addDevice(AddxCloud.state.ownUsers.get(ownId), "CAM-R1", "Shed");
        // Two ten-second event clips today, at 10:00 and at 14:00.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 10);
        day.set(Calendar.MINUTE, 0);
        // Seconds are zeroed but milliseconds are not; dividing by 1000 below drops them, so the
        // first clip starts at 10:00:00.
        day.set(Calendar.SECOND, 0);
        // Each clip's video is a ten-second playlist.
        java.io.File playlist = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.m3u8");
        // A single #EXTINF:10 segment makes each clip ten seconds long, which bounds the play
        // position checked below.
        java.nio.file.Files.write(playlist.toPath(), "#EXTM3U\n#EXTINF:10,\nseg0.ts\n".getBytes());
        AddxCloud.addRecord("CAM-R1", (int) (day.getTimeInMillis() / 1000), null).setVideoUrl(playlist.getPath());
        // addRecord takes seconds, so adding 4 * 3600 puts the second clip at 14:00.
        AddxCloud.addRecord("CAM-R1", (int) (day.getTimeInMillis() / 1000) + 4 * 3600, null).setVideoUrl(playlist.getPath());
        DevicePreviewActivity preview = cloudTab("ray@example.com", "Shed");
        View page = DevicePreviewTest.page(preview, "cloud_player_fragment");
        RecyclerView list = page.findViewById(R.id.ipc_history_recyclerview);

        // The newest clip plays: the ruler follows its play position.
        VerScalableTimebarView ruler = page.findViewById(R.id.timeVerRulerView);
        // The ruler works in milliseconds: the 14:00 clip starts at day + 14,400,000 ms, and a
        // position above that and at most 10,000 ms past it lies inside its ten-second video.
        long newest = day.getTimeInMillis() + 4 * 3600_000L;
        assertTrue("the newest clip does not play", AppFlow.await(() -> AppFlow.later(50)
                && ruler.getCurrentTimeInMillisecond() > newest && ruler.getCurrentTimeInMillisecond() <= newest + 10_000));

        // The user drags the ruler to noon, two hours from either clip (earlier times lie above).
        long noon = day.getTimeInMillis() + 2 * 3600_000L;
        // Pixels to drag equal the time to move (current position minus noon) times the ruler's
        // height over the time span on screen. For example, at 14:00:05 noon is 7,205,000 ms back,
        // which on a 1,000-pixel ruler showing 24 hours is about 83 pixels.
        float down = (ruler.getCurrentTimeInMillisecond() - noon) * (float) ruler.getHeight()
                / (ruler.getScreenRightTimeInMillisecond() - ruler.getScreenLeftTimeInMillisecond());
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t and x = 10, and only y moves, so the up event
        // lets go of the ruler at the dragged-to time.
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10 + down, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10 + down, 0));
        // ShadowToast reports only the latest toast, so the no-video message must be the last one
        // shown.
        assertEquals(preview.getString(com.hs.smart.a4xlib.R.string.no_cloud_video_in_select_time), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRecordTypePickerKeepsTheAiClips() throws Exception {
        AddxCloud.reset();
        AppFlow.account("rae@example.com", "Secret123", "US");
        String ownId = OwnServer.state.accounts.get("rae@example.com").userId;
        AddxCloud.tokenFor(ownId);
        AddxCloud.addDevice(AddxCloud.state.ownUsers.get(ownId), "CAM-R2", "Gate");
        // A motion clip at 10:00 and a person clip at 14:00.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 10);
        // Minutes and seconds are left at the current time, because only the hours and the
        // four-hour gap matter. The 10:00 clip gets no tag and the 14:00 clip gets "person".
        AddxCloud.addRecord("CAM-R2", (int) (day.getTimeInMillis() / 1000), null);
        AddxCloud.addRecord("CAM-R2", (int) (day.getTimeInMillis() / 1000) + 4 * 3600, "person");
        DevicePreviewActivity preview = cloudTab("rae@example.com", "Gate");
        View page = DevicePreviewTest.page(preview, "cloud_player_fragment");
        RecyclerView list = page.findViewById(R.id.ipc_history_recyclerview);

        android.widget.TextView selector = page.findViewById(R.id.currentSelectType);
        selector.performClick();
        // The type list opens in a popup window, taken as the latest one the application shadow
        // recorded.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        android.widget.TextView ai = pop.findViewById(R.id.dog_message_tv);
        ai.performClick();
        // After a pick, the selector shows the label of the chosen entry, so the two texts must
        // match.
        assertEquals(ai.getText().toString(), selector.getText().toString());
        // The adapter's own list is read to check that the one clip left carries the person tag.
        assertTrue("not only the person clip", AppFlow.await(() -> AppFlow.later(50) && list.getAdapter().getItemCount() == 1
                && "person".equals(((CloudVideoListAdapter) list.getAdapter()).getVideoList().get(0).getTags())));
    }

    /** Logs in, opens the camera's preview from the home list and its cloud tab, once the tab lists its two clips. */
    private static DevicePreviewActivity cloudTab(String account, String camera) throws Exception {
        // Logs in through the login screen before MainActivity is opened.
        AppFlow.logIn(AppFlow.toLogin(), account, "Secret123");
        Activity main = AppFlow.open(MainActivity.class).get();
        View[] card = new View[1];
        // The found card is stored in a one-element array because a lambda can only capture
        // effectively final locals; cardOf finds it by camera name and the two ids.
        assertTrue("the camera is not listed", AppFlow.await(() -> (card[0] = AppFlow.cardOf(main.getWindow().getDecorView(), camera, R.id.parent_rl, R.id.device_cv)) != null));
        // Empties the queue of started activities, so the next one taken from it is the one the
        // card click starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        card[0].findViewById(R.id.device_cv).performClick();
        DevicePreviewActivity preview = AppFlow.open(DevicePreviewActivity.class).get();
        preview.findViewById(R.id.cloudTxt).performClick();
        View page = DevicePreviewTest.page(preview, "cloud_player_fragment");
        RecyclerView list = page.findViewById(R.id.ipc_history_recyclerview);
        // Both clips the caller added must be listed before the tab is handed back; the callers'
        // list checks start from that count of two.
        assertTrue("no clips listed", AppFlow.await(() -> AppFlow.later(50) && list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        return preview;
    }
}
