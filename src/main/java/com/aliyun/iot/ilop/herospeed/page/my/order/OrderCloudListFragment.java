/*
 * Shows the cloud storage order list as one page of OrderActivity, optionally narrowed to the
 * device taken from that activity. The paging and naming flow mirrors the standalone order screen.
 * loadData requests ten orders, onEventMainThread receives the reply by URL, names are then
 * fetched one order at a time, and the batch is appended to mOrders only after the last name
 * reply. The fragment registers with EventBus in getLayoutId and unregisters in onDestroy, and
 * event delivery depends on that registration. It differs in passing the device's iotId with -1,
 * and in ending a load-more on an empty list instead of restarting.
 */
package com.aliyun.iot.ilop.herospeed.page.my.order;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.bean.OrderListBean;
import com.aliyun.iot.ilop.herospeed.ui.adapter.OrderListAdapter;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderCloudListFragment extends BaseFragment {
    private static final String TAG = "OrderCloudListFragment";

    private TitleView mTitleView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerViewForEmpty mOrderRecycler;
    private List<OrderListBean> mOrders;
    private boolean mIsRefresh = true;
    private List<OrderListBean> mTampOrders;
    private int times;
    private OrderListAdapter mOrderListAdapter;

    private HomeBean.DeviceBean mDeviceBean;
    /**
     * Set only by a refresh that has a device, then reused by later load-more requests. It stays
     * null otherwise.
     */
    private String iotId = null;

    @Override
    public int getLayoutId() {
        // Registers for EventBus delivery of EventResult to onEventMainThread. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        return R.layout.fragment_order_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i(TAG, "onResume");
        // Redraws the rows when the page returns to the foreground.
        if (mOrderListAdapter != null) mOrderListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Assumes the host is OrderActivity, and any other host throws ClassCastException. The
        // device may be null.
        mDeviceBean = ((OrderActivity) activity).setDeviceBean();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        mOrderRecycler = rootView.findViewById(R.id.orders_recycler_view);
        mSmartRefreshLayout = rootView.findViewById(R.id.refresh_rl);
        mOrders = new ArrayList<>();
        // Makes the first load a fresh one that starts from cursor 0.
        mIsRefresh = true;
        // Sends the first request before the adapter is attached. loadComplete checks
        // mOrderListAdapter for null before using it.
        loadData();
        mOrderRecycler.setEmptyView(rootView.findViewById(R.id.no_message_ll));
        mOrderRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mOrderListAdapter = new OrderListAdapter(mOrders, getContext(), true);
        mOrderRecycler.setAdapter(mOrderListAdapter);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mIsRefresh = true;
                loadData();
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mIsRefresh = false;
                loadData();
            }
        });
    }

    private void loadData() {
        showProgressDialog();
        if (mIsRefresh) {
            mOrders.clear();
            // Without a device, iotId keeps its previous value, which is null unless an earlier
            // refresh set it.
            if (mDeviceBean != null) {
                LogUtils.i("3423523462" + mDeviceBean.iotId);
                iotId = mDeviceBean.iotId;
            }
            OwnRequestControl.getInstance().getOrderList("https://api.example/consumer/order/order-list", 0, 10, 1, iotId, -1);
        } else if (mOrders.isEmpty()) {
            loadComplete();
        } else {
            // The next page starts after the last loaded order's id parsed as an int. A
            // non-numeric id throws NumberFormatException.
            String orderId = mOrders.get(mOrders.size() - 1).getOrderId();
            OwnRequestControl.getInstance().getOrderList("https://api.example/consumer/order/order-list", Integer.parseInt(orderId), 10, 1, iotId, -1);
        }
    }

    /**
     * The onEventMainThread name makes the greenrobot EventBus call this on the main thread for
     * each posted EventResult. Unknown URLs are ignored.
     */
    public void onEventMainThread(EventResult result) {
        switch (result.getRequestUrl()) {
            case "https://api.example/consumer/order/order-list":
                if (result.getResponseCode() == EventResult.RESULT_ERROR) {
                    loadError(result);
                } else {
                    // An unchecked cast: the event object is assumed to be a list of
                    // OrderListBean.
                    mTampOrders = (List<OrderListBean>) result.getObject();
                    if (mTampOrders == null || mTampOrders.isEmpty()) {
                        loadComplete();
                    } else {
                        // Order names are requested one at a time; times counts the remaining requests
                        times = mTampOrders.size();
                        IoTRequestControl.getInstance().getOrderName("/uc/getByAccountAndDev", mTampOrders, 0);
                    }
                }

                break;
            case "/uc/getByAccountAndDev":
                // Each reply counts, whatever its result code. With a batch of 2: times goes 2→1
                // and index 1 (2−1) is requested, then 1→0 and the batch is appended.
                times--;
                if (times <= 0) {
                    mOrders.addAll(mTampOrders);
                    mOrderRecycler.getAdapter().notifyDataSetChanged();
                    loadComplete();
                } else {
                    IoTRequestControl.getInstance().getOrderName("/uc/getByAccountAndDev", mTampOrders, mTampOrders.size() - times);
                }
                break;
        }
    }

    private void loadError(EventResult result) {
        dismissProgressDialog();
        mSmartRefreshLayout.finishLoadmore();
        mSmartRefreshLayout.finishRefresh();
        // Shows the server's message when the event carries one, otherwise the generic network
        // error text.
        ToastUtils.toast(getContext(), result.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) result.getObject());
    }

    private void loadComplete() {
        // Redraws before the spinners stop so the empty view also updates after refreshes that
        // appended nothing.
        if (mOrderListAdapter != null) mOrderListAdapter.notifyDataSetChanged();
        dismissProgressDialog();
        mSmartRefreshLayout.finishLoadmore();
        mSmartRefreshLayout.finishRefresh();
    }
}
