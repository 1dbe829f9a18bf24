/*
 * Exercises the addx QR binding screens starting from the home screen. setUp resets AddxCloud,
 * prepares the phone and adds an Addx camera type to OwnServer. wayChoice goes as far as the
 * choice between Wi-Fi and cable and stores the home activity in main. cameraReadsTheCode decodes
 * the QR bitmap on screen and passes the text to a NearbyCamera for SN-77. boundAndListed then
 * checks the cloud record and the home list card. The tests differ in the path chosen, the
 * password typed, whether the cloud still holds tokens and whether Wi-Fi is on.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import static com.ai.addxbind.F3Support.await;
import static com.aliyun.iot.ilop.herospeed.ui.AddDeviceTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ai.addxbase.ADDXBind;
import com.ai.addxbind.F3Support;
import com.ai.addxbind.R;
import com.ai.addxbind.devicebind.ui.AddDevice1Activity;
import com.ai.addxbind.devicebind.ui.AddDeviceQRCodeActivity;
import com.ai.addxbind.devicebind.ui.BindCameraActivity;
import com.ai.addxbind.devicebind.ui.BindNetworkActivity;
import com.ai.addxbind.devicebind.ui.BlankFinishActivity;
import com.ai.addxbind.devicebind.ui.CableGuideActivity;
import com.ai.addxbind.devicebind.ui.CableWireChooseActivity;
import com.ai.addxbind.devicebind.ui.ChooseWifiActivity;
import com.ai.addxbind.devicebind.ui.ConnResultActivity;
import com.ai.addxbind.devicebind.ui.OtherErrorActivity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.google.android.material.checkbox.MaterialCheckBox;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.addx.AddxCloud;
import standin.addx.NearbyCamera;
import standin.ownserver.OwnServer;

/** Jobs: from the device type screen, an addx camera bound with the Wi-Fi QR code or on a cable; the Wi-Fi page's checks. */
@RunWith(RobolectricTestRunner.class)
public class BindFlowTest {

