/*
 * Country picker built on CountryListActivity with its own layout, running in one of two modes.
 * Opened with start, it acts as a normal screen. Opened with startLogin for a result, it is in
 * login mode: the send button reads bind_complete, the back view is hidden, and both back paths do
 * nothing. In that mode the user leaves only through a selection. The send button just shows a
 * toast until the list's choose callback sets isChoose, and after that it clicks
 * btn_select_country.
 */
package com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.framework.language.LanguageManager;
import com.aliyun.iot.aep.sdk.page.OATitleBar;
import com.aliyun.iot.ilop.herospeed.page.login3rd.CountryListActivity;
import com.fenlenia.lsapp.bitdogbro.R;

public class ChooseCountryActivity extends CountryListActivity {
    private boolean isChoose = false;
    private Button button;
    private TextView sendTextView;


    /**
     * Only the presence of this extra is tested; its "login" value is never read.
     */
    private static final String LOGIN_KEY = "login_flag";

    private boolean isLogin = false;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChooseCountryActivity.class));
    }

    public static void startLogin(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChooseCountryActivity.class);
        intent.putExtra(LOGIN_KEY, "login");
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LanguageManager, so resources here resolve in the
        // language it picks.
        super.attachBaseContext(LanguageManager.replaceLanguage(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Status bar padding and dark text are applied only on KitKat and above.
            addStateBarHeight(findViewById(R.id.status_top));
            setStatusBarTextColor(true);
        }

        Intent intent = getIntent();
        // A null intent or a missing extra both leave the screen in normal mode.
        if (intent != null && intent.hasExtra(LOGIN_KEY)) {
            isLogin = true;
        } else {
            isLogin = false;
        }
        button=(Button)findViewById(com.hs.smart.a4xlib.R.id.btn_select_country);
        sendTextView=(TextView)findViewById(R.id.send_bg);
        if (isLogin) {
            sendTextView.setText(com.hs.smart.a4xlib.R.string.bind_complete);
        }
        sendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isChoose) {
                    Toast.makeText(ChooseCountryActivity.this, com.hs.smart.a4xlib.R.string.login_no_select_country_title, Toast.LENGTH_SHORT).show();
                } else {
                    // Forwards the tap to btn_select_country as if the user had pressed it.
                    button.callOnClick();
                }
            }
        });
        View backView = findViewById(R.id.back_btn);
        if (isLogin) {
            backView.setVisibility(View.GONE);
        }
        // The listener is still attached in login mode but returns early, so a hidden view that is
        // clicked some other way does not close the screen.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    return;
                }
                finish();
            }
        });
        // If any lookup or cast here throws, the exception is swallowed and the choose listener is
        // never set. isChoose then stays false and the send button only ever shows the toast.
        try {
            OATitleBar oaTitleBar = (OATitleBar) findViewById(com.hs.smart.a4xlib.R.id.country_title);
            ImageView backImageBtn = (ImageView) oaTitleBar.findViewById(com.hs.smart.a4xlib.R.id.ali_sdk_openaccount_back);
            backImageBtn.setVisibility(View.VISIBLE);
            MyListView myListView=(MyListView)findViewById(com.hs.smart.a4xlib.R.id.country_list);
            myListView.setChooseListener(new MyListView.ChooseListener() {
                @Override
                public void choose() {
                    // Nothing resets isChoose, so after the first choice the button stays enabled
                    // and styled as active.
                    isChoose = true;
                    sendTextView.setBackgroundResource(com.longse.theme.R.drawable.register_btn_bg2);
                    sendTextView.setTextColor(getResColor(com.longse.theme.R.color.white));

                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Context.getColor(int) exists from API 23; older versions use the deprecated
     * Resources.getColor.
     */
    private int getResColor(int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getColor(colorId);
        } else {
            return getResources().getColor(colorId);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Whatever layout id is passed in is ignored, so this screen always inflates
        // choose_country_layout.
        super.setContentView(R.layout.choose_country_layout);
    }

    @Override
    public void onBackPressed() {
        // In login mode the system Back key is swallowed as well.
        if (isLogin) {
            return;
        }

        super.onBackPressed();
    }
}
