/*
 * Displays the 4G traffic screen. onCreate sets the status-bar text color flag and the layout,
 * then initView titles the toolbar and makes its back button close the activity.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import android.os.Bundle;
import android.view.View;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.view.TitleView;

public class FourGDeviceActivity extends BaseActivity {

    private TitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_4g_device);
        // initView looks up views from the content, so it must run after setContentView.
        initView();
    }

    private void initView(){
        titleView = findViewById(R.id.traffic_title);
        titleView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setTitle(com.hs.smart.a4xlib.R.string.traffic_title);
    }
}
