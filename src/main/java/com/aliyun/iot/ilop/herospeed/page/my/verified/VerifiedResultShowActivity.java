/*
 * Shows the outcome of a card real-name verification and decides where the user goes next. The
 * launching intent supplies the result flag, ICCID and iot id, and initView picks the success or
 * failure image and text from them. nextStep reads the screen name that an earlier page stored in
 * the string cache under RESULT_ACTIVITY and routes to the recharge flow, room/nickname binding,
 * the verified list or the 4G management page. It runs when the confirm button is tapped, or 5000
 * ms after onResume when auto-return is on. A "verified_close" event finishes the screen.
 */
package com.aliyun.iot.ilop.herospeed.page.my.verified;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.bean.BindDeviceInfo;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceInfoForToken;
import com.aliyun.iot.ilop.herospeed.page.cloud.NewPackagePaymentActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.Device4GManagementActivity;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.aliyun.iot.ilop.herospeed.ui.ModyfyRoomAndNicknameActivity;
import com.aliyun.iot.ilop.herospeed.utils.VerifiedUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.utils.StringCacheUtil;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.util.Timer;
import java.util.TimerTask;

public class VerifiedResultShowActivity extends BaseActivity {

    private static final String TAG = "VerifiedResultShow";
    /**
     * Cache key shared with the pages that open the real-name flow; each stores its own name under
     * it before navigating here.
     */
    public static final String RESULT_ACTIVITY = "result_activity";

