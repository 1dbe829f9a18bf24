/*
 * Splits commodity items into two lists, event and stream; either stays null until assigned.
 */
package com.aliyun.iot.ilop.herospeed.bean;

import java.util.List;

public class CommodityList {
    public List<CommodityListItem> event;
    public List<CommodityListItem> stream;
}
