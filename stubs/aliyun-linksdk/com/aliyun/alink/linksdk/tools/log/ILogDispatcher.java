/*
 * Stand-in for the Aliyun Link SDK's ILogDispatcher (a sink for the SDK's log): not the real SDK.
 */
package com.aliyun.alink.linksdk.tools.log;

public interface ILogDispatcher {
    void log(int level, String tag, String msg);

    void log(int level, String tag, byte[] data);
}
