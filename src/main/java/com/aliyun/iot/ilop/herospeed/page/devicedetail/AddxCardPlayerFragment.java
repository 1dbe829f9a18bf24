/*
 * Plays back recordings stored on a camera's memory card, with a calendar to choose the day and a
 * zoomable time ruler to choose the moment. initView builds the views, calendar and ruler.
 * onResume then takes the one shared card player through the view model's playerReleaseMD value:
 * initPlayer posts 0 and release posts 1, and other holders wait for 1. Once the device is awake,
 * changeDate clears the ruler and asks AddxPlaybackView for that day's clips, which come back
 * through onCheckVideoListResult as ruler segments. Dragging the ruler restarts card playback at
 * the chosen time. EventBus events switch the layout between full and small screen and update the
 * card status.
 */
package com.aliyun.iot.ilop.herospeed.page.devicedetail;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.VideoSliceBean;
import com.ai.addxbase.ADDXDevice;
import com.ai.addxbase.IDeviceClient;
import com.ai.addxsettings.ui.SdcardManageActivity;
import com.ai.addxvideo.addxvideoplay.addxplayer.IVideoPlayer;
import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.interfaces.PlayerComponent;
import com.aliyun.iot.ilop.herospeed.pop.DoubleDatePickerPopup;
import com.aliyun.iot.ilop.herospeed.utils.DeviceInfoTransformUtil;
import com.aliyun.iot.ilop.herospeed.utils.FileUtil;
import com.aliyun.iot.ilop.herospeed.utils.TimeUtils;
import com.aliyun.iot.ilop.herospeed.utils.UserUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.a4xlib.widget.AddxPlaybackView;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.bean.VideoInfo;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;
import com.hs.smart.iotplayers.utils.ScreenUtil;
import com.hs.smart.iotplayers.utils.TimeUtil;
import com.hs.smart.iotplayers.view.AnimationTools;
import com.hs.smart.iotplayers.view.CustomeDayViewAdapter;
import com.hs.smart.iotplayers.view.DateDecorator;
import com.hs.smart.iotplayers.view.NewScalableTimebarView;
import com.hs.smart.iotplayers.view.RecordDataExistTimeSegment;
import com.hs.smart.iotplayers.view.SnapshotPreviewDialog;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.log.permission.MyPermissionUtils;
import com.hs.smart.projectutils.util.PermissionUtil;
import com.savvi.rangedatepicker.CalendarCellDecorator;
import com.savvi.rangedatepicker.CalendarPickerView;

import de.greenrobot.event.EventBus;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts as the playback view's callback target, the click listener for every control and calendar
 * button, and a PlayerComponent whose release() gives up the shared player.
 */
