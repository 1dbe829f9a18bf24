/*
 * Stand-in for the player SDK's native signalling client (JNI A4xSignal, a websocket client): not the
 * real library. A connection made by init connects to the stand-in signal server of this process
 * (standin.a4x.SignalServer) instead of a websocket; states, messages and closes reach the listener in
 * order on the connection's own thread, with the state numbers of SignalConnState. Closing a
 * connection from this side calls no listener.
 */
package com.a4x.player.internal;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicLong;

import standin.a4x.SignalServer;

public class A4xSignal {

    /** In the order of A4xCommonEntity.A4xSignalConnState. */
    public enum SignalConnState {
        SIGNAL_IDLE,
        SIGNAL_CONNECTING,
        SIGNAL_VERIFY_CERTS,
        SIGNAL_CONNECTED,
        SIGNAL_DISCONNECT,
        SIGNAL_RECONNECTING,
        SIGNAL_RELEASING,
        SIGNAL_CLOSED
    }

    public interface SignalStateListener {
        void onMsgRecv(String signalEvent, byte[] msg);

        void onClose(int closeCode);

        void onState(int state);
    }

    private static final Map<Long, Connection> CONNECTIONS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static volatile int logLevel;

    private static final class Connection implements SignalServer.Client {
        final String address;
        final String host;
        final String path;
        final int mode;
        final ExecutorService thread = Executors.newSingleThreadExecutor();
        volatile SignalStateListener listener;
        volatile boolean connected;

        Connection(String address, String host, String path, int mode) {
            this.address = address;
            this.host = host;
            this.path = path;
            this.mode = mode;
        }

        void post(java.util.function.Consumer<SignalStateListener> call) {
            try {
                thread.execute(() -> {
                    SignalStateListener l = listener;
                    if (l != null) {
                        call.accept(l);
                    }
                });
            } catch (RejectedExecutionException ignored) {
            }
        }

        @Override
        public void deliver(String event, byte[] body) {
            post(l -> l.onMsgRecv(event, body));
        }

        @Override
        public void close(int code) {
            connected = false;
            post(l -> l.onClose(code));
        }
    }

    /**
     * This stub never uses the port, and mode only decides whether connect reports
     * SIGNAL_VERIFY_CERTS. No socket is opened here: connect reaches the in-process SignalServer,
     * unlike the SDK's websocket client.
     */
    public static long init(String address, String host, int port, String path, int mode) {
        if (address == null || address.isEmpty() || path == null) {
            return 0;
        }
        long handle = NEXT_HANDLE.getAndIncrement();
        CONNECTIONS.put(handle, new Connection(address, host, path, mode));
        return handle;
    }

    public static int connect(long handle) {
        Connection connection = CONNECTIONS.get(handle);
        if (connection == null) {
            return -1;
        }
        connection.post(l -> {
            l.onState(SignalConnState.SIGNAL_CONNECTING.ordinal());
            if (connection.mode == 0) {
                l.onState(SignalConnState.SIGNAL_VERIFY_CERTS.ordinal());
            }
            int code = SignalServer.connect(connection, connection.host, connection.path);
            if (code != 0) {
                l.onClose(code);
                return;
            }
            connection.connected = true;
            l.onState(SignalConnState.SIGNAL_CONNECTED.ordinal());
        });
        return 0;
    }

    /**
     * This stub ignores flushOut and hands the text straight to SignalServer.receive, returning
     * whatever that returns.
     */
    public static int send(long handle, byte[] buffer, int length, boolean flushOut) {
        Connection connection = CONNECTIONS.get(handle);
        if (connection == null || !connection.connected) {
            return -1;
        }
        return SignalServer.receive(connection, new String(buffer, 0, length, StandardCharsets.UTF_8));
    }

    public static void close(long handle) {
        Connection connection = CONNECTIONS.remove(handle);
        if (connection != null) {
            connection.listener = null;
            connection.connected = false;
            SignalServer.disconnect(connection);
            connection.thread.shutdown();
        }
    }

    public static void setListener(long handle, SignalStateListener listener) {
        Connection connection = CONNECTIONS.get(handle);
        if (connection != null) {
            connection.listener = listener;
        }
    }

    /**
     * This stub ignores name, and stores level in a field that nothing here reads, so no logging
     * ever happens.
     */
    public static void setLogLevel(int level, String name) {
        logLevel = level;
    }
}
