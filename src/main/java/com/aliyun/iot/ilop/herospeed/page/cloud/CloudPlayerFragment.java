/*
 * Plays back one camera's cloud recordings: it reads the device from the hosting activity's
 * intent, queries the recording list for a chosen day, time window and record type, shows it in a
 * paged list, and auto-plays entries in an HLS player. `initView` fixes the start-up order. Type
 * labels come first because `initViews` reads them, and the player comes before
 * `CloudPlayBusiness`, which receives it. `CloudPlayBusiness` holds the pending and shown dates
 * and the day-start timestamp. Every change of date, window or type goes through
 * `reSearchAndPlay`, which stops any recording and playback, resets paging, rebuilds the adapter
 * and queries again. `videoInfoList` is the one list shared with the adapter and is refilled in
 * place. `isRecord` must stay in step with every start or stop call made on `CloudPlayBusiness`.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.aliyun.iot.ilop.herospeed.page.bean.DevicePropertiesBean;
import com.aliyun.iot.ilop.herospeed.page.business.CloudPlayBusiness;
import com.aliyun.iot.ilop.herospeed.page.cloud.pay.IpcHistoryListRecycleAdapter;
import com.aliyun.iot.ilop.herospeed.pop.DoubleDatePickerPopup;
import com.aliyun.iot.ilop.herospeed.pop.PlaybackTypePop;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.beans.PlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.video.listener.OnCompletionListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.aliyun.iotx.linkvisual.media.video.player.HlsPlayer;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.bean.HomeBean;
import com.hs.smart.iotplayers.bean.VideoInfo;
import com.hs.smart.iotplayers.utils.TimeUtil;
import com.hs.smart.iotplayers.view.AnimationTools;
import com.hs.smart.iotplayers.view.CustomeDayViewAdapter;
import com.hs.smart.iotplayers.view.DateDecorator;
import com.hs.smart.projectutils.log.LogUtils;
import com.savvi.rangedatepicker.CalendarCellDecorator;
import com.savvi.rangedatepicker.CalendarPickerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for every control registered with `this`. `onClick` dispatches on the
 * view id, so a newly wired control also needs a case there.
 */
