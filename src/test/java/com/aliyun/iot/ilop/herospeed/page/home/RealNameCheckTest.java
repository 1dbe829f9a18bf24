package com.aliyun.iot.ilop.herospeed.page.home;

import static com.aliyun.iot.ilop.herospeed.page.home.HomeAndSettingsTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ownserver.OwnServer;

/**
 * Real-name check of a 4G card, reached as a user does: home -> camera settings -> 4G
 * management; with no plan in use the used-up dialog and the real-name tip lead to the entry page.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameCheckTest {

    /**
     * Runs before each test, so every test starts signed in.
     */
    @Before
    public void signedIn() throws Exception {
        HomeAndSettingsTest.signIn();
    }

    @Test
    public void theHoldersNameIdCardAndVideoReachTheServerAndTheResultShows() throws Exception {
        // The card's ICCID, 8986002, is the key the server later files the holder under in
        // realNames.
        CameraSettingsTest.camera("cam-r", "Farm camera", "DeviceType", 2, "IoTLink", new JSONObject("{ICCID:'8986002'}"));
        // Flow plans are keyed by the device's name; with no plan in use and real_name_status 0,
        // the 4G screen shows the used-up dialog.
        OwnServer.state.flowPlans.put("Farm camera", new JSONObject("{is_using_commdity:false,real_name_status:0}"));
        Activity settings = CameraSettingsTest.settings("Farm camera");
        settings.findViewById(R.id.device_4G_ll).performClick();
        // Opens the 4G screen the tap started. The next statement reads the private mListener of
        // the SwipeRefreshLayout by reflection and calls it, just as a pull-down refresh would.
        Activity fourG = follow();
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) org.robolectric.util.ReflectionHelpers
                .getField(fourG.findViewById(R.id.refresh_rl), "mListener")).onRefresh();
        // The used-up dialog is an AndroidX AlertDialog; its positive button leads on to the
        // real-name tip.
        assertTrue(AppFlow.await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The tip is a popup window with a sure button from the a4xlib layout; each call is
        // guarded, so a popup that is not yet shown never throws.
        assertTrue(AppFlow.await(() -> CameraSettingsTest.popup() != null && CameraSettingsTest.popup().isShowing()
                && CameraSettingsTest.popup().getContentView().findViewById(com.hs.smart.a4xlib.R.id.sure) != null));
        CameraSettingsTest.popup().getContentView().findViewById(com.hs.smart.a4xlib.R.id.sure).performClick();
        Activity entry = follow();
        assertEquals("EntryInformationActivity", entry.getClass().getSimpleName());
        EditText name = entry.findViewById(R.id.account), id = entry.findViewById(R.id.id_card_number);
        // The form checks the name first, then that an ID number is given, then its form, so each
        // tap shows the next toast.
        entry.findViewById(R.id.message_context_button).performClick();
        assertEquals(entry.getString(R.string.input_use_name), ShadowToast.getTextOfLatestToast());
        name.setText("Li Lei");
        entry.findViewById(R.id.message_context_button).performClick();
        assertEquals(entry.getString(R.string.input_id_card), ShadowToast.getTextOfLatestToast());
        // This 18-character number is refused with input_correct_id_card; the one on the next step
        // differs only in its last character, X, and passes.
        id.setText("110105194912310021");
        entry.findViewById(R.id.message_context_button).performClick();
        assertEquals(entry.getString(R.string.input_correct_id_card), ShadowToast.getTextOfLatestToast());
        id.setText("11010519491231002X");
        entry.findViewById(R.id.message_context_button).performClick();
        // A valid form goes to the server; the wait ends once the holder is filed under the card's
        // ICCID.
        assertTrue(AppFlow.await(() -> OwnServer.state.realNames.containsKey("8986002")));
        assertEquals("Li Lei", OwnServer.state.realNames.get("8986002").optString("name"));
        Activity front = follow();
        assertEquals("IDCardFrontActivity", front.getClass().getSimpleName());
        // A phone without a camera: the ID camera says so and closes.
        org.robolectric.Shadows.shadowOf(front.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // CAMERA was granted just before, so the tap goes past the permission request; photo_rel
        // in the popup picks the camera, whose screen the next follow opens.
        front.findViewById(R.id.take_photo).performClick();
        CameraSettingsTest.popup().getContentView().findViewById(R.id.photo_rel).performClick();
        assertTrue(follow().isFinishing());
        assertEquals(front.getString(com.hs.smart.a4xlib.R.string.camera_permi), ShadowToast.getTextOfLatestToast());

        // Both sides of the ID card, picked from the gallery and cropped, reach the server; the video page shows the number to read.
        Activity side = front;
        // Two rounds, the front and then the back of the card; side becomes the next screen each
        // time, so after the loop it is the video page.
        for (int i = 0; i < 2; i++) {
            org.robolectric.Shadows.shadowOf(side.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            side.findViewById(R.id.take_photo).performClick();
            // The gallery pick is answered first; the page then starts UCrop for a result, which
            // the test opens and whose result code and intent it hands back.
            com.aliyun.iot.ilop.herospeed.page.my.FeedbackSubmitTest.pickFromGallery(side);
            android.content.Intent crop = org.robolectric.Shadows.shadowOf(side).getNextStartedActivityForResult().intent;
            Activity cropper = AppFlow.open(com.yalantis.ucrop.UCropActivity.class).get();
            org.robolectric.Shadows.shadowOf(side).receiveResult(crop, org.robolectric.Shadows.shadowOf(cropper).getResultCode(), org.robolectric.Shadows.shadowOf(cropper).getResultIntent());
            // Drains the other started screens, so only the one the sure tap starts is followed.
            while (org.robolectric.Shadows.shadowOf(side.getApplication()).getNextStartedActivity() != null) {
                // the gallery, answered above
            }
            // Sure sends this side to the server; after the first round the holder's entry has
            // "front".
            side.findViewById(R.id.sure_button).performClick();
            side = follow();
        }
        assertEquals("VideoNumberActivity", side.getClass().getSimpleName());
        JSONObject holder = OwnServer.state.realNames.get("8986002");
        assertTrue(holder.has("front"));
        // The number the page shows must be the one the server stored for the holder.
        assertEquals(holder.getString("number"), ((android.widget.TextView) side.findViewById(R.id.video_number)).getText().toString());

        // The video: the phone's front camera records the holder reading the number out; the recording goes
        // up to the server, which passes the card, and the result page says so.
        standin.aliyun.AddingApis.manufacture("pk-cam", "Farm camera", "pw");
        // The SIM card filed under the device's name carries the same ICCID as the camera.
        OwnServer.state.simCards.put("Farm camera", new standin.ownserver.DeviceRoutes.SimCard("8986002", 0));
        // A phone with a back camera (its 480p recording profile) and the front camera the page opens.
        for (int facing : new int[]{android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK, android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            info.facing = facing;
            org.robolectric.shadows.ShadowCamera.addCameraInfo(facing, info);
        }
        // A 480p profile is registered for camera id 0, the back camera registered above.
        org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, android.media.CamcorderProfile.QUALITY_480P, org.robolectric.shadows.ShadowCamcorderProfile
                .createProfile(0, android.media.CamcorderProfile.QUALITY_480P, 30, 2, 2, 2_500_000, 30, 720, 480, 3, 96000, 48000));
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.Shadows.shadowOf(side.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        side.findViewById(R.id.video_button).performClick();
        Activity record = follow();
        // Tapping normal_btn starts recording; the page's private mediaRecorder is read by
        // reflection to check its state.
        record.findViewById(R.id.normal_btn).performClick();
        org.robolectric.shadows.ShadowMediaRecorder recorder = org.robolectric.Shadows.shadowOf(
                (android.media.MediaRecorder) org.robolectric.util.ReflectionHelpers.getField(record, "mediaRecorder"));
        assertEquals(org.robolectric.shadows.ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // The shadow recorder writes no file: the test puts the recording where the recorder was told to.
        java.nio.file.Files.write(java.nio.file.Paths.get(recorder.getOutputPath()), "holder reads the number".getBytes());
        // Each round moves the clock on 500 ms until the page starts another screen, permission
        // requests aside.
        assertTrue(AppFlow.await(() -> AppFlow.later(500) && AppFlow.screenStarted()));
        String video = holder.getString("video");
        // Non-digits are stripped from the server's video value and one is taken away to index
        // uploads, for example "video-3" gives uploads.get(2).
        assertTrue(OwnServer.state.uploads.get(Integer.parseInt(video.replaceAll("\\D", "")) - 1).contains("holder reads the number"));
        Activity result = follow();
        // The result page must name VerifiedResultShowActivity and show the verified_successful
        // text.
        assertEquals("VerifiedResultShowActivity", result.getClass().getSimpleName());
        assertEquals(result.getString(com.hs.smart.a4xlib.R.string.verified_successful),
                ((android.widget.TextView) result.findViewById(R.id.result_tip)).getText().toString());
    }
}
