/*
 * Groups a cloud-storage flag, the last and present orders, and the commodity catalogue.
 */
package com.aliyun.iot.ilop.herospeed.bean;

public class CloudServiceContent {
    public boolean self_cloud_storage;
    public LastOrder last_order;
    public PresentOrder present_order;
    public CommodityList commodity_list;
}
