/*
 * Lets the user choose one of three phone push modes for a device, stored in MsgPushControl as 1,
 * 2 or 3 and shown as three rows with check images. A tap updates the images and the bean, records
 * the value from before the first unconfirmed change, and sends MsgPushControl through
 * IoTRequestControl. An error event restores the recorded value and redraws, while an
 * "AllProperty" event replaces the bean and clears the record. onCreate requires both beans and
 * MsgPushControl before views are bound.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.util.HashMap;
import java.util.Map;

public class AlarmPhoneMsgPushEventActivity extends BaseActivity implements View.OnClickListener {
    private TitleView mAlarmTitle;
    private LinearLayout mPictureChangeMsgPushLl;
    private ImageView mPictureChangeMsgPushChoose;
    private LinearLayout mImportantMsgPushLl;
    private ImageView mImportantMsgPushChoose;
    private LinearLayout mCloseMsgPushLl;
    private ImageView mCloseMsgPushChoose;

    private DevicePropertiesBean mDevicePropertiesBean;

    /**
     * Last confirmed push value; null means no change is waiting for a reply. Set only on the
     * first tap after a reply, so a value of 1 changed to 2 and then 3 still rolls back to 1 on
     * error.
     */
    private Integer mPreviousMsgPushValue;

    private HomeBean.DeviceBean mDeviceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_phone_msg_push_event);

        Intent intent = getIntent();
        mDevicePropertiesBean = (DevicePropertiesBean) intent.getSerializableExtra("intent_device_properties_bean");
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        // MsgPushControl must be present when the screen opens; beans replaced later are checked
        // in changeUi and onClick.
        if (mDevicePropertiesBean == null || mDeviceBean == null || mDevicePropertiesBean.MsgPushControl == null) {
            finish();
            return;
        }
        initView();
        changeUi();
    }

    /**
     * Values other than 1, 2 or 3 leave the check images as they were.
     */
    private void changeUi() {
        if (mDevicePropertiesBean.MsgPushControl != null) {
            if (mDevicePropertiesBean.MsgPushControl.value == 1) {
                mPictureChangeMsgPushChoose.setImageResource(com.longse.theme.R.mipmap.checkbox_checked);
                mImportantMsgPushChoose.setImageResource(com.longse.theme.R.drawable.choose_normal);
                mCloseMsgPushChoose.setImageResource(com.longse.theme.R.drawable.choose_normal);
            } else if (mDevicePropertiesBean.MsgPushControl.value == 2) {
                mPictureChangeMsgPushChoose.setImageResource(com.longse.theme.R.drawable.choose_normal);
                mImportantMsgPushChoose.setImageResource(com.longse.theme.R.mipmap.checkbox_checked);
                mCloseMsgPushChoose.setImageResource(com.longse.theme.R.drawable.choose_normal);
            } else if (mDevicePropertiesBean.MsgPushControl.value == 3) {
                mPictureChangeMsgPushChoose.setImageResource(com.longse.theme.R.drawable.choose_normal);
                mImportantMsgPushChoose.setImageResource(com.longse.theme.R.drawable.choose_normal);
                mCloseMsgPushChoose.setImageResource(com.longse.theme.R.mipmap.checkbox_checked);
            }
        }
    }

    private void initView() {
        setStatusBarTextColor(true);
        mAlarmTitle = findViewById(R.id.alarm_title);
        mPictureChangeMsgPushLl = findViewById(R.id.picture_change_push_choose);
        mPictureChangeMsgPushChoose = findViewById(R.id.picture_change_push_choose_img);
        mImportantMsgPushLl = findViewById(R.id.important_msg_push_choose);
        mImportantMsgPushChoose = findViewById(R.id.important_msg_push_choose_img);
        mCloseMsgPushChoose = findViewById(R.id.close_push_choose_img);
        mCloseMsgPushLl = findViewById(R.id.close_push_choose);
        mAlarmTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.phone_msg_event));
        mAlarmTitle.setLeftButtonOnClickListener(view -> finish());

        mPictureChangeMsgPushLl.setOnClickListener(this::onClick);
        mImportantMsgPushLl.setOnClickListener(this::onClick);
        mCloseMsgPushLl.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View view) {
        // A bean delivered by an "AllProperty" event may lack MsgPushControl, so taps are ignored
        // in that case.
        if (mDevicePropertiesBean.MsgPushControl == null) {
            return;
        }
        if (mPreviousMsgPushValue == null) {
            mPreviousMsgPushValue = mDevicePropertiesBean.MsgPushControl.value;
        }
        // Each case sets the images itself using the same mapping as changeUi, then sends the new
        // value.
        switch (view.getId()) {
            case R.id.picture_change_push_choose:
                mPictureChangeMsgPushChoose.setImageResource(com.longse.theme.R.mipmap.checkbox_checked);
                mImportantMsgPushChoose.setImageResource(com.longse.theme.R.drawable.choose_normal);
                mCloseMsgPushChoose.setImageResource(com.longse.theme.R.drawable.choose_normal);
                mDevicePropertiesBean.MsgPushControl.value = 1;
                changeParams();
                break;
            case R.id.important_msg_push_choose:
                mPictureChangeMsgPushChoose.setImageResource(com.longse.theme.R.drawable.choose_normal);
                mImportantMsgPushChoose.setImageResource(com.longse.theme.R.mipmap.checkbox_checked);
                mCloseMsgPushChoose.setImageResource(com.longse.theme.R.drawable.choose_normal);
                mDevicePropertiesBean.MsgPushControl.value = 2;
                changeParams();
                break;
            case R.id.close_push_choose:
                mPictureChangeMsgPushChoose.setImageResource(com.longse.theme.R.drawable.choose_normal);
                mImportantMsgPushChoose.setImageResource(com.longse.theme.R.drawable.choose_normal);
                mCloseMsgPushChoose.setImageResource(com.longse.theme.R.mipmap.checkbox_checked);
                mDevicePropertiesBean.MsgPushControl.value = 3;
                changeParams();
                break;
        }
    }

    private void changeParams() {
        showProgressDialog();
        // Despite its name, the map holds only MsgPushControl as a top-level property.
        Map<String, Object> AlarmAreaConfigMap = new HashMap<String, Object>();
        AlarmAreaConfigMap.put("MsgPushControl", mDevicePropertiesBean.MsgPushControl.value);
        IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, AlarmAreaConfigMap);
    }

    @Override
    public void onEventMainThread(EventResult eventResult) {
        LogUtils.d("AlarmPhoneMsgPushEventActivity == " + eventResult);
        // Error events close the dialog, restore the last applied push mode and show the returned
        // text. A null object falls back to the generic network error string.
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            // Rolls back only when a change is pending; an error with nothing pending just closes
            // the dialog and shows the message.
            if (mPreviousMsgPushValue != null) {
                mDevicePropertiesBean.MsgPushControl.value = mPreviousMsgPushValue;
                mPreviousMsgPushValue = null;
                changeUi();
            }
            ToastUtils.toast(mContext, eventResult.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) eventResult.getObject());
            return;
        }
        switch (eventResult.getRequestUrl()) {
            case "AllProperty":
                dismissProgressDialog();
                DevicePropertiesBean devicePropertiesBean = (DevicePropertiesBean) eventResult.getObject();
                if (devicePropertiesBean == null) {
                    return;
                }
                // The device's reply becomes the new baseline, so the pending value is cleared
                // along with the bean swap.
                mDevicePropertiesBean = devicePropertiesBean;
                mPreviousMsgPushValue = null;
                changeUi();
                break;
        }
    }
}
