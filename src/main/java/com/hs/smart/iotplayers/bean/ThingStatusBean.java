package com.hs.smart.iotplayers.bean;

/**
 * The online status of a device as /thing/status/get answers it (1 online, 3 offline, 8 disabled)
 * and the time it last changed.
 */
public class ThingStatusBean {
    public int status;
    public long time;

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }
}
