/*
 * Stand-in for an addx camera behind the WebRTC player: not a real device. It answers the offers that
 * reach it through the stand-in signal server with the stand-in WebRTC library, sends a black picture
 * (10 frames a second, at the resolution asked for) and silence while it streams live or plays back
 * its SD card, and answers the player's data-channel commands from its state in the addx cloud
 * stand-in (its DeviceBean and AddxCloud.Camera): light, siren, pan/tilt and presets' coordinates,
 * live resolution, the SD card's days and recordings. Talk audio it receives is counted.
 */
package standin.a4x;

import android.util.Base64;

import com.ai.addx.model.DeviceBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.JavaI420Buffer;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.addx.AddxCloud;

public final class CameraDevice {
    private static final Map<String, CameraDevice> DEVICES = new ConcurrentHashMap<>();
    private static final Pattern SESSION_ID = Pattern.compile("(?m)^o=- (\\d+) ");
    private static final int FRAME_MS = 100;

    private final String serialNumber;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor();
    private PeerConnectionFactory factory;

    private CameraDevice(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /** The camera of this serial number while it is online and awake, else null. */
    public static CameraDevice of(String serialNumber) {
        if (AddxCloud.reachableCamera(serialNumber) == null) {
            return null;
        }
        return DEVICES.computeIfAbsent(serialNumber, CameraDevice::new);
    }

    private AddxCloud.Camera state() {
        return AddxCloud.reachableCamera(serialNumber);
    }

    /** 0 with a readable card, else the player's code: 1 no card, 3 not formatted. */
    private int sdCardState() {
        DeviceBean device = AddxCloud.deviceOf(serialNumber);
        DeviceBean.SDCardData card = device == null ? null : device.getSdCard();
        return card == null || card.formatStatus == 1 || card.formatStatus == 23 ? 1 : card.needFormat() ? 3 : 0;
    }

    /** A signal message of a player. */
    void onSignal(String clientId, String action, JSONObject message) throws JSONException {
        JSONObject payload = new JSONObject(new String(Base64.decode(message.getString("messagePayload"),
                Base64.DEFAULT), StandardCharsets.UTF_8));
        if ("SDP_OFFER".equals(action)) {
            Session old = sessions.remove(clientId);
            if (old != null) {
                old.close();
            }
            Session session = new Session(clientId);
            sessions.put(clientId, session);
            session.answer(payload.getString("sdp"));
        } else if ("ICE_CANDIDATE".equals(action)) {
            Session session = sessions.get(clientId);
            if (session != null) {
                session.connection.addIceCandidate(new IceCandidate(payload.optString("sdpMid"),
                        payload.optInt("sdpMLineIndex"), payload.getString("candidate")));
            }
        }
    }

    private synchronized PeerConnectionFactory factory() {
        if (factory == null) {
            factory = PeerConnectionFactory.builder().createPeerConnectionFactory();
        }
        return factory;
    }

    private JSONObject signal(String action, JSONObject payload, String clientId, String sessionId) throws JSONException {
        JSONObject message = new JSONObject();
        message.put("action", action);
        message.put("messagePayload", Base64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP));
        message.put("sessionId", sessionId);
        message.put("senderClientId", serialNumber);
        message.put("recipientClientId", clientId);
        return message;
    }

    /** One player's peer connection to this camera. */
    private final class Session implements PeerConnection.Observer, DataChannel.Observer {
        final String clientId;
        final PeerConnection connection;
        final VideoSource source;
        final AudioTrack audio;
        volatile String sessionId = "";
        volatile DataChannel channel;
        ScheduledFuture<?> ticker;
        JavaI420Buffer picture;
        String mode = "";
        /** The camera state this session marked as streaming (a later reset of the cloud makes a new one). */
        AddxCloud.Camera streamed;
        long playbackTime;
        int ticks;

        Session(String clientId) {
            this.clientId = clientId;
            PeerConnectionFactory f = factory();
            connection = f.createPeerConnection(new PeerConnection.RTCConfiguration(Collections.emptyList()), this);
            source = f.createVideoSource(false);
            VideoTrack video = f.createVideoTrack("camera-video", source);
            audio = f.createAudioTrack("camera-audio", f.createAudioSource(new MediaConstraints()));
            audio.setEnabled(false);
            connection.addTrack(video, Collections.singletonList("camera"));
            connection.addTrack(audio, Collections.singletonList("camera"));
        }

