/*
 * A reusable Android view that shows a device's live camera stream and turns the host's button
 * presses and touch gestures into player commands. setDeviceInfo must run before start(): it
 * stores the device, asks for its config, picks a player and creates the render surface once, and
 * finds the highest- and lowest-width resolutions. Player events arrive through onPlayerState,
 * which posts to the main thread and drives the preparing, prepared, paused and error states. Most
 * controls (voice, light, recording, pan-tilt, collection points) do nothing until onPrepared sets
 * isReadPlay. A background handler restarts a stalled stream every 20 seconds and repeats pan-tilt
 * steps every 500 ms while a rocker direction is held, until releasePlayer stops it and frees the
 * player.
 */
package com.hs.smart.a4xlib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a4x.player.A4xCommonEntity;
import com.a4x.player.A4xVideoViewRender;
import com.a4x.player.IA4xLogReportListener;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.UserConfigBean;
import com.ai.addx.model.response.AllSharedRequestResponse;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.PreLocationResponse;
import com.ai.addxbase.ADDXDevice;
import com.ai.addxbase.IDeviceClient;
import com.ai.addxbase.VideoSharePreManager;
import com.ai.addxbase.bluetooth.APDeviceManager;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.ai.addxvideo.addxvideoplay.LiveHelper;
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayerManager;
import com.ai.addxvideo.addxvideoplay.addxplayer.IAddxPlayerStateListener;
import com.ai.addxvideo.addxvideoplay.addxplayer.IVideoPlayer;
import com.ai.addxvideo.addxvideoplay.addxplayer.ScreenSpotCallBack;
import com.ai.addxvideo.addxvideoplay.addxplayer.WebrtcPlayerWrap;
import com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer.AddxGLSurfaceView;
import com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer.AddxVideoIjkPlayer;
import com.a4x.player.internal.DataChannelCommand;
import com.hs.smart.a4xlib.R;
import com.hs.smart.a4xlib.bean.AddxCollectionBean;
import com.hs.smart.a4xlib.interfaces.AddxDeviceInfoCallback;
import com.hs.smart.a4xlib.manager.AddxDeviceInfoManager;
import com.hs.smart.a4xlib.manager.AddxPlayerControlManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxDeviceInfoCallbackManager;
import com.hs.smart.a4xlib.utils.AddxShareUtils;
import com.hs.smart.a4xlib.utils.BitmapUtil;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.iotplayers.enums.ActionTypeEnum;
import com.hs.smart.iotplayers.player.AddXCollectionNameBean;
import com.hs.smart.iotplayers.view.VideoEPTZStatusView;
import com.hs.smart.projectutils.file.FileUtils;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.MyViewUtils;
import com.hs.smart.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * <b>描    述：</b> 可重复利用的播放View，直接放在layout中即可<br/>
 * 1、提供播放停止方法（恢复、暂停）<br/>
 * 2、播放画面截图<br/>
 * 3、音效开启/关闭<br/>
 * 4、特殊情况（如对讲）停止播放<br/>
 * 5、对讲发送/关闭 + 音效开关问题<br/>
 * 6、上/下/左/右<br/>
 * 7、云台控制(点击上下左右) 视母机根据摇杆能力，如果可以就支持，不可以就不支持<br/>
 * 8、镜像翻转<br/>
 * 9、视频开始录制/停止录制<br/>
 * 10、视频播放的缩放，显示范围缩放<br/>
 */
