package com.aliyun.iot.ilop.herospeed.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.Login2Activity;
import com.aliyun.iot.ilop.herospeed.utils.MD5Util;
import com.fenlenia.lsapp.bitdogbro.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import standin.ownserver.AccountRoutes;
import standin.ownserver.OwnServer;

/** Test helper: walks the app from its start the way a user does. */
public final class AppFlow {
    private AppFlow() {
    }

    static {
        // The phone's Keystore, which holds the key that seals the saved logins' passwords.
        standin.keystore.AndroidKeyStoreStandIn.install();
    }

    /** Screens opened here; those an earlier test of the class left open still answer the event bus. */
    private static final java.util.List<ActivityController<?>> OPENED = new java.util.ArrayList<>();

    /** Closes the screens that earlier tests (another application instance) left open, and wakes the event bus they may have left waiting. */
    private static void closeEarlierTests() {
        wakeEventBus();
        OPENED.removeIf(screen -> {
            if (screen.get().getApplication() == RuntimeEnvironment.getApplication()) {
                return false;
            }
            for (Runnable step : new Runnable[]{screen::pause, screen::stop, screen::destroy}) {
                try {
                    step.run();
                } catch (Throwable ignored) {
                    // a step the screen had already passed
                }
            }
            return true;
        });
    }

    /**
     * The event bus hands posts from other threads to the main looper through one message, and sends no other while that one
     * is pending; when an earlier test ended with it in the queue, the looper reset between tests dropped it, and no answer
     * of a stand-in (the home list's, a sign-in's...) would reach a screen again. One more message delivers what waits.
     */
    public static void wakeEventBus() {
        try {
            java.lang.reflect.Field poster = de.greenrobot.event.EventBus.class.getDeclaredField("mainThreadPoster");
            poster.setAccessible(true);
            ((android.os.Handler) poster.get(de.greenrobot.event.EventBus.getDefault())).sendEmptyMessage(0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** An own-server account with the given password, in the given country ("" for none). */
    public static void account(String user, String password, String country) throws Exception {
        closeEarlierTests();
        OwnServer.start();
        OwnServer.state.accounts.put(user, new AccountRoutes.Account(user, MD5Util.getMD5Encoding(password), country));
    }

    /** Starts the app, accepts the agreement and returns the login screen. */
    public static Login2Activity toLogin() throws Exception {
        closeEarlierTests();
        OPENED.add(Robolectric.buildActivity(StartActivity.class).setup());
        Activity agree = open(FirstAgreeActivity.class).get();
        agree.findViewById(R.id.iv_select).performClick();
        agree.findViewById(R.id.sure_agree).performClick();
        open(StartActivity.class);
        return (Login2Activity) open(Login2Activity.class).get();
    }

    /** Types the account and password on the login screen and taps login. */
    public static void logIn(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.account)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    /** From the app's start to the main screen, logged in with a new account. */
    public static ActivityController<? extends Activity> loggedIn(String user, String password) throws Exception {
        account(user, password, "US");
        logIn(toLogin(), user, password);
        return open(MainActivity.class);
    }

    /** Taps the main screen's tab of the given index, once the start tab has been chosen (a second after showing), and waits until it shows. */
    public static void tab(Activity main, int index) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(index).view.performClick();
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.view_pager);
        org.junit.Assert.assertTrue("tab " + index + " not shown", await(() -> pager.getCurrentItem() == index));
    }

    /** Whether a screen was started (permission dialogs aside). */
    public static boolean screenStarted() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null
                && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next != null;
    }

    /** Waits for the next started screen, checks it is of the given class and opens it. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The system's permission dialog is left unanswered.
        await("a started screen (expected " + type.getSimpleName() + ")", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction()));
        assertNotNull("no screen started, expected " + type.getSimpleName(), next[0]);
        assertEquals(next[0].toString(), type.getName(), String.valueOf(next[0].getComponent() == null ? null : next[0].getComponent().getClassName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, next[0]).setup();
        OPENED.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The longest wait: only a hang runs it out, as a busy machine slows the app's threads but adds none of their steps. */
    private static final long HANG_MS = 120_000;

    /** Runs the main looper until the condition holds (true); fails, naming the waiting line, when it hangs. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        return await(null, condition);
    }

    /** Runs the main looper until the condition holds (true); fails, saying what did not come, when it hangs. */
    public static boolean await(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + HANG_MS; ; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError((what != null ? what : "the state awaited at " + java.util.Arrays.stream(new Throwable().getStackTrace())
                        .filter(f -> !f.getClassName().matches(".*\\.(AppFlow|F3Support)")).findFirst().orElse(null))
                        + " did not come in " + HANG_MS / 1000 + " s");
            }
        }
    }

    /** Moves the main looper's clock on (for delayed posts) and returns true: await(() -> later(50) && done). */
    public static boolean later(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        return true;
    }

    /** The card (a view of one of the given ids) of the listed device with the given name. */
    public static android.view.View cardOf(android.view.View view, String name, int... cardIds) {
        for (int id : cardIds) {
            if (view.getId() == id) {
                android.widget.TextView title = view.findViewById(R.id.device_name_tx);
                if (title != null && name.contentEquals(title.getText())) {
                    return view;
                }
            }
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = cardOf(((android.view.ViewGroup) view).getChildAt(i), name, cardIds);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
