/*
 * Runs the live view of one or more cameras: a ViewPager2 of player pages sharing one
 * LVLivePlayer, plus controls for snapshots, MP4 recording, two-way talk, stream quality, PTZ
 * moves, presets, cruise and device switches. When a page settles, onDeviceChange binds
 * playerTextureViews and mDeviceBean to it, initPlayer attaches the player, and getProperties
 * loads properties that checkSleepStatus turns into a wake-up or a playLive call. Property changes
 * arrive both as EventBus events in onEventMainThread and as SharePreferenceManager callbacks in
 * definitionChangeListener. Most handlers use playerTextureViews and players, so a page must be
 * bound first; release undoes the registrations once.
 */
package com.aliyun.iot.ilop.herospeed.page.devicedetail;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.aliyun.iot.ilop.herospeed.bean.NVRChannelAlarmConfig;
import com.aliyun.iot.ilop.herospeed.bean.NVRIPCCapability;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.interfaces.PlayerComponent;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager;
import com.aliyun.iot.ilop.herospeed.utils.DeviceOperationUtil;
import com.aliyun.iot.ilop.herospeed.utils.FileUtil;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayInfo;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.bean.CollectionBean;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.adapter.CollectionsAdapter;
import com.hs.smart.iotplayers.bean.InspectionBean;
import com.hs.smart.iotplayers.bean.OperateBean;
import com.hs.smart.iotplayers.bean.SuportOperation;
import com.hs.smart.iotplayers.datamanager.SettingsCtrl;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;
import com.hs.smart.iotplayers.enums.ActionTypeEnum;
import com.hs.smart.iotplayers.player.action.LiveIntercomCallback;
import com.hs.smart.iotplayers.player.action.NetCall;
import com.hs.smart.iotplayers.player.action.PlayerView;
import com.hs.smart.iotplayers.player.action.SystemEventService;
import com.hs.smart.iotplayers.utils.ScreenUtil;
import com.hs.smart.iotplayers.utils.SizeUtils;
import com.hs.smart.iotplayers.utils.TipsUtils;
import com.hs.smart.iotplayers.view.CustomZoomableTextureView;
import com.hs.smart.iotplayers.view.EditInputPop;
import com.hs.smart.iotplayers.view.RockerView;
import com.hs.smart.iotplayers.view.SendVoiceReplyChoosePopup;
import com.hs.smart.iotplayers.view.SnapshotPreviewDialog;
import com.hs.smart.iotplayers.view.TipPop;
import com.hs.smart.projectutils.base.BaseApplication;
import com.hs.smart.projectutils.data.SharePreferenceManager;
import com.hs.smart.projectutils.file.FileUtils;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.log.permission.MyPermissionUtils;
import com.hs.smart.projectutils.net.NetWorkChangeListener;
import com.hs.smart.projectutils.net.NetWorkStateReceiver;
import com.hs.smart.projectutils.net.NetworkStateEnum;
import com.hs.smart.projectutils.net.NetworkUtil;
import com.hs.smart.projectutils.util.MyViewUtils;
import com.hs.smart.projectutils.util.PermissionUtil;
import com.hs.smart.projectutils.util.TimeStatistics;
import com.hs.smart.util.DeviceCaches;
import com.hs.smart.util.DeviceInfoUtil;
import com.hs.smart.util.GsonUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Acts as the touch listener of the four PTZ arrow buttons, the click listener of the control bar,
 * the flow listener of SystemEventService and the ActionCallback of both rocker views, so each of
 * those callbacks lands in a method of this class.
 */
public class LvLiveFragment extends BaseFragment implements PlayerComponent, View.OnTouchListener, View.OnClickListener, SystemEventService.FlowNotifyListener, RockerView.ActionCallback {
    /**
     * funStatus values of an OperateBean: saveOperateControl and changeOperate treat 1 and 2 as
     * the two states of a switch and 3 as unsupported, which hides the switch. For the light,
     * status 1 shows operation_lamp_2 and any other supported status operation_lamp_1.
     */
    public static final int FUNCTION_ENABLE = 2;
    public static final int FUNCTION_NOT_SUPPORT = 3;
    public static final int FUNCTION_ABLE = 1;
    private final String TAG = getClass().getSimpleName();
    private DevicePreviewActivity devicePreviewActivity;
    /**
     * Selects which panel changeUi shows: 0 the capability area (preViewRel), 1 the PTZ panel
     * (playerScaleLin); other values leave both as they are. Set from the key_function argument
     * and by the live_control and live_rocker events.
     */
    private int currentFunction = 0;
    private RelativeLayout preViewRel;
    private GridView collGrid;
    /**
     * Single thread that runs updatePlayInfoTimerTask once a second while play info is shown; the
     * task moves to the UI thread before it touches any view.
     */
    ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
    private LinearLayout playerScaleLin;
    private LinearLayout playerRockerLin;
    private RelativeLayout rockerBgLayout;
    private LinearLayout liveControlLayout;
    private TextView functionsFlip;
    /**
     * Passed as the speed of every PTZActionControl call made in this class.
     */
    private final int DEFAULT_STEP = 5;//默认转动步长
    private int currentBottomSelect = 1;//当前选中的按钮
    private float startX = 0, startY = 0;
    private boolean isTouchPTZ = false;
    private AppCompatImageView streamSelectBtn, streamSelectLandBtn;
    private ImageView talkImg;
    private AppCompatImageView captureBtn, recordBtn;
    private ImageView voice_setting; //音量按钮
    private RelativeLayout ptzlin;
    private TextView ptzPerspective;//全景巡航
    private TextView ptzReset;
    private ViewPager2 mViewPage2;
    private RockerView rockerView;
    /**
     * PlayerView of the page now selected. It is null until onDeviceChange binds the first resumed
     * page and is replaced on each device change, so callers that can run earlier, such as
     * onResume and stopLiveAll, check it for null.
     */
    PlayerView playerTextureViews;

    private LinearLayout recordLl;
    private LinearLayout alarmLin;
    private LinearLayout alarmSoundLin;
    private LinearLayout lightLin;
    private LinearLayout flipLin;
    private LinearLayout motionsSwitchLin;
    private LinearLayout fastRespLin;
    private LinearLayout deviceSleepLin;
    private ImageView alarmLinImg;
    private ImageView alarmSoundImg;
    private ImageView flipImg;
    private ImageView lightLinImg;
    private ImageView motionsSwitchImg;
    private TextView functionAlarm;
    private ImageView fastRespImg;
    private ImageView deviceSleepImg;
    private AppCompatImageView fullScreenBtn;


    /**
     * timemills is the last accepted preset click, for the 1 s guard. resumeTime is the resume time,
     * used in the wake-up timing logs.
     */
    private long timemills = 0, resumeTime = 0;
    /**
     * From the key_identity_id argument; passed along with each saved recording and snapshot.
     */
    private String identityID;
    private String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
    private Handler uiHandler;
    HomeBean.DeviceBean mDeviceBean;
    /**
     * Page last bound through onDeviceChange. When a scroll settles on this same page the stream
     * is only restarted, while a different page is bound anew. Stays -1 until initPlayerView sets
     * the entrance page.
     */
    private int mLastSelectedPlayerViewPos = -1;
    /**
     * Collects named timing pins along the load path: view setup, wake-up start and end, buffering
     * and ready.
     */
    private TimeStatistics mTimeStatistics;


    /**
     * Direction the rocker holds: 0 released, 1 up, 2 down, 3 left, 4 right, 5 back at the centre.
     * Repeated callbacks for the held direction return early, and getPtzEndCode maps 1 to 4 to the
     * stop command of that direction.
     */
    private int currentRocker = 0;
    /**
     * Nothing in this class sets it back to zero, so the 10-attempt limit in wakeUpDevice covers
     * all wake-up attempts made over the fragment's life, across devices.
     */
    private int mWakeUpCount = 0;//唤醒次数
    private int getPropertiesCount = 3;//getProperties 次数
    /**
     * The device chosen on entry, read in getData; the pager adapter is built from it and opens on
     * its page, and its NVR flag relabels the alarm switch.
     */
    private HomeBean.DeviceBean mEntranceDeviceBean;//入口选中的设备

    /**
     * Also registers this fragment with EventBus, so onEventMainThread receives EventResult posts
     * on the main thread; release unregisters it.
     */
    @Override
    public int getLayoutId() {
        EventBus.getDefault().register(this);
        return R.layout.lv_live_player_layout_fg;
    }

    /**
     * getData has to run before initViews, which reads mEntranceDeviceBean to build the pager and
     * binds the first page. initData then registers the connectivity receiver and the preference
     * listener and binds SystemEventService. RECORD_AUDIO is requested with code 112 and an empty
     * success callback, and changeUi finally shows the panel picked by currentFunction.
     */
    @Override
    public void initView() {
        mTimeStatistics = new TimeStatistics();
        mTimeStatistics.pin("初始化界面");

        // Main-looper handler for delayed work: getProperties retries, the 500 ms replay after a
        // network change and hiding the mobile-data tip. release clears all its callbacks and
        // messages.
        uiHandler = new Handler(getActivity().getMainLooper());
        // The host must be DevicePreviewActivity; any other activity makes this cast throw
        // ClassCastException.
        devicePreviewActivity = (DevicePreviewActivity) getActivity();
        getData();
        initViews();
        initData();
        MyPermissionUtils.checkAndRequestMorePermissions(getActivity(), permissions, 112, new MyPermissionUtils.PermissionRequestSuccessCallBack() {
            @Override
            public void onHasPermission() {

            }
        });
        changeUi();
    }

