/*
 * Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual): not the real SDK, only the
 * members the app calls. Players walk through their states (buffering -> ready -> ended/idle) on the main
 * thread and show a blank frame; device queries are answered by standin.aliyun.IoTCloud from its state.
 */
package com.aliyun.iotx.linkvisual.linkvisualapi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Cancels the answers still on their way for an API path (IPCManager checks it before answering). */
public final class LinkVisualAPI {
    private static final LinkVisualAPI INSTANCE = new LinkVisualAPI();
    private final Map<String, Integer> generation = new ConcurrentHashMap<>();

    public static LinkVisualAPI getInstance() {
        return INSTANCE;
    }

    public void cancelRequest(String path) {
        generation.merge(path, 1, Integer::sum);
    }

    /** The path's generation when a request starts; its answer counts only while it is unchanged. */
    public int generation(String path) {
        return generation.getOrDefault(path, 0);
    }
}
