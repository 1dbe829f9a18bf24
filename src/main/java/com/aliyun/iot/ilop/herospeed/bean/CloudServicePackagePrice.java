/*
 * One price entry: price text, integer currency and life-cycle codes, and description and
 * advertisement strings.
 */
package com.aliyun.iot.ilop.herospeed.bean;

public class CloudServicePackagePrice {
    public String c_id;
    public String price;
    public int currency;
    public int life_cycle;
    public String description;
    public String advertisement;
    public String ad_position;
}
