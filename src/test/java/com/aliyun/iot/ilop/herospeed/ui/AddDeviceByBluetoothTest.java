/*
 * Adds a Bluetooth camera from the device type screen as a Robolectric test. It puts one device
 * type on the server state, signs in through the support helper, waits for the addx sign-in and
 * taps the type by its label. The type screen asks for permissions and then waits. The test grants
 * them and calls onRequestPermissionsResult itself, because Robolectric only records the request
 * and does not answer it. The type screen counts as handed over once the bind screen opens and the
 * type screen is finishing.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import static com.aliyun.iot.ilop.herospeed.ui.AddDeviceTestSupport.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ai.addxbind.devicebind.ui.BlankFinishActivity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import standin.ownserver.OwnServer;

/** Job: a Bluetooth camera type asks for the Bluetooth permissions, then hands over to the addx bind flow. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceByBluetoothTest {

    @Test
    public void theBluetoothTypeOpensTheAddxBindFlowOnceAllowed() throws Exception {
        OwnServer.start();
        OwnServer.state.deviceTypes.add(new JSONObject().put("dp_id", "12").put("device_model", "Bluetooth camera")
                .put("device_type", "2").put("device_model_token", "5"));
        AddForSelectDeviceTypeActivity types = AddDeviceTestSupport.fromHome("blu@example.com");
        // This is asserted rather than only awaited, so that a failed addx sign-in is reported
        // here and not later as a missing permission request.
        assertTrue("signed in to addx", AppFlow.await(() -> AddxGlobalManager.getInstance().isInitSuccess()));
        AppFlow.await(() -> tap(types.getWindow().getDecorView(), "Bluetooth camera"));

        ShadowActivity.PermissionsRequest asked = shadowOf(types).getLastRequestedPermission();
        // The type screen should ask for three permissions at once and stay open while it waits
        // for the answer.
        assertTrue(asked.requestedPermissions.length == 3 && !types.isFinishing());
        // Grants the permissions at application level as well, so later permission checks agree
        // with the result passed on the next line.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // new int[3] holds three zeros, and 0 is PackageManager.PERMISSION_GRANTED, so each of the
        // three requested permissions reads as granted.
        types.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[3]);
        // The bind flow's screen must open before the type screen is expected to be finishing.
        AppFlow.open(BlankFinishActivity.class);
        assertTrue(types.isFinishing());
    }
}
