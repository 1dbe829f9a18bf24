/*
 * Data holder for a cloud storage commodity response. It carries the last and present orders, a
 * flag for self cloud storage, and a commodity list split into event and stream sections. Each
 * section is a list of titled groups of subcommodities, and each subcommodity lists its prices.
 * The times and cycles in Order are plain ints, while every field of Price is a String.
 */
package com.hs.smart.iotplayers.bean;

import java.util.List;

public class LongSeCloudCommodityBean {
    public Order last_order;
    public Order present_order;
    public Commodity commodity_list;
    public boolean self_cloud_storage;
    public static class Order{
        public boolean is_free;
        public boolean is_expired;
        public int order_type;
        public int start_time;
        public int end_time;
        public int commodity_type;
        public int service_cycle;
        public int life_cycle;
        public String commodity_name;
    }
    public static class SubCommodity{
        public String c_id;
        public String commodity_name;  //商品名称
        public List<Price> prices;
        public boolean free;
    }
    /**
     * Both sections use the same Event shape, so the same code can read either one.
     */
    public static class Commodity {
        public List<Event> event;
        public List<Event> stream;
    }
    public static class Event {
        public String title;
        public String sub_title;
        private List<SubCommodity> list;
    }
    public static class Price {
        public String c_id;          //商品id
        public String description;
        public String life_cycle;
        public String price;
        public String ad_position;
        public String advertisement;
        public String currency;


    }
}
