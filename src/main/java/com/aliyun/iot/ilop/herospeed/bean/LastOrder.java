/*
 * Last order's end time and type; is_expired is a boxed Boolean, so unlike the primitives it stays
 * null when unset.
 */
package com.aliyun.iot.ilop.herospeed.bean;

public class LastOrder {
    public long end_time;
    public int order_type;
    public Boolean is_expired;
}
