package com.hs.smart.a4xlib;

import static org.junit.Assert.assertTrue;

import android.os.HandlerThread;

import com.hs.smart.a4xlib.interfaces.AddxInitStatusCallback;
import com.hs.smart.a4xlib.manager.AddxCheckShareInfoManager;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxDeviceBindingCallbackManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxDeviceInfoCallbackManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxInitStatusCallbackManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxMessageCallbackManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxTokenExporedCallbackManager;
import com.hs.smart.a4xlib.utils.AddxInfoSharePreference;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import standin.addx.AddxCloud;

/** Test helper: an empty addx cloud, the app's addx start (as HSApplication does it) and a signed-in user. */
final class AddxTestSupport {
    private AddxTestSupport() {
    }

    /** The addx singletons that a new process starts without. */
    private static final Class<?>[] SINGLETONS = {AddxGlobalManager.class, AddxCheckShareInfoManager.class,
            AddxDeviceInfoCallbackManager.class, AddxInitStatusCallbackManager.class, AddxMessageCallbackManager.class,
            AddxDeviceBindingCallbackManager.class, AddxTokenExporedCallbackManager.class};

    /**
     * A fresh cloud and fresh addx managers, as in a new process; cloud calls run at once (their answers
     * still come on the main looper).
     */
    static void freshStart() throws Exception {
        AddxCloud.reset();
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        for (Class<?> type : SINGLETONS) {
            Field manager = type.getDeclaredField("manager");
            manager.setAccessible(true);
            Object old = manager.get(null);
            if (old instanceof AddxCheckShareInfoManager) {
                Field thread = type.getDeclaredField("handlerThread");
                thread.setAccessible(true);
                ((HandlerThread) thread.get(old)).quit();
            }
            manager.set(null, null);
        }
        // As HSApplication starts it.
        AddxInfoSharePreference.getInstance().init(RuntimeEnvironment.getApplication());
        AddxGlobalManager.getInstance().setUseAddxLib(true);
        AddxGlobalManager.getInstance().firstInit(RuntimeEnvironment.getApplication(), "longse");
    }

    /** Runs the main looper until the condition holds (callback managers answer from a pool thread). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        assertTrue("condition not met in time", com.aliyun.iot.ilop.herospeed.page.main.AppFlow.await(condition));
    }

    /** Signs the own-server user in to addx as the app does after its own login; returns the addx token. */
    static String login(String ownUserId) throws InterruptedException {
        String token = AddxCloud.tokenFor(ownUserId);
        boolean[] done = new boolean[1];
        AddxInitStatusCallback callback = new AddxInitStatusCallback() {
            @Override
            public void onAddxInitSuccess() {
                done[0] = true;
            }

            @Override
            public void onAddxInitFail(String message) {
            }
        };
        AddxInitStatusCallbackManager.getInstance().registerCallback(callback);
        AddxGlobalManager.getInstance().login(ownUserId, token, "US", false);
        await(() -> done[0]);
        AddxInitStatusCallbackManager.getInstance().unregisterCallback(callback);
        return token;
    }
}
