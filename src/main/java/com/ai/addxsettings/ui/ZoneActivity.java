/*
 * Manages a device's activity zones: a live video player shows the zones as overlays, and a list
 * beside it shows them as rows, from which the user adds, edits and deletes them. The device comes
 * in through the intent, and `initView` starts a fetch through `ZoneViewModel`. The
 * `getZoneLiveData` observer rebuilds both the list rows and the player overlays from the server
 * list. The player's add, update and delete callbacks turn a zone's points into a comma-separated
 * vertex string and send a request through the same view model, and every success observer fetches
 * the list again and leaves full-screen editing. While the stream plays, a timer takes frames and
 * sets them as row thumbnails; the lifecycle methods pause, resume and tear down the player,
 * timer, delayed runnable and RxBus registration.
 */
package com.ai.addxsettings.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.addx.common.rxjava.BaseSubscriber;
import com.addx.common.utils.LogUtils;
import com.addx.common.utils.TintUtils;
import com.addx.common.utils.ViewModelHelper;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.ZoneBean;
import com.ai.addx.model.module.ZoneMultiEntry;
import com.ai.addx.model.request.ZoneAddEntry;
import com.ai.addx.model.request.ZoneDeleteEntry;
import com.ai.addx.model.request.ZoneGetEntry;
import com.ai.addx.model.request.ZoneUpdateEntry;
import com.ai.addx.model.response.ZoneAddResponse;
import com.ai.addx.model.response.ZoneDeleteResponse;
import com.ai.addx.model.response.ZoneGetResponse;
import com.ai.addx.model.response.ZoneUpdateResponse;
import com.ai.addxbase.GlobalSwap;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxsettings.R;
import com.ai.addxsettings.adapter.ZoneAdapter;
import com.ai.addxsettings.manager.DeviceSettingHelper;
import com.ai.addxsettings.utils.ZoneUtils;
import com.ai.addxsettings.viewmodel.ZoneViewModel;
import com.ai.addxvideo.addxvideoplay.SimpleAddxViewCallBack;
import com.ai.addxvideo.addxvideoplay.ZoneAddxVideoView;
import com.ai.addxvideo.addxvideoplay.view.ZoneView;
import com.alibaba.fastjson.JSON;
import com.blankj.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click listener for the retry icon, the buy/settings button and the adapter's row
 * and row-child clicks, so all of these are wired to `this` in `addListeners`.
 */
