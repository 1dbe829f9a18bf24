/*
 * Shows the firmware versions available for the device whose serial number arrives in the "sn"
 * intent extra, and returns the one the user taps to the calling activity. initView builds the
 * list and starts the first load, and addListeners wires pull-to-refresh to reload and item clicks
 * to finish with the result. The network callbacks and the adapter share the one data list, which
 * is changed in place and then announced with notifyDataSetChanged.
 */
package com.ai.addxsettings.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.response.AllFirewareResponse;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.ProgressSubscriber;
import com.ai.addxsettings.R;
import com.ai.addxsettings.view.CustomerRecycleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class ChooseFirmwareActivity extends BaseToolBarActivity {

    /**
     * Created in initView before the adapter, which is built over this same list, so clearing and
     * refilling it changes what the adapter shows.
     */
    private List<AllFirewareResponse.DataBean.ListBean> data;
    private Adapter adapter;
    private CustomerRecycleView crvFirewareVersion;
    private RecyclerView rvFirewareVersion;

    @Override
    public String getToolBarTitle() {
        return getString(R.string.available_fireware);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_fireware;
    }

    @Override
    protected void initView() {
        super.initView();
        data = new ArrayList<>();
        crvFirewareVersion = findViewById(R.id.recycle_fireware_version);
        // Pull from the top only; each pull calls getFireware again through the listener set in
        // addListeners.
        crvFirewareVersion.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        rvFirewareVersion = crvFirewareVersion.getRefreshableView();
        rvFirewareVersion.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new Adapter(R.layout.item_fireware, data);
        rvFirewareVersion.setAdapter(adapter);

        getFireware();
    }

    private void getFireware() {
        ApiClient.getInstance().listFireware(new ProgressSubscriber<AllFirewareResponse>(getContext(), false) {
            @Override
            public void doOnNext(AllFirewareResponse allFirewareResponse) {
                // Stops the refresh spinner first, so it ends even when the result check below
                // returns early.
                crvFirewareVersion.onRefreshComplete();
                if (allFirewareResponse.getResult() < 0) {
                    ToastUtils.showShort("error code" + allFirewareResponse.getResult() + "::::" + allFirewareResponse.getMsg());
                    return;
                }
                // A missing data body or list keeps the versions already shown instead of emptying
                // the screen.
                if (allFirewareResponse.getData() == null || allFirewareResponse.getData().getList() == null) return;
                // Clears before adding so a repeated refresh replaces the rows rather than
                // appending duplicates.
                data.clear();
                data.addAll(allFirewareResponse.getData().getList());
                adapter.notifyDataSetChanged();

            }

            @Override
            public void doOnError(Throwable e) {
                // Shows the generic error toast before the base subscriber's own error handling,
                // then ends the refresh spinner.
                ToastUtils.showShort(R.string.other_error_with_code);
                super.doOnError(e);
                crvFirewareVersion.onRefreshComplete();
            }
        },getIntent().getStringExtra("sn"));
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        crvFirewareVersion.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getFireware();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The clicked position indexes the shared data list; the version is handed back
                // under "FIREWARE_VERSION" with RESULT_OK.
                intent.putExtra("FIREWARE_VERSION",data.get(position).getVersion());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private class Adapter extends BaseQuickAdapter<AllFirewareResponse.DataBean.ListBean, BaseViewHolder> {

        public Adapter(int layoutResId, List<AllFirewareResponse.DataBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AllFirewareResponse.DataBean.ListBean item) {

            // Each row shows only the version string of its item.
            helper.setText(R.id.tv_item_fireware,item.getVersion());
        }
    }
}
