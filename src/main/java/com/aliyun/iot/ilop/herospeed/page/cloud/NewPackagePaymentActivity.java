/*
 * Shows a device's cellular data plan and lets the user buy a package for it. onCreate reads the
 * device from the launch intent, fills the header, requests the current plan from
 * OwnRequestControl, and drives the shared OrderHandler singleton, whose listener feeds the
 * package list adapter and the selected PackageItem. The buy button branches on the pay type
 * chosen in OrderHandler to one of three payment paths. After a payment returns, the payBack flag
 * makes the page reload the order data and then check the order, and a successful check reaches
 * onEventMainThread, which shows a dialog that closes the page.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.bean.GooglePayItem;
import com.aliyun.iot.ilop.herospeed.control.IPaymentUI;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.control.ThirdPartyPayBusiness;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.bean.Device4gManagementBean;
import com.aliyun.iot.ilop.herospeed.page.cloud.pay.PayActivity;
import com.aliyun.iot.ilop.herospeed.page.cloud.pay.WePayItem;
import com.aliyun.iot.ilop.herospeed.page.my.order.OrderActivity;
import com.aliyun.iot.ilop.herospeed.utils.Formatter;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.R;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.GlideUtil;
import com.hs.smart.util.GsonUtil;

import org.json.JSONObject;

public class NewPackagePaymentActivity extends BaseActivity implements View.OnClickListener, IPaymentUI {
    /**
     * Intent extra key under which start() stores the serialized device and initView reads it
     * back.
     */
    private static final String START_PARAMS_KEY = "kstartey";
    private TextView mDeviceName, deviceStatus, deviceType, deviceSn, tvIccid, lessDataNum, totalDataNum, serviceTimeTitle,
            cloudServerName;
    private ImageView deviceImg;
    private RecyclerView content_recyclerview;
    private RelativeLayout serialNoLayout;
    private Button btnOpen;
    private ImageView topright;

    private HomeBean.DeviceBean deviceBean;
    private ImageView currentBack;
    private String iotId, deviceName;

    private PackagePaymentAdapter mPackagePaymentAdapter;
    private ThirdPartyPayBusiness mThirdPartyPayBusiness;
    private PackageItem mPackageItem;
    private View topView;
    /**
     * Extra whose mere presence turns on onlyPayMode and showPayIfPayed in initView.
     */
    private static final String ONLY_KEY = "only_pay";
    private static final String IOT_ID_KEY = "param_iotid";
    private static final String IOT_NAME_KEY = "param_name";
    private static final String CLOUD_PAY_ALARM_FRAGMENT = "cloud_pay_alarm";
    private boolean onlyPayMode = false;
    private boolean showPayIfPayed = false;
    /**
     * Set when a payment may have finished (activity result, started payment, or a status report
     * while hidden). onResume and onLoaded read it to reload data and run checkOrder, and onLoaded
     * clears it after each load.
     */
    private boolean payBack = false;
    private Device4gManagementBean device4gManagementBean;
    /**
     * Main-thread handler used to post toasts and adapter updates from network and OrderHandler
     * callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Trade number returned by orderAlipay. checkOrder sends it for checking once and then clears
     * it.
     */
    private String outTradeNo;
    /**
     * Order id returned by the orderWeChatPay request. In checkOrder it only suppresses the
     * fallback tips dialog.
     */
    private String order_id;

    /**
     * Opens the page for a device. Shared devices get a toast instead and the page is not started,
     * and any exception from the toast is ignored. A null device is still passed on, and initView
     * then finishes the page because no iotId can be read.
     */
    public static void start(Context context, HomeBean.DeviceBean deviceBean) {
        if (deviceBean != null && deviceBean.isShare()) {
            try {
                ToastUtils.ToastMessageRes(context, R.string.addx_share_none);
            } catch (Exception e) {
            }
            return;
        }
        Intent intent = new Intent(context, NewPackagePaymentActivity.class);
        intent.putExtra(START_PARAMS_KEY, deviceBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(com.fenlenia.lsapp.bitdogbro.R.layout.activity_new_data_plan_payment);
        initView();
        // initView finishes the page when no device id is available
        if (TextUtils.isEmpty(iotId)) {
            return;
        }
        // Runs only after initView has found topView and confirmed a device id.
        setStatusHeight();
        initData();
    }

    /**
     * Starts both data loads. The plan query fills the header's data and service fields, and
     * OrderHandler fills the package list. The progress dialog is closed by the failure callback
     * here, by onLoaded, or by the order check result.
     */
    private void initData() {
        showProgressDialog();
        setDeviceInfo();
        // The plan is requested by deviceBean.deviceName, the serial shown in deviceSn, not by
        // iotId.
        OwnRequestControl.getInstance().getDeviceFlowCommodity(deviceBean.deviceName, new NetCall() {
            @Override
            public void success(String data) {
                LogUtils.d("debug device flow commodity success " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Parsing happens on the callback thread, and only the view update is moved to
                    // the UI thread. A parse error is logged and the header keeps its empty data
                    // fields.
                    device4gManagementBean = Device4gManagementBean.parse(jsonObject);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setCurrent4GPlanView(device4gManagementBean);
                        }
                    });
                } catch (Exception e) {
                    LogUtils.d(e.getMessage()+"123214324325");
                }
            }

            @Override
            public void failed(String error) {
                dismissProgressDialog();
                LogUtils.d("debug device flow commodity error = " + error);
                if (!TextUtils.isEmpty(error)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            com.alibaba.sdk.android.openaccount.ui.util.ToastUtils.toast(mContext, error);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.ToastMessageRes(mContext, com.ai.addxbase.R.string.network_error);
                        }
                    });
                }
            }
        });
        // OrderHandler is a singleton shared across pages. Its device is replaced only when this
        // page's id differs, so data already loaded for the same device is kept. For example,
        // reopening the page for the same serial skips both setters.
        if (!iotId.equals(OrderHandler.getInstance().getIotId())) {
            OrderHandler.getInstance().setIotId(this.iotId, deviceBean.isA4xData);
            OrderHandler.getInstance().setDeviceName(this.deviceName);

        }
        // The listener must be registered before loadData so that onLoaded reaches this page.
        // onDestroy removes it again.
        OrderHandler.getInstance().addChangeChooseGoodsListener(changeChooseGoodsListener);
        showProgressDialog();
        OrderHandler.getInstance().loadData();
        OrderHandler.getInstance().setDevice(deviceBean);
    }

    @Override
    public void onEventMainThread(EventResult result) {
        // Runs for every event, so it also closes the dialog opened while payBack was set.
        dismissProgressDialog();
        switch (result.getRequestUrl()) {
            case "https://www.ownserver.example/consumer/order/check-ali-pay":
            case "https://www.ownserver.example/consumer/order/check-we-chat-order":
                if (result.getResponseCode() == EventResult.RESULT_SUCCESS) {
                    showBuyTips(getString(com.hs.smart.a4xlib.R.string.device_4g_traffic_success_tips));
                }
                break;
        }
    }

    /**
     * card_status 1 is the only case that shows remaining and total data. Any other value shows
     * its status text, and a value outside 1 to 8 leaves the text empty. Example: flow_total 1000
     * and flow_total_usage 300 give remaining Formatter.getFormatSize(700) and total "/" plus
     * Formatter.getFormatSize(1000).
     */
    private void setCurrent4GPlanView(Device4gManagementBean bean) {
        if (bean == null) return;
        String current4GStatus = "";
        boolean show4gFlow = false;

        switch (bean.card_status) {
            case 1:
                current4GStatus = getString(com.hs.smart.a4xlib.R.string.card_status_1);
                show4gFlow = true;
                break;
            case 2:
                current4GStatus = getString(com.hs.smart.a4xlib.R.string.card_status_2);
                break;
            case 3:
                current4GStatus = getString(com.hs.smart.a4xlib.R.string.card_status_3);
                break;
            case 4:
                current4GStatus = getString(com.hs.smart.a4xlib.R.string.card_status_4);
                break;
            case 5:
                current4GStatus = getString(com.hs.smart.a4xlib.R.string.card_status_5);
                break;
            case 6:
                current4GStatus = getString(com.hs.smart.a4xlib.R.string.card_status_6);
                break;
            case 7:
                current4GStatus = getString(com.hs.smart.a4xlib.R.string.card_status_7);
                break;
            case 8:
                current4GStatus = getString(com.hs.smart.a4xlib.R.string.card_status_8);
                break;
        }
        if (show4gFlow) {
            lessDataNum.setVisibility(View.VISIBLE);
            totalDataNum.setVisibility(View.VISIBLE);
            serviceTimeTitle.setVisibility(View.VISIBLE);
            lessDataNum.setText(Formatter.getFormatSize(bean.flow_total - bean.flow_total_usage));
            totalDataNum.setText("/" + Formatter.getFormatSize(bean.flow_total));
        } else {
            lessDataNum.setText(current4GStatus);
            lessDataNum.setVisibility(View.VISIBLE);
            totalDataNum.setVisibility(View.GONE);
            serviceTimeTitle.setVisibility(View.GONE);
        }
        // Both cycle fields are needed, joined as "service/life". If either is empty the fallback
        // text is shown.
        if (!TextUtils.isEmpty(bean.service_cycle) && !TextUtils.isEmpty(bean.life_cycle)) {
            cloudServerName.setText(bean.service_cycle + "/" + bean.life_cycle);
        } else {
            cloudServerName.setText(com.hs.smart.a4xlib.R.string.none);
        }
    }

    /**
     * Fills the device header from deviceBean: name (nickname, else serial), image, serial, online
     * state, model and ICCID.
     */
    private void setDeviceInfo() {
        mDeviceName.setText(deviceBean.nickName == null ? deviceBean.deviceName : deviceBean.nickName);
        serialNoLayout.setVisibility(View.VISIBLE);
        if (deviceBean.getLange() != null) {
            GlideUtil.loadImage(mContext, deviceBean.getLange(), com.longse.theme.R.drawable.white_bg, com.longse.theme.R.drawable.white_bg, DiskCacheStrategy.ALL, false, deviceImg);
        }
        deviceSn.setText(deviceBean.deviceName);
        if (deviceBean.status == 1) {
            // A sleeping online device shows the sleep text and returns here, so the status
            // colours, model and ICCID below are not set for it.
            if (deviceBean.isA4xData && deviceBean.a4xData != null && deviceBean.a4xData.isDeviceSleep()) {
                deviceStatus.setText(com.hs.smart.a4xlib.R.string.own_cloud_detail_sleep);
                return;
            } else {
                deviceStatus.setText(com.hs.smart.a4xlib.R.string.device_status_online);
                deviceStatus.setBackgroundColor(Color.parseColor("#23C384"));
                deviceStatus.setTextColor(Color.parseColor("#ffffff"));
            }
        } else {
            deviceStatus.setText(com.hs.smart.a4xlib.R.string.device_status_offline);
        }
        DevicePropertiesBean devicePropertiesBean = deviceBean.getDevicePropertiesBean();
        deviceType.setText(deviceBean.productModel == null ? "" : deviceBean.productModel);
        // Each level of the properties chain may be null, and the ICCID view keeps its layout text
        // unless an ICCID is present.
        if (devicePropertiesBean != null && devicePropertiesBean.IoTLink != null && devicePropertiesBean.IoTLink.value != null && !TextUtils.isEmpty(devicePropertiesBean.IoTLink.value.ICCID)) {
            tvIccid.setText(devicePropertiesBean.IoTLink.value.ICCID);
        }
    }

    /**
     * Sizes the spacer view at the top to the status bar height so the header sits below the
     * status bar.
     */
    private void setStatusHeight() {
        int height = getStatusHeight();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topView.getLayoutParams();
        params.height = height;
        topView.setLayoutParams(params);
    }

    private int getStatusHeight() {
        int result = 0;
        // Looks up the platform's status bar height dimension. If the lookup fails the id is 0 and
        // the height stays 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = getResources().getDimensionPixelSize(resId);
        }
        return result;
    }

    /**
     * Finds the views, reads the device from the intent and sets iotId and deviceName. If no id
     * can be found the page finishes before the list is set up, and onCreate checks the same
     * condition to stop there.
     */
    public void initView() {
        topView = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.top_view);
        topright = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.topright);
        currentBack = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.currentBack);
        mDeviceName = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.deviceName);
        deviceStatus = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.deviceStatus);
        deviceImg = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.deviceImg);
        deviceType = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.deviceType);
        deviceSn = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.deviceSn);
        serialNoLayout = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.serialNoLayout);
        btnOpen = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.btn_open);

        lessDataNum = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.lessDataNum);
        totalDataNum = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.totalDataNum);
        serviceTimeTitle = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.serviceTimeTitle);
        cloudServerName = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.cloudServerName);
        tvIccid = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.tv_iccid);
        content_recyclerview = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.content_recyclerview);
        topright.setOnClickListener(this);
        currentBack.setOnClickListener(this);
        btnOpen.setOnClickListener(this);
        setStatusBarTextColor(true);
        Intent intent = getIntent();
        if (intent.hasExtra(START_PARAMS_KEY)) {
            onlyPayMode = false;
            deviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra(START_PARAMS_KEY);
            if (deviceBean != null) {
                // For devices flagged isA4xData the serial number stands in for iotId, and the
                // same id is later passed to OrderHandler.
                if (deviceBean.isA4xData) {
                    iotId = deviceBean.a4xData.getSerialNumber();
                    deviceName = deviceBean.a4xData.getDeviceName();
                } else {
                    iotId = deviceBean.iotId;
                    deviceName = TextUtils.isEmpty(deviceBean.nickName) ? deviceBean.deviceName : deviceBean.nickName;
                }
            }
            if (intent.hasExtra(ONLY_KEY)) {
                onlyPayMode = true;
                showPayIfPayed = true;
            }
        }
        if (TextUtils.isEmpty(iotId)) {
            finish();
            return;
        }
        // Replaces any name chosen above: nickname first, then deviceName, then iotId. deviceBean
        // is non-null here because a null bean leaves iotId empty and returns earlier.
        deviceName = TextUtils.isEmpty(deviceBean.nickName) ? (TextUtils.isEmpty(deviceBean.deviceName) ? iotId : deviceBean.deviceName) : deviceBean.nickName;

        initRecycleView();
    }

    private void initRecycleView() {
        // The default item layout params are overridden so each package row fills the list width
        // and wraps its content height.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        content_recyclerview.setLayoutManager(layoutManager);
        mPackagePaymentAdapter = new PackagePaymentAdapter(this);
        content_recyclerview.setAdapter(mPackagePaymentAdapter);
    }

    /**
     * Shows a dialog with no cancel option. It is posted to the main thread because callers may be
     * on network threads, and its button finishes the page.
     */
    private void showBuyTips(String message) {
        LogUtils.d("debug alipay check alipay payBack");
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                showNoCancleMessageTips(message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //关闭
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 826 the page marks payBack and reloads. onLoaded then runs checkOrder.
        if (requestCode == 826) {
            LogUtils.d("debug alipay check alipay onActivityResult");
            payBack = true;
            showProgressDialog();
            OrderHandler.getInstance().loadData();
        }
    }

    /**
     * Places an order for the selected package. The pay type from OrderHandler decides the path: 3
     * sends a GooglePayItem through ThirdPartyPayBusiness, 1 calls orderAlipay, and 2 calls
     * orderWeChatPay. Any other type shows a toast and stops.
     */
    private void placeAndOrder(PackageItem packageItem, HomeBean.DeviceBean deviceBean) {
        if (packageItem == null || deviceBean == null) return;
        if (!checkPayType(OrderHandler.getInstance().getChoosePayType())) {
            ToastUtils.ToastMessageRes(this, com.hs.smart.a4xlib.R.string.cloud_order_pay_typeg);
            return;
        }
        if (deviceBean.isA4xData) {
            // OrderHandler's id is set again before ordering so the order requests below read the
            // id of this device.
            OrderHandler.getInstance().setIotId(deviceBean.a4xData.getSerialNumber(), deviceBean.isA4xData);
        } else {
            OrderHandler.getInstance().setIotId(deviceBean.iotId, deviceBean.isA4xData);
        }
        // Cleared so that a trade number from an earlier attempt is not checked after this one.
        outTradeNo = "";
        LogUtils.d("debug alipay placeAndOrder c_id = " + packageItem.getcId() + " , iotId = " + deviceBean.iotId);
        if (OrderHandler.getInstance().getChoosePayType() == 3) {
            if (mThirdPartyPayBusiness == null) {
                // Created on first use and reused, and onDestroy detaches it.
                mThirdPartyPayBusiness = new ThirdPartyPayBusiness(this);
            }
            GooglePayItem googlePayItem;
            if (deviceBean.isA4xData) {
                // Only devices flagged isA4xData pass a user serial, and other devices pass null.
                googlePayItem = new GooglePayItem(packageItem.getcId(), OrderHandler.getInstance().getIotId(), deviceBean.a4xData.getUserSn());
            } else {
                googlePayItem = new GooglePayItem(packageItem.getcId(), OrderHandler.getInstance().getIotId(), null);
            }
            mThirdPartyPayBusiness.startPay(GsonUtil.objToJson(googlePayItem));
        } else if (OrderHandler.getInstance().getChoosePayType() == 1) {
            showProgressDialog();
            OwnRequestControl.getInstance().orderAlipay(packageItem.getcId(), OrderHandler.getInstance().getIotId(), OrderHandler.getInstance().isOptionsChooseStatus(), new NetCall() {
                @Override
                public void success(String data) {
                    dismissProgressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // The response carries the payment page content in "html" and the trade
                        // number in "out_trade_no". A missing key gives an empty string and no
                        // exception.
                        String content = jsonObject.optString("html");
                        outTradeNo = jsonObject.optString("out_trade_no");
                        PayActivity.startAliPay(NewPackagePaymentActivity.this, content);
                    } catch (Exception e) {
                        LogUtils.d("debug alipay orderAlipay handle error = " + e);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.ToastMessageRes(NewPackagePaymentActivity.this, com.ai.addxbase.R.string.network_error);
                            }
                        });
                    }
                }

                @Override
                public void failed(String error) {
                    dismissProgressDialog();
                    LogUtils.d("debug alipay orderAlipay error = " + error);
                    if (!TextUtils.isEmpty(error)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.ToastMessage(NewPackagePaymentActivity.this, error);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.ToastMessageRes(NewPackagePaymentActivity.this, com.ai.addxbase.R.string.network_error);
                            }
                        });
                    }
                }
            });
        } else if (OrderHandler.getInstance().getChoosePayType() == 2) {
            showProgressDialog();
            OwnRequestControl.getInstance().orderWeChatPay(packageItem.getcId(), OrderHandler.getInstance().getIotId(), OrderHandler.getInstance().isOptionsChooseStatus(), new NetCall() {
                @Override
                public void success(String data) {
                    dismissProgressDialog();
                    LogUtils.d("debug alipay orderAlipay success " + data);
                    LogUtils.d("debug wechat pay WXPayEntryActivity orderWeChatPay data " + data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        WePayItem wePayItem = WePayItem.parse(jsonObject);
                        // Kept so checkOrder does not show the fallback tips dialog after this
                        // payment.
                        order_id = wePayItem.order_id;
                        startWeChatPay(wePayItem);
                    } catch (Exception e) {
                        LogUtils.d("debug wechat pay orderWeChatPay handle error = " + e);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.ToastMessageRes(NewPackagePaymentActivity.this, com.ai.addxbase.R.string.network_error);
                            }
                        });
                    }
                }

                @Override
                public void failed(String error) {
                    dismissProgressDialog();
                    LogUtils.d("debug alipay orderAlipay error = " + error);
                    if (!TextUtils.isEmpty(error)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.ToastMessage(NewPackagePaymentActivity.this, error);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.ToastMessageRes(NewPackagePaymentActivity.this, com.ai.addxbase.R.string.network_error);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Sends the parsed WePayItem as JSON to ThirdPartyPayBusiness. If startPay reports the request
     * was sent, payBack is set so the page reloads on resume, and a toast is shown whose errors
     * are ignored.
     */
    private void startWeChatPay(WePayItem wePayItem) {
        LogUtils.d("debug wechat pay WXPayEntryActivity startWeChatPay wePayItem " + wePayItem);
        String json = GsonUtil.objToJson(wePayItem);
        if (mThirdPartyPayBusiness == null) {
            mThirdPartyPayBusiness = new ThirdPartyPayBusiness(this);
        }
        boolean check = mThirdPartyPayBusiness.startPay(json);
        if (check) {
            payBack = true;
            try {
                ToastUtils.ToastMessage(this, getString(com.hs.smart.a4xlib.R.string.bug_success));
            } catch (Exception e) {
            }
        }
        LogUtils.d("debug wechat pay WXPayEntryActivity startWeChatPay sendReq ");
    }

    /**
     * Drops the decimal part of whole prices. For example 12.0 gives "12" and 12.5 gives "12.5".
     */
    private String fmtPrice(double price) {
        if (price == (long) price)
            return String.format("%d", (long) price);
        else
            return String.format("%s", price);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming after a payment reloads the order data, and onLoaded then checks the order.
        if (payBack) {
            LogUtils.d("交易成功：界面恢复，重新查询数据");
            showProgressDialog();
            OrderHandler.getInstance().loadData();
        }
    }

    /**
     * Runs from onLoaded when payBack was set. A stored trade number is sent to checkAliPay, whose
     * result arrives in onEventMainThread, and is then cleared so it is checked once. A stored
     * order_id takes neither action. Otherwise the traffic tips dialog is shown, and closing it
     * finishes the page.
     */
    private void checkOrder() {
        if (!TextUtils.isEmpty(outTradeNo)) {
            LogUtils.d("debug alipay check alipay outTradeNo");
            OwnRequestControl.getInstance().checkAliPay(outTradeNo);
            outTradeNo = "";
        } else if (!TextUtils.isEmpty(order_id)) {
        } else {
            showBuyTips(getString(com.hs.smart.a4xlib.R.string.device_4g_traffic_tips));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener before resetting the shared OrderHandler, so this page stops
        // receiving callbacks.
        OrderHandler.getInstance().removeChangeChooseGoodsListener(changeChooseGoodsListener);
        if (mThirdPartyPayBusiness != null) {
            mThirdPartyPayBusiness.detach();
        }
        OrderHandler.getInstance().reset();
    }

    /**
     * Back finishes the page, the top-right icon opens OrderActivity for this device with the
     * value 2, and the open button orders the currently selected package.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.fenlenia.lsapp.bitdogbro.R.id.currentBack) {
            finish();
        } else if (id == com.fenlenia.lsapp.bitdogbro.R.id.topright) {
            OrderActivity.start(NewPackagePaymentActivity.this, deviceBean, 2);
        } else if (id == com.fenlenia.lsapp.bitdogbro.R.id.btn_open) {
            placeAndOrder(mPackageItem, deviceBean);
        }
    }

    /**
     * Receives OrderHandler callbacks. chooseGoodsChanged tracks the selected package and onLoaded
     * refreshes the list and finishes the payment flow.
     */
    private final OrderHandler.ChangeChooseGoodsListener changeChooseGoodsListener = new OrderHandler.ChangeChooseGoodsListener() {

        @Override
        public void chooseGoodsChanged() {
            PackageItem temp = OrderHandler.getInstance().getPackageItem();
            // A null selection keeps the previous package, so the open button still has something
            // to order.
            if (temp != null) {
                mPackageItem = temp;
            }
        }

        @Override
        public void onLoaded(String data) {
            // Only the first entry of the loaded list is given to the adapter.
            mPackagePaymentAdapter.setCloudOrderData(OrderHandler.getInstance().getCloudOrderDataList()[0]);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mPackagePaymentAdapter.notifyDataSetChanged();
                    // Runs after the refresh so mPackageItem follows the selection in the newly
                    // loaded data.
                    changeChooseGoodsListener.chooseGoodsChanged();
                }
            });
            // A load caused by a payment goes on to checkOrder, which closes the progress dialog
            // through the event result or a tips dialog. Other loads just close it.
            if (payBack) {
                checkOrder();
            } else {
                dismissProgressDialog();
            }
            payBack = false;
        }
    };

    @Override
    public void onPayStatus(int status) {
        if (isShowing) {
            if (status == 0) {
                LogUtils.d("交易成功：onPayResult，重新查询数据");
                showProgressDialog();
                OrderHandler.getInstance().loadData();
                payBack = false;
            }
        } else {
            LogUtils.d("交易成功：等待界面恢复");
            payBack = true;
        }
    }



    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Accepts pay types 1, 2 and 3, the three values placeAndOrder handles. For example, 0 is
     * rejected and placeAndOrder shows the pay type toast.
     */
    private boolean checkPayType(int orderPayType) {
        boolean goodType = (orderPayType == 1
                || orderPayType == 2
                || orderPayType == 3);
        return goodType;
    }
}
