/*
 * Turns outgoing commands into JSON messages and sends them over a WebRTC data channel.
 * sendCommand wraps an action, its parameter JSON and a request id in a CommandParam, adds it to a
 * FIFO queue and calls cleanCmd. cleanCmd drains the queue through cmdToStr and the connection's
 * sendDataChannel, but only while the channel is OPEN. Commands queued while it is not open wait
 * for a later sendCommand or cleanCmd. The connection and the send observer are held weakly, so
 * once either is collected, sending or notifying stops without error.
 */
package com.a4x.player.internal;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.PeerConnection;

public class DataChannelCommand {

    public class CommandRequest {

        public static final String CMD_START_LIVE = "startLive";
        public static final String CMD_STOP_LIVE = "stopLive";
        public static final String CMD_CHANGE_TRANSCEIVER_OFFER = "changeTransceiverOffer";
        public static final String CMD_REQUEST_CHANGE_TRANSCEIVER_OFFER = "requestChangeTransceiverOffer";
        public static final String CMD_GET_HAS_RECORD_DAYS = "getSdHasVideoDays";
        public static final String CMD_GET_RECORD_FILE_LIST = "getSdVideoList";
        public static final String CMD_START_PLAYBACK = "startPlaySdVideo";
        public static final String CMD_PTZ_CONTROL = "rotate";
        public static final String CMD_SET_RESOLUTION = "setLiveResolution";

        public static final String CMD_STOP_PLAYBACK = "stopPlaySdVideo";
        public static final String CMD_RECORD_PLAY_SEEK = "replaySeek";
        public static final String CMD_RECORD_PLAY_DEV_REPORT = "replayDevReport";
        public static final String CMD_CLOSE_P2P = "closeP2P";

        public static final String CMD_TRIGGER_ALARM = "triggerAlarm";
        public static final String CMD_SET_WHITELIGHT = "setWhiteLight";
        public static final String CMD_DATACHANNEL_CONNECTED = "dataChannelConnected";
        public static final String CMD_GET_PRESET = "getCurCoordinate";
        public static final String CMD_SET_PRESET = "moveToCoordinate";
        public static final String CMD_ADD_PRESET = "addPresetCoordinate";
        public static final String CMD_DEL_PRESET = "delPresetCoordinate";
        public static final String CMD_GET_MOTIONTRACK_STATUS = "getMotionTrackStatus";
        public static final String CMD_SET_MOTIONTRACK_STATUS = "setMotionTrackStatus";
        public static final String CMD_AUDIO_TEST = "audio_test";


    }

    private String TAG = "DataChannelCommand";
    private WeakReference<DataChannelConnection> mDataChannelConn;
    private WeakReference<DataChannelSendObserver> mSendObserver;
    private Queue<CommandParam> mCmdQueue = new LinkedList<>();
    /**
     * Read in this class only for log messages; ready() decides from the data channel state alone.
     */
    public PeerConnection.PeerConnectionState mP2pState = PeerConnection.PeerConnectionState.NEW;

    public static class CommandParam {

        /**
         * The timestamp is in whole seconds, and the default requestID is built from it: at 5000
         * ms since the epoch it is 5 and cmd_5. Two commands built in the same second therefore
         * share an id unless it is overwritten, as sendCommand does.
         */
        public CommandParam() {
            timestamp = System.currentTimeMillis() / 1000;
            requestID = "cmd_" + timestamp;
            connectionID = "7893feb";
        }

        public CommandParam(String requestId, String connectionId, long timeStamp, String action, String parameters) {
            requestID = requestId;
            connectionID = connectionId;
            this.timestamp = timeStamp;
            this.action = action;
            this.parameters = parameters;
        }

        public String requestID;
        public String connectionID;
        public long timestamp;
        public String action;
        public String parameters;
    }

    public static class DataChannelReceive {
        public String requestID = "";
        public String connectionID = "";
        public long timestamp = 0;
        public String action = "";
        public int error = 0;
        public String data = "";
        public int returnVal = 0;
    }

    public interface DataChannelSendObserver {

        void onDataChannelSend(String action);

    }

    public void setDataChannelConnection(DataChannelConnection dataChannelConn) {
        mDataChannelConn = new WeakReference<>(dataChannelConn);
    }

    public void setDataChannelSendObserver(DataChannelSendObserver observer) {
        mSendObserver = new WeakReference<>(observer);
    }

    public void clear() {
        mCmdQueue.clear();
    }

