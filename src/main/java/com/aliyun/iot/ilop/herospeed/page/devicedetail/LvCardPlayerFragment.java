/*
 * Plays back one day of a camera's memory-card recordings, with a zoomable time ruler, a calendar,
 * and speed, mute, snapshot, recording and stream controls. initView wires the views, creates the
 * player and an LvTFCardPlayBusiness helper, and requests device properties. The "AllProperty"
 * event may build the record types and call changeDate, which pages through queryCardTimeList
 * results, merges clips into the sorted videoList, redraws the ruler and starts playback. Ruler
 * drags, the calendar, date arrows and play buttons end in startPlayVideo or playCardVideoList,
 * while player state callbacks drive mPlaying, a buffering timeout and the play icons. Portrait
 * shows a 16:9 view; landscape goes full screen with a popup control bar.
 */
package com.aliyun.iot.ilop.herospeed.page.devicedetail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.interfaces.PlayerComponent;
import com.aliyun.iot.ilop.herospeed.page.bean.RecordType;
import com.aliyun.iot.ilop.herospeed.page.business.LvTFCardPlayBusiness;
import com.aliyun.iot.ilop.herospeed.pop.RecordTypePopupWindow;
import com.aliyun.iot.ilop.herospeed.utils.FileUtil;
import com.aliyun.iot.ilop.herospeed.utils.TimeUtils;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.aliyun.iot.ilop.herospeed.utils.UserUtil;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.bean.SuportOperation;
import com.hs.smart.iotplayers.bean.VideoInfo;
import com.hs.smart.iotplayers.player.action.RecordPlayView;
import com.hs.smart.iotplayers.utils.StringUtil;
import com.hs.smart.iotplayers.utils.TimeUtil;
import com.hs.smart.iotplayers.view.AnimationTools;
import com.hs.smart.iotplayers.view.CustomZoomableTextureView;
import com.hs.smart.iotplayers.view.CustomeDayViewAdapter;
import com.hs.smart.iotplayers.view.DateDecorator;
import com.hs.smart.iotplayers.view.NewScalableTimebarView;
import com.hs.smart.iotplayers.view.TipPop;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.util.DeviceInfoUtil;
import com.savvi.rangedatepicker.CalendarCellDecorator;
import com.savvi.rangedatepicker.CalendarPickerView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements PlayerComponent through release(), which onDestroy also calls and which is guarded to
 * run once; the single onClick dispatches on view id for both the portrait controls and the
 * landscape popup buttons.
 */
public class LvCardPlayerFragment extends BaseFragment implements View.OnClickListener, PlayerComponent {

    private static final String TAG = "LvCardPlayerFragment";

    private ImageView voice_setting;

    /**
     * Filled from the "intent_device_bean" argument in getData; initView and showLandspacePop
     * dereference it without a null check, so the fragment must be created with that argument
     * present.
     */
    private HomeBean.DeviceBean deviceBean = null;
    private String identityID;
    private DevicePreviewActivity cloudActivity;
    private RecordPlayView playView;
    private AppCompatImageView recordBtn;
    private PopupWindow landspacePop;

    //板卡信息
    private int mCardStatus = 0;

    //播放操作
    private LVVodPlayer player = null;

    private ImageView playBtn;
    private ImageView speedImg;
    private TextView dataParentBtn;
    private AppCompatImageView fullscreen_tbtn;
    private ImageView landspace_orignscreen;
    private ImageView landspace_voice;
    private ImageView landspace_screenshot;
    private ImageView landspace_video;
    private ImageView landspace_speed;

    //show calendar view
    protected LinearLayout calendarLl;
    protected FrameLayout calendarFl;

    //time rule view
    protected LinearLayout playerOtherLin;
    protected NewScalableTimebarView timeRuleView;
    protected TextView selectTimeLabelTv;
    protected CalendarPickerView calendarPickerView;
    private TextView titleDateTv;
    private AppCompatImageView capture_btn;
    private SeekBar timebarprogress;
    private TextView titleYearTv;
    private TextView okBtn;
    private TextView tvCancle;
    /**
     * All clips found for the shown day, merged across pages and kept sorted by numeric beginTime,
     * a second-based timestamp stored as a string. playCardVideoList reads its first and last
     * entries, and every caller in this class checks the list is non-empty before calling it; the
     * list is also passed to most tfCardPlayBusiness calls.
     */
    private List<VideoInfo> videoList = new ArrayList<>();

    private RelativeLayout landspaceRelParent;

    private LvTFCardPlayBusiness tfCardPlayBusiness;

    private SimpleDateFormat timeLineFormatter;
    private SimpleDateFormat dateFormatter;

    private final SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Used only below Android 8.0, where SeekBar has no setMin; they hold the ruler's minimum and
     * maximum width so progress 0..100 can be mapped to a width and back. They are also filled by
     * the catch in initTimeRulerView, and stay 0 until that method runs.
     */
    private int seekBarMin = 0;
    private int seekBarMax = 0;

    int mStartPosition = -1;

    /**
     * Makes release idempotent: it can be reached from onDestroy and as a public PlayerComponent
     * method, but the player is released and the EventBus registration dropped only once.
     */
    private boolean isRelease = false;

    /**
     * Order matters here: getData must fill deviceBean before the NVR check, and the ruler,
     * calendar and player listeners must exist before initDataParam and the business helper use
     * them. changeDate needs both tfCardPlayBusiness and calendarInitializer, so it comes last,
     * with isFirst true so the card query is left to the property event path.
     */
    @Override
    public void initView() {
        // Ruler times are formatted in UTC, so the label shows the ruler's millisecond values
        // without a local-zone shift; this has to be set before any ruler listener formats a time.
        zeroTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // From here on onEventMainThread receives card status and property events; the
        // registration is dropped only in release.
        EventBus.getDefault().register(this);
        getData();

        timeOperate = rootView.findViewById(R.id.timeOperate);
        currentSelectTypeContainer = rootView.findViewById(R.id.currentSelectTypeContainer);
        playView = rootView.findViewById(com.hs.smart.a4xlib.R.id.hs_player_playbackRel);
        cloudActivity = (DevicePreviewActivity) getActivity();
        // The handler holds the fragment through a weak reference, so queued ruler-refresh
        // messages do not keep a destroyed fragment reachable.
        mHandler = new PlayHandler(this);
        voice_setting = rootView.findViewById(R.id.voice_setting);
        recordBtn = rootView.findViewById(R.id.record_btn);
        player = new LVVodPlayer(HSApplication.getInstance());

        alphaAnimation = AnimationUtils.loadAnimation(cloudActivity, R.anim.alpha_loop);

        capture_btn = rootView.findViewById(R.id.capture_btn);

        speedImg = rootView.findViewById(R.id.playspeed);
        dataParentBtn = rootView.findViewById(R.id.showDataSelect);
        fullscreen_tbtn = rootView.findViewById(R.id.fullscreen_tbtn);

        playerOtherLin = rootView.findViewById(R.id.playerOtherLin);
        timebarprogress = rootView.findViewById(R.id.timebarprogress);

        cloudServerSv = rootView.findViewById(R.id.cloud_server_sv);
        mFormatBtn = rootView.findViewById(R.id.format_btn);
        mInsertCardTipsView = rootView.findViewById(R.id.insert_card_tips);

        preDateIv = rootView.findViewById(R.id.pre_date_iv);
        nextDateIv = rootView.findViewById(R.id.next_date_iv);
        selectDateIv = rootView.findViewById(R.id.select_date_iv);
        currentSelectTypeTv = rootView.findViewById(R.id.currentSelectType);

        playBtn = rootView.findViewById(R.id.btn_play);
        playBtn.setOnClickListener(this);
        timeSeekBarListener();


        currentSelectTypeTv.setOnClickListener(this);
        voice_setting.setOnClickListener(this);
        recordBtn.setOnClickListener(this);
        capture_btn.setOnClickListener(this);
        dataParentBtn.setOnClickListener(this);
        fullscreen_tbtn.setOnClickListener(this);
        speedImg.setOnClickListener(this);
        preDateIv.setOnClickListener(this);
        nextDateIv.setOnClickListener(this);
        selectDateIv.setOnClickListener(this);

        titleDateTv = rootView.findViewById(com.hs.smart.a4xlib.R.id.tv_title_date);
        okBtn = rootView.findViewById(com.hs.smart.a4xlib.R.id.btn_ok);
        titleYearTv = rootView.findViewById(R.id.tv_title_year);
        tvCancle = rootView.findViewById(R.id.tv_cancle);

        //是否nvr通道
        streamSelectBtn = rootView.findViewById(R.id.streamselect);
        streamSelectBtnContainer = rootView.findViewById(R.id.streamSelectContainer);

        // Timed recording, type value 2, is the default until handleRecordTypeValue replaces it
        // with one of the device's supported types.
        mCurrentRecordType = new RecordType(getString(com.hs.smart.a4xlib.R.string.time_record), 2);

        streamSelectBtn.setOnClickListener(this);

        // NVR channels get the stream (clarity) button and lose the speed control; other devices
        // keep speed and hide stream selection. The landscape popup repeats the same split.
        if (deviceBean.isNVRChannel()) {
            rootView.findViewById(R.id.playSpeedContainer).setVisibility(View.GONE);
            streamSelectBtnContainer.setVisibility(View.VISIBLE);
        } else {
            streamSelectBtnContainer.setVisibility(View.GONE);
        }

        initTimeRulerView();
        initCalendar();
        initPlayer();
        initDataParam(playView.getCurrentSelectDate());
        tfCardPlayBusiness = new LvTFCardPlayBusiness(cloudActivity, playView, player, deviceBean,
                mHandler, identityID,alphaAnimation,speedImg);
        getPropertiy();
        changeUi();
        changeDate(System.currentTimeMillis(), true);
        checkHasVideoData();
        changeVideoViewRatio(16, 9);

    }

