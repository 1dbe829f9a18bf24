/*
 * Shows a web page in a WebView for one of two kinds of start: an int route code in the TEXT_KEY
 * extra picks an agreement or help page, or a string in URL_KEY gives a link to load as is. The
 * static start methods build that intent, and onCreate reads it, checks the code with checkType,
 * sets a fixed title and then either calls request or loads the link. For the three agreement
 * codes, request asks OwnRequestControl for the address, and the shared callback loads the "url"
 * field of the JSON reply or shows an error and closes. The help-page code loads a fixed address
 * chosen by system language. The fields type and urlLink stay at -1 and null unless the intent
 * sets them, and the title handling and back handling branch on them later.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.ai.addxbase.R;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.utils.UserUtil;

import org.json.JSONObject;

/**
 * wap h5加载网页
 */
public class WebActivity extends BaseActivity {


    protected WebView webView;
    protected TextView titleTextView;

    protected View mTitleContainer;

    /**
     * Stays -1 when the intent has no TEXT_KEY; -1 fails checkType, so onCreate then falls back to
     * urlLink.
     */
    private int type = -1;
    /**
     * Set only from URL_KEY; onReceivedTitle copies page titles into the header only while this is
     * non-empty, so route-code pages keep their fixed titles.
     */
    private String urlLink = null;

    //跳转路由-私有协议
    private static final int PRIVATE_TEXT = 0x21f;
    //跳转路由-服务协议
    private static final int SERVICE_TEXT = 0x1e2;
    //跳转路由-云端协议
    private static final int CLOUD_TEXT = 0x213;
    //跳转路由-正常使用常问问题
    private static final int NORMAL_FAQ_TEXT = 0x214;
    //跳转路由-联系客服
    private static final int CUSTOMER_SERVICE = 0x215;
    
    
    /**
     * onCreate checks TEXT_KEY first, so when an intent carries both extras the route code wins
     * and the URL is ignored.
     */
    public static final String TEXT_KEY = "ktype_c";
    public static final String URL_KEY = "kurl_c";

    /**
     * 私有协议
     */
    public static void startPrivateText(Context context){
        Intent intent = new Intent(context,WebActivity.class);
        intent.putExtra(TEXT_KEY,PRIVATE_TEXT);
        context.startActivity(intent);
    }

    /**
     * 服务协议
     */
    public static void startServiceText(Context context){
        Intent intent = new Intent(context,WebActivity.class);
        intent.putExtra(TEXT_KEY,SERVICE_TEXT);
        context.startActivity(intent);
    }

    /**
     * 云端协议
     */
    public static void startCloudText(Context context){
        Intent intent = new Intent(context,WebActivity.class);
        intent.putExtra(TEXT_KEY,CLOUD_TEXT);
        context.startActivity(intent);
    }

    /**
     * 正常使用常问问题
     */
    public static void startNormalFaqText(Context context){
        Intent intent = new Intent(context,WebActivity.class);
        intent.putExtra(TEXT_KEY,NORMAL_FAQ_TEXT);
        context.startActivity(intent);
    }

