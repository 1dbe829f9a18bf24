/*
 * Adds a Wi-Fi camera that is not online by showing it a QR code on the phone screen. The first
 * test also hits each gate on the way. The reset screen and the code screen each refuse to go on
 * until their box is ticked, and each shows a toast of its prompt followed by "?". The password
 * screen fills in the phone's SSID, raises a pop while the password is empty, and saves the
 * password under that SSID. The camera reads the bitmap on screen, joins HomeNet and is bound with
 * an iotId built from its serial. The second test checks that an SSID with quotes and a password
 * ending in a space reach the camera as typed.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import static com.aliyun.iot.ilop.herospeed.ui.AddDeviceTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.scan.camera.CameraManager;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.my.contact.QRActivity;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.data.SharePreferenceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


import standin.aliyun.IoTCloud;
import standin.devicecenter.Nearby;
import standin.ownserver.OwnServer;

/**
 * Job: a Wi-Fi camera that is not online is reset, given the phone's network in a QR code it reads,
 * found on that network and bound to the account; naming comes next.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceByWifiTest {

    @Test
    public void theCameraReadsTheNetworkFromTheScreenAndIsBound() throws Exception {
        OwnServer.start();
        OwnServer.state.deviceTypes.add(new JSONObject().put("dp_id", "8").put("device_model", "Wi-Fi camera")
                .put("device_type", "1").put("device_model_token", "3"));
        Nearby.networks.put("HomeNet", "wifi-pass");
        Nearby.Camera camera = Nearby.addCamera("pkWifi", "WIFI000000001", "cam-pass");
        // The phone must already be on HomeNet, because the password screen takes its SSID from
        // the phone's connection.
        AddDeviceTestSupport.phoneOn("HomeNet");
        AddForSelectDeviceTypeActivity types = AddDeviceTestSupport.fromHome("wes@example.com");
        AppFlow.await(() -> tap(types.getWindow().getDecorView(), "Wi-Fi camera"));
        AppFlow.open(QRActivity.class);
        CameraManager.show(AddDeviceByQrCodeTest.qrCode("WIFI000000001"));
        Device4gTipActivity check = AppFlow.open(Device4gTipActivity.class).get();
        check.findViewById(R.id.is_charge_context).performClick();
        check.findViewById(R.id.next).performClick();
        // scanRel picks the way where the camera reads a code from the phone's screen.
        AppFlow.open(DeviceWifiConTypeSelectActivity.class).get().findViewById(R.id.scanRel).performClick();

        DeviceWifiConfigStepOneActivity reset = AppFlow.open(DeviceWifiConfigStepOneActivity.class).get();
        reset.findViewById(R.id.apConfig).performClick();
        // Tapped before the box is ticked, apConfig stays on the reset screen and only shows a
        // toast: the prompt text with "?" appended.
        assertEquals(reset.getString(com.hs.smart.a4xlib.R.string.wifi_stepone_hear_wait) + "?", ShadowToast.getTextOfLatestToast());
        ((CheckBox) reset.findViewById(R.id.isListenWait)).setChecked(true);
        reset.findViewById(R.id.apConfig).performClick();

        DeviceWifiConfigStepThreeActivity credentials = AppFlow.open(DeviceWifiConfigStepThreeActivity.class).get();
        assertEquals("HomeNet", ((TextView) credentials.findViewById(R.id.ssidEdt)).getText().toString());
        // Next with an empty password raises a pop with the step-three text. Cancel closes it and
        // leaves the user on this screen to type a password.
        credentials.findViewById(R.id.nextStep).performClick();
        PopupWindow noPassword = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(credentials.getString(com.hs.smart.a4xlib.R.string.wifi_stepthree_posi_content),
                ((TextView) noPassword.getContentView().findViewById(com.hs.smart.a4xlib.R.id.pop_title)).getText().toString());
        noPassword.getContentView().findViewById(com.ai.addxbase.R.id.cancel).performClick();
        ((EditText) credentials.findViewById(R.id.pwdEdit)).setText("wifi-pass");
        credentials.findViewById(R.id.nextStep).performClick();
        // The password is kept per SSID. The checks test relies on this when it comes back on
        // HomeNet with the field filled in.
        assertEquals("wifi-pass", SharePreferenceManager.getInstance().getSavedWiFiPwd("HomeNet"));

        DeviceWifiSettingQRCodeActivity code = AppFlow.open(DeviceWifiSettingQRCodeActivity.class).get();
        // Hands the drawn code to the camera. readQrCode returning true means the camera took the
        // network from it.
        assertTrue("the camera joins HomeNet", camera.readQrCode(((BitmapDrawable) ((ImageView) code.findViewById(R.id.qrcode)).getDrawable()).getBitmap()));
        code.findViewById(R.id.nextStep).performClick();
        // The code screen holds its next step behind its own box, in the same way as the reset
        // screen.
        assertEquals(code.getString(com.hs.smart.a4xlib.R.string.wifi_stepone_hear_scan) + "?", ShadowToast.getTextOfLatestToast());
        ((CheckBox) code.findViewById(R.id.isListenWait)).setChecked(true);
        code.findViewById(R.id.nextStep).performClick();

        DeviceWifiProgressActivity progress = AppFlow.open(DeviceWifiProgressActivity.class).get();
        assertTrue("bound", AppFlow.await(() -> !IoTCloud.state.homes.devices.isEmpty()));
        // The bound device's iotId is "iot-" followed by the serial, here iot-WIFI000000001.
        assertEquals("iot-WIFI000000001", IoTCloud.state.homes.devices.get(0).optString("iotId"));
        // Same approach as the hotspot test: press until an activity has started, and peek so the
        // naming screen can still be opened.
        AppFlow.await(() -> progress.findViewById(R.id.progressOver).performClick()
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AppFlow.open(ModyfyRoomAndNicknameActivity.class);
    }

    @Test
    public void aNetworkWithQuotesInItsNameAndAPasswordEndingInASpaceReachesTheCameraAsTyped() throws Exception {
        OwnServer.start();
        OwnServer.state.deviceTypes.add(new JSONObject().put("dp_id", "8").put("device_model", "Wi-Fi camera")
                .put("device_type", "1").put("device_model_token", "3"));
        // The quotes in the SSID and the trailing space in the password would not survive any step
        // that strips quotes or trims text. The camera joins only if both arrive unchanged.
        Nearby.networks.put("Lee \"Den\" 2.4", "wifi pass ");
        Nearby.Camera camera = Nearby.addCamera("pkWifi", "WIFI000000002", "cam-pass");
        // The phone reports this SSID, so the password screen starts with it filled in and the
        // test types only the password.
        AddDeviceTestSupport.phoneOn("Lee \"Den\" 2.4");
        AddForSelectDeviceTypeActivity types = AddDeviceTestSupport.fromHome("lee@example.com");
        AppFlow.await(() -> tap(types.getWindow().getDecorView(), "Wi-Fi camera"));
        AppFlow.open(QRActivity.class);
        CameraManager.show(AddDeviceByQrCodeTest.qrCode("WIFI000000002"));
        Device4gTipActivity check = AppFlow.open(Device4gTipActivity.class).get();
        check.findViewById(R.id.is_charge_context).performClick();
        check.findViewById(R.id.next).performClick();
        AppFlow.open(DeviceWifiConTypeSelectActivity.class).get().findViewById(R.id.scanRel).performClick();
        DeviceWifiConfigStepOneActivity reset = AppFlow.open(DeviceWifiConfigStepOneActivity.class).get();
        ((CheckBox) reset.findViewById(R.id.isListenWait)).setChecked(true);
        reset.findViewById(R.id.apConfig).performClick();
        DeviceWifiConfigStepThreeActivity credentials = AppFlow.open(DeviceWifiConfigStepThreeActivity.class).get();
        ((EditText) credentials.findViewById(R.id.pwdEdit)).setText("wifi pass ");
        credentials.findViewById(R.id.nextStep).performClick();

        DeviceWifiSettingQRCodeActivity code = AppFlow.open(DeviceWifiSettingQRCodeActivity.class).get();
        // Expected true only when the network name and password read from the drawn code match the
        // Nearby entry exactly.
        assertTrue("the camera joins the network", camera.readQrCode(((BitmapDrawable) ((ImageView) code.findViewById(R.id.qrcode)).getDrawable()).getBitmap()));
    }
}
