/*
 * Plays a device's cloud recordings for one chosen day and keeps a list, a vertical time ruler and
 * a calendar in step with the player. initView builds the views, a background one-second timer,
 * the calendar and an LVVodPlayer, then changeDate loads the current day. getEventVideoList first
 * fetches a storage descriptor, then loads recordings either from the own-server record list or
 * from paged IPC queries into videoInfoList. The adapter, the ruler, position lookup and the
 * completion listener all read that one list, and the adapter's current position marks the playing
 * item. EventBus results drive downloads and the cloud-service status, and release() tears
 * everything down once.
 */
package com.aliyun.iot.ilop.herospeed.page.devicedetail;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.http.OwnServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.interfaces.PlayerComponent;
import com.aliyun.iot.ilop.herospeed.page.bean.LongSeAlarmType;
import com.aliyun.iot.ilop.herospeed.page.bean.OwnCloudFileBean;
import com.aliyun.iot.ilop.herospeed.page.bean.StorageSupportBean;
import com.aliyun.iot.ilop.herospeed.page.business.CloudVideoPlayBusiness;
import com.aliyun.iot.ilop.herospeed.page.cloud.OrderHandler;
import com.aliyun.iot.ilop.herospeed.pop.DoubleDatePickerPopup;
import com.aliyun.iot.ilop.herospeed.pop.DownLoadPop;
import com.aliyun.iot.ilop.herospeed.pop.PlaybackTypePop;
import com.aliyun.iot.ilop.herospeed.utils.FileUtil;
import com.aliyun.iot.ilop.herospeed.utils.TimeUtils;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.aliyun.iot.ilop.herospeed.utils.UserUtil;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.aliyun.iotx.linkvisual.linkvisualapi.LinkVisualAPI;
import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.google.gson.reflect.TypeToken;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.bean.VideoInfo;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;
import com.hs.smart.iotplayers.player.interfaces.ICloudVideo;
import com.hs.smart.iotplayers.view.AnimationTools;
import com.hs.smart.iotplayers.view.CustomZoomableTextureView;
import com.hs.smart.iotplayers.view.CustomeDayViewAdapter;
import com.hs.smart.iotplayers.view.DateDecorator;
import com.hs.smart.iotplayers.view.RecordDataExistTimeSegment;
import com.hs.smart.iotplayers.view.VerScalableTimebarView;
import com.hs.smart.iotplayers.view.VideoEPTZStatusView;
import com.hs.smart.projectutils.file.FileUtils;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.util.DeviceCaches;
import com.hs.smart.util.GsonUtil;
import com.savvi.rangedatepicker.CalendarCellDecorator;
import com.savvi.rangedatepicker.CalendarPickerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LvCloudPlayerFragment extends BaseFragment implements View.OnClickListener, PlayerComponent {
    private static final String TAG = "LvCloudPlayerFragment";
    /**
     * Shows dates on the date button and in the expiry text, for example 2020.01.31 style.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * Builds dateStr and compares days by text in the OK handler, so two times on the same
     * calendar day compare equal.
     */
    private final SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Parses dateStr plus " 00:00:00" or " 23:59:59" into the bounds of the loaded day.
     */
    private final SimpleDateFormat ymdhmsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Comes from the fragment arguments in getData; its iotId keys every request and download
     * record, so most calls assume it is set.
     */
    private HomeBean.DeviceBean deviceBean = null;

    private SmartRefreshLayout refreshLayout;
    private ImageView playBtn;
    private ImageView mLoadingView;
    private TextView mLoadingProgressTv;
    private RecyclerView recyclerView;
    private PlaybackTypePop playbackTypePop;
    private TextView currentSelectType;
    private Button refresh;
    private AppCompatTextView cloudStatusTv;
    private Button openBtn;
    private TextView mOpenCloudTv;

    private VerScalableTimebarView timeVerRulerView;
    private LinearLayout videoListContentLayout;
    private LinearLayout contentView;
    private LinearLayout contentDefault;
    private ScrollView cloudServerSv;
    private LinearLayout recordTagLin;
    private ImageView recordTag;
    private Chronometer recordTime;
    private LinearLayout openCloudServerLL;

    private RelativeLayout dateLl;
    private LinearLayout cloudLl;
    private TextView dataParentBtn;
    private ImageView download_iv;
    private ImageView preDateIv;
    private ImageView nextDateIv;

    private List<String> mRecordTypes;
    private DoubleDatePickerPopup mDoubleDatePickerPopup;
    private DownLoadPop mDownLoadPop;

    /**
     * When false, the IPC query in getEventVideoList starts from nextBeginTime instead of the
     * start of the day.
     */
    private boolean isFirstRequest = true;
    /**
     * 0 shows the recording list and 1 shows the cloud-service prompt in showCloudServerAd; other
     * values change nothing there. It is set from the arguments, from the storage check and from
     * the cloud_not_open and cloud_normal events.
     */
    private int storageCloudServerStatus = 0;

    /**
     * Single list shared by the adapter, the ruler segments, ruler-to-video lookup and
     * auto-advance. The own-server path swaps in a new instance and then hands it to the adapter
     * again, so any code that keeps a reference must read it after setVideoList.
     */
    private List<ICloudVideo> videoInfoList = new ArrayList<>();
    /**
     * Page size for IPC queries; a raw page shorter than this marks the last page.
     */
    private int pageSize = 500;
    /**
     * Zero-based page index sent with the next IPC query; reset on refresh and incremented once
     * for each page received.
     */
    private int pageStart = 0;
    /**
     * Cleared once a page returns fewer than pageSize entries; after that, scrolling to the bottom
     * shows a no-more toast.
     */
    private boolean hasMoreEventVideo = true;
    /**
     * Begin time, in seconds, that the IPC response reports for its next page.
     */
    private int nextBeginTime;

    /**
     * Codes that getVideoType maps the four type names to: index 0 gives RECORD_TYPE, index 1
     * gives PLAN_TYPE, index 2 gives ALARM_TYPE and index 3 gives 2.
     */
    public static final int ALARM_TYPE = 1;
    public static final int INITIATIVE_TYPE = 2;
    public static final int PLAN_TYPE = 0;
    public static final int STREAM_TYPE = 0;
    public static final int RECORD_TYPE = 99;
    public static final int SMART_HUMAN = 3;
    public static final int SMART_FALL = 7;
    public static final int SMART_CAT = 11500;
    public static final int SMART_DOG = 11501;

    /**
     * Record type sent to the IPC query. RECORD_TYPE and PLAN_TYPE are passed as they are; any
     * other selection sends 1 and is narrowed on the client by intelligentTypeList.
     */
    private int mRecordTypeCode = RECORD_TYPE;
    private File mCloudFile;
    private boolean isRecord = false;

    private ImageView playspeed;
    private LinearLayout record_rl;
    private AppCompatImageView capture_btn;
    private AppCompatImageView record_btn;
    private AppCompatImageView fullscreen_tbtn;
    private ImageView voice_setting;
    private FrameLayout muiltParent;

    private LinearLayout timeOperate;
    private SimpleDateFormat timeLineFormatter;
    private SimpleDateFormat dateFormatter;
    /**
     * Milliseconds inside the day now shown; the previous and next arrows step one calendar day
     * from it.
     */
    private long showDate = 0;

    private VideoEPTZStatusView ptzStatusView;

    /**
     * Day being shown as yyyy-MM-dd, set by changeDate. The day bounds used for the ruler and the
     * queries are parsed from it.
     */
    private String dateStr = "";

    private Random mRandom = new Random();
    /**
     * Passed to showVoiceBtnStatus to unmute; 0 is passed to mute.
     */
    private static final int voiceValue = 8;

    private TextView titleDateTv;
    private TextView titleYearTv;
    private TextView tvCancle;
    private TextView okBtn;
    protected CalendarPickerView calendarPickerView;
    protected LinearLayout calendarLl;
    protected FrameLayout calendarFl;

    private DateDecorator calendarDecorator;
    private ArrayList<CalendarCellDecorator> decorators;
    private CalendarPickerView.FluentInitializer calendarInitializer;
    /**
     * True while a finger drags the ruler; the timer tick then skips its update so the drag is not
     * overwritten.
     */
    private boolean isTouchBar = false;
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Message code of the self-repeating ruler tick on the background handler.
     */
    private static final int MSG_TIMER = 1320248;
    /**
     * Absolute start, in ms, of the playing video. The ruler shows this plus the player position.
     */
    private long currentStartTime = 0;
    /**
     * Absolute ms picked on the ruler, or -1 for none. The file-name play path turns it into a
     * start offset inside the file.
     */
    private long rulerSelectTime = -1;
    /**
     * Set from player states and from pause or resume; it picks the play or pause icon and gates
     * speed and voice changes.
     */
    private boolean mPlaying = false;
    private CloudVideoPlayBusiness cloudPlayBusiness;
    private DevicePreviewActivity cloudActivity;
    private CloudVideoListAdapter adapter;
    private ICloudVideo mCurrentPlayingVideo;
    /**
     * Offset in ms into a newly chosen video. STATE_READY seeks there and resets it to 0.
     */
    private long mNextVideoSeekTime;
    private List<List<DevicePropertiesBean.AlarmNotifyPlan.Value>> mSortWeekInfos;
    private ImageView landspace_orignscreen;
    private ImageView landspace_voice;
    private ImageView landspace_video;
    private RelativeLayout landspaceRelParent;
    private PopupWindow landspacePop;
    private CustomZoomableTextureView playerView;
    private LVVodPlayer player;
    /**
     * Null until the storage check succeeds. While null, getEventVideoList fetches it first and
     * checkLongSeOrLvCloudStorage returns 1.
     */
    private StorageSupportBean mStorageTypeBean;
    private ImageView playBtnLand;
    private ImageView playSeedLand;
    /**
     * Item being downloaded, or null when none is. Download events that arrive while it is null
     * are ignored.
     */
    private ICloudVideo downloadInfo;
    private ImageView landspace_screenshot;
    private LinearLayout videoBufferingProgressBar;
    /**
     * Shown percentage, which creeps toward mDestinationProgress in showProgressAuto.
     */
    private int mCurrentProgress;
    private int mDestinationProgress;
    private RotateAnimation mLoadingAnimation;

    private String identityID;

    /**
     * An empty error means the order state loaded, so the status line is redrawn; otherwise the
     * status line is blanked. Both run on the main thread.
     */
    private OrderHandler.ChangeChooseGoodsListener changeChooseGoodsListener = new OrderHandler.ChangeChooseGoodsListener() {
        @Override
        public void onLoaded(String error) {
            LogUtils.d("获取订单状态异常：" + error);
            MainHandler.getInstance().post(() -> {
                if (TextUtils.isEmpty(error)) {
                    setCloudStatusView();
                } else {
                    cloudStatusTv.setText("");
                }
            });
        }

        @Override
        public void chooseGoodsChanged() {
        }
    };

    @Override
    public int getLayoutId() {
        // Registers for EventBus each time the layout id is asked for. release() unregisters, and
        // only once, guarded by isRelease.
        EventBus.getDefault().register(this);
        return R.layout.lv_cloud_player_layout_fg;
    }

    /**
     * Makes release() run at most once, whether it is reached from onDestroy or from another
     * caller.
     */
    private boolean isRelease = false;

    @Override
    public void initView() {
        // The order matters. initViews and initCalendar find the views that initDataParam writes
        // to, initExoPlayer creates the player handed to CloudVideoPlayBusiness, and changeDate
        // needs both the business object and calendarInitializer.
        cloudActivity = (DevicePreviewActivity) getActivity();
        getData();
        initTaskHandler();
        initViews();
        initCalendar();
        initExoPlayer();
        cloudPlayBusiness = new CloudVideoPlayBusiness(cloudActivity, player, deviceBean, identityID);
        initDataParam(cloudPlayBusiness.getCurrentSelectDate());
        showCloudServerAd();

        dayStartCalendar = Calendar.getInstance();
        dayStartCalendar.set(Calendar.HOUR_OF_DAY, 0);
        dayStartCalendar.set(Calendar.MINUTE, 0);
        dayStartCalendar.set(Calendar.SECOND, 0);
        // Loads today's recordings and centres the ruler on today.
        changeDate(System.currentTimeMillis());
        setRulerListener();
        // The ruler height is only known after layout, so it is sized from a one-shot layout
        // listener.
        resetRulerViewSize();
        changeVideoViewRatio(16, 9);
    }

    /**
     * Height is screen width times y over x in integer pixels; for example, 1080 px wide at 16:9
     * gives 1080 * 9 / 16 = 607. The container and the texture view get the same height so the
     * video fills the box.
     */
    private void changeVideoViewRatio(int x, int y) {
        ViewGroup.LayoutParams muiltParentLayoutParams = muiltParent.getLayoutParams();
        int height = getResources().getDisplayMetrics().widthPixels * y / x;
        muiltParentLayoutParams.height = height;
        muiltParent.setLayoutParams(muiltParentLayoutParams);
        muiltParentLayoutParams = playerView.getLayoutParams();
        muiltParentLayoutParams.height = height;
        playerView.setLayoutParams(muiltParentLayoutParams);
    }

    /**
     * Landscape mode: both the container and the texture view match their parent.
     */
    private void changeFullVideoViewRatio() {
        ViewGroup.LayoutParams muiltParentLayoutParams = muiltParent.getLayoutParams();
        muiltParentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        muiltParentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        muiltParent.setLayoutParams(muiltParentLayoutParams);
        muiltParentLayoutParams = playerView.getLayoutParams();
        muiltParentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        muiltParentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playerView.setLayoutParams(muiltParentLayoutParams);
    }

    /**
     * Each checkHasVideoData call keys its callback with its own request time. A callback whose
     * time does not match belongs to an earlier request and is dropped.
     */
    private void setVideoData(long currentTime, long callbackTime, ArrayList<Date> dates) {
        if (currentTime != callbackTime) {
            return;
        }
        changeHasDataView(dates);
    }

    /**
     * Marks the calendar days that have recordings. The callback is set on the shared manager
     * before the queries start, so results from these queries reach it.
     */
    private void checkHasVideoData(StorageSupportBean mStorageTypeBean) {
        long currentTimeMillis = System.currentTimeMillis();
        LvCloudVideoDateManager.getInstance().setIotId(deviceBean.iotId);
        LvCloudVideoDateManager.getInstance().setCallback((callbackTime, dates) -> {
            // Without an attached activity, the result is applied 500 ms later instead of at once.
            if (getActivity() == null) {
                MainHandler.getInstance().postDelayed(() -> {
                    setVideoData(currentTimeMillis, callbackTime, dates);
                }, 500);
            } else {
                setVideoData(currentTimeMillis, callbackTime, dates);
            }
        });
        // The third argument uses the same 1 and 4 codes that checkLongSeOrLvCloudStorage returns.
        // With no first order only 1 is queried. With a first order older than 30 days (2,592,000
        // seconds, compared in seconds) only 4 is queried. Otherwise both are queried.
        if (mStorageTypeBean.first_order_time == 0) {
            LvCloudVideoDateManager.getInstance().getVideoDateByTime(currentTimeMillis, 2, 1);
        } else if ((currentTimeMillis / 1000) - mStorageTypeBean.first_order_time > 60 * 60 * 24 * 30) {
            LvCloudVideoDateManager.getInstance().getVideoDateByTime(currentTimeMillis, 2, 4);
        } else {
            LvCloudVideoDateManager.getInstance().getVideoDateByTime(currentTimeMillis, 2, 4);
            LvCloudVideoDateManager.getInstance().getVideoDateByTime(currentTimeMillis, 2, 1);
        }
    }

    /**
     * Creates the background tick thread once; a second call returns early while both the thread
     * and the handler exist.
     */
    private void initTaskHandler() {
        if(this.handlerThread != null && this.handler != null){
            return;
        }
        handlerThread = new HandlerThread("AddxCloudRecordPlayerFragment");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_TIMER:
                        // Reschedules itself before doing any work, so the tick keeps repeating
                        // every 1000 ms until stopRulerTimer removes MSG_TIMER.
                        sendEmptyMessageDelayed(MSG_TIMER, 1000);
                        try {
                            // The ruler is a view, so the update is posted to the main thread.
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isTouchBar) {
                                        return;
                                    }
                                    try {
                                        // For example, currentStartTime at 10:00:00 and a player
                                        // position of 90,000 ms moves the ruler to 10:01:30.
                                        long seekTime = currentStartTime + player.getCurrentPositionMs();
                                        timeVerRulerView.setCurrentTimeInMillisecond(seekTime);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }

    /**
     * 设置刻度尺监听
     */
    private void setRulerListener() {
        // When a drag ends, the chosen time is mapped to a list index and an offset. A different
        // index starts that video, and the same index seeks inside it.
        timeVerRulerView.setOnBarMoveListener(new VerScalableTimebarView.OnBarMoveListener() {
            @Override
            public void onBarMove(long startTime, long endTime, long currentTime) {
                isTouchBar = true;
            }

            @Override
            public void OnBarMoveFinish(long startTime, long endTime, long currentTime) {
                // Clearing the flag lets the next tick move the ruler again.
                isTouchBar = false;
                log("移动停止,当前时间-> " + ymdhmsFormat.format(new Date(currentTime)));
                rulerSelectTime = currentTime;
                // Stops the tick so the ruler stays on the chosen time while the player switches.
                // STATE_READY restarts it when no seek is pending.
                handler.removeMessages(MSG_TIMER);
                try {
                    int[] result = getVideoPositionAndOffsetBySelectTime(currentTime);
                    int position = result[0];
                    // -2 means the list is empty or no video matched the time.
                    if (position == -2) {
                        showToast(getResources().getString(com.hs.smart.a4xlib.R.string.no_cloud_video_in_select_time));
                        return;
                    }
                    int lastPlayPosition = adapter.getCurrentPosition();
                    mNextVideoSeekTime = result[1];

                    ICloudVideo cloudVideo;
                    if (lastPlayPosition != position) {
                        cloudVideo = videoInfoList.get(position);
                        LogUtils.d("不在当前视频区间，播放新视频 ");
                        // Points rulerSelectTime at the video's own start, so the file-name path
                        // starts at offset 0. The seek to mNextVideoSeekTime then happens on
                        // STATE_READY.
                        rulerSelectTime = cloudVideo.getBeginTimeInMs();
                        player.stop();
                        playVideo(cloudVideo, true, false);
                    } else {
                        cloudVideo = adapter.getPlayingVideo();
                        // Same video: seek at once, since no new READY with a pending offset will
                        // come.
                        if (mNextVideoSeekTime > 0) {
                            player.seekTo(mNextVideoSeekTime);
                        }
                        mNextVideoSeekTime = 0;
                        LogUtils.d(" seekTime:" + mNextVideoSeekTime);
                        LogUtils.d(" currentPlayTime should be->" + TimeUtils.getDateToString(cloudVideo.getBeginTimeInMs() + mNextVideoSeekTime, "yy-MM-dd HH:mm:ss"));
                    }
                    LogUtils.d("当前播放Video：第" + position + "个 " + TimeUtils.getDateToString(cloudVideo.getBeginTimeInMs(), "yyyy-MM-dd HH:mm:ss")
                            + " : " + TimeUtils.getDateToString(cloudVideo.getEndTimeInMs(), "yyyy-MM-dd HH:mm:ss") + " totalTime:" + cloudVideo.getTotalTimeForFiles());
                    adapter.setCurrentPosition(position);
                    // When checkView reports true, only the affected rows are redrawn: the one
                    // before, the new one highlighted and the last played one cleared. Otherwise
                    // the whole list is rebound before scrolling.
                    if (adapter.checkView(recyclerView, adapter.getCurrentPosition())) {
                        adapter.refreshItemView(recyclerView, adapter.getCurrentPosition() - 1, false);
                        recyclerView.scrollToPosition(adapter.getCurrentPosition());
                        adapter.refreshItemView(recyclerView, adapter.getCurrentPosition(), true);
                        adapter.refreshItemView(recyclerView, lastPlayPosition, false);
                    } else {
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(adapter.getCurrentPosition());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A finger can leave without a finish callback, so the flag is cleared here too.
            public void OnFingerLeave() {
                isTouchBar = false;
            }
        });

        timeVerRulerView.setOnBarScaledListener(new VerScalableTimebarView.OnBarScaledListener() {
            @Override
            public void onBarScaleFinish(long startTime, long endTime, long currentTime) {

            }

            @Override
            public void onBarScaled(long startTime, long endTime, long currentTime) {
            }
        });

        timeVerRulerView.setScalChangeListener(new VerScalableTimebarView.ScalChangeListener() {
            @Override
            public void moveHeightChange(int heightScal) {
            }
        });
    }

    /**
     * 重新设置刻度尺宽度
     */
    private void resetRulerViewSize() {
        // Runs once after layout. It passes the refresh area's height to the ruler, rebuilds the
        // day range, then removes itself so later layouts do not reset the ruler.
        refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = refreshLayout.getHeight();
                timeVerRulerView.changeViewHeight(height);
                changeRulerView();
                if (refreshLayout.getViewTreeObserver().isAlive()) {
                    refreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * 设置云存储日期刻度尺
     */
    private void changeRulerView() {
        // The range runs from dateStr 00:00:00 to 23:59:59 and the cursor starts halfway, at
        // 11:59:59.5. If parsing fails, the range falls back to now through now plus 24 hours.
        long startLocalData = System.currentTimeMillis();
        try {
            startLocalData = ymdhmsFormat.parse(dateStr + " 00:00:00").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long endLocalData = System.currentTimeMillis() + 1000 * 60 * 60 * 24;
        try {
            endLocalData = ymdhmsFormat.parse(dateStr + " 23:59:59").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long seekTime = (startLocalData + endLocalData) / 2;
        resetRuleView(startLocalData, endLocalData, seekTime);
    }

    /**
     * The ruler may not be bound yet when this is called, so nothing happens in that case.
     */
    private void resetRuleView(long startLocalData, long endLocalData, long seekTime) {
        if (timeVerRulerView == null) {
            return;
        }
        timeVerRulerView.initTimebarLengthAndPosition(startLocalData, endLocalData, seekTime);
    }

    private void log(String msg) {
    }

    private int getVideoPositionBySelectTime(long currentTime) {
        int length = videoInfoList.size();
        if (length <= 0) return -2;

        long lastEndDistance = 0, t2 = 0;
        for (int i = length - 1; i > 0; i--) {
            ICloudVideo tempVideo = videoInfoList.get(i);
            //小于结束时间
            long t1 = tempVideo.getEndTimeInMs() - currentTime;
            t2 = tempVideo.getBeginTimeInMs() - currentTime;
            if (t1 < 0) {
                lastEndDistance = t1;
                continue;
            }

            if (t2 <= 0) return i;
            if (lastEndDistance == 0) return length - 1;
            return -lastEndDistance > t2 ? i : i + 1;
        }

        if (lastEndDistance < 0 && t2 < 0) return 0;
        return length - 1;
    }

    /**
     * Returns {index, offsetMs} and relies on the list being sorted newest first. Empty gives
     * {-2,0}, one item gives {0,0}, a time after the newest end gives {0,0}, and a time before the
     * oldest start gives {last,0}.
     */
    private int[] getVideoPositionAndOffsetBySelectTime(long currentTime) {
        LogUtils.i("当前游标时间 -> " + ymdhmsFormat.format(currentTime));
        int length = videoInfoList.size();
        if (length <= 0) return new int[]{-2, 0};
        if (length == 1) return new int[]{0, 0};

        ICloudVideo firstVideo = videoInfoList.get(0);
        if (firstVideo.getEndTimeInMs() - currentTime < 0) {
            return new int[]{0, 0};
        }

        ICloudVideo lastVideo = videoInfoList.get(videoInfoList.size() - 1);
        long distence = lastVideo.getBeginTimeInMs() - currentTime;
        if (distence > 0) {
            return new int[]{videoInfoList.size() - 1, 0};
        }
        // Walks from newest to oldest. Inside video i, the offset is the time minus its start. In
        // the gap after video i ended, the nearer neighbour wins, from offset 0. Example: video 0
        // runs 10:05–10:10, video 1 runs 09:50–10:00, and the time is 10:03. The end of video 1 is
        // 3 min away and the start of video 0 is 2 min away, so the result is {0,0}.
        for (int i = 0, l = videoInfoList.size(); i < l; i++) {
            ICloudVideo tempVideo = videoInfoList.get(i);
            //小于结束时间
            long t1 = tempVideo.getEndTimeInMs() - currentTime;
            //大于开始时间
            long t2 = tempVideo.getBeginTimeInMs() - currentTime;
            if (t1 >= 0 && t2 <= 0) {
                LogUtils.d(tempVideo.getType() + " 找到视频，列表第" + i + "个 -> " + ymdhmsFormat.format(tempVideo.getBeginTimeInMs()) + ":" + ymdhmsFormat.format(tempVideo.getEndTimeInMs()));
                return new int[]{i, Math.abs((int) t2)};
            } else if (t1 <= 0 && t2 <= 0) {
                LogUtils.d("找到视频，列表第" + i + "个 -> " + ymdhmsFormat.format(tempVideo.getBeginTimeInMs()) + ":" + ymdhmsFormat.format(tempVideo.getEndTimeInMs()));
                if (-t1 < distence) {
                    return new int[]{i, 0};
                } else {
                    return new int[]{i - 1, 0};
                }
            }
            // Keeps the previous (newer) video's distance to its start, which the gap case
            // compares against.
            distence = t2;
        }
        // Reached only when no start or end bracketed the time; the caller then reports that no
        // video exists at that time.
        return new int[]{-2, 0};
    }

    /**
     * 开始播放时间刻度尺
     */
    private void startRulerTimer() {
        // Only starts a tick chain when none is queued; two chains would move the ruler twice a
        // second.
        if (handler != null && !handler.hasMessages(MSG_TIMER)) {
            handler.removeMessages(MSG_TIMER);
            handler.sendEmptyMessage(MSG_TIMER);
        }
    }

    /**
     * 停止播放时间刻度尺
     */
    private void stopRulerTimer() {
        if (handler != null)
            handler.removeMessages(MSG_TIMER);
    }

    /**
     * Reads the device, identity and initial service status from the arguments. mRecordTypes keeps
     * the order of the type-name array, which getVideoType and the type popup index from 0 to 3.
     */
    private void getData() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            deviceBean = (HomeBean.DeviceBean) arguments.getSerializable("intent_device_bean");
            identityID = arguments.getString("key_identity_id");
            storageCloudServerStatus = arguments.getInt("key_function");
        }
        mRecordTypes = Arrays.asList(getResources().getStringArray(com.hs.smart.a4xlib.R.array.alarm_event_search));
    }

    private Calendar dayStartCalendar;

    private void initCalendar() {
        timeLineFormatter = new SimpleDateFormat("mm:ss");
        timeLineFormatter.setTimeZone(TimeZone.getDefault());

        LogUtils.i("Local defalut zoom is " + TimeZone.getDefault());

        dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        dateFormatter.setTimeZone(TimeZone.getDefault());

        calendarFl = rootView.findViewById(com.hs.smart.a4xlib.R.id.fl_calendar);
        calendarLl = rootView.findViewById(com.hs.smart.a4xlib.R.id.ll_calendar);

        titleDateTv = rootView.findViewById(com.hs.smart.a4xlib.R.id.tv_title_date);
        titleYearTv = rootView.findViewById(R.id.tv_title_year);
        tvCancle = rootView.findViewById(R.id.tv_cancle);
        okBtn = rootView.findViewById(com.hs.smart.a4xlib.R.id.btn_ok);
        calendarPickerView = rootView.findViewById(com.hs.smart.a4xlib.R.id.calendar_view);
        // Picking a date only records it and updates the title; the day is loaded when OK is
        // pressed.
        calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                LogUtils.i("set data is onDateSelected is " + date.getTime());
                cloudPlayBusiness.setCurrentSelectDate(date);
                setCalendarTimeView(date.getTime());
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });

        tvCancle.setOnClickListener(this);
        okBtn.setOnClickListener(this);


    }

    /**
     * Called from the date manager's callback, so the decorator update is posted to the main
     * thread.
     */
    private void changeHasDataView(ArrayList<Date> dates) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                calendarDecorator.changeHasDataView(dates);
                calendarPickerView.setDecorators(decorators);
            }
        });

    }

    /**
     * The selectable range runs from the first day of the month six months back up to tomorrow, in
     * single-selection mode. Decorators are set before init so days with data can be marked later
     * through the same list.
     */
    private void initDataParam(Date selectDate) {
        Calendar endCal = Calendar.getInstance();
        endCal.add(Calendar.DATE, 1);

        Calendar startCal = Calendar.getInstance();
        startCal.add(Calendar.MONTH, -6);
        startCal.set(Calendar.DAY_OF_MONTH, 1);
        calendarPickerView.setCustomDayView(new CustomeDayViewAdapter());

        calendarDecorator = new DateDecorator();
        calendarDecorator.setDefaultClickable(true);
        decorators = new ArrayList(1);
        decorators.add(calendarDecorator);
        calendarPickerView.setDecorators(decorators);
        calendarInitializer = calendarPickerView.init(startCal.getTime(), endCal.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(selectDate);
        LogUtils.i("set data is " + new Date().getTime());
        dataParentBtn.setText(dateFormat.format(selectDate));
    }

    private void initViews() {
        playBtn = rootView.findViewById(R.id.btn_play);
        mLoadingView = rootView.findViewById(com.ai.addxbase.R.id.loading_view);
        mLoadingProgressTv = rootView.findViewById(com.ai.addxbind.R.id.loading_text);
        refresh = rootView.findViewById(R.id.refresh);
        muiltParent = rootView.findViewById(R.id.video_view_fl);

        timeVerRulerView = rootView.findViewById(R.id.timeVerRulerView);
        videoListContentLayout = rootView.findViewById(R.id.content_layout);
        contentView = rootView.findViewById(R.id.contentView);
        cloudServerSv = rootView.findViewById(R.id.cloud_server_sv);
        refreshLayout = rootView.findViewById(R.id.event_video_refreshLayout);
        recyclerView = rootView.findViewById(R.id.ipc_history_recyclerview);
        contentDefault = rootView.findViewById(R.id.defaultFile);
        showResearchLin = rootView.findViewById(R.id.showResearchLin);
        capture_btn = rootView.findViewById(R.id.capture_btn);
        record_btn = rootView.findViewById(R.id.record_btn);
        fullscreen_tbtn = rootView.findViewById(R.id.fullscreen_tbtn);
        download_iv = rootView.findViewById(R.id.download_iv);
        voice_setting = rootView.findViewById(R.id.voice_setting);
        playspeed = rootView.findViewById(R.id.playspeed);
        recordTagLin = rootView.findViewById(R.id.recordTagLin);
        recordTag = rootView.findViewById(R.id.recordTag);
        recordTime = rootView.findViewById(R.id.recordTime);
        dataParentBtn = rootView.findViewById(R.id.showDataSelect);
        calendarFl = rootView.findViewById(com.hs.smart.a4xlib.R.id.fl_calendar);
        calendarLl = rootView.findViewById(com.hs.smart.a4xlib.R.id.ll_calendar);
        currentSelectType = rootView.findViewById(R.id.currentSelectType);
        record_rl = rootView.findViewById(R.id.record_rl);
        timeOperate = rootView.findViewById(R.id.timeOperate);
        ptzStatusView = rootView.findViewById(R.id.ptz_status_view);
        preDateIv = rootView.findViewById(R.id.pre_date_iv);
        nextDateIv = rootView.findViewById(R.id.next_date_iv);
        mOpenCloudTv = rootView.findViewById(R.id.open_cloud_tv);
        openCloudServerLL = rootView.findViewById(R.id.showCloudLin);
        openBtn = rootView.findViewById(R.id.open_btn);
        dateLl = rootView.findViewById(R.id.date_ll);
        cloudLl = rootView.findViewById(R.id.cloud_ll);
        cloudStatusTv = rootView.findViewById(R.id.cloud_status_tv);

        playBtn.setOnClickListener(this);
        cloudLl.setOnClickListener(this);
        dateLl.setOnClickListener(this);
        preDateIv.setOnClickListener(this);
        nextDateIv.setOnClickListener(this);
        capture_btn.setOnClickListener(this);
        fullscreen_tbtn.setOnClickListener(this);
        voice_setting.setOnClickListener(this);
        playspeed.setOnClickListener(this);
        record_btn.setOnClickListener(this);

        refresh.setOnClickListener(this);
        dataParentBtn.setOnClickListener(this);
        currentSelectType.setOnClickListener(this);
        mOpenCloudTv.setOnClickListener(this);
        openBtn.setOnClickListener(this);
        download_iv.setOnClickListener(this);

        initAdapter();
        videoBufferingProgressBar = rootView.findViewById(R.id.event_video_buffering_bar);
        // Starts on the first type, which getVideoType maps to RECORD_TYPE.
        currentSelectType.setText(mRecordTypes.get(0));
        setRefreshString();
        setPullRefresher();
    }

    public void hidePtzStatusView() {
        ptzStatusView.changeDegree(0);
        ptzStatusView.setVisibility(View.GONE);
    }

    /**
     * Reaching the bottom loads another IPC page while more exist. A tap stops any running
     * recording, since it records the current stream, and then plays the tapped item from its
     * start.
     */
    private void initAdapter() {
        adapter = new CloudVideoListAdapter(null, false);
        adapter.setContext(cloudActivity);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(cloudActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.setVideoChangeListener(new CloudVideoListAdapter.OnHistoryRecordItemClickedListener() {
            @Override
            public void scrollBottom() {
                if (hasMoreEventVideo) {
                    getEventVideoList(false);
                } else {
                    showToast(getResources().getString(com.hs.smart.a4xlib.R.string.ipc_video_no_more));
                }
            }

            @Override
            public void onItemClick(ICloudVideo videoInfo) {
                mCurrentProgress = 0;
                if (isRecord) {
                    isRecord = false;
                    cloudPlayBusiness.startOrStopRecordingMp4(false, record_btn, isRecord, recordTagLin, recordTag, recordTime);
                }
                playVideo(videoInfo, true);
            }

            @Override
            public void onItemLongClick(ICloudVideo videoInfo) {
            }
        });

    }

    /**
     * 重新搜索和进行播放第一个视频
     */
    private void reSearchAndPlay() {
        // Ends any recording, the tick and playback, resets paging and empties the adapter. The
        // refresh query then plays the first result.
        if (isRecord) {
            isRecord = false;
            cloudPlayBusiness.startOrStopRecordingMp4(false, record_btn, isRecord,
                    recordTagLin, recordTag, recordTime);
        }
        stopRulerTimer();
        if (player != null) {
            player.stop();
        }
        pageStart = 0;
        hasMoreEventVideo = true;
        adapter.setVideoList(null);
        getEventVideoList(true);
    }

    /**
     * 下拉刷新与上拉加载设置
     */
    private void setPullRefresher() {
        // A pull down reloads the day from scratch; a pull up asks for the next page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                reSearchAndPlay();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getEventVideoList(false);
            }
        });
    }

    private LinearLayout showResearchLin;

    /**
     * 显示或隐藏暂无视频界面
     */
    private void showEmptyView(boolean show) {
        // Callers include network callbacks, so visibility changes are posted to the main thread.
        MainHandler.getInstance().post(() -> {
            if (show) {
                cloudServerSv.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
                videoBufferingProgressBar.setVisibility(View.GONE);
                contentDefault.setVisibility(View.VISIBLE);
                showResearchLin.setVisibility(View.VISIBLE);
            } else {
                cloudServerSv.setVisibility(View.GONE);
                contentDefault.setVisibility(View.GONE);
                showResearchLin.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * 设置刷新文本
     */
    @Override
    public void setRefreshString() {

        // These are static fields of the header and footer classes, so the texts apply to every
        // instance in the process.
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = getString(com.hs.smart.a4xlib.R.string.pull_down_refresh);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(com.hs.smart.a4xlib.R.string.refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(com.ai.addxbase.R.string.loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(com.hs.smart.a4xlib.R.string.release_to_refresh);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(com.hs.smart.a4xlib.R.string.refresh_complete);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(com.hs.smart.a4xlib.R.string.refresh_failed);
        ClassicsHeader.REFRESH_HEADER_LASTTIME = getString(com.hs.smart.a4xlib.R.string.last_update);

        ClassicsFooter.REFRESH_FOOTER_PULLUP = getString(com.hs.smart.a4xlib.R.string.pull_up_load);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(com.hs.smart.a4xlib.R.string.realse_load);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(com.hs.smart.a4xlib.R.string.refreshing);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(com.ai.addxbase.R.string.loading);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(com.hs.smart.a4xlib.R.string.load_complete);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(com.ai.addxbase.R.string.load_failed);
        ClassicsFooter.REFRESH_FOOTER_ALLLOADED = getString(com.hs.smart.a4xlib.R.string.load_all);
    }

    /**
     * Creates the player with forced software decoding and keeps the last frame shown after stop.
     * PTZ gestures on the zoomable view drive the degree indicator.
     */
    private void initExoPlayer() {
        playerView = rootView.findViewById(R.id.hls_player_view);
        player = new LVVodPlayer(HSApplication.getInstance());
        player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME);
        player.setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);
        //设置缩放模式
        player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        //设置播放视图
        player.setTextureView(playerView);
        playerView.setOnViewPtzStatusListener(new CustomZoomableTextureView.OnViewPtzStatusListener() {
            @Override
            public void onLeftOrRight(int degree) {
                if (ptzStatusView != null) {
                    ptzStatusView.changeDegree(degree);
                }
            }

            @Override
            public void onHidePtzStatus() {
                hidePtzStatusView();
            }

            @Override
            public void onShowPtzStatus() {
                ptzStatusView.setVisibility(View.VISIBLE);
            }
        });
        playerView.setOnZoomableTextureListener(new CustomZoomableTextureView.OnZoomableTextureListener() {
            @Override
            public boolean onSingleTapConfirmed(CustomZoomableTextureView customVideoView, MotionEvent e) {
                // When currentOrientation() returns false, each tap toggles the overlay popup,
                // creating it on first use.
                if (!cloudPlayBusiness.currentOrientation()) {
                    if (null == landspacePop) {
                        isShowLnadSpacePop(true);
                    } else if (landspacePop.isShowing()) {
                        isShowLnadSpacePop(false);
                    } else {
                        isShowLnadSpacePop(true);
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(CustomZoomableTextureView customVideoView, MotionEvent e) {
                return false;
            }

            @Override
            public void onLongPress(CustomZoomableTextureView customVideoView, MotionEvent e) {

            }

            @Override
            public void onScaleChanged(CustomZoomableTextureView customVideoView, float scale) {

            }
        });

        ILVPlayerListener iLvPlayerListener = new ILVPlayerListener() {
            @Override
            public void onError(LVPlayerError e) {
                dismissBuffering();
                showToast(getString(com.ai.addxbase.R.string.load_failed) + " ErrorCode(" + e.getCode() + ")");
            }

            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                // BUFFERING counts as playing, so the pause icon shows, and pushes the fake
                // progress toward 90. READY restores voice and speed, then applies a pending seek
                // or starts the ruler tick. So after a seek, the tick waits for a later READY with
                // nothing pending.
                switch (lvPlayerState) {
                    case STATE_BUFFERING:
                        mPlaying = true;
                        LogUtils.i("STATE_BUFFERING");
                        showBuffering(90);
                        break;
                    case STATE_IDLE:
                        LogUtils.i("STATE_IDLE");
                        mPlaying = false;
                        dismissBuffering();
                        break;
                    case STATE_READY:
                        mPlaying = true;
                        LogUtils.i("STATE_READY");
                        cloudPlayBusiness.showVoiceBtnStatus(voice_setting, landspace_voice);
                        dismissBuffering();
                        cloudPlayBusiness.setNowPlaySpeed();
                        if (mNextVideoSeekTime > 0l) {
                            LogUtils.d("新视频 seek to " + mNextVideoSeekTime);
                            player.seekTo(mNextVideoSeekTime);
                            mNextVideoSeekTime = 0;
                        } else {
                            startRulerTimer();
                        }
                        break;
                    case STATE_ENDED:
                        mPlaying = false;
                        LogUtils.i("STATE_ENDED");
                        break;
                    default:
                        mPlaying = false;
                        dismissBuffering();
                        break;
                }
                // Every state change refreshes both play buttons.
                resetPlayBtnStatus();
            }

            @Override
            public void onRenderedFirstFrame(int streamIndex) {

            }

            @Override
            public void onSeiInfoUpdate(byte[] data, int size, long timestamp) {

            }

            @Override
            public void onVideoJitterBufferEmpty() {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }
        };
        //设置监听器
        player.setPlayerListener(iLvPlayerListener);
        //设置点播或录播时播放结束回调
        player.setVodCompletionListener(() -> {
            LogUtils.d("complete position is " + adapter.getCurrentPosition());
            if (adapter.getCurrentPosition() == videoInfoList.size() - 1) {
                if (isRecord) {
                    isRecord = false;
                    cloudPlayBusiness.startOrStopRecordingMp4(false, record_btn, isRecord, recordTagLin, recordTag, recordTime);
                }
                adapter.setCurrentPosition(0);
                playVideo(videoInfoList.get(0), false);
                adapter.refreshItemView(recyclerView, videoInfoList.size() - 1, false);
                recyclerView.scrollToPosition(0);
                adapter.refreshItemView(recyclerView, 0, true);
            } else {

                if (isRecord) {
                    isRecord = false;
                    cloudPlayBusiness.startOrStopRecordingMp4(false, record_btn, isRecord, recordTagLin, recordTag, recordTime);
                }
                // Guards the increment below against running past the end of the list.
                if (adapter.getCurrentPosition() >= videoInfoList.size()) {
                    return;
                }
                adapter.setCurrentPosition(adapter.getCurrentPosition() + 1);

                LogUtils.i("继续播放 -> " + adapter.getCurrentPosition());
                LogUtils.i("当前是否静音：" + player.isMute());
                playVideo(videoInfoList.get(adapter.getCurrentPosition()), false);
                if (adapter.checkView(recyclerView, adapter.getCurrentPosition())) {
                    adapter.refreshItemView(recyclerView, adapter.getCurrentPosition() - 1, false);
                    recyclerView.scrollToPosition(adapter.getCurrentPosition());
                    adapter.refreshItemView(recyclerView, adapter.getCurrentPosition(), true);
                } else {
                    adapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(adapter.getCurrentPosition());
                }
            }
        });
    }

    /**
     * 请求历史录像数据列表
     *
     * @param isRefresh true表示刷新，false表示加载更多
     */
    private void getEventVideoList(boolean isRefresh) {

        // A refresh resets paging and clears the list before any query, so stale items never mix
        // with the new day.
        if (isRefresh) {
            pageStart = 0;
            videoInfoList.clear();
        }

        // Without a storage descriptor, it is fetched first. No present order, or commodity_type
        // 0, shows the service prompt. Otherwise the list view is shown, day marking starts, and
        // this method runs again with the same isRefresh now that the descriptor exists.
        if (mStorageTypeBean == null) {
            showProgressDialog();
            OwnRequestControl.getInstance().checkSupportLongSeStorage(deviceBean.iotId, new NetCall() {
                @Override
                public void success(String response) {
                    mStorageTypeBean = GsonUtil.jsonToObject(response, StorageSupportBean.class);
                    if (mStorageTypeBean.present_order == null || mStorageTypeBean.present_order.commodity_type == 0) {
                        dismissProgressDialog();
                        storageCloudServerStatus = 1;
                        showCloudServerAd();
                    } else {
                        storageCloudServerStatus = 0;
                        showCloudServerAd();
                        checkHasVideoData(mStorageTypeBean);
                        getEventVideoList(isRefresh);
                    }
                }

                @Override
                public void failed(String error) {
                    dismissProgressDialog();
                    LogUtils.e(error);
                    MainHandler.getInstance().post(() -> {
                        showEmptyView(true);
                    });
                }
            });
            return;
        }
        // For example, the name at index 2 maps to ALARM_TYPE (1) and index 3 maps to 2. Neither
        // is 0 or 99, so the query asks for type 1 and the split happens in
        // initEventVideoListView.
        String typeSelect = currentSelectType.getText().toString().trim();
        if (getVideoType(typeSelect) == PLAN_TYPE || getVideoType(typeSelect) == RECORD_TYPE) {
            mRecordTypeCode = getVideoType(typeSelect);
        } else {
            mRecordTypeCode = 1;
        }
        // Day bounds in seconds; a bound stays 0 if dateStr fails to parse.
        long startTime = 0, endTime = 0;
        try {
            startTime = ymdhmsFormat.parse(dateStr + " 00:00:00").getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            endTime = ymdhmsFormat.parse(dateStr + " 23:59:59").getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The day's end decides the source. For example, if first_order_time falls at noon on some
        // day, that day's 23:59:59 is later and gives 4, while the day before gives 1.
        int storageType = checkLongSeOrLvCloudStorage((int) endTime);
        log(storageType + "<- 查询云存储：" + ymdhmsFormat.format(startTime * 1000) + " -> " + ymdhmsFormat.format(endTime * 1000));
        switch (storageType) {
            case 4:
                // The own-server list returns the whole day in one call, which is why load-more is
                // marked finished below.
                OwnRequestControl.getInstance().getOwnDeviceCloudRecord(deviceBean.iotId, (int) startTime, (int) endTime, 0, new NetCall() {
                    @Override
                    public void success(String response) {
                        List<OwnCloudFileBean> datas = (List<OwnCloudFileBean>) GsonUtil.jsonToObject(response, new TypeToken<ArrayList<OwnCloudFileBean>>() {
                        }.getType());
                        if (datas != null) {
                            LogUtils.d("查询到录像条数 -> " + datas.size());
                            videoInfoList = new ArrayList<>(datas.size());
                            for (OwnCloudFileBean video : datas) {
                                videoInfoList.add(video);
                                // Each alarm entry becomes an extra list item with recordType 1
                                // and its own times and thumbnail. No file name is set here, so
                                // playVideo fetches an m3u8 address for it on demand.
                                if (video.bj_list != null && !video.bj_list.isEmpty()) {
                                    for (LongSeAlarmType type : video.bj_list) {
                                        OwnCloudFileBean otherFile = new OwnCloudFileBean();
                                        otherFile.setTags(type.type + "");
                                        otherFile.setReal_slot_time(type.start_time);
                                        otherFile.setTs_start_time(type.start_time);
                                        otherFile.setTs_end_time(type.end_time);
                                        otherFile.setVideo_thumb(type.video_thumb);
                                        otherFile.setRecordType(1);
                                        videoInfoList.add(otherFile);
                                    }
                                }
                            }
                        }
                        // Sorted newest first, as getVideoPositionAndOffsetBySelectTime and the
                        // end-of-list wrap in the completion listener expect.
                        Collections.sort(videoInfoList, (o1, o2) -> Long.compare(o2.getBeginTimeInMs(), o1.getBeginTimeInMs()));
                        MainHandler.getInstance().post(() -> {
                            if (videoInfoList.size() >= 1) {
                                adapter.setVideoList(videoInfoList);
                                if (isRefresh) {
                                    adapter.setCurrentPosition(0);
                                    playVideo(videoInfoList.get(0), true);
                                }
                                showEmptyView(false);
                                recyclerView.requestFocus();
                                recyclerView.bringToFront();
                                recyclerView.invalidate();
                                setRecordRulerDatas();
                            } else {
                                showEmptyView(true);
                            }
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadmore();
                            refreshLayout.setLoadmoreFinished(true);
                        });
                        dismissProgressDialog();
                    }

                    @Override
                    public void failed(String error) {
                        dismissProgressDialog();
                        LogUtils.e(error);
                        // Errors reading Canceled or Socket closed show neither a toast nor the
                        // empty view; changeDate cancels in-flight requests before starting a new
                        // search.
                        if (!error.equals("Canceled") && !error.equals("Socket closed")) {
                            MainHandler.getInstance().post(() -> {
                                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                                showEmptyView(true);
                            });
                        }
                    }
                });
                break;
            default:
                // Follow-up pages continue from the begin time the previous response reported.
                int start = (int) startTime;
                if (!isFirstRequest) {
                    start = nextBeginTime;
                }
                IPCManager.getInstance().getDevice(deviceBean.iotId).queryVideoLst(0,
                        start, (int) endTime, mRecordTypeCode, pageStart, pageSize,
                        new IoTCallback() {
                            @Override
                            public void onFailure(IoTRequest ioTRequest, Exception e) {
                                dismissProgressDialog();
                                showEmptyView(true);
                                LogUtils.i("onFailure");
                            }

                            @Override
                            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                                // The callback runs off the main thread, and the list handling
                                // touches views.
                                cloudActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initEventVideoListView(ioTResponse, isRefresh, typeSelect);
                                        isFirstRequest = true;
                                        dismissProgressDialog();
                                    }
                                });
                            }
                        }, "2.1.3");
                break;
        }
    }

    /**
     * Returns 4 when the given end-of-day second is after first_order_time, and 1 when there is no
     * descriptor, no first order, or the day ends before the order.
     */
    public int checkLongSeOrLvCloudStorage(int timestamp) {
        if (mStorageTypeBean == null) {
            return 1;
        }
        if (mStorageTypeBean.first_order_time == 0) {
            return 1;
        }
        if (timestamp > mStorageTypeBean.first_order_time) {
            return 4;
        }
        return 1;
    }

    /**
     * 初始化事件录像列表
     */
    private void initEventVideoListView(IoTResponse ioTResponse, boolean isRefresh, String typeName) {
        JSONArray jsonArray;
        int code = ioTResponse.getCode();
        String localizedMsg = ioTResponse.getLocalizedMsg();

        // A non-200 code toasts the localized message and returns straight away.
        if (200 != code) {
            showToast(localizedMsg);
            return;
        } else {
            Object object = ioTResponse.getData();
            if (object == null)
                return;
            if (isRefresh) {
                pageStart = 0;
                videoInfoList.clear();
            }
            try {
                JSONObject jsonObject = (JSONObject) object;
                jsonArray = jsonObject.getJSONArray("recordFileList");
                boolean bIsNestPage = jsonObject.getBoolean("nextValid");
                jsonObject.getBoolean("nextValid");
                if (null != jsonArray) {
                    // Counts pages received; the next query sends this index.
                    pageStart++;
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject event = jsonArray.getJSONObject(i);
                        VideoInfo videoInfo = new VideoInfo();
                        videoInfo.fileSize = event.optInt("fileSize");
                        // Entries with no size, or whose begin and end strings are equal, hold
                        // nothing playable and are skipped.
                        if (videoInfo.fileSize <= 0) {
                            continue;
                        }
                        videoInfo.beginTime = event.optString("beginTime");
                        videoInfo.endTime = event.optString("endTime");
                        if (videoInfo.beginTime.equals(videoInfo.endTime)) {
                            continue;
                        }
                        videoInfo.iotId = deviceBean.iotId;
                        videoInfo.type = 1001;
                        videoInfo.fileName = event.optString("fileName");
                        videoInfo.streamType = event.getInt("streamType");
                        videoInfo.recordType = event.getInt("recordType");
                        videoInfo.snapshotUrl = event.optString("snapshotUrl");
                        // Missing intelligentTypeList reads as "-1". For the ALARM_TYPE selection
                        // only "-1" entries are kept, for code 2 only entries with a list are
                        // kept, and any other selection keeps all.
                        videoInfo.intelligentTypeList = event.optString("intelligentTypeList", "-1");
                        if (getVideoType(typeName) == ALARM_TYPE) {
                            if (videoInfo.intelligentTypeList == null || videoInfo.intelligentTypeList.equals("-1")) {
                                videoInfoList.add(videoInfo);
                            }
                        } else if (getVideoType(typeName) == 2) {
                            if (videoInfo.intelligentTypeList != null && !videoInfo.intelligentTypeList.equals("-1")) {
                                videoInfoList.add(videoInfo);
                            }
                        } else {
                            videoInfoList.add(videoInfo);
                        }
                    }
                    // Uses the raw page length before filtering, so a short page ends paging even
                    // if filtering removed nothing.
                    if (jsonArray.length() < pageSize) {
                        hasMoreEventVideo = false;
                    }
                    // An empty filtered result shows the empty view and plays nothing; the ruler
                    // and the refresh animation are still finished below.
                    showEmptyView(videoInfoList.size() < 1);
                    adapter.setVideoList(videoInfoList);
                    if (isRefresh && videoInfoList.size() > 0) {
                        adapter.setCurrentPosition(0);
                        playVideo(videoInfoList.get(0), true);
                    }
                    recyclerView.requestFocus();
                    recyclerView.bringToFront();
                    recyclerView.invalidate();
                }
                // Another page exists, so its begin time is stored and the next page is requested
                // straight away, adding to the same list.
                if (bIsNestPage) {
                    nextBeginTime = jsonObject.getInt("nextBeginTime");
                    getEventVideoList(false);
                    isFirstRequest = false;
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage(), e);
                showEmptyView(true);
            }
        }
        // Runs after success, parse errors and empty pages, so the ruler and the refresh
        // animations always settle here.
        setRecordRulerDatas();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    /**
     * 刻度尺设置数据
     */
    private void setRecordRulerDatas() {
        // Each list item becomes one ruler segment spanning its begin and end time, carrying the
        // item itself.
        ArrayList<RecordDataExistTimeSegment> recordDataExistTimes = new ArrayList<>();
        if (videoInfoList != null && videoInfoList.size() != 0) {
            for (int i = 0; i < videoInfoList.size(); i++) {
                try {
                    ICloudVideo bean = videoInfoList.get(i);
                    recordDataExistTimes.add(new RecordDataExistTimeSegment(bean.getBeginTimeInMs(), bean.getEndTimeInMs(), bean));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        timeVerRulerView.setRecordDataExistTimeClipsList(recordDataExistTimes);
    }

    /**
     * 播放指定VideoInfo标识的录像文件
     */
    private void playVideo(ICloudVideo videoInfo, boolean needShowBuff, boolean startTimeFrist) {
        // Three play paths. An own-cloud item without a file name first fetches its m3u8 address.
        // An own-cloud item with a name plays it directly. Any other item plays by cloud file
        // name. mCurrentPlayingVideo is set first so pause and resume act on it.
        mCurrentPlayingVideo = videoInfo;
        LogUtils.i("start player -> " + videoInfo.getFileName() + " recordType:" + videoInfo.getRecordType());
        if (videoInfo instanceof OwnCloudFileBean) {
            if (TextUtils.isEmpty(videoInfo.getFileName())) {
                showBuffering(30);
                OwnCloudFileBean ts = ((OwnCloudFileBean) videoInfo);
                OwnRequestControl.getInstance().getOwnCloudFileM3u8(deviceBean.iotId, ts.getReal_slot_time(), ts.getRecordType(),
                        new NetCall() {
                            @Override
                            public void success(String response) {
                                if (!TextUtils.isEmpty(response)) {
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        String address = object.getString("m3u8_address");
                                        if (!TextUtils.isEmpty(address)) {
                                            // The address is stored on the item, so replaying it
                                            // later skips this request.
                                            videoInfo.setFileName(address);
                                            playM3U8(videoInfo, needShowBuff, startTimeFrist);
                                        } else {
                                            dismissBuffering();
                                            // A detached fragment cannot reach its activity for
                                            // the toast, so nothing is shown.
                                            if (!isAdded()) {
                                                return;
                                            }
                                            MainHandler.getInstance().post(() -> ToastUtils.showToast(requireActivity(),
                                                    getString(com.ai.addxbase.R.string.load_failed), Toast.LENGTH_SHORT));
                                        }
                                    } catch (JSONException e) {
                                        dismissBuffering();
                                        LogUtils.e(e);
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void failed(String error) {
                                LogUtils.e(error);
                                dismissBuffering();
                                MainHandler.getInstance().post(() -> Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show());
                            }
                        });
            } else {
                playM3U8(videoInfo, needShowBuff, startTimeFrist);
            }
        } else {
            // Other items carry a begin-time string that TimeUtils.getTime turns into the absolute
            // start.
            playVideo(videoInfo.getFileName(), TimeUtils.getTime(videoInfo.getBeginTime()), needShowBuff, startTimeFrist);
        }

    }

    /**
     * Default play: startTimeFrist true clears rulerSelectTime, so the video starts from its
     * beginning.
     */
    private void playVideo(ICloudVideo video, boolean needShowBuff) {
        playVideo(video, needShowBuff, true);
    }

    /**
     * Only names starting with http are played; anything else shows a load-failed toast. beginTime
     * is in seconds, so 3600 becomes 3,600,000 ms of currentStartTime.
     */
    private void playM3U8(ICloudVideo videoInfo, boolean needShowBuff, boolean startTimeFrist) {
        showBuffering(50);
        String fileName = videoInfo.getFileName();
        if (!TextUtils.isEmpty(fileName) && fileName.startsWith("http")) {
            MainHandler.getInstance().post(() -> {
                if (startTimeFrist) {
                    rulerSelectTime = -1;
                }
                currentStartTime = Long.parseLong(videoInfo.getBeginTime()) * 1000;
                LogUtils.d("currentStartTime->" + TimeUtils.getDateToString(currentStartTime, "yyyy-MM-dd HH:mm:ss"));
                // Stops the tick and the current stream without releasing the player, which is
                // reused for the new source.
                stopVideo(false);
                LogUtils.i("playVideo:" + fileName);
                player.setDataSource(videoInfo.getFileName());
                player.start();
            });
        } else {
            MainHandler.getInstance().post(() -> ToastUtils.showToast(getActivity(), getString(com.ai.addxbase.R.string.load_failed), Toast.LENGTH_SHORT));
        }
    }

    /**
     * Starts a cloud file by name. When a ruler time lies after the file start, playback begins
     * that far in; for example, a ruler time of 10:02:00 against a start of 10:00:00 starts
     * 120,000 ms into the file.
     */
    private void playVideo(String fileName, long startTime, boolean needShowBuff, boolean startTimeFrist) {
        if (startTimeFrist) {
            rulerSelectTime = -1;
        }
        currentStartTime = startTime;
        LogUtils.d("currentStartTime->" + TimeUtils.getDateToString(currentStartTime, "yyyy-MM-dd HH:mm:ss"));
        stopVideo(false);
        LogUtils.i("playVideo:" + fileName);
        if (rulerSelectTime != -1 && rulerSelectTime - currentStartTime > 0) {
            player.setDataSourceByCloudRecordFileName(deviceBean.iotId, fileName, rulerSelectTime - currentStartTime);
        } else {
            player.setDataSourceByCloudRecordFileName(deviceBean.iotId, fileName);
        }
        LogUtils.i("2当前是否静音：" + player.isMute());

        player.start();
    }

    /**
     * Raises the target only. For example, 0/0 then 30 gives current 0 and target 30, a later 50
     * gives current 30 and target 50, and a later 30 changes nothing. The spinner animation is
     * created once until dismissBuffering drops it.
     */
    private void showBuffering(int progress) {
        if (progress > mDestinationProgress) {
            mCurrentProgress = mDestinationProgress;
            mDestinationProgress = progress;
        }
        cloudActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showResearchLin.setVisibility(View.GONE);
                videoBufferingProgressBar.setVisibility(View.VISIBLE);
                if (null == mLoadingAnimation) {
                    mLoadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    mLoadingAnimation.setDuration(1500);
                    mLoadingAnimation.setRepeatCount(Animation.INFINITE);
                    mLoadingView.clearAnimation();
                    mLoadingView.setAnimation(mLoadingAnimation);
                    mLoadingAnimation.start();
                }
                showProgressAuto();
            }
        });
    }

    /**
     * Adds 0 to 2 percent every 200 ms and stops once the target is reached or the bar is hidden.
     * A detached fragment stops the loop.
     */
    private void showProgressAuto() {
        if (!isAdded()) {
            return;
        }
        if (videoBufferingProgressBar.getVisibility() == View.VISIBLE) {
            mCurrentProgress += mRandom.nextInt(3);
            if (mCurrentProgress < mDestinationProgress) {
                mLoadingProgressTv.setText(mCurrentProgress + "%");
                mLoadingProgressTv.postDelayed(this::showProgressAuto, 200);
            }
        }
    }

    /**
     * Hides the bar and zeroes both progress values, so the next showBuffering starts counting
     * from 0.
     */
    private void dismissBuffering() {
        cloudActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoBufferingProgressBar.setVisibility(View.GONE);
                mLoadingView.clearAnimation();
                mCurrentProgress = 0;
                mDestinationProgress = 0;
                mLoadingAnimation = null;
            }
        });
    }

    private void showToast(final String message) {
        cloudActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(cloudActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 生命周期，横竖屏
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape leaves only the video and posts full_screen. Portrait brings back the list, or
        // the empty view when there are no items, restores the 16:9 height and posts small_screen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentView.setVisibility(View.GONE);
            videoListContentLayout.setVisibility(View.GONE);
            timeOperate.setVisibility(View.GONE);
            record_rl.setVisibility(View.GONE);
            changeFullVideoViewRatio();
            EventBus.getDefault().post(EventResult.getResult("full_screen", EventResult.RESULT_SUCCESS, null));
        } else {
            videoListContentLayout.setVisibility(View.VISIBLE);
            if (videoInfoList.size() < 1) {
                contentDefault.setVisibility(View.VISIBLE);
                timeOperate.setVisibility(View.VISIBLE);
                record_rl.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                timeOperate.setVisibility(View.VISIBLE);
                record_rl.setVisibility(View.VISIBLE);
            }
            changeVideoViewRatio(16, 9);
            EventBus.getDefault().post(EventResult.getResult("small_screen", EventResult.RESULT_SUCCESS, null));
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Stops the tick and playback. The player is released only when isRelease is true, which only
     * release() passes.
     */
    private void stopVideo(boolean isRelease) {
        stopRulerTimer();
        if (player != null) {
            player.stop();
            if (isRelease) {
                player.release();
            }
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.i("onDestroy.......");
        release();
        super.onDestroy();
    }


    @Override
    public void onStop() {
        LogUtils.i("onStop.......");
        super.onStop();
    }


    @Override
    public void onResume() {
        LogUtils.i("onResume.......");
        super.onResume();
        // Adds the order listener here; release() removes it.
        OrderHandler.getInstance().addChangeChooseGoodsListener(changeChooseGoodsListener);
        if (mActivity instanceof DevicePreviewActivity) {
            ((DevicePreviewActivity) mActivity).checkCloudOrderStatus(deviceBean.iotId, false);
        }
        // Replays the item at the adapter's current position. With an empty list the get throws
        // and the catch skips the replay.
        try {
            int lastPosition = adapter.getCurrentPosition();
            playVideo(videoInfoList.get(lastPosition), false);
            if (adapter.checkView(recyclerView, adapter.getCurrentPosition())) {
                adapter.refreshItemView(recyclerView, adapter.getCurrentPosition() - 1, false);
                recyclerView.scrollToPosition(adapter.getCurrentPosition());
                adapter.refreshItemView(recyclerView, adapter.getCurrentPosition(), true);
            } else {
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(adapter.getCurrentPosition());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The target file name comes from the nickname, or the device name when there is none, plus
     * the video's start. An existing file goes straight to the completion dialog. On confirm, m3u8
     * sources are fetched segment by segment; other files first request a download URL, answered
     * in onEventMainThread.
     */
    private void showDownPopup() {
        if (videoInfoList != null && videoInfoList.size() > 0) {
            if (getActivity() == null) {
                return;
            }
            downloadInfo = videoInfoList.get(adapter.getCurrentPosition());
            String name = deviceBean.nickName == null ? deviceBean.deviceName : deviceBean.nickName;
            String downLoadFileName = FileUtil.getDownloadFileName(name, downloadInfo.getBeginTimeInMs());
            mCloudFile = new File(createVideoSavePath(downLoadFileName));
            if (mCloudFile.exists()) {
                downloadComplete();
                return;
            }

            mDownLoadPop = (DownLoadPop) new DownLoadPop(getActivity()).createPopup();
            mDownLoadPop.sureTextOnClickListener(view -> {
                        mDownLoadPop.setPermissTextVisible(false);
                        mDownLoadPop.setTitleText(getString(com.hs.smart.a4xlib.R.string.downloading));
                        try {
                            if (downloadInfo == null) {
                                return;
                            }
                            if (downloadInfo.getFileName().contains("m3u8")) {
                                OwnRequestControl.getInstance().requestDownLoadM3u8File(getTsVideoCacheFolderPath(), FileUtil.getVideoSavePath(), downLoadFileName, downloadInfo.getFileName());
                            } else {
                                IoTRequestControl.getInstance().requestCloudfileGet(deviceBean.iotId, downloadInfo.getFileName(), null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    })
                    .cancelTextOnClickListener(view -> {
                        downloadInfo = null;
                        mDownLoadPop.dismiss();
                    });
            mDownLoadPop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    private String getTsVideoCacheFolderPath() {
        // The millisecond suffix gives each m3u8 download its own segment cache folder.
        return FileUtils.getAndroidRootPath() + "/hsiot/gallary/" + deviceBean.iotId + "/" + System.currentTimeMillis() + "/";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.currentSelectType:
                messageChangeClick(mRecordTypes);
                break;
            case R.id.refresh:
                refreshLayout.autoRefresh(200);
                break;
            case R.id.playspeed:
            case com.hs.smart.a4xlib.R.id.landspace_speed:
                // Speed changes only while READY and playing. The voice button is refreshed
                // because voice depends on speed.
                if (player.getPlayerState() == LVPlayerState.STATE_READY
                        && mPlaying) {
                    cloudPlayBusiness.modifyPlaySpeed();
                    cloudPlayBusiness.showVoiceBtnStatus(voice_setting, landspace_voice);
                    resetSpeedImageResource();
                } else {
                    return;
                }
                break;
            case R.id.capture_btn:
                if (player.getPlayerState() != LVPlayerState.STATE_READY) {
                    return;
                }
                cloudPlayBusiness.snapshot();
                // Asks the media scanner to index the save folder so the snapshot shows in
                // galleries.
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + FileUtil.getVideoSavePath())));
                break;
            case R.id.record_btn:
                // Recording toggles only while the player is READY.
                if (player.getPlayerState() == LVPlayerState.STATE_READY) {
                    if (isRecord) {
                        isRecord = false;
                        cloudPlayBusiness.startOrStopRecordingMp4(true, record_btn, isRecord, recordTagLin, recordTag, recordTime);
                    } else {
                        isRecord = true;
                        cloudPlayBusiness.startOrStopRecordingMp4(true, record_btn, isRecord, recordTagLin, recordTag, recordTime);
                    }
                }
                break;
            case R.id.voice_setting:
                setVoiceBtnStatus();
                break;
            case R.id.fullscreen_tbtn:
                if (player.getPlayerState() != LVPlayerState.STATE_READY) {
                    return;
                }
                // Only requests landscape; onConfigurationChanged then rearranges the layout.
                if (cloudActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    cloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;

            case R.id.download_iv:
                showDownPopup();
                break;
            case com.hs.smart.a4xlib.R.id.btn_ok:
                AnimationTools.with().moveToViewBottom(calendarLl, calendarFl, 400L);
                // The calendar closes either way; the same day, compared as yyyy-MM-dd, reloads
                // nothing.
                if (ymdFormat.format(cloudPlayBusiness.getCurShownDate()).equals(ymdFormat.format(cloudPlayBusiness.getCurrentSelectDate()))) {
                    return;
                }
                LogUtils.i("currentShowDate is " + cloudPlayBusiness.getCurShownDate().getTime() / 1000);
                long curDateTime = cloudPlayBusiness.getCurrentSelectDate().getTime();
                changeDate(curDateTime);
                break;
            case R.id.tv_cancle:
                AnimationTools.with().moveToViewBottom(calendarLl, calendarFl, 400L);
                // Cancel puts the calendar and the selected date back to the day shown.
                if (cloudPlayBusiness.getCurrentSelectDate().getTime() == cloudPlayBusiness.getCurShownDate().getTime()) {
                    break;
                }
                calendarInitializer.withSelectedDate(cloudPlayBusiness.getCurShownDate());
                cloudPlayBusiness.setCurrentSelectDate(cloudPlayBusiness.getCurShownDate());
                setCalendarTimeView(cloudPlayBusiness.getCurShownDate().getTime());
                break;
            case R.id.next_date_iv:
                try {
                    // One calendar day is added to or taken from showDate; changeDate reloads
                    // that day.
                    Calendar nextCal = Calendar.getInstance();
                    nextCal.setTimeInMillis(showDate);
                    nextCal.add(Calendar.DAY_OF_MONTH, 1);
                    calendarInitializer.withSelectedDate(nextCal.getTime());
                    changeDate(nextCal.getTimeInMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.pre_date_iv:
                try {
                    Calendar preCal = Calendar.getInstance();
                    preCal.setTimeInMillis(showDate);
                    preCal.add(Calendar.DAY_OF_MONTH, -1);
                    calendarInitializer.withSelectedDate(preCal.getTime());
                    changeDate(preCal.getTimeInMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.date_ll:
            case R.id.showDataSelect:
                AnimationTools.with().bottomMoveToViewLocation(calendarLl, calendarFl, 400L);
                break;
            case R.id.cloud_ll:
            case R.id.open_btn:
            case R.id.open_cloud_tv:
                //打开录像云存储
                SkipActivityManage.startCloudPayActivity(cloudActivity, deviceBean);
                break;
            case com.hs.smart.a4xlib.R.id.btn_play_landspace:
            case R.id.btn_play:
                stopOrStartVideo();
                break;
            default:
                break;
        }
    }

    /**
     * -1 means the business has no icon for the current speed, so both icons stay as they are.
     */
    private void resetSpeedImageResource() {
        int resId = cloudPlayBusiness.getCurrentSpeedRes();
        if (resId != -1) {
            if (null != playspeed) playspeed.setImageResource(resId);
            if (null != playSeedLand) playSeedLand.setImageResource(resId);
        }
    }

    /**
     * With nothing played yet, the first item is taken. Taps are ignored while buffering, and
     * otherwise pause or resume flips mPlaying.
     */
    private void stopOrStartVideo() {
        if (mCurrentPlayingVideo == null && videoInfoList != null && videoInfoList.size() > 0) {
            mCurrentPlayingVideo = videoInfoList.get(0);
        }
        if (mCurrentPlayingVideo == null || player.getPlayerState() == LVPlayerState.STATE_BUFFERING) {
            return;
        }
        if (mPlaying) {
            LogUtils.d("暂停播放");
            mPlaying = false;
            player.pause();
        } else {
            LogUtils.d("恢复播放");
            mPlaying = true;
            player.resume();
        }
        resetPlayBtnStatus();
    }

    private void resetPlayBtnStatus() {
        if (mPlaying) {
            playBtn.setImageResource(com.longse.theme.R.mipmap.btn_pause);
            if (null != playBtnLand) playBtnLand.setImageResource(com.longse.theme.R.mipmap.btn_pause);
        } else {
            playBtn.setImageResource(com.longse.theme.R.mipmap.btn_play);
            if (null != playBtnLand) playBtnLand.setImageResource(com.longse.theme.R.mipmap.btn_play);
        }
    }

    private Locale getAPPLocale() {
        return Locale.getDefault();
    }

    /**
     * 消息选择
     *
     * @param mRecordTypes
     */
    private void messageChangeClick(List<String> mRecordTypes) {
        // Each choice closes the popup and ignores the type already shown. Otherwise it sets the
        // name and autoRefresh triggers onRefresh, which reloads the day. The cat button picks
        // index 2 and the human button picks index 3.
        String[] typeNames = getResources().getStringArray(com.hs.smart.a4xlib.R.array.alarm_event_search);
        playbackTypePop = (PlaybackTypePop) new PlaybackTypePop(mContext, mRecordTypes, currentSelectType.getText().toString(), typeNames).createPopup();
        playbackTypePop.showAtLocation(currentSelectType, Gravity.BOTTOM, 0, 0);

        playbackTypePop.allClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackTypePop.dismiss();

                if (currentSelectType.getText().toString().trim().equals(mRecordTypes.get(0))) {
                    return;
                }

                currentSelectType.setText(mRecordTypes.get(0));
                refreshLayout.autoRefresh(200);
            }
        }).moveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackTypePop.dismiss();

                if (currentSelectType.getText().toString().trim().equals(mRecordTypes.get(1))) {
                    return;
                }
                currentSelectType.setText(mRecordTypes.get(1));
                refreshLayout.autoRefresh(200);
            }
        }).timeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).humanClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackTypePop.dismiss();

                if (currentSelectType.getText().toString().trim().equals(mRecordTypes.get(3))) {
                    return;
                }
                currentSelectType.setText(mRecordTypes.get(3));
                refreshLayout.autoRefresh(200);
            }
        }).catClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackTypePop.dismiss();

                if (currentSelectType.getText().toString().trim().equals(mRecordTypes.get(2))) {
                    return;
                }
                currentSelectType.setText(mRecordTypes.get(2));
                refreshLayout.autoRefresh(200);
            }
        });
    }

    private void isShowLnadSpacePop(boolean isShow) {
        if (isShow) {
            showLandspacePop();
        } else {
            if (null != landspacePop && landspacePop.isShowing()) {
                landspacePop.dismiss();
            }
        }
    }

    /**
     * Builds the landscape overlay on first use and reuses it after that. The voice and record
     * icons are refreshed on every show.
     */
    private void showLandspacePop() {
        if (null == landspacePop) {
            LayoutInflater inflater = (LayoutInflater) cloudActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.landspace_pop_layout, null);
            landspace_screenshot = layout.findViewById(R.id.landspace_screenshot);
            landspace_video = layout.findViewById(R.id.landspace_video);
            landspace_voice = layout.findViewById(R.id.landspace_voice);
            landspace_orignscreen = layout.findViewById(R.id.landspace_orignscreen);
            landspaceRelParent = layout.findViewById(R.id.popparent);
            landspace_video.setVisibility(View.GONE);

            playBtnLand = layout.findViewById(com.hs.smart.a4xlib.R.id.btn_play_landspace);
            playBtnLand.setVisibility(View.VISIBLE);
            playBtnLand.setOnClickListener(this);
            resetPlayBtnStatus();

            playSeedLand = layout.findViewById(com.hs.smart.a4xlib.R.id.landspace_speed);
            playSeedLand.setVisibility(View.VISIBLE);
            playSeedLand.setOnClickListener(this);
            resetSpeedImageResource();


            RelativeLayout landspaceTimeBg = layout.findViewById(R.id.landspaceTimeBg);
            LinearLayout speekLin = layout.findViewById(com.hs.smart.a4xlib.R.id.speekLin);
            speekLin.setVisibility(View.GONE);
            landspaceTimeBg.setVisibility(View.GONE);
            landspacePop = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            landspaceRelParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d("showLandspacePop click.......");
                    landspacePop.dismiss();
                }
            });

            landspace_screenshot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cloudPlayBusiness.snapshot();
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + FileUtil.getVideoSavePath())));
                }
            });

            landspace_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isRecord) {
                        isRecord = false;
                        cloudPlayBusiness.startOrStopRecordingMp4(true, record_btn, isRecord, recordTagLin, landspace_video, recordTime);
                    } else {
                        isRecord = true;
                        cloudPlayBusiness.startOrStopRecordingMp4(true, record_btn, isRecord, recordTagLin, landspace_video, recordTime);
                    }
                }
            });

            landspace_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVoiceBtnStatus();
                }
            });

            landspace_orignscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving full screen goes through the activity's back handling.
                    landspacePop.dismiss();
                    if (null != cloudActivity) cloudActivity.operateBack();
                }
            });
        }

        if (!cloudPlayBusiness.isMute()) {
            landspace_voice.setImageResource(R.drawable.hs_landspace_voice_open_single);
        } else {
            landspace_voice.setImageResource(R.drawable.hs_landspace_voice_close_single);
        }

        if (isRecord) {
            if (null != landspace_video) landspace_video.setImageResource(R.drawable.hs_player_record_ing);
        }

        landspacePop.setFocusable(true);
        landspacePop.setOutsideTouchable(true);
        landspacePop.setBackgroundDrawable(new BitmapDrawable());
        LogUtils.i("show popupWindow");
        landspacePop.showAtLocation(getView(), Gravity.RIGHT, 0, 0);
    }

    /**
     * Voice can change only at normal speed, recognised by the playback_speed_1 icon, and only
     * while playing and READY. A muted player gets voiceValue and an audible one gets 0.
     */
    private void setVoiceBtnStatus() {
        if (cloudPlayBusiness.getCurrentSpeedRes() != com.hs.smart.a4xlib.R.drawable.playback_speed_1) {
            ToastUtils.showToast(getContext(), getString(com.hs.smart.a4xlib.R.string.mute_while_speed_play), Toast.LENGTH_SHORT);
            return;
        }
        if (!mPlaying) return;
        if (player.getPlayerState() == LVPlayerState.STATE_READY) {
            if (player.isMute()) {
                cloudPlayBusiness.showVoiceBtnStatus(voiceValue, voice_setting, landspace_voice);
            } else {
                cloudPlayBusiness.showVoiceBtnStatus(0, voice_setting, landspace_voice);
            }
        }


    }

    /**
     * Maps a type name by its position in mRecordTypes: 0 gives 99, 1 gives 0, 2 gives 1 and 3
     * gives 2. Unknown names fall back to RECORD_TYPE.
     */
    private int getVideoType(String typeName) {
        int curType = 0;
        if (typeName.equals(mRecordTypes.get(0))) {
            curType = RECORD_TYPE;
        } else if (typeName.equals(mRecordTypes.get(1))) {
            curType = PLAN_TYPE;
        } else if (typeName.equals(mRecordTypes.get(2))) {
            curType = ALARM_TYPE;
        } else if (typeName.equals(mRecordTypes.get(3))) {
            curType = 2;
        } else {
            curType = RECORD_TYPE;
        }
        return curType;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback without releasing; onResume starts the current item again.
        stopVideo(false);
    }

    /**
     * Events are ignored while isShowing is false. The request URL string of each result selects
     * the branch.
     */
    public void onEventMainThread(EventResult result) {
        if (!isShowing) return;
        String eventType = result.getRequestUrl();
        switch (eventType) {
            case "EVENT_DOWNLOAD_M3U8_SUCCESS":
                mDownLoadPop.dismiss();
                downloadInfo = null;
                downloadComplete();
                break;
            case "cloud_not_open":
                storageCloudServerStatus = 1;
                showCloudServerAd();
                break;
            case "GET_ORDER_RESPONSE":
                setCloudStatusView();
                break;

            case "/vision/customer/vod/cloudfile/get":
                // An error, or no active download, closes the popup and shows the failure dialog.
                if (downloadInfo == null || result.getResponseCode() == EventResult.RESULT_ERROR) {
                    downloadInfo = null;
                    if (mDownLoadPop != null) mDownLoadPop.dismiss();
                    String des = getString(com.hs.smart.a4xlib.R.string.record_is_recording);
                    showDownloadErrorDialog(true, des);
                    return;
                }
                Map<String, Object> map = (Map<String, Object>) result.getObject();

                if (map != null) {
                    int status = (Integer) map.get("status");
                    String url = (String) map.get("url");

                    // Status 1 asks again after 2 s for as long as the download is still active.
                    if (status == 1) {
                        MainHandler.getInstance().postDelayed(() -> {
                            if (downloadInfo == null) {
                                return;
                            }
                            IoTRequestControl.getInstance().requestCloudfileGet(deviceBean.iotId, downloadInfo.getFileName(), null);
                        }, 2000);
                        return;
                    }
                    // Status 0 streams the returned URL to the same file name that showDownPopup
                    // checked, creating the save folder first.
                    if (status == 0) {
                        File storageDir = new File(FileUtil.getVideoSavePath());
                        if (!storageDir.exists()) {
                            storageDir.mkdirs();
                        }
                        String name = deviceBean.nickName == null ? deviceBean.deviceName : deviceBean.nickName;
                        String downLoadFileName = FileUtil.getDownloadFileName(name, downloadInfo.getBeginTimeInMs());
                        mCloudFile = new File(createVideoSavePath(downLoadFileName));
                        String absolutePath = mCloudFile.getAbsolutePath();
                        LogUtils.d("startDownload File storageDir -> " + storageDir + "     absolutePath -> " + absolutePath);
                        OwnRequestControl.getInstance().requestDownLoadFile(absolutePath, url);
                        return;
                    }
                }
                dismissProgressDialog();

                break;

            case "cloud_normal":
                storageCloudServerStatus = 0;
                showCloudServerAd();
                break;

            // Progress arrives as a fraction string; for example "0.42" becomes 42. A value of
            // "-1" on error is replaced by a localized message.
            case "event_download_cloud_file":
                if (downloadInfo == null) {
                    return;
                }
                if (result.getResponseCode() == EventResult.RESULT_ERROR) {
                    downloadInfo = null;
                    if (mDownLoadPop != null) mDownLoadPop.dismiss();
                    String error = result.getObject().toString();
                    if (error.equals("-1")) {
                        error = HSApplication.getInstance().getString(com.hs.smart.a4xlib.R.string.ipc_main_download_ts_fail);
                    }
                    showDownloadErrorDialog(true, error);
                } else {
                    long pro = Math.round(Double.parseDouble((String) result.getObject()) * 100);
                    // At 100, or once the popup is hidden, plain files finish here. m3u8 downloads
                    // finish on EVENT_DOWNLOAD_M3U8_SUCCESS instead.
                    if (mDownLoadPop.isShowing() && pro != 100) {
                        mDownLoadPop.setSeek((int) pro);
                    } else {
                        if (!downloadInfo.getFileName().contains("m3u8")) {
                            mDownLoadPop.dismiss();
                            downloadInfo = null;
                            downloadComplete();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A missing or empty file reports its path, its existence and its length. Otherwise the file
     * is recorded and the success dialog opens.
     */
    private void downloadComplete() {
        if (mCloudFile == null) {
            return;
        }
        File completeFile = new File(mCloudFile.getPath());
        if (!completeFile.exists() || completeFile.length() <= 0) {
            StringBuilder stringBuilder = new StringBuilder();
            //文件未找到 或者文件为空
            stringBuilder.append(mCloudFile.getPath());
            stringBuilder.append(getString(com.ai.addxbase.R.string.download_error));
            stringBuilder.append(completeFile.exists());
            stringBuilder.append(completeFile.length());
            showDownloadErrorDialog(false, stringBuilder.toString());
        } else {
            String deviceIotId = deviceBean.iotId;
            // For an NVR channel, the part of the device name before the first underscore names
            // the parent recorder, whose iotId is stored instead; for example, a name like abc_2
            // looks up abc.
            if (deviceBean.isNVRChannel()) {
                String nvrName = deviceBean.deviceName.split("_")[0];
                for (HomeBean.DeviceBean device : DeviceCaches.getInstance().mDeviceBeans) {
                    if (device.deviceName.equals(nvrName)) {
                        deviceIotId = device.iotId;
                        break;
                    }
                }
            }
            DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.livePlayRecordVideoFile(identityID, deviceIotId, completeFile));

            showDownloadSuccessDialog(completeFile);
        }
    }

    private void showDownloadSuccessDialog(final File fileFinal) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle(com.hs.smart.a4xlib.R.string.ipc_main_download_success);
            alertDialog.setMessage(getString(R.string.ipc_main_record_save_path) + fileFinal.getAbsolutePath());
            alertDialog.setPositiveButton(getString(com.hs.smart.a4xlib.R.string.ipc_main_download_play), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (fileFinal != null && fileFinal.exists()) {
                        LogUtils.d("播放 -> " + fileFinal);
                        Intent intent;
                        // From Android N, file Uris cannot be handed to other apps, so a
                        // FileProvider content Uri with read permission is used.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri contentUri = FileProvider.getUriForFile(getContext(), HSApplication.getInstance().getPackageName() + ".fileProvider", fileFinal);
                            intent.setDataAndType(contentUri, "video/*");
                        } else {
                            Uri uri = Uri.fromFile(fileFinal);
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "video/*");
                        }
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            alertDialog.setNegativeButton(com.ai.addxbase.R.string.close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + FileUtil.getVideoSavePath())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDownloadErrorDialog() {
        showDownloadErrorDialog(false, "");
    }

    private void showDownloadErrorDialog(boolean okEnable, String msg) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle(com.hs.smart.a4xlib.R.string.ipc_main_download_fail);
            alertDialog.setMessage(msg);
            alertDialog.setNegativeButton(com.ai.addxbase.R.string.close, (dialog, which) -> {
                dialog.dismiss();
            });
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String createVideoSavePath(String downLoadFileName) {
        return FileUtil.getVideoSavePath() + "/" + downLoadFileName;
    }

    /**
     * Posted to the main thread because network callbacks call it.
     */
    private void showCloudServerAd() {
        MainHandler.getInstance().post(() -> {
            log("changeUi " + storageCloudServerStatus);
            if (storageCloudServerStatus == 0) {
                cloudServerSv.setVisibility(View.GONE);
                videoListContentLayout.setVisibility(View.VISIBLE);
                openCloudServerLL.setVisibility(View.GONE);
            } else if (storageCloudServerStatus == 1) {
                videoListContentLayout.setVisibility(View.GONE);
                cloudServerSv.setVisibility(View.VISIBLE);
                openCloudServerLL.setVisibility(View.VISIBLE);

                TextView cloudService = rootView.findViewById(R.id.cloud_service_tips);
                if (isAdded()) {
                    cloudService.setText(getString(com.hs.smart.a4xlib.R.string.cloud_status) + ", " + getString(com.hs.smart.a4xlib.R.string.record_player_notf_content));
                }
            }
        });
    }

    /**
     * Records the day, updates the button, title and calendar, and cancels in-flight record
     * queries so their late answers do not land in the new day. It then reloads the list and
     * resets the ruler.
     */
    private void changeDate(long changeDate) {
        showDate = changeDate;
        Date date = new Date(showDate);

        dateStr = ymdFormat.format(date);
        dataParentBtn.setText(dateFormat.format(new Date(showDate)));
        setCalendarTimeView(showDate);
        cloudPlayBusiness.setCurShownDate(date);
        calendarInitializer.withSelectedDate(cloudPlayBusiness.getCurShownDate());
        OwnServerHttpUtils.getInstance().cancel("https://www.cloud-service.example/consumer/cloud-storage/search-record");
        LinkVisualAPI.getInstance().cancelRequest("/vision/customer/record/query");
        refreshLayout.finishRefresh();
        showProgressDialog();
        reSearchAndPlay();
        changeRulerView();
    }

    /**
     * When the order data belongs to another device, GET_ORDER is posted and the text waits for
     * that answer. No plan name, or no end time in expiredTime or vipEndTime (seconds, times
     * 1000), shows the purchase text. Remaining days above 0 show a day count, and otherwise the
     * end date is shown. Shared devices hide the cloud entry.
     */
    private void setCloudStatusView() {
        if (TextUtils.isEmpty(deviceBean.iotId)) {
            return;
        }
        if (TextUtils.isEmpty(OrderHandler.getInstance().getIotId()) || !OrderHandler.getInstance().getIotId().equals(deviceBean.iotId)) {
            EventBus.getDefault().post(EventResult.getResult("GET_ORDER", EventResult.RESULT_SUCCESS, null));
            return;
        }
        if (!deviceBean.iotId.equals(OrderHandler.getInstance().getIotId())) {
            return;
        }
        if (OrderHandler.getInstance().isChecking()) {
            LogUtils.d("正在获取订单状态");
            cloudStatusTv.setText("");
            return;
        }
        if (OrderHandler.getInstance().isCheckError()) {
            LogUtils.d("获取订单状态Error");
            cloudStatusTv.setText("");
            return;
        }
        if (TextUtils.isEmpty(OrderHandler.getInstance().getVipCommodityName())) {
            cloudStatusTv.setText(com.hs.smart.a4xlib.R.string.cloud_order_pay_typel);
            cloudStatusTv.setTextColor(getResources().getColor(com.longse.theme.R.color.app_main_color));
        } else {
            long expiredTime = OrderHandler.getInstance().getExpiredTime();
            if (expiredTime == 0) {
                expiredTime = OrderHandler.getInstance().getVipEndTime() * 1000L;
            }
            if (expiredTime == 0) {
                cloudStatusTv.setText(com.hs.smart.a4xlib.R.string.cloud_order_pay_typel);
                cloudStatusTv.setTextColor(getResources().getColor(com.longse.theme.R.color.app_main_color));
                return;
            }
            int day = TimeUtils.getSpaceDays(System.currentTimeMillis(), expiredTime);
            if (day > 0) {
                String cloudStroageExpiredA = getResources().getString(com.hs.smart.a4xlib.R.string.playback_expired_clouda);
                String cloudStroageExpiredB = getResources().getString(com.hs.smart.a4xlib.R.string.playback_expired_cloudb);
                cloudStatusTv.setText(cloudStroageExpiredA + day + cloudStroageExpiredB);
                cloudStatusTv.setTextColor(getResources().getColor(com.longse.theme.R.color.color_9B9B9B));
            } else {
                cloudStatusTv.setText(dateFormat.format(new Date(expiredTime)) + getResources().getString(com.hs.smart.a4xlib.R.string.playback_expired_cloud_time));
                cloudStatusTv.setTextColor(getResources().getColor(com.longse.theme.R.color.color_4A4A4A));
            }
        }

        if (deviceBean.isShare()) {
            cloudLl.setVisibility(View.GONE);
        }
    }

    private void setCalendarTimeView(long time) {
        // Chinese system language uses Chinese month-day and week formats; other languages use the
        // English ones.
        if (UserUtil.currentSystemLanguageIsZh()) {
            titleDateTv.setText(TimeUtils.mdFormat.format(new Date(time)) + "\t" + TimeUtils.getChineseWeekStr(time));
            titleYearTv.setText(TimeUtils.yFormat.format(new Date(time)));
        } else {
            titleDateTv.setText(TimeUtils.emdFormat.format(new Date(time)) + "\t" + TimeUtils.getEnglishWeekStr(time));
            titleYearTv.setText(TimeUtils.eyFormat.format(new Date(time)));
        }
    }

    /**
     * Unregisters from EventBus, stops and releases the player, and ends the tick thread. It also
     * removes the order listener and clears the date manager's callback so those singletons stop
     * calling this fragment.
     */
    @Override
    public void release() {
        if(isRelease){
            return;
        }
        isRelease = true;
        EventBus.getDefault().unregister(this);
        stopVideo(true);
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }

            if (handlerThread != null) {
                handlerThread.quit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        OrderHandler.getInstance().removeChangeChooseGoodsListener(changeChooseGoodsListener);
        LvCloudVideoDateManager.getInstance().setCallback(null);
    }
}
