/*
 * Serializable holder for a WeChat prepay reply, filled from JSON by parse.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud.pay;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 微信支付
 */
public class WePayItem implements Serializable {
    private static final long serialVersionUID = 6943964796916785569L;

    public String prepay_id;
    public String partner_id;
    public String packageId;
    public String order_id;
    public String nonce_str;
    public String timeStamp;
    public String sign;

    /**
     * Returns null for a null object; optString turns each missing key into an empty string. The
     * JSON key "package" goes into packageId because package is a Java keyword.
     */
    public static WePayItem parse(JSONObject json) {
        if (json == null) return null;
        WePayItem item = new WePayItem();
        item.packageId = json.optString("package");
        item.partner_id = json.optString("partner_id");
        item.prepay_id = json.optString("prepay_id");
        item.timeStamp = json.optString("timeStamp");
        item.sign = json.optString("sign");
        item.order_id = json.optString("order_id");
        item.nonce_str = json.optString("nonce_str");
        return item;
    }

}
