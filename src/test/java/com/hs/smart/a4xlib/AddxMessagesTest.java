/*
 * Lists, marks viewed and deletes addx event videos through AddxMessageManager. A recorder
 * registered around each test turns each message callback into an event label and keeps each
 * delivered page. The test seeds AddxCloud with records on an owned camera and on another user's
 * camera. It queries by time and then by serial number and tag. Changes are checked in
 * AddxCloud.state.records.
 */
package com.hs.smart.a4xlib;

import static com.hs.smart.a4xlib.AddxTestSupport.await;
import static org.junit.Assert.assertEquals;

import com.ai.addx.model.RecordBean;
import com.hs.smart.a4xlib.bean.AddxMessageBean;
import com.hs.smart.a4xlib.interfaces.AddxMessageCallback;
import com.hs.smart.a4xlib.manager.AddxMessageManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxMessageCallbackManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.addx.AddxCloud;

/** Job: the addx event videos as the messages screens list, mark viewed and delete them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hs.smart.projectutils.base.BaseApplication.class)
public class AddxMessagesTest {
    /**
     * pages gets one entry for each successful query, in the same order as its "page" event.
     */
    private final List<List<AddxMessageBean>> pages = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final AddxMessageCallback recorder = new AddxMessageCallback() {
        @Override
        public void onGetMessageSuccess(String tag, String messageId, long time, long time2, List<AddxMessageBean> list) {
            // The event is labelled with messageId; the first page below reports "load_finish".
            events.add("page " + messageId);
            pages.add(list);
        }

        @Override
        public void onGetMessageError(String tag, long time, long time2, Exception e) {
            events.add("error " + e.getMessage());
        }

        @Override
        public void onClearMessageSuccess(List<String> recordIds, int code) {
            events.add("cleared " + recordIds + " " + code);
        }

        @Override
        public void onClearMessageError(List<String> recordIds, int code, Exception e) {
            events.add("clear failed " + recordIds + " " + code);
        }

        @Override
        public void onQueryIntactRecordBeanSuccess(String pushRecordId, RecordBean recordBean) {
        }

        @Override
        public void onQueryIntactRecordError(String pushRecordId, Exception e) {
        }
    };

    @Before
    public void setUp() throws Exception {
        AddxTestSupport.freshStart();
        AddxMessageCallbackManager.getInstance().registerCallback(recorder);
    }

    @After
    public void tearDown() {
        AddxMessageCallbackManager.getInstance().unregisterCallback(recorder);
    }

    @Test
    public void eventVideosAreListedMarkedViewedAndDeleted() throws Exception {
        AddxTestSupport.login("own-1");
        int me = AddxCloud.state.ownUsers.get("own-1");
        AddxCloud.addDevice(me, "SN-1", "Door");
        // SN-X belongs to another user, so its record must stay out of my pages.
        AddxCloud.addDevice(AddxCloud.addUser("other").getId(), "SN-X", "Not mine");
        AddxCloud.addRecord("SN-1", 1000, null);
        // A record with the tags "person, pet", kept so the filter and delete steps can refer to
        // its trace id.
        RecordBean person = AddxCloud.addRecord("SN-1", 2000, "person, pet");
        AddxCloud.addRecord("SN-X", 1500, null);
        AddxMessageManager messages = AddxMessageManager.getInstance();

        messages.queryMessageListByTime("", false, 0, 3000_000L, 1);
        await(() -> !events.isEmpty());
        assertEquals("page load_finish", events.remove(0));
        List<AddxMessageBean> page = pages.remove(0);
        // Only SN-1's two records appear. The newer one comes first, and its time of 2000 shows in
        // gmtCreate as 2000_000.
        assertEquals(2, page.size());
        assertEquals(2000_000L, page.get(0).gmtCreate);
        // isRead 0 means the record has not been viewed yet.
        assertEquals(0, page.get(0).isRead);

        // Filtering by "pet" on SN-1 leaves only the person record.
        messages.queryMessageListBySerialNumber("pet", true, "SN-1", 0, 3000_000L, 1);
        await(() -> !events.isEmpty());
        events.remove(0);
        assertEquals(person.getTraceId(), pages.remove(0).get(0).recordBean.getTraceId());

        messages.setVideoViewedInfo(List.of(person.getTraceId()));
        // Marking viewed gives no callback, so the test polls the cloud; index 1 is the person
        // record, the second one added.
        await(() -> AddxCloud.state.records.get(1).isViewed());

        messages.clearMessageByRecordId(List.of(person.getTraceId()));
        await(() -> !events.isEmpty());
        assertEquals("cleared [" + person.getTraceId() + "] 0", events.remove(0));
        // Three records minus the deleted one leaves two.
        assertEquals(2, AddxCloud.state.records.size());
    }
}
