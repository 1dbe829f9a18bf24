/*
 * Covers the cloud device list page and the cloud intro it hands off to. With one camera in the
 * account's home, the list shows the camera by name, and a tap opens the intro for that device
 * with its orders button visible. With no devices, the list finishes itself and the intro opens
 * without that button. An intro opened with no device hides the orders button, and its buy button
 * only shows a toast.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;

/** The cloud device list (nothing in the app's menus reaches it: MyMenuAdapter is unused), opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordTest {

    @Test
    public void theCloudDeviceListShowsTheAccountsCameraWhoseTapOpensItsCloudIntro() throws Exception {
        String home = HomeApis.addHome("My home", "Hall");
        // The room id is read from the cloud state that addHome has just filled, so this call must
        // follow addHome.
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-rec-1", "Porch", "pk-cam", "DEVICE");
        Activity main = AppFlow.loggedIn("rob@example.com", "Secret123").get();
        CloudRecordActivity.start(main);
        Activity records = AppFlow.open(CloudRecordActivity.class).get();
        RecyclerView list = records.findViewById(R.id.data_list);
        assertTrue(AppFlow.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1));
        // The room's row lists the camera by name; the page stays (an empty result would open the intro).
        assertTrue(AppFlow.await(() -> shown(records.getWindow().getDecorView(), "Porch") != null));
        assertTrue(!records.isFinishing());

        // Tapping the camera (no cloud plan yet) opens the cloud intro for it, with its order history.
        View row = shown(records.getWindow().getDecorView(), "Porch");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // The tap goes to the nearest ancestor of the name label that has a click listener, found
        // by the loop above, because the label itself takes no taps.
        row.performClick();
        Activity intro = AppFlow.open(OwnDeviceCloudIntrdActivity.class).get();
        // The intro receives the tapped device as a serializable extra under deviceBean, so its
        // iotId shows which row was opened.
        assertEquals("iot-rec-1", ((HomeBean.DeviceBean) intro.getIntent().getSerializableExtra("deviceBean")).iotId);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.topright).getVisibility());
    }

    @Test
    public void withNoCameraTheListHandsOverToTheIntro() throws Exception {
        // The cloud state is shared across the process, so devices left by other cases are cleared
        // here to give an empty home.
        IoTCloud.state.homes.devices.clear();
        Activity main = AppFlow.loggedIn("ron@example.com", "Secret123").get();
        CloudRecordActivity.start(main);
        Activity records = AppFlow.open(CloudRecordActivity.class).get();
        // Once the list finds no device it finishes, and the intro opened in its place hides the
        // orders button.
        assertTrue(AppFlow.await(records::isFinishing));
        assertEquals(View.GONE, AppFlow.open(OwnDeviceCloudIntrdActivity.class).get().findViewById(R.id.topright).getVisibility());
    }

    @Test
    public void theIntroWithoutADeviceHidesTheOrdersAndOnlyTipsOnBuy() {
        Activity intro = Robolectric.buildActivity(OwnDeviceCloudIntrdActivity.class).setup().get();
        assertEquals(View.GONE, intro.findViewById(R.id.topright).getVisibility());
        intro.findViewById(R.id.toget).performClick();
        assertEquals(intro.getString(com.hs.smart.a4xlib.R.string.emtry_tips), ShadowToast.getTextOfLatestToast());
        // Buying without a device starts no activity; the toast is its only effect.
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string, returning null
     * when none matches. A matching child subtree is searched twice, once to test it and once to
     * return the result.
     */
    private static View shown(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (shown(g.getChildAt(i), text) != null) return shown(g.getChildAt(i), text);
        }
        return null;
    }
}
