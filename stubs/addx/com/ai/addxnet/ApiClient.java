/*
 * Stand-in for the addx camera cloud's client (com.ai.addxnet.ApiClient): not the real SDK, only the
 * members the app calls. Each call is answered in process by standin.addx.AddxCloud from its state, as an
 * RxJava 1 Observable that emits the reply bean (result 0 or an error code) when subscribed.
 */
package com.ai.addxnet;

import android.content.Context;
import android.content.Intent;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.LocationBean;
import com.ai.addx.model.SharedStatueResponse;
import com.ai.addx.model.UserConfigBean;
import com.ai.addx.model.request.CommonPreLocationEntry;
import com.ai.addx.model.request.DeleteRecordResponse;
import com.ai.addx.model.request.KeepAliveEntry;
import com.ai.addx.model.request.PreLocationEntity;
import com.ai.addx.model.request.AiBirdSearchEntry;
import com.ai.addx.model.request.AiBirdUploadEntry;
import com.ai.addx.model.request.CancelShareDeviceEntry;
import com.ai.addx.model.request.DeleteLocationEntry;
import com.ai.addx.model.request.DeleteRecordResponse;
import com.ai.addx.model.request.LocationEntry;
import com.ai.addx.model.request.PushTokenEntry;
import com.ai.addx.model.request.RebindLocationEntry;
import com.ai.addx.model.request.RecordListEntry;
import com.ai.addx.model.request.SerialNoEntry;
import com.ai.addx.model.request.ShareIdEntry;
import com.ai.addx.model.request.ShareRequestEntry;
import com.ai.addx.model.request.TraceIdEntry;
import com.ai.addx.model.request.TraceIdListEntry;
import com.ai.addx.model.request.UpdateLocationEntry;
import com.ai.addx.model.response.AddLocationResponse;
import com.ai.addx.model.response.AiBirdItem;
import com.ai.addx.model.response.AiBirdSearchResponse;
import com.ai.addx.model.response.AiBirdSimilarResponse;
import com.ai.addx.model.response.AllDeviceResponse;
import com.ai.addx.model.response.AllFirewareResponse;
import com.ai.addx.model.response.AllLocationResponse;
import com.ai.addx.model.response.AllSharedRequestResponse;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.BindCodeResponse;
import com.ai.addx.model.response.DeleteLocationResponse;
import com.ai.addx.model.response.GetShareTokenResponse;
import com.ai.addx.model.response.GetSingleDeviceResponse;
import com.ai.addx.model.response.PreLocationResponse;
import com.ai.addx.model.response.RecordListResponse;
import com.ai.addx.model.response.UserConfigResponse;
import com.ai.addx.model.response.UserResponse;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import standin.addx.AddxCloud;

public class ApiClient {
    /** Broadcast (package-local, action prefixed by the package name) sent when the cloud refuses the token. */
    public static final String ACTION_TOKEN_EXPIRED = ".action.ADDX_TOKEN_EXPIRED";

    private static final ApiClient INSTANCE = new ApiClient();

    private volatile String mToken = "";
    private volatile String mHost = "";
    private Context mContext;

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /** The application context, for the token-expired broadcast. */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setmToken(String token) {
        mToken = token == null ? "" : token;
    }

    public String getmToken() {
        return mToken;
    }

    public void updateAPiHost(String host) {
        mHost = host;
    }

    public String getApiHost() {
        return mHost;
    }

    /** The cloud refused the token: forget it and tell the app, which fetches a new one. */
    public void logoutWhenError(int code) {
        mToken = "";
        if (mContext != null) {
            Intent intent = new Intent(mContext.getPackageName() + ACTION_TOKEN_EXPIRED);
            intent.setPackage(mContext.getPackageName());
            intent.putExtra("code", code);
            mContext.sendBroadcast(intent);
        }
    }

    private static <R> Observable<R> call(Callable<R> answer) {
        return Observable.fromCallable(answer);
    }

    private static <R> Subscription subscribe(Observable<R> observable, Subscriber<R> subscriber) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public Observable<UserResponse> getUserInfo() {
        return call(() -> {
            AddxCloud.Result<com.ai.addx.model.UserBean> r = AddxCloud.user(mToken);
            UserResponse response = r.into(new UserResponse());
            response.setData(r.data);
            return response;
        });
    }

