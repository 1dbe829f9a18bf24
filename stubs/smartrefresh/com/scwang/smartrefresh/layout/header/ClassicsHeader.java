/*
 * Stand-in for SmartRefreshLayout 1.0's ClassicsHeader: not the real library; only the texts that
 * the app sets.
 */
package com.scwang.smartrefresh.layout.header;

public class ClassicsHeader {
    public static String REFRESH_HEADER_PULLDOWN = "Pull down to refresh";
    public static String REFRESH_HEADER_REFRESHING = "Refreshing...";
    public static String REFRESH_HEADER_LOADING = "Loading...";
    public static String REFRESH_HEADER_RELEASE = "Release to refresh";
    public static String REFRESH_HEADER_FINISH = "Refresh complete";
    public static String REFRESH_HEADER_FAILED = "Refresh failed";
    public static String REFRESH_HEADER_LASTTIME = "Last update M-d HH:mm";
}
