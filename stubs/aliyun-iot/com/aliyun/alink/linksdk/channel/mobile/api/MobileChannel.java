/*
 * Stand-in for the Aliyun link SDK's mobile channel (MQTT to the IoT platform,
 * com.aliyun.alink.linksdk.channel.mobile): not the real SDK; no broker is reached. It keeps the
 * subscribed topics and the downstream listeners in memory. What a device pushes to the app
 * (standin.aliyun.IoTCloud.push: a device answering, a test or a try) goes on, on the main thread, to
 * every listener that handles that topic, if the app subscribed to it.
 */
package com.aliyun.alink.linksdk.channel.mobile.api;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.linksdk.channel.core.base.AError;

import standin.aliyun.IoTCloud;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MobileChannel {

    private static final MobileChannel INSTANCE = new MobileChannel();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> topics = new LinkedHashSet<>();
    private final List<IMobileDownstreamListener> listeners = new ArrayList<>();

    static {
        IoTCloud.listen(INSTANCE::downstream);
    }

    public static MobileChannel getInstance() {
        return INSTANCE;
    }

    public void subscrbie(final String topic, final IMobileSubscrbieListener listener) {
        synchronized (this) {
            topics.add(topic);
        }
        main.post(() -> listener.onSuccess(topic));
    }

    public void unSubscrbie(final String topic, final IMobileSubscrbieListener listener) {
        final boolean removed;
        synchronized (this) {
            removed = topics.remove(topic);
        }
        main.post(() -> {
            if (removed) {
                listener.onSuccess(topic);
            } else {
                AError error = new AError();
                error.setMsg("not subscribed: " + topic);
                listener.onFailed(topic, error);
            }
        });
    }

    public synchronized void registerDownstreamListener(boolean sticky, IMobileDownstreamListener listener) {
        listeners.add(listener);
    }

    public synchronized void unRegisterDownstreamListener(IMobileDownstreamListener listener) {
        listeners.remove(listener);
    }

    public synchronized Set<String> getSubscribedTopics() {
        return new LinkedHashSet<>(topics);
    }

    private void downstream(final String topic, final String message) {
        final List<IMobileDownstreamListener> targets = new ArrayList<>();
        synchronized (this) {
            if (!topics.contains(topic)) {
                return;
            }
            targets.addAll(listeners);
        }
        main.post(() -> {
            for (IMobileDownstreamListener listener : targets) {
                if (listener.shouldHandle(topic)) {
                    listener.onCommand(topic, message);
                }
            }
        });
    }
}
