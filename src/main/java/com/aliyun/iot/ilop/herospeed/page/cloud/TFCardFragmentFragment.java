/*
 * Plays back recordings from a device's memory card for one chosen day, an HH:mm-HH:mm window and
 * a record type, with a zoomable timeline, a calendar and a landscape control popup. initView
 * wires the views, creates the VodPlayer and TFCardPlayBusiness, then asks for device properties;
 * the DeviceRecordTypes answer turns card storage on and starts initSearchData. Each search runs
 * queryVideoForSomeday, getCardVideoListInter and processCardVideoListResponse, which pages
 * further queries, merges clips into the sorted videoList and ends in queryAndPlayVideo. The
 * player state listener copies state into playView, most buttons branch on it, and several methods
 * parse the window from timeArea's text.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.Log;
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.aliyun.iot.ilop.herospeed.page.business.TFCardPlayBusiness;
import com.aliyun.iot.ilop.herospeed.pop.DoubleDatePickerPopup;
import com.aliyun.iot.ilop.herospeed.pop.PlaybackTypePop;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.beans.PlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.aliyun.iotx.linkvisual.media.video.player.VodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.bean.HomeBean;
import com.hs.smart.iotplayers.bean.VideoInfo;
import com.hs.smart.iotplayers.datamanager.SettingsCtrl;
import com.hs.smart.iotplayers.player.action.RecordPlayView;
import com.hs.smart.iotplayers.utils.StringUtil;
import com.hs.smart.iotplayers.utils.TimeUtil;
import com.hs.smart.iotplayers.view.AnimationTools;
import com.hs.smart.iotplayers.view.CustomeDayViewAdapter;
import com.hs.smart.iotplayers.view.DateDecorator;
import com.hs.smart.iotplayers.view.ScalableTimebarView;
import com.hs.smart.projectutils.data.SharePreferenceManager;
import com.hs.smart.projectutils.log.LogUtils;
import com.savvi.rangedatepicker.CalendarCellDecorator;
import com.savvi.rangedatepicker.CalendarPickerView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts as the click listener for its own toolbar buttons and the calendar close and OK buttons;
 * onClick at the end dispatches on the view id.
 */
public class TFCardFragmentFragment extends BaseFragment implements View.OnClickListener{

    /**
     * 日志标签
     */
    private final String TAG = "TFCardFragmentFragment";

    /**
     * 播放对象
     */
    private VodPlayer player = null;


    /**
     * 执行的动画
     */
    private Animation alphaAnimation;

    /**
     * Recreated on each tap of the time window in showTimePickerPop; its confirm handler reads the
     * picked start and end back through this field.
     */
    private DoubleDatePickerPopup mDoubleDatePickerPopup;
    /**
     * 控制当前的回放的设备信息
     */
    private HomeBean.DeviceBean deviceBean = null;
    /**
     * Portrait record toggle; passed alongside landspace_video to the TFCardPlayBusiness calls
     * that start, stop or reset recording.
     */
    private AppCompatImageView recordBtn;
    /**
     * Portrait volume button; TFCardPlayBusiness.showVoiceBtnStatus receives it together with
     * landspace_voice.
     */
    private ImageView voice_setting;
    private AppCompatImageView fullscreen_tbtn;
    private AppCompatImageView capture_btn;
    /**
     * Shows the chosen record type name; its trimmed text goes through playView.getRecordTypePos
     * on every query, so it must hold one of the recordTypes strings.
     */
    private TextView currentSelectType;
    /**
     * Opens the calendar panel; after OK it shows the applied day, formatted with the default
     * locale.
     */
    private TextView dataParentBtn;
    /**
     * Holds the search window as "HH:mm-HH:mm"; getStartPosition, queryVideoForSomeday,
     * queryAndPlayVideo and the picker split this text on '-' and ':', so text in any other shape
     * throws during parsing.
     */
    private TextView timeArea;
    /**
     * A PlayHandler bound to this fragment; carries the delayed timeline redraw posted by
     * childUpdateTimeRulerView.
     */
    private Handler mHandler;
    /**
     * Clips found for the current search, kept sorted by numeric beginTime; the same list object
     * is handed to the TFCardPlayBusiness reset, timeline and error calls.
     */
    private List<VideoInfo> videoList = new ArrayList();
    /**
     * Zoom slider for the timeline; on API 26+ its range is the ruler's own min and max width,
     * below that it keeps the default 0..100 scale, mapped through seekBarMin and seekBarMax.
     */
    private SeekBar timebarprogress;
    /**
     * Re-runs the search for the shown day, window and type.
     */
    private ImageView research;
    /**
     * Read from the "key_identity_id" argument and only handed on to TFCardPlayBusiness.
     */
    private String identityID;
    /**
     * 回调handler中对应的标志,刷新时间轴
     */
    private static final int MSG_UPDATE_SEEKBAR = 0x0cb;
    /**
     * 回调handler中对应的标志,更新播放时间线
     */
    private static final int VIDEO_VIEW_EVENT = 0x0cc;
    private SimpleDateFormat timeLineFormatter;
    /**
     * yyyy-MM-dd formatter for the calendar title; created in initCalendar, which has to run
     * before initDataParam uses it.
     */
    private SimpleDateFormat dateFormatter ;
    // 开启声音时设置的音量
    private static final int voiceValue=8;
    /**
     * Scrollable, scalable ruler that shows clip ranges and the play position; its move-finish
     * callback seeks playback.
     */
    protected ScalableTimebarView timeRuleView;

    /**
     * Formats the ruler's current time for selectTimeLabelTv, in the device's default zone.
     */
    private SimpleDateFormat zeroTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    @Override
    public int getLayoutId() {
        // Layout whose views initView looks up through rootView.
        return R.layout.fragment_tf_card_fragment;
    }

    /**
     * Order matters here: getData fills deviceBean before initPlayer and TFCardPlayBusiness use
     * it, initCalendar creates calendarPickerView, titleDateTv and dateFormatter before
     * initDataParam reads them, and the preferences listener is registered before getPropertiy so
     * a reply delivered through it can reach this fragment.
     */
    @Override
    public void initView() {


        /**
         * 播放的view信息
         */
        playView = rootView.findViewById(R.id.hs_player_playbackRel);
        // The fragment only works inside CloudActivity; the cast throws for any other host.
        cloudActivity = (CloudActivity) getActivity();
        // Record type names from resources; the type popup uses indexes 0 to 4, and index 0 is the
        // initial selection.
        recordTypes = cloudActivity.getResources().getStringArray(R.array.StorageRecordType);
        // The handler binds to the looper of the thread that runs initView.
        mHandler = new PlayHandler(this);
        // 修改音量大小的按钮
        voice_setting = rootView.findViewById(R.id.voice_setting);

        // 开始录像的按钮
        recordBtn = (AppCompatImageView) rootView.findViewById(R.id.record_btn);

        // 播放对象
        player = new VodPlayer(cloudActivity.getApplicationContext());

        // Looping alpha animation that is only handed to TFCardPlayBusiness.
        alphaAnimation = AnimationUtils.loadAnimation(cloudActivity, R.anim.alpha_loop);

        capture_btn = (AppCompatImageView) rootView.findViewById(R.id.capture_btn);


        // Taps go to tfCardPlayBusiness.modifyPlaySpeed; the same view is also handed to
        // TFCardPlayBusiness.
        speedImg = (ImageView)rootView.findViewById(R.id.playspeed);
        dataParentBtn =  rootView.findViewById(R.id.showDataSelect);
        // Starts out showing today's date; changes only when OK in the calendar applies another
        // day.
        dataParentBtn.setText(TimeUtil.getFormatDay(new java.util.Date(),getAPPLocale()));
        currentSelectType =  rootView.findViewById(R.id.currentSelectType);
        // The default record type is the first name in recordTypes.
        currentSelectType.setText(recordTypes[0]);
        fullscreen_tbtn = rootView.findViewById(R.id.fullscreen_tbtn);
        // Container of the portrait-only controls, hidden in landscape by hideOtherView.
        playerOtherLin = rootView.findViewById(R.id.playerOtherLin);

        timebarprogress = rootView.findViewById(R.id.timebarprogress);
        research = rootView.findViewById(R.id.research);
        timeArea = rootView.findViewById(R.id.timeArea);

        // onProgressChanged uses timeRuleView, which initTimeRulerView assigns before it first
        // changes the slider's range or progress.
        timeSeekBarListener();
        /**
         * 定义点击事件
         */
        voice_setting.setOnClickListener(this);
        research.setOnClickListener(this);
        recordBtn.setOnClickListener(this);
        capture_btn.setOnClickListener(this);
        dataParentBtn.setOnClickListener(this);
        currentSelectType.setOnClickListener(this);
        fullscreen_tbtn.setOnClickListener(this);
        speedImg.setOnClickListener(this);
        timeArea.setOnClickListener(this);

        // Reads deviceBean and identityID from the arguments; every later step that touches the
        // device reads deviceBean.
        getData();
        /**
         * 初始化时间轴
         */
        initTimeRulerView();
        /**
         * 初始化日历控件
         */
        initCalendar();
        /**
         * 初始化显示的播放器
         */
        initPlayer();

        // Needs calendarPickerView, titleDateTv and dateFormatter from initCalendar, which ran
        // above.
        initDataParam(playView.getCurrentSelectDate());

        /**
         * 初始化TF卡的简单播放控制类
         */
        tfCardPlayBusiness = new TFCardPlayBusiness(cloudActivity,playView,player,deviceBean
                ,mHandler,identityID,alphaAnimation,speedImg);

        // The same listener is removed again in onDestroy.
        SharePreferenceManager.getInstance().registerOnCallSetListener(definitionChangeListener);
        // Requests the device's properties; the DeviceRecordTypes answer in
        // definitionChangeListener is what starts the first search.
        getPropertiy();
    }

