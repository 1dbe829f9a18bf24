/*
 * Lists a device's packages that can still be used, with pull-to-refresh and load-more paging, and
 * lets the user start an idle package. Requests go out through OwnRequestControl and
 * IoTRequestControl. Their replies return as EventResult posts on the main thread, which
 * onEventMainThread sorts by request URL. A fetched page waits in mTampOrders while a name lookup
 * runs for each order in turn. Only when the pending count in times reaches zero is the page
 * appended to mOrders and shown. Starting a package opens a confirmation popup whose button
 * reloads from the first page.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.packageList;

import android.app.Activity;
import android.view.Gravity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.bean.OrderListBean;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.aliyun.iot.ilop.herospeed.ui.adapter.PackageListAdapter;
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

/**
 * 套餐 可使用
 */
public class PackageListAvailableFragment extends BaseFragment {
    private static final String TAG = "PackageListAvailableFragment";

    private RecyclerViewForEmpty mPackageRecycler;
    /**
     * True when loadData should replace the list, false when it should append the next page.
     */
    private boolean mIsRefresh = true;
    /**
     * Name lookups still pending for the page held in mTampOrders.
     */
    private int times;
    /**
     * mOrders is the list given to the adapter. mTampOrders holds the page being named until every
     * lookup has replied.
     */
    private List<OrderListBean> mOrders, mTampOrders;
    private PackageListAdapter mPackageListAdapter;

    private SmartRefreshLayout mSmartRefreshLayout;

    private TitleView mTitleView;
    private TipPop mTipPop;


    private HomeBean.DeviceBean mDeviceBean;
    /**
     * Device id sent with every order-list request; set on refresh and reused by load-more.
     */
    private String iotId = null;

    @Override
    public int getLayoutId() {
        // Registration happens as the layout is requested; onDestroy unregisters.
        EventBus.getDefault().register(this);
        return R.layout.fragment_order_layout;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be PackageListActivity, otherwise this cast throws ClassCastException.
        mDeviceBean = ((PackageListActivity) activity).getDeviceBean();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i(TAG, "onResume");
        if (mPackageListAdapter != null)
            mPackageListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        mPackageRecycler = rootView.findViewById(R.id.orders_recycler_view);
        mSmartRefreshLayout = rootView.findViewById(R.id.refresh_rl);
        mOrders = new ArrayList<>();

        // The first load is a refresh, so it starts at cursor 0.
        mIsRefresh = true;
        loadData();
        mPackageRecycler.setEmptyView(rootView.findViewById(R.id.no_message_ll));
        mPackageRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mPackageListAdapter = new PackageListAdapter(mOrders, getContext(), 1);
        mPackageRecycler.setAdapter(mPackageListAdapter);

        mPackageListAdapter.setOnItemClickListener((mOrderListBean) -> {
            //先判断是否可用  然后去使用
            if (mOrderListBean.getIsUsing() == 0 && mOrderListBean.getPriority() == 0) {
                showProgressDialog();
                OwnRequestControl.getInstance().immediatelyUseIotCard(mOrderListBean.getOrderId());
            }
        });

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mIsRefresh = true;
                loadData();
            }
        });

        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                mIsRefresh = false;
                loadData();
            }
        });


    }

    /**
     * A refresh clears the list and asks for the first page (cursor 0, page size 10). Loading more
     * passes the last loaded order's id as the cursor, an id that must parse as an int. With no
     * order loaded, loading more just ends.
     */
    private void loadData() {
        showProgressDialog();
        if (mIsRefresh) {
            // Old entries are dropped before the request, so the new page replaces them instead of
            // extending them.
            mOrders.clear();
            if (mDeviceBean != null) {
                LogUtils.i("3423523462" + mDeviceBean.iotId);
                iotId = mDeviceBean.iotId;
            }
            OwnRequestControl.getInstance().getOrderList(
                    "https://shop-api.example/consumer/order/order-list", 0, 10, 2, iotId, 0);
        } else {
            if (mOrders.isEmpty()) {
                loadComplete();
                return;
            }
            String orderId = mOrders.get(mOrders.size() - 1).getOrderId();
            OwnRequestControl.getInstance().getOrderList(
                    "https://shop-api.example/consumer/order/order-list", Integer.parseInt(orderId), 10, 2, iotId, 0);

        }
    }

    public void onEventMainThread(EventResult eventResult) {
        switch (eventResult.getRequestUrl()) {
            // On success, times starts at the page size and the name lookup for index 0 is sent
            // first.
            case "https://shop-api.example/consumer/order/order-list":
                if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
                    loadError(eventResult);
                    return;
                }
                // The event object is cast to the order page. A null or empty page ends loading
                // without adding anything.
                mTampOrders = (List<OrderListBean>) eventResult.getObject();
                if (mTampOrders != null && !mTampOrders.isEmpty()) {
                    times = mTampOrders.size();
                    IoTRequestControl.getInstance().getOrderName("/uc/getByAccountAndDev",
                            mTampOrders, 0);
                } else {
                    loadComplete();
                }
                break;
            // Reply to starting a package; on success the popup is shown.
            case "https://www.ownserver.example/consumer/order/use-iot-card-commodity-immediately":
                if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
                    loadError(eventResult);
                    return;
                }
                //成功
                showTipPop();
                break;
            case "/uc/getByAccountAndDev":
                // Each lookup reply decrements times, and the next index is size − times. For a
                // page of 3: 3→2 asks index 1, 2→1 asks index 2, and 1→0 appends all three orders.
                times--;
                if (times <= 0) {
                    mOrders.addAll(mTampOrders);
                    mPackageRecycler.getAdapter().notifyDataSetChanged();
                    loadComplete();
                } else {
                    IoTRequestControl.getInstance().getOrderName("/uc/getByAccountAndDev",
                            mTampOrders, mTampOrders.size() - times);

                }
                break;
        }

    }

    /**
     * Stops both the refresh and load-more indicators and shows the event's message. When the
     * event carries no object, it falls back to the network error text.
     */
    private void loadError(EventResult eventResult) {
        dismissProgressDialog();
        mSmartRefreshLayout.finishLoadmore();
        mSmartRefreshLayout.finishRefresh();
        ToastUtils.toast(getContext(), eventResult.getObject() == null ? getString(com.ai.addxbase.R.string
                .network_error) : (String) eventResult.getObject());
    }

    /**
     * Called whether or not a page was added, so the progress dialog and both indicators always
     * close.
     */
    private void loadComplete() {
        if (mPackageListAdapter != null)
            mPackageListAdapter.notifyDataSetChanged();
        dismissProgressDialog();
        mSmartRefreshLayout.finishLoadmore();
        mSmartRefreshLayout.finishRefresh();
    }


    private void showTipPop() {
        dismissProgressDialog();
        // A new popup is created for each successful start; its button refreshes the list from the
        // first page.
        mTipPop = (TipPop) new TipPop(mContext).createPopup();
        String s = getString(com.hs.smart.a4xlib.R.string.package_use_success);
        mTipPop.setCancelGone();
        mTipPop.setContentText(s).sureTextOnClickListener(v -> {
            mTipPop.dismiss();
            mIsRefresh = true;
            loadData();
        });
        mTipPop.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
