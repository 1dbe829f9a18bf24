/*
 * Serializable entry pairing a name with a position and a selection flag; the no-arg constructor
 * leaves name as an empty string.
 */
package com.aliyun.iot.ilop.herospeed.page.bean;

import java.io.Serializable;

public class DeviceLanguageBean implements Serializable {
    public String name= "";
    public int position ;
    public boolean isSelect ;

    public DeviceLanguageBean() {
    }

    public DeviceLanguageBean(String name, int position, boolean isSelect) {
        this.name = name;
        this.position = position;
        this.isSelect = isSelect;
    }
}
