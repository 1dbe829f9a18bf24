/*
 * Adapts a preset location from the service's response to the app's preset-position interface. The
 * name is stored in this bean, while the id and thumbnail URL are read from and written into the
 * wrapped data bean.
 */
package com.hs.smart.a4xlib.bean;

import com.ai.addx.model.response.PreLocationResponse;
import com.hs.smart.interfaces.IPresetPosition;

public class AddxCollectionBean implements IPresetPosition {
    public String presetName = "";


    public PreLocationResponse.DataBean.PreLocationBean data;

    public String getPresetName() {
        return presetName;
    }

    public void setPresetName(String name) {
        this.presetName = name;
    }


    public PreLocationResponse.DataBean.PreLocationBean getData() {
        return data;
    }

    public void setData(PreLocationResponse.DataBean.PreLocationBean data) {
        this.data = data;
    }


    @Override
    public String getPositionName() {
        return presetName;
    }

    @Override
    public String getPositionImageUrl() {
        return getData().thumbnailUrl;
    }

    @Override
    public int getId() {
        return getData().id;
    }

    @Override
    public void setPositionImageUrl(String picUrl) {
        data.thumbnailUrl = picUrl;
    }

    @Override
    public void setId(int id) {
        data.id = id;
    }

    /**
     * A preset counts as existing only when its id is non-zero. data must be set first, because
     * this method and the other id and image accessors dereference it.
     */
    @Override
    public boolean exist() {
        return getId() != 0;
    }


}
