/*
 * Rings the doorbell and leaves the call unanswered. The test then checks three things: the refuse
 * toast comes no earlier than about 20 wall-clock seconds, the screen finishes a second later, and
 * the doorbell's KeySpeekTouch property is never written.
 */
package com.aliyun.iot.ilop.herospeed.ui.onekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job: a one-key call nobody answers hangs up by itself after 20 s (real seconds: the app times it by the wall clock). */
@RunWith(RobolectricTestRunner.class)
public class OneKeyAutoHangUpTest {

    @Test
    public void anUnansweredCallHangsUpByItself() throws Exception {
        OneKeyCallTest.withDoorbell("auto@example.com");
        OneKeyCallTest.doorbell(0, AppFlow::screenStarted);
        // Wall-clock start of the ring; the app's timeout runs on real time, so the looper cannot
        // be fast-forwarded.
        long rang = System.currentTimeMillis();
        QuickConversationActivity call = AppFlow.open(QuickConversationActivity.class).get();

        String refused = call.getString(com.hs.smart.a4xlib.R.string.share_status_refuse);
        AppFlow.await("the call's hang-up", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // 19 000 ms rather than 20 000 leaves a second for timing slack between the ring and this
        // mark.
        assertTrue("not before 20 s", System.currentTimeMillis() - rang >= 19_000);
        // The screen closes a moment after the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(call.isFinishing());
        // callState reads 0 when KeySpeekTouch is absent, so the app sent nothing to the doorbell.
        assertEquals("the doorbell is not told of a hang-up nobody made", 0, OneKeyCallTest.callState("iot-door"));
    }
}
