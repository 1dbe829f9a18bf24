/*
 * Shows an introduction screen for a device's own cloud storage, with the device passed in as a
 * serializable intent extra. The top-right icon opens the order list for that device with flag 1.
 * The main button opens the cloud service screen, or shows a toast when no device was passed. A
 * spacer view at the top is sized to the system status bar height.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.page.my.order.OrderActivity;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;

public class OwnDeviceCloudIntrdActivity extends BaseActivity {

    private View topView;
    private ImageView currentBack;
    private ImageView topright;
    private Button toget;
    private HomeBean.DeviceBean deviceBean;


    /**
     * The "deviceBean" key must match initData, which reads the device back with
     * getSerializableExtra and casts it.
     */
    public static void startOwnDeviceCloudIntrdActivity(Context context, HomeBean.DeviceBean deviceBean) {
        Intent intent = new Intent(context, OwnDeviceCloudIntrdActivity.class);
        intent.putExtra("deviceBean", deviceBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_own_device_cloud_intrd);
        // The device is read first: initView hides the order history without one.
        initData();
        initView();
        // setStatusHeight has to come after initView, which looks up topView; the other way round
        // it would use a null view.
        setStatusBarTextColor(false);
        setStatusHeight();
    }

    private void setStatusHeight() {
        int statubarHeight = getStatusHeight();
        ViewGroup.MarginLayoutParams  mlp = (ViewGroup.MarginLayoutParams)topView.getLayoutParams();
        mlp.height  = statubarHeight;
        topView.setLayoutParams(mlp);
    }

    /**
     * 获取状态栏高度
     * */
    private int getStatusHeight(){
        int statusHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Stays 0 when the platform has no status_bar_height dimension, which collapses the
        // spacer.
        if (resourceId > 0){
            statusHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    private void initData() {
        deviceBean = (HomeBean.DeviceBean) getIntent().getSerializableExtra("deviceBean");
    }

    private void initView() {
        topView = findViewById(R.id.top_view);
        currentBack = findViewById(R.id.currentBack);
        currentBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OwnDeviceCloudIntrdActivity.this.finish();
            }
        });
        topright = findViewById(R.id.topright);
        topright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderActivity.start(OwnDeviceCloudIntrdActivity.this, deviceBean,1);
            }
        });
        toget = findViewById(R.id.toget);
        toget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a device the button only shows a toast, since the cloud service screen
                // needs one.
                if (deviceBean == null) {
                    Toast.makeText(OwnDeviceCloudIntrdActivity.this, com.hs.smart.a4xlib.R.string.emtry_tips, Toast.LENGTH_SHORT).show();
                    return;
                }

                SkipActivityManage.startCloudServiceActivity(OwnDeviceCloudIntrdActivity.this,deviceBean);

            }
        });
        if(deviceBean == null){
            topright.setVisibility(View.GONE);
        }
    }
}
