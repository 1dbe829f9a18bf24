/*
 * Shows the account's devices with their IoT card real-name status and lets the user start
 * real-name entry for an eligible card. Each load, whether at startup, on pull-to-refresh or on
 * load-more, shows a progress dialog and requests the same status endpoint. The reply arrives as
 * an EventResult in onEventMainThread, which matches it by request URL, refills the list the
 * adapter was built with, and closes the dialog and the refresh or load-more indicator. A
 * confirmed tap stores this activity's TAG in the string cache under
 * VerifiedResultShowActivity.RESULT_ACTIVITY, and that screen reads it later to route back to this
 * list.
 */
package com.aliyun.iot.ilop.herospeed.page.my.verified;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.bean.VerifiedListBean;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.aliyun.iot.ilop.herospeed.ui.adapter.VerifiedListAdapter;
import com.aliyun.iot.ilop.herospeed.utils.UserUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.utils.StringCacheUtil;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;
import com.hs.smart.projectutils.util.ShopUtils;
import com.hs.smart.projectutils.view.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists devices with their card real-name status. Pull-to-refresh reloads the list, load-more
 * fetches it again, and tapping an eligible item offers to start the real-name entry flow.
 */
public class VerifiedListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Its value "VerifiedListActivity" is written to the string cache before real-name entry
     * starts, and VerifiedResultShowActivity.nextStep compares against this exact string, so
     * renaming it breaks the route back here.
     */
    private final static String TAG = "VerifiedListActivity";
    /**
     * Number of per-device lookups still pending in the /uc/getByAccountAndDev chain; each reply
     * lowers it by one and also picks the next index to request.
     */
    private int times;
    private boolean mIsRefresh = true;
    private RecyclerViewForEmpty mVerifiedRecycler;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TitleView mTitleView;
    private VerifiedListAdapter mVerifiedListAdapter;
    /**
     * List handed to the adapter at construction; replies refill it in place with clear and
     * addAll, followed by notifyDataSetChanged.
     */
    private List<VerifiedListBean> mVerifiedListBean;
    /**
     * Most recent list taken from a status reply; the per-device lookup chain indexes into it and
     * appends it when the chain ends.
     */
    private List<VerifiedListBean> mTampVerifiedListBean;
    private TextView mShopView;
    private String number;
    private TipPop mTipPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_verified);
        initView();
    }

    private void initView() {
        mVerifiedRecycler = findViewById(R.id.orders_recycler_view);
        mSmartRefreshLayout = findViewById(R.id.refresh_rl);
        mTitleView = findViewById(R.id.order_toolbar);
        mShopView = findViewById(R.id.btn_click);
        mShopView.setOnClickListener(this);
        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.verified_title);
        // Back goes to MainActivity instead of finishing, so it works even when this screen was
        // opened from the result page.
        mTitleView.setLeftButtonOnClickListener(view -> {
            MainActivity.start(VerifiedListActivity.this);
        });
        mVerifiedListBean = new ArrayList<VerifiedListBean>();
        mVerifiedRecycler.setEmptyView(findViewById(R.id.no_message_ll));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mVerifiedRecycler.setLayoutManager(layoutManager);
        mVerifiedListAdapter = new VerifiedListAdapter(mVerifiedListBean, this);
        mVerifiedRecycler.setAdapter(mVerifiedListAdapter);

        mVerifiedListAdapter.setOnItemClickListener(new VerifiedListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(VerifiedListBean verifiedListBean) {
                // Only items whose real-name status is 30007 or 0 open the prompt; taps on any
                // other status do nothing.
                if (verifiedListBean.getRealNameStatus() == 30007 || verifiedListBean.getRealNameStatus() == 0) {
                    showTipPop(verifiedListBean);
                }
            }
        });

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // mIsRefresh tells loadData whether to empty the list before requesting; load-more
                // keeps the current rows until the response replaces them.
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
        // The first load runs with mIsRefresh still at its initial true, so it takes the clearing
        // branch.
        loadData();
    }


    /**
     * The dialog shown here stays up until loadComplete or loadError handles the reply in
     * onEventMainThread.
     */
    private void loadData() {
        showProgressDialog();
        if (mIsRefresh) {
            // A refresh empties the visible list at once; load-more keeps the old rows, and both
            // paths then request the same URL.
            mVerifiedListBean.clear();
            OwnRequestControl.getInstance().getVerifiedList("https://api.device-portal.example/consumer/device/get-device-iot-card-real-name-status");
        } else {
            OwnRequestControl.getInstance().getVerifiedList("https://api.device-portal.example/consumer/device/get-device-iot-card-real-name-status");
        }
    }

    @Override
    public void onEventMainThread(EventResult result) {
        String requestUrl = result.getRequestUrl();
        // Replies are told apart only by their request URL, so each case label must match exactly
        // the string passed when the request was made.
        switch (requestUrl) {
            case "https://api.device-portal.example/consumer/device/get-device-iot-card-real-name-status":
                if (result.getResponseCode() == EventResult.RESULT_ERROR) {
                    loadError(result);
                    return;
                }
                // Unchecked cast: the status request's EventResult carries a List of
                // VerifiedListBean when it succeeds.
                mTampVerifiedListBean = (List<VerifiedListBean>) result.getObject();
                mVerifiedListBean.clear();
                mVerifiedListBean.addAll(mTampVerifiedListBean);
                mVerifiedRecycler.getAdapter().notifyDataSetChanged();
                // Load-more is on only while the list has rows; an empty reply turns it off and
                // the empty view shows instead.
                if (mVerifiedListBean != null && mVerifiedListBean.size() > 0) {
                    mSmartRefreshLayout.setEnableLoadmore(true);
                } else {
                    mSmartRefreshLayout.setEnableLoadmore(false);
                }
                loadComplete();
                break;
            case "/uc/getByAccountAndDev":  //依次查询每台设备的实名信息，查完后刷新列表
                times--;
                if (times <= 0) {
                    mVerifiedListBean.addAll(mTampVerifiedListBean);
                    mVerifiedRecycler.getAdapter().notifyDataSetChanged();
                    loadComplete();
                } else {
                    // The next index is size minus remaining: with three devices and times
                    // starting at 3, the replies ask for index 1, then 2, and the third reply
                    // (times 0) appends the list and refreshes.
                    IoTRequestControl.getInstance().getVerifiedName("/uc/getByAccountAndDev", mTampVerifiedListBean, mTampVerifiedListBean.size() - times);
                }
                break;
        }
    }

    private void loadError(EventResult result) {
        dismissProgressDialog();
        mSmartRefreshLayout.finishLoadmore();
        mSmartRefreshLayout.finishRefresh();
        // A non-null response object is shown as the error text; otherwise the generic network
        // error string is used.
        ToastUtils.toast(this, (result.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) result.getObject()));
    }

    private void loadComplete() {
        dismissProgressDialog();
        mSmartRefreshLayout.finishLoadmore();
        mSmartRefreshLayout.finishRefresh();
    }


    private void showTipPop(VerifiedListBean verifiedListBean) {
        // A new popup is built on every tap and mTipPop is reassigned, so the button lambdas
        // dismiss the popup that is current at click time.
        mTipPop = (TipPop) new TipPop(mContext).createPopup();
        String first = getString(com.hs.smart.a4xlib.R.string.verified_tip1);

        mTipPop.setContentText(first)
                .sureTextOnClickListener(view -> {
                    mTipPop.dismiss();
                    // Entry needs a non-empty ICCID; without one the user gets a toast and no
                    // navigation happens.
                    if (verifiedListBean.getIccid() != null && !verifiedListBean.getIccid().equals("")) {
                        StringCacheUtil.getInstance().addCache(VerifiedResultShowActivity.RESULT_ACTIVITY, TAG);
                        SkipActivityManage.startEntryInformationActivity(mContext, verifiedListBean.getIccid(), false, verifiedListBean.getDeviceId());
                    } else {
                        Toast.makeText(this, com.hs.smart.a4xlib.R.string.device_not_iccid, Toast.LENGTH_LONG).show();
                    }
                }).cancelTextOnClickListener(view -> {
            mTipPop.dismiss();
        });

        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_click:
                // The shop button opens one store for a Chinese system language and another for
                // all other languages.
                if (UserUtil.currentSystemLanguageIsZh()) {
                    ShopUtils.gotoJdShopPage("11453426");
                } else {
                    ShopUtils.gotoAmazonShopPage("longplus");
                }
                break;
        }
    }

}