public class CloudPlayerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Record-type codes sent to `queryVideoLst`. Only `PLAN_TYPE`, `RECORD_TYPE` and `ALARM_TYPE`
     * are ever sent: an `INITIATIVE_TYPE` selection is queried as `ALARM_TYPE` and then filtered
     * on the client in `initEventVideoListView`.
     */
    public static final int ALARM_TYPE = 1;// 告警录像
    public static final int INITIATIVE_TYPE = 2;// 主动录像
    public static final int PLAN_TYPE = 0;// 计划录像
    public static final int RECORD_TYPE = 99;// 全部录像(播放默认类型)
    public static final int SMART_CAT = 11500;
    public static final int SMART_DOG = 11501;
    public static final int SMART_FALL = 7;
    public static final int SMART_HUMAN = 3;
    /**
     * Stream type passed to every list query.
     */
    public static final int STREAM_TYPE = 0;// 主码流(播放默认码流)
    /**
     * Volume applied when a voice button unmutes a player whose volume is 0. Muting passes 0
     * instead.
     */
    private static final int voiceValue = 8;//播放器声音弹框的值
    /**
     * Created once in `initExoPlayer` and handed to `CloudPlayBusiness`. It is stopped between
     * videos and released only in `onDestroy`.
     */
    private HlsPlayer player;
    protected FrameLayout calendarFl;
    protected LinearLayout calendarLl;
    protected CalendarPickerView calendarPickerView;
    private TextView dataParentBtn;
    private LinearLayout showResearchLin;
    private ImageView recordTag;
    private Button okBtn, refresh;
    private ImageView closeIv;
    private LinearLayout recordTagLin;
    private ZoomableTextureView playerView;
    private Chronometer recordTime;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout contentDefault;
    private LinearLayout videoBufferingProgressBar;
    private IpcHistoryListRecycleAdapter adapter;
    private LinearLayout record_rl;
    private RelativeLayout timeOperate;
    private TextView timeArea;
    private ImageView searchForNow;

    private TextView titleDateTv; // 中间显示的日期
    private String identityID;
    private String TAG = "CloudPlayerFragment";
    private HomeBean.DeviceBean deviceBean = null;
    /**
     * The same instance is given to each adapter built in `initAdapter`. It is cleared and
     * appended to, never replaced, so the adapter always sees the current entries.
     */
    private List<VideoInfo> videoInfoList = new ArrayList<>();
    private CalendarPickerView.FluentInitializer calendarInitializer;
    private ArrayList<CalendarCellDecorator> decorators;
    private DateDecorator calendarDecorator;
    /**
     * Labels from the `alarm_event_search` array. `getVideoType` and `messageChangeClick` read
     * indexes 0 to 3, so the array needs at least four entries. The selected label in
     * `currentSelectType` is matched against these strings.
     */
    private List<String> mRecordTypes;
    private List<List<DevicePropertiesBean.AlarmNotifyPlan.Value>> mSortWeekInfos;
    private SimpleDateFormat dateFormatter;
    private TextView currentSelectType;
    private SimpleDateFormat timeLineFormatter;
    /**
     * Maximum entries requested per page. A response with fewer entries than this ends paging for
     * the scroll-to-bottom path.
     */
    private int pageSize = 500;
    /**
     * Page index, not an item offset. It goes back to 0 on each refresh and rises by one for each
     * response that carries a `recordFileList`.
     */
    private int pageStart = 0;
    /**
     * Only `scrollBottom` reads this flag. The pull-up load in `setPullRefresher` requests the
     * next page without checking it.
     */
    private boolean hasMoreEventVideo = true; // 标记是否还有云录像
    private AppCompatImageView record_btn; // 开始录像,上面有个录像显示、开始计时等操作
    private AppCompatImageView capture_btn; // 截图按钮
    private PlaybackTypePop playbackTypePop;
    private CloudActivity cloudActivity;
    private CloudPlayBusiness cloudPlayBusiness;
    /**
     * Code actually sent in the last query, derived from the selected label in `getVideoType` and
     * `getEventVideoList`.
     */
    private int mRecordTypeCode = RECORD_TYPE;
    /**
     * Local midnight of today, used only to seed the first query's day start.
     */
    private Calendar cn;
    private AppCompatImageView fullscreen_tbtn;
    private ImageView voice_setting;
    private ImageView playspeed;
    /**
     * True while an MP4 recording was started from this fragment. Every path that changes or
     * restarts the video clears it and asks `CloudPlayBusiness` to stop before the switch.
     */
    private boolean isRecord = false;
    private DoubleDatePickerPopup mDoubleDatePickerPopup;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cloud_player;
    }

    @Override
    public void initView() {
        // `initViews`, `initCalendar` and the player setup all use `cloudActivity` as context, so
        // it is assigned first.
        cloudActivity = (CloudActivity) getActivity();
        getData();
        initViews();
        initCalendar();
        initExoPlayer();
        // Needs `player`, `deviceBean` and `identityID`, so it must follow `getData` and
        // `initExoPlayer`. `initDataParam` then reads its current selected date.
        cloudPlayBusiness = new CloudPlayBusiness(cloudActivity, player, deviceBean, identityID);
        initDataParam(cloudPlayBusiness.getCurrentSelectDate());
        // Hour, minute and second are zeroed but milliseconds are not. Dividing by 1000 drops
        // them, so the stored day start is whole seconds since the epoch of local midnight.
        cn = Calendar.getInstance();
        cn.set(Calendar.HOUR_OF_DAY, 0);
        cn.set(Calendar.MINUTE, 0);
        cn.set(Calendar.SECOND, 0);
        cloudPlayBusiness.setBeginTimeOfThisDayInMS(cn.getTimeInMillis() / 1000);
        dataParentBtn.setText(TimeUtil.getFormatDay(cloudPlayBusiness.getCurrentSelectDate(), getAPPLocale()));
        // The first load is a refresh, so the list is cleared and its first entry starts playing
        // when the response arrives.
        showBuffering();
        getEventVideoList(true);// 搜索媒资返回列表的请求显示视频列表
    }

    /**
     * 初始化日历控件
     */
    private void initCalendar() {
        // `timeLineFormatter` and `dateFormatter` both use the device's default zone.
        // `dateFormatter` formats the calendar title as year-month-day.
        timeLineFormatter = new SimpleDateFormat("mm:ss");
        timeLineFormatter.setTimeZone(TimeZone.getDefault());
        Log.d(TAG, "Local defalut zoom is " + TimeZone.getDefault());
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        dateFormatter.setTimeZone(TimeZone.getDefault());
        calendarFl = rootView.findViewById(R.id.fl_calendar);
        calendarLl = rootView.findViewById(R.id.ll_calendar);
        titleDateTv = rootView.findViewById(R.id.tv_title_date);
        closeIv = rootView.findViewById(R.id.iv_close);
        okBtn = rootView.findViewById(R.id.btn_ok);
        calendarPickerView = rootView.findViewById(R.id.calendar_view);
        // Picking a day only records it as the pending selection in `CloudPlayBusiness` and
        // updates the title. No query runs until the OK button confirms it.
        calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                Log.d(TAG, "set data is onDateSelected is " + date.getTime());
                cloudPlayBusiness.setCurrentSelectDate(date);
                titleDateTv.setText(dateFormatter.format(date));
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });
        closeIv.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    /**
     * 需要重新设置当前的日期以及查询标记的日期信息
     *
     * @param date
     */
    private void initDataParam(final Date date) {
        // The selectable range runs from the first day of the month six months back to tomorrow.
        // On the 15th of March, for example, month minus 6 gives the 15th of September and setting
        // the date to 1 gives the 1st of September, while the end is the 16th of March.
        Calendar rangeEnd = Calendar.getInstance();
        rangeEnd.add(Calendar.DATE, 1);
        Calendar rangeStart = Calendar.getInstance();
        rangeStart.add(Calendar.MONTH, -6);
        rangeStart.set(Calendar.DATE, 1);
        calendarPickerView.setCustomDayView(new CustomeDayViewAdapter());
        // A single `DateDecorator` with default clickability is installed before `init`, so it
        // applies to the cells built by that call.
        decorators = new ArrayList<>(1);
        calendarDecorator = new DateDecorator();
        calendarDecorator.setDefaultClickable(true);
        decorators.add(calendarDecorator);
        calendarPickerView.setDecorators(decorators);
        // The initializer is kept so the close button can reselect the shown date later, via
        // `withSelectedDate`.
        calendarInitializer = calendarPickerView.init(rangeStart.getTime(), rangeEnd.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(date);
        Log.d(TAG, "set data is " + new Date().getTime());
        titleDateTv.setText(dateFormatter.format(date));
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // All views come from `rootView`, which `BaseFragment` supplies from `getLayoutId`'s
        // layout.
        refresh = rootView.findViewById(R.id.refresh);
        refreshLayout = rootView.findViewById(R.id.event_video_refreshLayout);
        recyclerView = rootView.findViewById(R.id.ipc_history_recyclerview);
        contentDefault = rootView.findViewById(R.id.defaultFile);
        showResearchLin = rootView.findViewById(R.id.showResearchLin);
        capture_btn = rootView.findViewById(R.id.capture_btn);
        record_btn = rootView.findViewById(R.id.record_btn);
        fullscreen_tbtn = rootView.findViewById(R.id.fullscreen_tbtn);
        voice_setting = rootView.findViewById(R.id.voice_setting);
        playspeed = rootView.findViewById(R.id.playspeed);
        recordTagLin = rootView.findViewById(R.id.recordTagLin);
        recordTag = rootView.findViewById(R.id.recordTag);
        recordTime = rootView.findViewById(R.id.recordTime);
        dataParentBtn = rootView.findViewById(R.id.showDataSelect);
        calendarFl = rootView.findViewById(R.id.fl_calendar);
        calendarLl = rootView.findViewById(R.id.ll_calendar);
        currentSelectType = rootView.findViewById(R.id.currentSelectType);
        record_rl = rootView.findViewById(R.id.record_rl);
        timeOperate = rootView.findViewById(R.id.timeOperate); // 查询时间范围
        searchForNow = rootView.findViewById(R.id.searchForNow); // 显示时间刷新按钮
        timeArea = rootView.findViewById(R.id.timeArea); // 显示时间区域内容

        capture_btn.setOnClickListener(this);
        fullscreen_tbtn.setOnClickListener(this);
        voice_setting.setOnClickListener(this);
        playspeed.setOnClickListener(this);
        record_btn.setOnClickListener(this);
        refresh.setOnClickListener(this);
        timeArea.setOnClickListener(this);
        dataParentBtn.setOnClickListener(this);
        currentSelectType.setOnClickListener(this);
        searchForNow.setOnClickListener(this);
        // Vertical list. The adapter is attached in `initAdapter` and replaced on every re-search.
        recyclerView.setLayoutManager(new LinearLayoutManager(cloudActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        initAdapter();
        videoBufferingProgressBar = rootView.findViewById(R.id.event_video_buffering_bar);
        // Starts on label 0, which `getVideoType` maps to `RECORD_TYPE`, the all-recordings query.
        currentSelectType.setText(mRecordTypes.get(0));
        // Texts are set before the refresh listeners are attached.
        setRefreshString();
        setPullRefresher();
    }

    /**
     * 是否显示横屏下popupwindow
     *
     * @param show
     */
    private void isShowLnadSpacePop(boolean show) {
        // `show` true builds (if needed) and shows the landscape overlay. False dismisses it only
        // when it exists and is showing.
        if (show) {
            showLandspacePop();
        } else {
            if (landspacePop != null && landspacePop.isShowing()) {
                landspacePop.dismiss();
            }
        }
    }

    private PopupWindow landspacePop;
    private RelativeLayout landspaceRelParent;
    private ImageView landspace_video; // 全屏下的录像按钮
    private ImageView landspace_voice; // 视频全屏静音声音按钮
    private ImageView landspace_screenshot;// 截图按钮
    private ImageView landspace_orignscreen;// 返回竖屏

    /**
     * 设置横屏幕下popupwindow
     */
    private void showLandspacePop() {
        // The overlay is inflated once and reused. Its listeners read fields such as `isRecord`
        // and `player` at click time, so they stay current across shows.
        if (landspacePop == null) {
            LayoutInflater inflater = (LayoutInflater) cloudActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.landspace_pop_layout, null);
            landspace_screenshot = view.findViewById(R.id.landspace_screenshot);
            landspace_video = view.findViewById(R.id.landspace_video);
            landspace_voice = view.findViewById(R.id.landspace_voice);
            landspace_orignscreen = view.findViewById(R.id.landspace_orignscreen);
            landspaceRelParent = view.findViewById(R.id.popparent);
            RelativeLayout landspaceTimeBg = view.findViewById(R.id.landspaceTimeBg);
            // The talk row and the time background come from the player library's layout ids and
            // are hidden because this overlay has no use for them.
            LinearLayout speekLin = view.findViewById(com.hs.smart.iotplayers.R.id.speekLin);
            speekLin.setVisibility(View.GONE);
            landspaceTimeBg.setVisibility(View.GONE);
            landspacePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A tap on the overlay's empty background dismisses it.
            landspaceRelParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("showLandspacePop", "showLandspacePop click.......");
                    landspacePop.dismiss();
                }
            });
            landspace_screenshot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cloudPlayBusiness.snapshot();
                }
            });
            // The same toggle as the portrait record button, but the landscape record icon is
            // passed where portrait passes `recordTag`. User toggles pass true as the first
            // argument, while automatic stops elsewhere pass false.
            landspace_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isRecord) {
                        isRecord = false;
                        cloudPlayBusiness.startOrStopRecordingMp4(true, record_btn, false, recordTagLin, landspace_video, recordTime);
                    } else {
                        isRecord = true;
                        cloudPlayBusiness.startOrStopRecordingMp4(true, record_btn, true, recordTagLin, landspace_video, recordTime);
                    }
                }
            });
            // Each branch makes a pair of calls: first with true and the target volume
            // (`voiceValue` or 0), then with false and -1. The `voice_setting` case in `onClick`
            // uses the same pair, so the two must be changed together.
            landspace_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State 3 is the one the state listener logs as `STATE_READY`. The volume
                    // cannot change before playback is ready.
                    if (player.getPlayState() != 3) { // 3: STATE_READY
                        return;
                    }
                    Log.d(TAG, "click volume = " + player.getVolume());
                    if (player.getVolume() == 0) {
                        cloudPlayBusiness.showVoiceBtnStatus(true, voiceValue, voice_setting, landspace_voice);
                        cloudPlayBusiness.showVoiceBtnStatus(false, -1, voice_setting, landspace_voice);
                    } else {
                        cloudPlayBusiness.showVoiceBtnStatus(true, 0, voice_setting, landspace_voice);
                        cloudPlayBusiness.showVoiceBtnStatus(false, -1, voice_setting, landspace_voice);
                    }
                }
            });
            // Dismisses the overlay, then asks for portrait only if the screen is still landscape.
            // `onConfigurationChanged` then restores the portrait views.
            landspace_orignscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    landspacePop.dismiss();
                    if (cloudActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        cloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            });
        }
        // The icons are refreshed on every show, because the volume or recording may have changed
        // while the overlay was hidden.
        if (player.getVolume() > 0) {
            landspace_voice.setImageResource(R.drawable.hs_landspace_voice_open_single);
        } else {
            landspace_voice.setImageResource(R.drawable.hs_landspace_voice_close_single);
        }
        if (isRecord) {
            if (landspace_video != null) {
                landspace_video.setImageResource(R.drawable.hs_player_record_ing);
            }
        }
        // Focusable, outside-touchable and given a background drawable, so that touches outside
        // the window reach the popup and can close it.
        landspacePop.setFocusable(true);
        landspacePop.setOutsideTouchable(true);
        landspacePop.setBackgroundDrawable(new BitmapDrawable());
        Log.d(TAG, "show popupWindow");
        landspacePop.showAtLocation(getView(), Gravity.RIGHT, 0, 0);
    }

    /**
     * 从 Intent 获取设备信息并读取查询类型列表
     */
    private void getData() {
        // `deviceBean` must be present: its `iotId` is needed for every list query and every
        // playback source.
        Intent intent = getActivity().getIntent();
        deviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        identityID = intent.getStringExtra("key_identity_id");
        // Built with `Arrays.asList`, so the list has a fixed size.
        mRecordTypes = Arrays.asList(getResources().getStringArray(com.hs.smart.iotplayers.R.array.alarm_event_search));

    }

    /**
     * 根据视频集合重新设置adapter,实现adapter逻辑,点击播放对应视频,长按暂时没有
     */
    private void initAdapter() {
        // A fresh adapter over the shared list. `reSearchAndPlay` calls this method so the old
        // adapter's selection state is discarded.
        adapter = new IpcHistoryListRecycleAdapter(videoInfoList);
        adapter.setContext(cloudActivity);
        recyclerView.setAdapter(adapter);
        adapter.setVideoChangeListener(new IpcHistoryListRecycleAdapter.OnHistoryRecordItemClickedListener() {
            @Override
            public void scrollBottom() {
                // Reaching the end of the list loads the next page only while the last page was
                // full. Otherwise it shows a no-more toast.
                if (hasMoreEventVideo)
                    getEventVideoList(false);
                else
                    showToast(getResources().getString(com.hs.smart.iotplayers.R.string.ipc_video_no_more));
            }

            @Override
            public void onItemClick(String fileName) {
                // Any running recording is stopped before a tapped entry replaces the current
                // video.
                if (isRecord) {
                    isRecord = false;
                    cloudPlayBusiness.startOrStopRecordingMp4(false, record_btn, false, recordTagLin, recordTag, recordTime);
                }
                playVideo(fileName, true);
            }

            @Override
            public void onItemLongClick(String fileName) {

            }
        });
    }

    /**
     * 查询时间或者查询类型发生变化时,查询对应的数据并播放第一个
     */
    private void reSearchAndPlay() {
        // Order matters here: stop recording while the current stream still plays, stop the
        // player, reset paging, swap in a fresh adapter, show the spinner, then query.
        if (isRecord) {
            isRecord = false;
            cloudPlayBusiness.startOrStopRecordingMp4(false, record_btn, false, recordTagLin, recordTag, recordTime);
        }
        if (player != null) {
            player.stop();
        }
        // `getEventVideoList(true)` resets `pageStart` and clears the list again.
        // `hasMoreEventVideo` is reset only here.
        pageStart = 0;
        hasMoreEventVideo = true;
        initAdapter();
        showBuffering();
        getEventVideoList(true);// 搜索媒资返回列表的请求显示视频列表
    }

    /**
     * 初始化下拉刷新和上拉加载更多
     */
    private void setPullRefresher() {
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down uses the full reset path, so it also restarts playback from the first
                // result.
                reSearchAndPlay();
            }
        });
        //上拉加载接口实现
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Pull-up appends the next page and does not check `hasMoreEventVideo`.
                getEventVideoList(false);
            }
        });
    }

    /**
     * 显示默认样式
     *
     * @param show
     */
    private void showDefault(boolean show) {
        // True swaps the list for the empty placeholder and the research row, and hides the
        // spinner. False shows the list but leaves the spinner as it is.
        if (show) {
            refreshLayout.setVisibility(View.GONE);
            contentDefault.setVisibility(View.VISIBLE);
            videoBufferingProgressBar.setVisibility(View.GONE);
            showResearchLin.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            contentDefault.setVisibility(View.GONE);
            showResearchLin.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRefreshString() {
        //设置 Header 文案
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = getString(R.string.pull_down_refresh);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.release_to_refresh);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.refresh_complete);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.refresh_failed);
        ClassicsHeader.REFRESH_HEADER_LASTTIME = getString(R.string.last_update);
        //设置 Footer 文案
        ClassicsFooter.REFRESH_FOOTER_PULLUP = getString(R.string.pull_up_load);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.realse_load);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.refreshing);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.loading);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.load_complete);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.load_failed);
        ClassicsFooter.REFRESH_FOOTER_ALLLOADED = getString(R.string.load_all);
    }

    /**
     * 初始化播放器
     */
    private void initExoPlayer() {
        // Playback draws into the zoomable texture view. When stopped it keeps the last frame, so
        // switching videos does not blank the view.
        playerView = rootView.findViewById(R.id.hls_player_view);
        player = new HlsPlayer(cloudActivity.getApplicationContext());
        player.setPlayerStoppedDrawingMode(PlayerStoppedDrawingMode.ALWAYS_KEEP_LAST_FRAME);
        player.setVideoScalingMode(1);
        player.setTextureView(playerView);
        playerView.setOnZoomableTextureListener(new ZoomableTextureView.OnZoomableTextureListener() {
            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent event) {
                // A tap toggles the landscape overlay only when
                // `cloudPlayBusiness.currentOrientation()` returns false. Otherwise the tap does
                // nothing.
                if (cloudPlayBusiness.currentOrientation()) {

                } else {
                    if (landspacePop == null) {
                        isShowLnadSpacePop(true);
                    } else {
                        if (!landspacePop.isShowing())
                            isShowLnadSpacePop(true);
                        else {
                            isShowLnadSpacePop(false);
                        }
                    }
                }
                // Returns false for the tap and the double tap, leaving those events unconsumed.
                return false;
            }

            @Override
            public boolean onDoubleTap(ZoomableTextureView view, MotionEvent event) {
                return false;
            }

            @Override
            public void onLongPress(ZoomableTextureView view, MotionEvent event) {

            }

            @Override
            public void onScaleChanged(ZoomableTextureView view, float scale) {

            }
        });
        // On a player error the spinner is hidden and the library's code and message are shown in
        // a toast.
        player.setOnErrorListener(new OnErrorListener() {
            @Override
            public void onError(PlayerException e) {
                dismissBuffering();
                showToast("errorcode: " + e.getCode() + "\n" + e.getMessage());
            }
        });
        player.setOnPlayerStateChangedListener(new OnPlayerStateChangedListener() {
            @Override
            public void onPlayerStateChange(int state) {
                // Only ready (3) and ended (4) affect the UI. Ready hides the spinner and
                // reapplies the current playback speed, so a speed choice survives a change of
                // video.
                switch (state) {
                    case 1:
                        Log.i(TAG, "STATE_IDLE");
                        break;
                    case 2:
                        Log.i(TAG, "STATE_BUFFERING");
                        break;
                    case 3:
                        dismissBuffering();
                        //支持变速
                        cloudPlayBusiness.setNowPlaySpeed();
                        Log.i(TAG, "STATE_READY");
                        break;
                    case 4:
                        Log.i(TAG, "STATE_ENDED");
                        dismissBuffering();
                        break;
                    default:
                        break;
                }
            }
        });
        player.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Auto-advance when a video ends. If the last entry finished, playback wraps to
                // entry 0: with 3 entries, entry 2 ending plays entry 0, unhighlights row 2,
                // scrolls to 0 and highlights row 0. Otherwise the next entry plays.
                Log.d("onCompletion", "complete position is " + adapter.getCurrentPosition());
                if (adapter.getCurrentPosition() == videoInfoList.size() - 1) {
                    if (isRecord) {
                        isRecord = false;
                        cloudPlayBusiness.startOrStopRecordingMp4(false, record_btn, false, recordTagLin, recordTag, recordTime);
                    }
                    // `playVideo` is called with false, so no spinner appears during automatic
                    // advancing.
                    adapter.setCurrentPosition(0);
                    playVideo(videoInfoList.get(0).fileName, false);
                    adapter.refreshItemView(recyclerView, videoInfoList.size() - 1, false);
                    recyclerView.scrollToPosition(0);
                    adapter.refreshItemView(recyclerView, 0, true);
                } else {
                    if (isRecord) {
                        isRecord = false;
                        cloudPlayBusiness.startOrStopRecordingMp4(false, record_btn, false, recordTagLin, recordTag, recordTime);
                    }
                    adapter.setCurrentPosition(adapter.getCurrentPosition() + 1);
                    playVideo(videoInfoList.get(adapter.getCurrentPosition()).fileName, false);
                    // If `checkView` succeeds, only the two affected rows are repainted. Otherwise
                    // the whole list is rebound before scrolling.
                    if (adapter.checkView(recyclerView, adapter.getCurrentPosition())) {
                        adapter.refreshItemView(recyclerView, adapter.getCurrentPosition() - 1, false);
                        recyclerView.scrollToPosition(adapter.getCurrentPosition());
                        adapter.refreshItemView(recyclerView, adapter.getCurrentPosition(), true);
                    } else {
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(adapter.getCurrentPosition());
                    }
                }
            }
        });
    }

    /**
     * 根据传入的时间开始查询
     */
    private void getEventVideoList(final boolean isRefresh) {
        // A refresh empties the list immediately, before the response arrives, so a failed query
        // leaves the list empty.
        if (isRefresh) {
            pageStart = 0;
            videoInfoList.clear();
        }
        // 以当天零点为基准计算起止时间戳(秒)
        String timeSelect = timeArea.getText().toString().trim();
        String startTime = timeSelect.split("-")[0];
        String endTime = timeSelect.split("-")[1];
        long startTimelt = cloudPlayBusiness.getBeginTimeOfThisDayInMS() + Integer.parseInt(startTime.split(":")[0]) * 60 * 60 + Integer.parseInt(startTime.split(":")[1]) * 60;
        long endTimelt = cloudPlayBusiness.getBeginTimeOfThisDayInMS() + Integer.parseInt(endTime.split(":")[0]) * 60 * 60 + Integer.parseInt(endTime.split(":")[1]) * 60;
        String typeSelect = currentSelectType.getText().toString().trim();
        // All and plan labels are sent as their own codes. The alarm and initiative labels are
        // both sent as `ALARM_TYPE` and separated later by `intelligentTypeList`.
        if (getVideoType(typeSelect) == PLAN_TYPE || getVideoType(typeSelect) == RECORD_TYPE) {
            mRecordTypeCode = getVideoType(typeSelect);
        } else {
            mRecordTypeCode = ALARM_TYPE;
        }
        // The second timestamps are narrowed to int for the SDK call.
        IPCManager.getInstance().getDevice(deviceBean.iotId).queryVideoLst(STREAM_TYPE, (int) startTimelt, (int) endTimelt,
                mRecordTypeCode, pageStart, pageSize, new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                        Log.d(TAG, "onFailure");
                        // Both callbacks post to the UI thread before touching views. On failure
                        // the spinner and both refresh indicators are stopped and the list redraws
                        // whatever it still holds.
                        cloudActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                dismissBuffering();
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadmore();
                            }
                        });
                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        LogUtils.d("onResponse data is " + ioTResponse.getData());
                        cloudActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                // `typeSelect` is captured at request time, so filtering uses the
                                // type that was queried even if the label changed before the
                                // response.
                                initEventVideoListView(ioTResponse, isRefresh, typeSelect);
                            }
                        });
                    }
                }, "2.1.3");
    }

    /**
     * 根据请求得到的数据重新设置当前界面
     *
     * @param ioTResponse
     * @param isRefresh
     */
    private void initEventVideoListView(IoTResponse ioTResponse, boolean isRefresh, String typeSelect) {
        int iRetCode = ioTResponse.getCode();
        String strMsg = ioTResponse.getLocalizedMsg(); // 错误信息
        // Any code other than 200 shows the localized message, stops the spinner and indicators,
        // and leaves the list unchanged.
        if (iRetCode != 200) {
            showToast(strMsg);
            dismissBuffering();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            return;
        }
        Object data = ioTResponse.getData();
        if (data == null)
            return;
        // Repeats the reset from `getEventVideoList` just before the new entries are added.
        if (isRefresh) {
            pageStart = 0;
            videoInfoList.clear();
        }
        try {
            JSONObject jsonObject = (JSONObject) data;
            JSONArray jsonArray = jsonObject.getJSONArray("recordFileList");
            // Only its presence is checked. A missing field throws into the catch below, and
            // paging is decided by `pageSize` instead of this value.
            jsonObject.getBoolean("nextValid");// 字段缺失时抛出异常
            if (jsonArray != null) {
                pageStart += 1;
                for (int i = 0; i < jsonArray.length(); ++i) {
                    jsonObject = jsonArray.getJSONObject(i);
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.iotId = deviceBean.iotId;
                    videoInfo.type = 1001;
                    videoInfo.fileName = jsonObject.optString("fileName");
                    videoInfo.streamType = jsonObject.getInt("streamType");
                    videoInfo.fileSize = jsonObject.optInt("fileSize");
                    videoInfo.recordType = jsonObject.getInt("recordType");
                    videoInfo.beginTime = jsonObject.optString("beginTime");
                    videoInfo.endTime = jsonObject.optString("endTime");
                    videoInfo.snapshotUrl = jsonObject.optString("snapshotUrl");
                    // "-1" marks an entry without intelligent types and is also the default when
                    // the field is absent.
                    videoInfo.intelligentTypeList = jsonObject.optString("intelligentTypeList", "-1");
                    // Alarm keeps only entries whose `intelligentTypeList` is "-1". Initiative
                    // keeps only entries with any other value. All and plan keep everything.
                    if (getVideoType(typeSelect) == ALARM_TYPE) {// 判断如果选择了告警录像，过滤掉智能录像的类型
                        if (videoInfo.intelligentTypeList == null || videoInfo.intelligentTypeList.equals("-1")) {
                            videoInfoList.add(videoInfo);
                        }
                    } else if (getVideoType(typeSelect) == INITIATIVE_TYPE) {// 判断如果选择主动录像,只保留类型为智能录像的数据
                        if (videoInfo.intelligentTypeList != null && !videoInfo.intelligentTypeList.equals("-1")) {
                            videoInfoList.add(videoInfo);
                        }
                    } else {
                        videoInfoList.add(videoInfo);
                    }
                }
                // The raw page length is compared before filtering. If 500 entries arrive and 200
                // survive the filter, paging continues.
                if (jsonArray.length() < pageSize) {//如果查询出来的数据少于一次查询最大数据量,说明这时只有这么多视频,不再加载了
                    hasMoreEventVideo = false;
                }
                // If nothing survives the filter, the empty placeholder replaces the list and
                // nothing is played.
                if (videoInfoList.size() < 1) {
                    showDefault(true);
                    return;
                } else {
                    showDefault(false);
                }
                adapter.setVideoList(videoInfoList, deviceBean.nickName);
                // Only a refresh selects and plays the first entry. Appending a page leaves the
                // current video and its selection alone.
                if (isRefresh) {
                    adapter.setCurrentPosition(0);
                    playVideo(videoInfoList.get(0).fileName, true);
                }
                adapter.notifyDataSetChanged();
                recyclerView.requestFocus();
                recyclerView.bringToFront();
                recyclerView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    /**
     * 播放指定名称的视频
     *
     * @param fileName
     * @param showBuffer
     */
    private void playVideo(String fileName, boolean showBuffer) {
        // Stops the current stream without releasing it, resets the voice icon to open, points the
        // player at the device's recording by file name, and prepares it. The prepared listener,
        // replaced on each call, starts playback once preparation completes.
        if (showBuffer)
            showBuffering();
        stopVideo(false);
        voice_setting.setImageResource(R.drawable.hs_player_audio_open);
        Log.e(TAG, "playVideo:" + fileName);
        player.setDataSourceByIPCRecordFileName(deviceBean.iotId, fileName);
        player.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                player.start();
            }
        });
        player.prepare();
    }

    /**
     * 开始显示缓冲进度条
     */
    private void showBuffering() {
        // Posted through `runOnUiThread`, so callers on any thread can use it. It also hides the
        // research row while loading.
        cloudActivity.runOnUiThread(new Runnable() {
            public void run() {
                showResearchLin.setVisibility(View.GONE);
                videoBufferingProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 隐藏缓冲
     */
    private void dismissBuffering() {
        cloudActivity.runOnUiThread(new Runnable() {
            public void run() {
                videoBufferingProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示toast弹窗
     *
     * @param message
     */
    private void showToast(final String message) {
        cloudActivity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(cloudActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides everything except the player. Any other orientation restores the
        // portrait layout.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            hideOtherView();
        } else {
            showOtherView();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 隐藏其他非播放器控件
     */
    private void hideOtherView() {
        // Besides hiding the title and the list controls, it asks the activity to go fullscreen.
        cloudActivity.showOrHindeTitle(false);
        refreshLayout.setVisibility(View.GONE);
        contentDefault.setVisibility(View.GONE);
        timeOperate.setVisibility(View.GONE);
        record_rl.setVisibility(View.GONE);
        cloudActivity.fullscreen(true);
    }

    /**
     * 显示其他非播放器控制,根据是否有数据,显示对应的默认数据view
     */
    private void showOtherView() {
        cloudActivity.showOrHindeTitle(true);
        // With no entries, the placeholder is restored instead of the list, and the time and
        // record rows come back in both cases.
        if (videoInfoList.size() < 1) {
            contentDefault.setVisibility(View.VISIBLE);
            timeOperate.setVisibility(View.VISIBLE);
            record_rl.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            timeOperate.setVisibility(View.VISIBLE);
            record_rl.setVisibility(View.VISIBLE);
        }
        cloudActivity.fullscreen(false);
    }

    /**
     * 停止播放视频,根据状态如果是销毁,就释放播放器
     */
    private void stopVideo(boolean needRelease) {
        // `needRelease` is true only from `onDestroy`. Elsewhere the player is reused after
        // stopping.
        if (player != null) {
            player.stop();
            if (needRelease) {
                player.release();
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy.......");
        // The player is stopped and released before the base class tears down.
        stopVideo(true);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop.......");
        super.onStop();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume.......");
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.showDataSelect:
                //显示出日期选择控件，并且将日期选择控件正确显示到当前日期
                AnimationTools.with().bottomMoveToViewLocation(calendarLl, calendarFl, 400);
                break;
            case R.id.iv_close:
                //相应关闭日期控件操作
                AnimationTools.with().moveToViewBottom(calendarLl, calendarFl, 400);
                // Closing without confirming: if the pending date equals the shown date nothing
                // else happens. Otherwise the calendar reselects the shown date, while the pending
                // date in `CloudPlayBusiness` keeps its value.
                if (cloudPlayBusiness.getCurrentSelectDate().getTime() == cloudPlayBusiness.getCurShownDate().getTime())
                    break;
                //恢复之前选择的日期
                calendarInitializer.withSelectedDate(cloudPlayBusiness.getCurShownDate());
                break;
            case R.id.btn_ok:
                //选择完日期后，相应确认日期的操作
                AnimationTools.with().moveToViewBottom(calendarLl, calendarFl, 400);
                // Compared by time value: confirming the date already shown skips the reload.
                if (cloudPlayBusiness.getCurShownDate().getTime() == cloudPlayBusiness.getCurrentSelectDate().getTime()) {
                    break;
                }
                // The pending date becomes the shown date, the header label is updated, and the
                // query day start is set to the shown date in seconds before the re-search.
                cloudPlayBusiness.setCurShownDate(cloudPlayBusiness.getCurrentSelectDate());
                dataParentBtn.setText(TimeUtil.getFormatDay(cloudPlayBusiness.getCurrentSelectDate(), getAPPLocale()));
                Log.d(TAG, "currentShowDate is " + cloudPlayBusiness.getCurShownDate().getTime() / 1000);
                cloudPlayBusiness.setBeginTimeOfThisDayInMS(cloudPlayBusiness.getCurShownDate().getTime() / 1000);
                reSearchAndPlay();
                break;
            case R.id.currentSelectType:
                messageChangeClick(mRecordTypes);
                break;
            case R.id.refresh:
                reSearchAndPlay();
                break;
            case R.id.searchForNow:
                // Resets the window to the whole day, then queries again.
                timeArea.setText("00:00-23:59");
                reSearchAndPlay();
                break;
            case R.id.playspeed:
                // This control and the four after it ignore taps unless the player state is 3, the
                // ready state. `return` leaves `onClick` without doing anything.
                if (player.getPlayState() != 3) {
                    return;
                }
                cloudPlayBusiness.modifyPlaySpeed(playspeed);
                break;
            case R.id.voice_setting:
                if (player.getPlayState() != 3) {
                    return;
                }
                Log.d(TAG, "click volume = " + player.getVolume());
                if (player.getVolume() == 0) {
                    cloudPlayBusiness.showVoiceBtnStatus(true, voiceValue, voice_setting, landspace_voice);
                    cloudPlayBusiness.showVoiceBtnStatus(false, -1, voice_setting, landspace_voice);
                } else {
                    cloudPlayBusiness.showVoiceBtnStatus(true, 0, voice_setting, landspace_voice);
                    cloudPlayBusiness.showVoiceBtnStatus(false, -1, voice_setting, landspace_voice);
                }
                break;
            case R.id.fullscreen_tbtn:
                if (player.getPlayState() != 3) {
                    return;
                }
                // Only requests landscape. The layout change itself happens in
                // `onConfigurationChanged`.
                if (cloudActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    cloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.capture_btn:
                if (player.getPlayState() != 3) {
                    return;
                }
                cloudPlayBusiness.snapshot();
                break;
            case R.id.record_btn:
                if (player.getPlayState() != 3) {
                    return;
                }
                // Flips `isRecord` first, then asks `CloudPlayBusiness` to start or stop, passing
                // the portrait record icon and timer views.
                if (isRecord) {
                    isRecord = false;
                    cloudPlayBusiness.startOrStopRecordingMp4(true, record_btn, false, recordTagLin, recordTag, recordTime);
                } else {
                    isRecord = true;
                    cloudPlayBusiness.startOrStopRecordingMp4(true, record_btn, true, recordTagLin, recordTag, recordTime);
                }
                break;
            case R.id.timeArea:
                // The current window is split on "-" to seed the picker's start and end fields.
                String timeSelectSource = timeArea.getText().toString().trim();
                String startStime = timeSelectSource.split("-")[0];
                String endSTime = timeSelectSource.split("-")[1];
                showTimePickerPop(startStime, endSTime);
                break;
        }
    }

    /**
     * Uses the device's default locale for the date label.
     */
    private Locale getAPPLocale() {
        return Locale.getDefault();
    }

    /**
     * 查询类型改变
     */
    private void messageChangeClick(List<String> mRecordTypes) {
        // Builds a new type popup on each tap, marking the current label. Each handler dismisses
        // the popup, ignores a pick equal to the current label, and otherwise sets the label and
        // re-searches.
        String[] theEnableTypes = getResources().getStringArray(com.hs.smart.iotplayers.R.array.alarm_event_search);
        playbackTypePop = (PlaybackTypePop) new PlaybackTypePop(mContext, mRecordTypes, currentSelectType.getText().toString(), theEnableTypes).createPopup();
        playbackTypePop.showAtLocation(currentSelectType, Gravity.BOTTOM, 0, 0);
        playbackTypePop.allClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackTypePop.dismiss();
                if ((currentSelectType.getText().toString().trim()).equals(mRecordTypes.get(0)))//点了下,没有变化,什么都不进行
                    return;
                currentSelectType.setText(mRecordTypes.get(0));
                reSearchAndPlay();
            }
        }).moveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackTypePop.dismiss();
                if ((currentSelectType.getText().toString().trim()).equals(mRecordTypes.get(1)))
                    return;
                currentSelectType.setText(mRecordTypes.get(1));
                reSearchAndPlay();
            }
        }).timeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).humanClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackTypePop.dismiss();
                if ((currentSelectType.getText().toString().trim()).equals(mRecordTypes.get(3)))
                    return;
                currentSelectType.setText(mRecordTypes.get(3));
                reSearchAndPlay();
            }
        }).catClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackTypePop.dismiss();
                if ((currentSelectType.getText().toString().trim()).equals(mRecordTypes.get(2)))
                    return;
                currentSelectType.setText(mRecordTypes.get(2));
                reSearchAndPlay();
            }
        });
    }

    /**
     * 根据查询类型返回对应类型的代码
     *
     * @param typeName
     * @return
     */
    private int getVideoType(String typeName) {
        // Maps a label to its code by exact string match. A label outside the first four entries
        // falls back to `RECORD_TYPE`.
        if (typeName.equals(mRecordTypes.get(0)))
            return RECORD_TYPE;
        else if (typeName.equals(mRecordTypes.get(1)))
            return PLAN_TYPE;
        else if (typeName.equals(mRecordTypes.get(2)))
            return ALARM_TYPE;
        else if (typeName.equals(mRecordTypes.get(3)))
            return INITIATIVE_TYPE;
        else
            return RECORD_TYPE;

    }

    /**
     * 选择时间段
     *
     * @param startStime
     * @param endSTime
     */
    private void showTimePickerPop(String startStime, String endSTime) {
        // The popup starts from the current window's start and end strings.
        mDoubleDatePickerPopup = (DoubleDatePickerPopup) new DoubleDatePickerPopup(cloudActivity, startStime, endSTime).createPopup();
        mDoubleDatePickerPopup.sureTextOnClickListener(view -> {
            String newStartTime = mDoubleDatePickerPopup.getStartTimeText();
            String newEndTime = mDoubleDatePickerPopup.getEndTimeText();
            Log.d(TAG, "startStime is " + newStartTime + " endSTime is " + newEndTime);
            String timeSelectSource = timeArea.getText().toString().trim();
            mDoubleDatePickerPopup.dismiss();
            // The popup is dismissed before validation, so a rejected choice simply closes it.
            // Times compare as numbers after removing the colon: "08:30" becomes 830 and "07:45"
            // becomes 745, so an end at or before the start is ignored.
            if (Integer.parseInt(newStartTime.replace(":", "")) >= Integer.parseInt(newEndTime.replace(":", "")))
                return;
            // An unchanged window skips the re-search. Otherwise the new window is written to
            // `timeArea`, which `getEventVideoList` parses.
            if (timeSelectSource.equals(newStartTime + "-" + newEndTime))
                return;
            timeArea.setText(newStartTime + "-" + newEndTime);
            reSearchAndPlay();
        });
        mDoubleDatePickerPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
    }
}
