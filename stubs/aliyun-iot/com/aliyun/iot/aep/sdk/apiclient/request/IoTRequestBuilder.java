/*
 * Stand-in for the Aliyun IoT platform SDK (com.aliyun.iot.aep.sdk.apiclient): not the real SDK, only the
 * members the app calls. Requests are answered in process by standin.aliyun.IoTCloud from its in-memory state.
 */
package com.aliyun.iot.aep.sdk.apiclient.request;

import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;

import java.util.HashMap;
import java.util.Map;

public class IoTRequestBuilder {
    private String path;
    private String apiVersion;
    private String authType;
    private Scheme scheme = Scheme.HTTPS;
    private Map<String, Object> params = new HashMap<>();

    public IoTRequestBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public IoTRequestBuilder setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
        return this;
    }

    public IoTRequestBuilder setAuthType(String authType) {
        this.authType = authType;
        return this;
    }

    public IoTRequestBuilder setScheme(Scheme scheme) {
        this.scheme = scheme;
        return this;
    }

    public IoTRequestBuilder setParams(Map<String, Object> params) {
        this.params = params != null ? params : new HashMap<>();
        return this;
    }

    public IoTRequest build() {
        final String p = path, v = apiVersion, a = authType;
        final Scheme s = scheme;
        final Map<String, Object> m = params;
        return new IoTRequest() {
            public String getHost() { return "api.link.aliyun.com"; }
            public String getPath() { return p; }
            public String getAPIVersion() { return v; }
            public Scheme getScheme() { return s; }
            public String getAuthType() { return a; }
            public Map<String, Object> getParams() { return m; }
        };
    }
}
