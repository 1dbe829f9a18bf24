/*
 * Hosts the cloud-storage purchase screen for one device and decides from the order status whether
 * it stays open. Callers pass either a DeviceBean or a bare id and name. onCreate resolves the id,
 * points the OrderHandler singleton at it and shows OrderFragment, then either loads order data or
 * judges the cached status at once. The same decision runs in the listener's onLoaded after each
 * load, including reloads after returning from WeChat Pay or the Alipay page, and onDestroy
 * unregisters the listener and resets the singleton.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.http.OwnServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.page.widget.cloud.FragmentBaseActivity;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.bean.HomeBean;
import com.hs.smart.projectutils.log.LogUtils;

public class CloudPayActivity extends FragmentBaseActivity {
    private static final String START_PARAMS_KEY = "kstartey";
    private static final String IOT_ID_KEY = "param_iotid";
    private static final String IOT_NAME_KEY = "param_name";
    private static final String ONLY_KEY = "only_pay";

    /**
     * onlyPayMode stops this screen from opening CloudActivity, and showPayIfPayed keeps it open
     * when the status is neither 0 nor 1; only startOnlyPay sets both.
     */
    private boolean onlyPayMode = false;
    private boolean showPayIfPayed = false;

    private static final String CLOUD_PAY_ALARM_FRAGMENT = "cloud_pay_alarm";
    private HomeBean.DeviceBean deviceBean;
    private String iotId;
    private String deviceName;
    /**
     * Set by weChatToPay or an Alipay result and cleared by onResume or onLoaded, so a return from
     * payment triggers a reload.
     */
    private boolean payBack = false;//支付返回来

    /**
     * Shared devices are refused with a toast and no screen. A null bean still starts the
     * activity, which then finishes in onCreate because no id is found.
     */
    public static void start(Context context, HomeBean.DeviceBean deviceBean) {
        if (deviceBean != null) {
            if (deviceBean.isShare()) {
                try {
                    ToastUtils.ToastMessageRes(context,R.string.share_none);
                } catch (Exception e) {

                }
                return;
            }
        }
        Intent intent = new Intent(context, CloudPayActivity.class);
        intent.putExtra(START_PARAMS_KEY, deviceBean);
        context.startActivity(intent);
    }

    public static void startOnlyPay(Context context, HomeBean.DeviceBean deviceBean) {
        if (deviceBean != null) {
            if (deviceBean.isShare()) {
                try {
                    ToastUtils.ToastMessageRes(context,R.string.share_none);
                } catch (Exception e) {

                }
                return;
            }
        }
        Intent intent = new Intent(context, CloudPayActivity.class);
        intent.putExtra(START_PARAMS_KEY, deviceBean);
        intent.putExtra(ONLY_KEY, "onlypay");
        context.startActivity(intent);
    }

    /**
     * Starts in pay-only mode from a raw id. Through this entry showPayIfPayed stays false, so the
     * screen closes when the status is not 0 or 1.
     */
    public static void start(Context context, String iotId, String deviceName) {
        Intent intent = new Intent(context, CloudPayActivity.class);
        intent.putExtra(IOT_ID_KEY, iotId);
        intent.putExtra(IOT_NAME_KEY, deviceName);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_pay);
        Intent intent = getIntent();
        // A DeviceBean extra takes precedence over the id extras, and whichever is used, an empty
        // id ends the activity before any view setup.
        if (intent.hasExtra(START_PARAMS_KEY)) {
            onlyPayMode = false;
            deviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra(START_PARAMS_KEY);
            if (deviceBean != null) {
                iotId = deviceBean.iotId;
                deviceName = deviceBean.deviceName;
            }
            if (intent.hasExtra(ONLY_KEY)) {
                onlyPayMode = true;
                this.showPayIfPayed = true;
            }
        } else if (intent.hasExtra(IOT_ID_KEY)) {
            onlyPayMode = true;
            iotId = intent.getStringExtra(IOT_ID_KEY);
            deviceName = intent.getStringExtra(IOT_NAME_KEY);
        }
        if (TextUtils.isEmpty(iotId)) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = iotId;
        }
        // The singleton is repointed only when the device changes, so data already loaded for the
        // same device can pass checkOrderParams below.
        if (!iotId.equals(OrderHandler.getInstance().getIotId())) {
            OrderHandler.getInstance().setIotId(iotId, false);
            OrderHandler.getInstance().setDeviceName(deviceName);
        }
        findViewById(R.id.back_cloudpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setStatusView();
        showFragment(CLOUD_PAY_ALARM_FRAGMENT);
        OrderHandler.getInstance().addChangeChooseGoodsListener(changeChooseGoodsListener);
        // Without usable cached parameters, a load starts and the decision waits for onLoaded;
        // otherwise it is made right away from the cached status.
        if (!OrderHandler.getInstance().checkOrderParams()) {
            showProgressDialog();
            OrderHandler.getInstance().load();
        } else {
            int ret = OrderHandler.getInstance().getOrderExpiredStatus();
            if (ret == 0 || ret == 1) {
                //展示
                showFragment(CLOUD_PAY_ALARM_FRAGMENT);
            } else {
                if (!onlyPayMode) {
                    // CloudActivity is opened only if it is not already running.
                    if (!HSApplication.getInstance().checkActivity(CloudActivity.class)) {
                        CloudActivity.start(this, OwnServerHttpUtils.getIdentityID(), deviceBean);
                    }
                }
                if (!showPayIfPayed) {
                    finish();
                }
            }
        }
    }

    /**
     * Sizes a spacer view to the status bar height on KitKat and later; older versions keep the
     * layout's height.
     */
    private void setStatusView() {
        View statusView = findViewById(R.id.cloudpay_status_view);
        int height = getStatusBarHeight(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) statusView.getLayoutParams();
            params.height = height;
            statusView.setLayoutParams(params);
        }
    }

    /**
     * CloudOrderFragment calls this after a WeChat pay request is sent, so the next onResume
     * reloads order data.
     */
    public void weChatToPay() {
        payBack = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (payBack) {
            LogUtils.d("debug alipay check alipay onResume");
            showProgressDialog();
            OrderHandler.getInstance().load();
            payBack = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On the Alipay result, payBack is set and a load starts; onLoaded clears the flag once
        // that load completes.
        super.onActivityResult(requestCode, resultCode, data);
        // request code of the Alipay page
        if (requestCode == 826) {
            LogUtils.d("debug alipay check alipay onActivityResult");
            payBack = true;
            showProgressDialog();
            OrderHandler.getInstance().load();
        }
    }


    @Override
    public boolean hasFragment() {
        return true;
    }

    /**
     * Every tag maps to the same container view.
     */
    @Override
    public int getFragmentLayoutID(String tag) {
        return R.id.cloudpay_content_fg;
    }

    @Override
    public void addFragment() {
        super.addFragment();
        addFragment(CLOUD_PAY_ALARM_FRAGMENT, OrderFragment.class);
    }

    private OrderHandler.ChangeChooseGoodsListener changeChooseGoodsListener = new OrderHandler.ChangeChooseGoodsListener() {
        @Override
        public void chooseGoodsChanged() {

        }

        // Repeats onCreate's status decision after each load and clears payBack, so a pending
        // onResume does not load again.
        @Override
        public void onLoaded(String result) {
            dismissProgressDialog();
            int ret = OrderHandler.getInstance().getOrderExpiredStatus();
            if (ret == 0 || ret == 1) {
                //展示
                showFragment(CLOUD_PAY_ALARM_FRAGMENT);
            } else {
                if (!onlyPayMode) {
                    if (!HSApplication.getInstance().checkActivity(CloudActivity.class)) {
                        CloudActivity.start(CloudPayActivity.this, OwnServerHttpUtils.getIdentityID(), deviceBean);
                    }
                }
                if (!showPayIfPayed) {
                    finish();
                }
            }
            payBack = false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OrderHandler.getInstance().removeChangeChooseGoodsListener(changeChooseGoodsListener);
        // Unregisters the listener, then resets the shared OrderHandler that onCreate pointed at
        // this device.
        OrderHandler.getInstance().reset();
    }
}
