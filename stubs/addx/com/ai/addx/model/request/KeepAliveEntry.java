/*
 * Stand-in for the addx SDK's request model (com.ai.addx.model): not the real SDK. Asks the cloud to
 * keep a device awake for some seconds.
 */
package com.ai.addx.model.request;

public class KeepAliveEntry {
    private String serialNumber;
    private int seconds;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
