/*
 * Shows the NVR date and time synchronisation screen for the device passed in the
 * intent_device_bean extra. initView sets the title and a back button that closes the screen, then
 * intitData reads the device and finishes the activity when it is missing.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.view.TitleView;

/**
*<p><b>描述： </b>nvr日期时间修改</nofollow></br>
 */
public class NVRDataTimeActivity extends BaseActivity implements View.OnClickListener {

  private TitleView mNvrDeviceNameTitle;
  private HomeBean.DeviceBean mDeviceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvr_datetime_layout);
        initView();
        // The title is set up before the device is read, so the title bar is already configured
        // even when the screen closes at once for lack of a device.
        intitData();
    }

    //内容初始化
    private void intitData() {
        Intent intent = getIntent();
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        if (mDeviceBean == null) {
            finish();
        }
    }

    //界面初始化
    private void initView() {
      mNvrDeviceNameTitle = findViewById(R.id.nvr_datetime_title);
        mNvrDeviceNameTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.synchronize_title));
        mNvrDeviceNameTitle.setLeftButtonOnClickListener(view -> finish());
        setStatusBarTextColor(true);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        v.getId();
    }
}
