/*
 * Stand-in for the addx SDK's com.ai.addxnet.HttpSubscriber: not the real SDK, only the members the app
 * calls. An RxJava 1 subscriber for one cloud reply: doOnNext gets the reply, doOnError a failure.
 */
package com.ai.addxnet;

import android.util.Log;

import rx.Subscriber;

public abstract class HttpSubscriber<T> extends Subscriber<T> {

    public abstract void doOnNext(T t);

    public void doOnError(Throwable e) {
        Log.w("HttpSubscriber", "request failed", e);
    }

    public void doOnCompleted() {
    }

    /** A failure of the transport itself; the default reports it to doOnError. */
    public boolean onNetworkException() {
        return false;
    }

    @Override
    public void onNext(T t) {
        doOnNext(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof java.io.IOException && onNetworkException()) {
            return;
        }
        doOnError(e);
    }

    @Override
    public void onCompleted() {
        doOnCompleted();
    }
}
