/*
 * Stand-in for the Bugly crash-reporting flavour that LongSeCrashReport loads by name: not Bugly. No crash
 * report leaves the device; it keeps in memory whether it was set up and the user id reports would carry.
 */
package com.fenlenia.lsapp.bitdogbro;

public class BuglyCrashReport implements ILongSeCrashReport {
    /** Set by init (the application's start). */
    public static volatile boolean initialized;
    /** The id reports are tagged with (the signed-in account), null before one is set. */
    public static volatile String deviceId;

    @Override
    public void init() {
        initialized = true;
    }

    @Override
    public void setDeviceId(String id) {
        deviceId = id;
    }
}
