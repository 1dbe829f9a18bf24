package com.hs.smart.a4xlib.widget;


import android.app.Activity;
import android.app.Application;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.UserBean;
import com.ai.addxbase.A4xContext;
import com.ai.addxbase.AddxNode;
import com.ai.addxbase.AddxVideoContextInitCallBack;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.projectutils.BaseCore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.addx.AddxCloud;
import standin.addx.AddxNodeServer;

/**
 * An addx account signed in to the stand-in cloud with one camera (pan/tilt and light), and an
 * activity to host the video widgets, as the app sets them up after the addx login.
 */
final class AddxWidgetHarness {
    static final String SN = "CAM-7";
    final DeviceBean device;
    final Activity activity;
    /** Callback methods the widget called, by name with their arguments. */
    final List<String> calls = new CopyOnWriteArrayList<>();

    AddxWidgetHarness() throws Exception {
        AddxNodeServer.start();
        AddxCloud.reset();
        UserBean user = AddxCloud.addUser("owner@example.com");
        device = AddxCloud.addDevice(user.getId(), SN, "Porch");
        device.deviceModel = new DeviceBean.DeviceModel();
        device.deviceModel.canRotate = true;
        device.deviceModel.whiteLight = true;
        Application app = RuntimeEnvironment.getApplication();
        BaseCore.getInstance().init(app);
        boolean[] signedIn = new boolean[1];
        A4xContext.getInstance().initA4xSdk(app, "longse", "en", "US", AddxNode.PROD_NODE_US,
                user.getToken().getToken(), new AddxVideoContextInitCallBack() {
                    @Override
                    public void success() {
                        signedIn[0] = true;
                    }

                    @Override
                    public void fail(int code, String message) {
                    }
                });
        await("sign-in", () -> signedIn[0]);
        AddxGlobalManager.getInstance().setUseAddxLib(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A widget callback that notes each call. */
    <T> T callback(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            calls.add(method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
            return method.getReturnType() == boolean.class ? false : null;
        }));
    }

    boolean called(String prefix) {
        return calls.stream().anyMatch(c -> c.startsWith(prefix));
    }

    AddxCloud.Camera camera() {
        return AddxCloud.camera(SN);
    }

    /** Waits until the value stops growing (audio still on its way after a stop arrives first); returns it. */
    static long steady(java.util.function.LongSupplier value) throws InterruptedException {
        long last = -1;
        for (int i = 0; i < 50 && last != value.getAsLong(); i++) {
            last = value.getAsLong();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(300);
        }
        return last;
    }

    /** Runs the main looper while waiting for the player's and the camera's threads. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        com.aliyun.iot.ilop.herospeed.page.main.AppFlow.await(what, condition);
    }
}
