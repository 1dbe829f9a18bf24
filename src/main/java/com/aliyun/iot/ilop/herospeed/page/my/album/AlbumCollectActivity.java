/*
 * Shows the AlbumUtil singleton's media list in a three-column grid. It registers itself as
 * AlbumUtil's data listener and asks for a load. Every load, deletion or data-change callback
 * redraws the whole grid on the UI thread. The listener is cleared on destroy, so later callbacks
 * no longer reach this page.
 */
package com.aliyun.iot.ilop.herospeed.page.my.album;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.ui.adapter.AlbumCollectAdapter;
import com.aliyun.iot.ilop.herospeed.utils.AlbumUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.db.Media;
import com.hs.smart.projectutils.view.TitleView;

/**
 * My collection: the collected pictures and videos of the local album, in a grid.
 */
public class AlbumCollectActivity extends BaseActivity implements AlbumUtil.AlbumDataListener {
    private AlbumCollectAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_collect);
        setStatusBarTextColor(true);
        TitleView title = findViewById(R.id.album_collect_title);
        title.setTitle(com.hs.smart.a4xlib.R.string.album);
        title.setLeftButtonOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.album_collect_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new AlbumCollectAdapter(AlbumUtil.getInstance().getMediaData(), this);
        list.setAdapter(mAdapter);
        // Registered before loadData, so the finishLoad of this very load reaches the page.
        AlbumUtil.getInstance().setAlbumDataListener(this);
        AlbumUtil.getInstance().loadData(true, true);
    }

    @Override
    public void finishLoad() {
        // runOnUiThread moves the refresh onto the main thread, because these callbacks can be
        // called from another thread.
        runOnUiThread(() -> mAdapter.notifyDataSetChanged());
    }

    @Override
    public void onDelete(Media media) {
        runOnUiThread(() -> mAdapter.notifyDataSetChanged());
    }

    @Override
    public void onDataChanged(int type) {
        runOnUiThread(() -> mAdapter.notifyDataSetChanged());
    }

    /**
     * Errors are ignored, and the grid keeps showing what it already has.
     */
    @Override
    public void onError(int code, String status) {
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so the singleton stops calling into a destroyed page.
        AlbumUtil.getInstance().setAlbumDataListener(null);
        super.onDestroy();
    }
}
