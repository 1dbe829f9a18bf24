/*
 * Runs one device's WebRTC session for live view or SD-card playback. In WiFi mode it loads a
 * signalling ticket, from cache or over REST, and opens a websocket; in AP mode it connects to the
 * address given to initAPMode. A PEER_IN from the device leads to a new PeerConnection with a data
 * channel, an SDP offer and an ICE exchange; start commands then go through PlayControl, and the
 * first rendered frame sets the playing state and starts a bitrate poll. Timers on one shared
 * executor bound each stage, and mWillStop, read through interruptPlay, makes callbacks on other
 * threads drop their work after a stop.
 */
package com.a4x.player.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.a4x.player.A4xAVOptions;
import com.a4x.player.A4xCommonEntity;
import com.a4x.player.A4xCommonEntity.A4xSignalConnState;
import com.a4x.player.A4xCommonEntity.APModeParameter;
import com.a4x.player.A4xCommonEntity.CustomParam;
import com.a4x.player.A4xCommonEntity.DeviceEventReport;
import com.a4x.player.A4xCommonEntity.DeviceModel;
import com.a4x.player.A4xCommonEntity.ErrorMessage;
import com.a4x.player.A4xCommonEntity.IDeviceDataPushListener;
import com.a4x.player.A4xCommonEntity.IHaveRecordDayCallback;
import com.a4x.player.A4xCommonEntity.ILocalAudioListener;
import com.a4x.player.A4xCommonEntity.IPlayerCallback;
import com.a4x.player.A4xCommonEntity.ISignalMessageListener;
import com.a4x.player.A4xCommonEntity.IVideoRecordCallback;
import com.a4x.player.A4xCommonEntity.NetworkMode;
import com.a4x.player.A4xCommonEntity.RecordPlaySeekPos;
import com.a4x.player.A4xDecodeVideoListener;
import com.a4x.player.A4xEncodeAVListener;
import com.a4x.player.A4xOnErrorListener;
import com.a4x.player.A4xServiceContext;
import com.a4x.player.A4xVideoViewRender;
import com.a4x.player.IA4xLogReportListener;
import com.a4x.player.IA4xMediaPlayer;
import com.a4x.player.IA4xOnPlayerStateListener;
import com.a4x.player.IA4xOnPlayerStateListener.MediaPlayState;
import com.a4x.player.internal.A4xSignal.SignalConnState;
import com.a4x.player.internal.A4xSignal.SignalStateListener;
import com.a4x.player.internal.CommonEntry.DeviceOnlineState;
import com.a4x.player.internal.CommonEntry.PlayerType;
import com.a4x.player.internal.DataChannelCommand.DataChannelReceive;
import com.a4x.player.internal.DataChannelCommand.DataChannelSendObserver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.A4xLog;
import org.webrtc.DataChannel;
import org.webrtc.EglRenderer;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;
import org.webrtc.RtpReceiver;

/**
 * 播放器类，提供视频直播、视频回放以及控制和查询的功能
 */
public class MediaPlayer implements IA4xMediaPlayer {
    private String TAG = "MediaPlayer";
    /**
     * Buffered session log. setLogLevel opens it and reportSignalDebugLog closes it; the close
     * runs when the state becomes FAILED and when a stop arrives while the session is still
     * opening.
     */
    private Logger.BufferLog mBufLog;
    private NetworkMode mNetworkMode;
    private String mSerialNumber;
    /**
     * Passed as the mode argument to every ICE candidate and SDP offer message that P2PConnection
     * builds for the signalling server.
     */
    private String mMode = "vicoo";

    /**
     * Holds a MediaPlayState int constant. The constructor sets IDLE, and after that only
     * updateState writes it, so each change also goes through the listener rules there.
     */
    private int mPlayState;
    private A4xAVOptions mAVOptions;
    private boolean mAudioEnable;
    private double mVolume;
    /**
     * Playback start time in seconds. A value of 0 means no playback is requested: sendStartPlay
     * sends no startPlayback while it is 0, and dayHasRecord and getRecordFileList reset it to 0.
     */
    private long mRecordStartTime;
    /**
     * Seconds a paused session stays open before scheduleForClosePlayer stops it. stopInternal
     * clamps the caller's delay into 0..20 before storing it here.
     */
    private int mDelayCloseTime;
    /**
     * The three timeouts, in seconds, are fixed by the constructor: 30 to wait for PEER_IN, 30 for
     * the first frame and 40 for the whole play start.
     */
    private final int mRecvPeerInTimeout;
    private final int mRecvFirstFrameTimeout;
    private final int mPlayTimeoutSecs;
    private MediaFileRecord mFileRecorder;

    /**
     * One pool shared by every timer and by the stats poll. release sets it to null, which is why
     * the timer helpers check for null before scheduling.
     */
    ScheduledExecutorService mDelayExecutor;
    /**
     * Each future guards one stage: the PEER_IN wait, the first frame wait, the delayed close of a
     * paused session and the overall play timeout. Each holder cancels the old future before or
     * instead of scheduling a new one.
     */
    private ScheduledFuture mPeerInWaitFuture;
    private ScheduledFuture mWaitFirstFrameFuture;
    private ScheduledFuture mDelayCloseP2pFuture;
    private ScheduledFuture mPlayTimeoutFuture;
    /**
     * Listeners and the view are held weakly, so the caller must keep its own strong reference;
     * every use checks get() for null because the object can be collected at any time.
     */
    private WeakReference<IA4xOnPlayerStateListener> mOnPlayerStateListener;
    private WeakReference<IDeviceDataPushListener> mDevDataPushListener;
    private WeakReference<ILocalAudioListener> mLocalAudioListener;
    private WeakReference<EglSurfaceViewRenderer> mViewRender;
    private A4xOnErrorListener mOnErrorListener;
    private EncodeAVCallback mEncodeVideoCallback;
    private DecodeVideoCallback mDecodeVideoCallback;
    /**
     * Chooses which start command sendStartPlay sends and which report event names the timeout and
     * reconnect paths use. PLAYER_PRECONNECT marks a session opened only for record-list queries.
     */
    private PlayerType mPlayerType;
    /**
     * Resolution sent with startLive, 1280x720 until startLive or setResolution changes it.
     */
    private String mVideoResolution;
    private P2PConnection mP2pConnection;
    private SignalConnection mSignalConnection;
    private DataChannelConnection mDataChannelConnection;
    private PlayControl mPlayControl;
    private LogReport mReport;
    private WeakReference<ISignalMessageListener> mAPSignalMsgListener;
    /**
     * Stays "unknown" until getP2pProtocol sets "p2p" or "relay", one second after the connection
     * reaches CONNECTED; every report carries the current value.
     */
    private String mP2pProtocol = "unknown";
    /**
     * Stop request flag, read through interruptPlay. stopLive and stopPlayback set it; startLive,
     * startPlayback and the record queries clear it.
     */
    private boolean mWillStop = false;
    /**
     * Previous stats sample time and byte count, plus the last computed receive rate in bytes per
     * second, used by statisticRecvBitrate and copied into each report.
     */
    private long mLastStatisticTime;
    private long mLastRecvBytes;
    private double mCurRecvStreamBitrate;
    private ScheduledFuture mStatisticFuture;
    private WebRTCTicketInfo mWebRTCInfo;
    /**
     * Mirrors the websocket state as reported by mSignalStateListener; initSignalConnection opens
     * a new socket only when this is not SIGNAL_CONNECTED.
     */
    private SignalConnState mSignalState = SignalConnState.SIGNAL_IDLE;
    /**
     * Whether the device is known to be on the signalling server. PEER_IN sets it online, PEER_OUT
     * and socket close set it offline, and startP2pConnect uses it to choose between offering
     * directly and fetching a ticket first.
     */
    DeviceOnlineState mDevOnline;
    /**
     * Set by setKeepalive and never cleared here; outside WiFi mode it stops stopInternal from
     * scheduling the delayed close.
     */
    private Boolean mKeepalive = false;
    /**
     * True for sessions the user started. reconnectP2p clears it when a frame had already
     * rendered, so reports from an automatic reconnect carry isClicked false.
     */
    private Boolean mIsClicked = true;
    /**
     * True when the current session was stopped while still OPENING; copied into every report as
     * liveInterrupt.
     */
    private Boolean mLiveInterrupt = false;
    /**
     * Created by initAPMode with the address and user id; setAPToken fills the token later.
     * AP-mode offers and candidates are only built once the token is present.
     */
    private APModeParameter mAPPlayParam = null;
    /**
     * Serialises dayHasRecord and getRecordFileList, which both reset the session type and may
     * open a connection.
     */
    final Lock mSDVideoLock = new ReentrantLock();
    DeviceModel mDeviceModel = null;
    CustomParam mCustomParam = null;

    /**
     * Set by the first rendered frame and cleared by each start; reconnectP2p reads it to decide
     * whether a reconnect counts as user initiated.
     */
    private Boolean mRenderFrameSuccess = false;
    /**
     * This app's client id: the id from the WebRTC ticket in WiFi mode, or the user id in AP mode.
     * mRecipientClientId is the peer id the offers are addressed to.
     */
    private String mSenderClientId;
    private String mRecipientClientId;
    /**
     * "live-" or "playback-" followed by the start time in milliseconds; it tags every report of
     * one session.
     */
    private String mClickId;
    /**
     * Forces relay-only ICE when true. Each start resets it to false, and startInternal may set it
     * again before building the PeerConnection.
     */
    private boolean mOnlyUseRelay;

    /**
     * Receives WebRTC callbacks for the current PeerConnection; startInternal registers it before
     * creating the connection.
     */
    private PeerConnectionObserver mPeerConnObserver = new PeerConnectionObserver() {
        @Override
        public void onIceCandidate(IceCandidate iceCandidate) {
            // Each local candidate is wrapped by P2PConnection into a signalling message from
            // mSenderClientId to mRecipientClientId; AP mode adds the AP token, WiFi mode passes
            // an empty token.
            String str = "";
            if (mNetworkMode == NetworkMode.NET_MODE_AP) {
                if (mAPPlayParam != null && mAPPlayParam.token != null) {
                    str = mP2pConnection.createIceCandidate(iceCandidate, mRecipientClientId,
                            mSenderClientId, mMode, mAPPlayParam.token);
                } else {
                    Logger.e(TAG, "=====mAPPlayParam is invalid, mAPPlayParam.token="
                            + (mAPPlayParam != null ? mAPPlayParam.token : null));
                }
            } else {
                str = mP2pConnection.createIceCandidate(iceCandidate, mRecipientClientId, mSenderClientId, mMode, "");
            }

            // Sent over the websocket with isBinary false, the same text framing used for the SDP
            // offer.
            mSignalConnection.send(str.getBytes(), str.getBytes().length, false);
        }

        @Override
        public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
        }

        @Override
        public void onAddStream(MediaStream mediaStream) {
            // Attaches the view as a video sink and marks it as waiting, so the view's first frame
            // event fires once the first decoded frame arrives and moves the player to PLAYING.
            if (mViewRender != null && mViewRender.get() != null) {
                Logger.d(TAG, "=====onAddStream, addVideoSink, view=" + mViewRender.get());
                mViewRender.get().setWaitFirstFrame(true);
                mP2pConnection.addVideoSink(mViewRender.get());
            }
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            Logger.d(TAG, "=====PeerConnectionObserver onIceConnectionChange=" + iceConnectionState);
            // ICE state changes are only logged and reported; recovery from failure is handled in
            // onConnectionChange.
            switch (iceConnectionState) {
                case NEW:
                    break;
                case COMPLETED:
                    Logger.d(TAG, "=====PeerConnectionObserver onIceConnectionChange COMPLETED---webrtc");
                    mReport.report(null, "ice completed", getNewReportInfo("", ""));
                    break;
                case CLOSED:
                    mBufLog.e(TAG, "PeerConnectionObserver onIceConnectionChange CLOSED---webrtc");
                    break;
                case FAILED:
                    mBufLog.e(TAG, "PeerConnectionObserver onIceConnectionChange FAILED---webrtc");
                    break;
                case DISCONNECTED:
                    mBufLog.e(TAG, "PeerConnectionObserver onIceConnectionChange DISCONNECTED---webrtc");
                    mReport.report(null, "ice disconnected", getNewReportInfo("", ""));
                    break;
                case CONNECTED:
                    mBufLog.d(TAG, "PeerConnectionObserver onIceConnectionChange CONNECTED---webrtc");
                    mReport.report(null, "ice connected", getNewReportInfo("", ""));
                    break;
            }
        }

