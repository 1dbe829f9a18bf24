/*
 * Checks scanning another account's THING_SHARE code from the home screen's add menu. scan opens
 * QRActivity and feeds the camera a generated QR image. It then waits for the bind popup, checks
 * the popup's title and confirms it. A known code maps in the cloud state to a list of iotIds: the
 * scanning account gains that device, marked fromFriend, and the screen toasts bind_complete and
 * closes. An unknown code gets an invalid-code dialog and adds no device.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.scan.camera.CameraManager;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.my.contact.QRActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.aliyun.AddingApis;
import standin.aliyun.IoTCloud;

/** Job: another account's Aliyun share QR code (THING_SHARE), scanned from the home screen's add menu, shares its camera with the scanning account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanShareCodeTest {

    @Test
    public void aScannedShareCodeAddsTheFriendsCamera() throws Exception {
        // A unit whose owner identity is owner-1 appears in the share code below.
        AddingApis.Unit camera = AddingApis.manufacture("pkShare", "SHARECAM00001", "Admin123");
        camera.ownerIdentityId = "owner-1";
        // The share code maps to an array of iotIds; here only the one camera.
        IoTCloud.state.homes.shareQrCodes.put("THING_SHARE_owner-1_1", new JSONArray().put(camera.iotId));
        QRActivity qr = scan(AddDeviceTestSupport.home("scanner@example.com"), "THING_SHARE_owner-1_1");

        String done = qr.getString(com.hs.smart.a4xlib.R.string.bind_complete);
        // Waits for the bind_complete toast and for the scanner to close.
        assertTrue(done, AppFlow.await(() -> done.equals(ShadowToast.getTextOfLatestToast()) && qr.isFinishing()));
        // The newest entry in the device list is the shared device.
        JSONObject shared = IoTCloud.state.homes.devices.get(IoTCloud.state.homes.devices.size() - 1);
        assertEquals(camera.iotId, shared.getString("iotId"));
        assertTrue(shared.getBoolean("fromFriend"));
    }

    @Test
    public void anUnknownShareCodeIsRefused() throws Exception {
        Activity main = AddDeviceTestSupport.home("late@example.com");
        int devices = IoTCloud.state.homes.devices.size();
        // This code is not in shareQrCodes, so the share has nothing to resolve.
        QRActivity qr = scan(main, "THING_SHARE_owner-1_expired");
        AppFlow.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's title is the qr_code_invalid string, and its message is the exact text
        // below.
        assertEquals(qr.getString(com.hs.smart.a4xlib.R.string.qr_code_invalid), shadowOf(refused).getTitle().toString());
        assertEquals("the share QR code is invalid or has expired", shadowOf(refused).getMessage().toString());
        // Same count as before the scan: a refused code binds nothing.
        assertEquals(devices, IoTCloud.state.homes.devices.size());
    }

    /** Opens the scanner from the add menu, shows it the code and confirms the bind prompt. */
    private static QRActivity scan(Activity main, String code) throws Exception {
        // Taps the add menu's add_friend_device entry, which opens the scanner.
        AddDeviceTestSupport.tapAdd(main, com.hs.smart.a4xlib.R.id.add_friend_device);
        QRActivity qr = AppFlow.open(QRActivity.class).get();
        // Shows the camera a QR image of the code; the assertion fails if the scanner is not
        // filming.
        assertTrue("the scanner films", CameraManager.show(AddDeviceByQrCodeTest.qrCode(code)));
        PopupWindow[] prompt = new PopupWindow[1];
        // Waits for a popup that is showing and has a sure button; the array carries it out of the
        // lambda.
        assertTrue("bind prompt", AppFlow.await(() -> (prompt[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && prompt[0].isShowing() && prompt[0].getContentView().findViewById(com.hs.smart.a4xlib.R.id.sure) != null));
        View sure = prompt[0].getContentView().findViewById(com.hs.smart.a4xlib.R.id.sure);
        // The prompt must be the share-bind question, not some other popup.
        assertEquals(qr.getString(com.hs.smart.a4xlib.R.string.bind_share_tips),
                ((TextView) prompt[0].getContentView().findViewById(com.hs.smart.a4xlib.R.id.pop_title)).getText().toString());
        sure.performClick();
        return qr;
    }
}
