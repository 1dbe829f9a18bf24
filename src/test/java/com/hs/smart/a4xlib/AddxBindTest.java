/*
 * Exercises AddxDeviceBindingManager by recording every AddxDeviceBindingCallback as a short
 * string with its device id. The recorder is registered with AddxDeviceBindingCallbackManager
 * after freshStart and unregistered after each test. One test binds with no login and expects only
 * "not init". The other seeds AddxCloud with a camera owned by the logged-in user, then unbinds
 * it.
 */
package com.hs.smart.a4xlib;

import static com.hs.smart.a4xlib.AddxTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.hs.smart.a4xlib.interfaces.AddxDeviceBindingCallback;
import com.hs.smart.a4xlib.manager.AddxDeviceBindingManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxDeviceBindingCallbackManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.addx.AddxCloud;

/** Job: binding and unbinding an addx camera, with the callbacks the home list listens to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hs.smart.projectutils.base.BaseApplication.class)
public class AddxBindTest {
    /**
     * Written by the recorder's callbacks and read by the test thread through await.
     */
    private final List<String> events = new ArrayList<>();
    private final AddxDeviceBindingCallback recorder = new AddxDeviceBindingCallback() {
        @Override
        public void onBindCancel() {
            events.add("cancel");
        }

        @Override
        public void onAddxServerNotInit() {
            events.add("not init");
        }

        @Override
        public void onBindStart(String deviceId) {
            events.add("bind start " + deviceId);
        }

        @Override
        public void onUnBindStart(String deviceId) {
            events.add("unbind start " + deviceId);
        }

        @Override
        public void onBindSuccess(String deviceId) {
            events.add("bound " + deviceId);
        }

        @Override
        public void onUnBindSuccess(String deviceId) {
            events.add("unbound " + deviceId);
        }

        @Override
        public void onUnbindError(String deviceId) {
            events.add("unbind failed " + deviceId);
        }
    };

    @Before
    public void setUp() throws Exception {
        AddxTestSupport.freshStart();
        // Registering after freshStart and unregistering in tearDown keeps one test's recorder
        // from seeing another test's events.
        AddxDeviceBindingCallbackManager.getInstance().registerCallback(recorder);
    }

    @After
    public void tearDown() {
        AddxDeviceBindingCallbackManager.getInstance().unregisterCallback(recorder);
    }

    @Test
    public void bindingBeforeTheSdkStartedReportsNotInit() throws Exception {
        // A plain activity supplies the context startBindDevice takes; no login has been made, so
        // the SDK is not initialised.
        Activity addDevice = Robolectric.buildActivity(Activity.class).setup().get();
        AddxDeviceBindingManager.getInstance().startBindDevice(addDevice);
        await(() -> !events.isEmpty());
        // Comparing the whole list also proves that no bind start followed the not-init report.
        assertEquals(List.of("not init"), events);
    }

    @Test
    public void unbindingRemovesTheCameraFromTheCloud() throws Exception {
        AddxTestSupport.login("own-1");
        // The camera is added under the cloud user id that the login recorded for own-1, so the
        // account owns it.
        AddxCloud.addDevice(AddxCloud.state.ownUsers.get("own-1"), "SN-9", "Hall");

        AddxDeviceBindingManager.getInstance().unbindDevice("SN-9");
        // Waits for both the start and the success callbacks.
        await(() -> events.size() == 2);

        // Each callback reaches the main thread through its own pool task, so their order may vary.
        assertEquals(new java.util.HashSet<>(List.of("unbind start SN-9", "unbound SN-9")), new java.util.HashSet<>(events));
        assertFalse(AddxCloud.state.devices.containsKey("SN-9"));
    }
}
