/*
 * Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual): not the real SDK, only the
 * members the app calls. The intercom opens a talk session with the camera; nothing is recorded or played.
 */
package com.aliyun.iotx.linkvisual.media.liveintercom.bean;

public class LVLiveIntercomError extends Exception {
    public LVLiveIntercomError(String message) {
        super(message);
    }
}
