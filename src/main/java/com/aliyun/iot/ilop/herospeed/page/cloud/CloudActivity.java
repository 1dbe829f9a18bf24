/*
 * Shows a device's cloud-storage screen with two tabs: the left tab shows either a cloud video
 * fragment or a cloud player fragment, and the right tab shows a TF card fragment, all in one
 * container. The activity is opened through start with a device bean and identity ID. onCreate
 * stores the device's iotId and name on the shared OrderHandler singleton, requests device
 * properties, and loads order data when needed. The order-load callback and the property events
 * redraw the tabs and feed a tips popup. A bound SystemEventService raises a flow-notification
 * popup, and onDestroy unbinds it, detaches the listener and resets OrderHandler.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.http.OwnServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.page.bean.DevicePropertiesBean;
import com.aliyun.iot.ilop.herospeed.page.widget.cloud.FragmentBaseActivity;
import com.aliyun.iot.ilop.herospeed.utils.Formatter;
import com.aliyun.iot.ilop.herospeed.utils.ScreenTools;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.bean.HomeBean;
import com.hs.smart.iotplayers.player.action.SystemEventService;
import com.hs.smart.iotplayers.view.TipPop;
import com.hs.smart.iotplayers.view.VerticalGravity;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.pop.ProcessDialog;

public class CloudActivity extends FragmentBaseActivity {

    /**
     * The extra keys must match the ones onCreate reads and showFragment forwards to the
     * fragments; the device bean travels as a Serializable extra.
     */
    public static void start(Context context, String identityID, HomeBean.DeviceBean deviceBean) {
        Intent mIntent = new Intent(context, CloudActivity.class);
        mIntent.putExtra("intent_device_bean", deviceBean);
        mIntent.putExtra("key_identity_id", identityID);
        context.startActivity(mIntent);
    }

    /**
     * Each tag is registered with a fragment class in addFragment and passed to showFragment; all
     * three fragments share the cloud_content_fg container.
     */
    private static final String CLOUD_VIDEO_FRAGMENT = "cloud_fg_vd";
    private static final String CLOUD_PLAYER_FRAGMENT = "cloud_fg_player";
    private static final String CLOUD_TFPLAYER_FRAGMENT = "cloud_tf_player";

    private LinearLayout cloudTitle;

    private View tipsView;
    private Tips tips;
    private TipPop mTipPop;

    /**
     * True means the left (cloud video) tab is active and false means the right (TF card) tab; the
     * screen opens on the left tab.
     */
    private boolean visibleContentLeft = true;
    //身份ID
    private String identityID = "";
    /**
     * Set when tips are requested before the properties have arrived, so the "AllProperty" event
     * handler knows to open them afterwards.
     */
    private boolean needShowTips = false;
    private DevicePropertiesBean devicePropertiesBean;
    private Dialog loadingDialog;

    private HomeBean.DeviceBean deviceBean;
    private boolean isShare = false;
    private SystemEventService mSystemEventService;

    /**
     * Runs when OrderHandler finishes loading and ignores the error text. It closes both dialogs
     * and redraws on the UI thread so the left tab can switch fragments once the order's expired
     * status is known.
     */
    private OrderHandler.ChangeChooseGoodsListener changeChooseGoodsListener = new OrderHandler.ChangeChooseGoodsListener() {
        @Override
        public void onLoaded(String error) {
            dismissLoadingDialog();
            dismissProgressDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    changContent();
                }
            });
        }

        @Override
        public void chooseGoodsChanged() {
        }
    };

    private ServiceConnection mServiceConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_activity_layout);
        setStatusView();
        initDialog();
        // The service is bound before the early finish below, so the unbindService in onDestroy
        // always has a connection to release.
        bindSystemEventService();
        Intent mIntent = getIntent();
        String iotId = "";
        String deviceName = "";
        if (mIntent != null) {
            if(mIntent.hasExtra("intent_device_bean")){
                deviceBean = (HomeBean.DeviceBean) mIntent.getSerializableExtra("intent_device_bean");
                if(deviceBean!= null){
                    iotId = deviceBean.iotId;
                    deviceName = deviceBean.deviceName;
                    isShare = deviceBean.isShare();
                }
            }

            if(mIntent.hasExtra("key_identity_id")){
                identityID = mIntent.getStringExtra("key_identity_id");
            }
        }

        // Without an iotId nothing on this screen can be loaded, so the activity closes; onDestroy
        // still runs its cleanup.
        if (TextUtils.isEmpty(iotId)) {
            finish();
            return;
        }

        //初始化参数
        OrderHandler.getInstance().setIotId(iotId, false);
        OrderHandler.getInstance().setDeviceName(deviceName);

        getWindow().getDecorView().setBackgroundResource(R.color.white);

        tipsView = findViewById(R.id.tips_cloud);
        findViewById(R.id.back_cloud).setOnClickListener(backClickListener);
        tipsView.setOnClickListener(tipsClickListener);

        findViewById(R.id.left_vd_layout).setOnClickListener(leftClickListener);
        findViewById(R.id.right_cd_layout).setOnClickListener(rightClickListener);

        cloudTitle = findViewById(R.id.cloudTitle);
        // The first draw uses whatever order status OrderHandler holds now; onLoaded draws again
        // once the order data is loaded.
        changContent();

        // The reply comes back as an "AllProperty" event in onEventMainThread, which caches it for
        // the tips popup.
        IoTRequestControl.getInstance().getPropertys(OrderHandler.getInstance().getIotId());

        // The listener is registered before load() starts, so the completion callback cannot be
        // missed.
        OrderHandler.getInstance().addChangeChooseGoodsListener(changeChooseGoodsListener);
        // Shared devices never load order data, and a load only starts when checkOrderParams
        // reports that the parameters are not yet complete.
        if (!OrderHandler.getInstance().checkOrderParams() && !isShare) {
            showLoadingDialog();
            OrderHandler.getInstance().load();
        }

    }

    /**
     * Each tab has three views (the _hl, _nhl and p variants). The active tab shows its _hl and p
     * views and hides _nhl, and the inactive tab does the opposite, before the matching fragment
     * is shown.
     */
    private void changContent() {
        View cloudVideoHl = findViewById(R.id.left_vd_hl);
        View cloudVideoNhl = findViewById(R.id.left_vd_nhl);
        View cloudVideoP = findViewById(R.id.left_vdp);

        View cloudDetailsHl = findViewById(R.id.right_cd_hl);
        View cloudDetailsNhl = findViewById(R.id.right_cd_nhl);
        View cloudDetailsP = findViewById(R.id.right_cdp);

        if (visibleContentLeft) {
            cloudVideoHl.setVisibility(View.VISIBLE);
            cloudVideoNhl.setVisibility(View.GONE);
            cloudVideoP.setVisibility(View.VISIBLE);

            cloudDetailsHl.setVisibility(View.GONE);
            cloudDetailsNhl.setVisibility(View.VISIBLE);
            cloudDetailsP.setVisibility(View.GONE);
            // Example: an owned device with expired status 0 gets the cloud video fragment; status
            // 1, or any shared device, gets the cloud player fragment.
            if (OrderHandler.getInstance().getOrderExpiredStatus() == 0 && !isShare)
                showFragment(CLOUD_VIDEO_FRAGMENT);
            else
                showFragment(CLOUD_PLAYER_FRAGMENT);
        } else {
            cloudVideoHl.setVisibility(View.GONE);
            cloudVideoNhl.setVisibility(View.VISIBLE);
            cloudVideoP.setVisibility(View.GONE);

            cloudDetailsHl.setVisibility(View.VISIBLE);
            cloudDetailsNhl.setVisibility(View.GONE);
            cloudDetailsP.setVisibility(View.VISIBLE);
            showFragment(CLOUD_TFPLAYER_FRAGMENT);
        }
    }

    /**
     * The click acts only when the tab actually changes, so repeated taps on the active tab do not
     * re-show its fragment.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!visibleContentLeft) {
                visibleContentLeft = true;
                changContent();
            }
        }
    };

    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (visibleContentLeft) {
                visibleContentLeft = false;
                changContent();
            }
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener tipsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showTips();
        }
    };

    @Override
    public boolean hasFragment() {
        return true;
    }

    @Override
    public int getFragmentLayoutID(String tag) {
        return R.id.cloud_content_fg;
    }

    /**
     * Every fragment gets the device bean and an identity ID in its arguments. An empty or null
     * identityID from the intent falls back to OwnServerHttpUtils.getIdentityID().
     */
    @Override
    public void showFragment(String tag) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_device_bean", deviceBean);
        bundle.putString("key_identity_id", TextUtils.isEmpty(identityID) ? OwnServerHttpUtils.getIdentityID() : identityID);
        showFragment(tag, bundle);
    }

    /**
     * Base-class fragments are registered first, then the three tags used by changContent.
     */
    @Override
    public void addFragment() {
        super.addFragment();
        addFragment(CLOUD_VIDEO_FRAGMENT, CloudVideoFragment.class);
        addFragment(CLOUD_PLAYER_FRAGMENT, CloudPlayerFragment.class);
        addFragment(CLOUD_TFPLAYER_FRAGMENT, TFCardFragmentFragment.class);
    }

    public boolean isActivityFinished() {
        return isFinishing() || isDestroyed();
    }

    /**
     * Returns true for any orientation other than landscape, including an undefined one.
     */
    public boolean currentOrientation() {
        Configuration configuration = getResources().getConfiguration();
        boolean portrait;
        portrait = configuration.orientation != Configuration.ORIENTATION_LANDSCAPE;
        return portrait;
    }

    /**
     * The popups and the loading dialog are closed while the window still exists. After that the
     * listener is removed and OrderHandler is reset, so a later screen starts without this
     * device's order state.
     */
    @Override
    protected void onDestroy() {
        if (tips != null && tips.isShowing()) {
            tips.dismiss();
        }
        if (mTipPop != null) {
            mTipPop.dismiss();
        }
        dismissLoadingDialog();
        unbindService(mServiceConnection);
        super.onDestroy();
        OrderHandler.getInstance().removeChangeChooseGoodsListener(changeChooseGoodsListener);
        OrderHandler.getInstance().reset();
    }

    /**
     * Without cached properties, this only marks the request, shows progress and asks again;
     * onEventMainThread calls back here when the bean arrives. The Tips popup is created once and
     * refilled on each call: shared devices hide the order part, and other devices get the expired
     * status, expiry time and device identity.
     */
    private void showTips() {
        if (devicePropertiesBean == null) {
            needShowTips = true;
            showProgressDialog();
            IoTRequestControl.getInstance().getPropertys(OrderHandler.getInstance().getIotId());
            return;
        }

        if (tips == null) tips = (Tips) new Tips(this).createPopup();
        if (isShare) {
            tips.shareHide();
        } else {
            tips.setCloud(OrderHandler.getInstance().getOrderExpiredStatus(), OrderHandler.getInstance().getExpiredTime());
            tips.setClickListener(OrderHandler.getInstance().getIotId(), OrderHandler.getInstance().getDeviceName());
        }

        // The SD card text is "used/total", with used equal to TotalSpace minus AvailableSpace.
        // For example, a total of 32 GB with 8 GB available reads about "24 GB/32 GB". Any
        // exception from reading the nested fields or formatting falls back to status 0 with empty
        // text.
        try {
            tips.setSDCard(devicePropertiesBean.StorageStatus.value, Formatter.formatFileSize(mContext, devicePropertiesBean.StorageCapacity.value.TotalSpace - devicePropertiesBean.StorageCapacity.value.AvailableSpace) + "/" + Formatter.formatFileSize(mContext, devicePropertiesBean.StorageCapacity.value.TotalSpace));
        } catch (Exception e) {
            tips.setSDCard(0, "");
        }
        // A popup that is already open keeps its position and shows the refreshed values in place.
        if (tips.isShowing()) return;
        // The popup is anchored below the title bar and shifted 5dp (converted to pixels) upward
        // through the negative offset.
        tips.showAtAnchorView(cloudTitle, VerticalGravity.BELOW, 4, (int) ScreenTools.convertDp2Px(CloudActivity.this, 5.0F) * -1, 0);
    }

    /**
     * Clearing the flag stops a properties reply that arrives late from opening the tips. In
     * landscape, back only returns to portrait; in portrait it leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (needShowTips) {
            needShowTips = false;
        }

        Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) { //是横屏，返回 竖屏状态
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else { //是竖屏，直接退出页面
            super.onBackPressed();
        }
    }

    /**
     * An error event closes both dialogs and shows the event's object as the message, or a generic
     * network error when the object is null. An "AllProperty" reply closes the progress dialog and
     * caches a non-null bean, then opens the tips if they were requested.
     */
    @Override
    public void onEventMainThread(EventResult event) {
        LogUtils.d("DeviceSettingEventResult == " + event);
        if (event.getResponseCode() == EventResult.RESULT_ERROR) {

            dismissLoadingDialog();
            dismissProgressDialog();
            ToastUtils.toast(mContext, event.getObject() == null ? getString(R.string.network_error) : (String) event.getObject());

        } else if ("AllProperty".equals(event.getRequestUrl())) {
            dismissProgressDialog();
            DevicePropertiesBean bean = (DevicePropertiesBean) event.getObject();
            if (bean == null) return;
            devicePropertiesBean = bean;
            if (needShowTips)
                showTips();
        }
    }

    /**
     * The spacer view is given the status bar's height only on KitKat and later, where the status
     * bar can overlap content.
     */
    private void setStatusView() {
        View view = findViewById(R.id.cloud_status_view);
        int statusBarHeight = getStatusBarHeight(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//安卓4.4以上才支持沉浸式状态栏
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.height = statusBarHeight;
            view.setLayoutParams(params);
        }
    }

    public void showOrHindeTitle(boolean isShow) {
        if (isShow) {
            cloudTitle.setVisibility(View.VISIBLE);
        } else {
            cloudTitle.setVisibility(View.GONE);
        }
    }

    /**
     * app全屏属性
     *
     * @param enable 是否全屏
     */
    public void fullscreen(boolean enable) {
        // Fullscreen sets FLAG_FULLSCREEN through the window attributes and adds
        // FLAG_LAYOUT_NO_LIMITS so content can extend past the screen decorations; turning it off
        // reverses both flags.
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * A single loading dialog is created up front and shared by the show and dismiss helpers;
     * touching outside it does not close it.
     */
    private void initDialog() {
        loadingDialog = new ProcessDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Callers may be on background threads, such as OrderHandler callbacks, so the dialog is only
     * touched on the main thread. The isShowing check makes repeated calls harmless.
     */
    private void showLoadingDialog() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Mirrors showLoadingDialog; dismissing a dialog that is not showing or not yet created does
     * nothing.
     */
    private void dismissLoadingDialog() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * The binder is cast to SystemEventBinder to reach the service, and the flow listener is
     * attached once connected. A disconnect is ignored, so mSystemEventService keeps its last
     * reference.
     */
    private void bindSystemEventService() {
        Intent service = new Intent(this, SystemEventService.class);
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                if (iBinder != null) {
                    SystemEventService.SystemEventBinder mSystemEventBinder =
                        (SystemEventService.SystemEventBinder) iBinder;
                    mSystemEventService = mSystemEventBinder.getService();
                    bindServiceSuccess();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        };
        bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void bindServiceSuccess() {
        if (mSystemEventService != null) {
            // notifyFlow may arrive off the main thread, so the popup is posted to the UI thread.
            mSystemEventService.setFlowNotifyListener(this, new SystemEventService.FlowNotifyListener() {
                @Override
                public void notifyFlow() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showFlowTip();
                        }
                    });
                }
            });
        }
    }

    /**
     * Any earlier flow popup is closed first, so at most one is shown; both of its buttons only
     * dismiss it.
     */
    private void showFlowTip() {
        if (mTipPop != null) {
            mTipPop.dismiss();
        }
        mTipPop = (TipPop) new TipPop(this).createPopup();
        String tipStr = getResources().getString(R.string.flow_notify_tip);
        mTipPop.setContentText(tipStr).sureTextOnClickListener(v -> {
            mTipPop.dismiss();
        }).cancelTextOnClickListener(v -> {
            mTipPop.dismiss();
        });
        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

}
