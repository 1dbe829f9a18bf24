/*
 * Drives the camera message page through Robolectric to check three rules. The type filter popup
 * narrows the list to one event type. Marking one selected message read changes only that message
 * in IoTCloud's message state. Calendar days after today can't be chosen, while earlier ones can.
 * Before each test, DeviceMessageListTest's emptyPlatform setup runs, and each test then gets a
 * fresh page from DeviceMessageListTest.cameraMessages. The texts and days helpers walk the view
 * tree to find labels to click, and AppFlow.await lets the page's loads finish before the
 * adapter's row count is read.
 */
package com.aliyun.iot.ilop.herospeed.page.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.aliyun.IoTCloud;
import standin.aliyun.MessageApis;

/** The message list's rules, on a camera's page with today's events ev1 (motion, type 1) and ev2 (AI, type 3). */
@RunWith(RobolectricTestRunner.class)
public class MessageListRulesTest {

    @Before
    public void emptyPlatform() {
        // Runs DeviceMessageListTest's emptyPlatform on a throwaway instance, so both test classes
        // start from the same platform state.
        new DeviceMessageListTest().emptyPlatform();
    }

    /**
     * Adds every TextView under v to out, depth first in child order, and returns out. Because the
     * same list is passed down, callers get one flat list in the order the views are laid out.
     */
    private static List<TextView> texts(View v, List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        }
        // The instanceof check sits in the loop condition, so the loop ends at once for a leaf
        // view and no non-group is ever cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** The calendar's day cells in order (below its week bar). */
    private static List<TextView> days(Activity page) {
        ViewGroup calendar = page.findViewById(R.id.calendar_view);
        List<TextView> out = new ArrayList<>();
        // Starts at child 1, skipping child 0. Each later child's texts are appended in turn, so
        // list indexes follow the day cells as laid out.
        for (int i = 1; i < calendar.getChildCount(); i++) {
            texts(calendar.getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void theTypeFilterListsOnlyThatType() throws Exception {
        // Element 1 of what cameraMessages returns is the message page, here and in the other
        // tests.
        Activity page = DeviceMessageListTest.cameraMessages("hal@example.com")[1];
        page.findViewById(R.id.iv_filter).performClick();
        // The filter click opens a popup. Robolectric's latest popup window gives its content
        // view, whose RecyclerView lists the event types.
        RecyclerView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.hs.smart.a4xlib.R.id.recyclerView);
        // A RecyclerView has no row views until it is measured and laid out, so it is given 1080
        // by 1920 pixels. Without this, texts would find no labels to click.
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        types.layout(0, 0, 1080, 1920);
        String ai = page.getString(com.hs.smart.a4xlib.R.string.ai_record);
        // Clicks the first label equal to the AI record string. get() throws if no row shows that
        // text, which fails the test.
        texts(types, new ArrayList<>()).stream().filter(t -> ai.contentEquals(t.getText())).findFirst().get().performClick();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Of ev1 and ev2, only ev2 is type 3, so one remaining row proves the filter.
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && list.getAdapter().getItemCount() == 1));
        // The filter header must also name the chosen type.
        assertEquals(ai, ((TextView) page.findViewById(R.id.tv_current_select_type)).getText().toString());
    }

    @Test
    public void aSelectedMessageAloneIsMarkedReadAtThePlatform() throws Exception {
        Activity page = DeviceMessageListTest.cameraMessages("ida@example.com")[1];
        // The edit icon is clicked first, so the row click and the read button below act on a
        // selection.
        page.findViewById(R.id.iv_edit).performClick();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Row 0 may not be bound right after the edit click, so the test waits for its view holder
        // before clicking.
        assertTrue(AppFlow.await(() -> list.findViewHolderForAdapterPosition(0) != null));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        page.findViewById(R.id.btn_read_message).performClick();
        // The list is newest first: the first row is ev2.
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && IoTCloud.state.messages.stream().anyMatch(m -> m.optInt("isRead") == 1)));
        // Every message is then checked: ev2 must be 1 and all others 0, so the mark did not
        // spread to unselected messages. optInt gives 0 when isRead is absent, and the message
        // JSON is the failure text.
        for (JSONObject m : IoTCloud.state.messages) {
            assertEquals(m.toString(), "ev2".equals(m.optString("eventId")) ? 1 : 0, m.optInt("isRead"));
        }
    }

    @Test
    public void aFutureDayCannotBeChosen() throws Exception {
        // The camera's clock runs ahead: an event stamped tomorrow.
        MessageApis.addEvent("iot-cam-m", "ev3", 1, System.currentTimeMillis() + 24 * 3600 * 1000L);
        // ev3 is added before the page opens, so the page's first load includes it.
        Activity page = DeviceMessageListTest.cameraMessages("jon@example.com")[1];
        List<TextView> days = days(page);
        int today = 0;
        // Today is the first day cell drawn in white. The loop assumes such a cell exists and
        // would throw an index error otherwise.
        while (days.get(today).getCurrentTextColor() != Color.WHITE) {
            today++;
        }
        // Clicks tomorrow, the day that holds ev3.
        days.get(today + 1).performClick();
        // The day cells are read again after the click, and today's cell must still be the white
        // one.
        assertEquals("today stays chosen", Color.WHITE, days(page).get(today).getCurrentTextColor());
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // An await on later(500) alone gives any reload time to happen before the row count is
        // read.
        assertTrue(AppFlow.await(() -> AppFlow.later(500)));
        // Two rows means today's ev1 and ev2 are listed, not tomorrow's ev3.
        assertEquals(2, list.getAdapter().getItemCount());
        // A past day can be chosen: the day before has no events.
        days = days(page);
        // today - 1 assumes today is not the first cell. Yesterday has no events, so the list must
        // empty.
        days.get(today - 1).performClick();
        assertTrue(AppFlow.await(() -> AppFlow.later(50) && list.getAdapter().getItemCount() == 0));
    }
}
