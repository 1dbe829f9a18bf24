/*
 * Stand-in for the addx SDK's request model (com.ai.addx.model): not the real SDK. A preset (rotation
 * point) to save: its name and the camera's coordinate.
 */
package com.ai.addx.model.request;

public class PreLocationEntity {
    private String serialNumber;
    private String rotationPointName;
    private String coordinate;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getRotationPointName() {
        return rotationPointName;
    }

    public void setRotationPointName(String rotationPointName) {
        this.rotationPointName = rotationPointName;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }
}
