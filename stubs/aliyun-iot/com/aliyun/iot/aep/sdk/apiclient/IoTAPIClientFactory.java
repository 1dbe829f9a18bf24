/*
 * Stand-in for the Aliyun IoT platform SDK (com.aliyun.iot.aep.sdk.apiclient): not the real SDK, only the
 * members the app calls. Requests are answered in process by standin.aliyun.IoTCloud from its in-memory state.
 */
package com.aliyun.iot.aep.sdk.apiclient;

import standin.aliyun.IoTCloud;

public class IoTAPIClientFactory {
    public IoTAPIClient getClient() {
        return IoTAPIClientImpl.getInstance();
    }
}
