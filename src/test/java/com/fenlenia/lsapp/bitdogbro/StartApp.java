/*
 * Launches the app's launcher activity under Robolectric and follows the activities it starts, for
 * at most ten hops. It then draws the last activity that did not finish into a PNG. OwnServer and
 * the key store are prepared before the launch intent is read, because setup() runs each
 * activity's lifecycle immediately. screenshot() draws the window's decor view into a bitmap and
 * writes it to the path given by the "screenshot" property.
 */
package com.fenlenia.lsapp.bitdogbro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.ownserver.OwnServer;

/**
 * The start command (see README): launches the manifest's launcher activity under Robolectric, follows
 * the activities it starts, and writes a PNG of the screen that stays. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        OwnServer.start();
        standin.keystore.AndroidKeyStoreStandIn.install();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = null;
        // The loop ends when nothing new was started or after ten activities, so activities that
        // keep starting each other cannot loop forever. For example, if the launcher finishes and
        // starts a main screen that starts nothing, there are two passes and shown is the main
        // screen.
        for (int i = 0; intent != null && i < 10; i++) {
            // asSubclass throws ClassCastException if the component's class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Idling the main looper runs posted work, so an activity that finishes or starts
            // another from a posted task has done so before it is checked.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("start: " + type.getName() + (activity.isFinishing() ? " (finished)" : ""));
            if (!activity.isFinishing()) {
                shown = activity;
            }
            // getNextStartedActivity takes the next queued started intent, or null, which ends the
            // loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
        // The system property "screenshot" overrides the output path; the default is relative to
        // the working directory.
        File out = new File(System.getProperty("screenshot", "target/start.png"));
        screenshot(shown, out);
        System.out.println("start: screenshot of " + shown.getClass().getName() + " in " + out.getAbsolutePath());
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File out) throws Exception {
        // The decor view's size comes from the layout pass that setup() ran; under the class's
        // qualifiers the screen is 360 by 640 dp at two pixels per dp.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The class's NATIVE graphics mode is what makes this canvas hold real pixels.
        root.draw(new Canvas(bitmap));
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
