/*
 * Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual): not the real SDK, only the
 * members the app calls. Players walk through their states (buffering -> ready -> ended/idle) on the main
 * thread and show a blank frame; device queries are answered by standin.aliyun.IoTCloud from its state.
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVPlayerCode {
    LV_PLAYER_SUCCESS(0), LV_PLAYER_ERROR_INVALID_STATE(-1), LV_PLAYER_ERROR_IO(-2);

    private final int value;

    LVPlayerCode(int value) {
        this.value = value;
    }

    /** The numeric code shown to the user with a failure. */
    public int getValue() {
        return value;
    }
}
