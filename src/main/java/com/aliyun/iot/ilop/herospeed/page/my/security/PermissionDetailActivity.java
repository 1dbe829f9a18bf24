/*
 * Shows a screen explaining why the app needs one permission. The toolbar gets a fixed title and a
 * back button that closes the screen. The title and reason texts are chosen by the "permission"
 * string extra. Six Android permission names are recognised, the same six that
 * PermissionListActivity lists first.
 */
package com.aliyun.iot.ilop.herospeed.page.my.security;

import android.Manifest;
import android.os.Bundle;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.view.TitleView;

public class PermissionDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_permission_detail);
        // initView must run after setContentView because it looks up the toolbar and both text
        // views by id.
        initView();
    }

    private void initView() {
        TitleView mToolbar = findViewById(R.id.permiss_detail_toolbar);
        TextView mTitle = findViewById(R.id.permiss_title);
        TextView mMessage = findViewById(R.id.permiss_reason);
        mToolbar.setTitle(com.hs.smart.a4xlib.R.string.private_agreement_title);
        mToolbar.setLeftButtonOnClickListener(v -> finish());
        // The extra should hold one of the six permission names below; any other string matches no
        // case, so both TextViews keep whatever text the layout gives them. Each case pairs the
        // title and tip resources with the same suffix, 1 to 6, in the same order as the list
        // screen's first six entries.
        switch (getIntent().getStringExtra("permission")) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                mTitle.setText(com.hs.smart.a4xlib.R.string.permiss_detail_title_1);
                mMessage.setText(com.hs.smart.a4xlib.R.string.permiss_detail_tip_1);
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                mTitle.setText(com.hs.smart.a4xlib.R.string.permiss_detail_title_2);
                mMessage.setText(com.hs.smart.a4xlib.R.string.permiss_detail_tip_2);
                break;
            case Manifest.permission.READ_PHONE_STATE:
                mTitle.setText(com.hs.smart.a4xlib.R.string.permiss_detail_title_3);
                mMessage.setText(com.hs.smart.a4xlib.R.string.permiss_detail_tip_3);
                break;
            case Manifest.permission.CAMERA:
                mTitle.setText(com.hs.smart.a4xlib.R.string.permiss_detail_title_4);
                mMessage.setText(com.hs.smart.a4xlib.R.string.permiss_detail_tip_4);
                break;
            case Manifest.permission.RECORD_AUDIO:
                mTitle.setText(com.hs.smart.a4xlib.R.string.permiss_detail_title_5);
                mMessage.setText(com.hs.smart.a4xlib.R.string.permiss_detail_tip_5);
                break;
            case Manifest.permission.READ_CONTACTS:
                mTitle.setText(com.hs.smart.a4xlib.R.string.permiss_detail_title_6);
                mMessage.setText(com.hs.smart.a4xlib.R.string.permiss_detail_tip_6);
                break;
        }
    }
}