public class ZoneActivity extends BaseToolBarActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Upper limit on zones per device; the toolbar add handler and `onResume` compare the number
     * of zone rows against it.
     */
    public static final int MAX_ZONE = 3;

    @Override
    public String getToolBarTitle() {
        return getString(R.string.activity_zones);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zone_activity;
    }

    private DeviceBean deviceBean;
    private RecyclerView rvZone;
    private ZoneAdapter adapter;
    /**
     * Backing list handed to `ZoneAdapter`; it is cleared and refilled on each successful fetch,
     * and `getZoneSize`, `takeFrame` and `onItemClick` all read it, so positions here match
     * adapter positions.
     */
    private List<ZoneMultiEntry> datas;
    private ImageView ivRetry;
    private LinearLayout llZoneFialedPage;

    /**
     * Posted with a 400 ms delay from `initView` and removed in `onDestroy`, so playback never
     * starts after the activity is gone.
     */
    private Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            zoneAddxVideoView.startPlay();
        }
    };

    @Override
    protected void doBeforeSetContentView(Bundle savedInstanceState) {
        super.doBeforeSetContentView(savedInstanceState);
        // Every request builder reads `getSerialNumber()` from this bean, so the activity depends
        // on the caller passing a `DeviceBean` under the "DEVICE_BEAN" extra.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("DEVICE_BEAN");
    }

    @Override
    protected void initView() {
        super.initView();
        datas = new ArrayList<>();
        zoneBeans = new ArrayList<>();
        // The view model and both lists must exist before the adapter and observers are set up,
        // because the adapter wraps `datas` and the fetch result fills `zoneBeans`.
        zoneViewModel = ViewModelHelper.get(ZoneViewModel.class, this);
        mGoBuyRoot = findViewById(R.id.go_buy_root);
        mGoBuyOrSettings = findViewById(R.id.go_buy_or_settings);
        findViewById(R.id.rl_parent).setVisibility(View.VISIBLE);
        zoneAddxVideoView = findViewById(R.id.live_wetrtc_zone);
        initPlayer();
        // The player is initialised first so the delayed `autoPlayRunnable` finds it ready when it
        // calls `startPlay()`.
        mBaseMainHandler.postDelayed(autoPlayRunnable, 400);
        rvZone = findViewById(R.id.rv_zone);
        adapter = new ZoneAdapter(datas);
        rvZone.setLayoutManager(new LinearLayoutManager(getContext()));
        rvZone.setAdapter(adapter);
        llZoneFialedPage = findViewById(R.id.ll_failed_page);
        ivRetry = findViewById(R.id.iv_retry);
        // Runs last because `getActivityZone` touches `llZoneFialedPage`, which is only looked up
        // on the lines just above.
        getActivityZone();
    }

    private void initPlayer() {
        if (zoneAddxVideoView != null) {
            zoneAddxVideoView.init(this, deviceBean, new SimpleAddxViewCallBack() {
                @Override
                public void onStartPlay() {
                    // periodically refresh the zone thumbnails from the live stream
                    if (shotFrameSubscribe != null) {
                        shotFrameSubscribe.unsubscribe();
                    }
                    // The first tick comes after 1 second and then every 5 seconds; ticks are
                    // delivered on the main thread, so `takeFrame` starts the screenshot from the
                    // UI thread.
                    shotFrameSubscribe = Observable.interval(1L, 5L, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<Long>() {
                                @Override
                                public void doOnError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void doOnNext(Long aLong) {
                                    if (zoneAddxVideoView != null) {
                                        takeFrame();
                                    }
                                }
                            });
                }
            });
            zoneAddxVideoView.setZoneOperaCallback(new ZoneAddxVideoView.ZoneOperaCallback() {
                @Override
                public void onDelete(ZoneView.Zone zone) {
                    onDeleteClick(zone);
                }

                @Override
                public void onAdd(ZoneView.Zone zone) {
                    onAddZoneClick(zone);
                }

                @Override
                public void onUpdate(ZoneView.Zone zone) {
                    onUpdateClicked(zone);
                }
            });
        }
    }


    private void onUpdateClicked(ZoneView.Zone zone) {
        ZoneBean zoneBean = null;
        // Finds the stored server bean whose id matches the edited zone, so the update keeps that
        // zone's record, alarm and push flags unchanged.
        for (int i = 0; i < zoneBeans.size(); i++) {
            zoneBean = zoneBeans.get(i);
            if (zoneBean.getId() == zone.getZoneId()) {
                break;
            }
            // Resetting to null on each miss means that after the loop `zoneBean` is non-null only
            // when a match was found.
            zoneBean = null;
        }
        // A zone with no matching server bean, such as one not yet saved, sends no update request.
        if (zoneBean == null) return;
        ZoneUpdateEntry entry = new ZoneUpdateEntry();
        entry.setSerialNumber(deviceBean.getSerialNumber());
        entry.setZoneName(zone.getZoneName());
        entry.setNeedRecord(zoneBean.getNeedRecord());
        entry.setId(zone.getZoneId());
        entry.setNeedAlarm(zoneBean.getNeedAlarm());
        entry.setNeedPush(zoneBean.getNeedPush());
        StringBuilder vertices = new StringBuilder();

        ZoneView.ZonePoint[] zonePoints = zone.getZonePoints();
        int index = 0;
        // Vertices are flattened into one list, "x0,y0,x1,y1,...": for points (0.2, 0.2) and (0.2,
        // 0.5) the string is "0.2,0.2,0.2,0.5"; the comma goes before every pair except the first.
        for (ZoneView.ZonePoint zonePoint : zonePoints) {
            if (index != 0) {
                vertices.append(",");
            }
            index++;
            vertices.append(zonePoint.x);
            vertices.append(",");
            vertices.append(zonePoint.y);
        }
        entry.setVertices(vertices.toString());
        LogUtils.e("entry", JSON.toJSONString(entry));
        zoneViewModel.updateActivityZone(entry);
    }

    private boolean playerBackToNormal() {
        if (zoneAddxVideoView.getMIsFullScreen()) {
            zoneAddxVideoView.backToNormal();
            return true;
        }
        return false;
    }

    private void onAddZoneClick(ZoneView.Zone zone) {
        ZoneAddEntry entry = new ZoneAddEntry();
        entry.setSerialNumber(deviceBean.getSerialNumber());
        entry.setZoneName(zone.getZoneName());
        // A new zone is sent with record and push both set to 1; the alarm flag is not set in the
        // request.
        entry.setNeedRecord(1);
        entry.setNeedPush(1);
        StringBuilder vertices = new StringBuilder();

        ZoneView.ZonePoint[] zonePoints = zone.getZonePoints();
        int index = 0;
        for (ZoneView.ZonePoint zonePoint : zonePoints) {
            if (index != 0) {
                vertices.append(",");
            }
            index++;
            vertices.append(zonePoint.getX());
            vertices.append(",");
            vertices.append(zonePoint.getY());
        }
        entry.setVertices(vertices.toString());
        zoneViewModel.addActivityZone(entry);
    }


    protected void onDeleteClick(ZoneView.Zone zone) {
        CommonCornerDialog dialog = new CommonCornerDialog(getContext());
        dialog.setLeftText(R.string.cancel);
        dialog.setRightText(R.string.delete);
        // With auto-dismiss off, the right-button listener closes the dialog itself before acting.
        dialog.setDismissAfterRightClick(false);
        dialog.setMessage(R.string.sure_to_delete_zone);
        dialog.setRightClickListener(v -> {
            dialog.dismiss();
            // A zone id of -1000 sends no delete request; the dialog only returns the player from
            // full screen. Any other id goes to the server.
            if (zone.getZoneId() == -1000) {
                playerBackToNormal();
            } else {
                deleteZoneFormServer(zone.getZoneId());
            }
        });
        dialog.show();
    }


    protected void takeFrame() {
        // One screenshot is shared by every zone row, types 1 and 3; the header (type 2) and the
        // empty placeholder (type 0) get no bitmap.
        zoneAddxVideoView.getIAddxPlayer().screenShot(bitmap -> {
            if (bitmap != null) {
                for (ZoneMultiEntry data : datas) {
                    if (data.getItemType() == 1 || data.getItemType() == 3) {
                        data.setBitmap(bitmap);
                    }
                }
                // The refresh is posted through the view so the adapter is notified on the UI
                // thread whatever thread runs the screenshot callback.
                zoneAddxVideoView.post(() -> {
                    adapter.notifyDataSetChanged();
                });
            }
        });
    }

    private void deleteZoneFormServer(int id) {
        ZoneDeleteEntry entry = new ZoneDeleteEntry();
        entry.setId(id);
        entry.setSerialNumber(deviceBean.getSerialNumber());
        zoneViewModel.deleteActivityZone(entry);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        ivRetry.setOnClickListener(this);
        mGoBuyOrSettings.setOnClickListener(this);
        // The add button counts zone rows instead of reading `zoneBeans`, so with three rows it
        // shows the limit toast and stops there.
        getMyToolBar().setOnRightClickListener(v -> {
            int number = getZoneSize();
            if (number >= MAX_ZONE) {
                ToastUtils.showShort(R.string.toast_add_zone_total_3);
                return;
            }
            // While the failure page is visible the zone count is not trustworthy, so adding is
            // blocked until a fetch succeeds.
            if (llZoneFialedPage.getVisibility() == View.VISIBLE) {
                return;
            }
            ZoneView.Zone zone = new ZoneView.Zone();
            // The default name and colour follow the current count: with one zone already, the new
            // one uses the number "2" and the second border/fill palette; with zero it keeps the
            // first palette.
            zone.setZoneName(getString(R.string.zone_with_args, String.valueOf(number + 1)));
            int toolBarRightEdgeColor = ContextCompat.getColor(getContext(), R.color.zone_border_color_1);
            int toolBarRightFillColor = ContextCompat.getColor(getContext(), R.color.zone_fill_color_1);

            if (number == 1) {
                toolBarRightEdgeColor = ContextCompat.getColor(getContext(), R.color.zone_border_color_2);
                toolBarRightFillColor = ContextCompat.getColor(getContext(), R.color.zone_fill_color_2);
            } else if (number == 2) {
                toolBarRightEdgeColor = ContextCompat.getColor(getContext(), R.color.zone_border_color_3);
                toolBarRightFillColor = ContextCompat.getColor(getContext(), R.color.zone_fill_color_3);
            }
            zone.setZoneBorderColor(toolBarRightEdgeColor);
            zone.setZoneFillColor(toolBarRightFillColor);

            // default zone: an octagon-like outline in the centre of the frame
            ZoneView.ZonePoint[] points = new ZoneView.ZonePoint[8];
            // Points are in fractions of the frame, from 0.2 to 0.8 on each axis, listed in order
            // around the outline so the edges never cross.
            for (int i = 0; i < points.length; i++) {
                points[i] = new ZoneView.ZonePoint();
            }
            points[0].set(0.2f, 0.2f);
            points[1].set(0.2f, 0.5f);
            points[2].set(0.2f, 0.8f);
            points[3].set(0.5f, 0.8f);
            points[4].set(0.8f, 0.8f);
            points[5].set(0.8f, 0.5f);
            points[6].set(0.8f, 0.2f);
            points[7].set(0.5f, 0.2f);
            zone.setZonePoints(points);
            // The new zone is only opened in the full-screen editor; nothing is sent until the
            // player's add callback fires.
            setEditZone(zone);
        });
        // All four observers share one shape: LOADING shows the progress dialog, and every other
        // state dismisses it before the state is handled.
        zoneViewModel.addZoneLiveData.observe(this, pair -> {
            ZoneAddResponse result = pair.second;
            RxViewModel.State state = pair.first;
            if (state == RxViewModel.State.LOADING) {
                showLoadingDialog();
            } else {
                dismissLoadingDialog();
            }
            if (state == RxViewModel.State.NET_ERROR) {
                ToastUtils.showShort(R.string.network_activity_no_connectivity);
            } else if (state == RxViewModel.State.ERROR) {
                if (result.getResult() == -2002) {
                    ToastUtils.showShort(GlobalSwap.INSTANCE.resConfig(R.string.device_no_access).configDevice());
                } else {
                    ToastUtils.showShort(R.string.failed_to_delete_and_try);
                }
            } else if (state == RxViewModel.State.SUCCESS) {
                // Fetching again first and then leaving full screen keeps the list and overlays in
                // step with the server after the change.
                getActivityZone();
                playerBackToNormal();
            }
        });
        // Same flow as the add observer: a successful delete fetches the list again and leaves
        // full-screen editing.
        zoneViewModel.deleteZoneLiveData.observe(this, pair -> {
            ZoneDeleteResponse result = pair.second;
            RxViewModel.State state = pair.first;
            if (state == RxViewModel.State.LOADING) {
                showLoadingDialog();
            } else {
                dismissLoadingDialog();
            }
            if (state == RxViewModel.State.NET_ERROR) {
                ToastUtils.showShort(R.string.network_activity_no_connectivity);
            } else if (state == RxViewModel.State.ERROR) {
                if (result.getResult() == -2002) {
                    ToastUtils.showShort(GlobalSwap.INSTANCE.resConfig(R.string.device_no_access).configDevice());
                } else {
                    ToastUtils.showShort(R.string.failed_to_delete_and_try);
                }
            } else if (state == RxViewModel.State.SUCCESS) {
                getActivityZone();
                playerBackToNormal();
            }
        });
        // Same flow for updates; on success the edited outline is replaced by the server copy when
        // the fetch returns.
        zoneViewModel.updateZoneLiveData.observe(this, pair -> {
            ZoneUpdateResponse result = pair.second;
            RxViewModel.State state = pair.first;
            if (state == RxViewModel.State.LOADING) {
                showLoadingDialog();
            } else {
                dismissLoadingDialog();
            }
            if (state == RxViewModel.State.NET_ERROR) {
                ToastUtils.showShort(R.string.network_activity_no_connectivity);
            } else if (state == RxViewModel.State.ERROR) {
                if (result.getResult() == -2002) {
                    ToastUtils.showShort(GlobalSwap.INSTANCE.resConfig(R.string.device_no_access).configDevice());
                } else {
                    ToastUtils.showShort(R.string.failed_to_delete_and_try);
                }
            } else if (state == RxViewModel.State.SUCCESS) {
                getActivityZone();
                playerBackToNormal();
            }
        });
        // Any failed fetch shows the retry page and greys out the add icon, and the toolbar add
        // handler then refuses to add.
        zoneViewModel.getZoneLiveData.observe(this, pair -> {
            ZoneGetResponse result = pair.second;
            RxViewModel.State state = pair.first;
            if (state == RxViewModel.State.LOADING) {
                showLoadingDialog();
            } else {
                dismissLoadingDialog();
            }
            if (state == RxViewModel.State.NET_ERROR) {
                ToastUtils.showShort(R.string.network_activity_no_connectivity);
                llZoneFialedPage.setVisibility(View.VISIBLE);
                getMyToolBar().setRightDrawable(getAddDisableDrawable());
            } else if (state == RxViewModel.State.ERROR) {
                llZoneFialedPage.setVisibility(View.VISIBLE);
                getMyToolBar().setRightDrawable(getAddDisableDrawable());
                if (result.getResult() == -2001) {
                    ToastUtils.showShort(R.string.error_2002);
                } else if (result.getResult() == -2002) {
                    ToastUtils.showShort(GlobalSwap.INSTANCE.resConfig(R.string.device_no_access).configDevice());
                } else {
                    ToastUtils.showShort(R.string.other_error_with_code);
                }
            } else if (state == RxViewModel.State.SUCCESS) {
                // `zoneBeans` is replaced wholesale, and a missing data or list field leaves it
                // empty rather than keeping the old zones.
                zoneBeans.clear();
                if (result.getData() != null && result.getData().getList() != null) {
                    zoneBeans.addAll(result.getData().getList());
                }
                llZoneFialedPage.setVisibility(View.INVISIBLE);
                datas.clear();
                List<ZoneView.Zone> goodZones = new ArrayList<>();
                List<ZoneView.Zone> badZones = new ArrayList<>();
                for (ZoneBean zoneBean : zoneBeans) {
                    ZoneView.Zone zone = ZoneUtils.parseZone(zoneBean);
                    // The colour follows the zone's position in the server list, taken before the
                    // good/bad split, so a zone keeps its colour whichever group it lands in.
                    int index = zoneBeans.indexOf(zoneBean);
                    ZoneUtils.setZoneColor(getContext(), zone, index);
                    // Zones that `ZoneUtils.checkZoneIsBad` rejects are still shown, but they are
                    // grouped after the good ones.
                    if (ZoneUtils.checkZoneIsBad(zoneBean)) {
                        badZones.add(zone);
                    } else {
                        goodZones.add(zone);
                    }
                }
                // Row layout: one type-1 row per good zone, then, if any bad zones exist, a single
                // type-2 header row with no data followed by one type-3 row each.
                if (!goodZones.isEmpty()) {
                    for (ZoneView.Zone goodZone : goodZones) {
                        datas.add(new ZoneMultiEntry(1, goodZone));
                    }
                }
                if (!badZones.isEmpty()) {
                    datas.add(new ZoneMultiEntry(2, null));
                    for (ZoneView.Zone badZone : badZones) {
                        datas.add(new ZoneMultiEntry(3, badZone));
                    }
                }
                // With no zones at all, a single type-0 placeholder row keeps the list from being
                // blank; `getZoneSize` does not count it.
                if (datas.isEmpty()) {
                    datas.add(new ZoneMultiEntry(0, null));
                }
                adapter.notifyDataSetChanged();

                //显示在播放器上
                ArrayList<ZoneView.Zone> showZones = new ArrayList<>();
                showZones.addAll(goodZones);
                showZones.addAll(badZones);
                showZoneOnPlayer(showZones);
                // The add icon is re-tinted from the new row count: three or more zones get the
                // faded tint, fewer get the theme colour.
                if (getZoneSize() >= 3) {
                    getMyToolBar().setRightDrawable(getAddDisableDrawable());
                } else {
                    getMyToolBar().setRightDrawable(TintUtils.tintDrawable(getContext(), R.mipmap.add_device_no_bg, R.color.theme_color));
                }
            }
        });
        // A broadcast "event_stop_all_player" on RxBus stops this player; the registration is
        // undone in `onDestroy`.
        RxBus.getDefault().subscribe(this, "event_stop_all_player", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                stopPlayer();
            }
        });
    }

    // counts both valid (type 1) and invalid (type 3) zone entries
    private int getZoneSize() {
        int count = 0;
        for (ZoneMultiEntry data : datas) {
            if (data.getItemType() == 1 || data.getItemType() == 3) {
                count++;
            }
        }
        return count;
    }

    /**
     * Hides any earlier failure page before asking again, so the page only shows once the new
     * request fails.
     */
    private void getActivityZone() {
        llZoneFialedPage.setVisibility(View.INVISIBLE);
        ZoneGetEntry entry = new ZoneGetEntry();
        entry.setSerialNumber(deviceBean.getSerialNumber());
        zoneViewModel.getActivityZones(entry);
    }

    private ZoneViewModel zoneViewModel;
    /**
     * Server copy of the zones from the last successful fetch; `onUpdateClicked` reads the
     * per-zone flags from it.
     */
    private List<ZoneBean> zoneBeans;
    private Drawable getAddDisableDrawable() {
        return TintUtils.tintDrawable(getContext(), R.mipmap.add_device_no_bg,
                R.color.theme_color_a30);
    }

    private LinearLayout mGoBuyRoot;
    private TextView mGoBuyOrSettings;

    /**
     * Both good and bad zones are passed in, despite the parameter name, so the player draws every
     * fetched zone.
     */
    private void showZoneOnPlayer(ArrayList<ZoneView.Zone> goodZones) {
        zoneAddxVideoView.setZones(goodZones);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_retry) {
            getActivityZone();
        } else if (v.getId() == R.id.go_buy_or_settings) {
            LogUtils.d(TAG, "post Const.Rxbus.CLICK_GO_BUY");
            RxBus.getDefault().post(new Object(), "CLICK_GO_BUY");
        }
    }

    private ZoneAddxVideoView zoneAddxVideoView;
    private Subscription shotFrameSubscribe;

    @Override
    protected void onResume() {
        super.onResume();
        // Only VIP devices hide the buy prompt and show the add icon in the toolbar; others keep
        // the prompt visible.
        if (DeviceSettingHelper.Companion.isVip(deviceBean)) {
            mGoBuyRoot.setVisibility(View.GONE);
            // For VIP devices the buy prompt is hidden and the add icon keeps its disabled tint
            // until a successful fetch, after which it follows the zone count.
            Drawable addDrawable = (datas.isEmpty() || llZoneFialedPage.getVisibility() == View.VISIBLE || getZoneSize() >= MAX_ZONE)
                    ? getAddDisableDrawable()
                    : TintUtils.tintDrawable(getContext(), R.mipmap.add_device_no_bg, R.color.theme_color);
            getMyToolBar().setRightDrawable(addDrawable).setRightShowDrawable(true);
        } else {
            mGoBuyRoot.setVisibility(View.VISIBLE);
        }
        // Playback resumes only if `onPause` recorded a playing state, so a stream the user
        // stopped stays stopped.
        if (zoneAddxVideoView != null) {
            if (zoneAddxVideoView.savePlayStatePlaying()) {
                zoneAddxVideoView.startPlay();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // State is saved before stopping, so `onResume` can tell whether to restart; play state 1
        // is treated like playing here.
        if (zoneAddxVideoView != null && (zoneAddxVideoView.isPlaying() || zoneAddxVideoView.getPlayState() == 1)) {
            zoneAddxVideoView.savePlayState();
            zoneAddxVideoView.stopPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the render view, stops the frame timer, drops the pending autoplay and
        // unregisters from RxBus, so no callback reaches a destroyed activity.
        zoneAddxVideoView.releaseRenderView();
        if (shotFrameSubscribe != null) {
            shotFrameSubscribe.unsubscribe();
        }
        mBaseMainHandler.removeCallbacks(autoPlayRunnable);
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtils.d(TAG, "onItemClick----");
        ZoneMultiEntry entry = datas.get(position);
        // Only good-zone rows open the editor; bad zones, the header and the placeholder ignore
        // taps.
        if (entry.getItemType() == 1) {
            setEditZone((ZoneView.Zone) entry.getData());
        }
    }

    private void setEditZone(ZoneView.Zone data) {
        if (data != null) {
            // Editing always happens full screen; `playerBackToNormal` is the way out, used by
            // back presses and after a successful request.
            zoneAddxVideoView.startFullScreen(false);
            zoneAddxVideoView.setEditZone(data);
        }
    }

    @Override
    public void onBackPressed() {
        // When the player is full screen, the first back press only returns it to normal size, and
        // only a second press leaves the activity.
        if (!playerBackToNormal()) {
            super.onBackPressed();
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtils.d(TAG, "onItemChildClick----");
    }

    public void stopPlayer() {
        // Acts only while the player is playing or preparing; the stop type is set before
        // `stopPlay()` so the player knows why it was stopped.
        if (zoneAddxVideoView.isPlaying() || zoneAddxVideoView.isPrepareing()) {
            LogUtils.d(TAG, "doorbell_stop----" + "stopPlay");
            zoneAddxVideoView.setMStopType("doorbell_stop");
            zoneAddxVideoView.stopPlay();
        }
    }
}
