/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.request.ZoneDeleteEntry': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.request;

import java.io.Serializable;

/** A zone to remove from a camera. */
public class ZoneDeleteEntry implements Serializable {
    private int id;
    private String serialNumber;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
}
