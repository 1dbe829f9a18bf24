/*
 * A ringing call hung up before answering is checked to write 2 into the doorbell's KeySpeekTouch
 * isEnable, toast share_status_refuse and finish.
 */
package com.aliyun.iot.ilop.herospeed.ui.onekey;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job: a ringing one-key call refused (hang-up before answering) tells the doorbell, says so and closes. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyRefuseTest {

    @Test
    public void aRefusedCallHangsUpAtTheDoorbell() throws Exception {
        OneKeyCallTest.withDoorbell("ref@example.com");
        OneKeyCallTest.doorbell(0, AppFlow::screenStarted);
        QuickConversationActivity call = AppFlow.open(QuickConversationActivity.class).get();
        // Hangs up without tapping answer first, which makes this a refusal.
        call.findViewById(R.id.hand_up_iv).performClick();
        // 2 is the hang-up state; answering with video would write 3.
        assertTrue("hung up at the doorbell", AppFlow.await(() -> OneKeyCallTest.callState("iot-door") == 2));
        String refused = call.getString(com.hs.smart.a4xlib.R.string.share_status_refuse);
        assertTrue(refused, AppFlow.await(() -> refused.equals(ShadowToast.getTextOfLatestToast())));
        // Each poll advances the main looper by 100 ms so that the delayed finish can run.
        assertTrue(AppFlow.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return call.isFinishing();
        }));
    }
}
