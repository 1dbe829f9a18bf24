package com.aliyun.iot.ilop.herospeed.page.bean;

import java.io.Serializable;

public class OrderTypeBean implements Serializable {
    public int commodity_type;//商品类型
    public int order_type;//单据状态 0 正常 1 失效
    public int service_cycle;//服务周期
    public  int life_cycle;//生命周期
    public boolean is_free;//是否免费
    public String commodity_name;//商品名称
    public boolean is_expired;//是否过期
    /**
     * end_time is a long, unlike the int cycle fields.
     */
    public long end_time;//结束（UTC时间）


}
