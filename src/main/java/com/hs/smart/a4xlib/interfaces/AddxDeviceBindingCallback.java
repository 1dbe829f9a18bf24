/*
 * Listener for device bind and unbind progress keyed by device id, plus signals for cancellation
 * and an uninitialized server.
 */
package com.hs.smart.a4xlib.interfaces;

public interface AddxDeviceBindingCallback {
    void onBindCancel();

    void onAddxServerNotInit();

    void onBindStart(String deviceId);

    void onUnBindStart(String deviceId);

    void onBindSuccess(String deviceId);

    void onUnBindSuccess(String deviceId);

    void onUnbindError(String deviceId);
}
