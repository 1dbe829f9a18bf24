package com.aliyun.iot.ilop.herospeed.page.bean;

import java.io.Serializable;

/**
 * One device-sharing record of the Aliyun platform (/living/user/device/shared/record/query): who
 * shared which device with whom, when, and its state (-1 waiting, then agreed, refused, cancelled...).
 */
public class ShareMessageBean implements Serializable {
    public String batchId;
    public String deviceName;
    public long gmtModified;
    public String initiatorAlias;
    public String receiverAlias;
    /** 1 when the current user receives the share, 0 when they sent it. */
    public int isReceiver;
    public int status;
}
