/*
 * Drives the friend-share flow from end to end against AddxCloud. An admin user owns SN-SHARE1 and
 * creates a share code for it, and a second user signs in on the home screen. The add menu's
 * friend-device entry then opens the QR scanner twice. The first scan gives a code the cloud does
 * not know, which must end in a toast with no share request stored. The second scan gives the real
 * code, which must store a request for the camera.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ai.addx.model.response.AllSharedRequestResponse;
import com.ai.addxnet.ApiClient;
import com.aliyun.iot.aep.sdk.scan.camera.CameraManager;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.my.contact.QRActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.addx.AddxCloud;
import standin.ownserver.OwnServer;

/** Job: a friend's addx camera share code ("share:...") scanned from the home screen's add menu asks the camera's admin to share it; an unknown code asks no one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddSharedDeviceTest {

    @Test
    public void aScannedShareCodeAsksTheAdminForTheCamera() throws Exception {
        AddxCloud.reset();
        // The admin's user id owns the camera, and the admin's own token is what creates the share
        // code below.
        int admin = AddxCloud.addUser("admin").getId();
        AddxCloud.addDevice(admin, "SN-SHARE1", "Gate");
        String code = AddxCloud.shareCode(AddxCloud.state.users.get(admin).getToken().getToken(), "SN-SHARE1").data;
        Activity main = AddDeviceTestSupport.home("fri@example.com");
        // The friend's addx token belongs to the userId that OwnServer holds for the signed-in
        // email.
        String token = AddxCloud.tokenFor(OwnServer.state.accounts.get("fri@example.com").userId);
        // The friend's token must be in ApiClient before any scan, because the final check ties
        // the stored request back to that token.
        assertTrue("signed in to addx", AppFlow.await(() -> token.equals(ApiClient.getInstance().getmToken())));

        // A code the cloud does not know asks no one.
        AddDeviceTestSupport.tapAdd(main, com.hs.smart.a4xlib.R.id.add_friend_device);
        QRActivity unknown = AppFlow.open(QRActivity.class).get();
        CameraManager.show(AddDeviceByQrCodeTest.qrCode("share:0000"));
        String refused = unknown.getString(com.hs.smart.a4xlib.R.string.share_no_regions);
        assertTrue(refused, AppFlow.await(() -> refused.equals(ShadowToast.getTextOfLatestToast())));
        // Because the list is still empty here, the later get(0) reads the request from the second
        // scan.
        assertTrue(AddxCloud.state.shareRequests.isEmpty());

        AddDeviceTestSupport.tapAdd(main, com.hs.smart.a4xlib.R.id.add_friend_device);
        QRActivity qr = AppFlow.open(QRActivity.class).get();
        // show returns true only while the scanner is filming, so a false result means the code
        // never reached the page.
        assertTrue("the scanner films", CameraManager.show(AddDeviceByQrCodeTest.qrCode(code)));
        String sent = qr.getString(com.hs.smart.a4xlib.R.string.cos_request_verification_sent_to_friend);
        assertTrue(sent, AppFlow.await(() -> sent.equals(ShadowToast.getTextOfLatestToast())));
        AllSharedRequestResponse.DataBean.ListBean request = AddxCloud.state.shareRequests.get(0);
        assertEquals("SN-SHARE1", request.getSerialNumber());
        // The request's target id must equal the user id that the cloud maps to the friend's
        // token.
        assertEquals(AddxCloud.state.tokens.get(token), Integer.valueOf(request.getTargetId()));
    }
}
