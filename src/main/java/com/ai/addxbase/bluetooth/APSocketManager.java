/*
 * Each send takes the next id, stores the request, its callback and a timeout runnable in the one
 * pending map, arms the timeout on the main-thread handler, and asks LocalWebSocketClient to
 * connect; the command goes out once the socket is open. The first of these removes the entry: the
 * matching answer, the timeout, a send that fails, a closed connection, or cancel. So each
 * callback fires at most once, and always through the handler. Login wraps a plain send and
 * records a successful login in APDeviceManager.
 */
package com.ai.addxbase.bluetooth;

import android.os.Handler;
import android.os.Looper;

import com.ai.addxbase.bluetooth.request.BaseRequestData;
import com.ai.addxbase.bluetooth.response.BaseResponseData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends commands to a camera over its hotspot (LocalWebSocketClient) and hands each answer, matched
 * by id, to its callback on the main thread; no answer within the config's time is a failure, as is a
 * lost connection. Logging in with the hotspot's password makes the phone's settings talk to the camera.
 */
public class APSocketManager {
    public static final APSocketManager INSTANCE = new APSocketManager();

    public interface Callback {
        void onSuccessMessage(BaseResponseData result, String message);

        void onFailed(BaseRequestData requestData, Message message);
    }

    /** A pending command; cancel drops its answer (true: it was pending). */
    public interface Cancelable {
        boolean cancel();
    }

    /** Why a command failed. */
    public static class Message {
        public final String reason;

        public Message(String reason) {
            this.reason = reason;
        }
    }

    private static final class Pending {
        final BaseRequestData request;
        final Callback callback;
        final Runnable timeout;

        Pending(BaseRequestData request, Callback callback, Runnable timeout) {
            this.request = request;
            this.callback = callback;
            this.timeout = timeout;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Pending> pending = new HashMap<>();
    private int nextId = 1;

    /**
     * Returns at once, and the callback runs later. After cancel, a late answer finds no entry and
     * no callback fires.
     */
    public Cancelable sendMessage(BaseRequestData request, SocketMessageConfig config, Callback callback) {
        final int id;
        synchronized (this) {
            // Ids start at 1 and grow by one per call; the lock keeps two callers from taking the
            // same id.
            id = nextId++;
        }
        Runnable timeout = () -> fail(id, "timeout");
        synchronized (this) {
            // Stored before the timeout is armed and before the socket opens, so a quick answer or
            // the timeout finds the entry.
            pending.put(id, new Pending(request, callback, timeout));
        }
        handler.postDelayed(timeout, config.timeoutMs);
        // On a socket already open, onOpen runs at once inside this call. Every listener made here
        // handles answers and closes the same way, so it does not matter which one the client
        // keeps.
        LocalWebSocketClient.INSTANCE.connect(new LocalWebSocketClient.MessageListener() {
            @Override
            public void onOpen() {
                // send is false when the socket is not open or will not take the text; the command
                // then fails at once instead of waiting for the timeout.
                if (!LocalWebSocketClient.INSTANCE.send(request.toJson(id))) {
                    fail(id, "not sent");
                }
            }

            @Override
            public void onMessage(String text) {
                answer(text);
            }

            @Override
            public void onClosed(String reason) {
                // A closed or failed connection fails every pending command, not only this one.
                failAll(reason);
            }
        });
        return () -> {
            handler.removeCallbacks(timeout);
            synchronized (this) {
                return pending.remove(id) != null;
            }
        };
    }

    /** Logs in to the camera with the password the app gave its hotspot. */
    public Cancelable sendLoginMessage(SocketMessageConfig config, Callback callback) {
        BaseRequestData login = new BaseRequestData("login") {
            {
                put("userSn", config.userSn);
                // A null password is sent as an empty string.
                put("password", config.apPassword == null ? "" : config.apPassword);
            }
        };
        return sendMessage(login, config, new Callback() {
            @Override
            public void onSuccessMessage(BaseResponseData result, String message) {
                // Only a code 0 answer marks the phone as connected to the camera. Any other
                // answer still reaches the caller's onSuccessMessage, which must check isSuccess
                // itself.
                if (result.isSuccess()) {
                    APDeviceManager.INSTANCE.setApConn(true);
                }
                callback.onSuccessMessage(result, message);
            }

            @Override
            public void onFailed(BaseRequestData requestData, Message message) {
                callback.onFailed(requestData, message);
            }
        });
    }

    /**
     * Unparseable text is ignored. An answer whose id is not pending is dropped: one that already
     * timed out, one that was cancelled, or one with no id, which reads as -1.
     */
    private void answer(String text) {
        BaseResponseData response;
        try {
            response = new BaseResponseData(new JSONObject(text));
        } catch (JSONException e) {
            return;
        }
        Pending p;
        synchronized (this) {
            p = pending.remove(response.id);
        }
        if (p != null) {
            // Stops the timeout from firing later for a command that already has its answer.
            handler.removeCallbacks(p.timeout);
            handler.post(() -> p.callback.onSuccessMessage(response, text));
        }
    }

    private void fail(int id, String reason) {
        Pending p;
        synchronized (this) {
            p = pending.remove(id);
        }
        if (p != null) {
            handler.removeCallbacks(p.timeout);
            handler.post(() -> p.callback.onFailed(p.request, new Message(reason)));
        }
    }

    /**
     * The ids are copied under the lock and then failed one by one, since fail takes the lock
     * itself and removes entries.
     */
    private void failAll(String reason) {
        Integer[] ids;
        synchronized (this) {
            ids = pending.keySet().toArray(new Integer[0]);
        }
        for (Integer id : ids) {
            fail(id, reason);
        }
    }
}
