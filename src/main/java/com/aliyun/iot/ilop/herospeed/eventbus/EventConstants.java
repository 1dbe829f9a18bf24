/*
 * String keys that tag events, such as closing the verification page, refreshing groups or device
 * names, and cloud-file or m3u8 download results.
 */
package com.aliyun.iot.ilop.herospeed.eventbus;

public class EventConstants {
    public static final String VERIFIED_CLOSE = "verified_close";//关闭认证页面
    public static final String EVENT_DEVICE_LIST = "event_device_list";
    public static final String REFRESH_GROUP = "refresh_group";
    public static final String REFRESH_DEVICE_NAME = "refresh_device_name";
    public static final String EVENT_DOWNLOAD_CLOUD_FILE = "event_download_cloud_file";

    public static final String EVENT_DOWNLOAD_M3U8_SUCCESS = "EVENT_DOWNLOAD_M3U8_SUCCESS";//下载ts解析成功重复下载
}
