/*
 * Stand-in for the addx SDK's request model (com.ai.addx.model): not the real SDK. Names one preset
 * (rotation point) of a device.
 */
package com.ai.addx.model.request;

public class CommonPreLocationEntry {
    private String serialNumber;
    private int pointId;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getPointId() {
        return pointId;
    }

    public void setPointId(int pointId) {
        this.pointId = pointId;
    }
}
