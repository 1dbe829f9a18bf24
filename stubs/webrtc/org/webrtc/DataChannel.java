/*
 * Stand-in for the WebRTC Android library (org.webrtc): not the real library. One end of a data
 * channel between two connected peer connections of this process; what one end sends arrives at the
 * other end's observer, on that connection's thread.
 */
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {

    public static class Init {
        public boolean ordered = true;
        public int maxRetransmitTimeMs = -1;
        public int maxRetransmits = -1;
        public String protocol = "";
        public boolean negotiated;
        public int id = -1;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

    private final String label;
    final PeerConnection owner;
    DataChannel peer;
    private volatile Observer observer;
    private volatile State state = State.CONNECTING;

    DataChannel(String label, PeerConnection owner) {
        this.label = label;
        this.owner = owner;
    }

    public String label() {
        return label;
    }

    public State state() {
        return state;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public void unregisterObserver() {
        observer = null;
    }

    public long bufferedAmount() {
        return 0;
    }

    public boolean send(Buffer buffer) {
        DataChannel to = peer;
        if (state != State.OPEN || to == null) {
            return false;
        }
        ByteBuffer data = buffer.data.duplicate();
        byte[] copy = new byte[data.remaining()];
        data.get(copy);
        owner.countSent(copy.length);
        to.owner.post(() -> {
            to.owner.countReceived(copy.length);
            Observer o = to.observer;
            // sent while open: delivered even if a close follows (in order, before its state change)
            if (o != null) {
                o.onMessage(new Buffer(ByteBuffer.wrap(copy), buffer.binary));
            }
        });
        return true;
    }

    public void close() {
        DataChannel to = peer;
        setState(State.CLOSING);
        setState(State.CLOSED);
        peer = null;
        if (to != null) {
            to.peer = null;
            to.setState(State.CLOSED);
        }
    }

    public void dispose() {
        close();
        observer = null;
    }

    /** On the owner's thread: the observer learns of the open state before any message of the other end. */
    void open() {
        if (state == State.CONNECTING) {
            state = State.OPEN;
            Observer o = observer;
            if (o != null) {
                o.onStateChange();
            }
        }
    }

    void setState(State newState) {
        if (state == newState || state == State.CLOSED) {
            return;
        }
        state = newState;
        owner.post(() -> {
            Observer o = observer;
            if (o != null) {
                o.onStateChange();
            }
        });
    }
}
