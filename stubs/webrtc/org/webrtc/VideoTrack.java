/*
 * Stand-in for the WebRTC Android library (org.webrtc, with this app's addEncodeSink hook): not the
 * real library. A local track passes the frames of its source to its sinks and, "sent" to a
 * connected peer, to the peer's remote track, which hands them to its sinks and the H.264 encoding of
 * them to its encoded-frame sinks.
 */
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack extends MediaStreamTrack {
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();
    private final List<EncodeVideoSink> encodeSinks = new CopyOnWriteArrayList<>();
    /** For a local track: the remote tracks it is sent to. */
    final List<VideoTrack> remotes = new CopyOnWriteArrayList<>();
    private final H264Encoder encoder = new H264Encoder();
    /** For a remote track: the connection it arrives on (counts the bytes received). */
    PeerConnection receiver;

    VideoTrack(String id) {
        super(id, VIDEO_TRACK_KIND);
    }

    public void addSink(VideoSink sink) {
        if (sink != null && !sinks.contains(sink)) {
            sinks.add(sink);
        }
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
        encodeSinks.remove(sink);
    }

    /** The app's hook: the sink also gets the encoded frames while it asks for them. */
    public void addEncodeSink(EncodeVideoSink sink) {
        if (sink != null && !encodeSinks.contains(sink)) {
            encodeSinks.add(sink);
        }
    }

    boolean wantsEncoded() {
        for (EncodeVideoSink sink : encodeSinks) {
            if (sink.needProcessEncodeImage()) {
                return true;
            }
        }
        return false;
    }

    /** A frame from this local track's source. */
    void onCaptured(VideoFrame frame) {
        if (!enabled || state == State.ENDED) {
            return;
        }
        for (VideoSink sink : sinks) {
            sink.onFrame(frame);
        }
        boolean encode = false;
        for (VideoTrack remote : remotes) {
            encode |= remote.wantsEncoded();
        }
        EncodedImage image = encode ? encoder.encode(frame) : null;
        if (!encode) {
            encoder.reset();
        }
        for (VideoTrack remote : remotes) {
            remote.onReceived(frame, image);
        }
    }

    /** A frame arriving on this remote track. */
    void onReceived(VideoFrame frame, EncodedImage image) {
        if (receiver != null) {
            receiver.countReceived(image != null ? image.buffer.remaining()
                    : frame.getBuffer().getWidth() * frame.getBuffer().getHeight() / 50);
        }
        // on the receiving connection's thread, after the data-channel messages sent before the frame
        receiver.post(() -> deliver(frame, image));
    }

    private void deliver(VideoFrame frame, EncodedImage image) {
        if (!enabled || state == State.ENDED) {
            return;
        }
        if (image != null) {
            for (EncodeVideoSink sink : encodeSinks) {
                if (sink.needProcessEncodeImage()) {
                    ByteBuffer copy = image.buffer.duplicate();
                    sink.OnEncodeImage(new EncodedImage(copy, image.encodedWidth, image.encodedHeight,
                            image.captureTimeNs, image.frameType));
                }
            }
        }
        for (VideoSink sink : sinks) {
            sink.onFrame(frame);
        }
    }
}
