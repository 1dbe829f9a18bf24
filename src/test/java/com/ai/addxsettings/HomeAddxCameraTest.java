package com.ai.addxsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ai.addxsettings.ui.DeviceSettingActivity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.addx.AddxCloud;
import standin.ownserver.OwnServer;

/** From the app's start: login, the home tab lists the user's addx camera, its settings open. */
@RunWith(RobolectricTestRunner.class)
public class HomeAddxCameraTest {

    @Test
    public void theHomeTabListsTheAddxCameraAndOpensItsSettings() throws Exception {
        AddxCloud.reset();
        AppFlow.account("cat@example.com", "Secret123", "US");
        String ownId = OwnServer.state.accounts.get("cat@example.com").userId;
        AddxCloud.tokenFor(ownId);
        AddxCloud.addDevice(AddxCloud.state.ownUsers.get(ownId), "CAM-H1", "Porch");

        AppFlow.logIn(AppFlow.toLogin(), "cat@example.com", "Secret123");
        Activity main = AppFlow.open(com.aliyun.iot.ilop.herospeed.page.main.MainActivity.class).get();

        View[] settings = new View[1];
        assertTrue("the camera is not listed", AppFlow.await(() -> (settings[0] = settingsOf(main.getWindow().getDecorView(), "Porch")) != null));
        // The main screen asks for permissions first; the test looks at what the click starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        settings[0].performClick();
        DeviceSettingActivity page = AppFlow.open(DeviceSettingActivity.class).get();
        assertEquals("CAM-H1", page.getDevice().getSerialNumber());
    }

    /** Own-server user ids restart with each test, so the next test's user must not find this camera. */
    @After
    public void emptyTheCloud() {
        AddxCloud.reset();
    }

    /** The settings button of the listed device with the given name (the more button in the small view). */
    private static View settingsOf(View view, String name) {
        if (view.getId() == R.id.parent_rl || view.getId() == R.id.device_cv) {
            TextView title = view.findViewById(R.id.device_name_tx);
            View setting = view.findViewById(R.id.setting_ll);
            View more = view.findViewById(R.id.device_more_iv);
            if (title != null && name.contentEquals(title.getText())) {
                return setting.hasOnClickListeners() ? setting : more;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = settingsOf(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
