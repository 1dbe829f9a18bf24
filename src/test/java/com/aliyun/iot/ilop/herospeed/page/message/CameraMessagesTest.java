package com.aliyun.iot.ilop.herospeed.page.message;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.aliyun.IoTCloud;

/** Job: a camera's events on its page and on the messages tab, opened and deleted there (a class of its own: the stand-ins outlive a test). */
@RunWith(RobolectricTestRunner.class)
public class CameraMessagesTest {

    @Test
    public void aCamerasEventsAreListedOnItsPageAndTheMessagesTabThenDeleted() throws Exception {
        Activity main = DeviceMessageListTest.cameraMessages("eve@example.com")[0];
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        assertTrue(AppFlow.await(() -> main.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2
                && ((RecyclerView) main.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0) != null));
        // A row shows its camera beside its picture; a tap opens the event's detail under its title bar.
        RecyclerView list = main.findViewById(R.id.recycler_view);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        View name = row.findViewById(R.id.tv_device_name);
        assertTrue(AppFlow.await(() -> name.getWidth() > 0 && ((View) name.getParent()).getLeft() >= row.findViewById(R.id.image).getRight()));
        row.performClick();
        assertTrue(AppFlow.await(() -> main.findViewById(R.id.message_notification_title) != null
                && main.findViewById(R.id.message_notification_title).findViewById(R.id.title_layout).getHeight() > 0));
        // The system Back key (as the title's back arrow) returns to the list, and the main screen stays.
        ((androidx.activity.ComponentActivity) main).getOnBackPressedDispatcher().onBackPressed();
        assertTrue(AppFlow.await(() -> main.findViewById(R.id.iv_edit) != null && main.findViewById(R.id.iv_edit).isShown()));
        assertTrue(!main.isFinishing());
        // Edit mode with nothing selected deletes every listed message at the platform.
        main.findViewById(R.id.iv_edit).performClick();
        main.findViewById(R.id.btn_delete_message).performClick();
        assertTrue(AppFlow.await(() -> IoTCloud.state.messages.isEmpty()));
    }
}
