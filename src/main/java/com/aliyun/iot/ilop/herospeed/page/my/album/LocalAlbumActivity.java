/*
 * Shows a device's locally stored album as a three-column grid with pull-to-refresh and load-more,
 * using the media list and selection state held by the AlbumUtil singleton. The activity registers
 * itself as AlbumUtil's data listener. Loads, selection changes and collect results come back
 * through finishLoad and onDataChanged, which refresh the grid and show or hide the bottom menu.
 * Entries that are null or have media type -1 take a full row, and the rest take one cell each. On
 * leaving, finish clears AlbumUtil's data and listener, and onDestroy resets the album.
 */
package com.aliyun.iot.ilop.herospeed.page.my.album;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.page.gallery.MyGridLayoutManager;
import com.aliyun.iot.ilop.herospeed.ui.adapter.LocalAlbumAdapter;
import com.aliyun.iot.ilop.herospeed.utils.AlbumUtil;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.db.Media;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;
import com.hs.smart.projectutils.view.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class LocalAlbumActivity extends BaseActivity implements View.OnClickListener, AlbumUtil.AlbumDataListener {

    /**
     * Grid width in spans; a row-wide entry uses all three, an ordinary one uses one.
     */
    private final static int COLUMN_SIZE = 3;
    private TitleView mTitleView;
    private RecyclerViewForEmpty mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private FrameLayout mAlbumMenu;
    private ImageView mShare,mDelete,mCollect;
    /**
     * Both come from the intent. iotId stays null when missing and is passed as is to every load,
     * and a null deviceName falls back to the album title.
     */
    private String iotId = null ;
    private String deviceName = null ;
    /**
     * Taken from AlbumUtil.getMediaData() and given to the adapter; span sizes are looked up by
     * position in this same list.
     */
    private List<Media> mMediaList;
    private LocalAlbumAdapter albumAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mDarkMode is set ahead of super.onCreate, so it already holds while the base class's
        // onCreate runs.
        this.mDarkMode = true;
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_local_album);
        initView();
    }

    private void initView(){
        // A failure while reading the extras only shows a toast; the screen still builds with
        // whatever values were read.
        try{
            if (getIntent().hasExtra("iot_id") ){
                iotId = getIntent().getStringExtra("iot_id");
            }
            if(getIntent().hasExtra("intent_device_name")){
                deviceName = getIntent().getStringExtra("intent_device_name");
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this,"intent数据异常",Toast.LENGTH_SHORT).show();
        }
        AlbumUtil.getInstance().setAlbumDataListener(this);
        mSmartRefreshLayout = findViewById(R.id.album_refresh_rl);
        mRecyclerView = findViewById(R.id.album_recycler_view);
        mTitleView = findViewById(R.id.album_toolbar);
        mAlbumMenu = findViewById(R.id.album_menu);
        mShare = findViewById(R.id.album_share);
        mDelete = findViewById(R.id.album_delete);
        mCollect = findViewById(R.id.album_collect);
        mShare.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mCollect.setOnClickListener(this);
        mRecyclerView.setEmptyView(findViewById(R.id.no_message_ll));
        int spanCount = COLUMN_SIZE;
        // generateDefaultLayoutParams is overridden so children get full-width, wrap-content
        // params.
        MyGridLayoutManager mLayoutManager = new MyGridLayoutManager(this, spanCount) {
            @Override
            public GridLayoutManager.LayoutParams generateDefaultLayoutParams() {
                return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        };
        mLayoutManager.setSpanCount(spanCount);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getViewSpanSize(position);
            }
        });
        mMediaList = AlbumUtil.getInstance().getMediaData();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int i = parent.getChildAdapterPosition(view);
                int spanSize = getViewSpanSize(i);
                // Row-wide entries get no gap; cells get 1 px on each side, so neighbouring cells
                // sit 2 px apart.
                if (spanSize == COLUMN_SIZE) {
                    outRect.top = 0;
                    outRect.bottom = 0;
                    outRect.left = 0;
                    outRect.right = 0;
                } else {
                    outRect.top = 1;
                    outRect.bottom = 1;
                    outRect.left = 1;
                    outRect.right = 1;
                }
            }
        });
        albumAdapter = new LocalAlbumAdapter(mMediaList,this);
        mRecyclerView.setAdapter(albumAdapter);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh and load-more differ only in the first argument: true for
                // refresh, false for load-more.
                AlbumUtil.getInstance().loadDeviceData(true,false,iotId);
            }
        });

        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                AlbumUtil.getInstance().loadDeviceData(false,false,iotId);
            }
        });

        if (deviceName!=null){
            mTitleView.setTitle(deviceName);
        }else{
            mTitleView.setTitle(com.hs.smart.a4xlib.R.string.album);
        }
        mTitleView.setLeftButtonOnClickListener(v -> operateBack());
        // The first load passes its own listener, which only redraws the grid on the UI thread;
        // its other callbacks do nothing.
        AlbumUtil.getInstance().loadDeviceData(false, false, iotId,new AlbumUtil.AlbumDataListener(){

            @Override
            public void finishLoad() {
                LocalAlbumActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LocalAlbumActivity.this.mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onDataChanged(int type) {

            }

            @Override
            public void onDelete(Media media) {

            }

            @Override
            public void onError(int code, String errorMessage) {

            }
        });
    }

    /**
     * Returns 1 for an ordinary media entry and COLUMN_SIZE otherwise. A null list, a null entry,
     * media type -1, or any exception such as a position outside the list (for example -1 from
     * getChildAdapterPosition) all give 3.
     */
    private int getViewSpanSize(int i) {
        int spanSize = COLUMN_SIZE;
        if (mMediaList != null) {
            try {
                Media media = mMediaList.get(i);
                if (media == null || media.getMediaType() == -1) {
                    //decorate
                } else {
                    spanSize = 1;
                }
            } catch (Exception e) { }
        }
        return spanSize;
    }

    /**
     * The back button first leaves selection mode if it is on; only a second press clears
     * AlbumUtil's data and closes the screen.
     */
    private void operateBack() {
        if (AlbumUtil.getInstance().mIsSelect) {
            AlbumUtil.getInstance().setSelected(false);
            mAlbumMenu.setVisibility(View.GONE);
            albumAdapter.notifyDataSetChanged();
        } else {
            AlbumUtil.getInstance().clearData();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        List<Media> chooseDatas = null;
        switch (v.getId()) {
            // Collect does nothing unless at least one entry is chosen; delete runs without that
            // check and redraws the grid at once.
            case R.id.album_collect:
                chooseDatas = AlbumUtil.getInstance().getChooseData();
                if (chooseDatas.size() < 1) {
                    return;
                }
                AlbumUtil.getInstance().collectLocalData();
                break;
            case R.id.album_delete:
                AlbumUtil.getInstance().deleteLocalData();
                mRecyclerView.getAdapter().notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onDataChanged(int type) {
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            if (AlbumUtil.getInstance().mIsSelect && mAlbumMenu.getVisibility() == View.GONE) {
                mAlbumMenu.setVisibility(View.VISIBLE);
            }
            else if (!AlbumUtil.getInstance().mIsSelect && mAlbumMenu.getVisibility() == View.VISIBLE) {
                mAlbumMenu.setVisibility(View.GONE);
            }
            if (type == 7) {
                ToastUtils.showToast(this, getString(com.hs.smart.a4xlib.R.string.collection_success), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onDelete(Media media) {
    }

    @Override
    public void finishLoad() {
        // Both the refresh and load-more indicators are ended, since this callback does not say
        // which one started the load; the adapter update is posted to the UI thread.
        mSmartRefreshLayout.finishLoadmore();
        mSmartRefreshLayout.finishRefresh();
        runOnUiThread(() -> albumAdapter.notifyDataSetChanged());
    }

    @Override
    public void onError(int code, String errorMessage) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AlbumUtil.resetAlbum() runs on every destroy of this screen.
        AlbumUtil.resetAlbum();
    }

    /**
     * Overrides finish so that any way of closing, including operateBack, also clears AlbumUtil's
     * data and removes this activity as listener.
     */
    public void finish(){
        super.finish();
        AlbumUtil.getInstance().clearData();//清空数据
        AlbumUtil.getInstance().setAlbumDataListener(null);
    }

}
