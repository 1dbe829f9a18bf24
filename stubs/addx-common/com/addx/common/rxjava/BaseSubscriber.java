/*
 * Stand-in for the addx common library's com.addx.common.rxjava.BaseSubscriber: not the real library,
 * only the members the app calls. An RxJava 1 subscriber whose values go to doOnNext and whose failure
 * goes to doOnError.
 */
package com.addx.common.rxjava;

import android.util.Log;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {

    public abstract void doOnNext(T t);

    public void doOnError(Throwable e) {
        Log.w("BaseSubscriber", "failed", e);
    }

    @Override
    public void onNext(T t) {
        doOnNext(t);
    }

    @Override
    public void onError(Throwable e) {
        doOnError(e);
    }

    @Override
    public void onCompleted() {
    }
}
