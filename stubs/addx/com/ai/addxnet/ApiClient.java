/*
 * Stand-in for the addx camera cloud's client (com.ai.addxnet.ApiClient): not the real SDK, only the
 * members the app calls. Each call is answered in process by standin.addx.AddxCloud from its state, as an
 * RxJava 1 Observable that emits the reply bean (result 0 or an error code) when subscribed.
 */
package com.ai.addxnet;

import android.content.Context;
import android.content.Intent;

import com.ai.addx.model.UserConfigBean;
import com.ai.addx.model.request.CommonPreLocationEntry;
import com.ai.addx.model.request.DeleteRecordResponse;
import com.ai.addx.model.request.KeepAliveEntry;
import com.ai.addx.model.request.PreLocationEntity;
import com.ai.addx.model.request.PushTokenEntry;
import com.ai.addx.model.request.RecordListEntry;
import com.ai.addx.model.request.SerialNoEntry;
import com.ai.addx.model.request.ShareIdEntry;
import com.ai.addx.model.request.ShareRequestEntry;
import com.ai.addx.model.request.TraceIdEntry;
import com.ai.addx.model.request.TraceIdListEntry;
import com.ai.addx.model.response.AllDeviceResponse;
import com.ai.addx.model.response.AllSharedRequestResponse;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.BindCodeResponse;
import com.ai.addx.model.response.GetSingleDeviceResponse;
import com.ai.addx.model.response.PreLocationResponse;
import com.ai.addx.model.response.RecordListResponse;
import com.ai.addx.model.response.UserConfigResponse;
import com.ai.addx.model.response.UserResponse;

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
}
