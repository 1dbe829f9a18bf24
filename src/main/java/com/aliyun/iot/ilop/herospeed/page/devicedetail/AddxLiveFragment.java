/*
 * Shows one camera's live stream in a player view and puts the camera's controls around it. The
 * controls are snapshot, recording, sound, stream quality, full screen, two-way talk, alarm,
 * light, mirror flip, pan/tilt buttons and a rocker, and a grid of saved positions. On resume the
 * fragment waits for a shared activity-scoped flag to report the player free, claims it, checks
 * whether the device sleeps, and then starts the stream; onStop hands the player back through the
 * same flag. The player view answers through the callback methods here, which update icons, talk
 * timers, dialogs and the saved-position slots. EventBus events switch between the control and
 * rocker layouts and between fitted and full video, and in landscape a popup window repeats the
 * main controls. Button presses and rocker moves become start and stop commands through
 * PTZActionControl, while currentRocker remembers the active direction so the matching stop can be
 * sent.
 */
package com.aliyun.iot.ilop.herospeed.page.devicedetail;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.a4x.player.A4xCommonEntity;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.response.PreLocationResponse;
import com.ai.addxbase.ADDXDevice;
import com.ai.addxbase.IDeviceClient;
import com.ai.addxbase.VideoSharePreManager;
import com.ai.addxvideo.addxvideoplay.addxplayer.IVideoPlayer;
import com.ai.addxvideo.addxvideoplay.addxplayer.ScreenSpotCallBack;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.interfaces.PlayerComponent;
import com.aliyun.iot.ilop.herospeed.utils.AnimationTool;
import com.aliyun.iot.ilop.herospeed.utils.FileUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.a4xlib.adapter.AddxCollectionAdapter;
import com.hs.smart.a4xlib.bean.AddxCollectionBean;
import com.hs.smart.a4xlib.utils.AddxShareUtils;
import com.hs.smart.a4xlib.utils.DensityUtils;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.a4xlib.widget.AddxLiveView;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;
import com.hs.smart.iotplayers.enums.ActionTypeEnum;
import com.hs.smart.iotplayers.player.AddXCollectionNameBean;
import com.hs.smart.iotplayers.utils.ScreenUtil;
import com.hs.smart.iotplayers.utils.SizeUtils;
import com.hs.smart.iotplayers.utils.TipsUtils;
import com.hs.smart.iotplayers.view.EditInputPop;
import com.hs.smart.iotplayers.view.RockerView;
import com.hs.smart.iotplayers.view.SnapshotPreviewDialog;
import com.hs.smart.iotplayers.view.TipPop;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.log.permission.MyPermissionUtils;
import com.hs.smart.projectutils.util.MyViewUtils;
import com.hs.smart.projectutils.util.PermissionUtil;
import com.hs.smart.util.GsonUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddxLiveFragment extends BaseFragment implements AddxLiveView.IAddxLiveCallback, View.OnTouchListener, RockerView.ActionCallback, PlayerComponent {
    private static final String TAG = "AddxLiveFragment";
    /**
     * Control layout, shown only while currentFunction is 0.
     */
    private ConstraintLayout preViewRel;
    /**
     * playerScaleLin is shown only while currentFunction is 1; the measured height of
     * playerRockerLin sets the rocker's size in setRockerViewSize.
     */
    private LinearLayout playerRockerLin, playerScaleLin, liveControlLayout;
    /**
     * The live player view; release() sets it to null, which is why the later callbacks and the
     * device-status query check it before use.
     */
    private AddxLiveView videoView;
    private AppCompatImageView captureBtn, recordBtn, fullScreenBtn, streamselect;
    private ImageView voice_setting;
    private LinearLayout recordLl;
    private LinearLayout contentLl;
    /**
     * Portrait talk timer; showLandspacePop copies its base and format into landscapeTime so both
     * timers show the same elapsed time.
     */
    private Chronometer portTimeMin;
    private RelativeLayout muiltParent;
    /**
     * This and the landscape fields that follow are created only on the first call to
     * showLandspacePop, so callbacks that run before then must check them for null.
     */
    private ImageView landspace_screenshot;
    private ImageView landspace_video;
    private ImageView landspace_voice;
    private ImageView landspaceStreamselect;
    private ImageView landspace_orignscreen;
    private ImageView landspaceSpeek;
    private Chronometer landspaceTime;
    private RelativeLayout landspaceRelParent;
    private RelativeLayout landspaceTimeBg;
    private LinearLayout alarmLin, lightLin, flipLin;
    ImageView lightLinImg;
    private ImageView alarmLinImg, flipImg;
    private ImageView upBtn, rightBtn, leftBtn, downBtn, centerBtn;
    private ImageView talkImg;
    private GridView collGrid;
    /**
     * Saved-position slots indexed by position; initGridView fills five placeholders and later
     * code only replaces entries, so the list keeps that size.
     */
    private List<AddxCollectionBean> collDatas;
    private AddxCollectionAdapter collectionsAdapter;
    private EditInputPop collectionPop;
    /**
     * Read from the fragment arguments in getData; its a4xData feeds the player, the share checks,
     * the doorbell ratio choice and the serial numbers used for saved media.
     */
    private HomeBean.DeviceBean deviceBean;
    private String identityID;
    /**
     * Last resolution reported by onVideoResolutionChange; setStreamImage applies it to both the
     * portrait and the landscape quality icons.
     */
    private boolean mIsHdVideo;
    /**
     * Holds the record-saving subscriptions from onStopRecord; onDestroy disposes them so they
     * stop touching the UI once the fragment is gone.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Set from the arguments and by the live_control and live_rocker events; changeUi leaves both
     * layouts unchanged for any value other than 0 or 1.
     */
    private int currentFunction = 0; //0预览 1摇杆
    /**
     * Static, so it is shared by all instances; it holds the last recorded file that the play
     * button in the record dialog opens.
     */
    private static File target;
    /**
     * Created once on the first landscape tap and then reused, so its child views stay bound to
     * the same listeners.
     */
    private PopupWindow landspacePop;
    /**
     * Request codes passed to the permission helpers and matched again in
     * onRequestPermissionsResult.
     */
    private static final int FIRST_CHECK = 0x1256;//首次打开
    private static final int SAVE_PIC = 0x1257;
    private static final int SAVE_RECORD = 0x1258;
    private static final int START_TALK = 0x1259; //语音权限申请
    /**
     * Both rockers report to this fragment and share currentRocker, so a move on either one
     * updates the same direction state.
     */
    private RockerView rockerView, horRockerView;
    /**
     * Microphone permission, asked once on start (FIRST_CHECK) and again before each talk toggle
     * (START_TALK).
     */
    private String[] permissions = {Manifest.permission.RECORD_AUDIO};
    /**
     * Time of the last accepted grid tap, used for the one-second tap filter.
     */
    private long timemills = 0;

    /**
     * True from the moment an empty slot is tapped until the progress dialog shown for it is
     * dismissed; onShowCollectionPop ignores the callback while this is false.
     */
    private boolean mInProcessing = false;
    /**
     * Active rocker direction: 0 none, 1 up, 2 down, 3 left, 4 right, 5 centre; getPtzEndCode
     * turns the value into the matching stop command.
     */
    private int currentRocker = 0;

    /**
     * Set to true when a refresh_home event arrives, whether or not the fragment is showing.
     */
    private boolean mRefreshSleepStatus;

    /**
     * Registers this fragment with EventBus before returning the layout, so events can arrive as
     * soon as the layout id is requested; onDestroy unregisters it.
     */
    @Override
    public int getLayoutId() {
        EventBus.getDefault().register(this);
        return R.layout.addx_live_player_layout_fg;
    }

    /**
     * The order of steps matters: getData must run before initViews and initGridView because both
     * read deviceBean.a4xData, and the views must be found before listeners, changeUi or the ratio
     * sizing touch them. The microphone permission is asked up front with an empty success
     * callback, so a grant here only spares a later prompt.
     */
    @Override
    public void initView() {
        // Scoped to the activity, so every fragment in the same activity shares playerReleaseMD
        // and can hand the single player back and forth.
        mViewModel = new ViewModelProvider(requireActivity()).get(DevicePreviewViewModel.class);
        getData();
        initViews();
        initListener();
        changeUi();
        videoView.setCallback(this);

        changeVideoViewRatio();

        MyPermissionUtils.checkAndRequestMorePermissions(getActivity(), permissions, FIRST_CHECK, new MyPermissionUtils.PermissionRequestSuccessCallBack() {
            @Override
            public void onHasPermission() {

            }
        });

        // Shared devices cannot save positions, so the grid is hidden for them.
        if (deviceBean != null && deviceBean.isShare()) {
            collGrid.setVisibility(View.GONE);
        }
    }

    private DevicePreviewViewModel mViewModel;

    /**
     * Handles the player handover. A null or 1 value in playerReleaseMD means the player is free:
     * the fragment claims it by posting 0, binds the device and checks its status. Any other value
     * means another holder has it, so an observer waits for 1. For example, if another fragment
     * posts 1 in its onStop, this observer fires and claims the player, but only while the
     * fragment is still added and the view still exists.
     */
    private void initPlayerAndPlay() {
        if (deviceBean != null) {
            //播放器已释放则初始化，被占用则等待释放后再初始化
            if (mViewModel.playerReleaseMD.getValue() != null) {
                if (mViewModel.playerReleaseMD.getValue() == 1) {
                    LogUtils.d("播放器已释放，初始化Live播放器。");
                    videoView.setDeviceInfo(deviceBean.a4xData);
                    mViewModel.playerReleaseMD.postValue(0);
                    checkDeviceStatus();
                } else {
                    LogUtils.d("Live播放器被占用，等待播放器释放。");
                    // Old observers are cleared first so that repeated resumes do not stack
                    // several observers that would each claim the player.
                    mViewModel.playerReleaseMD.removeObservers(this);
                    mViewModel.playerReleaseMD.observe(this, new Observer<Integer>() {
                        @Override
                        public void onChanged(Integer integer) {
                            // The claim inside posts 0, which calls onChanged again; only the
                            // value 1 acts, so that second call does nothing.
                            if (integer == 1) {
                                if (isAdded() && videoView != null) {
                                    LogUtils.d("播放器已释放，初始化Live播放器。");
                                    videoView.setDeviceInfo(deviceBean.a4xData);
                                    mViewModel.playerReleaseMD.postValue(0);
                                    checkDeviceStatus();
                                }
                            }
                        }
                    });
                }
            } else {
                LogUtils.d("播放器已释放，初始化播放器。");
                videoView.setDeviceInfo(deviceBean.a4xData);
                mViewModel.playerReleaseMD.postValue(0);
                checkDeviceStatus();
            }

        }
    }

    /**
     * Posted to the main handler so that it runs after the current layout pass. When the alarm
     * label is not visible on screen, the control row moves to the bottom of its parent, the timer
     * loses its ABOVE anchor, and the talk button sits between the timer and the control row.
     */
    private void resetControlViewSize() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (AddxShareUtils.isShare(deviceBean.a4xData)) {
                    return;
                }
                // A false result means functionsAlarm is not visible inside the window, the case
                // where the layout is rearranged below.
                boolean controlVisible = MyViewUtils.getLocalVisibleRect(getActivity(), functionsAlarm, 0);
                if (controlVisible) {
                    //功能可见
                } else {
                    RelativeLayout.LayoutParams controLayoutParams = (RelativeLayout.LayoutParams) liveControlLayout.getLayoutParams();
                    controLayoutParams.setMargins(0, SizeUtils.dip2px(8), 0, 0);
                    // An anchor of 0 clears the BELOW rule, so the control row no longer sits
                    // under another view and can align to the bottom instead.
                    controLayoutParams.addRule(RelativeLayout.BELOW, 0);
                    controLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    liveControlLayout.setLayoutParams(controLayoutParams);

                    RelativeLayout.LayoutParams timeLayoutParams = (RelativeLayout.LayoutParams) portTimeMin.getLayoutParams();
                    timeLayoutParams.addRule(RelativeLayout.ABOVE, 0);
                    timeLayoutParams.setMargins(0, SizeUtils.dip2px(4), 0, SizeUtils.dip2px(4));
                    portTimeMin.setLayoutParams(timeLayoutParams);

                    RelativeLayout.LayoutParams talkLayoutParams = (RelativeLayout.LayoutParams) talkImg.getLayoutParams();
                    talkLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    talkLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    talkLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    talkLayoutParams.setMargins(0, ScreenUtil.convertDp2Px(requireActivity(), 100), 0, 0);
                    talkLayoutParams.addRule(RelativeLayout.BELOW, R.id.portTimeMin);
                    talkLayoutParams.addRule(RelativeLayout.ABOVE, R.id.liveControlLayout);
                    talkImg.setLayoutParams(talkLayoutParams);
                }
            }
        });
    }

    /**
     * Releases the player while the views still exist and sets videoView to null, so callbacks
     * that arrive later return early; the record subscriptions are then disposed and the EventBus
     * registration removed.
     */
    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
        compositeDisposable.dispose();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The fragment's own observer is removed first so that its post of 1 below does not make it
     * claim the player again. Talking and recording are stopped and playback paused before 1 is
     * posted, so the next holder finds the player idle.
     */
    @Override
    public void onStop() {
        super.onStop();
        mViewModel.playerReleaseMD.removeObservers(this);
        if (videoView != null) {
            if (videoView.isTalking()) {
                videoView.stopTalking();
            }
            videoView.stopRecordingLive(false);
            videoView.pausePlayer();
            mViewModel.playerReleaseMD.postValue(1);
        }
    }

    /**
     * Each resume goes through the handover again, because onStop gave the player up.
     */
    @Override
    public void onResume() {
        initPlayerAndPlay();
        super.onResume();
    }

    /**
     * Restarts the stream and asks the device for its configuration again.
     */
    private void play() {
        videoView.restartPlayer();
        videoView.queryDeviceConfig();
    }

    /**
     * For a device that can sleep, the device info is queried asynchronously and either the sleep
     * screen is shown or playback starts; a null result does neither. Other devices start at once.
     * Separately, a stream ratio saved for this device is applied if one exists, and for a
     * sleeping-capable device this request can go out before the query returns.
     */
    private void checkDeviceStatus() {
        //设备可休眠
        if (deviceBean.a4xData.isSupportSleep()) {
            LogUtils.d("可休眠设备,查询设备休眠状态");
            ADDXDevice.getInstance().queryDeviceInfo(deviceBean.a4xData.getSerialNumber(), new IDeviceClient.ResultListener<DeviceBean>() {
                @Override
                public void onResult(IDeviceClient.ResponseMessage resultMessage, DeviceBean data) {
                    // The query can finish after release() has cleared the view.
                    if (videoView == null) return;
                    if (data != null) {
                        //设备处于休眠模式 显示休眠画面
                        if (data.isDeviceSleep()) {
                            LogUtils.d("设备休眠中");
                            videoView.showSleepView();
                        } else {
                            LogUtils.d("设备未休眠，开始Live");
                            videoView.start();
                        }
                    }

                }
            });
        } else {
            //非支持休眠设备直接播放
            LogUtils.d("非可休眠设备,开始Live");
            videoView.start();
        }

        // An empty or missing saved ratio keeps the player's current stream.
        String liveRatio = VideoSharePreManager.getInstance(requireContext()).getLiveRatio(deviceBean.a4xData);
        if (!TextUtils.isEmpty(liveRatio)) {
            videoView.changeLiveSourceRatio(liveRatio, new A4xCommonEntity.IPlayerCallback() {
                @Override
                public void onComplete(Object response) {

                }

                @Override
                public void onError(int error, String message) {

                }
            });
        }
    }

    /**
     * Compares the requested orientation, not the new configuration: landscape hides the record
     * row and the content and posts full_screen, portrait restores them and posts small_screen,
     * and any other requested value changes nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (requireActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            recordLl.setVisibility(View.GONE);
            contentLl.setVisibility(View.GONE);
            EventBus.getDefault().post(EventResult.getResult("full_screen", EventResult.RESULT_SUCCESS, null));
        } else if (requireActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            recordLl.setVisibility(View.VISIBLE);
            contentLl.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(EventResult.getResult("small_screen", EventResult.RESULT_SUCCESS, null));
        }
    }

    /**
     * Without arguments deviceBean stays null and currentFunction stays 0; getInt also returns 0
     * when the function key is missing, which selects the control layout.
     */
    private void getData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceBean = (HomeBean.DeviceBean) bundle.getSerializable("intent_device_bean");
            identityID = bundle.getString("key_identity_id");
            currentFunction = bundle.getInt("key_function");
        }
    }

    /**
     * Its on-screen visibility decides in resetControlViewSize whether the controls must be
     * rearranged.
     */
    private TextView functionsAlarm;

    /**
     * Looks up every control in the inflated root, then hides the device-only functions for shared
     * devices and the flip control where flip is unavailable, and finally builds the grid and the
     * rocker; deviceBean.a4xData must already be set.
     */
    private void initViews() {
        // 播放控制
        playerScaleLin = rootView.findViewById(R.id.playerScaleLin);
        liveControlLayout = rootView.findViewById(R.id.liveControlLayout);
        functionsAlarm = rootView.findViewById(com.hs.smart.a4xlib.R.id.functionAlarm);
        preViewRel = rootView.findViewById(R.id.preViewRel);
        videoView = rootView.findViewById(R.id.video_view);
        captureBtn = rootView.findViewById(R.id.capture_btn);
        recordBtn = rootView.findViewById(R.id.record_btn);
        fullScreenBtn = rootView.findViewById(R.id.exo_zoom_tbtn);
        streamselect = rootView.findViewById(R.id.streamselect);
        voice_setting = rootView.findViewById(R.id.voice_setting);
        recordLl = rootView.findViewById(R.id.record_rl);
        contentLl = rootView.findViewById(R.id.contentLl);
        portTimeMin = rootView.findViewById(R.id.portTimeMin);
        muiltParent = rootView.findViewById(R.id.video_panel_rl);

        alarmLin = rootView.findViewById(R.id.alarmLin);
        lightLin = rootView.findViewById(R.id.lightLin);
        flipLin = rootView.findViewById(R.id.flipLin);
        lightLinImg = rootView.findViewById(R.id.lightLinImg);
        alarmLinImg = rootView.findViewById(R.id.alarmLinImg);
        flipImg = rootView.findViewById(R.id.flipImg);
        upBtn = rootView.findViewById(R.id.up_btn);
        rightBtn = rootView.findViewById(R.id.right_btn);
        leftBtn = rootView.findViewById(R.id.left_btn);
        downBtn = rootView.findViewById(R.id.down_btn);
        centerBtn = rootView.findViewById(R.id.center_btn);
        collGrid = rootView.findViewById(R.id.collectiosGrid);
        talkImg = rootView.findViewById(R.id.talkImg);
        playerRockerLin = rootView.findViewById(R.id.playerRockerLin);

        //分享设备隐藏灯光、镜像翻转、警报
        if (AddxShareUtils.isShare(deviceBean.a4xData)) {
            lightLin.setVisibility(View.GONE);
            flipLin.setVisibility(View.GONE);
            alarmLin.setVisibility(View.GONE);
        }

        // When flip is hidden, the light control gets a 50 dp left margin to fill the space the
        // flip control leaves.
        if (isNotSupportMirrorFlip()) {
            flipLin.setVisibility(View.GONE);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) lightLin.getLayoutParams();//取lightLin当前的布局参数
            linearParams.leftMargin = DensityUtils.dp2px(HSApplication.getInstance().getApplicationContext(),50);
            lightLin.setLayoutParams(linearParams);
        } else {
            flipLin.setVisibility(View.VISIBLE);
        }
        initGridView();
        initRockerView();
    }

    /**
     * The rocker can only be sized once playerRockerLin has a measured height, so a one-shot
     * global layout listener does the sizing and removes itself so it does not run on every later
     * layout pass.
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
     * Maps a direction from currentRocker to its stop command, for example 1 (up) to UP_STOP.
     * Values 0, 5 and any other value give -1, which callers read as no movement to stop.
     */
    private int getPtzEndCode(int currentRocker) {
        int ptzCode = -1;
        switch (currentRocker) {
            case 1:
                ptzCode = ActionTypeEnum.ALI_PTZCONTROLTYPE_UP_STOP_LSP.getCode();
                break;
            case 2:
                ptzCode = ActionTypeEnum.ALI_PTZCONTROLTYPE_DOWN_STOP_LSP.getCode();
                break;
            case 3:
                ptzCode = ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_STOP_LSP.getCode();
                break;
            case 4:
                ptzCode = ActionTypeEnum.ALI_PTZCONTROLTYPE_RIGHT_STOP_LSP.getCode();
                break;
        }
        return ptzCode;
    }

    /**
     * Wires the buttons. The full-screen button only requests landscape while the screen is
     * portrait, and the return to portrait goes through the landscape popup's original-screen
     * button.
     */
    private void initListener() {
        captureBtn.setOnClickListener(view -> saveSnapshotAndCheckPermission());

        recordBtn.setOnClickListener(view -> startRecordAndCheckPermission());

        voice_setting.setOnClickListener(view -> videoView.openOrCloseVoice());

        streamselect.setOnClickListener(view -> onStreamBtnClick());

        fullScreenBtn.setOnClickListener(view -> {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });

        // The alarm is triggered on every tap, but the five-second highlight starts only when the
        // icon is not already selected. For example, taps at 0 s and 2 s both trigger the alarm,
        // and the icon clears at 5 s.
        alarmLin.setOnClickListener(view -> {
            if (checkIsShare()) return;
            videoView.clickAlarm();
            if (!alarmLinImg.isSelected()) {
                alarmLinImg.postDelayed(() -> {
                    // The delayed reset can run after the screen has closed, so it checks that the
                    // activity is still alive.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        try {
                            alarmLinImg.setSelected(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, 5000);
                alarmLinImg.setSelected(true);
            }
        });
        lightLin.setOnClickListener(view -> {
            if (checkIsShare()) return;
            // The pulse keeps running until onLightStatusResult clears it when the device reports
            // the light state.
            AnimationTool.startPulseAnimation(lightLinImg);
            videoView.openOrCloseFlash(new A4xCommonEntity.IPlayerCallback() {
                @Override
                public void onComplete(Object response) {
                    // The flash callback's response is a Boolean telling whether the light is now
                    // on; it comes on the data channel's thread, so the icon changes on the view's.
                    boolean isOpen = (boolean) response;
                    lightLinImg.post(() -> {
                        if (isOpen) {
                            lightLinImg.setImageResource(com.hs.smart.a4xlib.R.drawable.operation_lamp_2);
                        } else {
                            lightLinImg.setImageResource(com.hs.smart.a4xlib.R.drawable.operation_lamp_1);
                        }
                    });
                }

                @Override
                public void onError(int error, String message) {

                }
            });
        });
        flipLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsShare()) return;
                AnimationTool.startPulseAnimation(flipImg);
                videoView.clickMirrorFlip();
            }
        });
        talkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOrStopTalkingAndCheckPermission();
            }
        });
        // The four direction buttons share onTouch, which sends a start on press and a stop on
        // release; the centre button gets no listener here.
        upBtn.setOnTouchListener(this);
        rightBtn.setOnTouchListener(this);
        leftBtn.setOnTouchListener(this);
        downBtn.setOnTouchListener(this);
    }

    //切换码流
    private void onStreamBtnClick() {
        // The progress dialog stays until the change succeeds or fails; the quality icon itself
        // changes only when onVideoResolutionChange reports the new resolution.
        showProgressDialog();
        videoView.changeLiveSourceRatio(new A4xCommonEntity.IPlayerCallback() {
            @Override
            public void onError(int error, String message) {
                dismissProgressDialog();
            }

            @Override
            public void onComplete(Object response) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * A slot with data moves the camera to its stored coordinate; an empty slot starts the add
     * flow, which shows a progress dialog and asks the player for a preview through
     * showAddCollectionPop.
     */
    private void initGridView() {
        collDatas = new ArrayList<>();
        collectionsAdapter = new AddxCollectionAdapter(getActivity(), collDatas, deviceBean.a4xData.getSerialNumber());
        collGrid.setAdapter(collectionsAdapter);
        collGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long currentTimemills = System.currentTimeMillis();
                // Taps less than a second after the last accepted one are dropped without updating
                // timemills. For example, taps at 10,000 ms and 10,600 ms give one action, while a
                // third tap at 11,100 ms is accepted.
                if (currentTimemills - timemills < 1000) return;
                timemills = currentTimemills;
                LogUtils.i("onItemClick position is " + position);
                //移动到已保存的位置
                if (collDatas.get(position).getData() != null) {
                    videoView.moveToCollection(collDatas.get(position).getData().coordinate);
                } else {
                    //添加位置 显示弹窗
                    if (mInProcessing) return;
                    // The dialog's dismiss listener clears mInProcessing, so the flag stays true
                    // for exactly as long as the add-position progress dialog is open.
                    showProgressDialog(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mInProcessing = false;
                        }
                    });
                    mInProcessing = true;
                    videoView.showAddCollectionPop(collDatas, position);
                }
            }
        });
        // Only saved slots offer deletion; returning true consumes the long press so no normal
        // click follows it.
        collGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.i("setOnItemLongClickListener position is " + position);
                if (collDatas.get(position).getData() != null) {
                    showDeleteCollectionPop(position);
                }
                return true;
            }
        });
        // 只支持设置5个位置
        for (int i = 0; i < 5; i++) {
            // A fresh bean has no data, and a null getData() is what marks a slot as empty for the
            // click handlers.
            AddxCollectionBean collectionBean = new AddxCollectionBean();
            collectionBean.setPresetName("");
            collDatas.add(collectionBean);
        }
    }

    /**
     * Shows a tip with only a confirm button, which closes it.
     */
    private void showTipTop(int resId) {
        if (getActivity() == null) return;
        TipPop mTipPop = (TipPop) new TipPop(getActivity()).createPopup();
        mTipPop.setContentText(getString(resId));
        mTipPop.setCancleGon();
        mTipPop.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTipPop.dismiss();
            }
        });
        mTipPop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * On confirm it shows progress and deletes by the slot's stored id. The delete callbacks
     * reload the list, and onGetCollections then closes the progress dialog.
     */
    private void showDeleteCollectionPop(int position) {
        if (getActivity() == null) return;
        TipPop mTipPop = (TipPop) new TipPop(getActivity()).createPopup();
        mTipPop.setContentText(getString(R.string.preset_delete));
        mTipPop.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTipPop.dismiss();
                //执行删除动作
                showProgressDialog();
                // Checked again because the slots can be refreshed while the dialog is open.
                if (collDatas.get(position).getData() != null) {
                    videoView.deleteCollection(collDatas.get(position).getData().id);
                }
            }
        });
        mTipPop.cancelTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTipPop.dismiss();
            }
        });
        mTipPop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Returns true and shows a toast for a shared device; callers stop there, so shared users
     * cannot trigger the alarm, the light or the flip.
     */
    private boolean checkIsShare() {
        //分享设备不可用
        if (AddxShareUtils.isShare(deviceBean.a4xData)) {
            try {
                showToast(com.hs.smart.iotplayers.R.string.addx_share_none);
            } catch (Exception e) {

            }
            return true;
        }
        return false;
    }

    //镜像翻转是否不可用
    private boolean isNotSupportMirrorFlip() {
        // A null a4xData counts as supported, so the flip control stays visible; a device without
        // flip, or a shared device, hides it.
        if (deviceBean.a4xData == null) return false;
        if (!deviceBean.a4xData.isDeviceSupportMirrorFlip()) return true;
        if (AddxShareUtils.isShare(deviceBean.a4xData)) return true;
        return false;
    }

    /**
     * Takes the snapshot only when the storage helper reports permission; otherwise nothing
     * happens here.
     */
    private void saveSnapshotAndCheckPermission() {
        if (PermissionUtil.requestReadStoragePermission(requireActivity())) {
            videoView.saveSnapshot();
        }
    }

    /**
     * Toggles recording only when the storage helper reports permission; otherwise nothing happens
     * here.
     */
    private void startRecordAndCheckPermission() {
        if (PermissionUtil.requestReadStoragePermission(requireActivity())) {
            videoView.startOrStopRecord();
        }
    }

    /**
     * When the permission is already held, talking toggles at once; when it has to be requested,
     * the toggle happens in onRequestPermissionsResult under START_TALK.
     */
    private void startOrStopTalkingAndCheckPermission() {
        MyPermissionUtils.checkAndRequestMorePermissions(getActivity(), permissions, START_TALK, new MyPermissionUtils.PermissionRequestSuccessCallBack() {
            @Override
            public void onHasPermission() {
                videoView.startOrStopTalking();
            }
        });
    }

    /**
     * EventBus delivers to onEventMainThread on the main thread. refresh_home is recorded even
     * while the fragment is hidden, but the layout events below apply only while isShowing is
     * true.
     */
    public void onEventMainThread(EventResult event) {
        if ("refresh_home".equals(event.getRequestUrl())) {
            mRefreshSleepStatus = true;
            return;
        }
        if (!isShowing) {
            return;
        }
        event.getResponseCode();

        String requestUrl = event.getRequestUrl();
        switch (requestUrl) {
            case "live_change_small_screen":
                changeVideoViewRatio();
                break;
            case "live_change_full_screen":
                changeVideoViewFull();
                break;
            case "live_control":
                currentFunction = 0;
                changeUi();
                break;
            case "live_rocker":
                currentFunction = 1;
                changeUi();
                break;
        }
    }


    /**
     * Fits a 16:9 box, or 4:3 for a doorbell, inside the screen. Portrait 1080x2340 gives ratio
     * 0.46, below 1.78, so the box is 1080x607; landscape 2340x1080 gives 2.17, so the box is
     * 1920x1080. Removing all views first detaches videoView, so adding it again does not fail
     * because it already has a parent.
     */
    private void changeVideoViewRatio() {
        float mainPageHeight = 9;
        float mainPageWidth = 16;
        if (deviceBean.a4xData.isDoorbell()) {
            mainPageHeight = 3;
            mainPageWidth = 4;
        }

        muiltParent.removeAllViews();
        int maxWidth, maxHeight, resultWidth, resultHeight;

        maxWidth = ScreenUtil.getScreenWidth();
        maxHeight = ScreenUtil.getScreenHeight();

        float newPageRatio = mainPageWidth / mainPageHeight;
        float screenRatio = (float) maxWidth / maxHeight;
        if (screenRatio > newPageRatio) {
            resultHeight = maxHeight;
            resultWidth = (int) (maxHeight * mainPageWidth / mainPageHeight);
        } else {
            resultWidth = maxWidth;
            resultHeight = (int) (maxWidth * mainPageHeight / mainPageWidth);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(resultWidth, resultHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Gives muiltParent new LinearLayout params; changeVideoViewFull later casts to this type
        // and relies on it.
        LinearLayout.LayoutParams videoParentParams = new LinearLayout.LayoutParams(resultWidth, resultHeight);
        videoParentParams.width = resultWidth;
        videoParentParams.height = resultHeight;
        LogUtils.d("当前播放器宽高比：" + resultWidth + ":" + resultHeight);
        muiltParent.setLayoutParams(videoParentParams);
        muiltParent.addView(videoView, params);
    }

    /**
     * Computes the same fitted size as changeVideoViewRatio but lets the video fill the box
     * (MATCH_PARENT), and reuses the parent's existing LinearLayout params instead of creating new
     * ones.
     */
    private void changeVideoViewFull() {
        float mainPageHeight = 9;
        float mainPageWidth = 16;
        if (deviceBean.a4xData.isDoorbell()) {
            mainPageHeight = 3;
            mainPageWidth = 4;
        }

        muiltParent.removeAllViews();
        int maxWidth, maxHeight, resultWidth, resultHeight;

        maxWidth = ScreenUtil.getScreenWidth();
        maxHeight = ScreenUtil.getScreenHeight();

        float newPageRatio = mainPageWidth / mainPageHeight;
        float screenRatio = (float) maxWidth / maxHeight;
        if (screenRatio > newPageRatio) {
            resultHeight = maxHeight;
            resultWidth = (int) (maxHeight * mainPageWidth / mainPageHeight);
        } else {
            resultWidth = maxWidth;
            resultHeight = (int) (maxWidth * mainPageHeight / mainPageWidth);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        LinearLayout.LayoutParams videoParentParams = (LinearLayout.LayoutParams) muiltParent.getLayoutParams();
        videoParentParams.width = resultWidth;
        videoParentParams.height = resultHeight;
        LogUtils.d("当前播放器宽高比：" + resultWidth + ":" + resultHeight);
        muiltParent.setLayoutParams(videoParentParams);
        muiltParent.addView(videoView, params);
    }

    /**
     * Shows the control layout for 0 or the rocker layout for 1, then sizes the rocker again
     * because the visible layout has changed.
     */
    private void changeUi() {
        if (currentFunction == 0) {//预览
            preViewRel.setVisibility(View.VISIBLE);
            playerScaleLin.setVisibility(View.GONE);
        } else if (currentFunction == 1) {//摇杆
            preViewRel.setVisibility(View.GONE);
            playerScaleLin.setVisibility(View.VISIBLE);
        }
        setRockerViewSize();
    }

    //截图回调
    @Override
    public void onSavePicSuccess(Bitmap img) {
        // Shows a success toast, saves the bitmap under this device's serial number and identity,
        // and sends a media-scanner broadcast for the video save path.
        if (getActivity() == null) return;
        showToast(getString(com.hs.smart.a4xlib.R.string.save_success));
        SnapshotPreviewDialog.saveImageToPicture(getContext(), img, deviceBean.a4xData.getSerialNumber(), identityID, true);
        getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + FileUtil.getVideoSavePath())));
    }

    /**
     * Player callbacks may arrive off the main thread, so the toast is posted to the UI thread.
     */
    @Override
    public void onSavePicError() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(R.string.ipc_video_snapshot_fail);
            }
        });
    }

    @Override
    public void onVoiceStatus(boolean isOpen) {
        // Updates both sound icons on the UI thread; the landscape icon exists only after the
        // popup has been built once.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isOpen) {
                    if (landspace_voice != null) {
                        landspace_voice.setImageResource(R.drawable.hs_landspace_voice_open_single);
                    }
                    voice_setting.setImageResource(R.drawable.hs_player_audio_open);
                } else {
                    if (landspace_voice != null) {
                        landspace_voice.setImageResource(R.drawable.hs_landspace_voice_close_single);
                    }
                    voice_setting.setImageResource(R.drawable.hs_player_audio_close);
                }

            }
        });
    }

    @Override
    public void onLightStatusResult(boolean isOpen) {
        // Sets the lamp icon and stops the pulse started by the light click.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            if (isOpen) {
                lightLinImg.setImageResource(com.hs.smart.a4xlib.R.drawable.operation_lamp_2);
            } else {
                lightLinImg.setImageResource(com.hs.smart.a4xlib.R.drawable.operation_lamp_1);
            }
            AnimationTool.clearAnimation(lightLinImg);
        });
    }

    /**
     * Once the stream is prepared, the first frame is saved as this device's preview image.
     */
    @Override
    public void onPrepared(IVideoPlayer player) {
        // 快照首帧
        videoView.snapShotFirstFrame(new ScreenSpotCallBack() {
            @Override
            public void completed(Bitmap bitmap) {
                SnapshotPreviewDialog.savePreviewImage(requireContext(), bitmap, deviceBean.a4xData.getSerialNumber(), identityID, true, false);
            }
        });
    }

    /**
     * Switches both record icons to the recording state; the landscape one only once the popup
     * exists.
     */
    @Override
    public void onStartRecord(String path) {
        recordBtn.setImageResource(R.drawable.hs_player_record_ing);
        if (landspace_video != null) {
            landspace_video.setImageResource(R.drawable.hs_player_record_ing);
        }
    }

    /**
     * A missing file ends here with no dialog. Because of observeOn(mainThread), the database
     * insert and all the UI work run on the main thread. An empty file shows a failure dialog.
     * With isError false the user gets a success toast; with isError true and a non-empty file, a
     * dialog shows the saved path and a play button.
     */
    @Override
    public void onStopRecord(boolean isError, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        Disposable disposable = Flowable.just(filePath).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            if (file.exists()) {
                // 录像文件记录
                DeviceMediaDBTable.DeviceMedia deviceVideo = DeviceMediaDBTable.DeviceMedia.livePlayRecordVideoFile(identityID, deviceBean.a4xData.getSerialNumber(), file);
                DeviceMediaDBTable.insert(deviceVideo);
            }
            if (isAdded()) {
                dismissProgressDialog();
                requireActivity().runOnUiThread(() -> {
                    recordBtn.setImageResource(R.drawable.hs_player_operation_video);
                    if (landspace_video != null) {
                        landspace_video.setImageResource(R.drawable.hs_player_operation_video);
                    }
                    if (getActivity() == null) return;
                    if (!file.exists() || file.length() <= 0) {
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                        builder2.setTitle(R.string.ipc_main_record_save_fail);
                        builder2.setMessage(getString(R.string.ipc_main_record_save_fail));
                        builder2.setNegativeButton(com.ai.addxbase.R.string.close, (dialog, which) -> {
                            dialog.dismiss();
                        });
                        builder2.show();
                        return;
                    }
                    if (!isError) {
                        showToast(getString(R.string.ipc_main_record_success));
                        return;
                    }
                    // Stored in the static field so the play button's listener can open the file.
                    target = file;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.ipc_main_record_success);
                    builder.setMessage(getString(R.string.ipc_main_record_save_path) + target.getAbsolutePath());
                    builder.setPositiveButton(getString(R.string.ipc_main_record_play), (dialog, which) -> {
                        if (target != null && target.exists()) {
                            Intent intent;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent = new Intent(Intent.ACTION_VIEW);
                                //SDK版本>=24时通过FileProvider提供文件Uri
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Uri contentUri = FileProvider.getUriForFile(getActivity(), HSApplication.getInstance().getApplicationContext().getPackageName() + ".fileProvider", target);
                                intent.setDataAndType(contentUri, "video/*");

                            } else {
                                Uri uri = Uri.fromFile(target);
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(uri, "video/*");
                            }
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.setNegativeButton(com.ai.addxbase.R.string.close, (dialog, which) -> {
                        dialog.dismiss();
                    });
                    builder.show();
                });
            }
        }, e -> {
        });
        // Registered so that onDestroy can dispose a save that is still pending.
        compositeDisposable.add(disposable);

    }

    /**
     * The toast helper posts to the UI thread itself, so only the dialog dismissal is wrapped
     * here.
     */
    @Override
    public void onRecordError(boolean isRecording, Exception e) {
        if (getActivity() == null) return;
        showToast(R.string.ipc_main_record_fail);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dismissProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the talk layout with a reset timer; the timer starts only when onTalkStartSuccess
     * confirms the session.
     */
    @Override
    public void onClickStartTalk() {
        showTalkingLayout();
    }

    /**
     * Starts counting from the base that showTalkingLayout set.
     */
    @Override
    public void onTalkStartSuccess() {
        portTimeMin.start();
        if (landspaceTime != null) {
            landspaceTime.start();
        }
    }

    /**
     * A failed start restores the idle microphone layout.
     */
    @Override
    public void onTalkStartError() {
        hideTalkingLayout();
    }

    @Override
    public void onClickStopTalk() {
        hideTalkingLayout();
    }

    @Override
    public void onTalkStopSuccess() {
        hideTalkingLayout();
    }

    @Override
    public void onTalkStopError() {
    }

    @Override
    public void onVideoSizeChanged(IVideoPlayer player, String originSize) {
    }

    /**
     * The flag is written and read on the UI thread, so setStreamImage sees the value just
     * reported.
     */
    @Override
    public void onVideoResolutionChange(boolean isHdVideo) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsHdVideo = isHdVideo;
                setStreamImage();
            }
        });
    }

    /**
     * Both quality icons follow mIsHdVideo; the landscape one is skipped until the popup exists.
     */
    private void setStreamImage() {
        if (mIsHdVideo) {
            streamselect.setImageResource(R.drawable.hs_operation_clarity_hd);
            if (landspaceStreamselect != null) {
                landspaceStreamselect.setImageResource(R.drawable.hs_operation_clarity_hd);
            }
        } else {
            streamselect.setImageResource(R.drawable.hs_player_operation_clarity_sd);
            if (landspaceStreamselect != null) {
                landspaceStreamselect.setImageResource(R.drawable.hs_player_operation_clarity_sd);
            }
        }
    }

    /**
     * Acts only when landscape is requested (currentOrientation returns false); each tap toggles
     * the popup, building it on first use. The parameter is not read.
     */
    @Override
    public void onTouchScreen(boolean isOrientation) {
        if (!currentOrientation()) {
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
    }

    /**
     * Shows the not-supported dialog when the device reports it lacks a light.
     */
    @Override
    public void onCannotSupportLight() {
        showNotSupportDialog();
    }

    /**
     * Shows the not-supported dialog when the device reports it lacks pan/tilt.
     */
    @Override
    public void onCannotSupportPtz() {
        showNotSupportDialog();
    }

    /**
     * Acts only for an add started from the grid (mInProcessing true). It replaces the progress
     * dialog with a naming popup that holds the current frame. A non-empty name shows progress and
     * saves the position; the result comes back through the add callbacks, which reload the list.
     */
    @Override
    public void onShowCollectionPop(List<AddxCollectionBean> collectionBeans, int position, Bitmap currentImage) {
        if (getActivity() == null) return;
        if (!mInProcessing) return;
        dismissProgressDialog();
        collectionPop = (EditInputPop) new EditInputPop(getActivity()).createPopup();
        collectionPop.setDefaultName(getActivity(), position);
        collectionPop.setCurrentImage(getActivity(), currentImage);
        collectionPop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        collectionPop.setBtnClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionPop.dismiss();
                // Only an exactly empty name is refused; a name made of spaces is saved.
                if (collectionPop.getCurrentName().equals("")) {
                    showToast(getResources().getString(R.string.preset_name_empty));
                } else {
                    showProgressDialog();
                    videoView.saveCollection(position, collectionPop.getCurrentName());
                }
            }
        });
    }

    /**
     * Each server entry carries JSON in rotationPointName with a name and a slot position. Entries
     * whose JSON fails to parse, or whose position falls outside the five slots, are skipped
     * through the catch. Slots missing from the reply are reset to empty beans. For example, a
     * reply for positions 0 and 3 clears slots 1, 2 and 4. The progress dialog from an add or
     * delete closes here.
     */
    @Override
    public void onGetCollections(List<PreLocationResponse.DataBean.PreLocationBean> preLocationBeanList) {
        LogUtils.i(TAG, "onGetCollections " + GsonUtil.objToFormatJson(preLocationBeanList));
        List<Integer> index = new ArrayList<>();
        for (int i = 0; i < preLocationBeanList.size(); i++) {
            try {
                PreLocationResponse.DataBean.PreLocationBean preLocationBean = preLocationBeanList.get(i);
                AddXCollectionNameBean collectionBean = GsonUtil.jsonToObject(preLocationBean.rotationPointName, AddXCollectionNameBean.class);
                if (collectionBean != null) {
                    AddxCollectionBean addxCollectionBean = collDatas.get(collectionBean.getPosition());
                    addxCollectionBean.setPresetName(collectionBean.getName());
                    addxCollectionBean.setData(preLocationBean);
                    collDatas.set(collectionBean.getPosition(), addxCollectionBean);
                    index.add(collectionBean.getPosition());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < collDatas.size(); i++) {
            // Boxes i so that contains compares by value against the recorded positions.
            if (!index.contains(new Integer(i))) {
                collDatas.set(i, new AddxCollectionBean());
            }

        }
        collectionsAdapter.notifyDataSetChanged();
        dismissProgressDialog();
    }

    /**
     * Closes the add progress dialog and shows a tip saying the device cannot add a position yet.
     */
    @Override
    public void onAddCollectionNotReady() {
        dismissProgressDialog();
        showTipTop(com.hs.smart.a4xlib.R.string.addx_add_collection_not_ready);
    }

    /**
     * Each add and delete result, success or error, reloads the full list, so the grid always
     * comes from the device and onGetCollections closes the progress dialog.
     */
    @Override
    public void onAddCollectionSuccess() {
        LogUtils.i(TAG, "onAddCollectionSuccess ");
        if (videoView == null) return;
        videoView.getAllCollections();
    }

    @Override
    public void onAddCollectionError(int code, Exception e) {
        LogUtils.i(TAG, "onAddCollectionError" + code + " - " + e.getMessage());
        showTipTop(com.hs.smart.a4xlib.R.string.addx_add_collection_error);
        if (videoView == null) return;
        videoView.getAllCollections();
    }

    @Override
    public void onDeleteCollectionSuccess() {
        LogUtils.i(TAG, "onDeleteCollectionSuccess");
        if (videoView == null) return;
        videoView.getAllCollections();
    }

    @Override
    public void onDeleteCollectionError(int code, Exception e) {
        LogUtils.i(TAG, "onDeleteCollectionError " + code + " - " + e.getMessage());
        if (videoView == null) return;
        videoView.getAllCollections();
    }


    /**
     * Sets the flip icon to match the state the device reports.
     */
    @Override
    public void onSetMirrorFlipSuccess(boolean isOpen) {
        if (isOpen) {
            flipImg.setImageResource(com.hs.smart.a4xlib.R.drawable.operation_flip_2);
        } else {
            flipImg.setImageResource(com.hs.smart.a4xlib.R.drawable.operation_flip_1);
        }
    }

    @Override
    public void onSetMirrorFlipError(boolean isOpen, Exception e) {

    }

    @Override
    public void onTriggerAlarm(boolean isError) {

    }

    /**
     * The FIRST_CHECK result is evaluated but changes nothing; the other codes run the action that
     * was waiting for permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case FIRST_CHECK:
                MyPermissionUtils.isPermissionRequestSuccess(grantResults);
                break;
            case START_TALK:
                if (MyPermissionUtils.isPermissionRequestSuccess(grantResults)) {
                    videoView.startOrStopTalking();
                }
                break;
            case SAVE_PIC:
                if (MyPermissionUtils.isPermissionRequestSuccess(grantResults)) {
                    videoView.saveSnapshot();
                }
                break;
            case SAVE_RECORD:
                if (MyPermissionUtils.isPermissionRequestSuccess(grantResults)) {
                    videoView.startOrStopRecord();
                }
                break;
        }
    }

    /**
     * Posts to the UI thread so player callbacks on other threads can show toasts; it does nothing
     * once detached.
     */
    private void showToast(String msg) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Resource-id variant; it also posts to the UI thread and does nothing once detached.
     */
    private void showToast(int resId) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns false only when landscape is requested; portrait and every other requested
     * orientation return true.
     */
    private boolean currentOrientation() {
        boolean isOrientation = true;
        int orientation = getActivity().getRequestedOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            isOrientation = false;
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            isOrientation = true;
        }
        return isOrientation;
    }

    /**
     * Shows the popup, or dismisses it if it is showing.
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

    /**
     * The popup's views and listeners are built once. Every call then syncs the record icon, the
     * talk timer and the sound icon from the player's live state, because they may have changed
     * while the popup was hidden. The landscape rocker is shown only for devices that support one
     * and are not shared.
     */
    private void showLandspacePop() {
        if (landspacePop == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View upView = inflater.inflate(R.layout.landspace_pop_layout, null);
            landspaceStreamselect = upView.findViewById(com.hs.smart.a4xlib.R.id.landspace_streamselect);
            landspace_screenshot = upView.findViewById(R.id.landspace_screenshot);
            landspace_video = upView.findViewById(R.id.landspace_video);
            landspace_voice = upView.findViewById(R.id.landspace_voice);
            landspace_orignscreen = upView.findViewById(R.id.landspace_orignscreen);
            landspaceRelParent = upView.findViewById(R.id.popparent);
            landspaceSpeek = upView.findViewById(R.id.player_landspace_speek);
            landspaceTime = upView.findViewById(R.id.timeMin);
            landspaceTimeBg = upView.findViewById(R.id.landspaceTimeBg);
            landspacePop = new PopupWindow(upView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            horRockerView = upView.findViewById(com.hs.smart.a4xlib.R.id.hor_rocker_view);
            horRockerView.setCallback(this);

            if (deviceBean != null && deviceBean.a4xData.isSupportRocker() && !AddxShareUtils.isShare(deviceBean.a4xData)) {
                horRockerView.setVisibility(View.VISIBLE);
            } else {
                horRockerView.setVisibility(View.GONE);
            }

            landspaceStreamselect.setVisibility(View.VISIBLE);
            landspaceStreamselect.setOnClickListener(view -> onStreamBtnClick());

            landspaceSpeek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startOrStopTalkingAndCheckPermission();
                }
            });
            // Tapping the transparent background closes the popup.
            landspaceRelParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.d("showLandspacePop click.......");
                    landspacePop.dismiss();

                }
            });
            landspace_screenshot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveSnapshotAndCheckPermission();
                }
            });
            landspace_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startRecordAndCheckPermission();
                }
            });
            landspace_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoView.openOrCloseVoice();
                }
            });

            // Closes the popup and asks the hosting preview activity to go back, which leaves
            // landscape; other hosts only get the dismissal.
            landspace_orignscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    landspacePop.dismiss();
                    if (getActivity() != null && getActivity() instanceof DevicePreviewActivity) {
                        ((DevicePreviewActivity) getActivity()).operateBack();
                    }
                }
            });
            // Called once the landscape views exist, so the new quality icon matches mIsHdVideo
            // straight away.
            setStreamImage();
        }
        //判断录像按钮状态
        if (landspace_video != null) {
            if (videoView.isRecording()) {
                landspace_video.setImageResource(R.drawable.hs_player_record_ing);
            } else {
                landspace_video.setImageResource(R.drawable.hs_player_operation_video);
            }
        }

        if (videoView.isTalking()) {
            landspaceTimeBg.setVisibility(View.VISIBLE);
            // Shares the portrait base so both timers show the same elapsed time.
            landspaceTime.setBase(portTimeMin.getBase());
            long SystermTime = SystemClock.elapsedRealtime();

            // Whole minutes already elapsed, for example 125 s gives m = 2.
            // The format is copied from the portrait timer when the pop is shown.
            int m = (int) ((SystermTime - portTimeMin.getBase()) / 1000 / 60);
            landspaceTime.setFormat(portTimeMin.getFormat());
            landspaceTime.start();
            if (landspaceSpeek != null) {
                landspaceSpeek.setImageResource(R.drawable.hs_landspace_speek_close);
            }
        } else {

            landspaceTimeBg.setVisibility(View.GONE);
            if (landspaceSpeek != null) {
                landspaceSpeek.setImageResource(R.drawable.hs_landspace_speek);
            }
        }

        //语音控制更新
        if (videoView.isOpenVoice()) {
            //声音开启
            landspace_voice.setImageResource(R.drawable.hs_landspace_voice_open_single);
        } else {
            landspace_voice.setImageResource(R.drawable.hs_landspace_voice_close_single);
        }

        // A non-null background, together with focusable and outside-touchable, lets touches
        // outside or the back key dismiss the popup.
        landspacePop.setFocusable(true);
        landspacePop.setOutsideTouchable(true);
        landspacePop.setBackgroundDrawable(new BitmapDrawable());
        LogUtils.i("show popupWindow");
        // Anchored to the video parent's window and aligned to the right.
        landspacePop.showAtLocation(muiltParent, Gravity.RIGHT, 0, 0);
    }

    /**
     * Player callbacks may come off the main thread, so the dialog is posted to the UI thread.
     */
    private void showNotSupportDialog() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TipsUtils.showPopDialog(getActivity(), R.string.player_functions_notsupport);
            }
        });
    }

    /**
     * Resets both timers to now, so m is 0 and the format becomes "00:%s"; five seconds in, the
     * timer reads "00:00:05". The timers start only in onTalkStartSuccess.
     */
    private void showTalkingLayout() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                talkImg.setImageResource(R.drawable.hs_player_port_mic_close);

                portTimeMin.setVisibility(View.VISIBLE);
                portTimeMin.setBase(SystemClock.elapsedRealtime());
                long time = SystemClock.elapsedRealtime();
                int m = (int) ((time - portTimeMin.getBase()) / 1000 / 60);
                portTimeMin.setFormat("0" + String.valueOf(m) + ":%s");

                if (landspaceSpeek != null) {
                    landspaceSpeek.setImageResource(R.drawable.hs_landspace_speek_close);
                }

                if (landspaceTime != null) {
                    landspaceTime.setVisibility(View.VISIBLE);
                    landspaceTime.setBase(SystemClock.elapsedRealtime());
                    landspaceTime.setFormat("0" + String.valueOf(m) + ":%s");
                }
                if (landspaceTimeBg != null) {
                    landspaceTimeBg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The portrait timer goes INVISIBLE, so it keeps its space. Both bases are reset before
     * stopping, so the next session starts from zero.
     */
    private void hideTalkingLayout() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                portTimeMin.setVisibility(View.INVISIBLE);
                LogUtils.d("portTimeMin set gone..........");
                talkImg.setImageResource(R.drawable.hs_player_mic);

                portTimeMin.setBase(SystemClock.elapsedRealtime());
                portTimeMin.stop();
                if (landspaceSpeek != null) {
                    landspaceSpeek.setImageResource(R.drawable.hs_landspace_speek);
                }

                if (landspaceTime != null) {
                    landspaceTime.setVisibility(View.INVISIBLE);
                    landspaceTime.setBase(SystemClock.elapsedRealtime());
                    landspaceTime.stop();
                }

                if (landspaceTimeBg != null) {
                    landspaceTimeBg.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A press shows the pressed background and sends the start command; release or cancel clears
     * it and sends the stop. Returning true also for ACTION_DOWN is what makes the view receive
     * the matching ACTION_UP.
     */
    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        int vId = v.getId();
        if (vId == R.id.up_btn) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                upBtn.setBackgroundResource(R.drawable.ptz_up_press_3x);
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_UP_START_LSP.getCode());
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                upBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_UP_STOP_LSP.getCode());
            }

        } else if (vId == R.id.down_btn) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                downBtn.setBackgroundResource(R.drawable.ptz_dowm_press_3x);
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_DOWN_START_LSP.getCode());
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                downBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_DOWN_STOP_LSP.getCode());
            }

        } else if (vId == R.id.right_btn) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                rightBtn.setBackgroundResource(R.drawable.ptz_right_press_3x);
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_RIGHT_START_LSP.getCode());
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                rightBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_RIGHT_STOP_LSP.getCode());
            }

        } else if (vId == R.id.left_btn) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                leftBtn.setBackgroundResource(R.drawable.ptz_left_press_3x);
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_START_LSP.getCode());
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                leftBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_STOP_LSP.getCode());
            }

        }
        return true;
    }

    /**
     * PTZ动作控制
     */
    public void PTZActionControl(int controlType) {
        // Turns each of the eight start and stop codes into the matching player call; any other
        // code, or a released player, does nothing.
        if (videoView == null) return;
        if (controlType == ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_START_LSP.getCode()) {
            log("开始左边");
            videoView.startLeftRocker();
        } else if (controlType == ActionTypeEnum.ALI_PTZCONTROLTYPE_RIGHT_START_LSP.getCode()) {
            log("开始右边");
            videoView.startRightRocker();
        } else if (controlType == ActionTypeEnum.ALI_PTZCONTROLTYPE_UP_START_LSP.getCode()) {
            log("开始上边");
            videoView.startUpRocker();
        } else if (controlType == ActionTypeEnum.ALI_PTZCONTROLTYPE_DOWN_START_LSP.getCode()) {
            log("开始下边");
            videoView.startDownRocker();
        } else if (controlType == ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_STOP_LSP.getCode()) {
            log("结束左边");
            videoView.stopLeftRocker();
        } else if (controlType == ActionTypeEnum.ALI_PTZCONTROLTYPE_RIGHT_STOP_LSP.getCode()) {
            log("结束右边");
            videoView.stopRightRocker();
        } else if (controlType == ActionTypeEnum.ALI_PTZCONTROLTYPE_UP_STOP_LSP.getCode()) {
            log("结束上边");
            videoView.stopUpRocker();
        } else if (controlType == ActionTypeEnum.ALI_PTZCONTROLTYPE_DOWN_STOP_LSP.getCode()) {
            log("结束下边");
            videoView.stopDownRocker();
        }
    }

    /**
     * The body is empty, so the direction messages passed in are not written anywhere.
     */
    private void log(String msg) {
    }

    /**
     * Repeated callbacks for the same direction return early, so each push sends one start. A
     * direct change to another direction sends only the new start; stops come only from centerMove
     * and actionUp.
     */
    @Override
    public void forwardMove() {
        if (currentRocker == 1) return;
        currentRocker = 1;
        upBtn.setBackgroundResource(R.drawable.ptz_up_press_3x);
        downBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        leftBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        rightBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));

        PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_UP_START_LSP.getCode());
    }

    /**
     * Down counterpart of forwardMove (direction 2).
     */
    @Override
    public void backMove() {
        if (currentRocker == 2) return;
        currentRocker = 2;
        downBtn.setBackgroundResource(R.drawable.ptz_dowm_press_3x);
        upBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        leftBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        rightBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_DOWN_START_LSP.getCode());
    }

    /**
     * Left counterpart of forwardMove (direction 3).
     */
    @Override
    public void leftMove() {
        if (currentRocker == 3) return;
        currentRocker = 3;
        leftBtn.setBackgroundResource(R.drawable.ptz_left_press_3x);
        upBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        downBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        rightBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_START_LSP.getCode());
    }

    /**
     * Right counterpart of forwardMove (direction 4).
     */
    @Override
    public void rightMove() {
        if (currentRocker == 4) return;
        currentRocker = 4;
        rightBtn.setBackgroundResource(R.drawable.ptz_right_press_3x);
        upBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        downBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        leftBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_RIGHT_START_LSP.getCode());
    }

    @Override
    public void centerMove() {
        // Returning to the centre sends the stop for the last direction, for example LEFT_STOP
        // after 3, and records 5 so repeated centre callbacks send nothing.
        int lastStatus = this.currentRocker;
        if (lastStatus == 5) return;
        this.currentRocker = 5;
        upBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        downBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        leftBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        rightBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        int ptzCode = getPtzEndCode(lastStatus);
        if (ptzCode != -1) {
            PTZActionControl(ptzCode);
        }
    }

    @Override
    public void actionUp() {
        // Always resets to 0, so the next move in any direction sends a start again; the stop is
        // sent only if the last state was a direction (1 to 4).
        int lastStatus = this.currentRocker;
        this.currentRocker = 0;
        upBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        downBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        leftBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        rightBtn.setBackgroundColor(getResources().getColor(com.longse.theme.R.color.color_tran));
        int ptzCode = getPtzEndCode(lastStatus);
        if (ptzCode != -1) {
            PTZActionControl(ptzCode);
        }
    }

    /**
     * Posted so that it reads the parent height after layout. Only a height between 0 and 150 dp
     * (exclusive) resizes the rocker, to a square 5 dp smaller: a 120 dp parent gives 115 dp. A
     * taller or unmeasured parent leaves the size unchanged.
     */
    private void setRockerViewSize() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = rockerView.getLayoutParams();
                int parentHeight = playerRockerLin.getHeight();
                if (parentHeight > 0 && parentHeight < SizeUtils.dip2px(150)) {
                    params.width = parentHeight - SizeUtils.dip2px(5);
                    params.height = parentHeight - SizeUtils.dip2px(5);
                    rockerView.setLayoutParams(params);
                }
            }
        });
    }

    @Override
    public void onMicFrame(byte[] bytes) {

    }


    /**
     * Clearing the field after release makes the null checks elsewhere treat the player as gone.
     */
    @Override
    public void release() {
        if (videoView != null) {
            videoView.releasePlayer();
        }
        videoView = null;
    }

    @Override
    public void onPreparing(IVideoPlayer player) {

    }

    @Override
    public void onError(IVideoPlayer player, int errorCode, int extra) {

    }

    @Override
    public void onSeekComplete(IVideoPlayer player) {

    }

    @Override
    public void onSeekProcessing(IVideoPlayer player, long currentPosition) {

    }

    @Override
    public void onRetryConnect() {

    }

    @Override
    public void centerClick() {

    }

    @Override
    public void onClickStopRecord(String filePath) {

    }
}
