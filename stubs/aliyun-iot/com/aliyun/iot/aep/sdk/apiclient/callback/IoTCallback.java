/*
 * Stand-in for the Aliyun IoT platform SDK (com.aliyun.iot.aep.sdk.apiclient): not the real SDK, only the
 * members the app calls. Requests are answered in process by standin.aliyun.IoTCloud from its in-memory state.
 */
package com.aliyun.iot.aep.sdk.apiclient.callback;

import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

public interface IoTCallback {
    void onFailure(IoTRequest request, Exception e);

    void onResponse(IoTRequest request, IoTResponse response);
}
