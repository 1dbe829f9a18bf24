/*
 * Sends control commands to a device over a data channel and matches each reply to the callback
 * that is waiting for it. Every command gets an id from makeRequestId. Methods that expect a reply
 * first register a timed task with the AsyncDelayCaller and a callback in one of three maps,
 * holding the lock on TAG, and only then send. onCommandResponse takes the task back out by id,
 * passes the result or return code to the stored callback and removes it; mTaskEventListener
 * settles requests that the delay caller reports itself. Preset listing and deletion go over HTTP
 * through RestApiClient instead.
 */
package com.a4x.player.internal;

import com.a4x.player.A4xCommonEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayControl {

    /**
     * Used both in log lines and as the monitor that guards the three request maps and the
     * delay-task registrations, so every map access below is done inside synchronized (TAG).
     */
    private String TAG = "PlayControl";

    /**
     * Passed as the first argument to every cacheDelayRequestCall; its unit is whatever
     * AsyncDelayCaller expects.
     */
    private final int MAX_RESPONSE_TIMEOUT = 40;

    public DataChannelCommand mCommand;
    private AsyncDelayCaller mDelayCallerQueue = new AsyncDelayCaller();

    /**
     * Callbacks for pending getSdVideoList requests, keyed by the same request id that is sent
     * with the command and registered with the delay caller.
     */
    private Map<String, A4xCommonEntity.IVideoRecordCallback> mRecordDelayRequest = new HashMap<>();
    /**
     * Shared by every request that is not a record-list or record-day query: white light,
     * resolution, alarm, rotate, current coordinate and transceiver offer.
     */
    private Map<String, A4xCommonEntity.IPlayerCallback> mNormalDelayRequest = new HashMap<>();
    /**
     * Pending getSdHasVideoDays callbacks, keyed by request id like the other two maps.
     */
    private Map<String, A4xCommonEntity.IHaveRecordDayCallback> mHaveRecordDayDelayRequest = new HashMap<>();

    public PlayControl()
    {
        mCommand = new DataChannelCommand();
    }

    /**
     * Starts the delay caller; requests registered through cacheDelayRequestCall rely on it to
     * report expiry to mTaskEventListener.
     */
    public void start()
    {
        if (mDelayCallerQueue != null) {
            mDelayCallerQueue.start();
        }
    }

    /**
     * Clears the command channel first, then settles pending requests under the map lock, and
     * stops the delay caller last.
     */
    public void stop()
    {
        if (mCommand != null) {
            mCommand.clear();
        }

        // Holding the same lock as onCommandResponse and the listener means no reply or expiry can
        // touch a map while it is being drained here.
        synchronized (TAG) {
        if (mRecordDelayRequest != null) {
            if (mRecordDelayRequest.size() > 0) {
                for (Map.Entry<String, A4xCommonEntity.IVideoRecordCallback> entry : mRecordDelayRequest.entrySet()) {
                    String key = entry.getKey();
                    A4xCommonEntity.IVideoRecordCallback callback = entry.getValue();
                    if (callback != null) {
                        // Each still-pending record-list request is failed with ERR_TIMEOUT, so
                        // its caller gets exactly one onError and no later reply.
                        callback.onError(A4xCommonEntity.ErrorMessage.ERR_TIMEOUT.index,
                                A4xCommonEntity.ErrorMessage.ERR_TIMEOUT.value);
                        Logger.e(TAG, "====PlayControl stop, datachannel cmd call timeout, requestId=" + key);
                    }
                }
            }
            // Clearing after the loop instead of removing inside it avoids modifying the map while
            // iterating its entry set.
            mRecordDelayRequest.clear();
        }

        if (mNormalDelayRequest != null) {
            mNormalDelayRequest.clear();
        }

        if (mHaveRecordDayDelayRequest != null) {
            if (mHaveRecordDayDelayRequest.size() > 0) {
                for (Map.Entry<String, A4xCommonEntity.IHaveRecordDayCallback> entry : mHaveRecordDayDelayRequest.entrySet()) {
                    String key = entry.getKey();
                    A4xCommonEntity.IHaveRecordDayCallback callback = entry.getValue();
                    if (callback != null) {
                        callback.onError(A4xCommonEntity.ErrorMessage.ERR_TIMEOUT.index,
                                A4xCommonEntity.ErrorMessage.ERR_TIMEOUT.value);
                        Logger.e(TAG, "====PlayControl stop, datachannel cmd call timeout, requestId=" + key);
                    }
                }
            }
            mHaveRecordDayDelayRequest.clear();
        }
        }

        // Stopped only after the maps are empty, so a task that fires during shutdown finds no
        // callback and does nothing.
        if (mDelayCallerQueue != null) {
            mDelayCallerQueue.stop();
        }
    }

    /**
     * Wraps a caller's callback so a getCurCoordinate reply can be recognised by type in
     * onCommandResponse; both methods forward unchanged and do nothing when complete is null.
     */
    public static class PlayerCallbackProxy implements A4xCommonEntity.IPlayerCallback {
        A4xCommonEntity.IPlayerCallback complete;
        String presetName;
        String serialNumber;
        @Override
        public void onError(int err, String errmsg) {
            if (complete != null) {
                complete.onError(err, errmsg);
            }
        }

        @Override
        public void onComplete(Object response) {
            if (complete != null) {
                complete.onComplete(response);
            }
        }
    }

    /**
     * Routes a reply by its action. Removing the delay task by request id claims the request; a
     * null item means no task is pending for that id, so the reply is logged and dropped without
     * calling anything.
     */
    public void onCommandResponse(DataChannelCommand.DataChannelReceive command) {

        Logger.d(TAG, "======PlayControl, onCommandResponse, command.action=" + command.action + ", requestId=" + command.requestID);

        synchronized (TAG) {
            // startLive and stopLive are never registered, so their replies are only logged.
            switch (command.action) {
                case "startLive":
                    Logger.d(TAG, "onCommandResponse, CMD_START_LIVE response");
                    break;
                case "stopLive":
                    Logger.e(TAG, "onCommandResponse, CMD_STOP_LIVE response");
                    break;
                case "getSdVideoList": {
                    AsyncDelayCaller.DelayedItem item = mDelayCallerQueue.removeDelayTaskByRequestId(command.requestID);
                    if (item == null) {
                        Logger.e(TAG, "======onCommandResponse, request response timeout,action=" + command.action);
                        break;
                    }

                    // The delay task can exist while the callback does not, for example after stop
                    // cleared the maps; the reply is then ignored.
                    if (mRecordDelayRequest.get(item.requestId) == null) {
                        break;
                    }

                    // The slice is built from the data before returnVal is checked, so it is
                    // constructed even when the device reports failure.
                    A4xCommonEntity.RecordFileSlice slice = new A4xCommonEntity.RecordFileSlice(command.data);
                    // Any nonzero return code goes to onError with that code and an empty message;
                    // zero passes the parsed slice to onComplete.
                    if (command.returnVal != 0) {
                        Logger.e(TAG, "======CMD_GET_RECORD_FILE_LIST failed, returnVal=" + command.returnVal);
                        mRecordDelayRequest.get(item.requestId).onError(command.returnVal, "");
                    } else {
                        Logger.e(TAG, "======CMD_GET_RECORD_FILE_LIST SUCC");
                        mRecordDelayRequest.get(item.requestId).onComplete(slice);
                    }
                    // Removing the callback after it is called makes each request answer once,
                    // even if a duplicate reply arrives.
                    mRecordDelayRequest.remove(item.requestId);
                    break;
                }
                case "getSdHasVideoDays": {
                    AsyncDelayCaller.DelayedItem item = mDelayCallerQueue.removeDelayTaskByRequestId(command.requestID);
                    if (item == null) {
                        Logger.e(TAG, "======onCommandResponse, request response timeout,action=" + command.action);
                        break;
                    }
                    if (mHaveRecordDayDelayRequest.get(item.requestId) == null) {
                        break;
                    }
                    // Same pattern as the record list: nonzero returnVal goes to onError, zero
                    // passes the parsed day list to onComplete.
                    A4xCommonEntity.HaveRecordDayResponse response = new A4xCommonEntity.HaveRecordDayResponse(command.data);
                    if (command.returnVal != 0) {
                        Logger.e(TAG, "=======CMD_GET_HAS_RECORD_DAYS failed, returnVal=" + command.returnVal);
                        mHaveRecordDayDelayRequest.get(item.requestId).onError(command.returnVal, "");
                    } else {
                        mHaveRecordDayDelayRequest.get(item.requestId).onComplete(response);
                    }
                    mHaveRecordDayDelayRequest.remove(item.requestId);
                    break;
                }
                // These three actions carry no result data, so success calls onComplete with null
                // and failure passes returnVal to onError.
                case "triggerAlarm":
                case "setLiveResolution":
                case "setWhiteLight": {
                    AsyncDelayCaller.DelayedItem item
                            = mDelayCallerQueue.removeDelayTaskByRequestId(command.requestID);
                    if (item == null) {
                        Logger.e(TAG, "======onCommandResponse, request response timeout,action=" + command.action);
                        break;
                    }
                    if (mNormalDelayRequest.get(item.requestId) == null) {
                        break;
                    }
                    if (command.returnVal != 0) {
                        mNormalDelayRequest.get(item.requestId).onError(command.returnVal, "");

                    } else {
                        mNormalDelayRequest.get(item.requestId).onComplete(null);
                    }
                    mNormalDelayRequest.remove(item.requestId);
                    break;
                }
                // Returns straight away, releasing the lock; seek replies are never matched to a
                // callback.
                case "replaySeek":
                    return;
                case "rotate": {
                    Logger.d(TAG, "onCommandResponse, PTZ_CONTROL, response=" + command.data);
                    AsyncDelayCaller.DelayedItem item
                            = mDelayCallerQueue.removeDelayTaskByRequestId(command.requestID);
                    if (item == null) {
                        Logger.e(TAG, "======onCommandResponse, request response timeout,action=" + command.action);
                        break;
                    }

                    if (mNormalDelayRequest.get(item.requestId) == null) {
                        break;
                    }

                    // Rotate always reports through onComplete, even on failure: returnVal is
                    // copied into response.result, so callers must check result rather than wait
                    // for onError.
                    A4xCommonEntity.PtzControlResponse response = new A4xCommonEntity.PtzControlResponse();
                    response.action = "rotate";
                    response.result = command.returnVal;
                    mNormalDelayRequest.get(item.requestId).onComplete(response);
                    mNormalDelayRequest.remove(item.requestId);
                    break;
                }
                case "getCurCoordinate": {
                    AsyncDelayCaller.DelayedItem item
                            = mDelayCallerQueue.removeDelayTaskByRequestId(command.requestID);
                    if (item == null) {
                        Logger.e(TAG, "======onCommandResponse, request response timeout,action=" + command.action);
                        break;
                    }

                    if (mNormalDelayRequest.get(item.requestId) == null) {
                        break;
                    }
                    // On success the raw command data is passed on only when the stored callback
                    // is a PlayerCallbackProxy, which addPresetCoordinate registers for this
                    // action.
                    if (command.returnVal != 0) {
                        mNormalDelayRequest.get(item.requestId).onError(command.returnVal, "");

                    } else {

                        PlayerCallbackProxy proxy = null;
                        if (mNormalDelayRequest.get(item.requestId) instanceof PlayerCallbackProxy) {
                            proxy = (PlayerCallbackProxy) mNormalDelayRequest.get(item.requestId);
                        }
                        if (proxy == null) {
                            break;
                        }
                        proxy.onComplete(command.data);
                    }
                    mNormalDelayRequest.remove(item.requestId);
                    break;
                }
                // Actions not listed here are not matched, and any registration they have stays in
                // the maps.
                default:
                    break;
            }
        }
    }

    /**
     * Called by the delay caller for a registered task; it picks the map by the item's action,
     * with every action other than the two record queries going to mNormalDelayRequest.
     */
    public AsyncDelayCaller.ITaskEventListener mTaskEventListener = new AsyncDelayCaller.ITaskEventListener() {
        @Override
        public void onComplete(AsyncDelayCaller.DelayedItem item) {
            Logger.w(TAG, "====AsyncDelayCaller.ITaskEventListener, onComplete, action=" +item.action+ ", requestId=" + item.requestId);

            synchronized (TAG) {
                if (item.action.equals("getSdVideoList")) {
                    if (mRecordDelayRequest.get(item.requestId) != null) {
                        // A completion reported by the delay caller carries no device data, so the
                        // callback receives null.
                        mRecordDelayRequest.get(item.requestId).onComplete(null);
                        mRecordDelayRequest.remove(item.requestId);
                    }

                } else if (item.action.equals("getSdHasVideoDays")) {
                    if (mHaveRecordDayDelayRequest.get(item.requestId) != null) {
                        mHaveRecordDayDelayRequest.get(item.requestId).onComplete(null);
                        mHaveRecordDayDelayRequest.remove(item.requestId);
                    }
                } else {
                    if (mNormalDelayRequest.get(item.requestId) != null) {
                        mNormalDelayRequest.get(item.requestId).onComplete(null);
                        mNormalDelayRequest.remove(item.requestId);
                    }
                }
            }
        }

        @Override
        public void onError(AsyncDelayCaller.DelayedItem item) {
            Logger.w(TAG, "====AsyncDelayCaller.ITaskEventListener, onError, action=" +item.action+ ", requestId=" + item.requestId);

            synchronized (TAG) {
                // Expiry reports ERR_TIMEOUT to whichever map holds the request, then removes it,
                // so a later reply for the same id finds nothing to call.
                if (item.action.equals("getSdVideoList")) {
                    if (mRecordDelayRequest.get(item.requestId) != null) {
                        mRecordDelayRequest.get(item.requestId).onError(A4xCommonEntity.ErrorMessage.ERR_TIMEOUT.index,
                                A4xCommonEntity.ErrorMessage.ERR_TIMEOUT.value);
                        mRecordDelayRequest.remove(item.requestId);
                    }

                } else if (item.action.equals("getSdHasVideoDays")) {
                    if (mHaveRecordDayDelayRequest.get(item.requestId) != null) {
                        mHaveRecordDayDelayRequest.get(item.requestId).onError(A4xCommonEntity.ErrorMessage.ERR_TIMEOUT.index,
                                A4xCommonEntity.ErrorMessage.ERR_TIMEOUT.value);
                        mHaveRecordDayDelayRequest.remove(item.requestId);
                    }

                } else {
                    if (mNormalDelayRequest.get(item.requestId) != null) {
                        mNormalDelayRequest.get(item.requestId).onError(A4xCommonEntity.ErrorMessage.ERR_TIMEOUT.index,
                                A4xCommonEntity.ErrorMessage.ERR_TIMEOUT.value);
                        mNormalDelayRequest.remove(item.requestId);
                    }
                }
            }
        }
    };

    /**
     * Builds an id from the current time in milliseconds and a random number from 0 to 999; for
     * example 5000 ms and a draw of 42 give "5000-42". Two calls in the same millisecond that draw
     * the same number give the same id, and the later put replaces the earlier callback.
     */
    synchronized public String makeRequestId() {

        long timetap = System.currentTimeMillis();
        Random random = new Random();
        int radnum = random.nextInt(1000);
        return String.valueOf(timetap) + "-" + radnum;
    }

    /**
     * Sends without registering a delay task or callback; its reply is only logged in
     * onCommandResponse.
     */
    public void startLive(String definition) {//startLive
        Logger.d(TAG, "=====startLive, resolution=" + definition);
        CommonEntry.LiveParam live = new CommonEntry.LiveParam(definition);
        String requestId = makeRequestId();
        if (mCommand.sendCommand("startLive", live.toJson(), requestId) != 0) {
            Logger.e(TAG, "startLive failed");
        }
    }

    public void stopLive() {//stopLive
        // Does nothing when the channel is missing or not ready, so stopping a live view that
        // never connected is silent.
        if (mCommand == null || !mCommand.ready()) {
            return;
        } else {
            Logger.d(TAG, "=====stopLive");
            String requestId = makeRequestId();
            if (mCommand.sendCommand("stopLive", "", requestId) != 0) {
                Logger.e(TAG, "stopLive failed");
            }
        }
    }

    /**
     * The stop time is 0 and the parameters are serialised with toSeekPlayJson rather than toJson,
     * unlike the range queries below.
     */
    public void startPlayback(long startTime) {
        Logger.d(TAG, "=====startPlayback, starttime=" + startTime);
        CommonEntry.PlaybackParam playback = new CommonEntry.PlaybackParam(startTime, 0L);
        String requestId = makeRequestId();
        if (mCommand.sendCommand("startPlaySdVideo", playback.toSeekPlayJson(), requestId) != 0) {
            Logger.e(TAG, "startPlayback failed");
        }
    }

    public void stopPlayback() {
        Logger.d(TAG, "=====stopPlayback");
        if (mCommand == null || !mCommand.ready()) {
            return;
        } else {
            String requestId = makeRequestId();
            if (mCommand.sendCommand("stopPlaySdVideo", "", requestId) != 0) {
                Logger.e(TAG, "stopPlayback failed");
            }
        }
    }

    /**
     * The result arrives later through callback, either from onCommandResponse or with ERR_TIMEOUT
     * from mTaskEventListener or stop.
     */
    public void getHasRecordDays(long startTimeStamp, long stopTimeStamp, A4xCommonEntity.IHaveRecordDayCallback callback) {

        String requestId = makeRequestId();
        synchronized (TAG) {
            // Registering before sending matters: if the reply came back before the task existed,
            // removeDelayTaskByRequestId would return null and the callback would never be called.
            mDelayCallerQueue.cacheDelayRequestCall(MAX_RESPONSE_TIMEOUT, requestId,
                    "getSdHasVideoDays",
                    true, mTaskEventListener);
            mHaveRecordDayDelayRequest.put(requestId, callback);
        }

        CommonEntry.PlaybackParam playback = new CommonEntry.PlaybackParam(startTimeStamp, stopTimeStamp);
        if (mCommand.sendCommand("getSdHasVideoDays", playback.toJson(), requestId) != 0) {
            Logger.e(TAG, "getHasRecordDay failed");
        }
    }

    /**
     * Returns -1 when sendCommand reports a nonzero result and 0 otherwise; either way the
     * callback stays registered and is settled later by a reply, the listener or stop.
     */
    public int getRecordFileList(long startTime, long stopTime, A4xCommonEntity.IVideoRecordCallback callback) {

        String requestId = makeRequestId();

        Logger.d(TAG, "=====getRecordFileList, startTime=" + startTime + ", stopTime=" + stopTime);

        synchronized (TAG) {
            mDelayCallerQueue.cacheDelayRequestCall(MAX_RESPONSE_TIMEOUT, requestId,
                    "getSdVideoList",
                    true, mTaskEventListener);
            mRecordDelayRequest.put(requestId, callback);
        }

        CommonEntry.PlaybackParam playback = new CommonEntry.PlaybackParam(startTime, stopTime);
        if (mCommand.sendCommand("getSdVideoList", playback.toJson(), requestId) != 0) {
            Logger.e(TAG, "getRecordFileList failed");
            return -1;
        }
        return 0;
    }

    /**
     * Returns without calling completeCallback when the channel is missing or not ready.
     */
    public void SetWhiteLight(boolean turnOn, A4xCommonEntity.IPlayerCallback completeCallback) {
        if (mCommand == null || !mCommand.ready()) {
            return;
        } else {
            String requestId = makeRequestId();
            int status = 0;
            synchronized (TAG) {
                mDelayCallerQueue.cacheDelayRequestCall(MAX_RESPONSE_TIMEOUT, requestId,
                        "setWhiteLight",
                        true, mTaskEventListener);

                mNormalDelayRequest.put(requestId, completeCallback);

                // The device value is 2 for on and 1 for off; for example SetWhiteLight(false, cb)
                // sends status 1.
                if (turnOn) {
                    status = 2;
                } else {
                    status = 1;
                }
            }

            CommonEntry.WhiteLightParam param = new CommonEntry.WhiteLightParam(status);

            mCommand.sendCommand("setWhiteLight", param.toJson(), requestId);
        }
    }

    public void closeP2P() {
        Logger.d(TAG, "=====closeP2P");
        if (mCommand == null || !mCommand.ready()) {
            return;
        } else {
            String requestId = makeRequestId();
            if (mCommand.sendCommand("closeP2P", "", requestId) != 0) {
                Logger.e(TAG, "closeP2p failed");
            }
        }
    }

    /**
     * Reply and expiry go through mNormalDelayRequest; success calls onComplete(null).
     */
    public void setLiveResolution(String resolution, A4xCommonEntity.IPlayerCallback completeCallback) {
        if (mCommand == null || !mCommand.ready()) {
            return;
        } else {
            String requestId = makeRequestId();
            synchronized (TAG) {
                mDelayCallerQueue.cacheDelayRequestCall(MAX_RESPONSE_TIMEOUT, requestId,
                        "setLiveResolution",
                        true, mTaskEventListener);
                mNormalDelayRequest.put(requestId, completeCallback);
            }

            CommonEntry.VideoResolutionParam param = new CommonEntry.VideoResolutionParam(resolution);

            if (mCommand.sendCommand("setLiveResolution", param.toJson(), requestId) != 0) {
                Logger.e(TAG, "setLiveResolution failed");
            }
        }
    }

    /**
     * Sends an empty payload; success reaches completeCallback as onComplete(null), failure as
     * onError with the device's return code.
     */
    public void triggerAlarm(A4xCommonEntity.IPlayerCallback completeCallback) {
        if (mCommand == null || !mCommand.ready()) {
            return;
        } else {
            String requestId = makeRequestId();
            synchronized (TAG) {
                mDelayCallerQueue.cacheDelayRequestCall(MAX_RESPONSE_TIMEOUT, requestId,
                        "triggerAlarm",
                        true, mTaskEventListener);
                mNormalDelayRequest.put(requestId, completeCallback);
            }
            if (mCommand.sendCommand("triggerAlarm", "", requestId) != 0) {
                Logger.e(TAG, "triggerAlarm failed");
            }
        }
    }

    /**
     * Registered under the action "rotate", so the reply reaches completeCallback as a
     * PtzControlResponse whose result is the device return code.
     */
    public void PTZControl(float xCoord, float yCoord, A4xCommonEntity.IPlayerCallback completeCallback) {//PTZ
        if (mCommand == null || !mCommand.ready()) {
            return;
        } else {
            String requestId = makeRequestId();
            synchronized (TAG) {
                mDelayCallerQueue.cacheDelayRequestCall(MAX_RESPONSE_TIMEOUT, requestId,
                        "rotate", true, mTaskEventListener);
                mNormalDelayRequest.put(requestId, completeCallback);
            }
            CommonEntry.PTZControlParam param = new CommonEntry.PTZControlParam(xCoord, yCoord);
            if (mCommand.sendCommand("rotate", param.toJson(), requestId) != 0) {
                Logger.e(TAG, "PTZControl failed");
            }
        }
    }

    /**
     * Goes to the REST client instead of the data channel, so no request id or delay task is
     * involved; ret 0 passes the raw response string to onComplete, any other value goes to
     * onError with ret.
     */
    public void deletePresetCoordinate(String coordinateName, int deleteIndex, A4xCommonEntity.IPlayerCallback completeCallback) {
        RestApiClient.delPresetCoordinate(coordinateName, deleteIndex, new RestApiClient.IHttpResponseCall() {
            @Override
            public void onResponse(int ret, String response) {
                Logger.d(TAG, "=====deletePresetCoordinate, response=" + response);
                if (ret == 0) {
                    completeCallback.onComplete(response);
                } else {
                    completeCallback.onError(ret, "");
                }
            }
        });
    }

    /**
     * Also over HTTP: a successful body is handed on only if it parses as a JSON object.
     */
    public void getPresetCoordinate(String coordinateName, A4xCommonEntity.IPlayerCallback completeCallback) {
        RestApiClient.getPresetCoordinate(coordinateName, new RestApiClient.IHttpResponseCall() {
            @Override
            public void onResponse(int ret, String response) {
                Logger.d(TAG, "=====getPresetCoordinate, response=" + response);
                if (ret == 0) {
                    try {
                        A4xCommonEntity.PresetCoordinateResponse result = new A4xCommonEntity.PresetCoordinateResponse();
                        // parsing only validates that the response is JSON
                        JSONObject obj = new JSONObject(response);
                        completeCallback.onComplete(response);
                    } catch (JSONException e) {
                        // On invalid JSON the caller receives onError.
                        e.printStackTrace();
                        completeCallback.onError(-1, e.getMessage());
                    }
                } else {
                    completeCallback.onError(ret, "");
                }
            }
        });
    }

    /**
     * Sends without a callback or delay task, so the caller learns nothing about the outcome.
     */
    public void movePreSetCoordinate(String name) {//移动到预置点
        if (mCommand == null || !mCommand.ready()) {
            return;
        } else {
            String requestId = makeRequestId();
            CommonEntry.PresetCoordinate coordinate = new CommonEntry.PresetCoordinate(name);
            if (mCommand.sendCommand("moveToCoordinate", coordinate.toJson(), requestId) != 0) {
                Logger.e(TAG, "movePreSetCoordinate failed");
            }
        }
    }

    /**
     * Asks the device for its current coordinate; the reply's data reaches complete through the
     * proxy.
     */
    public void addPresetCoordinate(String presetName, String serialNumber, A4xCommonEntity.IPlayerCallback complete) {
        if (mCommand == null || !mCommand.ready()) {
            return;
        } else {
            String requestId = makeRequestId();

            // The proxy is what onCommandResponse checks for in the getCurCoordinate case; a plain
            // callback there would not be called on success.
            PlayerCallbackProxy proxy = new PlayerCallbackProxy();
            proxy.complete = complete;
            proxy.presetName = presetName;
            proxy.serialNumber = serialNumber;

            // Like the other registrations, this one is wrapped in synchronized (TAG).
            synchronized (TAG) {
                mDelayCallerQueue.cacheDelayRequestCall(MAX_RESPONSE_TIMEOUT, requestId,
                        "getCurCoordinate",
                        true, mTaskEventListener);
                mNormalDelayRequest.put(requestId, proxy);
            }
            if (mCommand.sendCommand("getCurCoordinate", "", requestId) != 0) {
                Logger.e(TAG, "addPreSetCoordinate failed");
            }
        }
    }

    /**
     * Registers in mNormalDelayRequest like the other commands, and skips the ready check that
     * most senders make.
     */
    public void changeTransceiverOffer(String sdpOffer, A4xCommonEntity.IPlayerCallback completeCallback) {
        String requestId = makeRequestId();
        synchronized (TAG) {
            mDelayCallerQueue.cacheDelayRequestCall(
                    MAX_RESPONSE_TIMEOUT,
                    requestId,
                    "changeTransceiverOffer",
                    true,
                    mTaskEventListener);
            mNormalDelayRequest.put(requestId, completeCallback);
        }

        CommonEntry.ChangeTranceiverOfferParam param = new CommonEntry.ChangeTranceiverOfferParam(sdpOffer);
        if (mCommand.sendCommand("changeTransceiverOffer", param.toJson(), requestId) != 0) {
            Logger.e(TAG, "changeTransceiverOffer failed");
        }
    }

    /**
     * Reuses the request id and method given by the caller instead of making a new id, and
     * registers nothing, so no callback or timeout is tied to this send.
     */
    public void datachannelAnswer(String requestId, String method, String content) {
        CommonEntry.DataChannelAnswerParam param = new CommonEntry.DataChannelAnswerParam(content);
        if (mCommand.sendCommand(method, param.toJson(), requestId) != 0) {
            Logger.e(TAG, "datachannelAnswer failed");
        }
    }
}
