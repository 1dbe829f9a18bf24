/*
 * Plain data holder of five public string fields, with no behaviour.
 */
package com.aliyun.iot.ilop.herospeed.page.bean;

public class CloudServicePackageItem {
    public String cid;
    public String title;
    public String subTitle;
    public String advertisement;
    public String life_cycle;
}
