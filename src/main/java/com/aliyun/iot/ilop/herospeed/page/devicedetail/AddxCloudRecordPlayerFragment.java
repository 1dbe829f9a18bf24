/*
 * Plays one day of a device's cloud-recorded clips and lets the user page through them, filter
 * them by event type, seek on a time ruler and download them. A day change or reload sends a paged
 * message query tagged with TAG. Each result arrives in onGetMessageSuccess, is converted to
 * VideoInfo, appended to videoInfoList, and fed to both the list adapter and the vertical time
 * ruler. The first clip's file name picks the player: LVVodPlayer for m3u8 or MediaPlayer for
 * anything else, and each clip's completion advances to the next. A background HandlerThread ticks
 * once a second to move the ruler during playback. Download progress and screen-mode changes
 * arrive as EventBus events, and release() tears down the thread, both players and every
 * registration.
 */
package com.aliyun.iot.ilop.herospeed.page.devicedetail;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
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
import android.view.Surface;
import android.view.TextureView;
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

import com.ai.addx.model.RecordBean;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.interfaces.PlayerComponent;
import com.aliyun.iot.ilop.herospeed.page.business.AddxCloudVideoBusiness;
import com.aliyun.iot.ilop.herospeed.page.cloud.OrderHandler;
import com.aliyun.iot.ilop.herospeed.pop.DownLoadPop;
import com.aliyun.iot.ilop.herospeed.pop.PlaybackTypePop;
import com.aliyun.iot.ilop.herospeed.utils.FileUtil;
import com.aliyun.iot.ilop.herospeed.utils.TimeUtils;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.aliyun.iot.ilop.herospeed.utils.UserUtil;
import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVVodPlayerCompletionListener;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.a4xlib.bean.AddxMessageBean;
import com.hs.smart.a4xlib.interfaces.AddxMessageCallback;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.a4xlib.manager.AddxMessageManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxMessageCallbackManager;
import com.hs.smart.a4xlib.utils.MainHandler;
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
import com.savvi.rangedatepicker.CalendarCellDecorator;
import com.savvi.rangedatepicker.CalendarPickerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Acts as click listener for every button here, as the receiver of message-query callbacks
 * (filtered by TAG) and as a PlayerComponent whose release() is also called from onDestroy.
 */
public class AddxCloudRecordPlayerFragment extends BaseFragment implements View.OnClickListener, AddxMessageCallback, PlayerComponent {
    /**
     * playerView is the texture the LVVodPlayer draws m3u8 clips on, and mp4PlayerView supplies
     * the SurfaceTexture for MediaPlayer; onGetMessageSuccess shows one and hides the other.
     */
    private CustomZoomableTextureView playerView, mp4PlayerView;
    private LVVodPlayer player;
    /**
     * Stays null until mp4PlayerView reports its SurfaceTexture, so every use checks for null or
     * retries later.
     */
    private MediaPlayer mediaPlayer;
    private RecyclerView recyclerView;
    private CloudVideoListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private TextView mOpenCloudTv;
    private ImageView preDateIv, nextDateIv;
    private TextView tvDate;
    /**
     * The three formats have distinct jobs: dateFormat builds the visible date label, ymdFormat
     * builds dateStr and compares days, and ymdhmsFormat builds query bounds and clip begin/end
     * strings that TimeUtils.getTime parses back.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private final SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat ymdhmsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private int currentFunction = 0;
    /**
     * Clips for the shown day, accumulated across pages; an index here is the same index in the
     * adapter and the order of the ruler segments.
     */
    private List<ICloudVideo> videoInfoList = new ArrayList<>();
    /**
     * Epoch milliseconds of the shown day; prev/next add calendar days to it, so its time of day
     * is carried along.
     */
    private long showDate = 0;
    private HomeBean.DeviceBean deviceBean;
    private LinearLayout cloudLl, contentDefault, contentLayout, recordTagLin;
    private ScrollView cloudServerSv;
    protected FrameLayout calendarFl;
    private RelativeLayout hlsVideoPannel, dateLl;
    private LinearLayout showResearchLin, download_ll, contentLl, recordLl;
    private RelativeLayout videoBufferingProgressBar;
    private TextView tv_sun_tips;
    private Button refresh;
    private Chronometer recordTime;
    protected LinearLayout calendarLl;
    private ImageView videoBufferingBar, download_iv, playspeed, land_speed, voice_setting, landspace_voice, landspace_orignscreen, landspace_video, landspace_screenshot, recordTag;
    private FrameLayout videoViewFl;
    protected CalendarPickerView calendarPickerView;
    private TextView tvCancle, okBtn;
    private AppCompatTextView cloudStatusTv;
    private AppCompatImageView fullscreen_tbtn, capture_btn;
    private RotateAnimation mLoadingAnimation;
    private VideoEPTZStatusView ptzStatusView;
    private DevicePreviewActivity cloudActivity;
    /**
     * dateStr holds showDate as yyyy-MM-dd; while it is still empty, parsing dateStr plus a time
     * fails, which is why changeRulerView keeps fallback values.
     */
    private String identityID, dateStr = "";
    private PopupWindow landspacePop;
    private RelativeLayout landspaceRelParent;
    private ArrayList<CalendarCellDecorator> decorators;
    private DateDecorator calendarDecorator;
    private CalendarPickerView.FluentInitializer calendarInitializer;
    private AddxCloudVideoBusiness cloudPlayBusiness;
    private TextView titleDateTv, titleYearTv, currentSelectType;
    private PlaybackTypePop playbackTypePop;
    private List<String> mRecordTypes;

    /**
     * pageStart is incremented just before each request, so the first request asks for page 1, the
     * next load-more for page 2, each of up to 500 records.
     */
    private int pageSize = 500;
    private int pageStart = 0;
    private int videoType = 0;//当前播放视频类型，0是m3u8， 1为mp4
    /**
     * Target file of the current download; downloadComplete does nothing while it is null.
     */
    private File mCloudFile;
    /**
     * Clip being downloaded; null means no download is active, so progress events are ignored.
     */
    private ICloudVideo downloadInfo;
    private boolean hasMoreEventVideo = true;
    /**
     * Tag filter sent with each query: an empty list for the first type, a list holding one empty
     * string for the second, and all AI tags from AddxGlobalManager for the third.
     */
    private List<String> videoTags = new ArrayList<>();

    /**
     * mDestinationProgress is the cap the fake buffering percentage climbs toward and
     * mCurrentProgress is the value shown; showBuffering only acts when asked for a higher cap.
     */
    private int mDestinationProgress = 0;
    private int mCurrentProgress = 0;
    /**
     * Passed to showVoiceBtnStatus on the unmute path of the voice button.
     */
    private static final int voiceValue = 8;
    private boolean isRecord = false;
    private final Random mRandom = new Random();
    private DownLoadPop mDownLoadPop;

    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Message code of the self-repeating ruler tick on the background handler.
     */
    private static final int MSG_TIMER = 1320246;
    private VerScalableTimebarView timeVerRulerView;
    /**
     * True while the user drags the ruler, so the tick does not move the ruler under the finger.
     */
    private boolean isTouchBar = false;
    private static final String TAG = "AddxCloudRecordPlayerFragment";

