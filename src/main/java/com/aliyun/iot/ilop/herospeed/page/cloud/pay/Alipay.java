/*
 * Drives a payment page inside a host Activity: layout takes over the activity's content view,
 * adjusts the status-bar area and renders the given HTML in a WebView. Page navigation goes
 * through shouldOverrideUrlLoading, which sends links with the "alipays:" or "alipay" prefix to an
 * installed handler app through startActivityForResult and hands ".apk" links to the system. It
 * drops other non-http schemes and loads http(s) links in place. The host must be a BaseActivity,
 * because the page callbacks cast to it for the progress dialog, and it must forward
 * onActivityResult and call destroy. destroy clears the stored activity, and the page-finished and
 * alert callbacks check for that null.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.log.LogUtils;

import java.util.List;

public class Alipay implements PayAction {

    /**
     * Tags the handler-app launch so that onActivityResult reacts only to that app's result.
     */
    private static final int START_ALIPAY_CODE = 0x205;
    private Activity activity;
    protected WebView webView;
    protected TextView titleTextView;


    @Override
    public void layout(Activity activity, String html) {
        // Stored first, because addStateBarHeight, the click listener and the WebView callbacks
        // all read this field.
        this.activity = activity;
        activity.setContentView(R.layout.alipay_layout);
        //动态添加状态栏的高度
        View statusBar = activity.findViewById(R.id.web_status);
        // The status-bar height is added only on KitKat and later; on older versions the layout is
        // left as inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            addStateBarHeight(statusBar);
        }
        activity.findViewById(R.id.back_web).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        titleTextView = (TextView) activity.findViewById(R.id.pay_type);
        this.webView = (WebView) activity.findViewById(R.id.web_view_pay);
        setTitle();
        initWebView(webView);
        loadHtml(html);
    }
    public void addStateBarHeight(View statusBar){
        // Adds the system status-bar height to both the view's height and its top padding; for
        // example, a 0 px view with a 72 px status bar becomes 72 px tall with 72 px top padding.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)statusBar.getLayoutParams();
        lp.height = lp.height+getStatusBarHeight(activity);
        statusBar.setLayoutParams(lp);
        statusBar.setPadding(0, getStatusBarHeight(activity), 0, 0);
    }
    private int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform dimension by name and returns 0 when it is not found, so the view
        // keeps its size.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void setTitle() {
        titleTextView.setText(com.hs.smart.a4xlib.R.string.cloud_order_pay_typeb);
    }

    public void loadHtml(String html) {
        // The HTML string is rendered directly with no base URL, and it is treated as UTF-8
        // text/html.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }


    private void initWebView(WebView webView) {
        final WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Both overloads send the URL to the shared shouldOverrideUrlLoading below, so old and new
        // API levels handle links the same way.
        webView.setWebViewClient(new WebViewClient() {
            // handle alipay url or non-http url
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return Alipay.this.shouldOverrideUrlLoading(view, url);
            }

            // for Android API >=21
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String urlStr = request.getUrl().toString();
                return Alipay.this.shouldOverrideUrlLoading(view, urlStr);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ((BaseActivity)Alipay.this.activity).showProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (null != Alipay.this.activity){
                    ((BaseActivity)Alipay.this.activity).dismissProgressDialog();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // An alert from the page confirms, shows its text as a toast and closes the whole
                // payment screen.
                result.confirm();
                if (null != activity){
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    activity.finish();
                }
                return true;
            }
        });
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.d("debug alipay shouldOverrideUrlLoading url = " + url);
        // The prefix check comes before the http test, so these app links never load in the
        // WebView.
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            boolean hasApp = false;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The intent starts only when at least one installed app resolves it; if none
                // does, or any step throws, a toast is shown instead. The method returns true
                // either way.
                List<ResolveInfo> infos = activity.getPackageManager().queryIntentActivities(intent, 0);
                LogUtils.d("debug alipay shouldOverrideUrlLoading infos size " + infos.size());
                if (infos.size() > 0){
                    activity.startActivityForResult(intent,START_ALIPAY_CODE);
                    hasApp = true;
                }
            } catch (Exception e) {
            }
            if (!hasApp) {
                Toast.makeText(activity, com.hs.smart.a4xlib.R.string.cloud_order_pay_typeali, Toast.LENGTH_LONG).show();
            }
            return true;
        }
        // ".apk" links go to the system viewer; a failure to start one is ignored and the page
        // stays as it is.
        if (url.endsWith(".apk")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        }
        // Any other non-http scheme, such as a mailto: link, is consumed and nothing happens.
        if (!(url.startsWith("http") || url.startsWith("https"))) {
            return true;
        }
        // The http(s) link is loaded manually and true is returned, so the WebView does not load
        // it a second time.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("debug alipay onActivityResult requestCode = " + requestCode + " , resultCode = " + resultCode);
        // Only a cancel from the handler-app request closes the screen; success or other result
        // codes leave the page open.
        if (requestCode == START_ALIPAY_CODE && resultCode == Activity.RESULT_CANCELED) {//支付宝返回取消时关闭页面
            activity.finish();
        }
    }

    @Override
    public void destroy() {
        // The client is cleared before destroy, so late page events do not reach the
        // progress-dialog casts; the activity reference is dropped afterwards.
        if (webView != null) {
            webView.setWebViewClient(null);
            webView.destroy();
        }
        activity = null;
    }

    @Override
    /**支付宝支付*/
    public int payType() {
        // The value 1 is this action's fixed pay-type identifier.
        return 1;
    }
}
