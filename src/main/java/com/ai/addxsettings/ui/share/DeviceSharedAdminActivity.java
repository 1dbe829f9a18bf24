/*
 * Shows who a device is shared with and lets its admin revoke a share. The device comes from the
 * intent. The first rows come from a memory cache when one is stored. A server query for the
 * device's share status is sent before the views exist and again on every pull-down. initView
 * builds the adapter over datas, with a header for the admin and a footer that opens the invite
 * screen. Swiping a row opens a confirm dialog whose delete button calls the server and then drops
 * that row from datas.
 */
package com.ai.addxsettings.ui.share;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.addx.common.utils.SizeUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.SharedStatueResponse;
import com.ai.addx.model.request.CancelShareDeviceEntry;
import com.ai.addx.model.request.SerialNoEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.cache.CacheMemoryUtils;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.ai.addxnet.ProgressSubscriber;
import com.ai.addxsettings.R;
import com.ai.addxsettings.view.CustomerRecycleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class DeviceSharedAdminActivity extends BaseToolBarActivity implements BaseQuickAdapter.OnItemChildClickListener {
    private DeviceBean device;
    private DeviceShareAdminAdapter adapter;
    private RecyclerView rvShare;
    private CustomerRecycleView crvShare;
    /**
     * Rows handed to the adapter. Starts empty and is swapped for the cached list when one exists.
     * onItemChildClick indexes this list and cancelShared removes from it.
     */
    private List<SharedStatueResponse.DataBean.SharedUserBean> datas;

    @Override
    public String getToolBarTitle() {
        return getString(R.string.share);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_share_admin;
    }

    @Override
    protected void doBeforeSetContentView(Bundle savedInstanceState) {
        super.doBeforeSetContentView(savedInstanceState);
        datas = new ArrayList<>();
        device = (DeviceBean) getIntent().getSerializableExtra("DEVICE_BEAN");
        // The cache entry under this key is cast to a list of shared users. If nothing is stored,
        // the list stays empty until the server reply is applied.
        ArrayList<SharedStatueResponse.DataBean.SharedUserBean> sharedUsers = (ArrayList<SharedStatueResponse.DataBean.SharedUserBean>) CacheMemoryUtils.getInstance().get("CACHE_SHARE_DEVICE_LIST");
        if (sharedUsers != null) {
            datas = sharedUsers;
        }
        // Sent before initView runs, so crvShare and adapter may still be null at this point,
        // which is why the reply handler checks both.
        getDeviceSharedStatue();

    }

    /**
     * Asks the server for the device's shares by serial number and, on success, replaces the
     * adapter's rows. The same call serves both the first load and each pull-to-refresh.
     */
    private void getDeviceSharedStatue() {
        SerialNoEntry entry = new SerialNoEntry(device.getSerialNumber());
        ApiClient.getInstance().getDeviceSharedStatue(entry, new HttpSubscriber<SharedStatueResponse>() {
            @Override
            public void doOnNext(SharedStatueResponse response) {
                // Ends the pull spinner first, so it stops even when the reply is an error or
                // carries no list.
                if (crvShare != null) {
                    crvShare.onRefreshComplete();
                }
                // A negative result is a server error: a toast is shown and the rows on screen are
                // left as they are.
                if (response.getResult() < 0) {
                    ToastUtils.showShort(R.string.other_error_with_code);
                    return;
                }
                if (response.getData() != null) {
                    if(adapter!=null){
                        List<SharedStatueResponse.DataBean.SharedUserBean> beans = response.getData().getList();
                        // A missing list leaves the current rows untouched, while an empty list
                        // clears them through replaceData.
                        if(beans==null){
                            return;
                        }else {
                            adapter.replaceData(beans);
                        }
                    }
                }
            }

            @Override
            public void doOnError(Throwable e) {
                // Failures get the base class handling, and the spinner is still ended so the pull
                // view does not stay in its refreshing state.
                super.doOnError(e);
                if (crvShare != null) {
                    crvShare.onRefreshComplete();
                }
            }
        });

    }

    @Override
    protected void initView() {
        super.initView();
        crvShare = findViewById(R.id.crv_share_list);
        // A null label means no refreshing text is shown during the pull.
        crvShare.getLoadingLayoutProxy().setRefreshingLabel(null);
        crvShare.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Built over datas, so any cached rows show at once, before the server answers.
        adapter = new DeviceShareAdminAdapter(datas);
        rvShare = crvShare.getRefreshableView();
        rvShare.setAdapter(adapter);
        rvShare.setLayoutManager(new LinearLayoutManager(getContext()));
        addHeaderView();
        addFooterView();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        adapter.setOnItemChildClickListener(this);
        crvShare.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Each pull from the top reruns the full status query.
                getDeviceSharedStatue();
            }
        });
    }

    private void addFooterView() {
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_footer_share_device_list, null, false);
        // The footer is a fixed 43 dp row; tapping it opens InviteActivity with the device serial
        // number.
        footerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(43)));
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToActivity(InviteActivity.class, device.getSerialNumber());
            }
        });
        adapter.addFooterView(footerView);
    }

    private void addHeaderView() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_header_share_device_list, null, false);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView tvUserName = headerView.findViewById(R.id.tv_user_name);
        TextView tvUserEmail = headerView.findViewById(R.id.tv_user_email);
        // The header shows the device admin's name and account above the shared users.
        tvUserName.setText(device.getAdminName());
        String adminAccount = device.getAdminAccount();
        tvUserEmail.setText(adminAccount);
        adapter.addHeaderView(headerView);

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // Only the swipe action's view is handled; other child clicks do nothing.
        if (id == R.id.swipe_right) {
            // position is used directly as an index into datas, so the row order in datas must
            // match what the adapter shows.
            SharedStatueResponse.DataBean.SharedUserBean sharedUserBean = datas.get(position);
            CommonCornerDialog dialog = new CommonCornerDialog(getContext());
            dialog.setCancelable(false);
            dialog.setRightText(R.string.delete);
            dialog.setLeftText(R.string.cancel);
            dialog.setTitleText(R.string.remove_share_device_title);
            // The string resource takes the user's email and the device name; fromHtml followed by
            // toString turns its markup into plain text.
            String message = Html.fromHtml(getString(R.string.dialog_message_cancel_share, sharedUserBean.getUserEmail(), device.getDeviceName())).toString();
            dialog.setMessage(message);
            dialog.setRightClickListener(v -> cancelShared(dialog, sharedUserBean));
            // The dialog stays open after delete and closes only once the server confirms. Because
            // it is not cancelable, back cannot dismiss it, so the user must pick delete or
            // cancel.
            dialog.setDismissAfterRightClick(false);
            dialog.show();
        }
    }

    /**
     * Revokes one share, identified by the row's serial number and the shared user's id.
     */
    private void cancelShared(Dialog dialog, SharedStatueResponse.DataBean.SharedUserBean sharedUserBean) {
        CancelShareDeviceEntry entry = new CancelShareDeviceEntry();
        entry.setSerialNumber(sharedUserBean.getSerialNumber());
        entry.setTargetId(sharedUserBean.getUserId());
        ApiClient.getInstance().cancelShareDevice(entry, new ProgressSubscriber<BaseResponse>(getContext(), false) {
            @Override
            public void doOnNext(BaseResponse response) {
                // On failure the dialog stays open with a toast, so the user can retry or cancel.
                if (response.getResult() < 0) {
                    ToastUtils.showShort(R.string.other_error_with_code);
                    return;
                }
                // On success the dialog closes, the row is removed from datas and the whole list
                // redraws.
                dialog.dismiss();
                datas.remove(sharedUserBean);
                adapter.notifyDataSetChanged();
            }
        });

    }

}
