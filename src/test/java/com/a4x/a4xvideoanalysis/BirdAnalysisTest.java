package com.a4x.a4xvideoanalysis;

import static com.ai.addxbind.F3Support.await;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ai.addxbind.F3Support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.addx.AddxNodeServer;

/** Job: the bird analysis of an event video closes when there is no video or the cloud found no birds in it. */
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
}
