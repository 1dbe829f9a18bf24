/*
 * Shows the 4G data plans for one device, lets the user pick a plan and a payment method, and
 * starts the payment. start() opens the page for any device that is not shared. initView reads the
 * device from the intent, points the shared OrderHandler singleton at its id, registers a listener
 * and asks the handler to load plans. The handler calls chooseGoodsChanged when the chosen plan
 * changes, which updates the total and the remembered item, and onLoaded when data arrives. The
 * pay button calls placeAndOrder, which branches on the handler's pay type to PayPal, Alipay or
 * WeChat; an Alipay payment is then checked in onActivityResult and onResume.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.bean.PaypalItem;
import com.aliyun.iot.ilop.herospeed.control.IPaymentUI;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.control.ThirdPartyPayBusiness;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.cloud.pay.PayActivity;
import com.aliyun.iot.ilop.herospeed.page.cloud.pay.WePayItem;
import com.aliyun.iot.ilop.herospeed.page.my.order.OrderActivity;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.R;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;
import com.hs.smart.util.GsonUtil;

import org.json.JSONObject;

/**
 * 流量包支付页面
 */
public class PackagePaymentActivity extends BaseActivity implements IPaymentUI {


    /**
     * Device passed in through the intent; once initView passes its id check this is non-null, and
     * the click handlers below rely on that.
     */
    private HomeBean.DeviceBean deviceBean;

    /**
     * Id sent to OrderHandler and shown on screen: the serial number for a4x devices, otherwise
     * the device's iotId. An empty value makes initView finish the activity.
     */
    private String iotId;

    private TitleView mTitleView;
    private RecyclerView contentRecyclerView;
    private AppCompatTextView totalTextView;

    private PackagePaymentAdapter mPackagePaymentAdapter;
    private ImageView rightImg;

    /**
     * Set to true when the Alipay page returns with request code 826, and set back to false in
     * onLoaded once the reload completes.
     */
    private boolean payBack = false;

    /**
     * Last plan reported by OrderHandler. A null report hides the total but leaves this field at
     * the previous choice, and the pay button orders whatever it holds.
     */
    private PackageItem mPackageItem;

    /**
     * Extra key for the serialized DeviceBean; without this extra initView finishes the activity.
     */
    private static final String START_PARAMS_KEY = "kstartey";
    private static final String IOT_ID_KEY = "param_iotid";
    private static final String IOT_NAME_KEY = "param_name";
    /**
     * This extra turns on onlyPayMode and showPayIfPayed, but initView only checks it when the
     * device extra is also present.
     */
    private static final String ONLY_KEY = "only_pay";
    private static final String CLOUD_PAY_ALARM_FRAGMENT = "cloud_pay_alarm";

    private boolean onlyPayMode = false;
    private boolean showPayIfPayed = false;

