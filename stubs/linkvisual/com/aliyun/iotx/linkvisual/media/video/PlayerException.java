/*
 * Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual): not the real SDK, only the
 * members the app calls.
 */
package com.aliyun.iotx.linkvisual.media.video;

public class PlayerException extends Exception {
    private final int code;

    public PlayerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
