/*
 * Shows a numeric lock panel where the user types a code, with a title bar for leaving and a text
 * button for deleting input. onCreate binds the views and the panel's input listener first. It
 * then reads the device bean, the device properties bean and the video lock flag from the intent,
 * and closes the page if either bean is missing. The panel calls the listener's verification
 * method with the entered code, and onClick routes the delete button to the panel.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.page.widget.numlock.NumLockPanel;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.view.TitleView;

/**
 * 数字密码锁输入页面
 */
public class NumLockActivity extends BaseActivity implements View.OnClickListener {


    private TitleView mMessageNotificationTitle;
    private HomeBean.DeviceBean mDeviceBean;
    private DevicePropertiesBean mDevicePropertiesBean;
    private boolean mOpenVideoLock;
    private NumLockPanel mNumLock;
    private LinearLayout mNumLockBottomLl;
    private TextView mNumLockTx;
    private TextView mForgetNumLockTx;
    private TextView mDeleteNumLockTx;

    private final static int SET_NUM_LOCK = 1;
    private final static int VERIFICATION_NUM_LOCK = 2;
    private final static int CLEAR_NUM_LOCK = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_num_lock);
        initView();
        initData();
    }

    private void initView() {
        mMessageNotificationTitle = findViewById(R.id.message_notification_title);
        mNumLockTx = findViewById(R.id.num_lock_tx);
        mNumLock = findViewById(R.id.num_lock);
        mMessageNotificationTitle.setStatus(com.longse.theme.R.color.bg_color);
        mForgetNumLockTx = findViewById(R.id.forget_num_lock_tx);
        mDeleteNumLockTx = findViewById(R.id.delete_num_lock_tx);
        mNumLockBottomLl = findViewById(R.id.num_lock_bottom_ll);
        // Both text views use this activity as their click listener, and the choice is made by
        // view id in onClick.
        mForgetNumLockTx.setOnClickListener(this);
        mDeleteNumLockTx.setOnClickListener(this);
        mMessageNotificationTitle.setLeftButtonOnClickListener(view -> {
            finish();
        });
        // Called by the panel with the entered code. Here it shows the code masked and then puts the
        // panel into its error state.
        mNumLock.setInputListener(new NumLockPanel.InputListener() {
    @Override
            public void verification(String numLock) {
                // The regex "." matches every character, so a code such as "1234" is shown as
                // "****".
                Toast.makeText(mContext, numLock.replaceAll(".", "*"), Toast.LENGTH_SHORT).show();
                mNumLock.showErrorStatus();
            }
        });
    }

    private void initData() {
        Intent intent = this.getIntent();
        // Defaults to true when the caller passes no flag.
        mOpenVideoLock = intent.getBooleanExtra("intent_open_video_lock", true);
        mDevicePropertiesBean = (DevicePropertiesBean) intent.getSerializableExtra("intent_device_properties_bean");
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        // Both beans are required, and a missing device or properties bean closes the page.
        if (mDevicePropertiesBean == null || mDeviceBean == null)
            finish();
    }

    @Override
    public void onClick(View v) {
        // Only the delete button has a case here; a tap on it removes input through the panel's
        // delete method.
        switch (v.getId()) {
            case R.id.delete_num_lock_tx:
                mNumLock.delete();
                break;
        }
    }
}
