/*
 * Lets the user pick one friend and share a list of device iot IDs with them. The IDs come from
 * the launching intent. Each resume, pull-to-refresh and load-more sends the same friend-list
 * request through OwnRequestControl, and onEventMainThread refills mUsers, the list FriendAdapter
 * draws, keeping only entries with status "1". Tapping a row records the chosen ContactBean. The
 * complete button sends the IDs with that contact's identity through IoTRequestControl, and a
 * success response shows a toast and closes the screen.
 */
package com.aliyun.iot.ilop.herospeed.page.my.share;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.bean.ContactBean;
import com.aliyun.iot.ilop.herospeed.ui.adapter.FriendAdapter;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ShareToUserActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerViewForEmpty mRecyclerView;
    private FriendAdapter mFriendAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Shared with FriendAdapter by reference, so it is cleared and refilled in place and followed
     * by notifyDataSetChanged rather than replaced.
     */
    private List<ContactBean> mUsers;
    private TextView mShareToUserComplete;
    private List<String> mShareIotIds;
    /**
     * Holds the last row tapped. It stays null until the user picks someone, and a later tap
     * replaces it.
     */
    private ContactBean mContactBean;
    private TitleView mShareUserTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to_user);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is dismissed by whichever response comes back, whether success or error.
        showProgressDialog();
        loadData();
    }

    private void initView() {
        setStatusBarTextColor(true);

        mShareIotIds = (List<String>) getIntent().getSerializableExtra("intent_device_iotids");
        if (mShareIotIds == null) {
            //分享iotid为空，直接关闭界面
            finish();
            return;
        }
        mShareUserTitle = findViewById(R.id.share_user_title);
        mShareToUserComplete = findViewById(R.id.share_to_user_complete);
        mShareToUserComplete.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.contact_recycler);
        mSmartRefreshLayout = findViewById(R.id.contact_refresh_rl);
        mRecyclerView.setEmptyView(findViewById(R.id.no_message_ll));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mUsers = new ArrayList<>();
        mFriendAdapter = new FriendAdapter(mUsers, this);
        mRecyclerView.setAdapter(mFriendAdapter);

        mShareUserTitle.setTitle(com.hs.smart.a4xlib.R.string.share_to_user);
        mShareUserTitle.setLeftButtonOnClickListener(v -> {
            finish();
        });
        mShareUserTitle.setRightImgVisibility(View.GONE);
        mShareUserTitle.setRightImg(com.longse.theme.R.drawable.friend);
        mShareUserTitle.setRightOnClickListener(v -> {
            //跳转到好友列表界面
            SkipActivityManage.startContactListActivtiy(mContext);
        });

        mFriendAdapter.setOnItemClickListener(contactBean -> {
            //点击选择好友
            this.mContactBean = contactBean;
        });
        //下拉刷新
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> loadData());
        //上啦加载更多
        mSmartRefreshLayout.setOnLoadmoreListener(refreshLayout -> loadData());
    }

    private void loadData() {
        OwnRequestControl.getInstance().requestGetFriends("0");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_to_user_complete:
                //完成分享给好友
                if (mContactBean != null) {
                    showProgressDialog();
                    // Passes the selected contact's ali_identity_id as the share target.
                    IoTRequestControl.getInstance().requestShareToUser(mShareIotIds, mContactBean.ali_identity_id);
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(EventResult response) {
        super.onEventMainThread(response);
        // Events received while the base class's isShowing flag is false are dropped before
        // logging or handling.
        if (!isShowing)
            return;
        LogUtils.d("ShareToUserActivity== " + response);

        if (response.getResponseCode() == EventResult.RESULT_ERROR) {
            //失败
            dismissProgressDialog();
            mFriendAdapter.notifyDataSetChanged();
            ToastUtils.toast(mContext, response.getObject() == null ?
                    getString(com.ai.addxbase.R.string.network_error) : (String) response.getObject());

            return;
        }
        String requestUrl = response.getRequestUrl();
        switch (requestUrl) {
            case "https://www.ownserver.example/consumer/user/get-relationship-record":
                dismissProgressDialog();
                List<ContactBean> responseBeans = (List<ContactBean>) response.getObject();
                // A null payload keeps the old rows; only a non-null list clears and rebuilds
                // them.
                if (responseBeans != null) {
                    mUsers.clear();
                    for (ContactBean dataBean : responseBeans) {
                        String status = dataBean.status;
                        // Only status "1" is kept; for example, three records with statuses "1",
                        // "0", "1" leave two rows. equals is called on status, so each record
                        // needs a non-null status.
                        if (status.equals("1")) {
                            mUsers.add(dataBean);
                        }
                    }
                }
                mFriendAdapter.notifyDataSetChanged();
                // Both end calls run, so whichever gesture started the request stops its spinner.
                mSmartRefreshLayout.finishLoadmore();
                mSmartRefreshLayout.finishRefresh();
                break;
            case "/uc/shareDevicesAndScenes":
                dismissProgressDialog();
                ToastUtils.toast(mContext, getString(com.hs.smart.a4xlib.R.string.share_success));

                // When this screen was opened from the QR screen, that screen has already finished
                // itself, so closing here returns to the one before it.
                finish();
                break;
        }
    }

}
