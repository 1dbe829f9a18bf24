/*
 * Schedules timeouts and delayed callbacks for requests. Each pending request is stored in a map
 * keyed by request id, for lookup and cancelling, and in a DelayQueue ordered by deadline. A
 * worker thread created by start() takes items as their deadlines pass and calls the item's
 * listener. removeDelayTaskByRequestId takes a request out of both before its deadline, so no
 * callback fires.
 */
package com.a4x.player.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class AsyncDelayCaller {

    private String TAG = "AsyncDelayCaller";

    public interface ITaskEventListener {
        void onComplete(DelayedItem delayItem);

        void onError(DelayedItem delayItem);
    }

    public Map<String, DelayedItem> channelMsgMap = new HashMap<>();
    public DelayQueue<Delayed> channelMsgDelayQueue = new DelayQueue<>();
    public Thread delayThread;
    public boolean delayThrdExit = false;
    public final int DELAY_TASK_MUST_CALLBACK = 1;
    public final int DELAY_TASK_TIMEOUT = 40;

    public class ErroCode {
        public static final int ERROR_TIMEOUT = -1000;
        public static final int ERROR_EXCEPTION = -2000;
        public static final int ERROR_SERVEER_RESPONSE_ERROR = -3000;
    }

    public void start() {
        delayThrdExit = false;
        delayThread = new Thread() {
            @Override
            public void run() {
                try {
                    // take() blocks until an item expires; stop() sets the exit flag and
                    // interrupts the wait, so a stopped thread takes no more items.
                    while(!delayThrdExit) {
                        Delayed delayed = channelMsgDelayQueue.take();
                        Logger.d(TAG, "====delayQueue.task");
                        if(delayed instanceof AsyncDelayCaller.DelayedItem) {
                            if(((DelayedItem)delayed).listener != null) {
                                // A must-callback item that reaches its deadline counts as a
                                // timeout: onError runs, then its map entry is dropped, so later
                                // lookups by id return null. Other items get onComplete, and their
                                // map entry stays until it is removed by id.
                                if(((DelayedItem)delayed).delayType == DELAY_TASK_MUST_CALLBACK) {
                                    Logger.w(TAG, "=====datachannel response timeout, action:" + ((DelayedItem)delayed).action);
                                    ((DelayedItem)delayed).listener.onError((DelayedItem)delayed);
                                    // Takes the same monitor as the synchronized methods, because
                                    // the HashMap is shared with caller threads and is not
                                    // thread-safe by itself.
                                    synchronized (AsyncDelayCaller.this) { channelMsgMap.remove(((DelayedItem)delayed).requestId); }
                                } else {
                                    Logger.w(TAG, "=====datachannel response onComplete, action:" + ((DelayedItem)delayed).action);
                                    ((DelayedItem)delayed).listener.onComplete((DelayedItem)delayed);
                                }
                            }
                        }
                    }
                } catch(InterruptedException e) {
                    Logger.w(TAG, "delayThread--thow exception, exit");
                }
            }
        };
        delayThread.start();
    }

    /**
     * Calling this before start() only sets the flag, and start() clears it again.
     */
    public void stop() {
        delayThrdExit = true;
        if (delayThread != null) {
            delayThread.interrupt();
        }
    }

    public class DelayedItem implements Delayed {

        public int delayType = 0;
        public long timestamp;
        public String requestId;
        public String action;
        public ITaskEventListener listener;

        /**
         * The deadline is absolute wall-clock milliseconds: with delaySeconds 40 it is now plus
         * 40000. When mustCallback is false, delayType stays 0.
         */
        DelayedItem(long delaySeconds, boolean mustCallback, String requestId, String action, ITaskEventListener listener) {
            if(mustCallback) {
                delayType = DELAY_TASK_MUST_CALLBACK;
            }
            this.requestId = requestId;
            this.action = action;
            this.listener = listener;
            this.timestamp = System.currentTimeMillis() + (delaySeconds * 1000L);

        }

        @Override
        public long getDelay(TimeUnit unit) {
            return timestamp - System.currentTimeMillis();
        }

        @Override
        public int compareTo(Delayed o) {
            if(o instanceof DelayedItem) {
                return timestamp - ((DelayedItem)o).timestamp > 0 ? 1 : -1;
            }
            return -1;
        }

        public void updateDelayTime(long delaySeconds) {
            timestamp = System.currentTimeMillis() + (delaySeconds * 1000L);
        }
    }

    public synchronized DelayedItem getDelayItemByRequestId(String requestId) {
        return channelMsgMap.get(requestId);
    }

    /**
     * Removes the item from both structures under the lock. An unknown id yields null, and
     * removing null from the queue leaves it unchanged.
     */
    public synchronized DelayedItem removeDelayTaskByRequestId(String requestId) {
        DelayedItem item = channelMsgMap.remove(requestId);
        channelMsgDelayQueue.remove(item);
        return item;
    }

    /**
     * Reusing a requestId replaces the map entry, but the earlier item stays in the queue and can
     * still fire its own callback.
     */
    public synchronized void cacheDelayRequestCall(int delaySeconds, String requestId, String action, boolean mustCallback, AsyncDelayCaller.ITaskEventListener l) {
        DelayedItem delayedItem = new DelayedItem(delaySeconds, mustCallback, requestId, action, l);
        channelMsgMap.put(requestId, delayedItem);
        channelMsgDelayQueue.add(delayedItem);
        Logger.d(TAG, "=====cacheDelayRequestCall, add delay datachannel command, action=" + action + ", requestId=" + requestId);
    }

    /**
     * Takes every mapped item out of the queue so none of them fires. The map is left as it is, so
     * getDelayItemByRequestId still finds them.
     */
    public synchronized void clearCommandRemoveableDelayTask() {
        for(Map.Entry<String, DelayedItem> item : channelMsgMap.entrySet()) {
            channelMsgDelayQueue.remove(item.getValue());
        }
    }
}
