/*
 * Shows a paged list of orders for one device and fills in each order's device name before
 * displaying it. loadData asks the order service for ten orders at a time, using the last shown
 * order id as the cursor, and parses the reply into a temporary batch in mTampOrders. getDevice
 * then looks up device names one request at a time, and the shared counter times tracks how many
 * lookups are still pending. When that counter reaches zero, the batch is appended to mOrders and
 * the adapter is refreshed on the UI thread. mIsRefresh chooses between starting over from the
 * first page and appending the next page.
 */
package com.aliyun.iot.ilop.herospeed.page.my.order;

import android.app.Activity;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.http.IoTServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.bean.OrderListBean;
import com.aliyun.iot.ilop.herospeed.ui.adapter.OrderListAdapter;
import com.fenlenia.lsapp.bitdogbro.R;
import com.fenlenia.lsplat.basepush.utils.MainHandler;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPackageListFragment extends BaseFragment {
    private static final String TAG = "OrderPackageListFragment";
    private RecyclerViewForEmpty mOrderRecycler;
    private OrderListAdapter mOrderListAdapter;
    private List<OrderListBean> mOrders;//页面展示列表
    /**
     * Holds the batch from the latest page while its device names are being looked up; it is
     * appended to mOrders only after every lookup has finished.
     */
    private List<OrderListBean> mTampOrders;//临时添加列表
    /**
     * True means the next loadData clears the list and starts from order_id 0. False means it
     * continues after the last shown order.
     */
    private boolean mIsRefresh = true;
    private SmartRefreshLayout mSmartRefreshLayout;
    private HomeBean.DeviceBean mDeviceBean;
    private TitleView mTitleView;
    /**
     * Number of device-name lookups still pending for the current batch. Each getDevice callback
     * decrements it, whether the lookup succeeds, fails or cannot be parsed.
     */
    private int times;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast assumes the host is OrderActivity; any other host throws ClassCastException. A
        // null device bean means requests carry no iot_id filter.
        OrderActivity orderActivity = (OrderActivity) activity;
        mDeviceBean = orderActivity.setDeviceBean();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_layout;
    }

    @Override
    public void initView() {
        mOrderRecycler = rootView.findViewById(R.id.orders_recycler_view);
        mSmartRefreshLayout = rootView.findViewById(R.id.refresh_rl);
        // mOrders must exist before loadData runs, because loadData reads and clears it. The
        // adapter is not created yet at this point, which is why loadData checks it for null.
        mOrders = new ArrayList<>();
        mIsRefresh = true;
        loadData();
        mOrderRecycler.setEmptyView(rootView.findViewById(R.id.no_message_ll));
        mOrderRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mOrderListAdapter = new OrderListAdapter(mOrders, getContext(), false);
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
            public void onLoadmore(RefreshLayout refreshLayout) {
                mIsRefresh = false;
                loadData();
            }
        });

    }

    private void loadData() {
        showProgressDialog();
        final Map<String, Object> map = new HashMap<>();
        map.put("limit", 10);
        map.put("commodity_type", 2);
        if (mDeviceBean != null) {
            LogUtils.i("3423523462" + mDeviceBean.iotId);
            map.put("iot_id", mDeviceBean.iotId);
        }
        // Picks the paging cursor. A refresh, or an empty list, starts from order_id 0. Otherwise
        // the id of the last shown order is sent; for example, if the list ends with order "57",
        // order_id is 57. parseInt throws NumberFormatException if that id is not numeric.
        if (mIsRefresh || mOrders.isEmpty()) {
            mOrders.clear();
            if (mOrderListAdapter != null) mOrderListAdapter.notifyDataSetChanged();
            map.put("order_id", 0);
        } else {
            map.put("order_id", Integer.parseInt(mOrders.get(mOrders.size() - 1).getOrderId()));
        }
        OwnRequestControl.getInstance().request("https://www.orders-host.example/consumer/order/order-list", map, new NetCall() {
            @Override
            public void success(String response) {
                LogUtils.d("tester --- getOrderList --- " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    List<OrderListBean> orders = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                    // A missing "list" array produces an empty batch, which goes straight to
                    // loadComplete.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        JSONObject order = jsonArray.getJSONObject(i);
                        // The iot_id is stored as the device type for now, and getDevice later
                        // replaces it with a name. Any missing field makes getString or getInt
                        // throw, which drops the whole page into the JSONException branch.
                        String deviceType = order.getString("iot_id");
                        String cardType = order.getString("card_type");
                        String orderTime = order.getString("add_time");
                        String detail = order.getString("order_description");
                        String orderMoney = order.getString("price");
                        String orderId = order.getString("order_id");
                        String lifecycle = order.getString("life_cycle");
                        String servicecycle = order.getString("service_cycle");
                        int currency = order.getInt("currency");
                        int addTime = order.getInt("add_time");
                        int isUsing = order.getInt("is_using");
                        int priority = order.getInt("priority");
                        orders.add(new OrderListBean(deviceType, orderTime, detail, orderMoney, cardType, orderId, lifecycle, servicecycle, addTime, isUsing, priority, currency));
                    }
                    mTampOrders = orders;
                    if (mTampOrders == null || mTampOrders.isEmpty()) {
                        loadComplete();
                    } else {
                        // The counter starts at the batch size, and the lookup chain begins with
                        // the first order.
                        times = mTampOrders.size();
                        getDevice(mTampOrders, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadComplete();
                    ToastUtils.toast(getContext(), e.getMessage());
                }
            }

            @Override
            public void failed(String error) {
                loadComplete();
                try {
                    ToastUtils.toast(getContext(), error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up the device name for list[target], then moves on to the next index, computed as size
     * minus remaining. With 3 orders: times=3 and index 0 is looked up; times drops to 2, so index
     * 1 is next; times drops to 1, so index 2 is next; times reaches 0 and the batch is shown.
     */
    private void getDevice(final List<OrderListBean> list, final int target) {
        LogUtils.d("tester --- getOrderName --- " + target);
        Map<String, Object> map = new HashMap<>();
        map.put("iotId", list.get(target).getDeviceType());
        IoTServerHttpUtils.getInstance().postMapAsyn("/uc/getByAccountAndDev", "1.0.6", map, new NetCall() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String name = "";
                    // A reply without deviceName leaves the name empty, so the order keeps its
                    // iot_id as its device type.
                    try {
                        name = jsonObject.getString("deviceName");
                    } catch (Exception ignored) {
                    }
                    LogUtils.d("tester --- getOrderName --- " + target + " --- " + name);
                    if (!TextUtils.isEmpty(name)) {
                        list.get(target).setDeviceType(name);
                    }
                    times--;
                    if (times <= 0) {
                        // On a refresh, mOrders was already cleared in loadData, so appending here
                        // replaces the old content. If the fragment is detached, the orders are
                        // still appended but the adapter is not updated.
                        mOrders.addAll(mTampOrders);
                        Activity activity = getActivity();
                        if (activity != null) activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mOrderListAdapter.changeData(mOrders, getContext());
                                loadComplete();
                            }
                        });
                        loadComplete();
                    } else {
                        getDevice(mTampOrders, mTampOrders.size() - times);
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed still counts as done, so the chain keeps
                    // going. A toast shows the parse error.
                    loadError(e.getMessage());
                    e.printStackTrace();
                    times--;
                    if (times <= 0) {
                        showLoadedOrders();
                        return;
                    }
                    getDevice(mTampOrders, mTampOrders.size() - times);
                }
            }

            @Override
            public void failed(String error) {
                LogUtils.e(error);
                // A failed lookup also counts down, so one failure does not stop the remaining
                // orders from being shown.
                times--;
                if (times <= 0) {
                    showLoadedOrders();
                    return;
                }
                getDevice(mTampOrders, mTampOrders.size() - times);
            }
        });
    }

    //设备名全部请求完后展示列表
    private void showLoadedOrders() {
        mOrders.addAll(mTampOrders);
        Activity activity = getActivity();
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mOrderListAdapter.changeData(mOrders, getContext());
                loadComplete();
            }
        });
        loadComplete();
    }


    private void loadError(String msg) {
        // Posted to the main handler so it can be called from a network callback. A null message
        // falls back to the generic network error text.
        MainHandler.getInstance().post(() -> {
            dismissProgressDialog();
            mSmartRefreshLayout.finishLoadmore();
            mSmartRefreshLayout.finishRefresh();
            ToastUtils.toast(getContext(), null != msg ? msg : getString(com.ai.addxbase.R.string.network_error));
        });

    }

    /**
     * Ends both the refresh and the load-more animations, whichever of the two started the load.
     */
    private void loadComplete() {
        dismissProgressDialog();
        mSmartRefreshLayout.finishLoadmore();
        mSmartRefreshLayout.finishRefresh();
    }

}
