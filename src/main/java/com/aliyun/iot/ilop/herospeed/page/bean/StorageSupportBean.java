/*
 * Serializable record of cloud-storage support, which defaults to false, together with the first
 * order time and the last and present orders.
 */
package com.aliyun.iot.ilop.herospeed.page.bean;

import java.io.Serializable;

public class StorageSupportBean implements Serializable {
    public boolean self_cloud_storage = false;
    public int first_order_time;
    public OrderTypeBean last_order;
    public OrderTypeBean present_order;
}
