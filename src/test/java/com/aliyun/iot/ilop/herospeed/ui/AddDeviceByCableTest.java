/*
 * Adds an offline camera over a cable, trying to name it twice from the same connection-way
 * screen. The first try comes while the camera is on no network. It must raise a pop with the
 * closed-window text, and confirming that pop must close the naming screen. The camera then joins
 * a network, and the second try must bind it under the typed name. The name helper is called
 * twice, and the camera state shared through Nearby decides which result each call gets.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import static com.aliyun.iot.ilop.herospeed.ui.AddDeviceTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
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

import standin.aliyun.IoTCloud;
import standin.devicecenter.Nearby;
import standin.ownserver.OwnServer;

/**
 * Job (Ethernet): an offline camera is added by cable: before the cable is in its bind window is closed and the naming screen
 * says so and closes; plugged in, it is bound under its new name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceByCableTest {

    /**
     * Taps the cable entry on the given connection-way screen, types the name on the naming screen
     * that opens and confirms it. It returns the naming screen so the caller can watch it close.
     * The way screen stays open, so the helper can be called again from it.
     */
    private static ModyfyRoomAndNicknameActivity name(DeviceWifiConTypeSelectActivity way, String name) throws Exception {
        way.findViewById(R.id.netRel).performClick();
        ModyfyRoomAndNicknameActivity naming = AppFlow.open(ModyfyRoomAndNicknameActivity.class).get();
        ((EditText) naming.findViewById(R.id.nickName)).setText(name);
        naming.findViewById(R.id.setComplete).performClick();
        return naming;
    }

    @Test
    public void anOfflineCameraIsBoundOnceItsCableIsIn() throws Exception {
        OwnServer.start();
        OwnServer.state.deviceTypes.add(new JSONObject().put("dp_id", "8").put("device_model", "Wired camera")
                .put("device_type", "1").put("device_model_token", "3"));
        Nearby.Camera camera = Nearby.addCamera("a1hT5oYQKlh", "LAN0000000001", "p"); // the product key the naming step takes when none is handed on
        AddForSelectDeviceTypeActivity types = AddDeviceTestSupport.fromHome("lan@example.com");
        AppFlow.await(() -> tap(types.getWindow().getDecorView(), "Wired camera"));
        AppFlow.open(QRActivity.class);
        CameraManager.show(AddDeviceByQrCodeTest.qrCode("LAN0000000001"));
        Device4gTipActivity check = AppFlow.open(Device4gTipActivity.class).get();
        check.findViewById(R.id.is_charge_context).performClick();
        check.findViewById(R.id.next).performClick();
        DeviceWifiConTypeSelectActivity way = AppFlow.open(DeviceWifiConTypeSelectActivity.class).get();

        // First try: the camera has joined no network yet.
        ModyfyRoomAndNicknameActivity early = name(way, "Shed");
        String closed = early.getString(com.hs.smart.a4xlib.R.string.device_no_window_time);
        // A one-element array lets the lambda pass back the sure button it found, because a lambda
        // can only capture effectively final locals.
        View[] sure = new View[1];
        // Passes only when the latest pop is showing, has a sure button and has a title equal to
        // the closed-window text. A pop that has closed, or a pop with other text, does not count.
        // The text doubles as the failure message.
        assertTrue(closed, AppFlow.await(() -> {
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            sure[0] = pop == null ? null : pop.getContentView().findViewById(com.hs.smart.a4xlib.R.id.sure);
            return sure[0] != null && pop.isShowing()
                    && closed.contentEquals(((TextView) pop.getContentView().findViewById(com.hs.smart.a4xlib.R.id.pop_title)).getText());
        }));
        // Confirming the pop should close the naming screen that raised it.
        sure[0].performClick();
        assertTrue(early.isFinishing());

        // The network has an empty password, and the camera joins it with that same empty
        // password.
        Nearby.networks.put("HomeLan", "");
        camera.join("HomeLan", "", null);
        // Second try from the same way screen, now that the camera is on HomeNet.
        name(way, "Shed");
        // Opening the serial QR save screen marks the step after a successful bind.
        AppFlow.open(SaveDeviceSnQrCodeActivity.class);
        // get(0) assumes the account's home had no device before this bind.
        assertEquals("Shed", IoTCloud.state.homes.devices.get(0).optString("nickName"));
    }
}
