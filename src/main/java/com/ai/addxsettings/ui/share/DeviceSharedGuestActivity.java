/*
 * Shows a read-only screen for a guest viewing a device that someone else shared with them. The
 * list holds two fixed permissions, live feed and playback, both marked granted and built from
 * string resources before the layout is set. No server call is made. initView puts the rows in the
 * adapter and adds a header naming the device's admin, so doBeforeSetContentView must run first to
 * fill device and datas.
 */
package com.ai.addxsettings.ui.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.PermissionBean;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxsettings.R;
import com.ai.addxsettings.view.CustomerRecycleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class DeviceSharedGuestActivity extends BaseToolBarActivity {
    private DeviceBean device;
    private DeviceShareGuestAdapter adapter;
    private RecyclerView rvPermission;
    private CustomerRecycleView crvPermission;
    private List<PermissionBean> datas;

    @Override
    public String getToolBarTitle() {
        return getString(R.string.shared_by);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_share_guest;
    }

    @Override
    protected void doBeforeSetContentView(Bundle savedInstanceState) {
        super.doBeforeSetContentView(savedInstanceState);
        datas = new ArrayList<>();
        // The device passed in supplies the admin details shown in the header.
        device = (DeviceBean) getIntent().getSerializableExtra("DEVICE_BEAN");
        // Both permissions are fixed and marked granted; nothing on this screen changes them.
        datas.add(new PermissionBean(getString(R.string.live_feed), true));
        datas.add(new PermissionBean(getString(R.string.playback_video), true));

    }

    @Override
    protected void initView() {
        super.initView();
        crvPermission = findViewById(R.id.crv_permission_list);
        // Pull mode is set and the refresh listener only ends the pull, so pulling triggers no reload.
        crvPermission.getLoadingLayoutProxy().setAllLabelSpace();
        crvPermission.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        crvPermission.setOnRefreshListener(refreshView -> crvPermission.onRefreshComplete());
        // The adapter is built over the two rows added in doBeforeSetContentView.
        adapter = new DeviceShareGuestAdapter(datas);
        rvPermission = crvPermission.getRefreshableView();
        rvPermission.setAdapter(adapter);
        rvPermission.setLayoutManager(new LinearLayoutManager(getContext()));
        addHeaderView();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
    }

    private void addHeaderView() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_header_share_device_list, null, false);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView tvUserName = headerView.findViewById(R.id.tv_user_name);
        TextView tvUserEmail = headerView.findViewById(R.id.tv_user_email);
        tvUserName.setText(device.getAdminName());
        // The contact line prefers the admin's phone number and falls back to the admin account
        // when the phone is null or empty.
        if (!TextUtils.isEmpty(device.adminPhone)) {
            tvUserEmail.setText(device.adminPhone);
        } else {
            tvUserEmail.setText(device.getAdminAccount());
        }
        // The header layout is shared with the admin screen; here its list label is changed to the
        // permission title.
        TextView ivListType = headerView.findViewById(R.id.iv_list_type);
        ivListType.setText(R.string.permission);
        adapter.addHeaderView(headerView);

    }

}
