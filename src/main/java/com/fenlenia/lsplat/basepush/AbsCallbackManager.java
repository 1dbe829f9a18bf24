package com.fenlenia.lsplat.basepush;

/**
 * The push managers' base: the same callback list and dispatch pool as the a4x library's
 * AbsCallbackManager, which it takes over whole.
 */
public abstract class AbsCallbackManager<T> extends com.hs.smart.a4xlib.manager.callbackmanager.AbsCallbackManager<T> {
}
