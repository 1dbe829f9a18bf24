/*
 * Serializable preset record that also exposes itself through the preset-position interface. It
 * maps presetName to the position name, pictureUrl to the image URL, and presetID to the id. The
 * picture URL is left out of both Java serialization and fastjson output, so it must be set again
 * after a bean is restored.
 */
package com.hs.smart.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.hs.smart.interfaces.IPresetPosition;

import java.io.Serializable;

public class CollectionBean implements Serializable,IPresetPosition {
    public String picId;
    public String presetName;
    public int presetAction;
    public int presetID;
    /**
     * After Java deserialization this field is null, not "", because the initializer does not run
     * again for a restored Serializable object.
     */
    @JSONField(serialize = false)
    public transient String pictureUrl = "";

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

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

    @Override
    public String toString() {
        return "CollectionBean{" +
                "picId='" + picId + '\'' +
                ", presetName='" + presetName + '\'' +
                ", presetAction=" + presetAction +
                ", presetID=" + presetID +
                ", pictureUrl='" + pictureUrl + '\'' +
                '}';
    }

    @Override
    public String getPositionName() {
        return this.presetName;
    }

    @Override
    public String getPositionImageUrl() {
        return this.pictureUrl;
    }

    @Override
    public int getId() {
        return this.presetID;
    }

    /**
     * These interface setters write the same fields as the bean setters, so either path changes
     * the same state.
     */
    @Override
    public void setPositionImageUrl(String url) {
        this.pictureUrl = url;
    }

    @Override
    public void setId(int id) {
        this.presetID = id;
    }

    @Override
    public boolean exist() {
        return presetAction == 2;
    }
}
