package com.aliyun.iot.ilop.herospeed.page.bean;

/**
 * One order of the own server's order lists: the device (iot id, later its name), when it was paid
 * (seconds), what was bought, the price and card type, the order id, the plan's cycles, and for
 * package cards when they were added, whether in use, their priority and currency.
 */
public class OrderListBean {
    private String deviceType;
    private String payTime;
    private String payContent;
    private String payPrice;
    private String payType;
    private String orderId;
    private String liftCycle;
    private String serviceCycle;
    private int addTime;
    private int isUsing;
    private int priority;
    private int currency;

    public OrderListBean(String deviceType, String payTime, String payContent, String payPrice, String payType,
                         String orderId, String liftCycle, String serviceCycle, int addTime, int isUsing, int priority) {
        this.deviceType = deviceType;
        this.payTime = payTime;
        this.payContent = payContent;
        this.payPrice = payPrice;
        this.payType = payType;
        this.orderId = orderId;
        this.liftCycle = liftCycle;
        this.serviceCycle = serviceCycle;
        this.addTime = addTime;
        this.isUsing = isUsing;
        this.priority = priority;
    }

    public OrderListBean(String deviceType, String payTime, String payContent, String payPrice, String payType,
                         String orderId, String liftCycle, String serviceCycle, int addTime, int isUsing, int priority, int currency) {
        this(deviceType, payTime, payContent, payPrice, payType, orderId, liftCycle, serviceCycle, addTime, isUsing, priority);
        this.currency = currency;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayContent() {
        return payContent;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getPayType() {
        return payType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getLiftCycle() {
        return liftCycle;
    }

    public String getServiceCycle() {
        return serviceCycle;
    }

    public int getAddTime() {
        return addTime;
    }

    public int getIsUsing() {
        return isUsing;
    }

    public int getPriority() {
        return priority;
    }

    public int getCurrency() {
        return currency;
    }
}
