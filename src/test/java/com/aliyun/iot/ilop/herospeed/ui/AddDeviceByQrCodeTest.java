/*
 * Takes a camera that is already online over cellular from type choice to the naming screen. It
 * also holds qrCode, which the other add-device tests use to show a serial number to the scanner.
 * The tip screen shows the scanned serial. Because the camera is online, the naming screen opens
 * right after the 4G check with no connection-way screen. The naming screen receives the serial
 * and product key in its intent.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import static com.aliyun.iot.ilop.herospeed.ui.AddDeviceTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.scan.camera.CameraManager;
import com.aliyun.iot.ilop.herospeed.page.bean.BindDeviceInfo;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.my.contact.QRActivity;
import com.fenlenia.lsapp.bitdogbro.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.devicecenter.Nearby;
import standin.ownserver.OwnServer;

/** Job: pick the device type, scan the camera's serial-number QR code, pass the 4G check; naming comes next. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceByQrCodeTest {

    @Test
    public void aScannedOnlineCameraGoesOnToNaming() throws Exception {
        OwnServer.start();
        OwnServer.state.deviceTypes.add(new JSONObject().put("dp_id", "8").put("device_model", "4G camera")
                .put("device_type", "1").put("device_model_token", "3"));
        // Being online over cellular is what lets the flow skip the Wi-Fi and cable steps.
        Nearby.addCamera("pk4g", "CELL000000001", "cam-pass").connectCellular();
        AddForSelectDeviceTypeActivity types = AddDeviceTestSupport.fromHome("ann@example.com");
        AppFlow.await(() -> tap(types.getWindow().getDecorView(), "4G camera"));

        AppFlow.open(QRActivity.class).get();
        // show returns whether the scanner took the bitmap. The assert message names what must
        // have happened.
        assertTrue("the scanner films", CameraManager.show(qrCode("CELL000000001")));
        Device4gTipActivity check = AppFlow.open(Device4gTipActivity.class).get();
        // The prefix uses the full-width colon "：", exactly as the tip screen shows it.
        assertEquals("SN：CELL000000001", ((TextView) check.findViewById(R.id.device_name_tv)).getText().toString());
        // The charge box is ticked before next. In the checks test, next with the box unticked
        // raises a pop instead.
        check.findViewById(R.id.is_charge_context).performClick();
        check.findViewById(R.id.next).performClick();

        ModyfyRoomAndNicknameActivity naming = AppFlow.open(ModyfyRoomAndNicknameActivity.class).get();
        // The naming screen takes the scanned serial as the device name and the camera's product
        // key as a separate extra.
        BindDeviceInfo info = (BindDeviceInfo) naming.getIntent().getSerializableExtra("deviceInfo");
        assertEquals("CELL000000001", info.getDeviceInfo().deviceName);
        assertEquals("pk4g", naming.getIntent().getStringExtra("productKey"));
    }

    /**
     * Renders text as a 300 by 300 QR bitmap. Each set module in the matrix becomes a black pixel
     * and every other pixel is white. For example, a set cell at (10, 20) paints pixel (10, 20)
     * black. The scanner can read the result through CameraManager.show.
     */
    static Bitmap qrCode(String text) throws Exception {
        // With width and height of 300, the matrix is scaled to 300 by 300 including its quiet
        // zone. Its size therefore matches the bitmap, and get(x, y) stays in range in the loops
        // below.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // BitMatrix.get takes the column first, the same order as setPixel, so the image
                // is not transposed.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }
}