        @Override
        public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
            mBufLog.d(TAG, "PeerConnectionObserver onConnectionChange=" + newState);
            // Stores the new link state on PlayControl's command object so it can see the
            // connection state.
            if (mPlayControl != null && mPlayControl.mCommand != null) {
                mPlayControl.mCommand.mP2pState = newState;
            }
            // After a stop request no reports, protocol query or reconnect are started.
            if (interruptPlay()) {
                return;
            }
            switch (newState) {
                case NEW:
                    break;
                case CONNECTING:
                    mBufLog.d(TAG, "PeerConnectionObserver, CONNECTING---webrtc");
                    mReport.report(null, "p2p connecting", getNewReportInfo("", ""));
                    break;
                case CONNECTED:
                    mBufLog.d(TAG, "PeerConnectionObserver, CONNECTED---webrtc");
                    mReport.report("livep2pConnected", "p2p connected", getNewReportInfo("", ""));
                    // The protocol query runs one second later on the executor and checks
                    // interruptPlay again, since a stop may arrive in between.
                    mDelayExecutor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            if (interruptPlay()) {
                                return;
                            }
                            getP2pProtocol();
                        }
                    }, 1000, TimeUnit.MILLISECONDS);
                    break;
                case DISCONNECTED:
                    mBufLog.e(TAG,"PeerConnectionObserver, DISCONNECTED---webrtc");
                    mReport.report(null, "p2p disconnect", getNewReportInfo("", "p2p disconnect"));
                    break;
                case FAILED:
                    mBufLog.e(TAG,"PeerConnectionObserver, FAILED, will reconnect---webrtc");
                    mReport.report(null, "p2p failed", getNewReportInfo("", "p2p failed"));
                    // The data channel belonged to the failed connection, so it is marked CLOSED
                    // before reconnectP2p builds a new one.
                    mDataChannelConnection.mChannelState = DataChannel.State.CLOSED;
                    reconnectP2p();
                    break;
                case CLOSED:
                    mBufLog.e(TAG, "PeerConnectionObserver, CLOSED---webrtc");
                    mReport.report(null, "p2p closed", getNewReportInfo("", "p2p closed"));
                    break;
            }
        }
    };

    /**
     * Handles websocket messages and state changes. Its callbacks run on the signalling
     * connection's thread, so long work here delays other signalling events.
     */
    private SignalStateListener mSignalStateListener = new SignalStateListener() {
        @Override
        public void onMsgRecv(String signalEvent, byte[] msg) {
            mBufLog.d(TAG, "onMsgRecv, signal event=" + signalEvent);
            switch (signalEvent) {
                // The PEER_IN payload is the device serial number; messages naming another device
                // are ignored. The session continues only if the player is not closing or closed
                // and the link is not already connected.
                case "PEER_IN":
                    mBufLog.d(TAG, "onMsgRecv, PEER_IN, device is online---webrtc");
                    if (!mSerialNumber.equals(new String(msg))) {
                        mBufLog.e(TAG, "onMsgRecv ERROR, PEER_IN not own this device, msg=" + msg);
                        return;
                    }
                    mDevOnline = DeviceOnlineState.DEVICE_ONLINE;
                    if (mPlayState == MediaPlayState.MEDIA_STATE_CLOSING || mPlayState == MediaPlayState.MEDIA_STATE_CLOSED) {
                        mBufLog.w(TAG, "onMsgRecv PEER_IN, but player have been closed");
                        return;
                    }
                    if (mP2pConnection.getState() == PeerConnection.PeerConnectionState.CONNECTED) {
                        mBufLog.w(TAG, "onMsgRecv PEER_IN, p2p have connected");
                        return;
                    }
                    mReport.report(null, "receive PEER_IN", getNewReportInfo("", "receive PEER_IN"));
                    if (interruptPlay()) {
                        break;
                    }
                    // Builds the PeerConnection and data channel first, then sends the offer. The
                    // payload equals mSerialNumber here, so the offer is addressed to the serial
                    // number.
                    startInternal();
                    dealPeerIn(new String(msg));
                    break;
                // PEER_OUT only marks the device offline; the next start then goes through the
                // ticket path instead of offering directly.
                case "PEER_OUT":
                    mBufLog.w(TAG, "onMsgRecv, PEER_OUT, device is offline---webrtc");
                    if (!mSerialNumber.equals(new String(msg))) {
                        mBufLog.e(TAG, "onMsgRecv ERROR, PEER_OUT not own this device, msg=" + msg);
                        return;
                    }

                    mDevOnline = DeviceOnlineState.DEVICE_OFFLINE;
                    mReport.report(null, "receive PEER_OUT", getNewReportInfo("", ""));
                    break;
                // The answer is JSON with messagePayload, sessionId, senderClientId and
                // recipientClientId; messagePayload is Base64 of a JSON object holding the sdp
                // string.
                case "SDP_ANSWER":
                    Logger.d(TAG, "=====onMsgRecv, SDP_ANSWER---webrtc \n" + new String(msg));
                    mBufLog.d(TAG, "onMsgRecv, SDP_ANSWER---webrtc");
                    if (interruptPlay()) {
                        break;
                    }
                    String senderClientId = null;
                    String recipientClientId = null;
                    try {
                        JSONObject object = new JSONObject(new String(msg));
                        String messagePayload = object.optString("messagePayload");
                        String sessionId = object.optString("sessionId");
                        senderClientId = object.optString("senderClientId");
                        recipientClientId = object.optString("recipientClientId");
                        // optString gives "" for a missing key, so an answer without
                        // senderClientId fails the check against mSerialNumber and is dropped, as
                        // is one addressed to another client.
                        if ((senderClientId != null && senderClientId.equals(mSerialNumber) == false)
                                || (recipientClientId != null && recipientClientId.equals(mSenderClientId) == false)) {
                            mBufLog.e(TAG, "onMsgRecv, not valid sdp_answer, senderClientId=" +
                                    senderClientId + ", recipientClientId="+recipientClientId);
                            break;
                        }

                        byte[] byteSdp = Base64.decode(messagePayload, Base64.DEFAULT);
                        JSONObject rsp = new JSONObject(new String(byteSdp));
                        String sdp = rsp.optString("sdp");
                        // Applying the answer completes the offer/answer exchange that dealPeerIn
                        // started; ICE checks follow with the candidates from both sides.
                        mP2pConnection.setRemoteDescription(sdp);
                        String reportInfo = "(localSession:" + mP2pConnection.mSessionId + ", " +
                                "remoteSession:" + sessionId + ")";
                        mReport.report(null, "receive sdp answer" + reportInfo, getNewReportInfo("", ""));
                    } catch (JSONException e) {
                        Logger.e(TAG, "======sdp answer parse exception,e=" + e.toString());
                    }
                    break;
                case "SDP_OFFER":
                    Logger.d(TAG, "=====onMsgRecv, SDP_OFFER---webrtc, msg=" + msg);
                    break;
                // The whole candidate message is handed to P2PConnection as a string for it to
                // parse and add.
                case "ICE_CANDIDATE":
                    Logger.d(TAG, "=====onMsgRecv, ICE_CANDIDATE---webrtc");
                    if (interruptPlay()) {
                        break;
                    }
                    mP2pConnection.addIceCandidate(new String(msg));
                    break;
                // AP-mode messages are forwarded as raw bytes to the listener set with
                // setSignalMessageListener.
                case "AP_MESSAGE":
                    if (mAPSignalMsgListener != null && mAPSignalMsgListener.get() != null) {
                        mAPSignalMsgListener.get().onSignalMsg(msg);
                    }
                    break;
                default:
                    Logger.e(TAG, "=====onMsgRecv, unknow Signal Event");
                    break;
            }
        }

        @Override
        public void onClose(int closeCode) {
            mBufLog.w(TAG, "onClose, closeCode=" + closeCode);

            // AP mode reports SIGNAL_CLOSED first, and after the close the mapped disconnect state
            // below. Any close marks the device offline because presence is known only through the
            // socket.
            if (mNetworkMode == NetworkMode.NET_MODE_AP) {
                if (mAPSignalMsgListener != null && mAPSignalMsgListener.get() != null) {
                    mAPSignalMsgListener.get().onState(A4xSignalConnState.SIGNAL_CLOSED);
                }
            }
            mSignalState = SignalConnState.SIGNAL_DISCONNECT;
            mDevOnline = DeviceOnlineState.DEVICE_OFFLINE;
            mBufLog.e(TAG, "SignalStateListener, onState, SIGNAL_CLOSED---webrtc");

            String reportInfo = "";
            if (mWebRTCInfo != null && mWebRTCInfo.mData != null) {
                reportInfo = "websocket closed("+mWebRTCInfo.mData.getSignalUrl()+","+mWebRTCInfo.mData.signalServerIpAddress+
                        ","+closeCode+")";
            } else {
                reportInfo = "websocket closed";
            }
            mReport.report(null, reportInfo, getNewReportInfo("", ""));

            mSignalConnection.close();

            if (mNetworkMode == NetworkMode.NET_MODE_AP) {
                if (mAPSignalMsgListener != null && mAPSignalMsgListener.get() != null) {
                    // Maps by ordinal, so A4xSignalConnState must list its states in the same
                    // order as SignalConnState; here it sends the ordinal of SIGNAL_DISCONNECT.
                    mAPSignalMsgListener.get().onState(A4xSignalConnState.values()[mSignalState.ordinal()]);
                }
            } else {
                // In WiFi mode two close codes end the session as FAILED with that error. Any
                // other code waits three seconds on this callback thread and then reopens the
                // socket from the cached ticket, unless a stop was requested.
                if (closeCode == ErrorMessage.ERR_MAX_LIMIT_CONNECTION.index) {
                    mBufLog.w(TAG, "SignalStateListener, recv ERR_MAX_LIMIT_CONNECTION=3002");
                    updateState(MediaPlayState.MEDIA_STATE_FAILED, ErrorMessage.ERR_MAX_LIMIT_CONNECTION);
                    mReport.report("liveInterrupt", "live to limit", getNewReportInfo("", "live to limit"));
                } else if (closeCode == ErrorMessage.ERR_WEBSOCKET_HAVE_EXIST.index) {
                    mBufLog.w(TAG, "SignalStateListener, recv ERR_WEBSOCKET_HAVE_EXIST=3004");
                    updateState(MediaPlayState.MEDIA_STATE_FAILED, ErrorMessage.ERR_WEBSOCKET_HAVE_EXIST);
                } else {
                    try {
                        // An interrupted sleep is ignored; the reconnect still proceeds, subject
                        // only to the interruptPlay check.
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException e) {
                    }
                    if (interruptPlay()) {
                        mBufLog.w(TAG, "SignalStateListener, signal connection reinit, but interrupt");
                        return;
                    }

                    initSignalConnection();
                }
            }
        }

        @Override
        public void onState(int state) {
            mBufLog.d(TAG, "SignalStateListener, onState, state=" + state);
            // The int is used as an index into SignalConnState.values(), so it must be a valid
            // ordinal; AP mode forwards the same index into A4xSignalConnState.
            mSignalState = SignalConnState.values()[state];

            if (mNetworkMode == NetworkMode.NET_MODE_AP) {
                if (mAPSignalMsgListener != null && mAPSignalMsgListener.get() != null) {
                    mAPSignalMsgListener.get().onState(A4xSignalConnState.values()[state]);
                }
            }

            switch (mSignalState) {
                case SIGNAL_CLOSED:
                    mBufLog.e(TAG, "SignalStateListener, onState, SIGNAL_CLOSED---webrtc");
                    String reportInfo = "";
                    if (mWebRTCInfo != null && mWebRTCInfo.mData != null) {
                        reportInfo = "websocket closed("+mWebRTCInfo.mData.getSignalUrl()+","+mWebRTCInfo.mData.signalServerIpAddress+")";
                    } else {
                        reportInfo = "websocket closed";
                    }
                    mReport.report(null, reportInfo, getNewReportInfo("", ""));
                    // A closed socket means PEER_IN and PEER_OUT can no longer arrive, so the
                    // device is treated as offline until a new PEER_IN.
                    mDevOnline = DeviceOnlineState.DEVICE_OFFLINE;
                    break;
                case SIGNAL_CONNECTED:
                    mBufLog.d(TAG, "SignalStateListener, onState, SIGNAL_CONNECTED---webrtc");
                    mReport.report("liveWebsocketConnected", "websocket connect successfully", getNewReportInfo("", ""));
                    break;
                case SIGNAL_CONNECTING:
                    Logger.d(TAG, "====SignalStateListener, onState, SIGNAL_CONNECTING---webrtc");
                    mReport.report("liveWebsocketStart", "start websocket connecting", getNewReportInfo("", ""));
                    break;
                case SIGNAL_DISCONNECT:
                    mBufLog.e(TAG, "SignalStateListener, onState, SIGNAL_DISCONNECT---webrtc");
                    mReport.report(null, "websocket connect failed", getNewReportInfo("", "websocket connect failed"));
                    break;
                case SIGNAL_RECONNECTING:
                    mBufLog.e(TAG, "SignalStateListener, onState, SIGNAL_RECONNECTING---webrtc");
                    break;
            }
        }
    };

    /**
     * Handles data channel state and device replies; every message that passes the null checks is
     * also handed to PlayControl.onCommandResponse after the action-specific work below.
     */
    private DataChannelConnection.DataChannelObserver mDataChannelObserver = new DataChannelConnection.DataChannelObserver() {
        @Override
        public void onDataChannelStateChange(DataChannel.State state) {
            mBufLog.d(TAG, "DataChannelObserver, onDataChannelStateChange, state=" + state);
            switch (state) {
                case OPEN:
                    Logger.d(TAG, "====DataChannelObserver, onDataChannelStateChange, CHANNEL_OPEN---webrtc");
                    mReport.report(null, "create datachannel successfully", getNewReportInfo("", ""));
                    break;
                case CLOSED:
                    Logger.d(TAG, "====DataChannelObserver, onDataChannelStateChange, CHANNEL_CLOSED---webrtc");
                    break;
            }
        }

        @Override
        public void onMessage(DataChannelReceive data) {
            mBufLog.d(TAG, "DataChannelObserver, onMessage, action=" + data.action);
            JSONObject jsonObject = null;
            // Without PlayControl or a PeerConnection the message is dropped, including the
            // onCommandResponse call.
            if (mPlayControl == null || mP2pConnection == null) {
                return;
            }
            switch (data.action) {
                case "startLive":
                    Logger.d(TAG, "=====DataChannelObserver, CMD_START_LIVE response");
                    mReport.report("dataChannelSuccess", data.action + " response", getNewReportInfo(data.action, ""));
                    break;
                case "stopLive":
                    mReport.report("dataChannelSuccess", data.action, getNewReportInfo(data.action, ""));
                    break;
                case "getSdHasVideoDays":
                case "getSdVideoList":
                    Logger.d(TAG, "=====DataChannelObserver, CMD_GET_RECORD_FILE_LIST");
                    // For a session opened only for record queries, the list reply is what ends
                    // the play timeout begun by dayHasRecord or getRecordFileList; live and
                    // playback sessions end it on the first frame.
                    if (mPlayerType == PlayerType.PLAYER_PRECONNECT) {
                        endPlayTimeout();
                    }
                    break;
                case "startPlaySdVideo":
                    Logger.d(TAG, "=====DataChannelObserver, CMD_START_PLAYBACK response, returnValue=" + data.returnVal);
                    // A returnVal of 0 means the playback started. Nonzero values inside the
                    // SDCARD_INVALID..INTERNAL_ERROR index range are pushed to the app as a
                    // replayDevReport event; other values are only passed on to PlayControl.
                    if (data != null && data.returnVal != 0) {
                        if (mDevDataPushListener != null && mDevDataPushListener.get() != null &&
                                data.returnVal >= A4xCommonEntity.DeviceState.SDCARD_INVALID.getIndex()
                                && data.returnVal <= A4xCommonEntity.DeviceState.INTERNAL_ERROR.getIndex()) {
                            DeviceEventReport event = new DeviceEventReport();
                            event.action = "replayDevReport";
                            // The codes run from 1, so code n is the constant at ordinal n - 1.
                            event.eventType = A4xCommonEntity.DeviceState.values()[data.returnVal - 1];
                            mDevDataPushListener.get().onDevicePush("replayDevReport", event);
                        }
                    }
                    break;
                case "replaySeek":
                    Logger.d(TAG, "=====DataChannelObserver, CMD_RECORD_PLAY_SEEK");
                    try {
                        // data carries JSON with a long seekTime; if it is missing getLong throws,
                        // the exception is printed and nothing is pushed.
                        jsonObject = new JSONObject(data.data);
                        long seekTime = jsonObject.getLong("seekTime");
                        if (mDevDataPushListener != null && mDevDataPushListener.get() != null) {
                            RecordPlaySeekPos value = new RecordPlaySeekPos();
                            value.action = data.action;
                            value.seekTime = seekTime;
                            mDevDataPushListener.get().onDevicePush(data.action, value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "replayDevReport":
                    Logger.d(TAG, "=====DataChannelObserver, CMD_RECORD_PLAY_DEV_REPORT");
                    try {
                        jsonObject = new JSONObject(data.data);
                        // Same range rule as startPlaySdVideo, applied to the integer "value" of
                        // the JSON payload; a value outside the range is not pushed.
                        int value = jsonObject.getInt("value");

                        if (mDevDataPushListener != null && mDevDataPushListener.get() != null &&
                                value >= A4xCommonEntity.DeviceState.SDCARD_INVALID.getIndex()
                                && value <= A4xCommonEntity.DeviceState.INTERNAL_ERROR.getIndex()) {
                            DeviceEventReport event = new DeviceEventReport();
                            event.action = data.action;
                            // As with startPlaySdVideo, code n is the constant at ordinal n - 1.
                            event.eventType = A4xCommonEntity.DeviceState.values()[value - 1];
                            mDevDataPushListener.get().onDevicePush(data.action, event);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "audio_test":
                    try {
                        Logger.d(TAG, "======audio_test, data="+data.data);
                        JSONObject obj = new JSONObject(data.data);
                        // openTest selects on or off. The presence of an amplitude key sets the
                        // user-signal flag, and absent numbers default to 1.0: {"openTest":true}
                        // gives a test with the flag false, while
                        // {"openTest":true,"amplitude":0.5} sets the flag true.
                        Boolean bOpenAudioTest = obj.optBoolean("openTest");
                        Boolean bUserSignalTest = false;
                        double amplitude = 1.0;
                        double threshold = 1.0;
                        if (obj.has("amplitude")) {
                            amplitude = obj.optDouble("amplitude");
                            bUserSignalTest = true;
                        }
                        if (obj.has("threshold")) {
                            threshold = obj.optDouble("threshold");
                        }
                        Logger.d(TAG, "======bOpenAudioTest="+bOpenAudioTest+", amplitude="+amplitude+", threshold="+threshold);
                        audioTest(bOpenAudioTest, bUserSignalTest, amplitude, threshold);
                    } catch (JSONException e) {
                        Logger.e(TAG, "======audio_test msg parse exception,e=" + e.toString());
                    }
                    break;
                case "changeTransceiverOffer":
                    Logger.d(TAG, "=====DataChannelObserver, CMD_CHANGE_TRANSCEIVER_OFFER setRemoteDescription, sdp="+data.data);
                    // The device sends a new SDP over the data channel, and it is applied directly
                    // as the remote description without a signalling round trip.
                    mP2pConnection.setRemoteDescription(data.data);
                    break;
                case "requestChangeTransceiverOffer":
                    Logger.d(TAG, "=====DataChannelObserver, CMD_REQUEST_CHANGE_TRANSCEIVER_OFFER response");
                    // Acknowledges the request with "0", then builds a fresh offer and returns it
                    // over the data channel through PlayControl.changeTransceiverOffer.
                    mPlayControl.datachannelAnswer(data.requestID, "requestChangeTransceiverOffer", "0");
                    mP2pConnection.createOffer((error, sdp) -> {
                        Logger.d(TAG, "======DataChannelObserver, CMD_REQUEST_CHANGE_TRANSCEIVER_OFFER, send sdpoffer");
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("type", "offer");
                            // The regex matches a backslash followed by a slash, so each "\/"
                            // becomes "/": "a\/b" turns into "a/b". It is applied again to the
                            // serialised JSON because JSONObject.toString can write escaped
                            // slashes before the Base64 step.
                            obj.put("sdp", String.join("/", sdp.split("\\\\/")));
                            String messagePayload = Base64.encodeToString(String.join("/", obj.toString().split("\\\\/")).getBytes(), Base64.NO_WRAP);
                            mPlayControl.changeTransceiverOffer(messagePayload, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                    break;
                // The device reports the data channel is ready; the start command for the current
                // session type is sent again, unless a stop was requested.
                case "dataChannelConnected":
                    Logger.w(TAG, "======onMessage, CMD_DATACHANNEL_CONNECTED");
                    if (interruptPlay()) {
                        break;
                    }
                    sendStartPlay();
                    break;
            }

            if (mPlayControl != null) {
                mPlayControl.onCommandResponse(data);
            }
        }

        @Override
        public void onOpen() {
            Logger.d(TAG, "====DataChannelObserver onOpen, will startLive, resolution=" + mVideoResolution);
            if (mPlayControl != null) {
                // A newly opened channel clears PlayControl's command state; the start command
                // itself waits for dataChannelConnected.
                mPlayControl.mCommand.cleanCmd();
            }
        }

        @Override
        public void onClose() {
            Logger.w(TAG, "DataChannelObserver, onClose");
        }
    };

    /**
     * Sends an SDP offer to the device. Returns without action after a stop request, while
     * playing, or when the link is already connected, so repeated PEER_IN messages do not produce
     * a second offer.
     */
    private void dealPeerIn(String senderClientId) {
        Logger.d(TAG, "=====dealPeerIn, msg=" + senderClientId);
        if (interruptPlay()) {
            return;
        }
        if (mP2pConnection == null) {
            return;
        }

        if (mPlayState == MediaPlayState.MEDIA_STATE_PLAYING) {
            Logger.w(TAG, "player is playing, recv more then one peer_in");
            return;
        } else if (mP2pConnection.getState() == PeerConnection.PeerConnectionState.CONNECTED) {
            Logger.w(TAG, "PeerConnection is connected, recv more peer_in");
            return;
        }
        if (mPeerInWaitFuture != null) {
            // The device has answered, so the PEER_IN timeout is no longer needed.
            mPeerInWaitFuture.cancel(true);
        }
        // A non-empty id becomes the recipient; null or "" falls back to the serial number, so
        // dealPeerIn("") addresses the offer to mSerialNumber.
        if (senderClientId != null && (senderClientId == null || senderClientId.length() > 0)) {
            mRecipientClientId = new String(senderClientId);
        } else {
            mRecipientClientId = mSerialNumber;
        }
        Logger.d(TAG, "=====dealPeerIn, senderClientId=" + mRecipientClientId + ", current player state=" + mPlayState);
        // Offer creation is asynchronous; the callback builds the signalling message, sends it,
        // and reports the socket, device and link states at that moment.
        mP2pConnection.createOffer((error, sdp) -> {
            Logger.d(TAG, "=====dealPeerIn, createOffer, send sdp offer---webrtc, error=" + error);
            if (error == 0) {
                String reportInfo;
                String str = "";
                if (mNetworkMode == NetworkMode.NET_MODE_AP) {
                    if (mAPPlayParam != null && mAPPlayParam.token != null) {
                        str = mP2pConnection.makeSendSdpOffer(sdp, mRecipientClientId,
                                mSenderClientId, mMode, mAPPlayParam.token);
                    } else {
                        Logger.e(TAG, "mAPPlayParam is invalid");
                    }
                } else {
                    str = mP2pConnection.makeSendSdpOffer(sdp, mRecipientClientId, mSenderClientId, mMode, "");
                }
                mSignalConnection.send(str.getBytes(), str.getBytes().length, false);

                Boolean appSocketState = mSignalState == SignalConnState.SIGNAL_CONNECTED ? true : false;
                Boolean deviceSocketState = mDevOnline == DeviceOnlineState.DEVICE_ONLINE ? true : false;
                Boolean p2pConnectState = mP2pConnection.getState() == PeerConnection.PeerConnectionState.CONNECTED ? true : false;
                reportInfo = "send sdp offer(appSocketState:"+appSocketState+",deviceSocketState:"+deviceSocketState+",p2pConnectState:"+
                        p2pConnectState+",sessionId:"+mP2pConnection.getSessionId()+")";
                mReport.report("liveSendOffer", reportInfo, getNewReportInfo("", ""));
            } else {
                mBufLog.e(TAG, "dealPeerIn, createOffer failed");
            }
        });
    }

    /**
     * Only sets defaults; nothing connects until a start, a record query or initAPMode. The
     * context argument is not stored.
     */
    public MediaPlayer(String device, Context context) {
        mNetworkMode = NetworkMode.NET_MODE_WIFI;
        mPlayState = MediaPlayState.MEDIA_STATE_IDLE;
        mAudioEnable = true;
        // Default playback volume, applied by setVolume once a remote audio track exists.
        mVolume = 2.5;
        mRecordStartTime = 0;
        mDelayCloseTime = 20;
        mRecvPeerInTimeout = 30;
        mRecvFirstFrameTimeout = 30;
        mPlayTimeoutSecs = 40;

        // Ten threads shared by every timer and the stats poll of this player.
        mDelayExecutor = Executors.newScheduledThreadPool(10);
        mPlayerType = PlayerType.PLAYER_IDLE;
        mVideoResolution = "1280x720";

        mSerialNumber = device;
        mReport = new LogReport();
        mWebRTCInfo = new WebRTCTicketInfo();
        mP2pConnection = new P2PConnection();
        mSignalConnection = new SignalConnection();
        mDataChannelConnection = new DataChannelConnection();
        mPlayControl = new PlayControl();
        mDevOnline = DeviceOnlineState.DEVICE_OFFLINE;
        mBufLog = new Logger.BufferLog();
        mOnlyUseRelay = false;
    }

    /**
     * WiFi only. The PEER_IN timer is armed first. With a usable cached ticket for this serial the
     * socket opens at once and the REST fetch only refreshes the cache; without one the fetch also
     * opens the socket when it returns.
     */
    public void getWebRTCTicket() {
        mBufLog.d(TAG, "getWebRTCTicket enter");
        if (mNetworkMode == NetworkMode.NET_MODE_AP) {
            return;
        }
        waitPeerInTimeout();
        Boolean asyncCache = true;
        if (mWebRTCInfo.useLocalCacheWebrtcTicket(mSerialNumber)) {
            mBufLog.d(TAG, "getWebRTCTicket use cached ticket");
            mReport.report(null, "use local cached webrtc ticket info", getNewReportInfo("", ""));
            if (mWebRTCInfo.mData != null) {
                mSenderClientId = mWebRTCInfo.mData.id;
            }
            initSignalConnection();
            asyncCache = false;
        }

        // Cached ticket found: asyncCacheWebRTCTicket(false) refreshes the cache only. No cache:
        // asyncCacheWebRTCTicket(true) also opens signalling and fails the session if no ticket
        // arrives.
        asyncCacheWebRTCTicket(asyncCache);
    }

    /**
     * Fetches the ticket on a new thread. A transport error fails the session in every case; a
     * login, token or dormancy result fails it with that error; any other error result fails it
     * only when bStartLive is set, meaning there is no cached ticket to fall back on.
     */
    private void asyncCacheWebRTCTicket(Boolean bStartLive) {
        if (mNetworkMode == NetworkMode.NET_MODE_AP) {
            return;
        }
        Logger.d(TAG, "======asyncCacheWebRTCTicket getWebRtcticket---webrtc");
        new Thread() {
            @Override
            public void run() {
                mReport.report("getWebRtcTicket", "start get webrtcticket", getNewReportInfo("", ""));
                RestApiClient.getWebRTCTicket(mSerialNumber, mCustomParam, new RestApiClient.IHttpResponseCall() {
                    @Override
                    public void onResponse(int code, String content) {
                        if (code != 0) {
                            mBufLog.e(TAG, "getWebRTCTicket failed, sn="+mSerialNumber+", errCode=" + code +
                                    ",apiurl="+ A4xServiceContext.instance().nodeUrl());
                            mReport.report("getWebRtcTicket", "get webrtcticket failed", getNewReportInfo("", "get webrtcticket failed"));
                            updateState(MediaPlayState.MEDIA_STATE_FAILED, ErrorMessage.ERR_FAILED);
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int result = jsonObject.getInt("result");
                            if (result != 0) {
                                mReport.report("getWebRtcTicket", "get webrtcticket failed", getNewReportInfo("", "get webrtcticket failed"));
                                if (result == ErrorMessage.ERR_NOT_LOGIN.index ||
                                        result == ErrorMessage.ERR_LOG_IN_EXPIRED.index ||
                                        result == ErrorMessage.ERR_ACCOUNT_GET_KICKED.index ||
                                        result == ErrorMessage.ERR_TOKEN_MISSING.index ||
                                        result == ErrorMessage.ERR_IN_DORMANCYPLAN.index) {
                                    mBufLog.e(TAG, "getWebRTCTicket failed, result="+result);
                                    updateState(MediaPlayState.MEDIA_STATE_FAILED, ErrorMessage.getError(result));
                                } else if (bStartLive) {
                                    mBufLog.e(TAG, "getWebRTCTicket failed, and there have no valid cache webrtcTicket info");
                                    updateState(MediaPlayState.MEDIA_STATE_FAILED, ErrorMessage.ERR_FAILED);
                                }
                            } else {
                                mBufLog.d(TAG, "asyncCacheWebRTCTicket getWebRtcticket SUCC---webrtc, content=" + content);
                                mReport.report("getWebRtcTicket", "get webrtcticket successfully", getNewReportInfo("", ""));
                            }
                        } catch (JSONException e) {
                            mReport.report("getWebRtcTicket", "get webrtcticket failed", getNewReportInfo("", "get webrtcticket failed"));
                            return;
                        }

                        // Stores the reply for this serial so the next getWebRTCTicket can use it,
                        // and takes this app's client id from it.
                        mWebRTCInfo.cacheToLocalStorage(mSerialNumber, content);
                        mSenderClientId = mWebRTCInfo.mData.id;
                        if (interruptPlay()) {
                            return;
                        }
                        // Only the no-cache path opens signalling here; with a cache the socket
                        // was already opened by getWebRTCTicket.
                        if (bStartLive) {
                            initSignalConnection();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Sole writer of mPlayState after construction. FAILED also closes the buffered log, and
     * CLOSED and CLOSING are stored but not sent to the listener.
     */
    private void updateState(int playState, ErrorMessage error) {
        Logger.d(TAG, "=====updateState, state=" + IA4xOnPlayerStateListener.MediaPlayState.name(playState) +
                ", sn=" + mSerialNumber);
        mPlayState = playState;
        if (mPlayState == MediaPlayState.MEDIA_STATE_FAILED) {
            reportSignalDebugLog();
        }
        //player has been closed, need't to notify user
        if (mOnPlayerStateListener != null && mOnPlayerStateListener.get() != null && mPlayState != MediaPlayState.MEDIA_STATE_CLOSED
                && mPlayState != MediaPlayState.MEDIA_STATE_CLOSING) {
            mOnPlayerStateListener.get().onState(mSerialNumber, mPlayState, error);
        }
    }

    /**
     * Starts a one-shot 40 second timer and leaves an already pending one in place, so a caller
     * that needs a fresh window calls endPlayTimeout first. On expiry the session is reported as
     * failed with ERR_TIMEOUT and stopped.
     */
    private void beginPlayTimeout() {
        Logger.d(TAG, "======beginPlayTimeout, state=" + mPlayState);

        if (mDelayExecutor == null) {
            Logger.e(TAG, "beginPlayTimeout, mDelayExecutor is null");
            return;
        }
        if (mPlayTimeoutFuture != null && !mPlayTimeoutFuture.isDone()) {
            Logger.w(TAG, "======beginPlayTimeout, play timemout timer is listenning");
            return;
        }
        mPlayTimeoutFuture = mDelayExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                mBufLog.e(TAG, "beginPlayTimeout, play timeout, player will stop");
                // cancel can land after the task has already started, so the task checks its own
                // future and returns if it was cancelled.
                if (mPlayTimeoutFuture != null && mPlayTimeoutFuture.isCancelled()) {
                    Logger.e(TAG, "======mPlayTimeoutFuture is canceled");
                    return;
                }
                if (mPlayerType == PlayerType.PLAYER_LIVE) {
                    mReport.report("liveFail", "live play failed", getNewReportInfo("", ""));
                } else {
                    mReport.report("sdLivePlayFail", "sd playback failed", getNewReportInfo("", ""));
                }
                updateState(MediaPlayState.MEDIA_STATE_FAILED, ErrorMessage.ERR_TIMEOUT);
                stop();
                mPlayTimeoutFuture.cancel(true);
            }
        }, mPlayTimeoutSecs, TimeUnit.SECONDS);
    }

    /**
     * Called on the first frame, on a record-list reply, on stop and by start calls before they
     * arm a new timer.
     */
    private void endPlayTimeout() {
        Logger.d(TAG, "======endPlayTimeout");
        if (mDelayExecutor == null) {
            Logger.e(TAG, "endPlayTimeout, mDelayExecutor is null");
            return;
        }
        if (mPlayTimeoutFuture != null) {
            mPlayTimeoutFuture.cancel(true);
        }
    }

    private void waitFirstFrameTimeout() {
        if (mDelayExecutor == null) {
            Logger.e(TAG, "waitFirstFrameTimeout, mDelayExecutor is null");
            return;
        }
        if (mWaitFirstFrameFuture != null) {
            mWaitFirstFrameFuture.cancel(true);
        }

        mWaitFirstFrameFuture = mDelayExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                Logger.e(TAG, "====waitFirstFrameTimeout, recv first frame timeout");
                if (mWaitFirstFrameFuture != null && mWaitFirstFrameFuture.isCancelled()) {
                    Logger.e(TAG, "=====waitFirstFrameTimeout, mWaitFirstFrameFuture is canceled");
                    return;
                }
                mReport.report(null, "receive first frame timeout", getNewReportInfo("", "receive first frame timeout"));
                asyncCacheWebRTCTicket(false);
            }
        }, mRecvFirstFrameTimeout, TimeUnit.SECONDS);
    }

    /**
     * Arms a 30 second timer for PEER_IN in WiFi mode, unless the device is already online. On
     * expiry the ticket is fetched again without reopening signalling, unless a stop was
     * requested.
     */
    private void waitPeerInTimeout() {
        if (mDelayExecutor == null) {
            Logger.e(TAG, "waitPeerInTimeout, mDelayExecutor is null");
            return;
        }

        if (mNetworkMode == NetworkMode.NET_MODE_AP) {
            return;
        }

        if (mPeerInWaitFuture != null) {
            mPeerInWaitFuture.cancel(true);
        }

        if (mDevOnline == DeviceOnlineState.DEVICE_ONLINE) {
            Logger.w(TAG, "======device is online and signal connected, need not wait PEER_IN");
            return;
        }
        mPeerInWaitFuture = mDelayExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                mBufLog.e(TAG, "waitPeerInTimeout, recv PEER_IN timeout");
                if (mPeerInWaitFuture != null && mPeerInWaitFuture.isCancelled()) {
                    Logger.e(TAG, "=====waitPeerInTimeout, mPeerInWaitFuture is canceled");
                    return;
                }
                mReport.report(null, "receive PEER_IN timeout", getNewReportInfo("", "receive PEER_IN timeout"));
                if (interruptPlay()) {
                    return;
                }
                asyncCacheWebRTCTicket(false);
            }
        }, mRecvPeerInTimeout, TimeUnit.SECONDS);
    }

    /**
     * Finds the first candidate pair whose state is succeeded, then looks up the candidate types
     * of its local and remote ends. Either end being a relay candidate gives "relay", otherwise
     * "p2p"; a local host with a remote relay counts as relay.
     */
    private void getP2pProtocol() {
        if (mP2pConnection == null || mP2pConnection.mPeerConnection == null) {
            return;
        }

        mP2pConnection.mPeerConnection.getStats(new RTCStatsCollectorCallback() {
            @Override
            public void onStatsDelivered(RTCStatsReport rtcStatsReport) {
                String candidateId1 = "";
                String candidateId2 = "";
                for (Map.Entry<String, RTCStats> entry : rtcStatsReport.getStatsMap().entrySet()) {
                    if (entry.getValue().getType().equals("candidate-pair")) {
                        String state = entry.getValue().getMembers().get("state").toString();
                        if (state.equals("succeeded")) {
                            candidateId1 = entry.getValue().getMembers().get("localCandidateId").toString();
                            candidateId2 = entry.getValue().getMembers().get("remoteCandidateId").toString();
                            break;
                        }
                    }
                }

                // No succeeded pair yet: the protocol keeps its previous value.
                if (candidateId1.isEmpty() || candidateId2.isEmpty()) {
                    Logger.w(TAG, "======p2p connection have not connected");
                    return;
                }

                String candidateType1 = "", networkType = "";
                String candidateType2 = "";
                for (Map.Entry<String, RTCStats> entry : rtcStatsReport.getStatsMap().entrySet()) {
                    if (entry.getKey().equals(candidateId1)) {
                        candidateType1 = entry.getValue().getMembers().get("candidateType").toString();
                        networkType = entry.getValue().getMembers().get("protocol").toString();
                    }
                    if (entry.getKey().equals(candidateId2)) {
                        candidateType2 = entry.getValue().getMembers().get("candidateType").toString();
                    }
                }

                mP2pProtocol = "p2p";
                if (candidateType1.equals("relay") || candidateType2.equals("relay")) {
                    mP2pProtocol = "relay";
                }

                Logger.d(TAG, "current webrtc tranport type=" + mP2pProtocol);
            }
        });
    }

    /**
     * Polled every two seconds once a frame has rendered. Returns without a request after a stop,
     * without a PeerConnection, or outside PLAYING, and checks the state again in the callback
     * since it arrives later.
     */
    private void statisticRecvBitrate() {
        if (interruptPlay()) {
            Logger.w(TAG, "statisticRecvBitrate have been canced");
            return;
        }
        if (mP2pConnection == null || (mP2pConnection != null && mP2pConnection.mPeerConnection == null)) {
            return;
        }

        if (mPlayState != MediaPlayState.MEDIA_STATE_PLAYING) {
            return;
        }

        mP2pConnection.mPeerConnection.getStats(new RTCStatsCollectorCallback() {
            @Override
            public void onStatsDelivered(RTCStatsReport rtcStatsReport) {
                Logger.d(TAG, "=======getStats, onStatsDelivered");
                if (mPlayState != MediaPlayState.MEDIA_STATE_PLAYING) {
                    return;
                }
                String bytesReceived = "";
                // Reads bytesReceived from the first transport entry in the stats map.
                for (Map.Entry<String, RTCStats> entry : rtcStatsReport.getStatsMap().entrySet()) {
                    if (entry.getValue().getType().equals("transport")) {
                        bytesReceived = entry.getValue().getMembers().get("bytesReceived").toString();
                        break;
                    }
                }

                if (bytesReceived.isEmpty()) {
                    return;
                }

                long nowTime = System.currentTimeMillis();
                long curBytes = Long.parseLong(bytesReceived);
                // Whole seconds since the last sample, at least 1, and long division: 500000 more
                // bytes over 2.3 s gives secs 2 and 250000 B/s. A counter that went backwards
                // gives 0.
                long secs = (nowTime - mLastStatisticTime) / 1000;
                if (secs <= 0) {
                    secs = 1;
                }
                long curBitrate = 0;
                if (curBytes - mLastRecvBytes >= 0) {
                    curBitrate = curBytes - mLastRecvBytes;
                }
                mCurRecvStreamBitrate = curBitrate / secs;
                Logger.d(TAG, "====current recv bitrate=" + mCurRecvStreamBitrate + "B/s");
                mLastStatisticTime = nowTime;
                mLastRecvBytes = curBytes;

                if (mOnPlayerStateListener != null && mOnPlayerStateListener.get() != null) {
                    // The double rate is truncated to an int for the listener.
                    mOnPlayerStateListener.get().onStreamStats((new Double(mCurRecvStreamBitrate)).intValue() );
                }
            }
        });
    }

    /**
     *
     * @param avOption 一些参数的扩展选项
     */
    public void setAVOptions(A4xAVOptions avOption) {
        mAVOptions = avOption;
    }

    /**
     * Returns the stop flag; the warning is only logged when it is set.
     */
    private boolean interruptPlay() {
        if (mWillStop) {
            Logger.w(TAG, "=====interruptPlay");
        }

        return mWillStop;
    }

    /**
     * Shares the player's monitor with startInternal, stop and scheduleForClosePlayer. When the
     * socket is not connected it closes the old one and opens a new one; a connected socket is
     * left alone.
     */
    private void initSignalConnection() {
        synchronized (this) {
            mBufLog.d(TAG, "initSignalConnection, signal state=" + mSignalState);
            if (mSignalConnection == null) {
                Logger.e(TAG, "=====initSignalConnection, mSignalConnection is null");
                return;
            }

            if (mSignalState != SignalConnState.SIGNAL_CONNECTED) {
                mSignalConnection.close();
                mSignalState = SignalConnState.SIGNAL_CLOSED;
            }

            // initAPMode must have created mAPPlayParam before this runs in AP mode. The socket
            // goes to the AP address with a fixed host name, port 443 and /websocket, and passes 1
            // as the last argument where WiFi passes 0.
            if (mNetworkMode == NetworkMode.NET_MODE_AP) {
                Logger.d(TAG, "======initSignalConnection, AP mode websocket addr=" +
                        mAPPlayParam.apAddr + ", state=" + mSignalState);
                if (mSignalState != SignalConnState.SIGNAL_CONNECTED) {
                    int ret = mSignalConnection.init(mAPPlayParam.apAddr, "ap.player.example", 443, "/websocket", 1);
                    if (ret != 0) {
                        mBufLog.e(TAG, "mSignalConnection.init failed");
                        return;
                    }
                    mSignalConnection.setListener(mSignalStateListener);
                    ret = mSignalConnection.connect();
                    if (ret != 0) {
                        Logger.e(TAG, "======initSignalConnection failed");
                    }
                } else {
                    Logger.d(TAG, "======initSignalConnection, AP websocket have connected");
                }
            } else {
                if (mSignalState != SignalConnState.SIGNAL_CONNECTED) {
                    // Needs a loaded ticket. A signal URL with path /ws and query a=b gives the
                    // path /ws?a=b; the configured server IP, when present, replaces the host as
                    // the address to connect to while the host name is still passed.
                    URI uri = URI.create(mWebRTCInfo.mData.getSignalUrl());
                    String host = uri.getHost();
                    String address = mWebRTCInfo.mData.signalServerIpAddress;
                    if (address == null || address.length() == 0) {
                        address = host;
                    }
                    String path =  uri.getPath()+ "?" + uri.getQuery();
                    mBufLog.d(TAG, "initSignalConnection, new SignalConnection---webrtc, "+
                            "host="+host+", signalUrl="+mWebRTCInfo.mData.getSignalUrl()+", signalServerIpAddress="+address);
                    int ret = mSignalConnection.init(address, host, 443, path, 0);
                    if (ret != 0) {
                        mBufLog.e(TAG, "mSignalConnection.init failed");
                        return;
                    }
                    mSignalConnection.setListener(mSignalStateListener);
                    mSignalConnection.connect();
                } else {
                    Logger.d(TAG, "======initSignalConnection, websocket have connected");
                }
            }
        }
    }

    public PlayerType playerType() {
        return mPlayerType;
    }

    /**
     * Live: attaches the view if the link is connected, then always sends startLive with the
     * current resolution. Playback: does both only when a start time is set. Other session types
     * send nothing.
     */
    private void sendStartPlay() {
        Logger.d(TAG, "======sendStartPlay");
        switch (mPlayerType) {
            case PLAYER_LIVE:
                if (mViewRender != null && mViewRender.get() != null
                        && mP2pConnection.getState() == PeerConnection.PeerConnectionState.CONNECTED) {
                    mViewRender.get().setWaitFirstFrame(true);
                    mP2pConnection.addVideoSink(mViewRender.get());
                }

                mPlayControl.startLive(mVideoResolution);
                break;
            case PLAYER_PLAYBACK:
                if (mRecordStartTime > 0) {
                    if (mViewRender != null && mViewRender.get() != null
                            && mP2pConnection.getState() == PeerConnection.PeerConnectionState.CONNECTED) {
                        mViewRender.get().setWaitFirstFrame(true);
                        mP2pConnection.addVideoSink(mViewRender.get());
                    }

                    mPlayControl.startPlayback(mRecordStartTime);
                }
                break;
        }
    }

    /**
     * Rebuilds the PeerConnection and data channel only when the link is not CONNECTED, stopping
     * the previous one unless it is still NEW. In every case that gets past the creation check,
     * PlayControl is pointed at the data channel and started.
     */
    private synchronized void startInternal() {
        A4xLog.log("A4xLog---startInternal----");
        mBufLog.d(TAG, "MediaPlayer, startInternal, playstate=" + mPlayState);
        if (mP2pConnection == null || mDataChannelConnection == null ||  mPlayControl == null) {
            Logger.e(TAG, "====MediaPlayer is null object");
            return;
        }

        if (mP2pConnection.getState() != PeerConnection.PeerConnectionState.CONNECTED) {
            mBufLog.w(TAG, "startInternal, make a new PeerConnection, state=" + mP2pConnection.getState()+", mOnlyUseRelay:"+mOnlyUseRelay);
            if (mP2pConnection.getState() != PeerConnection.PeerConnectionState.NEW) {
                mP2pConnection.stop();
            }

            String countryNo = A4xServiceContext.instance().getAppInfo().countryNo;
            mBufLog.w(TAG, "startInternal, countryNo:"+countryNo);
            // The app's country number "AE" forces relay-only ICE for this session and any
            // reconnects until the next start resets the flag.
            if (countryNo.equals("AE")) {
                mOnlyUseRelay = true;
            }
            mP2pConnection.mOnlyUseRelay = mOnlyUseRelay;
            mP2pConnection.setObserver(mPeerConnObserver);
            // Uses the ICE servers from the ticket data; if creation fails the method returns
            // before PlayControl is started.
            mP2pConnection.createPeerConnection(mWebRTCInfo.mData.getIceServer());
            if (mP2pConnection.getConnection() == null) {
                mBufLog.e(TAG, "createPeerConnection failed");
                return;
            }

            mDataChannelConnection.setObserver(mDataChannelObserver);
            mDataChannelConnection.createDataChannel(mP2pConnection.getConnection());
        }

        mPlayControl.mCommand.setDataChannelConnection(mDataChannelConnection);
        mPlayControl.mCommand.setDataChannelSendObserver(mDataChannelSendObserver);
        mPlayControl.start();
    }

    /**
     * Turns hardware decoding on only if every resolution listed in the device model passes
     * Utility.checkResolutionSupport, stopping at the first one that fails. With no model or an
     * empty list the decoder setting is left as it was.
     */
    private void checkVideoDecodeType() {
        Logger.d(TAG, "checkVideoDecodeType");
        if (mDeviceModel != null && mDeviceModel.supportResolution != null &&
                mDeviceModel.supportResolution.length != 0) {
            Boolean bSupport = true;
            for (int i = 0; i < mDeviceModel.supportResolution.length; i++) {
                bSupport = Utility.checkResolutionSupport(mDeviceModel.supportResolution[i]);
                if (!bSupport) {
                    break;
                }
            }

            mBufLog.d(TAG, "checkVideoDecodeType, checkResolutionSupport="+bSupport);
            if (!bSupport) {
                mP2pConnection.enableVideoHardwareDecode(false);
            } else {
                mP2pConnection.enableVideoHardwareDecode(true);
            }
        }
    }

    /**
     *
     * @param bEnable 是否开启音频， true 开启，false 关闭
     */
    @Override
    public void audioEnable(boolean bEnable) {
        mAudioEnable = bEnable;
        if (mP2pConnection == null || mP2pConnection.getRemoteAudioTrack() == null ||
                mP2pConnection.getState() != PeerConnection.PeerConnectionState.CONNECTED) {
            return;
        }

        Logger.d(TAG, "====enableAudio, enable="+bEnable);
        A4xAudioSet.setVoiceMode(A4xServiceContext.instance().getContext());
        if (bEnable) {
            mP2pConnection.getRemoteAudioTrack().setEnabled(true);
            setVolume(mVolume);
        } else {
            mP2pConnection.getRemoteAudioTrack().setEnabled(false);
        }
    }

    /**
     *
     * @param volume 播放音频时的音量
     */
    @Override
    public void setVolume(double volume) {
        mVolume = volume;
        if (mP2pConnection == null || mP2pConnection.getRemoteAudioTrack() == null ||
                mP2pConnection.getState() != PeerConnection.PeerConnectionState.CONNECTED) {
            return;
        }

        Logger.d(TAG, "====setVolume, volume="+volume);
        mP2pConnection.getRemoteAudioTrack().setVolume(volume);
    }

    private void onError(int errCode) {

    }

    /**
     * Chooses how to reach the device. Without a connected socket the device is treated as
     * offline. AP mode builds the connection and offers straight to the serial number. In WiFi
     * mode an offline device goes through the ticket and PEER_IN path, a connected link is reused
     * as it is, and an online device with no link gets a ticket refresh plus a direct offer to the
     * last recipient.
     */
    private void startP2pConnect() {
        if (mSignalState != SignalConnState.SIGNAL_CONNECTED) {
            mDevOnline = DeviceOnlineState.DEVICE_OFFLINE;
        }
        if (mNetworkMode == NetworkMode.NET_MODE_AP) {
            startInternal();
            dealPeerIn(mSerialNumber);
        } else {
            if (mDevOnline != DeviceOnlineState.DEVICE_ONLINE) {
                mBufLog.w(TAG, "startLive, device is offline");
                getWebRTCTicket();
            } else if (mP2pConnection.getState() == PeerConnection.PeerConnectionState.CONNECTED) {
                mBufLog.w(TAG, "startLive, device is online and p2p connected");

            } else {
                mBufLog.w(TAG, "startLive, device is online and p2p disconnected, p2pState="+mP2pConnection.getState());
                getWebRTCTicket();
                startInternal();
                dealPeerIn(mRecipientClientId);
            }
        }
    }
    /**
     * 开启直播
     * @param resolution 直播分辨率
     */
    @Override
    public void startLive(String resolution, CustomParam customParam) {
        mBufLog.d(TAG, "startLive enter---webrtc,signal state=" + mSignalState +
                ", player state=" + mPlayState + ", resolution=" + resolution);
        if (mPlayState == MediaPlayState.MEDIA_STATE_PLAYING || mPlayState == MediaPlayState.MEDIA_STATE_OPENING) {
            mBufLog.w(TAG, "startLive, player have open or playing");
            updateState(mPlayState, ErrorMessage.ERR_IN_PROGRESS);
            return;
        }

        checkVideoDecodeType();
        mWillStop = false;
        mPlayerType = PlayerType.PLAYER_LIVE;
        mVideoResolution = resolution;
        mCustomParam = customParam;
        mClickId = "live-"+System.currentTimeMillis();
        mIsClicked = true;
        mLiveInterrupt = false;
        mRenderFrameSuccess = false;
        mOnlyUseRelay = false;
        if (mNetworkMode != NetworkMode.NET_MODE_AP) {
            mReport.terminate();
            mReport.start();
        }
        if (mDelayCloseP2pFuture != null) {
            mDelayCloseP2pFuture.cancel(true);
        }

        if (mPlayControl != null) {
            mPlayControl.stop();
        }


        mReport.report("liveStart", "start live play", getNewReportInfo("startLive", ""));
        // Set before connecting so that a PEER_IN handled on the signalling thread no longer sees
        // CLOSED from the previous session and goes on to build the connection.
        updateState(MediaPlayState.MEDIA_STATE_OPENING, ErrorMessage.ERR_IN_PROGRESS);
        startP2pConnect();
        sendStartPlay();
        // Ending first makes the timer restart with a full 40 seconds; beginPlayTimeout alone
        // would keep a timer that is still pending.
        endPlayTimeout();
        beginPlayTimeout();
        mBufLog.d(TAG, "startLive leave");
    }

    /**
     * 停止直播
     * @param delay 延迟 delay 秒停止视频直播
     *              单位:秒
     */
    @Override
    public void stopLive(int delay) {
        mBufLog.d(TAG, "stopLive enter, serialnumber="+mSerialNumber);
        if (mPlayState == MediaPlayState.MEDIA_STATE_IDLE || mPlayState == MediaPlayState.MEDIA_STATE_PAUSE ||
                mPlayState == MediaPlayState.MEDIA_STATE_CLOSING || mPlayState == MediaPlayState.MEDIA_STATE_CLOSED) {
            Logger.w(TAG, "======stopLive, player has being closed, state=" + mPlayState);
            if (mOnPlayerStateListener != null && mOnPlayerStateListener.get() != null) {
                mOnPlayerStateListener.get().onState(mSerialNumber, 3, ErrorMessage.ERR_IN_PROGRESS);
            }
            return;
        }
        if (mPlayControl != null) {
            mPlayControl.stopLive();
        }

        // Stopping before the first frame counts as an interrupted start and also closes the
        // buffered log.
        if (mPlayState == MediaPlayState.MEDIA_STATE_OPENING) {
            mLiveInterrupt = true;
            mReport.report("liveInterrupt", "liveInterrupt", getNewReportInfo("", ""));
            reportSignalDebugLog();
        } else {
            mLiveInterrupt = false;
        }

        endPlayTimeout();
        // Set before stopInternal so callbacks still in flight see the stop and do not reconnect
        // or report playing.
        mWillStop = true;
        mReport.report("liveStop", "stop live play", getNewReportInfo("stopLive", ""));
        mReport.terminate();
        flushDecoder();
        stopInternal(delay);
        if (mOnPlayerStateListener != null && mOnPlayerStateListener.get() != null) {
            mOnPlayerStateListener.get().onState(mSerialNumber, 3, ErrorMessage.ERR_OK);
        }

        mBufLog.w(TAG, "stopLive, leave");
    }

    /**
     * The delay is clamped: -1 or 30 become 20, 5 stays 5. Playing, or opening with the link
     * CONNECTED or DISCONNECTED, pauses and schedules a close. Opening with the link CONNECTING,
     * NEW or CLOSED, a FAILED state, or a FAILED link stops at once; any other combination is left
     * as it is.
     */
    private void stopInternal(int delay) {
        mBufLog.d(TAG, "stopInternal, delay=" + delay+", state="+mPlayState);
        if (delay < 0 || delay > 20) {
            mDelayCloseTime = 20;
        } else {
            mDelayCloseTime = delay;
        }
        if (mStatisticFuture != null) {
            mStatisticFuture.cancel(true);
        }

        if (mWaitFirstFrameFuture != null) {
            mWaitFirstFrameFuture.cancel(true);
        }

        if (mPeerInWaitFuture != null) {
            mPeerInWaitFuture.cancel(true);
        }

        //对于音频，要断开p2p之前停止
        audioEnable(false);
        speakEnable(false);

        setEncodeVideoListener(null);
        setDecodeVideoListener(null);

        if (mP2pConnection != null && mViewRender != null && mViewRender.get() != null) {
        }

        if ((mPlayState == MediaPlayState.MEDIA_STATE_PLAYING)
                || (mPlayState == MediaPlayState.MEDIA_STATE_OPENING &&
                mP2pConnection.getState() == PeerConnection.PeerConnectionState.CONNECTED)
                || (mPlayState == MediaPlayState.MEDIA_STATE_OPENING &&
                mP2pConnection.getState() == PeerConnection.PeerConnectionState.DISCONNECTED)) {
            Logger.w(TAG, "======stopInternal, is playing normally, will schedule to close");
            updateState(MediaPlayState.MEDIA_STATE_PAUSE, ErrorMessage.ERR_OK);
            // WiFi always schedules the close; other modes skip it only after setKeepalive, so an
            // AP session with keepalive stays paused with its connection open.
            if (mNetworkMode == NetworkMode.NET_MODE_WIFI || mKeepalive == false) {
                scheduleForClosePlayer(mDelayCloseTime);
            }
        } else if ((mPlayState == MediaPlayState.MEDIA_STATE_OPENING &&
                mP2pConnection.getState() == PeerConnection.PeerConnectionState.CONNECTING)
                || (mPlayState == MediaPlayState.MEDIA_STATE_OPENING &&
                mP2pConnection.getState() == PeerConnection.PeerConnectionState.NEW)
                || (mPlayState == MediaPlayState.MEDIA_STATE_OPENING &&
                mP2pConnection.getState() == PeerConnection.PeerConnectionState.CLOSED)
                || mPlayState == MediaPlayState.MEDIA_STATE_FAILED
                || mP2pConnection.getState() == PeerConnection.PeerConnectionState.FAILED) {
            mBufLog.w(TAG, "stopInternal, connection is not available, state="+mPlayState+
                    ", p2pState=" + mP2pConnection.getState());
            stop();
        } else {
            mBufLog.w(TAG, "stopInternal, need not stop, state="+mPlayState+
                    ", p2pState=" + mP2pConnection.getState());
        }
    }

    public void flushDecoder() {
        Logger.e(TAG, "======flushDecoder");
        mP2pConnection.flushDecoder();
    }

    /**
     *  保持WebRTC P2P连接（非WiFi模式下停止播放后不会定时关闭）
     */
    @Override
    public void setKeepalive() {
        mKeepalive = true;
    }

    /**
     *
     * @param render 视频显示控件
     */
    @Override
    public void setRenderView(A4xVideoViewRender render) {
        mBufLog.d(TAG, "setRenderView, view=" + render);
        if (mViewRender != null && mViewRender.get() == render) {
            Logger.d(TAG, "setRenderView, same render view");
        } else {
            if (mP2pConnection != null && mViewRender != null && mViewRender.get() != null){
                mP2pConnection.removeVideoSink(mViewRender.get());
            }
            mViewRender = new WeakReference<EglSurfaceViewRenderer>((EglSurfaceViewRenderer)render);
            // This hookup is what lets the first rendered frame move the player to PLAYING and end
            // the play timeout.
            mViewRender.get().mFirstFrameRecvEvent = mFirstFrameEvent;
        }

        if (mP2pConnection != null && mViewRender.get() != null) {
            Logger.d(TAG, "===setRenderView, addVideoSink");
            mP2pConnection.addVideoSink(mViewRender.get());
        }
    }

    /**
     *
     * @return 当前播放器的播放状态
     */
    @Override
    public int getPlayerState() {
        return mPlayState;
    }

    /**
     * 播放器状态回调
     * @param listener 通知播放器状态回调
     */
    @Override
    public void setPlayerStateListener(IA4xOnPlayerStateListener listener) {
        Logger.d(TAG, "=====setPlayerStateListener, listener=" + listener);
        mOnPlayerStateListener = new WeakReference<IA4xOnPlayerStateListener>(listener);
    }

    /**
     *  通知设备主动上报的相关事件
     * @param listener
     */
    @Override
    public void setDevDataPushListener(IDeviceDataPushListener listener) {
        mDevDataPushListener = new WeakReference<IDeviceDataPushListener>(listener);
    }

    /**
     * A change is sent only when the resolution differs from the current one, for example 1280x720
     * to another value. The field is updated either way, so the next startLive uses the new value.
     */
    @Override
    public void setResolution(String resolution, IPlayerCallback callback) {
        Logger.d(TAG, "=====setResolution, resolution="+resolution);
        if (!Objects.equals(mVideoResolution, resolution)) {
            mPlayControl.setLiveResolution(resolution, callback);
        } else if (callback != null) {
            // Already in effect: nothing is sent, but the caller still gets its answer.
            callback.onComplete(null);
        }

        mVideoResolution = resolution;
    }

    /**
     * 获取编码视频回调
     * @param encodeVideoListener 视频编码后的数据回调
     */
    @Override
    public void setEncodeVideoListener(A4xEncodeAVListener encodeVideoListener) {
        if (encodeVideoListener != null && mEncodeVideoCallback != null) {
            Logger.e(TAG, "=====there exist an av callback");
            return;
        }
        if (encodeVideoListener != null) {
            encodeVideoListener.start(mP2pConnection.getRemoteVideoTrack());
        } else {
            if (mEncodeVideoCallback != null) {
                mEncodeVideoCallback.stop();
            }
            if (mP2pConnection.getRemoteVideoTrack() != null) {
                mP2pConnection.getRemoteVideoTrack().removeSink(mEncodeVideoCallback);
            }
        }
        mEncodeVideoCallback = encodeVideoListener;
    }

    /**
     *
     * @param decodeVideoListener 视频直播播放的数据回调
     */
    @Override
    public void setDecodeVideoListener(A4xDecodeVideoListener decodeVideoListener) {
        if (mP2pConnection.getRemoteVideoTrack() == null) {
            return;
        }

        if (decodeVideoListener != null) {
            mP2pConnection.getRemoteVideoTrack().addSink(decodeVideoListener);
        } else {
            mP2pConnection.getRemoteVideoTrack().removeSink(mDecodeVideoCallback);
        }
        mDecodeVideoCallback = decodeVideoListener;
    }

    /**
     * 设置本地录制数据回调
     * @param listener
     */
    @Override
    public void setLocalAudioListener(ILocalAudioListener listener) {
        mLocalAudioListener = new WeakReference<ILocalAudioListener>(listener);
        PeerConnectionFactoryProxy.instance().addLocalAudioListener(mSerialNumber, listener);
    }

    /**
     * 设置日志回调
     * @param logReportListener
     */
    @Override
    public void setLogReportListener(IA4xLogReportListener logReportListener) {
        if (mReport != null) {
            mReport.setReportListener(logReportListener);
        }
    }

    @Override
    public void setWhiteLight(Boolean enable, A4xCommonEntity.IPlayerCallback complete) {
        mPlayControl.SetWhiteLight(enable, complete);
    }

    /**
     * 触发报警事件
     * @param complete 回调报警结果
     */
    @Override
    public void triggerAlarm(A4xCommonEntity.IPlayerCallback complete) {
        Logger.d(TAG, "======triggerAlarm");
        mPlayControl.triggerAlarm(complete);
    }

    /**
     *
     * @param horizontalAngle 水平的角度
     * @param verticalAngle   垂直的角度
     * @param callback        云台回调
     */
    @Override
    public void PTZControl(float horizontalAngle, float verticalAngle, IPlayerCallback callback) {
        if (mPlayControl != null) {
            mPlayControl.PTZControl(horizontalAngle, verticalAngle, callback);
        }
    }

    @Override
    public void getPreset(String serailnumber, IPlayerCallback callback) {
    }

    @Override
    public void addPreset(String name, String coordinate, IPlayerCallback callback) {
        if (mPlayControl != null) {
            mPlayControl.addPresetCoordinate(name, coordinate, callback);
        }
    }

    @Override
    public void deletePreset(String name, int index, IPlayerCallback callback) {

    }

    @Override
    public void setPreset(String name) {
        if (mPlayControl != null) {
            mPlayControl.movePreSetCoordinate(name);
        }
    }

    /**
     * 是否开启语音
     * @param enable true 打开 false 关闭
     */
    @Override
    public void speakEnable(boolean enable) {
        if (mP2pConnection == null) {
            return;
        }

        if (enable) {
            PeerConnectionFactoryProxy.instance().addLocalAudioListener(mSerialNumber, mLocalAudioListener.get());
        } else {
            PeerConnectionFactoryProxy.instance().removeLocalAudioListener(mSerialNumber);
        }
        mP2pConnection.enableLocalSpeech(enable);
    }

    /**
     * Under mSDVideoLock the session becomes a record-query session, a pending delayed close is
     * cancelled and the play timeout is armed; the list reply ends it. A connection is opened only
     * from IDLE, FAILED, CLOSING or CLOSED, and the query is queued on PlayControl in every case.
     */
    @Override
    public void dayHasRecord(long beginTime, long endTime, IHaveRecordDayCallback callback) {
        Logger.d(TAG, "======dayHasRecord, begintm="+beginTime + ", playerState=" + mPlayState);
        mSDVideoLock.lock();
        try {
            mWillStop = false;
            mRecordStartTime = 0;
            mPlayerType = PlayerType.PLAYER_PRECONNECT;
            if (mDelayCloseP2pFuture != null) {
                mDelayCloseP2pFuture.cancel(true);
            }
            beginPlayTimeout();

            if (mPlayState == MediaPlayState.MEDIA_STATE_IDLE || mPlayState == MediaPlayState.MEDIA_STATE_FAILED ||
                    mPlayState == MediaPlayState.MEDIA_STATE_CLOSING || mPlayState == MediaPlayState.MEDIA_STATE_CLOSED) {
                updateState(MediaPlayState.MEDIA_STATE_OPENING, ErrorMessage.ERR_IN_PROGRESS);
                startP2pConnect();
            }

            if (mPlayControl != null) {
                mPlayControl.getHasRecordDays(beginTime, endTime, callback);
            }
        } finally {
            mSDVideoLock.unlock();
        }
    }

    /**
     * Same sequence as dayHasRecord, ending with a file list query for the given time range.
     */
    @Override
    public void getRecordFileList(long startDateTime, long endDateTime, IVideoRecordCallback callback) {
        Logger.d(TAG, "=====getRecorFileList, starttm="+startDateTime + ", playerState=" + mPlayState);
        mSDVideoLock.lock();
        try {
            mRecordStartTime = 0;
            mWillStop = false;
            mPlayerType = PlayerType.PLAYER_PRECONNECT;
            if (mDelayCloseP2pFuture != null) {
                mDelayCloseP2pFuture.cancel(true);
            }
            beginPlayTimeout();

            if (mPlayState == MediaPlayState.MEDIA_STATE_IDLE || mPlayState == MediaPlayState.MEDIA_STATE_FAILED ||
                    mPlayState == MediaPlayState.MEDIA_STATE_CLOSING || mPlayState == MediaPlayState.MEDIA_STATE_CLOSED) {
                updateState(MediaPlayState.MEDIA_STATE_OPENING, ErrorMessage.ERR_IN_PROGRESS);
                startP2pConnect();
            }

            if (mPlayControl != null) {
                mPlayControl.getRecordFileList(startDateTime, endDateTime, callback);
            }
        } finally {
            mSDVideoLock.unlock();
        }
    }

    /**
     * Only PLAYING is rejected, so a playback can start while a record query still has the session
     * OPENING. Otherwise it follows the startLive sequence with the start time in seconds.
     */
    @Override
    public void startPlayback(long startDateTimeSecond) {
        mBufLog.d(TAG, "startPlayback enter,signal state=" + mSignalState +
                ", player state=" + mPlayState + ", starttm=" + startDateTimeSecond);
        if (mPlayState == MediaPlayState.MEDIA_STATE_PLAYING) {
            mBufLog.w(TAG, "startPlayback, player is playing this moment, must stop first");
            updateState(mPlayState, ErrorMessage.ERR_IN_PROGRESS);
            return;
        }

        checkVideoDecodeType();
        mWillStop = false;
        mRecordStartTime = startDateTimeSecond;
        mPlayerType = PlayerType.PLAYER_PLAYBACK;
        mClickId = "playback-"+System.currentTimeMillis();
        mIsClicked = true;
        mLiveInterrupt = false;
        mRenderFrameSuccess = false;
        mOnlyUseRelay = false;
        if (mNetworkMode != NetworkMode.NET_MODE_AP) {
            mReport.terminate();
            mReport.start();
        }
        if (mDelayCloseP2pFuture != null) {
            mDelayCloseP2pFuture.cancel(true);
        }

        if (mPlayControl != null) {
            mPlayControl.stop();
        }

        mReport.report("sdLivePlayStart", "sd playback start", getNewReportInfo("startPlaySdVideo", ""));
        updateState(MediaPlayState.MEDIA_STATE_OPENING, ErrorMessage.ERR_IN_PROGRESS);
        startP2pConnect();
        sendStartPlay();
        endPlayTimeout();
        beginPlayTimeout();
        mBufLog.d(TAG, "startPlayback leave");
    }

    /**
     * Mirrors stopLive with the playback stop command and playback report names.
     */
    @Override
    public void stopPlayback(int delay) {
        mBufLog.d(TAG, "stopPlayback enter, delay="+delay);
        if (mPlayState == MediaPlayState.MEDIA_STATE_IDLE || mPlayState == MediaPlayState.MEDIA_STATE_PAUSE ||
                mPlayState == MediaPlayState.MEDIA_STATE_CLOSING || mPlayState == MediaPlayState.MEDIA_STATE_CLOSED) {
            mBufLog.w(TAG, "stopPlayback, player has being closed");
            if (mOnPlayerStateListener != null && mOnPlayerStateListener.get() != null) {
                mOnPlayerStateListener.get().onState(mSerialNumber, 3, ErrorMessage.ERR_IN_PROGRESS);
            }
            return;
        }
        if (mPlayControl != null) {
            mPlayControl.stopPlayback();
        }

        if (mPlayState == MediaPlayState.MEDIA_STATE_OPENING) {
            mLiveInterrupt = true;
            mReport.report("sdLivePlayInterrupt", "sdLivePlayInterrupt", getNewReportInfo("", ""));
            reportSignalDebugLog();
        } else {
            mLiveInterrupt = false;
        }
        mWillStop = true;
        endPlayTimeout();
        mReport.terminate();
        flushDecoder();
        stopInternal(delay);
        if (mOnPlayerStateListener != null && mOnPlayerStateListener.get() != null) {
            mOnPlayerStateListener.get().onState(mSerialNumber, 3, ErrorMessage.ERR_OK);
        }
        mBufLog.w(TAG, "stopPlayback, leave");
    }

    /**
     * Records only while PLAYING. The recorder is created once and reused, bound weakly to the
     * current remote video track; the return value is the recorder's start result, or -1 when not
     * playing, and a nonzero result goes to callback.onError.
     */
    @Override
    public int startRecord(String path, IPlayerCallback callback) {
        Logger.d(TAG, "=====startRecord, path=" + path);
        int ret;
        if (mPlayState == MediaPlayState.MEDIA_STATE_PLAYING && mP2pConnection != null) {
            if (mFileRecorder == null) {
                mFileRecorder = new MediaFileRecord();
            }
            mFileRecorder.mWeakVideoTrack = new WeakReference<>(mP2pConnection.getRemoteVideoTrack());
            ret = mFileRecorder.start(path);
        } else {
            Logger.w(TAG, "====startRecord, player state have not ready, state=" + mPlayState);
            ret = -1;
        }

        if (callback != null) {
            if (ret != 0) {
                Logger.e(TAG, "=====startRecord failed");
                callback.onError(ret, "");
            } else {
                callback.onComplete("");
            }
        }
        return ret;
    }

    /**
     * The callback is completed whether or not a recorder existed.
     */
    @Override
    public void stopRecord(IPlayerCallback callback) {
        Logger.d(TAG, "=====stopRecord");
        if (mFileRecorder != null) {
            mFileRecorder.stop();
        }
        if (callback != null) {
            callback.onComplete("");
        }
    }

    /**
     * Returns -1 with no callback call for a null callback or no view. When not playing it calls
     * complete(null) and returns -1. Otherwise it returns 0 at once and delivers the next rendered
     * frame as a full-scale bitmap.
     */
    @Override
    public int screenshot(A4xCommonEntity.IScreenshotComplete complete) {
        Logger.d(TAG, "screenshot");
        if (complete == null) {
            Logger.e(TAG, "screenshot-----complete is null");
            return -1;
        }
        if (mViewRender == null || mViewRender.get() == null) {
            return -1;
        }
        if (mPlayState != MediaPlayState.MEDIA_STATE_PLAYING) {
            complete.complete(null);
            return -1;
        }

        mViewRender.get().addFrameListener(new EglRenderer.FrameListener() {
            @Override
            public void onFrame(Bitmap bitmap) {
                Logger.d(TAG, "screenshot a picture");
                complete.complete(bitmap);
                EglRenderer.FrameListener listener = this;
                // the listener is removed on another thread, outside its own frame callback
                new Thread() {
                    @Override
                    public void run() {
                        Logger.d(TAG, "=====removeFrameListener");
                        if (mViewRender != null && mViewRender.get() != null) {
                            mViewRender.get().removeFrameListener(listener);
                        }
                    }
                }.start();
            }
        }, 1.0f);
        return 0;
    }

    /**
     * Keeps one pending close at a time. The delay actually used is mDelayCloseTime, which
     * stopInternal sets just before calling; stopLive(5) closes after five seconds unless a start
     * cancels the future first.
     */
    private void scheduleForClosePlayer(int delay) {
        Logger.d(TAG, "=====scheduleForClosePlayer, delay=" + delay);
        synchronized (this) {
            if (mDelayCloseP2pFuture != null) {
                if (!mDelayCloseP2pFuture.isDone()) {
                    Logger.w(TAG, "=====scheduleForClosePlayer, future isDone=false");
                    return;
                }
            }

            mDelayCloseP2pFuture = mDelayExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    mBufLog.w(TAG, "scheduleForClosePlayer, time to close, state="+
                            mPlayState+", serialnumber="+mSerialNumber);
                    if (mDelayCloseP2pFuture != null && mDelayCloseP2pFuture.isCancelled()) {
                        Logger.e(TAG, "=====scheduleForClosePlayer, mDelayCloseP2pFuture is canceled");
                        return;
                    }
                    // A start in between moves the state away from PAUSE, so the connection is
                    // then kept.
                    if (mPlayState == MediaPlayState.MEDIA_STATE_PAUSE) {
                        stop();
                    } else {
                        Logger.w(TAG, "=====scheduleForClosePlayer, do not close because state is not pause, state="
                                + mPlayState);
                    }
                }
            }, mDelayCloseTime, TimeUnit.SECONDS);
        }
    }

    /**
     * Called when the link fails. Nothing happens after a stop request or while paused. Otherwise
     * the state goes back to OPENING and a new thread arms the play timeout, offers directly when
     * the device is online or fetches a ticket otherwise, and resends the start command.
     */
    private void reconnectP2p() {
        mBufLog.w(TAG, "reconnectP2p, mIsClicked:"+mIsClicked);
        if (mPlayerType == PlayerType.PLAYER_LIVE) {
            mReport.report(null, "live play failed", getNewReportInfo("", ""));
        } else {
            mReport.report(null, "sd playback failed", getNewReportInfo("", ""));
        }
        if (interruptPlay()) {
            return;
        }
        if (mPlayState == MediaPlayState.MEDIA_STATE_PAUSE) {
            return;
        }

        updateState(MediaPlayState.MEDIA_STATE_OPENING, ErrorMessage.ERR_IN_PROGRESS);

        // A failure after frames had rendered is an automatic reconnect, so its reports carry
        // isClicked false.
        if (mRenderFrameSuccess == true) {
            mIsClicked = false;
        }

        new Thread() {
            @Override
            public void run() {
                if (mPlayerType == PlayerType.PLAYER_LIVE) {
                    mReport.report(null, "start live play", getNewReportInfo("startLive", ""));
                } else if (mPlayerType == PlayerType.PLAYER_PLAYBACK){
                    mReport.report(null, "sd playback start", getNewReportInfo("startPlaySdVideo", ""));
                }

                beginPlayTimeout();
                if (mDevOnline == DeviceOnlineState.DEVICE_ONLINE) {
                    mBufLog.w(TAG, "reconnectP2p, device is online ,send sdpoffer directly");
                    startInternal();
                    dealPeerIn(mRecipientClientId);
                } else {
                    getWebRTCTicket();
                }
                sendStartPlay();
            }
        }.start();
    }

    /**
     * Shares the player's monitor with startInternal. Repeated calls return early once the state
     * is CLOSING, CLOSED or IDLE. The state is set CLOSED first, so the listener is not told, and
     * all timers are cancelled.
     */
    private synchronized void stop() {
        mBufLog.w(TAG, "stop enter, nowtime=" + System.currentTimeMillis()+", state="+mPlayState+
                ", sn="+mSerialNumber);
        if (mPlayState == MediaPlayState.MEDIA_STATE_CLOSING || mPlayState == MediaPlayState.MEDIA_STATE_IDLE ||
                mPlayState == MediaPlayState.MEDIA_STATE_CLOSED) {
            mBufLog.w(TAG, "stop, player not init or not start");
            return;
        }
        updateState(MediaPlayState.MEDIA_STATE_CLOSED, ErrorMessage.ERR_OK);

        if (mPeerInWaitFuture != null) {
            mPeerInWaitFuture.cancel(true);
        }

        if (mWaitFirstFrameFuture != null) {
            mWaitFirstFrameFuture.cancel(true);
        }
        if (mDelayCloseP2pFuture != null) {
            mDelayCloseP2pFuture.cancel(true);
        }
        if (mStatisticFuture != null) {
            mStatisticFuture.cancel(true);
        }


        // closeP2P runs while the data channel still exists; the channel and the PeerConnection
        // are stopped further down. The signalling socket is not closed here, so a later start can
        // reuse it.
        if (mPlayControl != null) {
            mPlayControl.closeP2P();
        }
        if (mP2pConnection != null && mViewRender != null && mViewRender.get() != null) {
            mP2pConnection.removeVideoSink(mViewRender.get());
        }

        if (mReport != null) {
            mReport.terminate();
        }

        if (mPlayControl != null) {
            mPlayControl.stop();
        }
        if (mDecodeVideoCallback != null) {
            mP2pConnection.getRemoteVideoTrack().removeSink(mDecodeVideoCallback);
        }
        if (mEncodeVideoCallback != null) {
            mEncodeVideoCallback.stop();
        }


        //停止语音输出
        PeerConnectionFactoryProxy.instance().removeLocalAudioListener(mSerialNumber);

        if (mDataChannelConnection != null) {
            mDataChannelConnection.stop();
        }

        if (mP2pConnection != null) {
            mP2pConnection.stop();
        }

        endPlayTimeout();

        Logger.d(TAG, "====stop over, nowtime=" + System.currentTimeMillis());
    }

    public DataChannelConnection getDataChannel() {
        return mDataChannelConnection;
    }


    /**
     * 播放器销毁
     */
    @Override
    public void release() {
        mBufLog.w(TAG, "release enter, nowtime=" + System.currentTimeMillis());
        if (mPlayState != MediaPlayState.MEDIA_STATE_CLOSED && mPlayState != MediaPlayState.MEDIA_STATE_CLOSING) {
            stop();
        }
        if (mDelayExecutor != null) {
            mDelayExecutor.shutdown();
        }
        if (mDataChannelConnection != null) {
            mDataChannelConnection.release();
        }
        if (mP2pConnection != null) {
            mP2pConnection.release();
        }
        if (mSignalConnection != null) {
            // The listener is removed before closing so the close does not reach onClose and its
            // reconnect path.
            mSignalConnection.setListener(null);
            mSignalConnection.close();
            if (mNetworkMode == NetworkMode.NET_MODE_AP) {
                if (mAPSignalMsgListener != null && mAPSignalMsgListener.get() != null) {
                    mAPSignalMsgListener.get().onState(A4xSignalConnState.SIGNAL_CLOSED);
                }
            }
        }
        if (mViewRender != null && mViewRender.get() != null) {
            mViewRender.get().release();
        }

        if (mReport != null) {
            mReport.terminate();
        }

        if (mWebRTCInfo != null) {
            mWebRTCInfo.cleanCacheData(mSerialNumber);
        }
        mDelayExecutor = null;
        mWaitFirstFrameFuture = null;
        mDelayCloseP2pFuture = null;
        mAVOptions = null;
        mBufLog.w(TAG, "release leave, nowtime=" + System.currentTimeMillis());
    }

    /**
     * Takes a snapshot of the session fields for one report; the ticket data must be loaded
     * because its traceId is read. error_msg holds the session id plus a relay marker, for example
     * "sessionId:abc forceRelay", or "sessionId:abc " when relay is not forced.
     */
    private IA4xLogReportListener.ReportInfo getNewReportInfo(String msg, String error) {
        IA4xLogReportListener.ReportInfo reportInfo = new IA4xLogReportListener.ReportInfo();
        reportInfo.stream_protocol = "webrtc";
        reportInfo.serialNumber = mSerialNumber;
        reportInfo.liveId = mWebRTCInfo.mData.traceId;
        reportInfo.isClicked = mIsClicked;
        reportInfo.userId = mSenderClientId;
        if (mP2pConnection != null) {
            reportInfo.sessionId = mP2pConnection.getSessionId();
            String relayMarker = mOnlyUseRelay == true ? "forceRelay" : "";
            reportInfo.error_msg = "sessionId:"+reportInfo.sessionId+" "+relayMarker;
        }
        reportInfo.clickId = mClickId;
        reportInfo.liveInterrupt = mLiveInterrupt;
        reportInfo.p2p_connection_type = mP2pProtocol;
        reportInfo.download_speeds = String.valueOf(mCurRecvStreamBitrate) + "B/s";
        reportInfo.cmd = msg;
        return reportInfo;
    }

    /**
     * Switches the connection's audio test on a separate thread, off the data channel callback
     * thread that receives the command.
     */
    private void audioTest(Boolean bOpenAudioTest, Boolean bUserSignalTest, double amplitude, double threshold) {
        new Thread() {
            @Override
            public void run() {
                if (bOpenAudioTest) {
                    mP2pConnection.setAudioTest(true, bUserSignalTest);
                } else {
                    mP2pConnection.setAudioTest(false, bUserSignalTest);
                }
            }
        }.start();
    }

    private void saveAudioDetectToFile(double amplitude, double threshold, double result) {
        long timestamp = System.currentTimeMillis()/1000;
        String fileName = Utility.getAppPrivateDir()+"/audio_detect_result_"+timestamp+".txt";
        FileWriter fileWriter = null;
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                file.createNewFile();
            }

            fileWriter = new FileWriter(file);
            double diff = result;
            diff -= amplitude;
            int diagnose =  (Math.abs(diff) <= threshold) ? (int)1 : (int)0;
            String data = String.format("amplitude=%f\nthreshold=%f\nresult=%f\ndiagnose=%d",
                    amplitude, threshold, result, diagnose);
            fileWriter.write(data);
            Logger.d(TAG, "======saveAudioDetectToFile, data="+data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            Logger.e(TAG, "file io failed, path="+fileName);
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.flush();
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * AP设备联网信息
     * @param apAddr 开机设备默认开放的网络连接地址
     */
    @Override
    public void initAPMode(String apAddr, String userId) {
        Logger.d(TAG, "=====initAPMode, apAddr=" + apAddr);
        mNetworkMode = NetworkMode.NET_MODE_AP;
        mAPPlayParam = new APModeParameter();
        mAPPlayParam.apAddr = apAddr;
        mAPPlayParam.userId = userId;
        mSenderClientId = userId;
        initSignalConnection();
    }

    /**
     * The mode switches to AP even when initAPMode has not run, but the token is then discarded
     * because there is no parameter object to hold it.
     */
    @Override
    public void setAPToken(String token) {
        Logger.d(TAG, "=====setAPToken, mAPPlayParam="+mAPPlayParam);
        mNetworkMode = NetworkMode.NET_MODE_AP;
        if (mAPPlayParam != null) {
            mAPPlayParam.token = token;
        }
    }

    @Override
    public void setSignalMessageListener(ISignalMessageListener listener) {
        mAPSignalMsgListener = new WeakReference<ISignalMessageListener>(listener);
    }

    /**
     * A disconnected socket is only logged and the send is still attempted. It returns -2 when
     * there is no connection object, otherwise the result of SignalConnection.send.
     */
    @Override
    public int sendSignalMessage(byte []data, int len, Boolean isBinary) {
        if (mSignalState != SignalConnState.SIGNAL_CONNECTED) {
            Logger.e(TAG, "====sendSignalMessage signal state is not connected, state=" + mSignalState);
        }
        if (mSignalConnection == null) {
            Logger.e(TAG, "====sendSignalMessage signal is null");
            return -2;
        }

        return mSignalConnection.send(data, len, isBinary);
    }

    @Override
    public void closeSignalSocket() {
        mBufLog.d(TAG, "closeSignalSocket");
        if (mSignalConnection != null) {
            mSignalConnection.setListener(null);
            mSignalConnection.close();
            mSignalState = SignalConnState.SIGNAL_CLOSED;
        }
    }

    /**
     * 切换听筒和扬声器
     * @param bHandset true为听筒，false为扬声器
     */
    @Override
    public void switchHandsetAndSpeaker(Boolean bHandset) {
        if (bHandset) {
            A4xAudioSet.changeToHeadset(A4xServiceContext.instance().getContext());
        } else {
            A4xAudioSet.changeToSpeaker(A4xServiceContext.instance().getContext());
        }
    }

    /**
     * Opens the buffered session log at the given level and file path; reportSignalDebugLog closes
     * it.
     */
    @Override
    public void setLogLevel(int level, String filePath) {
        Logger.d(TAG, "setLogLevel,level="+level+", filePath="+filePath);
        if (mBufLog == null) {
            return;
        }
        mBufLog.open(level, filePath);
    }

    /**
     * Closes the buffered log; updateState calls it on FAILED, and stopLive and stopPlayback call
     * it when a start is interrupted.
     */
    public void reportSignalDebugLog() {
        if (mBufLog == null) {
            return;
        }
        mBufLog.close();
    }

    /**
     * Copies supportResolution and sn into the player's own DeviceModel; the array itself is
     * shared, not copied. checkVideoDecodeType reads it at the next start.
     */
    @Override
    public void setDeviceModel(DeviceModel deviceModel) {
        if (mDeviceModel == null) {
            mDeviceModel = new DeviceModel();
        }

        mDeviceModel.supportResolution = deviceModel.supportResolution;
        mDeviceModel.sn = deviceModel.sn;
    }

    /**
     * Reports outgoing data channel commands, but only startLive and stopLive produce a report.
     */
    private DataChannelSendObserver mDataChannelSendObserver = new DataChannelSendObserver() {
        @Override
        public void onDataChannelSend(String cmd) {
            Logger.w(TAG, "====DataChannelSendObserver, send cmd="+cmd);
            if (cmd.equals("startLive") || cmd.equals("stopLive")) {
                mReport.report("dataChannelSend", cmd, getNewReportInfo(cmd, ""));
            }
        }
    };

    /**
     * Runs when the view renders its first frame. The play timeout ends even if a stop is pending;
     * otherwise the state becomes PLAYING, success is reported, and a stats poll starts that first
     * fires after two seconds and then every two seconds, unless a poll is already running.
     */
    private EglSurfaceViewRenderer.IFirstFrameRecvEvent mFirstFrameEvent = new EglSurfaceViewRenderer.IFirstFrameRecvEvent() {
        @Override
        public void onFirstFrameRecv() {
            mBufLog.d(TAG, "IFirstFrameRecvEvent ,recv first frame---webrtc");
            mViewRender.get().setWaitFirstFrame(false);
            mRenderFrameSuccess = true;
            endPlayTimeout();
            if (interruptPlay()) {
                return;
            }

            // Starts the bitrate window at the first frame, so the first sample covers the two
            // seconds after it.
            mLastStatisticTime = System.currentTimeMillis();
            updateState(MediaPlayState.MEDIA_STATE_PLAYING, ErrorMessage.ERR_OK);
            mReport.report(null, "first frame rendered", getNewReportInfo("", ""));

            if (mPlayerType == PlayerType.PLAYER_LIVE) {
                mReport.report("liveSuccess", "receive first frame", getNewReportInfo("", "receive first frame"));
            } else {
                mReport.report("sdLivePlaySuccess", "receive first frame", getNewReportInfo("", "receive first frame"));
            }
            if (mStatisticFuture != null && !mStatisticFuture.isDone()) {
                Logger.e(TAG, "=====mStatisticFuture is not done");
                return;
            }
            mStatisticFuture = mDelayExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // A cancel can race with a run already started, so each run checks its own
                    // future before polling.
                    if (mStatisticFuture != null && mStatisticFuture.isCancelled()) {
                        Logger.e(TAG, "======mStatisticFuture is canceled");
                        return;
                    }
                    if (!Thread.currentThread().isInterrupted()) {
                        statisticRecvBitrate();
                    }
                }
            }, 2, 2, TimeUnit.SECONDS);
            Logger.d(TAG, "=====onFirstFrameRecv leave");
        }
    };
}
