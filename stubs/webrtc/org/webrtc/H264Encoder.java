/*
 * Stand-in for the WebRTC Android library's H.264 encoder (org.webrtc): not the real library. Writes
 * real H.264 (Baseline, Annex-B): a key frame carries every pixel of the frame losslessly as I_PCM
 * macroblocks after SPS and PPS; the frames between key frames are P frames whose macroblocks are
 * all skipped, so they repeat the key frame (enough for the still pictures the stand-in camera
 * sends).
 */
package org.webrtc;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

class H264Encoder {
    private static final int GOP = 20;
    private int frameIndex = -1;
    private int width;
    private int height;

    void reset() {
        frameIndex = -1;
    }

    EncodedImage encode(VideoFrame frame) {
        VideoFrame.I420Buffer i420 = frame.getBuffer().toI420();
        try {
            boolean key = frameIndex < 0 || ++frameIndex % GOP == 0 || i420.getWidth() != width
                    || i420.getHeight() != height;
            if (key) {
                frameIndex = 0;
                width = i420.getWidth();
                height = i420.getHeight();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (key) {
                nal(out, 3, 7, sps());
                nal(out, 3, 8, pps());
                nal(out, 3, 5, idrSlice(i420));
            } else {
                nal(out, 2, 1, skipSlice(frameIndex % GOP));
            }
            return new EncodedImage(ByteBuffer.wrap(out.toByteArray()), width, height, frame.getTimestampNs(),
                    key ? EncodedImage.FrameType.VideoFrameKey : EncodedImage.FrameType.VideoFrameDelta);
        } finally {
            i420.release();
        }
    }

    private int mbWidth() {
        return (width + 15) / 16;
    }

    private int mbHeight() {
        return (height + 15) / 16;
    }

    private byte[] sps() {
        Bits b = new Bits();
        b.u(8, 66).u(8, 0xC0).u(8, 40);      // Baseline, constraint_set0/1, level 4.0
        b.ue(0).ue(0).ue(2).ue(1).u(1, 0);    // sps id, log2_max_frame_num-4, poc type 2, 1 ref frame
        b.ue(mbWidth() - 1).ue(mbHeight() - 1).u(1, 1).u(1, 1);
        int cropRight = (mbWidth() * 16 - width) / 2;
        int cropBottom = (mbHeight() * 16 - height) / 2;
        if (cropRight > 0 || cropBottom > 0) {
            b.u(1, 1).ue(0).ue(cropRight).ue(0).ue(cropBottom);
        } else {
            b.u(1, 0);
        }
        return b.u(1, 0).trailing();          // no VUI
    }

    private byte[] pps() {
        Bits b = new Bits();
        b.ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0);
        b.se(0).se(0).se(0).u(1, 0).u(1, 0).u(1, 0);
        return b.trailing();
    }

    private byte[] idrSlice(VideoFrame.I420Buffer i420) {
        Bits b = new Bits();
        b.ue(0).ue(7).ue(0).u(4, 0).ue(0);    // first mb, I slice, pps id, frame_num, idr_pic_id
        b.u(1, 0).u(1, 0).se(0);              // ref pic marking, slice_qp_delta
        ByteBuffer y = i420.getDataY();
        ByteBuffer u = i420.getDataU();
        ByteBuffer v = i420.getDataV();
        for (int my = 0; my < mbHeight(); my++) {
            for (int mx = 0; mx < mbWidth(); mx++) {
                b.ue(25).align();             // I_PCM
                for (int row = 0; row < 16; row++) {
                    for (int col = 0; col < 16; col++) {
                        b.u(8, sample(y, i420.getStrideY(), width, height, mx * 16 + col, my * 16 + row, 16));
                    }
                }
                int cw = (width + 1) / 2;
                int ch = (height + 1) / 2;
                for (ByteBuffer plane : new ByteBuffer[]{u, v}) {
                    for (int row = 0; row < 8; row++) {
                        for (int col = 0; col < 8; col++) {
                            b.u(8, sample(plane, i420.getStrideU(), cw, ch, mx * 8 + col, my * 8 + row, 128));
                        }
                    }
                }
            }
        }
        return b.trailing();
    }

    private static int sample(ByteBuffer plane, int stride, int w, int h, int x, int y, int outside) {
        if (x >= w || y >= h) {
            return outside;
        }
        int value = plane.get(y * stride + x) & 0xff;
        return value == 0 ? 1 : value;        // I_PCM samples may not be 0 in 8-bit Baseline
    }

    private byte[] skipSlice(int frameNum) {
        Bits b = new Bits();
        b.ue(0).ue(5).ue(0).u(4, frameNum & 15); // first mb, P slice, pps id, frame_num
        b.u(1, 0).u(1, 0).u(1, 0).se(0);         // no override, no list modification, marking, qp
        b.ue(mbWidth() * mbHeight());            // every macroblock skipped
        return b.trailing();
    }

    private static void nal(ByteArrayOutputStream out, int refIdc, int type, byte[] rbsp) {
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(1);
        out.write((refIdc << 5) | type);
        int zeros = 0;
        for (byte value : rbsp) {
            if (zeros >= 2 && (value & 0xff) <= 3) {
                out.write(3);                 // emulation prevention
                zeros = 0;
            }
            out.write(value);
            zeros = value == 0 ? zeros + 1 : 0;
        }
    }

    /** An RBSP bit writer: fixed-width and Exp-Golomb fields. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        Bits u(int n, int value) {
            for (int i = n - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int coded = value + 1;
            int length = 32 - Integer.numberOfLeadingZeros(coded);
            u(length - 1, 0);
            return u(length, coded);
        }

        Bits se(int value) {
            return ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        Bits align() {
            while (count != 0) {
                u(1, 0);
            }
            return this;
        }

        byte[] trailing() {
            u(1, 1);
            align();
            return out.toByteArray();
        }
    }
}
