/*
 * Backs a recorded-video playback screen. Every constructor inflates one layout and links a
 * zoomable texture view to a pan-angle indicator. The view also stores session state for its
 * caller: record types, file names, player state, retry count, dates and time-span values. Record
 * types come from a string array resource and are converted to and from the flags 1, 2, 4, 8 and
 * 16 by recordType and getRecordTypePos. Small show and dismiss methods switch the loading
 * overlay, play and pause buttons and cloud prompt; a nonzero SD card status overrides the
 * play-button ones. Buffering shows a spinning bar and a percent text that climbs toward a target
 * in steps posted every 200 ms.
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
import android.widget.Button;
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
import com.hs.smart.iotplayers.utils.TimeUtil;
import com.hs.smart.iotplayers.view.CustomZoomableTextureView;
import com.hs.smart.iotplayers.view.VideoEPTZStatusView;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.MyViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class RecordPlayView extends RelativeLayout {


    private CustomZoomableTextureView zoomableTextureView;
    /**
     * Changed only by resetRetry, setRetryCount and setRetryAutoCount; nothing here compares it
     * with maxRetryCount, so callers must read both getters and decide when to stop.
     */
    private int retryCount = 0;
    private int maxRetryCount = 10;
    /**
     * Filled by initView from the StorageRecordType array; recordType reads index 5, so the array
     * needs at least six entries or lookups throw.
     */
    private List<String> allRecordTypes = new ArrayList<>();
    private List<String> supportRecordType = new ArrayList<>();
    /**
     * initView replaces this with entry 2 of the array, which getRecordTypePos turns into flag 4.
     */
    private String currentRecordType = "";
    private boolean isRecord = false;

    private String nowPlayFileName = "";
    private String nowQueryFileName = "";

    protected String prePlayFileName = "";

    private LVPlayerState mPlayerState = LVPlayerState.STATE_IDLE;
    private SuportOperation supportData = new SuportOperation();
    public boolean isSupportChangeRecordType = false;
    private List<OperateBean > operateBeans = new ArrayList<>();
    private boolean isTFStorage = false;
    /**
     * SD 卡状态，0 表示存在，-1 表示不存在
     */
    private int mCardStatus = 0;


    /**
     * mDestinationProgress and mCurrentProgress are the target and shown buffering percent; both
     * at zero means no progress text is driven, and dismissBuffering returns them to zero.
     */
    private int mDestinationProgress = 0;
    private int mCurrentProgress = 0;

    private final Random mRandom = new Random();

    /**
     * 录像播放起始时间 本天零时
     */
    private long beginTimeOfThisDayInSecond;
    /**
     * 录像查询的时时间跨度段起始
     */
    private long curTimeSpanStart;
    /**
     * 录像查询的时间跨度段的所在的天总的起始时间
     */
    private int curTimeSpanTodayStart;
    /**
     * 录像查询的时间跨度段的跨度
     */
    private int curTimeSpanSpan;

    /**
     * Built lazily by showBuffering and set to null by dismissBuffering, so each new buffering run
     * creates and starts a fresh animation.
     */
    private RotateAnimation mLoadingAnimation;

    private View cloudTips;

    public boolean isTFStorage() {
        return isTFStorage;
    }

    public void setTFStorage(boolean TFStorage) {
        isTFStorage = TFStorage;
    }

    /**
     * Must run from a constructor before any other method, because every view field used elsewhere
     * is null until assigned here.
     */
    private void initView(View v, final Context ctx) {
        mLoadingContainer = v.findViewById(R.id.loading_container);
        mLoadingTv = (TextView) v.findViewById(R.id.loading_text);

        zoomableTextureView = (CustomZoomableTextureView) v
                .findViewById(R.id.player_textureview);

        ptzStatusView = v.findViewById(R.id.ptz_status_view);
        player_stream_loading_time_tv = (TextView) v
                .findViewById(R.id.player_stream_loading_time_tv);
        video_play_ibtn = (ImageButton) v.findViewById(R.id.video_play_ibtn);
        video_pause_ibtn = (ImageButton) v.findViewById(R.id.video_pause_ibtn);
        video_buffering_bar = (ImageView) v.findViewById(R.id.video_buffering_bar);
        recordTagLin = (LinearLayout)v.findViewById(R.id.recordTagLin);
        recordTag = (ImageView)v.findViewById(R.id.recordTag);
        recordTime = (Chronometer)v.findViewById(R.id.recordTime);

        // Both fields point at the same Date instance until one of the setters replaces it.
        curShownDate = currentSelectDate = new Date(TimeUtil.getCurrentDayZeroTimeWithoutTimeZoneLong());
        LogUtils.d("RecordPlayView 初始化当前时间 " +
                curShownDate.getTime() + " -> " + TimeUtil.getSStringToTime2(curShownDate.getTime()));

        allRecordTypes = Arrays.asList(getResources().getStringArray(R.array.StorageRecordType));
        currentRecordType = allRecordTypes.get(2);
        this.ctx = ctx;
        // v comes from inflating with attachToRoot true, which returns this view, so searching
        // from this finds the same child.
        showOpenCloudLin = (LinearLayout) findViewById(R.id.showOpenCloudLin);
        openService = (Button) v.findViewById(R.id.openService);
        cloudTips = v.findViewById(R.id.cloud_tips);
        zoomableTextureView.setOnViewPtzStatusListener(new CustomZoomableTextureView.OnViewPtzStatusListener() {
            @Override
            public void onLeftOrRight(int value) {
                if (ptzStatusView != null) {
                    ptzStatusView.changeDegree(value);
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
     * The angle is reset to 0 before hiding so the next show does not start from the last pan
     * value.
     */
    public void hidePtzStatusView() {
        ptzStatusView.changeDegree(0);
        ptzStatusView.setVisibility(GONE);
    }

    private VideoEPTZStatusView ptzStatusView;
    private View mLoadingContainer;
    private TextView mLoadingTv;

    private ImageButton video_play_ibtn;

    private ImageButton video_pause_ibtn;

    private ImageView video_buffering_bar;

    private LinearLayout recordTagLin;
    private ImageView recordTag;
    private Chronometer recordTime;
    private TextView player_stream_loading_time_tv;

    private LinearLayout showOpenCloudLin;
    private Button openService;

    public void shareHideCloud(){
        cloudTips.setVisibility(GONE);
        openService.setVisibility(GONE);
    }

    /**
     * On true the chronometer base is set to the current elapsed time, so each recording counts
     * from zero; on false the count stops and the row hides. The parameter shadows the isRecord
     * field, which stays unchanged here.
     */
    public void startRecord(Animation startRecordTask, boolean isRecord){

        if(isRecord){
            recordTagLin.setVisibility(VISIBLE);
            recordTag.startAnimation(startRecordTask);
            recordTime.setBase(SystemClock.elapsedRealtime());
            recordTime.setOnChronometerTickListener(MyViewUtils.RECORD_TIME_TICK);
            recordTime.start();

        }else {
            recordTime.stop();
            recordTagLin.setVisibility(GONE);
        }

    }

    /**
     * A null or empty array falls back to entries 0 and 1 and leaves isSupportChangeRecordType as
     * it was; a non-empty array sets it true. Each flag goes through recordType, so an unknown
     * flag adds entry 5 unless that entry resolves to an empty string. Example: {1, 4} gives
     * [entry 1, entry 2].
     */
    public void setRecordTypes(int[] types) {
        supportRecordType.clear();
        if (types == null || types.length == 0) {
            supportRecordType.add(allRecordTypes.get(0));
            supportRecordType.add(allRecordTypes.get(1));
        } else {
            for (int i = 0; i < types.length; i++) {

                if(!recordType(types[i]).equals("")){
                    supportRecordType.add(recordType(types[i]));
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

    public String getCurrentRecordType() {
        return currentRecordType;
    }

    public void setCurrentRecordType(String currentRecordType) {
        this.currentRecordType = currentRecordType;
    }

    /**
     * Applies the same entry 0 and 1 fallback as setRecordTypes when the list is empty, storing
     * it, and returns the live list, so caller edits change this view's state.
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
     * Inverse of recordType for entries 0 to 4: entry 0 gives 2, entry 1 gives 1, entries 2, 3 and
     * 4 give 4, 8 and 16; any other string, entry 5 included, gives 255. A null type throws on
     * equals.
     */
    public int getRecordTypePos(String type) {
        int result = 255;
        if (type.equals(allRecordTypes.get(0))) {
            result = 2;
        } else if (type.equals(allRecordTypes.get(1))) {
            result = 1;
        } else if (type.equals(allRecordTypes.get(2))) {
            result = 4;
        } else if (type.equals(allRecordTypes.get(3))) {
            result = 8;
        } else if (type.equals(allRecordTypes.get(4))) {
            result = 16;
        } else {
            result = 255;
        }
        return result;
    }

    public List<OperateBean> getOperateBeans() {
        return operateBeans;
    }

    public void setOperateBeans(List<OperateBean> operateBeans) {
        this.operateBeans = operateBeans;
    }

    /**
     * Flags are compared as whole values, not bit-tested, so a combined value such as 3 falls
     * through to entry 5.
     */
    private String recordType(int type) {
        if (type == 0x00000001) {
            return allRecordTypes.get(1);
        }

        if (type == 0x00000002) {
            return allRecordTypes.get(0);
        }

        if (type == 0x00000004) {
            return allRecordTypes.get(2);
        }
        if (type == 0x00000008) {
            return allRecordTypes.get(3);
        }
        if (type == 0x00000010) {
            return allRecordTypes.get(4);
        }
        return allRecordTypes.get(5);
    }

    public void setRecordState(boolean isRecord) {
        this.isRecord = isRecord;
    }

    public boolean getRecordState() {
        return isRecord;
    }


    private Date currentSelectDate;
    private Date curShownDate;

    private Context ctx;

    public void resetRetry() {
        retryCount = 0;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int count){
        retryCount = count;
    }


    public void setRetryAutoCount() {
        retryCount = retryCount + 1;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public CustomZoomableTextureView getZoomableTextureView() {
        return zoomableTextureView;
    }

    public void setPlayBtnOnClickListener(OnClickListener listener) {
        if (listener != null) {
            video_play_ibtn.setOnClickListener(listener);
        }

    }

    public void setPauseBtnOnClieckListener(OnClickListener listener) {
        if (listener != null) {
            video_pause_ibtn.setOnClickListener(listener);
        }

    }

    public void setOpenServiceBtnClickListener(OnClickListener listener) {
        if (listener != null) {
            openService.setOnClickListener(listener);
        }

    }

    /**
     * When the card status is not 0 this forces the no-card layout: loading overlay and both
     * buttons hidden, cloud row shown, tips shown only for status -1. It then returns true, so
     * showPlayButton and dismissPlayButton stop early and cannot change the play button.
     */
    private boolean setNoSdcardView() {
        if (mCardStatus != 0) {
            // no sdCard
            mLoadingContainer.setVisibility(GONE);
            video_pause_ibtn.setVisibility(GONE);
            LogUtils.d("show play button middle");
            video_play_ibtn.setVisibility(GONE);
            showOpenCloudLin.setVisibility(VISIBLE);
            cloudTips.setVisibility(mCardStatus == -1 ? VISIBLE : GONE);
            return true;
        }
        return false;
    }

    /**
     * For a nonzero status the tips are shown first and setNoSdcardView then applies its own rule,
     * so status -2 ends with tips hidden and -1 with them shown. Status 0 only hides the tips and
     * restores no buttons.
     */
    public void changeHasSdcard(int cardStatus) {
        mCardStatus = cardStatus;
        if (mCardStatus == 0) {
            cloudTips.setVisibility(GONE);
        } else {
            cloudTips.setVisibility(VISIBLE);
            setNoSdcardView();
        }
    }

    public void showPlayButton() {
        if (setNoSdcardView()) return;
        mLoadingContainer.setVisibility(GONE);
        video_pause_ibtn.setVisibility(GONE);
        video_play_ibtn.setVisibility(VISIBLE);
    }

    /**
     * Unlike showPlayButton, this ignores the card status.
     */
    public void showPauseButton() {
        mLoadingContainer.setVisibility(GONE);
        video_pause_ibtn.setVisibility(VISIBLE);
    }

    public String getNowPlayFileName() {
        return nowPlayFileName;
    }

    public void setNowPlayFileName(String nowPlayFileName) {
        this.nowPlayFileName = nowPlayFileName;
    }


    public void dismissPlayButton() {
        if (setNoSdcardView()) return;
        video_play_ibtn.setVisibility(GONE);

    }

    public void dismissPauseButton() {
        video_pause_ibtn.setVisibility(GONE);
    }

    public void showOpenCloud(boolean isShow) {
        if (isShow == true) {
            showOpenCloudLin.setVisibility(VISIBLE);
        } else {
            showOpenCloudLin.setVisibility(GONE);
        }

    }


    /**
     * All three constructors inflate hs_player_record_view into this view and call initView; the
     * two-argument one passes defStyle 0.
     */
    public RecordPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.hs_player_record_view, this, true);
        initView(v, context);
    }

    public RecordPlayView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.hs_player_record_view, this, true);
        initView(v, context);
    }

    public RecordPlayView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.hs_player_record_view, this, true);
        initView(v, context);
    }

    public void showBuffering(Activity activity) {
        this.showBuffering(activity, -1);
    }

    /**
     * The target only moves up: the old target becomes the start and the new value the goal.
     * Example: from zero, calling with 60 gives current 0 and target 60; a later 90 gives current
     * 60 and target 90; -1 or a lower value changes nothing. The view work is posted to the
     * activity's main thread, so callers may be on any thread.
     */
    public void showBuffering(Activity activity, int progress) {
        if (progress > mDestinationProgress) {
            mCurrentProgress = mDestinationProgress;
            mDestinationProgress = progress;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("showBuffering");
                showOpenCloud(false);

                // In the no-card state this shows the cloud row again, undoing the previous line.
                dismissPlayButton();

                mLoadingContainer.setVisibility(VISIBLE);
                // One animation is reused across calls until dismissBuffering: a full turn every
                // 1500 ms about the bar's center, repeating until cleared.
                if (mLoadingAnimation == null) {
                    mLoadingAnimation = new RotateAnimation(0, 360,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    mLoadingAnimation.setDuration(1500);
                    mLoadingAnimation
                            .setRepeatCount(RotateAnimation.INFINITE);

                    video_buffering_bar.clearAnimation();
                    video_buffering_bar.setAnimation(mLoadingAnimation);
                    mLoadingAnimation.start();
                }

                // The percent text is driven only when some call supplied a target above 0.
                if (mDestinationProgress > 0) {
                    showBufferingProgressAuto();
                }

            }
        });
    }

    /**
     * Adds 0 to 2 (mean 1) to the shown percent and reposts itself every 200 ms while below the
     * target, so climbing from 0 to 60 takes about 12 seconds on average. It stops once the play
     * button shows or the loading container is gone. On reaching the target the text keeps the
     * last value below it.
     */
    private void showBufferingProgressAuto() {
        if (video_play_ibtn.getVisibility() == VISIBLE || mLoadingContainer.getVisibility() == GONE) {
            return;
        }

        // 继续累加
        mCurrentProgress += mRandom.nextInt(3);
        if (mCurrentProgress < mDestinationProgress) {
            mLoadingTv.setText(mCurrentProgress + "%");
            postDelayed(this::showBufferingProgressAuto, 200);
        }
    }

    public void setPlayBtn(boolean isPlav) {
        if (isPlav) {
            video_play_ibtn.setImageResource(R.drawable.novideo_four);
        } else {
            video_play_ibtn.setImageResource(R.drawable.control_play);
        }
    }

    public void dismissBuffering() {
        LogUtils.d("dismissBuffering");
        mLoadingContainer.setVisibility(GONE);
        video_buffering_bar.clearAnimation();
        // Dropping the reference makes the next showBuffering build and start a new animation.
        mLoadingAnimation = null;

        // 隐藏的时候重置累加值
        mCurrentProgress = 0;
        mDestinationProgress = 0;
    }

    public void setLoadingColor(int color) {
        player_stream_loading_time_tv.setTextColor(color);
    }

    public void setLoadingText(String text) {
        player_stream_loading_time_tv.setText(text);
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

    public long getBeginTimeOfThisDayInSecond() {
        return beginTimeOfThisDayInSecond;
    }

    public void setBeginTimeOfThisDayInSecond(long beginTimeOfThisDayInSecond) {
        LogUtils.d("设置当天的开始时间：" + beginTimeOfThisDayInSecond);

        this.beginTimeOfThisDayInSecond = beginTimeOfThisDayInSecond;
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

    private int currentStream;

    public int getCurrentStream() {
        return currentStream;
    }

    public void setCurrentStream(int currentStream) {
        this.currentStream = currentStream;
    }

    public Date getCurrentSelectDate() {
        return currentSelectDate;
    }

    /**
     * The log line reads currentSelectDate.getTime(), so a null date throws before the field is
     * set; setCurShownDate behaves the same.
     */
    public void setCurrentSelectDate(Date currentSelectDate) {
        LogUtils.d("RecordPlayerView 设置当前选择时间 " +
                currentSelectDate.getTime() + " -> " +
                TimeUtil.getSStringToTime2(currentSelectDate.getTime()));
        this.currentSelectDate = currentSelectDate;
    }

    public Date getCurShownDate() {
        return curShownDate;
    }

    public void setCurShownDate(Date curShownDate) {
        LogUtils.d("RecordPlayerView 设置当前显示时间 -> " +
                curShownDate.getTime() + TimeUtil.getSStringToTime2(curShownDate.getTime()));
        this.curShownDate = curShownDate;
    }
}