    /**
     * Posted to the main handler, so the check runs in a later main-thread message. When
     * functionsFlip is not visible on screen, the control bar is pinned to the bottom of its
     * parent with an 8 dp top margin, portTimeMin loses its ABOVE rule, and talkImg is placed 50
     * dp below portTimeMin and above the control bar.
     */
    private void resetControlViewSize() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!MyViewUtils.getLocalVisibleRect(getActivity(), functionsFlip, 0)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liveControlLayout.getLayoutParams();
                    layoutParams.setMargins(0, SizeUtils.dip2px(8), 0, 0);
                    layoutParams.addRule(RelativeLayout.BELOW, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    liveControlLayout.setLayoutParams(layoutParams);

                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) portTimeMin.getLayoutParams();
                    layoutParams1.addRule(RelativeLayout.ABOVE, 0);
                    layoutParams1.setMargins(0, SizeUtils.dip2px(4), 0, SizeUtils.dip2px(4));
                    portTimeMin.setLayoutParams(layoutParams1);

                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) talkImg.getLayoutParams();
                    layoutParams2.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams2.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    layoutParams2.setMargins(0, ScreenUtil.convertDp2Px(requireActivity(), 50), 0, 0);
                    layoutParams2.addRule(RelativeLayout.BELOW, R.id.portTimeMin);
                    layoutParams2.addRule(RelativeLayout.ABOVE, R.id.liveControlLayout);
                    talkImg.setLayoutParams(layoutParams2);
                }
            }
        });
    }


    /**
     * The pager and the PlayerView both get height screenWidth × height / width in integer math.
     * For the 16:9 used in this class on a 1080 px wide screen that is 1080 × 9 / 16 = 607 px. The
     * zoom is reset to 1 and the PTZ status view hidden, so a zoomed picture does not carry over.
     * A width of 0 throws ArithmeticException.
     */
    private void changeVideoViewRatio(int width, int height) {
        LogUtils.d("重新设置宽高比 " + width + ":" + height);
        ViewGroup.LayoutParams layoutParams = mViewPage2.getLayoutParams();
        int h = ScreenUtil.getScreenWidth() * height / width;
        layoutParams.height = h;
        mViewPage2.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams lp = playerTextureViews.getLayoutParams();
        lp.height = h;
        playerTextureViews.setLayoutParams(lp);


        playerTextureViews.getZoomableTextureView().setZoomScale(true, 1);
        playerTextureViews.hidePtzStatusView();
    }

    /**
     * Landscape layout: pager, PlayerView and its zoomable texture view all match their parents,
     * then zoom is reset to 1 and the PTZ status view hidden, as in changeVideoViewRatio.
     */
    private void changeFullVideoViewRatio() {
        ViewGroup.LayoutParams layoutParams = mViewPage2.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mViewPage2.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams lp = playerTextureViews.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playerTextureViews.setLayoutParams(lp);

        ViewGroup.LayoutParams lp2 = playerTextureViews.getZoomableTextureView().getLayoutParams();
        lp2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp2.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playerTextureViews.getZoomableTextureView().setLayoutParams(lp2);
        playerTextureViews.getZoomableTextureView().setZoomScale(true, 1);
        playerTextureViews.hidePtzStatusView();
    }


    /**
     * resumeTime starts the wake-up timing that later logs measure against, and the preference
     * listener dropped in onPause is registered again. Unless the player is already buffering or
     * ready, properties come from the activity's cache through getProperties(false), which leads
     * to playLive or a wake-up, and the flow listener is set again if the service is bound. On the
     * first resume playerTextureViews can still be null, since onDeviceChange waits for the page
     * to resume, and then nothing is fetched here.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("Wake:::: start");
        resumeTime = System.currentTimeMillis();
        registerSp();
        if (playerTextureViews != null && playerTextureViews.getmPlayerState() != LVPlayerState.STATE_BUFFERING && playerTextureViews.getmPlayerState() != LVPlayerState.STATE_READY) {
            getProperties(false);
            if (mSystemEventService != null) {
                mSystemEventService.setFlowNotifyListener(getActivity(), this);
            }
        }
    }

    /**
     * Preference callbacks stop until onResume registers again. stopLiveAll runs on the UI thread;
     * with no activity attached nothing is stopped.
     */
    @Override
    public void onPause() {
        super.onPause();
        unRegisterSp();

        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopLiveAll();
            }
        });
    }

    /**
     * Acts only while the player is ready or buffering. stopLivePlay handles the stream and an
     * active recording; changeTimeIntern(false, -1) then ends talk and resets the timers,
     * returning at once when no talk is running.
     */
    private void stopLiveAll() {
        LogUtils.d("停止Live");
        if (playerTextureViews == null) return;

        if (playerTextureViews.getmPlayerState() == LVPlayerState.STATE_READY || playerTextureViews.getmPlayerState() == LVPlayerState.STATE_BUFFERING) {
            stopLivePlay();
            if (playerTextureViews.getLiveIntercomBusiness() != null) {
                changeTimeIntern(false, -1);
            }
        }
    }

    /**
     * release is guarded by isRelease, so this does nothing if release already ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * Counterpart of registerSp; called from onPause and release.
     */
    private void unRegisterSp() {
        log("取消注册sp");
        SharePreferenceManager.getInstance().unRegisterOnCallSetListener(definitionChangeListener);
    }

    /**
     * The receiver is created once and registered for CONNECTIVITY_ACTION, so
     * netWorkChangeListener can restart a running stream after the network changes; release
     * unregisters it.
     */
    private void initData() {
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver(netWorkChangeListener);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(netWorkStateReceiver, intentFilter);

        registerSp();
        bindSystemEventService();
    }

    /**
     * Called from initData, onResume and each changeUi.
     */
    private void registerSp() {
        log("注册sp");
        SharePreferenceManager.getInstance().registerOnCallSetListener(definitionChangeListener);
    }

    /**
     * Looks up every view and wires the listeners; it needs mEntranceDeviceBean from getData,
     * since the alarm label and the pager both read it. The rocker, the pager and the PTZ buttons
     * are set up last, and initPlayerView binds the first page from here.
     */
    private void initViews() {
        functionAlarm = rootView.findViewById(com.hs.smart.a4xlib.R.id.functionAlarm);

        mLoadingProgressTv = rootView.findViewById(R.id.tv_sun_tips);
        playerScaleLin = rootView.findViewById(R.id.playerScaleLin);
        liveControlLayout = rootView.findViewById(R.id.liveControlLayout);
        functionsFlip = rootView.findViewById(com.hs.smart.a4xlib.R.id.functionsFlip);

        preViewRel = rootView.findViewById(R.id.preViewRel);//能力集合区
        collGrid = rootView.findViewById(R.id.collectiosGrid);
        playerScaleLin = rootView.findViewById(R.id.playerScaleLin);

        preViewRel = rootView.findViewById(R.id.preViewRel);//能力集合区
        playerRockerLin = rootView.findViewById(R.id.playerRockerLin);
        rockerBgLayout = rootView.findViewById(R.id.rockerBgLayout);
        // Setting timemills to now means a preset tap within one second of building the views is
        // dropped by the 1 s guard in the grid's click listener.
        timemills = System.currentTimeMillis();//点击时间

        streamSelectBtn = rootView.findViewById(R.id.streamselect);
        talkImg = rootView.findViewById(R.id.talkImg);
        ptzlin = rootView.findViewById(R.id.ptzlin);
        ptzPerspective = rootView.findViewById(R.id.ptzPerspective);
        ptzReset = rootView.findViewById(R.id.ptzReset);
        portTimeMin = rootView.findViewById(R.id.portTimeMin);
        mViewPage2 = rootView.findViewById(R.id.video_panel_rl);
        captureBtn = rootView.findViewById(R.id.capture_btn);
        recordBtn = rootView.findViewById(R.id.record_btn);
        voice_setting = rootView.findViewById(R.id.voice_setting);
        recordLl = rootView.findViewById(R.id.record_rl);
        alarmLin = rootView.findViewById(R.id.alarmLin);
        alarmSoundLin = rootView.findViewById(R.id.alarm_sound_ll);
        lightLin = rootView.findViewById(R.id.lightLin);
        flipLin = rootView.findViewById(R.id.flipLin);
        motionsSwitchLin = rootView.findViewById(R.id.motionsSwitchLin);
        fastRespLin = rootView.findViewById(R.id.fastRespLin);
        deviceSleepLin = rootView.findViewById(R.id.deviceSleepLin);
        flipImg = rootView.findViewById(R.id.flipImg);
        lightLinImg = rootView.findViewById(R.id.lightLinImg);
        alarmLinImg = rootView.findViewById(R.id.alarmLinImg);
        alarmSoundImg = rootView.findViewById(R.id.alarm_sound_img);
        motionsSwitchImg = rootView.findViewById(R.id.motionsSwitchImg);
        fastRespImg = rootView.findViewById(R.id.fastRespImg);
        deviceSleepImg = rootView.findViewById(R.id.deviceSleepImg);
        fullScreenBtn = rootView.findViewById(R.id.exo_zoom_tbtn);

        talkImg.setOnClickListener(this);

        ptzlin.setOnClickListener(this);
        ptzPerspective.setOnClickListener(this);
        ptzReset.setOnClickListener(this);
        alarmSoundLin.setOnClickListener(this);
        streamSelectBtn.setOnClickListener(view -> changeChannelStream());
        // Toggles sound only while the player is ready. showVoiceBtnStatus(true, s) inverts s:
        // status 0 unmutes the player and shows the open icon, any other status mutes it.
        voice_setting.setOnClickListener(view -> {
            LogUtils.i("playerTextureViews state = " + playerTextureViews.getmPlayerState());
            if (playerTextureViews.getmPlayerState() == LVPlayerState.STATE_READY) {
                LogUtils.i("当前状态： players.isMute()：" + players.isMute());
                showVoiceBtnStatus(true, playerTextureViews.getCurrentVoiceStatus());
            }
        });
        captureBtn.setOnClickListener(view -> snapshot());
        // Recording is started or stopped only while playing; startOrStopRecordingMp4 adds its own
        // tap-interval guards.
        recordBtn.setOnClickListener(view -> {
            if (playerTextureViews.getmPlayerState() == LVPlayerState.STATE_READY) {
                startOrStopRecordingMp4(false);
            }
        });
        // Only asks for landscape from portrait; onConfigurationChanged then enlarges the video.
        // The way back is the landscape pop's button, which calls operateBack on the activity.
        fullScreenBtn.setOnClickListener(view -> {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        // Looping animation handed to PlayerView.startRecord while a recording runs.
        alphaAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_loop);

        alarmLin.setOnClickListener(this);
        lightLin.setOnClickListener(this);
        flipLin.setOnClickListener(this);
        motionsSwitchLin.setOnClickListener(this);
        fastRespLin.setOnClickListener(this);
        deviceSleepLin.setOnClickListener(this);
        // For an NVR channel the alarm switch is labelled with the alarm_light string, and its
        // clicks go to setNVRAlarmConfig instead of a hand alarm.
        if (mEntranceDeviceBean.isNVRChannel()) {
            functionAlarm.setText(getString(com.hs.smart.a4xlib.R.string.alarm_light));
        }

        initRockerView();
        initPlayerView();
        addPtzBtn();
    }

    /**
     * Each page is a LivePlayerFragment for one device. Dragging stops the stream; when scrolling
     * settles, a new page is bound through onDeviceChange and the same page only replays. The
     * entrance page is selected first, swiping is disabled when there is at most one page, and
     * that page is bound at the end.
     */
    private void initPlayerView() {

        LivePlayerViewPagerAdapter playerViewPagerAdapter = new LivePlayerViewPagerAdapter(mEntranceDeviceBean, this);
        mViewPage2.setAdapter(playerViewPagerAdapter);
        mViewPage2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        mViewPage2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                LogUtils.d("onPageSelected -> " + position);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                switch (state) {
                    // Stopping at the start of a drag ends recording, talk and the stream before
                    // the picture leaves the screen.
                    case ViewPager2.SCROLL_STATE_DRAGGING:
                        stopLive();
                        break;
                    case ViewPager2.SCROLL_STATE_IDLE:
                        int currentItem = mViewPage2.getCurrentItem();
                        // The adapter is asked for the fragment at the settled position; only its
                        // device bean, resume state and player view are used.
                        LivePlayerFragment livePlayerFragment = playerViewPagerAdapter.createFragment(currentItem);
                        // Example: dragging from page 2 to page 3 binds page 3 and sets
                        // mLastSelectedPlayerViewPos to 3; a drag on page 3 that snaps back only
                        // calls playLive again for the same device.
                        if (currentItem != mLastSelectedPlayerViewPos) {
                            mLastSelectedPlayerViewPos = currentItem;
                            onDeviceChange(livePlayerFragment, 3);
                        } else {
                            playLive(true, livePlayerFragment.getMDeviceBean());
                        }
                        break;
                }
            }
        });
        int entranceDevicePos = playerViewPagerAdapter.getEntranceDevicePos();
        mLastSelectedPlayerViewPos = entranceDevicePos;
        mViewPage2.setCurrentItem(entranceDevicePos);
        // With a single device there is nothing to swipe to, so user swipes are turned off.
        if (playerViewPagerAdapter.getItemCount() <= 1) {
            mViewPage2.setUserInputEnabled(false);
        }
        onDeviceChange(playerViewPagerAdapter.createFragment(mLastSelectedPlayerViewPos), 3);
    }

    // 滑动切换设备
    private void onDeviceChange(LivePlayerFragment livePlayerFragment, int configuration) {

        // mDeviceBean changes before the resume check, so code that runs while binding waits
        // already sees the new device.
        HomeBean.DeviceBean deviceBean = livePlayerFragment.getMDeviceBean();
        mDeviceBean = deviceBean;
        // The control bar stays hidden until the new device's property callbacks show it again,
        // for example through setMotionButtonView, saveOperateControl or setNVRAlarmUI.
        liveControlLayout.setVisibility(View.GONE);

        // The page's PlayerView is taken only once its fragment is resumed. Until then this
        // retries every 200 ms, with no limit on attempts.
        if (livePlayerFragment.isResumed()) {
            PlayerView livePlayerFragmentPlayerView = livePlayerFragment.getPlayerView();
            if (deviceBean == null || livePlayerFragmentPlayerView == null) {
                LogUtils.d("未获取到设备信息");
                return;
            }

            // The activity's current device and title follow the page, then the shared player is
            // moved onto this page's view.
            devicePreviewActivity.setCurrentPlayingDevice(deviceBean);
            devicePreviewActivity.setActivityTitle(deviceBean);
            playerTextureViews = livePlayerFragmentPlayerView;
            // 初始化播放器
            initPlayer(deviceBean);
            // 更新播放器控制按钮
            getProperties(true);
        } else {
            rootView.postDelayed(() -> {
                onDeviceChange(livePlayerFragment, configuration);
            }, 200);
        }
    }


    /**
     * The rocker is sized once, after the first layout of its container, and the listener removes
     * itself so later layouts leave the size alone.
     */
    private void initRockerView() {
        rockerView = rootView.findViewById(R.id.rocker_view);
        rockerView.setCallback(this);
        playerRockerLin.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setRockerViewSize();
                playerRockerLin.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * When the container is more than 0 and less than 150 dp tall, the rocker becomes a square of
     * the container height minus 5 dp; taller or unmeasured containers keep the layout size. For
     * example, with dip2px(5) = 15 px, a 360 px container gives a 345 × 345 px rocker.
     */
    private void setRockerViewSize() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams rockerViewParams = rockerView.getLayoutParams();
                int parentHeight = playerRockerLin.getHeight();
                if (parentHeight > 0 && parentHeight < SizeUtils.dip2px(150)) {
                    rockerViewParams.width = parentHeight - SizeUtils.dip2px(5);
                    rockerViewParams.height = parentHeight - SizeUtils.dip2px(5);
                    rockerView.setLayoutParams(rockerViewParams);
                }
            }
        });
    }

    /**
     * Maps the rocker state to the stop command of the direction that was held; 0 (released) and 5
     * (centre) return -1, meaning no stop is sent.
     */
    private int getPtzEndCode(int currentRocker) {
        switch (currentRocker) {
            case 1:
                return ActionTypeEnum.ALI_PTZCONTROLTYPE_UP_STOP_LSP.getCode();
            case 2:
                return ActionTypeEnum.ALI_PTZCONTROLTYPE_DOWN_STOP_LSP.getCode();
            case 3:
                return ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_STOP_LSP.getCode();
            case 4:
                return ActionTypeEnum.ALI_PTZCONTROLTYPE_RIGHT_STOP_LSP.getCode();
            default:
                return -1;
        }
    }

    /**
     * Arrow buttons of the PTZ panel; onTouch and the rocker callbacks switch their pressed
     * backgrounds.
     */
    private ImageView upBtn, rightBtn, leftBtn, downBtn, centerBtn;

    /**
     * Only the four arrows get a touch listener; centerBtn is looked up without one.
     */
    private void addPtzBtn() {
        upBtn = rootView.findViewById(R.id.up_btn);
        rightBtn = rootView.findViewById(R.id.right_btn);
        leftBtn = rootView.findViewById(R.id.left_btn);
        downBtn = rootView.findViewById(R.id.down_btn);
        centerBtn = rootView.findViewById(R.id.center_btn);

        upBtn.setOnTouchListener(this);
        rightBtn.setOnTouchListener(this);
        leftBtn.setOnTouchListener(this);
        downBtn.setOnTouchListener(this);
    }

    /**
     * Reads the entrance device, identity and starting panel from the arguments; with no arguments
     * they stay null and 0, and initViews would throw NullPointerException on mEntranceDeviceBean.
     * The reply texts are loaded here because getSendReplysByString indexes into this list.
     */
    private void getData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.mEntranceDeviceBean = (HomeBean.DeviceBean) arguments.getSerializable("intent_device_bean");
            this.identityID = arguments.getString("key_identity_id");
            this.currentFunction = arguments.getInt("key_function");
        }

        mSendVoiceReplyList = Arrays.asList(getResources().getStringArray(com.hs.smart.a4xlib.R.array.send_voice_reply_arrays));
    }


    /**
     * Ignored while isShowing is false. AllPropertyRaw hands the raw JSON to SettingsCtrl for the
     * current device; live_control and live_rocker switch panels; a successful AllProperty with a
     * DevicePropertiesBean payload is kept in devicePropertiesBean and parsed, which may start
     * playback or a wake-up. A null request URL makes the string switch throw
     * NullPointerException.
     */
    public void onEventMainThread(EventResult eventResult) {
        if (!isShowing) {
            return;
        }
        switch (eventResult.getRequestUrl()) {
            case "AllPropertyRaw":
                if (mDeviceBean != null) {
                    SettingsCtrl.getInstance().parseDevicePropertiesJson(mDeviceBean.iotId, eventResult.getObject().toString());
                }
                break;
            case "live_control":
                currentFunction = 0;
                log("changeUi a " + currentFunction);
                changeUi();
                break;
            case "live_rocker":
                currentFunction = 1;
                log("changeUi b" + currentFunction);
                changeUi();
                break;
            case "AllProperty":
                if (eventResult.getResponseCode() == EventResult.RESULT_SUCCESS && eventResult.getObject() instanceof DevicePropertiesBean) {
                    if (eventResult.getObject() != null) {
                        devicePropertiesBean = (DevicePropertiesBean) eventResult.getObject();
                        parseDeviceProperties(devicePropertiesBean);
                    }
                }
                break;
        }
    }

    /**
     * Sleep handling runs before the support flags are applied, so playback may already be
     * requested when the flags change.
     */
    private void parseDeviceProperties(DevicePropertiesBean devicePropertiesBean) {
        checkSleepStatus(devicePropertiesBean);
        checkPropertySupport(devicePropertiesBean);
    }

    /**
     * The four support flags are copied into a fresh SuportOperation for the player view. Nothing
     * changes when PropertySupport or its value is missing, and stream quality is synced to the
     * view and both quality icons only when PropertySupport is present and a PlayerView is bound.
     */
    private void checkPropertySupport(DevicePropertiesBean devicePropertiesBean) {
        if (devicePropertiesBean.PropertySupport != null && devicePropertiesBean.PropertySupport.value != null) {
            SuportOperation suportOperation = new SuportOperation();
            suportOperation.ptzSupport = devicePropertiesBean.PropertySupport.value.ptzSupport;
            suportOperation.voiceIntercomSupport = devicePropertiesBean.PropertySupport.value.voiceIntercomSupport;
            suportOperation.zoomSupport = devicePropertiesBean.PropertySupport.value.zoomSupport;
            suportOperation.InspectionStatus = devicePropertiesBean.PropertySupport.value.InspectionStatus;
            if (playerTextureViews != null) {
                playerTextureViews.setSupportData(suportOperation);
                if (devicePropertiesBean.StreamVideoQuality != null) {
                    playerTextureViews.setCurrentStream(devicePropertiesBean.StreamVideoQuality.value);
                    setStreamImg(devicePropertiesBean.StreamVideoQuality.value);
                }
            }
        }
    }

    /**
     * Low-power devices take one of three paths: send a wake-up and show buffering, ask for
     * properties again while the device is still waking, or play once awake. Other devices play at
     * once unless WakeUpControl reports deviceStatus 1; then a sleep view is shown whose button
     * writes the wake-up and shows buffering.
     */
    private void checkSleepStatus(DevicePropertiesBean devicePropertiesBean) {
        if (DeviceInfoUtil.isLowPowerDevice(devicePropertiesBean)) {
            if (DeviceInfoUtil.needSendSunWakeup(devicePropertiesBean)) {
                playerTextureViews.showBuffering(requireActivity(), 30);
                mTimeStatistics.pin("唤醒开始");
                DeviceOperationUtil.wakeupLowPowerDevice(mDeviceBean, devicePropertiesBean, true);
            } else if (DeviceInfoUtil.needWaitSunWakeup(devicePropertiesBean)) {
                // Only new properties are requested on this path; nothing plays here.
                getPropertiesOnly();
            } else {
                // 已唤醒
                mTimeStatistics.pin("唤醒结束,开始播放");
                LogUtils.i("Wake:::: wake over.and start play...." + (System.currentTimeMillis() - resumeTime));
                playLive(mDeviceBean);
            }
        } else {
            if (devicePropertiesBean.WakeUpControl != null && devicePropertiesBean.WakeUpControl.value != null) {
                // 普通设备休眠
                if (devicePropertiesBean.WakeUpControl.value.deviceStatus == 1) {
                    playerTextureViews.showSleepView(view -> {
                        wakeUpDevice(devicePropertiesBean);
                        playerTextureViews.setDestinationProgress(0);
                        playerTextureViews.showBuffering(requireActivity(), 30);
                    });
                } else {
                    // 普通设备未休眠
                    playLive(mDeviceBean);
                }
            } else {
                // 普通设备未休眠
                playLive(mDeviceBean);
            }
        }
    }

    /**
     * Writes WakeUpControl back with deviceStatus 0, keeping wakeUpAction and isSupport from the
     * last properties. Success posts refresh_home and plays; failure retries at once until
     * mWakeUpCount reaches 10, then stops play. Because the count is shared, after 7 attempts on
     * one device a second device gets 3 more: the count goes 8, 9, 10 and the third failure stops.
     */
    private void wakeUpDevice(DevicePropertiesBean devicePropertiesBean) {
        mWakeUpCount++;
        Map<String, Object> sleepHashMap = new HashMap<>();
        sleepHashMap.put("wakeUpAction", devicePropertiesBean.WakeUpControl.value.wakeUpAction);
        sleepHashMap.put("deviceStatus", 0);
        sleepHashMap.put("isSupport", devicePropertiesBean.WakeUpControl.value.isSupport);
        Map<String, Object> setProperty = new HashMap<>();
        setProperty.put("WakeUpControl", sleepHashMap);

        IPCManager.getInstance().getDevice(mDeviceBean.iotId).setProperties(setProperty, (success, result) -> {
            if (success) {
                // 唤醒请求成功，告知外部刷新
                EventBus.getDefault().post(EventResult.getResult("refresh_home", EventResult.RESULT_SUCCESS, ""));
                playLive(mDeviceBean);
            } else {
                if (mWakeUpCount < 10) {
                    wakeUpDevice(devicePropertiesBean);
                } else {
                    // 停止播放
                    stopLivePlay();
                }
            }
        });
    }

    /**
     * 0 shows the capability area and 1 the PTZ panel, and both re-register the preference
     * listener. The rocker is resized on each call; setRockerViewSize does nothing while the
     * container still has zero height.
     */
    private void changeUi() {
        log("changeUi " + currentFunction);
        if (currentFunction == 0) {
            preViewRel.setVisibility(View.VISIBLE);
            playerScaleLin.setVisibility(View.GONE);
            registerSp();
        } else if (currentFunction == 1) {
            preViewRel.setVisibility(View.GONE);
            playerScaleLin.setVisibility(View.VISIBLE);
            registerSp();
        }
        setRockerViewSize();
    }


    /**
     * Last properties delivered by a successful AllProperty event; changeChannelStream reads
     * SecoundStreamSupport from it. Null until the first such event.
     */
    private DevicePropertiesBean devicePropertiesBean;
    /**
     * Receives device property values from SharePreferenceManager as a property name, the device's
     * iotId and a string value. Support, time-zone and operation values, and the stored stream
     * quality, are applied only when iotId matches mDeviceBean; the other keys update the bound
     * PlayerView and switches without that check. Most view changes go through runOnUiThread, and
     * several branches return early once the fragment has no activity.
     */
    private SharePreferenceManager.OnCallSetListener definitionChangeListener = new SharePreferenceManager.OnCallSetListener() {
        @Override
        public void onCallSetValue(String key, String iotId, String value) {
            log("key = " + key + "value is " + value);
            if (key.equals("PropertySupport")) {
                saveSupportData(iotId, value);
            } else if (key.equals("StreamVideoQuality")) {//清晰度
                if (getActivity() == null) return;
                // The icon updates for any device, while setStreamValue only stores the value for
                // the bound one. A non-numeric value throws NumberFormatException here.
                getActivity().runOnUiThread(() -> setStreamImg(Integer.parseInt(value)));
                setStreamValue(iotId, Integer.parseInt(value));
            } else if (key.equals("DevTimeZone")) {
                LogUtils.i("deviceTimeZoon is " + value);
                setDeviceTimeZoon(iotId, Integer.parseInt(value));
            } else if (key.equals("OperationControl")) {
                dismissProgressDialog();
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> saveOperateControl(iotId, value));
            } else if (key.equals("PresetPosition")) {
                dismissProgressDialog();
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> savePresetControl(iotId, value));
            } else if (key.equals("Inspection")) {
                if (getActivity() == null) return;
                dismissProgressDialog();
                // The parsed InspectionBean is stored on the operate business object before the
                // cruise button is redrawn from it, so a later ptzPerspective click sees the new
                // cruise state.
                InspectionBean inspectionBean = JSON.parseObject(value, InspectionBean.class);
                playerTextureViews.getOperateBusinessInstance().setInspectionBean(inspectionBean);
                getActivity().runOnUiThread(() -> {
                    PTZInspectionSuccess(playerTextureViews.getOperateBusinessInstance().getInspectionBean());
                });
            } else if (key.equals("MotionTrackingSwitch")) {
                if (getActivity() == null) return;
                dismissProgressDialog();
                // An empty value hides the tracking switch and stores 0; values 0 and 1 show it
                // with their icons; any other number hides it.
                if (TextUtils.isEmpty(value)) {
                    motionsSwitchLin.setVisibility(View.GONE);
                    playerTextureViews.getOperateBusinessInstance().setOpenMotionTrack(0);
                    getActivity().runOnUiThread(() -> setMotionButtonVisible(false));
                } else {
                    int openMotionTrack = Integer.parseInt(value);
                    playerTextureViews.getOperateBusinessInstance().setOpenMotionTrack(openMotionTrack);
                    getActivity().runOnUiThread(() -> {
                        if (openMotionTrack == 0 || openMotionTrack == 1) {
                            setMotionButtonVisible(true);
                            setMotionButtonView(openMotionTrack);
                        } else {
                            setMotionButtonVisible(false);
                        }
                    });
                }
            } else if (key.equals("ManualAlarm")) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only presence matters: any non-empty value shows the alarm switch and
                        // the control bar.
                        if (TextUtils.isEmpty(value)) {
                            alarmLin.setVisibility(View.GONE);
                        } else {
                            liveControlLayout.setVisibility(View.VISIBLE);
                            alarmLin.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else if (key.equals("QuickResponseRing")) {
                // A non-empty value shows the quick-reply switch even if parsing fails; the
                // previous QuickResponseRing then stays on the operate business object.
                getActivity().runOnUiThread(() -> {
                    if (TextUtils.isEmpty(value)) {
                        fastRespLin.setVisibility(View.GONE);
                    } else {
                        fastRespLin.setVisibility(View.VISIBLE);
                        DevicePropertiesBean.QuickResponseRing quickResponseRing = null;
                        try {
                            quickResponseRing = GsonUtil.jsonToObject(value, DevicePropertiesBean.QuickResponseRing.class);
                            playerTextureViews.getOperateBusinessInstance().setQuickResponseRing(quickResponseRing);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (key.equals("WakeUpControl")) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any WakeUpControl value hides the sleep switch.
                        deviceSleepLin.setVisibility(View.GONE);
                    }
                });
            }

        }

        @Override
        public void onCallSetArrayValue(String key, String iotId, Object[] value) {

        }

        @Override
        public void onCallSet(String key) {

        }

    };


    // 获取播放所需数据
    final void getProperties(boolean isPull) {
        // mActivity is inherited from BaseFragment and cast to the preview activity, whose cached
        // properties feed the isPull false path.
        DevicePreviewActivity mActivity = (DevicePreviewActivity) this.mActivity;
        // When isPull is false, the properties cached on DevicePreviewActivity are used. If none
        // are cached yet, this returns and retries 500 ms later on the UI handler, so the thread
        // is not blocked and the NVR block below runs only for the call that finds them.
        // getPropertiesCount starts at 3 and gives up once it drops below 0, so there are at most
        // four retries (4 × 500 ms = 2 s). The counter is never refilled in this class, so later
        // calls get no further retries.
        if (!isPull) {
            if (mActivity.getDevicePropertiesBean() != null) {
                parseDeviceProperties(mActivity.getDevicePropertiesBean());
            } else {
                if (getPropertiesCount < 0) {
                    return;
                }
                getPropertiesCount--;
                uiHandler.postDelayed(() -> getProperties(false), 500);
                return;
            }
        } else {
            getPropertiesOnly();
        }

        // For an NVR channel two requests follow: the channel alarm configs, of which only the
        // entry with this channel number drives the alarm switches, and the channel capability,
        // which decides the talk button. With no matching channel the alarm switches keep their
        // state.
        if (mDeviceBean.isNVRChannel()) {
            NVRSettingRequestManager.INSTANCE.getController(mDeviceBean.iotId).getNVRChannelAlarmConfig(new NVRSettingCallback2<List<NVRChannelAlarmConfig>>() {
                @Override
                public void onSuccess(List<NVRChannelAlarmConfig> data) throws JSONException {
                    dismissProgressDialog();
                    for (NVRChannelAlarmConfig config : data) {
                        if (config.getChannel() == mDeviceBean.getChannelNo()) {
                            setNVRAlarmUI(config);
                            break;
                        }
                    }
                }

                @Override
                public void onFailed(String errorMsg) {
                    dismissProgressDialog();
                    showToast(errorMsg);
                }
            });
            NVRSettingRequestManager.INSTANCE.getController(mDeviceBean.iotId).getNVRIPCCapability(0, mDeviceBean.getChannelNo(), new NVRSettingCallback2<NVRIPCCapability>() {
                @Override
                public void onSuccess(NVRIPCCapability data) throws JSONException {
                    // Talk stays visible unless the capability explicitly reports supportTalk 0;
                    // null data or missing fields leave it shown.
                    if (data == null || data.getVideo() == null || data.getVideo().getSupportTalk() == null || data.getVideo().getSupportTalk() != 0) {
                        talkImg.setVisibility(View.VISIBLE);
                    } else {
                        talkImg.setVisibility(View.GONE);
                    }
                }

                // A failed capability request leaves the talk button as it was.
                @Override
                public void onFailed(String errorMsg) {
                }
            });
        }
    }

    private NVRChannelAlarmConfig mCurrentChannelAlarmConfig;

    /**
     * Remembers the config so setNVRAlarmConfig can toggle and resend it. Support flag 1 shows a
     * switch and any other value hides it; the selected state mirrors the enable flags.
     */
    private void setNVRAlarmUI(NVRChannelAlarmConfig config) {
        mCurrentChannelAlarmConfig = config;
        preViewRel.setVisibility(View.VISIBLE);
        liveControlLayout.setVisibility(View.VISIBLE);

        if (config.getSupportLightAlarm() == 1) {
            alarmLin.setVisibility(View.VISIBLE);
        } else {
            alarmLin.setVisibility(View.GONE);
        }

        if (config.getSupportSoundAlarm() == 1) {
            alarmSoundLin.setVisibility(View.VISIBLE);
        } else {
            alarmSoundLin.setVisibility(View.GONE);
        }

        alarmLinImg.setSelected(config.getLightAlarmEnable());
        alarmSoundImg.setSelected(config.getSoundAlarmEnable());
    }

    /**
     * Asks for all properties of the bound device; unlike getProperties it sends no NVR requests
     * and uses no cache.
     */
    private void getPropertiesOnly() {
        log("getPropertiesOnly ");
        IoTRequestControl.getInstance().getPropertys(mDeviceBean.iotId);
    }

    /**
     * Stream values for other devices are ignored.
     */
    private void setStreamValue(String iotId, int current) {
        if (mDeviceBean.iotId.equals(iotId)) {
            playerTextureViews.setCurrentStream(current);
        }
    }

    /**
     * 设置移动跟踪按钮是否显示,开启或者关闭
     */
    private void setMotionButtonVisible(boolean isVisible) {
        if (isVisible) {
            motionsSwitchLin.setVisibility(View.VISIBLE);
        } else {
            motionsSwitchLin.setVisibility(View.GONE);
        }
    }

    /**
     * 设置移动跟踪按钮界面图片
     */
    private void setMotionButtonView(int openMotionTrack) {
        if (openMotionTrack == 0) {
            liveControlLayout.setVisibility(View.VISIBLE);
            motionsSwitchLin.setVisibility(View.VISIBLE);
            motionsSwitchImg.setImageResource(com.hs.smart.a4xlib.R.drawable.operation_tracking_1);
        } else if (openMotionTrack == 1) {
            liveControlLayout.setVisibility(View.VISIBLE);
            motionsSwitchLin.setVisibility(View.VISIBLE);
            motionsSwitchImg.setImageResource(com.hs.smart.a4xlib.R.drawable.operation_tracking_2);
        } else {
            motionsSwitchLin.setVisibility(View.GONE);
        }
    }


    /**
     * 预置位
     */
    private void savePresetControl(String iotId, String value) {

        List<CollectionBean> collectionBeans = JSON.parseArray(value, CollectionBean.class);
        LogUtils.i("新预置位 -> " + value);
        if (collectionsAdapter == null) {
            collectionsAdapter = new CollectionsAdapter(getActivity(), collectionBeans, iotId);
            collGrid.setAdapter(collectionsAdapter);
            collGrid.setOnItemClickListener((parent, view, position, id) -> {
                if (playerTextureViews.getmPlayerState() != LVPlayerState.STATE_READY) {
                    ToastUtils.showToast(requireContext(), getString(com.hs.smart.a4xlib.R.string.addx_add_collection_not_ready), Toast.LENGTH_SHORT);
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - timemills < 1000) {
                    return;
                }
                timemills = currentTimeMillis;
                LogUtils.i("onItemClick position is " + position);
                if (collectionsAdapter.collectionBeans.get(position).getPresetAction() == 2) {
                    collectionsAdapter.collectionBeans.get(position).setPresetAction(1);
                    playerTextureViews.getOperateBusinessInstance().changePreset(mDeviceBean.iotId, collectionsAdapter.collectionBeans, true);
                    collectionsAdapter.collectionBeans.get(position).setPresetAction(2);

                } else {
                    showCollectionPop(collectionsAdapter.collectionBeans, position);
                }
            });
            collGrid.setOnItemLongClickListener((parent, view, position, id) -> {
                LogUtils.i("setOnItemLongClickListener position is " + position);
                if (collectionsAdapter.collectionBeans.get(position).presetAction == 2) {
                    playerTextureViews.getOperateBusinessInstance().deletePresetActionAndPop(getActivity(), tips -> {
                        showProgressDialog();

                    }, getString(R.string.preset_delete), mDeviceBean.iotId, collectionsAdapter.collectionBeans, position);
                }
                return true;
            });
        } else {
            collectionsAdapter.refresh(collectionBeans);
        }
    }

    /**
     * 集合是否少于指定数量
     */
    private boolean isLessThanCollocation(List<CollectionBean> collectionBeans, int count) {
        if (collectionBeans != null && collectionBeans.size() > 0) {
            int currentCount = 0;
            for (int i = 0; i < collectionBeans.size(); i++) {
                if (collectionBeans.get(i).getPresetAction() == 2) {
                    currentCount++;
                    if (currentCount >= count) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * The time zone is stored only for the bound device.
     */
    private void setDeviceTimeZoon(String iotId, int deviceTimeZoon) {
        if (mDeviceBean.iotId.equals(iotId)) {
            mDeviceBean.setTimeZoon(deviceTimeZoon);
        }
    }

    /**
     * A null value means no support: PTZ, stream switching and talk are all set to 0. Otherwise
     * the JSON is parsed into SuportOperation. Other devices' values are ignored.
     */
    private void saveSupportData(String iotId, String value) {
        if (mDeviceBean.iotId.equals(iotId)) {
            SuportOperation suportOperation = null;
            if (value == null) {
                suportOperation = new SuportOperation();
                suportOperation.setPtzSupport(0);
                suportOperation.setStreamVideoSupport(0);
                suportOperation.setVoiceIntercomSupport(0);
            } else {
                suportOperation = JSON.parseObject(value, SuportOperation.class);
            }
            playerTextureViews.setSupportData(suportOperation);
        }
    }

    /**
     * Operation switches from the OperationControl property. The code reads index 3 as the light
     * switch and index 5 as the flip switch; changeOperate edits this list in place and sends it
     * back whole.
     */
    private List<OperateBean> functions;

    /**
     * 能力显示与隐藏
     */
    private void saveOperateControl(String iotId, String value) {
        // A null value becomes 8 unsupported entries with function ids 0 to 7, which hides both
        // switches. Parsed JSON must hold at least 6 entries, otherwise get(5) throws
        // IndexOutOfBoundsException.
        if (mDeviceBean.iotId.equals(iotId)) {
            functions = new ArrayList<>();
            if (value == null) {
                for (int i = 0; i < 8; i++) {
                    OperateBean operateBean = new OperateBean();
                    operateBean.setFunctionId(i);
                    operateBean.setFunStatus(FUNCTION_NOT_SUPPORT);
                    functions.add(operateBean);
                }
            } else {
                functions = JSON.parseArray(value, OperateBean.class);
            }
            playerTextureViews.setOperateBeans(functions);

            // Light: status 1 shows lamp_2, 3 hides the switch, any other shows lamp_1. Flip
            // below: 1 shows flip_1, 3 hides it, others flip_2. A visible switch also shows the
            // control bar.
            if (functions.get(3).getFunStatus() == FUNCTION_ABLE) {
                liveControlLayout.setVisibility(View.VISIBLE);
                lightLin.setVisibility(View.VISIBLE);
                lightLinImg.setImageResource(com.hs.smart.a4xlib.R.drawable.operation_lamp_2);
            } else if (functions.get(3).getFunStatus() == FUNCTION_NOT_SUPPORT) {
                lightLin.setVisibility(View.GONE);
            } else {
                liveControlLayout.setVisibility(View.VISIBLE);
                lightLin.setVisibility(View.VISIBLE);
                lightLinImg.setImageResource(com.hs.smart.a4xlib.R.drawable.operation_lamp_1);
            }
            if (functions.get(5).getFunStatus() == FUNCTION_ABLE) {
                liveControlLayout.setVisibility(View.VISIBLE);
                flipLin.setVisibility(View.VISIBLE);
                flipImg.setImageResource(com.hs.smart.a4xlib.R.drawable.operation_flip_1);
            } else if (functions.get(5).getFunStatus() == FUNCTION_NOT_SUPPORT) {
                flipLin.setVisibility(View.GONE);
            } else {
                liveControlLayout.setVisibility(View.VISIBLE);
                flipLin.setVisibility(View.VISIBLE);
                flipImg.setImageResource(com.hs.smart.a4xlib.R.drawable.operation_flip_2);
            }
        }
    }

    /**
     * 设置清晰度图标
     */
    private void setStreamImg(int value) {
        // Quality 0 and 1 get their own icons; any other value, such as 2, shows the fluent icon.
        // Both the portrait and the landscape button are set when they exist.
        int defaultImgRes = 0;
        if (value == 0) {
            defaultImgRes = R.drawable.hs_operation_clarity_hd;
        } else if (value == 1) {
            defaultImgRes = R.drawable.hs_player_operation_clarity_sd;
        } else {
            defaultImgRes = com.hs.smart.a4xlib.R.drawable.hs_operation_clarity_fluent;
        }
        if (streamSelectBtn != null) {
            streamSelectBtn.setImageResource(defaultImgRes);
        }
        if (streamSelectLandBtn != null) {
            streamSelectLandBtn.setImageResource(defaultImgRes);
        }
    }


    /**
     * Sent only while the player is ready; the completion result is not used.
     */
    public void PTZActionControl(int actionType, int speed) {
        if (playerTextureViews.getmPlayerState() != LVPlayerState.STATE_READY) {
            return;
        }
        IPCManager.getInstance().getDevice(mDeviceBean.iotId).PTZActionControl(actionType, speed, new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {

            }
        });
    }

    /**
     * 停止直播
     */
    private void stopLivePlay() {
        // Clearing the retry count here lets the next playback use three reconnect attempts again.
        // The play button comes back, the info timer is cancelled, and an active recording is
        // stopped before the player.
        playerTextureViews.setRetryCount(0);
        dismissPlayInfo();
        playerTextureViews.setPlayBtn(false);
        playerTextureViews.showPlayButton();
        if (players != null) {
            if (playerTextureViews.getRecordState()) {
                startOrStopRecordingMp4(false);
                playerTextureViews.startRecord(alphaAnimation, false);
            }
            LogUtils.i("players:: stop ");
            players.stop();
        }
        recordBtn.setImageResource(R.drawable.hs_player_operation_video);
    }

    /**
     * 重新连接
     */
    private void reConnect() {
        // Allows three reconnects in a row: error 1100 with count 0, 1 and 2 shows a reconnect
        // toast, raises the count, stops the player and reloads properties; the fourth sees 3,
        // shows a load or offline message by the device's online flag, and stops.
        // playSuccessStatus and stopLivePlay reset the count.
        LogUtils.d("重新连接，当前重试次数:" + playerTextureViews.getRetryCount());
        if (playerTextureViews.getRetryCount() == 3) {
            if (mDeviceBean.isOnline()) showToast(com.ai.addxbase.R.string.load_message_error);
            else showToast(com.hs.smart.a4xlib.R.string.camera_offline);
            stopLivePlay();
        } else {
            showToast(com.ai.addxbase.R.string.reconnect_camera);
            playerTextureViews.setRetryCount(playerTextureViews.getRetryCount() + 1);
            players.stop();
            getProperties(true);
        }
    }

    private Animation alphaAnimation;
    /**
     * Single player shared by all pages; null until the first initPlayer, so paths that can run
     * earlier check it.
     */
    private LVLivePlayer players;
    private NetWorkStateReceiver netWorkStateReceiver;

    /**
     * Changes to NONE are ignored. On any other state, a stream that is buffering or playing is
     * stopped and restarted 500 ms later on the UI handler for whichever device is bound by then.
     */
    NetWorkChangeListener netWorkChangeListener = new NetWorkChangeListener() {
        @Override
        public void stateChanged(NetworkStateEnum netWorkState) {
            if (players != null && netWorkState != NetworkStateEnum.NONE) {
                if (players.getPlayerState() == LVPlayerState.STATE_BUFFERING || players.getPlayerState() == LVPlayerState.STATE_READY) {
                    players.stop();
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playLive(mDeviceBean);
                        }
                    }, 500);
                }
            }
        }
    };


    /**
     * 初始化播放器视频和添加播放状态监听
     */
    private void initPlayer(HomeBean.DeviceBean deviceBean) {
        // The LVLivePlayer is created once, with the application context and fill scaling, and
        // shared by all pages; each call points it at the new page's texture view and replaces its
        // listeners. The view is first reset to 16:9.
        LogUtils.d("初始化player" + deviceBean.deviceName);
        if (players == null) {
            //创建player实例
            LogUtils.d("new LVLivePlayer");
            players = new LVLivePlayer(BaseApplication.getInstance());
            //设置视频图像的缩放和裁剪模式
            players.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        }
        changeVideoViewRatio(16, 9);
        playerTextureViews.setOnTouchListener(this);
        // Play button: hides itself, shows buffering and replays this device; the captured
        // deviceBean is the one bound when initPlayer ran.
        playerTextureViews.setPlayBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerTextureViews.dismissPlayButton();
                playerTextureViews.showBuffering(requireActivity(), 95);
                playLive(deviceBean);
            }
        });

        playerTextureViews.setPauseBtnOnClieckListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerTextureViews.dismissPauseButton();
                playerTextureViews.showPlayButton();
                stopLive();
            }
        });
        // Pinch zoom is capped at 4×.
        playerTextureViews.getZoomableTextureView().setMaxScale(4);
        //设置视频播放界面
        players.setTextureView(playerTextureViews.getZoomableTextureView());

        // Returns false so the zoomable view still handles the gesture; on finger up the PTZ tag
        // is hidden and isTouchPTZ cleared.
        playerTextureViews.getZoomableTextureView().setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    startY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    playerTextureViews.showPTZTag(false, ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_STOP_LSP.getCode());
                    isTouchPTZ = false;
                    break;
            }

            return false;
        });
        playerTextureViews.getZoomableTextureView().setOnZoomableTextureListener(new CustomZoomableTextureView.OnZoomableTextureListener() {
            @Override
            public boolean onSingleTapConfirmed(CustomZoomableTextureView v, MotionEvent e) {
                LogUtils.d("onSingleTapConfirmed v is" + e.getAction());
                // Taps toggle the landscape control pop, but only while landscape is the requested
                // orientation; in portrait taps do nothing here.
                if (!currentOrientation()) {
                    if (landspacePop == null) {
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
            public void onLongPress(CustomZoomableTextureView v, MotionEvent e) {
                LogUtils.d("onLongPress v is" + e.getAction());
            }

            @Override
            public boolean onDoubleTap(CustomZoomableTextureView v, MotionEvent e) {
                return false;
            }

            @Override
            public void onScaleChanged(CustomZoomableTextureView v, float scale) {

            }
        });
        //设置渲染状态
        players.setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onPlayerStateChange(LVPlayerState state) {
                // The state is copied into the PlayerView first, since most checks in this class
                // read getmPlayerState() rather than the player.
                playerTextureViews.setmPlayerState(state);
                switch (state) {
                    case STATE_ENDED:
                        LogUtils.i("STATE_ENDED");
                        break;
                    case STATE_READY:
                        playSuccessStatus();
                        mTimeStatistics.pin("STATE_READY");
                        LogUtils.i("Wake:::: STATE_READY time is " + (System.currentTimeMillis() - resumeTime));
                        break;
                    case STATE_BUFFERING:
                        mTimeStatistics.pin("STATE_BUFFERING");
                        playerTextureViews.dismissPlayButton();
                        if (getActivity() != null) {
                            playerTextureViews.showBuffering(getActivity(), 90);
                        }
                        LogUtils.i("STATE_BUFFERING");
                        break;
                    case STATE_IDLE:
                        LogUtils.i("STATE_IDLE");
                        break;
                }
            }

            @Override
            public void onError(LVPlayerError lvPlayerError) {
                // Subcodes 1005, 1008 and 1009 show a message with the main code and stop; 1100
                // goes to reConnect; 1000 shows a decode message and stops. Other subcodes are
                // only logged. The try block also catches getResources() throwing
                // IllegalStateException once the fragment is detached.
                try {
                    LogUtils.i("onPlayerStateChange errorcode is " + lvPlayerError.getSubCode() + " message is " + lvPlayerError.getLocalizedMessage());
                    switch (lvPlayerError.getSubCode()) {
                        case 1005:
                        case 1008:
                        case 1009:
                            showToast(getResources().getString(com.hs.smart.a4xlib.R.string.player_error_tips) + lvPlayerError.getCode() + ":" + getResources().getString(com.hs.smart.a4xlib.R.string.player_error_message));
                            stopLivePlay();
                            break;
                        case 1100://重连接
                            reConnect();
                            break;
                        case 1000://解码
                            showToast(getResources().getString(com.hs.smart.a4xlib.R.string.ipc_player_error_decode));
                            stopLivePlay();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onRenderedFirstFrame(int streamType) {

            }

            @Override
            public void onVideoJitterBufferEmpty() {

            }

            @Override
            public void onSeiInfoUpdate(byte[] seiInfo, int payloadType, long timestamp) {

            }
        });


        // 初始化语音对讲
        playerTextureViews.initLiveIntercom(HSApplication.getInstance().getApplicationContext(), deviceBean.iotId, new LiveIntercomCallback() {
            // Talk started: both intercom timers start, the landscape one only if the pop has been
            // built.
            @Override
            public void startSuccess() {
                if (landspacePop != null) {
                    landspaceTime.start();
                }
                LogUtils.d("portTimeMin start....");
                portTimeMin.start();
            }

            @Override
            public void endLiveIntercom() {

            }

            // A talk error runs the normal stop path, restoring the mic icon and timers.
            @Override
            public void errorLiveInter(String error) {
                changeTimeIntern(false, -1);
            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Detaches this class's listeners from the current PlayerView and releases its intercom; it
     * has to run before playerTextureViews is pointed at another page to reach the old one.
     */
    private void releaseOldTextureView() {
        if (playerTextureViews == null) return;

        LogUtils.d("重置旧的TextureView");
        playerTextureViews.setOnTouchListener(null);
        playerTextureViews.setPlayBtnOnClickListener(null);
        playerTextureViews.setPauseBtnOnClieckListener(null);

        playerTextureViews.getZoomableTextureView().setOnTouchListener(null);
        playerTextureViews.getZoomableTextureView().setOnZoomableTextureListener(null);

        playerTextureViews.getLiveIntercomBusiness().stopLiveIntercom();
        playerTextureViews.getLiveIntercomBusiness().releaseLiveIntercom();
    }


    /**
     * Runs on STATE_READY: resets reconnect attempts, hides buffering, shows the info overlay
     * (which starts the 1 s timer) and stores a frame as the device's preview image.
     */
    private void playSuccessStatus() {
        playerTextureViews.setRetryCount(0);
        playerTextureViews.dismissBuffering();
        showPlayInfo();
        saveDeviceImg();
    }

    /**
     * With isSetParams true the status is inverted and applied: 0 unmutes and shows the open icon,
     * anything else mutes and shows the closed one. With false only the icons are redrawn for the
     * given status.
     */
    private void showVoiceBtnStatus(boolean isSetParams, int status) {
        if (isSetParams) {
            if (status == 0) {
                setVoiceChange(1);
                showVoiceBtnStatus(1);
            } else {
                setVoiceChange(0);
                showVoiceBtnStatus(0);
            }
        } else {
            showVoiceBtnStatus(status);
        }
    }

    /**
     * Status 0 shows the closed icons and any other value the open ones; the landscape icon is set
     * only once the pop exists.
     */
    private void showVoiceBtnStatus(int status) {
        if (getActivity() == null) return;
        LogUtils.i("声音按钮状态：" + (status == 1 ? "打开" : "关闭"));
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (status == 0) {
                    voice_setting.setImageResource(R.drawable.hs_player_audio_close);
                    if (landspace_voice != null) {
                        landspace_voice.setImageResource(R.drawable.hs_landspace_voice_close_single);
                    }
                } else {
                    voice_setting.setImageResource(R.drawable.hs_player_audio_open);
                    if (landspace_voice != null) {
                        landspace_voice.setImageResource(R.drawable.hs_landspace_voice_open_single);
                    }
                }
            }
        });
    }

    /**
     * Taps less than 1 s after the last start or successful stop are dropped, and a running
     * recording is not stopped before 2 s. Example: start at 0 s; a tap at 0.8 s is dropped, one
     * at 1.5 s passes the first guard but not the second, and one at 2.1 s stops. A new start then
     * needs 1 s after that stop.
     */
    private void startOrStopRecordingMp4(boolean isfullScreen) {
        if (!PermissionUtil.requestReadStoragePermission(requireActivity())) {
            return;
        }
        long recordInterval = System.currentTimeMillis() - startRecordTime;
        //最小点击间隔为1秒
        if (recordInterval < 1000) {
            LogUtils.d("点击过快，丢弃此事件 " + isfullScreen);
            return;
        }

        if (playerTextureViews.getRecordState()) {
            LogUtils.d("停止录制:" + System.currentTimeMillis() + ":" + startRecordTime + ":" + recordInterval);
            if (recordInterval < 2000) return;
            // The recording flag is cleared before stopRecordingContent, so a failed stop also
            // leaves the UI in the stopped state; startRecordTime only moves on success.
            playerTextureViews.setRecordState(false);
            LVPlayerCode stopVideoCode = players.stopRecordingContent();
            if (stopVideoCode == LVPlayerCode.LV_PLAYER_SUCCESS) {
                startRecordTime = System.currentTimeMillis();
                // The file goes into the media table under mediaIotId, so an NVR channel's
                // recording is filed under the recorder's iotId when one is found.
                String iotId = mediaIotId();
                DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.livePlayRecordVideoFile(identityID, iotId, file));
                // Every call in this class passes false, so a toast is shown; true opens a dialog
                // with the saved path and a play button.
                if (isfullScreen) {
                    File newFile = file;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(false);
                    builder.setTitle(R.string.ipc_main_record_success);
                    builder.setMessage(getString(R.string.ipc_main_record_save_path) + newFile.getAbsolutePath());
                    builder.setPositiveButton(getString(R.string.ipc_main_record_play), (dialog, which) -> {
                        if (newFile != null && newFile.exists()) {
                            Intent mediaIntent;
                            // From Android N on, a file URI may not be handed to another app, so a
                            // FileProvider content URI with read permission is used; older
                            // versions use the file URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                mediaIntent = new Intent(Intent.ACTION_VIEW);
                                mediaIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Uri contentUri = FileProvider.getUriForFile(getActivity(), HSApplication.getInstance().getApplicationContext().getPackageName() + ".fileProvider", newFile);
                                mediaIntent.setDataAndType(contentUri, "video/*");
                            } else {
                                final Uri uri = Uri.fromFile(newFile);
                                mediaIntent = new Intent(Intent.ACTION_VIEW);
                                mediaIntent.setDataAndType(uri, "video/*");
                            }
                            try {
                                startActivity(mediaIntent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.setNegativeButton(com.ai.addxbase.R.string.close, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    showToast(getString(R.string.ipc_main_record_success));
                }
            } else {
                showToast(getString(R.string.ipc_main_record_save_fail) + ":" + stopVideoCode.getValue());
            }
            recordBtn.setImageResource(R.drawable.hs_player_operation_video);
            playerTextureViews.startRecord(alphaAnimation, false);
            if (landspace_video != null) {
                landspace_video.setImageResource(com.hs.smart.a4xlib.R.drawable.hs_landspace_operation_video_single);
            }
        } else {
            // A recording can only start while the player is ready.
            if (players.getPlayerState() != LVPlayerState.STATE_READY) {
                showToast(getString(com.hs.smart.a4xlib.R.string.device_not_ready));
                LogUtils.d("设备未就绪，退出录制" + isfullScreen);
                return;
            }
            LogUtils.d("开始录制" + isfullScreen);
            // The file is named after the device and the start time in milliseconds, for example
            // Door-123456789.mp4 in the video save folder; file keeps it for the stop branch.
            deviceName = mDeviceBean.deviceName;
            startRecordTime = System.currentTimeMillis();
            String videoName = deviceName + "-" + startRecordTime;
            file = new File(FileUtil.getVideoSavePath() + File.separator + videoName + ".mp4");

            try {
                LVPlayerCode startVideoCode = players.startRecordingContent(file.getAbsolutePath());
                if (startVideoCode == LVPlayerCode.LV_PLAYER_SUCCESS) {
                    if (landspace_video != null) {
                        landspace_video.setImageResource(R.drawable.hs_player_record_ing);
                    }
                    recordBtn.setImageResource(R.drawable.hs_player_record_ing);
                    playerTextureViews.startRecord(alphaAnimation, true);
                    playerTextureViews.setRecordState(true);
                    LogUtils.d("录制中");
                } else {
                    showToast(R.string.ipc_main_record_fail);
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage(), e);
                showToast(file.getAbsolutePath() + getString(com.hs.smart.a4xlib.R.string.ipc_main_record_err_io));
            }
        }
    }

    /**
     * Time of the last start or successful stop; both tap guards measure from it.
     */
    private long startRecordTime;
    /**
     * Target of the current recording, read again when stopping to store it in the media table.
     */
    private File file = null;
    /**
     * Static, so it is shared by every instance of this fragment; it is set at each recording
     * start.
     */
    private static String deviceName;

    /**
     * 显示播放信息
     */
    private void showPlayInfo() {
        // updatePlayInfo both fills the text and, on its first call, starts the 1 s refresh.
        playerTextureViews.showPlayInfo(View.VISIBLE);
        updatePlayInfo();
    }

    /**
     * 隐藏播放信息
     */
    private void dismissPlayInfo() {
        // Cancelling and clearing the handle lets the next showPlayInfo schedule a fresh timer.
        playerTextureViews.showPlayInfo(View.GONE);
        if (updatePlayInfoHandle != null) {
            updatePlayInfoHandle.cancel(true);
            updatePlayInfoHandle = null;
        }
    }

    /**
     * Empty or null text is not shown; the toast is made on the UI thread, so callers on other
     * threads can use it.
     */
    private void showToast(String showToast) {
        if (getActivity() == null || (TextUtils.isEmpty(showToast)))
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showToast == null) {
                    return;
                }
                Toast.makeText(getActivity(), showToast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showToast(int showToast) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), showToast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 播放时，更新播放信息
     */
    ScheduledFuture<?> updatePlayInfoHandle;

    /**
     * The first call schedules updatePlayInfoTimerTask every second, which calls this again on the
     * UI thread. The text shows frame rate and bitRate / 1024 / 8 as KBps; with integer math a
     * bitRate of 2,097,152 gives 2048 / 8 = 256 KBps.
     */
    public void updatePlayInfo() {
        if (updatePlayInfoHandle == null) {
            updatePlayInfoHandle = scheduledExecutorService.scheduleAtFixedRate(updatePlayInfoTimerTask, 1, 1, TimeUnit.SECONDS);
        }
        LVPlayInfo lvPlayInfo = players.getCurrentPlayInfo();
        playerTextureViews.setPlayInfo(lvPlayInfo.frameRate + "fps" + "\n" + lvPlayInfo.bitRate / 1024 / 8 + "KBps");
    }

    /**
     * Returns without posting once the fragment is detached; the schedule itself keeps running
     * until dismissPlayInfo cancels it.
     */
    final Runnable updatePlayInfoTimerTask = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updatePlayInfo();
                }
            });
        }
    };


    /**
     * Runs on the main handler: shows buffering, selects the device's main stream and starts the
     * player. With check true it also keeps the screen on, shows buffering by device type and
     * flashes the mobile-data tip. It does nothing while no PlayerView is bound.
     */
    private void playLive(boolean check, HomeBean.DeviceBean deviceBean) {
        MainHandler.getInstance().post(() -> {
            if (playerTextureViews == null) return;
            playerTextureViews.showBuffering(requireActivity(), 60);
            LogUtils.i(deviceBean.iotId + "：开始播放");
            players.setLiveDataSource(deviceBean.iotId, LVStreamType.LV_STREAM_TYPE_MAJOR);
            if (check) {
                keepScreenLight();
                if (getActivity() != null) {
                    playerTextureViews.showBuffering(getActivity(), DeviceInfoUtil.isBatterySun4GDevice(mDeviceBean.getDevicePropertiesBean()));
                }
                showMobileDataTips();
            }
            players.start();
        });
    }

    /**
     * Needs the player from initPlayer, otherwise it returns. Every start is muted and the voice
     * icon set to closed, so sound comes on only through the voice button or talk; the sleep view
     * is hidden before play.
     */
    private void playLive(HomeBean.DeviceBean deviceBean) {
        if (players == null) {
            return;
        }
        players.mute(true);
        MainHandler.getInstance().post(() -> playerTextureViews.hideSleepView());
        showVoiceBtnStatus(false, 0);
        playLive(true, deviceBean);
    }

    /**
     * Used when paging and by the pause button; with no bound view or player it returns.
     */
    private void stopLive() {
        if (playerTextureViews == null || players == null) return;

        // Unlike startOrStopRecordingMp4, an active recording is stopped here without a success
        // message; the finished file is still entered in the media table.
        if (playerTextureViews.getLiveIntercomBusiness().isStartIntercom()) {
            changeTimeIntern(false, -1);
        }

        LogUtils.d("StopLive()");

        //停止录制
        if (playerTextureViews.getRecordState()) {
            if (players.stopRecordingContent() == LVPlayerCode.LV_PLAYER_SUCCESS) {
                DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.livePlayRecordVideoFile(identityID, mediaIotId(), file));
            }
            playerTextureViews.setRecordState(false);
            playerTextureViews.startRecord(alphaAnimation, false);
            recordBtn.setImageResource(R.drawable.hs_player_operation_video);
        }
        //停止播放
        players.stop();
        // Lets the screen turn off again; playLive set FLAG_KEEP_SCREEN_ON.
        stopScreenLight();
    }


    /**
     * Needs storage permission, otherwise it returns. The bitmap is saved under mediaIotId and
     * identityID, and a media scan is broadcast for the save folder.
     */
    private void snapshot() {
        if (!PermissionUtil.requestReadStoragePermission(requireActivity())) {
            return;
        }
        Bitmap bitmap = players.snapShot();
        if (bitmap == null) {
            showToast(R.string.ipc_video_snapshot_fail);
            return;
        }
        SnapshotPreviewDialog.saveImageToPicture(getContext(), bitmap, mediaIotId(), identityID, true);
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + FileUtil.getVideoSavePath())));
        showToast(getString(com.hs.smart.a4xlib.R.string.save_success));
    }

    /**
     * The iotId that this camera's recordings and snapshots are stored under. An NVR channel's
     * deviceName is split at "_" and the prefix is matched against cached device names. For
     * example, "abc_1" looks for a device named "abc", whose iotId is taken. With no match, the
     * channel's own iotId is kept.
     */
    private String mediaIotId() {
        String iotId = mDeviceBean.iotId;
        if (mDeviceBean.isNVRChannel()) {
            String nvrDeviceName = mDeviceBean.deviceName.split("_")[0];
            for (HomeBean.DeviceBean deviceBean :
                    DeviceCaches.getInstance().mDeviceBeans) {
                if (deviceBean.deviceName.equals(nvrDeviceName)) {
                    iotId = deviceBean.iotId;
                    break;
                }
            }
        }
        return iotId;
    }

    /**
     * Returns null when no frame is available, after a failure toast; showCollectionPop passes
     * that null on to the popup.
     */
    private Bitmap snashotBitmap() {
        Bitmap bitmap = players.snapShot();
        if (bitmap == null) {
            showToast(R.string.ipc_video_snapshot_fail);
            return null;
        }
        return bitmap;
    }

    /**
     * The first snapshot only checks that a frame exists; the picture stored under the device's
     * preview path comes from snapShotToFile.
     */
    private void saveDeviceImg() {
        Bitmap bitmap = players.snapShot();
        if (bitmap == null) {
            return;
        }
        File file = new File(FileUtils.getDevicePreviewImageFileFullPath(mDeviceBean.iotId));
        players.snapShotToFile(file.getAbsolutePath());
    }

    /**
     * Landscape form of the screen: hides the record and PTZ rows, redraws the voice icon and sets
     * full screen. showOtherView is the reverse and also zooms the picture out.
     */
    private void hideOtherView() {
        recordLl.setVisibility(View.GONE);
        ptzlin.setVisibility(View.GONE);
        showVoiceBtnStatus(false, playerTextureViews.getCurrentVoiceStatus());
        fullscreen(true);
        LogUtils.i("hideOtherView muiltParent height is " + mViewPage2.getHeight());
    }

    private void showOtherView() {
        recordLl.setVisibility(View.VISIBLE);
        ptzlin.setVisibility(View.VISIBLE);
        fullscreen(false);
        if (playerTextureViews.getZoomableTextureView() != null) {
            playerTextureViews.getZoomableTextureView().zoomOut(false);
        }
        showVoiceBtnStatus(false, playerTextureViews.getCurrentVoiceStatus());
    }


    /**
     * 设置是全屏还是非全屏
     */
    private void fullscreen(boolean enable) {

        // Sets or clears FLAG_FULLSCREEN through the window attributes and FLAG_LAYOUT_NO_LIMITS
        // through addFlags and clearFlags, so the window may extend past the screen decorations.
        Window window = getActivity().getWindow();
        if (enable) {
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(winParams);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(winParams);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private void keepScreenLight() {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void stopScreenLight() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams
                .FLAG_KEEP_SCREEN_ON);
    }


    /**
     * On mobile data the tip shows for 2 s; other networks show nothing.
     */
    private void showMobileDataTips() {
        NetworkStateEnum currentState = NetworkUtil.getCurrentNetworkState(getContext());
        if (NetworkStateEnum.MOBILE == currentState) {
            playerTextureViews.showNetworkTips(View.VISIBLE);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playerTextureViews.showNetworkTips(View.GONE);
                }
            }, 2 * 1000);
        }
    }

    private EditInputPop collectionPop;


    /**
     * Views of the landscape pop; all are null until showLandspacePop inflates it, which is why
     * the code around them checks landspacePop or these fields first.
     */
    private ImageView landspace_screenshot, landspace_orignscreen;
    private ImageView landspace_video, landspace_voice, landspaceSpeek;
    private RelativeLayout landspaceRelParent;
    private PopupWindow landspacePop;
    private CollectionsAdapter collectionsAdapter;
    TipPop mTipPop;
    /**
     * portTimeMin times talk in portrait and landspaceTime in the landscape pop; both start
     * together when talk starts.
     */
    private Chronometer portTimeMin, landspaceTime;
    private RelativeLayout landspaceTimeBg;

    /**
     * true builds or shows the pop; false dismisses it if it is showing.
     */
    private void isShowLnadSpacePop(boolean enable) {
        if (enable) {
            showLandspacePop();
        } else {
            if (landspacePop != null && landspacePop.isShowing()) {
                landspacePop.dismiss();
            }
        }
    }

    /**
     * true unless landscape is the requested orientation; it reads the requested value, not the
     * current configuration.
     */
    private boolean currentOrientation() {
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return false;
        } else {
            getActivity().getRequestedOrientation();
            return true;
        }
    }

    /**
     * The popup shows the default name for the slot and a current snapshot. On confirm it closes;
     * an empty name gives a toast, otherwise the snapshot is saved as the preset at that position
     * while a progress dialog shows.
     */
    private void showCollectionPop(List<CollectionBean> collectionBeans, int position) {
        collectionPop = (EditInputPop) new EditInputPop(getActivity()).createPopup();
        collectionPop.setDefaultName(getContext(), position);
        collectionPop.setCurrentImage(getContext(), snashotBitmap());
        collectionPop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        collectionPop.setBtnClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionPop.dismiss();
                if (collectionPop.getCurrentName().equals("")) {
                    showToast(getResources().getString(R.string.preset_name_empty));
                } else {
                    showProgressDialog();
                    playerTextureViews.getOperateBusinessInstance().setDeviceSnap(mDeviceBean.iotId, collectionBeans, position, collectionPop.getCurrentName());
                }
            }
        });
    }

    /**
     * The pop is inflated once; later calls only refresh the voice, record and talk indicators
     * before showing it. The landscape rocker is hidden when there is no activity or it reports no
     * PTZ support, and the quality icons are set from the current stream.
     */
    private void showLandspacePop() {
        if (landspacePop == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.landspace_pop_layout, null);

            landspace_screenshot = view.findViewById(R.id.landspace_screenshot);
            landspace_video = view.findViewById(R.id.landspace_video);
            landspace_voice = view.findViewById(R.id.landspace_voice);
            landspace_orignscreen = view.findViewById(R.id.landspace_orignscreen);
            landspaceRelParent = view.findViewById(R.id.popparent);
            landspaceSpeek = view.findViewById(R.id.player_landspace_speek);
            landspaceTime = view.findViewById(R.id.timeMin);
            landspaceTimeBg = view.findViewById(R.id.landspaceTimeBg);
            streamSelectLandBtn = view.findViewById(com.hs.smart.a4xlib.R.id.landspace_streamselect);
            streamSelectLandBtn.setVisibility(View.VISIBLE);
            horRockerView = view.findViewById(com.hs.smart.a4xlib.R.id.hor_rocker_view);
            horRockerView.setCallback(this);
            if (devicePreviewActivity == null || devicePreviewActivity.isNotSupportPtz()) {
                horRockerView.setVisibility(View.GONE);
            } else {
                horRockerView.setVisibility(View.VISIBLE);
            }
            landspacePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setStreamImg(playerTextureViews.getCurrentStream());

            streamSelectLandBtn.setOnClickListener(v -> changeChannelStream());
            landspaceSpeek.setOnClickListener(v -> {
                if (playerTextureViews.getLiveIntercomBusiness().isStartIntercom()) {
                    changeTimeIntern(false, R.id.player_landspace_speek);
                } else {
                    changeTimeIntern(true, R.id.player_landspace_speek);
                }

            });
            landspaceRelParent.setOnClickListener(v -> {
                LogUtils.d("showLandspacePop click.......");
                landspacePop.dismiss();
            });

            landspace_screenshot.setOnClickListener(v -> snapshot());
            landspace_video.setOnClickListener(v -> {
                startOrStopRecordingMp4(false);
            });
            landspace_voice.setOnClickListener(v -> {
                LogUtils.i("playerTextureViews state = " + playerTextureViews.getmPlayerState());
                if (playerTextureViews.getmPlayerState() == LVPlayerState.STATE_READY) {
                    showVoiceBtnStatus(true, playerTextureViews.getCurrentVoiceStatus());
                }
            });
            landspace_orignscreen.setOnClickListener(v -> {
                landspacePop.dismiss();
                if (getActivity() != null && getActivity() instanceof DevicePreviewActivity) {
                    ((DevicePreviewActivity) getActivity()).operateBack();
                }
            });
            if (playerTextureViews.getLiveIntercomBusiness().isStartIntercom()) {
                landspaceTimeBg.setVisibility(View.VISIBLE);
                landspaceSpeek.setImageResource(R.drawable.hs_landspace_speek_close);
                // If talk is already running when the pop is first built, the landscape timer
                // takes the portrait timer's base, so both show the same elapsed time.
                landspaceTime.setBase(portTimeMin.getBase());
                // h is whole hours since the intercom timer started. It is prepended to the
                // Chronometer's "%s" text. For example, 3 minutes gives the prefix "00:".
                int h = (int) ((SystemClock.elapsedRealtime() - portTimeMin.getBase()) / 1000 / 60 / 60);
                landspaceTime.setFormat("0" + String.valueOf(h) + ":%s");
                landspaceTime.start();
            }

        }
        // The landscape voice icon follows the player's mute state directly.
        if (!players.isMute()) {

            landspace_voice.setImageResource(R.drawable.hs_landspace_voice_open_single);
        } else {
            landspace_voice.setImageResource(R.drawable.hs_landspace_voice_close_single);
        }
        if (playerTextureViews.getRecordState()) {
            if (landspace_video != null) {
                landspace_video.setImageResource(R.drawable.hs_player_record_ing);
            }
        }
        if (playerTextureViews.getLiveIntercomBusiness().isStartIntercom()) {
            landspaceTimeBg.setVisibility(View.VISIBLE);
        } else {
            landspaceTimeBg.setVisibility(View.GONE);
        }

        landspacePop.setFocusable(true);
        landspacePop.setOutsideTouchable(true);
        landspacePop.setBackgroundDrawable(new BitmapDrawable());
        LogUtils.i("show popupWindow");
        // Shown full size in the pager's window with right gravity.
        landspacePop.showAtLocation(mViewPage2, Gravity.RIGHT, 0, 0);
    }


    /**
     * 全屏和半全屏分别统计时间
     */
    private void changeTimeIntern(boolean isStart, int id) {
        // Start path: checks talk support with setNotSupportDialog, needs a ready player, starts
        // talk, unmutes a muted player and resets both timers. h is computed right after setBase,
        // so it is 0 and the format is "00:%s": after 75 s the timer reads 00:01:15. Stop path:
        // returns if no talk runs, stops talk, mutes the player through showVoiceBtnStatus(true,
        // 1) and resets and stops the timers.
        if (isStart) {//开始
            if (!setNotSupportDialog(id)) {
                LogUtils.d("此功能不支持");
                return;
            }
            if (players.getPlayerState() == LVPlayerState.STATE_READY) {
                playerTextureViews.getLiveIntercomBusiness().startLiveIntercom();
                if (playerTextureViews.getCurrentVoiceStatus() == 0) {
                    showVoiceBtnStatus(true, 0);
                }


                talkImg.setImageResource(R.drawable.hs_player_port_mic_close);
                portTimeMin.setVisibility(View.VISIBLE);
                portTimeMin.setBase(SystemClock.elapsedRealtime());
                int h = (int) ((SystemClock.elapsedRealtime() - portTimeMin.getBase()) / 1000 / 60);
                if (landspacePop != null) {
                    landspaceTimeBg.setVisibility(View.VISIBLE);
                    landspaceSpeek.setImageResource(R.drawable.hs_landspace_speek_close);
                    landspaceTime.setBase(SystemClock.elapsedRealtime());
                    landspaceTime.setFormat("0" + String.valueOf(h) + ":%s");
                }
                portTimeMin.setFormat("0" + String.valueOf(h) + ":%s");
            } else {
                LogUtils.d("设备未就绪");
            }
        } else {//结束
            if (!playerTextureViews.getLiveIntercomBusiness().isStartIntercom()) return;
            playerTextureViews.getLiveIntercomBusiness().stopLiveIntercom();
            showVoiceBtnStatus(true, 1);
            if (landspacePop != null) {
                landspaceTimeBg.setVisibility(View.GONE);
                landspaceSpeek.setImageResource(R.drawable.hs_landspace_speek);
                landspaceTime.setBase(SystemClock.elapsedRealtime());
                landspaceTime.stop();
            }

            portTimeMin.setVisibility(View.INVISIBLE);
            LogUtils.d("portTimeMin set gone..........");
            talkImg.setImageResource(R.drawable.hs_player_mic);
            portTimeMin.setBase(SystemClock.elapsedRealtime());
            portTimeMin.stop();
        }

    }

    /**
     * Works only while playing and first asks startOrStopRecordingMp4 to stop a running recording.
     * With stream switching support the cycle is 0 → 2 → 1 → 0, or 2 → 0 when SecoundStreamSupport
     * is 0. Without it, 0 and 1 swap, and nothing changes when SecoundStreamSupport is 0.
     */
    private void changeChannelStream() {
        LogUtils.i("getmPlayerState is " + playerTextureViews.getmPlayerState() + " getCurrentStream is " + playerTextureViews.getCurrentStream());
        if (playerTextureViews.getmPlayerState() != LVPlayerState.STATE_READY) {
            return;
        }
        //有录像 停止录像
        if (playerTextureViews.getRecordState()) {
            startOrStopRecordingMp4(false);
        }
        if (playerTextureViews.getSupportData().getStreamVideoSupport() == 1) {
            if (playerTextureViews.getCurrentStream() == 2) {
                if (devicePropertiesBean != null && devicePropertiesBean.SecoundStreamSupport != null && devicePropertiesBean.SecoundStreamSupport.value == 0) {//不支持流服务切清晰切清晰度
                    //切到高清
                    changeDefinition(0, mDeviceBean.iotId);
                } else {
                    //切到普清
                    changeDefinition(1, mDeviceBean.iotId);
                }
            } else if (playerTextureViews.getCurrentStream() == 1) {
                //切到高清
                changeDefinition(0, mDeviceBean.iotId);
            } else if (playerTextureViews.getCurrentStream() == 0) {
                changeDefinition(2, mDeviceBean.iotId);
            }
        } else {
            if (devicePropertiesBean != null && devicePropertiesBean.SecoundStreamSupport != null && devicePropertiesBean.SecoundStreamSupport.value == 0) {

            } else {
                if (playerTextureViews.getCurrentStream() == 1) {
                    //切到高清
                    changeDefinition(0, mDeviceBean.iotId);
                } else if (playerTextureViews.getCurrentStream() == 0) {
                    changeDefinition(1, mDeviceBean.iotId);
                }
            }
        }
    }

    /**
     * Quality values 0 to 3 are accepted. The value is written to the device's StreamVideoQuality
     * and applied to the view and icons right away, without waiting for the reply.
     */
    private void changeDefinition(int position, String iotId) {
        if (position < 0 || position > 3) {
            return;
        }

        Map<String, Object> setProperty = new HashMap<>();

        setProperty.put("StreamVideoQuality", position);
        IoTRequestControl.getInstance().setDeviceProperties(iotId, setProperty, false);
        playerTextureViews.setCurrentStream(position);
        setStreamImg(position);
    }


    /**
     * 1 unmutes; any other value mutes and repeats the mute 500 ms later through the PlayerView's
     * message queue.
     */
    private void setVoiceChange(int statusChange) {
        if (players != null) {
            if (statusChange == 1) {
                LogUtils.d("players.mute(false)");
                players.mute(false);
                playerTextureViews.setCurrentVoiceStatus(1);
            } else {
                LogUtils.d("players.mute(true)");
                players.mute(true);
                playerTextureViews.setCurrentVoiceStatus(0);
                playerTextureViews.postDelayed(() -> players.mute(true), 500);
            }
        }
    }

    /**
     * Press starts a move at DEFAULT_STEP and shows the pressed image; release or cancel may show
     * the not-supported dialog, clears the background and sends the stop. Returning true keeps the
     * rest of the gesture on this button.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.up_btn) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                upBtn.setBackgroundResource(R.drawable.ptz_up_press_3x);
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_UP_START_LSP.getCode(), DEFAULT_STEP);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                setNotSupportDialog(id);
                upBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_UP_STOP_LSP.getCode(), DEFAULT_STEP);
            }
        } else if (id == R.id.down_btn) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downBtn.setBackgroundResource(R.drawable.ptz_dowm_press_3x);
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_DOWN_START_LSP.getCode(), DEFAULT_STEP);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                setNotSupportDialog(id);
                downBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_DOWN_STOP_LSP.getCode(), DEFAULT_STEP);
            }
        } else if (id == R.id.right_btn) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                rightBtn.setBackgroundResource(R.drawable.ptz_right_press_3x);
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_RIGHT_START_LSP.getCode(), DEFAULT_STEP);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                setNotSupportDialog(id);
                rightBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_RIGHT_STOP_LSP.getCode(), DEFAULT_STEP);
            }
        } else if (id == R.id.left_btn) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                leftBtn.setBackgroundResource(R.drawable.ptz_left_press_3x);
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_START_LSP.getCode(), DEFAULT_STEP);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                setNotSupportDialog(id);
                leftBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_STOP_LSP.getCode(), DEFAULT_STEP);
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Talk toggles: a running session stops; otherwise audio focus is requested first, then
        // changeTimeIntern checks support and readiness.
        if (id == R.id.talkImg) {
            if (playerTextureViews.getLiveIntercomBusiness().isStartIntercom()) {
                changeTimeIntern(false, -1);
            } else {
                players.audioFocus();
                changeTimeIntern(true, R.id.talkImg);
            }
        } else if (v.getId() == R.id.ptzPerspective) {
            // Cruise needs a ready player and a known inspection state.
            if (playerTextureViews.getmPlayerState() != LVPlayerState.STATE_READY || playerTextureViews.getOperateBusinessInstance().getInspectionBean() == null) {
                return;
            }
            // Starting cruise in mode 1 needs two saved presets: with CruiseAction 0, CruiseModle
            // 1 and one saved preset, a tip is shown and no request is sent.
            if (isLessThanCollocation(collectionsAdapter == null ? null : collectionsAdapter.collectionBeans, 2) && playerTextureViews.getOperateBusinessInstance().getInspectionBean().getCruiseAction() == 0 && playerTextureViews.getOperateBusinessInstance().getInspectionBean().getCruiseModle() == 1) {
                showCannotDeletePresetsTipPop(com.hs.smart.a4xlib.R.string.cannot_open_inspection);
                dismissProgressDialog();
                return;
            }
            // 防止运动跟踪和巡航冲突
            if (playerTextureViews.getOperateBusinessInstance().getOpenMotionTrack() == 1) {
                showMotionTipTop(1);
            } else {
                showProgressDialog();
                // Requests the opposite of the current CruiseAction: 1 becomes 0 and anything else
                // 1.
                openOrCloseInspection(playerTextureViews.getOperateBusinessInstance().getInspectionBean().getCruiseAction() == 1 ? 0 : 1, false);
            }

        } else if (v.getId() == R.id.ptzReset) {
            showProgressDialog();
            playerTextureViews.getOperateBusinessInstance().PTZReset(mDeviceBean, new NetCall() {
                @Override
                public void success(String reslut) {
                    dismissProgressDialog();
                    showPtzResetTipPop();
                }

                @Override
                public void failed(String tips) {
                    dismissProgressDialog();
                    TipsUtils.showPopDialog(getActivity(), tips);
                }
            });
        } else if (v.getId() == R.id.lightLin) {//路灯
            showProgressDialog();
            changeOperate(R.id.lightLin);
        } else if (v.getId() == R.id.alarmLin) {//手动报警
            // NVR channels toggle the channel alarm config; other devices send a hand alarm.
            if (mDeviceBean.isNVRChannel()) {
                setNVRAlarmConfig(R.id.alarmLin);
            } else {
                changeOperate(R.id.alarmLin);
            }
        } else if (v.getId() == R.id.flipLin) {//图像翻转
            showProgressDialog();
            changeOperate(R.id.flipLin);
        } else if (v.getId() == R.id.motionsSwitchLin) {//移动跟踪开关
            showProgressDialog();
            playerTextureViews.getOperateBusinessInstance().openOrCloseMotionTracking(mDeviceBean);
        } else if (v.getId() == R.id.deviceSleepLin) {//设备休眠
            // Sleep toggling needs WakeUpControl with isSupport other than 0; the progress dialog
            // closes whatever the result.
            DevicePropertiesBean.WakeUpControl wakeUpControl = playerTextureViews.getOperateBusinessInstance().getWakeUpControl();
            if (wakeUpControl == null || wakeUpControl.value == null || wakeUpControl.value.isSupport == 0) {
                return;
            }
            showProgressDialog();
            playerTextureViews.getOperateBusinessInstance().openOrCloseDeviceSleep(mDeviceBean, new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object o) {
                    dismissProgressDialog();
                }
            });
        } else if (v.getId() == R.id.fastRespLin) {//快速响应语
            DevicePropertiesBean.QuickResponseRing quickResponseRing = playerTextureViews.getOperateBusinessInstance().getQuickResponseRing();
            // Quick replies need isSupport 1; the popup lists the sounds named in supportSounds
            // and sends the picked entry's index.
            if (quickResponseRing == null || quickResponseRing.value == null || quickResponseRing.value.isSupport != 1) {
                return;
            }
            sendVoiceReplyChoosePopup = (SendVoiceReplyChoosePopup) new SendVoiceReplyChoosePopup(getActivity(), getSendReplysByString(quickResponseRing.value.supportSounds)).createPopup();
            sendVoiceReplyChoosePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            sendVoiceReplyChoosePopup.setListener(new SendVoiceReplyChoosePopup.ItemClickListener() {
                @Override
                public void onItemClick(SendVoiceReplyChoosePopup.VoiceReplyChooseShowBean item) {
                    if (sendVoiceReplyChoosePopup != null) {
                        sendVoiceReplyChoosePopup.dismiss();
                    }
                    playerTextureViews.getOperateBusinessInstance().sendVoiceReply(mDeviceBean, item.position);
                }
            });

        } else if (v.getId() == R.id.alarm_sound_ll) {
            setNVRAlarmConfig(R.id.alarm_sound_ll);
        }
    }

    /**
     * Ignored without a config for the current channel. The chosen flag is flipped locally, the
     * whole config is sent, and a failure flips it back; the switches are redrawn either way.
     */
    private void setNVRAlarmConfig(int id) {
        if (mCurrentChannelAlarmConfig == null || mDeviceBean.getChannelNo() != mCurrentChannelAlarmConfig.getChannel()) {
            return;
        }
        if (id == R.id.alarm_sound_ll) {
            mCurrentChannelAlarmConfig.setSoundAlarmEnable(!mCurrentChannelAlarmConfig.getSoundAlarmEnable());
        } else {
            mCurrentChannelAlarmConfig.setLightAlarmEnable(!mCurrentChannelAlarmConfig.getLightAlarmEnable());
        }
        NVRSettingRequestManager.INSTANCE.getController(mDeviceBean.iotId).setNVRChannelAlarmConfig(mCurrentChannelAlarmConfig, new NVRSettingCallback2<Void>() {
            @Override
            public void onSuccess(Void data) throws JSONException {
                dismissProgressDialog();
                setNVRAlarmUI(mCurrentChannelAlarmConfig);
            }

            @Override
            public void onFailed(String errorMsg) {
                dismissProgressDialog();
                // 失败时还原开关状态
                if (id == R.id.alarm_sound_ll) {
                    mCurrentChannelAlarmConfig.setSoundAlarmEnable(!mCurrentChannelAlarmConfig.getSoundAlarmEnable());
                } else {
                    mCurrentChannelAlarmConfig.setLightAlarmEnable(!mCurrentChannelAlarmConfig.getLightAlarmEnable());
                }
                setNVRAlarmUI(mCurrentChannelAlarmConfig);
            }
        });
    }

    private void nvrAlarmLight() {

    }


    private SendVoiceReplyChoosePopup sendVoiceReplyChoosePopup;
    /**
     * Reply texts from send_voice_reply_arrays, loaded in getData.
     */
    private List<String> mSendVoiceReplyList;

    /**
     * supportSounds lists reply indexes separated by ";". For example, "1;3" offers entries 1 and 3 of
     * send_voice_reply_arrays. Entries that are not numbers or are out of range are skipped. If
     * none remain, or supportSounds is empty, every entry is offered with its own index.
     */
    private List<SendVoiceReplyChoosePopup.VoiceReplyChooseShowBean> getSendReplysByString(String supportSounds) {
        String[] soundIndexes = null;
        List<SendVoiceReplyChoosePopup.VoiceReplyChooseShowBean> reply = new ArrayList<>();
        if (!TextUtils.isEmpty(supportSounds)) {
            soundIndexes = supportSounds.split("\\;");
        }
        // Each entry keeps its index from supportSounds as position, which sendVoiceReply
        // receives, so the device gets its own numbering even when the list shows fewer entries.
        if (soundIndexes != null && soundIndexes.length > 0) {
            for (int i = 0; i < soundIndexes.length; i++) {
                try {
                    String soundIndex = soundIndexes[i];
                    SendVoiceReplyChoosePopup.VoiceReplyChooseShowBean replyShowBean = new SendVoiceReplyChoosePopup.VoiceReplyChooseShowBean();
                    replyShowBean.position = Integer.parseInt(soundIndex);
                    replyShowBean.name = mSendVoiceReplyList.get(Integer.parseInt(soundIndex));
                    reply.add(replyShowBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (reply.size() == 0) {
                for (int i = 0; i < mSendVoiceReplyList.size(); i++) {
                    SendVoiceReplyChoosePopup.VoiceReplyChooseShowBean replyShowBean = new SendVoiceReplyChoosePopup.VoiceReplyChooseShowBean();
                    replyShowBean.name = mSendVoiceReplyList.get(i);
                    replyShowBean.position = i;
                    reply.add(replyShowBean);
                }
            }
        } else {
            for (int i = 0; i < mSendVoiceReplyList.size(); i++) {
                SendVoiceReplyChoosePopup.VoiceReplyChooseShowBean replyShowBean = new SendVoiceReplyChoosePopup.VoiceReplyChooseShowBean();
                replyShowBean.name = mSendVoiceReplyList.get(i);
                replyShowBean.position = i;
                reply.add(replyShowBean);
            }
        }
        return reply;
    }

    /**
     * The new CruiseAction is written into the shared InspectionBean before the request. On
     * success, with openMotionTrack, motion tracking is also set and properties reloaded; then the
     * success thread waits 2 s and reloads properties again.
     */
    private void openOrCloseInspection(int value, boolean openMotionTrack) {
        playerTextureViews.getOperateBusinessInstance().getInspectionBean().setCruiseAction(value);
        playerTextureViews.getOperateBusinessInstance().PTZInspection(mDeviceBean, playerTextureViews.getOperateBusinessInstance().getInspectionBean(), new NetCall() {
            @Override
            public void success(String result) {
                if (openMotionTrack) {
                    playerTextureViews.getOperateBusinessInstance().openOrCloseMotionTracking(mDeviceBean, true, (success, o) -> {
                        dismissProgressDialog();
                        getProperties(true);
                    });
                }
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                getProperties(true);
            }

            @Override
            public void failed(String tips) {
                dismissProgressDialog();
                TipsUtils.showPopDialog(getActivity(), tips);
            }
        });
    }

    /**
     * @param tipType 开启运动跟踪提示，type=1
     */
    private void showMotionTipTop(int tipType) {
        // Type 1 asks to turn motion tracking off; confirming calls openOrCloseMotionTracking with
        // false, then openOrCloseInspection(1, true), shows the type 3 notice and closes. Types 2
        // and 3 are one-button notices. mTipPop is replaced each time.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTipPop = (TipPop) new TipPop(getActivity()).createPopup();

                String showContent = "";
                if (tipType == 1) {
                    showContent = getString(R.string.closed_track);
                    mTipPop.setContentText(showContent).sureTextOnClickListener(v -> {
                        showProgressDialog();
                        playerTextureViews.getOperateBusinessInstance().openOrCloseMotionTracking(mDeviceBean, false, (success, object) -> {
                            openOrCloseInspection(1, true);
                            showMotionTipTop(3);
                            mTipPop.dismiss();
                        });
                    }).cancelTextOnClickListener(v -> mTipPop.dismiss());

                } else if (tipType == 2) {
                    showContent = getString(R.string.track_cannot_open);
                    mTipPop.setCancleGon();
                    mTipPop.setContentText(showContent).sureTextOnClickListener(v -> mTipPop.dismiss());
                } else {
                    showContent = getString(R.string.inspection_cannot_open);
                    mTipPop.setCancleGon();
                    mTipPop.setContentText(showContent).sureTextOnClickListener(v -> mTipPop.dismiss());
                }
                mTipPop.showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * 重置云台提示信息
     */
    private void showPtzResetTipPop() {
        // One-button notice shown after a PTZ reset succeeds, built on the UI thread.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTipPop = (TipPop) new TipPop(getActivity()).createPopup();
                String showContent = getString(com.hs.smart.a4xlib.R.string.ptz_reset);
                mTipPop.setCancleGon();
                mTipPop.setContentText(showContent)
                        .sureTextOnClickListener(v -> mTipPop.dismiss());
                mTipPop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * 巡航，其余设备操作限制提示
     */
    private void showCannotDeletePresetsTipPop(int stringId) {
        // One-button notice with the given text, used when cruise cannot start.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTipPop = (TipPop) new TipPop(getActivity()).createPopup();
                String showContent = getString(stringId);
                mTipPop.setCancleGon();
                mTipPop.setContentText(showContent)
                        .sureTextOnClickListener(v -> mTipPop.dismiss());
                mTipPop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Alarm clicks go straight to sendHandAlarm. Light: 2 becomes 1, 3 stays, any other becomes 2,
     * so a light at 1 is sent as 2 and then shows lamp_1. Flip: 2 becomes 1, others become 2. The
     * list is changed before the request and sent whole; on success the icon follows the new
     * status, and for the light the list is also saved to preferences. With too short a list only
     * the progress dialog closes.
     */
    private void changeOperate(int id) {
        if (id == R.id.alarmLin) {
            sendHandAlarm();
            return;
        }
        if (id == R.id.lightLin) {
            if (functions != null && functions.size() > 3) {
                if (functions.get(3).getFunStatus() == FUNCTION_ENABLE) {
                    functions.get(3).setFunStatus(FUNCTION_ABLE);
                } else if (functions.get(3).getFunStatus() == FUNCTION_NOT_SUPPORT) {
                    functions.get(3).setFunStatus(FUNCTION_NOT_SUPPORT);
                } else {
                    functions.get(3).setFunStatus(FUNCTION_ENABLE);
                }
                playerTextureViews.getOperateBusinessInstance().OperateFunctions(mDeviceBean, functions, new NetCall() {
                    @Override
                    public void success(String result) {
                        dismissProgressDialog();
                        if (functions.get(3).getFunStatus() == FUNCTION_ABLE) {
                            lightLinImg.setImageResource(com.hs.smart.a4xlib.R.drawable.operation_lamp_2);
                        } else {
                            lightLinImg.setImageResource(com.hs.smart.a4xlib.R.drawable.operation_lamp_1);
                        }
                        SharePreferenceManager.getInstance().changeLightStatus(mDeviceBean.iotId, GsonUtil.objToJson(functions));
                    }

                    @Override
                    public void failed(String tips) {
                        if (tips != null) {
                            showToast(tips);
                        }
                        dismissProgressDialog();
                    }
                });
            } else {
                dismissProgressDialog();
            }
        } else if (id == R.id.flipLin) {
            if (functions != null && functions.size() > 5) {
                if (functions.get(5).getFunStatus() == FUNCTION_ENABLE) {
                    functions.get(5).setFunStatus(FUNCTION_ABLE);
                } else {
                    functions.get(5).setFunStatus(FUNCTION_ENABLE);
                }
                playerTextureViews.getOperateBusinessInstance().OperateFunctions(mDeviceBean, functions, new NetCall() {
                    @Override
                    public void success(String result) {
                        // After a flip the progress dialog stays 3 s longer.
                        MainHandler.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                            }
                        }, 3000);

                        if (functions.get(5).getFunStatus() == FUNCTION_ABLE) {
                            flipImg.setImageResource(com.hs.smart.a4xlib.R.drawable.operation_flip_1);
                        } else {
                            flipImg.setImageResource(com.hs.smart.a4xlib.R.drawable.operation_flip_2);
                        }
                    }

                    @Override
                    public void failed(String tips) {
                        if (tips != null) {
                            showToast(tips);
                        }
                        dismissProgressDialog();
                    }
                });
            } else {
                dismissProgressDialog();
            }
        }
    }

    /**
     * The alarm is sent on every tap. If the icon is not selected, it is selected and cleared 5 s
     * later; taps during those 5 s do not restart the timer.
     */
    private void sendHandAlarm() {
        playerTextureViews.getOperateBusinessInstance().sendHandAlarm(mDeviceBean);
        if (!alarmLinImg.isSelected()) {
            alarmLinImg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    try {
                        alarmLinImg.setSelected(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 5 * 1000);
            alarmLinImg.setSelected(true);
        }
    }

    /**
     * Cruise action 1 shows the active drawable and the main colour; any other state or a null
     * bean shows the idle drawable in grey. Bounds are set because setCompoundDrawables, unlike
     * the WithIntrinsicBounds variant, draws nothing without them.
     */
    private void PTZInspectionSuccess(InspectionBean inspectionBean) {
        if (inspectionBean != null && inspectionBean.getCruiseAction() == 1) {
            Drawable drawable = ContextCompat.getDrawable(mContext, com.hs.smart.a4xlib.R.drawable.perspective_patrol_begin_on);
            drawable.setBounds(0, 0, 72, 72);
            ptzPerspective.setCompoundDrawables(null, drawable, null, null);
            ptzPerspective.setTextColor(BaseApplication.getInstance().getResources().getColor(com.longse.theme.R.color.app_main_color));
        } else {
            Drawable drawable = ContextCompat.getDrawable(mContext, com.longse.theme.R.drawable.player_perspective_patrol_over);
            drawable.setBounds(0, 0, 72, 72);
            ptzPerspective.setCompoundDrawables(null, drawable, null, null);
            ptzPerspective.setTextColor(Color.parseColor("#4A4A4A"));
        }
    }

    /**
     * Gives the view a square size of the given pixels.
     */
    private void setRockerBtnSize(View view, int size) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Returns false after showing the not-supported dialog when talk support or PTZ support is 0;
     * other ids always pass. The talk check allows missing support data, the PTZ check expects it.
     */
    private boolean setNotSupportDialog(int id) {
        if (id == R.id.talkImg || id == R.id.player_landspace_speek) {
            if (playerTextureViews.getSupportData() != null && playerTextureViews.getSupportData().getVoiceIntercomSupport() == 0) {
                TipsUtils.showPopDialog(getActivity(), R.string.player_functions_notsupport);
                return false;
            }
        } else if (id == R.id.up_btn || id == R.id.left_btn || id == R.id.right_btn || id == R.id.down_btn) {
            if (playerTextureViews.getSupportData().getPtzSupport() == 0) {
                TipsUtils.showPopDialog(getActivity(), R.string.player_functions_notsupport);
                return false;
            }
        }
        return true;
    }

    private SystemEventService mSystemEventService;
    private ServiceConnection mServiceConnection;
    private TextView mLoadingProgressTv;

    /**
     * BIND_AUTO_CREATE creates the service if needed; once connected, the flow listener is set.
     * release unbinds.
     */
    private void bindSystemEventService() {
        if (getActivity() == null) return;
        Intent intent = new Intent(getActivity(), SystemEventService.class);
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    SystemEventService.SystemEventBinder serviceBinder = (SystemEventService.SystemEventBinder) service;
                    mSystemEventService = serviceBinder.getService();
                    bindServiceSuccess();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        getActivity().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * onResume repeats this registration when the stream is not running.
     */
    private void bindServiceSuccess() {
        if (mSystemEventService != null) {
            mSystemEventService.setFlowNotifyListener(getActivity(), this);
        }
    }

    /**
     * Closes any earlier tip so only one shows; both buttons just dismiss it.
     */
    private void showFlowTip() {
        if (getActivity() == null) {
            return;
        }
        if (mTipPop != null) {
            mTipPop.dismiss();
        }
        mTipPop = (TipPop) new TipPop(getActivity()).createPopup();
        String showContent = getResources().getString(com.hs.smart.a4xlib.R.string.flow_notify_tip);
        mTipPop.setContentText(showContent)
                .sureTextOnClickListener(v -> mTipPop.dismiss())
                .cancelTextOnClickListener(v -> mTipPop.dismiss());
        mTipPop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Called by SystemEventService; the tip is shown on the UI thread.
     */
    @Override
    public void notifyFlow() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFlowTip();
            }
        });
    }


    //landspace
    private RockerView horRockerView;


    /**
     * Called on rotation when the host activity handles orientation changes itself. Landscape
     * hides the record and PTZ rows, fills the screen and posts full_screen; portrait restores
     * them at 16:9 and posts small_screen.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recordLl.setVisibility(View.GONE);
            ptzlin.setVisibility(View.GONE);
            changeFullVideoViewRatio();
            EventBus.getDefault().post(EventResult.getResult("full_screen", EventResult.RESULT_SUCCESS, null));
        } else {
            recordLl.setVisibility(View.VISIBLE);
            ptzlin.setVisibility(View.VISIBLE);
            changeVideoViewRatio(16, 9);
            EventBus.getDefault().post(EventResult.getResult("small_screen", EventResult.RESULT_SUCCESS, null));
        }
    }


    //region 摇杆模拟上下左右
    @Override
    public void forwardMove() {
        // Each direction callback returns early when that direction is already held, so its start
        // command goes out once per change; it also clears the other buttons' pressed backgrounds.
        if (currentRocker == 1) {
            return;
        }
        currentRocker = 1;
        upBtn.setBackgroundResource(R.drawable.ptz_up_press_3x);
        downBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        leftBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        rightBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_UP_START_LSP.getCode(), DEFAULT_STEP);
    }

    @Override
    public void backMove() {
        if (currentRocker == 2) {
            return;
        }
        currentRocker = 2;
        downBtn.setBackgroundResource(R.drawable.ptz_dowm_press_3x);
        upBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        leftBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        rightBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_DOWN_START_LSP.getCode(), DEFAULT_STEP);
    }

    @Override
    public void leftMove() {
        if (currentRocker == 3) {
            return;
        }
        currentRocker = 3;
        leftBtn.setBackgroundResource(R.drawable.ptz_left_press_3x);
        upBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        downBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        rightBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_START_LSP.getCode(), DEFAULT_STEP);
    }

    @Override
    public void rightMove() {
        if (currentRocker == 4) {
            return;
        }
        currentRocker = 4;
        rightBtn.setBackgroundResource(R.drawable.ptz_right_press_3x);
        upBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        downBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        leftBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_RIGHT_START_LSP.getCode(), DEFAULT_STEP);
    }

    @Override
    public void centerClick() {

    }

    @Override
    public void centerMove() {
        // Back to the centre sends the stop for the previous direction; coming from 0 or 5 sends
        // nothing.
        int oldRocker = currentRocker;
        if (oldRocker == 5) {
            return;
        }
        currentRocker = 5;
        upBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        downBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        leftBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        rightBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        int ptzEndCode = getPtzEndCode(oldRocker);
        if (ptzEndCode != -1) {
            PTZActionControl(ptzEndCode, DEFAULT_STEP);
        }
    }

    @Override
    public void actionUp() {
        // Release always resets the state to 0 and stops the previous direction, so releasing from
        // the centre sends no extra stop.
        int oldRocker = currentRocker;
        currentRocker = 0;
        upBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        downBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        leftBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        rightBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));

        int ptzEndCode = getPtzEndCode(oldRocker);
        if (ptzEndCode != -1) {
            PTZActionControl(ptzEndCode, DEFAULT_STEP);
        }
    }
    //endregion

    private boolean isRelease = false;

    /**
     * Runs once; onDestroy calls it and PlayerComponent exposes it. unregisterReceiver and
     * unbindService throw IllegalArgumentException when not registered, which the try block logs.
     * Pending handler work is dropped before the player is released.
     */
    @Override
    public void release() {
        if (isRelease) return;
        isRelease = true;
        if (getActivity() != null) {
            try {
                getActivity().unregisterReceiver(netWorkStateReceiver);
                getActivity().unbindService(mServiceConnection);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
        uiHandler.removeCallbacksAndMessages(null);
        // players is set up only once a page has become playable.
        if (players != null) {
            players.release();
        }
        unRegisterSp();
        EventBus.getDefault().unregister(this);
    }

    private void log(String log) {
    }

}
