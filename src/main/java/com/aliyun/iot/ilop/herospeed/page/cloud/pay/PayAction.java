/*
 * Contract every payment method implements: PayActivity passes it the page or address to lay out,
 * forwards activity results and WebView link loads, calls destroy at the end, and reads its code
 * from payType.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud.pay;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

/**
 * 各个支付方式作为子类
 */
public interface PayAction {

    int PAY_SUCCESS = 0;
    int PAY_CANCEL = 1;
    int PAY_ERROR = 2;

    void layout(Activity activity, String aliPayHTML_PayPalUrl);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void destroy();

    /**
     * 拦截WebView内的链接加载
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    int payType();


}
