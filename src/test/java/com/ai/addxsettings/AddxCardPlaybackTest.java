package com.ai.addxsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.aliyun.iot.ilop.herospeed.page.devicedetail.AddxCardPlayerFragment;
import com.aliyun.iot.ilop.herospeed.page.devicedetail.DevicePreviewActivity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.view.NewScalableTimebarView;
import com.savvi.rangedatepicker.CalendarCellView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.addx.AddxCloud;
import standin.addx.AddxNodeServer;

/** Job: the memory-card tab of an addx camera's preview lists the day's recordings on its time ruler, plays the first back, marks the days with recordings and plays from where the ruler is dragged. */
@RunWith(RobolectricTestRunner.class)
public class AddxCardPlaybackTest {

    @Test
    public void theCardTabPlaysTodaysRecordingAndMarksTheDay() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        DevicePreviewActivity preview = HomeAddxCameraTest.preview();
        AddxCloud.camera("CAM-H1").sdSlices.add(new long[]{now - 600, now - 300});
        AddxCloud.camera("CAM-H1").sdSlices.add(new long[]{now - 240, now - 120});
        preview.findViewById(R.id.tfCardTxt).performClick();

        // the page starts the playback half a second after the list comes: the looper's clock follows real time
        assertTrue("no playback", AppFlow.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return "playback".equals(AddxCloud.camera("CAM-H1").streaming);
        }));
        NewScalableTimebarView ruler = preview.findViewById(com.hs.smart.a4xlib.R.id.time_rule_view);
        assertEquals((now - 600) * 1000, ruler.getRecordDataExistTimeClipsList().get(0).getStartTimeInMillisecond());
        // the days with recordings are asked for once the picture shows; the calendar marks them
        ListView calendar = preview.findViewById(com.hs.smart.a4xlib.R.id.calendar_view);
        assertTrue("today is not marked", AppFlow.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            boolean marked = false;
            for (int month = 0; month < calendar.getAdapter().getCount(); month++) {
                marked |= markedToday(calendar.getAdapter().getView(month, null, calendar));
            }
            return marked;
        }));

        // a drag on the ruler to the second recording plays from there: the camera's position pushes move the ruler on from it
        float pixelsPerMs = ruler.getWidth() / (float) (ruler.getScreenRightTimeInMillisecond() - ruler.getScreenLeftTimeInMillisecond());
        float dx = -((now - 200) * 1000 - ruler.getCurrentTimeInMillisecond()) * pixelsPerMs;
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 500 + dx, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 500 + dx, 10, 0));
        assertTrue("not played from the dragged time", AppFlow.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return ruler.getCurrentTimeInMillisecond() > (now - 198) * 1000 && ruler.getCurrentTimeInMillisecond() < (now - 120) * 1000;
        }));
    }

    @Test
    public void aDayStepWhileTheCameraSleepsLetsTheDayLoadOnceItWakes() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        AddxNodeServer.start();
        android.app.Activity main = HomeAddxCameraTest.mainWithCamera();
        View[] card = new View[1];
        assertTrue(AppFlow.await(() -> (card[0] = AppFlow.cardOf(main.getWindow().getDecorView(), "Porch", R.id.parent_rl, R.id.device_cv)) != null));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        card[0].findViewById(R.id.device_cv).performClick();
        ActivityController<DevicePreviewActivity> screen = AppFlow.open(DevicePreviewActivity.class);
        AddxCloud.camera("CAM-H1").sdSlices.add(new long[]{now - 600, now - 300});
        AddxCloud.deviceOf("CAM-H1").setAwake(0);
        screen.get().findViewById(R.id.tfCardTxt).performClick();
        assertTrue(AppFlow.await(() -> AppFlow.later(10) && ShadowToast.showedToast(screen.get().getString(com.hs.smart.a4xlib.R.string.addx_camera_wakeup_click))));

        // the user steps back a day while the camera sleeps: the page only says to wake it
        ShadowToast.reset();
        cardPage(screen.get()).getView().findViewById(R.id.pre_date_iv).performClick();
        assertTrue(AppFlow.await(() -> AppFlow.later(10) && ShadowToast.showedToast(screen.get().getString(com.hs.smart.a4xlib.R.string.addx_camera_wakeup_click))));

        // woken, the camera's day loads and plays when the user comes back to the page
        AddxCloud.deviceOf("CAM-H1").setAwake(1);
        screen.pause().resume();
        assertTrue("the day does not load after the camera woke", AppFlow.await(() -> AppFlow.later(10) && "playback".equals(AddxCloud.camera("CAM-H1").streaming)));
    }

    /** The preview's memory-card page. */
    private static AddxCardPlayerFragment cardPage(androidx.fragment.app.FragmentActivity preview) {
        for (androidx.fragment.app.Fragment page : preview.getSupportFragmentManager().getFragments()) {
            if (page instanceof AddxCardPlayerFragment) {
                return (AddxCardPlayerFragment) page;
            }
        }
        throw new AssertionError("no memory-card page");
    }

    /** Whether the calendar's cell of today shows the has-recordings dot. */
    private static boolean markedToday(View view) {
        if (view instanceof CalendarCellView) {
            CalendarCellView cell = (CalendarCellView) view;
            return cell.isToday() && cell.getDayOfMonthTextView().getCompoundDrawablesRelative()[3] != null;
        }
        boolean marked = false;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            marked |= markedToday(((ViewGroup) view).getChildAt(i));
        }
        return marked;
    }

    @After
    public void emptyTheCloud() {
        AddxCloud.reset();
    }
}