public class AddxLiveView extends LinearLayout implements SurfaceHolder.Callback, IAddxPlayerStateListener,
        ScreenSpotCallBack, AddxDeviceInfoCallback {
    private static final String TAG = "AddxLiveView";
    /**
     * Bound to handlerThread's looper, so live checks and repeated pan-tilt steps run off the main
     * thread. releasePlayer sets it to null, which is why every use checks for null first.
     */
    private Handler handler;
    /**
     * Message codes for the handler. MSG_CHECK_LIVE reschedules itself every 20 s and
     * MSG_CHECK_PTZ every PTZ_TIME ms, until the messages are removed.
     */
    private static final int MSG_CHECK_LIVE = 1184529;
    private static final int MSG_CHECK_PTZ = 1184530;
    /**
     * Delay in milliseconds between repeated setPtz calls while a rocker direction is held, so 500
     * gives about two steps per second.
     */
    private static final int PTZ_TIME = 500;
    // 暂停播放Btn
    private ImageButton videoPauseIbtn;
    // 开始播放Btn
    private ImageButton videoPlayIbtn;
    // 设备的配置信息
    private UserConfigBean configBean;
    // 播放器容器
    private FrameLayout videoViewContainer;
    // 播放的device信息
    private DeviceBean deviceBean;
    // 所使用的播放器
    private IVideoPlayer player;
    // 视频渲染展示View
    private SurfaceView videoView;
    /**
     * Shows the download rate that onDownloadSpeedUpdate reports, converted to whole kilobytes per
     * second.
     */
    private TextView tvNetSpeedView;

    // 录制tag
    private LinearLayout recordTagLin;
    /**
     * Shows the loading percentage written by showBufferingProgressAuto. Its visibility also tells
     * that loop whether to keep running.
     */
    private TextView tv_sun_tips;
    private ImageView recordTag;
    private Chronometer recordTime;
    /**
     * Blinking animation from alpha_loop, started on recordTag when recording begins.
     */
    private Animation alphaAnimation;
    /**
     * File path returned by player.startRecord and passed to the host on start, on the stop click
     * and on stop. It is reset to empty whenever starting or stopping fails, so a failed recording
     * reports no path.
     */
    private String savePath = "";
    //灯光开关
    private boolean isOpenLight = false;
    // 声音开关 默认关闭声音
    private boolean isOpenVoice = false;
    private float volume = 0;
    // 是否在高清
    private boolean isHdVideo = false;
    // 停止录制回调
    private StopRecordCallback stopRecordCallback;
    // 开始录制回调
    private StartRecordCallback startRecordCallbask;
    // 是否正在录制视频
    private boolean isRecording = false;
    // 是否满屏
    private boolean isFullScreen = false;
    // 是否正在对讲
    private boolean isTalking = false;
    // 操作所触发事件的回调
    private IAddxLiveCallback callback;
    // 当前的手势
    private GestureDetector mGestureDetector;
    // 触摸云台左侧标识
    private ImageView ptz_tag_left;
    // 触摸云台右侧标识
    private ImageView ptz_tag_right;
    // 触摸云台上侧标识
    private ImageView ptz_tag_top;
    // 触摸云台下侧标识
    private ImageView ptz_tag_bottom;
    // 原始的当前对讲的声音开关
    private boolean talkingBeforceVoice = false;
    // 设备休眠布局，单击唤醒
    private View mSleepView;
    // 是否已经准备好
    private boolean isReadPlay = false;
    // 是否是第一次播放
    private boolean isFirstLoading = true;
    // 是否由用户暂停（暂停时后台检测不重新播放）
    private volatile boolean isUserPaused = false;
    // 云台状态控制view
    private VideoEPTZStatusView ptzStatusView;
    // 当前播放的高清比例
    private String mHDRatio = "1920x1080";
    // 当前播放的标清比例
    private String mLowRatio = "1280x720";

    // 当前的视频流比例
    private int widthRatio = 16;
    /**
     * Last known stream width and height. They start as the plain 16:9 ratio, and
     * onVideoSizeChanged replaces them with pixel sizes such as 1920 and 1080.
     * changeVideoViewRatio only uses their quotient, so both forms give the same layout.
     */
    private int heightRatio = 9;
    /**
     * Finger-down position. Drag deltas in ACTION_MOVE and endMoveVideo are measured from this
     * point, not from the previous move event.
     */
    private float startX = 0, startY = 0;
    // 是否触摸到云台的控制
    private boolean isTouchPTZ = false;
    //是否滑动了云台
    private boolean isMovePtz = false;
    // 是否滑动到了缩放
    private boolean isMoveZoom = false;
    // 是否移动视频
    private boolean isMoveZoomVideo = false;
    // 当前触摸点的个数
    private int touchNumber = 0;
    // 点尺寸
    private double oldSpace = -1;
    // 当前界面是否放大了
    private boolean isBigZoomVideo = false;
    // 放大比例
    private float scale = 1;
    // 最大4倍放大
    private float maxScale = 4;
    // 最小
    private float minScale = 1;
    // 首次移动需要大于50像素
    private int firstPx = 50;
    //视频播放状态网络缓慢加载需要转圈文本
    private ImageView videoBufferingBar;
    //首次小范围移动需要大于80像素
    private int firstSmallPx = 80;
    // 后续移动大于50像素
    private int otherPx = 50;
    // 后续小范围移动大于30像素
    private int otherSmallPx = 30;
    // 上一次移动的X坐标
    private float lastMoveX = 0;
    // 上一次移动的Y坐标
    private float lastMoveY = 0;

    //loading 进度
    private int mDestinationProgress = 0;
    /**
     * mCurrentProgress is the shown percentage, which creeps towards mDestinationProgress.
     * onPrepared resets both to 0, so the next buffering run counts up from zero.
     */
    private int mCurrentProgress = 0;

    public FrameLayout getVideoViewContainer() {
        return videoViewContainer;
    }

    // 当前支持的分辨率
    private HashMap<Integer, String> mRatioMap = new HashMap<>();
    // 视频View的矩阵数值
    private float matrixValues[] = new float[9];
    // 是否正在开启云台左转
    private boolean isStartLeft = false;
    // 是否正在开启云台右转
    private boolean isStartRight = false;
    // 是否正在开启云台上转
    private boolean isStartUp = false;
    // 是否正在开启云台下转
    private boolean isStartDown = false;
    /**
     * Looper thread created in initView and quit in releasePlayer. It is never recreated, so
     * polling and pan-tilt repeat stop for good once the view is released.
     */
    private HandlerThread handlerThread;
    //录制时放弃回调
    private StopRecordCallback finishRecordCallback;
    /**
     * Blocks a second light request while one is in flight. It is set before setWhiteLight and
     * cleared in both result branches.
     */
    private boolean mSendingRequest;
    /**
     * Shared result listener for every setPtz call. Both branches are empty, so the host is never
     * told about pan-tilt success or failure.
     */
    private A4xCommonEntity.IPlayerCallback mPtzCallback = new A4xCommonEntity.IPlayerCallback() {
        @Override
        public void onComplete(Object o) {
            // 云台成功
        }

        @Override
        public void onError(int code, String message) {
        }
    };
    /**
     * Created on demand by showLoading and set back to null by dismissBuffering, so each buffering
     * run gets a fresh rotation.
     */
    private RotateAnimation mLoadingAnimation;
    /**
     * Gives the random step of 0, 1 or 2 points by which the loading percentage advances every 500
     * ms.
     */
    private final Random mRandom = new Random();

    /**
     * The other constructors chain here, so initView runs exactly once per instance. It starts the
     * polling thread straight away, even before any device is set.
     */
    public AddxLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化View
     */
    public AddxLiveView(Context context) {
        this(context, null);
    }

    /**
     * 初始化View
     */
    public AddxLiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化操作
     */
    private void initView() {
        // With attachToRoot true the layout is added under this LinearLayout and the return value
        // is this view itself, so the lookups below search the whole inflated tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_view, this, true);
        // 设备休眠布局
        mSleepView = view.findViewById(com.hs.smart.iotplayers.R.id.device_sleep_ll);
        videoViewContainer = view.findViewById(R.id.player_textureview_container);
        tvNetSpeedView = view.findViewById(R.id.player_network_speed_tv);
        // 开始播放按钮
        videoPlayIbtn = view.findViewById(R.id.video_play_ibtn);
        // 暂停播放按钮
        videoPauseIbtn = view.findViewById(R.id.video_pause_ibtn);
        //录制状态标识
        recordTagLin = view.findViewById(R.id.recordTagLin);
        //录制状态闪烁标识
        recordTag = view.findViewById(R.id.recordTag);
        //录制状态时间
        recordTime = view.findViewById(R.id.recordTime);
        ptz_tag_right = view.findViewById(R.id.ptz_tag_right);
        ptz_tag_left = view.findViewById(R.id.ptz_tag_left);
        ptz_tag_top = view.findViewById(R.id.ptz_tag_top);
        ptz_tag_bottom = view.findViewById(R.id.ptz_tag_bottom);
        ptzStatusView = view.findViewById(R.id.ptz_status_view);
        videoBufferingBar = view.findViewById(com.hs.smart.iotplayers.R.id.video_buffering_bar);
        tv_sun_tips = view.findViewById(com.hs.smart.iotplayers.R.id.tv_sun_tips);
        // 动画
        alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_loop);
        // 初始化手势（处理单击和双击）
        mGestureDetector = new GestureDetector(getContext(), new GestureListener());
        // Tapping the sleep overlay sends a wake-up command. deviceBean must already be set,
        // because wakeUp reads its serial number.
        mSleepView.setOnClickListener(v -> wakeUp());
        // 触摸：拖动放大后的画面 / 双指缩放
        setOnTouchListener((view1, motionEvent) -> {
            // 处理手势事件
            mGestureDetector.onTouchEvent(motionEvent);

            // Masking strips the pointer index from the action, so a second finger's down and up
            // events match ACTION_POINTER_DOWN and ACTION_POINTER_UP.
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    startX = motionEvent.getX();
                    startY = motionEvent.getY();
                    isMovePtz = false;
                    isMoveZoom = false;
                    // Each gesture starts with one finger, which clears any count left over from
                    // an interrupted gesture.
                    touchNumber = 1;
                    break;
                case MotionEvent.ACTION_UP:
                    touchNumber = 0;
                    // When the finger lifts on a rocker-capable device that is not shared, the
                    // direction arrows are hidden. With show false, showPTZTag hides all four
                    // arrows whatever code is passed.
                    if (deviceBean != null && deviceBean.isSupportRocker() && !AddxShareUtils.isShare(deviceBean)) {
                        showPTZTag(false, ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_STOP_LSP.getCode());
                    }
                    isTouchPTZ = false;
                    // 恢复静止
                    if (!isBigZoomVideo) {
                        // Without zoom the saved pan offset is dropped, so the next zoom starts
                        // with no offset. After a double-tap zoom-out this lift also clears the
                        // offset.
                        lastMoveX = 0;
                        lastMoveY = 0;
                    }
                    // 抬手后就保存了上次移动的位移
                    if (isMoveZoomVideo) {
                        // Saves the finished drag into lastMoveX and lastMoveY before the flags
                        // are cleared below. endMoveVideo only runs if the picture actually moved.
                        endMoveVideo(motionEvent);
                    }
                    isMovePtz = false;
                    isMoveZoom = false;
                    isMoveZoomVideo = false;
                    isStartLeft = false;
                    isStartRight = false;
                    isStartUp = false;
                    isStartDown = false;
                    // Removes the repeating pan-tilt message, so lifting the finger also ends
                    // continuous rocker movement.
                    if (handler != null) handler.removeMessages(MSG_CHECK_PTZ);
                    // -1 means there is no pinch baseline, so the first two-finger move only
                    // records a distance instead of scaling.
                    oldSpace = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A one-finger drag only pans the picture while it is zoomed. The drag must
                    // exceed otherPx (50) in full screen or otherSmallPx (30) in the small view,
                    // on either axis, measured from the finger-down point.
                    if (touchNumber == 1) {
                        float endX = motionEvent.getX();
                        float endY = motionEvent.getY();
                        float defX = endX - startX;
                        float defY = endY - startY;
                        // 超过阈值才移动
                        if (isBigZoomVideo) {
                            if (isFullScreen) {
                                // For example, in full screen a drag of 40 px right and 10 px down
                                // is ignored, while 60 px right moves the picture.
                                if (Math.abs(defX) > otherPx || Math.abs(defY) > otherPx) {
                                    isMoveZoomVideo = true;
                                    moveVideoView(motionEvent, defX, defY);
                                }
                            } else {
                                if (Math.abs(defX) > otherSmallPx || Math.abs(defY) > otherSmallPx) {
                                    isMoveZoomVideo = true;
                                    moveVideoView(motionEvent, defX, defY);
                                }
                            }
                        }
                    } else if (touchNumber == 2) {
                        // 多点缩放
                        double newSpace = getSpace(motionEvent);
                        // Only distance changes over 15 px rescale the picture. Smaller changes
                        // still replace the baseline in the else branch, so the threshold applies
                        // to the change between consecutive move events.
                        if (Math.abs(oldSpace - newSpace) > 15) {
                            // 变化已经超过了15像素
                            if (oldSpace != -1) {
                                // The new scale is the old scale times newSpace/oldSpace. For
                                // example, scale 1 with distances 200 then 300 gives 1.5, and a
                                // further change from 300 to 900 would give 4.5, clamped to 4.
                                scale = (float) (newSpace * scale / oldSpace);
                                if (scale > maxScale){
                                    scale = maxScale;
                                }else if(scale < minScale){
                                    // Clamping to the minimum also recenters the picture
                                    // horizontally and resets Y to 0, so an unzoomed picture never
                                    // stays offset.
                                    scale = minScale;
                                    videoView.setX((getWidth() - videoView.getWidth()) / 2);
                                    videoView.setY(0);
                                }
                                // isBigZoomVideo follows the scale: exactly 1 clears it and resets
                                // the status view, anything above 1 sets it and shows the status
                                // view.
                                if (scale == minScale){
                                    isBigZoomVideo = false;
                                }else if (scale > minScale){
                                    isBigZoomVideo = true;
                                }
                                if(isBigZoomVideo){
                                    ptzStatusView.setVisibility(View.VISIBLE);
                                }else {
                                    hidePtzStatusView();
                                }
                                videoView.setScaleX(scale);
                                videoView.setScaleY(scale);
                                // 当前的
                                oldSpace = newSpace;
                            } else {
                                // The first pinch event after a reset only stores its distance as
                                // the baseline.
                                oldSpace = newSpace;
                            }
                        } else {
                            oldSpace = newSpace;
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // 第二只手指按下
                    touchNumber++;
                    // With two or more fingers down, a fresh baseline is taken, so scaling is
                    // measured from where the second finger landed.
                    if (touchNumber >= 2) {
                        oldSpace = getSpace(motionEvent);
                        isMoveZoom = true;
                    }else {
                        isMoveZoom = false;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // 放手了一只手指
                    touchNumber--;
                    // After one finger lifts, the baseline is taken again if two or more fingers
                    // remain. getSpace always reads pointer indices 0 and 1.
                    if (touchNumber >= 2){
                        oldSpace = getSpace(motionEvent);
                        isMoveZoom = true;
                    }else {
                        isMoveZoom = false;
                    }
                    break;
            }
            // Consuming every event keeps the rest of the gesture coming to this view, so the
            // detector and the switch above both see it in full.
            return true;
        });
        videoPlayIbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls setDeviceInfo again with the stored device, which re-queries config and
                // re-parses resolutions. initPlayer keeps the existing surface because videoView
                // is already set.
                setDeviceInfo(deviceBean);
                start();
            }
        });
        ///////////////////////////自动轮询开始 ///////////////////////////////
        handlerThread = new HandlerThread("AddxLiveView");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Runs on the background looper, so start() is called from this thread when a
                    // restart is needed.
                    case MSG_CHECK_LIVE: {
                        // 检测视频源是否存在
                        if (player != null) {
                            // Restarts only after the first onVideoSizeChanged has cleared
                            // isFirstLoading, so the initial connection is not interrupted by this
                            // check, and never while the user has paused.
                            if (!player.isPlaying() && !isFirstLoading && !isUserPaused) {
                                // 重新启动播放
                                start();
                            }
                        }
                        // Reschedules itself every 20 s whatever happened above. Only
                        // releasePlayer's removal of all messages ends the cycle.
                        sendEmptyMessageDelayed(MSG_CHECK_LIVE, 20000);
                        break;
                    }
                    case MSG_CHECK_PTZ:{
                        // Sends one step for the first direction flag that is set. The
                        // startXRocker methods keep the flags mutually exclusive. Exceptions are
                        // swallowed so the repeat is not broken.
                        try {
                            if (isStartLeft) {
                                ptzLeft();
                            } else if (isStartRight) {
                                ptzRight();
                            } else if (isStartUp) {
                                ptzUp();
                            } else if (isStartDown) {
                                ptzDown();
                            }
                        }catch (Exception e){
                            e.getMessage();
                        }
                        // Queues the next step PTZ_TIME ms later. stopXRocker and a finger lift
                        // remove this message to end the loop.
                        sendEmptyMessageDelayed(MSG_CHECK_PTZ , PTZ_TIME);
                        break;
                    }
                }
            }
        };
        // The first live check runs 2 s after construction. It does nothing until a player exists
        // and the first video size has arrived.
        handler.sendEmptyMessageDelayed(MSG_CHECK_LIVE, 2000);
        ///////////////////////////自动轮询结束 ///////////////////////////////

    }

    /**
     * Returns the map that parseRatio fills, itself rather than a copy, so callers see later
     * updates.
     */
    public HashMap<Integer, String> getmRatioMap() {
        return mRatioMap;
    }

    /**
     * Adds this drag's offset to lastMoveX and lastMoveY when the finger lifts, so the next drag
     * continues from where the picture was left instead of snapping back.
     */
    private void endMoveVideo(MotionEvent motionEvent) {
        float endX = motionEvent.getX();
        float endY = motionEvent.getY();
        lastMoveX += (endX - startX);
        lastMoveY += (endY - startY);
    }

    /**
     * Moves the scaled surface by the saved offset plus the current drag, then tells the status
     * view where it is horizontally. The matrix is read before the new translation is set, so the
     * indicator reflects the position before this move.
     */
    private void moveVideoView(MotionEvent motionEvent, float defX, float defY) {
        videoView.getMatrix().getValues(matrixValues);
        videoView.setTranslationY(lastMoveY + defY);
        videoView.setTranslationX(lastMoveX + defX);
        float left = matrixValues[Matrix.MTRANS_X];
        // 当前视频view的宽度
        float width = videoView.getWidth();
        // 当前真实宽度
        float truthWidth = matrixValues[Matrix.MSCALE_X] * width * 1.0f;
        // 当前的方向
        int isLeftOrRight = getIsLeftOrRight(left, width, truthWidth);
        ptzStatusView.changeDegree(isLeftOrRight);
    }

    /**
     * Turns the horizontal matrix offset into a value between -100 and 100 for the status view.
     * Take width 1000, scaled width 2000 and videoView.getLeft() 0, so the neutral value is -500.
     * left -300 gives scalePct 0.6 and returns 40, left -700 gives 1.4 and returns -40, and -500
     * itself returns 0.
     */
    private int getIsLeftOrRight(float left, float width, float truthWidth) {
        // 当前位移占可移动距离的比例
        float scalePct = left / (-1 * ((truthWidth - width) / 2));
        try {
            // Half the extra scaled width, negated, minus the view's left edge. This is the left
            // value at which neither branch applies and 0 is returned.
            float resultWidth = (-1 * ((truthWidth - width) / 2)) - videoView.getLeft();
            // 当前需要显示的宽度
            // -1 如果是负数，表示当前屏幕显示的videoView的左右侧还有偏移的缩放缝隙，需要移动可移动距离，1就是无可移动否则间隙
            if (left > resultWidth) {
                // 大于
                // 当前视频往左移动
                float result = (1 - scalePct) * 100;
                // Keeps the result within -100 to 100, because a drag past the edge makes scalePct
                // leave the 0 to 2 range.
                if (result > 100) {
                    result = 100;
                } else if (result < -100) {
                    result = -100;
                }
                return (int) result;
            } else if (left < resultWidth) {
                // 小于
                // 当前视频往右移动
                float result = (scalePct - 1) * -100;
                if (result < -100) {
                    result = -100;
                } else if (result > 100) {
                    result = 100;
                }
                return (int) result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            log("videoview up ori error " + e.getMessage());
            return 0;
        }
        return 0;
    }

    /**
     * 两个触点的距离
     *
     * @param event
     * @return
     */
    private double getSpace(MotionEvent event) {
        // Distance between pointers 0 and 1 by Pythagoras, so an offset of 3 and 4 px gives 5. It
        // returns -1 if the second pointer cannot be read.
        try {
            // 两点的距离
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return Math.sqrt(x * x + y * y);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

    }

    /**
     * 设置回调
     *
     * @param callback 回调
     */
    public void setCallback(IAddxLiveCallback callback) {
        // The host listener. Most notifications are skipped while it is null, and releasePlayer or
        // a finishing StopRecordCallback may set it to null.
        this.callback = callback;
    }

    /**
     * 设置播放设备信息
     *
     * @param deviceBean 播放设备信息
     */
    public void setDeviceInfo(DeviceBean deviceBean) {
        // The order matters. queryDeviceConfig registers for config results, initPlayer picks the
        // player and builds the surface only on the first call, and parseRatio sets mHDRatio and
        // mLowRatio, which start() passes to startLive.
        this.deviceBean = deviceBean;
        queryDeviceConfig();
        initPlayer();
        parseRatio(this.deviceBean);
    }

    /**
     * 设备休眠：发命令唤醒设备
     */
    private void wakeUp() {
        // Shows buffering aiming at 30%. Response code 0 starts playback; any other code hides the
        // buffering and shows the sleep overlay again.
        LogUtils.d("唤醒积加设备");
        showBuffering(getContext(),30);
        ADDXDevice.getInstance().wakeUpSleepDevice(deviceBean.getSerialNumber(),false, (responseMessage, result) -> {
            if (responseMessage.getResponseCode() == 0) {
                LogUtils.d("唤醒积加设备成功");
                start();
            } else {
                LogUtils.d("唤醒积加设备失败" + responseMessage.getResponseMessage());
                dismissBuffering();
                showSleepView();
            }
        });
    }

    /**
     * Changes visibility directly on the calling thread. dismissPlayButton does the same through a
     * post to the main thread.
     */
    public void hidePlayBtn() {
        videoPlayIbtn.setVisibility(GONE);
        videoPauseIbtn.setVisibility(GONE);
    }

    public void showPlayBtn() {
        MainHandler.getInstance().post(() -> {
            videoPlayIbtn.setVisibility(VISIBLE);
            videoPauseIbtn.setVisibility(VISIBLE);
        });
    }

    /**
     * Posts to the main thread so callers on player or network threads can use it. It also ends
     * any buffering shown by wakeUp or onPreparing.
     */
    public void showSleepView() {
        MainHandler.getInstance().post(() -> {
            // 设备休眠
            dismissBuffering();
            mSleepView.setVisibility(VISIBLE);
        });
    }

    /**
     * Only devices that support mirror flip query their config. The answer arrives in
     * onDeviceConfigInfoResult and fills configBean, which clickMirrorFlip needs.
     */
    public void queryDeviceConfig() {
        if (deviceBean != null && deviceBean.isDeviceSupportMirrorFlip()) {
            AddxDeviceInfoCallbackManager.getInstance().registerCallback(this);
            AddxDeviceInfoManager.getInstance().quertDeviceConfig(deviceBean.getSerialNumber());
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 所有的初始化
     */
    private void initPlayer() {
        // 获取当前的播放器
        player = AddxPlayerControlManager.getPlayerByDeviceBean(deviceBean);
        // The surface is created only once per view. Later calls keep the existing surface and
        // only replace the player reference.
        if (videoView == null) {
            // 不是A4x的使用ijk
            if (player instanceof AddxVideoIjkPlayer) {
                videoView = new AddxGLSurfaceView(getContext());
            } else {
                // 是A4x的使用 A4xVideoViewRender
                A4xVideoViewRender a4xVideoViewRender = new A4xVideoViewRender(getContext());
                videoView = a4xVideoViewRender;
                a4xVideoViewRender.init(new A4xVideoViewRender.IVideoRenderEvent() {
                    @Override
                    public void onFirstFrameRendered() {
                        LogUtils.d("渲染第一帧");
                    }

                    @Override
                    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotationDegree) {
                        LogUtils.d("分辨率更改, width=" + videoWidth + ", height=" + videoHeight + ", rotation=" + rotationDegree);
                    }
                });
            }
            // -1 is MATCH_PARENT for both dimensions, so the surface fills the container until
            // changeVideoViewRatio resizes it.
            videoViewContainer.addView(videoView, new FrameLayout.LayoutParams(-1, -1));
            // 赋值显示再VIEW
            player.setRenderView(videoView);
            // Registers for surface lifecycle events. All three handlers below are empty.
            videoView.getHolder().addCallback(this);
        }
    }

    /**
     * Ignored before the player is ready. It stops the stream if it is playing or preparing, marks
     * the pause as the user's so the 20 s check does not restart it, and shows the play button.
     */
    public void pausePlayer() {
        log("暂停 ");
        if (!checkPlayerNotNull() || !checkPlayerReadly()) {
            return;
        }
        if (player.isPlaying() || player.isPreparing()) {
            player.stopLive();
        }
        isUserPaused = true;
        setPauseStatus();
    }

    /**
     * 重新开始播放
     */
    public void restartPlayer() {
        // Clears the user-paused flag before the readiness checks, so even when this returns early
        // the background check may restart playback later.
        isUserPaused = false;
        if (!checkPlayerNotNull() || !checkPlayerReadly()) {
            return;
        }
        setPreparingStatus();
        // Rebinds the surface, source and listener and starts the stream only when nothing is
        // playing. The resolution is chosen by isHdVideo.
        if (!player.isPlaying()) {
            log("设置display");
            player.setRenderView(videoView);
            player.setDataSource(deviceBean);
            player.setListener(AddxLiveView.this);
            A4xCommonEntity.CustomParam param = new A4xCommonEntity.CustomParam();
            param.verifyDormancyPlan = true;
            player.startLive(isHdVideo ? mHDRatio : mLowRatio, param);
        }


    }

    /**
     * 停止播放+释放播放器
     */
    public void releasePlayer() {
        // Tears down in order: stop polling, unregister the config listener, stop any recording,
        // stop the stream and detach the listener. The finally block then releases the player and
        // the A4x surface.
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                // With handler null, later rocker calls and finger lifts skip all messaging.
                handler = null;
            }
            if (handlerThread != null) {
                handlerThread.quit();
            }
            // 注销设备信息回调
            AddxDeviceInfoCallbackManager.getInstance().unregisterCallback(this);
            if (player != null) {
                if (isRecording) {
                    // 正在录制则立即停止录制
                    player.stopRecord(new A4xCommonEntity.IPlayerCallback() {
                        @Override
                        public void onComplete(Object o) {

                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    });
                }
                // 停止播放
                if (player.isPreparing() || player.isPlaying()) {
                    player.stopLive();
                }
                // The host callback is kept while recording, so the stop-record result can still
                // reach it.
                if (!isRecording) {
                    // 正在录制视频就不能空空
                    callback = null;
                }
                player.setListener(null);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), e);
        } finally {
            try {
                // Runs even if the try block failed. Any error during release is caught and
                // logged.
                player.release();
                // 清空当前引用
                AddxPlayerManager.getInstance().releasePlayer(deviceBean);
                if (videoView instanceof A4xVideoViewRender) {
                    A4xVideoViewRender view = (A4xVideoViewRender) videoView;
                    view.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d("player.release异常" + e.getMessage());
            }
        }
    }

    /**
     * Fills mRatioMap through LiveHelper, then keeps the entries with the largest and smallest
     * width. For {1920x1080, 1280x720, 640x360} this gives HD 1920x1080 and low 640x360. An empty
     * map leaves the previous values in place. A width of -1 from an unreadable entry counts as
     * the smallest.
     */
    private void parseRatio(DeviceBean deviceBean) {
        LiveHelper.Companion.parseRatio(mRatioMap, deviceBean);
        Map.Entry<Integer, String> max = null;
        Map.Entry<Integer, String> min = null;
        for (Map.Entry<Integer, String> entry : mRatioMap.entrySet()) {
            if (max == null) {
                max = entry;
            }
            if (min == null) {
                min = entry;
            }
            int itemWidth = getRatioWidth(entry.getValue());
            int maxWidth = getRatioWidth(max.getValue());
            int minWidth = getRatioWidth(min.getValue());
            // Strict comparisons keep the first entry seen among equal widths. HashMap order is
            // not fixed, so which of two equal-width entries wins is not fixed either.
            if (itemWidth > maxWidth) {
                max = entry;
            }
            if (itemWidth < minWidth) {
                min = entry;
            }
        }
        if (max != null) {
            mHDRatio = max.getValue();
        }
        if (min != null) {
            mLowRatio = min.getValue();
        }
    }

    public String getHDRatio() {
        return mHDRatio;
    }

    /**
     * Returns the number before the first "x", so "1280x720" gives 1280. A string with no "x" or a
     * non-numeric width gives -1.
     */
    private int getRatioWidth(String r) {
        String[] arr = r.split("x");
        if (arr.length < 2) {
            return -1;
        }
        try {
            return Integer.parseInt(arr[0]);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return -1;
    }

    /**
     * Only when mLowRatio is null does it search the device's supported list for the smallest
     * readable width. It falls back to the 1280x720 constant if none can be read.
     */
    public String getLowRatio() {
        if (mLowRatio == null) {
            mLowRatio = A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x720.getValue();
            int width = Integer.MAX_VALUE;
            List<String> list = deviceBean.deviceSupport.deviceSupportResolution;
            for (int i = 0; i < list.size(); i++) {
                String item = list.get(i);
                int itemW = getRatioWidth(item);
                if (itemW == -1) {
                    continue;
                }
                if (itemW < width) {
                    mLowRatio = item;
                    width = itemW;
                }
            }
        }
        return mLowRatio;
    }

    /**
     * 是否开启了灯光
     *
     * @return true 开启了灯光
     */
    public boolean isOpenLight() {
        return isOpenLight;
    }

    /**
     * 是否开启了声音
     *
     * @return true 声音开启
     */
    public boolean isOpenVoice() {
        return isOpenVoice;
    }

    /**
     * 是否是高清
     *
     * @return true 高清
     */
    public boolean isHdVideo() {
        return isHdVideo;
    }

    /**
     * 是否正在录制视频
     *
     * @return true 正在录制
     */
    public boolean isRecording() {
        return isRecording;
    }

    /**
     * 是否正在对讲
     *
     * @return true 正在对讲
     */
    public boolean isTalking() {
        return isTalking;
    }

    /**
     * 是否全屏
     *
     * @return true 全屏
     */
    public boolean isFullScreen() {
        return isFullScreen;
    }


    /**
     * 开始/停止录制
     */
    public void startOrStopRecord() {
        // Before the player is ready this does nothing. Stopping through here always asks for the
        // dialog, because true is passed.
        if (!checkPlayerNotNull() || !checkPlayerReadly()) {
            return;
        }
        if (isRecording) {
            stopRecordingLive(true);
        } else {
            startRecordingLive();
        }
    }

    /**
     * isRecording is set as soon as startRecord returns, before StartRecordCallback confirms. The
     * callback posts to the main thread, so it sees the savePath stored here.
     */
    public void startRecordingLive() {
        if (!isRecording) {
            try {
                // One StartRecordCallback is created and then reused for every recording.
                if (startRecordCallbask == null) {
                    startRecordCallbask = new StartRecordCallback();
                }
                savePath = player.startRecord(startRecordCallbask);
                isRecording = true;
            } catch (Exception e) {
                isRecording = false;
                savePath = "";
                if (!checkCallbackNull()) {
                    callback.onRecordError(true, e);
                }
            }
        }
    }

    /**
     * The host hears about the stop click, with the path, before the stop is sent. The reused
     * StopRecordCallback has its isShowDialog updated, and its isFinishActivity stays false
     * because it is created here.
     */
    public void stopRecordingLive(boolean isShowDialog) {
        if (isRecording) {
            if (!checkCallbackNull()) {
                callback.onClickStopRecord(savePath);
            }
            try {
                // 初始化回调（防止提前释放后，重新保存）
                if (stopRecordCallback == null) {
                    stopRecordCallback = new StopRecordCallback(isShowDialog, false);
                }
                stopRecordCallback.isShowDialog = isShowDialog;
                player.stopRecord(stopRecordCallback);
                // Cleared right away. StopRecordCallback clears it again when the player answers.
                isRecording = false;
            } catch (Exception e) {
                e.printStackTrace();
                // 异常就不能保存文件
                savePath = "";
                if (!checkCallbackNull()) {
                    callback.onRecordError(false, e);
                }
            }
        }
    }


    /**
     * Builds an mp4 path under /hsiot/gallary/ named after the device and the current time in
     * milliseconds.
     */
    private String createVideoSavePath() {
        return FileUtils.getMp4File(
                "/hsiot/gallary/",
                deviceBean.getDeviceName() + "-" + System.currentTimeMillis()
        ).getPath();
    }

    /**
     * 保存截图
     */
    public void saveSnapshot() {
        // The bitmap comes back through completed(Bitmap) below, which passes it to the host or
        // reports an error if it is null.
        if (!checkPlayerNotNull() || !checkPlayerReadly()) {
            if (!checkCallbackNull()) {
                callback.onSavePicError();
            }
            return;
        }
        player.screenShot(this);
    }

    /**
     * 通过播放流获取第一帧
     *
     * @param callBack 回调
     */
    public void snapShotFirstFrame(ScreenSpotCallBack callBack) {
        // Has no readiness check. The player must already exist, and the result goes to the given
        // callback rather than to the host.
        player.screenShot(callBack);
    }

    /**
     * 开启或关闭声音
     *
     * @param open true 开启声音
     */
    private void openVoice(boolean open) {
        // Applies the setting to the player and stores it. It has no readiness check, so the
        // public callers check first.
        LogUtils.d("player.audioEnable(" + open + ");");
        player.audioEnable(open);
        this.isOpenVoice = open;
    }

    /**
     * Returns false when the player is not ready, a light request is in flight, or the device has
     * no light. Otherwise it returns true once the request is sent. lightCallback gets the
     * resulting state on success and the unchanged state on error.
     */
    public boolean openOrCloseFlash(A4xCommonEntity.IPlayerCallback lightCallback) {
        if (!checkPlayerNotNull() || !checkPlayerReadly()) {
            return false;
        }

        if (mSendingRequest) {
            return false;
        }

        // A null device passes this check, so the request is still sent.
        if (deviceBean != null && !deviceBean.isSupportLight()) {
            if (!checkCallbackNull()) {
                // 不支持
                callback.onCannotSupportLight();
            }
            return false;
        }

        // The target is fixed here so the result handler stores what was requested, whatever
        // isOpenLight is by the time the answer arrives.
        final boolean turnOn = !isOpenLight;

        log(turnOn ?
                "正在打开灯光" :
                "正在关闭灯光");
        mSendingRequest = true;
        player.setWhiteLight(
                turnOn,
                new A4xCommonEntity.IPlayerCallback() {
                    @Override
                    public void onComplete(Object o) {
                        mSendingRequest = false;
                        AddxLiveView.this.isOpenLight = turnOn;
                        if (lightCallback != null) {
                            lightCallback.onComplete(AddxLiveView.this.isOpenLight);
                        }
                        log(turnOn ?
                                "打开灯光成功" :
                                "关闭灯光成功");
                    }

                    @Override
                    public void onError(
                            int code,
                            String message
                    ) {
                        if (lightCallback != null) {
                            lightCallback.onComplete(AddxLiveView.this.isOpenLight);
                        }
                        mSendingRequest = false;
                        log((turnOn ?
                                "打开灯光" :
                                "关闭灯光") + "异常 " + code + " " + message + "\n" + message);
                        if (!checkCallbackNull()) {
                            callback.onError(player, code, 0);
                        }
                    }
                }
        );
        return true;
    }

    /**
     * Needs a player but not readiness. AP devices raise the alarm through the player and other
     * devices through the server API. Both routes end in alarmCallback, which only logs success.
     */
    public void clickAlarm() {
        if (!checkPlayerNotNull()) {
            return;
        }
        A4xCommonEntity.IPlayerCallback alarmCallback = new A4xCommonEntity.IPlayerCallback() {
            @Override
            public void onComplete(Object o) {
                log("打开警报成功");
            }

            @Override
            public void onError(
                    int code,
                    String message
            ) {

            }
        };
        if (APDeviceManager.getINSTANCE().isApDevice(deviceBean)) {
            player.setAlarm(alarmCallback);
        } else {
            ApiClient.getInstance().doAlarm(
                    deviceBean.getSerialNumber(), new HttpSubscriber<BaseResponse>() {
                        @Override
                        public void doOnNext(BaseResponse baseRes) {
                            alarmCallback.onComplete(null);
                        }

                        @Override
                        public void doOnError(Throwable t) {
                            alarmCallback.onError(-1, "");
                        }
                    }
            );
        }
    }

    /**
     * Switches mirror flip between 0 and 1, and any non-zero value becomes 0. It returns true once
     * the new config is sent; the outcome comes back through onSetDeviceConfigSuccess or
     * onSetDeviceConfigError. It returns false until queryDeviceConfig has filled configBean.
     */
    public boolean clickMirrorFlip() {
        if (configBean != null && deviceBean != null && deviceBean.isDeviceSupportMirrorFlip()) {
            Integer mirrorFlip = configBean.getMirrorFlip();
            if (mirrorFlip == null) {
                return false;
            }
            if (mirrorFlip == 0) {
                configBean.setMirrorFlip(1);
            } else {
                configBean.setMirrorFlip(0);
            }
            AddxDeviceInfoManager.getInstance().setDeviceConfig(deviceBean.getSerialNumber(), configBean);
            return true;
        }
        return false;
    }

    /**
     * 开启或关闭声音
     */
    public void openOrCloseVoice() {
        // Toggles sound and tells the host the new state. Nothing happens before the player is
        // ready.
        if (!checkPlayerNotNull() || !checkPlayerReadly()) {
            return;
        }
        isOpenVoice = !isOpenVoice;
        openVoice(isOpenVoice);
        if (!checkCallbackNull()) {
            callback.onVoiceStatus(isOpenVoice);
        }
    }

    /**
     * 打开关闭声音
     */
    public void openOrCloseVoice(boolean open) {
        // Sets sound to the given state instead of toggling it, then tells the host.
        if (!checkPlayerNotNull() || !checkPlayerReadly()) {
            return;
        }
        isOpenVoice = open;
        openVoice(isOpenVoice);
        if (!checkCallbackNull()) {
            callback.onVoiceStatus(isOpenVoice);
        }
    }


    /**
     * 关闭声音
     */
    public void closeVoice() {
        // Turns sound off through openVoice, which also clears isOpenVoice, then reports that
        // state.
        if (!checkPlayerNotNull() || !checkPlayerReadly()) {
            return;
        }
        openVoice(false);
        if (!checkCallbackNull()) {
            callback.onVoiceStatus(this.isOpenVoice);
        }

    }

    /**
     * 更改清晰度
     */
    public void changeLiveSourceRatio(
            String ratio,
            A4xCommonEntity.IPlayerCallback callback
    ) {
        // 存储当前设备所用的分辨率
        VideoSharePreManager.getInstance(getContext()).setLiveRatio(deviceBean, ratio);
        LogUtils.d("设置分辨率:" + ratio);
        player.setResolution(ratio, callback);
        // 高清比例
        isHdVideo = ratio.equals(getHDRatio());
        resultVideoRatio();
    }

    /**
     * 更改清晰度
     */
    public void changeLiveSourceRatio(A4xCommonEntity.IPlayerCallback a4CallBack) {
        if (!checkPlayerNotNull() || !checkPlayerReadly()) {
            return;
        }
        // The HD flag is flipped and the host told before anything is sent. Only a
        // WebrtcPlayerWrap player then gets setResolution. If the ratio is empty or the call
        // throws, the flag is flipped back and the host told again.
        isHdVideo = !isHdVideo;
        resultVideoRatio();
        if (player instanceof WebrtcPlayerWrap) {
            String ratio = isHdVideo ? getHDRatio() : getLowRatio();
            if (TextUtils.isEmpty(ratio) == false) {
                try {
                    // 存储当前设备所用的分辨率
                    VideoSharePreManager.getInstance(getContext()).setLiveRatio(deviceBean, ratio);
                    LogUtils.d("设置分辨率:" + ratio);
                    player.setResolution(ratio, a4CallBack);
                } catch (Exception e) {
                    e.printStackTrace();
                    isHdVideo = !isHdVideo;
                    resultVideoRatio();
                }
                return;
            }
            isHdVideo = !isHdVideo;
            resultVideoRatio();
        }
    }

    /**
     * Tells the host whether the stream is now high definition. Nothing happens when no callback
     * is set.
     */
    private void resultVideoRatio() {
        log("resultVideoRatio: " + isHdVideo);
        if (checkCallbackNull()) {
            return;
        }
        callback.onVideoResolutionChange(isHdVideo);
    }

    /**
     * 显示录制标识并开始计时
     */
    private void showRecordView() {
        // Runs on the main thread. Setting the chronometer base to now makes the timer start at
        // zero.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                recordTagLin.setVisibility(View.VISIBLE);
                recordTag.startAnimation(alphaAnimation);
                recordTime.setBase(SystemClock.elapsedRealtime());
                recordTime.setOnChronometerTickListener(MyViewUtils.RECORD_TIME_TICK);
                recordTime.start();
            }
        });
    }

    /**
     * 隐藏录制标识并停止计时
     */
    private void hideRecordView() {
        // Resets the timer base as well as stopping it, so the next recording starts from zero.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                recordTagLin.setVisibility(View.GONE);
                recordTime.setBase(SystemClock.elapsedRealtime());
                recordTime.stop();
            }
        });
    }

    /**
     * 适配当前视频播放比例和设备显示比例
     *
     * @param videoWidth 视频宽度比例
     * @param videoHeight 视频高度比例
     */
    private void changeVideoViewRatio(int videoWidth, int videoHeight) {
        // In full screen the surface fills its parent. Otherwise it takes the screen width and a
        // height in the stream's proportion, using integer arithmetic. For 1920x1080 on a 1080 px
        // wide screen the height is 1080*1080/1920 = 607.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // 需要根据当前是否是 1920*1080 1280*720 进行等比调整
                ViewGroup.LayoutParams params = videoView.getLayoutParams();
                final int screenWidthPixels = getResources().getDisplayMetrics().widthPixels;
                final int screenHeightPixels = getResources().getDisplayMetrics().heightPixels;
                if (isFullScreen) {
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    // 正常比例的情况下就按照屏幕的宽高获取比例后等比缩放，不控制显示根据播放屏幕默认规则显示
                    params.height = videoHeight * screenWidthPixels / videoWidth;
                    params.width = screenWidthPixels;
                }
                // A surface dragged above the top edge is put back at Y 0 before the new size is
                // applied.
                if (videoView.getY() < 0) {
                    videoView.setY(0);
                }
                log("changeVideoViewRatio:" + params.height + " " + params.width + " screenWidthPixels = " +
                        screenWidthPixels + " screenHeightPixels = " + screenHeightPixels + (isFullScreen ? "全屏 " : "普通 ") +
                        videoView.getX() + " - " + videoView.getY()
                );
                videoView.setLayoutParams(params);
            }
        });
    }

    /**
     * 全屏（横屏）
     */
    public void setFullScreen() {
        // 需要还原
        isBigZoomVideo = false;
        scale = minScale;
        videoView.setScaleX(scale);
        videoView.setScaleY(scale);
        videoView.setX((getWidth() - videoView.getWidth()) / 2);
        videoView.setY(0);
        hidePtzStatusView();
        if (!checkPlayerNotNull()) {
            return;
        }
        isFullScreen = true;
        setPlayerFullScreen();
        changeVideoViewRatio(widthRatio, heightRatio);
    }

    /**
     * Resets the indicator to the middle before hiding it, so it starts from 0 the next time it is
     * shown.
     */
    private void hidePtzStatusView() {
        ptzStatusView.changeDegree(0);
        ptzStatusView.setVisibility(GONE);
    }

    /**
     * 隐藏睡眠布局
     */
    public void hideSleepView() {
        // Reads visibility on the calling thread and posts the change only if the overlay is
        // showing.
        if (mSleepView.getVisibility() == VISIBLE) {
            MainHandler.getInstance().post(() -> mSleepView.setVisibility(GONE));
        }
    }

    /**
     * 移除开始和暂停播放button
     */
    public void dismissPlayButton() {
        MainHandler.getInstance().post(() -> {
            videoPlayIbtn.setVisibility(GONE);
            videoPauseIbtn.setVisibility(GONE);
        });
    }


    /**
     * 退出全屏（小屏）
     */
    public void setSmallScreen() {
        // Besides resetting the zoom, it moves this view back to 0,0 before resizing for the small
        // layout.
        isBigZoomVideo = false;
        scale = 1;
        videoView.setScaleX(1);
        videoView.setScaleY(scale);
        videoView.setX((getWidth() - videoView.getWidth()) / 2);
        videoView.setY(0);
        setX(0);
        setY(0);
        hidePtzStatusView();
        if (!checkPlayerNotNull()) {
            return;
        }
        isFullScreen = false;
        setPlayerFullScreen();
        changeVideoViewRatio(widthRatio, heightRatio);
    }

    /**
     * 开始/停止 对讲
     */
    public void startOrStopTalking() {
        // The host hears about the click before the talk state changes. Nothing happens before the
        // player is ready.
        if (!checkPlayerNotNull() || !checkPlayerReadly()) {
            return;
        }
        if (!checkCallbackNull()) {
            if (isTalking) {
                callback.onClickStopTalk();
            } else {
                callback.onClickStartTalk();
            }
        }
        if (isTalking) {
            stopTalking();
        } else {
            startTalking();
        }
    }

    /**
     * 开始对讲
     */
    public void startTalking() {
        // Saves the current sound setting, enables the microphone and forces sound on so both
        // sides can be heard. isTalking is toggled rather than set, and startOrStopTalking only
        // calls this while it is false.
        try {
            talkingBeforceVoice = isOpenVoice;
            player.speakEnable(true);
            isOpenVoice = true;
            openVoice(true);
            if (!checkCallbackNull()) {
                callback.onVoiceStatus(isOpenVoice);
            }
            isTalking = !isTalking;
            if (!checkCallbackNull()) {
                callback.onTalkStartSuccess();
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (!checkCallbackNull()) {
                callback.onTalkStartError();
            }
        }
    }

    /**
     * 停止对讲
     */
    public void stopTalking() {
        try {
            // Sets the voice flag to true and then toggles it, so sound always ends up off after a
            // talk, whatever it was before.
            if (isTalking) {
                player.speakEnable(false);
                isTalking = !isTalking;
                // 置为开启后切换，即关闭声音
                isOpenVoice = true;
                openOrCloseVoice();
                if (!checkCallbackNull()) {
                    callback.onTalkStopSuccess();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!checkCallbackNull()) {
                callback.onTalkStopError();
            }
        }

    }

    /**
     * 开始播放
     */
    public void start() {
        // Playback needs both a player and a device. Until setDeviceInfo has supplied them, this
        // retries every 500 ms on the main handler. The stored sound setting is applied again,
        // which does nothing before the player is ready.
        log("开始播放");
        isUserPaused = false;
        if (player != null && deviceBean != null) {
            player.setDataSource(deviceBean);
            player.setRenderView(videoView);
            openOrCloseVoice(isOpenVoice);
            player.setListener(this);
            A4xCommonEntity.CustomParam param = new A4xCommonEntity.CustomParam();
            param.verifyDormancyPlan = true;
            player.startLive(isHdVideo ? mHDRatio : mLowRatio, param);
            return;
        }
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                log("重新开始播放");
                start();
            }
        }, 500);
    }

    /**
     * Result of saveSnapshot. A null bitmap is reported to the host as an error.
     */
    @Override
    public void completed(Bitmap bitmap) {
        if (checkCallbackNull()) {
            return;
        }
        if (bitmap != null) {
            callback.onSavePicSuccess(bitmap);
        } else {
            callback.onSavePicError();
        }
    }

    /**
     * 设置为播放中-- 》隐藏按钮
     */
    private void setPlayingStatus() {
        // Playing state hides both buttons and the buffering spinner.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                videoPlayIbtn.setVisibility(GONE);
                videoPauseIbtn.setVisibility(GONE);
                videoBufferingBar.setVisibility(GONE);
            }
        });
    }

    /**
     * 设置正在准备中 --> 隐藏按钮，显示缓冲
     */
    private void setPreparingStatus() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                videoPlayIbtn.setVisibility(GONE);
                videoPauseIbtn.setVisibility(GONE);
                videoBufferingBar.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * 设置暂停状态 --> 显示开始播放按钮
     */
    private void setPauseStatus() {
        // Paused state shows only the play button and also ends any buffering progress text.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // 暂停状态
                videoPlayIbtn.setVisibility(VISIBLE);
                videoPauseIbtn.setVisibility(GONE);
                videoBufferingBar.setVisibility(GONE);
                dismissBuffering();
            }
        });
    }

    /**
     * 检测callback是否为空
     *
     * @return true callback == null 触发不回调
     */
    private boolean checkCallbackNull() {
        return callback == null;
    }

    /**
     * 播放器是否不为空
     *
     * @return true 播放器不为空
     */
    private boolean checkPlayerNotNull() {
        // True when the player exists; callers write !checkPlayerNotNull() to bail out on a null
        // player.
        return player != null;
    }

    /**
     * 播放器是否就绪
     *
     * @return true 播放器已经就绪（不代表一定在座播放拉流）
     */
    private boolean checkPlayerReadly() {
        // True from onPrepared until the next onPreparing. Most controls check it so that no
        // command reaches a stream that is not running.
        return isReadPlay;
    }

    /**
     * Sets left as the only direction and sends the first step at once. It queues a message only
     * if none is pending, so switching direction reuses the running loop.
     */
    public void startLeftRocker() {
        isStartLeft = true;
        isStartRight = false;
        isStartUp = false;
        isStartDown = false;
        if (handler != null && !handler.hasMessages(MSG_CHECK_PTZ)){
            handler.sendEmptyMessage(MSG_CHECK_PTZ);
        }
    }

    public void startRightRocker() {
        isStartLeft = false;
        isStartRight = true;
        isStartUp = false;
        isStartDown = false;
        if (handler != null && !handler.hasMessages(MSG_CHECK_PTZ)){
            handler.sendEmptyMessage(MSG_CHECK_PTZ);
        }
    }

    public void startUpRocker() {
        isStartLeft = false;
        isStartRight = false;
        isStartUp = true;
        isStartDown = false;
        if (handler != null && !handler.hasMessages(MSG_CHECK_PTZ)){
            handler.sendEmptyMessage(MSG_CHECK_PTZ);
        }
    }

    public void startDownRocker() {
        isStartLeft = false;
        isStartRight = false;
        isStartUp = false;
        isStartDown = true;
        if (handler != null && !handler.hasMessages(MSG_CHECK_PTZ)){
            handler.sendEmptyMessage(MSG_CHECK_PTZ);
        }
    }

    /**
     * Removes the repeat message whatever direction is active, so stopping any direction halts the
     * loop.
     */
    public void stopLeftRocker() {
        isStartLeft = false;
        if (handler != null) handler.removeMessages(MSG_CHECK_PTZ);
    }

    public void stopRightRocker() {

        isStartRight = false;
        if (handler != null) handler.removeMessages(MSG_CHECK_PTZ);
    }

    public void stopUpRocker() {
        isStartUp = false;
        if (handler != null) handler.removeMessages(MSG_CHECK_PTZ);
    }

    public void stopDownRocker() {
        isStartDown = false;
        if (handler != null) handler.removeMessages(MSG_CHECK_PTZ);
    }

    /**
     * Requires a ready player and a rocker-capable device. Left sends setPtz(0, 1), right (0, -1),
     * up (-1, 0) and down (1, 0), all with the shared mPtzCallback.
     */
    public void ptzLeft() {
        if (!checkPlayerNotNull() || !checkPlayerReadly()) {
            return;
        }
        // 是否支持摇杆
        if (checkPtzUnsupported()) {
            return;
        }
        log("摇杆左");
        player.setPtz(0, 1f, mPtzCallback);
    }

    public void ptzRight() {
        if (!checkPlayerNotNull() || !checkPlayerReadly()) {
            return;
        }
        // 是否支持摇杆
        if (checkPtzUnsupported()) {
            return;
        }
        log("摇杆右");
        player.setPtz(0, -1f, mPtzCallback);
    }

    public void ptzUp() {
        if (!checkPlayerNotNull() || !checkPlayerReadly()) {
            return;
        }
        // 是否支持摇杆
        if (checkPtzUnsupported()) {
            return;
        }
        log("摇杆上");
        player.setPtz(-1f, 0, mPtzCallback);
    }

    public void ptzDown() {
        if (!checkPlayerNotNull() || !checkPlayerReadly()) {
            return;
        }
        // 是否支持摇杆
        if (checkPtzUnsupported()) {
            return;
        }
        log("摇杆下");
        player.setPtz(1f, 0, mPtzCallback);
    }

    /**
     * 显示添加收藏popWindow
     */
    public void showAddCollectionPop(List<AddxCollectionBean> collDatas, int position) {
        // Takes a screenshot and hands it to the host on the main thread with the list and
        // position. This callback is not null-checked. If the player is not ready, the host is
        // told straight away instead.
        if (!checkPlayerNotNull() || !checkPlayerReadly()) {
            onAddCollectionNotReady();
            return;
        }
        player.screenShot(new ScreenSpotCallBack() {
            @Override
            public void completed(Bitmap bitmap) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onShowCollectionPop(collDatas, position, bitmap);
                    }
                });
            }
        });
    }

    /**
     * Posts to the main thread only when a host is set.
     */
    private void onAddCollectionNotReady() {
        // 未准备好直接弹popWindow
        if (callback != null) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callback.onAddCollectionNotReady();
                }
            });
        }
    }

    /**
     * A null device counts as supported. An unsupported device tells the host before returning
     * true.
     */
    private boolean checkPtzUnsupported() {
        if (deviceBean != null && !deviceBean.isSupportRocker()) {
            if (!checkCallbackNull()) {
                // 不支持
                callback.onCannotSupportPtz();
            }
            return true;
        }
        return false;
    }

    /**
     * 保存收藏点
     *
     * @param position biao
     * @param name name
     */
    public void saveCollection(int position, String name) {
        // Sends the position and name as JSON to the device. Response code 0 means saved, and the
        // host is told on the main thread.
        if (!checkPlayerNotNull() || !checkPlayerReadly()) {
            onAddCollectionNotReady();
            return;
        }
        AddXCollectionNameBean bean = new AddXCollectionNameBean(position, name);
        player.addPreLocationPoint(GsonUtil.objToJson(bean), deviceBean.getSerialNumber(), new IDeviceClient.ResultListener<String>() {
            @Override
            public void onResult(IDeviceClient.ResponseMessage responseMessage, String s) {
                if (!checkCallbackNull()) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (responseMessage.getResponseCode() == 0) {
                                callback.onAddCollectionSuccess();
                            } else {
                                callback.onAddCollectionError(responseMessage.getResponseCode(), new Exception("保存异常(saveCollection)" + deviceBean.getSerialNumber()));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取收藏点
     */
    public void getAllCollections() {
        // Also called by onPrepared, so the host gets the list each time playback becomes ready.
        if (!checkPlayerNotNull() || !checkPlayerReadly()) {
            return;
        }
        player.getPreLocationPoints(deviceBean.getSerialNumber(), new IDeviceClient.ResultListener<List<PreLocationResponse.DataBean.PreLocationBean>>() {
            // 获取收藏点回调
            @Override
            public void onResult(IDeviceClient.ResponseMessage responseMessage, List<PreLocationResponse.DataBean.PreLocationBean> preLocationBeans) {
                if (!checkCallbackNull()) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // A failed request or null data yields an empty list, so the listener
                            // always receives a list, unless the view was released meanwhile.
                            if (checkCallbackNull()) return;
                            if (responseMessage.getResponseCode() == 0 && preLocationBeans != null) {
                                callback.onGetCollections(preLocationBeans);
                            } else {
                                callback.onGetCollections(new ArrayList<>());
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * 删除收藏点
     *
     * @param pointId 当前的位标
     */
    public void deleteCollection(int pointId) {
        // Deletes a point by id. Response code 0 means success, and the host is told on the main
        // thread.
        if (!checkPlayerNotNull() || !checkPlayerReadly()) {
            return;
        }
        player.deletePreLocationPoint(deviceBean.getSerialNumber(), pointId, new IDeviceClient.ResultListener<Object>() {
            // 删除回调
            @Override
            public void onResult(IDeviceClient.ResponseMessage responseMessage, Object o) {
                if (!checkCallbackNull()) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (responseMessage.getResponseCode() == 0) {
                                callback.onDeleteCollectionSuccess();
                            } else {
                                callback.onDeleteCollectionError(responseMessage.getResponseCode(), new Exception("删除异常(deleteCollection) " + deviceBean.getSerialNumber()));
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * 移动到收藏点
     *
     * @param name 收藏点名称
     */
    public void moveToCollection(String name) {
        // Moves the camera to a named point without waiting for or reporting a result.
        if (!checkPlayerNotNull() || !checkPlayerReadly()) {
            return;
        }
        player.setPreLocationPoint(name);
    }


    public SurfaceView getVideoView() {
        return videoView;
    }


    /**
     * Has an empty body, so every log(...) call in this view produces no output; only the LogUtils
     * calls are written.
     */
    public void log(String msg) {
    }

    /**
     * 显示云台方向标识
     */
    public void showPTZTag(boolean show, int typeCode) {
        // Shows one arrow for the given direction code and hides the other three. Any code other
        // than right, left or up shows the bottom arrow. With show false, all four are hidden.
        if (show) {
            if (ActionTypeEnum.ALI_PTZCONTROLTYPE_RIGHT_START_LSP.getCode() == typeCode) {
                ptz_tag_bottom.setVisibility(GONE);
                ptz_tag_left.setVisibility(GONE);
                ptz_tag_right.setVisibility(VISIBLE);
                ptz_tag_top.setVisibility(GONE);
            } else if (ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_START_LSP.getCode() == typeCode) {
                ptz_tag_bottom.setVisibility(GONE);
                ptz_tag_left.setVisibility(VISIBLE);
                ptz_tag_right.setVisibility(GONE);
                ptz_tag_top.setVisibility(GONE);
            } else if (ActionTypeEnum.ALI_PTZCONTROLTYPE_UP_START_LSP.getCode() == typeCode) {
                ptz_tag_bottom.setVisibility(GONE);
                ptz_tag_left.setVisibility(GONE);
                ptz_tag_right.setVisibility(GONE);
                ptz_tag_top.setVisibility(VISIBLE);
            } else {
                // 默认下方显示
                ptz_tag_bottom.setVisibility(VISIBLE);
                ptz_tag_left.setVisibility(GONE);
                ptz_tag_right.setVisibility(GONE);
                ptz_tag_top.setVisibility(GONE);
            }
        } else {
            ptz_tag_bottom.setVisibility(GONE);
            ptz_tag_left.setVisibility(GONE);
            ptz_tag_right.setVisibility(GONE);
            ptz_tag_top.setVisibility(GONE);
        }
    }

    /**
     * 设备配置信息回调
     *
     * @param serial     设备SN
     * @param userConfig 配置信息
     */
    @Override
    public void onDeviceConfigInfoResult(String serial, UserConfigBean userConfig) {
        // Stores the config even when it is null. The serial is not compared with the current
        // device. The host is told the flip state only when it is known, and a value of 0 is
        // passed as true.
        configBean = userConfig;
        if (userConfig == null || userConfig.getMirrorFlip() == null) {
            return;
        }
        if (!checkCallbackNull()) {
            callback.onSetMirrorFlipSuccess(userConfig.getMirrorFlip() == 0);
        }
    }

    /**
     * 所有的设备信息回调
     *
     * @param serial 设备SN
     * @param list   设备信息集合
     */
    @Override
    public void onDeviceListResult(String serial, List<DeviceBean> list) {

    }

    /**
     * 单个设备信息回调
     *
     * @param serial          设备SN
     * @param info 设备信息
     */
    @Override
    public void onDeviceInfoResult(String serial, DeviceBean info) {

    }

    /**
     * 设置配置信息成功
     * @param result 配置信息
     */
    @Override
    public void onSetDeviceConfigSuccess(UserConfigBean result) {
        // A partial result replaces the stored config only when non-null. The status then read
        // from configBean assumes an earlier query has filled it.
        if (result != null) {
            // 可以会部分返回
            configBean = result;
        }
        if (!checkCallbackNull()) {
            callback.onSetMirrorFlipSuccess(configBean.getMirrorFlip() == 0);
        }
    }

    @Override
    public void onSetDeviceConfigError(int code, String msg, UserConfigBean result) {
        if (result != null) {
            // 可以会部分返回
            configBean = result;
        }
        // A failed set still reports the current flip state, with 0 passed as true, together with
        // an exception carrying the code and message.
        if (!checkCallbackNull()) {
            callback.onSetMirrorFlipError(configBean.getMirrorFlip() == 0, new Exception("翻转界面异常" + code + " - " + msg));
        }
    }

    /**
     * 设备其他消息处理
     */
    @Override
    public void onDeviceMsgPush(String serialNumber, Object o) {
    }

    /**
     * 删除设备成功回调
     *
     * @param serial 设备SN
     */
    @Override
    public void onDeleteDeviceSuccess(String serial) {

    }

    @Override
    public void onDeleteDeviceError(int code, String errorInfo, String serialNumber) {

    }

    /**
     * 全部分享信息回调
     *
     * @param list 设备分享列表
     */
    @Override
    public void onAllSharedInfoResult(List<AllSharedRequestResponse.DataBean.ListBean> list) {

    }

    /**
     * open loading
     */
    private void showLoading() {
        // Runs on the main thread from showBuffering. It starts an endless 1.5 s rotation around
        // the spinner's centre.
        videoBufferingBar.setVisibility(View.VISIBLE);
        if (mLoadingAnimation == null) {
            mLoadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        mLoadingAnimation.setDuration(1500);
        mLoadingAnimation.setRepeatCount(Animation.INFINITE);
        videoBufferingBar.clearAnimation();
        videoBufferingBar.setAnimation(mLoadingAnimation);
        mLoadingAnimation.start();
    }

    /**
     * Posts to the main thread. It stops the spinner, drops the animation so the next run builds a
     * new one, and hides the percentage.
     */
    public void dismissBuffering() {
        LogUtils.d("dismissBuffering");
        MainHandler.getInstance().post(() -> {
            videoBufferingBar.clearAnimation();
            mLoadingAnimation = null;
            videoBufferingBar.setVisibility(GONE);
            tv_sun_tips.setVisibility(View.GONE);
        });
    }


    /**
     * show loading %(0-100) real progress
     *
     * @param context
     * @param progress
     */
    public void showBuffering(Context context, int progress) {
        // Only raises the target. A value not above the current target is ignored, so wakeUp's 30
        // followed by onPreparing's 90 counts on from 30 towards 90.
        hideSleepView();
        if (progress > mDestinationProgress) {
            mCurrentProgress = this.mDestinationProgress;
            this.mDestinationProgress = progress;
            MainHandler.getInstance().post(() -> {
                    LogUtils.d("showBuffering");
                    showLoading();
                    tv_sun_tips.setVisibility(View.VISIBLE);
                    hideSleepView();
                    dismissPlayButton();
                    showBufferingProgressAuto();
            });
        }
    }

    private void showBufferingProgressAuto() {
        // Stops once the play button is visible or the percentage is hidden. Each 500 ms step adds
        // 0 to 2, and the text only changes while below the target, so the target itself is never
        // shown. Going from 30 to 90 takes about 60 steps, roughly 30 seconds.
        if (videoPlayIbtn.getVisibility() == View.VISIBLE || tv_sun_tips.getVisibility() == View.GONE) {
            return;
        }
        this.mCurrentProgress += mRandom.nextInt(3);
        if (this.mCurrentProgress < this.mDestinationProgress) {
            tv_sun_tips.setText(this.mCurrentProgress + "%");
            postDelayed(() -> showBufferingProgressAuto(), 500);
        }
    }

    /**
     * AddxPlayerControlManager 放入管理层中与外界交互
     *
     * @param player 内部播放器
     */
    public void onPrepared(IVideoPlayer player) {
        // From here on the control methods accept commands. Buffering is cleared and both progress
        // values are reset for the next run.
        isReadPlay = true;

        dismissBuffering();
        mCurrentProgress = 0;
        mDestinationProgress = 0;
        /**
         * 重新获取一下收藏点--- 提前于ui onPrepared
         */
        log("播放准备完成: " + deviceBean.getDeviceName());
        setPlayingStatus();
        // The stored sound setting is applied now because earlier calls were ignored while the
        // player was not ready.
        openOrCloseVoice(isOpenVoice);
        getAllCollections();
        if (!checkCallbackNull()) {
            callback.onPrepared(player);
        }
    }

    /**
     * 播放准备中
     *
     * @param player 正在准备中的播放器对象
     */
    public void onPreparing(IVideoPlayer player) {
        //正在缓冲
        isReadPlay = false;
        // Marks the player not ready and aims the loading percentage at 90 until onPrepared clears
        // it.
        log("播放准备中: " + deviceBean.getDeviceName());
        setPreparingStatus();
        showBuffering(getContext(),90);
        if (!checkCallbackNull()) {
            callback.onPreparing(player);
        }
    }


    /**
     * 播放界面大小更改
     *
     * @param player                播放器对象
     * @param videoSizeRatioPixles 分辨率（视频高清和标清比例）
     */
    @Override
    public void onVideoSizeChanged(IVideoPlayer player, String videoSizeRatioPixles) {
        try {
            // 分辨率改变
            if (!TextUtils.isEmpty(videoSizeRatioPixles)) {
                // A size such as "1920x1080" becomes widthRatio 1920 and heightRatio 1080. A
                // malformed string is logged and the previous values are kept.
                String pixleX = videoSizeRatioPixles.split("x")[0];
                String pixleY = videoSizeRatioPixles.split("x")[1];
                // 更改当前视频比例- 在创建控件时，已经等比获取了屏幕宽度为宽占满，所以只需要改变高
                widthRatio = Integer.parseInt(pixleX);
                heightRatio = Integer.parseInt(pixleY);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage() + "----");
            e.printStackTrace();
        }
        // Only the first size report applies the resolution chosen by isHdVideo. Clearing
        // isFirstLoading then lets the 20 s check restart a stalled stream.
        if (isFirstLoading) {
            setPreparingStatus();
            // 首次加载时按当前清晰度设置分辨率
            String ratio = isHdVideo ? getHDRatio() : getLowRatio();
            try {
                // 存储当前设备所用的分辨率
                VideoSharePreManager.getInstance(getContext()).setLiveRatio(deviceBean, ratio);
                this.player.setResolution(ratio, new A4xCommonEntity.IPlayerCallback() {
                    @Override
                    public void onComplete(Object result) {

                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
                resultVideoRatio();
            } catch (Exception e) {
                e.printStackTrace();
                resultVideoRatio();
            }
            isFirstLoading = false;
        }
        changeVideoViewRatio(widthRatio, heightRatio);
        if (!checkCallbackNull()) {
            callback.onVideoSizeChanged(player, videoSizeRatioPixles);
        }
    }

    /**
     * 播放状态更改通知
     *
     * @param state 目标状态（播放中、停止中、暂停中、等）
     * @param msg   状态说明
     */
    @Override
    public void onPlayerState(int state, A4xCommonEntity.ErrorMessage msg) {
        // Maps player states on the main thread: 1 to preparing, 2 to prepared, 3, 5 and 6 to
        // pause, and 4 to error. A connection-limit error is reported with what = -120000. Expired
        // login or a kicked account logs the user out instead of reporting an error.
        LogUtils.d("AddXPlayer:" + state);
        MainHandler.getInstance().post(() -> {
            switch (state) {
                case 1:
                    // 准备中
                    onPreparing(player);
                    break;
                case 2:
                    // 准备完成
                    onPrepared(player);
                    break;
                case 3:
                case 5:
                case 6:
                    onVideoPause(player);
                    break;
                case 4:
                    // 错误
                    if (msg == A4xCommonEntity.ErrorMessage.ERR_MAX_LIMIT_CONNECTION) {
                        onError(player, -120000, 0);
                    } else if (msg == A4xCommonEntity.ErrorMessage.ERR_LOG_IN_EXPIRED
                            || msg == A4xCommonEntity.ErrorMessage.ERR_ACCOUNT_GET_KICKED) {
                        ApiClient.getInstance().logoutWhenError(-1);
                    } else {
                        onError(player, 0, 0);
                    }
                    break;
            }
        });
    }

    public void onRotateAction(IVideoPlayer player, int state) {

    }

    /**
     * 暂停状态回调
     *
     * @param player 播放器对象
     */
    public void onVideoPause(IVideoPlayer player) {
        log("视频暂停播放");
    }

    /**
     * 播放发生错误
     *
     * @param player 错误的播放器
     * @param what   错误
     * @param extra  错误码
     */
    public void onError(IVideoPlayer player, int what, int extra) {
        // 播放错误 需要提示的情况下
        log("视频加载异常 error : " + what + " " + extra);
        // setPauseStatus posts to the main thread itself, so this change reaches the UI after two
        // posts.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                setPauseStatus();
            }
        });
        if (!checkCallbackNull()) {
            callback.onError(player, what, extra);
        }
    }

    /**
     * 进度
     *
     * @param player
     * @param progress
     */
    public void onSeekProcessing(IVideoPlayer player, long progress) {
        log("拖动进度中 " + progress);
        if (!checkCallbackNull()) {
            callback.onSeekProcessing(player, progress);
        }
    }

    /**
     * 进行seekTo 操作，准备完成时回调
     *
     * @param player
     */
    public void onSeekComplete(IVideoPlayer player) {
        // 进度更改完成
        log("推动准备完成");
        if (!checkCallbackNull()) {
            callback.onSeekComplete(player);
        }
    }

    /**
     * 麦克风帧回调
     *
     * @param bytes
     */
    @Override
    public void onMicFrame(byte[] bytes) {
        if (!checkCallbackNull()) {
            callback.onMicFrame(bytes);
        }
    }

    /**
     * Flips the stored light flag only when the device reports a change, then tells the host the
     * resulting state.
     */
    public void onWhiteLightResult(boolean changed) {
        // changed means the light state actually changed, so the stored flag is flipped.
        if (changed) {
            isOpenLight = !isOpenLight;
        }
        log("当前灯光开关情况 " + isOpenLight);
        if (!checkCallbackNull()) {
            callback.onLightStatusResult(isOpenLight);
        }
    }

    public void onTriggerAlarm(boolean alarm) {
        log("触发警铃的状态 " + alarm);
        if (!checkCallbackNull()) {
            callback.onTriggerAlarm(alarm);
        }
    }

    public void onWebRTCCommandSend(DataChannelCommand command) {
        log("onWebRTCCommandSend " + GsonUtil.objToJson(command));
    }

    public void onRetryConnect() {
        log("设备重连");
        if (!checkCallbackNull()) {
            callback.onRetryConnect();
        }
    }

    public void onReveivedVideoFrame(Bitmap bitmap) {
        log("缩略图保存 ");
        // Saves each received frame as the device's thumbnail image.
        BitmapUtil.saveImageToFileByDeviceBean(bitmap, deviceBean);
    }

    public void onDevInitiativeSendMsg(IVideoPlayer player, int iMsgType) {
        log("onDevInitiativeSendMsg " + iMsgType);
    }

    /**
     * 监听网速
     */
    @Override
    public void onDownloadSpeedUpdate(long bytes) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (tvNetSpeedView != null) {
                    // Bytes are shown as whole kilobytes with integer division, so 2048 bytes
                    // appear as 2KBps and 1023 as 0KBps.
                    tvNetSpeedView.setText((int) (bytes / 1024) + "KBps");
                }
            }
        });
    }

    @Override
    public void onReport(String s, IA4xLogReportListener.ReportInfo reportInfo) {
    }

    private void setPlayerFullScreen() {

    }

    /////////////////////////////// SurfaceHolder.Callback

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
    /////////////////////////////// SurfaceHolder.Callback

    ////////////////////////////////// StartRecordCallback
    /** The player may answer inside startRecord, before savePath is set: the answer is handled after it. */
    public class StartRecordCallback implements A4xCommonEntity.IPlayerCallback {
        /**
         * Posted to the main thread, so it runs after startRecordingLive has stored savePath. It
         * then shows the recording badge and gives the host the path.
         */
        @Override
        public void onComplete(Object o) {
            MainHandler.getInstance().post(() -> {
                isRecording = true;
                log("开始录制成功");
                showRecordView();
                if (!checkCallbackNull()) {
                    callback.onStartRecord(savePath);
                }
            });
        }

        @Override
        public void onError(int code, String message) {
            // Clears the path and the recording flag and hides the badge before telling the host
            // that starting failed.
            MainHandler.getInstance().post(() -> {
                isRecording = false;
                // 异常就不能保存文件
                savePath = "";
                log("开始录制异常");
                hideRecordView();
                if (!checkCallbackNull()) {
                    callback.onRecordError(true, new Exception("开始录制异常:" + message));
                }
            });
        }
    }


    ////////////////////////////////// StopRecordCallback
    public class StopRecordCallback implements A4xCommonEntity.IPlayerCallback {
        /**
         * isShowDialog is passed on to the host with the stop result. isFinishActivity makes the
         * callback drop the host listener once the result is delivered.
         */
        private boolean isShowDialog;
        private boolean isFinishActivity;

        public StopRecordCallback(boolean isShowDialog, boolean isFinishActivity) {
            this.isShowDialog = isShowDialog;
            this.isFinishActivity = isFinishActivity;
        }

        @Override
        public void onComplete(Object o) {
            // Runs on whatever thread the player answers on. The UI work goes through
            // hideRecordView's own post to the main thread.
            isRecording = false;
            log("停止录制成功");
            hideRecordView();
            if (!checkCallbackNull()) {
                callback.onStopRecord(isShowDialog, savePath);
            }
            // The host is told first and only then dropped, so the final stop result still reaches
            // it.
            if (isFinishActivity) {
                callback = null;
            }
        }

        @Override
        public void onError(int i, String msg) {
            // A failed stop clears the path, so the host gets an error instead of a file.
            isRecording = false;
            // 异常就不能保存文件
            savePath = "";
            hideRecordView();
            log("停止录制异常");
            if (!checkCallbackNull()) {
                callback.onRecordError(false, new Exception("停止录制异常:" + msg));
            }
            if (isFinishActivity) {
                callback = null;
            }
        }
    }
    ////////////////////////////////// StopRecordCallback

    /**
     * 回调接口
     */
    public interface IAddxLiveCallback {
        /**
         * Host listener. Every method is called from this view after a player event, a control
         * call or a gesture.
         */
        void onVideoSizeChanged(IVideoPlayer player, String videoSizeRatioPixles);

        void onPrepared(IVideoPlayer player);

        void onPreparing(IVideoPlayer player);

        void onError(IVideoPlayer player, int what, int extra);

        /*
         * 播放器开始拖动进度
         */
        void onSeekProcessing(IVideoPlayer player, long progress);

        void onSeekComplete(IVideoPlayer player);

        void onMicFrame(byte[] bytes);

        void onVoiceStatus(boolean isOpenVoice);

        void onLightStatusResult(boolean isOpenLight);

        void onClickStartTalk();

        void onClickStopTalk();

        /**
         * Called on a confirmed single tap with the current full-screen state.
         */
        void onTouchScreen(boolean isFullScreen);

        /**
         * 点击显示
         *
         * @param list   需要显示的集合
         * @param id     当前的位置
         * @param bitmap 当前画面截图
         */
        void onShowCollectionPop(
                List<AddxCollectionBean> list,
                int id,
                Bitmap bitmap
        );

        /*
         * 获取已保存的收藏点
         */
        void onGetCollections(List<PreLocationResponse.DataBean.PreLocationBean> preLocationBeans);

        /**
         * 收藏保存异常
         */
        void onAddCollectionError(int code, Exception e);

        /**
         * 收藏保存成功
         */
        void onAddCollectionSuccess();

        /**
         * 收藏删除成功
         */
        void onDeleteCollectionSuccess();

        /**
         * 收藏删除异常
         */
        void onDeleteCollectionError(int code, Exception e);

        void onAddCollectionNotReady();

        void onRetryConnect();

        void onSavePicSuccess(Bitmap bitmap);

        void onSavePicError();

        void onClickStopRecord(String savePath);

        void onStartRecord(String savePath);

        /**
         * isShowDialog repeats the flag the stop was requested with, and savePath is empty if
         * recording had failed.
         */
        void onStopRecord(
                boolean isShowDialog,
                String savePath
        );

        void onCannotSupportPtz();

        void onRecordError(boolean isStart, Exception e);

        void onTalkStartError();

        void onTalkStopError();

        void onTalkStartSuccess();

        void onTalkStopSuccess();

        /**
         * status is true when the device's mirror flip value is 0.
         */
        void onSetMirrorFlipSuccess(boolean status);

        void onSetMirrorFlipError(
                boolean status, Exception e
        );

        void onVideoResolutionChange(boolean status);

        void onCannotSupportLight();

        void onTriggerAlarm(boolean alarm);
    }

    /**
     * Handles taps for the touch listener, which feeds it every event before doing its own drag
     * and pinch handling.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Toggles between 1x and 2x. Zooming out recenters the picture and resets the
            // indicator. Zooming in keeps any existing translation and shows the status view.
            if (isBigZoomVideo) {
                // 需要还原
                isBigZoomVideo = false;
                scale = minScale;
                videoView.setScaleX(scale);
                videoView.setScaleY(scale);
                videoView.setX((getWidth() - videoView.getWidth()) / 2);
                videoView.setY(0);
                hidePtzStatusView();
            } else {
                isBigZoomVideo = true;
                scale = 2f;
                videoView.setScaleX(scale);
                videoView.setScaleY(scale);
                ptzStatusView.setVisibility(View.VISIBLE);
            }
            return true;
        }

        /**
         * 单击事件
         *
         * @param e
         * @return
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // 通知单击，并带上是否全屏
            if (!checkCallbackNull()) {
                // Fires only after the double-tap timeout has passed, so the first tap of a double
                // tap never reaches the host.
                callback.onTouchScreen(isFullScreen);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

    }
}