    public Observable<AllDeviceResponse> listDevice() {
        return call(() -> {
            AddxCloud.Result<java.util.List<com.ai.addx.model.DeviceBean>> r = AddxCloud.listDevices(mToken);
            AllDeviceResponse response = r.into(new AllDeviceResponse());
            if (r.ok()) {
                response.setData(new AllDeviceResponse.DataBean());
                response.getData().setList(r.data);
            }
            return response;
        });
    }

    public Observable<GetSingleDeviceResponse> getSingleDevice(SerialNoEntry entry) {
        return call(() -> {
            AddxCloud.Result<com.ai.addx.model.DeviceBean> r = AddxCloud.device(mToken, entry.getSerialNumber());
            GetSingleDeviceResponse response = r.into(new GetSingleDeviceResponse());
            response.setData(r.data);
            return response;
        });
    }

    public Observable<UserConfigResponse> getUserConfig(SerialNoEntry entry) {
        return call(() -> {
            AddxCloud.Result<UserConfigBean> r = AddxCloud.config(mToken, entry.getSerialNumber());
            UserConfigResponse response = r.into(new UserConfigResponse());
            response.setData(r.data);
            return response;
        });
    }

    public Observable<UserConfigResponse> updateUserConfig(UserConfigBean config) {
        return call(() -> {
            AddxCloud.Result<UserConfigBean> r = AddxCloud.updateConfig(mToken, config);
            UserConfigResponse response = r.into(new UserConfigResponse());
            response.setData(r.data);
            return response;
        });
    }

    public Observable<BaseResponse> deactivateDevice(SerialNoEntry entry) {
        return call(() -> AddxCloud.removeDevice(mToken, entry.getSerialNumber()).into(new BaseResponse()));
    }

    public Observable<BaseResponse> wakeUpDevice(SerialNoEntry entry) {
        return call(() -> AddxCloud.wakeUp(mToken, entry.getSerialNumber()).into(new BaseResponse()));
    }

    public Observable<RecordListResponse> queryVideoList(RecordListEntry entry) {
        return call(() -> {
            AddxCloud.Result<java.util.List<com.ai.addx.model.RecordBean>> r = AddxCloud.records(mToken, entry);
            RecordListResponse response = r.into(new RecordListResponse());
            if (r.ok()) {
                response.setData(new RecordListResponse.DataBean());
                response.getData().setList(r.data);
            }
            return response;
        });
    }

    public Observable<DeleteRecordResponse> deleteRecord(TraceIdListEntry entry) {
        return call(() -> {
            AddxCloud.Result<DeleteRecordResponse.DataBean> r = AddxCloud.deleteRecords(mToken, entry.getTraceIds());
            DeleteRecordResponse response = r.into(new DeleteRecordResponse());
            response.setData(r.data);
            return response;
        });
    }

    public Observable<BaseResponse> setVideoViewed(TraceIdEntry entry) {
        return call(() -> AddxCloud.markViewed(mToken, entry.getTraceId()).into(new BaseResponse()));
    }

    public Observable<AllSharedRequestResponse> queryAllShareRequest() {
        return call(() -> {
            AddxCloud.Result<java.util.List<AllSharedRequestResponse.DataBean.ListBean>> r = AddxCloud.shareRequests(mToken);
            AllSharedRequestResponse response = r.into(new AllSharedRequestResponse());
            if (r.ok()) {
                response.setData(new AllSharedRequestResponse.DataBean());
                response.getData().setList(r.data);
            }
            return response;
        });
    }

    public Observable<BaseResponse> dealShareRequest(ShareRequestEntry entry) {
        return call(() -> AddxCloud.answerShare(mToken, entry.getId(), entry.isAccept()).into(new BaseResponse()));
    }

    public Observable<BaseResponse> requestShareByShareId(ShareIdEntry entry) {
        return call(() -> AddxCloud.requestShare(mToken, entry.getShareId()).into(new BaseResponse()));
    }

    public Observable<BaseResponse> registerPushToken(PushTokenEntry entry) {
        return call(() -> AddxCloud.registerPush(mToken, entry.getPushType(), entry.getToken()).into(new BaseResponse()));
    }

    public Observable<BindCodeResponse> getBindCode() {
        return call(() -> {
            AddxCloud.Result<String> r = AddxCloud.bindCode(mToken);
            BindCodeResponse response = r.into(new BindCodeResponse());
            response.setData(r.data);
            return response;
        });
    }