    /**
     * Slider ends used below API 26, where SeekBar has no setMin; filled in initTimeRulerView from
     * the ruler's widths.
     */
    private int seekBarMin=0,seekBarMax=0;
    /**
     * 增加seekbar的拖动事件处理
     */
    private void timeSeekBarListener () {


        timebarprogress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // 滚动时执行此方法
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d(TAG,"position is "+progress);

                // On API 26+ the slider range equals the ruler widths, so progress is already a
                // width and passes straight through.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    timeRuleView.scaleTimebarByProgressBar(progress);
                }else{

                    // Below API 26 progress is treated as a 0..100 percentage; values outside are
                    // clamped back to the ends.
                    if (progress>100) {
                        seekBar.setProgress(100);
                        progress = 100;
                    }

                    if (progress<0) {
                        seekBar.setProgress(0);
                        progress = 0;
                    }

                    // getRuleLength turns the percentage back into a ruler width; with min 0 and
                    // max 10000, progress 25 gives 100 * 25 = 2500.
                    timeRuleView.scaleTimebarByProgressBar(getRuleLength(progress));

                }
            }

            // 开始滑动时执行的方法
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // 停止滑动时执行的方法
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private ImageView ivClose;
    private Button btnOK;
    /**
     * Calendar panel slid in and out with AnimationTools from onClick.
     */
    protected LinearLayout calendarLl;
    protected FrameLayout calendarFl;
    /**
     * Single-date picker spanning from the first of the month six months back up to tomorrow, set
     * up in initDataParam.
     */
    protected CalendarPickerView calendarPickerView;
    /**
     * Kept so iv_close can reselect the shown date after a cancelled choice.
     */
    private CalendarPickerView.FluentInitializer calendarInitializer;
    private ArrayList<CalendarCellDecorator> decorators;
    /**
     * The only decorator, with days clickable by default.
     */
    private DateDecorator calendarDecorator;
    private PlaybackTypePop playbackTypePop;
    /**
     * Shares the player, playView, handler and buttons with this fragment and is called for
     * recording, snapshots, speed, volume and timeline work.
     */
    private TFCardPlayBusiness tfCardPlayBusiness;
    /**
     * Player view that holds the player state, record-type support, the card-storage flag, the
     * shown and selected dates and the day start in seconds; most handlers branch on what it
     * holds.
     */
    private RecordPlayView playView;
    /**
     * Calendar title showing the day picked in the calendar, before OK applies it.
     */
    private TextView titleDateTv;
    /**
     * Landscape popup buttons; null until showLandspacePop first builds the popup.
     */
    private ImageView landspace_screenshot,landspace_video,landspace_voice,landspace_orignscreen;
    /**
     * Built once on first show and reused afterwards.
     */
    private PopupWindow landspacePop;
    /**
     * 横屏弹窗的根布局
     */
    private RelativeLayout landspaceRelParent;
    protected LinearLayout playerOtherLin;

    /**
     * 数据监听处理
     */
    private SharePreferenceManager.OnCallSetListener definitionChangeListener = new SharePreferenceManager.OnCallSetListener() {
        // Single-value callbacks are ignored here.
        @Override
        public void onCallSetValue(String mode, String iotId, String value) {

        }

        // Only acts on the DeviceRecordTypes array whose device id matches deviceBean.iotId.
        @Override
        public void onCallSetArrayValue(String mode, String deviceiotId, Object[] value) {
            Log.d(TAG, "value is " + value);
            /**
             * 这里有可能有的设备会不支持这个属性，判断IOTid,防止错误
             */
            if (mode.equals("DeviceRecordTypes") && deviceBean.iotId.equals(deviceiotId)) {

                // A non-null array means the device can store to card; a null one turns card
                // playback off, which makes later search, time-window and fullscreen taps return
                // early.
                if (value != null) {
                    // 设备支持TF卡存储
                    playView.setRecordTypes(java.util.Arrays.stream(value).mapToInt(o -> ((Number) o).intValue()).toArray());
                    playView.setSupportChangeRecordType(true);
                    playView.setTFStorage(true);
                    // Card support is confirmed, so the first search for today starts here; this
                    // is the only call to initSearchData in this fragment.
                    initSearchData();
                } else {
                    // 查询出来的设备没有TF卡存储能力
                    playView.setTFStorage(false);
                    playView.setSupportChangeRecordType(false);
                }
            }
        }

        @Override
        public void onCallSet(String mode) {
        }
    };
    private String[] recordTypes = null;
    /**
     * Shows the start/end time picker prefilled with the current window; confirming applies a new
     * window and searches again.
     */
    private void showTimePickerPop(String startTime,String endTime){
        mDoubleDatePickerPopup = (DoubleDatePickerPopup) new DoubleDatePickerPopup(cloudActivity,startTime,endTime).createPopup();
        mDoubleDatePickerPopup.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String startStime = mDoubleDatePickerPopup.getStartTimeText();
                String endSTime = mDoubleDatePickerPopup.getEndTimeText();

                Log.d(TAG,"startStime is "+startStime+" endSTime is "+endSTime);

                mDoubleDatePickerPopup.dismiss();
                // Times compare as HHmm integers: "08:30" and "17:00" give 830 and 1700, so a
                // window whose start is not before its end is dropped silently.
                if (Integer.parseInt(startStime.replace(":","")) >= Integer.parseInt(endSTime.replace(":",""))) {
                    return;
                }

                // The same window as now means there is nothing to reload.
                if (timeArea.getText().toString().trim().equals(startStime + "-" + endSTime)) {
                    return;
                }

                // The new window is kept even on a non-card device, so it applies to any later
                // search.
                timeArea.setText(startStime + "-" + endSTime);
                // 这里不是TF卡类型,直接返回
                if (!playView.isTFStorage()) {
                    return;
                }

                // 3: 播放就绪, 2: 缓冲中
                if (playView.getmPlayerState() == LVPlayerState.STATE_READY || playView.getmPlayerState() == LVPlayerState.STATE_BUFFERING) {

                    // While playing or buffering, the clip list and view are reset before
                    // searching again; in other states only the search runs.
                    tfCardPlayBusiness.resetVideoView(true,videoList, recordBtn, timeRuleView, voice_setting, landspace_voice, landspace_video);
                    // The day key is the shown date passed through TimeUtil.timeBeijingZoon, and
                    // the type is the index of the shown type name.
                    queryVideoForSomeday(TimeUtil.timeBeijingZoon(playView.getCurShownDate().getTime()),playView.getRecordTypePos(currentSelectType.getText().toString().trim()));
                    playView.showBuffering(cloudActivity);
                } else {
                    queryVideoForSomeday(TimeUtil.timeBeijingZoon(playView.getCurShownDate().getTime()),playView.getRecordTypePos(currentSelectType.getText().toString().trim()));
                    playView.showBuffering(cloudActivity);
                }
            }
        });

        // Centred on the fragment's root view.
        mDoubleDatePickerPopup.showAtLocation(getView(),Gravity.CENTER,0,0);
    }

    protected TextView selectTimeLabelTv;

    /**
     * Host activity, cast in initView; used for the title, fullscreen, orientation requests,
     * resources and finished checks.
     */
    private CloudActivity cloudActivity;
    /**
     * 重新加载下视频信息
     */
    private  void reConnectRecord() {

        // 这里不是TF卡类型,直接返回
        if (!playView.isTFStorage()) {
            return ;
        }

        // Resets the view and clip list before searching the shown day with the current type; runs
        // after each record-type change.
        tfCardPlayBusiness.resetVideoView(true,videoList, recordBtn, timeRuleView, voice_setting, landspace_voice, landspace_video);
        queryVideoForSomeday(TimeUtil.timeBeijingZoon(playView.getCurShownDate().getTime()),playView.getRecordTypePos(currentSelectType.getText().toString().trim()));
    }
    /**
     * Shows the record-type popup built from the types the device reports; each option sets its
     * recordTypes name and reloads, unless that name is already shown.
     */
    private  void messageChangeClick(List<String> types) {
        String[] storageTypes = cloudActivity.getResources().getStringArray(R.array.StorageRecordType);
        playbackTypePop = (PlaybackTypePop) new PlaybackTypePop(mContext,types, currentSelectType.getText().toString(),storageTypes).createPopup();
        playbackTypePop.showAtLocation(currentSelectType, Gravity.BOTTOM, 0, 0);
        // Each option uses a fixed recordTypes index: all 0, move 1, human 2, time 3, cat 4, so
        // the StorageRecordType array order decides which name each option puts on screen.
        playbackTypePop.allClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackTypePop.dismiss();
                if (currentSelectType.getText().toString().trim().equals(recordTypes[0])) {
                    return;
                }
                currentSelectType.setText(recordTypes[0]);
                reConnectRecord();
            }
        }).moveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackTypePop.dismiss();
                if (currentSelectType.getText().toString().trim().equals(recordTypes[1])) {
                    return;
                }
                currentSelectType.setText(recordTypes[1]);
                reConnectRecord();

            }
        }).timeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackTypePop.dismiss();
                if (currentSelectType.getText().toString().trim().equals(recordTypes[3])) {
                    return;
                }
                currentSelectType.setText(recordTypes[3]);
                reConnectRecord();
            }
        }).humanClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackTypePop.dismiss();
                if (currentSelectType.getText().toString().trim().equals(recordTypes[2])) {
                    return;
                }
                currentSelectType.setText(recordTypes[2]);
                reConnectRecord();

            }
        }).catClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackTypePop.dismiss();
                if (currentSelectType.getText().toString().trim().equals(recordTypes[4])) {
                    return;
                }
                currentSelectType.setText(recordTypes[4]);
                reConnectRecord();

            }
        });
    }

    /**
     * Resets the view and clip list, then releases the player and removes the preferences listener
     * before the base teardown; tfCardPlayBusiness has to exist, so initView must have run.
     */
    public void onDestroy() {
        tfCardPlayBusiness.resetVideoView(false,videoList, recordBtn, timeRuleView, voice_setting, landspace_voice, landspace_video);


        player.release();
        SharePreferenceManager.getInstance().unRegisterOnCallSetListener(definitionChangeListener);
        super.onDestroy();
    }

    /**
     * Swaps layouts on rotation; the orientation requests come from fullscreen_tbtn and the
     * popup's original-screen button.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged current is " + newConfig.orientation);

        final int configOrientation = newConfig.orientation;

        // Any other orientation shows the portrait layout.
        if (configOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideOtherView();
        } else {
            Log.d(TAG, "show protart view.......");
            showOtherView();
        }
    }

    /**
     * Besides hiding the title and portrait controls, it refreshes the volume buttons through
     * showVoiceBtnStatus(false, -1, ...), the call that also follows each volume change.
     */
    private void hideOtherView () {

        cloudActivity.showOrHindeTitle(false);
        playerOtherLin.setVisibility(View.GONE);
        tfCardPlayBusiness.showVoiceBtnStatus(false, -1, voice_setting, landspace_voice);
        cloudActivity.fullscreen(true);
    }

    private void showOtherView () {

        cloudActivity.showOrHindeTitle(true);
        playerOtherLin.setVisibility(View.VISIBLE);
        cloudActivity.fullscreen(false);

        // Leaving landscape also resets any zoom on the video.
        if (playView.getZoomableTextureView() != null) {
            playView.getZoomableTextureView().zoomOut(false);
        }

        tfCardPlayBusiness.showVoiceBtnStatus(false, -1, voice_setting, landspace_voice);
    }

    private ImageView speedImg;

    /**
     * 适配的地区
     * @return
     */
    private Locale getAPPLocale(){
        // Uses the JVM default locale for the date button text.
        return Locale.getDefault();
    }
    /**
     *初始化选择日期
     */
    private void initDataParam(Date currentSelectDate) {
        // The selectable range ends at tomorrow and starts on day 1 of the month six months back;
        // for any day in month M, minDate is day 1 of month M-6.
        Calendar nextDate = Calendar.getInstance();
        nextDate.add(Calendar.DATE, 1);

        Calendar minDate = Calendar.getInstance();
        minDate.add(Calendar.MONTH, -6);
        minDate.set(Calendar.DATE, 1);
        calendarPickerView.setCustomDayView(new CustomeDayViewAdapter());
        decorators = new ArrayList<>(1);
        calendarDecorator = new DateDecorator();
        calendarDecorator.setDefaultClickable(true);
        decorators.add(calendarDecorator);
        calendarPickerView.setDecorators(decorators);
        // The initializer is kept so iv_close can reselect the shown date later.
        calendarInitializer = calendarPickerView.init(minDate.getTime(), nextDate.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(currentSelectDate);

        Log.d(TAG,"set data is "+new java.util.Date().getTime());
        // The title shows the selected date as yyyy-MM-dd; dateFormatter must already exist here.
        titleDateTv.setText(dateFormatter.format(currentSelectDate));
    }

    /**
     *初始化时间轴布局
     */
    private void initTimeRulerView() {
        //时间轴
        timeRuleView = (ScalableTimebarView) rootView.findViewById(R.id.time_rule_view);
        //选中的播放时间
        selectTimeLabelTv = rootView.findViewById(R.id.tv_select_time_label);
        // Until the ruler moves, the label shows the current wall-clock time.
        selectTimeLabelTv.setText(zeroTimeFormat.format(new Date(System.currentTimeMillis())));
        //设置时间轴移动拖动的监听
        timeRuleView.setOnBarMoveListener(new ScalableTimebarView.OnBarMoveListener() {
            @Override
            public void onBarMove(long startTime, long endTime, long currentTime) {

                LogUtils.i("playerbeck Activity onBarMove== ", "" + currentTime);
                // The label follows the drag live; no seek happens until the move finishes.
                selectTimeLabelTv.setText(zeroTimeFormat.format(currentTime));
            }

            @Override
            public void OnBarMoveFinish(long startTime, long endTime, long currentTime) {

                LogUtils.i("playerbeck Activity OnBarMoveFinish== ", "" + currentTime);

                // Only seeks while playing or buffering; in other states a finished drag just
                // moves the ruler.
                if (playView != null && player != null )
                    if ((playView != null && playView.getmPlayerState() == LVPlayerState.STATE_READY) || playView.getmPlayerState() == LVPlayerState.STATE_BUFFERING) {

                        if (cloudActivity.isActivityFinished()) {
                            return;
                        }
                        // startOrStopRecordingMp4 is called with false before the seek, while the
                        // record buttons call it with true.
                        tfCardPlayBusiness.startOrStopRecordingMp4(false, recordBtn, landspace_video);
                        playView.showBuffering(cloudActivity);
                        // Converts the ruler time to seconds since the day start: ruler
                        // milliseconds / 1000 minus the day start passed through
                        // TimeUtil.timeZeroZoon; a point 3600 seconds past that start gives 3600.
                        long secondsFromToday = currentTime / 1000 - TimeUtil.timeZeroZoon(playView.getBeginTimeOfThisDayInSecond() * 1000);
                        Log.d(TAG, "today timepass is " + secondsFromToday);
                        // queryAndPlayVideo subtracts the window start from this offset and, since
                        // the player is playing or buffering, seeks to it.
                        queryAndPlayVideo((int) playView.getBeginTimeOfThisDayInSecond(), (int) secondsFromToday);
                    }
            }
        });

        //设置时间轴滑动,缩放的监听
        timeRuleView.setOnBarScaledListener(new ScalableTimebarView.OnBarScaledListener() {
            @Override
            public void onBarScaled(long startTime, long endTime, long currentTime) {
                LogUtils.i("playerbeck Activity onBarScaled== ", "" + currentTime);
                selectTimeLabelTv.setText(zeroTimeFormat.format(currentTime));
            }

            @Override
            public void onBarScaleFinish(long startTime, long endTime, long currentTime) {

            }
        });

        Log.d(TAG, "minWidth is " + timeRuleView.getMinWidth() + "maxWidth is " + timeRuleView.getMaxWidth());

        // SeekBar.setMin exists only from API 26; on older devices, or if setting the range
        // throws, the widths go into seekBarMin and seekBarMax and the bar keeps its default
        // 0..100 scale.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                timebarprogress.setMin(timeRuleView.getMinWidth());
                timebarprogress.setMax(timeRuleView.getMaxWidth());
            }else {
                seekBarMin = timeRuleView.getMinWidth();
                seekBarMax = timeRuleView.getMaxWidth();
            }
        }catch (Exception e) {
            seekBarMin = timeRuleView.getMinWidth();
            seekBarMax = timeRuleView.getMaxWidth();

        }


        // 默认显示最小长度加上可缩放范围的二十分之一
        timebarprogress.setProgress(getSeekBarLength(timeRuleView.getMinWidth() + (timeRuleView.getMaxWidth() - timeRuleView.getMinWidth()) / 20));

        timeRuleView.setScalChangeListener(new ScalableTimebarView.ScalChangeListener() {
            @Override
            public void moveWidthChange(int width) {
                Log.d("playerbeck\u00a0Activity", "currentWidth is " + width);

                // Keeps the slider in step when the ruler is pinch-scaled; below API 26 the width
                // is first mapped to 0..100.
                timebarprogress.setProgress(getSeekBarLength(width));

            }
        });
    }

    /**
     * 获取进度条的长度
     * @param width
     * @return
     */
    private int getSeekBarLength(int width) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return width ;
        }

        // Below API 26 the bar runs 0..100, and a width maps to its distance above min divided by
        // one hundredth of the range. With min 0 and max 10000, width 2500 gives 25. The range must
        // be at least 100, or the divisor is zero.
        return (width - seekBarMin) /((seekBarMax - seekBarMin) / 100);

    }

    /**
     * Reverses getSeekBarLength below API 26, mapping a percentage back to a width with exact
     * ends; the integer step drops the remainder, so with min 0 and max 1050 progress 99 gives 10
     * * 99 = 990 while 100 gives 1050.
     */
    private int getRuleLength(int length) {
        if (length == 0) {
            return seekBarMin;
        }
        if (length == 100) {
            return seekBarMax;
        }
        return ((seekBarMax-seekBarMin)/100)*length+seekBarMin;
    }

    /**
     * 初始化日历
     */
    private void initCalendar() {
        //时间格式化 SimpleDateFormat
         timeLineFormatter = new SimpleDateFormat("mm:ss");
        timeLineFormatter.setTimeZone(TimeZone.getDefault());

        Log.d(TAG,"Local defalut zoom is "+ TimeZone.getDefault());

         dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        dateFormatter.setTimeZone(TimeZone.getDefault());

        calendarFl =  rootView.findViewById(R.id.fl_calendar);
        calendarLl =  rootView.findViewById(R.id.ll_calendar);
        titleDateTv = (TextView)  rootView.findViewById(R.id.tv_title_date);
        ivClose = (ImageView)  rootView.findViewById(R.id.iv_close);
        btnOK =  rootView.findViewById(R.id.btn_ok);
        calendarPickerView =  rootView.findViewById(R.id.calendar_view);

        // Picking a day only records it in playView and the title; the search waits for OK.
        calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(java.util.Date date) {
                Log.d(TAG,"set data is onDateSelected is "+date.getTime());
                playView.setCurrentSelectDate(date);
                titleDateTv.setText(dateFormatter.format(date));
            }

            @Override
            public void onDateUnselected(java.util.Date date) {

            }
        });
        // iv_close cancels the picked day and btn_ok applies it, both handled in onClick.
        ivClose.setOnClickListener(this);
        btnOK.setOnClickListener(this);
    }

    /**
     * Seconds from midnight to the window start: "08:30-17:00" gives 8 * 3600 + 30 * 60 = 30600;
     * used as the offset base and by the timeline calls.
     */
    private int getStartPosition() {
        String startArea =  timeArea.getText().toString().trim();
        String startTimeText = startArea.split("-")[0];

        String startHourStr = startTimeText.split(":")[0];
        String startMinStr = startTimeText.split(":")[1];

        int startPosition = Integer.parseInt(startHourStr)*60*60 + Integer.parseInt(startMinStr) * 60;

        return startPosition;
    }

    /**
     * Runs from PlayHandler after the 100 ms delay; skipped if the activity has finished in the
     * meantime.
     */
    private void updateTimeRulerView() {
        // activity已经销毁,不去给时间刻度尺赋值
        if (cloudActivity.isActivityFinished()) {
            return;
        }

        // Draws every clip in videoList onto the ruler.
        tfCardPlayBusiness.setRecordTimeForTimeline(videoList,timeRuleView);

    }

    /**
     * 获取设备属性
     */
    private void getPropertiy() {

        // Without a device no properties are requested.
        if (deviceBean == null) {
            return;
        }
        SettingsCtrl.getInstance().getProperties(deviceBean.iotId);
    }

    private void getData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // deviceBean stays null if the arguments lack it; later queries read deviceBean.iotId
            // directly.
            deviceBean = (HomeBean.DeviceBean) arguments.getSerializable("intent_device_bean");
            identityID =  arguments.getString("key_identity_id");
        }
    }

    /**
     * Connects the player to the view and registers the play, pause, gesture, error, state and
     * prepared listeners; the player state flows back into playView from here.
     */
    private void initPlayer() {
        
        player.setTextureView(playView.getZoomableTextureView());
        //视频播放末尾保留最后一帧画面
        player.setPlayerStoppedDrawingMode(PlayerStoppedDrawingMode.ALWAYS_KEEP_LAST_FRAME);

        playView.setOpenServiceBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CloudPayActivity.startOnlyPay for this device; shared devices get
                // shareHideCloud instead.
                CloudPayActivity.startOnlyPay(cloudActivity,deviceBean);
            }
        });
        if (deviceBean != null && deviceBean.isShare()) {
            playView.shareHideCloud();
        }
        // 再次播放
        playView.setPlayBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the ready state the loaded stream resumes in place; in any state other than
                // buffering a fresh search runs; while buffering the tap is ignored.
                if (playView.getmPlayerState() == LVPlayerState.STATE_READY) {
                    player.start();
                    playView.dismissPlayButton();
                } else if(playView.getmPlayerState() != LVPlayerState.STATE_BUFFERING) {
                    queryVideoForSomeday(TimeUtil.timeBeijingZoon(playView.getCurShownDate().getTime()),playView.getRecordTypePos(currentSelectType.getText().toString().trim()));
                    playView.showBuffering(cloudActivity);
                }
            }
        });
        // 暂停播放
        playView.setPauseBtnOnClieckListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause only acts once the stream is ready.
                if (playView.getmPlayerState() == LVPlayerState.STATE_READY) {
                    player.pause();
                    playView.showPlayButton();
                }
            }
        });

        playView.getZoomableTextureView().setOnViewEdgeListener(new ZoomableTextureView.OnViewEdgeListener() {
            @Override
            public void onViewEdgeFirstTouched() {

            }

            @Override
            public void onLeftEdge(ZoomableTextureView view, float moveX) {

            }

            @Override
            public void onRightEdge(ZoomableTextureView view, float moveX) {

            }

            @Override
            public void onTopEdge(ZoomableTextureView view, float movdY) {

            }

            @Override
            public void onBottomEdge(ZoomableTextureView view, float moveY) {

            }
        });
        /**
         * 播放控制如放大，缩小，点击等事件处理
         */
        playView.getZoomableTextureView().setOnZoomableTextureListener(new ZoomableTextureView.OnZoomableTextureListener() {
            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent event) {

                /**
                 * 非竖屏时单击切换横屏菜单弹窗的显示
                 */
                if (!tfCardPlayBusiness.currentOrientation()) {
                    // The popup is built on first show, so a null popup counts as hidden.
                    if (landspacePop == null) {
                        isShowLnadSpacePop(true);
                    }else {
                        if (landspacePop.isShowing()) {
                            isShowLnadSpacePop(false);
                        }else {
                            isShowLnadSpacePop(true);
                        }
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {
                return false;
            }

            @Override
            public void onLongPress(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {

            }

            @Override
            public void onScaleChanged(ZoomableTextureView zoomableTextureView, float v) {

            }

        });


        // Every player error resets the view and clip list first; codes 6, 7 and 8 also call
        // stopScreenLight, and other codes do nothing more.
        player.setOnErrorListener(new OnErrorListener() {
            @Override
            public void onError(PlayerException e) {

                Log.d("playerView", "threadname is " + Thread.currentThread().getName());

                tfCardPlayBusiness.resetVideoView(false,videoList, recordBtn, timeRuleView, voice_setting, landspace_voice, landspace_video);
                int errorCode = e.getCode();
                switch (errorCode) {

                    case 6: {
                        tfCardPlayBusiness.stopScreenLight();
                    }
                    break;
                    case 7:
                    case 8: {
                        tfCardPlayBusiness.stopScreenLight();
                    }
                    break;
                }
            }
        });


        // Maps player codes onto playView: 1 idle, 2 buffering, 3 ready; any other code leaves the
        // state as it is.
        player.setOnPlayerStateChangedListener(new OnPlayerStateChangedListener() {
            @Override
            public void onPlayerStateChange(int i) {

                switch (i) {
                    case 1: {
                        playView.setmPlayerState(LVPlayerState.STATE_IDLE);
                        Log.w(TAG, "STATE_IDLE");
                    }
                    break;
                    case 2: {

                        // keepScreenLight runs only on the change into buffering, not on repeated
                        // buffering reports.
                        if (playView.getmPlayerState() != LVPlayerState.STATE_BUFFERING) {
                            tfCardPlayBusiness.keepScreenLight();
                            playView.setmPlayerState(LVPlayerState.STATE_BUFFERING);
                        }
                        Log.w(TAG, "STATE_BUFFERING");
                    }
                    break;
                    case 3: {
                        // playSuccessStatus runs once per change into ready, given the window
                        // start in seconds, so repeated ready reports do not repeat it.
                        if (playView.getmPlayerState() != LVPlayerState.STATE_READY) {
                            playView.setmPlayerState(LVPlayerState.STATE_READY);
                            tfCardPlayBusiness.playSuccessStatus(videoList, timeRuleView, recordBtn, voice_setting, getStartPosition());
                            Log.w(TAG, "STATE_READY");
                        }
                    }
                    break;
                }
            }
        });

        player.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Playback starts as soon as preparing finishes; queryAndPlayVideoByTime calls
                // prepare right after setting the source.
                player.start();
            }
        });
    }

    /**
     * Shows or hides the landscape popup; hiding one that was never built or is not showing does
     * nothing.
     */
    private void isShowLnadSpacePop(boolean isShow) {

        if (isShow) {
            showLandspacePop();
        }else {
            if (landspacePop != null && landspacePop.isShowing()) {
                landspacePop.dismiss();
            }

        }
    }
    /**
    *初始化搜索数据
    */
    protected void initSearchData() {

        // Today's midnight in the default zone; the millisecond field is left as it was, so the
        // value keeps the current time's milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);   //0-23
        calendar.set(Calendar.MINUTE, 0);    //0-59
        calendar.set(Calendar.SECOND, 0);   //0-59
        //当天的0点时间戳
        long beginTimeOfThisDay = calendar.getTimeInMillis();

        // Sets the day start that play offsets and ruler positions are measured from.
        playView.setBeginTimeOfThisDayInSecond(TimeUtil.timeBeijingZoon(beginTimeOfThisDay));

        // The first search: today, with the type shown in currentSelectType.
        queryVideoForSomeday(TimeUtil.timeBeijingZoon(calendar.getTimeInMillis()),playView.getRecordTypePos(currentSelectType.getText().toString().trim()));
        Log.d(getActivity().getLocalClassName(), "curShownDate first is " + TimeUtil.timeBeijingZoon(calendar.getTimeInMillis()));
        playView.showBuffering(getActivity());
    }

    /**
     * 查询某天的视频
     */
    protected void queryVideoForSomeday(long dayTime, int cardRecordType) {

        // Devices that cannot change record type always query type 0.
        cardRecordType = playView.isSupportChangeRecordType ? cardRecordType:0;

        // Window bounds in seconds: with day value D and "08:30-17:00", start is D + 30600 and end
        // is D + 17 * 3600 + 0 + 59 = D + 61259, so the whole last minute is included.
        String startArea =  timeArea.getText().toString().trim();
        String startTimeText = startArea.split("-")[0];

        String endTimeText = timeArea.getText().toString().trim();
        String endArea = endTimeText.split("-")[1];

        Log.d(TAG, "cardRecordType is " + cardRecordType);

        String startHourStr = startTimeText.split(":")[0];
        String startMinStr = startTimeText.split(":")[1];

        //开始时间时间戳
        long startTime = dayTime + Integer.parseInt(startHourStr)*60*60 + Integer.parseInt(startMinStr) * 60;
        long cstartTime = dayTime + Integer.parseInt(startHourStr)*60*60 + Integer.parseInt(startMinStr) * 60;

        String endHourStr = endArea.split(":")[0];
        String endMinStr = endArea.split(":")[1];
        // 当天的结束时间时间戳
        long endTime = dayTime + Integer.parseInt(endHourStr)*60*60 + Integer.parseInt(endMinStr) * 60+59;
        // The first argument is the window start as well; processCardVideoListResponse stores it
        // as each clip's dayTime.
        getCardVideoList(cstartTime, startTime, endTime, CARD_PAGE_SIZE, cardRecordType);
    }

    /**
     * @param start   起始时间戳(秒)
     * @param end     结束时间戳(秒)
     * @param currentRealDateTime 开始播放的偏移(秒)
     */
    protected void queryAndPlayVideoByTime(int start, int end, long currentRealDateTime) {

        // The volume button calls are posted with runOnUiThread, so they touch views on the main
        // thread whatever thread runs this method.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Calls showVoiceBtnStatus with true and 0, the same pair the volume buttons use
                // when the player volume is above zero.
                tfCardPlayBusiness.showVoiceBtnStatus(true, 0, voice_setting, landspace_voice);
            }
        });
        Log.d("TFCardFragmentFragment","setDataSourceByIPCRecordTime...........start....");

        // Start and end are absolute seconds of the window, the offset is turned into
        // milliseconds, and the record type is the index of the shown type name.
        player.setDataSourceByIPCRecordTime(deviceBean.iotId, start, end, currentRealDateTime * 1000,playView.getRecordTypePos(currentSelectType.getText().toString().trim()));

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tfCardPlayBusiness.showVoiceBtnStatus(false, -1, voice_setting, landspace_voice);
            }
        });
        // The prepared listener from initPlayer then calls start.
        player.prepare();

        LogUtils.i("playerbeck Activity currentRealDateTime 1652 == ", currentRealDateTime + "   :::   " + playView.getBeginTimeOfThisDayInSecond());
        // The timeline position is in milliseconds: the offset in seconds plus the window start
        // and the converted day start, multiplied by 1000.
        tfCardPlayBusiness.setTimeForTimeline((currentRealDateTime + getStartPosition() + TimeUtil.timeZeroZoon((playView.getBeginTimeOfThisDayInSecond() * 1000))) * 1000, timeRuleView);
    }

    /**
     * 获取卡录视频列表
     *
     * @param dayTime      某天的日期
     * @param startTime    起始时间
     * @param endTime      结束时间
     * @param pageSize     分页大小
     * @param cardRecordType 卡录类型
     */
    private void getCardVideoList(long dayTime, long startTime, long endTime, int pageSize, int cardRecordType) {
        Log.d(TAG, "calendarPickerView time is======== " + calendarPickerView.getSelectedDate().getTime() + " dayTime == " + dayTime);
        Log.d(TAG, "calendarPickerView selectTime is--------" + TimeUtil.timeZeroZoon(calendarPickerView.getSelectedDate().getTime()));

        // Hands its arguments unchanged to getCardVideoListInter; the paging in
        // processCardVideoListResponse calls back into this method.
        getCardVideoListInter(dayTime, startTime, endTime, pageSize, cardRecordType);
    }

    /**
     * @param dayTime 某天的日期
     * @param startTime
     * @param endTime
     * @param pageSize
     */
    private void getCardVideoListInter(final long dayTime, final long startTime, final long endTime, final int pageSize, final int cardRecordType) {

        // The callback carries this query's bounds back, so each page is filtered and paged
        // against the window it asked for.
        IPanelCallback callBack = new IPanelCallback() {
            @Override
            public void onComplete(boolean isSuccess, Object result) {
                processCardVideoListResponse(isSuccess,result,dayTime,startTime,endTime,pageSize,cardRecordType);
            }
        };

        // Asks the device for at most pageSize card entries between startTime and endTime of the
        // given type; the reply goes to processCardVideoListResponse.
        IPCManager.getInstance().getDevice(deviceBean.iotId).queryCardTimeList(startTime,endTime,pageSize,cardRecordType,callBack);
    }

    /**
     * Parses one page: errors, empty results or a non-200 code show the search-error cover, and a
     * reply without a code is dropped. Clips overlapping the window join videoList. A full page
     * asks for the next page past its last clip in the page's order; a short page, or a full page
     * reaching the window edge, starts playback; no clips at all shows the no-data cover.
     */
    private void processCardVideoListResponse (boolean isSuccess,Object result,long dayTime,long startTime,long endTime,int pageSize,int cardRecordType) {

        Log.d(TAG, "getCardVideoList          startTime:" + startTime + "          endTime:" + endTime + "    " + isSuccess + "       response:" +
                (result == null ? "null" : result.toString()));

        // Replies that arrive after the activity has finished are ignored.
        if (cloudActivity.isActivityFinished()) {
            return;
        }

        if (!isSuccess) {
            String noDataText = getResources().getString(R.string.hs_player_search_error);
            tfCardPlayBusiness.showCoverDataError(noDataText, videoList, recordBtn, timeRuleView, voice_setting);
            return;
        }

        if (result == null || StringUtil.isNullOrEmpty(String.valueOf(result))) {
            String noDataText = getResources().getString(R.string.hs_player_search_error);
            tfCardPlayBusiness.showCoverDataError(noDataText, videoList, recordBtn, timeRuleView, voice_setting);
            return;
        }

        try {
            String data = result.toString();
            if (data == null || "".equals(data)) {
                String noDataText = getResources().getString(R.string.hs_player_search_error);
                tfCardPlayBusiness.showCoverDataError(noDataText, videoList, recordBtn, timeRuleView, voice_setting);
                return;
            }
            JSONObject jsonObject = JSON.parseObject(data);
            // A reply without a code is dropped without any message on screen.
            if (!jsonObject.containsKey("code")) {
                return;
            }

            int code = jsonObject.getInteger("code");
            if (code != 200) {
                String noDataText = getResources().getString(R.string.hs_player_search_error);
                tfCardPlayBusiness.showCoverDataError(noDataText, videoList, recordBtn, timeRuleView, voice_setting);
                return;
            }

            if (!jsonObject.containsKey("data")) {
                String noDataText = getResources().getString(R.string.hs_player_search_error);
                tfCardPlayBusiness.showCoverDataError(noDataText, videoList, recordBtn, timeRuleView, voice_setting);
                return;
            }

            JSONObject respPayload = jsonObject.getJSONObject("data");
            if (respPayload != null) {


                // Entries come from RecordList, or from TimeList when RecordList is absent; when
                // neither exists only a log line is written and no cover is shown.
                JSONArray jsonArray = respPayload.getJSONArray("RecordList");
                if (jsonArray == null){
                    //没有RecordList时使用TimeList
                     jsonArray = respPayload.getJSONArray("TimeList");
                }

                if (jsonArray != null) {
                    JSONObject videoObject;
                    int size = jsonArray.size();
                    List<VideoInfo> videoInfos = new LinkedList<>();
                    for (int n = 0; n < size; n++) {
                        videoObject = jsonArray.getJSONObject(n);
                        VideoInfo vInfo = new VideoInfo();
                        vInfo.iotId = deviceBean.iotId;
                        // FileName and Size are optional; BeginTime and EndTime must be numeric
                        // second strings, and a missing or non-numeric one throws into the catch
                        // below, abandoning the whole page.
                        if (videoObject.containsKey("FileName")) {

                            vInfo.fileName = videoObject.getString("FileName");
                        }
                        if (videoObject.containsKey("Size")) {
                            vInfo.fileSize = videoObject.getInteger("Size");
                        }
                        vInfo.recordType = videoObject.getInteger("Type");
                        vInfo.beginTime = videoObject.getString("BeginTime");
                        vInfo.endTime = videoObject.getString("EndTime");
                        // dayTime here is the value the search passed as its first argument.
                        vInfo.dayTime = dayTime;

                        long vBeginTime = Long.parseLong(vInfo.beginTime);
                        long vEndTime = Long.parseLong(vInfo.endTime);

                        // A clip that began before the window is trimmed to the window start:
                        // window start 1000 and clip 900-1500 become 1000-1500; the overlap test
                        // below still uses the original begin.
                        if (vBeginTime < startTime) {
                            Log.d(TAG, "vBeginTime<startTime vBeginTime=" + vBeginTime + " startTime is " + startTime);
                            vInfo.beginTime = (startTime + "");
                        }

                        // Kept only if it overlaps the window, beginning before its end and ending
                        // after its start; a clip ending exactly at startTime is dropped.
                        if (vBeginTime < endTime && vEndTime > startTime) {
                            videoInfos.add(vInfo);
                        }
                    }

                    // New clips are merged and sorted, and a timeline redraw is queued.
                    if (videoInfos.size() > 0) {
                        addVideoInfos(videoInfos);
                        childUpdateTimeRulerView();
                    }

                    final long finalEndTime = endTime;
                    final long finalStartTime = startTime;
                    // No clips so far and a short page mean the search is over with nothing to
                    // play.
                    if (videoList.size() == 0 && size < pageSize) {
                        String noDataText = getResources().getString(R.string.hs_player_search_none);
                        tfCardPlayBusiness.showCoverDataError(noDataText, videoList, recordBtn, timeRuleView, voice_setting);
                        return;
                    }

                    // A full page may have more behind it; if this page added nothing, the search
                    // stops here without playing or showing a cover.
                    if (size > 0 && size == pageSize) {
                        if (videoInfos.size() == 0) {
                            return;
                        }

                        // The device's list order is judged from its first two entries, which
                        // needs pageSize of at least 2; CARD_PAGE_SIZE is 10.
                        boolean isAsc = jsonArray.getJSONObject(0).getLong("BeginTime") < jsonArray.getJSONObject(1).getLong("BeginTime");
                        // 升序查找
                        if (isAsc) {
                            // Ascending: the next page starts at the end of the last kept clip;
                            // once that reaches the window end, playback starts instead.
                            long bTime = Long.parseLong(videoInfos.get(videoInfos.size() - 1).endTime);
                            if (bTime >= finalEndTime) {
                                int firstBegin = Integer.parseInt(videoList.get(0).beginTime);
                                int dayStart = (int) playView.getBeginTimeOfThisDayInSecond();
                                // If day start plus window start is not after the first clip's
                                // begin, the offset is that begin minus day start, else 0. With
                                // day start D, window 08:00 and first clip at D + 30000: D + 28800
                                // <= D + 30000, so the offset is 30000, and queryAndPlayVideo
                                // turns it into 1200 seconds into the window.
                                queryAndPlayVideo(dayStart, playView.getBeginTimeOfThisDayInSecond() + getStartPosition() <= firstBegin ? firstBegin - dayStart : 0);
                                return;
                            }
                            getCardVideoList(dayTime, bTime, finalEndTime, pageSize, cardRecordType);
                        } else {
                            // Descending: the next page ends at the begin of the earliest kept
                            // clip; once that is at or before the window start, playback starts
                            // instead.
                            long sTime = Long.parseLong(videoInfos.get(0).beginTime);
                            if (sTime <= finalStartTime) {
                                int firstBegin = Integer.parseInt(videoList.get(0).beginTime);
                                int dayStart = (int) playView.getBeginTimeOfThisDayInSecond();
                                queryAndPlayVideo(dayStart, playView.getBeginTimeOfThisDayInSecond() + getStartPosition() <= firstBegin ? firstBegin - dayStart : 0);
                                return;
                            }
                            getCardVideoList(dayTime, finalStartTime, sTime, pageSize, cardRecordType);
                        }
                    } else {
                        // A short page with clips uses the same offset rule, from the earliest
                        // clip in the sorted videoList, which is not empty here because the empty
                        // case returned above.
                        if (playView.getBeginTimeOfThisDayInSecond()+getStartPosition() <= Integer.parseInt(videoList.get(0).beginTime)) {
                            Log.d(TAG, "getBeginTimeOfThisDayInMS is" + playView.getBeginTimeOfThisDayInSecond() + " videoList.get(playNum).get(0) is " + Integer.parseInt(videoList.get(0).beginTime));

                            queryAndPlayVideo((int) playView.getBeginTimeOfThisDayInSecond(), (Integer.parseInt(videoList.get(0).beginTime) - (int) playView.getBeginTimeOfThisDayInSecond()));
                        } else {
                            Log.d(TAG, "getBeginTimeOfThisDayInMS is" + playView.getBeginTimeOfThisDayInSecond() + " beginTime is " + Integer.parseInt(videoList.get(0).beginTime));
                            queryAndPlayVideo((int) playView.getBeginTimeOfThisDayInSecond(), 0);
                        }
                    }
                } else {
                    Log.d(TAG, "loading over 1111111111111");
                }
            } else {
                String noDataText = getResources().getString(R.string.hs_player_search_error);
                tfCardPlayBusiness.showCoverDataError(noDataText, videoList, recordBtn, timeRuleView, voice_setting);
            }
        } catch (Exception e) {
            // Any parse failure, including a bad time string, is only logged; the cover and the
            // player are left as they were.
            e.printStackTrace();
            Log.e(TAG, "processCardVideoListResponse json process error " + e.toString(), e);
        }
    }


    /**
     * Takes the day start and an offset in seconds from it, turns the offset into one from the
     * window start, and either seeks the running player or loads the window afresh.
     */
    private void queryAndPlayVideo(int todayTime, int secondsFromToday) {

        Log.d(TAG, "playerState is " + playView.getmPlayerState());

        String startArea =  timeArea.getText().toString().trim();
        String startTimeText = startArea.split("-")[0];

        final String endTimeText = timeArea.getText().toString().trim();
        String endArea = endTimeText.split("-")[1];

        String startHourStr = startTimeText.split(":")[0];
        String startMinStr = startTimeText.split(":")[1];

        // Window start and end in absolute seconds; unlike queryVideoForSomeday, this end has no
        // extra 59 seconds.
        int startTime = todayTime + Integer.parseInt(startHourStr)*60*60 + Integer.parseInt(startMinStr) * 60;

        String endHourStr = endArea.split(":")[0];
        String endMinStr = endArea.split(":")[1];

        final int finalEndTime = todayTime + Integer.parseInt(endHourStr)*60*60 + Integer.parseInt(endMinStr) * 60;

        // A zero offset means play from the window start and stays 0; otherwise the window start
        // is subtracted, so offset 31000 with window 08:00 gives 31000 - 28800 = 2200.
        if (secondsFromToday != 0) {
            secondsFromToday = secondsFromToday - (Integer.parseInt(startHourStr)*60*60 + Integer.parseInt(startMinStr) * 60);
        }
        if (playView.getmPlayerState() == LVPlayerState.STATE_READY || playView.getmPlayerState() == LVPlayerState.STATE_BUFFERING) {

            // An offset before the window start comes out negative and is skipped, so the player
            // keeps its position.
            if (secondsFromToday >= 0) {
                Log.d(TAG,"setDataSourceByIPCRecordTime...........seekTo....");
                player.seekTo(secondsFromToday * 1000);
            }
        } else {
            // Not playing: stop whatever is loaded and set a new source for the window, starting
            // at the offset.
            player.stop();
            //开始时间 YYYY-mm-dd HH:MM:s 的时间戳，精确到秒
            int recordBeginTime = startTime;
            Log.d(TAG, "queryAndPlayVideoByTime begin secondsFromToday is " + secondsFromToday);

            queryAndPlayVideoByTime(recordBeginTime, finalEndTime, secondsFromToday);

            Log.d(TAG, "queryAndPlayVideoByTime begin");
        }
    }


    /**
     * 回放信息存储
     * @param videoInfos
     */
    protected void addVideoInfos(List<VideoInfo> videoInfos) {
        // Merges a page's clips and keeps videoList sorted by numeric beginTime; pages can come in
        // either device order, and the sort makes index 0 the earliest clip.
        videoList.addAll(videoInfos);

        Log.d(TAG, "videoInfos is " + videoInfos.size() + " videoList size is " + videoList.size());
        if (videoList.size() > 1) {
            Collections.sort(videoList, new Comparator<VideoInfo>() {
                @Override
                public int compare(VideoInfo v1, VideoInfo v2) {
                    return Long.compare(Long.parseLong(v1.beginTime), Long.parseLong(v2.beginTime));
                }
            });
        }
    }

    /**
     * Sorts again and replaces any pending redraw with one 100 ms out, so several pages arriving
     * close together cause one timeline update.
     */
    protected void childUpdateTimeRulerView() {
        Log.d(TAG, "childUpdateTimeRulerView  videoList size is " + videoList.size());
        if (videoList != null && videoList.size() > 0) {
            Collections.sort(videoList, new Comparator<VideoInfo>() {
                @Override
                public int compare(VideoInfo v1, VideoInfo v2) {
                    return Long.compare(Long.parseLong(v1.beginTime), Long.parseLong(v2.beginTime));
                }
            });
            mHandler.removeMessages(MSG_UPDATE_SEEKBAR);
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEKBAR, 100);
        }
    }

    /**
     * Entries per card-list page; a page this full makes processCardVideoListResponse ask for
     * more.
     */
    private final int CARD_PAGE_SIZE = 10;

    /**
     * Holds the fragment through a WeakReference and drops messages once it has been collected.
     */
    private class PlayHandler extends Handler {
        WeakReference<TFCardFragmentFragment> weakReference;

        public PlayHandler(TFCardFragmentFragment fragment) {
            weakReference = new WeakReference<TFCardFragmentFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TFCardFragmentFragment fragment = weakReference.get();
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                // MSG_UPDATE_SEEKBAR redraws the clip ranges; VIDEO_VIEW_EVENT moves the timeline
                // through updateTimeline with the window start.
                case MSG_UPDATE_SEEKBAR:
                    fragment.updateTimeRulerView();
                    break;
                case VIDEO_VIEW_EVENT:
                    fragment.tfCardPlayBusiness.updateTimeline(false,videoList, timeRuleView, recordBtn, voice_setting, getStartPosition());
                    break;
            }
        }
    }
    /**
     * Builds the landscape control popup once, wiring screenshot, record, volume and
     * back-to-portrait buttons, then refreshes the volume and record icons on every show.
     */
    private void showLandspacePop() {
        if (landspacePop == null ) {
            LayoutInflater inflater = (LayoutInflater) cloudActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vPopupWindow = inflater.inflate(R.layout.landspace_pop_layout, null);
            landspace_screenshot = vPopupWindow.findViewById(R.id.landspace_screenshot);
            landspace_video = vPopupWindow.findViewById(R.id.landspace_video);
            landspace_voice = vPopupWindow.findViewById(R.id.landspace_voice);
            landspace_orignscreen = vPopupWindow.findViewById(R.id.landspace_orignscreen);
            landspaceRelParent = vPopupWindow.findViewById(R.id.popparent);

            RelativeLayout landspaceTimeBg = (RelativeLayout) vPopupWindow.findViewById(R.id.landspaceTimeBg);
            // The talk row and the time background are hidden in this popup.
            vPopupWindow.findViewById(com.hs.smart.iotplayers.R.id.speekLin).setVisibility(View.GONE);
            landspaceTimeBg.setVisibility(View.GONE);
            landspacePop = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Tapping the popup's background closes it.
            landspaceRelParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("showLandspacePop","showLandspacePop click.......");
                    landspacePop.dismiss();
                }
            });

            landspace_screenshot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tfCardPlayBusiness.snapshot();
                }
            });

            landspace_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tfCardPlayBusiness.startOrStopRecordingMp4(true, recordBtn, landspace_video);
                }
            });

            landspace_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG,"playerTextureViews state = "+playView.getmPlayerState());

                    // Volume changes only while ready: at volume 0 it calls showVoiceBtnStatus
                    // with voiceValue, otherwise with 0, and each is followed by the (false, -1)
                    // call.
                    if (playView.getmPlayerState() == LVPlayerState.STATE_READY) {
                        Log.d(TAG,"click volume = "+player.getVolume());
                        if (player.getVolume() == 0) {
                            tfCardPlayBusiness.showVoiceBtnStatus(true, voiceValue, voice_setting, landspace_voice);
                            tfCardPlayBusiness.showVoiceBtnStatus(false, -1, voice_setting, landspace_voice);
                        } else {
                            tfCardPlayBusiness.showVoiceBtnStatus(true, 0, voice_setting, landspace_voice);
                            tfCardPlayBusiness.showVoiceBtnStatus(false, -1, voice_setting, landspace_voice);
                        }
                    }
                }
            });

            landspace_orignscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    landspacePop.dismiss();
                    // Only requests portrait if the screen is landscape now;
                    // onConfigurationChanged then restores the portrait views.
                    if (cloudActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                        cloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            });
        }


        // Icons are refreshed on each show because volume and recording may have changed while the
        // popup was hidden.
        if (player.getVolume()>0) {
            landspace_voice.setImageResource(R.drawable.hs_landspace_voice_open_single);
        }else {
            landspace_voice.setImageResource(R.drawable.hs_landspace_voice_close_single);
        }

        if (playView.getRecordState()) {
            if (landspace_video != null) {
                landspace_video.setImageResource(R.drawable.hs_player_record_ing);
            }
        }

        // Focusable and outside-touchable with a background drawable, so touches outside the popup
        // dismiss it.
        landspacePop.setFocusable(true);
        landspacePop.setOutsideTouchable(true);
        landspacePop.setBackgroundDrawable(new BitmapDrawable());
        Log.d(TAG,"show popupWindow");



        // Anchored to the right edge of the fragment's view.
        landspacePop.showAtLocation(getView(), Gravity.RIGHT, 0, 0);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.showDataSelect: {
                // Slides the calendar panel up over 400 ms; nothing is searched until OK.
                AnimationTools.with().bottomMoveToViewLocation(calendarLl, calendarFl, 400);
            }break;
            case R.id.currentSelectType: {
                messageChangeClick(playView.getRrecordTypes());
            }
            break;

            case R.id.iv_close: {
                AnimationTools.with().moveToViewBottom(calendarLl, calendarFl, 400);
                // Cancel: if a different day was picked, the picker goes back to the shown day, so
                // reopening starts there.
                if (playView.getCurrentSelectDate().getTime() != playView.getCurShownDate().getTime()) {
                    calendarInitializer.withSelectedDate(playView.getCurShownDate());
                }
            }
            break;
            case R.id.btn_ok: {
                AnimationTools.with().moveToViewBottom(calendarLl, calendarFl, 400);
                // OK with a new day: on card devices it becomes the shown day, the button text and
                // day start follow, the view is reset and that day is searched; non-card devices
                // return once the panel has slid away.
                if (playView.getCurShownDate().getTime() != playView.getCurrentSelectDate().getTime()) {
                    if (!playView.isTFStorage()) {
                        return;
                    }
                    playView.setCurShownDate(playView.getCurrentSelectDate());
                    dataParentBtn.setText(TimeUtil.getFormatDay(playView.getCurrentSelectDate(),getAPPLocale()));
                    tfCardPlayBusiness.resetVideoView(true,videoList, recordBtn, timeRuleView, voice_setting, landspace_voice, landspace_video);
                    Log.d(TAG,"currentShowDate is "+TimeUtil.timeBeijingZoon(playView.getCurShownDate().getTime()));

                    playView.setBeginTimeOfThisDayInSecond(TimeUtil.timeBeijingZoon(playView.getCurShownDate().getTime()));
                    queryVideoForSomeday(TimeUtil.timeBeijingZoon(playView.getCurShownDate().getTime()),playView.getRecordTypePos(currentSelectType.getText().toString().trim()));

                }
            }
            break;
            case R.id.research:
                if (!playView.isTFStorage()) {
                    return;
                }

                // Ready resets and searches again, buffering ignores the tap, and any other state
                // just searches.
                if (playView.getmPlayerState() == LVPlayerState.STATE_READY) {
                    tfCardPlayBusiness.resetVideoView(true,videoList, recordBtn, timeRuleView, voice_setting, landspace_voice, landspace_video);
                    queryVideoForSomeday(TimeUtil.timeBeijingZoon(playView.getCurShownDate().getTime()),playView.getRecordTypePos(currentSelectType.getText().toString().trim()));
                    playView.showBuffering(cloudActivity);
                } else if (playView.getmPlayerState() == LVPlayerState.STATE_BUFFERING){
                } else {
                    queryVideoForSomeday(TimeUtil.timeBeijingZoon(playView.getCurShownDate().getTime()),playView.getRecordTypePos(currentSelectType.getText().toString().trim()));
                    playView.showBuffering(cloudActivity);
                }

                break;
            case R.id.playspeed:
                tfCardPlayBusiness.modifyPlaySpeed();
                break;
            case R.id.capture_btn:
                tfCardPlayBusiness.snapshot();
                break;
            case R.id.timeArea:
                // Splits the current window text to prefill the picker; the text must contain '-'.
                final String timePro = timeArea.getText().toString().trim();
                String start = timePro.split("-")[0];
                String end = timePro.split("-")[1];
                showTimePickerPop(start,end);
                break;
            case R.id.record_btn: {
                // Recording only starts or stops while the stream is ready.
                if (playView.getmPlayerState() == LVPlayerState.STATE_READY) {
                    tfCardPlayBusiness.startOrStopRecordingMp4(true, recordBtn, landspace_video);
                }

            }
            break;
            case R.id.fullscreen_tbtn: {
                // 这里不是TF卡类型,直接返回
                if (!playView.isTFStorage()) {
                    return;
                }
                // Requests landscape only from portrait; the layout swap happens in
                // onConfigurationChanged.
                if (cloudActivity.getResources().getConfiguration().orientation ==   Configuration.ORIENTATION_PORTRAIT)
                    cloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            break;
            case R.id.voice_setting: {
                // The same volume toggle as the landscape popup's volume button.
                if (playView.getmPlayerState() == LVPlayerState.STATE_READY) {
                    Log.d(TAG,"click volume = "+player.getVolume());
                    if (player.getVolume() == 0) {
                        tfCardPlayBusiness.showVoiceBtnStatus(true, voiceValue, voice_setting, landspace_voice);
                        tfCardPlayBusiness.showVoiceBtnStatus(false, -1, voice_setting, landspace_voice);
                    } else {
                        tfCardPlayBusiness.showVoiceBtnStatus(true, 0, voice_setting, landspace_voice);
                        tfCardPlayBusiness.showVoiceBtnStatus(false, -1, voice_setting, landspace_voice);
                    }
                }
            }
        }
    }
}
