/*
 * Lists the users a device has been shared with and lets the user unbind any one of them. The
 * device comes from the intent_device extra, and its iotId keys every list request. onResume and
 * pull-to-refresh request page 1, while load-more requests the current mPageSize. The result
 * handler replaces the list on page 1 and appends on later pages, keeping only entries whose owned
 * is 0. Tapping a user sends an unbind request, and its success reloads from page 1.
 */
package com.aliyun.iot.ilop.herospeed.page.my.share;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.bean.ShareDeviceUserBean;
import com.aliyun.iot.ilop.herospeed.ui.adapter.DeviceUserAdapter;
import com.aliyun.iot.ilop.herospeed.ui.view.MySmartRefreshLayout;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 共享设备的用户列表
 */
public class ShareDeviceUserActivity extends BaseActivity {
    private TitleView mDeviceUserListTitle;
    private RecyclerViewForEmpty mDeviceUser;
    private LinearLayout mNoUser;
    private MySmartRefreshLayout mUserRefreshLayout;

    /**
     * This is the device whose users are listed. Its iotId is read by every list request,
     * including those from onResume and the refresh listeners.
     */
    private HomeBean.DeviceBean mDeviceBean;
    private DeviceUserAdapter mDeviceUserAdapter;
    private List<ShareDeviceUserBean> mShareDeviceUserBeans;

    /**
     * Page number to request next. It is reset to 1 for a fresh load and advanced only after a
     * non-empty result.
     */
    private int mPageSize = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_device_user);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPageSize = 1;
        // Each resume reloads from page 1, which makes the next non-empty result replace the list.
        IoTRequestControl.getInstance().requestListBindByDev(mPageSize, mDeviceBean.iotId);
    }

    private void initView() {
        setStatusBarTextColor(true);
        // A null extra calls finish(), but initView still runs to its end.
        mDeviceBean = (HomeBean.DeviceBean) getIntent().getSerializableExtra("intent_device");
        if (mDeviceBean == null) {
            finish();
        }
        mDeviceUserListTitle = findViewById(R.id.device_user_list_title);
        mDeviceUser = findViewById(R.id.device_user);
        mNoUser = findViewById(R.id.no_user);
        mUserRefreshLayout = findViewById(R.id.user_refreshLayout);
        mDeviceUserListTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.share_message_all));
        mDeviceUserListTitle.setLeftButtonOnClickListener(v -> finish());
        mDeviceUserListTitle.setRightImg(com.longse.theme.R.drawable.info);
        // The info button opens the share message list for messages the user sent (MY_SHARE).
        mDeviceUserListTitle.setRightOnClickListener(v -> SkipActivityManage.startShareDeviceMessageActivity(mContext, ShareDeviceMessageActivity.MY_SHARE));

        setStatusBarTextColor(true);
        mUserRefreshLayout.setEnableRefresh(true);
        mUserRefreshLayout.setEnableLoadmore(true);
        mUserRefreshLayout.setEnableAutoLoadmore(false);

        mShareDeviceUserBeans = new ArrayList<>();
        mDeviceUserAdapter = new DeviceUserAdapter(mContext, mShareDeviceUserBeans);

        mDeviceUser.setHasFixedSize(true);
        mDeviceUser.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        manager.setAutoMeasureEnabled(true);
        mDeviceUser.setLayoutManager(manager);
        mDeviceUser.setEmptyView(findViewById(R.id.no_user));
        mDeviceUser.setAdapter(mDeviceUserAdapter);
        // Unbinding sends the tapped entry's identityId and a one-element list holding its iotId.
        // The progress dialog stays up until the unbind or the reload that follows returns.
        mDeviceUserAdapter.setOnItemClick(shareDeviceUserBean -> {
            showProgressDialog();
            List<String> iotIds = new ArrayList<>();
            iotIds.add(shareDeviceUserBean.iotId);
            IoTRequestControl.getInstance().requestUnbindByManager(shareDeviceUserBean.identityId, iotIds);
        });

        setPullRefresher();
    }

    private void setPullRefresher() {
        mUserRefreshLayout.setOnRefreshListener(refreshlayout -> {
            mPageSize = 1;
            IoTRequestControl.getInstance().requestListBindByDev(mPageSize, mDeviceBean.iotId);
        });
        // Load-more sends the current mPageSize, which already points past the last non-empty
        // page.
        mUserRefreshLayout.setOnLoadmoreListener(refreshlayout -> IoTRequestControl.getInstance().requestListBindByDev(mPageSize, mDeviceBean.iotId));
    }

    @Override
    public void onEventMainThread(EventResult result) {
        super.onEventMainThread(result);
        LogUtils.d("ShareDeviceUserActivity== " + result);
        // Errors close every loading indicator and toast the result object as the message, or the
        // network error string when that object is null.
        if (result.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            mUserRefreshLayout.finishLoadmore();
            mUserRefreshLayout.finishRefresh();
            mUserRefreshLayout.finishLoadmore(500, true);
            ToastUtils.toast(mContext, result.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) result.getObject());
            return;
        }
        switch (result.getRequestUrl()) {
            case "/uc/listBindingByDev":
                List<ShareDeviceUserBean> shareDeviceUserBeans = (List<ShareDeviceUserBean>) result.getObject();
                // An empty or null page leaves both the list and mPageSize unchanged. The refresh
                // animations are still closed below.
                if (shareDeviceUserBeans != null && shareDeviceUserBeans.size() > 0) {
                    if (mPageSize == 1) {
                        mShareDeviceUserBeans.clear();
                    }
                    for (ShareDeviceUserBean bean : shareDeviceUserBeans) {
                        // Only entries whose owned is 0 are added. For example, a page with owned
                        // values 1, 0, 0 adds two users and moves mPageSize from 1 to 2.
                        if (bean.owned == 0) {
                            mShareDeviceUserBeans.add(bean);
                        }
                    }
                    mPageSize++;
                }
                // This runs for every page result, empty or not, so loading always ends and the
                // adapter receives the current list.
                dismissProgressDialog();
                mUserRefreshLayout.finishLoadmore();
                mUserRefreshLayout.finishRefresh();
                mUserRefreshLayout.finishLoadmore(500, true);
                mDeviceUserAdapter.changeData(mShareDeviceUserBeans);
                break;
            // A successful unbind reloads page 1 so the removed user disappears from the list.
            case "/uc/unbindByManager":
                dismissProgressDialog();
                mPageSize = 1;
                IoTRequestControl.getInstance().requestListBindByDev(mPageSize, mDeviceBean.iotId);
                break;
        }
    }
}