public class AddxCardPlayerFragment extends BaseFragment implements AddxPlaybackView.IAddxPlaybackCallback,
        View.OnClickListener, PlayerComponent {
    /**
     * Holds the subscriptions made in onStopRecord. It is disposed in onDestroyView, so any
     * main-thread work still pending is dropped once the view is gone.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    protected LinearLayout playerOtherLin;
    /**
     * Read once in getIntentData from the "intent_device_bean" argument. Its a4xData supplies the
     * serial number, device name and doorbell flag used throughout the fragment.
     */
    private HomeBean.DeviceBean deviceBean;
    /**
     * video page route from other page's data,such as identityID,device base info and so on
     */
    private String identityID;
    private RelativeLayout landspaceRelParent;
    private ScrollView cloudServerSv;
    private ImageView preDateIv;
    private ImageView nextDateIv;
    private ImageView selectDateIv;
    private SeekBar timebarprogress;
    protected LinearLayout calendarLl;
    protected FrameLayout calendarFl;
    protected TextView selectTimeLabelTv;
    protected NewScalableTimebarView timeRuleView;
    protected CalendarPickerView calendarPickerView;
    private TextView dataParentBtn;
    private AppCompatImageView recordBtn;
    private AppCompatImageView capture_btn;
    private AppCompatImageView fullscreen_tbtn;
    private TextView tvCancle;
    private TextView okBtn;
    private ImageView voice_setting;
    private RelativeLayout muiltParent;
    private AddxPlaybackView playView;
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request codes matched in onRequestPermissionsResult. SAVE_PIC and SAVE_RECORD repeat the
     * snapshot or the record toggle once storage access is granted.
     */
    private static final int FIRST_CHECK = 4694;
    private static final int SAVE_PIC = 4695;
    private static final int SAVE_RECORD = 4696;
    /**
     * The host activity cast to DevicePreviewActivity. If the host is any other activity, the cast
     * throws ClassCastException in initView. It supplies the inflater for the landscape popup, the
     * context for the cloud purchase screen and operateBack.
     */
    private DevicePreviewActivity cloudActivity;
    //camera landspace callback,at the right of player view.
    private PopupWindow landspacePop;
    //landspace popup windows view refs
    private ImageView landspace_voice;
    private ImageView landspace_video;
    private ImageView landspace_orignscreen;
    private ImageView landspace_screenshot;

    private SimpleDateFormat timeLineFormatter;
    private SimpleDateFormat dateFormatter;
    private ArrayList<CalendarCellDecorator> decorators;
    private DateDecorator calendarDecorator;
    private CalendarPickerView.FluentInitializer calendarInitializer;
    /**
     * These two formats work as a pair. ymdFormat turns a timestamp into dayStr, and ymdhmsFormat
     * parses dayStr plus " 00:00:00" or " 23:59:59" back into millisecond bounds of that local
     * day.
     */
    private final SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat ymdhmsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Filled only below API 26, or when setMin/setMax throw. In that case the SeekBar keeps its
     * default 0..100 range, and getSeekBarLength and getRuleLength map between that percentage and
     * the ruler widths in this range.
     */
    private int seekBarMin = 0;
    private Button mFormatBtn;
    /**
     * Card state. 0 is normal, -1 is no card and 3 is unformatted, matching the values set in
     * onEventMainThread. Only 0 lets onResume start the player. The value comes from the
     * "card_status" argument and defaults to 0 when that argument is absent.
     */
    private int mCardStatus = 0;
    private SimpleDateFormat zeroTimeFormat = new SimpleDateFormat("HH:mm:ss");
    private int seekBarMax = 0;
    /**
     * currentSelectDate is the committed day that was last queried. currentCalDate is the day
     * currently tapped in the calendar. OK copies the second into the first, and cancel copies the
     * first back into the second.
     */
    private Date currentSelectDate;
    private Date currentCalDate;

    /**
     * True from changeDate, or a direct initQueryVideoList call, until the clip query reports
     * back. While it is true, checkIsChecking rejects every date change.
     */
    private boolean isChecking = false;
    /**
     * Full timestamp of the shown day, including its time of day. The previous and next buttons
     * step from it.
     */
    private long showDate = 0L;
    /**
     * showDate formatted as yyyy-MM-dd. initQueryVideoList and changeRulerView build the day's
     * bounds from it.
     */
    private String dayStr = "";
    private TextView titleDateTv, titleYearTv;
    private DoubleDatePickerPopup mDoubleDatePickerPopup;
    private View mInsertCardTipsView;
    private DevicePreviewViewModel mViewModel;

    /**
     * The EventBus registration made here is undone in onDestroyView.
     */
    @Override
    public int getLayoutId() {
        EventBus.getDefault().register(this);
        return R.layout.addx_card_player_layout_fg;
    }

    /**
     * The order of these calls matters. Views must exist before anything reads them. The arguments
     * must be loaded before changeUi reads mCardStatus and changeVideoViewRatio reads deviceBean.
     * initCalendar must run before initDataParam, which needs calendarPickerView and creates
     * calendarInitializer. No playback starts here; onResume does that.
     */
    @Override
    public void initView() {
        mViewModel = new ViewModelProvider(requireActivity()).get(DevicePreviewViewModel.class);
        cloudActivity = (DevicePreviewActivity) getActivity();
        findViews();
        getIntentData();
        initCalendar();
        changeUi();
        initDataParam(new Date());
        initTimeRulerView();
        playView.setCallback(this);
        changeVideoViewRatio();
    }


    /**
     * Gives the device to the playback view, then posts 0 to playerReleaseMD to mark the shared
     * player as taken, so another page waiting for 1 does not grab it. Only then does it check
     * whether the device is asleep.
     */
    private void initPlayer() {
        LogUtils.d("播放器已释放，初始化卡录像播放器。");
        playView.setDeviceInfo(deviceBean.a4xData);
        mViewModel.playerReleaseMD.postValue(0);
        checkSleepStatusAndQueryData();
    }

    /**
     * Starts true, so the first check always asks the device instead of assuming it is awake.
     */
    private boolean mSleeping = true;

    /**
     * While mSleeping is true, asks the device for its state. Asleep: the player shows the
     * no-playback status and a wake-up toast. Awake: the fragment queries which days hold video,
     * then jumps to today through changeDate. A null device answer changes nothing. If the device
     * is already known to be awake, it skips the query and goes straight to the same two steps.
     */
    private void checkSleepStatusAndQueryData() {
        if (mSleeping) {
            ADDXDevice.getInstance().queryDeviceInfo(deviceBean.a4xData.getSerialNumber(), new IDeviceClient.ResultListener<DeviceBean>() {
                @Override
                public void onResult(IDeviceClient.ResponseMessage message, DeviceBean deviceInfoBean) {
                    if (deviceInfoBean != null) {
                        if (deviceInfoBean.isDeviceSleep()) {
                            LogUtils.d("设备休眠中");
                            mSleeping = true;
                            playView.setNoPlaybackStatus();
                            showToast(com.hs.smart.a4xlib.R.string.addx_camera_wakeup_click);
                        } else {
                            LogUtils.d("设备未休眠，开始查询数据");
                            mSleeping = false;
                            checkHasVideoData();
                            changeDate(System.currentTimeMillis());
                        }
                    }
                }
            });
        } else {
            checkHasVideoData();

            changeDate(System.currentTimeMillis());
        }
    }

    /**
     * Asks the playback view for the list of days that hold recordings, which the fragment's
     * onGetSdVideoDaysSuccess and onGetSdVideoDaysError callbacks draw on the calendar. It is
     * skipped once the fragment is detached or playView has been released.
     */
    private void checkHasVideoData() {
        if (isAdded() && null != playView) {
            if (!mSleeping) {
                playView.quertVideoDateList(true);
            } else {
                showToast(com.hs.smart.a4xlib.R.string.addx_camera_wakeup_click);
            }
        }
    }

    /**
     * Without arguments, deviceBean and identityID stay null and mCardStatus stays 0.
     */
    private void getIntentData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            deviceBean = (HomeBean.DeviceBean) arguments.getSerializable("intent_device_bean");
            identityID = arguments.getString("key_identity_id");
            mCardStatus = arguments.getInt("card_status");
        }
    }

    private void findViews() {
        muiltParent = rootView.findViewById(R.id.video_panel_rl);
        playView = rootView.findViewById(com.hs.smart.a4xlib.R.id.hs_player_playbackRel);
        playerOtherLin = rootView.findViewById(R.id.playerOtherLin);
        timebarprogress = rootView.findViewById(R.id.timebarprogress);
        dataParentBtn = rootView.findViewById(R.id.showDataSelect);
        voice_setting = rootView.findViewById(R.id.voice_setting);
        recordBtn = rootView.findViewById(R.id.record_btn);
        capture_btn = rootView.findViewById(R.id.capture_btn);
        fullscreen_tbtn = rootView.findViewById(R.id.fullscreen_tbtn);
        preDateIv = rootView.findViewById(R.id.pre_date_iv);
        nextDateIv = rootView.findViewById(R.id.next_date_iv);
        selectDateIv = rootView.findViewById(R.id.select_date_iv);
        cloudServerSv = rootView.findViewById(R.id.cloud_server_sv);
        mFormatBtn = rootView.findViewById(R.id.format_btn);
        mInsertCardTipsView = rootView.findViewById(R.id.insert_card_tips);
        dataParentBtn.setOnClickListener(this);
        voice_setting.setOnClickListener(this);
        recordBtn.setOnClickListener(this);
        fullscreen_tbtn.setOnClickListener(this);
        capture_btn.setOnClickListener(this);
        preDateIv.setOnClickListener(this);
        nextDateIv.setOnClickListener(this);
        selectDateIv.setOnClickListener(this);

        timebarprogress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int position, boolean b) {
                log("position is " + position);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    timeRuleView.scaleTimebarByProgressBar(position);
                } else {
                    if (position > 100) {
                        position = 100;
                        seekBar.setProgress(position);
                    }

                    if (position < 0) {
                        position = 0;
                        seekBar.setProgress(position);
                    }

                    timeRuleView.scaleTimebarByProgressBar(getRuleLength(position));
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
     * Falls back to now and keeps that value, so a missing selection acts as today.
     */
    private Date getCurrentSelectDate() {
        if (currentSelectDate == null) {
            currentSelectDate = new Date();
        }
        return currentSelectDate;
    }

    private void resetRuleView(long startTime, long endTime, long curTime) {
        if (null == timeRuleView) {
            return;
        }
        //设置时区
        timeRuleView.setTimeZone(TimeZone.getDefault());
        // The zone is set before the bounds, so the ruler lays out its time marks in the device's
        // local zone.
        timeRuleView.initTimebarLengthAndPosition(startTime, endTime, curTime);
    }

    /**
     * isChecking blocks a second query until onCheckVideoListResult, onCheckVideoListError,
     * onCheckVideoListNull, a sleeping device or a parse failure in initQueryVideoList clears it.
     * Every date change goes through this gate.
     */
    private void changeDate(long timeStamp) {
        if (checkIsChecking()) {
            return;
        }
        isChecking = true;
        LogUtils.d("changeDate,isChecking->" + isChecking);
        // Stops any recording and card stream of the old day before the new day's clips are
        // requested.
        playView.stopRecordCardVideo(false);
        playView.stopSDCard();
        showDate = timeStamp;

        Date selectDate = new Date(showDate);
        dayStr = ymdFormat.format(selectDate);
        dataParentBtn.setText(TimeUtil.getFormatDay(selectDate, getAPPLocale()));
        setCalendarTimeView(showDate);
        currentSelectDate = selectDate;
        currentCalDate = selectDate;
        calendarInitializer.withSelectedDate(selectDate);
        // Clears the old day's segments at once, so the ruler shows no data until the new query
        // answers.
        timeRuleView.setRecordDataExistTimeClipsList(new ArrayList<>());
        changeRulerView();
        // The query waits one second. isChecking stays true during the wait, so taps on the date
        // controls only show the loading toast.
        playView.postDelayed(this::initQueryVideoList, 1000);
    }

    /**
     * The system language picks between the Chinese and English month-day, year and weekday
     * formats for the calendar header. A tab separates the date from the weekday.
     */
    private void setCalendarTimeView(long timeStamp) {
        if (UserUtil.currentSystemLanguageIsZh()) {
            titleDateTv.setText(TimeUtils.mdFormat.format(new Date(timeStamp)) + "\t" + TimeUtils.getChineseWeekStr(timeStamp));
            titleYearTv.setText(TimeUtils.yFormat.format(new Date(timeStamp)));
        } else {
            titleDateTv.setText(TimeUtils.emdFormat.format(new Date(timeStamp)) + "\t" + TimeUtils.getEnglishWeekStr(timeStamp));
            titleYearTv.setText(TimeUtils.eyFormat.format(new Date(timeStamp)));
        }
    }

    /**
     * Pushes the card status to the player before querying. If the device is asleep, or a bound
     * fails to parse, it clears isChecking itself, because no query result will arrive to clear
     * it. The range runs from 00:00:00 to 23:59:59 of dayStr in local time, one second short of
     * the next midnight.
     */
    private void initQueryVideoList() {
        if (playView != null) {
            playView.changeHasSdcard(mCardStatus);
        }

        try {
            //请求录像列表
            if (mSleeping) {
                isChecking = false;
                showToast(com.hs.smart.a4xlib.R.string.addx_camera_wakeup_click);
            } else {
                long beginTime = ymdhmsFormat.parse(dayStr + " 00:00:00").getTime();
                long endTime = ymdhmsFormat.parse(dayStr + " 23:59:59").getTime();
                log("查询录像列表：" + dayStr + " 00:00:00" + " -> " + dayStr + " 23:59:59");

                playView.queryVideoList(true, beginTime, endTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            isChecking = false;
        }
    }

    /**
     * Has two paths. If the player already exists, it re-checks sleep. An awake device with a
     * loaded video restarts playback, and without one it goes to checkSleepStatusAndQueryData,
     * which now queries directly because mSleeping is false. If no player exists, it starts one
     * only when the card is normal. A stored 1 or no stored value means the player is free. Any
     * other value means it waits until the view model changes to 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != playView) {
            if (playView.hasPlayerInit()) {
                ADDXDevice.getInstance().queryDeviceInfo(deviceBean.a4xData.getSerialNumber(), new IDeviceClient.ResultListener<DeviceBean>() {
                    @Override
                    public void onResult(IDeviceClient.ResponseMessage message, DeviceBean deviceInfoBean) {
                        if (deviceInfoBean != null) {
                            if (deviceInfoBean.isDeviceSleep()) {
                                LogUtils.d("设备休眠中");
                                mSleeping = true;
                                playView.setNoPlaybackStatus();
                                showToast(com.hs.smart.a4xlib.R.string.addx_camera_wakeup_click);
                            } else {
                                LogUtils.d("设备未休眠");
                                mSleeping = false;
                                if (playView.hasPlaybackVideo()){
                                    playView.restartPlayer(true);
                                }else {
                                    checkSleepStatusAndQueryData();
                                }
                            }
                        }
                    }
                });
            } else {
                if (null != deviceBean && mCardStatus == 0) {
                    if (null != mViewModel.playerReleaseMD && null != mViewModel.playerReleaseMD.getValue()) {
                        if (mViewModel.playerReleaseMD.getValue() == 1) {
                            initPlayer();
                        } else {
                            LogUtils.d("卡录像播放器被占用，等待播放器释放。");
                            // Clears earlier observers before adding a new one, so repeated
                            // resumes while waiting do not stack up several initPlayer calls.
                            mViewModel.playerReleaseMD.removeObservers(this);
                            mViewModel.playerReleaseMD.observe(this, new Observer<Integer>() {
                                @Override
                                public void onChanged(Integer state) {
                                    if (state == 1 && isAdded() && null != playView) {
                                        initPlayer();
                                    }
                                }
                            });
                        }
                    } else {
                        initPlayer();
                    }
                }
            }
        }

    }

    /**
     * Leaving the screen ends any recording, stops the card stream and pauses the player. onResume
     * decides later whether to restart it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != playView) {
            playView.stopRecordCardVideo(false);
            playView.stopSDCard();
            playView.pausePlayer();
        }
    }


    /**
     * Paired with the registration in getLayoutId.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        compositeDisposable.dispose();
    }

    @Override
    public void onDestroy() {
        // The player is released before the fragment finishes destroying. release also posts 1, so
        // a page waiting for the shared player can take it.
        release();
        super.onDestroy();
    }

    private Locale getAPPLocale() {
        return Locale.getDefault();
    }

    private void log(String msg) {
        LogUtils.i(msg);
    }

    /**
     * Fits a 16:9 box (4:3 for doorbells) inside the screen, with videoRatio taken as width over
     * height. A 1080x2340 portrait screen gives 1080 x 607. A 2340x1080 landscape screen gives 1920
     * x 1080.
     */
    private void changeVideoViewRatio() {
        float videoHeight = 9;
        float videoWidth = 16;
        boolean isDoorbell = deviceBean.a4xData.isDoorbell();
        if (isDoorbell) {
            videoHeight = 3;
            videoWidth = 4;
        }

        int screenWidth = ScreenUtil.getScreenWidth();
        int screenHeight = ScreenUtil.getScreenHeight();
        //宽高比
        float screenRatio = (float) screenWidth / screenHeight;
        float videoRatio = videoWidth / videoHeight;
        if (screenRatio > videoRatio) {
            screenWidth = (int) (screenHeight * videoRatio);
        } else {
            screenHeight = (int) (screenWidth / videoRatio);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        params.width = screenWidth;
        params.height = screenHeight;

        LogUtils.d("当前播放器宽高比：" + screenWidth + ":" + screenHeight);
        // New LinearLayout params replace the old ones, so the horizontal centering set by
        // changeVideoViewFull is dropped here.
        muiltParent.setLayoutParams(params);
    }

    /**
     * Uses the same fit as changeVideoViewRatio, but edits the existing LinearLayout params and
     * centers the box horizontally. A doorbell (4:3) on a 2340x1080 landscape screen gives 2.17 >
     * 1.33, so the width becomes 1080 * 4/3 = 1440 and the box is 1440 x 1080 in the middle.
     */
    private void changeVideoViewFull() {
        float videoHeight = 9;
        float videoWidth = 16;
        boolean isDoorbell = deviceBean.a4xData.isDoorbell();
        if (isDoorbell) {
            videoHeight = 3;
            videoWidth = 4;
        }

        int screenWidth = ScreenUtil.getScreenWidth();
        int screenHeight = ScreenUtil.getScreenHeight();
        //宽高比
        float screenRatio = (float) screenWidth / screenHeight;
        float videoRatio = videoWidth / videoHeight;
        if (screenRatio > videoRatio) {
            screenWidth = (int) (screenHeight * videoRatio);
        } else {
            screenHeight = (int) (screenWidth / videoRatio);
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) muiltParent.getLayoutParams();
        params.width = screenWidth;
        params.height = screenHeight;
        params.gravity = Gravity.CENTER_HORIZONTAL;

        LogUtils.d("当前播放器宽高比：" + screenWidth + ":" + screenHeight);
        muiltParent.setLayoutParams(params);
    }


    /**
     * init calendar component
     */
    private void initCalendar() {
        if (this.calendarPickerView == null) {
            timeLineFormatter = new SimpleDateFormat("mm:ss");
            timeLineFormatter.setTimeZone(TimeZone.getDefault());
            log("Local defalut zoom is " + TimeZone.getDefault());

            dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
            dateFormatter.setTimeZone(TimeZone.getDefault());

            this.calendarFl = rootView.findViewById(com.hs.smart.a4xlib.R.id.fl_calendar);
            this.calendarLl = rootView.findViewById(com.hs.smart.a4xlib.R.id.ll_calendar);

            this.titleDateTv = rootView.findViewById(com.hs.smart.a4xlib.R.id.tv_title_date);
            this.titleYearTv = rootView.findViewById(R.id.tv_title_year);
            this.tvCancle = rootView.findViewById(R.id.tv_cancle);
            this.okBtn = rootView.findViewById(com.hs.smart.a4xlib.R.id.btn_ok);

            this.calendarPickerView = rootView.findViewById(com.hs.smart.a4xlib.R.id.calendar_view);
            this.calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
                @Override
                public void onDateSelected(Date date) {
                    log("set data is onDateSelected is " + date.getTime());
                    setCalendarTimeView(date.getTime());
                    currentCalDate = date;
                }

                @Override
                public void onDateUnselected(Date date) {
                }
            });

            this.tvCancle.setOnClickListener(this);
            this.okBtn.setOnClickListener(this);

        }
    }

    /**
     * calendar param init
     *
     * @param currentSelectDate date selected initially
     */
    private void initDataParam(Date currentSelectDate) {
        if (calendarPickerView != null) {
            Calendar endCal = Calendar.getInstance();
            endCal.add(Calendar.DAY_OF_MONTH, 1);
            Calendar firstDate = Calendar.getInstance();
            firstDate.add(Calendar.MONTH, -6);
            firstDate.set(Calendar.DAY_OF_MONTH, 1);
            calendarPickerView.setCustomDayView(new CustomeDayViewAdapter());
            decorators = new ArrayList<>(1);
            calendarDecorator = new DateDecorator();
            calendarDecorator.setDefaultClickable(true);
            decorators.add(calendarDecorator);
            calendarPickerView.setDecorators(decorators);

            calendarInitializer =
                    calendarPickerView.init(firstDate.getTime(), endCal.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE)
                            .withSelectedDate(currentSelectDate);

            setCalendarTimeView(currentSelectDate.getTime());
        }
    }

    /**
     * Updates the decorator with the days that have recordings, then sets the decorator list again
     * so the calendar redraws. Both steps run on the main thread.
     */
    private void changeHasDataView(ArrayList<Date> hasDataDates) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                calendarDecorator.changeHasDataView(hasDataDates);
                calendarPickerView.setDecorators(decorators);
            }
        });
    }

    /**
     * True while the finger drags the ruler. onPlaybackPosition skips its updates then, so
     * playback ticks don't pull the cursor away from the finger.
     */
    private boolean isTouchBar = false;

    private void initTimeRulerView() {
        timeRuleView = rootView.findViewById(com.hs.smart.a4xlib.R.id.time_rule_view);
        selectTimeLabelTv = rootView.findViewById(com.hs.smart.a4xlib.R.id.tv_select_time_label);
        zeroTimeFormat.setTimeZone(TimeZone.getDefault());
        selectTimeLabelTv.setText(zeroTimeFormat.format(new Date(System.currentTimeMillis())));

        timeRuleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent scroll view from taking over horizontal drags on the ruler.
                // Returning false still lets the ruler handle the event itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        timeRuleView.setOnBarMoveListener(new NewScalableTimebarView.OnBarMoveListener() {
            @Override
            public void onBarMove(long currentShowTimeStamp, long timeInMillionSecond, long currentSelectTimeInMills) {
                selectTimeLabelTv.setText(zeroTimeFormat.format(currentSelectTimeInMills));
                isTouchBar = true;
            }

            @Override
            public void OnBarMoveFinish(long sartTimeStamp, long endTimeStamp, long currentTimeStampSelect) {
                isTouchBar = false;
                log("OnBarMoveFinish== " + currentTimeStampSelect);
                if (!playView.hasPlaybackVideo()) {
                    return;
                }
                playView.stopSDCard();
                playView.postDelayed(() -> {
                    if (null != playView && isAdded()) {
                        playView.setStartTime(currentTimeStampSelect);
                        playView.playSdcard();
                    }
                }, 500);
            }
        });
        timeRuleView.setOnBarScaledListener(new NewScalableTimebarView.OnBarScaledListener() {
            @Override
            public void onBarScaled(long showStartTime, long showEndTime, long selectedTimeInMillion) {
                log("onBarScaled== " + selectedTimeInMillion);
                selectTimeLabelTv.setText(zeroTimeFormat.format(selectedTimeInMillion));
            }

            @Override
            public void onBarScaleFinish(long showStartTime, long showEndTime, long selectedTimeInMillion) {

            }
        });

        log("minWidth is " + timeRuleView.getMinWidth() + "maxWidth is " + timeRuleView.getMaxWidth());

        // SeekBar.setMin exists only from API 26. Older devices keep the widths in
        // seekBarMin/seekBarMax instead, and an exception from either call also falls back to
        // them.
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

        // Starts the zoom one twentieth of the way from the minimum width. With widths 1000..21000
        // that is 2000. Below API 26 that maps to bar position (2000-1000)/((21000-1000)/100) = 5.
        timebarprogress.setProgress(getSeekBarLength(timeRuleView.getMinWidth() + (timeRuleView.getMaxWidth() - timeRuleView.getMinWidth()) / 20));

        // Keeps the bar in step when the ruler itself changes zoom, such as by pinching.
        timeRuleView.setScalChangeListener(new NewScalableTimebarView.ScalChangeListener() {
            @Override
            public void moveWidthChange(int currentWidth) {
                log("currentWidth is " + currentWidth);
                timebarprogress.setProgress(getSeekBarLength(currentWidth));
            }
        });

        try {
            // The first layout shows today from 00:00:00 to 23:59:59, with the cursor at the
            // current time.
            String currentDayStr = ymdFormat.format(getCurrentSelectDate());
            long start = ymdhmsFormat.parse(currentDayStr + " 00:00:00").getTime();
            long end = ymdhmsFormat.parse(currentDayStr + " 23:59:59").getTime();
            resetRuleView(start, end, System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a ruler width to a bar position. On API 26+ the bar works in widths, so the value
     * passes through. Below that, integer division turns it into a percentage, for example width
     * 11000 with range 1000..21000 gives 10000/200 = 50.
     */
    private int getSeekBarLength(int rulerWidth) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return rulerWidth;
        } else {
            return (rulerWidth - seekBarMin) / ((seekBarMax - seekBarMin) / 100);
        }
    }

    /**
     * The inverse of getSeekBarLength. The step (max-min)/100 is truncated, so the ends are
     * returned exactly. For example, with 1000..21050 the step is 200 and position 100 would give
     * only 21000 instead of 21050.
     */
    private int getRuleLength(int position) {
        if (position == 0) {
            return seekBarMin;
        }

        if (position == 100) {
            return seekBarMax;
        }

        return (seekBarMax - seekBarMin) / 100 * position + seekBarMin;
    }


    /**
     * The start and end strings are compared as integers with their colons removed, so "08:30"
     * against "09:15" is 830 < 915 and passes. An equal or reversed pair does nothing. On success
     * it clears the segments and the gate, resets the ruler and queries again. The query still
     * covers the whole of dayStr; the chosen times only decide whether it runs.
     */
    private void showTimePickerPop(String startTimeStr, String endTimeStr) {
        mDoubleDatePickerPopup = (DoubleDatePickerPopup) new DoubleDatePickerPopup(getActivity(), startTimeStr, endTimeStr).createPopup();
        mDoubleDatePickerPopup.sureTextOnClickListener(v -> {
            String startTime = mDoubleDatePickerPopup.getStartTimeText();
            String endTime = mDoubleDatePickerPopup.getEndTimeText();
            log("startStime is " + startTime + " endSTime is " + endTime);
            mDoubleDatePickerPopup.dismiss();
            if (checkIsChecking()) {
                return;
            } else {

                if (Integer.parseInt(startTime.replace(":", "")) >= Integer.parseInt(endTime.replace(":", ""))) {
                    return;
                }

                onCheckVideoListNull();

                changeRulerView();

                initQueryVideoList();
            }
        });
        mDoubleDatePickerPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Every date control calls this first. While a query is running it shows the loading toast and
     * reports true, and the caller returns.
     */
    private boolean checkIsChecking() {
        if (isChecking) {
            LogUtils.d("正在查询中：isChecking->" + isChecking);
            showToast(com.hs.smart.a4xlib.R.string.addx_loading_sdcard);
            return true;
        }
        LogUtils.d("未在查询中：isChecking->" + isChecking);
        return false;
    }


    private void changeRulerView() {
        try {
            long start = ymdhmsFormat.parse(dayStr + " 00:00:00").getTime();
            long end = ymdhmsFormat.parse(dayStr + " 23:59:59").getTime();
            // Centers the cursor on the day. (start + end) / 2 falls at 11:59:59.5, about midday.
            resetRuleView(start, end, (start + end) / 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts or stops recording only when PermissionUtil.requestReadStoragePermission returns
     * true.
     */
    private void startRecordAndCheckPermission() {
        if (PermissionUtil.requestReadStoragePermission(requireActivity())) {
            playView.startOrStopRecord();
        }
    }

    /**
     * Takes a snapshot only when the same storage check returns true.
     */
    private void saveSnapshotAndCheckPermission() {
        if (PermissionUtil.requestReadStoragePermission(requireActivity())) {
            playView.saveSnapshot();
        }
    }

    /**
     * Repeats the snapshot or record toggle once the matching storage request is granted.
     * FIRST_CHECK only evaluates the grant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case FIRST_CHECK:
                MyPermissionUtils.isPermissionRequestSuccess(grantResults);
                break;
            case SAVE_PIC:
                if (MyPermissionUtils.isPermissionRequestSuccess(grantResults)) {
                    playView.saveSnapshot();
                }
                break;
            case SAVE_RECORD:
                if (MyPermissionUtils.isPermissionRequestSuccess(grantResults)) {
                    playView.startOrStopRecord();
                }
                break;
        }
    }


    /**
     * Work moves to the UI thread. A null bitmap is treated as a failed snapshot. The preview
     * dialog is shown first and then filled with the device name, image, identity and serial
     * number. A media-scanner broadcast for the video save path follows.
     */
    @Override
    public void onSavePicSuccess(Bitmap bitmap) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bitmap == null) {
                    showToast(R.string.ipc_video_snapshot_fail);
                    return;
                }

                SnapshotPreviewDialog dialog = new SnapshotPreviewDialog(getActivity());
                dialog.show();
                dialog.setDeviceTitle(deviceBean.a4xData.getDeviceName());
                dialog.setImageBitmap(bitmap);
                dialog.setIdentityId(identityID);
                dialog.setDeviceIotId(deviceBean.a4xData.getSerialNumber());
                dialog.setLive(true);

                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + FileUtil.getVideoSavePath())));
            }
        });

    }

    @Override
    public void onSavePicError() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(R.string.ipc_video_snapshot_fail);
            }
        });
    }

    /**
     * The popup's voice icon exists only after showLandspacePop has built the popup, so it is
     * updated only when it exists. The portrait voice icon is always updated.
     */
    @Override
    public void onVoiceStatus(boolean isOpen) {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isOpen) {
                    if (null != landspace_voice) {
                        landspace_voice.setImageResource(R.drawable.hs_landspace_voice_open_single);
                    }
                    voice_setting.setImageResource(R.drawable.hs_player_audio_open);
                } else {
                    if (null != landspace_voice) {
                        landspace_voice.setImageResource(R.drawable.hs_landspace_voice_close_single);
                    }
                    voice_setting.setImageResource(R.drawable.hs_player_audio_close);
                }
            }
        });
    }

    @Override
    public void onStartRecord(String startRecordTime) {
        // This callback doesn't move to the UI thread, unlike the other record callbacks. The
        // recording icon shows in portrait and, if the popup exists, in landscape.
        recordBtn.setImageResource(R.drawable.hs_player_record_ing);
        if (null != landspace_video) {
            landspace_video.setImageResource(R.drawable.hs_player_record_ing);
        }
    }

    /**
     * Returns at once when no file exists at url. Otherwise it moves to the main thread, resets
     * the record icons and closes the progress dialog opened by onClickStopRecord. A non-empty
     * file is stored in DeviceMediaDBTable. Sound recordings then get a dialog, and silent ones a
     * toast. An empty or missing file gets the save-failed dialog or toast instead. Errors in the
     * stream are swallowed.
     */
    @Override
    public void onStopRecord(boolean isSoundRecord, String url) {
        File file = new File(url);
        if (!file.exists()) {
            return;
        }
        Disposable disposable = Flowable.just(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(urlPath -> {
            dismissProgressDialog();
            recordBtn.setImageResource(R.drawable.hs_player_operation_video);
            if (null != landspace_video) {
                landspace_video.setImageResource(R.drawable.hs_player_operation_video);
            }

            File f = new File(urlPath);
            LogUtils.d("结束录制：" + urlPath);
            if (f.exists() && f.length() > 0) {
                DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.livePlayRecordVideoFile(identityID, deviceBean.a4xData.getSerialNumber(), f));
                if (getActivity() == null) {
                    return;
                }

                if (isSoundRecord) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.ipc_main_record_success);
                    builder.setMessage(getString(R.string.ipc_main_record_save_path) + urlPath);
                    builder.setPositiveButton(getString(R.string.ipc_main_record_play), (dialog, which) -> {
                        Intent intent = null;
                        // From API 24 the file is shared as a content URI under the package name
                        // plus ".fileProvider", with read permission granted to the viewer. Older
                        // versions pass a plain file URI. If no player app exists, the
                        // ActivityNotFoundException is only logged.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri contentUri = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".fileProvider", f);
                            intent.setDataAndType(contentUri, "video/*");
                        } else {
                            Uri uri = Uri.fromFile(f);
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "video/*");
                        }
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    });
                    builder.setNegativeButton(com.ai.addxbase.R.string.close, (dialog, which) -> dialog.dismiss());
                    builder.show();
                } else {
                    showMsgToast(R.string.ipc_main_record_success);
                }

            } else {
                LogUtils.d("结束录制：" + f.exists() + " 文件长度：" + f.length());
                if (isSoundRecord) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.ipc_main_record_save_fail);
                    builder.setMessage(getString(R.string.ipc_main_record_save_fail));
                    builder.setNegativeButton(com.ai.addxbase.R.string.close, (dialog, which) -> dialog.dismiss());
                    builder.show();
                } else {
                    showMsgToast(R.string.ipc_main_record_save_fail);
                }
            }
        }, throwable -> {
        });
        compositeDisposable.add(disposable);
    }

    /**
     * Shows a progress dialog on the UI thread. onStopRecord or onRecordError dismisses it.
     * Failure to show it is only logged.
     */
    @Override
    public void onClickStopRecord(String file_path) {

        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    showProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRecordError(boolean isSoundRecord, Exception exception) {
        showToast(R.string.ipc_main_record_fail);
        dismissProgressDialog();
    }

    /**
     * currentOrientation is true unless the activity requested landscape, so taps toggle the
     * control popup only in landscape. A popup not yet built counts as hidden.
     */
    @Override
    public void onTouchScreen(boolean showMorePopup) {
        if (currentOrientation()) {
            return;
        }
        if (null == landspacePop) {
            isShowLnadSpacePop(true);
        } else if (landspacePop.isShowing()) {
            isShowLnadSpacePop(false);
        } else {
            isShowLnadSpacePop(true);
        }
    }

    /**
     * Clears the gate and turns each non-null slice into a ruler segment. Slice times arrive in
     * seconds and the ruler works in milliseconds, so a slice from 3600 to 3660 becomes 3,600,000
     * to 3,660,000. Every segment is tagged with recordType 1.
     */
    @Override
    public void onCheckVideoListResult(List<VideoSliceBean> checkVideoListDtoList) {
        isChecking = false;
        ArrayList<RecordDataExistTimeSegment> recordClips = new ArrayList<>();
        for (int i = 0; i < checkVideoListDtoList.size(); i++) {
            VideoSliceBean recordClip = checkVideoListDtoList.get(i);
            if (recordClip != null) {
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.recordType = 1;
                RecordDataExistTimeSegment segment = new RecordDataExistTimeSegment(recordClip.getStartTime() * 1000L, recordClip.getEndTime() * 1000L, videoInfo);
                recordClips.add(segment);
            }
        }
        timeRuleView.setRecordDataExistTimeClipsList(recordClips);
    }

    /**
     * A failed query still clears the gate and shows an empty ruler, so the date controls work
     * again.
     */
    @Override
    public void onCheckVideoListError(Exception e) {
        isChecking = false;
        timeRuleView.setRecordDataExistTimeClipsList(new ArrayList<>());
    }

    @Override
    public void onCheckVideoListNull() {
        isChecking = false;
        //重置标尺
        LogUtils.d("重置刻度尺");
        timeRuleView.setRecordDataExistTimeClipsList(new ArrayList<>());
    }

    /**
     * Position updates are dropped during a drag. Otherwise they move the ruler cursor and the
     * HH:mm:ss label on the main thread.
     */
    @Override
    public void onPlaybackPosition(long position) {
        if (isTouchBar) {
            return;
        }
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (timeRuleView != null) {
                    timeRuleView.setCurrentTimeInMillisecond(position);
                }
                if (null != selectTimeLabelTv) {
                    selectTimeLabelTv.setText(zeroTimeFormat.format(new Date(position)));
                }
            }
        });
    }


    /**
     * Converts the device with DeviceInfoTransformUtil and opens the cloud purchase screen. Any
     * exception is only logged.
     */
    @Override
    public void onClickOpenService(DeviceBean deviceBean) {
        try {
            //跳转购买云存界面
            SkipActivityManage.startCloudPayActivity(cloudActivity, DeviceInfoTransformUtil.getDeviceBean(null, "", deviceBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both day-list callbacks go through changeHasDataView. An error marks no days.
     */
    @Override
    public void onGetSdVideoDaysSuccess(ArrayList<Date> result) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                changeHasDataView(result);
            }
        });
    }

    @Override
    public void onGetSdVideoDaysError(Exception exp) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                changeHasDataView(new ArrayList<>());
            }
        });
    }

    /**
     * Landscape hides the controls under the player, and portrait shows them again. Each change
     * posts a "full_screen" or "small_screen" event for other listeners.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        log("onConfigurationChanged current is " + newConfig.orientation);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playerOtherLin.setVisibility(View.GONE);
            EventBus.getDefault().post(EventResult.getResult("full_screen", EventResult.RESULT_SUCCESS, null));
        } else {
            playerOtherLin.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(EventResult.getResult("small_screen", EventResult.RESULT_SUCCESS, null));
        }


    }

    /**
     * Returns false only when the requested orientation is landscape. Portrait and any other value
     * return true.
     */
    private boolean currentOrientation() {
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return false;
        }

        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return true;
        }
        return true;
    }

    private void isShowLnadSpacePop(boolean isShow) {
        if (isShow) {
            showLandspacePop();
        } else {
            if (landspacePop != null && landspacePop.isShowing()) {
                landspacePop.dismiss();
            }
        }
    }

    /**
     * The popup is inflated once and reused, and its listeners are attached only on that first
     * build. The talk area and time background are hidden. The record and voice icons are
     * refreshed on every show from the player's current state. Focusable plus outside-touchable
     * with a background lets taps outside close it, and a tap on its root also closes it.
     */
    private void showLandspacePop() {
        if (null == landspacePop) {
            LayoutInflater layoutInflater = (LayoutInflater) cloudActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.landspace_pop_layout, null);
            landspace_screenshot = view.findViewById(R.id.landspace_screenshot);
            landspace_video = view.findViewById(R.id.landspace_video);
            landspace_voice = view.findViewById(R.id.landspace_voice);
            landspace_orignscreen = view.findViewById(R.id.landspace_orignscreen);
            landspaceRelParent = view.findViewById(R.id.popparent);
            RelativeLayout landspaceTimeBg = view.findViewById(R.id.landspaceTimeBg);
            LinearLayout speekLin = view.findViewById(com.hs.smart.a4xlib.R.id.speekLin);
            speekLin.setVisibility(View.GONE);
            landspaceTimeBg.setVisibility(View.GONE);
            landspacePop = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            landspaceRelParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    log("showLandspacePop click.......");
                    landspacePop.dismiss();
                }
            });
            this.landspace_screenshot.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    saveSnapshotAndCheckPermission();
                }
            });

            this.landspace_video.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startRecordAndCheckPermission();
                }
            });

            this.landspace_voice.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    playView.openOrCloseVoice();
                }
            });
            this.landspace_orignscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the popup first, then asks the activity to go back, which returns
                    // from full screen.
                    landspacePop.dismiss();
                    if (cloudActivity != null) {
                        cloudActivity.operateBack();
                    }
                }
            });
        }

        if (null != landspace_video) {
            if (playView.isRecording()) {
                landspace_video.setImageResource(R.drawable.hs_player_record_ing);
            } else {
                landspace_video.setImageResource(R.drawable.hs_player_operation_video);
            }
        }
        if (playView.isOpenVoice()) {
            landspace_voice.setImageResource(R.drawable.hs_landspace_voice_open_single);
        } else {
            landspace_voice.setImageResource(R.drawable.hs_landspace_voice_close_single);
        }
        landspacePop.setFocusable(true);
        landspacePop.setOutsideTouchable(true);
        landspacePop.setBackgroundDrawable(new BitmapDrawable());
        log("show popupWindow");
        //显示PopupWindow
        landspacePop.showAtLocation(getView(), Gravity.RIGHT, 0, 0);
    }


    /**
     * Releases the player, then clears playView, so later callbacks that check playView for null
     * do nothing. It posts 1 to playerReleaseMD so a page waiting in onResume can take the player.
     */
    @Override
    public void release() {
        if (null != playView) {
            playView.releasePlayer();
        }
        playView = null;
        mViewModel.playerReleaseMD.postValue(1);
    }


    /**
     * Playback controls (fullscreen, voice, capture, record) do nothing until a video is loaded.
     * Date controls first pass checkIsChecking, and return early while a query runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.hs.smart.a4xlib.R.id.btn_ok:
                AnimationTools.with().moveToViewBottom(calendarLl, calendarFl, 400);
                if (checkIsChecking()) {
                    return;
                } else {
                    // Commits the day tapped in the calendar. If no day was tapped, currentCalDate
                    // is null, getCurrentSelectDate falls back to now, and the query runs for
                    // today.
                    currentSelectDate = currentCalDate;
                    changeDate(getCurrentSelectDate().getTime());
                }
                break;
            case R.id.fullscreen_tbtn:
                if (!playView.hasPlaybackVideo()) {
                    break;
                }
                //screen orientation,default is protrait.
                if (null != getBaseActivity() && getBaseActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Only requests landscape from portrait. onConfigurationChanged then hides the
                    // controls and posts the full-screen event.
                    getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                break;

            case R.id.voice_setting:
                if (!playView.hasPlaybackVideo()) {
                    break;
                }
                playView.openOrCloseVoice();
                break;
            case R.id.capture_btn:
                if (!playView.hasPlaybackVideo()) {
                    break;
                }
                saveSnapshotAndCheckPermission();
                break;
            case R.id.tv_cancle:
                AnimationTools.with().moveToViewBottom(calendarLl, calendarFl, 400);

                // Puts the calendar back on the committed day when the tapped day differs or is
                // null, so reopening it shows what is actually loaded.
                if (currentCalDate == null || getCurrentSelectDate().getTime() != currentCalDate.getTime()) {
                    calendarInitializer.withSelectedDate(getCurrentSelectDate());
                    currentCalDate = currentSelectDate;
                    setCalendarTimeView(getCurrentSelectDate().getTime());
                }
                break;
            case R.id.record_btn:
                if (!playView.hasPlaybackVideo()) {
                    break;
                }
                startRecordAndCheckPermission();
                break;
            case R.id.showDataSelect:
            case R.id.select_date_iv:
                if (checkIsChecking()) {
                    return;
                }
                AnimationTools.with().bottomMoveToViewLocation(calendarLl, calendarFl, 400);
                break;
            case R.id.pre_date_iv:
                if (checkIsChecking()) {
                    return;
                }
                try {
                    // Steps one calendar day from showDate, which keeps the time of
                    // day.
                    Calendar preCal = Calendar.getInstance();
                    preCal.setTimeInMillis(showDate);
                    preCal.add(Calendar.DAY_OF_MONTH, -1);
                    calendarInitializer.withSelectedDate(preCal.getTime());
                    changeDate(preCal.getTimeInMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.next_date_iv:
                if (checkIsChecking()) {
                    return;
                }
                try {
                    Calendar nextCal = Calendar.getInstance();
                    nextCal.setTimeInMillis(showDate);
                    nextCal.add(Calendar.DAY_OF_MONTH, 1);
                    // Mirrors the previous-day step: it adds one calendar day to showDate and
                    // keeps the time of day. changeDate sets the calendar selection again itself.
                    calendarInitializer.withSelectedDate(nextCal.getTime());
                    changeDate(nextCal.getTimeInMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Uses mActivity directly and doesn't move to the UI thread, so it suits calls already on that
     * thread.
     */
    private void showToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts to the UI thread, so the device-info and player callbacks can call it from their own
     * threads. Does nothing once the fragment is detached.
     */
    private void showToast(int msg) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * With greenrobot EventBus, methods named onEventMainThread receive posts on the main thread.
     * Events are ignored while isShowing is false. The two layout events resize the player box,
     * and the card events set mCardStatus to 0, -1 or 3 and refresh the card panel.
     */
    public void onEventMainThread(EventResult event) {
        if (!isShowing) {
            return;
        }

        String eventResponseUrl = event.getRequestUrl();
        switch (eventResponseUrl) {
            case "live_change_full_screen":
                changeVideoViewFull();
                break;
            case "live_change_small_screen":
                changeVideoViewRatio();
                break;
            case "tfcard_normal":
                mCardStatus = 0;
                changeUi();
                break;
            case "tfcard_not_found":
                mCardStatus = -1;
                changeUi();
                break;
            case "TFCARD_UN_FORMAT":
                mCardStatus = 3;
                changeUi();
                break;
            default:

                break;
        }
    }

    /**
     * A normal card hides the card panel. Status 3 shows the format button, which opens
     * SdcardManageActivity with the device data taken from the host activity. Any other status
     * shows the insert-card tip. In both non-zero cases the player is told the status first.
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
                mFormatBtn.setOnClickListener(v -> {
                    HomeBean.DeviceBean deviceBean = ((DevicePreviewActivity) requireActivity()).getDeviceBean();
                    if (null != deviceBean && null != deviceBean.a4xData) {
                        Intent intent = new Intent(requireContext(), SdcardManageActivity.class);
                        intent.putExtra("DEVICE_BEAN", deviceBean.a4xData);
                        startActivity(intent);
                    }
                });
            } else {
                mInsertCardTipsView.setVisibility(View.VISIBLE);
                mFormatBtn.setVisibility(View.GONE);
            }
        }
    }


    /**
     * These player state callbacks are left empty. The ruler and the controls are driven by the
     * video-list, position and record callbacks above.
     */
    @Override
    public void onError(IVideoPlayer player, int what, int extra) {

    }

    @Override
    public void onPrepared(IVideoPlayer player) {

    }

    @Override
    public void onPreparing(IVideoPlayer player) {

    }

    @Override
    public void onRetryConnect() {

    }

    @Override
    public void onVideoSizeChanged(IVideoPlayer player, String resolution_type) {

    }

    @Override
    public void onSeekComplete(IVideoPlayer player) {

    }

    @Override
    public void onSeekProcessing(IVideoPlayer player, long offsetTime) {

    }
}
