/*
 * Takes a logged-in user from the my tab to the suggestion form. It checks the form's refusal
 * toasts, attaches a gallery picture and submits, then reads what the server state filed and what
 * the record list shows. pickFromGallery is public and static and is also used by the avatar test.
 * It writes a real JPEG behind a new media store entry and answers the page's pick request with
 * that entry's Uri, so the page's own path lookup and compression work on real file bytes.
 */
package com.aliyun.iot.ilop.herospeed.page.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.my.feedback.FeedBackActivtiy;
import com.aliyun.iot.ilop.herospeed.page.my.feedback.FeedbackRecordActivity;
import com.aliyun.iot.ilop.herospeed.page.my.feedback.FeedbackSubmitActivtiy;
import com.aliyun.iot.ilop.herospeed.utils.MediaUtils;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;

import standin.ownserver.OwnServer;

/** My tab -> feedback: a suggestion with a picture from the gallery is compressed, uploaded and filed at the own server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSubmitTest {

    /** Picks a new picture of the media store from the gallery, through the picture popup the page shows. */
    public static void pickFromGallery(Activity page) throws Exception {
        ContentValues entry = new ContentValues();
        entry.put(MediaStore.Images.Media.DISPLAY_NAME, "porch.jpg");
        entry.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting into the media store yields a content Uri, but there are no file bytes behind
        // it yet.
        Uri chosen = page.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, entry);
        // The path is resolved with the app's own MediaUtils, so the picture is written exactly
        // where the page will look for it from the Uri.
        File picture = new File(MediaUtils.getRealPathFromURI(page, chosen, Collections.emptyList()));
        // Creates the folders the path needs; without them, the FileOutputStream would fail.
        picture.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(picture)) {
            // A blank 64 by 48 bitmap at JPEG quality 90 gives a small, valid image to compress
            // and upload.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The image read permission is granted before the album click, so the click goes straight
        // to the picker.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The page must already be showing its picture popup; this clicks the popup's album row.
        shadowOf(page.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.album_rel).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        // Fails if the page started anything other than a pick request.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick as if the user chose the new entry.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
    }

    @Test
    public void aSuggestionWithAPictureIsFiledAtTheOwnServer() throws Exception {
        Activity main = AppFlow.loggedIn("fen@example.com", "Secret123").get();
        AppFlow.tab(main, 3);
        main.findViewById(R.id.ll_feedback).performClick();
        Activity feedback = AppFlow.open(FeedBackActivtiy.class).get();
        feedback.findViewById(R.id.feedback_type2_rl).performClick();
        Activity submit = AppFlow.open(FeedbackSubmitActivtiy.class).get();
        EditText contact = submit.findViewById(R.id.contact_edit);
        contact.setText("fen@example.com");
        // Submitting with an empty description shows feedback_tip_1.
        submit.findViewById(R.id.submit).performClick();
        assertEquals(submit.getString(com.hs.smart.a4xlib.R.string.feedback_tip_1), ShadowToast.getTextOfLatestToast());
        ((EditText) submit.findViewById(R.id.submit_edit)).setText("Night view is dark");
        contact.setText("fen@");
        // The toast record is reset, so the next assertion sees a new toast and not the one left
        // by the first click.
        ShadowToast.reset();
        submit.findViewById(R.id.submit).performClick();
        // A contact without a domain gets the same feedback_tip_1 toast.
        assertEquals(submit.getString(com.hs.smart.a4xlib.R.string.feedback_tip_1), ShadowToast.getTextOfLatestToast());
        contact.setText("fen@example.com");
        submit.findViewById(R.id.submit).performClick();
        // Text and a full contact but no picture give feedback_tip_2. Nothing is filed, because
        // feedbacks.get(0) below must carry the picture.
        assertEquals(submit.getString(com.hs.smart.a4xlib.R.string.feedback_tip_2), ShadowToast.getTextOfLatestToast());

        submit.findViewById(R.id.submit_img_add).performClick();
        pickFromGallery(submit);
        RecyclerView shown = submit.findViewById(R.id.submit_img_recycler);
        // One adapter row shows the chosen picture was added to the form.
        assertTrue(AppFlow.await(() -> shown.getAdapter().getItemCount() == 1));

        submit.findViewById(R.id.submit).performClick();
        // The last toast's text is the failure message, so a refused submit shows why the page did
        // not finish.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), AppFlow.await(submit::isFinishing));
        JSONObject filed = OwnServer.state.feedbacks.get(0);
        // The filed message is the contact in parentheses, followed by the description.
        assertEquals("(fen@example.com)Night view is dark", filed.getString("message"));
        // Type 2 matches the feedback_type2_rl row chosen at the start.
        assertEquals("2", filed.getString("type"));
        // The picture URL is the first upload's path on the server's statics host.
        assertEquals("https://statics.ownserver.example/feedback/1.jpg", filed.getJSONArray("pic").getString(0));

        // The feedback page's record list (title's right text) shows it: a date title, then the record.
        ((android.view.ViewGroup) feedback.findViewById(com.hs.smart.projectutils.R.id.title_layout)).getChildAt(5).performClick();
        // The record page is opened from the click above.
        RecyclerView records = AppFlow.open(FeedbackRecordActivity.class).get().findViewById(R.id.record_recycler_view);
        // Position 0 is the date title and position 1 is the record. The await also waits until
        // row 1 is bound, so its view can be read.
        assertTrue(AppFlow.await(() -> records.getAdapter().getItemCount() == 2 && records.findViewHolderForAdapterPosition(1) != null));
        assertEquals("(fen@example.com)Night view is dark",
                ((android.widget.TextView) records.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.record_content)).getText().toString());
    }
}
