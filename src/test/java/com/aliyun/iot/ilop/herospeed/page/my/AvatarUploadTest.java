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
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.Login2Activity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.aliyun.iot.ilop.herospeed.page.my.personal.UserSettingActivity;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.fenlenia.lsapp.bitdogbro.R;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;

import standin.ownserver.OwnServer;

/** Profile -> avatar: a gallery or camera picture is cropped, compressed and set as the account's avatar at the own server, which the my tab shows. */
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

    /** Whether the my tab's head shows a picture that Glide loaded (there is no placeholder). */
    private static boolean myTabShowsAPicture(Activity main) {
        return ((ImageView) main.findViewById(R.id.head_img)).getDrawable() instanceof GlideDrawable;
    }

    @Test
    public void aCroppedGalleryPictureBecomesTheAvatarOfTheMyTab() throws Exception {
        ActivityController<? extends Activity> main = AppFlow.loggedIn("ava@example.com", "Secret123");
        AppFlow.tab(main.get(), 3);
        main.get().findViewById(R.id.head_img).performClick();
        Activity profile = AppFlow.open(UserSettingActivity.class).get();
        profile.findViewById(R.id.user_head).performClick();
        FeedbackSubmitTest.pickFromGallery(profile);
        cropAndUpload(profile, "ava@example.com");
        // Back on the my tab, the head shows the picture from the statics host; so it does after logging out and in.
        main.pause().resume();
        assertTrue(AppFlow.await(() -> myTabShowsAPicture(main.get())));
        TextView logout = profile.findViewById(R.id.loginout_tv);
        assertEquals("Log out", logout.getText().toString());
        while (shadowOf(profile.getApplication()).getNextStartedActivity() != null) {
            // the gallery pick, answered above, still stands in the started list
        }
        logout.performClick();
        AppFlow.logIn(AppFlow.open(Login2Activity.class).get(), "ava@example.com", "Secret123");
        Activity again = AppFlow.open(MainActivity.class).get();
        AppFlow.tab(again, 3);
        assertTrue(AppFlow.await(() -> myTabShowsAPicture(again)));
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
