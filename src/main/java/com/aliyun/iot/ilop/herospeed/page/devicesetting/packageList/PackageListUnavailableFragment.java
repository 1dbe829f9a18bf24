/*
 * Loads a device's paged order list from the order service and shows it in a RecyclerView, 10
 * orders per request with commodity_type 2. Pull-to-refresh clears the list and asks from order_id
 * 0, while load-more passes the last shown order's id as a cursor. Each returned page is held in
 * mTampOrders, and getDevice and onDeviceLookupDone then swap each order's iot_id for a device
 * name, one request at a time, using the times counter. Only after the last lookup is the page
 * appended to mOrders. Every exit path ends in loadComplete or loadError, which close the progress
 * dialog and stop the refresh and load-more animations.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.packageList;

import android.app.Activity;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.http.IoTServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.bean.OrderListBean;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageListUnavailableFragment extends BaseFragment {
    private static final String TAG = "OrderPackageListFragment";
    private TitleView mTitleView;
    private RecyclerViewForEmpty mOrderRecycler;
    private SmartRefreshLayout mSmartRefreshLayout;
    private List<OrderListBean> mOrders;
    private List<OrderListBean> mTampOrders;
    /**
     * Chooses between restarting the list (true) and appending a page (false). Each listener sets
     * it just before calling loadData.
     */
    private boolean mIsRefresh = true;
    private HomeBean.DeviceBean mDeviceBean;
    private PackageListAdapter mPackageListAdapter;
    /**
     * Count of device-name lookups still pending for the current page. The index of the next
     * lookup is mTampOrders.size() - times.
     */
    private int times;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_layout;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a PackageListActivity, or this cast throws ClassCastException. The
        // device bean is read here so loadData can filter by its iot_id.
        PackageListActivity packageListActivity = (PackageListActivity) activity;
        mDeviceBean = packageListActivity.getDeviceBean();
    }

    @Override
    public void initView() {
        mOrderRecycler = rootView.findViewById(R.id.orders_recycler_view);
        mSmartRefreshLayout = rootView.findViewById(R.id.refresh_rl);
        mOrders = new ArrayList<>();

        mIsRefresh = true;
        // The first load starts before the adapter exists, so loadData null-checks
        // mPackageListAdapter.
        loadData();

        mOrderRecycler.setEmptyView(rootView.findViewById(R.id.no_message_ll));
        mOrderRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built over the same mOrders list, so clearing or appending to mOrders
        // changes what it shows once it is notified.
        mPackageListAdapter = new PackageListAdapter(mOrders,getContext(),2);
        mOrderRecycler.setAdapter(mPackageListAdapter);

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
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("limit", 10);
        mapParams.put("commodity_type", 2);
        // With no device bean, the request is sent without an iot_id filter.
        if ( mDeviceBean != null){
            LogUtils.i("3423523462" + mDeviceBean.iotId);
            mapParams.put("iot_id", mDeviceBean.iotId);
        }
        if (mIsRefresh) {
            // A refresh empties the list and notifies at once, so old rows are gone before the
            // response arrives.
            mOrders.clear();
            if (mPackageListAdapter != null) mPackageListAdapter.notifyDataSetChanged();
            mapParams.put("order_id", 0);
        } else {
            // Load-more uses the last shown order's id as a cursor. If the last order_id is "57",
            // the request sends 57. The id must be numeric, or parseInt throws. With no order
            // shown yet, loading more just ends.
            if (mOrders.isEmpty()) {
                loadComplete();
                return;
            }
            mapParams.put("order_id", Integer.parseInt(mOrders.get(mOrders.size() - 1).getOrderId()));
        }
        mapParams.put("is_end", 1);
        OwnRequestControl.getInstance().request("https://www.order-service.example/consumer/order/order-list", mapParams, new NetCall() {
            @Override
            public void success(String object) {
                LogUtils.d("devtest --- getOrderList --- " + object);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(object);
                    List<OrderListBean> orders = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.optJSONArray("list");

                    // A missing or null "list" gives an empty page, which goes straight to
                    // loadComplete.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        JSONObject jsonArrayJSONObject = jsonArray.getJSONObject(i);
                        // Each field is read with getString or getInt, so one missing field throws
                        // JSONException. The whole page is then dropped and its message is shown
                        // as a toast.
                        String deviceType = jsonArrayJSONObject.getString("iot_id");

                        String card_type = jsonArrayJSONObject.getString("card_type");
                        String devTimeStamp = jsonArrayJSONObject.getString("add_time");
                        String orderDescription = jsonArrayJSONObject.getString("order_description");
                        String price = jsonArrayJSONObject.getString("price");
                        String orderId = jsonArrayJSONObject.getString("order_id");
                        String lifeCycle = jsonArrayJSONObject.getString("life_cycle");
                        String serviceCycle = jsonArrayJSONObject.getString("service_cycle");
                        int useTime = jsonArrayJSONObject.getInt("add_time");
                        int isUsing = jsonArrayJSONObject.getInt("is_using");
                        int priority = jsonArrayJSONObject.getInt("priority");
                        OrderListBean orderListBean = new OrderListBean(deviceType, devTimeStamp, orderDescription, price,card_type, orderId, lifeCycle, serviceCycle
                                ,useTime,isUsing,priority);
                        orders.add(orderListBean);
                    }
                    mTampOrders = orders;
                    if (mTampOrders != null && !mTampOrders.isEmpty()) {
                        // For a page of 3 orders, times starts at 3, and the lookups run for
                        // indexes 0, 1 and 2 in turn.
                        times = mTampOrders.size();
                        getDevice(mTampOrders,0);
                    } else {
                        loadComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadComplete();
                    ToastUtils.toast(getContext(), e.getMessage());
                }
            }

            @Override
            public void failed(String error) {
                // A failed list request adds nothing to the list and shows the error text as a
                // toast.
                loadComplete();
                ToastUtils.toast(getContext(), error);
            }
        });
    }

    /**
     * Fetches the device name for orders[target] and chains to the next order. Only after the last
     * lookup is the whole page appended to mOrders and the adapter refreshed. An empty deviceName
     * or a failed lookup keeps the iot_id.
     */
    private void getDevice(final List<OrderListBean> orders, final int target){
        LogUtils.d("devtest --- getOrderName --- " + target);
        Map<String, Object> map = new HashMap<>();
        // The iot_id is kept in the deviceType field until a device name replaces it.
        map.put("iotId", orders.get(target).getDeviceType());
        IoTServerHttpUtils.getInstance().postMapAsyn("/uc/getByAccountAndDev", "1.0.6", map, new NetCall() {
            @Override
            public void success(String object) {
                try {
                    JSONObject jsonObject = new JSONObject(object);
                    String deviceName = jsonObject.getString("deviceName");
                    LogUtils.d("devtest --- getOrderName --- " + target + " --- " + deviceName);
                    if (!TextUtils.isEmpty(deviceName))
                        orders.get(target).setDeviceType(deviceName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A JSON failure still counts as a finished lookup, so the chain goes on to the
                // next order.
                onDeviceLookupDone();
            }

            @Override
            public void failed(String error) {
                onDeviceLookupDone();
            }
        });
    }

    /**
     * Called once per lookup, on success or failure. With 3 orders: times goes to 2 and index
     * 3-2=1 is looked up, then times 1 and index 2, then times 0 and the page is appended.
     */
    private void onDeviceLookupDone() {
        times--;
        if (times <= 0){
            mOrders.addAll(mTampOrders);
            Activity activity = getActivity();
            if (activity != null) {
                // The adapter update is posted with runOnUiThread. If the fragment is detached,
                // the rows are still added to mOrders but the adapter is not told.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPackageListAdapter.changeData(mOrders,getContext());
                    }
                });
            }
            loadComplete();
        }else {
            getDevice(mTampOrders,mTampOrders.size() - times);
        }
    }


    /**
     * Handles EventResult objects by request URL. It follows the same steps as the callback path,
     * sharing times and mTampOrders, but sends the lookups through IoTRequestControl.
     */
    public void onEventMainThread(EventResult event) {
        String requestUrl = event.getRequestUrl();
        switch (requestUrl) {
            case "https://www.order-service.example/consumer/order/order-list":
                if (event.getResponseCode() == EventResult.RESULT_ERROR) {
                    loadError(event);
                    return;
                }
                // Unchecked cast: the event object must be a List<OrderListBean>.
                mTampOrders = (List<OrderListBean>) event.getObject();
                if (mTampOrders != null && !mTampOrders.isEmpty()) {
                    times = mTampOrders.size();
                    IoTRequestControl.getInstance().getOrderName("/uc/getByAccountAndDev", mTampOrders, 0);
                } else {
                    loadComplete();
                }
                break;
            case "/uc/getByAccountAndDev":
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

    /**
     * A null event object is shown as the generic network-error string; otherwise the object must
     * be a String.
     */
    private void loadError(EventResult event) {
        dismissProgressDialog();
        mSmartRefreshLayout.finishLoadmore();
        mSmartRefreshLayout.finishRefresh();
        String object;
        if (event.getObject() == null) {
            object = getString(com.ai.addxbase.R.string.network_error);
        } else {
            object = (String) event.getObject();
        }
        ToastUtils.toast(getContext(), object);
    }

    /**
     * Safe to call when no refresh or load-more is running, so every path can end here.
     */
    private void loadComplete() {
        dismissProgressDialog();
        mSmartRefreshLayout.finishLoadmore();
        mSmartRefreshLayout.finishRefresh();
    }

}
