/*
 * Shows a dimmed, centered popup with a WebView that loads a consumer tips page. The page is
 * chosen from the server-side language and the device locale's country. initAttributes sets the
 * layout, animation and dim style. initViews binds the WebView and close icon, configures the
 * WebView through initWebView and starts the load. closeOnClickListener uses the webClose field
 * that initViews assigns, so it must be called after initViews has run. Links tapped inside the
 * page reload in the same WebView rather than leaving the popup.
 */
package com.aliyun.iot.ilop.herospeed.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.aliyun.iot.ilop.herospeed.http.OwnServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.utils.UserUtil;
import com.hs.smart.iotplayers.view.BaseCustomPopup;
import com.hs.smart.projectutils.log.LogUtils;
import com.longse.theme.R;

import java.util.Locale;

public class ShowWebPop extends BaseCustomPopup {
    /**
     * Kept from the constructor because initViews needs it later for resource lookups and for
     * reading the saved language.
     */
    private Context ctx ;
    private WebView webView;
    private String[] mLanguagesId ;
    private ImageView webClose ;
    public ShowWebPop(Context context) {
        super(context);
        ctx = context ;
    }

    @Override
    protected void initAttributes() {
        // The popup is dimmed with half-opacity black. Focus and outside handling are switched off
        // here. TipPop and VerifiedPop instead leave this setting to their callers through
        // outSideEnable.
        setContentView(com.fenlenia.lsapp.bitdogbro.R.layout.show_web_pop_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popo_show_from_center)
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View view) {
        webView = (WebView) getView(com.fenlenia.lsapp.bitdogbro.R.id.showweb);
        webClose = (ImageView) getView(com.fenlenia.lsapp.bitdogbro.R.id.webClose);
        mLanguagesId = ctx.getResources().getStringArray(com.hs.smart.a4xlib.R.array.language_arrays);
        initWebView(webView);
        // Only logs the saved language. The page choice below uses the language from
        // OwnServerHttpUtils, not this value.
        LogUtils.d("current is " + UserUtil.getSaveLanguageString(ctx));

        // Pick the consumer tips page matching the app language and region
        String language = OwnServerHttpUtils.getInstance().getLanguage();
        // A Chinese page is loaded only when the language is "zh" or "cn" and the country is CN,
        // TW or HK; all three branches load the same page. For example, language "zh" with country
        // "SG" matches none of the first three tests or the later ones, so it reaches the final
        // else.
        if ((language.equals("zh") || language.equals("cn"))
                && "CN".equals(Locale.getDefault().getCountry())) {
            webView.loadUrl("https://www.vendor.example/common/agreement/consumer-tips-cn");
        } else if ((language.equals("zh") || language.equals("cn"))
                && "TW".equals(Locale.getDefault().getCountry())) {
            webView.loadUrl("https://www.vendor.example/common/agreement/consumer-tips-cn");
        } else if((language.equals("zh") || language.equals("cn"))
                && "HK".equals(Locale.getDefault().getCountry())) {
            webView.loadUrl("https://www.vendor.example/common/agreement/consumer-tips-cn");
        } else if (language.equals("ja") || language.equals("ja-Jp")) {
            webView.loadUrl("https://www.vendor.example/common/agreement/consumer-tips-jp");
        } else if (language.equals("ru")) {
            webView.loadUrl("https://www.vendor.example/common/agreement/consumer-tips-en");
        } else if (language.equals("it")) {
            webView.loadUrl("https://www.vendor.example/common/agreement/consumer-tips-en");
        } else {
            webView.loadUrl("https://www.vendor.example/common/agreement/consumer-tips-en");
        }
    }

    /**
     * A null listener is ignored, so any earlier listener stays in place. Returns this so calls
     * can be chained.
     */
    public ShowWebPop closeOnClickListener(View.OnClickListener listener){
        if (listener != null)
            webClose.setOnClickListener(listener);
        return this;
    }


    /**
     * JavaScript is enabled, and alerts are handled by the chrome client below. Zoom gestures are
     * allowed, but the on-screen zoom buttons are hidden. Wide viewport plus overview mode lets
     * the page fit the popup's width.
     */
    private void initWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

        // setMixedContentMode only exists from API 21, so the version check keeps older devices
        // from calling a missing method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Both overloads load the target URL into the same view and return true, which keeps
        // navigation inside the popup. The WebResourceRequest overload is the one used on API 21
        // and newer.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }
}
