package com.ai.addxbind;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ai.addxbase.A4xContext;
import com.ai.addxbase.AddxNode;
import com.ai.addxbase.DeviceManager;
import com.ai.addxbase.AddxVideoContextInitCallBack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import standin.addx.AddxCloud;

/** Test helper of the addx bind and settings tests: a fresh cloud, a signed-in user, the next screen. */
public final class F3Support {
    private F3Support() {
    }

    /** An empty cloud and no cameras listed yet (as in a new process); cloud calls run at once (their answers come on the main looper). */
    public static void freshCloud() {
        AddxCloud.reset();
        com.ai.addxbase.mvvm.DeviceViewModel.sBindCode = null;
        DeviceManager.getInstance().update(java.util.Collections.emptyList());
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        com.aliyun.iot.ilop.herospeed.page.main.AppFlow.wakeEventBus();
    }

    /** Location on and granted, Bluetooth on: what the bind pages check before they go on. */
    public static void phoneReadyToBind() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT);
        android.location.LocationManager location = (android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.bluetooth.BluetoothAdapter.getDefaultAdapter().enable();
    }

    /** Signs ownUserId in to the addx SDK as the app does; returns the addx user id. */
    public static int login(String ownUserId) throws InterruptedException {
        String token = AddxCloud.tokenFor(ownUserId);
        boolean[] done = new boolean[1];
        A4xContext.getInstance().initA4xSdk(RuntimeEnvironment.getApplication(), "longse", "en", "US",
                AddxNode.PROD_NODE_US, token, new AddxVideoContextInitCallBack() {
                    @Override
                    public void success() {
                        done[0] = true;
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                    }
                });
        await(() -> done[0]);
        return AddxCloud.state.ownUsers.get(ownUserId);
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        com.aliyun.iot.ilop.herospeed.page.main.AppFlow.await(condition);
    }

    /** Opens the screen the activity started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        Intent[] started = new Intent[1];
        com.aliyun.iot.ilop.herospeed.page.main.AppFlow.await("a screen started from " + from.getClass().getSimpleName() + " (expected "
                + expected.getSimpleName() + ")", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        Intent intent = started[0];
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
