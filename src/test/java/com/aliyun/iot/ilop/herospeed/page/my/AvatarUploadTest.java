package com.aliyun.iot.ilop.herospeed.page.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.ownserver.OwnServer;

/** Profile -> avatar: a gallery picture is cropped, compressed and set as the account's avatar at the own server. */
@RunWith(RobolectricTestRunner.class)
public class AvatarUploadTest {

    @Test
    public void aCroppedGalleryPictureBecomesTheAvatar() throws Exception {
        Activity profile = MyPagesTest.profile("ava@example.com");
        profile.findViewById(R.id.user_head).performClick();
        FeedbackSubmitTest.pickFromGallery(profile);
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        UCropActivity cropper = AppFlow.open(UCropActivity.class).get();
        shadowOf(profile).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(AppFlow.await(() -> !OwnServer.state.accounts.get("ava@example.com").avatarUrl.isEmpty()));
        assertEquals("https://statics.ownserver.example/avatar/1.jpg", OwnServer.state.accounts.get("ava@example.com").avatarUrl);
    }
}
