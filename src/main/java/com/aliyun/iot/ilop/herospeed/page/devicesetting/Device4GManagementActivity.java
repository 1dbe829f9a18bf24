/*
 * Shows a device's 4G SIM data plan and lets the user move on to recharge, the package list, the
 * SIM online screen or real-name entry. onCreate runs initData before initView. initData reads the
 * cached device and properties from VerifiedUtil. With properties cached, handleDevicePropertie
 * asks OwnRequestControl for the flow commodity at once. Otherwise IoTRequestControl fetches the
 * properties, and the "AllProperty" event feeds them back into handleDevicePropertie and
 * showIoTLink. The parsed answer is kept in device4gManagementBean, drawn by changeUi and read by
 * the click handlers, while mIoTLink supplies the signal level and ICCID.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.bean.Device4gManagementBean;
import com.aliyun.iot.ilop.herospeed.page.cloud.NewPackagePaymentActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.packageList.PackageListActivity;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.aliyun.iot.ilop.herospeed.utils.Formatter;
import com.aliyun.iot.ilop.herospeed.utils.VerifiedUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.utils.StringCacheUtil;
import com.hs.smart.projectutils.base.BaseApplication;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Acts as the click listener for its own rows through onClick, and overrides onEventMainThread to
 * receive property results.
 */
public class Device4GManagementActivity extends BaseActivity implements View.OnClickListener {

    private TitleView mTitleView;
    //进度
    private ProgressBar mProgressBar;
    //已用数量
    private TextView mUsedPackage,mRemainingFlow,mTotalFlow;
    //套餐名称
    private TextView mPackageTV;
    //有效期
    private TextView mExpireDateTV;
    //所有套餐
    private TextView mAllPackageTV;
    //SIM卡状态
    private TextView mSIMCardStatusTV;
    //设备状态
    private TextView mDeviceStatusTV;
    //设备信号状态
    private ImageView MDeviceSignalIcon;
    //运营商信息
    private TextView mOperatorInformationTV;
    //SIMCCIDId
    private TextView mICCIdNumber;
    //复制
    private TextView MButtonCopy;
    //充值
    private TextView mDataRechargeContext;
    //SIM卡状态
    private LinearLayout mSIMCardContext;
    //设备状态
    private LinearLayout mDeviceStatus;
    //查看所有套餐
    private LinearLayout mExpireDateContext;
    //下拉刷新
    private SwipeRefreshLayout mRefreshRl;
    //当前套餐
    private LinearLayout mCurrentPackage;
    //实名信息
    private LinearLayout mVerifiedStatusContext;

