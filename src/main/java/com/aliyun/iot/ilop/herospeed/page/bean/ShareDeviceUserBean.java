package com.aliyun.iot.ilop.herospeed.page.bean;

/**
 * A user bound to a shared device (/uc/listBindingByDev): the identity, its shown name, when it
 * was bound, and whether it owns the device (owned 1) or had it shared (owned 0).
 */
public class ShareDeviceUserBean {
    public String identityId;
    public String identityAlias;
    public long bindTime;
    public int owned;
}
