/*
 * Stand-in for the Aliyun IoT platform SDK (com.aliyun.iot.aep.sdk.apiclient): not the real SDK, only the
 * members the app calls. Requests are answered in process by standin.aliyun.IoTCloud from its in-memory state.
 */
package com.aliyun.iot.aep.sdk.apiclient.request;

import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;

import java.util.Map;

public interface IoTRequest {
    String getHost();

    String getPath();

    String getAPIVersion();

    Scheme getScheme();

    String getAuthType();

    Map<String, Object> getParams();
}
