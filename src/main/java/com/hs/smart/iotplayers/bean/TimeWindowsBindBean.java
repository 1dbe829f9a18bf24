/*
 * Holds an iotId, a category key and a page router URL.
 */
package com.hs.smart.iotplayers.bean;

/**
 * 时光窗口绑定 返回的跳转页面
 */
public class TimeWindowsBindBean {
    public String iotId;
    public String categoryKey;
    public String pageRouterUrl;

}
