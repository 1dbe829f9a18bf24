/*
 * Generic envelope for a payload of type T, with an id and a status code.
 */
package com.aliyun.iot.ilop.herospeed.bean;

public class AliDevicePropertiesWrapper<T> {
    public T data;
    public String id;
    public int code;
    /**
     * True only for code 200; an unset code stays 0, so it gives false.
     */
    public boolean success() {
        return code == 200;
    }
}
