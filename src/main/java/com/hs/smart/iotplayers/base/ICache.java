/*
 * Generic cache contract keyed by K holding values of type T. It is initialised with a Context,
 * entries can be added or changed with an optional lifetime, and the boolean results report
 * success.
 */
package com.hs.smart.iotplayers.base;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public interface ICache<T, K> {
    void init(Context ctx);

    boolean addCache(T value, K key);

    boolean addCache(T value, K key, long time, TimeUnit timeUnit);

    T queryCache(K key, K defaultValue);

    boolean delCache(K key);

    boolean changeCache(K key, T value);

    boolean changeCache(K key, T value, long time, TimeUnit timeUnit);
}
