/*
 * Shows the first-run agreement screen and holds the user until they accept the terms or leave.
 * Accepting needs the checkbox to be selected. It initialises the application, caches
 * "is_agrees_server" as "true", opens StartActivity and closes this screen. Cancelling caches
 * "false" and exits the app, and Back exits too. The protocol text is built from four string
 * resources, two of which open web pages.
 */
package com.aliyun.iot.ilop.herospeed.page.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ai.addxbase.util.AppUtils;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.page.cloud.WebActivity;
import com.aliyun.iot.ilop.herospeed.utils.LinkTextViewUtils;
import com.aliyun.iot.ilop.herospeed.utils.StringCache;
import com.hs.smart.a4xlib.R;

import java.util.HashMap;

public class FirstAgreeActivity extends BaseActivity {

    private TextView mCancelAgree;
    private TextView mSureAgree;
    private ImageView mCheckImg;
    /**
     * Stays -1 when the launching intent has no START_PARAMS extra.
     */
    private int startParams = -1;

    public static final int AGREE_ERROR = 0x24d;

    private static final String START_PARAMS = "start_params"; //启动参数

    /**
     * Order matters: the click-handler map built in initView refers to these positions by index.
     */
    private static final int[] PROTOCOL_LINK = {R.string.agree_select_content, R.string.user_agreement_show, R.string.register_textc, R.string.private_agreement_show};

    public static void start(Activity activity, int params, int requestCode) {
        // Any value other than 0, 1 or 2 is ignored, and no activity is launched. The caller then
        // gets no result for requestCode.
        if (params == 0 || params == 1 || params == 2) {
            Intent intent = new Intent(activity, FirstAgreeActivity.class);
            intent.putExtra(START_PARAMS, params);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static final String TAG = "FirstAgreeActivity";

    public static final String AGREE_START_APP_KEY = "kasa";

    public static final String AGREE_START_APP_OTHER_KEY = "key_other_agree_start_app";

    public static final String SURE_AGREE_START = "ass";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.fenlenia.lsapp.bitdogbro.R.layout.activity_first_agree);
        initView();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(START_PARAMS)) {
                startParams = intent.getIntExtra(START_PARAMS, -1);
            }
        }
        setStatusBarTextColor(true);
    }

    private void initView() {
        mCancelAgree = (TextView) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.cancel_agree);
        mSureAgree = (TextView) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.sure_agree);
        mCheckImg = (ImageView) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.iv_select);

        mSureAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the box unticked, a tip is shown only while mMessageTipTop is null. Tapping
                // the tip ticks the box but does not proceed; the user must press agree again.
                if (!mCheckImg.isSelected()) {
                    if (mMessageTipTop == null) {
                        showNoCancleMessageTips(R.string.agree_select_tips, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCheckImg.setSelected(true);
                            }
                        });
                    }
                } else {
                    // Application init runs only after consent, and the consent flag is cached
                    // before StartActivity opens.
                    HSApplication.getInstance().init();
                    StringCache.getInstance().addCache("is_agrees_server", "true");
                    Intent intent = new Intent(FirstAgreeActivity.this, StartActivity.class);
                    startActivity(intent);
                    finish();
                    mSureAgree.setEnabled(false);
                }

            }
        });

        mCancelAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refusal is recorded before the app exits, so the cached value reads "false"
                // rather than staying unset.
                StringCache.getInstance().addCache("is_agrees_server", "false");
                AppUtils.exitApp();
                finish();
            }
        });

        mCheckImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain toggle; the selected state is the only record of whether the box is
                // ticked.
                if (mCheckImg.isSelected()) {
                    mCheckImg.setSelected(false);
                } else {
                    mCheckImg.setSelected(true);
                }
            }
        });

        // Keys 1 and 3 match PROTOCOL_LINK positions 1 and 3, the user and private agreement
        // strings. Those pieces get click handlers; positions 0 and 2 have no entry in the map.
        HashMap<Integer, ClickableSpan> clickableSpanHashMap = new HashMap<>();
        clickableSpanHashMap.put(1, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.startServiceText(FirstAgreeActivity.this);
            }
        });
        clickableSpanHashMap.put(3, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.startPrivateText(FirstAgreeActivity.this);
            }
        });

        LinkTextViewUtils.linkText((TextView) findViewById(com.fenlenia.lsapp.bitdogbro.R.id.protocol), PROTOCOL_LINK, clickableSpanHashMap);
    }

    @Override
    public void onBackPressed() {
        // Back exits the whole app instead of returning, so this screen cannot be skipped.
        AppUtils.exitApp();
    }
}
