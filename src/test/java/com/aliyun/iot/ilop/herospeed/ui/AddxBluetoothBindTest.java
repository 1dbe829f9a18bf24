/*
 * Walks an addx camera through binding over Bluetooth LE with Robolectric shadows. searchPage
 * signs in and goes from the device type list to the camera search. advertise hands a
 * manufacturer-data advertisement to every registered scan callback. The test then plays the
 * camera's GATT side: once the Wi-Fi name and password are confirmed, the app's GATT write goes to
 * NearbyCamera, which decodes it and joins the network. The outcome is checked in AddxCloud's
 * device record. searchPage and advertise are static so AddxCableNoInternetTest can reuse them
 * with a different flag.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import static com.aliyun.iot.ilop.herospeed.ui.AddDeviceTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.addxbind.R;
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager;
import com.ai.addxbind.devicebind.bluetooth.DeviceSearcher;
import com.ai.addxbind.devicebind.ui.AddDevice1Activity;
import com.ai.addxbind.devicebind.ui.BindCameraActivity;
import com.ai.addxbind.devicebind.ui.BindNetworkActivity;
import com.ai.addxbind.devicebind.ui.BlankFinishActivity;
import com.ai.addxbind.devicebind.ui.ChooseWifiActivity;
import com.ai.addxbind.devicebind.ui.ConnResultActivity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.addx.AddxCloud;
import standin.addx.NearbyCamera;
import standin.ownserver.OwnServer;

/**
 * Job: from the device type screen, a camera heard over Bluetooth is picked and given the Wi-Fi and
 * bind code over Bluetooth (GATT); it joins the network and is bound to the signed-in account.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddxBluetoothBindTest {

    @Test
    public void aCameraHeardOverBluetoothTakesTheWifiThatWayAndIsBound() throws Exception {
        Activity search = searchPage();
        NearbyCamera camera = new NearbyCamera("U-88", "SN-88", "Garden");
        // FLAG_AP_PAIRED sends the flow to the Wi-Fi page, while the cable test advertises
        // FLAG_CABLE and is routed to the cable screens.
        BluetoothDevice radio = advertise(camera, DeviceSearcher.FLAG_AP_PAIRED);
        RecyclerView list = search.findViewById(R.id.rv_devices);
        // One row is expected because only one radio address is ever advertised.
        assertTrue("camera listed", AppFlow.await(() -> list.getChildCount() == 1));
        list.getChildAt(0).performClick();

        ChooseWifiActivity wifi = AppFlow.open(ChooseWifiActivity.class).get();
        ((EditText) wifi.findViewById(R.id.et_wifi)).setText("Home");
        ((EditText) wifi.findViewById(R.id.et_wifi_password)).setText("secret123");
        wifi.findViewById(R.id.tv_next).performClick();
        AppFlow.await(() -> ShadowDialog.getLatestDialog() != null);
        // This tap does not wait for any screen; the GATT checks below poll until the app
        // connects.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wifi.getString(R.string.confirm));

        // the camera's side of the connection: a writable Wi-Fi characteristic
        assertTrue("connected", AppFlow.await(() -> !shadowOf(radio).getBluetoothGatts().isEmpty()));
        // The first GATT the app opened to this radio is the one the camera answers on.
        BluetoothGatt gatt = shadowOf(radio).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(BleWifiManager.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(BleWifiManager.WIFI_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        // The service is registered before the connected state is reported, so it is already
        // discoverable when the app reacts to the connection.
        shadowOf(radio).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        assertTrue("written", AppFlow.await(() -> shadowOf(gatt).getLatestWrittenBytes() != null));
        // NearbyCamera decodes the written bytes; 0 is the same result the successful QR paths in
        // BindFlowTest expect from the camera.
        assertEquals(0, camera.receiveBluetoothText(shadowOf(gatt).getLatestWrittenBytes()));

        AppFlow.open(ConnResultActivity.class);
        AppFlow.open(BindNetworkActivity.class);
        // The first value of ownUsers is taken as the signed-in account; with more than one entry,
        // the choice follows the map's iteration order.
        int account = AddxCloud.state.ownUsers.values().iterator().next();
        assertEquals(account, AddxCloud.state.devices.get("SN-88").getAdminId());
        assertEquals("Home", AddxCloud.state.devices.get("SN-88").getNetworkName());
    }

    /** From the app's start, Wi-Fi "Home" near the camera: the Bluetooth camera type tapped, as far as the search for cameras. */
    static Activity searchPage() throws Exception {
        com.ai.addxbind.F3Support.freshCloud();
        com.ai.addxbind.F3Support.phoneReadyToBind();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_ADVERTISE);
        // The camera can join only a network listed here with this password, and it is the same
        // pair typed on the Wi-Fi page.
        AddxCloud.state.wifiInRange.put("Home", "secret123");
        OwnServer.start();
        // device_model is the label tapped on the type screen below; the other fields are used as
        // they stand.
        OwnServer.state.deviceTypes.add(new JSONObject().put("dp_id", "12").put("device_model", "Bluetooth camera")
                .put("device_type", "2").put("device_model_token", "5"));
        AddForSelectDeviceTypeActivity types = AddDeviceTestSupport.fromHome("ble@example.com");
        // The type is tapped only after the addx manager reports init success, the same order
        // BindFlowTest keeps.
        assertTrue(AppFlow.await(() -> com.hs.smart.a4xlib.manager.AddxGlobalManager.getInstance().isInitSuccess()));
        // tap returns false until the label is on screen, so await keeps retrying it.
        AppFlow.await(() -> tap(types.getWindow().getDecorView(), "Bluetooth camera"));
        AppFlow.open(BlankFinishActivity.class);
        Activity powerOn = AppFlow.open(AddDevice1Activity.class).get();
        // The light confirmation must be clicked before next for the flow to go on to the camera
        // search.
        powerOn.findViewById(R.id.heard_light_on).performClick();
        powerOn.findViewById(R.id.tv_next).performClick();
        return AppFlow.open(BindCameraActivity.class).get();
    }

    /** The camera advertises itself to the phone's scan ("userSn;flags", DeviceSearcher.FLAG_*); its radio. */
    static BluetoothDevice advertise(NearbyCamera camera, int flags) throws Exception {
        // A fixed address, so getRemoteDevice gives the same device whose GATT connections the
        // test reads later.
        BluetoothDevice radio = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:88");
        byte[] data = camera.advertisement(flags);
        // The length byte counts everything after it: the type byte, two ID bytes and the payload.
        // A 10-byte payload therefore gives a 14-byte record starting with 13. 0xFF is the
        // standard manufacturer-specific data type, followed by the manufacturer ID low byte
        // first.
        byte[] record = new byte[data.length + 4];
        record[0] = (byte) (data.length + 3);
        record[1] = (byte) 0xFF;
        record[2] = (byte) (DeviceSearcher.MANUFACTURER_ID & 0xFF);
        record[3] = (byte) (DeviceSearcher.MANUFACTURER_ID >> 8);
        System.arraycopy(data, 0, record, 4, data.length);
        // parseFromBytes is called by reflection so the raw bytes become a ScanRecord the same way
        // the platform parses a received advertisement.
        ScanRecord scanRecord = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, record);
        // Every scan callback the app has registered gets the result at RSSI -50; if no scan has
        // been started yet, no callback receives it.
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(radio, scanRecord, -50, 0));
        }
        return radio;
    }
}
