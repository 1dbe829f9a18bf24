/*
 * Moves a device into another room of a home. It reads the home, room list and device from the
 * intent and finishes at once if any is missing, then shows the rooms in a list. Tapping a room
 * only changes mDeviceBean.roomId locally and refreshes the adapter. Save shows a progress dialog
 * and asks IoTRequestControl to move the device. A "/living/home/device/move" result posts a
 * "refresh_group" event carrying the device and closes the screen, while an error result is shown
 * as a toast.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.ui.adapter.DeviceMoveGroupAdapter;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DeviceMoveGroupActivity extends BaseActivity implements View.OnClickListener {

    private TitleView mDeviceMoveTitle;
    private RecyclerViewForEmpty mGroupRv;
    private TextView mSaveTv;

    private HomeBean mHomeBean;
    private HomeBean.DeviceBean mDeviceBean;
    private List<HomeBean.RoomBean> mRoomBeans; //全部房间
    private DeviceMoveGroupAdapter mDeviceMoveGroupAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_move_group);
        initView();
        initData();
    }

    private void initView(){
        mDeviceMoveTitle = findViewById(R.id.device_move_title);
        mGroupRv = findViewById(R.id.group_rv);
        mSaveTv = findViewById(R.id.save_tx);
        mSaveTv.setOnClickListener(this);


        mDeviceMoveTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.device_group));
        mDeviceMoveTitle.setLeftButtonOnClickListener(view -> {
            finish();
        });
        setStatusBarTextColor(true);
    }

    private void initData(){
        Intent intent = getIntent();
        mHomeBean = (HomeBean) intent.getSerializableExtra("intent_home");
        mRoomBeans = (List<HomeBean.RoomBean>) intent.getSerializableExtra("intent_room_list");
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        // Finishing here keeps initView's save handler and the adapter from ever running with null
        // beans; mHomeBean is only checked, not used further.
        if (mHomeBean == null || mRoomBeans == null || mDeviceBean == null) {
            finish();
            return;
        }
        // 实列分组信息
        mGroupRv.setHasFixedSize(true);
        LinearLayoutManager albumLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        albumLayoutManager.setAutoMeasureEnabled(true);
        mGroupRv.setLayoutManager(albumLayoutManager);
        mDeviceMoveGroupAdapter = new DeviceMoveGroupAdapter(mContext, mRoomBeans, mDeviceBean);
        mGroupRv.setAdapter(mDeviceMoveGroupAdapter);
        mDeviceMoveGroupAdapter.setOnItemClickListener(new DeviceMoveGroupAdapter.OnItemClickListener() {
            @Override
            public void itemClick(HomeBean.RoomBean roomBean) {
                // Nothing reaches the server until save is tapped; leaving through the back button
                // discards the chosen room.
                mDeviceBean.roomId = roomBean.roomId;
                mDeviceMoveGroupAdapter.changeData(mDeviceBean);
            }

        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.save_tx) {
            showProgressDialog();
            IoTRequestControl.getInstance().requestMoveDevice(mDeviceBean);
        }

    }

    @Override
    public void onEventMainThread(EventResult eventResult) {
        LogUtils.d("EventResult == " + eventResult);
        // The dialog is dismissed for every event received, including unrelated ones and
        // successes.
        dismissProgressDialog();
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
            // The error payload is shown as the message when it is non-null, so it is expected to
            // be a String.
            ToastUtils.toast(mContext, eventResult.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) eventResult.getObject());
            return;
        }

        switch (eventResult.getRequestUrl()) {
            case "/living/home/device/move":
                // Passes the device, with its new roomId, to listeners of "refresh_group" before
                // this screen closes.
                EventBus.getDefault().post(EventResult.getResult("refresh_group", EventResult.RESULT_SUCCESS, mDeviceBean));
                finish();
                break;
            default:
                break;
        }
    }
}
