/*
 * Abstract description of a cloud-service order. Subclasses supply the introduction text, goods,
 * packages, the target device and the accepted payment methods, while the constants give integer
 * codes for service types, plan tiers and payment channels.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import com.hs.smart.bean.HomeBean;

import java.util.List;

public abstract class CloudOrderData {
    public abstract String introduction();

    public abstract List<Goods> getGoods();

    public abstract List<PackageItem> getPackages();

    public abstract HomeBean.DeviceBean getDevice();

    public static final int DETECT_ALARM = 1;
    public static final int ALL_DAY_VIDEO = 2;
    public static final int ADDX_BASE_PROI = 1;
    public static final int ADDX_PLUS_PROI = 2;
    public static final int ADDX_PRO_PROI = 3;

    /**
     * 支付
     * 支付宝：1
     * 微信: 2
     * paypal: 3
     * 苹果支付: 4
     */
    public static final int Alipay = 1, WeChat_Pay = 2, PayPal = 3, Apple_Pay = 4, Nothing_Pay = 5;
    /**
     * Each returned entry is one of the payment codes above, from Alipay through Nothing_Pay.
     */
    public abstract int [] pays();
}
