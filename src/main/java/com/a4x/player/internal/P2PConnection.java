/*
 * Holds one WebRTC peer connection at a time. createPeerConnection rebuilds it and stop tears it
 * down, while the factory, the microphone track and the registered video sinks outlive reconnects
 * until release. Calls are expected in this order: createPeerConnection, then createOffer (which
 * records the session id that every signal message carries), then setRemoteDescription with the
 * device's answer and addIceCandidate for each candidate message. A generation counter rises on
 * each new connection and on each stop, so InnerObserver ignores callbacks from replaced
 * connections. Remote video tracks are wired to every registered sink when they arrive and unwired
 * when dropped.
 */
package com.a4x.player.internal;

import android.util.Base64;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoSink;
import org.webrtc.VideoTrack;

/**
 * One WebRTC peer connection to a device: it makes the offer, takes the device's answer and ICE
 * candidates, receives the device's video and audio tracks and sends the microphone track for talk.
 * Signal messages (offer, candidates) are JSON with the Base64 payload the device reads.
 */
public class P2PConnection {
    private static final String TAG = "P2PConnection";
    private static final Pattern SESSION_ID = Pattern.compile("(?m)^o=- (\\d+) ");

    public PeerConnection mPeerConnection;
    /**
     * Set by createOffer from the offer's origin line, empty before the first offer or when no
     * line matches, and sent as sessionId in every signal message.
     */
    public String mSessionId = "";
    /**
     * Read only in createPeerConnection, so a change applies to the next connection.
     */
    public boolean mOnlyUseRelay = false;

    /**
     * Shared by successive connections and rebuilt only when the decode mode changes or after
     * release.
     */
    private PeerConnectionFactory mFactory;
    /**
     * The decode mode the current factory was built with, compared with mHardwareDecode to decide
     * on a rebuild.
     */
    private boolean mFactoryHardwareDecode;
    private boolean mHardwareDecode = true;
    private PeerConnection.Observer mObserver;
    /**
     * Each InnerObserver captures the value it was created with; any later createPeerConnection or
     * stop makes that observer stale.
     */
    private volatile int mGeneration;
    /**
     * Written from connection callbacks and read by getState, so it is volatile.
     */
    private volatile PeerConnection.PeerConnectionState mState = PeerConnection.PeerConnectionState.NEW;
    private volatile VideoTrack mRemoteVideoTrack;
    private volatile AudioTrack mRemoteAudioTrack;
    private AudioSource mLocalAudioSource;
    private AudioTrack mLocalAudioTrack;
    /**
     * The microphone track is enabled whenever mSpeechEnabled or mAudioTest is true.
     */
    private boolean mSpeechEnabled;
    private boolean mAudioTest;
    /**
     * Copy-on-write because observer callbacks iterate it while sinks may be added or removed from
     * another thread.
     */
    private final List<VideoSink> mVideoSinks = new CopyOnWriteArrayList<>();

    public interface ICreateOfferCallback {
        void onOffer(int error, String sdp);
    }

    public void setObserver(PeerConnection.Observer observer) {
        mObserver = observer;
    }

    public PeerConnection getConnection() {
        return mPeerConnection;
    }

