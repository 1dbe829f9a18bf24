package com.ai.addxbase.bluetooth;

import com.addx.common.utils.LogUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The WebSocket to a camera's own server while the phone is on its hotspot. Its address is the
 * camera's gateway (DEFAULT_URL); the "addx.ap.url" setting points it elsewhere.
 */
public class LocalWebSocketClient {
    public static final LocalWebSocketClient INSTANCE = new LocalWebSocketClient();
    public static final String DEFAULT_URL = "ws://192.168.8.1:8010/ap";
    private static final String TAG = "LocalWebSocketClient";

    /** Hears the camera's texts and the connection's end. */
    public interface MessageListener {
        void onOpen();

        void onMessage(String text);

        void onClosed(String reason);
    }

    private final OkHttpClient client = new OkHttpClient();
    private WebSocket socket;
    private volatile boolean connected;
    private MessageListener listener;
    /** The listeners waiting for the connection that is opening now. */
    private final List<MessageListener> opening = new ArrayList<>();

    public boolean isConnected() {
        return connected;
    }

    public static String url() {
        return System.getProperty("addx.ap.url", DEFAULT_URL);
    }

    /** Connects, unless connected already (then it says so at once) or connecting (then it hears the open too). */
    public synchronized void connect(MessageListener messageListener) {
        listener = messageListener;
        if (connected) {
            messageListener.onOpen();
            return;
        }
        opening.add(messageListener);
        if (opening.size() > 1) return;
        socket = client.newWebSocket(new Request.Builder().url(url()).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                List<MessageListener> open;
                synchronized (LocalWebSocketClient.this) {
                    connected = true;
                    open = new ArrayList<>(opening);
                    opening.clear();
                }
                for (MessageListener l : open) l.onOpen();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                if (listener != null) listener.onMessage(text);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                closed(reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                LogUtils.e(TAG, "connection failed", t);
                closed(String.valueOf(t.getMessage()));
            }
        });
    }

    private synchronized void closed(String reason) {
        opening.clear();
        connected = false;
        APDeviceManager.INSTANCE.setApConn(false);
        if (listener != null) listener.onClosed(reason);
    }

    public boolean send(String text) {
        return connected && socket != null && socket.send(text);
    }

    public synchronized void close() {
        if (socket != null) {
            socket.close(1000, "bye");
        }
        connected = false;
        APDeviceManager.INSTANCE.setApConn(false);
    }
}
