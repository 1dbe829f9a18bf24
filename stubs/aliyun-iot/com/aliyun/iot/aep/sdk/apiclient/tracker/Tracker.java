/*
 * Stand-in for the Aliyun IoT API client's Tracker (observes each request and its answer): not the
 * real SDK.
 */
package com.aliyun.iot.aep.sdk.apiclient.tracker;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestWrapper;

public interface Tracker {
    void onSend(IoTRequest request);

    void onResponse(IoTRequest request, IoTResponse response);

    void onFailure(IoTRequest request, Exception e);

    void onRealSend(IoTRequestWrapper wrapper);

    void onRawFailure(IoTRequestWrapper wrapper, Exception e);

    void onRawResponse(IoTRequestWrapper wrapper, IoTResponse response);
}
