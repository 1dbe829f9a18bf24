/*
 * Callback pair receiving a request's text payload or error message.
 */
package com.aliyun.iot.ilop.herospeed.http;

public interface NetCall {
    void success(String data);
    void failed(String error);
}