        void answer(String offer) {
            connection.setRemoteDescription(new Sdp() {
                @Override
                public void onSetSuccess() {
                    connection.createAnswer(new Sdp() {
                        @Override
                        public void onCreateSuccess(SessionDescription answer) {
                            connection.setLocalDescription(new Sdp() {
                                @Override
                                public void onSetSuccess() {
                                    Matcher id = SESSION_ID.matcher(answer.description);
                                    sessionId = id.find() ? id.group(1) : "";
                                    send("SDP_ANSWER", "type", "answer", "sdp", answer.description);
                                }
                            }, answer);
                        }
                    }, new MediaConstraints());
                }
            }, new SessionDescription(SessionDescription.Type.OFFER, offer));
        }

        private void send(String action, Object... payloadPairs) {
            try {
                JSONObject payload = new JSONObject();
                for (int i = 0; i < payloadPairs.length; i += 2) {
                    payload.put((String) payloadPairs[i], payloadPairs[i + 1]);
                }
                SignalServer.toClient(clientId, action, signal(action, payload, clientId, sessionId));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        synchronized void close() {
            stopStreaming();
            sessions.remove(clientId, this);
            connection.dispose();
        }

        // ---- peer connection

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            send("ICE_CANDIDATE", "candidate", candidate.sdp, "sdpMid", candidate.sdpMid,
                    "sdpMLineIndex", candidate.sdpMLineIndex);
        }

        @Override
        public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
            if (newState == PeerConnection.PeerConnectionState.DISCONNECTED
                    || newState == PeerConnection.PeerConnectionState.FAILED) {
                close();
            }
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {
            channel = dataChannel;
            dataChannel.registerObserver(this);
        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
            if (receiver.track() instanceof AudioTrack) {
                ((AudioTrack) receiver.track()).addSink((data, bits, rate, channels, frames, time) -> {
                    AddxCloud.Camera state = state();
                    if (state != null) {
                        state.talkBytes += data.remaining();
                    }
                });
            }
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
        }

        @Override
        public void onAddStream(MediaStream stream) {
        }

        @Override
        public void onRemoveStream(MediaStream stream) {
        }

        @Override
        public void onRenegotiationNeeded() {
        }

        // ---- data channel

        @Override
        public void onBufferedAmountChange(long previousAmount) {
        }

        @Override
        public void onStateChange() {
            DataChannel dc = channel;
            if (dc != null && dc.state() == DataChannel.State.OPEN) {
                reply("dataChannelConnected", "", 0, null);
            } else if (dc != null && dc.state() == DataChannel.State.CLOSED) {
                stopStreaming();
            }
        }

        @Override
        public void onMessage(DataChannel.Buffer buffer) {
            ByteBuffer data = buffer.data.duplicate();
            byte[] bytes = new byte[data.remaining()];
            data.get(bytes);
            try {
                command(new JSONObject(new String(bytes, StandardCharsets.UTF_8)));
            } catch (JSONException e) {
                reply("error", "", -1, null);
            }
        }

        private void reply(String action, String requestId, int returnValue, JSONObject data) {
            DataChannel dc = channel;
            if (dc == null) {
                return;
            }
            try {
                JSONObject out = new JSONObject();
                out.put("action", action);
                out.put("requestID", requestId);
                out.put("returnValue", returnValue);
                if (data != null) {
                    out.put("data", data);
                }
                dc.send(new DataChannel.Buffer(ByteBuffer.wrap(out.toString().getBytes(StandardCharsets.UTF_8)), false));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        private void push(String action, String key, long value) {
            DataChannel dc = channel;
            if (dc != null) {
                String json = "{\"action\":\"" + action + "\",\"parameters\":{\"" + key + "\":" + value + "}}";
                dc.send(new DataChannel.Buffer(ByteBuffer.wrap(json.getBytes(StandardCharsets.UTF_8)), false));
            }
        }

        private synchronized void command(JSONObject command) throws JSONException {
            AddxCloud.Camera state = state();
            String action = command.optString("action");
            String requestId = command.optString("requestID");
            JSONObject parameters = command.optJSONObject("parameters");
            if (parameters == null) {
                parameters = new JSONObject();
            }
            DeviceBean device = AddxCloud.deviceOf(serialNumber);
            if (state == null || device == null) {
                reply(action, requestId, -1, null);
                return;
            }
            int sdCard = sdCardState();
            switch (action) {
                case "startLive":
                    state.resolution = command.optString("resolution", state.resolution);
                    startStreaming("live", state.resolution);
                    reply(action, requestId, 0, null);
                    break;
                case "stopLive":
                case "stopPlaySdVideo":
                    stopStreaming();
                    reply(action, requestId, 0, null);
                    break;
                case "closeP2P":
                    stopStreaming();
                    break;
                case "setLiveResolution":
                    state.resolution = parameters.optString("resolution", state.resolution);
                    if ("live".equals(mode)) {
                        startStreaming("live", state.resolution);
                    }
                    reply(action, requestId, 0, null);
                    break;
                case "setWhiteLight":
                    if (device.isSupportLight()) {
                        state.whiteLight = parameters.optInt("value") == 2;
                    }
                    reply(action, requestId, device.isSupportLight() ? 0 : 1, null);
                    break;
                case "triggerAlarm":
                    synchronized (AddxCloud.class) {
                        AddxCloud.state.alarms.add(serialNumber);
                    }
                    reply(action, requestId, 0, null);
                    break;
                case "rotate":
                    if (device.isSupportRocker()) {
                        state.pan = Math.max(-180f, Math.min(180f, state.pan + (float) parameters.optDouble("yaw", 0)));
                        state.tilt = Math.max(-90f, Math.min(90f, state.tilt + (float) parameters.optDouble("pitch", 0)));
                    }
                    reply(action, requestId, device.isSupportRocker() ? 0 : 1, null);
                    break;
                case "getCurCoordinate":
                    reply(action, requestId, device.isSupportRocker() ? 0 : 1, device.isSupportRocker()
                            ? new JSONObject().put("coordinate", state.pan + "," + state.tilt) : null);
                    break;
                case "moveToCoordinate": {
                    String[] at = parameters.optString("coordinate").split(",");
                    boolean ok = device.isSupportRocker() && at.length == 2;
                    try {
                        if (ok) {
                            state.pan = Float.parseFloat(at[0]);
                            state.tilt = Float.parseFloat(at[1]);
                        }
                    } catch (NumberFormatException e) {
                        ok = false;
                    }
                    reply(action, requestId, ok ? 0 : 1, null);
                    break;
                }
                case "getSdHasVideoDays":
                    reply(action, requestId, sdCard, sdCard == 0 ? days(state,
                            parameters.optLong("startTime"), parameters.optLong("stopTime")) : null);
                    break;
                case "getSdVideoList":
                    reply(action, requestId, sdCard, sdCard == 0 ? slices(state,
                            parameters.optLong("startTime"), parameters.optLong("stopTime")) : null);
                    break;
                case "startPlaySdVideo": {
                    long start = parameters.optLong("startTime");
                    long[] slice = sliceFrom(state, start);
                    int result = sdCard != 0 ? sdCard : slice == null ? 2 : otherPlayback() ? 4 : 0;
                    if (result == 0) {
                        playbackTime = Math.max(start, slice[0]);
                        startStreaming("playback", state.resolution);
                    }
                    reply(action, requestId, result, null);
                    break;
                }
                default:
                    break;
            }
        }

        private boolean otherPlayback() {
            for (Session session : sessions.values()) {
                if (session != this && "playback".equals(session.mode)) {
                    return true;
                }
            }
            return false;
        }

        /** Whether a newer session of this camera (a restart) streams in this session's mode. */
        private boolean streamedByOther() {
            for (Session session : sessions.values()) {
                if (session != this && session.streamed == streamed && mode.equals(session.mode)) {
                    return true;
                }
            }
            return false;
        }

        private synchronized void startStreaming(String newMode, String resolution) {
            AddxCloud.Camera next = state();
            if (next != streamed) {
                stopStreaming();
            } else if (ticker != null) {
                // a restart on the same camera keeps its mark: a reader never sees "" in between
                ticker.cancel(false);
            }
            String[] size = resolution.split("x");
            int width = 1280;
            int height = 720;
            if (size.length == 2) {
                try {
                    width = Integer.parseInt(size[0]);
                    height = Integer.parseInt(size[1]);
                } catch (NumberFormatException ignored) {
                }
            }
            picture = black(width, height);
            ticks = 0;
            synchronized (sessions) {
                mode = newMode;
                streamed = next;
                if (streamed != null) {
                    streamed.streaming = newMode;
                }
            }
            audio.setEnabled(true);
            ticker = clock.scheduleAtFixedRate(this::tick, 0, FRAME_MS, TimeUnit.MILLISECONDS);
        }

        private synchronized void stopStreaming() {
            if (ticker != null) {
                ticker.cancel(false);
                ticker = null;
            }
            audio.setEnabled(false);
            // one lock for all sessions' marks: another session's start can't fall between check and clear
            synchronized (sessions) {
                if (streamed != null && mode.equals(streamed.streaming) && !streamedByOther()) {
                    streamed.streaming = "";
                }
                streamed = null;
                mode = "";
            }
        }

        private synchronized void tick() {
            if (ticker == null) {
                return;
            }
            source.getCapturerObserver().onFrameCaptured(new VideoFrame(picture, 0, System.nanoTime()));
            if ("playback".equals(mode) && ++ticks % (1000 / FRAME_MS) == 0) {
                AddxCloud.Camera state = state();
                long[] slice = state == null ? null : sliceFrom(state, playbackTime + 1);
                if (slice == null) {
                    stopStreaming();
                    return;
                }
                playbackTime = Math.max(playbackTime + 1, slice[0]);
                push("replaySeek", "seekTime", playbackTime);
            }
        }
    }

    /** The recording that holds this second, or else the next one. */
    private static long[] sliceFrom(AddxCloud.Camera state, long second) {
        long[] next = null;
        for (long[] slice : state.sdSlices) {
            if (slice[1] > second && (next == null || slice[0] < next[0])) {
                next = slice;
            }
        }
        return next;
    }

    private static JSONObject slices(AddxCloud.Camera state, long start, long stop) throws JSONException {
        JSONArray list = new JSONArray();
        long[] earliest = null;
        for (long[] slice : state.sdSlices) {
            if (slice[1] > start && slice[0] < stop) {
                list.put(new JSONObject().put("startTime", slice[0]).put("endTime", slice[1]));
            }
            if (earliest == null || slice[0] < earliest[0]) {
                earliest = slice;
            }
        }
        JSONObject data = new JSONObject().put("videoSlices", list);
        if (earliest != null) {
            data.put("earliestVideoSlice", new JSONObject().put("startTime", earliest[0]).put("endTime", earliest[1]));
        }
        return data;
    }

    /** Each local day from start to stop, and whether a recording touches it. */
    private static JSONObject days(AddxCloud.Camera state, long start, long stop) throws JSONException {
        JSONArray list = new JSONArray();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(start * 1000);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        while (day.getTimeInMillis() / 1000 <= stop) {
            long from = day.getTimeInMillis() / 1000;
            day.add(Calendar.DAY_OF_MONTH, 1);
            long to = day.getTimeInMillis() / 1000;
            boolean hasVideo = false;
            for (long[] slice : state.sdSlices) {
                hasVideo |= slice[1] > from && slice[0] < to;
            }
            list.put(new JSONObject().put("hasVideo", hasVideo).put("startTime", from));
        }
        return new JSONObject().put("videoInfo", list);
    }

    private static JavaI420Buffer black(int width, int height) {
        JavaI420Buffer buffer = JavaI420Buffer.allocate(width, height);
        fill(buffer.getDataY(), (byte) 16);
        fill(buffer.getDataU(), (byte) 128);
        fill(buffer.getDataV(), (byte) 128);
        return buffer;
    }

    private static void fill(ByteBuffer plane, byte value) {
        while (plane.hasRemaining()) {
            plane.put(value);
        }
    }

    /** Logs nothing; the camera only needs the success callbacks it overrides. */
    private static class Sdp implements SdpObserver {
        @Override
        public void onCreateSuccess(SessionDescription sdp) {
        }

        @Override
        public void onSetSuccess() {
        }

        @Override
        public void onCreateFailure(String error) {
        }

        @Override
        public void onSetFailure(String error) {
        }
    }
}
