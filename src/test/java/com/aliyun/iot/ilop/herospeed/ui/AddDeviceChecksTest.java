package com.aliyun.iot.ilop.herospeed.ui;

import static com.aliyun.iot.ilop.herospeed.ui.AddDeviceTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.scan.camera.CameraManager;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.my.contact.QRActivity;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.devicecenter.Nearby;
import standin.ownserver.OwnServer;

/** What stops the adding on the way: a wrong code, the unticked 4G check, a camera someone else has, no Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceChecksTest {

    private static String popText() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop == null || !pop.isShowing() ? null
                : ((TextView) pop.getContentView().findViewById(com.hs.smart.a4xlib.R.id.pop_title)).getText().toString();
    }

    private static Device4gTipActivity scan(Activity types, String code) throws Exception {
        AppFlow.await(() -> tap(types.getWindow().getDecorView(), "Wi-Fi camera"));
        AppFlow.open(QRActivity.class);
        CameraManager.show(AddDeviceByQrCodeTest.qrCode(code));
        return AppFlow.open(Device4gTipActivity.class).get();
    }

    @Test
    public void eachCheckStopsTheAdding() throws Exception {
        OwnServer.start();
        OwnServer.state.deviceTypes.add(new JSONObject().put("dp_id", "8").put("device_model", "Wi-Fi camera")
                .put("device_type", "1").put("device_model_token", "3"));
        Nearby.addCamera("pkWifi", "OWNED00000001", "p");
        standin.aliyun.AddingApis.unit("OWNED00000001").ownerIdentityId = "someone";
        standin.aliyun.AddingApis.unit("OWNED00000001").ownerAlias = "Bob";
        Nearby.addCamera("pkWifi", "WIFI000000002", "p");
        Activity types = AddDeviceTestSupport.fromHome("chk@example.com");

        AppFlow.await(() -> tap(types.getWindow().getDecorView(), "Wi-Fi camera"));
        QRActivity qr = AppFlow.open(QRActivity.class).get();
        CameraManager.show(AddDeviceByQrCodeTest.qrCode("SHORT"));
        String wrong = qr.getString(com.hs.smart.a4xlib.R.string.please_scan_correct);
        assertTrue(wrong, AppFlow.await(() -> wrong.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(qr.isFinishing());

        Device4gTipActivity owned = scan(types, "OWNED00000001");
        owned.findViewById(R.id.next).performClick();
        assertEquals(owned.getString(com.hs.smart.a4xlib.R.string.device_added_tip), popText());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.hs.smart.a4xlib.R.id.sure).performClick();
        owned.findViewById(R.id.next).performClick();
        String other = String.format(owned.getString(com.hs.smart.a4xlib.R.string.device_added_other), "Bob");
        assertTrue(other, AppFlow.await(() -> other.equals(popText())));

        Device4gTipActivity offline = scan(types, "WIFI000000002");
        offline.findViewById(R.id.is_charge_context).performClick();
        offline.findViewById(R.id.next).performClick();
        AppFlow.open(DeviceWifiConTypeSelectActivity.class).get().findViewById(R.id.wifiRel).performClick();
        DeviceWifiConfigStepOneActivity reset = AppFlow.open(DeviceWifiConfigStepOneActivity.class).get();
        ((CheckBox) reset.findViewById(R.id.isListenWait)).setChecked(true);
        reset.findViewById(R.id.apConfig).performClick();
        DeviceWifiConfigStepThreeActivity credentials = AppFlow.open(DeviceWifiConfigStepThreeActivity.class).get();
        credentials.findViewById(R.id.nextStep).performClick();
        assertEquals(credentials.getString(com.hs.smart.a4xlib.R.string.wifi_stepthree_tips), popText());
    }
}
