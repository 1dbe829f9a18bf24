/*
 * Stand-in for the WebRTC Android library (org.webrtc): not the real library. An I420 frame buffer
 * held in Java byte buffers.
 */
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class JavaI420Buffer implements VideoFrame.I420Buffer {
    private final int width;
    private final int height;
    private final ByteBuffer dataY;
    private final ByteBuffer dataU;
    private final ByteBuffer dataV;
    private final AtomicInteger refCount = new AtomicInteger(1);

    private JavaI420Buffer(int width, int height, ByteBuffer y, ByteBuffer u, ByteBuffer v) {
        this.width = width;
        this.height = height;
        this.dataY = y;
        this.dataU = u;
        this.dataV = v;
    }

    /** A buffer of the given size, all planes zero. */
    public static JavaI420Buffer allocate(int width, int height) {
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        return new JavaI420Buffer(width, height, ByteBuffer.allocate(width * height),
                ByteBuffer.allocate(chromaWidth * chromaHeight), ByteBuffer.allocate(chromaWidth * chromaHeight));
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public ByteBuffer getDataY() {
        return dataY.duplicate();
    }

    @Override
    public ByteBuffer getDataU() {
        return dataU.duplicate();
    }

    @Override
    public ByteBuffer getDataV() {
        return dataV.duplicate();
    }

    @Override
    public int getStrideY() {
        return width;
    }

    @Override
    public int getStrideU() {
        return (width + 1) / 2;
    }

    @Override
    public int getStrideV() {
        return (width + 1) / 2;
    }

    @Override
    public VideoFrame.I420Buffer toI420() {
        retain();
        return this;
    }

    @Override
    public void retain() {
        refCount.incrementAndGet();
    }

    @Override
    public void release() {
        // Only counts down. The library's buffer runs its release callback when the count reaches
        // zero and throws if it drops below zero; here nothing is freed and nothing is checked.
        refCount.decrementAndGet();
    }
}
