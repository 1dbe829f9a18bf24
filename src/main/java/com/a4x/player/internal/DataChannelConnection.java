/*
 * Wraps one WebRTC data channel. createDataChannel opens it on a given peer connection and
 * registers an observer. That observer copies native state changes into mChannelState and passes
 * incoming bytes to processDataChannelMessage. That method parses each message as JSON and maps
 * its "action" string to a numeric type. It fills a DataChannelCommand.DataChannelReceive with the
 * action, request ID, return value and an action-specific data string, and hands it to the weakly
 * held observer. sendDataChannel writes only while the tracked state is OPEN, and stop and release
 * close and then dispose the native channel.
 */
package com.a4x.player.internal;

import android.util.Base64;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.PeerConnection;

public class DataChannelConnection {

    private String TAG = "DataChannelConnection";

    private DataChannel mLocalDataChannel = null;
    /**
     * Set through updateState by native callbacks and by stop, and set directly by a
     * dataChannelConnected message; sendDataChannel checks it before every send.
     */
    public DataChannel.State mChannelState = DataChannel.State.CONNECTING;

    public DataChannel.State getState(){
        return mChannelState;
    }
    /**
     * Records the state and notifies the observer on every call, even when the state has not
     * changed.
     */
    public void updateState(DataChannel.State state){
        mChannelState = state;
        // The observer is held weakly, so either the reference or its target may be null; in both
        // cases the callback is skipped.
        if(mObserver != null && mObserver.get() != null) {
            mObserver.get().onDataChannelStateChange(mChannelState);
        }
    }

    public DataChannelConnection(){
    }

    public void createDataChannel(PeerConnection peerConnection){
        Logger.d(TAG,"======createDataChannel ");
        mLocalDataChannel = peerConnection.createDataChannel("data-channel-of-", new DataChannel.Init());
        // Reports CONNECTING to the observer at once, before the native channel has reported any
        // state.
        updateState(DataChannel.State.CONNECTING);
        mLocalDataChannel.registerObserver(
                new DataChannel.Observer() {
                    @Override
                    public void onBufferedAmountChange(long l) {
                        Logger.e(TAG,"createDataChannel--onBufferedAmountChange");
                    }
                    @Override
                    public void onStateChange() {
                        Logger.e(TAG,"======createDataChannel--onStateChange-- state=" + mLocalDataChannel.state());
                        // Each native state is copied through updateState; only OPEN also fires
                        // onOpen, and it does so after the state-change callback.
                        switch (mLocalDataChannel.state()){
                            case CONNECTING:
                                updateState(DataChannel.State.CONNECTING);
                                break;
                            case OPEN:
                                updateState(DataChannel.State.OPEN);
                                if(mObserver != null && mObserver.get() != null) {
                                    mObserver.get().onOpen();
                                }
                                Logger.e(TAG, "=====datachannel onStateChange OPEN");
                                break;
                            case CLOSING:
                                updateState(DataChannel.State.CLOSING);
                                break;
                            case CLOSED:
                                updateState(DataChannel.State.CLOSED);
                                Logger.e(TAG, "=====datachannel onStateChange CLOSED");
                                break;
                            default:
                        }
                    }

                    @Override
                    public void onMessage(DataChannel.Buffer buffer) {
                        Logger.e(TAG, "=====datachannel onMessage");
                        final byte[] bytes;
                        // Heap buffers hand over their backing array directly; other buffers are
                        // copied into a new array up to their limit.
                        if (buffer.data.hasArray()) {
                            bytes = buffer.data.array();
                        } else {
                            bytes = new byte[buffer.data.limit()];
                            buffer.data.get(bytes, 0, buffer.data.limit());
                        }
                        Logger.e(TAG,"DataChannelMessage:--onMessage--message=" + buffer.data.toString());
                        processDataChannelMessage(bytes);
                    }
                });
        Logger.d(TAG,"======createDataChannel over");
    }

