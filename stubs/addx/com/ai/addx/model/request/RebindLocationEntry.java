/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.request.RebindLocationEntry': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.request;

import java.io.Serializable;

/** Moves a camera to another location. */
public class RebindLocationEntry implements Serializable {
    private String serialNumber;
    private int locationId;

    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public int getLocationId() { return locationId; }
    public void setLocationId(int locationId) { this.locationId = locationId; }
}
