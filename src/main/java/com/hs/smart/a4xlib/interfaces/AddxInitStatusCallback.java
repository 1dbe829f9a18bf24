package com.hs.smart.a4xlib.interfaces;

/**
 * The init failure gives a text reason, not an exception, unlike the token callback.
 */
public interface AddxInitStatusCallback {


    /**
     * addx 初始化成功
     */
    void onAddxInitSuccess();

    /**
     * addx 初始化失败
     *
     * @param message 初始化失败的原因
     */
    void onAddxInitFail(String message);


}
