package com.ai.addxbase.mvvm;

import androidx.lifecycle.ViewModel;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the addx view models: the cloud calls they start (RxJava subscriptions) end with them, and
 * their results carry a State.
 */
public class RxViewModel extends ViewModel {

    /** Where a request stands: running, answered, refused by the cloud, or failed on the network. */
    public enum State {
        LOADING, SUCCESS, ERROR, NET_ERROR
    }

    protected final CompositeSubscription subscriptions = new CompositeSubscription();

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void onCleared() {
        subscriptions.clear();
    }
}
