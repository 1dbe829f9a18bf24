/*
 * Gathers today's unread messages for one device from two sources, one after the other, and hands
 * the merged, sorted list to one listener on the main thread. queryLateUnreadMessage clears the
 * list, builds a window from local midnight through the next 24 hours, and asks IoTRequestControl
 * for push messages. Whichever of that request's callbacks fires, the chain moves on to
 * AddxMessageManager with the same window, and the Addx callbacks then call onGetSuccess.
 * isChecking blocks overlapping queries until the posted result has run. lastCloseTime, set by
 * closeMessageLayout, drops any message not created after it.
 */
package com.aliyun.iot.ilop.herospeed.control;

import com.ai.addx.model.RecordBean;
import com.aliyun.iot.ilop.herospeed.page.bean.MessageBean;
import com.hs.smart.a4xlib.bean.AddxMessageBean;
import com.hs.smart.a4xlib.interfaces.AddxMessageCallback;
import com.hs.smart.a4xlib.manager.AddxMessageManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxMessageCallbackManager;
import com.hs.smart.a4xlib.utils.MainHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class MessageInfoControl implements IoTRequestControl.IMessageCallback, AddxMessageCallback {
    private static MessageInfoControl mInstance;
    private static final String TAG = "MessageInfoControl";
    private long mStartTime;
    private long mEndTime;
    private static final String MESSAGE_TYPE = "MESSAGE";
    /**
     * A zero-length array used only as the monitor while the shared instance is created.
     */
    private static final byte[] LOCKER = new byte[0];
    private List<MessageBean> unreadMessages = new ArrayList<>();
    /**
     * When this is 0, the only filter applied is gmtCreate > 0.
     */
    private long lastCloseTime = 0;
    /**
     * Set true when a query starts. It is reset only inside the runnables posted to the main
     * thread.
     */
    private boolean isChecking = false;
    /**
     * The page size passed to both sources. It is 10 until the first query replaces it.
     */
    private int count = 10;

    public static MessageInfoControl getInstance() {
        if (mInstance == null) {
            synchronized (LOCKER) {
                if (mInstance == null) {
                    mInstance = new MessageInfoControl();
                }
            }
        }
        return mInstance;
    }

    /**
     * Registers this object with the Addx callback manager. The onGetMessage*, onClearMessage* and
     * onQueryIntact* overrides below implement that callback interface.
     */
    public MessageInfoControl() {
        AddxMessageCallbackManager.getInstance().registerCallback(this);
    }

    public void queryLateUnreadMessage(String iotId, int count) {
        // A call made while a query is running returns at once, even for another iotId, and no
        // callback is delivered for it.
        if (isChecking) {
            return;
        }
        isChecking = true;
        this.count = count;
        unreadMessages.clear();
        // For example, a call at 15:20 local time moves the calendar back to 00:00:00 today.
        // Milliseconds are not reset, but dividing by 1000 drops them, so mStartTime is midnight
        // in epoch seconds and mEndTime is 86400 seconds later.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        mStartTime = calendar.getTimeInMillis() / 1000;
        mEndTime = mStartTime + 24 * 60 * 60;
        // If the request throws right away, the code falls through to the second source, so the
        // chain still ends in onGetSuccess and isChecking is released.
        try {
            IoTRequestControl.getInstance().requestPushMessage(0, count, MESSAGE_TYPE, mStartTime, mEndTime, iotId, this);
        } catch (Exception e) {
            e.printStackTrace();
            getAddxMessageData(iotId);
        }
    }

    /**
     * Remembers gmtCreate of the first entry after sorting. It must be called before the next
     * query, because that query clears the list. An empty list leaves lastCloseTime unchanged.
     */
    public void closeMessageLayout() {
        if (unreadMessages != null && unreadMessages.size() > 0) {
            try {
                lastCloseTime = unreadMessages.get(0).gmtCreate;
            } catch (Exception e) {
                e.printStackTrace();
                lastCloseTime = 0;
            }
        }
    }

    public interface IHomeMessageCallback {
        void onGetUnreadMessageSuccess(String iotId, boolean isHasMessage, List<MessageBean> unreadMessages);

        void onGetUnreadMessageError(String iotId, Exception e);
    }

    /**
     * There is one listener; a new call replaces it. Null is allowed, because the posted runnables
     * check for it.
     */
    public void setCallback(IHomeMessageCallback callback) {
        this.callback = callback;
    }

    private IHomeMessageCallback callback;

    /**
     * Keeps messages that are unread (isRead == 0) and newer than lastCloseTime. With
     * lastCloseTime 1000, unread messages at 900 and 1200 keep only the one at 1200.
     */
    @Override
    public void onGetLvMessageSuccess(String iotId, List<MessageBean> resultBeanList) {
        if (resultBeanList != null && resultBeanList.size() > 0) {
            for (int i = 0; i < resultBeanList.size(); i++) {
                MessageBean messageBean = resultBeanList.get(i);
                if (messageBean.isRead == 0 && messageBean.gmtCreate > lastCloseTime) {
                    unreadMessages.add(messageBean);
                }
            }
        }
        getAddxMessageData(iotId);
    }

    @Override
    public void onGetLvMessageError(String iotId, Exception e) {
        // An error here still moves on to the second source, so that source alone can fill the
        // result.
        getAddxMessageData(iotId);
    }

    private void getAddxMessageData(String iotId) {
        // The window is in seconds here and is multiplied by 1000 before being passed on.
        AddxMessageManager.getInstance().queryMessageListByTime(iotId, false, mStartTime * 1000, mEndTime * 1000, 1, count);
    }

    /**
     * Sorts by MessageBean's natural order on the calling thread, then clears isChecking on the
     * main thread. The listener receives the live list, which the next query will clear.
     */
    private void onGetSuccess(final String iotId) {
        Collections.sort(unreadMessages);
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                isChecking = false;
                if (callback != null) {
                    callback.onGetUnreadMessageSuccess(iotId, unreadMessages.size() > 0, unreadMessages);
                }
            }
        });
    }

    private void onError(final String iotId, final Exception e) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                isChecking = false;
                if (callback != null) {
                    callback.onGetUnreadMessageError(iotId, e);
                }
            }
        });
    }

    /**
     * Addx results are converted to MessageBean first. They are filtered on
     * recordBean.getMissing() != 0 rather than on isRead, and by the same lastCloseTime cut-off.
     */
    @Override
    public void onGetMessageSuccess(String iotId, String informType, long startTime, long endTime, List<AddxMessageBean> resultBeanList) {
        List<MessageBean> messageBeen = MessageBean.getDatasByAddxDatas(resultBeanList);
        if (messageBeen != null && messageBeen.size() > 0) {
            for (int i = 0; i < messageBeen.size(); i++) {
                MessageBean messageBean = messageBeen.get(i);
                if (messageBean.recordBean.getMissing() != 0 && messageBean.gmtCreate > lastCloseTime) {
                    unreadMessages.add(messageBean);
                }
            }
        }
        onGetSuccess(iotId);
    }

    @Override
    public void onGetMessageError(String iotId, long startTime, long endTime, Exception e) {
        // An Addx error still reports success, using whatever the first source added, so the
        // listener receives onGetUnreadMessageSuccess on this path as well.
        onGetSuccess(iotId);
    }

    private void log(String msg) {
    }

    /**
     * Returns the live list, which is replaced in place by each new query.
     */
    public List<MessageBean> getUnreadMessages() {
        return unreadMessages;
    }

    @Override
    public void onClearMessageSuccess(List<String> clearIds, int result) {

    }

    @Override
    public void onClearMessageError(List<String> clearIds, int result, Exception e) {
    }

    @Override
    public void onQueryIntactRecordBeanSuccess(String iotId, RecordBean mIntactRecordBean) {

    }

    @Override
    public void onQueryIntactRecordError(String iotId, Exception e) {

    }
}