    public void processDataChannelMessage(byte[] revData) {
        // Decodes the bytes with the platform default charset.
        String revMsgjson = new String(revData);
        Logger.d(TAG,"======processDataChannelMessage, msg=" + revMsgjson);

        try {
            JSONObject dcRevObj = new JSONObject(revMsgjson);
            // A message without an "action" key is dropped without notifying the observer;
            // malformed JSON throws JSONException, which is caught below, so nothing is delivered
            // in that case either.
            if(!dcRevObj.has("action")) {
                Logger.e(TAG,"processDataChannelMessage:--message--has not action");
                return;
            }
            String action = dcRevObj.has("action") ? dcRevObj.optString("action"):"";
            String requestID = dcRevObj.has("requestID") ? dcRevObj.optString("requestID"):"";
            // A missing returnValue defaults to 0, the success code.
            int returnVal = dcRevObj.has("returnValue") ? dcRevObj.optInt("returnValue"):0; // 0:success
            // The "data" value may be an object, an array or a primitive; toString yields its
            // text, so {"data":{"a":1}} gives {"a":1}.
            String data = dcRevObj.has("data") ? dcRevObj.get("data").toString() : "";

            DataChannelCommand.DataChannelReceive tmpDataReceive = new DataChannelCommand.DataChannelReceive();
            tmpDataReceive.action = action;
            tmpDataReceive.requestID = requestID;
            tmpDataReceive.returnVal = returnVal;
            // map the action name to its receive type
            int type = -1;
            // An unknown action keeps type -1 and still reaches the observer, with only action,
            // requestID and returnVal set.
            switch (action) {
                case "changeTransceiverOffer":
                    type = 1;
                    break;
                case "requestChangeTransceiverOffer":
                    type = 0;
                    break;
                case "triggerAlarm":
                    type = 4;
                    break;
                case "dataChannelConnected":
                    type = 15;
                    break;
                case "startLive":
                    type = 2;
                    break;
                case "stopLive":
                    type = 3;
                    break;
                case "setLiveResolution":
                    type = 5;
                    break;
                case "getSdVideoList":
                    type = 6;
                    break;
                case "getSdHasVideoDays":
                    type = 7;
                    break;
                case "setWhiteLight":
                    type = 8;
                    break;
                case "startPlaySdVideo":
                    type = 9;
                    break;
                case "stopPlaySdVideo":
                    type = 10;
                    break;
                case "replaySeek":
                    type = 11;
                    break;
                case "replayDevReport":
                    type = 12;
                    break;
                case "getCurCoordinate":
                    type = 13;
                    break;
                case "moveToCoordinate":
                    type = 14;
                    break;
                case "audio_test":
                    type = 16;
                    break;
                default:
                    break;
            }
            // Only changeTransceiverOffer (on success), getSdVideoList, getSdHasVideoDays,
            // replaySeek, replayDevReport, getCurCoordinate, moveToCoordinate and audio_test fill
            // data; the other cases leave it unset.
            switch (type) {
                case 0: // requestChangeTransceiverOffer
                    JSONObject parameters = dcRevObj.optJSONObject("parameters");
                    String videoCodec = parameters != null ? parameters.optString("videoCodec") : "";
                    break;
                case 4: // triggerAlarm
                    break;
                case 15: // dataChannelConnected
                    // Writes the field directly rather than through updateState, so sends are
                    // allowed from here on but the observer gets no state-change callback.
                    mChannelState = DataChannel.State.OPEN;
                    break;
                case 2: // startLive
                    break;
                case 3: // stopLive
                    Logger.e(TAG,"rev_command---stopLive");
                    break;
                case 5: // setLiveResolution
                    break;
                case 1: // changeTransceiverOffer
                    // The answer is Base64 text of a JSON object whose "sdp" field becomes data;
                    // if that field is missing, getString throws and the whole message is dropped.
                    if (dcRevObj.optInt("returnValue") == 0) {
                        JSONObject dataobj = dcRevObj.optJSONObject("data");
                        // optString returns an empty string for a missing key, so b64 is null only
                        // when "data" is absent or is not an object.
                        String b64 = dataobj != null ? dataobj.optString("answer") : null;
                        if(b64 == null){
                            Logger.e(TAG,"changeTransceiverOffer---answer == null");
                        }else {
                            String sdp = new String(Base64.decode(b64, Base64.NO_WRAP));
                            JSONObject answer = new JSONObject(sdp);
                            tmpDataReceive.data = answer.getString("sdp");
                        }
                    }else{
                        Logger.e(TAG,"changeTransceiverOffer---returnValue != 0");
                    }
                    break;
                case 6: // getSdVideoList
                    tmpDataReceive.data = data;
                    break;
                case 7: // getSdHasVideoDays
                    tmpDataReceive.data = data;
                    break;
                case 8: // setWhiteLight
                    break;
                case 9: // startPlaySdVideo
                    break;
                case 10: // stopPlaySdVideo
                    break;
                case 11: // replaySeek
                    // getJSONObject throws when "parameters" is missing or is not an object, which
                    // drops the message; the parameters object is passed on, not "data".
                    JSONObject seekParameters = dcRevObj.getJSONObject("parameters");
                    tmpDataReceive.data= seekParameters.toString();
                    break;
                case 12: // replayDevReport
                    JSONObject replayDevReportParameters = dcRevObj.getJSONObject("parameters");
                    tmpDataReceive.data = replayDevReportParameters.toString();
                    break;
                case 13: // getCurCoordinate
                case 14: // moveToCoordinate
                    tmpDataReceive.data = data;
                    break;
                case 16: // audio_test
                    // audio_test passes on the entire raw message text.
                    tmpDataReceive.data = revMsgjson;
                    break;
                default:
            }

            // Runs on the thread that called this method, which for received messages is the data
            // channel's observer callback thread.
            if(mObserver != null && mObserver.get() != null) {
                mObserver.get().onMessage(tmpDataReceive);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendDataChannel(byte[] msg,boolean binary){
        // The send is skipped, and only logged, unless a channel exists and the tracked state is
        // OPEN.
        if(mLocalDataChannel == null || mChannelState != DataChannel.State.OPEN){
            Logger.d(TAG,"sendDataChannel, datachannel have not open");
            return;
        }
        Logger.d(TAG,"======sendDataChannel");
        // The binary flag selects binary or text framing; when send returns false the failure is
        // only logged.
        if(!mLocalDataChannel.send(new DataChannel.Buffer(ByteBuffer.wrap(msg), binary))){
            Logger.e(TAG,"sendDataChannel error");
        }
    }

    public enum DataChannelState{
        CHANNEL_IDLE,
        CHANNEL_CONNECTING,
        CHANNEL_OPEN,
        CHANNEL_CLOSING,
        CHANNEL_CLOSED,
    }

    /**
     * setObserver replaces any earlier observer, and passing null stops all callbacks.
     */
    private WeakReference<DataChannelObserver> mObserver;
    public void setObserver(DataChannelObserver observer){
        mObserver = new WeakReference<>(observer);
    }
    /**
     * onDataChannelStateChange fires on each updateState call, onOpen when the native state
     * becomes OPEN, and onMessage for each parsed message that has an action.
     */
    public interface DataChannelObserver{
        void onOpen();
        void onClose();
        void onMessage(DataChannelCommand.DataChannelReceive dcrecv);
        void onDataChannelStateChange(DataChannel.State state);

    }

    public void stop(){
        Logger.w(TAG,"====DataChannelConnection, stop, state=" + mChannelState);
        // Once closing or closed, further stop calls return here and do nothing.
        if(mChannelState == DataChannel.State.CLOSING || mChannelState == DataChannel.State.CLOSED){
            return;
        }
        if(mLocalDataChannel == null){
            return;
        }

        mLocalDataChannel.close();
        // With the observer unregistered, later native state changes no longer reach this object,
        // so CLOSED is set and reported directly next.
        mLocalDataChannel.unregisterObserver();
        updateState(DataChannel.State.CLOSED);
        Logger.w(TAG,"=====DataChannelConnection, stop done");
    }
    /**
     * Disposes the native channel and drops the reference.
     */
    public void release(){
        // After this the reference is null, so sendDataChannel returns early and a second release
        // only clears the field again.
        if(mLocalDataChannel != null){
            mLocalDataChannel.dispose();
        }
        mLocalDataChannel = null;
    }
}
