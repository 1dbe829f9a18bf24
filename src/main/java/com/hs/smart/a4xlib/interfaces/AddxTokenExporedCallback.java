/*
 * A single method with no arguments, so the signal carries no token or user detail.
 */
package com.hs.smart.a4xlib.interfaces;

/**
 * addx服务令牌过期提示
 */
public interface AddxTokenExporedCallback {
    void onAddxTokenExpored();
}
