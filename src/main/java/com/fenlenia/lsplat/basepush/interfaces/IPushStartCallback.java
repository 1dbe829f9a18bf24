/*
 * Callback through which push startup reports its registration id.
 */
package com.fenlenia.lsplat.basepush.interfaces;

public interface IPushStartCallback {

    void onStartSuccess(String regId);
}
