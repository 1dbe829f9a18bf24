/*
 * Stand-in for the Alibaba OpenAccount UI service: not the real SDK; it holds the login callback that
 * the login page reports to.
 */
package com.alibaba.sdk.android.openaccount.ui.impl;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;

public class OpenAccountUIServiceImpl {
    public static LoginCallback _loginCallback;
}
