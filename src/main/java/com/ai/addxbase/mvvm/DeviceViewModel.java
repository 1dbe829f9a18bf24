package com.ai.addxbase.mvvm;

import android.content.Context;

import com.addx.common.utils.LogUtils;
import com.ai.addxnet.ApiClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** The binding of a new camera: the bind code the cloud gives this user for it. */
public class DeviceViewModel extends RxViewModel {
    /** The bind code of the bind flow now running, or null before the cloud gave one. */
    public static String sBindCode;

    /** Asks the cloud for a new bind code (kept in sBindCode); the camera then binds with it. */
    public void queryBindCode(Context context) {
        sBindCode = null;
        addSubscription(ApiClient.getInstance().getBindCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getResult() == 0) {
                        sBindCode = response.getData();
                    }
                }, e -> LogUtils.e("DeviceViewModel", "queryBindCode failed", e)));
    }
}
