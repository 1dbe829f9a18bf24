/*
 * Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual): not the real SDK, only the
 * members the app calls.
 */
package com.aliyun.iotx.linkvisual.media.video.listener;

public interface OnErrorListener {
    void onError(com.aliyun.iotx.linkvisual.media.video.PlayerException e);
}
