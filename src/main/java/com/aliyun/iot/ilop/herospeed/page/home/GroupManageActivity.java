/*
 * Lists the home's rooms. A tap opens AddGroupActivity to rename the room, the create button opens
 * it to make a new one, and delete asks for confirmation first. Deleting the last room is refused:
 * the popup shows a different message and confirming only closes it. Every create, delete or
 * update reply received through EventBus starts a fresh room query. The query reply replaces the
 * adapter data and sets the swipe menu state from the room count.
 */
package com.aliyun.iot.ilop.herospeed.page.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.aliyun.iot.ilop.herospeed.ui.adapter.GroupRecycleAdapter;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.util.List;

public class GroupManageActivity extends BaseActivity implements View.OnClickListener {

    private TitleView mGroupManageTitle;
    private RecyclerViewForEmpty mGroupRv;
    private TextView mCreateGroupTx;
    private List<HomeBean.RoomBean> mRoomBeans;
    private GroupRecycleAdapter mGroupRecycleAdapter;
    private HomeBean mHomeBean;
    /**
     * A new popup is made for each delete tap and replaces this one.
     */
    private TipPop mTipPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manage);
        setStatusBarTextColor(true);
        initView();
        initData();
    }

    private void initView() {
        mGroupManageTitle = (TitleView) findViewById(R.id.group_manage_title);
        mGroupRv = (RecyclerViewForEmpty) findViewById(R.id.group_rv);
        mCreateGroupTx = (TextView) findViewById(R.id.create_group_tx);
        mCreateGroupTx.setOnClickListener(this);
        mGroupManageTitle.setTitle(com.hs.smart.a4xlib.R.string.group_manage);
        mGroupManageTitle.setLeftButtonOnClickListener(view -> finish());
        mGroupManageTitle.setRightImgVisibility(View.GONE);
    }

    private void initData() {
        Intent mIntent = getIntent();
        mRoomBeans = (List<HomeBean.RoomBean>) mIntent.getSerializableExtra("intent_room_list");
        mHomeBean = (HomeBean) mIntent.getSerializableExtra("intent_home");
        if (mRoomBeans==null||mHomeBean==null){
            finish();
        }
        mGroupRv.setHasFixedSize(true);
        LinearLayoutManager mRoomRecycleLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRoomRecycleLayoutManager.setAutoMeasureEnabled(true);
        mGroupRv.setLayoutManager(mRoomRecycleLayoutManager);
        mGroupRecycleAdapter = new GroupRecycleAdapter(mContext,mRoomBeans);
        mGroupRv.setAdapter(mGroupRecycleAdapter);
        mGroupRecycleAdapter.setOnItemClickListener(new GroupRecycleAdapter.OnItemClickListener() {
            @Override
            public void itemClick(HomeBean.RoomBean bean) {
                // Opens AddGroupActivity in edit mode for the tapped room.
                SkipActivityManage.startAddGroupActivity(mContext,mHomeBean,bean,AddGroupActivity.TYPE_EDIT_GROUP,null);
            }

            @Override
            public void itemDeleteClick(HomeBean.RoomBean bean) {
                showTipPop(bean);
            }
        });
    }

    private void showTipPop(HomeBean.RoomBean bean) {
        mTipPop = new TipPop(this);
        mTipPop = (TipPop) mTipPop.createPopup();
        // The message depends on how many rooms there are: with one room the tip says at least one
        // must stay, and confirming sends nothing.
        String text=mRoomBeans.size()>1?getResources().getString(com.hs.smart.a4xlib.R.string.delete_group_tip):getResources().getString(com.hs.smart.a4xlib.R.string.less_than_one);
        mTipPop.setContentText(text).sureTextOnClickListener(view -> {
            mTipPop.dismiss();
            // The count is read again when confirming, so the delete is sent only if more than one
            // room exists then.
            if (mRoomBeans.size()>1){
                showProgressDialog();
                IoTRequestControl.getInstance().requestDeleteRoom(mHomeBean.homeId,bean.roomId);
            }
        }).cancelTextOnClickListener(view -> mTipPop.dismiss());
        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.create_group_tx) {
            // Create mode passes no room, since AddGroupActivity reads a room only when editing.
            SkipActivityManage.startAddGroupActivity(mContext,mHomeBean,null,AddGroupActivity.TYPE_ADD_GROUP,null);
        }
    }

    @Override
    public void onEventMainThread(EventResult eventResult) {
        LogUtils.d(getClass().getName()+" getEventResult == "+eventResult);
        if (eventResult.getResponseCode()==EventResult.RESULT_ERROR){
            dismissProgressDialog();
            ToastUtils.toast(mContext, eventResult.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) eventResult.getObject());
            return;
        }
        switch (eventResult.getRequestUrl()) {
            case "/living/home/room/query":
                mRoomBeans= (List<HomeBean.RoomBean>) eventResult.getObject();
                mGroupRecycleAdapter.changeData(mRoomBeans);
                // One room gives closeSwipemenulayout(false); two rooms or a null list give true.
                if (mRoomBeans != null && mRoomBeans.size() == 1) {
                    mGroupRecycleAdapter.closeSwipemenulayout(false);
                } else {
                    mGroupRecycleAdapter.closeSwipemenulayout(true);
                }
                dismissProgressDialog();
                break;
            case "/living/home/room/create":
            case "/living/home/room/delete":
            case "/living/home/room/update":
                // The dialog shown for a delete stays open until this query's reply closes it.
                IoTRequestControl.getInstance().requestHomeRoomList(mHomeBean);
                break;
        }
    }
}
