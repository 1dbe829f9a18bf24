/*
 * Robolectric tests of the feedback page reached through BindJumpUtils, and of the QR help page.
 * Two cases reset the cloud, sign in, type text and submit. They then poll the shared
 * Support.INSTANCE request list until the help-desk request appears and check how its description
 * begins. One of them first feeds a picked file back to the page. The third case checks that a new
 * intent carrying a flag finishes the QR help page.
 */
package com.ai.addxbind;

import static com.ai.addxbind.F3Support.await;
import static com.ai.addxbind.F3Support.next;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.ai.addxbase.zendesk.FeedbackActivity;
import com.ai.addxbind.devicebind.ui.ScanQrCodeActivity;
import com.ai.addxbind.devicebind.utils.BindJumpUtils;
import com.ai.addxbind.devicebind.zendesk.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import zendesk.support.Request;
import zendesk.support.Support;

/** Job: a signed-in user writes a feedback from the help page and it is filed at the help desk. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hs.smart.projectutils.base.BaseApplication.class)
public class FeedbackTest {

    @Test
    public void theFeedbackIsFiledWithTheUsersText() throws Exception {
        F3Support.freshCloud();
        F3Support.login("own-1");
        // The list is emptied before the page opens so that get(0) below reads this case's
        // request.
        Support.INSTANCE.requests.clear();
        // A bare Activity acts as the help page: it only starts the feedback page, and next()
        // reads that started intent and builds the page from it.
        Activity help = Robolectric.buildActivity(Activity.class).setup().get();
        BindJumpUtils.toFeedbackActivity(help, null);
        FeedbackActivity page = next(help, FeedbackActivity.class);

        // With no text typed, the submit control must be disabled.
        assertFalse(page.findViewById(R.id.tv_submit).isEnabled());
        ((EditText) page.findViewById(R.id.et_feedback)).setText("  The camera goes offline at night");
        assertTrue(page.findViewById(R.id.tv_submit).isEnabled());
        page.findViewById(R.id.tv_submit).performClick();

        await(() -> !Support.INSTANCE.requests.isEmpty());
        Request filed = Support.INSTANCE.requests.get(0);
        // The text was typed with two leading spaces, but the expected prefix has none, so the
        // page must strip them. The newline shows that more text follows the user's own in the
        // description.
        assertTrue(filed.getDescription(), filed.getDescription().startsWith("The camera goes offline at night\n"));
    }

    @Test
    public void aPickedFileOfUnknownTypeIsSkippedAndTheFeedbackFiled() throws Exception {
        F3Support.freshCloud();
        F3Support.login("own-1");
        Support.INSTANCE.requests.clear();
        // Storage permissions are granted first because the test expects the add-image click to
        // start an activity for result at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity help = Robolectric.buildActivity(Activity.class).setup().get();
        BindJumpUtils.toFeedbackActivity(help, null);
        FeedbackActivity page = next(help, FeedbackActivity.class);
        // The file has no extension and holds 100 zero bytes, so its type cannot be told from its
        // name or content.
        File picked = new File(page.getCacheDir(), "screenshot");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[100]);
        }

        page.findViewById(R.id.iv_add_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        // Answers the pick with RESULT_OK and the file's URI, matched to the request by the intent
        // the page started.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ((EditText) page.findViewById(R.id.et_feedback)).setText("The night view is dark");
        page.findViewById(R.id.tv_submit).performClick();

        await(() -> !Support.INSTANCE.requests.isEmpty());
        // The skipped file must not stop the feedback from being filed.
        assertTrue(Support.INSTANCE.requests.get(0).getDescription().startsWith("The night view is dark\n"));
    }

    @Test
    public void theQrHelpPageClosesWhenANewIntentAsksItTo() throws Exception {
        Activity help = Robolectric.buildActivity(Activity.class).setup().get();
        BindJumpUtils.toQuestionScanQrCodeActivity(help, new Question(0, "Camera not found", true, "camera"));
        Intent opened = shadowOf(help).getNextStartedActivity();
        ActivityController<ScanQrCodeActivity> page = Robolectric.buildActivity(ScanQrCodeActivity.class, opened).setup();
        // The page must stay open until the new intent arrives.
        assertFalse(page.get().isFinishing());

        // A copy of the opening intent gains IS_FEEDBACK_FIRST_FROME=true and is delivered as a
        // new intent, which must make the page finish.
        page.newIntent(new Intent(opened).putExtra("IS_FEEDBACK_FIRST_FROME", true));
        assertTrue(page.get().isFinishing());
    }
}
