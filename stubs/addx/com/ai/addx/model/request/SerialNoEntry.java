/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.request.SerialNoEntry': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.request;

import java.io.Serializable;

/** A request that names one camera. */
public class SerialNoEntry implements Serializable {
    private String serialNumber;

    public SerialNoEntry() {
    }

    public SerialNoEntry(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
}
