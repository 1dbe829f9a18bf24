package com.fenlenia.lsplat.basepush.interfaces;

/**
 * Reports that a push type's service is missing on the device or cannot be reached.
 */
public interface IPushServerCallback {

    void onPushServerNotFound(int pushType, String server);

    void onCannotConnectPushServer(int pushType);
}
