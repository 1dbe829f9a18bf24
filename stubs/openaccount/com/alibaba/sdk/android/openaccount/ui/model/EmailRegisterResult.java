/*
 * Stand-in for the Alibaba OpenAccount UI's e-mail register answer: not the real SDK.
 */
package com.alibaba.sdk.android.openaccount.ui.model;

import org.json.JSONObject;

public class EmailRegisterResult {
    public JSONObject loginSuccessResult;
}
