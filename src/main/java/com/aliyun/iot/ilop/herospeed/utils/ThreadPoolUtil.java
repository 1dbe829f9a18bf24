/*
 * Runs each job given to execute on one cached pool made once per process, which reuses idle
 * threads and otherwise starts new ones without limit.
 */
package com.aliyun.iot.ilop.herospeed.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for short background jobs.
 */
public final class ThreadPoolUtil {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private ThreadPoolUtil() {
    }

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
