/*
 * Wraps a native signal-connection handle from A4xSignal, where a zero handle means not
 * initialized or already closed. init must succeed before connect, send or setListener reach
 * native code, and close releases the handle.
 */
package com.a4x.player.internal;

public class SignalConnection {
    private final String TAG = "SignalConnection";

    private long mNative;

    public SignalConnection() {
        mNative = 0;
    }

    /**
     * Returns -1 when A4xSignal.init gives a zero handle, else 0.
     */
    public int init(String serverUrl, String entityId, int protocol_version, String serialNumber, int timeout) {
        mNative = A4xSignal.init(serverUrl, entityId, protocol_version, serialNumber, timeout);
        if (mNative == 0) {
            Logger.e(TAG, "=====SignalConnection, init failed");
            return -1;
        } else {
            return 0;
        }
    }

    public int connect() {
        // Returns 0 without calling native code when there is no handle.
        if (mNative == 0) {
            Logger.w(TAG, "======signal connection have destoryed");
            return 0;
        }

        return A4xSignal.connect(mNative);
    }

    public int send(byte[] buf, int bufLen, boolean flushOut) {
        if (mNative != 0) {
            return A4xSignal.send(mNative, buf, bufLen, flushOut);
        } else {
            return -1;
        }
    }

    public void close() {
        if (mNative != 0) {
            Logger.w(TAG, "======SignalConnection close, mNative=" + mNative);
            A4xSignal.close(mNative);
        } else {
            Logger.e(TAG, "=====SignalConnection have closed, mNative=" + mNative);
        }
        // Zeroing the handle makes a second close only log, and later send calls return -1.
        mNative = 0;
    }

    public void setListener(A4xSignal.SignalStateListener listener) {
        // Before init the listener is dropped, so it must be set after a successful init.
        if (mNative != 0) {
            A4xSignal.setListener(mNative, listener);
        }
    }

    public void setLogLevel(int level, String name) {
        A4xSignal.setLogLevel(level, name);
    }
}
