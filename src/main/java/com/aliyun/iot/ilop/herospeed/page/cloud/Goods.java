/*
 * Turns one commodity-group JSON object into a Goods with a title, a subtitle and an ordered list
 * of GoodsItem, one for each object entry of its list array. Each item's currency, price,
 * description and advertisement fields come from one entry of its prices array, chosen by the
 * app's currency. Getters expose the parsed values.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import android.text.TextUtils;

import com.aliyun.iot.ilop.herospeed.utils.AppLocaleUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of cloud goods of the order list (commodity_list event or stream): a title, a subtitle
 * and its items.
 */
public class Goods {
    private String title;
    private String subtitle;
    private int goodsType;
    private List<GoodsItem> goods = new ArrayList<>();

    /**
     * Reads a group {title, sub_title, list: [{c_id, commodity_name, free, prices: [{currency,
     * price, description, advertisement, ad_position}]}]}; each item takes the price in the app's
     * currency (2 CNY in the China version, else 1 USD), or the first price.
     */
    public static Goods parse(JSONObject element) {
        // A null element gives null rather than an empty group, so callers must check the result.
        if (element == null) {
            return null;
        }
        Goods group = new Goods();
        group.title = element.optString("title");
        group.subtitle = element.optString("sub_title");
        JSONArray list = element.optJSONArray("list");
        int currency = AppLocaleUtil.isChinaVersion() ? 2 : 1;
        // A missing list leaves the group with no items, and entries that are not objects are
        // skipped by the continue.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject child = list.optJSONObject(i);
            if (child == null) {
                continue;
            }
            GoodsItem item = new GoodsItem();
            item.cId = child.optString("c_id");
            item.goods = child.optString("commodity_name");
            item.firstFree = child.optBoolean("free");
            JSONArray prices = child.optJSONArray("prices");
            JSONObject price = null;
            // Takes the first non-null price, replaces it only with a later entry whose currency
            // matches, and stops at the first match. For example, with prices [{currency 1},
            // {currency 2}], the China version (currency 2) keeps index 1 after passing index 0.
            // Elsewhere (currency 1), index 0 matches and the loop breaks at once.
            for (int p = 0; prices != null && p < prices.length(); p++) {
                JSONObject candidate = prices.optJSONObject(p);
                if (candidate != null && (price == null || candidate.optInt("currency") == currency)) {
                    price = candidate;
                    if (candidate.optInt("currency") == currency) {
                        break;
                    }
                }
            }
            // With no usable price, the item keeps its defaults: currency 0, price 0.0, null texts
            // and hasAD false.
            if (price != null) {
                item.moneyType = price.optInt("currency");
                // optDouble with a default of 0 yields 0.0 when the price is absent or not
                // numeric.
                item.price = price.optDouble("price", 0);
                item.dec = price.optString("description");
                item.adContent = price.optString("advertisement");
                item.adPosition = price.optInt("ad_position");
                item.hasAD = !TextUtils.isEmpty(item.adContent);
            }
            // Items keep the order of the list array, skipping only null entries.
            group.goods.add(item);
        }
        return group;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public List<GoodsItem> getGoods() {
        return goods;
    }

    /**
     * One buyable plan of a group.
     */
    public static class GoodsItem {
        private String cId;
        private String goods;
        private boolean firstFree;
        private int moneyType;
        private double price;
        private String dec;
        private boolean hasAD;
        private String adContent;
        private int adPosition;

        public String getcId() {
            return cId;
        }

        public String getGoods() {
            return goods;
        }

        public boolean isFirstFree() {
            return firstFree;
        }

        public int getMoneyType() {
            return moneyType;
        }

        public double getPrice() {
            return price;
        }

        public String getDec() {
            return dec;
        }

        public boolean isHasAD() {
            return hasAD;
        }

        public String getAdContent() {
            return adContent;
        }

        public int getAdPosition() {
            return adPosition;
        }
    }
}
