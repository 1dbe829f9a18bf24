/*
 * Enumerates four position-related actions, each carrying a fixed integer code from 0 to 3 that
 * getValue returns.
 */
package com.aliyun.iot.ilop.herospeed.page.live;

public enum PtzAction {

    ADD_POSITION(0),

    MOVE_TO_POSITION(1),

    DEVICE_PRESET(2),

    EMPTY_POISITION(3);

    private int value;

    PtzAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
