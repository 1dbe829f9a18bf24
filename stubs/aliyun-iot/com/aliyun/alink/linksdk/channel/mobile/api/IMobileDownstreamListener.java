/*
 * Stand-in for the Aliyun link SDK's mobile channel (com.aliyun.alink.linksdk.channel.mobile): not the
 * real SDK.
 */
package com.aliyun.alink.linksdk.channel.mobile.api;

public interface IMobileDownstreamListener {
    void onCommand(String topic, String message);

    boolean shouldHandle(String topic);
}