    /**
     * Height follows the screen width so the video keeps the requested ratio; on a 1080-pixel-wide
     * screen at 16:9 the height becomes 1080 * 9 / 16 = 607 after integer division. The width is
     * left as the layout set it.
     */
    private void changeVideoViewRatio(int ratioWidth, int ratioHeight) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams parentLayoutParams = playView.getLayoutParams();
        parentLayoutParams.height = screenWidth * ratioHeight / ratioWidth;
        playView.setLayoutParams(parentLayoutParams);
    }

    /**
     * Landscape counterpart: the view fills its parent in both directions, dropping the fixed
     * ratio height.
     */
    private void changeFullVideoViewRatio() {
        ViewGroup.LayoutParams parentLayoutParams = playView.getLayoutParams();
        parentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        parentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playView.setLayoutParams(parentLayoutParams);
    }

    /**
     * Asks the shared date manager which days hold card video so the calendar can mark them. The
     * request timestamp doubles as a token: results carrying any other timestamp are dropped, as
     * are results arriving after the fragment has left its activity. Because the manager is
     * shared, release clears this callback.
     */
    private void checkHasVideoData() {
        long checkDateTime = System.currentTimeMillis();
        LvCardVideoDateManager.getInstance().setIotId(deviceBean.iotId);
        LvCardVideoDateManager.getInstance().setCallback((time, list) -> {
            if (getActivity() == null)
                return;
            if (checkDateTime != time) {
                return;
            }
            changeHasDataView(list);
        });
        LvCardVideoDateManager.getInstance().getVideoDateByTime(checkDateTime, 7, 1);
    }

    /**
     * Without arguments the fields keep their defaults: deviceBean and identityID stay null and
     * mCardStatus stays 0, which changeUi treats as a normal card.
     */
    private void getData() {
        Bundle bundle = getArguments();
        if (bundle != null){
            deviceBean = (HomeBean.DeviceBean) bundle.getSerializable("intent_device_bean");
            identityID = bundle.getString("key_identity_id");
            mCardStatus = bundle.getInt("card_status");
        }
    }

    private void timeSeekBarListener() {
        timebarprogress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Below Android 8.0 the bar runs 0..100 and is clamped into that range before
                // getRuleLength turns it into a ruler width; from 8.0 on the bar's own min and max
                // are the ruler widths, so progress is passed through unchanged.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    if (progress > 100) {
                        seekBar.setProgress(100);
                        progress = 100;
                    }
                    if (progress < 0) {
                        seekBar.setProgress(0);
                        progress = 0;
                    }
                    timeRuleView.scaleTimebarByProgressBar(getRuleLength(progress));
                } else {
                    timeRuleView.scaleTimebarByProgressBar(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Restarts the player only when it had reached STATE_ENDED; a paused or stopped session is not
     * resumed here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (player.getPlayerState() == LVPlayerState.STATE_ENDED) {
            LogUtils.d("----Resume play----");
            player.start();
        }
    }


    /**
     * Cancels the buffering timeout, ends any MP4 recording and then stops the player, so no
     * countdown or recording keeps running while the screen is hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        cancelPlayCountDown();
        tfCardPlayBusiness.stopRecordingMp4(false, false, recordBtn, landspace_video, getActivity());
        player.stop();
        LogUtils.d("----Stop play----");
    }


    /**
     * release ignores repeated calls, so the player and the EventBus registration are freed once
     * when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * Landscape hides the controls below the video, lets the player fill the screen and posts a
     * "full_screen" event; any other orientation restores the controls and the 16:9 height and
     * posts "small_screen".
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LogUtils.i( "onConfigurationChanged current is " + newConfig.orientation);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideOtherView();
            changeFullVideoViewRatio();
            EventBus.getDefault().post(EventResult.getResult("full_screen", EventResult.RESULT_SUCCESS, null));
        } else {
            LogUtils.i("show protart view.......");
            showOtherView();
            changeVideoViewRatio(16, 9);
            EventBus.getDefault().post(EventResult.getResult("small_screen", EventResult.RESULT_SUCCESS, null));
        }
    }

    /**
     * showVoiceBtnStatus with false and -1 is the same call this class makes after every volume
     * change, keeping the portrait and landscape voice icons in step.
     */
    private void hideOtherView() {
        playerOtherLin.setVisibility(View.GONE);
        tfCardPlayBusiness.showVoiceBtnStatus(false, -1, voice_setting, landspace_voice);


    }

    /**
     * Zoom on the texture view is reset when returning to portrait so the smaller view does not
     * stay magnified.
     */
    private void showOtherView() {
        playerOtherLin.setVisibility(View.VISIBLE);
        if(playView.getZoomableTextureView() != null) {
            playView.getZoomableTextureView().zoomOut(false);
        }
        tfCardPlayBusiness.showVoiceBtnStatus(false, -1, voice_setting, landspace_voice);
    }



    private Locale getAPPLocale() {
        return Locale.getDefault();
    }

    /**
     * The selectable range runs from the first day of the month six months back to one day after
     * now; on the 15th of September, for example, it spans from the 1st of March to the 16th of
     * September. The given date is preselected in single-selection mode.
     */
    private void initDataParam(Date date) {
        Calendar endCal = Calendar.getInstance();
        endCal.add(Calendar.DAY_OF_MONTH, 1);

        //可选范围从6个月前的月初开始
        Calendar startCal = Calendar.getInstance();
        startCal.add(Calendar.MONTH, -6);
        startCal.set(Calendar.DAY_OF_MONTH, 1);

        calendarPickerView.setCustomDayView(new CustomeDayViewAdapter());

        // The one DateDecorator is kept in a field so changeHasDataView can later update it with
        // the days that hold recordings and re-apply the same list.
        decorators = new ArrayList<>(1);
        calendarDecorator = new DateDecorator();
        calendarDecorator.setDefaultClickable(true);
        decorators.add(calendarDecorator);

        calendarPickerView.setDecorators(decorators);
        // The fluent initializer is kept so changeDate, Cancel and the date arrows can move the
        // selection later without rebuilding the calendar.
        calendarInitializer = calendarPickerView
                .init(startCal.getTime(), endCal.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(date);

        LogUtils.i("set data is " + new Date().getTime());
        setCalendarTimeView(date);

    }

    /**
     * time rule-------------------start
     */
    private SimpleDateFormat zeroTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The zoom SeekBar and the ruler mirror each other: bar moves call scaleTimebarByProgressBar,
     * and ruler pinches report moveWidthChange, which moves the bar.
     */
    private void initTimeRulerView() {
        timeRuleView = rootView.findViewById(com.hs.smart.a4xlib.R.id.time_rule_view);
        selectTimeLabelTv = rootView.findViewById(com.hs.smart.a4xlib.R.id.tv_select_time_label);
        setCalendarTimeView(new Date(System.currentTimeMillis()));

        timeRuleView.setOnBarMoveListener(new NewScalableTimebarView.OnBarMoveListener() {
            @Override
            public void onBarMove(long startTime, long endTime, long currentTime) {
                // Only the label follows the drag; playback moves once the drag finishes.
                selectTimeLabelTv.setText(zeroTimeFormat.format(currentTime));
            }

            @Override
            public void OnBarMoveFinish(long startTime, long endTime, long currentTime) {
                LogUtils.i("OnBarMoveFinish currentTime:" + currentTime);
                // Nothing can be played before clips are loaded, so a drag before the first query
                // or on an empty day is only logged.
                if (videoList.size() == 0 || playView == null || player == null) {
                    log(" playView == null->" + (playView ==
                            null) + " player == null->" + (player == null) +
                            " (playView.getmPlayerState() != STATE_BUFFERING->" + (playView.getmPlayerState() != LVPlayerState.STATE_BUFFERING) +
                            " playView.getmPlayerState() != STATE_READY->" + (playView.getmPlayerState() != LVPlayerState.STATE_READY));
                    return;
                }

                if (cloudActivity.isActivityFinished()) {
                    return;
                }

                // Any MP4 recording is ended before the jump so one recording does not span two
                // positions in time.
                tfCardPlayBusiness.stopRecordingMp4(false, false, recordBtn, landspace_video,getActivity());

                // endTime is a timestamp in seconds, while the ruler reports milliseconds, hence
                // the division by 1000 before comparing.
                int videoEndTime = Integer.parseInt(videoList.get(videoList.size() - 1).endTime);
                long onTapTime = currentTime / 1000;

                // A tap after the last clip's end restarts from the first clip through
                // playCardVideoList. Otherwise the offset from the day start is used: with day
                // start D seconds and a tap at (D + 3600) * 1000 ms the offset is 3600; a tap
                // before the day start gives a negative value that is clamped to 0.
                if (onTapTime > videoEndTime) {
                    playCardVideoList();
                } else {
                    long currentPlayTime = currentTime / 1000 - playView.getBeginTimeOfThisDayInSecond();   //seek to时间
                    if (currentPlayTime < 0) {
                        currentPlayTime = 0;
                    }

                    LogUtils.i("seekToPosition:" + currentPlayTime);
                    startPlayVideo((int) playView.getBeginTimeOfThisDayInSecond(), (int) currentPlayTime);
                }

            }
        });

        timeRuleView.setOnBarScaledListener(new NewScalableTimebarView.OnBarScaledListener() {
            @Override
            public void onBarScaled(long startTime, long endTime, long currentTime) {
                selectTimeLabelTv.setText(zeroTimeFormat.format(currentTime));
            }

            @Override
            public void onBarScaleFinish(long startTime, long endTime, long currentTime) {
            }
        });


        LogUtils.i("minWidth is " + timeRuleView.getMinWidth() + "maxWidth is " + timeRuleView.getMaxWidth());

        // setMin exists only from Android 8.0; if the call throws, the catch stores the widths for
        // the 0..100 mapping instead.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                timebarprogress.setMin(timeRuleView.getMinWidth());
                timebarprogress.setMax(timeRuleView.getMaxWidth());
            } else {
                seekBarMin = timeRuleView.getMinWidth();
                seekBarMax = timeRuleView.getMaxWidth();
            }
        } catch (Exception e) {
            seekBarMin = timeRuleView.getMinWidth();
            seekBarMax = timeRuleView.getMaxWidth();
        }
        // The starting zoom lies one twentieth of the way from minimum to maximum width: with
        // widths 100 and 1100 that is 150, shown as progress 150 on 8.0+ or (150 - 100) * 100 /
        // 1000 = 5 below it.
        timebarprogress.setProgress(getSeekBarLength(timeRuleView.getMinWidth() + (timeRuleView.getMaxWidth() - timeRuleView.getMinWidth()) / 20));

        // Keeps the bar in step when the ruler itself is pinch-zoomed.
        timeRuleView.setScalChangeListener(new NewScalableTimebarView.ScalChangeListener() {
            @Override
            public void moveWidthChange(int moveWidth) {
                LogUtils.d("currentWidth is " + moveWidth);
                timebarprogress.setProgress(getSeekBarLength(moveWidth));
            }
        });
    }

    //android 8.0以下SeekBar不支持设置min,max，按0~100换算
    private int getSeekBarLength(int ruleWidth) {
        // Example below 8.0 with min 100 and max 1100: a ruler width of 600 gives (600 - 100) *
        // 100 / 1000 = 50. Equal min and max return 0 rather than dividing by zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return ruleWidth;
        } else {
            int seekbarValue = seekBarMax - seekBarMin;
            return seekbarValue == 0 ? 0 : (ruleWidth - seekBarMin) * 100 / seekbarValue;
        }
    }

    //把0~100的进度换算回刻度尺宽度
    private int getRuleLength(int progress) {
        // Inverse of getSeekBarLength for old devices; the ends map exactly to min and max. In
        // between the span is divided by 100 first: with min 100 and max 1100, progress 50 gives
        // 1000 / 100 * 50 + 100 = 600.
        if (progress == 0) {
            return seekBarMin;
        }
        if (progress == 100) {
            return seekBarMax;
        }
        return (seekBarMax - seekBarMin) / 100 * progress + seekBarMin;
    }

    /**
     * time rule-------------------end
     */

    /**
     * calendar -------------start
     */
    private void initCalendar() {

        // Both formatters use the device's default time zone, unlike zeroTimeFormat, which is
        // fixed to UTC.
        timeLineFormatter = new SimpleDateFormat("mm:ss");
        timeLineFormatter.setTimeZone(TimeZone.getDefault());

        LogUtils.i("Local defalut zoom is " + TimeZone.getDefault());

        dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        dateFormatter.setTimeZone(TimeZone.getDefault());

        calendarFl = rootView.findViewById(com.hs.smart.a4xlib.R.id.fl_calendar);
        calendarLl = rootView.findViewById(com.hs.smart.a4xlib.R.id.ll_calendar);
        calendarPickerView = rootView.findViewById(com.hs.smart.a4xlib.R.id.calendar_view);
        calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                LogUtils.i("set data is onDateSelected is " + date.getTime());
                // A tapped date becomes that day's UTC midnight and is stored only as the selected
                // date; the shown day, video list and query change when OK is pressed, and Cancel
                // restores the shown date.
                long currentSelectDate = TimeUtil.getDayZeroTimeUtc(date);
                Date zeroDate = new Date(currentSelectDate);
                playView.setCurrentSelectDate(zeroDate);
                LogUtils.i("转换0时区 " + zeroDate.getTime());
                setCalendarTimeView(zeroDate);


            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
        tvCancle.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    /**
     * Header text depends on the system language: Chinese gets the month-day format with a Chinese
     * weekday and the Chinese year format, every other language the English formats.
     */
    private void setCalendarTimeView(Date date) {
        if (UserUtil.currentSystemLanguageIsZh()) {
            titleDateTv.setText(TimeUtils.mdFormat.format(date) + "\t" + TimeUtils.getChineseWeekStr(date.getTime()));
            titleYearTv.setText(TimeUtils.yFormat.format(date));
        } else {
            titleDateTv.setText(TimeUtils.emdFormat.format(date) + "\t" + TimeUtils.getEnglishWeekStr(date.getTime()));
            titleYearTv.setText(TimeUtils.eyFormat.format(date));
        }
    }

    private DateDecorator calendarDecorator;
    private ArrayList<CalendarCellDecorator> decorators;
    private CalendarPickerView.FluentInitializer calendarInitializer;

    /**
     * The update is posted to the main handler whatever thread the date callback runs on; the same
     * decorator list is set again so the picker applies the changed marks.
     */
    private void changeHasDataView(ArrayList<Date> list) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                calendarDecorator.changeHasDataView(list);
                calendarPickerView.setDecorators(decorators);
            }

        });

    }

    /**
     * calendar -------------end
     */

    private View currentSelectTypeContainer;
    private TextView currentSelectTypeTv;


    private List<RecordType> mRecordTypeList;

    private RecordTypePopupWindow mRecordPopupWindow;


    /**
     * Skipped once the activity is finishing; otherwise the helper draws each clip of videoList
     * onto the ruler.
     */
    private void updateTimeRulerView() {
        if (cloudActivity.isActivityFinished()) {
            return;
        }
        tfCardPlayBusiness.setRecordTimeForTimeline(videoList, timeRuleView);
    }

    private ScrollView cloudServerSv;
    private ImageView selectDateIv;

    private Button mFormatBtn;

    //请插入卡提示文字
    private View mInsertCardTipsView;


    //当前日期切换
    private ImageView preDateIv;
    private ImageView nextDateIv;

    /**
     * Requests the device's properties; with no device bean nothing is sent.
     */
    private void getPropertiy() {
        if (deviceBean == null) {
            return;
        }
        IoTRequestControl.getInstance().getPropertys(deviceBean.iotId);
    }

    /**
     * Binds the player to the zoomable texture view with fill scaling and installs the play,
     * pause, tap and player-state listeners; it must run after playView is found and before any
     * source is set.
     */
    private void initPlayer() {
        player.setTextureView(playView.getZoomableTextureView());
        //scalemode 拉伸视频
        player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);

        playView.setOpenServiceBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SkipActivityManage.startCloudPayActivity(cloudActivity,deviceBean);
            }
        });

        //共享而来的设备隐藏购买云存储
        if (deviceBean != null) {
            // Shared devices hide the cloud storage purchase entry.
            if (deviceBean.isShare())
                playView.shareHideCloud();
        }


        // In STATE_READY the button resumes the loaded session and hides itself. Otherwise, unless
        // buffering, it either queries the shown day under the current record type, with buffering
        // shown at 60, when no clips are known yet, or replays the known clips.
        playView.setPlayBtnOnClickListener(v -> {
            if (playView.getmPlayerState() == LVPlayerState.STATE_READY) {
                player.start();
            playView.dismissPlayButton();
                return;
            }


            if (playView.getmPlayerState() != LVPlayerState.STATE_BUFFERING) {
                if (videoList.size() == 0) {
                    long onShowDayZeroTime = TimeUtil.timeBeijingZoonTF(playView.getCurShownDate().getTime());
                    playView.showBuffering(cloudActivity, 60);
                    queryVideoForSomeday(onShowDayZeroTime, getRecordType());
                } else {
                    playCardVideoList();
                }
            }

        });

        // Pause acts only while playView is READY, and then shows the play button again.
        playView.setPauseBtnOnClieckListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playView.getmPlayerState() == LVPlayerState.STATE_READY) {
                    player.pause();
                    playView.showPlayButton();
                }
            }
        });



        playView.getZoomableTextureView().setOnViewEdgeListener(new CustomZoomableTextureView.OnViewEdgeListener() {
            @Override
            public void onViewEdgeFirstTouched() {
            }

            @Override
            public void onRightEdge(CustomZoomableTextureView e, float offSet) {
            }

            @Override
            public void onLeftEdge(CustomZoomableTextureView e, float offSet) {

            }

            @Override
            public void onTopEdge(CustomZoomableTextureView e, float offSet) {

            }



            @Override
            public void onBottomEdge(CustomZoomableTextureView e, float offSet) {

            }
        });

        playView.getZoomableTextureView().setOnZoomableTextureListener(new CustomZoomableTextureView.OnZoomableTextureListener() {
            @Override
            public boolean onSingleTapConfirmed(CustomZoomableTextureView view, MotionEvent e) {
                //横屏时单击切换操作栏的显示
                if (!tfCardPlayBusiness.currentOrientation()) {
                    // When currentOrientation() returns false a single tap toggles the landscape
                    // control popup, building it on first show; otherwise the tap does nothing
                    // here.
                    if (landspacePop == null) {
                        isShowLnadSpacePop(true);
                    } else {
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
            public boolean onDoubleTap(CustomZoomableTextureView view, MotionEvent e) {

                return false;
            }

            @Override
            public void onScaleChanged(CustomZoomableTextureView view, float scale) {
            }

            @Override
            public void onLongPress(CustomZoomableTextureView view, MotionEvent e) {

            }
        });

        // Maps player states to the UI: mPlaying, the buffering overlay, the timeout and
        // playView's stored state. playView's state changes only on transitions, so
        // keepScreenLight and playSuccessStatus run once per entry into BUFFERING or READY even if
        // the player repeats a state.
        ILVPlayerListener lvPlayerListener = new ILVPlayerListener() {
            @Override
            public void onSeiInfoUpdate(byte[] data, int size, long timestamp) {
            }

            @Override
            public void onVideoJitterBufferEmpty() {

            }

            @Override
            public void onRenderedFirstFrame(int count) {
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onError(LVPlayerError lvPlayerError) {
                LogUtils.e("播放出错 -> " + lvPlayerError.getMessage());
                int errCode = lvPlayerError.getCode();
                onPlayCardError(errCode);
            }

            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                switch (lvPlayerState) {
                    case STATE_BUFFERING:
                        // BUFFERING starts a fresh 30-second timeout; READY, IDLE, ENDED and every
                        // other state cancel it.
                        mPlaying = true;
                        //缓冲开始计时，超时视为加载失败
                        playCountDown();
                        // isAdded guards requireActivity, which throws when the fragment is not
                        // attached.
                        if (LvCardPlayerFragment.this.isAdded()) {
                            playView.showBuffering(requireActivity(), 90);
                        }

                        if (playView.getmPlayerState() != LVPlayerState.STATE_BUFFERING) {
                            tfCardPlayBusiness.keepScreenLight();
                            playView.setmPlayerState(lvPlayerState);
                        }
                        LogUtils.d("playerState -> STATE_BUFFERING");
                        break;
                    case STATE_IDLE:
                        cancelPlayCountDown();
                        mPlaying = false;
                        playView.dismissBuffering();
                        playView.setmPlayerState(lvPlayerState);
                        LogUtils.d("playerState -> STATE_IDLE");
                        break;
                    case STATE_READY://缓冲完成，即将播放
                        cancelPlayCountDown();
                        mPlaying = true;
                        if (playView.getmPlayerState() != LVPlayerState.STATE_READY) {
                            playView.setmPlayerState(lvPlayerState);
                            tfCardPlayBusiness.playSuccessStatus(videoList, timeRuleView,
                                    recordBtn, voice_setting, getStartPosition());
                            LogUtils.d("playerState -> STATE_READY");
                        }
                        break;
                    case STATE_ENDED:
                        cancelPlayCountDown();
                        mPlaying=false;
                        LogUtils.d("playerState -> STATE_ENDED");
                        break;
                    default:
                        cancelPlayCountDown();
                        mPlaying = false;
                        playView.dismissBuffering();
                        LogUtils.d("playerState -> " + lvPlayerState);
                        break;
                }
                resetPlayBtnStatus();
            }
        };
        // Completion sets only playView's stored state to ENDED; onResume looks at the player's
        // own state instead.
        player.setVodCompletionListener(() -> {
        LogUtils.i("卡录像播放完毕");
        playView.setmPlayerState(LVPlayerState.STATE_ENDED);
        });
        player.setPlayerListener(lvPlayerListener);
    }

    /**
     * Stops playback and resets the related buttons; codes 6, 7 and 8 also end the keep-screen-on
     * state. The buffering timeout reports code 8, so a timeout takes that branch.
     */
    private void onPlayCardError(int errCode) {
        tfCardPlayBusiness.stopPlayVideo(recordBtn, voice_setting, landspace_voice, landspace_video);
        if (errCode == 6 || errCode == 7 || errCode == 8) {
            tfCardPlayBusiness.stopScreenLight();
        }

    }

    //卡录像加载超时计时
    private TimerTask mPlayCountDownTask;
    private Timer mPlayCountDownTimer;

    /**
     * Cancels both the task and its Timer, and cancelling the Timer ends its background thread;
     * the null checks allow calls before any countdown has started.
     */
    private void cancelPlayCountDown() {
        LogUtils.d("取消卡录像超时倒计时");
        if (mPlayCountDownTask != null)
            mPlayCountDownTask.cancel();
        if (mPlayCountDownTimer != null)
            mPlayCountDownTimer.cancel();
    }

    /**
     * Any earlier countdown is cancelled first, so at most one timer runs. The task fires at once
     * and then every second; starting from 30 it reaches 0 on its 30th run, about 29 seconds after
     * buffering began.
     */
    private void playCountDown() {
        cancelPlayCountDown();
        LogUtils.d("卡录像超时计时");
        mPlayCountDownTask = new PlayCountDownTask(30);
        mPlayCountDownTimer = new Timer();
        mPlayCountDownTimer.scheduleAtFixedRate(mPlayCountDownTask, 0, 1000);
    }

    /**
     * Runs on the Timer's thread, so the toast and the error handling are posted to the main
     * handler; the task cancels itself after firing, and cancelPlayCountDown stops it earlier when
     * the player leaves buffering.
     */
    class PlayCountDownTask extends TimerTask {
        private int mSeconds;

        public PlayCountDownTask(int seconds) {
            this.mSeconds = seconds;
        }

        @Override
        public void run() {
            mSeconds--;
            LogUtils.d("卡录像超时计时：" + mSeconds);
            if (mSeconds <= 0) {
                MainHandler.getInstance().post(() -> {
                    showMsgToast(com.ai.addxbase.R.string.load_message_error);
                    onPlayCardError(8);
                });
                this.cancel();
            }
        }
    }

    private TipPop mTipPop;

    /**
     * Builds a fresh tip popup on the UI thread on every call, dismissing the previous one. The
     * confirm button is relabelled and given a listener that opens device settings and finishes
     * this activity; the cancel button only dismisses.
     */
    public void showFlowTip(final String tips) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTipPop != null) {
                    mTipPop.dismiss();
                }

                mTipPop = (TipPop) new TipPop(getActivity()).createPopup();
                mTipPop.setContentText(tips)
                        .sureTextOnClickListener(v -> mTipPop.dismiss())
                        .cancelTextOnClickListener(v -> mTipPop.dismiss());
                mTipPop.setSureText(getResources().getString(com.hs.smart.a4xlib.R.string.ipc_video_permission_set));
                mTipPop.sureTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SkipActivityManage.startDeviceSettingActivity(mContext,((DevicePreviewActivity)getActivity()).getmHomeBean(),
                                ((DevicePreviewActivity)getActivity()).getmRoomBeans(), deviceBean);
                        getActivity().finish();
                    }
                });

                mTipPop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Hiding does nothing when the popup was never built or is already hidden.
     */
    private void isShowLnadSpacePop(boolean show) {
        if (show) {
            showLandspacePop();
        } else {
            if (landspacePop != null && landspacePop.isShowing()) {
                landspacePop.dismiss();
            }


        }
    }




    //返回当天开始时间，毫秒格式表示
    protected long initSearchData() {
        // Sets playView's day start in seconds from today's midnight as TimeUtil computes it,
        // shows buffering at 20 and returns the same instant in milliseconds for changeDate.
        long currentDayZeroTimeMs = TimeUtil.getCurrentDayZeroTimeWithoutTimeZoneLong();
        playView.setBeginTimeOfThisDayInSecond(currentDayZeroTimeMs / 1000);
        LogUtils.d("初始化playView的开始时间 -> " + currentDayZeroTimeMs);
        playView.showBuffering(getActivity(), 20);
        return currentDayZeroTimeMs;
    }

    /**
     * Value of the selected type, for example 2 for timed recording or 255 for the all-records
     * entry.
     */
    private int getRecordType() {
        return mCurrentRecordType.getTypeValue();
    }


    /**
     * Needs device properties on the activity; until they exist the call retries every 3 seconds,
     * at most three times, and mRetryCount is not reset in this class, so the limit covers the
     * fragment's whole life. Devices that cannot switch record type are queried with type 0. The
     * window ends 86399 s after startTime: start S ms ends at S + 86,399,000 ms, and both bounds
     * then go to seconds.
     */
    protected void queryVideoForSomeday(long startTime, int mCurrentRecordType) {


        DevicePreviewActivity activity = (DevicePreviewActivity) getActivity();

        //设备属性未就绪时延迟重试，最多3次
        if (activity == null || activity.devicePropertiesBean == null) {
            if (mRetryCount < 3) {
                mRetryCount++;
                MainHandler.getInstance().postDelayed(() -> {
                    queryVideoForSomeday(startTime, mCurrentRecordType);
                }, 3 * 1000);
            }
            return;
        }

        //不支持切换录像类型时查询全部类型
        int type = !playView.isSupportChangeRecordType ? 0 : mCurrentRecordType;

        long endTime = startTime + 86399 * 1000;
        getCardVideoList(startTime, (int) (startTime / 1000), (int) (endTime / 1000), PAGE_COUNT, type);
    }

    private int mRetryCount;


    private RecordType mCurrentRecordType;


    /**
     * Shorthand for a date change that also queries the card.
     */
    private void changeDate(long timeMillis) {
    changeDate(timeMillis, false);
}

    /**
     * 切换显示的日期
     *
     * @param showTime
     * @param isFirst  为true时只刷新界面，不查询录像
     */
    private void changeDate(long showTime, boolean isFirst) {
        // Refuses with a toast while a card query is in flight, so a new day does not start while
        // pages of the old one are pending. Otherwise it updates card status, sets the selected
        // and shown dates to showTime, resets the video view, stores the day start in seconds,
        // syncs the calendar and, unless isFirst, queries the shown day.
        LogUtils.d("changeDate called newShowDate -> " + showTime + " isFirst -> " + isFirst);
        if (mRequestingData) {
            showMsgToast(com.hs.smart.a4xlib.R.string.wait_data_loading);

            return;
        }
        if (playView == null) {
            return;
        }

        playView.changeHasSdcard(mCardStatus);

        playView.setCurrentSelectDate(new Date(showTime));

        playView.setCurShownDate(playView.getCurrentSelectDate());

        dataParentBtn.setText(TimeUtil.moonDay(playView.getCurrentSelectDate(), getAPPLocale()));

        tfCardPlayBusiness.resetVideoView(true, videoList, recordBtn, timeRuleView, voice_setting, landspace_voice, landspace_video);


        // The shown date is kept in milliseconds, while playView's day start is in seconds.
        long currentShowDate = playView.getCurShownDate().getTime() / 1000;
        LogUtils.i("currentShowDate is " + currentShowDate);
        playView.setBeginTimeOfThisDayInSecond(currentShowDate);

        calendarInitializer.withSelectedDate(playView.getCurrentSelectDate());
        setCalendarTimeView(playView.getCurrentSelectDate());
        if (!isFirst) {
            queryVideoForSomeday(playView.getCurShownDate().getTime(), getRecordType());
        }
    }


    //每次查询的录像条数
    private static final int PAGE_COUNT = 10;

    //是否正在查询录像
    private boolean mRequestingData = false;


    /**
     * Sets the in-flight flag that changeDate checks; processCardVideoListResponse clears it on
     * each answer, and every follow-up page sets it again here.
     */
    private void getCardVideoList(long startTimeInDayStartMs, long startTime, long endTime, final int pageSize, int type) {
        mRequestingData = true;
        getCardVideoListInter(startTimeInDayStartMs, (int) startTime, (int) endTime, pageSize, type);
    }


    /**
     * The callback passes every query parameter on, so a follow-up page can reuse the same day
     * start, window end, page size and type.
     */
    private void getCardVideoListInter(final long startTimeInDayStartMs, int startTime, int endTime, final int pageSize, int type) {
        IPCManager.getInstance().getDevice(deviceBean.iotId).queryCardTimeList(startTime, endTime, pageSize, type, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object result) {
                processCardVideoListResponse(success, result, startTimeInDayStartMs, startTime, endTime, pageSize, type);
            }
        });
    }

    private void processCardVideoListResponse(boolean success, Object result, long startTimeInDayStartMs, long startTime, long endTime, int pageSize, int type) {
        // Cleared first, so every response path, including errors and early returns, lets
        // changeDate run again.
        mRequestingData = false;

        if (cloudActivity.isActivityFinished()) {
            return;
        }

        if (success) {
        // A failed call, an empty result, a non-200 code, a missing or null "data" or a parse
        // failure each show the search-error cover; a response without "code" returns without
        // showing anything.
        if (result == null || StringUtil.isNullOrEmpty(String.valueOf(result))) {
            tfCardPlayBusiness.showCoverDataError(getResources().getString(com.hs.smart.a4xlib.R.string.hs_player_search_error), videoList, recordBtn, timeRuleView, voice_setting);
        } else {
        String jsonResult = result.toString();

            if (jsonResult == null || "".equals(jsonResult)) {
                String tip = getResources().getString(com.hs.smart.a4xlib.R.string.hs_player_search_error);
                tfCardPlayBusiness.showCoverDataError(tip, videoList, recordBtn, timeRuleView, voice_setting);
                return;
            }

        try {
            JSONObject jsonObject = JSON.parseObject(jsonResult);
            if (jsonObject.containsKey("code")) {
                int responseCode = jsonObject.getInteger("code");
                if (responseCode != 200) {
                    String tip = getResources().getString(com.hs.smart.a4xlib.R.string.hs_player_search_error);
                    tfCardPlayBusiness.showCoverDataError(tip, videoList, recordBtn, timeRuleView, voice_setting);
                    return;
                }
            } else {
                return;
            }

            if (jsonObject.containsKey("data")) {
                JSONObject data = jsonObject.getJSONObject("data");
                if (data == null) {
                    tfCardPlayBusiness.showCoverDataError(getResources().getString(com.hs.smart.a4xlib.R.string.hs_player_search_error), videoList, recordBtn, timeRuleView, voice_setting);
                    return;
                } else {
                    // RecordList is read first and TimeList only when it is absent; when both are
                    // null, playIfExistData runs with the clips gathered so far.
                    JSONArray videos = data.getJSONArray("RecordList");

                    //RecordList为空时取TimeList
                    if (videos == null) {
                        videos = data.getJSONArray("TimeList");
                    }


                    if (videos != null) {
                        int size = videos.size();
                        List<VideoInfo> currentList = new LinkedList<>();

                        for (int i = 0; i < size; i++) {
                            JSONObject jsonVideo = videos.getJSONObject(i);
                            VideoInfo info = new VideoInfo();
                            info.iotId = deviceBean.iotId;
                            if (jsonVideo.containsKey("FileName"))
                                info.fileName = jsonVideo.getString("FileName");
                            if (jsonVideo.containsKey("Size"))
                                info.fileSize = jsonVideo.getInteger("Size");
                            // Type, BeginTime and EndTime are read without key checks; BeginTime
                            // and EndTime must be numeric second strings, or parsing throws and
                            // the catch shows the error cover.
                            info.recordType = jsonVideo.getInteger("Type");
                            info.beginTime = jsonVideo.getString("BeginTime");
                            info.endTime = jsonVideo.getString("EndTime");

                            // Each clip keeps the query day's start in milliseconds, unchanged
                            // across follow-up pages.
                            info.dayTime = startTimeInDayStartMs;

                            long start = Long.parseLong(info.beginTime);
                            long end = Long.parseLong(info.endTime);

                            //跨天录像从查询开始时间算起
                            if (start < startTime) {
                                // Clamping uses the original start and happens before the range
                                // checks below: with window start S, a clip from S - 600 to S +
                                // 300 is kept and begins at S.
                                LogUtils.i("跨天数据 -> " + start + " seatchStartTime -> " + startTime);
                                info.beginTime = "" + startTime;
                            }

                            //丢弃不在查询范围内的录像
                            if (start >= endTime) {
                                // Clips starting at or after the window end, or ending at or
                                // before its start, are dropped; with a window starting at S, a
                                // clip ending exactly at S is skipped.
                                continue;
                            }
                            if (end <= startTime) {
                                continue;
                            }

                            currentList.add(info);
                        }

                        // Each page is merged and sorted as it arrives, and the ruler is redrawn
                        // with every clip gathered so far.
                        addVideoInfos(currentList);
                        updateTimeRulerView();

                        //返回条数不足一页时，非新录像架构视为已加载完
                        boolean notMore = false;
                        // An empty page ends loading. A short page ends it too unless the device
                        // reports NewRecordArch value 1, in which case paging goes on; a full page
                        // always goes on.
                        if (size == 0) {
                            notMore = true;
                        } else if (size < pageSize) {
                            DevicePreviewActivity mainActivity = (DevicePreviewActivity) getActivity();
                            if (mainActivity != null) {
                                if (mainActivity.devicePropertiesBean.NewRecordArch != null && mainActivity.devicePropertiesBean.NewRecordArch.value == 1) {
                                    notMore = false;
                                } else {
                                    notMore = true;
                                }
                            } else {
                                notMore = true;
                            }
                        }

                        if (notMore) {
                            LogUtils.d("卡录像加载完毕");
                            playIfExistData();
                        } else {
                            if (currentList.size() > 0) {
                                LogUtils.d("卡录像未加载完，继续加载");
                                //从最后一段录像的结束时间继续查询
                                long lastVideoEndTime = Long.parseLong(currentList.get(currentList.size() - 1).endTime);
                                // The next page starts one second after the last kept clip's end:
                                // with page size 10 and the tenth clip ending at E, the next query
                                // covers E + 1 up to the same window end. If that end is already
                                // reached, or the page kept no clips, loading stops and playback
                                // begins.
                                if (lastVideoEndTime < endTime) {
                                    getCardVideoList(startTimeInDayStartMs, lastVideoEndTime + 1, endTime, pageSize, type);
                                } else {
                                    playIfExistData();
                                }
                            } else {
                                playIfExistData();
                            }
                        }

                    } else {
                        playIfExistData();
                    }
                }
            } else {
                tfCardPlayBusiness.showCoverDataError(getResources().getString(com.hs.smart.a4xlib.R.string.hs_player_search_error), videoList, recordBtn, timeRuleView, voice_setting);
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("processCardVideoListResponse json process error " + e.toString(), e);
            tfCardPlayBusiness.showCoverDataError(getResources().getString(com.hs.smart.a4xlib.R.string.hs_player_search_error), videoList, recordBtn, timeRuleView, voice_setting);
        }
    }
    }else{
            tfCardPlayBusiness.showCoverDataError(getResources().getString(com.hs.smart.a4xlib.R.string.hs_player_search_error), videoList, recordBtn, timeRuleView, voice_setting);
        }
    }


    /**
     * Runs when loading ends: an empty list shows the "none found" cover, otherwise playback
     * starts. It is skipped when the fragment is detached, since getResources needs an attached
     * fragment.
     */
    private void playIfExistData() {
        if (!isAdded()) {
            return;
        }
        if (videoList.size() == 0) {
            tfCardPlayBusiness.showCoverDataError(getResources().getString(com.hs.smart.a4xlib.R.string.hs_player_search_none), videoList, recordBtn, timeRuleView, voice_setting);
        } else {
            playCardVideoList();
        }
    }

    private Handler mHandler;

    /**
     * Bound to the thread that created it in initView; message 204 asks the helper to update the
     * timeline, 203 redraws the ruler, and other codes are ignored.
     */
    private class PlayHandler extends Handler {

        WeakReference<LvCardPlayerFragment> weakReference;

        public PlayHandler(LvCardPlayerFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LvCardPlayerFragment fragment = weakReference.get();
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                case 204:
                    fragment.tfCardPlayBusiness.updateTimeline(false, videoList, timeRuleView, recordBtn, voice_setting, getStartPosition());
                    break;
                case 203:
                    fragment.updateTimeRulerView();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Plays the merged list from its first clip. The last clip's end goes to the helper as
     * milliseconds from the day start: day start D and last end D + 7200 give 7,200,000.
     * getStartPosition is always 0, so a first clip beginning at D + 3600 opens at offset 3600,
     * while one beginning before D opens at 0.
     */
    private void playCardVideoList() {
        playView.showBuffering(cloudActivity, 50);

        int startTimeInDay = Integer.parseInt(videoList.get(0).beginTime);
        long startTimeInDayStart = playView.getBeginTimeOfThisDayInSecond();
        int startTime = (int) startTimeInDayStart;
        LogUtils.i("playView的当天开始时间" + startTimeInDayStart + "(" + TimeUtils.simpleDateFormat(null, startTime) + " 第一段录像的开始时间：" + startTimeInDay + "(" + TimeUtils.simpleDateFormat(null, startTimeInDay));

        int videoEndTime = Integer.parseInt(videoList.get(videoList.size() - 1).endTime);
        tfCardPlayBusiness.setLastVideoEndTimeInDayMs((videoEndTime - startTimeInDayStart) * 1000);

        if (startTimeInDayStart + getStartPosition() <= startTimeInDay) {
            LogUtils.d("第一段视频开始时间 >= playerView的当天开始时间");
            startPlayVideo(startTime, startTimeInDay - startTime);
        } else {
            LogUtils.d("第一段视频开始时间 < playerView的当天开始时间");
            startPlayVideo(startTime, 0);
        }

        // The cloud entry is hidden through the main handler.
        MainHandler.getInstance().post(() -> playView.showOpenCloud(false));
    }

    /**
     * startTime is the day start in seconds and seekToPositionInMs an offset in seconds from it.
     * Without an active session, meaning neither READY nor BUFFERING, the player is stopped and
     * reopened up to startTime + 85,140 s (23:59 of that day) at the offset; with one it only
     * seeks, scaling the offset to milliseconds, so 3600 becomes 3,600,000.
     */
    private void startPlayVideo(int startTime, int seekToPositionInMs) {
        //播放通道覆盖到当天23:59
        int endTime = 23 * 3600 + startTime + 59 * 60;
        if (playView.getmPlayerState() != LVPlayerState.STATE_READY
                && playView.getmPlayerState() != LVPlayerState.STATE_BUFFERING) {
            player.stop();
            LogUtils.i("建立播放通道 时间：" + startTime + " -> " + endTime);
            LogUtils.i(TimeUtils.simpleDateFormat(null, startTime) + " -> " + TimeUtils.simpleDateFormat(null, endTime)
                    + " seekToPositionInMs:" + seekToPositionInMs);
            playVideoByTime(startTime, endTime, seekToPositionInMs);
        } else {
            // A negative offset leaves the position where it is.
            if (seekToPositionInMs >= 0) {
                LogUtils.i("seekT -> " + seekToPositionInMs * 1000);
                player.seekTo(seekToPositionInMs * 1000L);
            }
        }
    }

    /**
     * Does nothing when detached. The volume is set to 0 on the UI thread before the source is
     * set, so each new session starts muted, and the voice icons are refreshed afterwards. The
     * offset is scaled by 1000 for the player, and the current record type selects which
     * recordings play.
     */
    protected void playVideoByTime(int startTime, int endTime, int seekToPositionInMs) {

        if (!LvCardPlayerFragment.this.isAdded()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        //设置音量为0
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tfCardPlayBusiness.showVoiceBtnStatus(true, 0, voice_setting, landspace_voice);
            }
        });

        LogUtils.i(" 类型：" + getRecordType() + " 播放卡录像 start -> " + TimeUtils.simpleDateFormat(null, startTime) + " end -> " + TimeUtils.simpleDateFormat(null, endTime) + " seekTo -> " + seekToPositionInMs);


        player.setDataSourceByLocalRecordTime(deviceBean.iotId, startTime, endTime, seekToPositionInMs * 1000, getRecordType());
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tfCardPlayBusiness.showVoiceBtnStatus(false, -1, voice_setting, landspace_voice);
            }
        });
        player.start();
    }

    private boolean mPlaying = false;


    /**
     * Always 0, so play ranges and success handling start at the day start with no extra offset.
     */
    private int getStartPosition() {
        return 0;
    }

    /**
     * Null or empty pages are ignored; anything else is appended and the whole list re-sorted, so
     * clips from several pages stay in time order.
     */
    protected void addVideoInfos(List<VideoInfo> list) {
        if (list != null && list.size() > 0) {
            videoList.addAll(list);
            LogUtils.i("卡录像列表size -> " + videoList.size());
            reSortVideoList();
        }
    }

    /**
     * Compares the parsed beginTime values with Long.compare, which cannot overflow the way
     * subtraction could; lists of zero or one clip are left as they are.
     */
    private void reSortVideoList() {
        if (videoList.size() > 1) {
            Collections.sort(videoList, (o1, o2) -> {
                long start1 = Long.parseLong(o1.beginTime);
                long start2 = Long.parseLong(o2.beginTime);
                return Long.compare(start1, start2);
            });
        }
    }

    /**
     * Debounces ruler redraws: a pending 203 message is removed before a new one is queued 100 ms
     * later, so a burst of calls leads to one redraw. Does nothing while the list is empty.
     */
    protected void updateTimeRulerViewWithThread() {
        LogUtils.i("刷新时间刻度尺，录像size -> " + videoList.size());
        if (videoList != null && videoList.size() > 0) {
            mHandler.removeMessages(203);
            mHandler.sendEmptyMessageDelayed(203, 100L);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.hs.smart.a4xlib.R.id.landspace_speed:
            case R.id.playspeed:
                // A speed change ends any recording first and applies only during READY playback;
                // the new speed icon goes to both layouts and the volume is set to 0, matching the
                // voice handler, which refuses sound at any speed but 1x.
                tfCardPlayBusiness.stopRecordingMp4(false, true, recordBtn, landspace_video, getActivity());
                if (playView.getmPlayerState() == LVPlayerState.STATE_READY) {
                    if (mPlaying) {
                        tfCardPlayBusiness.modifyPlaySpeed();
                        resetSpeedImageResource();
                        tfCardPlayBusiness.showVoiceBtnStatus(true, 0, voice_setting, landspace_voice);
                        tfCardPlayBusiness.showVoiceBtnStatus(false, -1, voice_setting, landspace_voice);
                    }
                }
                break;
            case R.id.showDataSelect:
                AnimationTools.with().bottomMoveToViewLocation(calendarLl, calendarFl, 400);
                break;
            case R.id.btn_play:
            case com.hs.smart.a4xlib.R.id.btn_play_landspace:
                stopOrStartVideo();
                break;
            case R.id.fullscreen_tbtn:
                // Full screen needs card storage and at least one loaded clip; only a portrait
                // screen is rotated, and onConfigurationChanged then adjusts the layout.
                if (!playView.isTFStorage()) {
                    return;
                }
                if (videoList == null || videoList.size() == 0) {
                    return;
                }
                if (cloudActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    cloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.tv_cancle:
                AnimationTools.with().moveToViewBottom(calendarLl, calendarFl, 400);

                // Cancel undoes an unconfirmed calendar tap by restoring the shown date as the
                // selection and header.
                if (playView.getCurrentSelectDate().getTime() != playView.getCurShownDate().getTime()) {
                    calendarInitializer.withSelectedDate(playView.getCurShownDate());
                    playView.setCurrentSelectDate(playView.getCurShownDate());
                    setCalendarTimeView(playView.getCurShownDate());
                }
                break;
            case com.hs.smart.a4xlib.R.id.btn_ok:
                AnimationTools.with().moveToViewBottom(calendarLl, calendarFl, 400);
                // OK switches days only when the selection differs from the shown day and the
                // device uses card storage.
                if (playView.getCurShownDate().getTime() != playView.getCurrentSelectDate().getTime()) {
                    if (playView.isTFStorage()) {
                        changeDate(playView.getCurrentSelectDate().getTime());
                    }
                }
                break;
            case com.hs.smart.a4xlib.R.id.landspace_streamselect:
            case R.id.streamselect:
                // Stream switching needs active playback.
                if (!mPlaying) {
                    return;
                }
                changeChannelStream();
                break;
            case R.id.record_btn:

            case R.id.landspace_video:
                if (!mPlaying) {
                    return;
                }

                // Recording toggles only while mPlaying is set and playView is READY.
                if (playView.getmPlayerState() == LVPlayerState.STATE_READY) {
                    tfCardPlayBusiness.startOrStopRecordingMp4(false, recordBtn, landspace_video, getActivity());
                } else {
                    LogUtils.d("设备未就绪");
                }
                break;
            case R.id.capture_btn:

                tfCardPlayBusiness.snapshot();

                // After a snapshot, a media-scanner broadcast is sent for the video save path so
                // the media store indexes it.
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + FileUtil.getVideoSavePath())));

                break;
            case R.id.landspace_voice:
            case R.id.voice_setting:

                //倍速播放时不能开声音
                if (tfCardPlayBusiness.getCurrentSpeedRes() != com.hs.smart.a4xlib.R.drawable.playback_speed_1) {
                    ToastUtils.showToast(requireContext(), getString(com.hs.smart.a4xlib.R.string.mute_while_speed_play), Toast.LENGTH_SHORT);
                    return;
                }

                // Sound is allowed only at 1x speed. While READY and playing, a muted player gets
                // volume voiceValue (8) and an unmuted one 0, so the button toggles; the false/-1
                // call that follows is the one made after every volume change.
                if (playView.getmPlayerState() == LVPlayerState.STATE_READY) {
                    if (mPlaying) {
                        LogUtils.i("静音 -> " + player.isMute());
                        if (player.isMute()) {
                            tfCardPlayBusiness.showVoiceBtnStatus(true, voiceValue, voice_setting, landspace_voice);
                        } else {
                            tfCardPlayBusiness.showVoiceBtnStatus(true, 0, voice_setting, landspace_voice);
                        }
                        tfCardPlayBusiness.showVoiceBtnStatus(false, -1, voice_setting, landspace_voice);
                    }
                } else {
                    LogUtils.i("player not ready ");
                }
                break;
            case R.id.pre_date_iv:
                try {
                    // The arrows move the selection by exactly 86,400,000 ms; any exception from
                    // the calendar or changeDate is printed and the click ignored.
                    calendarInitializer.withSelectedDate(new Date(playView.getCurrentSelectDate().getTime() - 24 * 60 * 60 * 1000));
                    changeDate(playView.getCurrentSelectDate().getTime() - 24 * 60 * 60 * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.next_date_iv:
                try {
                    calendarInitializer.withSelectedDate(new Date(playView.getCurrentSelectDate().getTime() + 24 * 60 * 60 * 1000));
                    changeDate(playView.getCurrentSelectDate().getTime() + 24 * 60 * 60 * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.select_date_iv:
                AnimationTools.with().bottomMoveToViewLocation(calendarLl, calendarFl, 400);
                break;
            case R.id.currentSelectType://切换视频类型
                showRecordTypePopupWindow();
                break;
            default:
                break;
        }
    }

     /**
      * Works only when READY, and an active recording is stopped first. With StreamVideoSupport 1
      * the stream cycles 2 → 1 → 0 → 2; otherwise it toggles between 1 and 0, and any other
      * current value leaves it unchanged.
      */
     private void changeChannelStream() {
         if (playView.getmPlayerState() != LVPlayerState.STATE_READY) {
             return;
         }

         getActivity();


         if (playView.getRecordState()) {
             tfCardPlayBusiness.startOrStopRecordingMp4(false, recordBtn, landspace_video, getActivity());
         }

         if (playView.getSupportData().getStreamVideoSupport() == 1) {
             if (playView.getCurrentStream() == 2) {
                 changeDefinition(1, deviceBean.iotId);
             } else if (playView.getCurrentStream() == 1) {
                 changeDefinition(0, deviceBean.iotId);
             } else if (playView.getCurrentStream() == 0) {
                 changeDefinition(2, deviceBean.iotId);
             }
         } else {
             if (playView.getCurrentStream() == 1) {
                 changeDefinition(0, deviceBean.iotId);
             } else if (playView.getCurrentStream() == 0) {
                 changeDefinition(1, deviceBean.iotId);
             }

         }

     }

    /**
     * The popup view is inflated and wired once and then reused; later calls only refresh the
     * voice and recording icons and show it again. NVR channels hide the speed button and show
     * stream selection, with its icon set from playView's current stream.
     */
    private void showLandspacePop() {

        if (landspacePop == null) {
            LayoutInflater inflater = (LayoutInflater) cloudActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View pvPopupWindow = inflater.inflate(R.layout.landspace_pop_layout, null);


            landspace_screenshot = pvPopupWindow.findViewById(R.id.landspace_screenshot);
            landspace_video = pvPopupWindow.findViewById(R.id.landspace_video);
            landspace_voice = pvPopupWindow.findViewById(R.id.landspace_voice);
            landspace_orignscreen = pvPopupWindow.findViewById(R.id.landspace_orignscreen);
            landspaceRelParent = pvPopupWindow.findViewById(R.id.popparent);
            landspace_speed = pvPopupWindow.findViewById(com.hs.smart.a4xlib.R.id.landspace_speed);
            if (deviceBean.isNVRChannel()) {
                landspace_speed.setVisibility(View.GONE);
            } else {
                landspace_speed.setVisibility(View.VISIBLE);
                landspace_speed.setOnClickListener(this);
            }

            resetSpeedImageResource();

            playBtnLand = pvPopupWindow.findViewById(com.hs.smart.a4xlib.R.id.btn_play_landspace);
            playBtnLand.setVisibility(View.VISIBLE);
            playBtnLand.setOnClickListener(this);

            resetPlayBtnStatus();





            if (deviceBean.isNVRChannel()) {
                streamSelectLandBtn = pvPopupWindow.findViewById(com.hs.smart.a4xlib.R.id.landspace_streamselect);
                streamSelectLandBtn.setVisibility(View.VISIBLE);
                streamSelectLandBtn.setOnClickListener(this);
                setStreamImg(playView.getCurrentStream());
            }

            RelativeLayout landspaceTimeBg = pvPopupWindow.findViewById(R.id.landspaceTimeBg);

            LinearLayout speekLi = pvPopupWindow.findViewById(com.hs.smart.a4xlib.R.id.speekLin);
            speekLi.setVisibility(View.GONE);
            landspaceTimeBg.setVisibility(View.GONE);
            // Tapping the popup's background area (popparent) dismisses it.
            landspacePop = new PopupWindow(pvPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            landspaceRelParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.d("showLandspacePop click.......");
                    landspacePop.dismiss();
                }
            });

            landspace_screenshot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tfCardPlayBusiness.snapshot();

                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + FileUtil.getVideoSavePath())));
                }
            });

            landspace_video.setOnClickListener(this);

            landspace_voice.setOnClickListener(this::onClick);

            // Back-to-portrait dismisses the popup first, then asks the activity to go back.
            landspace_orignscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    landspacePop.dismiss();
                    if (cloudActivity != null) {
                        cloudActivity.operateBack();
                    }
                }
            });
        }


        if (!tfCardPlayBusiness.isMute()) {
            landspace_voice.setImageResource(R.drawable.hs_landspace_voice_open_single);
        } else {
            landspace_voice.setImageResource(R.drawable.hs_landspace_voice_close_single);
        }


        if (playView.getRecordState()) {
            if (landspace_video != null) {
                landspace_video.setImageResource(R.drawable.hs_player_record_ing);
            }
        }

        // Being focusable and outside-touchable with a background drawable lets touches outside
        // close the popup; it is shown over the fragment's root view at the right edge.
        landspacePop.setFocusable(true);
        landspacePop.setOutsideTouchable(true);
        landspacePop.setBackgroundDrawable(new BitmapDrawable());
        LogUtils.i( "show popupWindow");
        landspacePop.showAtLocation(getView(), Gravity.RIGHT, 0, 0);

    }

    private ImageView playBtnLand;

    /**
     * EventBus calls this on the main thread for each posted EventResult, and the progress dialog
     * is dismissed for every event. The card events set mCardStatus to 3, -1 or 0 and redraw
     * through changeUi.
     */
    public void onEventMainThread(EventResult event) {
        dismissProgressDialog();

        // Events are ignored while isShowing is false or when they report RESULT_ERROR.
        if (!isShowing || (event.getResponseCode() == EventResult.RESULT_ERROR)) {
            LogUtils.e("!isShowing ||(event.getResponseCode() == EventResult.RESULT_ERROR)");
            return;
        }
        switch (event.getRequestUrl()) {
            case "TFCARD_UN_FORMAT":
                mCardStatus = 3;
                changeUi();
                break;
            case "tfcard_not_found":
                mCardStatus = -1;
                changeUi();
                break;
            case "tfcard_normal":
                mCardStatus = 0;
                changeUi();
                break;
            // Storage status 3 turns off card storage and record-type switching; otherwise record
            // types are built only while no clips are loaded, so a repeated property event does
            // not restart a day already on screen.
            case "AllProperty":
                DevicePropertiesBean devicePropertiesBean = (DevicePropertiesBean) event.getObject();
                if (devicePropertiesBean == null) {
                    return;
                }

                checkPropertySupport(devicePropertiesBean);

                DevicePreviewActivity activity = (DevicePreviewActivity) requireActivity();
                tfCardPlayBusiness.setDevicePropertiesBean(devicePropertiesBean);
                if (activity.getDevicePropertiesBean() != null
                        && DeviceInfoUtil.getStorageStatus(activity.getDevicePropertiesBean()) == 3) {
                    playView.setTFStorage(false);
                    playView.setSupportChangeRecordType(false);
                } else if (videoList.isEmpty()) {
                    handleRecordTypeValue(devicePropertiesBean);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies PTZ, intercom, zoom and inspection support into playView and, when StreamVideoQuality
     * is present, the current stream and its icon; nothing changes when PropertySupport or its
     * value is missing.
     */
    private void checkPropertySupport(DevicePropertiesBean devicePropertiesBean) {
        if (devicePropertiesBean.PropertySupport != null && devicePropertiesBean.PropertySupport.value != null) {
            SuportOperation streamStreamSupport = new SuportOperation();
            streamStreamSupport.ptzSupport = devicePropertiesBean.PropertySupport.value.ptzSupport;
            streamStreamSupport.voiceIntercomSupport = devicePropertiesBean.PropertySupport.value.voiceIntercomSupport;
            streamStreamSupport.zoomSupport = devicePropertiesBean.PropertySupport.value.zoomSupport;
            streamStreamSupport.InspectionStatus = devicePropertiesBean.PropertySupport.value.InspectionStatus;
            playView.setSupportData(streamStreamSupport);

            if (devicePropertiesBean.StreamVideoQuality != null) {
                playView.setCurrentStream(devicePropertiesBean.StreamVideoQuality.value);
                setStreamImg(devicePropertiesBean.StreamVideoQuality.value);
            }
        }
    }

    /**
     * Builds mRecordTypeList from DeviceRecordTypes and starts loading today. A null value list
     * turns off card storage and type switching, and a null DeviceRecordTypes skips both; in every
     * case a default type exists afterwards and the type chooser becomes visible.
     */
    private void handleRecordTypeValue(DevicePropertiesBean devicePropertiesBean) {
        if (devicePropertiesBean.DeviceRecordTypes != null) {

            if (devicePropertiesBean.DeviceRecordTypes.value != null) {

                mRecordTypeList = new ArrayList<>();
                playView.setRecordTypes(devicePropertiesBean.DeviceRecordTypes.value);
                playView.setSupportChangeRecordType(true);
                playView.setTFStorage(true);

                RecordType allRecordType = null;

                //新录像架构时增加“全部录像”
                if (devicePropertiesBean.NewRecordArch != null
                        && (1 == devicePropertiesBean.NewRecordArch.value)) {
                    // With NewRecordArch value 1, an all-records entry with value 255 goes first
                    // and becomes the default after the loop.
                    allRecordType = new RecordType(getString(com.hs.smart.a4xlib.R.string.all_record), 255);
                    mRecordTypeList.add(allRecordType);
                }

                for (int recordTypeVal : devicePropertiesBean.DeviceRecordTypes.value) {

                    RecordType recordType = null;
                    switch (recordTypeVal) {
                        // 99 and 255 add one combined entry only when no all-records entry exists
                        // yet, so at most one appears; values [1, 2, 255] without the new
                        // architecture give motion, timed and the 255 entry, and 255 ends up
                        // selected.
                        case 99:
                        case 255:
                            if (allRecordType == null) {
                                recordType = new RecordType(getString(com.hs.smart.a4xlib.R.string.cloud_order_pay_typej), recordTypeVal);
                                allRecordType = recordType;
                            }
                            break;
                        case 1:
                            recordType = new RecordType(getString(com.hs.smart.a4xlib.R.string.motion_detection_record), recordTypeVal);
                            break;
                        case 2:
                            recordType = new RecordType(getString(com.hs.smart.a4xlib.R.string.time_record), recordTypeVal);
                            // Timed recording becomes current when the device lists it, unless an
                            // all-records entry overrides it after the loop; unknown values are
                            // skipped.
                            mCurrentRecordType = recordType;
                            break;
                        case 4:
                            recordType = new RecordType(getString(com.hs.smart.a4xlib.R.string.alarm_record), recordTypeVal);
                            break;
                        case 16:
                            recordType = new RecordType(getString(com.hs.smart.a4xlib.R.string.ai_record), recordTypeVal);
                            break;
                        case 32:
                            recordType = new RecordType(getString(com.hs.smart.a4xlib.R.string.one_click_record), recordTypeVal);
                            break;
                        case 8:
                            recordType = new RecordType(getString(com.hs.smart.a4xlib.R.string.motion_alarm_record), recordTypeVal);
                            break;
                        case 4096:
                            recordType = new RecordType(getString(com.hs.smart.a4xlib.R.string.addx_live_handalarm), recordTypeVal);
                            break;
                        case 2048:
                            recordType = new RecordType(getString(com.hs.smart.a4xlib.R.string.car_detection), recordTypeVal);
                            break;
                        case 1024:
                            recordType = new RecordType(getString(com.hs.smart.a4xlib.R.string.pet_detection), recordTypeVal);
                            break;
                        default:
                            break;
                    }

                    if (recordType != null) {
                        mRecordTypeList.add(recordType);
                    }
                }

                if (allRecordType != null) {
                    mCurrentRecordType = allRecordType;
                }

                currentSelectTypeTv.setText(mCurrentRecordType.getDes());

                // changeDate is posted rather than called, so it runs after this event handler
                // returns; exceptions it throws are printed.
                final long dayZeroTimeMs = initSearchData();
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            changeDate(dayZeroTimeMs);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


            } else {
                playView.setTFStorage(false);
                playView.setSupportChangeRecordType(false);
            }


        }

        //默认定时录像
        if (mCurrentRecordType == null) {
            // Falls back to timed recording, type value 2.
            mCurrentRecordType = new RecordType(getString(com.hs.smart.a4xlib.R.string.time_record), 2);
        }

        currentSelectTypeContainer.setVisibility(View.VISIBLE);
    }

    /**
     * -1 from the helper means no icon; otherwise both speed buttons get it, the landscape one
     * only once the popup has been built.
     */
    private void resetSpeedImageResource() {
        int speedRes = tfCardPlayBusiness.getCurrentSpeedRes();
        if (speedRes != -1) {
            if (landspace_speed != null)
                landspace_speed.setImageResource(speedRes);

            if (speedImg != null)
                speedImg.setImageResource(speedRes);
        }

    }

    /**
     * Status 0 hides the no-card panel; any other status shows it, with the format button for 3,
     * which opens the card screen once device properties are loaded, and the insert-card tip for
     * the rest, such as -1.
     */
    private void changeUi() {
        if (mCardStatus == 0) {
            if (playView != null) {
                playView.changeHasSdcard(mCardStatus);
            }
            cloudServerSv.setVisibility(View.GONE);
        } else {
            if (playView != null) {
                playView.changeHasSdcard(mCardStatus);
            }
            cloudServerSv.setVisibility(View.VISIBLE);
            if (mCardStatus == 3) {
                mFormatBtn.setVisibility(View.VISIBLE);
                mInsertCardTipsView.setVisibility(View.GONE);

                mFormatBtn.setOnClickListener(v->{
                    DevicePreviewActivity activity = (DevicePreviewActivity) requireActivity();
                    if(activity.devicePropertiesBean !=null ) {
                        SkipActivityManage.startSdCardVideoActivity(requireContext(),deviceBean,activity.devicePropertiesBean);
                    }
                });
            } else {
                mInsertCardTipsView.setVisibility(View.VISIBLE);
                mFormatBtn.setVisibility(View.GONE);
            }

        }
    }

    /**
     * A tap while the chooser is open closes it. Otherwise a new chooser is built from
     * mRecordTypeList and dropped below timeOperate; nothing shows when that list was never built.
     */
    private void showRecordTypePopupWindow() {

        if (mRecordPopupWindow != null && mRecordPopupWindow.isShowing()) {
            mRecordPopupWindow.dismiss();
            mRecordPopupWindow = null;
            return;
        }

        if (mRecordTypeList != null) {
            mRecordPopupWindow = new RecordTypePopupWindow(requireActivity(), mRecordTypeList, mCurrentRecordType);
            // The lambda parameter shadows the field. The label updates on every choice, but only
            // an entry that differs by reference from the current type is stored and triggers a
            // new query for the selected date.
            mRecordPopupWindow.setMItemClickListener(mCurrentRecordType -> {

                mRecordPopupWindow.dismiss();
                mRecordPopupWindow = null;

                currentSelectTypeTv.setText(mCurrentRecordType.getDes());
                if (mCurrentRecordType != this.mCurrentRecordType) {
                    this.mCurrentRecordType = mCurrentRecordType;
                    changeDate(playView.getCurrentSelectDate().getTime());
                }

            });
        }

        if (mRecordPopupWindow != null)
            mRecordPopupWindow.showAsDropDown(timeOperate, 0, 0);
    }

    /**
     * 设置设备码流
     *
     * @param stream
     */
    private void changeDefinition(int stream, String iotId) {

        // Only stream values 0 to 3 are sent, as the StreamVideoQuality property; playView and the
        // icons are updated right after the request is issued.
        if (stream < 0 || stream > 3) {
            return;
        }

        Map<String, Object> args = new HashMap<String, Object>();
        args.put("StreamVideoQuality", stream);


        IoTRequestControl.getInstance().setDeviceProperties(iotId, args, false);


        playView.setCurrentStream(stream);
        setStreamImg(stream);
    }


    /**
     * 按码流更新清晰度按钮图标
     *
     * @param stream
     */
    private void setStreamImg(int stream) {
        int streamImage;

        // 0 shows the HD icon, 1 the SD icon and any other value the fluent icon; buttons not yet
        // created are skipped.
        if (stream == 0) {
            streamImage = R.drawable.hs_operation_clarity_hd;
        } else if (stream == 1) {
            streamImage = R.drawable.hs_player_operation_clarity_sd;
        } else {
            streamImage = com.hs.smart.a4xlib.R.drawable.hs_operation_clarity_fluent;
        }
        if (streamSelectBtn != null) {
            streamSelectBtn.setImageResource(streamImage);
        }

        if (streamSelectLandBtn != null) {
            streamSelectLandBtn.setImageResource(streamImage);
        }
    }


    /**
     * Ignored while the player is buffering. mPlaying decides between pause and resume, and
     * pausing also ends any MP4 recording; the icons then follow mPlaying.
     */
    private void stopOrStartVideo() {
        if (player.getPlayerState() == LVPlayerState.STATE_BUFFERING) {
            return;
        }

        if (mPlaying) {
            LogUtils.d("暂停播放");
            mPlaying = false;
            player.pause();

            tfCardPlayBusiness.stopRecordingMp4(false, true, recordBtn, landspace_video, getActivity());
        } else {
            LogUtils.d("恢复播放");
            mPlaying = true;
            player.resume();
        }
        resetPlayBtnStatus();
    }


    /**
     * Both play buttons show pause while mPlaying is set and play otherwise; the landscape button
     * exists only after the popup was built.
     */
    private void resetPlayBtnStatus() {
        if (mPlaying) {
            playBtn.setImageResource(com.longse.theme.R.mipmap.btn_pause);
            if (playBtnLand != null) {
                playBtnLand.setImageResource(com.longse.theme.R.mipmap.btn_pause);
            }
        } else {
            playBtn.setImageResource(com.longse.theme.R.mipmap.btn_play);
            if (playBtnLand != null) {
                playBtnLand.setImageResource(com.longse.theme.R.mipmap.btn_play);
            }
        }
    }

    private void log(String s) {
        LogUtils.i(s);
    }


    @Override
    public int getLayoutId() {
        return R.layout.lv_card_player_layout_fg;
    }

    /**
     * The view reset is posted to the main handler, while the player is released at once; the date
     * callback is cleared and the fragment leaves EventBus, so later events and date results no
     * longer reach it.
     */
    @Override
    public void release() {
        if (isRelease) {
            return;
        }
        isRelease = true;
        if (tfCardPlayBusiness != null) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    tfCardPlayBusiness.resetVideoView(false, videoList, recordBtn, timeRuleView, voice_setting, landspace_voice, landspace_video);

                }
            });
        }

        if (player != null) {
            player.release();
        }
        LvCardVideoDateManager.getInstance().setCallback(null);
        EventBus.getDefault().unregister(this);
    }

    private Animation alphaAnimation;

    private View timeOperate;

    /**
     * Volume restored when the voice button unmutes the player.
     */
    private static final int voiceValue = 8;

    private ImageView streamSelectBtn;

    private ImageView streamSelectLandBtn;

    private View streamSelectBtnContainer;

}
