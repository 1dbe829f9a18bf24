/*
 * Lazily created process-wide holder for IPushServerCallback registrations. It adds only
 * getInstance to what it inherits, using volatile double-checked locking so concurrent first calls
 * share one instance.
 */
package com.fenlenia.lsplat.basepush;

import com.fenlenia.lsplat.basepush.interfaces.IPushServerCallback;

/**
 * Holds the callbacks that hear about a missing or unreachable push service.
 */
public class PushServerCallbackManager extends AbsCallbackManager<IPushServerCallback> {

    private static volatile PushServerCallbackManager manager;

    public static PushServerCallbackManager getInstance() {
        if (manager == null) {
            synchronized (PushServerCallbackManager.class) {
                if (manager == null) {
                    manager = new PushServerCallbackManager();
                }
            }
        }
        return manager;
    }
}
