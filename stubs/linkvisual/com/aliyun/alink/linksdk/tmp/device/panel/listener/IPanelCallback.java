/*
 * Stand-in for the Aliyun link SDK's panel callback (com.aliyun.alink.linksdk.tmp): not the real SDK.
 * success tells whether the call went through; data is the platform's answer as JSON text
 * ({"code":..,"data":..,"message":..}) or the failure.
 */
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelCallback {
    void onComplete(boolean success, Object data);
}
