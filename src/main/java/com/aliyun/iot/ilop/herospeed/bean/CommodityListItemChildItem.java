/*
 * One commodity: identifiers, name and description, a free flag, integer life and service cycles,
 * and its list of price entries.
 */
package com.aliyun.iot.ilop.herospeed.bean;

import java.util.List;

public class CommodityListItemChildItem {
    public String c_id;
    public String commodity_des;
    public String commodity_name;
    public boolean free;
    public int life_cycle;
    public int service_cycle;
    public String google_id;
    public List<CloudServicePackagePrice> prices;
}