    /**
     * Read from "verified_result", defaulting to true, so a missing extra is shown as success.
     */
    private boolean simStatus; //SIM认证结果
    private Boolean isUntie; //是否为解除认证
    /**
     * When true, the result text is shown, the button is hidden, and onResume schedules nextStep
     * after 5000 ms; when false, the user has to tap the button.
     */
    private boolean isAutoReturn = false; //是否自动返回
    /**
     * In the Device4gTipActivity route, this picks room/nickname binding (true) over the recharge
     * prompt (false).
     */
    private boolean isNeedBindDevice = false;
    private TimerTask task;
    private Timer timer;
    private TitleView mTitleView;
    private ImageView mResultImg;
    private TextView mResultTip;
    private TextView mResultContext;
    private Button mSureBtn;
    private String iccID;
    private String iotId; //设备ID
    private String deviceName; //设备名称
    private BindDeviceInfo bindDeviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verified_result_show);
        initView();

    }

    private void initView() {
        setStatusBarTextColor(true);
        Intent intent = getIntent();
        simStatus = intent.getBooleanExtra("verified_result", true);
        isUntie = intent.getBooleanExtra("intent_is_untie", false);
        iccID = intent.getStringExtra("iccId");
        iotId = intent.getStringExtra("iot_id");
        mTitleView = findViewById(R.id.setting_title);
        mResultImg = findViewById(R.id.result_img);
        mResultTip = findViewById(R.id.result_tip);
        mResultContext = findViewById(R.id.result_context);
        mSureBtn = findViewById(R.id.sure_button);
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });
        if (simStatus) {
            mResultImg.setImageResource(com.longse.theme.R.drawable.auth_sucess_img);
            mResultTip.setText(com.hs.smart.a4xlib.R.string.verified_successful);
            mResultContext.setText(com.hs.smart.a4xlib.R.string.verified_result_successful);
        } else {
            mResultImg.setImageResource(com.longse.theme.R.drawable.auth_fail_img);
            mResultTip.setText(com.hs.smart.a4xlib.R.string.verified_fail);
            mResultContext.setText(com.hs.smart.a4xlib.R.string.verified_result_fail);
        }

        mTitleView.setTitle(getString(com.hs.smart.a4xlib.R.string.verified_title));
        mTitleView.setLeftButtonOnClickListener(view -> {
            finish();
        });
        if (isAutoReturn) {
            mResultContext.setVisibility(View.VISIBLE);
            mSureBtn.setVisibility(View.GONE);
        } else {
            mResultContext.setVisibility(View.GONE);
            mSureBtn.setVisibility(View.VISIBLE);
        }
    }

    private void gotoMainActivity() {
        MainActivity.start(this);
        finish();
    }

    private void autoActivity() {
        // Posting to the main looper lets nextStep touch views and start activities; the delay is
        // 5000 ms.
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nextStep();
            }
        }, 5000);
    }

    private void nextStep() {
        LogUtils.i("run() returned: 进入该方法");
        // An empty default means no cached value matches any branch, so the call does nothing and
        // the screen stays open.
        String cacheValue = StringCacheUtil.getInstance().queryCache(RESULT_ACTIVITY, "");
        if (cacheValue.equals("Device4gTipActivity")) {
            if (!isNeedBindDevice) {
                showMessageTips(com.hs.smart.a4xlib.R.string.recharge_4g, com.hs.smart.a4xlib.R.string.recharge_go, -1,
                        v -> {
                            // The payment page gets a DeviceBean built from this intent's ICCID
                            // and iot id plus the name and type of the device VerifiedUtil is
                            // holding, with status fixed at 3.
                            DeviceInfoForToken device = VerifiedUtil.getInstance().getDeviceInfoForToken();
                            HomeBean.DeviceBean deviceBean = new HomeBean.DeviceBean();
                            DevicePropertiesBean devicePropertiesBean = new DevicePropertiesBean();
                            devicePropertiesBean.IoTLink = new DevicePropertiesBean.IoTLink();
                            devicePropertiesBean.IoTLink.value = new DevicePropertiesBean.IoTLink.Value();
                            devicePropertiesBean.IoTLink.value.ICCID = iccID;
                            deviceBean.setDevicePropertiesBean(devicePropertiesBean);
                            deviceBean.iotId = iotId;
                            deviceBean.deviceName = device.deviceName;
                            deviceBean.status = 3;
                            deviceBean.setLange(device.getDeviceTypesBean().getLarge());
                            NewPackagePaymentActivity.start(VerifiedResultShowActivity.this, deviceBean);
                            VerifiedResultShowActivity.this.finish();
                        },
                        v -> {
                            gotoMainActivity();
                        });
            } else {
                DeviceInfoForToken device = VerifiedUtil.getInstance().getDeviceInfoForToken();
                LogUtils.i(TAG, device.deviceName);
                // Reads the first room, so the held device must have at least one room; an empty
                // list would throw here.
                LogUtils.i(TAG, device.getmRoomBeans().get(0).name);
                bindDeviceInfo = new BindDeviceInfo();
                bindDeviceInfo.setDeviceInfo(device);
                // The binding info wraps the same device object, so config type 3 is set on the
                // device also passed as the third argument.
                bindDeviceInfo.getDeviceInfo().setConfigType(3);
                ModyfyRoomAndNicknameActivity.start(this, bindDeviceInfo, device, true);
            }
        } else if (cacheValue.equals("VerifiedListActivity")) { //表示是从列表页点击进入的
            SkipActivityManage.startVerifiedListActivity(mContext);
        } else if (cacheValue.equals("Device4GManagementActivity")) { //4G设备列表
            Intent intent = new Intent(VerifiedResultShowActivity.this, Device4GManagementActivity.class);
            // CLEAR_TOP brings back an existing Device4GManagementActivity in the task and removes
            // the activities above it, including this one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because it is checked on every resume, each return to the foreground schedules another
        // delayed nextStep.
        if (isAutoReturn) {
            autoActivity();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(EventResult result) {
        String requestUrl = result.getRequestUrl();
        switch (requestUrl) {
            // Lets other screens in the flow close this page by posting an EventResult whose
            // request URL is "verified_close".
            case "verified_close":
                LogUtils.i("onEventMainThread: VerifiedResultShowActivity  clone");
                finish();
                break;
        }
    }
}