    /**
     * Refreshes the subscription label when order data finishes loading. The work is posted to the
     * main thread because it touches cloudStatusTv. An empty iotId while the fragment is resumed
     * recomputes the label; anything else blanks it.
     */
    private OrderHandler.ChangeChooseGoodsListener changeChooseGoodsListener = new OrderHandler.ChangeChooseGoodsListener() {
        @Override
        public void onLoaded(String iotId) {
            MainHandler.getInstance().post(() -> {
                if (TextUtils.isEmpty(iotId) && isResumed()) {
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

    /**
     * Registers for EventBus here, so each call registers once more; release() holds the matching
     * unregister.
     */
    @Override
    public int getLayoutId() {
        EventBus.getDefault().register(this);
        return R.layout.addx_cloud_player_layout_fg;
    }

    /**
     * Order matters: getData must run first because deviceBean is read almost everywhere.
     * initViews and initCalendar must precede initDataParam and changeDate, which use
     * calendarPickerView, calendarInitializer and the title views. Both players are set up before
     * AddxCloudVideoBusiness is built, because it takes their references. changeDate then starts
     * the first query.
     */
    @Override
    public void initView() {
        cloudActivity = (DevicePreviewActivity) getActivity();
        getData();
        initTaskHandler();
        initViews();
        initListener();
        initCalendar();
        changeUi();
        changeVideoViewRatio();
        initExoPlayer();
        showBuffering(getActivity(), 30);
        // mediaPlayer is normally still null here because the SurfaceTexture has not arrived;
        // initMp4Player later hands the real instance over through setmMp4Player.
        cloudPlayBusiness = new AddxCloudVideoBusiness(cloudActivity, player, mediaPlayer, deviceBean.a4xData, identityID, mp4PlayerView);
        initDataParam(cloudPlayBusiness.getCurrentSelectDate());
        long now = System.currentTimeMillis();
        changeDate(now);
        currentSelectType.setText(mRecordTypes.get(0));
        setRulerListener();
        // Runs after changeDate so dateStr is set when the layout callback recomputes the ruler's
        // day.
        resetRulerViewSize();
        checkHasVideoData();
    }

    /**
     * Requests the dates that have recordings so the calendar can mark them. The request time
     * doubles as a key: a callback carrying a different hash belongs to another request and is
     * dropped. Callbacks arriving after the fragment has left its activity are also ignored.
     */
    private void checkHasVideoData() {
        long checkDateTime = System.currentTimeMillis();
        AddxCloudVideoDateManager.getInstance().setIotId(deviceBean.a4xData.getSerialNumber());
        AddxCloudVideoDateManager.getInstance().setCallback(new BasePlaybackDateManager.ICloudVideoDateCallback() {
            @Override
            public void onGetVideoDates(long hash, ArrayList<Date> dates) {
                if (getActivity() == null) return;
                if (checkDateTime != hash)
                    return;
                changeHasDataView(dates);
            }
        });
        AddxCloudVideoDateManager.getInstance().getVideoDateByTime(checkDateTime, 7, 3);
    }

    /**
     * Starts the background thread for the ruler tick. Each MSG_TIMER tick does two things: it
     * queues the next tick 1000 ms later, and it posts the ruler update to the main thread. The
     * ruler time is the clip start plus the player position. For example, a clip starting at
     * 10:00:00 that is 12,500 ms in puts the ruler at 10:00:12.5.
     */
    private void initTaskHandler() {
        handlerThread = new HandlerThread(AddxCloudRecordPlayerFragment.class.getSimpleName());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_TIMER) {
                    // The next tick is queued before the work, so an exception in posting cannot
                    // end the loop; only stopRulerTimer or release stop it.
                    sendEmptyMessageDelayed(MSG_TIMER, 1000);
                    try {
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (isTouchBar)
                                    return;
                                try {
                                    // videoType picks which player's position applies; reading a
                                    // position from a stopped or reset player can throw, and that
                                    // is swallowed so the tick keeps going.
                                    if (videoType == 0)
                                        timeVerRulerView.setCurrentTimeInMillisecond(currentStartTime + player.getCurrentPositionMs());
                                    else if (videoType == 1)
                                        timeVerRulerView.setCurrentTimeInMillisecond(currentStartTime + mediaPlayer.getCurrentPosition());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    private void setRulerListener() {
        timeVerRulerView.setOnBarMoveListener(new VerScalableTimebarView.OnBarMoveListener() {
            @Override
            public void onBarMove(long startTime, long endTime, long currentTime) {
                isTouchBar = true;
            }

            @Override
            public void OnBarMoveFinish(long startTime, long endTime, long currentTime) {
                log("移动停止 " + ymdhmsFormat.format(new Date(currentTime)));
                isTouchBar = false;
                try {
                    int position = getVideoPositionBySelectTime(currentTime);
                    if (position == -1)
                        return;
                    if (position == -2) {
                        //在此时间点没查找到视频
                        showToast(getResources().getString(com.hs.smart.a4xlib.R.string.no_cloud_video_in_select_time));
                        return;
                    }
                    int oldPosition = adapter.getCurrentPosition();
                    adapter.setCurrentPosition(position);
                    playVideo(videoInfoList.get(adapter.getCurrentPosition()), false);
                    // When checkView reports the target row is usable, only the rows involved are
                    // redrawn. Otherwise the whole list is rebound before scrolling.
                    if (adapter.checkView(recyclerView, adapter.getCurrentPosition())) {
                        adapter.refreshItemView(recyclerView, adapter.getCurrentPosition() - 1, false);
                        recyclerView.scrollToPosition(adapter.getCurrentPosition());
                        adapter.refreshItemView(recyclerView, adapter.getCurrentPosition(), true);
                        adapter.refreshItemView(recyclerView, oldPosition, false);
                    } else {
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(adapter.getCurrentPosition());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Clears the drag flag when the finger lifts without a finish callback, so the tick
            // resumes moving the ruler.
            public void OnFingerLeave() {
                isTouchBar = false;
            }
        });
        timeVerRulerView.setOnBarScaledListener(new VerScalableTimebarView.OnBarScaledListener() {
            @Override
            public void onBarScaled(long startTime, long endTime, long currentTime) {
            }

            @Override
            public void onBarScaleFinish(long startTime, long endTime, long currentTime) {
            }
        });
        timeVerRulerView.setScalChangeListener(new VerScalableTimebarView.ScalChangeListener() {
            @Override
            public void moveHeightChange(int moveHeight) {

            }
        });
    }

    /**
     * Scans the clips in list order and returns the first whose begin-to-end range contains the
     * time, inclusive at both ends. For example, a clip from 10:00:00 to 10:00:30 matches 10:00:30
     * exactly. Returns -2 when none matches and -1 when a time string cannot be parsed.
     */
    private int getVideoPositionBySelectTime(long time) {
        try {
            for (int i = 0; i < videoInfoList.size(); i++) {
                ICloudVideo video = videoInfoList.get(i);
                long startTime = TimeUtils.getTime(video.getBeginTime());
                long endTime = TimeUtils.getTime(video.getEndTime());
                if (time >= startTime && time <= endTime) {
                    return i;
                }
            }
            return -2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private void resetRuleView(long startTime, long endTime, long currentTime) {
        if (timeVerRulerView == null) return;
        timeVerRulerView.initTimebarLengthAndPosition(startTime, endTime, currentTime);
    }

    /**
     * Waits for the first layout pass so refreshLayout reports its real height. It then sizes the
     * ruler to that height and sets its day range. The listener removes itself so this runs only
     * once.
     */
    private void resetRulerViewSize() {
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
     * Sets the ruler to span the shown day, from 00:00:00 to 23:59:59, centred on the midpoint.
     * For example, start s and end s + 86,399,000 ms give a centre of s + 43,199,500 ms, i.e.
     * 11:59:59.5. If dateStr is not parseable, the span falls back to now through now plus 24
     * hours.
     */
    private void changeRulerView() {
        long startTime = System.currentTimeMillis();
        try {
            startTime = ymdhmsFormat.parse(dateStr + " 00:00:00").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis() + 24 * 3600 * 1000;
        try {
            endTime = ymdhmsFormat.parse(dateStr + " 23:59:59").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long currentTime = (startTime + endTime) / 2;
        resetRuleView(startTime, endTime, currentTime);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * Gates the 2-second retry loop in initMp4Player; it is cleared when an m3u8 clip list is
     * loaded and on release.
     */
    private boolean isReinitMp4 = true;

    /**
     * Clears isRelease so the delayed retries work again. It then replays the selected clip,
     * because onPause stopped both players, re-syncs the list highlight, and asks the activity to
     * recheck this device's cloud order.
     */
    @Override
    public void onResume() {
        isRelease = false;
        isReinitMp4 = true;
        super.onResume();
        OrderHandler.getInstance().addChangeChooseGoodsListener(changeChooseGoodsListener);

        try {
            if (videoInfoList != null && videoInfoList.size() > 0) {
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
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mActivity instanceof DevicePreviewActivity) {
            ((DevicePreviewActivity) mActivity).checkCloudOrderStatus(deviceBean.a4xData.getSerialNumber(), true);
        }
    }

    /**
     * Sets up the date picker. The selectable range runs from the 1st of the month six months back
     * through tomorrow; for example, if today is the 15th, it starts on the 1st six months
     * earlier. A single DateDecorator is kept in decorators so changeHasDataView can update it
     * later. Selection is single-day and starts at the given date.
     */
    private void initDataParam(Date date) {
        Calendar endCal = Calendar.getInstance();
        endCal.add(Calendar.DAY_OF_MONTH, 1);
        Calendar startCal = Calendar.getInstance();
        startCal.add(Calendar.MONTH, -6);
        startCal.set(Calendar.DAY_OF_MONTH, 1);
        calendarPickerView.setCustomDayView(new CustomeDayViewAdapter());
        decorators = new ArrayList<>(1);
        calendarDecorator = new DateDecorator();
        calendarDecorator.setDefaultClickable(true);
        decorators.add(calendarDecorator);
        calendarPickerView.setDecorators(decorators);
        calendarInitializer = calendarPickerView.init(startCal.getTime(), endCal.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(date);
        log("set data is " + new Date().getTime());
        setCalendarTimeView(date.getTime());
    }

    /**
     * Posted to the main thread because the date callback may arrive elsewhere. Setting the same
     * decorator list again makes the picker apply the new marks.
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
     * Reads the device, identity and function from the arguments. The event-type names are loaded
     * as well, and the filter popup indexes entries 0, 1 and 2 of that list.
     */
    private void getData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            deviceBean = (HomeBean.DeviceBean) bundle.getSerializable("intent_device_bean");
            identityID = bundle.getString("key_identity_id");
            currentFunction = bundle.getInt("key_function");
        }
        mRecordTypes = Arrays.asList(getResources().getStringArray(com.hs.smart.a4xlib.R.array.a4x_alarm_event_search));
    }

    /**
     * Looks up every view, wires the list, and registers for message-query callbacks (release()
     * unregisters). content_layout is looked up twice, into contentLl and contentLayout.
     */
    private void initViews() {
        refresh = rootView.findViewById(R.id.refresh);
        download_ll = rootView.findViewById(R.id.download_ll);
        download_iv = rootView.findViewById(R.id.download_iv);
        timeVerRulerView = rootView.findViewById(R.id.timeVerRulerView);
        currentSelectType = rootView.findViewById(R.id.currentSelectType);
        recordLl = rootView.findViewById(R.id.record_rl);
        contentLl = rootView.findViewById(R.id.content_layout);
        videoViewFl = rootView.findViewById(R.id.video_view_fl);
        contentLayout = rootView.findViewById(R.id.content_layout);
        cloudServerSv = rootView.findViewById(R.id.cloud_server_sv);
        hlsVideoPannel = rootView.findViewById(R.id.hls_video_pannel);
        playerView = rootView.findViewById(R.id.hls_player_view);
        mp4PlayerView = rootView.findViewById(R.id.mp4_player_view);
        mOpenCloudTv = rootView.findViewById(R.id.open_cloud_tv);
        preDateIv = rootView.findViewById(R.id.pre_date_iv);
        nextDateIv = rootView.findViewById(R.id.next_date_iv);
        tvDate = rootView.findViewById(R.id.date_tv);
        showResearchLin = rootView.findViewById(R.id.showResearchLin);
        videoBufferingProgressBar = rootView.findViewById(R.id.event_video_buffering_bar);
        videoBufferingBar = rootView.findViewById(R.id.video_buffering_bar);
        tv_sun_tips = rootView.findViewById(R.id.tv_sun_tips);
        ptzStatusView = rootView.findViewById(R.id.ptz_status_view);
        recordTagLin = rootView.findViewById(R.id.recordTagLin);
        recordTag = rootView.findViewById(R.id.recordTag);
        recordTime = rootView.findViewById(R.id.recordTime);
        capture_btn = rootView.findViewById(R.id.capture_btn);
        fullscreen_tbtn = rootView.findViewById(R.id.fullscreen_tbtn);
        playspeed = rootView.findViewById(R.id.playspeed);
        voice_setting = rootView.findViewById(R.id.voice_setting);
        contentDefault = rootView.findViewById(R.id.defaultFile);
        dateLl = rootView.findViewById(R.id.date_ll);
        cloudLl = rootView.findViewById(R.id.cloud_ll);
        cloudStatusTv = rootView.findViewById(R.id.cloud_status_tv);
        cloudLl.setOnClickListener(this::onClick);
        dateLl.setOnClickListener(this::onClick);
        refreshLayout = rootView.findViewById(R.id.event_video_refreshLayout);
        recyclerView = rootView.findViewById(R.id.ipc_history_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        initAdapter();
        AddxMessageCallbackManager.getInstance().registerCallback(this);

        // The only source of the SurfaceTexture that initMp4Player waits for. Returning false from
        // onSurfaceTextureDestroyed tells TextureView not to release the texture itself.
        mp4PlayerView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                log("播放器准备完毕 1");
                AddxCloudRecordPlayerFragment.this.surface = surface;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * dateStr must be updated before reSearchAndPlay and changeRulerView, because both build the
     * day's bounds from it. The business object's shown date is also set, so the calendar's cancel
     * and OK buttons compare against the new day.
     */
    private void changeDate(long ts) {
        showDate = ts;
        Date date = new Date(showDate);
        dateStr = ymdFormat.format(date);
        tvDate.setText(dateFormat.format(new Date(showDate)));
        setCalendarTimeView(showDate);
        cloudPlayBusiness.setCurShownDate(date);
        calendarInitializer.withSelectedDate(cloudPlayBusiness.getCurShownDate());
        reSearchAndPlay();
        changeRulerView();
        setCloudStatusView();
    }

    /**
     * Fills the subscription label only when OrderHandler's data belongs to this device. It stays
     * blank while a check is running or has failed. Without a subscription name, it shows the
     * purchase text. Otherwise the expiry is taken from getExpiredTime, falling back to
     * getVipEndTime in seconds (86,400 becomes 86,400,000 ms). A positive day gap shows a day
     * count; any other gap shows the expiry date. The early returns skip the share-based
     * visibility at the end.
     */
    private void setCloudStatusView() {
        if (deviceBean.a4xData != null
                && !TextUtils.isEmpty(deviceBean.a4xData.getSerialNumber())
                && !deviceBean.a4xData.getSerialNumber()
                .equals(OrderHandler.getInstance().getIotId())) {
            return;
        }


        if (OrderHandler.getInstance().isChecking()) {
            cloudStatusTv.setText("");
            return;
        } else if (OrderHandler.getInstance().isCheckError()) {
            cloudStatusTv.setText("");
            return;
        } else {
            OrderHandler.getInstance().getLastOrderType();
            if (TextUtils.isEmpty(OrderHandler.getInstance().getVipCommodityName())) {
                cloudStatusTv.setTextColor(getResources().getColor(com.longse.theme.R.color.app_main_color));
                cloudStatusTv.setText(com.hs.smart.a4xlib.R.string.cloud_order_pay_typel);
            } else {
                long time = OrderHandler.getInstance().getExpiredTime();
                if (time == 0) {
                    time = OrderHandler.getInstance().getVipEndTime() * 1000L;
                }
                if (time == 0) {
                    cloudStatusTv.setText(com.hs.smart.a4xlib.R.string.cloud_order_pay_typel);
                    cloudStatusTv.setTextColor(getResources().getColor(com.longse.theme.R.color.app_main_color));
                    return;
                }

                // The day count comes from TimeUtils.getSpaceDays between now and the expiry; only
                // values above zero use the prefix/suffix form.
                int days = TimeUtils.getSpaceDays(System.currentTimeMillis(), time);
                if (days > 0) {
                    String expiredPrefix = getResources().getString(com.hs.smart.a4xlib.R.string.playback_expired_clouda);
                    String expiredSuffix = getResources().getString(com.hs.smart.a4xlib.R.string.playback_expired_cloudb);
                    cloudStatusTv.setText(expiredPrefix + days + expiredSuffix);
                    cloudStatusTv.setTextColor(getResources().getColor(com.longse.theme.R.color.color_9B9B9B));
                } else {
                    cloudStatusTv.setText(dateFormat.format(new Date(time)) + getResources().getString(com.hs.smart.a4xlib.R.string.playback_expired_cloud_time));
                    cloudStatusTv.setTextColor(getResources().getColor(com.longse.theme.R.color.color_4A4A4A));
                }
            }
        }
        if (deviceBean.isShare()) {
            cloudLl.setVisibility(View.INVISIBLE);
        } else {
            cloudLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the calendar header with month-day, weekday and year. Chinese system language uses the
     * Chinese formats and weekday; any other language uses the English ones.
     */
    private void setCalendarTimeView(long showDate) {
        if (UserUtil.currentSystemLanguageIsZh()) {
            titleDateTv.setText(TimeUtils.mdFormat.format(new Date(showDate)) + "\t" + TimeUtils.getChineseWeekStr(showDate));
            titleYearTv.setText(TimeUtils.yFormat.format(new Date(showDate)));
        } else {
            titleDateTv.setText(TimeUtils.emdFormat.format(new Date(showDate)) + "\t" + TimeUtils.getEnglishWeekStr(showDate));
            titleYearTv.setText(TimeUtils.eyFormat.format(new Date(showDate)));
        }
    }

    private void initExoPlayer() {
        initHlsPlayer();
        initMp4Player();
    }

    private SurfaceTexture surface;

    /**
     * Creates the MediaPlayer only once, and only after the surface exists. If there is no surface
     * yet, it retries every 2 seconds while isReinitMp4 stays true. Once created, it wires zoom,
     * pan status, info, error and completion listeners, then passes the player to
     * cloudPlayBusiness.
     */
    private void initMp4Player() {
        if (mediaPlayer != null) return;
        if (surface != null) {
            log("初始化MP4播放器");
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(new Surface(surface));

            mp4PlayerView.setOnViewPtzStatusListener(new CustomZoomableTextureView.OnViewPtzStatusListener() {
                @Override
                public void onLeftOrRight(int degree) {
                    if (AddxCloudRecordPlayerFragment.this.ptzStatusView != null) {
                        AddxCloudRecordPlayerFragment.this.ptzStatusView.changeDegree(degree);
                    }
                }

                @Override
                public void onHidePtzStatus() {
                    AddxCloudRecordPlayerFragment.this.hidePtzStatusView();
                }

                @Override
                public void onShowPtzStatus() {
                    AddxCloudRecordPlayerFragment.this.ptzStatusView.setVisibility(View.VISIBLE);
                }
            });

            mp4PlayerView.setOnZoomableTextureListener(new CustomZoomableTextureView.OnZoomableTextureListener() {
                @Override
                public void onScaleChanged(CustomZoomableTextureView view, float scale) {

                }

                @Override
                public boolean onSingleTapConfirmed(CustomZoomableTextureView view, MotionEvent ev) {
                    // A single tap toggles the overlay popup, but only when
                    // cloudPlayBusiness.currentOrientation() is false.
                    if (!cloudPlayBusiness.currentOrientation()) {
                        if (landspacePop == null)
                            isShowLnadSpacePop(true);
                        else {
                            if (landspacePop.isShowing()) {
                                isShowLnadSpacePop(false);
                            } else {
                                isShowLnadSpacePop(true);
                            }
                        }
                    }
                    return false;
                }

                @Override
                public boolean onDoubleTap(CustomZoomableTextureView view, MotionEvent ev) {
                    return false;
                }

                @Override
                public void onLongPress(CustomZoomableTextureView view, MotionEvent ev) {

                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    dismissBuffering();
                    return false;
                }
            });

            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    log("code " + extra + " - " + what);
                    // Any info event whose extra is 0 is treated as playback being ready: the
                    // buffering UI closes, the chosen speed is reapplied and the ruler tick
                    // starts.
                    if (extra == 0) {
                        log("STATE_READY");
                        dismissBuffering();
                        cloudPlayBusiness.setNowPlaySpeed();
                        startRulerTimer();
                    }
                    return false;
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    log("STATE_ENDED");
                    onVideoCompletion();
                }
            });

            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    log("STATE_READY setOnBufferingUpdateListener");
                }
            });

            cloudPlayBusiness.setmMp4Player(mediaPlayer);
        } else {
            MainHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isReinitMp4) {
                        log("重新初始化MP4播放器");
                        initMp4Player();
                    }
                }
            }, 2000);
        }
    }

    /**
     * The hasMessages check stops a second tick chain from starting, which would otherwise move
     * the ruler twice a second.
     */
    private void startRulerTimer() {
        if (handler != null && !handler.hasMessages(MSG_TIMER))
            handler.sendEmptyMessage(MSG_TIMER);
    }

    private void stopRulerTimer() {
        if (handler != null)
            handler.removeMessages(MSG_TIMER);
    }

    /**
     * Builds the m3u8 player once: forced software decoding, fit scaling, and keeping the last
     * frame when stopped. It draws on playerView. Ready, end and error states drive the buffering
     * UI, and completion advances to the next clip exactly as the MP4 path does.
     */
    private void initHlsPlayer() {
        if (player != null) return;
        log("初始化HLS播放器");
        player = new LVVodPlayer(HSApplication.getInstance());
        player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME);
        player.setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);
        player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
        player.setTextureView(playerView);
        playerView.setOnViewPtzStatusListener(new CustomZoomableTextureView.OnViewPtzStatusListener() {
            @Override
            public void onLeftOrRight(int degree) {
                if (AddxCloudRecordPlayerFragment.this.ptzStatusView != null) {
                    AddxCloudRecordPlayerFragment.this.ptzStatusView.changeDegree(degree);
                }
            }

            @Override
            public void onHidePtzStatus() {
                AddxCloudRecordPlayerFragment.this.hidePtzStatusView();
            }

            @Override
            public void onShowPtzStatus() {
                AddxCloudRecordPlayerFragment.this.ptzStatusView.setVisibility(View.VISIBLE);
            }
        });

        playerView.setOnZoomableTextureListener(new CustomZoomableTextureView.OnZoomableTextureListener() {
            @Override
            public void onScaleChanged(CustomZoomableTextureView view, float scale) {

            }

            @Override
            public boolean onSingleTapConfirmed(CustomZoomableTextureView view, MotionEvent ev) {
                if (!cloudPlayBusiness.currentOrientation()) {
                    if (landspacePop == null)
                        isShowLnadSpacePop(true);
                    else {
                        if (landspacePop.isShowing()) {
                            isShowLnadSpacePop(false);
                        } else {
                            isShowLnadSpacePop(true);
                        }
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(CustomZoomableTextureView view, MotionEvent ev) {
                return false;
            }

            @Override
            public void onLongPress(CustomZoomableTextureView view, MotionEvent ev) {

            }
        });

        player.setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onRenderedFirstFrame(int previewType) {
            }

            @Override
            public void onVideoJitterBufferEmpty() {
            }

            @Override
            public void onSeiInfoUpdate(byte[] bytes, int length, long ts) {
            }

            @Override
            public void onPlayerStateChange(LVPlayerState state) {
                switch (state) {
                    case STATE_BUFFERING:
                        log("STATE_BUFFERING");
                        break;
                    case STATE_IDLE:
                        log("STATE_IDLE");
                        break;
                    // Same ready handling as the MP4 info listener: hide buffering, reapply speed,
                    // start the ruler tick.
                    case STATE_READY:
                        dismissBuffering();
                        cloudPlayBusiness.setNowPlaySpeed();
                        log("STATE_READY");
                        startRulerTimer();
                        break;
                    case STATE_ENDED:
                        log("STATE_ENDED");
                        dismissBuffering();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
            }

            @Override
            public void onError(LVPlayerError error) {
                dismissBuffering();
                showToast(getString(com.ai.addxbase.R.string.load_failed) + " ErrorCode(" + error.getCode() + ")");
            }
        });
        player.setVodCompletionListener(new ILVVodPlayerCompletionListener() {
            @Override
            public void onCompletion() {
                onVideoCompletion();
            }
        });
    }

    /**
     * Plays the next clip after one finishes, wrapping from the last back to the first. For
     * example, with 3 clips, finishing index 2 plays index 0, and finishing index 0 plays index 1.
     * The list highlight and scroll position follow the new index.
     */
    private void onVideoCompletion() {
        log("onCompletion complete position is " + adapter.getCurrentPosition());
        if (adapter.getCurrentPosition() == videoInfoList.size() - 1) {
            adapter.setCurrentPosition(0);
            playVideo(videoInfoList.get(0), false);
            adapter.refreshItemView(recyclerView, videoInfoList.size() - 1, false);
            recyclerView.scrollToPosition(0);
            adapter.refreshItemView(recyclerView, 0, true);
        } else {
            adapter.setCurrentPosition(adapter.getCurrentPosition() + 1);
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
    }

    /**
     * Resets the pan indicator to 0 degrees and hides it.
     */
    public void hidePtzStatusView() {
        ptzStatusView.changeDegree(0);
        ptzStatusView.setVisibility(View.GONE);
    }

    /**
     * Binds the calendar panel. Picking a date only stores a pending selection in
     * cloudPlayBusiness and updates the header; the day is reloaded only when OK is pressed.
     */
    private void initCalendar() {
        calendarFl = rootView.findViewById(com.hs.smart.a4xlib.R.id.fl_calendar);
        calendarLl = rootView.findViewById(com.hs.smart.a4xlib.R.id.ll_calendar);
        titleDateTv = rootView.findViewById(com.hs.smart.a4xlib.R.id.tv_title_date);
        titleYearTv = rootView.findViewById(R.id.tv_title_year);
        tvCancle = rootView.findViewById(R.id.tv_cancle);
        okBtn = rootView.findViewById(com.hs.smart.a4xlib.R.id.btn_ok);
        calendarPickerView = rootView.findViewById(com.hs.smart.a4xlib.R.id.calendar_view);
        calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                log("set data is onDateSelected is " + date.getTime());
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

    private void isShowLnadSpacePop(boolean isshow) {
        if (isshow) {
            showLandspacePop();
        } else {
            if (landspacePop != null) {
                if (landspacePop.isShowing())
                    landspacePop.dismiss();
            }
        }
    }

    /**
     * Builds the overlay popup on first use and reuses it afterwards; the mute icon is refreshed
     * on every show. Focusable plus outside-touchable with a background drawable lets a tap
     * outside the popup dismiss it. A tap on its root also dismisses it, and the original-screen
     * button hands back to the activity via operateBack.
     */
    private void showLandspacePop() {
        if (landspacePop == null) {
            LayoutInflater mInflater = (LayoutInflater) cloudActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mView = mInflater.inflate(R.layout.landspace_pop_layout, null);

            landspace_screenshot = mView.findViewById(R.id.landspace_screenshot);
            landspace_video = mView.findViewById(R.id.landspace_video);
            landspace_voice = mView.findViewById(R.id.landspace_voice);
            landspace_orignscreen = mView.findViewById(R.id.landspace_orignscreen);
            landspaceRelParent = mView.findViewById(R.id.popparent);
            landspace_video.setImageResource(com.longse.theme.R.drawable.icon_control_download);
            landspace_video.setOnClickListener(this);
            land_speed = mView.findViewById(com.hs.smart.a4xlib.R.id.landspace_speed);
            land_speed.setVisibility(View.VISIBLE);
            land_speed.setOnClickListener(this);
            cloudPlayBusiness.setSpeedImage(playspeed, land_speed);
            RelativeLayout timeBg = mView.findViewById(R.id.landspaceTimeBg);

            LinearLayout speekLin = mView.findViewById(com.hs.smart.a4xlib.R.id.speekLin);
            speekLin.setVisibility(View.GONE);

            timeBg.setVisibility(View.GONE);
            landspacePop = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            landspaceRelParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    log("showLandspacePop click.......");
                    landspacePop.dismiss();
                }
            });

            landspace_screenshot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cloudPlayBusiness.snapshot();
                    // The media-scanner broadcast covers the save folder so the new snapshot
                    // appears in the gallery.
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + FileUtil.getVideoSavePath())));
                }
            });

            landspace_voice.setOnClickListener(this);

            landspace_orignscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    landspacePop.dismiss();
                    if (cloudActivity != null) {
                        cloudActivity.operateBack();
                    }
                }
            });
        }

        if (!cloudPlayBusiness.isMute()) {
            landspace_voice.setImageResource(R.drawable.hs_landspace_voice_open_single);
        } else {
            landspace_voice.setImageResource(R.drawable.hs_landspace_voice_close_single);
        }

        // 设置点击窗口外边窗口消失
        landspacePop.setFocusable(true);
        landspacePop.setOutsideTouchable(true);
        landspacePop.setBackgroundDrawable(new BitmapDrawable());
        log("show popupWindow");
        landspacePop.showAtLocation(getView(), Gravity.RIGHT, 0, 0);
    }


    /**
     * Requests one page of the shown day's records. While the activity is still checking the
     * order, it retries every 3 seconds until release. A refresh resets paging and clears the list
     * first. Results come back through onGetMessageSuccess, matched by TAG.
     */
    private void queryVideoInfos(final boolean isRefresh) {
        if (cloudActivity != null && cloudActivity.isCheckOrder()) {
            MainHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isRelease) {
                        log("排队查询");
                        queryVideoInfos(isRefresh);
                    }
                }
            }, 3000);
            return;
        }
        if (isRelease)
            return;
        if (cloudActivity != null && cloudActivity.isNoVip(OrderHandler.getInstance().getOrderExpiredStatus())) {
            currentFunction = 1;
            changeUi();
        }
        log("开始查询");
        if (isRefresh) {
            pageStart = 0;
            videoInfoList.clear();
        }
        currentFunction = 0;
        changeUi();
        try {
            // Both bounds come from dateStr; if parsing throws, the request is skipped and
            // pageStart is left unchanged, because the increment comes after the parse.
            long startTime = ymdhmsFormat.parse(dateStr + " 00:00:00").getTime();
            long endTime = ymdhmsFormat.parse(dateStr + " 23:59:59").getTime();
            log("查询的时间：" + ymdhmsFormat.format(new Date(startTime)) + " " + ymdhmsFormat.format(new Date(endTime)));
            pageStart++;
            AddxMessageManager.getInstance().queryMessageListBySerialNumberTag(TAG, true, videoTags, deviceBean.a4xData.getSerialNumber(), startTime, endTime, pageStart, pageSize);
        } catch (Exception e) {
            e.printStackTrace();
            log("查询异常" + e.getMessage());
        }
    }

    private void initListener() {
        mOpenCloudTv.setOnClickListener(this);
        preDateIv.setOnClickListener(this);
        nextDateIv.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        refresh.setOnClickListener(this);
        capture_btn.setOnClickListener(this);
        fullscreen_tbtn.setOnClickListener(this);
        voice_setting.setOnClickListener(this);
        playspeed.setOnClickListener(this);
        currentSelectType.setOnClickListener(this);
        download_iv.setOnClickListener(this);
        setPullRefresher();
    }

    /**
     * Pull-to-refresh reloads the whole day, while load-more requests the next page without
     * clearing the list.
     */
    private void setPullRefresher() {
        // 刷新监听。
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reSearchAndPlay();
            }
        });

        // 加载更多监听。
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                queryVideoInfos(false);
            }
        });
    }

    /**
     * Stops the tick and both players before reloading. MediaPlayer is also reset so a new data
     * source can be set. Paging is reset and the adapter emptied before a refreshing query.
     */
    private void reSearchAndPlay() {
        stopRulerTimer();
        if (player != null)
            player.stop();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        this.pageStart = 0;
        this.hasMoreEventVideo = true;
        adapter.setVideoList(null);
        queryVideoInfos(true);
    }

    /**
     * Sizes all four video containers to the screen width at 16:9, or 4:3 for doorbells. For
     * example, 1080 px wide gives 1080 * 9 / 16 = 607.5, truncated to 607 px, or 810 px for a
     * doorbell.
     */
    private void changeVideoViewRatio() {
        float ratioHeight = 9.0f, ratioWidth = 16.0f;
        if (deviceBean.a4xData.isDoorbell()) {
            ratioHeight = 3.0f;
            ratioWidth = 4.0f;
        }
        log("changeVideoViewRatio" + ratioWidth + " " + ratioHeight);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int height = (int) (widthPixels * ratioHeight / ratioWidth);

        ViewGroup.LayoutParams playerViewParams = playerView.getLayoutParams();
        playerViewParams.height = height;
        playerView.setLayoutParams(playerViewParams);

        ViewGroup.LayoutParams mp4PlayerViewParams = mp4PlayerView.getLayoutParams();
        mp4PlayerViewParams.height = height;
        mp4PlayerView.setLayoutParams(mp4PlayerViewParams);

        ViewGroup.LayoutParams hlsVideoPannelParams = hlsVideoPannel.getLayoutParams();
        hlsVideoPannelParams.height = height;
        hlsVideoPannel.setLayoutParams(hlsVideoPannelParams);

        ViewGroup.LayoutParams videoViewFlParams = videoViewFl.getLayoutParams();
        videoViewFlParams.height = height;
        videoViewFl.setLayoutParams(videoViewFlParams);
    }

    /**
     * Ignored unless the fragment is showing. Download progress arrives as a numeric string that
     * is multiplied by 100 and rounded; for example, "0.456" becomes 46. Below 100 the progress
     * bar moves and handling stops. At 100, or when the popup is hidden, non-m3u8 downloads finish
     * here, while m3u8 downloads wait for EVENT_DOWNLOAD_M3U8_SUCCESS.
     */
    public void onEventMainThread(EventResult event) {
        if (!isShowing)
            return;
        String url = event.getRequestUrl();
        switch (url) {
            case "cloud_not_open":
                currentFunction = 1;
                changeUi();
                break;
            case "cloud_normal":
                currentFunction = 0;
                changeUi();
                break;
            case "live_change_small_screen":
                changeVideoViewRatio();
                break;
            case "EVENT_DOWNLOAD_M3U8_SUCCESS":
                mDownLoadPop.dismiss();
                downloadInfo = null;
                downloadComplete();
                break;
            case "live_change_full_screen":
                setFullScreeen();
                break;
            case "event_download_cloud_file":
                if (downloadInfo == null)
                    return;
                // A failed download clears the active download and shows the failure dialog
                // instead of progress.
                if (event.getResponseCode() == EventResult.RESULT_ERROR) {//下载失败
                    downloadInfo = null;
                    if (mDownLoadPop != null)
                        mDownLoadPop.dismiss();
                    showDownloadErrorDialog();
                    return;
                }
                String current = (String) event.getObject();
                double cur = Double.parseDouble(current);
                long percent = Math.round(cur * 100);
                if (this.mDownLoadPop.isShowing()) {
                    if (percent != 100) {
                        this.mDownLoadPop.setSeek((int) percent);
                        break;
                    }
                }
                if (!downloadInfo.getFileName().contains("m3u8")) {
                    mDownLoadPop.dismiss();
                    downloadInfo = null;
                    downloadComplete();
                }
                break;
        }
    }

    /**
     * Finishes a download. After a media-scanner broadcast, a non-empty file is recorded in
     * DeviceMediaDBTable and announced with a dialog that offers playback; a missing or empty file
     * shows the failure dialog.
     */
    private void downloadComplete() {
        if (mCloudFile == null)
            return;
        requireActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + FileUtil.getVideoSavePath())));
        File finalFile = new File(mCloudFile.getPath());
        if (finalFile.exists() && finalFile.length() > 0) {
            DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.livePlayRecordVideoFile(identityID, deviceBean.a4xData.getSerialNumber(), finalFile));
            showDownloadSuccessDialog(finalFile);
        } else
            showDownloadErrorDialog();
    }

    /**
     * The confirm button opens the file in an external video player. From Android N onward it uses
     * a FileProvider content URI with the package name plus ".fileProvider" as authority and a
     * read grant; older versions use a plain file URI. An ActivityNotFoundException, when no app
     * can play it, is caught.
     */
    private void showDownloadSuccessDialog(final File fileFinal) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(com.hs.smart.a4xlib.R.string.ipc_main_download_success);
            builder.setMessage(getString(R.string.ipc_main_record_save_path) + fileFinal.getAbsolutePath() + "\n\n" + getString(com.hs.smart.a4xlib.R.string.ipc_main_download_play) + "?");
            builder.setPositiveButton(getString(com.ai.addxvideo.R.string.confirm), new DialogInterface.OnClickListener() {//添加确定按钮
                @Override
                public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                    if (fileFinal != null && fileFinal.exists()) {
                        Intent intent;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri videoUri = FileProvider.getUriForFile(AddxCloudRecordPlayerFragment.this.getContext(), AddxCloudRecordPlayerFragment.this.getContext().getApplicationContext().getPackageName() + ".fileProvider", fileFinal);
                            intent.setDataAndType(videoUri, "video/*");
                        } else {
                            Uri videoUri = Uri.fromFile(fileFinal);
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(videoUri, "video/*");
                        }
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            builder.setNegativeButton(com.ai.addxbase.R.string.close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + FileUtil.getVideoSavePath())));
    }

    private void showDownloadErrorDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(com.hs.smart.a4xlib.R.string.ipc_main_download_fail);
            builder.setMessage(getString(com.hs.smart.a4xlib.R.string.ipc_main_download_fail));
            builder.setNegativeButton(com.ai.addxbase.R.string.close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of changeVideoViewRatio: lets all four video containers fill their parent's
     * height.
     */
    private void setFullScreeen() {
        ViewGroup.LayoutParams playerViewParams = playerView.getLayoutParams();
        playerViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playerView.setLayoutParams(playerViewParams);

        ViewGroup.LayoutParams mp4PlayerViewParams = mp4PlayerView.getLayoutParams();
        mp4PlayerViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mp4PlayerView.setLayoutParams(mp4PlayerViewParams);

        ViewGroup.LayoutParams hlsVideoPannelParams = hlsVideoPannel.getLayoutParams();
        hlsVideoPannelParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        hlsVideoPannel.setLayoutParams(hlsVideoPannelParams);

        ViewGroup.LayoutParams videoViewFlParams = videoViewFl.getLayoutParams();
        videoViewFlParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoViewFl.setLayoutParams(videoViewFlParams);
    }

    /**
     * Always shows the clip content and hides the cloud-service panel.
     */
    private void changeUi() {
        cloudServerSv.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A tapped row resets both progress fields, so the showBuffering(60) inside playVideo runs
     * again. Reaching the bottom of the list loads the next page, or shows a toast once
     * load_finish has been seen.
     */
    private void initAdapter() {
        adapter = new CloudVideoListAdapter(null, true);
        adapter.setContext(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setVideoChangeListener(new CloudVideoListAdapter.OnHistoryRecordItemClickedListener() {
            @Override
            public void onItemClick(final ICloudVideo video) {
                mCurrentProgress = 0;
                mDestinationProgress = 0;
                playVideo(video, true);
            }

            @Override
            public void onItemLongClick(final ICloudVideo video) {
            }

            @Override
            public void scrollBottom() {
                if (hasMoreEventVideo) {
                    queryVideoInfos(false);
                } else {
                    showToast(getResources().getString(com.hs.smart.a4xlib.R.string.ipc_video_no_more));
                }
            }
        });
    }

    /**
     * Switches playback to a clip. Its begin time becomes currentStartTime for the ruler. Both
     * players are stopped, and both mute icons are refreshed. m3u8 mode starts LVVodPlayer
     * directly. MP4 mode waits 1 second and retries while the MediaPlayer does not exist yet;
     * otherwise it loads the file asynchronously and starts only if the fragment is still showing
     * when preparation finishes.
     */
    private void playVideo(ICloudVideo video, boolean needShowBuff) {
        final String fileName = video.getFileName();
        long time = TimeUtils.getTime(video.getBeginTime());
        log("点击播放视频 " + fileName);
        if (needShowBuff)
            showBuffering(getActivity(), 60);
        currentStartTime = time;
        stopVideo(false);
        if (cloudPlayBusiness.isMute())
            voice_setting.setImageResource(R.drawable.hs_player_audio_close);
        else
            voice_setting.setImageResource(R.drawable.hs_player_audio_open);
        if (landspace_voice != null) {
            if (cloudPlayBusiness.isMute())
                landspace_voice.setImageResource(R.drawable.hs_player_audio_close);
            else
                landspace_voice.setImageResource(R.drawable.hs_player_audio_open);
        }
        log("playVideo:" + fileName);
        if (videoType == 0) {
            player.setDataSource(fileName);
            player.start();
        } else if (videoType == 1) {
            try {
                if (mediaPlayer == null) {
                    log("播放器为空");
                    MainHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isRelease)
                                playVideo(video, needShowBuff);
                        }
                    }, 1000);
                    return;
                }
                // reset() after stop() puts MediaPlayer back in its idle state, the only state in
                // which setDataSource is accepted.
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(fileName);
                mediaPlayer.setVolume(1.0f, 1.0f);
                cloudPlayBusiness.setMp4Volume(1.0f);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (isShowing) {
                            dismissBuffering();
                            mCurrentProgress = 0;
                            mDestinationProgress = 0;
                            mediaPlayer.start();
                        }
                    }
                });
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the tick and both players; with isRelease true it releases them instead. MediaPlayer
     * exceptions are swallowed because stop can throw in some of its states.
     */
    private void stopVideo(boolean isRelease) {
        stopRulerTimer();
        if (player != null) {
            player.stop();
            if (isRelease)
                player.release();
        }
        if (mediaPlayer != null) {
            try {
                if (isRelease)
                    mediaPlayer.release();
                else mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Raises the fake buffering target and shows the loading UI on the UI thread; requests not
     * above the current target do nothing. For example, the target 30 set by initView followed by
     * a request for 60 starts counting from 30 toward 60, while a later request for 30 is ignored.
     */
    private void showBuffering(Context context, int percent) {
        if (percent > mDestinationProgress) {
            mCurrentProgress = mDestinationProgress;
            mDestinationProgress = percent;
            cloudActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoBufferingProgressBar.setVisibility(View.VISIBLE);
                    tv_sun_tips.setVisibility(View.VISIBLE);
                    showLoading();
                    showBufferingProgressAuto();
                }
            });
        }
    }

    /**
     * Spins the loading icon around its centre once every 1.5 seconds, indefinitely, and hides the
     * reload prompt.
     */
    private void showLoading() {
        showResearchLin.setVisibility(View.GONE);
        videoBufferingBar.setVisibility(View.VISIBLE);
        if (mLoadingAnimation == null) {
            mLoadingAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        mLoadingAnimation.setDuration(1500);
        mLoadingAnimation.setRepeatCount(Animation.INFINITE);
        videoBufferingBar.clearAnimation();
        videoBufferingBar.setAnimation(mLoadingAnimation);
        mLoadingAnimation.start();
    }

    /**
     * Hides the buffering UI on the UI thread and drops the animation so showLoading builds a
     * fresh one. mDestinationProgress is left untouched, so the next showBuffering needs a higher
     * percent unless a caller resets it first, as the row tap and OK button do.
     */
    private void dismissBuffering() {
        cloudActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoBufferingBar.clearAnimation();
                mLoadingAnimation = null;
                videoBufferingBar.setVisibility(View.GONE);
                tv_sun_tips.setVisibility(View.GONE);
                videoBufferingProgressBar.setVisibility(View.GONE);
                mCurrentProgress = 0;
            }
        });
    }

    /**
     * Adds 0 to 2 to the shown percentage every 500 ms while the text is visible, stopping once it
     * reaches the target. From 30 to 60 this averages 1 per tick, about 30 ticks or 15 seconds.
     */
    private void showBufferingProgressAuto() {
        if (tv_sun_tips.getVisibility() == View.GONE)
            return;
        mCurrentProgress += mRandom.nextInt(3);
        if (mCurrentProgress < mDestinationProgress) {
            tv_sun_tips.setText(mCurrentProgress + "%");
            MainHandler.getInstance().postDelayed(this::showBufferingProgressAuto, 500);
        }
    }

    /**
     * true shows the empty-day placeholder and reload prompt in place of the list and ruler; false
     * restores the list and ruler.
     */
    private void showDefault(boolean show) {
        if (show) {
            refreshLayout.setVisibility(View.GONE);
            contentDefault.setVisibility(View.VISIBLE);
            videoBufferingProgressBar.setVisibility(View.GONE);
            showResearchLin.setVisibility(View.VISIBLE);
            timeVerRulerView.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            contentDefault.setVisibility(View.GONE);
            showResearchLin.setVisibility(View.GONE);
            timeVerRulerView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.requestLayout();
        }
    }

    private void log(String msg) {
        LogUtils.i(msg);
    }

    /**
     * Offers a download of the selected clip. Confirming creates the save folder and names the
     * file after the device plus the current milliseconds with .mp4. MP4 clips download directly
     * to that path. m3u8 clips download into a per-download segment cache folder and are written
     * to the save folder under the same name. Cancelling clears downloadInfo so later progress
     * events are ignored.
     */
    private void showDownPopup() {
        if (videoInfoList == null || videoInfoList.size() <= 0)
            return;
        if (this.getActivity() == null)
            return;
        this.downloadInfo = videoInfoList.get(adapter.getCurrentPosition());
        this.mDownLoadPop = (DownLoadPop) new DownLoadPop(this.getActivity()).createPopup();
        this.mDownLoadPop.sureTextOnClickListener(v -> {
            this.mDownLoadPop.setPermissTextVisible(false);
            this.mDownLoadPop.setTitleText(this.getString(com.hs.smart.a4xlib.R.string.downloading));
            try {
                if (downloadInfo == null)
                    return;
                File dir = new File(getVideoSavePath());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String videoName = getDownloadFileName();
                mCloudFile = new File(createVideoSavePath(videoName));
                String cloudVideoPath = mCloudFile.getAbsolutePath();
                if (videoType == 1)
                    OwnRequestControl.getInstance().requestDownLoadFile(cloudVideoPath, downloadInfo.getFileName());
                else if (videoType == 0)
                    OwnRequestControl.getInstance().requestDownLoadM3u8File(getTsVideoCacheFolderPath(), getVideoSavePath(), videoName, downloadInfo.getFileName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).cancelTextOnClickListener(v -> {
            this.downloadInfo = null;
            this.mDownLoadPop.dismiss();
        });
        this.mDownLoadPop.showAtLocation(this.getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private String createVideoSavePath(String videoName) {
        return getVideoSavePath() + "/" + videoName;
    }

    private String getVideoSaveFolderPath() {
        return FileUtils.getAndroidRootPath() + "//hsiot/gallary/";
    }

    public static String getVideoSavePath() {
        return FileUtil.getVideoSavePath();
    }

    /**
     * The current milliseconds make each segment cache folder unique per download.
     */
    private String getTsVideoCacheFolderPath() {
        return FileUtils.getAndroidRootPath() + "//hsiot/gallary/" + deviceBean.iotId + "/" + System.currentTimeMillis() + "/";
    }

    private String getDownloadFileName() {
        return deviceBean.deviceName + "-" + System.currentTimeMillis() + ".mp4";
    }

    /**
     * Epoch milliseconds of the playing clip's begin time, added to the player position by the
     * ruler tick.
     */
    private long currentStartTime = 0;

    /**
     * Several handlers first check cloudPlayBusiness.isReadyStatus() and return silently when it
     * is false.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Moves the shown day back one day and reloads through changeDate.
            case R.id.pre_date_iv:
                try {
                    // Steps one calendar day from showDate, which keeps the time of day.
                    Calendar preCal = Calendar.getInstance();
                    preCal.setTimeInMillis(showDate);
                    preCal.add(Calendar.DAY_OF_MONTH, -1);
                    calendarInitializer.withSelectedDate(preCal.getTime());
                    changeDate(preCal.getTimeInMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Moves the shown day forward one day and reloads through changeDate.
            case R.id.next_date_iv:
                try {
                    Calendar nextCal = Calendar.getInstance();
                    nextCal.setTimeInMillis(showDate);
                    nextCal.add(Calendar.DAY_OF_MONTH, 1);
                    calendarInitializer.withSelectedDate(nextCal.getTime());
                    changeDate(nextCal.getTimeInMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Slides the calendar panel into view.
            case R.id.date_ll:
            case R.id.date_tv:
                AnimationTools.with().bottomMoveToViewLocation(calendarLl, calendarFl, 400L);
                break;
            case R.id.refresh:
                reSearchAndPlay();
                break;
            // Any speed other than the 1x drawable triggers the same showVoiceBtnStatus pair that
            // the voice button uses when muting; the voice button then refuses to toggle until the
            // speed is back at 1x.
            case com.hs.smart.a4xlib.R.id.landspace_speed:
            case R.id.playspeed:
                if (!cloudPlayBusiness.isReadyStatus()) return;
                cloudPlayBusiness.modifyPlaySpeed(playspeed, land_speed);
                if (cloudPlayBusiness.getCurrentSpeedRes() != com.hs.smart.a4xlib.R.drawable.playback_speed_1) {
                    cloudPlayBusiness.showVoiceBtnStatus(true, View.VISIBLE, voice_setting, landspace_voice);
                    cloudPlayBusiness.showVoiceBtnStatus(false, -1, voice_setting, landspace_voice);
                }
                break;
            case R.id.capture_btn:
                if (!cloudPlayBusiness.isReadyStatus()) return;
                cloudPlayBusiness.snapshot();
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + FileUtil.getVideoSavePath())));
                break;
            case R.id.fullscreen_tbtn:
                if (!cloudPlayBusiness.isReadyStatus()) return;
                // Only rotates from portrait to landscape; onConfigurationChanged handles the
                // layout afterwards.
                if (cloudActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    cloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.voice_setting:
            case R.id.landspace_voice:
                if (cloudPlayBusiness.getCurrentSpeedRes() != com.hs.smart.a4xlib.R.drawable.playback_speed_1) {
                    ToastUtils.showToast(getContext(), getString(com.hs.smart.a4xlib.R.string.mute_while_speed_play), Toast.LENGTH_SHORT);
                    return;
                }
                // When muted, the voice button unmutes with voiceValue; otherwise it takes the
                // View.VISIBLE path.
                if (cloudPlayBusiness.isReadyStatus()) {
                    if (cloudPlayBusiness.isMute()) {
                        cloudPlayBusiness.showVoiceBtnStatus(true, voiceValue, voice_setting, landspace_voice);
                        cloudPlayBusiness.showVoiceBtnStatus(false, -1, voice_setting, landspace_voice);
                    } else {
                        cloudPlayBusiness.showVoiceBtnStatus(true, View.VISIBLE, voice_setting, landspace_voice);
                        cloudPlayBusiness.showVoiceBtnStatus(false, -1, voice_setting, landspace_voice);
                    }
                }
                break;
            // Hides the calendar and, if another date was picked, restores both the picker and the
            // pending selection to the shown day.
            case R.id.tv_cancle:
                AnimationTools.with().moveToViewBottom(calendarLl, calendarFl, 400L);
                if (cloudPlayBusiness.getCurrentSelectDate().getTime() != cloudPlayBusiness.getCurShownDate().getTime()) {
                    //确定点击了其它时间，恢复原来的时间
                    calendarInitializer.withSelectedDate(cloudPlayBusiness.getCurShownDate());
                    cloudPlayBusiness.setCurrentSelectDate(cloudPlayBusiness.getCurShownDate());
                    setCalendarTimeView(cloudPlayBusiness.getCurShownDate().getTime());
                }
                break;
            case com.hs.smart.a4xlib.R.id.btn_ok:
                AnimationTools.with().moveToViewBottom(calendarLl, calendarFl, 400L);
                // Nothing is reloaded when the selected day is the day already shown.
                if (ymdFormat.format(cloudPlayBusiness.getCurShownDate()).equals(ymdFormat.format(cloudPlayBusiness.getCurrentSelectDate())))
                    return;
                // Resetting the progress fields lets the next showBuffering call display the
                // loading UI again.
                mDestinationProgress = 0;
                mCurrentProgress = 0;
                changeDate(cloudPlayBusiness.getCurrentSelectDate().getTime());
                break;
            case R.id.download_iv:
            case R.id.landspace_video:
                showDownPopup();
                break;
            case R.id.open_cloud_tv:
            case R.id.cloud_ll:
                SkipActivityManage.startCloudPayActivity(cloudActivity, deviceBean);
                break;
            case R.id.currentSelectType:
                messageChangeClick(mRecordTypes);
                break;
        }
    }

    /**
     * Opens the event-type filter. Each of its three choices does nothing if it is already
     * selected; otherwise it replaces videoTags with a new list and reloads the day from page 1.
     */
    private void messageChangeClick(List<String> recordTypes) {
        String[] a4x_alarm_event_search = getResources().getStringArray(com.hs.smart.a4xlib.R.array.a4x_alarm_event_search);
        playbackTypePop = (PlaybackTypePop) new PlaybackTypePop(mContext, recordTypes, currentSelectType.getText().toString(), a4x_alarm_event_search).createPopup();
        playbackTypePop.showAtLocation(currentSelectType, Gravity.BOTTOM, 0, 0);

        playbackTypePop.allClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackTypePop.dismiss();
                if (currentSelectType.getText().toString().trim().equals(mRecordTypes.get(0)))
                    return;
                currentSelectType.setText(mRecordTypes.get(0));
                videoTags = new ArrayList<>();
                log("查询全部视频");
                reSearchAndPlay();
            }
        });

        playbackTypePop.moveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackTypePop.dismiss();
                if (currentSelectType.getText().toString().trim().equals(mRecordTypes.get(1)))
                    return;
                currentSelectType.setText(mRecordTypes.get(1));
                videoTags = new ArrayList<>();
                videoTags.add("");
                log("查询移动侦测视频");
                reSearchAndPlay();
            }
        });

        playbackTypePop.catClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackTypePop.dismiss();
                if (currentSelectType.getText().toString().trim().equals(mRecordTypes.get(2)))
                    return;
                currentSelectType.setText(mRecordTypes.get(2));
                log("查询AI报警视频");
                videoTags = new ArrayList<>();
                videoTags.addAll(AddxGlobalManager.getInstance().getAllAiTypeTags());
                reSearchAndPlay();
            }
        });
    }

    /**
     * Landscape hides the list and controls and posts full_screen; portrait restores them and
     * posts small_screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recordLl.setVisibility(View.GONE);
            contentLl.setVisibility(View.GONE);
            EventBus.getDefault().post(EventResult.getResult("full_screen", EventResult.RESULT_SUCCESS, null));
        } else {
            recordLl.setVisibility(View.VISIBLE);
            contentLl.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(EventResult.getResult("small_screen", EventResult.RESULT_SUCCESS, null));
        }
    }

    //云存储的代码
    @Override
    public void onGetMessageSuccess(String threadID, String status, long startTime, long endTime, List<AddxMessageBean> list) {
        // Handles only responses to this fragment's own queries, identified by the TAG thread id.
        if (!TAG.equals(threadID))
            return;
        dismissBuffering();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // Only a first page into an empty list starts playback at index 0; later pages just
        // append. The player type is chosen from the first clip of the whole list each time.
        boolean initVideoList = videoInfoList.size() > 0 ? false : true;
        videoInfoList.addAll(getVideoInfos(list));
        if (videoInfoList.size() < 1)
            showDefault(true);
        else {
            final ICloudVideo video = videoInfoList.get(0);
            try {
                if (video.getFileName().contains(".m3u8")) {
                    videoType = 0;
                    isReinitMp4 = false;
                    mp4PlayerView.setVisibility(View.GONE);
                    playerView.setVisibility(View.VISIBLE);
                } else {
                    videoType = 1;
                    isReinitMp4 = true;
                    mp4PlayerView.setVisibility(View.VISIBLE);
                    playerView.setVisibility(View.GONE);
                }
                cloudPlayBusiness.setVideoType(videoType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showDefault(false);
            adapter.setVideoList(videoInfoList);
            recyclerView.requestFocus();
            recyclerView.bringToFront();
            recyclerView.invalidate();
            if (initVideoList) {
                adapter.setCurrentPosition(0);
                playVideo(video, true);
            }
        }
        // load_finish from the query marks the last page, so scrolling to the bottom no longer
        // requests more.
        if (status.equals("load_finish")) {
            hasMoreEventVideo = false;
            log("AddxMessage == a4xHasNext is " + hasMoreEventVideo);
            if (!hasMoreEventVideo) {
                com.alibaba.sdk.android.openaccount.ui.util.ToastUtils.toast(getContext().getApplicationContext(), getString(com.hs.smart.a4xlib.R.string.load_complete));
            }
        }
        // The ruler is rebuilt from the whole list each time, so all pages loaded so far appear on
        // it.
        setRecordRulerDatas();
    }

    /**
     * Builds one ruler segment per clip from its begin and end strings; a clip whose times cannot
     * be parsed is skipped.
     */
    private void setRecordRulerDatas() {
        ArrayList<RecordDataExistTimeSegment> list = new ArrayList<>();
        if (videoInfoList != null && videoInfoList.size() != 0) {
            for (int i = 0; i < videoInfoList.size(); i++) {
                try {
                    ICloudVideo video = videoInfoList.get(i);
                    RecordDataExistTimeSegment segment = new RecordDataExistTimeSegment(TimeUtils.getTime(video.getBeginTime()), TimeUtils.getTime(video.getEndTime()),video);
                    list.add(segment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        timeVerRulerView.setRecordDataExistTimeClipsList(list);
    }

    @Override
    public void onGetMessageError(String threadId, long startTime, long endTime, Exception exception) {
        dismissBuffering();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        setRecordRulerDatas();
    }

    /**
     * Converts query records to VideoInfo, skipping entries with no record. The begin time is
     * gmtCreate, and the end is gmtCreate plus the period in seconds times 1000; for example, a
     * period of 12.5 adds 12,500 ms. For tagged records, only the first comma-separated tag
     * chooses the code in intelligentTypeList, while the full tag string is kept in tags.
     */
    private List<VideoInfo> getVideoInfos(List<AddxMessageBean> list) {
        List<VideoInfo> videoInfoList = new ArrayList<>();
        try {
            for (int index = 0; index < list.size(); index++) {
                AddxMessageBean recordBean = list.get(index);
                if (recordBean == null || recordBean.recordBean == null)
                    continue;
                VideoInfo videoBean = new VideoInfo();
                videoBean.iotId = deviceBean.a4xData.getSerialNumber();
                videoBean.type = 1001;//文件类型：1000 书签 1001 录像
                videoBean.fileName = recordBean.recordBean.getVideoUrl();
                videoBean.streamType = 0;//码流类型：0主码流 1子码流
                videoBean.fileSize = recordBean.recordBean.getFileSize();
                videoBean.recordType = 1;//录像类型：1定时录像 2告警录像 3手动录像 4混合录像
                videoBean.beginTime = ymdhmsFormat.format(new Date(recordBean.gmtCreate));
                long length = (long) (recordBean.recordBean.getPeriod() * 1000);
                videoBean.endTime = ymdhmsFormat.format(new Date(recordBean.gmtCreate + length));
                videoBean.snapshotUrl = recordBean.recordBean.getImageUrl();
                videoBean.tags = "";
                // Records not flagged as isA4xData get code "3"; the rest are classified by their
                // tags.
                if (!recordBean.isA4xData || recordBean.recordBean == null) {
                    //告警录像
                    videoBean.intelligentTypeList = "3";
                } else {
                    //智能录像
                    String tags = recordBean.recordBean.getTags();
                    // An empty tag string, or any tag not listed below, gets code "-2".
                    if (TextUtils.isEmpty(tags)) {
                        videoBean.intelligentTypeList = "-2";
                        videoBean.recordType = 1;
                    } else {
                        try {
                            if (tags.contains(",")) {
                                // For example, "person, pet" is classified by "person" alone.
                                tags = tags.split(",")[0].trim();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        videoBean.tags = recordBean.recordBean.getTags();
                        if ("pet".equals(tags)) {
                            //宠物
                            videoBean.intelligentTypeList = "11500";
                        } else if ("person".equals(tags)) {
                            //人
                            videoBean.intelligentTypeList = "3";
                        } else if ("vehicle".equals(tags)
                                || "vehicle_enter".equals(tags)
                                || "vehicle_held_up".equals(tags)
                                || "vehicle_out".equals(tags)) {
                            //车辆
                            videoBean.intelligentTypeList = "600001";
                        } else if ("package".equals(tags)
                                || "package_drop_off".equals(tags)
                                || "package_pick_up".equals(tags)
                                || "package_exist".equals(tags)) {
                            //包裹
                            videoBean.intelligentTypeList = "600002";
                        } else {
                            videoBean.intelligentTypeList = "-2";
                            videoBean.recordType = 1;
                        }
                    }
                }
                videoInfoList.add(videoBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoInfoList;
    }

    @Override
    public void onQueryIntactRecordBeanSuccess(String threadID, RecordBean recordBean) {

    }

    @Override
    public void onQueryIntactRecordError(String threadID, Exception e) {

    }

    @Override
    public void onClearMessageError(List<String> list, int code, Exception e) {
    }

    @Override
    public void onClearMessageSuccess(List<String> list, int code) {
    }

    /**
     * Posted to the UI thread because callers include player and query callbacks.
     */
    private void showToast(String msg) {
        cloudActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(cloudActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Guards release() against running twice and stops the delayed retries from acting; onResume
     * clears it again.
     */
    private boolean isRelease = false;

    @Override
    public void release() {
        if (isRelease)
            return;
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
        isRelease = true;
        isReinitMp4 = false;
        stopVideo(true);
        AddxMessageCallbackManager.getInstance().unregisterCallback(this);
        EventBus.getDefault().unregister(this);
        OrderHandler.getInstance().removeChangeChooseGoodsListener(changeChooseGoodsListener);
    }

    @Override
    public void onPause() {
        // Stops both players without releasing them, so onResume can replay the selected clip.
        super.onPause();
        stopVideo(false);
    }
}