    /**
     * Order id taken from the WeChat order response.
     */
    private String order_id;
    /**
     * Alipay trade number from the last order response. onResume sends it to checkAliPay once and
     * clears it, and placeAndOrder empties it before each new order.
     */
    private String outTradeNo;
    /**
     * Main-looper handler used to post adapter refreshes and toasts from network callbacks, so the
     * UI work runs on the main thread whichever thread the callback uses.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Registered with OrderHandler in initView and removed in onDestroy, so callbacks reach only a
     * page that is still alive.
     */
    private OrderHandler.ChangeChooseGoodsListener changeChooseGoodsListener = new OrderHandler.ChangeChooseGoodsListener() {
        @Override
        public void chooseGoodsChanged() {
            PackageItem itemTmp = OrderHandler.getInstance().getPackageItem();
            if (itemTmp == null) {
                // INVISIBLE keeps the view's layout space while the total is hidden.
                totalTextView.setVisibility(View.INVISIBLE);
            } else {
                totalTextView.setVisibility(View.VISIBLE);
                // fmtPrice drops a zero fraction, so a price of 30.0 shows as "30" and 29.9 shows
                // as "29.9".
                totalTextView.setText(fmtPrice(Double.valueOf(itemTmp.getPrice())));
                mPackageItem = itemTmp;
            }
        }

        @Override
        public void onLoaded(String iotId) {
            dismissProgressDialog();
            // The adapter gets the first entry of the handler's order data list before the redraw
            // is posted.
            mPackagePaymentAdapter.setCloudOrderData(OrderHandler.getInstance().getCloudOrderDataList()[0]);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mPackagePaymentAdapter.notifyDataSetChanged();
                    // Recomputes the total from the handler's current choice after the list has
                    // been redrawn.
                    changeChooseGoodsListener.chooseGoodsChanged();
                }
            });
            payBack = false;
        }
    };

    /**
     * A shared device gets a toast and no page. A null device still opens the page, and initView
     * then finishes it because there is no id.
     */
    public static void start(Context c, HomeBean.DeviceBean deviceId) {
        if(deviceId != null && deviceId.isShare()) {
            try{
                // Any exception from showing the toast is ignored so that the method still returns
                // without opening the page.
                ToastUtils.ToastMessageRes(c, R.string.addx_share_none);
            }catch (Exception e){}

            return;
        }
        Intent intent = new Intent(c, PackagePaymentActivity.class);
        intent.putExtra(START_PARAMS_KEY, deviceId);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.fenlenia.lsapp.bitdogbro.R.layout.activity_data_plan_payment);
        initView();
    }

    public void loadData() {
        showProgressDialog();
        OrderHandler.getInstance().loadData();
    }

    public void initView() {
        setStatusBarTextColor(true);
        Intent intent = getIntent();
        if (intent.hasExtra(START_PARAMS_KEY)) {
            onlyPayMode = false;
            deviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra(START_PARAMS_KEY);
            if (deviceBean != null) {
                // a4x devices take both the id and the name from a4xData; other devices use iotId
                // and prefer nickName over deviceName.
                if (deviceBean.isA4xData) {
                    iotId = deviceBean.a4xData.getSerialNumber();
                } else {
                    iotId = deviceBean.iotId;
                }
                if(deviceBean.isA4xData){
                    deviceName = deviceBean.a4xData.getDeviceName();
                }else{
                    deviceName = TextUtils.isEmpty(deviceBean.nickName)?deviceBean.deviceName:deviceBean.nickName;
                }
            }
            if (intent.hasExtra(ONLY_KEY)) {
                onlyPayMode = true;
                showPayIfPayed = true;
            }
        }
        // The id is empty when the device extra is missing, the device is null, or its id is
        // empty; in each case the page closes before any view is set up.
        if (TextUtils.isEmpty(iotId)) {
            finish();
            return;
        }

        // Recomputes the display name from nickName, then deviceName, then the id, replacing the
        // name chosen above. For example, an empty nickName with deviceName "Cam" gives "Cam", and
        // both empty gives the iotId.
        deviceName = TextUtils.isEmpty(deviceBean.nickName)?(TextUtils.isEmpty(deviceBean.deviceName)?iotId:deviceBean.deviceName):deviceBean.nickName;
        // The singleton keeps its state across pages, so the id and name are set only when the
        // handler is pointed at a different device.
        if (!iotId.equals(OrderHandler.getInstance().getIotId())) {
            OrderHandler.getInstance().setIotId(iotId, deviceBean.isA4xData);
            OrderHandler.getInstance().setDeviceName(deviceName);
        }

        mTitleView = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.manager_toolbar);
        rightImg = findViewById(com.hs.smart.a4xlib.R.id.right_img);
        rightImg.setImageResource(com.longse.theme.R.drawable.top_back);
        rightImg.setVisibility(View.VISIBLE);
        contentRecyclerView = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.content_recyclerview);
        totalTextView = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.total_price);

        deviceNameTV = findViewById(com.hs.smart.a4xlib.R.id.device_name);
        deviceID = findViewById(com.hs.smart.a4xlib.R.id.expired_time);

        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.title_4G_traffic);
        mTitleView.setLeftButtonOnClickListener(v -> finish());

        deviceNameTV.setText(deviceName);
        // The expired_time view shows the device id on this page.
        deviceID.setText(iotId);

        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top-right image opens the order list for this device.
                OrderActivity.start(PackagePaymentActivity.this, deviceBean);
            }
        });

        findViewById(com.fenlenia.lsapp.bitdogbro.R.id.click_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackagePaymentActivity.this.placeAndOrder(mPackageItem, deviceBean);
            }
        });


        // Overrides the default child layout params so that items span the full width and wrap
        // their height.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        contentRecyclerView.setLayoutManager(layoutManager);
        mPackagePaymentAdapter = new PackagePaymentAdapter(this);
        contentRecyclerView.setAdapter(mPackagePaymentAdapter);
        // The listener is registered before loading starts, so the onLoaded callback for this load
        // reaches the page.
        OrderHandler.getInstance().addChangeChooseGoodsListener(changeChooseGoodsListener);
        showProgressDialog();
        OrderHandler.getInstance().loadData();
        // Fills the adapter at once with whatever the handler holds now; onLoaded replaces this
        // data when loading completes.
        mPackagePaymentAdapter.setCloudOrderData(OrderHandler.getInstance().getCloudOrderDataList()[0]);
        mPackagePaymentAdapter.notifyDataSetChanged();

        OrderHandler.getInstance().setDevice(deviceBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code used when returning from the Alipay page
        if (requestCode == 826) {
            LogUtils.d("debug alipay check alipay onActivityResult");
            // Marks the return from Alipay and reloads the plans, and onLoaded clears the flag.
            // The trade itself is checked in onResume, which Android calls after onActivityResult.
            payBack = true;
            showProgressDialog();
            OrderHandler.getInstance().loadData();
        }
    }

    /**
     * Requires a pay type of 1 to 3; any other type shows a toast and places no order. Each branch
     * reads the type from OrderHandler again.
     */
    private void placeAndOrder(PackageItem item, HomeBean.DeviceBean deviceBean) {
        if (!checkPayType(OrderHandler.getInstance().getChoosePayType())) {
            ToastUtils.ToastMessageRes(PackagePaymentActivity.this, com.hs.smart.a4xlib.R.string.cloud_order_pay_typeg);
            return;
        }
        // Points the handler at this device again, because the id sent with every order comes from
        // OrderHandler.getIotId().
        if (deviceBean.isA4xData) {
            OrderHandler.getInstance().setIotId(deviceBean.a4xData.getSerialNumber(), deviceBean.isA4xData);
        } else {
            OrderHandler.getInstance().setIotId(deviceBean.iotId, deviceBean.isA4xData);
        }

        // Cleared so that onResume does not check the trade number from an earlier order.
        outTradeNo = "";

        LogUtils.d("debug alipay placeAndOrder c_id = " + item.getcId() + " , iotId = " + deviceBean.iotId);
        // pay types: 1 = Alipay, 2 = WeChat, 3 = PayPal
        if (OrderHandler.getInstance().getChoosePayType() == 3) {

            // Created on first use and shared with startWeChatPay; onDestroy detaches it.
            if (mThirdPartyPayBusiness == null)
                mThirdPartyPayBusiness = new ThirdPartyPayBusiness(this);

            PaypalItem paypalItem = new PaypalItem();
            paypalItem.cid = item.getcId();
            paypalItem.iotId = OrderHandler.getInstance().getIotId();
            // PayPal receives a JSON string holding the plan id and the device id. This branch
            // shows no progress dialog.
            mThirdPartyPayBusiness.startPay(GsonUtil.objToJson(paypalItem));
        } else if (OrderHandler.getInstance().getChoosePayType() == 1) {
            showProgressDialog();
            OwnRequestControl.getInstance().orderAlipay(item.getcId(), OrderHandler.getInstance().getIotId(),
                    OrderHandler.getInstance().isOptionsChooseStatus(), new NetCall() {
                        @Override
                        public void success(String data) {
                            // The dialog is dismissed before parsing, so it closes both on success
                            // and when parsing fails.
                            PackagePaymentActivity.this.dismissProgressDialog();
                            try {
                                JSONObject obj = new JSONObject(data);
                                String htmlStr = obj.optString("html");
                                // optString yields "" when the field is absent, and in that case
                                // onResume makes no check. A parse error opens no Alipay page and
                                // shows the network error.
                                outTradeNo = obj.optString("out_trade_no");
                                PayActivity.startAliPay(PackagePaymentActivity.this, htmlStr);
                            } catch (Exception e) {
                                LogUtils.d("debug alipay orderAlipay handle error = " + e);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.ToastMessageRes(PackagePaymentActivity.this, com.ai.addxbase.R.string.network_error);
                                    }
                                });
                            }
                        }

                        @Override
                        public void failed(String errorMsg) {
                            PackagePaymentActivity.this.dismissProgressDialog();
                            LogUtils.d("debug alipay orderAlipay error = " + errorMsg);
                            // A server message is shown as it is; an empty one falls back to the
                            // generic network error string.
                            if (!TextUtils.isEmpty(errorMsg)) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.ToastMessage(PackagePaymentActivity.this, errorMsg);
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.ToastMessageRes(PackagePaymentActivity.this, com.ai.addxbase.R.string.network_error);
                                    }
                                });
                            }
                        }
                    });
        } else if (OrderHandler.getInstance().getChoosePayType() == 2) {
            showProgressDialog();
            OwnRequestControl.getInstance().orderWeChatPay(item.getcId(), OrderHandler.getInstance().getIotId(),
                    OrderHandler.getInstance().isOptionsChooseStatus(), new NetCall() {
                        @Override
                        public void success(String data) {
                            PackagePaymentActivity.this.dismissProgressDialog();
                            LogUtils.d("debug alipay orderAlipay success " + data);
                            LogUtils.d("debug wechat pay WXPayEntryActivity orderWeChatPay data " + data);
                            try {
                                JSONObject obj = new JSONObject(data);
                                WePayItem wePayItem = WePayItem.parse(obj);
                                // The order id is stored before startWeChatPay runs. An error from
                                // the JSON parse or from WePayItem.parse goes to the catch block
                                // and shows the network error.
                                order_id = wePayItem.order_id;
                                startWeChatPay(wePayItem);

                            } catch (Exception e) {
                                LogUtils.d("debug wechat pay orderWeChatPay handle error = " + e);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.ToastMessageRes(PackagePaymentActivity.this, com.ai.addxbase.R.string.network_error);
                                    }
                                });
                            }
                        }

                        @Override
                        public void failed(String errorMsg) {
                            PackagePaymentActivity.this.dismissProgressDialog();
                            LogUtils.d("debug alipay orderAlipay error = " + errorMsg);
                            // Same toast rule as the Alipay failure: the server text if present,
                            // otherwise the generic network error.
                            if (!TextUtils.isEmpty(errorMsg)) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.ToastMessage(PackagePaymentActivity.this, errorMsg);
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.ToastMessageRes(PackagePaymentActivity.this, com.ai.addxbase.R.string.network_error);
                                    }
                                });
                            }

                        }
                    });
        }
    }

    /**
     * Serializes the parsed item to JSON for ThirdPartyPayBusiness.startPay, and shows the success
     * toast only when startPay returns true; any exception from that toast is swallowed.
     */
    private void startWeChatPay(final WePayItem wePayItem) {
        LogUtils.d("debug wechat pay WXPayEntryActivity startWeChatPay wePayItem " + wePayItem);
        String needSerializeString = GsonUtil.objToJson(wePayItem);

        if(mThirdPartyPayBusiness == null)
            mThirdPartyPayBusiness = new ThirdPartyPayBusiness(this);

        boolean isOK = mThirdPartyPayBusiness.startPay(needSerializeString);

        if(isOK)
            try{
                ToastUtils.ToastMessage(this,getString(com.hs.smart.a4xlib.R.string.bug_success));
            }catch (Exception e){}

        LogUtils.d("debug wechat pay WXPayEntryActivity startWeChatPay sendReq ");

    }

    /**
     * Prints whole prices with no decimal part by comparing the value with its truncation to long.
     * For example, 12.0 equals 12L and gives "12", while 12.5 differs from 12L and gives "12.5".
     */
    private String fmtPrice(double price) {
        long tmpPrice = (long) price;
        if (price == tmpPrice) {
            return String.format("%d", tmpPrice);
        } else {
            return String.format("%s", price);
        }
    }

    private TextView deviceNameTV;
    private TextView deviceID;
    private String deviceName;

    @Override
    public void onResume() {
        super.onResume();

        // Runs once per trade number, because the field is cleared right after checkAliPay.
        if (!TextUtils.isEmpty(outTradeNo)) {
            LogUtils.d("debug alipay check alipay outTradeNo");
            OwnRequestControl.getInstance().checkAliPay(outTradeNo);
            outTradeNo = "";
        }
        if (!TextUtils.isEmpty(order_id)) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener, detaches the pay helper and resets the singleton, so the next
        // page starts from a fresh handler.
        OrderHandler.getInstance().removeChangeChooseGoodsListener(changeChooseGoodsListener);
        if(mThirdPartyPayBusiness!=null){
            mThirdPartyPayBusiness.detach();
        }
        OrderHandler.getInstance().reset();
    }

    /**
     * Accepts only 1, 2 or 3, the three values that placeAndOrder branches on; 0 or any other
     * value fails.
     */
    private boolean checkPayType(int payType) {
        if (payType == 1 || payType == 2 || payType == 3)
            return true;
        return false;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private ThirdPartyPayBusiness mThirdPartyPayBusiness;

    @Override
    public void onPayStatus(int statusInt) {
    }
}