    /**
     * 加载链接
     */
    public static void startUrl(Context context,String url){
        // An empty or null url makes onCreate finish the activity at once.
        Intent intent = new Intent(context,WebActivity.class);
        intent.putExtra(URL_KEY,url);
        context.startActivity(intent);
    }
    @Override
    public Resources getResources() {
        return super.getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.fenlenia.lsapp.bitdogbro.R.layout.alipay_layout);
        mTitleContainer = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.title_container);
        titleTextView = (TextView) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.pay_type);
        webView = (WebView) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.web_view_pay);
        // Cleared until either the route title or the loaded page's own title is known.
        titleTextView.setText("");
        //动态添加状态栏的高度
        addStateBarHeight(findViewById(com.fenlenia.lsapp.bitdogbro.R.id.web_status));
        // The header back button closes at once and skips the page history that onBackPressed
        // walks on the help page.
        findViewById(com.fenlenia.lsapp.bitdogbro.R.id.back_web).setOnClickListener((v)->{
            finish();
        });
        Intent mIntent = getIntent();
        // With neither extra, type stays -1 and urlLink null, so neither branch after initWebView
        // runs and the WebView stays blank.
        if (null != mIntent){
            if (mIntent.hasExtra(TEXT_KEY)){//加载默认自定义的文本
                // An unknown code, for example the default 0 returned when the extra is not an
                // int, fails checkType and closes the activity before the WebView is set up.
                type = mIntent.getIntExtra(TEXT_KEY,0);
                if (!checkType(type)){
                    finish();
                    return;
                }
            }else if (mIntent.hasExtra(URL_KEY)){//加载外链
                urlLink = mIntent.getStringExtra(URL_KEY);
                if (TextUtils.isEmpty(urlLink)){
                    finish();
                    return;
                }
            }
        }

        // Configured before any load, so the progress dialog and link handling of the clients
        // already apply to the first page.
        initWebView(webView);
        if (checkType(type)){
            try {
                // The title is set from a posted task on the view's message queue; the catch block
                // repeats the same code-to-string mapping directly if posting throws.
                titleTextView.post(()->{
                    if (type == PRIVATE_TEXT){
                        titleTextView.setText(com.hs.smart.a4xlib.R.string.private_agreement_title);
                    }else if (type == SERVICE_TEXT){
                        titleTextView.setText(com.hs.smart.a4xlib.R.string.user_agreement_title);
                    }else if (type == CLOUD_TEXT){
                        titleTextView.setText(com.hs.smart.a4xlib.R.string.cloud_protocol_title);
                    }else if (type == NORMAL_FAQ_TEXT){
                        titleTextView.setText(com.hs.smart.a4xlib.R.string.user_help_center);
                    }
                });
            }catch (Exception e){//设置失败
                if (type == PRIVATE_TEXT){
                    titleTextView.setText(com.hs.smart.a4xlib.R.string.private_agreement_title);
                }else if (type == SERVICE_TEXT){
                    titleTextView.setText(com.hs.smart.a4xlib.R.string.user_agreement_title);
                }else if (type == CLOUD_TEXT){
                    titleTextView.setText(com.hs.smart.a4xlib.R.string.cloud_protocol_title);
                }else if (type == NORMAL_FAQ_TEXT){
                    titleTextView.setText(com.hs.smart.a4xlib.R.string.user_help_center);
                }
            }
            
            // The agreement codes fetch their address over the network; the help-page code loads
            // its address inside request.
            request();
        }else if (!TextUtils.isEmpty(urlLink)){
            // A direct link is loaded as given, and its page title later replaces the empty
            // header.
            webView.loadUrl(urlLink);
        }
    }

    /**
     * 请求地址
     */
    private void request(){
        // For the three agreement codes the callback dismisses this dialog; for the help page the
        // client's onPageStarted and onPageFinished take over.
        showProgressDialog();
        if (type == PRIVATE_TEXT){
            OwnRequestControl.getInstance().getPrivateProtocolUrl(callback);
        }else if (type == SERVICE_TEXT){
            OwnRequestControl.getInstance().getServiceProtocolUrl(callback);
        }else if (type == CLOUD_TEXT){
            OwnRequestControl.getInstance().getCloudProtocolUrl(callback);
        }else if (type == NORMAL_FAQ_TEXT){
            String url;
            // Only the language query value differs between the two addresses: cn for a Chinese
            // system language, en otherwise.
            if (UserUtil.currentSystemLanguageIsZh()){
                url = "https://www.help-center.example/common/agreement/questions?language=cn";
            }else {
                url = "https://www.help-center.example/common/agreement/questions?language=en";
            }

            webView.loadUrl(url);
        }
    }


    /**
     * 请求回调
     */
    private NetCall callback = new NetCall() {
        // The reply must be JSON with a non-empty "url" string, such as an object whose url field
        // holds a page address; that address is loaded and the method returns early. A parse
        // error, a missing key or an empty value all fall through to the network-error toast, and
        // the activity closes.
        @Override
        public void success(String data) {
            dismissProgressDialog();
            try{
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("url")){
                    String url = jsonObject.optString("url");
                    if (!TextUtils.isEmpty(url)){
                        // WebView methods must run on the UI thread, and runOnUiThread posts the
                        // load there when the callback runs on another thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(url);
                            }
                        });
                        return;
                    }
                }
            }catch (Exception e){

            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(WebActivity.this,R.string.network_error,Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
            return;
        }

        @Override
        public void failed(String localizedMsg) {
            dismissProgressDialog();
            // A non-empty server message is shown as is; otherwise the generic network-error text
            // is used. Either way the activity closes, since the agreement page has no address to
            // show.
            if (TextUtils.isEmpty(localizedMsg)){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WebActivity.this,R.string.network_error,Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WebActivity.this,localizedMsg,Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

        }
    };



    /**
     * 清除会话cookie后为指定地址设置cookie
     *
     * @param url
     * @param cookie
     */
    private void setCookie(String url, String cookie) {
        // Session cookies are cleared before the new cookie is set, so for url only persistent
        // cookies and the given one remain. API 21 and later use removeSessionCookies and flush;
        // older versions use the sync manager.
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
    }


    /**
     * Subclasses can override each of the three steps; settings come first, then the page client,
     * then the chrome client.
     */
    protected void initWebView(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        initWebSettings(webSetting);
        initWebViewClient(webView);
        initWebChromeClient(webView);
    }


    protected void initWebSettings(WebSettings webSetting) {
        // JavaScript is on, and wide viewport with overview mode makes pages fit the screen width;
        // pinch zoom works without on-screen zoom buttons.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from API 21, so older versions keep their
            // default.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * 自定义WebViewClient
     *
     * @param webView
     */
    protected void initWebViewClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView instead of being handed to another
                // app; returning true tells WebView the app handled the navigation.
                view.loadUrl(url);
                return true;
            }

            // for  Android API >=21
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Only the lowercase copy is matched; the original url is loaded, so its case is
                // kept. The marker address closes the activity instead of loading anything.
                String urlStr = url.toLowerCase();
                if (urlStr.contains("http://longplus.finishweb")){
                    finish();
                }else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs for every navigation, including link clicks and redirects, and
                // onPageFinished closes the dialog again.
                showProgressDialog();
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgressDialog();
            }
        });

    }

    /**
     * 自定义WebChromeClient
     *
     * @param webView
     */
    protected void initWebChromeClient(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The alert is confirmed at once so the page script continues, and the message
                // appears as a long toast instead of a dialog.
                result.confirm();
                Toast.makeText(WebActivity.this, message, Toast.LENGTH_LONG).show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are skipped. On route-code pages urlLink is null, so the fixed
                // agreement title stays.
                if (TextUtils.isEmpty(title)){
                    return;
                }
                if (titleTextView != null && !TextUtils.isEmpty(urlLink)){
                    titleTextView.setText(title);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void finish() {
        // The client is cleared before destroy so page events that arrive late no longer touch the
        // progress dialog; both happen before super.finish.
        if (webView != null) {
            webView.setWebViewClient(null);
            webView.destroy();
        }
        super.finish();

    }

    @Override
    public void onBackPressed() {
        // Other route codes and direct links close on the first back press even when the page has
        // history.
        if (type == NORMAL_FAQ_TEXT){//帮助中心页面需要单独处理网页返回
            if (webView != null){
                if (webView.canGoBack()){//网页可以返回
                    webView.goBack();
                }else {
                    finish();
                }
            }else {
                finish();
            }
        }else {
            finish();
        }
    }
    
    /**
     * True for exactly four codes; CUSTOMER_SERVICE, -1 and any other value give false.
     */
    private boolean checkType(int type){
        if (type == PRIVATE_TEXT || type == SERVICE_TEXT
                || type == CLOUD_TEXT || type == NORMAL_FAQ_TEXT){
            return true;
        }else {
            return false;
        }
    }

}
