package com.aliyun.iot.ilop.herospeed.page.bean;

/**
 * A user bound to a device (/uc/listBindingByDev): the identity, its shown name, the device, when it
 * was bound and whether the user owns it.
 */
public class ShareDeviceUserBean {
    public String identityId;
    public String identityAlias;
    public long bindTime;
    public String iotId;
    /** 1 for the device's owner (the manager), 0 for the users it is shared with. */
    public int owned;
}