    /**
     * Runs before each test, so every test starts from a fresh cloud and a server that offers the
     * addx camera type.
     */
    @Before
    public void setUp() throws Exception {
        F3Support.freshCloud();
        F3Support.phoneReadyToBind();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_ADVERTISE);
        OwnServer.start();
        OwnServer.state.deviceTypes.add(new JSONObject().put("dp_id", "12").put("device_model", "Addx camera")
                .put("device_type", "2").put("device_model_token", "5"));
    }

    /**
     * Set by wayChoice and read by boundAndListed to refresh the home list, so wayChoice must run
     * first in the same test.
     */
    private Activity main;

    /** From the app's start: the addx camera type tapped on the device type screen, as far as the choice between Wi-Fi and cable. */
    private CableWireChooseActivity wayChoice() throws Exception {
        // The hook does nothing, so the type is tapped straight after init.
        return wayChoice(() -> { });
    }

    /** The same, with something happening just before the type is tapped. */
    private CableWireChooseActivity wayChoice(Runnable beforeTap) throws Exception {
        main = AddDeviceTestSupport.home("addx@example.com");
        AddDeviceTestSupport.tapAdd(main, com.hs.smart.a4xlib.R.id.add_new_device);
        AddForSelectDeviceTypeActivity types = AppFlow.open(AddForSelectDeviceTypeActivity.class).get();
        await(() -> com.hs.smart.a4xlib.manager.AddxGlobalManager.getInstance().isInitSuccess());
        // Runs after init succeeds and before the type tap;
        // withoutTheCloudTheCodePageSaysTheNetworkIsLow clears the cloud's tokens at this point.
        beforeTap.run();
        await(() -> tap(types.getWindow().getDecorView(), "Addx camera"));
        AppFlow.open(BlankFinishActivity.class);
        Activity powerOn = AppFlow.open(AddDevice1Activity.class).get();
        powerOn.findViewById(R.id.heard_light_on).performClick();
        powerOn.findViewById(R.id.tv_next).performClick();
        // tv_use_qr leads to the choice between the Wi-Fi QR code and the cable.
        AppFlow.open(BindCameraActivity.class).get().findViewById(R.id.tv_use_qr).performClick();
        return AppFlow.open(CableWireChooseActivity.class).get();
    }

    /** The camera reads the QR code shown (with the given result), the user says it heard it; the result page. */
    private ConnResultActivity cameraReadsTheCode(AddDeviceQRCodeActivity qr, int expected) throws Exception {
        ImageView image = qr.findViewById(R.id.iv_qr_code);
        await(() -> image.getDrawable() != null);
        Bitmap code = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // One int per pixel, so a 300 by 300 code gives 90000 ARGB values, the layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // The camera sees the whole code on the screen; read as such (a general scan misses about one code in 300).
        String text = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                java.util.Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The serial SN-77 and the name Porch are what boundAndListed looks for. expected is 0 for
        // a good bind and AddxCloud.FAILED_PASSWORD when the typed password does not match the
        // network's.
        assertEquals(expected, new NearbyCamera("U-77", "SN-77", "Porch").readQrCode(text));
        ((MaterialCheckBox) qr.findViewById(R.id.heard_voice)).setChecked(true);
        // The heard-voice box is ticked before next, and next leads to the result page.
        qr.findViewById(R.id.tv_next).performClick();
        return AppFlow.open(ConnResultActivity.class).get();
    }

    /** Bound once the signal page is left: the camera is the signed-in account's, and the home list shows it after a pull. */
    private void boundAndListed(ConnResultActivity result) throws Exception {
        Activity signal = AppFlow.open(BindNetworkActivity.class).get();
        signal.findViewById(R.id.tv_next).performClick();
        // The signal page must finish before the cloud is read.
        await(signal::isFinishing);
        int account = AddxCloud.state.ownUsers.values().iterator().next();
        // The device record may appear only after the page finishes, so it is awaited before its
        // admin is compared.
        await(() -> AddxCloud.state.devices.get("SN-77") != null);
        assertEquals(account, AddxCloud.state.devices.get("SN-77").getAdminId());
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) main.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.refresh_rl)).autoRefresh();
        // The card is found by its Porch label inside the list's parent_rl and device_cv views,
        // with AppFlow.later(100) in each poll.
        await(() -> AppFlow.later(100) && AppFlow.cardOf(main.getWindow().getDecorView(), "Porch",
                com.fenlenia.lsapp.bitdogbro.R.id.parent_rl, com.fenlenia.lsapp.bitdogbro.R.id.device_cv) != null);
    }

    /** Wi-Fi "Home" (password secret123) near the camera; the QR code page for the typed password. */
    private AddDeviceQRCodeActivity wifiQrCode(String password) throws Exception {
        // The only network the camera can join, so typing "wrong" against secret123 makes the
        // camera report FAILED_PASSWORD.
        AddxCloud.state.wifiInRange.put("Home", "secret123");
        CableWireChooseActivity way = wayChoice();
        // wire_title_root chooses the Wi-Fi QR path, as the bind type check right after confirms;
        // cable_title_root gives CABLE_QR.
        way.findViewById(R.id.wire_title_root).performClick();
        assertEquals(ADDXBind.BindType.WIFI_QR, ADDXBind.getBindType());
        ChooseWifiActivity wifi = AppFlow.open(ChooseWifiActivity.class).get();
        ((EditText) wifi.findViewById(R.id.et_wifi)).setText("Home");
        ((EditText) wifi.findViewById(R.id.et_wifi_password)).setText(password);
        wifi.findViewById(R.id.tv_next).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // The confirm dialog must be tapped for the QR page to open; the assertion fails if no
        // button with that text is found.
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wifi.getString(R.string.confirm)));
        return AppFlow.open(AddDeviceQRCodeActivity.class).get();
    }

    @Test
    public void theCameraReadsTheQrCodeAndIsBoundToTheAccount() throws Exception {
        // The password matches the network's, so the camera reports 0 and the bind goes through.
        boundAndListed(cameraReadsTheCode(wifiQrCode("secret123"), 0));
        // The cloud records the Wi-Fi name the camera joined.
        assertEquals("Home", AddxCloud.state.devices.get("SN-77").getNetworkName());
    }

    /** A camera given a wrong Wi-Fi password never reaches the cloud: the page gives up and leads to the error guide. */
    @Test
    public void aWrongPasswordFailsTheBindAndLeadsToTheErrorGuide() throws Exception {
        // "wrong" differs from the secret123 stored for Home, so the camera reads the code but
        // reports FAILED_PASSWORD and is never bound.
        ConnResultActivity result = cameraReadsTheCode(wifiQrCode("wrong"), AddxCloud.FAILED_PASSWORD);
        // the page asks the cloud every two seconds, sixty times
        await(() -> AppFlow.later(2000) && result.findViewById(R.id.ll_failed_actions).getVisibility() == View.VISIBLE);
        // The failure page gives connect_error_ip as the reason.
        assertEquals(result.getString(R.string.connect_error_ip), ((TextView) result.findViewById(R.id.tv_result_desc)).getText().toString());
        // No record was ever written for SN-77.
        assertEquals(null, AddxCloud.state.devices.get("SN-77"));
        result.findViewById(R.id.tv_other_error).performClick();
        AppFlow.open(OtherErrorActivity.class);
    }

    @Test
    public void aCabledCameraReadsTheCodeWithoutWifiAndIsBound() throws Exception {
        // No Wi-Fi is put in range in this test; the cabled camera binds without one.
        CableWireChooseActivity way = wayChoice();
        way.findViewById(R.id.cable_title_root).performClick();
        assertEquals(ADDXBind.BindType.CABLE_QR, ADDXBind.getBindType());
        CableGuideActivity cable = AppFlow.open(CableGuideActivity.class).get();
        ((MaterialCheckBox) cable.findViewById(R.id.ensure_cable_connected_cb)).setChecked(true);
        // The box is ticked before next, and the QR page follows.
        cable.findViewById(R.id.tv_next).performClick();
        boundAndListed(cameraReadsTheCode(AppFlow.open(AddDeviceQRCodeActivity.class).get(), 0));
    }

    /** No network: the phone gets no bind code from the cloud, so the code page gives up with the network toast. */
    @Test
    public void withoutTheCloudTheCodePageSaysTheNetworkIsLow() throws Exception {
        // The tokens are cleared after addx init and before the tap, so the phone's later request
        // for a bind code finds no token.
        CableWireChooseActivity way = wayChoice(AddxCloud.state.tokens::clear);
        way.findViewById(R.id.cable_title_root).performClick();
        CableGuideActivity cable = AppFlow.open(CableGuideActivity.class).get();
        ((MaterialCheckBox) cable.findViewById(R.id.ensure_cable_connected_cb)).setChecked(true);
        cable.findViewById(R.id.tv_next).performClick();
        AddDeviceQRCodeActivity qr = AppFlow.open(AddDeviceQRCodeActivity.class).get();
        // The network_low toast is polled with AppFlow.later(500) in each try.
        await(() -> AppFlow.later(500) && qr.getString(R.string.network_low).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // No QR code is drawn, because no bind code was received.
        assertEquals(null, ((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable());
    }

    @Test
    public void withoutWifiTheNameIsTypedAndA5gNameIsWarnedOnce() throws Exception {
        android.net.wifi.WifiManager wifiManager = (android.net.wifi.WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.WIFI_SERVICE);
        // With Wi-Fi off, the page shows the change-Wi-Fi tip in place of a network name.
        wifiManager.setWifiEnabled(false);
        CableWireChooseActivity way = wayChoice();
        way.findViewById(R.id.wire_title_root).performClick();
        ChooseWifiActivity wifi = AppFlow.open(ChooseWifiActivity.class).get();
        await(() -> AppFlow.later(100) && wifi.findViewById(R.id.wifi_error).getVisibility() == View.VISIBLE);
        assertEquals(wifi.getString(R.string.g4_change_wifi_tips), ((TextView) wifi.findViewById(R.id.wifi_error_text)).getText().toString());

        // a touch on the network name offers to type it by hand
        EditText name = wifi.findViewById(R.id.et_wifi);
        // A single ACTION_DOWN at 0,0 is enough for the field to open its no-Wi-Fi dialog.
        name.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        android.app.Dialog noWifi = ShadowDialog.getLatestDialog();
        assertTrue(tap(noWifi.getWindow().getDecorView(), wifi.getString(R.string.manual_input)));
        // A name with the 5G suffix is what this test expects to trigger the warning below.
        name.setText("Home-5G");
        ((EditText) wifi.findViewById(R.id.et_wifi_password)).setText("secret123");

        wifi.findViewById(R.id.tv_next).performClick();
        await(() -> wifi.findViewById(R.id.wifi_5g_error).getVisibility() == View.VISIBLE);
        // The first next shows the inline 5G warning and opens no dialog, so the latest dialog is
        // still the no-Wi-Fi one.
        assertEquals(noWifi, ShadowDialog.getLatestDialog());
        wifi.findViewById(R.id.tv_next).performClick();
        // The second next goes past the warning, and a new dialog, the confirm, appears.
        await(() -> ShadowDialog.getLatestDialog() != noWifi);
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wifi.getString(R.string.confirm)));
        // After the confirm, the QR code page opens even with the 5G name.
        AppFlow.open(AddDeviceQRCodeActivity.class);
    }
}
