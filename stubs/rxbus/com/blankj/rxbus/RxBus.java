/*
 * Stand-in for blankj's RxBus (com.blankj:rxbus, not served by Maven Central): an in-process event bus.
 * An event is posted under a tag; every callback subscribed under that tag whose type parameter the
 * event is an instance of gets it on the main thread. Subscriptions are kept per subscriber object and
 * dropped by unregister(subscriber).
 */
package com.blankj.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class RxBus {

    /** Receives the events of one tag whose type is T. */
    public abstract static class Callback<T> {
        public abstract void onEvent(T t);

        Class<?> eventType() {
            Type type = getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
            return Object.class;
        }
    }

    private static final class Subscription {
        final Object subscriber;
        final String tag;
        final Callback<Object> callback;
        final Class<?> type;

        @SuppressWarnings("unchecked")
        Subscription(Object subscriber, String tag, Callback<?> callback) {
            this.subscriber = subscriber;
            this.tag = tag;
            this.callback = (Callback<Object>) callback;
            this.type = boxed(callback.eventType());
        }
    }

    private static final RxBus DEFAULT = new RxBus();

    private final List<Subscription> subscriptions = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        post(event, "");
    }

    public void post(Object event, String tag) {
        List<Subscription> targets = new ArrayList<>();
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.tag.equals(tag) && (event == null || s.type.isInstance(event))) {
                    targets.add(s);
                }
            }
        }
        for (Subscription s : targets) {
            main.post(() -> {
                synchronized (subscriptions) {
                    if (!subscriptions.contains(s)) {
                        return;
                    }
                }
                s.callback.onEvent(event);
            });
        }
    }

    public <T> void subscribe(Object subscriber, Callback<T> callback) {
        subscribe(subscriber, "", callback);
    }

    public <T> void subscribe(Object subscriber, String tag, Callback<T> callback) {
        synchronized (subscriptions) {
            subscriptions.add(new Subscription(subscriber, tag, callback));
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            subscriptions.removeIf(s -> s.subscriber == subscriber);
        }
    }

    private static Class<?> boxed(Class<?> type) {
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        return type;
    }
}
