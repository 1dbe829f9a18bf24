/*
 * Stand-in for the Aliyun IoT SDK's IALogCloud (a sink for the SDK's log): not the real SDK.
 */
package com.aliyun.iot.aep.sdk.log;

public interface IALogCloud {
    void configCloudLog(String s, String s1, String s2, String s3);

    void setLevel(byte level);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, String extra);

    void e(String tag, String msg, Exception e);

    void d(String tag, String msg, boolean b);

    void i(String tag, String msg, boolean b);

    void w(String tag, String msg, boolean b);

    void e(String tag, String msg, boolean b);

    void e(String tag, String msg, String extra, boolean b);

    void e(String tag, String msg, Exception e, boolean b);
}
