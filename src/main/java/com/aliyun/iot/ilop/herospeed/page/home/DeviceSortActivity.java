/*
 * Shows the home's rooms passed in the intent, using SortRoomRecycleAdapter, and sends a reorder
 * request to the server each time an item is moved. The list comes only from the extras and is not
 * fetched here. A progress dialog covers each request and closes when the
 * /living/home/element/reorder reply or any error arrives through EventBus.
 */
package com.aliyun.iot.ilop.herospeed.page.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.ui.adapter.SortRoomRecycleAdapter;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.util.List;

/**
 * @description 设备排序
 */
public class DeviceSortActivity extends BaseActivity {

    private TitleView mDeviceSortTitle;
    private RecyclerViewForEmpty mSortRoomRecycle;
    private List<HomeBean.RoomBean> mRoomBeans;
    private SortRoomRecycleAdapter mSortRoomRecycleAdapter;
    private HomeBean mHomeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_device_sort);
        initView();
        initData();
    }

    private void initView() {
        mDeviceSortTitle = (TitleView) findViewById(R.id.device_sort_title);
        mSortRoomRecycle = (RecyclerViewForEmpty) findViewById(R.id.sort_room_recycle);
        mDeviceSortTitle.setTitle(com.hs.smart.a4xlib.R.string.device_sort);
        mDeviceSortTitle.setLeftButtonOnClickListener(view -> finish());
        mDeviceSortTitle.setRightImgVisibility(View.GONE);
    }

    private void initData() {
        Intent mIntent = getIntent();
        // Both the room list and the home are needed: the list feeds the adapter, and the home's
        // homeId goes with every reorder.
        mRoomBeans = (List<HomeBean.RoomBean>) mIntent.getSerializableExtra("intent_room_list");
        mHomeBean = (HomeBean) mIntent.getSerializableExtra("intent_home");
        if (mRoomBeans==null||mHomeBean==null){
            finish();
        }
        mSortRoomRecycleAdapter = new SortRoomRecycleAdapter(mContext, mRoomBeans,false);
        mSortRoomRecycle.setHasFixedSize(true);
        mSortRoomRecycle.setNestedScrollingEnabled(false);
        LinearLayoutManager mRoomRecycleLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRoomRecycleLayoutManager.setAutoMeasureEnabled(true);
        mSortRoomRecycle.setLayoutManager(mRoomRecycleLayoutManager);
        // No view is shown in place of an empty list.
        mSortRoomRecycle.setEmptyView(null);
        mSortRoomRecycle.setAdapter(mSortRoomRecycleAdapter);
        // Each finished move sends one request with the home id, the moved item's iotId and the
        // target position; the start position is not sent.
        mSortRoomRecycleAdapter.setOnItemMoveListener((holder, source, fromPostion, toPostion) ->{
            showProgressDialog();
            IoTRequestControl.getInstance().requestHomeDeviceReorder(mHomeBean.homeId,source.iotId,toPostion);
        });
    }


    @Override
    public void onEventMainThread(EventResult eventResult) {
        LogUtils.d(getClass().getName() + eventResult);
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            ToastUtils.toast(mContext, eventResult.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) eventResult.getObject());
            return;
        }
        switch (eventResult.getRequestUrl()) {
            case "/living/home/element/reorder":
                dismissProgressDialog();
                break;
        }
    }
}
