/*
 * Stand-in for the addx SDK's keep-alive bookkeeping (com.ai.addxnet.KeepAliveManager): not the real
 * SDK. Remembers, per device, whether keeping it awake is switched off.
 */
package com.ai.addxnet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KeepAliveManager {
    public static final KeepAliveManager INTANCE = new KeepAliveManager();

    private final Map<String, Boolean> killKeepAlive = new ConcurrentHashMap<>();

    public void setDeviceKeepAlive(String serialNumber, boolean isKillKeepAlive) {
        if (serialNumber != null) {
            killKeepAlive.put(serialNumber, isKillKeepAlive);
        }
    }
}
