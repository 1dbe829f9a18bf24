/*
 * Receives the player library's SD-card recording callbacks through one shared instance and
 * forwards them to AddxDeviceSdVideoCallbackManager. Missing data and thrown exceptions are turned
 * into error calls. Every forward passes an empty serial number, so listeners get no device
 * identity from this path.
 */
package com.hs.smart.a4xlib.callbackimpl;

import com.a4x.player.A4xCommonEntity;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxDeviceSdVideoCallbackManager;

public class SdVideoCallbackImpl implements A4xCommonEntity.IVideoRecordCallback, A4xCommonEntity.IHaveRecordDayCallback {


    private static SdVideoCallbackImpl instance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static SdVideoCallbackImpl getInstance() {
        if (instance == null) {
            synchronized (SdVideoCallbackImpl.class) {
                if (instance == null) {
                    instance = new SdVideoCallbackImpl();
                }
            }
        }
        return instance;
    }


    /**
     * Drops the error when the library is not in use. Otherwise it joins code and message as "code
     * - message", so 404 and "x" become "404 - x", and reports the result as a list error.
     */
    @Override
    public void onError(int code, String message) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }
        AddxDeviceSdVideoCallbackManager.getInstance().onGetSdVideoListError("", new Exception(code + " - " + message));

    }

    /**
     * Unlike the other two callbacks, this one does not check isUseAddxLib. A null recordInfo
     * becomes a days error, and any exception while forwarding, such as a null response, is
     * reported as a days error too.
     */
    @Override
    public void onComplete(A4xCommonEntity.HaveRecordDayResponse haveRecordDayResponse) {
        try {
            if (haveRecordDayResponse.recordInfo != null) {
                AddxDeviceSdVideoCallbackManager.getInstance().onGetSdVideoDaysSuccess("", haveRecordDayResponse);
            } else {
                AddxDeviceSdVideoCallbackManager.getInstance().onGetSdVideoDaysError("", new NullPointerException("列表数据为空"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AddxDeviceSdVideoCallbackManager.getInstance().onGetSdVideoDaysError("", e);

        }
    }

    /**
     * Reports success only when both the slice and its dayRecordSlice are non-null. Otherwise, and
     * on any exception, it reports a list error.
     */
    @Override
    public void onComplete(A4xCommonEntity.RecordFileSlice recordFileSlice) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }
        try {
            if (recordFileSlice != null && recordFileSlice.dayRecordSlice != null) {

                AddxDeviceSdVideoCallbackManager.getInstance().onGetSdVideoListSuccess("", recordFileSlice);
            } else {
                AddxDeviceSdVideoCallbackManager.getInstance().onGetSdVideoListError("", new NullPointerException("列表数据为空"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AddxDeviceSdVideoCallbackManager.getInstance().onGetSdVideoListError("", e);

        }
    }
}
