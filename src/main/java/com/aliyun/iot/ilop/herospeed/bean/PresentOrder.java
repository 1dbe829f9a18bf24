package com.aliyun.iot.ilop.herospeed.bean;

public class PresentOrder {
    /**
     * is_free : true
     * commodity_name : 时序视频服务
     * commodity_type : 5
     * end_time : 1505289599
     * life_cycle : 30
     * service_cycle : 30
     */

    public boolean is_free;
    public String commodity_name;
    public int commodity_type;
    public long end_time;
    public int life_cycle;
    public int service_cycle;
}
