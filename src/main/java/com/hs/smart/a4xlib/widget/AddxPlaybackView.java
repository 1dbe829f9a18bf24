/*
 * Plays back SD-card recordings from a camera device inside a FrameLayout, with the touch
 * handling, recording, snapshot and buffering UI around it. setDeviceInfo or quertVideoDateList
 * creates the player through AddxPlayerControlManager, attaches a render surface and registers
 * this view with AddxDeviceSdVideoCallbackManager. SD results then come back through the onGetSd*
 * callbacks. onGetSdVideoListSuccess fills videoList and calls playSdcard, which asks the player
 * to start at mPlaybackStartTime converted to seconds. A private HandlerThread runs a one-second
 * position timer and the retry messages, and the retries post their work back to the main thread
 * through MainHandler. Device seek pushes in onSeekProcessing resynchronise the reported position,
 * and releasePlayer must be called to stop that thread and free the player.
 */
package com.hs.smart.a4xlib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.a4x.player.A4xCommonEntity;
import com.a4x.player.A4xVideoViewRender;
import com.a4x.player.IA4xLogReportListener;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.VideoSliceBean;
import com.ai.addxnet.ApiClient;
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayerManager;
import com.ai.addxvideo.addxvideoplay.addxplayer.IAddxPlayerStateListener;
import com.ai.addxvideo.addxvideoplay.addxplayer.IVideoPlayer;
import com.ai.addxvideo.addxvideoplay.addxplayer.ScreenSpotCallBack;
import com.ai.addxvideo.addxvideoplay.addxplayer.WebrtcPlayerWrap;
import com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer.AddxGLSurfaceView;
import com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer.AddxVideoIjkPlayer;
import com.hs.smart.a4xlib.R;
import com.hs.smart.a4xlib.interfaces.AddxDeviceSdVideoCallback;
import com.hs.smart.a4xlib.manager.AddxPlayerControlManager;
import com.hs.smart.a4xlib.manager.AddxSdCardVideoManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxDeviceSdVideoCallbackManager;
import com.hs.smart.a4xlib.utils.AddxShareUtils;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.iotplayers.utils.TimeUtil;
import com.hs.smart.iotplayers.view.VideoEPTZStatusView;
import com.hs.smart.projectutils.file.FileUtils;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.MyViewUtils;
import com.hs.smart.util.GsonUtil;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Implements four listener roles at once: the surface callback marks the view ready, the
 * player-state listener drives the status overlays, the screenshot callback delivers snapshots,
 * and the SD-video callback receives day and slice query results.
 */
@SuppressLint("SetTextI18n")
public class AddxPlaybackView extends FrameLayout implements SurfaceHolder.Callback, IAddxPlayerStateListener, ScreenSpotCallBack, AddxDeviceSdVideoCallback {
    private static final String TAG = AddxPlaybackView.class.getSimpleName();
    private static final SimpleDateFormat sdf = new SimpleDateFormat("");

    private IAddxPlaybackCallback callback;
    private DeviceBean deviceBean;
    private IVideoPlayer player;
    /**
     * Background looper owned by this view; it is started in initView and quit in releasePlayer.
     */
    private HandlerThread handlerThread;
    private GestureDetector mGestureDetector;
    private Handler handler;
    private boolean isOpenVoice = false;
    private boolean isRecording = false;
    private boolean isFullScreen = false;
    /**
     * Readiness gate for user actions such as voice, record, snapshot and pause. surfaceCreated
     * and onPrepared set it true, and onPreparing sets it false.
     */
    private boolean isReadPlay = false;
    private boolean isConnect = false;
    /**
     * Set by releasePlayer; once true, quertVideoDateList stops scheduling retries.
     */
    private boolean isRelease = false;

    /**
     * Path returned by player.startRecord, passed to the host on start and stop, and cleared
     * whenever a start or stop fails.
     */
    private String savePath = "";
    /**
     * Video aspect ratio, 16:9 until onVideoSizeChanged parses the real resolution;
     * changeVideoViewRatio sizes the render view from it.
     */
    private int widthRatio = 16;
    private int heightRatio = 9;

    //开启轮询的开始播放时间
    private long mPlaybackStartTime = 0;
    //SDCard录像结束回放的时间
    private long mPlaybackEndTime = System.currentTimeMillis();

    /**
     * Last playback position pushed by the device, in milliseconds; getCurrentTime adds
     * mPlayedTime to it to estimate the current position between pushes.
     */
    private long mLastSyncPlayingTime;
    /**
     * Milliseconds played since the last device sync, advanced by 1000 on each getCurrentTime call
     * and reset to 0 when a new seek position arrives.
     */
    private long mPlayedTime;

    /**
     * Recorded slices with start and end in seconds; the first slice's start and the last slice's
     * end bound every time check, and several methods treat an empty list as "nothing to play".
     */
    private List<VideoSliceBean> videoList = new ArrayList<>();
    private long checkTimeOut = 30000;
    /**
     * Timeout in milliseconds for quertVideoDateList retries, measured from startCheckDateTime.
     */
    private long checkDateTimeOut = 30000;

    private long startCheckTime = -1L;
    /**
     * Starts at -1, so a first quertVideoDateList(false) call made while the player is not ready
     * sees more than 30000 ms elapsed and reports onCheckVideoListNull at once instead of
     * retrying.
     */
    private long startCheckDateTime = -1L;

    /**
     * Position of the first finger at ACTION_DOWN; drag distances are measured from here, not from
     * the previous move event.
     */
    private float startX = 0.00f;
    private float startY = 0.00f;
    private boolean isTouchPTZ = false;
    private boolean isMovePtz = false;//是否移动云台
    private boolean isMoveZoom = false;//是否缩放，多点触控
    private boolean isMoveZoomVideo = false;//是否移动视频，仅在放大时可以使用
    /**
     * Number of fingers currently down, kept by hand from DOWN, POINTER_DOWN, POINTER_UP and UP so
     * that the move branch can tell a pan from a pinch.
     */
    private int touchNumber = 0;
    /**
     * Finger distance at the previous pinch step; -1 means there is no baseline yet, and the pinch
     * branch then does not rescale.
     */
    private double oldSpace = -1;
    private boolean isBigZoomVideo = false;//是否缩放视频
    /**
     * Current zoom factor of the render view, kept between minScale 1 and maxScale 4.
     */
    private float scale = 1.00f;
    private float maxScale = 4.00f;
    private float minScale = 1.00f;
    private int firstPx = 50;
    private int firstSmallPx = 80;
    /**
     * Drag thresholds in pixels before a pan starts: otherPx (50) in full screen, otherSmallPx
     * (30) in the small layout.
     */
    private int otherPx = 50;
    private int otherSmallPx = 30;
    /**
     * Translation kept from earlier finished drags; moveVideoView adds the current drag to it, and
     * ACTION_UP clears it only when the view is not zoomed.
     */
    private float lastMoveX = 0.00f;
    private float lastMoveY = 0.00f;
    //存储卡状态，非0时显示无卡提示，-1时同时显示云服务提示
    private int mCardStatus = 0;

    private ImageView videoBufferingBar;
    private ImageButton videoPlayIbtn;
    private ImageButton videoPauseIbtn;
    private TextView tv_sun_tips;
    private LinearLayout showOpenCloudLin;
    private Button openService;
    private LinearLayout recordTagLin;
    private ImageView recordTag;
    private Chronometer recordTime;
    private Animation alphaAnimation;


