package com.ai.addxbase.mvvm;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.ai.addxnet.ApiClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** The user's cameras, read from the cloud. */
public class CameraViewModel extends RxViewModel {
    /** (0, AllDeviceResponse) when the cloud answered, (1, the error) when the call failed. */
    public final MutableLiveData<Pair<Integer, Object>> listDeviceLiveData = new MutableLiveData<>();

    public void listDevice() {
        addSubscription(ApiClient.getInstance().listDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> listDeviceLiveData.setValue(new Pair<>(0, response)),
                        e -> listDeviceLiveData.setValue(new Pair<>(1, e))));
    }
}
