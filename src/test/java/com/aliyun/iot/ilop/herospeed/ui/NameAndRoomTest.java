package com.aliyun.iot.ilop.herospeed.ui;

import static com.aliyun.iot.ilop.herospeed.ui.AddDeviceTestSupport.await;
import static com.aliyun.iot.ilop.herospeed.ui.AddDeviceTestSupport.next;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.aliyun.iot.ilop.herospeed.page.bean.BindDeviceInfo;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceInfoForToken;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceTypesBean;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.aliyun.AddingApis;
import standin.aliyun.IoTCloud;
import standin.devicecenter.Nearby;

/** Job: name the camera that came online and put it in a room; it is bound under that name, then its QR code is offered. */
@RunWith(RobolectricTestRunner.class)
public class NameAndRoomTest {

    @Test
    public void theNamedCameraIsBoundAndItsSerialCodeOffered() throws Exception {
        DeviceInfoForToken device = AddDeviceTestSupport.signedInWithHome();
        Nearby.addCamera("pkName", "NAME000000001", "cam-pass").connectCellular();
        device.deviceName = "NAME000000001";
        device.setDeviceName("NAME000000001");
        device.setConfigType(3);
        DeviceTypesBean type = new DeviceTypesBean();
        type.dp_id = "8";
        type.device_model = "4G camera";
        type.device_type = "1";
        device.setDeviceTypesBean(type);
        BindDeviceInfo info = new BindDeviceInfo();
        info.setDeviceInfo(device);
        ModyfyRoomAndNicknameActivity naming = Robolectric.buildActivity(ModyfyRoomAndNicknameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModyfyRoomAndNicknameActivity.class)
                        .putExtra("deviceInfo", info).putExtra("productKey", "pkName")).setup().get();
        EditText name = naming.findViewById(R.id.nickName);

        name.setText("  ");
        naming.findViewById(R.id.setComplete).performClick();
        assertEquals(naming.getString(com.hs.smart.a4xlib.R.string.add_last_nickname_null), ShadowToast.getTextOfLatestToast());

        name.setText("Porch");
        naming.findViewById(R.id.setComplete).performClick();
        SaveDeviceSnQrCodeActivity save = next(SaveDeviceSnQrCodeActivity.class);
        String iotId = AddingApis.unit("NAME000000001").iotId;
        JSONObject bound = null;
        for (JSONObject d : IoTCloud.state.homes.devices) {
            bound = iotId.equals(d.optString("iotId")) ? d : bound;
        }
        assertEquals("Porch", bound.optString("nickName"));
        assertEquals(device.getHomeId(), bound.optString("homeId"));
        assertEquals("NAME000000001", save.getIntent().getStringExtra("sn"));
    }
}
