package com.aliyun.iot.ilop.herospeed.page.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;

import standin.ownserver.OwnServer;

/** Profile -> avatar: a gallery or camera picture is cropped, compressed and set as the account's avatar at the own server. */
@RunWith(RobolectricTestRunner.class)
public class AvatarUploadTest {

    /** Crops the picture in the cropper the profile opened and checks it becomes the account's avatar at the own server. */
    private static void cropAndUpload(Activity profile, String user) throws Exception {
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        UCropActivity cropper = AppFlow.open(UCropActivity.class).get();
        shadowOf(profile).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(AppFlow.await(() -> !OwnServer.state.accounts.get(user).avatarUrl.isEmpty()));
        // The app keeps (and the my tab shows) the statics host and the uploaded path, as the next login answers it.
        String head = LoginHandler.getInstance().getMyUserInfo().getHeadIconImgUrl();
        assertTrue(head.matches("https://statics.vendor.example/avatar/\\d+.jpg"));
        assertEquals(head, "https://statics.vendor.example/" + OwnServer.state.accounts.get(user).avatarUrl);
    }

    @Test
    public void aCroppedGalleryPictureBecomesTheAvatar() throws Exception {
        Activity profile = MyPagesTest.profile("ava@example.com");
        profile.findViewById(R.id.user_head).performClick();
        FeedbackSubmitTest.pickFromGallery(profile);
        cropAndUpload(profile, "ava@example.com");
    }

    @Test
    public void aCroppedCameraPictureBecomesTheAvatar() throws Exception {
        Activity profile = MyPagesTest.profile("cam@example.com");
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The photo and album choices live in the popup only, not on the page.
        assertEquals(null, profile.findViewById(R.id.photo_rel));
        profile.findViewById(R.id.user_head).performClick();
        shadowOf(profile.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo_rel).performClick();
        Intent shot = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The camera writes its picture where the page asked.
        try (OutputStream out = profile.getContentResolver().openOutputStream((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(shot, Activity.RESULT_OK, null);
        cropAndUpload(profile, "cam@example.com");
    }
}
