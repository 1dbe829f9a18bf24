package com.ai.addxbase;

import com.addx.common.utils.LogUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.RecordBean;
import com.ai.addx.model.UserConfigBean;
import com.ai.addx.model.request.DeleteRecordResponse;
import com.ai.addx.model.request.PushTokenEntry;
import com.ai.addx.model.request.RecordListEntry;
import com.ai.addx.model.request.SerialNoEntry;
import com.ai.addx.model.request.ShareIdEntry;
import com.ai.addx.model.request.TraceIdEntry;
import com.ai.addx.model.request.TraceIdListEntry;
import com.ai.addx.model.response.AllSharedRequestResponse;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addxnet.ApiClient;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The addx SDK's device calls: device list, info and config, unbinding, waking, event videos, shares
 * and push registration. Each call runs against the cloud off the main thread and answers its
 * listener once on the main thread, with code 0 and the data, or the cloud's error code and message
 * (-1 when the call itself failed). A refused token also tells the app (ApiClient.logoutWhenError).
 */
public class ADDXDevice {
    private static final String TAG = "ADDXDevice";
    private static final ADDXDevice INSTANCE = new ADDXDevice();
    /** The cloud's answer to a token it does not know. */
    public static final int CODE_TOKEN_INVALID = -1001;
    /** How long a woken camera may take to report awake: reads of its state, one a second. */
    private static final int WAKE_READS = 30;

    private ADDXDevice() {
    }

    public static ADDXDevice getInstance() {
        return INSTANCE;
    }

    private static <R extends BaseResponse, T> void request(Observable<R> call, Func1<R, T> data,
                                                            IDeviceClient.ResultListener<T> listener) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getResult() == CODE_TOKEN_INVALID) {
                        ApiClient.getInstance().logoutWhenError(response.getResult());
                    }
                    T result = response.getResult() == 0 ? data.call(response) : null;
                    if (listener != null) {
                        listener.onResult(new IDeviceClient.ResponseMessage(response.getResult(), response.getMsg()), result);
                    }
                }, e -> {
                    LogUtils.e(TAG, "request failed", e);
                    if (listener != null) {
                        listener.onResult(new IDeviceClient.ResponseMessage(-1, String.valueOf(e.getMessage())), null);
                    }
                });
    }

    /** The user's cameras; the list is also kept in DeviceManager. */
    public void queryDeviceListAsync(IDeviceClient.ResultListener<List<DeviceBean>> listener) {
        request(ApiClient.getInstance().listDevice(), r -> {
            DeviceManager.getInstance().update(r.getData().getList());
            return r.getData().getList();
        }, listener);
    }

    public void queryDeviceInfo(String serialNumber, IDeviceClient.ResultListener<DeviceBean> listener) {
        request(ApiClient.getInstance().getSingleDevice(new SerialNoEntry(serialNumber)), r -> r.getData(), listener);
    }

    public void queryDeviceConfigAsync(String serialNumber, IDeviceClient.ResultListener<UserConfigBean> listener) {
        request(ApiClient.getInstance().getUserConfig(new SerialNoEntry(serialNumber)), r -> r.getData(), listener);
    }

    /** Writes the fields the config holds (config.serialNumber names the camera); answers the whole new config. */
    public void setDeviceConfigAsync(UserConfigBean config, IDeviceClient.ResultListener<UserConfigBean> listener) {
        request(ApiClient.getInstance().updateUserConfig(config), r -> r.getData(), listener);
    }

    /** The admin unbinds the camera; a user it is shared with only removes it from their list. */
    public void deleteDevice(String serialNumber, IDeviceClient.ResultListener<Object> listener) {
        request(ApiClient.getInstance().deactivateDevice(new SerialNoEntry(serialNumber)), r -> null, listener);
    }

    /**
     * Wakes a sleeping camera. With waitForAwake the answer is a success only once the camera itself
     * reports awake (its state is read once a second, up to WAKE_READS times).
     */
    public void wakeUpSleepDevice(String serialNumber, boolean waitForAwake, IDeviceClient.ResultListener<Object> listener) {
        Observable<BaseResponse> call = ApiClient.getInstance().wakeUpDevice(new SerialNoEntry(serialNumber));
        if (waitForAwake) {
            call = call.flatMap(r -> r.getResult() != 0 ? Observable.just(r)
                    : ApiClient.getInstance().getSingleDevice(new SerialNoEntry(serialNumber))
                    .repeatWhen(reads -> reads.delay(1, TimeUnit.SECONDS).take(WAKE_READS - 1))
                    .takeUntil(d -> d.getResult() != 0 || d.getData() != null && !d.getData().isDeviceSleep())
                    .last().map(d -> {
                        BaseResponse awake = new BaseResponse();
                        boolean isAwake = d.getData() != null && !d.getData().isDeviceSleep();
                        awake.setResult(d.getResult() != 0 ? d.getResult() : isAwake ? 0 : -1);
                        awake.setMsg(isAwake ? d.getMsg() : "device still asleep");
                        return awake;
                    }));
        }
        request(call, r -> null, listener);
    }

    public void queryVideoList(VideoConfig config, IDeviceClient.ResultListener<List<RecordBean>> listener) {
        RecordListEntry entry = new RecordListEntry();
        entry.startTimestamp = config.getStartTime();
        entry.endTimestamp = config.getEndTime();
        entry.serialNumbers.addAll(config.getSerialNumbers());
        entry.tags.addAll(config.getTags());
        entry.from = config.getStartIndex();
        entry.to = config.getEndIndex();
        request(ApiClient.getInstance().queryVideoList(entry), r -> r.getData().getList(), listener);
    }

    /** Deletes event videos by trace id; the data lists those that could not be deleted. */
    public void deleteVideoRecord(List<String> traceIds, IDeviceClient.ResultListener<DeleteRecordResponse.DataBean> listener) {
        request(ApiClient.getInstance().deleteRecord(new TraceIdListEntry(traceIds)), r -> r.getData(), listener);
    }

    public void setVideoViewedInfo(String traceId, IDeviceClient.ResultListener<Object> listener) {
        request(ApiClient.getInstance().setVideoViewed(new TraceIdEntry(traceId)), r -> null, listener);
    }

    /** The share requests (users who scanned this admin's camera QR code) waiting for an answer. */
    public void queryAllSharedInfo(IDeviceClient.ResultListener<List<AllSharedRequestResponse.DataBean.ListBean>> listener) {
        request(ApiClient.getInstance().queryAllShareRequest(), r -> r.getData().getList(), listener);
    }

    /** Sends the scanned share QR code of a friend's camera: the friend is asked to share it. */
    public void scanFiriendQRCode(String code, IDeviceClient.ResultListener<Object> listener) {
        request(ApiClient.getInstance().requestShareByShareId(new ShareIdEntry(code)), r -> null, listener);
    }

    public void registerPushToken(PushType pushType, String token, IDeviceClient.ResultListener<Object> listener) {
        request(ApiClient.getInstance().registerPushToken(new PushTokenEntry(pushType.name(), token)), r -> null, listener);
    }
}
