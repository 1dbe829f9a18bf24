/*
 * Mutable holder of one picture id, one name and two int values; the fields are public and also
 * reachable through plain getters and setters, so both routes read and write the same state.
 */
package com.hs.smart.iotplayers.bean;

public class CollectionBean {

    public String picId;
    public String presetName;
    public int presetAction;
    public int presetID;

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getPresetName() {
        return presetName;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    public int getPresetAction() {
        return presetAction;
    }

    public void setPresetAction(int presetAction) {
        this.presetAction = presetAction;
    }

    public int getPresetID() {
        return presetID;
    }

    public void setPresetID(int presetID) {
        this.presetID = presetID;
    }
}
