/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.request.CancelShareDeviceEntry': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.request;

import java.io.Serializable;

/** The admin stops sharing a camera with one user. */
public class CancelShareDeviceEntry implements Serializable {
    private String serialNumber;
    private int targetId;

    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public int getTargetId() { return targetId; }
    public void setTargetId(int targetId) { this.targetId = targetId; }
}
