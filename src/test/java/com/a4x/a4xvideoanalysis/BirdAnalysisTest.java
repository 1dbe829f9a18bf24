package com.a4x.a4xvideoanalysis;

import static com.ai.addxbind.F3Support.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.response.AiBirdItem;

import com.ai.addxbind.F3Support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.addx.AddxCloud;
import standin.addx.AddxNodeServer;
import standin.wikipedia.Wikipedia;

/** Job: the bird analysis of an event video lists the birds with their encyclopedia text; it closes without a video or birds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hs.smart.projectutils.base.BaseApplication.class)
public class BirdAnalysisTest {

    @Test
    public void withoutAVideoOrWithoutBirdsThePageCloses() throws Exception {
        AddxNodeServer.start();
        F3Support.freshCloud();
        F3Support.login("own-1");
        Activity message = Robolectric.buildActivity(Activity.class).setup().get();

        A4xAiAnalysis.launchAiBirdAnalysisPage(message, "");
        assertTrue(F3Support.next(message, AiBirdAnalysisActivity.class).isFinishing());

        A4xAiAnalysis.launchAiBirdAnalysisPage(message, "trace-without-birds");
        AiBirdAnalysisActivity page = F3Support.next(message, AiBirdAnalysisActivity.class);
        await(page::isFinishing);
    }

    @Test
    public void theBirdsFoundAreListedWithTheirEncyclopediaText() throws Exception {
        Wikipedia.start();
        Wikipedia.addPage("en", "Blue jay", "The blue jay is a passerine bird.", "http://127.0.0.1/blue-jay.jpg");
        AddxNodeServer.start();
        F3Support.freshCloud();
        F3Support.login("own-1");
        AddxCloud.state.birds.put("trace-jay", java.util.Arrays.asList(bird("Blue jay", 0.8f), bird("Unknown finch", 0.1f)));
        Activity message = Robolectric.buildActivity(Activity.class).setup().get();

        A4xAiAnalysis.launchAiBirdAnalysisPage(message, "trace-jay");
        AiBirdAnalysisActivity page = F3Support.next(message, AiBirdAnalysisActivity.class);
        RecyclerView list = page.findViewById(R.id.bird_list_list);
        // the finch has no encyclopedia page and is left out
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("The blue jay is a passerine bird.", ((TextView) page.findViewById(R.id.bird_detail_content)).getText().toString());
    }

    private static AiBirdItem bird(String name, float confidence) {
        AiBirdItem bird = new AiBirdItem();
        bird.setMatchName(name);
        bird.setEnName(name);
        bird.setConfidence(confidence);
        return bird;
    }
}
