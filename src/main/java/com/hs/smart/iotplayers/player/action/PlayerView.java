/*
 * A RelativeLayout that inflates the player layout, looks up its overlay views once, and keeps the
 * playback state that the hosting screen reads and writes. Callers drive the overlays (play and
 * pause buttons, buffering spinner with a percentage, recording timer, PTZ direction tags, the PTZ
 * dial and a sleep panel) and store file names, dates, time-span values and retry counts here.
 * Record types move between the labels in the StorageRecordType string array and the numeric codes
 * 1, 2, 4, 8 and 16 through recordType and getRecordTypePos. Buffering progress is shared between
 * showBuffering(Activity, int), a self-posting loop that counts up toward a target, and
 * dismissBuffering, which resets it. The device-operation helper is built lazily, and the intercom
 * helper exists only after initLiveIntercom.
 */
package com.hs.smart.iotplayers.player.action;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.hs.smart.iotplayers.R;
import com.hs.smart.iotplayers.bean.OperateBean;
import com.hs.smart.iotplayers.bean.SuportOperation;
import com.hs.smart.iotplayers.enums.ActionTypeEnum;
import com.hs.smart.iotplayers.view.CustomZoomableTextureView;
import com.hs.smart.iotplayers.view.DashboardView;
import com.hs.smart.iotplayers.view.VideoEPTZStatusView;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.MyViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class PlayerView extends RelativeLayout {
    public static final int STATUS_NO = 0;
    public static final int STATUS_OK = 1;

    /**
     * Raised by one through setRetryAutoCount and zeroed by resetRetry; maxRetryCount has no
     * setter, so the limit stays 10 and callers compare against it themselves.
     */
    private int retryCount = 0;
    private int maxRetryCount = 10;

    private CustomZoomableTextureView zoomableTextureView;
    //云台实时角度仪表盘
    private VideoEPTZStatusView ptzStatusView;
    private TextView player_stream_loading_time_tv;//加载用时
    private TextView player_info_tv;//码率
    private TextView player_mobile_network_tips_tv;//流量提醒
    private ImageButton video_play_ibtn;
    private ImageButton video_pause_ibtn;
    private ImageView video_buffering_bar;
    private TextView tv_sun_tips;
    private DashboardView player_dashboard_view;
    private ImageView ptz_tag_bottom, ptz_tag_left, ptz_tag_right, ptz_tag_top;
    private Context ctx;
    private LinearLayout recordTagLin;
    private ImageView recordTag;
    private Chronometer recordTime;

    /**
     * Replaced in initView by a fixed-size list over the string array, so it cannot grow; codes 4,
     * 8 and 16 and getRecordTypePos read indexes up to 4, so the array needs at least five
     * entries.
     */
    private List<String> allRecordTypes = new ArrayList<String>();
    /**
     * Filled by setRecordTypes, or by getRrecordTypes with the first two labels when it is empty.
     */
    private List<String> supportRecordType = new ArrayList<String>();
    private String currentRecordType = "";

    private int currentStream;

    private boolean isRecord = false;
    private String nowPlayFileName = "";
    private String nowQueryFileName = "";
    protected String prePlayFileName = "";

    /**
     * Only stored and returned here; nothing in this class updates it from player events, so it
     * stays idle until a caller sets it.
     */
    private LVPlayerState mPlayerState = LVPlayerState.STATE_IDLE;
    private Date currentSelectDate;
    private Date curShownDate;
    // 本地时区中的当天0点毫秒数（UTC时间）
    private long beginTimeOfThisDayInMS;
    private long curTimeSpanStart;
    private int curTimeSpanTodayStart;
    private int curTimeSpanSpan;
    private SuportOperation supportData = new SuportOperation();

    /**
     * Public, and also reachable through its getter and setter; setRecordTypes sets it to true
     * whenever it gets a non-empty array.
     */
    public boolean isSupportChangeRecordType = false;

    private List<OperateBean> operateBeans = new ArrayList<>();
    //语音控制 0开麦 1闭麦
    public int currentVoiceStatus = 0;

    private LiveIntercomBusiness liveIntercomBusiness;
    private View mSleepView;

    /**
     * Also works as a flag: while non-null, showLoading skips building and starting a new
     * rotation, and dismissBuffering sets it back to null.
     */
    private RotateAnimation mLoadingAnimation;

    public PlayerView(Context context) {
        super(context);
        // Inflating with attachToRoot true adds the layout's children to this view, and initView
        // then finds them through the returned root.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.hs_player_view_layout, this, true);
        initView(view, context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.hs_player_view_layout, this, true);
        initView(view, context);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.hs_player_view_layout, this, true);
        initView(view, context);
    }

    public int getCurrentVoiceStatus() {
        return currentVoiceStatus;
    }

    public void setCurrentVoiceStatus(int currentVoiceStatus) {
        this.currentVoiceStatus = currentVoiceStatus;
    }


    /**
     * Must finish before any other method is called, because most methods use these child views
     * without null checks.
     */
    private void initView(View view, final Context context) {
        zoomableTextureView = (CustomZoomableTextureView) view.findViewById(R.id.player_textureview);
        ptzStatusView = (VideoEPTZStatusView) view.findViewById(R.id.ptz_status_view);
        player_stream_loading_time_tv = (TextView) view.findViewById(R.id.player_stream_loading_time_tv);
        player_mobile_network_tips_tv = (TextView) view.findViewById(R.id.player_mobile_network_tips_tv);
        player_info_tv = (TextView) view.findViewById(R.id.player_info_tv);
        video_play_ibtn = (ImageButton) view.findViewById(R.id.video_play_ibtn);
        video_pause_ibtn = (ImageButton) view.findViewById(R.id.video_pause_ibtn);
        video_buffering_bar = view.findViewById(R.id.video_buffering_bar);
        tv_sun_tips = view.findViewById(R.id.tv_sun_tips);
        ptz_tag_right = (ImageView) view.findViewById(R.id.ptz_tag_right);
        ptz_tag_left = (ImageView) view.findViewById(R.id.ptz_tag_left);
        ptz_tag_top = (ImageView) view.findViewById(R.id.ptz_tag_top);
        ptz_tag_bottom = (ImageView) view.findViewById(R.id.ptz_tag_bottom);
        recordTagLin = (LinearLayout) view.findViewById(R.id.recordTagLin);
        recordTag = (ImageView) view.findViewById(R.id.recordTag);
        recordTime = (Chronometer) view.findViewById(R.id.recordTime);

        mSleepView = view.findViewById(R.id.device_sleep_ll);

        // start of today
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date date = calendar.getTime();
        // Both fields point to the same Date object until one of them is replaced through its
        // setter.
        curShownDate = this.currentSelectDate = date;

        String[] allRecords = getResources().getStringArray(R.array.StorageRecordType);
        allRecordTypes = Arrays.asList(allRecords);
        // The default record type is the first label in the array.
        currentRecordType = allRecordTypes.get(0);
        player_dashboard_view = (DashboardView) view.findViewById(R.id.player_dashboard_view);
        ctx = context;
        // Starts the dial at the middle value 50 before any real-time value comes in.
        player_dashboard_view.setRealTimeValue(50.00f);
        //设置监听器
        zoomableTextureView.setOnViewPtzStatusListener(new CustomZoomableTextureView.OnViewPtzStatusListener() {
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
                ptzStatusView.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * 控制睡眠视图的显示
     *
     * @param listener
     */
    public void showSleepView(OnClickListener listener) {
        // A new listener replaces the old one; hideSleepView leaves the listener attached and only
        // hides the panel.
        mSleepView.setVisibility(View.VISIBLE);
        mSleepView.setOnClickListener(listener);
    }

    public void hideSleepView() {
        mSleepView.setVisibility(View.GONE);
    }

    public void hidePtzStatusView() {
        // The degree is reset before hiding so that the next show starts from zero.
        ptzStatusView.changeDegree(0);
        ptzStatusView.setVisibility(GONE);
    }

    /**
     * With true, the row appears, the tag runs the given animation and the chronometer counts up
     * from 00:00 using the shared tick listener; with false, the base is reset and the timer stops
     * before the row is hidden. The isRecord flag is not changed here.
     */
    public void startRecord(Animation drawable, boolean isVideRecord) {
        if (isVideRecord) {
            recordTagLin.setVisibility(VISIBLE);
            recordTag.startAnimation(drawable);
            recordTime.setBase(SystemClock.elapsedRealtime());
            recordTime.setOnChronometerTickListener(MyViewUtils.RECORD_TIME_TICK);
            recordTime.start();
        } else {
            recordTime.setBase(SystemClock.elapsedRealtime());
            recordTime.stop();
            recordTagLin.setVisibility(GONE);
        }

    }

    //设备的实例
    private DeviceOperateBusiness operateBusiness;

    /**
     * Built on the first call with the context saved in initView, then reused on later calls.
     */
    public DeviceOperateBusiness getOperateBusinessInstance() {
        if (operateBusiness == null) {
            operateBusiness = new DeviceOperateBusiness(ctx);
        }
        return operateBusiness;
    }


    public void setRealTimeValue(float var) {
        player_dashboard_view.setRealTimeValue(var);
    }

    /**
     * Null or empty input falls back to the first two labels and leaves the change flag as it is.
     * Otherwise each element is cast to Integer and mapped, and unknown codes are dropped. For
     * example, {2, 1, 3} gives [label0, label1]. The flag becomes true even if every code was
     * dropped.
     */
    public void setRecordTypes(Object[] supportedTypes) {
        supportRecordType.clear();
        if (supportedTypes == null || supportedTypes.length == 0) {
            supportRecordType.add(allRecordTypes.get(0));
            supportRecordType.add(allRecordTypes.get(1));
        } else {
            for (int i = 0; i < supportedTypes.length; i++) {
                // recordType runs twice per element, once for the check and once to add; an
                // element that is not an Integer throws ClassCastException.
                if (!recordType((Integer) supportedTypes[i]).equals("")) {
                    supportRecordType.add(recordType((Integer) supportedTypes[i]));
                }
            }
            isSupportChangeRecordType = true;
        }
    }

    public boolean isSupportChangeRecordType() {
        return isSupportChangeRecordType;
    }

    public void setSupportChangeRecordType(boolean supportChangeRecordType) {
        isSupportChangeRecordType = supportChangeRecordType;
    }

    /**
     * No more than one tag is shown. Right, left and up each show their own tag, and every other
     * action code shows the bottom tag.
     */
    public void showPTZTag(boolean isShow, int actionType) {
        if (!isShow) {
            ptz_tag_bottom.setVisibility(GONE);
            ptz_tag_left.setVisibility(GONE);
            ptz_tag_right.setVisibility(GONE);
            ptz_tag_top.setVisibility(GONE);
        } else {
            if (ActionTypeEnum.ALI_PTZCONTROLTYPE_RIGHT_START_LSP.getCode() == actionType) {
                ptz_tag_bottom.setVisibility(GONE);
                ptz_tag_left.setVisibility(GONE);
                ptz_tag_right.setVisibility(VISIBLE);
                ptz_tag_top.setVisibility(GONE);
            } else if (ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_START_LSP.getCode() == actionType) {
                ptz_tag_bottom.setVisibility(GONE);
                ptz_tag_left.setVisibility(VISIBLE);
                ptz_tag_right.setVisibility(GONE);
                ptz_tag_top.setVisibility(GONE);
            } else if (ActionTypeEnum.ALI_PTZCONTROLTYPE_UP_START_LSP.getCode() == actionType) {
                ptz_tag_bottom.setVisibility(GONE);
                ptz_tag_left.setVisibility(GONE);
                ptz_tag_right.setVisibility(GONE);
                ptz_tag_top.setVisibility(VISIBLE);
            } else {
                ptz_tag_bottom.setVisibility(VISIBLE);
                ptz_tag_left.setVisibility(GONE);
                ptz_tag_right.setVisibility(GONE);
                ptz_tag_top.setVisibility(GONE);
            }
        }
    }

    public String getCurrentRecordType() {
        return currentRecordType;
    }

    public void setCurrentRecordType(String currentRecordType) {
        this.currentRecordType = currentRecordType;
    }

    /**
     * Returns the internal list, not a copy, so changes a caller makes to it change this view's
     * state.
     */
    public List<String> getRrecordTypes() {
        if (supportRecordType == null || supportRecordType.size() == 0) {
            Log.d("PlayerBackActivity", " supportRecordType.size() 0 add " + supportRecordType.size());
            supportRecordType.add(allRecordTypes.get(0));
            supportRecordType.add(allRecordTypes.get(1));
            Log.d("PlayerBackActivity", " supportRecordType.size() 1 add " + supportRecordType.size());
        }
        Log.d("PlayerBackActivity", " supportRecordType size is " + supportRecordType.size());
        return supportRecordType;
    }

    /**
     * Reverse of recordType: label0→2, label1→1, label2→4, label3→8, label4→16. An unmatched label
     * also gives 2, the same as label0. A null type throws when equals is called on it.
     */
    public int getRecordTypePos(String type) {
        if (type.equals(allRecordTypes.get(0))) {
            return 2;
        } else if (type.equals(allRecordTypes.get(1))) {
            return 1;
        } else if (type.equals(allRecordTypes.get(2))) {
            return 4;
        } else if (type.equals(allRecordTypes.get(3))) {
            return 8;
        } else if (type.equals(allRecordTypes.get(4))) {
            return 16;
        } else {
            return 2;
        }
    }

    //设备支持的操作
    public List<OperateBean> getOperateBeans() {
        return operateBeans;
    }

    public void setOperateBeans(List<OperateBean> operateBeans) {
        this.operateBeans = operateBeans;
    }


    /**
     * Maps codes to labels: 1→label1, 2→label0, 4→label2, 8→label3, 16→label4. Any other code
     * gives an empty string, which setRecordTypes uses to drop it.
     */
    private String recordType(int type) {
        if (type == 1) {
            return allRecordTypes.get(1);
        } else if (type == 2) {
            return allRecordTypes.get(0);
        } else if (type == 4) {
            return allRecordTypes.get(2);
        } else if (type == 8) {
            return allRecordTypes.get(3);
        } else if (type == 16) {
            return allRecordTypes.get(4);
        } else {
            return "";
        }
    }

    /**
     * A plain flag kept separate from startRecord, which neither reads nor writes it.
     */
    public void setRecordState(boolean state) {
        isRecord = state;
    }

    public boolean getRecordState() {
        return isRecord;
    }

    public void resetRetry() {
        this.retryCount = 0;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Adds one per call; after ten calls from zero, the count equals getMaxRetryCount.
     */
    public void setRetryAutoCount() {
        this.retryCount = retryCount + 1;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }


    public CustomZoomableTextureView getZoomableTextureView() {
        return zoomableTextureView;
    }


    /**
     * A null listener is ignored, so these setters cannot clear a listener that is already set.
     */
    public void setPlayBtnOnClickListener(OnClickListener playBtnOnClickListener) {
        if (playBtnOnClickListener != null) {
            video_play_ibtn.setOnClickListener(playBtnOnClickListener);
        }
    }

    public void setPauseBtnOnClieckListener(OnClickListener pauseBtnOnClieckListener) {
        if (pauseBtnOnClieckListener != null) {
            video_pause_ibtn.setOnClickListener(pauseBtnOnClieckListener);
        }
    }

    /**
     * dismissBuffering runs first, which also hides the percentage text, so a running progress
     * loop stops at its next tick.
     */
    public void showPlayButton() {
        dismissBuffering();
        video_pause_ibtn.setVisibility(GONE);
        video_play_ibtn.setVisibility(VISIBLE);
    }

    /**
     * Leaves the play button's visibility as it is.
     */
    public void showPauseButton() {
        dismissBuffering();
        video_pause_ibtn.setVisibility(VISIBLE);
    }

    public String getNowPlayFileName() {
        return nowPlayFileName;
    }

    public void setNowPlayFileName(String nowPlayFileName) {
        this.nowPlayFileName = nowPlayFileName;
    }

    public void dismissPlayButton() {
        video_play_ibtn.setVisibility(GONE);
    }

    public void dismissPauseButton() {
        video_pause_ibtn.setVisibility(GONE);
    }

    public void showBuffering(Activity activity) {
        showBuffering(activity, false);
    }

    /**
     * Posted to the UI thread so callers on other threads can use it. The play button is always
     * hidden; true starts the spinner without percentage text, and false clears all buffering
     * state.
     */
    public void showBuffering(Activity activity, boolean isSun) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("showBuffering");
                dismissPlayButton();
                if (isSun) {
                    showLoading();
                } else {
                    dismissBuffering();
                }
            }
        });
    }


    /**
     * Visibility is set on every call, but the rotation (one turn every 1500 ms, repeating
     * forever) is built only when none exists.
     */
    private void showLoading() {
        video_buffering_bar.setVisibility(VISIBLE);
        if (null == mLoadingAnimation) {
            mLoadingAnimation = new RotateAnimation(0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mLoadingAnimation.setDuration(1500);
            mLoadingAnimation.setRepeatCount(Animation.INFINITE);
            video_buffering_bar.clearAnimation();
            video_buffering_bar.setAnimation(mLoadingAnimation);
            mLoadingAnimation.start();
        }
    }

    /**
     * Target percentage; a progress call is accepted only if it is higher than this value.
     */
    private int mDestinationProgress = 0;
    /**
     * Percentage shown in tv_sun_tips, raised step by step toward the target.
     */
    private int mCurrentProgress = 0;
    private final Random mRandom = new Random();

    /**
     * 设置进度，为了开启延迟自增功能
     *
     * @param progress
     */
    public void setDestinationProgress(int progress) {
        mDestinationProgress = progress;
    }

    /**
     * For example, with target 0 a call with 30 sets current to 0 and target to 30 and starts the
     * count; a later 20 is ignored; a later 60 moves current to 30, the old target, even if the
     * label had not reached it yet.
     */
    public void showBuffering(Activity activity, int progress) {
        LogUtils.d("showBuffering mDestinationProgress " + mDestinationProgress + " progress " + progress);
        if (progress > mDestinationProgress) {
            mCurrentProgress = mDestinationProgress;
            mDestinationProgress = progress;
            activity.runOnUiThread(() -> {
                showLoading();
                tv_sun_tips.setVisibility(VISIBLE);
                hideSleepView();
                dismissPlayButton();
                showBufferingProgressAuto();
            });
        }

    }

    /**
     * 当前进度数值延迟累加到目标进度数值
     */
    private void showBufferingProgressAuto() {
        // The loop stops once the play button is visible or the percentage text is hidden, which
        // is how dismissBuffering and showPlayButton end it.
        if (video_play_ibtn.getVisibility() == View.VISIBLE ||
                tv_sun_tips.getVisibility() == View.GONE) return;
        // nextInt(3) adds 0, 1 or 2, so going from 30 to 60 takes about 30 ticks of 500 ms each.
        mCurrentProgress += mRandom.nextInt(3);
        // When the count reaches the target, the label is not updated and no further tick is
        // posted. For example, 58 plus 2 stops the loop with the label still showing 58%.
        if (mCurrentProgress < mDestinationProgress) {
            tv_sun_tips.setText(mCurrentProgress + "%");
            postDelayed(this::showBufferingProgressAuto, 500);
        }
    }

    /**
     * Only changes the play button's icon; its visibility is not touched.
     */
    public void setPlayBtn(boolean isPause) {
        if (isPause) {
            video_play_ibtn.setImageResource(R.drawable.novideo_four);
        } else {
            video_play_ibtn.setImageResource(R.drawable.control_play);
        }
    }

    /**
     * Zeroing both counters lets the next progress call with any positive value start a new count,
     * and clearing the animation lets showLoading build it again.
     */
    public void dismissBuffering() {
        LogUtils.d("dismissBuffering");
        video_buffering_bar.clearAnimation();
        mLoadingAnimation = null;
        tv_sun_tips.setVisibility(GONE);
        video_buffering_bar.setVisibility(GONE);
        mDestinationProgress = 0;
        mCurrentProgress = 0;
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) as it is.
     */
    public void showPlayInfo(int currentVisibility) {
        player_info_tv.setVisibility(currentVisibility);
    }

    public void setPlayInfo(String show) {
        player_info_tv.setText(show);
    }

    public void setLoadingColor(int color) {
        player_stream_loading_time_tv.setTextColor(color);
    }

    public void setLoadingText(String printBenchmarkResult) {
        player_stream_loading_time_tv.setText(printBenchmarkResult);
    }

    public void showNetworkTips(int visibility) {
        player_mobile_network_tips_tv.setVisibility(visibility);
    }

    public String getNowQueryFileName() {
        return nowQueryFileName;
    }

    public void setNowQueryFileName(String nowQueryFileName) {
        this.nowQueryFileName = nowQueryFileName;
    }

    public String getPrePlayFileName() {
        return prePlayFileName;
    }

    public void setPrePlayFileName(String prePlayFileName) {
        this.prePlayFileName = prePlayFileName;
    }


    public LVPlayerState getmPlayerState() {
        return mPlayerState;
    }

    public void setmPlayerState(LVPlayerState mPlayerState) {
        this.mPlayerState = mPlayerState;
    }


    public long getBeginTimeOfThisDayInMS() {
        return beginTimeOfThisDayInMS;
    }

    /**
     * Logs each value before storing it; the value is only stored and returned here.
     */
    public void setBeginTimeOfThisDayInMS(long beginTimeOfThisDayInMS) {
        Log.d("setBeginTime", "setBeginTimeOfThisDayInMS is " + beginTimeOfThisDayInMS);
        this.beginTimeOfThisDayInMS = beginTimeOfThisDayInMS;
    }

    public long getCurTimeSpanStart() {
        return curTimeSpanStart;
    }

    public void setCurTimeSpanStart(long curTimeSpanStart) {
        this.curTimeSpanStart = curTimeSpanStart;
    }

    public int getCurTimeSpanTodayStart() {
        return curTimeSpanTodayStart;
    }

    public void setCurTimeSpanTodayStart(int curTimeSpanTodayStart) {
        this.curTimeSpanTodayStart = curTimeSpanTodayStart;
    }

    public int getCurTimeSpanSpan() {
        return curTimeSpanSpan;
    }

    public void setCurTimeSpanSpan(int curTimeSpanSpan) {
        this.curTimeSpanSpan = curTimeSpanSpan;
    }

    public SuportOperation getSupportData() {
        return supportData;
    }

    public void setSupportData(SuportOperation supportData) {
        this.supportData = supportData;
    }

    public int getCurrentStream() {
        return currentStream;
    }

    public void setCurrentStream(int currentStream) {
        this.currentStream = currentStream;
    }

    public Date getCurrentSelectDate() {
        return currentSelectDate;
    }

    public void setCurrentSelectDate(Date currentSelectDate) {
        this.currentSelectDate = currentSelectDate;
    }

    public Date getCurShownDate() {
        return curShownDate;
    }

    public void setCurShownDate(Date curShownDate) {
        this.curShownDate = curShownDate;
    }

    /**
     * 获取对讲交互业务
     *
     * @param context
     * @param productKey 产品id
     * @param callback   回调
     */
    public void initLiveIntercom(Context context, String productKey, LiveIntercomCallback callback) {
        liveIntercomBusiness = new LiveIntercomBusiness(context, productKey, callback);
    }

    /**
     * Returns null until initLiveIntercom has been called.
     */
    public LiveIntercomBusiness getLiveIntercomBusiness() {
        if (liveIntercomBusiness != null) {
            return liveIntercomBusiness;
        } else {
            return null;
        }
    }
}
