/*
 * Runs the whole change-of-network flow for a camera that is already bound, from the home list to
 * the progress screen. The home, device, properties, nearby network and phone Wi-Fi are set up
 * first. The test then taps through the settings and the Wi-Fi steps: it confirms the no-password
 * prompt and lets the simulated camera read the generated QR bitmap. Success means the cloud's
 * SynchronizeTime property gains a currentTime and the device list still holds one entry. moreOf
 * finds the row's "more" button by its name text.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.page.devicesetting.DeviceSettingActivity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;
import standin.devicecenter.Nearby;
import standin.ownserver.OwnServer;

/**
 * Job (Wi-Fi, change of network): a bound camera moved from its settings to an open network (no password, confirmed) reads
 * it from the QR code, is found there and gets the phone's time; it is not bound a second time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReNetworkTest {

    @Test
    public void aCameraMovedToAnOpenNetworkIsFoundAndGetsTheTime() throws Exception {
        // Starts the own server before the app logs in.
        OwnServer.start();
        // Makes OpenNet one of the networks visible nearby, so the camera can join it when it
        // reads the code.
        Nearby.networks.put("OpenNet", "");
        Nearby.Camera camera = Nearby.addCamera("pkMove", "MOVE000000001", "p");
        String home = HomeApis.addHome("Home", "Hall");
        // Puts the device in the home's first room and names it Porch, the text that moreOf later
        // looks for in the home list.
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-MOVE000000001", "MOVE000000001",
                "pkMove", "DEVICE").put("nickName", "Porch");
        HomeApis.setProperty("iot-MOVE000000001", "DeviceInfo", new JSONObject("{DeviceVersion:'1.0.0'}"));
        // The seeded time setting carries only timeZoon, so the final check for currentTime cannot
        // pass until the app writes the time.
        HomeApis.setProperty("iot-MOVE000000001", "SynchronizeTime", new JSONObject("{timeZoon:'+08'}"));
        // The phone is on OpenNet, the network the flow will hand to the camera.
        AddDeviceTestSupport.phoneOn("OpenNet");
        Activity main = AppFlow.loggedIn("mov@example.com", "Secret123").get();
        // Grants location and camera up front so that no permission prompt interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);

        // A one-element array lets the lambda below hand the found view out.
        View[] more = new View[1];
        // Polls until the home list has drawn a row named Porch.
        AppFlow.await(() -> (more[0] = moreOf(main.getWindow().getDecorView(), "Porch")) != null);
        more[0].performClick();
        // Opens the device's settings and starts the network change from there.
        AppFlow.open(DeviceSettingActivity.class).get().findViewById(R.id.network_switch_ll).performClick();
        DeviceWifiConfigStepOneActivity reset = AppFlow.open(DeviceWifiConfigStepOneActivity.class).get();
        ((CheckBox) reset.findViewById(R.id.isListenWait)).setChecked(true);
        // The listen-wait box is ticked before this tap.
        reset.findViewById(R.id.apConfig).performClick();
        DeviceWifiConfigStepThreeActivity credentials = AppFlow.open(DeviceWifiConfigStepThreeActivity.class).get();
        // Going on with no password makes the app ask for confirmation in a popup; the next line
        // confirms it.
        credentials.findViewById(R.id.nextStep).performClick();
        PopupWindow noPassword = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        noPassword.getContentView().findViewById(com.hs.smart.a4xlib.R.id.sure).performClick();

        DeviceWifiSettingQRCodeActivity code = AppFlow.open(DeviceWifiSettingQRCodeActivity.class).get();
        // The QR view's drawable is read as a bitmap; readQrCode reports whether the camera joined
        // OpenNet from it.
        assertTrue("the camera joins OpenNet", camera.readQrCode(((BitmapDrawable) ((ImageView) code.findViewById(R.id.qrcode)).getDrawable()).getBitmap()));
        ((CheckBox) code.findViewById(R.id.isListenWait)).setChecked(true);
        code.findViewById(R.id.nextStep).performClick();
        // Moves on to the progress screen, which waits for the camera to be found.
        AppFlow.open(DeviceWifiProgressActivity.class);
        assertTrue("the time is set", AppFlow.await(() -> IoTCloud.state.homes.properties.get("iot-MOVE000000001")
                .optJSONObject("SynchronizeTime").optJSONObject("value").has("currentTime")));
        // Still one device, so the network change did not bind the camera a second time.
        assertEquals(1, IoTCloud.state.homes.devices.size());
    }

    /** The "more" button of the home list row showing the name. */
    private static View moreOf(View root, String name) {
        // Depth-first search: a match needs the device-name id and exactly the given text.
        if (root instanceof TextView && root.getId() == R.id.device_name_tx && name.contentEquals(((TextView) root).getText())) {
            View v = root;
            // Climbs from the name until an ancestor holds a more button, stopping at the top of
            // the view tree.
            while (v.findViewById(R.id.device_more_iv) == null && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            // Null when no ancestor of the matched name holds a more button.
            return v.findViewById(R.id.device_more_iv);
        }
        // Leaf views skip the loop, because the instanceof check is part of its condition.
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View found = moreOf(((android.view.ViewGroup) root).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        // Nothing below this view matched.
        return null;
    }
}
