/*
 * Lists past feedback records held by the AlbumUtil singleton, with pull-to-refresh and load-more.
 * initView binds the adapter to the list returned by getMediaData, registers this activity as the
 * singleton's listener and asks for a first load. AlbumUtil then reports back through
 * onDataChanged to redraw and through finishLoad to stop the spinners. onDestroy clears the
 * singleton's data and detaches the listener.
 */
package com.aliyun.iot.ilop.herospeed.page.my.feedback;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.ui.adapter.FeedbackRecordAdapter;
import com.aliyun.iot.ilop.herospeed.utils.AlbumUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.db.Media;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;
import com.hs.smart.projectutils.view.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class FeedbackRecordActivity extends BaseActivity implements AlbumUtil.AlbumDataListener {

    private TitleView mTitleView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerViewForEmpty mRecyclerView;
    private List<Media> mMediaList;
    private AlbumUtil mAlbumUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_feedback_record);
        initView();
    }

    private void initView() {
        mSmartRefreshLayout = findViewById(R.id.record_refresh_rl);
        mRecyclerView = findViewById(R.id.record_recycler_view);
        mTitleView = findViewById(R.id.record_toolbar);
        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.feedback_record_title);
        mTitleView.setLeftButtonOnClickListener(v -> finish());
        mAlbumUtil = AlbumUtil.getInstance();
        // The adapter is built once over this list object; later changes appear only through
        // notifyDataSetChanged in onDataChanged, never by swapping the adapter.
        mMediaList = mAlbumUtil.getMediaData();
        mRecyclerView.setEmptyView(findViewById(R.id.no_message_ll));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new FeedbackRecordAdapter(mMediaList, this));
        // Pull-down asks for a reload with true, while the bottom load-more in the next listener
        // asks with false.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mAlbumUtil.loadRemoteData(true);
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                mAlbumUtil.loadRemoteData(false);
            }
        });
        // The listener is registered before the first load request so the callbacks from that load
        // reach this activity.
        mAlbumUtil.setAlbumDataListener(this);
        mAlbumUtil.loadRemoteData(true);
    }

    @Override
    public void onDelete(Media media) {
    }

    @Override
    public void onDataChanged(int index) {
        // Skips callbacks that arrive before the view or adapter exists; the index is ignored and
        // the whole list is redrawn.
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void finishLoad() {
        // Both indicators are stopped because the single finishLoad callback serves refresh and
        // load-more alike.
        mSmartRefreshLayout.finishLoadmore();
        mSmartRefreshLayout.finishRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener here keeps the singleton from calling back into this activity
        // once it is destroyed.
        AlbumUtil.getInstance().clearData();
        AlbumUtil.getInstance().setAlbumDataListener(null);
    }
}
