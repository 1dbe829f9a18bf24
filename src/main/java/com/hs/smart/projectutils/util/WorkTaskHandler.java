package com.hs.smart.projectutils.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler that hands each message to its receiver together with its tag. On the main thread when
 * asked, otherwise on its own worker thread, which release() ends.
 */
public class WorkTaskHandler extends Handler {

    public interface IWorkReceiver {
        void receiveMessage(String tag, int what, Object obj, Bundle data);
    }

    private final String tag;
    private IWorkReceiver receiver;
    private final HandlerThread thread;

    public WorkTaskHandler(String tag, boolean onMainThread, IWorkReceiver receiver) {
        this(tag, receiver, onMainThread ? null : startThread(tag));
    }

    private WorkTaskHandler(String tag, IWorkReceiver receiver, HandlerThread thread) {
        super(thread == null ? Looper.getMainLooper() : thread.getLooper());
        this.tag = tag;
        this.receiver = receiver;
        this.thread = thread;
    }

    private static HandlerThread startThread(String tag) {
        HandlerThread t = new HandlerThread(tag);
        t.start();
        return t;
    }

    @Override
    public void handleMessage(Message msg) {
        IWorkReceiver r = receiver;
        if (r != null) {
            r.receiveMessage(tag, msg.what, msg.obj, msg.peekData());
        }
    }

    public void sendEmptyMsg(int what) {
        sendEmptyMessage(what);
    }

    public void sendEmptyMsg(int what, long delayMillis) {
        sendEmptyMessageDelayed(what, delayMillis);
    }

    public boolean hasMsg(int what) {
        return hasMessages(what);
    }

    /** Drops the pending messages and the receiver, and ends the worker thread. */
    public void release() {
        removeCallbacksAndMessages(null);
        receiver = null;
        if (thread != null) {
            thread.quitSafely();
        }
    }
}
