/*
 * Stand-in for the Alibaba OpenAccount UI's send-email answer: not the real SDK.
 */
package com.alibaba.sdk.android.openaccount.ui.model;

import com.alibaba.sdk.android.openaccount.model.CheckCodeResult;

public class SendEmailResult {
    public String email;
    public String smsCheckTrustToken;
    public CheckCodeResult checkCodeResult;
}