    public PeerConnection.PeerConnectionState getState() {
        return mState;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public VideoTrack getRemoteVideoTrack() {
        return mRemoteVideoTrack;
    }

    public AudioTrack getRemoteAudioTrack() {
        return mRemoteAudioTrack;
    }

    /**
     * Makes a new peer connection over the ticket's ICE servers (relay only when mOnlyUseRelay),
     * with the microphone track added, switched off until talk or an audio test turns it on.
     */
    public void createPeerConnection(List<CommonEntry.IceServerEntity> iceServers) {
        // The microphone source and track came from the old factory, so they are disposed before
        // it and mLocalAudioTrack is nulled to have them rebuilt from the new factory below.
        if (mFactory == null || mFactoryHardwareDecode != mHardwareDecode) {
            if (mFactory != null) {
                if (mLocalAudioTrack != null) {
                    mLocalAudioTrack.dispose();
                    mLocalAudioSource.dispose();
                    mLocalAudioTrack = null;
                }
                mFactory.dispose();
            }
            // Hardware decoding needs the proxy's shared EGL context; software decoders need none.
            VideoDecoderFactory decoders = mHardwareDecode
                    ? new DefaultVideoDecoderFactory(PeerConnectionFactoryProxy.instance().getEglContext())
                    : new SoftwareVideoDecoderFactory();
            mFactory = PeerConnectionFactoryProxy.instance().createFactory(decoders);
            mFactoryHardwareDecode = mHardwareDecode;
        }
        List<PeerConnection.IceServer> servers = new ArrayList<>();
        // Each ticket entry becomes one ICE server with its username and credential; an empty
        // ticket list gives a configuration with no servers.
        for (CommonEntry.IceServerEntity entity : iceServers) {
            servers.add(PeerConnection.IceServer.builder(entity.url).setUsername(entity.username)
                    .setPassword(entity.credential).createIceServer());
        }
        PeerConnection.RTCConfiguration config = new PeerConnection.RTCConfiguration(servers);
        config.sdpSemantics = PeerConnection.SdpSemantics.PLAN_B;
        if (mOnlyUseRelay) {
            config.iceTransportsType = PeerConnection.IceTransportsType.RELAY;
        }
        // The generation is raised before the connection exists: after one connect and one stop it
        // is 2, the new observer gets 3, and callbacks carrying 1 or 2 are dropped.
        mState = PeerConnection.PeerConnectionState.NEW;
        mPeerConnection = mFactory.createPeerConnection(config, new InnerObserver(++mGeneration));
        // On failure mPeerConnection stays null, so createOffer answers -1 and the other calls do
        // nothing.
        if (mPeerConnection == null) {
            Logger.e(TAG, "createPeerConnection failed");
            return;
        }
        // Created once per factory and re-added to each new connection.
        if (mLocalAudioTrack == null) {
            mLocalAudioSource = mFactory.createAudioSource(new MediaConstraints());
            mLocalAudioTrack = mFactory.createAudioTrack("a4x-audio", mLocalAudioSource);
        }
        // Applies the current talk and test flags, so a reconnect during talk keeps sending the
        // microphone.
        mLocalAudioTrack.setEnabled(mSpeechEnabled || mAudioTest);
        mPeerConnection.addTrack(mLocalAudioTrack, Collections.singletonList("a4x-stream"));
    }

    /**
     * Creates the offer and sets it as the local description; the callback gets 0 and the SDP, or
     * -1.
     */
    public void createOffer(ICreateOfferCallback callback) {
        // Captured so the nested callbacks act on the connection the offer was made for, even if
        // mPeerConnection changes meanwhile.
        PeerConnection connection = mPeerConnection;
        if (connection == null) {
            callback.onOffer(-1, "");
            return;
        }
        MediaConstraints constraints = new MediaConstraints();
        // The device's audio and video are only received; the microphone goes out through the
        // track added in createPeerConnection.
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        connection.createOffer(new LogSdpObserver("createOffer") {
            @Override
            public void onCreateSuccess(SessionDescription offer) {
                connection.setLocalDescription(new LogSdpObserver("setLocalDescription") {
                    @Override
                    public void onSetSuccess() {
                        // mSessionId is set before the callback runs, so signal messages built
                        // inside the callback already carry the new id.
                        Matcher session = SESSION_ID.matcher(offer.description);
                        mSessionId = session.find() ? session.group(1) : "";
                        callback.onOffer(0, offer.description);
                    }

                    @Override
                    public void onSetFailure(String error) {
                        // Logs through the base class before reporting failure.
                        super.onSetFailure(error);
                        callback.onOffer(-1, "");
                    }
                }, offer);
            }

            @Override
            public void onCreateFailure(String error) {
                super.onCreateFailure(error);
                callback.onOffer(-1, "");
            }
        }, constraints);
    }

    /** The device's answer. */
    public void setRemoteDescription(String sdp) {
        // Null or empty input is logged and ignored; the SDP is always taken as an ANSWER because
        // this side makes the offer.
        if (mPeerConnection == null || sdp == null || sdp.isEmpty()) {
            Logger.e(TAG, "setRemoteDescription, no connection or no sdp");
            return;
        }
        mPeerConnection.setRemoteDescription(new LogSdpObserver("setRemoteDescription"),
                new SessionDescription(SessionDescription.Type.ANSWER, sdp));
    }

    /** A candidate message of the device, as the signal channel delivers it. */
    public void addIceCandidate(String message) {
        if (mPeerConnection == null) {
            return;
        }
        try {
            // The outer JSON's messagePayload is Base64 of a JSON object, the same layout
            // createIceCandidate produces. A missing sdpMid becomes "" and a missing sdpMLineIndex
            // becomes 0, but a missing candidate throws JSONException. Bad Base64 throws
            // IllegalArgumentException, and either way the message is logged and dropped.
            JSONObject payload = new JSONObject(new String(Base64.decode(
                    new JSONObject(message).getString("messagePayload"), Base64.DEFAULT)));
            mPeerConnection.addIceCandidate(new IceCandidate(payload.optString("sdpMid"),
                    payload.optInt("sdpMLineIndex"), payload.getString("candidate")));
        } catch (JSONException | IllegalArgumentException e) {
            Logger.e(TAG, "addIceCandidate, bad message, e=" + e);
        }
    }

    /**
     * Wraps the SDP as {"type":"offer","sdp":...} in an SDP_OFFER envelope.
     */
    public String makeSendSdpOffer(String sdp, String recipientClientId, String senderClientId, String mode,
                                   String apToken) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("type", "offer");
            payload.put("sdp", sdp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return signalMessage("SDP_OFFER", payload, recipientClientId, senderClientId, mode, apToken);
    }

    /**
     * Builds an ICE_CANDIDATE envelope from a local candidate; nothing is added to the connection.
     */
    public String createIceCandidate(IceCandidate candidate, String recipientClientId, String senderClientId,
                                     String mode, String apToken) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("candidate", candidate.sdp);
            payload.put("sdpMid", candidate.sdpMid);
            payload.put("sdpMLineIndex", candidate.sdpMLineIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return signalMessage("ICE_CANDIDATE", payload, recipientClientId, senderClientId, mode, apToken);
    }

    /**
     * The payload is Base64 with NO_WRAP, so the encoded string has no line breaks. The token is
     * included only when it is non-empty. sessionId comes from mSessionId, so messages built
     * before the first successful offer carry an empty id.
     */
    private String signalMessage(String action, JSONObject payload, String recipientClientId,
                                 String senderClientId, String mode, String apToken) {
        JSONObject message = new JSONObject();
        try {
            message.put("action", action);
            message.put("messagePayload", Base64.encodeToString(payload.toString().getBytes(), Base64.NO_WRAP));
            message.put("recipientClientId", recipientClientId);
            message.put("senderClientId", senderClientId);
            message.put("sessionId", mSessionId);
            message.put("mode", mode);
            if (apToken != null && apToken.length() > 0) {
                message.put("token", apToken);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message.toString();
    }

    /** Renderers and other sinks of the remote video; kept across reconnects. */
    public void addVideoSink(VideoSink sink) {
        // A sink is registered at most once; it joins the current track now or a later track in
        // takeRemoteTrack.
        if (!mVideoSinks.contains(sink)) {
            mVideoSinks.add(sink);
        }
        VideoTrack track = mRemoteVideoTrack;
        if (track != null) {
            track.addSink(sink);
        }
    }

    /**
     * Removing a sink that was never added changes nothing.
     */
    public void removeVideoSink(VideoSink sink) {
        mVideoSinks.remove(sink);
        VideoTrack track = mRemoteVideoTrack;
        if (track != null) {
            track.removeSink(sink);
        }
    }

    /** Talk: sends the microphone to the device. */
    public void enableLocalSpeech(boolean enable) {
        mSpeechEnabled = enable;
        applyLocalAudio();
    }

    /** The device's audio test listens to the microphone while it runs. */
    public void setAudioTest(boolean open, boolean userSignalTest) {
        Logger.d(TAG, "setAudioTest, open=" + open + ", userSignalTest=" + userSignalTest);
        // Closing the test while talk is on leaves the microphone enabled, because applyLocalAudio
        // ORs both flags.
        mAudioTest = open;
        applyLocalAudio();
    }

    private void applyLocalAudio() {
        // Before the first connection there is no track; createPeerConnection applies the flags
        // when it creates one.
        if (mLocalAudioTrack != null) {
            mLocalAudioTrack.setEnabled(mSpeechEnabled || mAudioTest);
        }
    }

    /** Takes effect with the next peer connection. */
    public void enableVideoHardwareDecode(boolean enable) {
        mHardwareDecode = enable;
    }

    /** Drops the decoded picture the renderers hold, so a later start shows no stale frame. */
    public void flushDecoder() {
        // Only SurfaceViewRenderer sinks are cleared; other sinks are left as they are.
        for (VideoSink sink : mVideoSinks) {
            if (sink instanceof SurfaceViewRenderer) {
                ((SurfaceViewRenderer) sink).clearImage();
            }
        }
    }

    public void stop() {
        // Raised first so the closing connection's own callbacks, including its CLOSED state
        // change, are ignored; mState is set by hand at the end instead.
        mGeneration++;
        PeerConnection connection = mPeerConnection;
        mPeerConnection = null;
        // Unwires the sinks from the old track but keeps them registered for the next connection.
        dropRemoteTracks();
        if (connection != null) {
            connection.close();
            connection.dispose();
        }
        mState = PeerConnection.PeerConnectionState.CLOSED;
    }

    /**
     * After this, a new createPeerConnection builds a fresh factory and microphone track, but any
     * sinks must be added again.
     */
    public void release() {
        stop();
        mVideoSinks.clear();
        if (mLocalAudioTrack != null) {
            mLocalAudioTrack.dispose();
            mLocalAudioSource.dispose();
            mLocalAudioTrack = null;
        }
        if (mFactory != null) {
            mFactory.dispose();
            mFactory = null;
        }
    }

    private void dropRemoteTracks() {
        VideoTrack video = mRemoteVideoTrack;
        if (video != null) {
            for (VideoSink sink : mVideoSinks) {
                video.removeSink(sink);
            }
        }
        mRemoteVideoTrack = null;
        mRemoteAudioTrack = null;
    }

    private void takeRemoteTrack(MediaStreamTrack track) {
        // The identity check keeps sinks from being added twice when the same track arrives
        // through both onAddStream and onAddTrack.
        if (track instanceof VideoTrack && track != mRemoteVideoTrack) {
            mRemoteVideoTrack = (VideoTrack) track;
            for (VideoSink sink : mVideoSinks) {
                mRemoteVideoTrack.addSink(sink);
            }
        } else if (track instanceof AudioTrack) {
            mRemoteAudioTrack = (AudioTrack) track;
        }
    }

    /** Passes the callbacks of the current connection on to the observer; a stopped one's are dropped. */
    private class InnerObserver extends PeerConnectionObserver {
        private final int generation;

        InnerObserver(int generation) {
            this.generation = generation;
        }

        /**
         * Forwarding needs both a matching generation and an observer set.
         */
        private boolean current() {
            return generation == mGeneration && mObserver != null;
        }

        @Override
        public void onIceCandidate(IceCandidate iceCandidate) {
            if (current()) {
                mObserver.onIceCandidate(iceCandidate);
            }
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
            if (current()) {
                mObserver.onIceConnectionChange(state);
            }
        }

        @Override
        public void onConnectionChange(PeerConnection.PeerConnectionState state) {
            // mState follows the current connection even when no observer is set.
            if (generation != mGeneration) {
                return;
            }
            mState = state;
            if (mObserver != null) {
                mObserver.onConnectionChange(state);
            }
        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
            if (current()) {
                // The track is taken before forwarding, so the observer already sees it through
                // getRemoteVideoTrack.
                takeRemoteTrack(receiver.track());
                mObserver.onAddTrack(receiver, mediaStreams);
            }
        }

        @Override
        public void onAddStream(MediaStream mediaStream) {
            if (current()) {
                for (VideoTrack track : mediaStream.videoTracks) {
                    takeRemoteTrack(track);
                }
                for (AudioTrack track : mediaStream.audioTracks) {
                    takeRemoteTrack(track);
                }
                mObserver.onAddStream(mediaStream);
            }
        }

        @Override
        public void onRemoveStream(MediaStream mediaStream) {
            if (current()) {
                // A removed stream clears the held tracks only when it contains one of them.
                if (mediaStream.videoTracks.contains(mRemoteVideoTrack) || mediaStream.audioTracks.contains(mRemoteAudioTrack)) {
                    dropRemoteTracks();
                }
                mObserver.onRemoveStream(mediaStream);
            }
        }
    }

    /**
     * Logs each SDP step by name; onCreateSuccess is empty because only createOffer's subclass
     * acts on a created description.
     */
    private static class LogSdpObserver implements SdpObserver {
        private final String step;

        LogSdpObserver(String step) {
            this.step = step;
        }

        @Override
        public void onCreateSuccess(SessionDescription sessionDescription) {
        }

        @Override
        public void onSetSuccess() {
            Logger.d(TAG, step + " succeeded");
        }

        @Override
        public void onCreateFailure(String error) {
            Logger.e(TAG, step + " failed, " + error);
        }

        @Override
        public void onSetFailure(String error) {
            Logger.e(TAG, step + " failed, " + error);
        }
    }
}