    /**
     * Parent for the render view, which initPlayer adds once it has created the player.
     */
    private FrameLayout videoViewContainer;
    private View cloudTips;
    /**
     * Null until initPlayer runs; the zoom, layout and screen methods read it directly and so
     * expect a player to exist first.
     */
    private SurfaceView videoView;
    private VideoEPTZStatusView ptzStatusView;

    /**
     * Receives the async outcome of player.startRecord. It confirms or reverts isRecording, shows
     * or hides the blinking record indicator and forwards the result to the host.
     */
    public class StartRecordCallback implements A4xCommonEntity.IPlayerCallback {

        @Override
        public void onComplete(Object data) {
            isRecording = true;
            log("开始录制成功");
            showRecordView();
            if (!checkCallbackNull()) {
                callback.onStartRecord(savePath);
            }
        }

        @Override
        public void onError(int err, String msg) {
            isRecording = false;
            // Cleared so a later stop report cannot hand the host the path of a recording that
            // never began.
            savePath = "";
            log("开始录制异常");
            hideRecordView();
            if (!checkCallbackNull()) {
                callback.onRecordError(true, new Exception("开始录制异常"));
            }
        }

    }

    /**
     * Receives the async outcome of player.stopRecord. isShowDialog is passed through to
     * onStopRecord, and isFinishActivity drops the host callback after reporting, so no further
     * events reach it.
     */
    public class StopRecordCallback implements A4xCommonEntity.IPlayerCallback {
        boolean isShowDialog = false;
        boolean isFinishActivity = false;

        public StopRecordCallback(boolean isShowDialog, boolean isFinishActivity) {
            this.isShowDialog = isShowDialog;
            this.isFinishActivity = isFinishActivity;
        }

        @Override
        public void onComplete(Object data) {
            isRecording = false;
            log("停止录制成功");
            hideRecordView();
            if (!checkCallbackNull()) {
                callback.onStopRecord(isShowDialog, savePath);
            }
            // Cleared only after onStopRecord, so a finishing host still receives this last
            // result.
            if (isFinishActivity) {
                callback = null;
            }
        }

        @Override
        public void onError(int err, String msg) {
            isRecording = false;
            savePath = "";
            hideRecordView();
            log("停止录制异常");
            if (!checkCallbackNull()) {
                callback.onRecordError(false, new Exception("停止录制异常"));
            }
            if (isFinishActivity) {
                callback = null;
            }
        }
    }

    /**
     * Created lazily and reused for every start request.
     */
    private StartRecordCallback startRecordCallbask;
    private StopRecordCallback stopRecordCallback;
    private StopRecordCallback finishRecordCallback;

    /**
     * Message codes handled by the background handler created in initView.
     */
    private static final int MSG_TIMER = 0x1210;//定时器消息
    private static final int MSG_PLAY_SDCARD_RETRY = 0x1211;//播放卡录像轮询
    private static final int MSG_QUERY_VIDEO_RETRY = 0x1212;//查询视频列表轮询
    private static final int MSG_CONNECT_RETRY = 0x1213;//连接播放器轮询
    private static final int MSG_QUERY_VIDEO_DATE_RETRY = 0x1214;//查询视频日期轮询
    /**
     * Delay in milliseconds before playSdcard or connectPlayer retries while the player or device
     * is missing.
     */
    private static final long RETRY_DELAY = 500;
    /**
     * Interval in milliseconds between date-query retries in quertVideoDateList.
     */
    private static final long CHECK_TIME = 5 * 1000;

    public AddxPlaybackView(@NonNull Context context) {
        this(context, null);
    }

    public AddxPlaybackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so each instance inflates its layout and starts its own
     * HandlerThread right away.
     */
    public AddxPlaybackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout becomes the children of this FrameLayout, and the
        // returned view is this view itself.
        View view = inflater.inflate(R.layout.layout_playback_view, this, true);
        videoViewContainer = view.findViewById(R.id.render_view_container);
        videoPlayIbtn = view.findViewById(R.id.video_play_ibtn);
        showOpenCloudLin = view.findViewById(R.id.showOpenCloudLin);
        videoPauseIbtn = view.findViewById(R.id.video_pause_ibtn);
        videoBufferingBar = view.findViewById(R.id.video_buffering_bar);
        tv_sun_tips = view.findViewById(R.id.tv_sun_tips);
        recordTagLin = view.findViewById(R.id.recordTagLin);
        recordTag = view.findViewById(R.id.recordTag);
        recordTime = view.findViewById(R.id.recordTime);
        openService = view.findViewById(R.id.openService);
        cloudTips = view.findViewById(R.id.cloud_tips);
        ptzStatusView = view.findViewById(R.id.ptz_status_view);


        alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_loop);

        videoPlayIbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs initPlayer again, which does nothing when a player exists, then rewinds to
                // the first slice before playing.
                setDeviceInfo(deviceBean);
                initPlaybackStartTime();
                playSdcard();
            }
        });

        openService.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkCallbackNull()) {
                    return;
                }
                callback.onClickOpenService(deviceBean);
            }
        });

        // Fed every touch event before the manual multi-touch logic, so taps and double taps are
        // detected alongside pinch and pan.
        mGestureDetector = new GestureDetector(getContext(), new GestureListener());

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                //多点触碰
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    //第一个点按下
                    case MotionEvent.ACTION_DOWN:
                        // A new gesture resets the anchor and the pinch and pan flags; touchNumber
                        // restarts at one finger.
                        startX = event.getX();
                        startY = event.getY();
                        isMovePtz = false;
                        isMoveZoom = false;
                        touchNumber = 1;
                        break;
                    //第二个点按下
                    case MotionEvent.ACTION_POINTER_DOWN:
                        touchNumber++;
                        if (touchNumber >= 2) {
                            // The distance between the first two fingers becomes the baseline that
                            // the next pinch step compares against.
                            oldSpace = getSpace(event);
                            isMoveZoom = true;
                        } else {
                            isMoveZoom = false;
                        }
                        break;

                    //移动
                    case MotionEvent.ACTION_MOVE:
                        //移动的时候，只有一个点则为移动视频
                        if (touchNumber == 1) {
                            float endX = event.getX();
                            float endY = event.getY();
                            float horizontalDistance = (endX - startX);
                            float verticalDistance = (endY - startY);
                            //如果双击放大，则直接移动视频
                            if (isBigZoomVideo) {
                                //是否全屏
                                if (isFullScreen) {
                                    if (Math.abs(horizontalDistance) > otherPx || Math.abs(verticalDistance) > otherPx) {
                                        isMoveZoomVideo = true;
                                        moveVideoView(event, horizontalDistance, verticalDistance);
                                    }
                                } else {
                                    if (Math.abs(horizontalDistance) > otherSmallPx || Math.abs(verticalDistance) > otherSmallPx) {
                                        isMoveZoomVideo = true;
                                        moveVideoView(event, horizontalDistance, verticalDistance);
                                    }
                                }
                            }
                        }
                        //多点触碰
                        else if (touchNumber == 2) {
                            //缩放
                            double newSpace = getSpace(event);
                            // Only a change of more than 15 px between consecutive move events
                            // rescales, and the baseline follows the fingers in both branches. For
                            // example, old 200 and new 300 at scale 1.5 gives 1.5 × 300 / 200 =
                            // 2.25.
                            if ((Math.abs(oldSpace - newSpace) > 15) && oldSpace != -1) {
                                scale = (float) ((scale * newSpace) / oldSpace);
                                if (scale > maxScale) {
                                    scale = maxScale;
                                } else if (scale < minScale) {
                                    // When the pinch shrinks below 1, the view is clamped and
                                    // re-centred horizontally at the top, which removes any pan
                                    // offset.
                                    scale = minScale;
                                    videoView.setX((getWidth() - videoView.getWidth()) / 2);
                                    videoView.setY(0);
                                }
                                if (scale == minScale) {
                                    isBigZoomVideo = false;
                                } else if (scale > minScale) {
                                    isBigZoomVideo = true;
                                }

                                // The PTZ direction indicator is shown only while the video is
                                // zoomed above scale 1.
                                if (isBigZoomVideo) {
                                    ptzStatusView.setVisibility(View.VISIBLE);
                                } else {
                                    hidePtzStatusView();
                                }
                                videoView.setScaleX(scale);
                                videoView.setScaleY(scale);
                                oldSpace = newSpace;
                            } else {
                                oldSpace = newSpace;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // touchNumber counts down as fingers lift; when it falls below two, zoom
                        // mode ends but the remaining finger does not start a pan until
                        // touchNumber is back to exactly 1.
                        touchNumber--;
                        if (touchNumber >= 2) {
                            oldSpace = getSpace(event);
                            isMoveZoom = true;
                        } else {
                            isMoveZoom = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Finishing a gesture commits the pan offset through endMoveVideo only if
                        // a pan actually happened, then clears every flag and the pinch baseline.
                        touchNumber = 0;
                        isTouchPTZ = false;
                        if (!isBigZoomVideo) {
                            lastMoveX = 0;
                            lastMoveY = 0;
                        }
                        if (isMoveZoomVideo) {
                            endMoveVideo(event);
                        }
                        isMovePtz = false;
                        isMoveZoom = false;
                        isMoveZoomVideo = false;
                        oldSpace = -1;
                        break;
                }
                // Returning true consumes the whole event stream so that moves and ups keep
                // arriving at this listener.
                return true;
            }
        });
        // The timer runs on this thread, so getCurrentTime and onPlaybackPosition execute off the
        // main thread, while the retry cases post their work to MainHandler because it touches the
        // player and views.
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_TIMER:
                        // Rescheduled before the work so an exception in the position report
                        // cannot end the one-second tick chain; only removeCallbacksAndMessages
                        // stops it.
                        sendEmptyMessageDelayed(MSG_TIMER, 1000);
                        try {
                            if (!checkCallbackNull()) {
                                // getCurrentTime advances mPlayedTime on every tick while a
                                // callback is set, even when the player is not playing; only the
                                // report itself waits for isPlaying.
                                long currentTime = getCurrentTime();
                                if (currentTime > 0 && player.isPlaying()) {
                                    callback.onPlaybackPosition(currentTime);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case MSG_PLAY_SDCARD_RETRY:
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                log("重新检测");
                                playSdcard();
                            }
                        });
                        break;
                    case MSG_CONNECT_RETRY:
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                log("重新初始化");
                                connectPlayer();
                            }
                        });
                        break;
                    case MSG_QUERY_VIDEO_RETRY:
                        try {
                            // This retry expects the query range as "startTime" and "endTime"
                            // longs in the message's Bundle.
                            Bundle data = msg.getData();
                            long startTime = data.getLong("startTime");
                            long endTime = data.getLong("endTime");
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    queryVideoList(false, startTime, endTime);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case MSG_QUERY_VIDEO_DATE_RETRY:
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    quertVideoDateList(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                }
            }
        };
    }

    /**
     * Resets the indicator to 0 before hiding it, so it reappears centred.
     */
    private void hidePtzStatusView() {
        ptzStatusView.changeDegree(0);
        ptzStatusView.setVisibility(View.GONE);
    }

    /**
     * Straight-line distance between pointer 0 and pointer 1; if reading the second pointer
     * throws, -1 is returned, which the pinch branch treats as having no baseline.
     */
    private double getSpace(MotionEvent event) {
        double space = -1;
        try {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            x = Math.abs(x);
            y = Math.abs(y);
            space = Math.sqrt(x * x + y * y);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return space;
    }

    /**
     * Adds the finished drag to the kept offset so that the next drag continues from where this
     * one ended; for example, drags of +80 then +40 px leave a translation of 120.
     */
    private void endMoveVideo(MotionEvent event) {
        float endX = event.getX();
        float endY = event.getY();
        float horizontalDistance = (endX - startX);
        float verticalDistance = (endY - startY);
        lastMoveX += horizontalDistance;
        lastMoveY += verticalDistance;
    }

    /**
     * Reused 3×3 buffer for the view matrix; per android.graphics.Matrix, index 0 is the X scale
     * and index 2 is the X translation.
     */
    private float[] matrixValues = new float[9];

    private void moveVideoView(MotionEvent event, float horizontalDistance, float verticalDistance) {
        // The matrix is read before the new translation is applied, so the indicator reflects the
        // position from the previous move event.
        videoView.getMatrix().getValues(matrixValues);

        videoView.setTranslationY(lastMoveY + verticalDistance);
        videoView.setTranslationX(lastMoveX + horizontalDistance);
        float currentX = matrixValues[2];
        float width = videoView.getWidth();
        float currentWidth = matrixValues[0] * width * 1.00f;
        int isLeftOrRight = getIsLeftOrRight(currentX, width, currentWidth);
        ptzStatusView.changeDegree(isLeftOrRight);
    }

    /**
     * Maps the zoomed view's horizontal offset to a direction value from -100 to 100. With width
     * 1000 and currentWidth 2000, safeWidth is -500 (and here getLeft() is 0); currentX -250 gives
     * rate 0.5 and returns 50, while currentX -750 gives rate 1.5 and returns -50.
     */
    private int getIsLeftOrRight(float currentX, float width, float currentWidth) {
        float realMoveWidth = (currentWidth - width) / 2;
        float safeWidth = -realMoveWidth;
        float rate = currentX / safeWidth;

        int top = 0;
        try {
            // The view's left edge shifts the centre threshold; if reading it fails, the method
            // reports 0, the centred value.
            top = videoView.getLeft();
        } catch (Exception e) {
            e.printStackTrace();
            log("videoview up ori error " + e.getMessage());
            return 0;
        }

        if (currentX > (safeWidth - top)) {
            //正向控制
            float value = 100 * (1 - rate);
            if (value > 100) {
                value = 100;
            } else if (value < -100) {
                value = -100;
            }
            return (int) value;
        } else if (currentX < (safeWidth - top)) {
            //逆向控制
            float value = -100 * (rate - 1);
            if (value < -100) {
                value = -100;
            } else if (value > 100) {
                value = 100;
            }
            return (int) value;
        } else {
            //恰好停在中间
            return 0;
        }
    }

    /**
     * Converts the first slice's start from seconds to milliseconds; with an empty list get(0)
     * throws and the start falls back to 1000 ms.
     */
    private void initPlaybackStartTime() {
        try {
            mPlaybackStartTime = videoList.get(0).getStartTime() * 1000;
        } catch (Exception e) {
            e.printStackTrace();
            mPlaybackStartTime = 1000;
        }
    }

    /**
     * Only the first call with a non-null device builds a player; later calls replace deviceBean
     * but keep the existing player and render view.
     */
    public void setDeviceInfo(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
        initPlayer();
    }

    public boolean hasPlayerInit() {
        return player != null;
    }

    /**
     * Builds the player once. It registers for SD results, sets the data source and listener,
     * creates a GL surface for the ijk player or an A4xVideoViewRender otherwise, places that view
     * in the container and hooks its surface so that surfaceCreated marks the view ready.
     */
    private void initPlayer() {
        if (player == null && deviceBean != null) {
            AddxDeviceSdVideoCallbackManager.getInstance().registerCallback(this);
            player = AddxPlayerControlManager.getPlaybackPlayerByDeviceBean(deviceBean);
            log("播放器类 " + player.getClass().getSimpleName());
            player.setDataSource(deviceBean);
            if (player instanceof WebrtcPlayerWrap) {
                ((WebrtcPlayerWrap) player).setDeviceModel();
            }
            player.setListener(this);

            // Shared devices hide the cloud-service prompt and button.
            if (AddxShareUtils.isShare(deviceBean)) {
                shareHideCloud();
            }

            if (player instanceof AddxVideoIjkPlayer) {
                LogUtils.d(TAG,"renderView->AddxVideoIjkPlayer");
                videoView = new AddxGLSurfaceView(getContext().getApplicationContext());
            } else {
                LogUtils.d(TAG,"renderView->webrtc");
                videoView = new A4xVideoViewRender(getContext().getApplicationContext());
                if (player != null) {
                    A4xVideoViewRender renderView = (A4xVideoViewRender) videoView;
                    renderView.init(new A4xVideoViewRender.IVideoRenderEvent() {
                        @Override
                        public void onFirstFrameRendered() {
                            LogUtils.d(TAG,"=====first frame rendered");
                        }

                        @Override
                        public void onFrameResolutionChanged(int width, int height, int rotation) {
                            LogUtils.d(TAG,"=====onFrameResolutionChanged, width=$width, height=$height, rotation=$rotation");
                        }
                    });

                    renderView.setDisableCropFrame(true);
                }
            }
            player.setRenderView(videoView);
            videoViewContainer.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            if (videoView != null) {
                videoView.getHolder().addCallback(this);
            }
        }
    }

    /**
     * Acts only when the player exists, is ready and is playing, and it stops through stopLive.
     */
    public void pausePlayer() {
        if (!checkPlayerNotNull()) {
            return;
        }
        if (!checkPlayerReadly()) {
            return;
        }
        if (player != null && player.isPlaying()) {
            stopPlayer();
        }
    }

    public void stopPlayer() {
        LogUtils.d("停止播放");
        if (player != null && player.isPlaying()) {
            player.stopLive();
        }
    }

    /**
     * Stops SD playback only while the player reports that it is playing.
     */
    public void stopSDCard() {
        LogUtils.d("停止播放卡录像");
        if (player != null && player.isPlaying()) {
            player.stopSdcard(0);
        }
    }

    /**
     * Resumes from the last position the device pushed when playback has stopped, or
     * unconditionally when msg is true. For example, a last push of 3600 s is held as 3600000 ms
     * and sent to the player as startSdcard(3600).
     */
    public void restartPlayer(boolean msg) {
        if (!checkPlayerNotNull()) {
            return;
        }
        if (!checkPlayerReadly()) {
            return;
        }
        if (!player.isPlaying() || msg) {
            if (!hasPlaybackVideo()) {
                return;
            }
            setStartPointTime();
            mPlaybackStartTime = mLastSyncPlayingTime;
            playSdcard();
        }
    }

    /**
     * Order matters: stop playback and detach the listener, stop SD callbacks, drop pending
     * messages, then quit the thread. The finally block runs even after a failure, marks the view
     * released, drops the host and handler, and asks AddxPlayerManager to free the device's
     * player.
     */
    public void releasePlayer() {
        try {
            if (null != player) {
                stopSDCard();
                player.setListener(null);
            }
            AddxDeviceSdVideoCallbackManager.getInstance().unregisterCallback(this);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (handlerThread != null) {
                handlerThread.quit();
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), e);
        } finally {
            isRelease = true;
            callback = null;
            // After this, handler is null; playSdcard and connectPlayer reach it when the player
            // is missing, so they are meant to run before release.
            handler = null;
            try {
                AddxPlayerManager.getInstance().releasePlayer(deviceBean);
            } catch (Exception e) {
                e.printStackTrace();
                log("player.release异常" + e.getMessage());
            }
        }
    }

    public void setCallback(IAddxPlaybackCallback callback) {
        this.callback = callback;
    }

    public boolean isOpenVoice() {
        return isOpenVoice;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public boolean hasPlaybackVideo() {
        return videoList != null && videoList.size() > 0;
    }

    /**
     * Zoom is reset after the player check, since the render view only exists once a player does.
     */
    public void setFullScreen() {
        if (!checkPlayerNotNull()) {
            return;
        }
        // Full screen clears any zoom in the same way double tap does, before the render view is
        // resized to fill the parent.
        isBigZoomVideo = false;
        scale = minScale;
        videoView.setScaleX(scale);
        videoView.setScaleY(scale);
        videoView.setX((getWidth() - videoView.getWidth()) / 2);
        videoView.setY(0);
        hidePtzStatusView();
        isFullScreen = true;
        setPlayerFullScreen();
        changeVideoViewRatio(widthRatio, heightRatio);
    }

    /**
     * Like setFullScreen, but it also moves this view back to (0, 0) and sizes the video from the
     * screen width.
     */
    public void setSmallScreen() {
        if (!checkPlayerNotNull()) {
            return;
        }
        isBigZoomVideo = false;
        scale = 1.0f;
        videoView.setScaleX(1.0f);
        videoView.setScaleY(scale);
        videoView.setX((getWidth() - videoView.getWidth()) / 2);
        videoView.setY(0);
        setX(0);
        setY(0);
        hidePtzStatusView();

        isFullScreen = false;
        setPlayerFullScreen();
        changeVideoViewRatio(widthRatio, heightRatio);
    }


    /**
     * Posted so the views are changed on the main thread, whichever thread delivers the record
     * result.
     */
    private void hideRecordView() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                recordTagLin.setVisibility(View.GONE);
                recordTime.setBase(SystemClock.elapsedRealtime());
                recordTime.stop();
            }
        });

    }

    private void showRecordView() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                recordTagLin.setVisibility(View.VISIBLE);
                recordTag.startAnimation(alphaAnimation);
                // The chronometer base is reset to now so that the displayed recording time starts
                // from zero.
                recordTime.setBase(SystemClock.elapsedRealtime());
                recordTime.setOnChronometerTickListener(MyViewUtils.RECORD_TIME_TICK);
                recordTime.start();
            }
        });

    }

    /**
     * Toggles recording, but only once the player exists and is ready.
     */
    public void startOrStopRecord() {
        if (!checkPlayerNotNull()) {
            return;
        }
        if (!checkPlayerReadly()) {
            return;
        }
        if (isRecording) {
            stopRecordCardVideo(true);
        } else {
            startRecordCardVideo();
        }
    }

    /**
     * isRecording becomes true as soon as the request is accepted, and StartRecordCallback later
     * confirms or reverts it. Any exception, including one from a missing player, is reported as a
     * start error.
     */
    public void startRecordCardVideo() {
        try {
            if (null == startRecordCallbask) {
                startRecordCallbask = new StartRecordCallback();
            }
            savePath = player.startRecord(startRecordCallbask);
            isRecording = true;
        } catch (Exception e) {
            isRecording = false;
            e.printStackTrace();
            savePath = "";
            if (!checkCallbackNull()) {
                callback.onRecordError(true, e);
            }
        }
    }

    /**
     * Reuses one StopRecordCallback and updates its isShowDialog on each call; its
     * isFinishActivity stays false, so the host callback is kept.
     */
    public void stopRecordCardVideo(boolean isShowDialog) {
        if (isRecording && player != null) {
            LogUtils.d("正在录制卡录像，停止录制");
            try {
                if (null == stopRecordCallback) {
                    stopRecordCallback = new StopRecordCallback(isShowDialog, false);
                }
                stopRecordCallback.isShowDialog = isShowDialog;
                player.stopRecord(stopRecordCallback);
                isRecording = false;
            } catch (Exception e) {
                LogUtils.e(e.getMessage(), e);
                savePath = "";
                if (!checkCallbackNull()) {
                    callback.onRecordError(false, e);
                }
            }
        }
    }

    private String createVideoSavePath() {
        return FileUtils.getMp4File("/hsiot/gallary/", deviceBean.getDeviceName() + "-" +
                System.currentTimeMillis()).getPath();
    }

    /**
     * On success the bitmap arrives later through completed(); if the player is missing or not
     * ready, the host gets onSavePicError at once.
     */
    public void saveSnapshot() {
        if (checkPlayerNotNull() && checkPlayerReadly()) {
            player.screenShot(this);
            return;
        }
        if (!checkCallbackNull()) {
            callback.onSavePicError();
        }
    }

    private void openVoice(boolean isOpen) {
        LogUtils.i("player.audioEnable(" + isOpen + ")");
        player.audioEnable(isOpen);
    }

    public void openOrCloseVoice() {
        if (!checkPlayerNotNull()) {
            return;
        }
        if (!checkPlayerReadly()) {
            return;
        }
        // The new state is applied to the player before the host is told; onPrepared reapplies it
        // to each freshly prepared stream.
        isOpenVoice = !isOpenVoice;
        openVoice(isOpenVoice);
        if (checkCallbackNull()) {
            return;
        }
        callback.onVoiceStatus(isOpenVoice);
    }


    private boolean checkCallbackNull() {
        return callback == null;
    }

    private boolean checkPlayerNotNull() {
        return player != null;
    }

    private boolean checkPlayerReadly() {
        return isReadPlay;
    }

    /**
     * Milliseconds. The ijk player is also given the value, so its own position bookkeeping starts
     * from the same point.
     */
    public void setStartTime(long startTime) {
        this.mPlaybackStartTime = startTime;
        log("首个视频的开始时间 -> " + this.mPlaybackStartTime + ":" + TimeUtil.getSStringToTime2(this.mPlaybackStartTime));
        if (player instanceof AddxVideoIjkPlayer) {
            ((AddxVideoIjkPlayer) player).setPlayingStartTime(startTime);
        }
    }

    public void setEndTime(long endTime) {
        this.mPlaybackEndTime = endTime;
    }

    /**
     * Hides the buffering UI, then waits for a player and device, retrying every 500 ms with at
     * most one retry message queued. Next it rejects a start outside the recorded range, stops
     * current SD playback, starts the position timer and, 500 ms later on the main thread, starts
     * at mPlaybackStartTime / 1000; for example, 1000000 ms becomes 1000 s.
     */
    public void playSdcard() {
        dismissBuffering();
        if (player == null || deviceBean == null) {
            if (!handler.hasMessages(MSG_PLAY_SDCARD_RETRY)) {
                handler.sendEmptyMessageDelayed(MSG_PLAY_SDCARD_RETRY, RETRY_DELAY);
            }
            return;
        }

        if (!isStartTimeValid()) {
            return;
        }
        stopSDCard();
        startTimer();
        setStartPointTime();
        MainHandler.getInstance().postDelayed(() -> {
            log("player.startSdcard() -> " + mPlaybackStartTime);
            player.startSdcard(mPlaybackStartTime / 1000);
        }, 500);
    }

    /**
     * Wall-clock time at which the current playback segment was started.
     */
    private long currStartPartSystemTime;

    private void setStartPointTime() {
        currStartPartSystemTime = System.currentTimeMillis();
    }

    /**
     * True when time in milliseconds lies within the first slice's start and the last slice's end,
     * inclusive. With slices 100–200 s and 300–400 s, 250000 ms passes even though it falls in a
     * gap. An empty list passes, and an exception fails.
     */
    private boolean isTimeValid(long time) {
        try {
            if (videoList.size() == 0) {
                return true;
            }
            long videoStartTime = videoList.get(0).getStartTime() * 1000;
            long videoEndTime = videoList.get(videoList.size() - 1).getEndTime() * 1000;
            if (time < videoStartTime || time > videoEndTime) {
                log("时间无效！！！ " +
                        "time -> " + time
                        + " videoStartTime->" + videoStartTime
                        + " videoEndTime->" + videoEndTime);
            } else {
                log("时间有效 time -> " + time
                        + " videoStartTime->" + videoStartTime
                        + " videoEndTime->" + videoEndTime);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same range test as isTimeValid, applied to mPlaybackStartTime.
     */
    private boolean isStartTimeValid() {
        try {
            if (videoList.size() == 0) {
                return true;
            }
            long videoStartTime = videoList.get(0).getStartTime() * 1000;
            long videoEndTime = videoList.get(videoList.size() - 1).getEndTime() * 1000;
            if (mPlaybackStartTime < videoStartTime || mPlaybackStartTime > videoEndTime) {
                log("时间无效！！！ " +
                        "mPlaybackStartTime -> " + mPlaybackStartTime
                        + " videoStartTime->" + videoStartTime
                        + " videoEndTime->" + videoEndTime);
            } else {
                log("时间有效 mPlaybackStartTime -> " + mPlaybackStartTime
                        + " videoStartTime->" + videoStartTime
                        + " videoEndTime->" + videoEndTime);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void startTimer() {
        // The hasMessages check keeps a second tick chain from starting; the first tick is sent
        // with no delay.
        if (handler != null && !handler.hasMessages(MSG_TIMER)) {
            handler.sendEmptyMessage(MSG_TIMER);
        }
    }

    /**
     * Each call adds one second, because the timer calls it once per tick. After a push of 60 s,
     * successive calls return 61000, 62000 and 63000.
     */
    public long getCurrentTime() {
        try {
            mPlayedTime += 1000;
            return mPlayedTime + mLastSyncPlayingTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Runs on the main thread. Full screen fills the parent; otherwise the width is the screen
     * width and the height follows the ratio. For example, 1080 px at 16:9 gives 1080 × 9 / 16 =
     * 607 px after integer division.
     */
    private void changeVideoViewRatio(int videoWidth, int videoHeight) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams videoViewParams = videoView.getLayoutParams();
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                int screenWidthPixels = displayMetrics.widthPixels;
                int screenHeightPixels = displayMetrics.heightPixels;
                if (isFullScreen) {
                    videoViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    videoViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    videoViewParams.height = (int) (screenWidthPixels * videoHeight) / videoWidth;
                    videoViewParams.width = screenWidthPixels;
                }
                log("changeVideoViewRatio:" + videoViewParams.height + " " + videoViewParams.width + " screenWidthPixels = " + screenWidthPixels + " screenHeightPixels = " + screenHeightPixels);
                videoView.setLayoutParams(videoViewParams);
            }
        });
    }

    /**
     * Retries every 500 ms until a player and device exist. A known start time plays the SD
     * recording; otherwise it restarts a live stream at the lowest supported resolution with the
     * dormancy-plan check. Both paths need a non-empty videoList.
     */
    private void connectPlayer() {
        if (!checkPlayerNotNull() || deviceBean == null) {
            if (!handler.hasMessages(MSG_CONNECT_RETRY)) {
                handler.sendEmptyMessageDelayed(MSG_CONNECT_RETRY, RETRY_DELAY);
            }
            return;
        }

        log("连接播放器 " + player.isPreparing() + " " + player.isPlaying());

        if (mPlaybackStartTime > 0) {
            if (!hasPlaybackVideo()) {
                return;
            }
            playSdcard();
        } else {
            if (videoList == null || videoList.size() == 0) {
                return;
            }
            player.setDataSource(deviceBean);
            player.setRenderView(videoView);
            player.setListener(this);
            //设置播放低码率
            A4xCommonEntity.CustomParam param = new A4xCommonEntity.CustomParam();
            param.verifyDormancyPlan = true;
            player.startLive(getLowRatio(), param);
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        // A ready surface is enough to unlock user actions even before the player reports that it
        // is prepared.
        isReadPlay = true;
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
    }

    @Override
    public void onDownloadSpeedUpdate(long size) {

    }

    @Override
    public void onMicFrame(@NonNull byte[] micData) {

    }

    public void onPrepared(IVideoPlayer mp) {
        // Resetting the simulated progress lets the next onPreparing show the buffering bar again,
        // because showBuffering acts only when its target rises.
        mCurrentProgress = 0;
        mDestinationProgress = 0;
        isConnect = true;
        isReadPlay = true;
        log("播放准备完成: " + deviceBean.getDeviceName());
        dismissBuffering();
        setPlayingStatus();
        // Reapplies the current voice choice to the newly prepared stream.
        player.audioEnable(isOpenVoice);
        if (checkCallbackNull()) {
            return;
        }
        callback.onPrepared(mp);
    }

    public void onPreparing(IVideoPlayer mp) {
        // Starts the simulated buffering towards 30 percent.
        showBuffering(this.getContext(), 30);
        isReadPlay = false;
        log("播放准备中: " + deviceBean.getDeviceName());
        setPreparingStatus();
        if (checkCallbackNull()) {
            return;
        }
        callback.onPreparing(mp);
    }

    @Override
    public void completed(@Nullable Bitmap bitmap) {
        if (checkCallbackNull()) {
            return;
        }
        if (bitmap != null) {
            callback.onSavePicSuccess(bitmap);
        } else {
            callback.onSavePicError();
        }
    }

    @Override
    public void onReport(@NonNull String button, @NonNull IA4xLogReportListener.ReportInfo progress) {

    }


    /**
     * Simulated buffering progress: mCurrentProgress is the value shown and mDestinationProgress
     * the target it climbs towards.
     */
    private int mCurrentProgress = 0;
    private int mDestinationProgress = 0;

    private final Random mRandom = new Random();

    private RotateAnimation mLoadingAnimation;


    /**
     * Acts only when the target rises, so repeated calls with 30 do nothing until onPrepared
     * resets the target to 0.
     */
    private void showBuffering(Context context, int progress) {

        if (progress > mDestinationProgress) {
            tv_sun_tips.setVisibility(View.VISIBLE);
            mCurrentProgress = mDestinationProgress;
            mDestinationProgress = progress;
            MainHandler.getInstance().post(() -> {
                showLoading();
                showBufferingProgressAuto();
            });
        }
    }

    /**
     * Spins the buffering icon once every 1.5 s about its centre until dismissBuffering clears it.
     */
    private void showLoading() {
        tv_sun_tips.setVisibility(View.VISIBLE);
        videoBufferingBar.setVisibility(View.VISIBLE);
        if (mLoadingAnimation == null) {
            mLoadingAnimation = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        }
        mLoadingAnimation.setDuration(1500);
        mLoadingAnimation.setRepeatCount(Animation.INFINITE);
        videoBufferingBar.clearAnimation();
        videoBufferingBar.setAnimation(mLoadingAnimation);
        mLoadingAnimation.start();
    }

    /**
     * Adds 0 to 2 percent every 500 ms while the tip text is visible and below the target. From 0
     * towards 30 it needs at least 15 ticks (7.5 s), and the last value shown stays below 30.
     */
    private void showBufferingProgressAuto() {//模拟增长
        if (tv_sun_tips.getVisibility() == GONE) {
            return;
        }
        mCurrentProgress = mCurrentProgress + mRandom.nextInt(3);
        if (mCurrentProgress < mDestinationProgress) {
            tv_sun_tips.setText(mCurrentProgress + "%");
            MainHandler.getInstance().postDelayed(() -> {
                showBufferingProgressAuto();
            }, 500);
        }
    }

    /**
     * Dropping the animation makes the next showLoading create a fresh one, and hiding the tip
     * text ends the progress loop at its next tick.
     */
    public void dismissBuffering() {
        LogUtils.d("dismissBuffering");
        MainHandler.getInstance().post(() -> {
            videoBufferingBar.clearAnimation();
            mLoadingAnimation = null;
            videoBufferingBar.setVisibility(View.GONE);
            tv_sun_tips.setVisibility(View.GONE);
        });
    }

    private void setPlayingStatus() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // A missing card overrides every playback state; the no-card panel is shown
                // instead.
                if (setNoSdcardView()) {
                    return;
                }
                videoPlayIbtn.setVisibility(View.GONE);
                videoPauseIbtn.setVisibility(View.GONE);
                videoBufferingBar.setVisibility(View.GONE);
                tv_sun_tips.setVisibility(View.GONE);
                showOpenCloudLin.setVisibility(View.GONE);
                dismissBuffering();
            }
        });
    }

    /**
     * Shows the no-card panel when mCardStatus is non-zero and tells the caller to skip its own
     * layout; the cloud tips appear only for -1. It changes views directly, so it runs inside
     * main-thread posts.
     */
    private boolean setNoSdcardView() {
        if (mCardStatus != 0) {
            videoPlayIbtn.setVisibility(View.GONE);
            videoPauseIbtn.setVisibility(View.GONE);
            videoBufferingBar.setVisibility(View.GONE);
            tv_sun_tips.setVisibility(View.GONE);
            dismissBuffering();
            showOpenCloudLin.setVisibility(View.VISIBLE);
            cloudTips.setVisibility(mCardStatus == -1 ? View.VISIBLE : GONE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Zero means a card is present. A non-zero status stops playback and shows the no-card panel,
     * while going back to zero does not refresh the overlays by itself.
     */
    public void changeHasSdcard(int status) {
        mCardStatus = status;
        if (mCardStatus != 0) {
            setNoPlaybackStatus();
        }
    }

    private void setPreparingStatus() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (setNoSdcardView()) {
                    return;
                }
                videoPlayIbtn.setVisibility(View.GONE);
                videoPauseIbtn.setVisibility(View.GONE);
                videoBufferingBar.setVisibility(View.VISIBLE);
                tv_sun_tips.setVisibility(View.VISIBLE);
                showBuffering(getContext(), 30);
                showOpenCloudLin.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The paused layout shows the play button so the user can restart through its click handler.
     */
    private void setPauseStatus() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (setNoSdcardView()) {
                    return;
                }
                videoPlayIbtn.setVisibility(View.VISIBLE);
                videoPauseIbtn.setVisibility(View.GONE);
                videoBufferingBar.setVisibility(View.GONE);
                tv_sun_tips.setVisibility(View.GONE);
                showOpenCloudLin.setVisibility(View.GONE);
                dismissBuffering();
            }
        });
    }

    /**
     * Stops the player first; with a card present it shows the cloud panel but hides the cloud
     * tips.
     */
    public void setNoPlaybackStatus() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (checkPlayerNotNull()) {
                    stopPlayer();
                }
                if (setNoSdcardView()) {
                    return;
                }
                videoPlayIbtn.setVisibility(View.GONE);
                videoPauseIbtn.setVisibility(View.GONE);
                videoBufferingBar.setVisibility(View.GONE);
                tv_sun_tips.setVisibility(View.GONE);
                showOpenCloudLin.setVisibility(View.VISIBLE);
                cloudTips.setVisibility(View.GONE);
                dismissBuffering();
            }
        });
    }

    /**
     * Clears the old slices before the async query; the result arrives in onGetSdVideoListSuccess
     * or onGetSdVideoListError.
     */
    public void queryVideoList(boolean isShowPreparing, long startTime, long endTime) {
        if (deviceBean == null) {
            return;
        }
        if (isShowPreparing) {
            startCheckTime = System.currentTimeMillis();
            setPreparingStatus();
        }
        videoList.clear();
        AddxSdCardVideoManager.getInstance().querySdCardList(player, deviceBean.getSerialNumber(), startTime, endTime);
    }

    /**
     * Creates the player if needed, then waits until it is ready, retrying every 5 s until 30 s
     * after startCheckDateTime, when it reports onCheckVideoListNull. After release it gives up
     * silently. Once ready, it registers again and asks for the days that have recordings.
     */
    public void quertVideoDateList(boolean isShowPreparing) {
        initPlayer();
        log("查询回放 ");
        if (isShowPreparing) {
            startCheckDateTime = System.currentTimeMillis();
            setPreparingStatus();
        }
        if (!checkPlayerNotNull() || !checkPlayerReadly()) {
            log("重新查询回放 ");
            if (isRelease) {
                return;
            }
            if (System.currentTimeMillis() - startCheckDateTime > checkDateTimeOut) {
                if (!checkCallbackNull()) {
                    callback.onCheckVideoListNull();
                }
                return;
            }
            if (!handler.hasMessages(MSG_QUERY_VIDEO_DATE_RETRY)) {
                Message msg = Message.obtain();
                msg.what = MSG_QUERY_VIDEO_DATE_RETRY;
                handler.sendMessageDelayed(msg, CHECK_TIME);
            }
            return;
        }
        if (deviceBean == null) {
            return;
        }

        AddxDeviceSdVideoCallbackManager.getInstance().registerCallback(this);
        AddxSdCardVideoManager.getInstance().querySdHasVideoDays(player, deviceBean.getSerialNumber());
    }

    /**
     * Converts the returned slices to VideoSliceBeans, reports them to the host, sets the start to
     * the first slice in milliseconds and starts playback on the main thread. Empty or failed
     * results switch to the no-playback state.
     */
    @Override
    public void onGetSdVideoListSuccess(@NonNull String deviceId, A4xCommonEntity.RecordFileSlice mSdFileInfo) {
        log("获取SD卡视频列表信息成功" + GsonUtil.objToJson(mSdFileInfo));
        try {
            videoList.clear();
            if (mSdFileInfo == null || mSdFileInfo.dayRecordSlice == null || mSdFileInfo.dayRecordSlice.size() == 0) {
                setNoPlaybackStatus();
                if (!checkCallbackNull()) {
                    callback.onCheckVideoListNull();
                }
                return;
            }
            A4xCommonEntity.RecordFile recordFile = mSdFileInfo.dayRecordSlice.get(0);
            // Only the first slice is checked for a zero start and removed; later slices are kept
            // as they are.
            if (recordFile != null && recordFile.startTime == 0) {
                mSdFileInfo.dayRecordSlice.remove(recordFile);
            }
            for (A4xCommonEntity.RecordFile slice : mSdFileInfo.dayRecordSlice) {
                VideoSliceBean bean = new VideoSliceBean();
                bean.setStartTime(slice.startTime);
                bean.setEndTime(slice.stopTime);
                videoList.add(bean);
            }
            if (videoList.size() == 0) {
                setNoPlaybackStatus();
                if (!checkCallbackNull()) {
                    callback.onCheckVideoListNull();
                }
                return;
            }
            if (!checkCallbackNull()) {
                callback.onCheckVideoListResult(videoList);
            }
            // Slice times are in seconds, so ×1000 gives the millisecond start time that
            // setStartTime expects.
            setStartTime(videoList.get(0).getStartTime() * 1000);
            setStartPointTime();
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    playSdcard();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            setNoPlaybackStatus();
            if (!checkCallbackNull()) {
                callback.onCheckVideoListError(e);
            }
        }
    }

    @Override
    public void onGetSdVideoListError(@NonNull String deviceId, @NonNull Exception exception) {
        log("获取SD卡视频列表信息异常" + exception.getMessage());
        videoList.clear();
        setNoPlaybackStatus();
        if (!checkCallbackNull()) {
            callback.onCheckVideoListError(exception);
        }
    }

    /**
     * Builds one Date per entry that has video from its start time in seconds. Null entries are
     * skipped and a failing entry is skipped alone, so one bad day does not lose the rest.
     */
    @Override
    public void onGetSdVideoDaysSuccess(@NonNull String deviceId, A4xCommonEntity.HaveRecordDayResponse response) {
        if (checkCallbackNull()) {
            return;
        }
        try {
            log("获取日期 成功" + GsonUtil.objToFormatJson(response));
            ArrayList<Date> dateList = new ArrayList<>();
            List<A4xCommonEntity.HaveRecordDayResponse.HaveRecordEntry> recordInfo = response.recordInfo;
            if (recordInfo != null && recordInfo.size() > 0) {
                for (int i = 0; i < recordInfo.size(); i++) {
                    try {
                        A4xCommonEntity.HaveRecordDayResponse.HaveRecordEntry dayBean = recordInfo.get(i);
                        if (dayBean == null) {
                            continue;
                        }
                        if (dayBean.hasVideo) {
                            // The 1000L keeps the multiplication in long arithmetic.
                            dateList.add(new Date(dayBean.startTime * 1000L));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            callback.onGetSdVideoDaysSuccess(dateList);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onGetSdVideoDaysError(e);
        }
    }

    @Override
    public void onGetSdVideoDaysError(@NonNull String deviceId, @NonNull Exception exception) {
        if (checkCallbackNull()) {
            return;
        }
        log("获取日期 失败" + exception.getMessage());
        callback.onGetSdVideoDaysError(exception);
    }

    public void shareHideCloud() {
        cloudTips.setVisibility(GONE);
        openService.setVisibility(GONE);
    }

    /**
     * Posted to the main thread. State 1 maps to onPreparing and 2 to onPrepared; 3, 5 and 6 stop
     * any recording and SD playback; 4 logs out only for the expired-login and kicked-account
     * errors.
     */
    @Override
    public void onPlayerState(int state, @NotNull A4xCommonEntity.ErrorMessage errorMessage) {
        LogUtils.d("播放状态变更：onPlayerState:" + state+" msg:"+errorMessage.value);
        MainHandler.getInstance().post(() -> {
            switch (state) {
                case 1:
                    onPreparing(player);
                    break;
                case 2:
                    onPrepared(player);
                    break;
                case 3:
                case 5:
                case 6:
                    if (isRecording) {
                        LogUtils.d("正在录像，停止录像");
                        stopRecordCardVideo(false);
                        stopSDCard();
                    }
                    break;
                case 4:
                    //登录过期或账号被踢时退出登录
                    if (errorMessage == A4xCommonEntity.ErrorMessage.ERR_LOG_IN_EXPIRED ||
                            errorMessage == A4xCommonEntity.ErrorMessage.ERR_ACCOUNT_GET_KICKED) {
                        ApiClient.getInstance().logoutWhenError(-1);
                    }
                    break;
            }
        });
    }

    /**
     * Parses a "WxH" string such as "1920x1080" into the ratio. On a parse failure the last ratio
     * is kept, and the view is still relaid out and the host still notified.
     */
    @Override
    public void onVideoSizeChanged(IVideoPlayer mp, String videoResolution) {
        try {
            String[] split = videoResolution.split("x");
            widthRatio = Integer.parseInt(split[0]);
            heightRatio = Integer.parseInt(split[1]);
            log("视频大小改变:" + videoResolution);
        } catch (Exception e) {
            e.printStackTrace();
        }
        changeVideoViewRatio(widthRatio, heightRatio);

        if (checkCallbackNull()) {
            return;
        }
        callback.onVideoSizeChanged(mp, videoResolution);

    }

    /**
     * Only "replaySeek" pushes are handled; they carry the device's current playback position in
     * seconds.
     */
    @Override
    public void onDeviceMsgPush(@NonNull String action, @Nullable Object msgObj) {
        switch (action) {
            case "replaySeek":
                if (msgObj instanceof A4xCommonEntity.RecordPlaySeekPos) {
                    A4xCommonEntity.RecordPlaySeekPos recordPlaySeekPos = (A4xCommonEntity.RecordPlaySeekPos) msgObj;
                    onSeekProcessing(player, recordPlaySeekPos.seekTime);
                }
                break;
        }
    }

    /**
     * A position outside the recorded range clears every pending message, including the timer,
     * then stops recording and SD playback and shows the paused layout. A position of 0 also
     * clears the messages but keeps going. With slices 100–400 s, 450 s stops playback, while 120
     * s resynchronises to 120000 ms with mPlayedTime reset to 0.
     */
    public void onSeekProcessing(IVideoPlayer mp, Long seekTimeSeconds) {
        log("onSeekProcessing " + seekTimeSeconds);
        if (!isTimeValid(seekTimeSeconds * 1000)) {
            handler.removeCallbacksAndMessages(null);
            stopRecordCardVideo(false);
            stopSDCard();
            setPauseStatus();
            return;
        }
        if (seekTimeSeconds == 0) {
            handler.removeCallbacksAndMessages(null);
        }
        if (seekTimeSeconds * 1000 != mLastSyncPlayingTime) {
            mLastSyncPlayingTime = seekTimeSeconds * 1000;
            mPlayedTime = 0;
            setStartPointTime();
        }
    }

    private String mLowRatio;


    /**
     * Cached after the first call. It starts from the 1280x720 value and picks the supported "WxH"
     * entry with the smallest width; for example, "1920x1080" and "640x360" give "640x360", and
     * unparsable entries are skipped. It reads deviceBean.deviceSupport, so the device must
     * already be set.
     */
    public String getLowRatio() {
        if (mLowRatio == null) {
            mLowRatio = A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x720.getValue();
            String ratio;
            int result;
            int minWidth = Integer.MAX_VALUE;
            List<String> videoResolution = deviceBean.deviceSupport.deviceSupportResolution;
            for (int i = 0; i < videoResolution.size(); i++) {
                ratio = videoResolution.get(i);
                result = getRatioWidth(ratio);
                if (result != -1 && result < minWidth) {
                    mLowRatio = ratio;
                    minWidth = result;
                }
            }
        }
        return mLowRatio;
    }

    /**
     * Returns the width part of a "WxH" string, or -1 when there is no "x" or the width is not a
     * number.
     */
    private int getRatioWidth(String ratio) {
        String[] ss = ratio.split("x");
        if (ss.length < 2) {
            return -1;
        }
        try {
            return Integer.parseInt(ss[0]);
        } catch (Exception e) {
            LogUtils.e(e);
            return -1;
        }
    }

    private void setPlayerFullScreen() {

    }

    /**
     * Host events. onPlaybackPosition arrives on the background timer thread, while most state and
     * overlay events come from main-thread posts.
     */
    public interface IAddxPlaybackCallback {

        void onTouchScreen(boolean isFull);

        void onSavePicSuccess(Bitmap bitmap);

        void onSavePicError();

        void onSeekProcessing(IVideoPlayer mp, long percent);

        void onSeekComplete(IVideoPlayer iVideoPlayer);

        void onPrepared(IVideoPlayer iVideoPlayer);

        void onPreparing(IVideoPlayer iVideoPlayer);

        void onPlaybackPosition(long position);

        void onRetryConnect();

        void onVideoSizeChanged(IVideoPlayer iVideoPlayer, String videoResolution);

        void onError(IVideoPlayer iVideoPlayer, int what, int extra);

        void onVoiceStatus(boolean open);

        void onStartRecord(String savePath);

        void onStopRecord(boolean isShowDialog, String savePath);

        void onRecordError(boolean isStart, Exception e);

        void onClickStopRecord(String savePath);

        void onClickOpenService(DeviceBean deviceBean);

        void onCheckVideoListNull();

        void onCheckVideoListResult(List<VideoSliceBean> videoList);

        void onCheckVideoListError(Exception e);

        void onGetSdVideoDaysSuccess(ArrayList<Date> dateList);

        void onGetSdVideoDaysError(Exception e);

    }

    /**
     * Single tap is reported only after the double-tap timeout, so it never fires for the first
     * tap of a double tap.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!checkCallbackNull()) {
                callback.onTouchScreen(isFullScreen);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double tap toggles between the original size and a fixed 2× zoom; the zoomed state
            // also shows the PTZ indicator, just as a pinch above scale 1 does.
            if (isBigZoomVideo)//如果是放大的情况下，恢复原始大小
            {
                isBigZoomVideo = false;
                scale = minScale;
                videoView.setScaleX(scale);
                videoView.setScaleY(scale);
                videoView.setX((getWidth() - videoView.getWidth()) / 2);
                videoView.setY(0);
                hidePtzStatusView();
            } else {
                isBigZoomVideo = true;
                scale = 2.0f;
                videoView.setScaleX(scale);
                videoView.setScaleY(scale);
                ptzStatusView.setVisibility(View.VISIBLE);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }
    }

    public void log(String string) {

    }

}
