/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.request.ZoneGetEntry': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.request;

import java.io.Serializable;

/** The camera whose zones to read. */
public class ZoneGetEntry implements Serializable {
    private String serialNumber;

    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
}
