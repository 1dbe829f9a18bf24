/*
 * PayPal variant of the Alipay flow. It keeps the inherited screen, title view and WebView, and
 * changes only the title, how the address is loaded, link handling and cleanup; it reports pay
 * code 3.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud.pay;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.hs.smart.a4xlib.R;
import com.hs.smart.projectutils.log.LogUtils;

public class PayPal extends Alipay {

    @Override
    public void setTitle() {
        titleTextView.setText(R.string.cloud_order_pay_typed);
    }

    @Override
    public void loadHtml(String url) {
        LogUtils.d("debug alipay load url = " + url);
        // From Lollipop on, third-party cookies are enabled for this WebView alone; older versions
        // only have the global cookie switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieManager.getInstance().acceptCookie();
            CookieManager.getInstance().setAcceptCookie(true);
        }
        webView.loadUrl(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.d("debug alipay PayPal shouldOverrideUrlLoading load url = " + url);
        // Every link is loaded in the same WebView, and returning true keeps any link from leaving
        // it.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void destroy() {

    }

    @Override
    public int payType() {
        return 3;
    }
}
