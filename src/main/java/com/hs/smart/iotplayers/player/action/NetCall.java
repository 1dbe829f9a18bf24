/*
 * Receives a device operation's outcome as a display message.
 */
package com.hs.smart.iotplayers.player.action;

public interface NetCall {
    void success(String str);

    void failed(String str);
}
