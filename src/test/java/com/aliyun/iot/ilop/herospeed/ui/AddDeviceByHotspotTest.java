/*
 * Adds a camera over its own hotspot. The phone starts on HomeNet, and its Wi-Fi scan lists only
 * the camera's hotspot. The test walks through type, scan, 4G check, the Wi-Fi way and the
 * password screen, and holds on to the progress screen. The device list must show the hotspot, and
 * tapping it must send the user to the system Wi-Fi settings. The test then moves the phone onto
 * the hotspot and brings the list back to the front. The list closes, the camera ends up on
 * HomeNet and is bound, and the progress screen leads to naming.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import static com.aliyun.iot.ilop.herospeed.ui.AddDeviceTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.ScanResult;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import standin.aliyun.IoTCloud;
import standin.devicecenter.Nearby;
import standin.ownserver.OwnServer;

/**
 * Job (Wi-Fi, second way): a camera still on its own hotspot is found, the phone is sent to join that
 * hotspot, the camera gets the network's credentials over it and is bound; naming comes next.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceByHotspotTest {

    @Test
    public void aCameraOnItsHotspotGetsTheNetworkAfterThePhoneJoinsIt() throws Exception {
        OwnServer.start();
        OwnServer.state.deviceTypes.add(new JSONObject().put("dp_id", "8").put("device_model", "Wi-Fi camera")
                .put("device_type", "1").put("device_model_token", "3"));
        Nearby.networks.put("HomeNet", "wifi-pass");
        Nearby.Camera camera = Nearby.addCamera("pkAp", "APCAM00000001", "cam-pass");
        ScanResult hotspot = new ScanResult();
        hotspot.SSID = camera.hotspot();
        // The scan holds only the hotspot, so the device list further down has exactly one row, at
        // index 0.
        AddDeviceTestSupport.phoneOn("HomeNet").setScanResults(Collections.singletonList(hotspot));
        AddForSelectDeviceTypeActivity types = AddDeviceTestSupport.fromHome("ap@example.com");
        AppFlow.await(() -> tap(types.getWindow().getDecorView(), "Wi-Fi camera"));
        AppFlow.open(QRActivity.class);
        CameraManager.show(AddDeviceByQrCodeTest.qrCode("APCAM00000001"));
        Device4gTipActivity check = AppFlow.open(Device4gTipActivity.class).get();
        check.findViewById(R.id.is_charge_context).performClick();
        check.findViewById(R.id.next).performClick();
        AppFlow.open(DeviceWifiConTypeSelectActivity.class).get().findViewById(R.id.wifiRel).performClick();
        DeviceWifiConfigStepOneActivity reset = AppFlow.open(DeviceWifiConfigStepOneActivity.class).get();
        ((CheckBox) reset.findViewById(R.id.isListenWait)).setChecked(true);
        reset.findViewById(R.id.apConfig).performClick();
        DeviceWifiConfigStepThreeActivity credentials = AppFlow.open(DeviceWifiConfigStepThreeActivity.class).get();
        ((EditText) credentials.findViewById(R.id.pwdEdit)).setText("wifi-pass");
        credentials.findViewById(R.id.nextStep).performClick();

        // The progress screen opens first and is held, so its progressOver button can be pressed
        // once binding is done.
        DeviceWifiProgressActivity progress = AppFlow.open(DeviceWifiProgressActivity.class).get();
        ActivityController<DeviceWifiConfigSelectDeviceActivity> list = AppFlow.open(DeviceWifiConfigSelectDeviceActivity.class);
        ListView rows = list.get().findViewById(R.id.wifiList);
        assertEquals(camera.hotspot(), ((TextView) rows.getChildAt(0).findViewById(R.id.ssidName)).getText().toString());
        // The row's SSID has to equal the hotspot before the test taps it.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // getNextStartedActivity takes the settings intent off the queue, so that intent does not
        // get in the way of later screen checks.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // Stands in for the user joining the hotspot in the settings: the phone's connection now
        // reports the hotspot SSID.
        AddDeviceTestSupport.phoneOn(camera.hotspot());
        // Walks the list screen through leaving and returning to the front. The list is expected
        // to see the phone on the hotspot when it resumes, and to finish.
        list.pause().stop().restart().start().resume();
        assertTrue(list.get().isFinishing());

        assertTrue("the camera is on HomeNet", AppFlow.await(() -> "HomeNet".equals(camera.network())));
        assertTrue("bound", AppFlow.await(() -> !IoTCloud.state.homes.devices.isEmpty()));
        // The press is repeated until some activity has been started. peekNextStartedActivity
        // leaves that intent queued, so the naming screen can still be opened after it.
        AppFlow.await(() -> progress.findViewById(R.id.progressOver).performClick()
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AppFlow.open(ModyfyRoomAndNicknameActivity.class);
    }
}