    /**
     * Requires non-null action and parameters. For startLive, size and resolution from the
     * parameters are lifted to the top level. For other actions a non-empty parameters string is
     * nested as a JSON object, and an empty one adds no parameters key. If parameters is not valid
     * JSON, or lacks size or resolution for startLive, the caught exception leaves only requestID,
     * connectionID, timeStamp and action.
     */
    public String cmdToStr(CommandParam commandParm) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("requestID", commandParm.requestID);
            obj.put("connectionID", commandParm.connectionID);
            obj.put("timeStamp", commandParm.timestamp);
            obj.put("action", commandParm.action);
            if(commandParm.action.equals(CommandRequest.CMD_START_LIVE)) {
                JSONObject paramJson = new JSONObject(commandParm.parameters);
                String size = paramJson.getString("size");
                String resolution = paramJson.getString("resolution");
                obj.put("size", size);
                obj.put("resolution", resolution);
            } else {
                if(commandParm.parameters.length() > 0) {
                    obj.put("parameters", new JSONObject(commandParm.parameters));
                }
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }
        Logger.d(TAG, "====commandToString, json=" + obj.toString());
        return obj.toString();
    }

    public Boolean ready() {
        if(mDataChannelConn != null && mDataChannelConn.get() != null) {
            Logger.w(TAG, "======ready, dataChannelState=" + mDataChannelConn.get().getState());
            // True only when the connection is still reachable and its data channel state is OPEN;
            // any other state, such as CONNECTING or CLOSING, gives false.
            return mDataChannelConn.get().getState() == DataChannel.State.OPEN ? true : false;
        }
        return false;
    }

    public synchronized void cleanCmd() {
        if(mDataChannelConn == null || mDataChannelConn.get() == null) {
            Logger.e(TAG, "mDataChannelConn is null");
            return;
        }

        // When the channel is not open the queue is kept, not cleared, so its commands go out on
        // the next call that finds the channel open.
        if(!ready()) {
            Logger.e(TAG, "====DataChannelCommand, cleanCmd failed because datachannel state not open,state=" + mDataChannelConn.get().getState() + ", p2pState=" + mP2pState);
            return;
        }

        // Drains in FIFO order, and the observer, if still reachable, is told each action right
        // after its bytes go to the connection. getBytes uses the platform default charset, which
        // is UTF-8 on Android.
        while(mCmdQueue.size() > 0) {
            CommandParam commandParam = mCmdQueue.poll();
            String cmd = cmdToStr(commandParam);
            mDataChannelConn.get().sendDataChannel(cmd.getBytes(), false);
            Logger.d(TAG, "====sendCommand, request=" + commandParam.action + ", param=" + cmd + ", cmdQueue.size=" + mCmdQueue.size());
            if(mSendObserver != null && mSendObserver.get() != null) {
                mSendObserver.get().onDataChannelSend(commandParam.action);
            }
        }
    }

    public synchronized int sendCommand(String action, String params, String requestId) {
        Logger.d(TAG, "=====sendCommand, request=" + action + ", requestId=" + requestId);
        // These actions are checked first: if the channel is not open they are dropped and never
        // queued. Any other action, startLive among them, is queued anyway and waits for the
        // channel to open.
        switch(action) {
            case CommandRequest.CMD_STOP_LIVE:
            case CommandRequest.CMD_STOP_PLAYBACK:
            case CommandRequest.CMD_CLOSE_P2P:
            case CommandRequest.CMD_TRIGGER_ALARM:
            case CommandRequest.CMD_PTZ_CONTROL:
            case CommandRequest.CMD_SET_RESOLUTION:
            case CommandRequest.CMD_SET_PRESET:
            case CommandRequest.CMD_GET_PRESET:
                if(!ready()) {
                    Logger.e(TAG, "======p2p connection state have not connected,state=" + mP2pState + ", datachannel state="
                            + (mDataChannelConn != null && mDataChannelConn.get() != null ? mDataChannelConn.get().getState() : null));
                    return 0;
                }
                break;
            default:
                break;
        }
        // The caller's requestId replaces the default one, while the constructor's timestamp and
        // connectionID are kept.
        CommandParam p = new CommandParam();
        p.requestID = requestId;
        p.action = action;
        p.parameters = params;
        mCmdQueue.offer(p);
        cleanCmd();
        // Returns 0 on every path, including a dropped command, so the result does not show
        // whether anything was sent.
        return 0;
    }

}
