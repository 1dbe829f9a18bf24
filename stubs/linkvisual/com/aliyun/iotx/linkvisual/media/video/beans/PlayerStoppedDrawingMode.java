/*
 * Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual): not the real SDK, only the
 * members the app calls.
 */
package com.aliyun.iotx.linkvisual.media.video.beans;

public enum PlayerStoppedDrawingMode {
    ALWAYS_KEEP_LAST_FRAME, ALWAYS_BLACK
}
