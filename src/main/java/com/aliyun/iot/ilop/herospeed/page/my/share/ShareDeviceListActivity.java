/*
 * Shows the devices shared with the current user as a two-column grid, and lets the user play an
 * online one or unbind it. onResume, pull-to-refresh and a successful unbind each clear
 * mSharedDeviceBeans, reset mPageNo to 1 and request the first page. onEventMainThread then
 * appends each non-empty page and at once requests the next one, so all pages are fetched in a
 * chain. Only an empty or null page ends the chain, closes the progress dialog and refresh
 * animations, and passes the gathered list to the adapter.
 */
package com.aliyun.iot.ilop.herospeed.page.my.share;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.http.OwnServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.aliyun.iot.ilop.herospeed.ui.adapter.ChannelpopAdapter;
import com.aliyun.iot.ilop.herospeed.ui.view.MySmartRefreshLayout;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.player.LV_PlayerPreSingleActivity;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已分享设备
 */
public class ShareDeviceListActivity extends BaseActivity {

    private TitleView mShareDeviceListTitle;
    private RecyclerViewForEmpty mShareDevice;
    private MySmartRefreshLayout mShareRefreshLayout;
    private TipPop mTipPop;

    /**
     * Page number of the next share-list request. It is reset to 1 whenever the list is rebuilt,
     * and pre-incremented each time a non-empty page arrives.
     */
    private int mPageNo = 1;
    /**
     * Collects devices across every fetched page. It is handed to the adapter only when paging
     * ends, and it also fills the room passed to the player.
     */
    private List<HomeBean.DeviceBean> mSharedDeviceBeans;
    private ChannelpopAdapter mChannelpopAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_device_list);
        initView();
    }

    private void initView() {
        setStatusBarTextColor(true);
        mShareDeviceListTitle = findViewById(R.id.share_device_list_title);
        mShareDevice = findViewById(com.hs.smart.a4xlib.R.id.share_device);
        mShareRefreshLayout = findViewById(R.id.share_refreshLayout);
        // Pull-to-refresh and manual load-more are on but auto load-more is off, because the event
        // handler drives paging itself by requesting the next page after each result.
        mShareRefreshLayout.setEnableRefresh(true);
        mShareRefreshLayout.setEnableLoadmore(true);
        mShareRefreshLayout.setEnableAutoLoadmore(false);
        mShareDeviceListTitle.setTitle(getString(com.hs.smart.a4xlib.R.string.shared_device));
        mShareDeviceListTitle.setLeftButtonOnClickListener(v -> finish());
        mShareDeviceListTitle.setRightImg(com.longse.theme.R.drawable.info);
        // The info button opens the share message list filtered to messages received from others
        // (OTHERS_SHARE).
        mShareDeviceListTitle.setRightOnClickListener(v -> SkipActivityManage.startShareDeviceMessageActivity(mContext,
                ShareDeviceMessageActivity.OTHERS_SHARE));

        mSharedDeviceBeans = new ArrayList<>();
        mChannelpopAdapter = new ChannelpopAdapter(mContext, mSharedDeviceBeans);

        mShareDevice.setHasFixedSize(true);
        mShareDevice.setNestedScrollingEnabled(false);
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        mShareDevice.setLayoutManager(manager);
        // The no_share_message view is shown in place of the grid while the adapter has no items.
        mShareDevice.setEmptyView(findViewById(R.id.no_share_message));
        mShareDevice.setAdapter(mChannelpopAdapter);
        mChannelpopAdapter.setOnItemClickListener(new ChannelpopAdapter.OnItemClickListener() {
            @Override
            public void itemMoreClick(HomeBean.DeviceBean mDeviceBean) {
                showTipPop(mDeviceBean);
            }

            @Override
            public void itemChannelClick(List<HomeBean.DeviceBean> channel) {
                // This assumes channel has at least one element; only its first device is checked
                // and played.
                if (channel.get(0).status == 1) { //在线 以房间直接播放
                    // The player gets one room holding every shared device, a HomeBean carrying
                    // only the clicked device's homeId, and the clicked device marked fromFriend.
                    List<HomeBean.RoomBean> roomBeans = new ArrayList<>();
                    HomeBean.RoomBean room = new HomeBean.RoomBean();
                    room.deviceBeanList.addAll(mSharedDeviceBeans);
                    roomBeans.add(room);
                    HomeBean homeBean = new HomeBean();
                    homeBean.homeId = channel.get(0).homeId;
                    channel.get(0).fromFriend = true;
                    LV_PlayerPreSingleActivity.start(mContext, homeBean, roomBeans, channel.get(0), OwnServerHttpUtils.getIdentityID() );
                } else {
                    showToast(com.hs.smart.a4xlib.R.string.hs_home_device_offline);
                }
            }
        });
        setPullRefresher();
    }

    /**
     * Posts to the main handler so it can be called from any thread; any exception from building
     * or showing the toast is caught and printed.
     */
    private void showToast(final int msgRes) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast toast = Toast.makeText(ShareDeviceListActivity.this, msgRes, Toast.LENGTH_SHORT);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before requesting page 1 restarts the page chain. Because every page is
        // appended, skipping the clear would add the already loaded devices a second time on
        // return to this screen.
        mSharedDeviceBeans.clear();
        mPageNo = 1;
        IoTRequestControl.getInstance().requestShareDeviceList(mPageNo);
    }

    private void setPullRefresher() {
        mShareRefreshLayout.setOnRefreshListener(refreshlayout -> {
            mSharedDeviceBeans.clear();
            mPageNo = 1;
            IoTRequestControl.getInstance().requestShareDeviceList(mPageNo);
        });
    }

    /**
     * Asks for confirmation before unbinding. Confirming shows a progress dialog that stays up
     * until the reload chain ends or an error result arrives.
     */
    private void showTipPop(HomeBean.DeviceBean mDeviceBean) {
        mTipPop = (TipPop) new TipPop(mContext).createPopup();
        mTipPop.setContentText(getString(com.hs.smart.a4xlib.R.string.ipc_setting_unbind_dialog_title)).sureTextOnClickListener(v -> {
            mTipPop.dismiss();
            showProgressDialog();
            IoTRequestControl.getInstance().requestUnbindDevice(mDeviceBean);
        }).cancelTextOnClickListener(v -> mTipPop.dismiss());
        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onEventMainThread(EventResult result) {
        super.onEventMainThread(result);
        LogUtils.d("ShareDetailActivity== " + result);
        // On any error, every refresh and load-more animation and the progress dialog are closed.
        // The toast uses the result object as its message, or the generic network error when that
        // object is null.
        if (result.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            mShareRefreshLayout.finishLoadmore();
            mShareRefreshLayout.finishRefresh();
            mShareRefreshLayout.finishLoadmore(500, false);
            ToastUtils.toast(mContext, result.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) result.getObject());
            return;
        }
        switch (result.getRequestUrl()) {
            // A successful unbind rebuilds the whole list from page 1, so the removed device drops
            // out once the new chain completes.
            case "/uc/unbindAccountAndDev":
                mSharedDeviceBeans.clear();
                mPageNo = 1;
                IoTRequestControl.getInstance().requestShareDeviceList(mPageNo);
                ToastUtils.toast(mContext, getString(com.hs.smart.a4xlib.R.string.share_status_unbound));
                break;
            case "/living/user/device/shared/query":
                //已分享设备列表
                List<HomeBean.DeviceBean> deviceBeans = (List<HomeBean.DeviceBean>) result.getObject();
                // A non-empty page is appended and the next page is requested right away. The grid
                // is not updated yet, so the user sees the list only after the last page.
                if (deviceBeans != null && deviceBeans.size() > 0) {
                    mSharedDeviceBeans.addAll(deviceBeans);
                    IoTRequestControl.getInstance().requestShareDeviceList(++mPageNo); //向下加载数据
                } else {
                    if (deviceBeans != null) {
                        mSharedDeviceBeans.addAll(deviceBeans);
                    }
                    dismissProgressDialog();
                    // Reached only when the page was empty or null, which marks the end of the
                    // chain. For example, page 1 with 3 devices requests page 2, and an empty page
                    // 2 then shows those 3 devices.
                    if (mSharedDeviceBeans != null && mSharedDeviceBeans.size() > 0) {
                        mShareRefreshLayout.finishLoadmore();
                        mShareRefreshLayout.finishRefresh();
                        mShareRefreshLayout.finishLoadmore(500, true);
                        mChannelpopAdapter.changeData(mSharedDeviceBeans);
                    }
                }
                // Covers a share list that is empty from the start. mPageNo stays 1 only when page
                // 1 itself was empty, so this closes the refresh and pushes the empty list, which
                // brings up the empty view.
                if (mSharedDeviceBeans != null && mPageNo == 1) {
                    if (mSharedDeviceBeans.size() == 0) {
                        mShareRefreshLayout.finishLoadmore();
                        mShareRefreshLayout.finishRefresh();
                        mShareRefreshLayout.finishLoadmore(500, true);
                        mChannelpopAdapter.changeData(mSharedDeviceBeans);
                    }
                }
                break;
        }
    }
}
