package com.ai.addxbind;

import static com.ai.addxbind.F3Support.await;
import static com.ai.addxbind.F3Support.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ai.addxbase.ADDXBind;
import com.ai.addxbind.devicebind.ui.AddDevice1Activity;
import com.ai.addxbind.devicebind.ui.AddDeviceQRCodeActivity;
import com.ai.addxbind.devicebind.ui.BindCameraActivity;
import com.ai.addxbind.devicebind.ui.BindNetworkActivity;
import com.ai.addxbind.devicebind.ui.BlankFinishActivity;
import com.ai.addxbind.devicebind.ui.CableGuideActivity;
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

/** Jobs: binding a camera to the account with the Wi-Fi QR code or on a cable, from ADDXBind.lanchBind; the Wi-Fi page's checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hs.smart.projectutils.base.BaseApplication.class)
public class BindFlowTest {

    @Before
    public void setUp() {
        F3Support.freshCloud();
        F3Support.phoneReadyToBind();
    }

    private final List<String> bound = new ArrayList<>();
    private int userId;

    /** The add-device screen's bind flow, as far as the choice between Wi-Fi and cable. */
    private CableWireChooseActivity wayChoice() throws Exception {
        userId = F3Support.login("own-1");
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
        return next(search, CableWireChooseActivity.class);
    }

    /** The camera reads the QR code shown, the user says it did; bound once the signal page is left. */
    private void cameraReadsTheCode(AddDeviceQRCodeActivity qr) throws Exception {
        await(() -> ((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable() != null);
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        assertEquals(0, new NearbyCamera("U-77", "SN-77", "Porch").readQrCode(ScanQrCodeOtherActivity.Companion.decode(code)));

        ((MaterialCheckBox) qr.findViewById(R.id.heard_voice)).setChecked(true);
        qr.findViewById(R.id.tv_next).performClick();
        ConnResultActivity result = next(qr, ConnResultActivity.class);
        BindNetworkActivity signal = next(result, BindNetworkActivity.class);
        signal.findViewById(R.id.tv_next).performClick();
        await(() -> !bound.isEmpty());
        assertEquals(List.of("SN-77"), bound);
        assertEquals(userId, AddxCloud.state.devices.get("SN-77").getAdminId());
    }

    @Test
    public void theCameraReadsTheQrCodeAndIsBoundToTheAccount() throws Exception {
        AddxCloud.state.wifiInRange.put("Home", "secret123");
        CableWireChooseActivity way = wayChoice();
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

        cameraReadsTheCode(next(wifi, AddDeviceQRCodeActivity.class));
        assertEquals("Home", AddxCloud.state.devices.get("SN-77").getNetworkName());
    }

    @Test
    public void aCabledCameraReadsTheCodeWithoutWifiAndIsBound() throws Exception {
        CableWireChooseActivity way = wayChoice();
        way.findViewById(R.id.cable_title_root).performClick();
        assertEquals(ADDXBind.BindType.CABLE_QR, ADDXBind.getBindType());
        CableGuideActivity cable = next(way, CableGuideActivity.class);
        ((MaterialCheckBox) cable.findViewById(R.id.ensure_cable_connected_cb)).setChecked(true);
        cable.findViewById(R.id.tv_next).performClick();

        cameraReadsTheCode(next(cable, AddDeviceQRCodeActivity.class));
    }

    @Test
    public void withoutWifiTheNameIsTypedAndA5gNameIsWarnedOnce() throws Exception {
        android.net.wifi.WifiManager wifiManager = (android.net.wifi.WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(false);
        CableWireChooseActivity way = wayChoice();
        way.findViewById(R.id.wire_title_root).performClick();
        ChooseWifiActivity wifi = next(way, ChooseWifiActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(android.view.View.VISIBLE, wifi.findViewById(R.id.wifi_error).getVisibility());
        assertEquals(wifi.getString(R.string.g4_change_wifi_tips), ((TextView) wifi.findViewById(R.id.wifi_error_text)).getText().toString());

        // a touch on the network name offers to type it by hand
        EditText name = wifi.findViewById(R.id.et_wifi);
        name.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        android.app.Dialog noWifi = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        findText(noWifi.getWindow().getDecorView(), wifi.getString(R.string.manual_input)).performClick();
        name.setText("Home-5G");
        ((EditText) wifi.findViewById(R.id.et_wifi_password)).setText("secret123");

        wifi.findViewById(R.id.tv_next).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, wifi.findViewById(R.id.wifi_5g_error).getVisibility());
        assertEquals(noWifi, org.robolectric.shadows.ShadowDialog.getLatestDialog());
        wifi.findViewById(R.id.tv_next).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(findText(confirm.getWindow().getDecorView(), wifi.getString(R.string.confirm)));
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
