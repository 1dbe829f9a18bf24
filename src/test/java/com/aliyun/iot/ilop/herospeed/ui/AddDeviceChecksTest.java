package com.aliyun.iot.ilop.herospeed.ui;

import static com.aliyun.iot.ilop.herospeed.ui.AddDeviceTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.scan.camera.CameraManager;
import com.aliyun.iot.ilop.herospeed.page.cloud.NewPackagePaymentActivity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.aliyun.iot.ilop.herospeed.page.my.contact.QRActivity;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.devicecenter.Nearby;
import standin.ownserver.DeviceRoutes;
import standin.ownserver.OwnServer;

/**
 * What stops the adding on the way: a wrong code, the unticked 4G check, a camera someone else has, a 4G card with no data,
 * no Wi-Fi, a camera that never shows up on the network (the failure pop leads home).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceChecksTest {

    private static String popText() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop == null || !pop.isShowing() ? null
                : ((TextView) pop.getContentView().findViewById(com.hs.smart.a4xlib.R.id.pop_title)).getText().toString();
    }

    private static ActivityController<Device4gTipActivity> tip;

    private static Device4gTipActivity scan(Activity types, String code) throws Exception {
        if (tip != null) {
            // The user backs out of the last tip first: left open, it would answer this scan's check too.
            tip.pause().stop().destroy();
        }
        AppFlow.await(() -> tap(types.getWindow().getDecorView(), "Wi-Fi camera"));
        AppFlow.open(QRActivity.class);
        CameraManager.show(AddDeviceByQrCodeTest.qrCode(code));
        tip = AppFlow.open(Device4gTipActivity.class);
        return tip.get();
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
        Nearby.addCamera("pk4g", "NODATA0000001", "p");
        OwnServer.state.simCards.put("NODATA0000001", new DeviceRoutes.SimCard("89860000000000000001", 1));
        Nearby.networks.put("HomeNet", "wifi-pass");
        Nearby.addCamera("pkWifi", "NEIGHBOUR0001", "p").join("HomeNet", "wifi-pass", "t");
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

        // An offline 4G camera whose card has no data left: the tip leads to topping the card up.
        Device4gTipActivity noData = scan(types, "NODATA0000001");
        noData.findViewById(R.id.is_charge_context).performClick();
        noData.findViewById(R.id.next).performClick();
        String flow = noData.getString(com.hs.smart.a4xlib.R.string.device_not_flow);
        assertTrue(flow, AppFlow.await(() -> flow.equals(popText())));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.hs.smart.a4xlib.R.id.sure).performClick();
        AppFlow.open(NewPackagePaymentActivity.class);

        Device4gTipActivity offline = scan(types, "WIFI000000002");
        offline.findViewById(R.id.is_charge_context).performClick();
        offline.findViewById(R.id.next).performClick();
        AppFlow.open(DeviceWifiConTypeSelectActivity.class).get().findViewById(R.id.scanRel).performClick();
        DeviceWifiConfigStepOneActivity reset = AppFlow.open(DeviceWifiConfigStepOneActivity.class).get();
        ((CheckBox) reset.findViewById(R.id.isListenWait)).setChecked(true);
        reset.findViewById(R.id.apConfig).performClick();
        ActivityController<DeviceWifiConfigStepThreeActivity> credentials = AppFlow.open(DeviceWifiConfigStepThreeActivity.class);
        credentials.get().findViewById(R.id.nextStep).performClick();
        assertEquals(credentials.get().getString(com.hs.smart.a4xlib.R.string.wifi_stepthree_tips), popText());

        // Back from the Wi-Fi settings on HomeNet; the camera never reads the network, only a neighbour's camera is on it.
        AddDeviceTestSupport.phoneOn("HomeNet");
        credentials.pause().stop().restart().start().resume();
        ((EditText) credentials.get().findViewById(R.id.pwdEdit)).setText("wifi-pass");
        credentials.get().findViewById(R.id.nextStep).performClick();
        DeviceWifiSettingQRCodeActivity code = AppFlow.open(DeviceWifiSettingQRCodeActivity.class).get();
        ((CheckBox) code.findViewById(R.id.isListenWait)).setChecked(true);
        code.findViewById(R.id.nextStep).performClick();
        AppFlow.open(DeviceWifiProgressActivity.class);
        assertTrue("the failure pop", AppFlow.await(() -> {
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop.isShowing() && pop.getContentView().findViewById(R.id.reconfig) != null;
        }));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.reconfig).performClick();
        AppFlow.open(MainActivity.class);
    }
}
