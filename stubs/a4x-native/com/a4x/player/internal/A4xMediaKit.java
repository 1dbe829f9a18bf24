/*
 * Stand-in for the player SDK's native media kit (JNI A4xMediaKit, its MP4 writer): not the real
 * library. The "MP4 writer" keeps the H.264 samples it is given in the file, in arrival order, as a
 * raw Annex-B stream (no MP4 boxes); the PCM samples are counted, not stored.
 */
package com.a4x.player.internal;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class A4xMediaKit {
    private static final Map<Long, Writer> WRITERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    private static final class Writer {
        final FileOutputStream out;
        long pcmBytes;

        Writer(FileOutputStream out) {
            this.out = out;
        }
    }

    /** A writer for the file, or 0 when it can't be opened. */
    public static long createMp4Writer(String path, int frameRate, int sampleRate) {
        try {
            long handle = NEXT_HANDLE.getAndIncrement();
            WRITERS.put(handle, new Writer(new FileOutputStream(path)));
            return handle;
        } catch (IOException e) {
            return 0;
        }
    }

    public static int writeH264(long handle, ByteBuffer buffer, int size) {
        Writer writer = WRITERS.get(handle);
        if (writer == null) {
            return -1;
        }
        byte[] sample = new byte[size];
        ByteBuffer data = buffer.duplicate();
        data.position(0);
        data.get(sample, 0, size);
        synchronized (writer) {
            try {
                writer.out.write(sample);
                return 0;
            } catch (IOException e) {
                return -1;
            }
        }
    }

    public static int writePCM(long handle, ByteBuffer buffer, int size) {
        Writer writer = WRITERS.get(handle);
        if (writer == null) {
            return -1;
        }
        synchronized (writer) {
            writer.pcmBytes += size;
        }
        return 0;
    }

    public static void destory(long handle) {
        Writer writer = WRITERS.remove(handle);
        if (writer != null) {
            synchronized (writer) {
                try {
                    writer.out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