    public Subscription listLocation(Subscriber<AllLocationResponse> subscriber) {
        return subscribe(call(() -> {
            AddxCloud.Result<List<LocationBean>> r = AddxCloud.locations(mToken);
            AllLocationResponse response = r.into(new AllLocationResponse());
            response.setData(r.data);
            return response;
        }), subscriber);
    }

    public Subscription addLocation(LocationEntry entry, Subscriber<AddLocationResponse> subscriber) {
        return subscribe(call(() -> {
            AddxCloud.Result<LocationBean> r = AddxCloud.addLocation(mToken, entry);
            AddLocationResponse response = r.into(new AddLocationResponse());
            response.setData(r.data);
            return response;
        }), subscriber);
    }

    public Observable<BaseResponse> updateLocation(UpdateLocationEntry entry) {
        return call(() -> AddxCloud.updateLocation(mToken, entry).into(new BaseResponse()));
    }

    /** Refused while cameras use the location; the reply then lists them. */
    public Observable<DeleteLocationResponse> deleteLocation(DeleteLocationEntry entry) {
        return call(() -> {
            AddxCloud.Result<List<DeviceBean>> r = AddxCloud.deleteLocation(mToken, entry.getId());
            DeleteLocationResponse response = r.into(new DeleteLocationResponse());
            if (r.data != null) {
                response.setData(new DeleteLocationResponse.DataBean());
                response.getData().setList(r.data);
            }
            return response;
        });
    }

    public Subscription rebindLocation(RebindLocationEntry entry, Subscriber<BaseResponse> subscriber) {
        return subscribe(call(() -> AddxCloud.rebindLocation(mToken, entry.getSerialNumber(), entry.getLocationId())
                .into(new BaseResponse())), subscriber);
    }

    /** The firmware versions the camera can be updated to. */
    public Subscription listFireware(Subscriber<AllFirewareResponse> subscriber, String serialNumber) {
        return subscribe(call(() -> {
            AddxCloud.Result<List<String>> r = AddxCloud.firmwareVersions(mToken, serialNumber);
            AllFirewareResponse response = r.into(new AllFirewareResponse());
            if (r.ok()) {
                response.setData(new AllFirewareResponse.DataBean());
                for (String version : r.data) {
                    response.getData().getList().add(new AllFirewareResponse.DataBean.ListBean(version));
                }
            }
            return response;
        }), subscriber);
    }

    /** Who the admin's camera is shared with. */
    public Subscription getDeviceSharedStatue(SerialNoEntry entry, Subscriber<SharedStatueResponse> subscriber) {
        return subscribe(call(() -> {
            AddxCloud.Result<List<SharedStatueResponse.DataBean.SharedUserBean>> r = AddxCloud.sharedUsers(mToken, entry.getSerialNumber());
            SharedStatueResponse response = r.into(new SharedStatueResponse());
            if (r.ok()) {
                response.setData(new SharedStatueResponse.DataBean());
                response.getData().setList(r.data);
            }
            return response;
        }), subscriber);
    }

    public Subscription cancelShareDevice(CancelShareDeviceEntry entry, Subscriber<BaseResponse> subscriber) {
        return subscribe(call(() -> AddxCloud.cancelShare(mToken, entry.getSerialNumber(), entry.getTargetId())
                .into(new BaseResponse())), subscriber);
    }

    /** A share code of the admin's camera, for the QR code a friend scans. */
    public Subscription getShareToken(SerialNoEntry entry, Subscriber<GetShareTokenResponse> subscriber) {
        return subscribe(call(() -> {
            AddxCloud.Result<String> r = AddxCloud.shareCode(mToken, entry.getSerialNumber());
            GetShareTokenResponse response = r.into(new GetShareTokenResponse());
            if (r.ok()) {
                response.setData(new GetShareTokenResponse.DataBean());
                response.getData().setShareId(r.data);
                response.getData().setExpireTime(AddxCloud.shareCodeExpiry(r.data));
            }
            return response;
        }), subscriber);
    }

    public Observable<AiBirdSimilarResponse> querySimilarBird(TraceIdEntry entry) {
        return call(() -> {
            AddxCloud.Result<List<AiBirdItem>> r = AddxCloud.similarBirds(mToken, entry.getTraceId());
            AiBirdSimilarResponse response = r.into(new AiBirdSimilarResponse());
            response.setData(r.data);
            return response;
        });
    }

