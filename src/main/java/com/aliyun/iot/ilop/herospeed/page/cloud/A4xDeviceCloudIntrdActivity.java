/*
 * Shows the cloud-service introduction and, when a device is given, a button that leads to payment
 * for that device. The static starter stores the device under the "deviceBean" extra. onCreate
 * reads it back in initData before initView runs, and initView uses whether it is null to either
 * hide the button or wire it to onClick.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.view.TitleView;

/*
 * desc: 简介界面
 */
public class A4xDeviceCloudIntrdActivity extends BaseActivity implements View.OnClickListener{

    private TitleView titleView;
    private Button toget;

    /**
     * 跳转到简介界面
     * @param context
     * @param deviceBean
     */
    public static void startA4xDeviceCloudIntrdActivity(Context context,
                                                         HomeBean.DeviceBean deviceBean){
        // The extra key must match the one read in initData. The bean travels as a Serializable
        // extra.
        Intent intent = new Intent(context, A4xDeviceCloudIntrdActivity.class);
        intent.putExtra("deviceBean",deviceBean);
        context.startActivity(intent);
    }

    private HomeBean.DeviceBean deviceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.a4x_devicecloud_intro_layout);
        // initData must run before initView, because initView decides the button's visibility from
        // deviceBean.
        initData();
        initView();
    }

    private void initData(){
        deviceBean = (HomeBean.DeviceBean) getIntent().getSerializableExtra("deviceBean");
    }

    private void initView(){
        titleView = findViewById(R.id.cloudintro_title);
        titleView.setTitle(com.hs.smart.a4xlib.R.string.a4x_cloud_title);
        titleView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toget = findViewById(R.id.toget);
        // Without a device there is nothing to pay for, so the button is removed from the layout
        // instead of getting a listener.
        if (deviceBean == null){
            toget.setVisibility(View.GONE);
        }else {
            toget.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
       // Only reachable when deviceBean was non-null, since the listener is attached only in that
       // case.
       if (v.getId() == R.id.toget){
           /**
            * 跳转到付费界面
            */
           SkipActivityManage.startCloudServiceActivity(A4xDeviceCloudIntrdActivity.this, deviceBean);
       }
    }
}
