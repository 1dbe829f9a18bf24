/*
 * Robolectric tests of the bird analysis page. The first launches the page from a bare Activity,
 * once with an empty trace id and once with a trace id that has no birds, and expects the page to
 * finish each time. The second seeds a camera record with two bird results and walks from the home
 * screen through the event's detail to its bird tag. It then checks that the list holds one bird,
 * whose detail shows the text that was added to the encyclopedia server.
 */
package com.a4x.a4xvideoanalysis;

import static com.ai.addxbind.F3Support.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.response.AiBirdItem;

import com.ai.addxbind.F3Support;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.addx.AddxCloud;
import standin.addx.AddxNodeServer;
import standin.wikipedia.Wikipedia;

/** Job: the bird analysis of an event video (from its detail) lists the birds with their encyclopedia text; it closes without a video or birds. */
@RunWith(RobolectricTestRunner.class)
public class BirdAnalysisTest {

    @Test
    @Config(application = com.hs.smart.projectutils.base.BaseApplication.class)
    public void withoutAVideoOrWithoutBirdsThePageCloses() throws Exception {
        AddxNodeServer.start();
        F3Support.freshCloud();
        F3Support.login("own-1");
        Activity message = Robolectric.buildActivity(Activity.class).setup().get();

        // With an empty trace id, the page must already be finishing when it is fetched, with no
        // waiting.
        A4xAiAnalysis.launchAiBirdAnalysisPage(message, "");
        assertTrue(F3Support.next(message, AiBirdAnalysisActivity.class).isFinishing());

        // This trace id has no birds registered, and the page closes only after the cloud answers,
        // so the test waits for isFinishing rather than asserting at once.
        A4xAiAnalysis.launchAiBirdAnalysisPage(message, "trace-without-birds");
        AiBirdAnalysisActivity page = F3Support.next(message, AiBirdAnalysisActivity.class);
        await(page::isFinishing);
    }

    /** From the home tab: the camera's messages, the bird event's detail and its bird tag. */
    @Test
    public void theBirdsFoundAreListedWithTheirEncyclopediaText() throws Exception {
        Wikipedia.start();
        // The encyclopedia server gets a single English page, for "Blue jay", with its text and an
        // image link; "Unknown finch" gets none.
        Wikipedia.addPage("en", "Blue jay", "The blue jay is a passerine bird.", "http://127.0.0.1/blue-jay.jpg");
        AddxNodeServer.start();
        Activity main = com.ai.addxsettings.HomeAddxCameraTest.mainWithCamera();
        // The timestamp is in epoch seconds, 30 s before now. The returned trace id is the key the
        // birds are stored under on the next line.
        String traceId = AddxCloud.addRecord("CAM-H1", (int) (System.currentTimeMillis() / 1000) - 30, "bird").getTraceId();
        // The two birds carry confidences of 0.8 and 0.1.
        AddxCloud.state.birds.put(traceId, java.util.Arrays.asList(bird("Blue jay", 0.8f), bird("Unknown finch", 0.1f)));
        // the cards show their message buttons in the large display mode
        View[] messages = new View[1];
        // Both the sort-mode toggle and the "Porch" card must exist before the toggle is clicked.
        await(() -> main.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.ic_change_sort_mode) != null
                && AppFlow.cardOf(main.getWindow().getDecorView(), "Porch", com.fenlenia.lsapp.bitdogbro.R.id.parent_rl, com.fenlenia.lsapp.bitdogbro.R.id.device_cv) != null);
        main.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.ic_change_sort_mode).performClick();
        // The one-element array lets the lambda hand the found view out, because a lambda can only
        // capture effectively final locals.
        await(() -> (messages[0] = main.getWindow().getDecorView().findViewById(com.fenlenia.lsapp.bitdogbro.R.id.message_ll)) != null && messages[0].isShown());
        messages[0].performClick();
        Activity events = AppFlow.open(com.aliyun.iot.ilop.herospeed.page.message.DeviceMessageListActivity.class).get();
        RecyclerView rows = events.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.recycler_view);
        // Rows bind asynchronously, so the test polls until the list has an adapter and its first
        // row exists.
        await(() -> AppFlow.later(50) && rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(0) != null);
        // the event's snapshot (from the addx cloud) takes the place of the placeholder
        await(() -> AppFlow.later(50) && ((android.widget.ImageView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(
                com.fenlenia.lsapp.bitdogbro.R.id.image)).getDrawable() instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable);
        // Opens the first event's detail, then waits until its bird tag is both present and shown
        // before tapping it.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> AppFlow.later(50) && events.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.tag_bird) != null && events.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.tag_bird).isShown());
        events.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.tag_bird).performClick();

        // The analysis page is opened by the tag click above; its list is read from that page.
        AiBirdAnalysisActivity page = AppFlow.open(AiBirdAnalysisActivity.class).get();
        RecyclerView list = page.findViewById(R.id.bird_list_list);
        // the finch has no encyclopedia page and is left out
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The exact text of the page added at the start shows that the detail comes from the
        // encyclopedia server.
        assertEquals("The blue jay is a passerine bird.", ((TextView) page.findViewById(R.id.bird_detail_content)).getText().toString());
    }

    /**
     * Both name fields get the same value, so "Blue jay" is the name whichever of them the page
     * uses.
     */
    private static AiBirdItem bird(String name, float confidence) {
        AiBirdItem bird = new AiBirdItem();
        bird.setMatchName(name);
        bird.setEnName(name);
        bird.setConfidence(confidence);
        return bird;
    }
}
