/*
 * WeChat payment placeholder: layout, result handling and destroy do nothing, and payType returns
 * 2. Returning false from shouldOverrideUrlLoading lets the WebView load links itself.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud.pay;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

/**
 * 微信支付
 */
public class WeChatPay implements PayAction{
    @Override
    public void layout(Activity activity, String aliPayHTML_PayPalUrl) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public int payType() {
        return 2;
    }
}
