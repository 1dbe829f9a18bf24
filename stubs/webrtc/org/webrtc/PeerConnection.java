/*
 * Stand-in for the WebRTC Android library's peer connection (org.webrtc): not the real library, and no
 * network. Peer connections of this process find each other through the session ids in their SDP:
 * once both ends hold a local and a remote description and a candidate of the other end, they
 * connect. Then each end's local tracks are received as remote tracks at the other end (for the media
 * kinds the offer names), the data channels open, and what one end sends arrives at the other. Each
 * connection calls its observer on its own thread, as the library does. Closing one end disconnects
 * the other.
 */
package org.webrtc;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PeerConnection {

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum IceTransportsType { NONE, RELAY, NOHOST, ALL }

    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        default void onConnectionChange(PeerConnectionState newState) {
        }

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            List<String> urls = new ArrayList<>();
            urls.add(url);
            return new Builder(urls);
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            Builder(List<String> urls) {
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /** Every open connection of this process, by the session id of its SDP. */
    private static final Map<String, PeerConnection> NETWORK = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_PORT = new AtomicLong(50000);
    private static final Pattern SESSION = Pattern.compile("(?m)^o=- (\\d+) ");
    private static final Pattern CANDIDATE_TYPE = Pattern.compile(" typ (\\w+)");

    final PeerConnectionFactory factory;
    private final RTCConfiguration config;
    private final Observer observer;
    private final ExecutorService thread = Executors.newSingleThreadExecutor();
    private final String sessionId = String.valueOf(ThreadLocalRandom.current().nextLong(1L << 40, 1L << 52));
    private final long port = NEXT_PORT.getAndIncrement();
    private final List<DataChannel> channels = new CopyOnWriteArrayList<>();
    private final Map<MediaStreamTrack, List<String>> localTracks = new LinkedHashMap<>();
    private final List<Runnable> unlinks = new CopyOnWriteArrayList<>();
    private final List<MediaStream> remoteStreams = new CopyOnWriteArrayList<>();
    private final List<IceCandidate> remoteCandidates = new CopyOnWriteArrayList<>();
    private volatile SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;
    private volatile PeerConnection remote;
    private volatile boolean closed;
    private volatile String localCandidateType;
    private volatile PeerConnectionState connectionState = PeerConnectionState.NEW;
    private final AtomicLong bytesReceived = new AtomicLong();
    private final AtomicLong bytesSent = new AtomicLong();

    PeerConnection(PeerConnectionFactory factory, RTCConfiguration config, Observer observer) {
        this.factory = factory;
        this.config = config;
        this.observer = observer;
        NETWORK.put(sessionId, this);
    }

    /**
     * The Init is ignored, so ordered, retransmit limits, negotiated and id have none of the
     * effect they have in the library. Adding a channel or a track here never calls
     * onRenegotiationNeeded, which the library does.
     */
    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(label, this);
        channels.add(channel);
        return channel;
    }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        localTracks.put(track, streamIds);
        return new RtpSender(track);
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        boolean audio = constraints.isTrue("OfferToReceiveAudio") || hasLocal(MediaStreamTrack.AUDIO_TRACK_KIND);
        boolean video = constraints.isTrue("OfferToReceiveVideo") || hasLocal(MediaStreamTrack.VIDEO_TRACK_KIND);
        String sdp = describe(audio, video, !channels.isEmpty());
        post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp)));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        SessionDescription offer = remoteDescription;
        if (offer == null || offer.type != SessionDescription.Type.OFFER) {
            post(() -> sdpObserver.onCreateFailure("no remote offer"));
            return;
        }
        String sdp = describe(offer.description.contains("m=audio"), offer.description.contains("m=video"),
                offer.description.contains("m=application"));
        post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp)));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            if (closed || !sdp.description.contains("o=- " + sessionId + " ")) {
                sdpObserver.onSetFailure(closed ? "closed" : "not this connection's description");
                return;
            }
            localDescription = sdp;
            observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER
                    ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            gather();
            tryConnect();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            if (closed || sdp.description == null || !SESSION.matcher(sdp.description).find()) {
                sdpObserver.onSetFailure(closed ? "closed" : "SDP without a session id");
                return;
            }
            remoteDescription = sdp;
            observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER
                    ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            tryConnect();
        });
    }

    /**
     * Accepts any candidate that is not null without parsing it, even before a remote description
     * is set; the library rejects a candidate while no remote description is set. The candidate's
     * address and port are never used.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        if (closed || candidate == null || candidate.sdp == null) {
            return false;
        }
        remoteCandidates.add(candidate);
        post(this::tryConnect);
        return true;
    }

    public void getStats(RTCStatsCollectorCallback callback) {
        // Reports only one candidate pair, its two candidates and one transport, under fixed ids,
        // where the library reports many more stats objects. The byte totals are only what
        // countSent and countReceived were given, not bytes on the wire.
        post(() -> {
            long now = System.currentTimeMillis() * 1000;
            Map<String, RTCStats> stats = new HashMap<>();
            if (localCandidateType != null && !remoteCandidates.isEmpty()) {
                Matcher type = CANDIDATE_TYPE.matcher(remoteCandidates.get(0).sdp);
                Map<String, Object> pair = new HashMap<>();
                pair.put("state", remote != null ? "succeeded" : "in-progress");
                pair.put("localCandidateId", "RTCIceCandidate_local");
                pair.put("remoteCandidateId", "RTCIceCandidate_remote");
                stats.put("RTCIceCandidatePair", new RTCStats(now, "candidate-pair", "RTCIceCandidatePair", pair));
                stats.put("RTCIceCandidate_local", new RTCStats(now, "local-candidate", "RTCIceCandidate_local",
                        candidate(localCandidateType)));
                stats.put("RTCIceCandidate_remote", new RTCStats(now, "remote-candidate", "RTCIceCandidate_remote",
                        candidate(type.find() ? type.group(1) : "host")));
            }
            Map<String, Object> transport = new HashMap<>();
            transport.put("bytesReceived", BigInteger.valueOf(bytesReceived.get()));
            transport.put("bytesSent", BigInteger.valueOf(bytesSent.get()));
            stats.put("RTCTransport", new RTCStats(now, "transport", "RTCTransport", transport));
            callback.onStatsDelivered(new RTCStatsReport(now, stats));
        });
    }

    public PeerConnectionState connectionState() {
        return connectionState;
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public void close() {
        PeerConnection other;
        synchronized (NETWORK) {
            if (closed) {
                return;
            }
            closed = true;
            NETWORK.remove(sessionId);
            other = remote;
            remote = null;
        }
        for (DataChannel channel : channels) {
            channel.close();
        }
        unlinkMedia();
        post(() -> {
            observer.onSignalingChange(SignalingState.CLOSED);
            observer.onIceConnectionChange(IceConnectionState.CLOSED);
            setConnectionState(PeerConnectionState.CLOSED);
        });
        // The other end is told at once and turns DISCONNECTED; with the library, it learns of the
        // close only over the network.
        if (other != null) {
            other.onRemoteClosed();
        }
    }

    public void dispose() {
        close();
        thread.shutdown();
    }

    // ---- the in-process link

    private void onRemoteClosed() {
        synchronized (NETWORK) {
            remote = null;
        }
        unlinkMedia();
        post(() -> {
            observer.onIceConnectionChange(IceConnectionState.DISCONNECTED);
            setConnectionState(PeerConnectionState.DISCONNECTED);
        });
    }

    private void unlinkMedia() {
        for (Runnable unlink : unlinks) {
            unlink.run();
        }
        unlinks.clear();
        for (MediaStream stream : remoteStreams) {
            for (AudioTrack track : stream.audioTracks) {
                track.dispose();
            }
            for (VideoTrack track : stream.videoTracks) {
                track.dispose();
            }
            post(() -> observer.onRemoveStream(stream));
        }
        remoteStreams.clear();
    }

    private boolean ready() {
        return !closed && remote == null && localDescription != null && remoteDescription != null
                && !remoteCandidates.isEmpty() && localCandidateType != null;
    }

    private void tryConnect() {
        PeerConnection other;
        synchronized (NETWORK) {
            if (!ready()) {
                return;
            }
            Matcher session = SESSION.matcher(remoteDescription.description);
            other = session.find() ? NETWORK.get(session.group(1)) : null;
            if (other == null || !other.ready() || other.remoteDescription == null
                    || !other.remoteDescription.description.contains("o=- " + sessionId + " ")) {
                return;
            }
            remote = other;
            other.remote = this;
        }
        String offer = (localDescription.type == SessionDescription.Type.OFFER ? localDescription
                : remoteDescription).description;
        for (PeerConnection side : new PeerConnection[]{this, other}) {
            side.post(() -> {
                side.observer.onIceConnectionChange(IceConnectionState.CHECKING);
                side.setConnectionState(PeerConnectionState.CONNECTING);
            });
        }
        sendTracks(this, other, offer);
        sendTracks(other, this, offer);
        openChannels(this, other);
        openChannels(other, this);
        for (PeerConnection side : new PeerConnection[]{this, other}) {
            side.post(() -> {
                side.observer.onIceConnectionChange(IceConnectionState.CONNECTED);
                side.setConnectionState(PeerConnectionState.CONNECTED);
                for (DataChannel channel : side.channels) {
                    channel.open();
                }
            });
        }
    }

    private static void sendTracks(PeerConnection from, PeerConnection to, String offer) {
        Map<String, MediaStream> streams = new LinkedHashMap<>();
        for (Map.Entry<MediaStreamTrack, List<String>> entry : from.localTracks.entrySet()) {
            MediaStreamTrack local = entry.getKey();
            if (!offer.contains("m=" + local.kind())) {
                continue;
            }
            // Each remote track joins only the first stream id of its local track, or "stream"
            // when there is none, while the library hands onAddTrack every listed stream.
            String streamId = entry.getValue().isEmpty() ? "stream" : entry.getValue().get(0);
            MediaStream stream = streams.computeIfAbsent(streamId, MediaStream::new);
            MediaStreamTrack received;
            if (local instanceof VideoTrack) {
                VideoTrack track = new VideoTrack(local.id());
                track.receiver = to;
                ((VideoTrack) local).remotes.add(track);
                from.unlinks.add(() -> ((VideoTrack) local).remotes.remove(track));
                stream.videoTracks.add(track);
                received = track;
            } else {
                AudioTrack track = new AudioTrack(local.id());
                track.receiver = to;
                ((AudioTrack) local).remotes.add(track);
                from.unlinks.add(() -> ((AudioTrack) local).remotes.remove(track));
                stream.audioTracks.add(track);
                received = track;
            }
            to.post(() -> to.observer.onAddTrack(new RtpReceiver(received), new MediaStream[]{stream}));
        }
        for (MediaStream stream : streams.values()) {
            to.remoteStreams.add(stream);
            to.post(() -> to.observer.onAddStream(stream));
        }
    }

    private static void openChannels(PeerConnection from, PeerConnection to) {
        for (DataChannel channel : from.channels) {
            if (channel.peer != null || channel.state() != DataChannel.State.CONNECTING) {
                continue;
            }
            DataChannel other = new DataChannel(channel.label(), to);
            channel.peer = other;
            other.peer = channel;
            to.channels.add(other);
            to.post(() -> to.observer.onDataChannel(other));
        }
    }

    private void gather() {
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        String type = null;
        // At most one candidate is raised, synchronously and without contacting any server. ALL
        // gives a loopback host candidate, and RELAY gives a relay candidate only if some URL
        // starts with turn. NOHOST gives none here, so ready never holds, while the library still
        // gathers server-reflexive and relay candidates for it.
        if (config.iceTransportsType == IceTransportsType.ALL) {
            type = "host";
        } else if (config.iceTransportsType == IceTransportsType.RELAY && config.iceServers != null) {
            for (IceServer server : config.iceServers) {
                for (String url : server.urls) {
                    if (url.startsWith("turn")) {
                        type = "relay";
                    }
                }
            }
        }
        if (type != null) {
            localCandidateType = type;
            observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 127.0.0.1 " + port
                    + " typ " + type + " generation 0"));
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    private String describe(boolean audio, boolean video, boolean data) {
        // Builds a minimal SDP with no ICE credentials, fingerprint or candidate lines, which the
        // library's own descriptions carry. Peers find each other only by the session id on the o=
        // line.
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + sessionId + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        if (audio) {
            sdp.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:audio\r\na=rtpmap:111 opus/48000/2\r\n");
        }
        if (video) {
            sdp.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=mid:video\r\na=rtpmap:96 H264/90000\r\n");
        }
        if (data) {
            sdp.append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\na=mid:data\r\n");
        }
        return sdp.toString();
    }

    private boolean hasLocal(String kind) {
        for (MediaStreamTrack track : localTracks.keySet()) {
            if (track.kind().equals(kind)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> candidate(String type) {
        Map<String, Object> members = new HashMap<>();
        members.put("candidateType", type);
        members.put("protocol", "udp");
        members.put("address", "127.0.0.1");
        return members;
    }

    private void setConnectionState(PeerConnectionState state) {
        connectionState = state;
        observer.onConnectionChange(state);
    }

    /** Audio tracks of this connection that are being sent to a connected peer. */
    List<AudioTrack> sendingAudio() {
        List<AudioTrack> out = new ArrayList<>();
        if (remote != null) {
            for (MediaStreamTrack track : localTracks.keySet()) {
                if (track instanceof AudioTrack && track.enabled()) {
                    out.add((AudioTrack) track);
                }
            }
        }
        return out;
    }

    void countReceived(long bytes) {
        bytesReceived.addAndGet(bytes);
    }

    void countSent(long bytes) {
        bytesSent.addAndGet(bytes);
    }

    void post(Runnable task) {
        if (thread.isShutdown()) {
            return;
        }
        try {
            thread.execute(() -> {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    Logging.e("PeerConnection", "observer failed: " + e);
                    e.printStackTrace();
                }
            });
        } catch (java.util.concurrent.RejectedExecutionException ignored) {
        }
    }
}