    private ImageView mRightRow;
    private TextView mVerifiedStatusTV;
    private ImageView mVerifiedRightRow;
    /**
     * Holds the latest popup so its button lambdas can dismiss it; each showTipPop call replaces
     * it.
     */
    private TipPop mTipPop;
    private SimpleDateFormat sdf;
    /**
     * Latest parsed plan, replaced on each successful answer, and read by onClick and by the
     * used-up dialog.
     */
    private Device4gManagementBean device4gManagementBean;
    /**
     * simStatus is passed unchanged to the SIM online screen, and simType is overwritten with
     * card_status each time a plan in use is drawn.
     */
    private int simType = 1, simStatus = 2 ,signalIcon = 2,verifiedStatus = 1;
    /**
     * Stays null until properties whose IoTLink carries a value arrive, and after that keeps the
     * last such link.
     */
    private DevicePropertiesBean.IoTLink mIoTLink;
    private DevicePropertiesBean mDevicePropertiesBean;
    private HomeBean.DeviceBean mDeviceBean;
    /**
     * While false, initView hides the real-name row and a recharge click opens payment even when
     * the status is not 30005.
     */
    private boolean isUseVerTruename = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_4g_management);
        // initData runs first so that cached properties set mIoTLink before initView calls
        // showIoTLink, but its progress dialog is shown before any view is bound.
        initData(false);
        initView();
    }

    private void initView() {
        setStatusBarTextColor(true);
        mTitleView = findViewById(R.id.setting_title);
        mProgressBar = findViewById(R.id.progress_bar);

        mUsedPackage = findViewById(R.id.used_package);
        mRemainingFlow = findViewById(R.id.remaining_flow);
        mTotalFlow = findViewById(R.id.total_flow);

        mPackageTV = findViewById(R.id.package_tv);
        mExpireDateTV = findViewById(R.id.expire_date_tv);
        mAllPackageTV = findViewById(R.id.all_package_tv);
        mSIMCardStatusTV = findViewById(R.id.sim_card_status_tv);
        mDeviceStatusTV = findViewById(com.hs.smart.a4xlib.R.id.device_status_tv);
        MDeviceSignalIcon = findViewById(R.id.device_signal_icon);
        mOperatorInformationTV = findViewById(R.id.operator_information_tv);
        mICCIdNumber = findViewById(R.id.icc_id_number);
        MButtonCopy = findViewById(R.id.button_copy);
        mDataRechargeContext = findViewById(R.id.data_recharge_context);
        mSIMCardContext = findViewById(R.id.sim_card_context);
        mDeviceStatus = findViewById(R.id.device_status);
        mExpireDateContext = findViewById(R.id.expire_date_context);
        mRefreshRl = findViewById(R.id.refresh_rl);
        mCurrentPackage = findViewById(R.id.current_package);
        mRightRow = findViewById(R.id.right_row);

        mVerifiedStatusContext = findViewById(R.id.verified_status_context);
        mVerifiedStatusTV = findViewById(R.id.verified_status_tv);
        mVerifiedRightRow = findViewById(R.id.verified_right_row);
        mTitleView.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.device_4g_manager));
        mTitleView.setLeftButtonOnClickListener(v->{
          finish();
        });

        // Tints the copy button with the app's main colour.
        MButtonCopy.setTextColor(BaseApplication.getInstance().getResources().getColor(com.longse.theme.R.color.app_main_color));
        mExpireDateContext.setOnClickListener(this);
        mSIMCardContext.setOnClickListener(this);
        mDeviceStatus.setOnClickListener(this);
        MButtonCopy.setOnClickListener(this);
        mDataRechargeContext.setOnClickListener(this);
        mVerifiedStatusContext.setOnClickListener(this);

        if (!isUseVerTruename){
            mVerifiedStatusContext.setVisibility(View.GONE);
        }
        // The bar starts at 0 and keeps that value when changeUi meets a zero total.
        mProgressBar.setProgress(0);
        showIoTLink();
        // Placeholder bean for clicks made before the first answer; the answer's Runnable is
        // posted to the UI thread and so replaces it only after onCreate returns.
        device4gManagementBean = new Device4gManagementBean();
        // Pull-to-refresh re-reads the cached beans and requests again; the spinner is stopped by
        // the success Runnable, the catch block or the failure callback.
        mRefreshRl.setOnRefreshListener(() -> initData(true));
    }

    private void showIoTLink() {
        // Draws the icon and ICCID from the current link; called from initView and again when
        // properties arrive through the AllProperty event.
        if (mIoTLink != null && mIoTLink.value != null) {
            // Levels 0 to 3 each pick their own icon, and any other value, negative or above 3,
            // falls to icon_signal_4; for example a signal of 7 shows icon_signal_4.
            int  signal = mIoTLink.value.signal;
            switch (signal) {
                case 0:
                    MDeviceSignalIcon.setImageResource(com.longse.theme.R.drawable.icon_signal_0);
                    break;
                case 1:
                    MDeviceSignalIcon.setImageResource(com.longse.theme.R.drawable.icon_signal_1);
                    break;
                case 2:
                    MDeviceSignalIcon.setImageResource(com.longse.theme.R.drawable.icon_signal_2);
                    break;
                case 3:
                    MDeviceSignalIcon.setImageResource(com.longse.theme.R.drawable.icon_signal_3);
                    break;
                default:
                    MDeviceSignalIcon.setImageResource(com.longse.theme.R.drawable.icon_signal_4);
                    break;
            }

            mICCIdNumber.setText(mIoTLink.value.ICCID);

        }
    }

    private void initData(boolean init){
        // Both beans are fetched anew on every call, so a refresh picks up whatever VerifiedUtil
        // holds at that moment.
        mDeviceBean = VerifiedUtil.getInstance().getDeviceBean();
        mDevicePropertiesBean = VerifiedUtil.getInstance().getDevicePropertiesBean();
        if (mDevicePropertiesBean != null){
            showProgressDialog();
            handleDevicePropertie(init);
        }else {
            showProgressDialog();
            // Without cached properties only a request is sent, and the page fills in once the
            // AllProperty event answers.
            IoTRequestControl.getInstance().getPropertys(mDeviceBean.iotId);
        }
    }

    private void handleDevicePropertie(boolean init){
        LogUtils.d(mDeviceBean.nickName);
        if (mDevicePropertiesBean == null || mDeviceBean == null){
            dismissProgressDialog();
            finish();
        }
        // The link is adopted only when it and its value are both present; otherwise mIoTLink
        // keeps its earlier value.
        if (mDevicePropertiesBean.IoTLink != null && mDevicePropertiesBean.IoTLink.value != null){
            mIoTLink = mDevicePropertiesBean.IoTLink;
        }
        // Asks for the plan by the device's deviceName, and the answer comes back through the
        // NetCall below.
        OwnRequestControl.getInstance().getDeviceFlowCommodity(mDeviceBean.deviceName, new NetCall() {
            @Override
            public void success(String data) {
                LogUtils.d("debug device flow commodity success " +data);
                LogUtils.d("debug device flow commodity data " +data);
                // Parsing runs in the callback; the answer is posted to the UI thread, where it lands after initView.
                try {
                    // A body that is not JSON, or that parse rejects, drops to the catch block,
                    // which stops the dialog and spinner and shows network_error.
                    JSONObject object = new JSONObject(data);
                    Device4gManagementBean answer = Device4gManagementBean.parse(object);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The progress dialog is not closed here; changeUi closes it once it
                            // has drawn.
                            device4gManagementBean = answer;
                            mRefreshRl.setRefreshing(false);
                            changeUi(device4gManagementBean);
                        }
                    });
                }catch (Exception e){
                    LogUtils.d(e.getMessage()+"123214324325");
                    runOnUiThread(() -> {
                        dismissProgressDialog();
                        mRefreshRl.setRefreshing(false);
                        com.aliyun.iot.ilop.herospeed.utils.ToastUtils.ToastMessageRes(mContext,
                                com.ai.addxbase.R.string.network_error);
                    });
                }
            }

            @Override
            public void failed(String error) {
                dismissProgressDialog();
                LogUtils.d("debug device flow commodity error = " +error );
                runOnUiThread(() -> mRefreshRl.setRefreshing(false));
                // A non-empty error text is shown as it came, while a null or empty one falls back
                // to the network_error string.
                if (!TextUtils.isEmpty(error)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.toast(mContext,error);
                        }
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            com.aliyun.iot.ilop.herospeed.utils.ToastUtils.ToastMessageRes(mContext,
                                    com.ai.addxbase.R.string.network_error);
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onEventMainThread(EventResult eventResult) {
        // Only the "AllProperty" result is handled, and any other request URL is ignored.
        switch (eventResult.getRequestUrl()){
            case "AllProperty":
                    // On a failed response the dialog is only dismissed, and the page stays
                    // without plan data.
                    if (eventResult.getResponseCode() == EventResult.RESULT_SUCCESS) {
                        DevicePropertiesBean propertiesBean = (DevicePropertiesBean) eventResult.getObject();
                        if (propertiesBean == null) {
                            return;
                        }
                        mDevicePropertiesBean = propertiesBean;
                        // Fresh properties request the plan again and then redraw the signal icon
                        // and ICCID.
                        handleDevicePropertie(false);
                        showIoTLink();
                    }else {
                        dismissProgressDialog();
                    }
                break;
        }
    }

    private void changeUi(Device4gManagementBean device4gManagementBean){
        if (device4gManagementBean == null){
            return;
        }

        // Statuses 30007 and 0 both show verified_no and reveal the arrow, 30005 shows
        // verified_real_name and 30006 shows verified_no_real_name. Any other value leaves the
        // text unchanged, and the arrow is never hidden here.
        if (device4gManagementBean.real_name_status == 30007 || device4gManagementBean.real_name_status == 0){
            mVerifiedStatusTV.setText(com.hs.smart.a4xlib.R.string.verified_no);
            mVerifiedRightRow.setVisibility(View.VISIBLE);
        }else if (device4gManagementBean.real_name_status == 30005){
            mVerifiedStatusTV.setText(com.hs.smart.a4xlib.R.string.verified_real_name);
        }else if (device4gManagementBean.real_name_status == 30006){
            mVerifiedStatusTV.setText(com.hs.smart.a4xlib.R.string.verified_no_real_name);
        }
        String str = "";
        // Card statuses 1 to 8 each pick their own string, and any other value leaves str empty,
        // so the status view is cleared.
        switch (device4gManagementBean.card_status){
            case 1:
                str = getString(com.hs.smart.a4xlib.R.string.card_status_1);
                break;
            case 2:
                str = getString(com.hs.smart.a4xlib.R.string.card_status_2);
                break;
            case 3:
                str = getString(com.hs.smart.a4xlib.R.string.card_status_3);
                break;
            case 4:
                str = getString(com.hs.smart.a4xlib.R.string.card_status_4);
                break;
            case 5:
                str = getString(com.hs.smart.a4xlib.R.string.card_status_5);
                break;
            case 6:
                str = getString(com.hs.smart.a4xlib.R.string.card_status_6);
                break;
            case 7:
                str = getString(com.hs.smart.a4xlib.R.string.card_status_7);
                break;
            case 8:
                str = getString(com.hs.smart.a4xlib.R.string.card_status_8);
                break;
        }

        mSIMCardStatusTV.setText(str);
        // Without a plan in use the current-package section is not made visible, and the used-up
        // dialog opens straight away.
        if (device4gManagementBean.is_using_commdity){
            mCurrentPackage.setVisibility(View.VISIBLE);
            // Usage equal to or above the total opens the used-up dialog.
            if (device4gManagementBean.flow_total_usage.doubleValue() >= device4gManagementBean.flow_total.doubleValue()){
                AlertDialog(device4gManagementBean);
            }


            // A zero total skips this step to avoid dividing by it. Otherwise 256 used of 1024
            // gives 0.25 × 100, and the bar is set to 25.
            if (device4gManagementBean.flow_total != 0) {
                mProgressBar.setProgress((int) ((device4gManagementBean.flow_total_usage / device4gManagementBean.flow_total) * 100));
            }
            mUsedPackage.setText(Formatter.getFormatSize(device4gManagementBean.flow_total_usage));
            // Remaining is the total minus the usage, so usage above the total gives a negative
            // figure, which goes to Formatter as it stands.
            double remaining = device4gManagementBean.flow_total - device4gManagementBean.flow_total_usage;
            mRemainingFlow.setText(Formatter.getFormatSize(remaining));
            mTotalFlow.setText(Formatter.getFormatSize(device4gManagementBean.flow_total));
            // Shows the two cycle values with a slash between them, for example "3/12".
            mPackageTV.setText(device4gManagementBean.service_cycle + "/" + device4gManagementBean.life_cycle);
            // end_time holds seconds and is turned into milliseconds, so 86400 becomes "86400000".
            // An end_time of 0 becomes "0", which getStringToDate returns unformatted.
            String end_time = getStringToDate(String.valueOf(Long.valueOf(device4gManagementBean.end_time)*1000));
            mExpireDateTV.setText(end_time);
            simType = device4gManagementBean.card_status;
        }else {
            AlertDialog(device4gManagementBean);
        }
        // Runs on both branches, so the dialog and spinner stop whether or not a plan is in use.
        dismissProgressDialog();
        mRefreshRl.setRefreshing(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.data_recharge_context:
                //充值
                if(device4gManagementBean.real_name_status == 30005) {
                    NewPackagePaymentActivity.start(mContext, mDeviceBean);
                }else {
                    if (!isUseVerTruename){
                        NewPackagePaymentActivity.start(mContext, mDeviceBean);
                    }else {
                        showTipPop();
                    }
                }
                break;
            case R.id.device_status:
                //设备状态
                SkipActivityManage.startSIMCardOnlineActivity(mContext, simStatus);
                break;
            case R.id.expire_date_context:
                //有效期
                PackageListActivity.start(mContext,mDeviceBean);
                break;
            case R.id.button_copy:
                //复制
                ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(mICCIdNumber.getText());
                Toast.makeText(this, getText(com.hs.smart.a4xlib.R.string.paste_successfully), Toast.LENGTH_LONG).show();
                break;
            case R.id.verified_status_context:
                //实名认证
                if (mIoTLink.value == null && mIoTLink.value.ICCID == null){
                    return;
                }
                // Only the unverified statuses, 30007 or 0, lead anywhere; other statuses leave
                // the click with no effect.
                if (device4gManagementBean.real_name_status == 30007 || device4gManagementBean.real_name_status == 0) {
                    if (mIoTLink.value.ICCID != null && !mIoTLink.value.ICCID.equals("")) {
                        // Records this screen's name under "result_activity" in StringCacheUtil
                        // before the entry screen opens, as showTipPop also does.
                        StringCacheUtil.getInstance().addCache("result_activity","Device4GManagementActivity");
                        SkipActivityManage.startEntryInformationActivity(mContext,  mIoTLink.value.ICCID,false,mDeviceBean.deviceName);
                    }else {
                        Toast.makeText(this, com.hs.smart.a4xlib.R.string.device_not_iccid,Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Builds a non-cancelable used-up prompt. OK opens payment for status 30005 and the real-name
     * tip for any other status, without checking isUseVerTruename, and Cancel only closes the
     * prompt.
     */
    private void AlertDialog(Device4gManagementBean device4gManagementBean) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(" ");
        builder.setMessage(getString(com.hs.smart.a4xlib.R.string.flow_used_tip));
        builder.setPositiveButton(getText(com.hs.smart.a4xlib.R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (device4gManagementBean.real_name_status == 30005){
                    NewPackagePaymentActivity.start(Device4GManagementActivity.this,mDeviceBean);
                }else {
                    showTipPop();
                }
            }
        });
        builder.setNegativeButton(com.base.resmodule.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Takes epoch milliseconds as a decimal string and formats them as year-month-day in the
     * default time zone. "0" comes back as "0" rather than as a 1970 date, and a non-numeric
     * string makes Long.valueOf throw NumberFormatException.
     */
    public String getStringToDate(String millis) {
        if ("0".equals(millis))
            return "0";
        // A new formatter is built and stored in sdf on every call.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        Long time = Long.valueOf(millis);
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * Builds a fresh tip popup each time and centres it over the window's decor view. Its confirm
     * button records this screen in the cache and opens real-name entry with the ICCID, while its
     * cancel button only dismisses it.
     */
    private void showTipPop(){
        mTipPop = (TipPop) new TipPop(mContext).createPopup();
        String str = getString(com.hs.smart.a4xlib.R.string.verified_tip_not_data_recharge);
        mTipPop.setContentText(str).sureTextOnClickListener(l ->{
            mTipPop.dismiss();
            StringCacheUtil.getInstance().addCache("result_activity","Device4GManagementActivity");
            // A missing link or an empty ICCID shows a toast instead of navigating.
            if (mIoTLink != null && mIoTLink.value != null && mIoTLink.value.ICCID != null && !mIoTLink.value.ICCID.equals("")) {
                SkipActivityManage.startEntryInformationActivity(mContext,  mIoTLink.value.ICCID,false,mDeviceBean.deviceName);
            }else {
                Toast.makeText(this, com.hs.smart.a4xlib.R.string.device_not_iccid,Toast.LENGTH_LONG).show();
            }
        }).cancelTextOnClickListener(l ->{
            mTipPop.dismiss();
        });
        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
