/*
 * Runs at most one repeating wake-up stream for a battery camera and stops it on request; the
 * keepAlive handle links the two calls, and the base class's subscriptions end it when the model
 * is cleared.
 */
package com.ai.addxbase.mvvm;

import com.addx.common.utils.LogUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.request.SerialNoEntry;
import com.ai.addxnet.ApiClient;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/** Keeps a battery camera awake while a page needs it (it is woken every 10 s), and lets it sleep after. */
public class KeepAliveViewModel extends RxViewModel {
    private static final String TAG = "KeepAliveViewModel";
    private Subscription keepAlive;

    public void keepAliveForSetting(String tag, DeviceBean device) {
        // Only battery cameras are kept awake, and a second call while a stream runs does nothing,
        // even for another device.
        if (device == null || !device.isSupportBattery() || keepAlive != null) {
            return;
        }
        LogUtils.d(TAG, tag + " keeps " + device.getSerialNumber() + " awake");
        // An initial delay of 0 sends the first wake-up at once, then one every 10 s; the answers
        // are ignored.
        keepAlive = Observable.interval(0, 10, TimeUnit.SECONDS, Schedulers.io())
                .flatMap(t -> ApiClient.getInstance().wakeUpDevice(new SerialNoEntry(device.getSerialNumber())))
                .subscribe(r -> {
                }, e -> LogUtils.e(TAG, "keep alive failed", e));
        addSubscription(keepAlive);
    }

    public void sleepDevice(String tag, DeviceBean device) {
        if (keepAlive != null) {
            LogUtils.d(TAG, tag + " lets " + (device == null ? null : device.getSerialNumber()) + " sleep");
            // Removing a subscription from a CompositeSubscription also unsubscribes it, which
            // stops the wake-ups; clearing the handle lets keepAliveForSetting start again.
            subscriptions.remove(keepAlive);
            keepAlive = null;
        }
    }
}
