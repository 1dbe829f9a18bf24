package com.aliyun.iot.ilop.herospeed.page.bean;

/**
 * A user bound to a shared device (/uc/listBindingByDev): the identity, its shown name, whether it
 * owns the device and when it was bound.
 */
public class ShareDeviceUserBean {
    public String identityId;
    public String identityAlias;
    /** 1 for the account that owns the device, 0 for one it is shared with. */
    public int owned;
    public long bindTime;
}
