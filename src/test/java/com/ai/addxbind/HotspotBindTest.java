/*
 * Robolectric tests of binding a camera over its hotspot, run against an ApCameraServer that each
 * case starts and stops in finally. The first case walks every page from BlankFinishActivity to
 * the password page through next(). At each page it clicks the controls that lead on, then checks
 * what the camera received and what APDeviceManager stores. The second case sends two
 * getDeviceInfo messages through APSocketManager with no open connection and expects both to be
 * answered. Both cases use the singletons LocalWebSocketClient and APDeviceManager, so hangUp
 * closes any connection left over from another case.
 */
package com.ai.addxbind;

import static com.ai.addxbind.F3Support.await;
import static com.ai.addxbind.F3Support.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ai.addxbase.bluetooth.APDeviceManager;
import com.ai.addxbase.bluetooth.APSocketManager;
import com.ai.addxbase.bluetooth.LocalWebSocketClient;
import com.ai.addxbase.bluetooth.SocketMessageConfig;
import com.ai.addxbase.bluetooth.request.BaseRequestData;
import com.ai.addxbase.bluetooth.response.BaseResponseData;
import com.ai.addxbind.devicebind.ui.APSetDeviceNameActivity;
import com.ai.addxbind.devicebind.ui.APSetPasswordActivity;
import com.ai.addxbind.devicebind.ui.AddAPDevice1Activity;
import com.ai.addxbind.devicebind.ui.AddAPDevice2Activity;
import com.ai.addxbind.devicebind.ui.AddDevice1Activity;
import com.ai.addxbind.devicebind.ui.BindCameraAPDingDongActivity;
import com.ai.addxbind.devicebind.ui.BindCameraAPSearchingActivity;
import com.ai.addxbind.devicebind.ui.BlankFinishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.addx.ApCameraServer;

/**
 * Job: a camera used over its own hotspot (local AP) is found there, named (never with an empty
 * name) and given the app's new hotspot password, on which the app then logs in. Nothing in the app
 * starts this flow (BlankFinishActivity.startBind with false), so the test starts there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hs.smart.projectutils.base.BaseApplication.class)
public class HotspotBindTest {

    @Test
    public void theHotspotCameraIsNamedAndTakesTheAppsPassword() throws Exception {
        F3Support.freshCloud();
        F3Support.phoneReadyToBind();
        F3Support.login("own-1");
        // The first argument is the key later given to getLocalApDeviceInfo, and the fourth is the
        // hotspot name the password page must show.
        ApCameraServer camera = new ApCameraServer("U-5", "SN-5", "Camera", "adh_SN5", "factory1").start();
        try {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            BlankFinishActivity.startBind(home, false);
            // next() asserts the started class and builds that page from the started intent, so
            // each page gets the extras the previous one set.
            BlankFinishActivity flow = next(home, BlankFinishActivity.class);
            AddAPDevice1Activity choice = next(flow, AddAPDevice1Activity.class);
            choice.findViewById(R.id.connect_ap_bind).performClick();
            AddAPDevice2Activity hotspot = next(choice, AddAPDevice2Activity.class);
            hotspot.findViewById(R.id.connect_ap_bind).performClick();
            AddDevice1Activity powerOn = next(hotspot, AddDevice1Activity.class);
            // The tick is clicked before tv_next, in the same order as on the ding-dong page
            // below.
            powerOn.findViewById(R.id.heard_light_on).performClick();
            powerOn.findViewById(R.id.tv_next).performClick();
            BindCameraAPDingDongActivity ding = next(powerOn, BindCameraAPDingDongActivity.class);
            ding.findViewById(R.id.heard_scan_qr).performClick();
            ding.findViewById(R.id.tv_next).performClick();
            BindCameraAPSearchingActivity search = next(ding, BindCameraAPSearchingActivity.class);
            search.findViewById(R.id.tv_next).performClick();

            APSetDeviceNameActivity naming = next(search, APSetDeviceNameActivity.class);
            EditText name = naming.findViewById(R.id.et_device_name);
            name.setText("");
            // An empty name must keep the next button disabled.
            assertFalse(naming.findViewById(R.id.tv_next).isEnabled());
            name.setText("Porch");
            naming.findViewById(R.id.tv_next).performClick();

            APSetPasswordActivity password = next(naming, APSetPasswordActivity.class);
            String shown = ((TextView) password.findViewById(R.id.ap_ssid_password)).getText().toString();
            // shown is read once when the page opens, so the wait is on the camera: it ends when
            // the camera's stored password equals the one displayed.
            await(() -> shown.equals(camera.apPassword));
            // the app logs in on the hotspot two seconds after the camera took the password
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            // Passes only when the camera has received a login command and APDeviceManager reports
            // a hotspot connection.
            await(() -> camera.commands.contains("login") && APDeviceManager.INSTANCE.getApConn());
            assertEquals("adh_SN5", ((TextView) password.findViewById(R.id.ap_ssid_name)).getText().toString());
            // The name typed on the naming page must be stored for the device under U-5.
            assertEquals("Porch", APDeviceManager.INSTANCE.getLocalApDeviceInfo("U-5").deviceName);
        } finally {
            // Stopping here means a failed step cannot leave the server running into later cases.
            camera.stop();
        }
    }

    @Test
    public void twoCommandsSentBeforeTheHotspotOpensAreBothAnswered() throws Exception {
        // The connection is closed first so that both messages are sent before any connection is
        // open.
        hangUp();
        ApCameraServer camera = new ApCameraServer("U-6", "SN-6", "Camera", "adh_SN6", "factory1").start();
        try {
            // A thread-safe list, because the callbacks add answers while await polls its size.
            List<String> answers = new CopyOnWriteArrayList<>();
            APSocketManager.Callback callback = new APSocketManager.Callback() {
                @Override
                public void onSuccessMessage(BaseResponseData result, String message) {
                    answers.add(result.data.optString("userSn"));
                }

                @Override
                public void onFailed(BaseRequestData requestData, APSocketManager.Message message) {
                    // Failures are recorded too, so they count toward the two answers and show
                    // their reason in the assertion message.
                    answers.add(message.reason);
                }
            };
            SocketMessageConfig config = SocketMessageConfig.defaultConfig("", "", "", "");
            APSocketManager.INSTANCE.sendMessage(new BaseRequestData("getDeviceInfo"), config, callback);
            APSocketManager.INSTANCE.sendMessage(new BaseRequestData("getDeviceInfo"), config, callback);
            await(() -> answers.size() == 2);
            // Each message must be answered with the camera's userSn, not with a failure.
            assertEquals(Arrays.asList("U-6", "U-6"), answers);
        } finally {
            camera.stop();
            // Closed again so the next case also starts without a connection.
            hangUp();
        }
    }

    /** Ends the app's connection to a camera of another case, and waits until it has ended. */
    private static void hangUp() throws InterruptedException {
        // Does nothing when no connection is open.
        if (LocalWebSocketClient.INSTANCE.isConnected()) {
            LocalWebSocketClient.INSTANCE.close();
            // The flag is set to true after closing, so await cannot pass on a stale false. It
            // waits until the closed connection resets the flag to false.
            APDeviceManager.INSTANCE.setApConn(true);
            await(() -> !APDeviceManager.INSTANCE.getApConn());
        }
    }
}
