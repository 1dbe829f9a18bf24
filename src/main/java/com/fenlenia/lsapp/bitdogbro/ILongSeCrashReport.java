/*
 * Declares a contract with an init step and a device id setter.
 */
package com.fenlenia.lsapp.bitdogbro;

public interface ILongSeCrashReport {
    void init();
    void setDeviceId(String deviceId);
}
