/*
 * Stand-in for the Aliyun IoT SDK's ThreadPool: not the real SDK; only its main-thread handler.
 */
package com.aliyun.iot.aep.sdk.threadpool;

import android.os.Handler;
import android.os.Looper;

public final class ThreadPool {
    private ThreadPool() {
    }

    public static final class MainThreadHandler {
        private static final Handler HANDLER = new Handler(Looper.getMainLooper());
        private static final MainThreadHandler INSTANCE = new MainThreadHandler();

        public static MainThreadHandler getInstance() {
            return INSTANCE;
        }

        public boolean post(Runnable runnable) {
            return HANDLER.post(runnable);
        }
    }
}
