/*
 * Holds one flow_compute row through getters and setters only. No setter checks or clamps its
 * value, so whatever the reader stores, including zero or negatives, comes back unchanged.
 */
package com.hs.smart.iotplayers.bean;

/** One day's row of the flow_compute table (FlowDBTable): the app's traffic counters and totals. */
public class Flow {
    /**
     * The byte counters are long, so totals can go past 2,147,483,647, the largest int.
     */
    private long UidRxBytes;
    private long UidTxBytes;
    private long wifi_RxBytes;
    private long wifi_TxBytes;
    private long mobile_RxBytes;
    private long mobile_TxBytes;
    private long max_Bytes;
    /**
     * tips_size alone is an int, unlike the long byte and time fields.
     */
    private int tips_size;
    /**
     * time_date and time are two separate long values, and each has its own getter and setter.
     */
    private long time_date;
    private long time;

    public long getUidRxBytes() {
        return UidRxBytes;
    }

    public void setUidRxBytes(long uidRxBytes) {
        UidRxBytes = uidRxBytes;
    }

    public long getUidTxBytes() {
        return UidTxBytes;
    }

    public void setUidTxBytes(long uidTxBytes) {
        UidTxBytes = uidTxBytes;
    }

    public long getWifi_RxBytes() {
        return wifi_RxBytes;
    }

    public void setWifi_RxBytes(long wifi_RxBytes) {
        this.wifi_RxBytes = wifi_RxBytes;
    }

    public long getWifi_TxBytes() {
        return wifi_TxBytes;
    }

    public void setWifi_TxBytes(long wifi_TxBytes) {
        this.wifi_TxBytes = wifi_TxBytes;
    }

    public long getMobile_RxBytes() {
        return mobile_RxBytes;
    }

    public void setMobile_RxBytes(long mobile_RxBytes) {
        this.mobile_RxBytes = mobile_RxBytes;
    }

    public long getMobile_TxBytes() {
        return mobile_TxBytes;
    }

    public void setMobile_TxBytes(long mobile_TxBytes) {
        this.mobile_TxBytes = mobile_TxBytes;
    }

    public long getMax_Bytes() {
        return max_Bytes;
    }

    public void setMax_Bytes(long max_Bytes) {
        this.max_Bytes = max_Bytes;
    }

    public int getTips_size() {
        return tips_size;
    }

    public void setTips_size(int tips_size) {
        this.tips_size = tips_size;
    }

    public long getTime_date() {
        return time_date;
    }

    public void setTime_date(long time_date) {
        this.time_date = time_date;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
