/*
 * Lets the user move a device to another location. Rows appear at once from the in-memory
 * "CACHE_LOCATION_LIST" and are then reloaded from the server, which also refreshes that cache.
 * Each row is marked selected when its id equals the device's location id. Tapping a row sends a
 * rebind request; on success the device copy, the selection marks and a "RESET_DEVICE_LOCATION"
 * bus event are updated. A footer row opens LocationActivity to create a location, and a
 * successful return triggers a fresh reload.
 */
package com.ai.addxsettings.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.addx.common.utils.LogUtils;
import com.addx.common.utils.SizeUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.LocationBean;
import com.ai.addx.model.request.RebindLocationEntry;
import com.ai.addx.model.response.AllLocationResponse;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.cache.CacheMemoryUtils;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.mvvm.LocationActivity;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.ai.addxnet.ProgressSubscriber;
import com.ai.addxsettings.R;
import com.ai.addxsettings.view.CustomerRecycleView;
import com.alibaba.fastjson.JSON;
import com.blankj.rxbus.RxBus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class RebindLocationActivity extends BaseToolBarActivity {
    private CustomerRecycleView crvLocation;
    private RecyclerView rvLocation;
    private List<LocationBean> datas;
    private RebindLocationAdapter adapter;
    /**
     * The device passed in as "DEVICE_BEAN"; its location id decides which row is selected and is
     * updated after a successful rebind.
     */
    private DeviceBean device;

    @Override
    public String getToolBarTitle() {
        return getString(R.string.location);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rebind_location;
    }

    @Override
    protected void doBeforeSetContentView(Bundle savedInstanceState) {
        super.doBeforeSetContentView(savedInstanceState);
        // Starts empty, then takes the cached list when one exists, so the first frame can show
        // locations before the request finishes.
        datas = new ArrayList<>();
        device = (DeviceBean) getIntent().getSerializableExtra("DEVICE_BEAN");
        ArrayList<LocationBean> list = (ArrayList<LocationBean>) CacheMemoryUtils.getInstance().get("CACHE_LOCATION_LIST");
        if (list != null) {
            datas = list;
        }
        for (LocationBean data : datas) {
            LogUtils.d(TAG, JSON.toJSONString(data) + "  " + device.getLocationId());
            // Only the row whose id equals the device's location id is selected; with ids 3 and 7
            // and a device location of 7, just the second row is marked.
            data.setSelect(data.getId() == device.getLocationId());
        }
    }

    @Override
    protected void initView() {
        super.initView();
        crvLocation = findViewById(R.id.crv_location);
        // The refreshing label is set to null, leaving no caption beside the spinner.
        crvLocation.getLoadingLayoutProxy().setRefreshingLabel(null);
        crvLocation.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new RebindLocationAdapter(R.layout.item_rebind_location, datas);
        rvLocation = crvLocation.getRefreshableView();
        rvLocation.setAdapter(adapter);
        rvLocation.setLayoutManager(new LinearLayoutManager(getContext()));
        // The footer must be added after the adapter exists, because it is attached through
        // adapter.addFooterView.
        addFooterView();
        getLocations();
    }

    private void addFooterView() {
        // Reuses the row layout so the "create location" entry matches the location rows. It gets
        // a fixed 58 dp height, a grey right arrow and theme-colored text.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_rebind_location, null, false);
        inflate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(58)));
        ImageView ivFlag = inflate.findViewById(R.id.iv_flag);
        ivFlag.setImageResource(R.mipmap.arrow_right_grey);
        TextView tvLocationName = inflate.findViewById(R.id.tv_location_name);
        tvLocationName.setText(R.string.create_location);
        tvLocationName.setTextColor(getResources().getColor(R.color.theme_color));
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RebindLocationActivity.this, LocationActivity.class);
                intent.putExtra("LOCATION_ACTIVITY_FLAG", 1);
                intent.putExtra("LOCATION_BEAN",device);
                intent.putExtra("IS_LAST_POSITION",false);
                // Request code 1000 is the only request started here; onActivityResult does not
                // check the request code.
                startActivityForResult(intent, 1000);
            }
        });
        adapter.addFooterView(inflate);
    }

    private void getLocations() {
        // Shows the spinner from code, because this load also runs on screen open and after
        // returning from LocationActivity, not only on a pull.
        crvLocation.setRefreshing(true);
        ApiClient.getInstance().listLocation(new HttpSubscriber<AllLocationResponse>() {
            @Override
            public void doOnError(Throwable e) {
                ToastUtils.showShort(R.string.other_error_with_code);
                crvLocation.onRefreshComplete();
            }

            @Override
            public void doOnNext(AllLocationResponse allLocationResponse) {
                crvLocation.onRefreshComplete();
                if (allLocationResponse.getResult() < 0) {
                    ToastUtils.showShort(R.string.other_error_with_code);
                    return;
                }
                List<LocationBean> data = allLocationResponse.getData();
                if (data == null) return;
                // Stores the server list under the same key that doBeforeSetContentView reads, so
                // the next open starts from this list.
                CacheMemoryUtils.getInstance().put("CACHE_LOCATION_LIST", data);

                for (LocationBean datum : data) {
                    // Selection marks are set before the rows reach the adapter, so the new rows
                    // show the current location at once.
                    datum.setSelect(datum.getId() == device.getLocationId());
                }
                adapter.replaceData(data);
            }
        });
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        crvLocation.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getLocations();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // rebindLocation reads datas by this position, so it depends on datas holding the
                // rows the adapter shows.
                rebindLocation(position);
            }
        });
    }

    private void rebindLocation(int position) {
        RebindLocationEntry entry = new RebindLocationEntry();
        entry.setLocationId(datas.get(position).getId());
        entry.setSerialNumber(device.getSerialNumber());
        ApiClient.getInstance().rebindLocation(entry, new ProgressSubscriber<BaseResponse>(getContext(), false) {
            @Override
            public void doOnNext(BaseResponse allLocationResponse) {
                if (allLocationResponse.getResult() < 0) {
                    ToastUtils.showShort(R.string.other_error_with_code);
                    return;
                }
                // The local device copy is updated so later reloads mark the new location as
                // selected.
                device.setLocationId(datas.get(position).getId());
                for (int i = 0; i < datas.size(); i++) {
                    // Exactly one row is left selected: the tapped one.
                    datas.get(i).setSelect(i==position);
                }
                adapter.notifyDataSetChanged();
                // Posts the chosen LocationBean under "RESET_DEVICE_LOCATION" for subscribers
                // elsewhere in the app.
                RxBus.getDefault().post(datas.get(position),"RESET_DEVICE_LOCATION");
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results without data, change nothing.
        if (data == null || resultCode != Activity.RESULT_OK) return;
        LocationBean location = (LocationBean) data.getSerializableExtra("LOCATION_BEAN");
        // The returned location is not inserted locally; the list is reloaded from the server
        // instead, so order and ids come from there.
        if (location == null) return;

        getLocations();

    }
}