    public Observable<AiBirdSearchResponse> querySearchBird(AiBirdSearchEntry entry) {
        return call(() -> {
            AddxCloud.Result<List<AiBirdSearchResponse.AiSearchedItem>> r =
                    AddxCloud.searchBirds(mToken, entry.getQueryMark(), entry.getLimit());
            AiBirdSearchResponse response = r.into(new AiBirdSearchResponse());
            if (r.ok()) {
                response.setData(new AiBirdSearchResponse.DataBean());
                response.getData().setMatchList(r.data);
            }
            return response;
        });
    }

    public Observable<BaseResponse> uploadBirdFeedback(AiBirdUploadEntry entry) {
        return call(() -> AddxCloud.birdFeedback(mToken, entry).into(new BaseResponse()));
    }

    /** Sounds the camera's siren. */
    public Subscription doAlarm(String serialNumber, Subscriber<BaseResponse> subscriber) {
        return subscribe(call(() -> AddxCloud.alarm(mToken, serialNumber).into(new BaseResponse())), subscriber);
    }

    /** Keeps a battery camera awake (wakes it if it sleeps). */
    public Observable<BaseResponse> keepAlive(KeepAliveEntry entry) {
        return call(() -> AddxCloud.wakeUp(mToken, entry.getSerialNumber()).into(new BaseResponse()));
    }

    /** Saves the camera's position as a preset point, with the thumbnail in the file. */
    public Observable<BaseResponse> uploadPreLocation(String file, PreLocationEntity entity) {
        return call(() -> AddxCloud.savePreset(mToken, entity.getSerialNumber(), entity.getRotationPointName(),
                entity.getCoordinate(), file).into(new BaseResponse()));
    }

    public Observable<PreLocationResponse> loadPreLoacation(SerialNoEntry entry) {
        return call(() -> {
            AddxCloud.Result<java.util.List<PreLocationResponse.DataBean.PreLocationBean>> r =
                    AddxCloud.presets(mToken, entry.getSerialNumber());
            PreLocationResponse response = r.into(new PreLocationResponse());
            if (r.ok()) {
                response.setData(new PreLocationResponse.DataBean());
                response.getData().setList(r.data);
            }
            return response;
        });
    }

    public Observable<BaseResponse> deletePreLocation(CommonPreLocationEntry entry) {
        return call(() -> AddxCloud.deletePreset(mToken, entry.getSerialNumber(), entry.getPointId()).into(new BaseResponse()));
    }

    /** Formats the camera's SD card; data is the format task's id. */
    public Observable<com.ai.addx.model.response.DataBaseResponse> startSdFormat(SerialNoEntry entry) {
        return call(() -> {
            AddxCloud.Result<String> r = AddxCloud.formatSdCard(mToken, entry.getSerialNumber());
            com.ai.addx.model.response.DataBaseResponse response = r.into(new com.ai.addx.model.response.DataBaseResponse());
            response.setData(r.data);
            return response;
        });
    }

    /** Sets the camera's video codec, "h264" or "h265"; data is the codec now used. */
    public Observable<com.ai.addx.model.response.DataBaseResponse> switchCodec(SerialNoEntry entry, String codec) {
        return call(() -> {
            AddxCloud.Result<String> r = AddxCloud.switchCodec(mToken, entry.getSerialNumber(), codec);
            com.ai.addx.model.response.DataBaseResponse response = r.into(new com.ai.addx.model.response.DataBaseResponse());
            response.setData(r.data);
            return response;
        });
    }

    /** The AI detections of the given cameras, or of all the user's own cameras when the list is empty. */
    public Observable<com.ai.addx.model.response.AiEventResponse> queryAiEvents(java.util.List<String> serialNumbers) {
        return call(() -> {
            AddxCloud.Result<java.util.List<com.ai.addx.model.response.AiEventResponse.DataBean>> r = AddxCloud.aiEvents(mToken, serialNumbers);
            com.ai.addx.model.response.AiEventResponse response = r.into(new com.ai.addx.model.response.AiEventResponse());
            if (r.ok()) response.data = r.data;
            return response;
        });
    }

    /** Switches one AI detection ("person", "pet", "vehicle", "package") of a camera. */
    public Observable<BaseResponse> updateAiEvent(String serialNumber, String eventObject, boolean enable) {
        return call(() -> AddxCloud.setAiEvent(mToken, serialNumber, eventObject, enable).into(new BaseResponse()));
    }

