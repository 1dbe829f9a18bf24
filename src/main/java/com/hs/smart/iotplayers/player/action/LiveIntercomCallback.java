/*
 * Receives the start, end and error events of a live intercom.
 */
package com.hs.smart.iotplayers.player.action;

public interface LiveIntercomCallback {
    void startSuccess();

    void endLiveIntercom();

    void errorLiveInter(String message);
}
