package com.ai.addxbind;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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
        DeviceManager.getInstance().update(java.util.Collections.emptyList());
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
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
        assertTrue("condition not met in time", com.aliyun.iot.ilop.herospeed.page.main.AppFlow.await(condition));
    }

    /** Opens the screen the activity started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
