/*
 * Base for the event fan-out managers: keeps a list of listeners of type T, ignoring null and
 * duplicates, and gives each subclass instance its own fixed pool of 10 threads for dispatch.
 */
package com.hs.smart.a4xlib.manager.callbackmanager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AbsCallbackManager<T> {

    protected List<T> callbacks = new ArrayList<>();

    protected ExecutorService service = Executors.newFixedThreadPool(10);

    /**
     * 注册事件回调
     *
     * @param callback
     */
    public void registerCallback(T callback) {
        if (callback == null) {
            return;
        }
        // Duplicates are judged by equals, so registering the same listener twice keeps one entry
        // and one delivery per event.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * 取消注册
     *
     * @param callback
     */
    public void unregisterCallback(T callback) {
        if (callback == null) {
            return;
        }
        if (callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }
}
