/*
 * Stand-in for the Aliyun IoT API client implementation: not the real SDK. Sends each request to
 * standin.aliyun.IoTCloud and tells the registered trackers about it.
 */
package com.aliyun.iot.aep.sdk.apiclient;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestWrapper;
import com.aliyun.iot.aep.sdk.apiclient.tracker.Tracker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.aliyun.IoTCloud;

public class IoTAPIClientImpl implements IoTAPIClient {
    private static final IoTAPIClientImpl INSTANCE = new IoTAPIClientImpl();
    private final List<Tracker> trackers = new CopyOnWriteArrayList<>();

    public static IoTAPIClientImpl getInstance() {
        return INSTANCE;
    }

    public void registerTracker(Tracker tracker) {
        if (!trackers.contains(tracker)) {
            trackers.add(tracker);
        }
    }

    @Override
    public void send(IoTRequest request, IoTCallback callback) {
        IoTRequestWrapper wrapper = new IoTRequestWrapper(request);
        for (Tracker t : trackers) {
            t.onSend(request);
            t.onRealSend(wrapper);
        }
        // No request leaves the process here; IoTCloud answers from memory, where the SDK's client
        // calls the platform's API gateway over the network.
        IoTCloud.send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest r, Exception e) {
                for (Tracker t : trackers) {
                    t.onRawFailure(wrapper, e);
                    t.onFailure(r, e);
                }
                callback.onFailure(r, e);
            }

            @Override
            public void onResponse(IoTRequest r, IoTResponse response) {
                for (Tracker t : trackers) {
                    t.onRawResponse(wrapper, response);
                    t.onResponse(r, response);
                }
                callback.onResponse(r, response);
            }
        });
    }
}
