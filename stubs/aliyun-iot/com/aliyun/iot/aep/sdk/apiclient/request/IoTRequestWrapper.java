/*
 * Stand-in for the Aliyun IoT API client's IoTRequestWrapper (a request as sent): not the real SDK.
 */
package com.aliyun.iot.aep.sdk.apiclient.request;

public class IoTRequestWrapper {
    public IoTRequest request;

    public IoTRequestWrapper(IoTRequest request) {
        this.request = request;
    }
}
