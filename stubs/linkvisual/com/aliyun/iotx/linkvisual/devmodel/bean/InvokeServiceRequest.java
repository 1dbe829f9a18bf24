/*
 * Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual): not the real SDK, only the
 * members the app calls. Players walk through their states (buffering -> ready -> ended/idle) on the main
 * thread and show a blank frame; device queries are answered by standin.aliyun.IoTCloud from its state.
 */
package com.aliyun.iotx.linkvisual.devmodel.bean;

import java.util.Map;

/** A device service call: which device, which service, its arguments. */
public class InvokeServiceRequest {
    private String iotId;
    private String identifier;
    private Map<String, Object> args;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public Map<String, Object> getArgs() {
        return args;
    }

    public void setArgs(Map<String, Object> args) {
        this.args = args;
    }
}
