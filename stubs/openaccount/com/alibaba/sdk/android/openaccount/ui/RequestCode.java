/*
 * Stand-in for the Alibaba OpenAccount UI's request codes: not the real SDK.
 */
package com.alibaba.sdk.android.openaccount.ui;

public final class RequestCode {
    public static final int NO_CAPTCHA_REQUEST_CODE = 9002;

    private RequestCode() {
    }
}
