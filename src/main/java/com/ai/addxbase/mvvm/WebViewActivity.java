package com.ai.addxbase.mvvm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page (an install guide) in the app. It is started for a result: leaving it answers RESULT_OK
 * with the intent that started it, so the flow that opened it goes on with its extras.
 */
public class WebViewActivity extends Activity {
    private static final String EXTRA_URL = "WEB_URL";
    private static final String EXTRA_TITLE = "WEB_TITLE";

    public static void startResult(Activity activity, String url, String title, int requestCode, Intent params) {
        Intent intent = params != null ? new Intent(params) : new Intent();
        intent.setClass(activity, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The same; the params' extras come back in the result. */
    public static void startResultWithLoadParams(Activity activity, String url, String title, int requestCode, Intent params) {
        startResult(activity, url, title, requestCode, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null && !title.isEmpty()) {
            setTitle(title);
        }
        WebView web = new WebView(this);
        web.setWebViewClient(new WebViewClient());
        web.getSettings().setJavaScriptEnabled(true);
        setContentView(web);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            web.loadUrl(url);
        }
        setResult(RESULT_OK, new Intent(getIntent()));
    }
}
