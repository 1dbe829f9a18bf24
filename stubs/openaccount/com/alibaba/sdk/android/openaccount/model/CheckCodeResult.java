/*
 * Stand-in for the Alibaba OpenAccount SDK's slider-check answer: not the real SDK.
 */
package com.alibaba.sdk.android.openaccount.model;

public class CheckCodeResult {
    public String clientVerifyData;
    public String checkCodeId;
    public String checkCodeUrl;
}
