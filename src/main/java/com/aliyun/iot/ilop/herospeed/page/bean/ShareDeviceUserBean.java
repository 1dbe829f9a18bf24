package com.aliyun.iot.ilop.herospeed.page.bean;

/**
 * A user bound to a shared device (/uc/listBindingByDev): the identity, its shown name and when it
 * was bound.
 */
public class ShareDeviceUserBean {
    public String identityId;
    public String identityAlias;
    public long bindTime;
}
