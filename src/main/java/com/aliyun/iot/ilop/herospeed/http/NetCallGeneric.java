/*
 * Typed callback: success receives a T, failure a message string.
 */
package com.aliyun.iot.ilop.herospeed.http;

public interface NetCallGeneric<T> {
    void success(T data);
    void failed(String error);
}