    /** The vehicles the user's cameras recognised. */
    public Observable<com.ai.addx.model.response.CarMarkLabelResponse> queryCarMarks() {
        return call(() -> {
            AddxCloud.Result<java.util.List<com.ai.addx.model.request.CarMarkLabel>> r = AddxCloud.carLabels(mToken);
            com.ai.addx.model.response.CarMarkLabelResponse response = r.into(new com.ai.addx.model.response.CarMarkLabelResponse());
            if (r.ok()) response.data = r.data;
            return response;
        });
    }

    public Observable<BaseResponse> updateCarMarks(com.ai.addx.model.request.UpdateCarMarkEntry entry) {
        return call(() -> AddxCloud.updateCarLabels(mToken, entry).into(new BaseResponse()));
    }

    public Observable<BaseResponse> updateCarMarkName(String labelId, String name) {
        return call(() -> AddxCloud.renameCarLabel(mToken, labelId, name).into(new BaseResponse()));
    }

    /** A camera's vehicle notification settings. */
    public Observable<com.ai.addx.model.response.NotifyLabelResponse> queryNotifyLabels(SerialNoEntry entry) {
        return call(() -> {
            AddxCloud.Result<java.util.List<com.ai.addx.model.request.NotifyLabelEntry>> r = AddxCloud.notifyLabels(mToken, entry.getSerialNumber());
            com.ai.addx.model.response.NotifyLabelResponse response = r.into(new com.ai.addx.model.response.NotifyLabelResponse());
            if (r.ok()) response.data = r.data;
            return response;
        });
    }

    public Observable<BaseResponse> updateNotifyLabel(String serialNumber, com.ai.addx.model.request.NotifyLabelEntry entry) {
        return call(() -> AddxCloud.setNotifyLabel(mToken, serialNumber, entry.mark, entry.eventObject, entry.checked).into(new BaseResponse()));
    }

    public Observable<com.ai.addx.model.response.ZoneGetResponse> getActivityZones(com.ai.addx.model.request.ZoneGetEntry entry) {
        return call(() -> {
            AddxCloud.Result<java.util.List<com.ai.addx.model.ZoneBean>> r = AddxCloud.zones(mToken, entry.getSerialNumber());
            com.ai.addx.model.response.ZoneGetResponse response = r.into(new com.ai.addx.model.response.ZoneGetResponse());
            if (r.ok()) {
                response.setData(new com.ai.addx.model.response.ZoneGetResponse.DataBean());
                response.getData().setList(r.data);
            }
            return response;
        });
    }

    public Observable<com.ai.addx.model.response.ZoneAddResponse> addActivityZone(com.ai.addx.model.request.ZoneAddEntry entry) {
        return call(() -> AddxCloud.addZone(mToken, entry).into(new com.ai.addx.model.response.ZoneAddResponse()));
    }

    public Observable<com.ai.addx.model.response.ZoneUpdateResponse> updateActivityZone(com.ai.addx.model.request.ZoneUpdateEntry entry) {
        return call(() -> AddxCloud.updateZone(mToken, entry).into(new com.ai.addx.model.response.ZoneUpdateResponse()));
    }

    public Observable<com.ai.addx.model.response.ZoneDeleteResponse> deleteActivityZone(com.ai.addx.model.request.ZoneDeleteEntry entry) {
        return call(() -> AddxCloud.deleteZone(mToken, entry.getSerialNumber(), entry.getId()).into(new com.ai.addx.model.response.ZoneDeleteResponse()));
    }

    /** Starts binding a camera over Bluetooth to the Wi-Fi (ssid may be empty for a cabled camera). */
    public Observable<com.ai.addx.model.BindApResponse> getBindApText(String ssid, String password, String bindCode) {
        return call(() -> {
            AddxCloud.Result<com.ai.addx.model.BindApResponse.DataBean> r = AddxCloud.bindApText(mToken, ssid, password, bindCode);
            com.ai.addx.model.BindApResponse response = r.into(new com.ai.addx.model.BindApResponse());
            response.setData(r.data);
            return response;
        });
    }

    /** How a bind goes, by its operation id or its bind code. */
    public Observable<com.ai.addx.model.response.BindResultResponse> queryBindResult(String operationId) {
        return call(() -> {
            AddxCloud.Result<com.ai.addx.model.response.BindResultResponse.DataBean> r = AddxCloud.bindResult(mToken, operationId);
            com.ai.addx.model.response.BindResultResponse response = r.into(new com.ai.addx.model.response.BindResultResponse());
            response.setData(r.data);
            return response;
        });
    }
}
