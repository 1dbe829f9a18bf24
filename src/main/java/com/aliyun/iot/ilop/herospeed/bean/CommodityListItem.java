/*
 * A titled group with a subtitle, whose list holds its child commodity items.
 */
package com.aliyun.iot.ilop.herospeed.bean;

import java.util.List;

public class CommodityListItem {
    public String sub_title;
    public String title;
    public List<CommodityListItemChildItem> list;
}
