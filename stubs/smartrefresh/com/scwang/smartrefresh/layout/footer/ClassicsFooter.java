/*
 * Stand-in for SmartRefreshLayout 1.0's ClassicsFooter: not the real library; only the texts that
 * the app sets.
 */
package com.scwang.smartrefresh.layout.footer;

public class ClassicsFooter {
    public static String REFRESH_FOOTER_PULLUP = "Pull up to load more";
    public static String REFRESH_FOOTER_RELEASE = "Release to load more";
    public static String REFRESH_FOOTER_LOADING = "Loading...";
    public static String REFRESH_FOOTER_REFRESHING = "Refreshing...";
    public static String REFRESH_FOOTER_FINISH = "Load complete";
    public static String REFRESH_FOOTER_FAILED = "Load failed";
    public static String REFRESH_FOOTER_ALLLOADED = "No more data";
}
