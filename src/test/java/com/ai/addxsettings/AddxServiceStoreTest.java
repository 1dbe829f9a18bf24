/*
 * Drives the app's main screen to its store tab and checks that the list there shows the camera
 * named "Porch". HomeAddxCameraTest.mainWithCamera does the login and the cloud setup. The test
 * selects the tab at index 2, then polls the expandable list until a view with that text appears,
 * and the cloud is cleared after every test.
 */
package com.ai.addxsettings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.addx.AddxCloud;

/** Job: the service store tab of the main screen lists the user's addx camera beside the others. */
@RunWith(RobolectricTestRunner.class)
public class AddxServiceStoreTest {

    @Test
    public void theStoreListsTheAddxCamera() throws Exception {
        Activity main = HomeAddxCameraTest.mainWithCamera();
        // Idling the main looper for two seconds lets delayed start-up work on the main screen run
        // before the tab is selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        ExpandableListView list = main.findViewById(R.id.expand_view);
        assertTrue("the camera is not in the store", AppFlow.await(() -> {
            // The adapter may still be null while the store loads, so the bound is checked again
            // on every poll. Each group is expanded so its child rows are created, and groups that
            // arrive later are expanded on the next poll.
            for (int group = 0; list.getExpandableListAdapter() != null && group < list.getExpandableListAdapter().getGroupCount(); group++) {
                list.expandGroup(group);
            }
            return SettingsFlow.withText(list, "Porch") != null;
        }));
    }

    @After
    public void emptyTheCloud() {
        // Without this reset, the users and devices added here would stay in the shared cloud
        // state for the next test.
        AddxCloud.reset();
    }
}
