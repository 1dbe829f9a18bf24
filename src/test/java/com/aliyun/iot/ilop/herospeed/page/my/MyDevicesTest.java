/*
 * Builds an account with one camera on each cloud: an addx device named Gate under the account's
 * own-server user, and an Aliyun home device named Porch camera. It then logs in and checks the my
 * tab's devices page. The home screen must first load both cameras into DeviceCaches, and the
 * expandable list must then name both. The add button must start the device type choice for the
 * user's home, and a tap on the porch group must open the preview for that device.
 */
package com.aliyun.iot.ilop.herospeed.page.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ai.addx.model.DeviceBean;
import com.aliyun.iot.ilop.herospeed.page.devicedetail.DevicePreviewActivity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceInfoForToken;
import com.aliyun.iot.ilop.herospeed.ui.AddForSelectDeviceTypeActivity;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.aliyun.iot.ilop.herospeed.page.my.device.DeviceManagerActivity;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.util.DeviceCaches;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import standin.addx.AddxCloud;
import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;
import standin.ownserver.OwnServer;

/** My tab -> my devices: the Aliyun camera and the addx camera are both listed; a tap opens the preview. */
@RunWith(RobolectricTestRunner.class)
public class MyDevicesTest {

    @Test
    public void myDevicesListsBothPlatformsAndATapOpensThePreview() throws Exception {
        // The addx state is reset and the Aliyun homes, rooms and devices are cleared, so the
        // account holds only the two cameras added here.
        AddxCloud.reset();
        AppFlow.account("max@example.com", "Secret123", "US");
        String ownId = OwnServer.state.accounts.get("max@example.com").userId;
        // tokenFor is called before ownUsers is read, so ownUsers has an entry for this userId.
        AddxCloud.tokenFor(ownId);
        AddxCloud.addDevice(AddxCloud.state.ownUsers.get(ownId), "CAM-M1", "Gate").deviceModel = new DeviceBean.DeviceModel();
        IoTCloud.state.homes.homes.clear();
        IoTCloud.state.homes.rooms.clear();
        IoTCloud.state.homes.devices.clear();
        HomeApis.addHome("My home", "Living room");
        // After the clears above, the camera goes into the only home and its only room, both at
        // index 0.
        HomeApis.addDevice(IoTCloud.state.homes.homes.get(0).getString("homeId"),
                IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-cam-9", "Porch camera", "pk-cam", "DEVICE");
        AppFlow.logIn(AppFlow.toLogin(), "max@example.com", "Secret123");
        Activity main = AppFlow.open(MainActivity.class).get();
        // At least the two cameras must be in the device cache before the my tab is used.
        assertTrue("home did not load both cameras", AppFlow.await(() -> DeviceCaches.getInstance().mDeviceBeans != null
                && DeviceCaches.getInstance().mDeviceBeans.size() >= 2));
        AppFlow.tab(main, 3);
        // Drains the started-activity queue, so the later read sees only what the add button
        // starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        main.findViewById(R.id.camera_tv).performClick();

        Activity devices = AppFlow.open(DeviceManagerActivity.class).get();
        ExpandableListView list = devices.findViewById(R.id.expand_view);
        Set<String> names = new HashSet<>();
        // A one-element array lets the await lambda record the porch group's index; it stays -1 if
        // the name is never found.
        int[] porch = {-1};
        // The await's result is unused. names is rebuilt on each try, and the assertTrue below
        // reports the last set seen.
        AppFlow.await(() -> {
            ExpandableListAdapter adapter = list.getExpandableListAdapter();
            names.clear();
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                String name = ((HomeBean.DeviceBean) adapter.getGroup(i)).getDeviceNickName();
                names.add(name);
                porch[0] = "Porch camera".equals(name) ? i : porch[0];
            }
            return names.contains("Porch camera") && names.contains("Gate");
        });
        assertTrue(names.toString(), names.contains("Porch camera") && names.contains("Gate"));
        // Adding starts at the device type choice, for the user's home.
        devices.findViewById(R.id.add_device_tv).performClick();
        AppFlow.screenStarted();
        android.content.Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddForSelectDeviceTypeActivity.class.getName(), add.getComponent().getClassName());
        // The intent carries a DeviceInfoForToken whose homeId must be the account's one home.
        assertEquals(IoTCloud.state.homes.homes.get(0).getString("homeId"), ((DeviceInfoForToken) add.getSerializableExtra("deviceInfoToken")).getHomeId());
        // The group index is passed as the list position, which matches while no earlier group is
        // expanded.
        list.performItemClick(null, porch[0], 0);
        DevicePreviewActivity preview = AppFlow.open(DevicePreviewActivity.class).get();
        // The preview gets the tapped device as the serializable "device" extra, and its iotId
        // must be the porch camera's.
        assertEquals("iot-cam-9", ((HomeBean.DeviceBean) preview.getIntent().getSerializableExtra("device")).iotId);
    }
}
