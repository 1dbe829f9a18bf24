package com.ai.addxbind;

import static com.ai.addxbind.F3Support.await;
import static com.ai.addxbind.F3Support.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ai.addxbase.ADDXBind;
import com.ai.addxbind.devicebind.ui.AddDevice1Activity;
import com.ai.addxbind.devicebind.ui.AddDeviceQRCodeActivity;
import com.ai.addxbind.devicebind.ui.BindCameraActivity;
import com.ai.addxbind.devicebind.ui.BindNetworkActivity;
import com.ai.addxbind.devicebind.ui.BlankFinishActivity;
import com.ai.addxbind.devicebind.ui.CableWireChooseActivity;
import com.ai.addxbind.devicebind.ui.ChooseWifiActivity;
import com.ai.addxbind.devicebind.ui.ConnResultActivity;
import com.ai.addxbind.devicebind.ui.ScanQrCodeOtherActivity;
import com.google.android.material.checkbox.MaterialCheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.addx.AddxCloud;
import standin.addx.NearbyCamera;

/** Job: binding a camera to the account with the Wi-Fi QR code, from ADDXBind.lanchBind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hs.smart.projectutils.base.BaseApplication.class)
public class BindFlowTest {

    @Before
    public void setUp() {
        F3Support.freshCloud();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        android.bluetooth.BluetoothAdapter.getDefaultAdapter().enable();
    }

    @Test
    public void theCameraReadsTheQrCodeAndIsBoundToTheAccount() throws Exception {
        int userId = F3Support.login("own-1");
        AddxCloud.state.wifiInRange.put("Home", "secret123");
        List<String> bound = new ArrayList<>();
        ADDXBind.Builder builder = new ADDXBind.Builder().withBindCallback(new ADDXBind.BindInterface() {
            @Override
            public void onBindStart(String sn) {
            }

            @Override
            public void onBindSccess(String sn) {
                bound.add(sn);
            }

            @Override
            public void onBindCancel() {
            }
        });
        Activity addDevice = Robolectric.buildActivity(Activity.class).setup().get();
        ADDXBind.lanchBind(addDevice, builder);
        BlankFinishActivity trampoline = next(addDevice, BlankFinishActivity.class);
        AddDevice1Activity powerOn = next(trampoline, AddDevice1Activity.class);
        powerOn.findViewById(R.id.heard_light_on).performClick();
        powerOn.findViewById(R.id.tv_next).performClick();

        BindCameraActivity search = next(powerOn, BindCameraActivity.class);
        search.findViewById(R.id.tv_use_qr).performClick();
        CableWireChooseActivity way = next(search, CableWireChooseActivity.class);
        way.findViewById(R.id.wire_title_root).performClick();
        assertEquals(ADDXBind.BindType.WIFI_QR, ADDXBind.getBindType());

        ChooseWifiActivity wifi = next(way, ChooseWifiActivity.class);
        ((EditText) wifi.findViewById(R.id.et_wifi)).setText("Home");
        ((EditText) wifi.findViewById(R.id.et_wifi_password)).setText("secret123");
        wifi.findViewById(R.id.tv_next).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the confirmation dialog's right button
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        TextView right = findText(confirm.getWindow().getDecorView(), wifi.getString(R.string.confirm));
        right.performClick();

        AddDeviceQRCodeActivity qr = next(wifi, AddDeviceQRCodeActivity.class);
        await(() -> ((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable() != null);
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        assertEquals(0, new NearbyCamera("U-77", "SN-77", "Porch").readQrCode(ScanQrCodeOtherActivity.Companion.decode(code)));

        ((MaterialCheckBox) qr.findViewById(R.id.heard_voice)).setChecked(true);
        qr.findViewById(R.id.tv_next).performClick();
        ConnResultActivity result = next(qr, ConnResultActivity.class);
        BindNetworkActivity signal = next(result, BindNetworkActivity.class);
        signal.findViewById(R.id.tv_next).performClick();

        assertEquals(List.of("SN-77"), bound);
        assertEquals(userId, AddxCloud.state.devices.get("SN-77").getAdminId());
    }

    private static TextView findText(android.view.View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
