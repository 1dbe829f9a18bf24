package com.aliyun.iot.ilop.herospeed.ui;

import static com.aliyun.iot.ilop.herospeed.ui.AddDeviceTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;

import com.aliyun.iot.aep.sdk.scan.camera.CameraManager;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.aliyun.iot.ilop.herospeed.page.my.contact.DevicePasswordVerifyActivity;
import com.aliyun.iot.ilop.herospeed.page.my.contact.QRActivity;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.file.FileUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.aliyun.IoTCloud;
import standin.devicecenter.Nearby;
import standin.ownserver.OwnServer;

/**
 * Job: a camera scanned and checked by its password is named and put in a room; it is bound under
 * that name in that room, and its serial-number QR code is saved to the album.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NameAndRoomTest {

    @Test
    public void theNamedCameraIsBoundInTheRoomAndItsSerialCodeSaved() throws Exception {
        OwnServer.start();
        OwnServer.state.deviceTypes.add(new JSONObject().put("dp_id", "8").put("device_model", "Wired camera")
                .put("device_type", "1").put("device_model_token", "9"));
        Nearby.addCamera("pkName", "NAME000000001", "cam-pass").connectCellular();
        AddForSelectDeviceTypeActivity types = AddDeviceTestSupport.fromHome("eve@example.com", "Garage");
        AppFlow.await(() -> tap(types.getWindow().getDecorView(), "Wired camera"));
        AppFlow.open(QRActivity.class);
        CameraManager.show(AddDeviceByQrCodeTest.qrCode("NAME000000001"));

        DevicePasswordVerifyActivity check = AppFlow.open(DevicePasswordVerifyActivity.class).get();
        check.findViewById(R.id.nextStep).performClick();
        String empty = check.getString(com.ai.addxbase.R.string.tips_wifi_password_empty);
        assertTrue(empty, AppFlow.await(() -> empty.equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) check.findViewById(R.id.pwdEdit)).setText("cam-pass");
        check.findViewById(R.id.nextStep).performClick();

        ModyfyRoomAndNicknameActivity naming = AppFlow.open(ModyfyRoomAndNicknameActivity.class).get();
        EditText name = naming.findViewById(R.id.nickName);
        name.setText("  ");
        naming.findViewById(R.id.setComplete).performClick();
        assertEquals(naming.getString(com.hs.smart.a4xlib.R.string.add_last_nickname_null), ShadowToast.getTextOfLatestToast());
        name.setText("Porch");
        GridView rooms = naming.findViewById(R.id.roomGrid);
        rooms.performItemClick(rooms.getChildAt(1), 1, 1);
        naming.findViewById(R.id.setComplete).performClick();

        SaveDeviceSnQrCodeActivity save = AppFlow.open(SaveDeviceSnQrCodeActivity.class).get();
        JSONObject bound = IoTCloud.state.homes.devices.get(0);
        assertEquals("Porch", bound.optString("nickName"));
        assertEquals(IoTCloud.state.homes.rooms.get(1).getString("roomId"), bound.optString("roomId"));
        save.findViewById(R.id.btn_save_qrcode).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(save).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        save.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        AppFlow.open(MainActivity.class);
        File[] saved = new File(FileUtils.getAndroidRootPath(), "/hsiot/gallary/").listFiles();
        assertTrue("the QR image is in the album", saved != null && saved.length == 1 && saved[0].length() > 0);
    }
}
