/*
 * Polls on a background thread for pending device-share requests and shows the share-request
 * dialog once for each new set of requests. The constructor registers this singleton with
 * AddxDeviceInfoCallbackManager, starts a HandlerThread and queues a message that re-queues itself
 * every 5 seconds. While startCheck is in effect, each tick asks AddxDeviceSettingManager to query
 * shared info. The result comes back asynchronously through onAllSharedInfoResult, which compares
 * it with the last list that started a dialog and remembers the new list only when a dialog
 * request was made.
 */
package com.hs.smart.a4xlib.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.UserConfigBean;
import com.ai.addx.model.response.AllSharedRequestResponse;
import com.hs.smart.a4xlib.interfaces.AddxDeviceInfoCallback;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxDeviceInfoCallbackManager;
import com.hs.smart.a4xlib.sort.AddxShareInfoSortComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddxCheckShareInfoManager implements AddxDeviceInfoCallback {

    private static final String TAG = "AddxCheckShareInfoManager";
    private static AddxCheckShareInfoManager manager;
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Delay between polls in milliseconds, so 5000 gives one query every 5 seconds.
     */
    private final long CHECK_TIME = 5000L;
    private final static int MSG_CHECK_SHARE_INFO = 1197366;
    /**
     * Read on the handler thread and in the result callback. While false, the thread keeps ticking
     * but sends no query and ignores results.
     */
    private boolean isOpenCheck = false;

    /**
     * The first call runs the constructor, which registers the listener and starts the polling
     * thread.
     */
    public static AddxCheckShareInfoManager getInstance() {
        if (manager == null) {
            synchronized (AddxCheckShareInfoManager.class) {
                if (manager == null) {
                    manager = new AddxCheckShareInfoManager();
                }
            }
        }
        return manager;
    }

    private AddxCheckShareInfoManager() {
        // This registration routes queryAllSharedInfo results to onAllSharedInfoResult below.
        AddxDeviceInfoCallbackManager.getInstance().registerCallback(this);
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        // The handler is bound to the background looper, so checkHasShareInfo runs off the main
        // thread.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_CHECK_SHARE_INFO) {
                    // 检查分享内容
                    try {
                        // The catch keeps a failing query from skipping the re-queue below, which
                        // would end the polling loop.
                        if (isOpenCheck) {
                            AddxDeviceSettingManager.getInstance().checkHasShareInfo();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Re-queues only when no tick is pending, so at most one polling chain stays
                    // alive.
                    if (!handler.hasMessages(MSG_CHECK_SHARE_INFO)) {
                        handler.sendEmptyMessageDelayed(MSG_CHECK_SHARE_INFO, CHECK_TIME);
                    }
                }
            }
        };
        // Starts the loop 5 seconds after construction. Nothing in this class removes the message
        // or quits the thread.
        handler.sendEmptyMessageDelayed(MSG_CHECK_SHARE_INFO, CHECK_TIME);
    }

    /**
     * Only sets the flag. The thread is already running from construction.
     */
    public void startCheck() {
        isOpenCheck = true;
    }

    public void stopCheck() {
        isOpenCheck = false;
    }

    @Override
    public void onDeviceConfigInfoResult(String tag, UserConfigBean addxConfig) {

    }

    @Override
    public void onSetDeviceConfigSuccess(UserConfigBean addxConfig) {

    }

    @Override
    public void onSetDeviceConfigError(int code, String message, UserConfigBean addxConfig) {

    }

    @Override
    public void onDeviceInfoResult(String tag, DeviceBean deviceInfo) {

    }

    @Override
    public void onDeviceListResult(String tag, List<DeviceBean> devceList) {

    }

    /**
     * The list that last led to a dialog request, compared by id in isSameData.
     */
    private List<AllSharedRequestResponse.DataBean.ListBean> shownRequests = new ArrayList<>();

    @Override
    public void onAllSharedInfoResult(List<AllSharedRequestResponse.DataBean.ListBean> data) {
        // Results that arrive after stopCheck are dropped, including those for queries sent before
        // it.
        if (!isOpenCheck) {
            return;
        }

        // An empty or null result never clears shownRequests, so the same requests reappearing
        // later still count as already shown.
        if (data == null || data.isEmpty() || isSameData(data)) {
            return;
        }

        // shownRequests is replaced only when a dialog request was started. If no live activity
        // was found, the same list is tried again on the next poll.
        if (AddxDeviceSettingManager.getInstance().getAndShowAllRequestQrDialog()) {
            if (shownRequests == null) {
                shownRequests = new ArrayList<>();
            } else {
                shownRequests.clear();
            }

            shownRequests.addAll(data);
        }
    }

    /**
     * Sorts both lists in place, which reorders the caller's list and shownRequests. Lists match
     * when their sizes are equal and their ids are equal position by position. A null entry on
     * either side counts as a match, and any exception counts as different.
     */
    private boolean isSameData(List<AllSharedRequestResponse.DataBean.ListBean> data) {
        try {
            // Different sizes skip the comparison and return false. For example, one new request
            // added to two shown ones gives 3 against 2, which counts as new data.
            if (data.size() == shownRequests.size()) {
                AddxShareInfoSortComparator comparator = new AddxShareInfoSortComparator();
                Collections.sort(data, comparator);
                Collections.sort(shownRequests, comparator);
                for (int i = 0; i < shownRequests.size(); i++) {
                    AllSharedRequestResponse.DataBean.ListBean oldBean = shownRequests.get(i);
                    AllSharedRequestResponse.DataBean.ListBean newBean = data.get(i);

                    if (newBean != null && oldBean != null && newBean.getId() != oldBean.getId()) {
                        return false;
                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onDeleteDeviceSuccess(String sn) {

    }

    @Override
    public void onDeleteDeviceError(int code, String message, String sn) {

    }
}
