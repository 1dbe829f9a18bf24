package com.aliyun.iot.ilop.herospeed.page.bean;

import org.json.JSONObject;

/**
 * The 4G card of a device and its data plan, as the own server's device flow commodity query
 * returns it: real-name and card status, whether a plan is in use, its data (total and used, in
 * bytes), its cycle and its end time in seconds.
 */
public class Device4gManagementBean {
    public int real_name_status;
    public int card_status;
    public boolean is_using_commdity;
    public Double flow_total = 0d;
    public Double flow_total_usage = 0d;
    public String service_cycle;
    public String life_cycle;
    public long end_time;

    public static Device4gManagementBean parse(JSONObject object) {
        Device4gManagementBean bean = new Device4gManagementBean();
        bean.real_name_status = object.optInt("real_name_status");
        bean.card_status = object.optInt("card_status");
        bean.is_using_commdity = object.optBoolean("is_using_commdity");
        bean.flow_total = object.optDouble("flow_total", 0);
        bean.flow_total_usage = object.optDouble("flow_total_usage", 0);
        bean.service_cycle = object.optString("service_cycle");
        bean.life_cycle = object.optString("life_cycle");
        bean.end_time = object.optLong("end_time");
        return bean;
    }
}
