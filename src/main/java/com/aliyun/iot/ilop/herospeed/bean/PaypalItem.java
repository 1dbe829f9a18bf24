/*
 * A plain holder with two public fields, cid and iotId.
 */
package com.aliyun.iot.ilop.herospeed.bean;

public class PaypalItem {
    public String cid;
    public String iotId;
}
