/*
 * Stand-in for the Alibaba OpenAccount UI's human-check web page: not the real SDK; it shows the given
 * URL in a WebView.
 */
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class LoginDoubleCheckWebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        setContentView(web);
        setTitle(getIntent().getStringExtra("title"));
        web.loadUrl(getIntent().getStringExtra("url"));
    }
}
