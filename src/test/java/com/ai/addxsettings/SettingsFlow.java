package com.ai.addxsettings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.DeviceBean;
import com.ai.addxbind.F3Support;
import com.ai.addxsettings.ui.DeviceSettingActivity;

import org.robolectric.Robolectric;

import java.util.function.Consumer;
import org.robolectric.shadows.ShadowDialog;

import standin.addx.AddxCloud;
import standin.addx.AddxNodeServer;

/** Test helper: a signed-in admin's camera on the addx cloud, its settings page and the pages it opens. */
public final class SettingsFlow {
    private SettingsFlow() {
    }

    /** A fresh cloud with the signed-in user's camera (online, awake) and its settings page open. */
    static DeviceSettingActivity settingsOf(String serialNumber, Consumer<DeviceBean> camera) throws Exception {
        AddxNodeServer.start();
        F3Support.freshCloud();
        // the app's start hands its context to the toasts
        com.hs.smart.projectutils.BaseCore.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication());
        DeviceBean device = AddxCloud.addDevice(F3Support.login("own-1"), serialNumber, "Garden");
        camera.accept(device);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ADDXSettings.startSetting(home, device);
        return F3Support.next(home, DeviceSettingActivity.class);
    }

    /** Taps a row of the page and opens the page it starts. */
    static <T extends Activity> T open(Activity page, int rowId, Class<T> expected) throws InterruptedException {
        page.findViewById(rowId).performClick();
        return F3Support.next(page, expected);
    }

    /** Taps the row of a list that holds the given view. */
    static void tapRow(View inRow) {
        View row = inRow;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** Taps the button with that text in the dialog shown last. */
    static void tapInDialog(int textId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = withText(dialog.getWindow().getDecorView(), dialog.getContext().getString(textId));
        button.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
