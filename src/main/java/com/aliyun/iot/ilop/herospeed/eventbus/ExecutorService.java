/*
 * Lazily creates one shared ThreadPoolExecutor behind a double-checked singleton, and callers
 * reach it through getInstance().getExecutor(). The pool keeps no idle core threads and hands each
 * task straight to a thread through a SynchronousQueue, so it grows as needed and lets threads
 * idle for 60 seconds exit.
 */
package com.aliyun.iot.ilop.herospeed.eventbus;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorService {

    private ThreadPoolExecutor executor;
    /**
     * volatile so the double-checked lock in getInstance never publishes a partly constructed
     * instance to another thread.
     */
    private static volatile ExecutorService executorService;

    private ExecutorService(){
        initCachedThreadPool();
    }

    public static ExecutorService getInstance(){

        if (executorService == null) {
            synchronized (ExecutorService.class) {
                if (executorService == null) {
                    executorService = new ExecutorService();
                }
            }
        }

        return executorService;
    }

    private void initCachedThreadPool() {
        executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
    }

    public ThreadPoolExecutor getExecutor(){
        return executor;
    }
}
