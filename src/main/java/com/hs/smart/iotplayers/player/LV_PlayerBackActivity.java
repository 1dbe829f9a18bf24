/*
 * Plays back recorded video from the memory card for up to four devices side by side, with each
 * device owning one of four fixed slots whose index is shared by playerViews, players and
 * videoList. For each slot, a day's recordings are fetched page by page through IPCManager, parsed
 * from the JSON reply into VideoInfo segments, sorted and drawn on the time bar. The slot's
 * LVVodPlayer is then pointed at that day's range and started at the first segment. Dragging the
 * time bar either seeks the playing slot or restarts the query-and-play path, while a 250 ms
 * scheduled beat posts to PlayHandler, which moves the time bar cursor to the selected player's
 * position on the main thread. currentPlayerSelect decides which slot the shared controls (record,
 * snapshot, audio, date, record type, title) act on, and slots at or past devices.size() have no
 * device and only show a hint.
 */
package com.hs.smart.iotplayers.player;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVVodPlayerCompletionListener;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.R;
import com.hs.smart.iotplayers.bean.VideoInfo;
import com.hs.smart.iotplayers.datamanager.SettingsCtrl;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;
import com.hs.smart.iotplayers.player.action.PlayerView;
import com.hs.smart.iotplayers.utils.StringUtil;
import com.hs.smart.iotplayers.utils.TimeUtil;
import com.hs.smart.iotplayers.view.AnimationTools;
import com.hs.smart.iotplayers.view.CustomZoomableTextureView;
import com.hs.smart.iotplayers.view.CustomeDayViewAdapter;
import com.hs.smart.iotplayers.view.DateDecorator;
import com.hs.smart.iotplayers.view.RecordDataExistTimeSegment;
import com.hs.smart.iotplayers.view.ScalableTimebarView;
import com.hs.smart.iotplayers.view.SnapshotPreviewDialog;
import com.hs.smart.iotplayers.view.VideoTypeChoosePopup;
import com.hs.smart.projectutils.base.BaseActivity;
import com.hs.smart.projectutils.data.SharePreferenceManager;
import com.hs.smart.projectutils.file.FileUtils;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;
import com.savvi.rangedatepicker.CalendarCellDecorator;
import com.savvi.rangedatepicker.CalendarPickerView;

import java.io.File;
import java.io.Serializable;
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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Expects to be opened through start: onCreate reads the device list from the "playback" extra,
 * and initView reads devices.get(0), so the list must hold at least one device or creation throws.
 */
public class LV_PlayerBackActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "PlayerBackActivity";
    private TitleView titleTv;
    private RelativeLayout timeControlRl;
    private LinearLayout record_rl;
    protected ScalableTimebarView timeRuleView;
    protected TextView dateTv;
    protected FrameLayout calendarFl;
    protected LinearLayout calendarLl;
    protected CalendarPickerView calendarPickerView;
    /**
     * Millisecond spans used only by setTimeForTimeline to floor a time to a day and to size the
     * time bar window; ONE_DAY_IN_MS works out to 24 × 3,600,000 = 86,400,000.
     */
    private static long ONE_MINUTE_IN_MS = 60000;
    private static long ONE_HOUR_IN_MS = ONE_MINUTE_IN_MS * 60;
    private static long ONE_DAY_IN_MS = 24 * ONE_HOUR_IN_MS;
    /**
     * Passed as the mute argument of showVoiceBtnStatus when turning sound on; any value other
     * than 0 there means unmute, so only its being nonzero matters.
     */
    private static final int voiceValue = 8;

    /**
     * Request code used by requestWritePermission; onRequestPermissionsResult only reacts to
     * results that carry this code.
     */
    private final int REQUESTCODE_WRITE_EXTERNAL = 0x1112;
    /**
     * Page size for memory card queries; a reply with exactly this many rows makes
     * processCardVideoListResponse ask for the next page, and fewer rows mark the last page.
     */
    private final int CARD_PAGE_SIZE = 10;
    public static final int RECORD_TIME_TYPE = 3;//录像回放按时间回放方式
    public static final int RECORD_FILE_TYPE = 4;//录像回放按文件回放方式
    /**
     * Chooses between time-list and record-list queries in getCardVideoListInter, and gates the
     * cursor updates in updateTimeline and the query path in queryAndPlayVideo; it starts in the
     * by-time mode.
     */
    private EnumPlayOrderMode currentPlayOrderMode = EnumPlayOrderMode.PLAY_ORDER_MODE_BY_TIME;
    /**
     * One inner list per slot, indexed like players and playerViews, holding that slot's recording
     * segments for the shown day; addVideoInfos keeps it sorted by begin time and resetVideoView
     * clears it.
     */
    private List<List<VideoInfo>> videoList = new CopyOnWriteArrayList<List<VideoInfo>>();//存放视频分段信息
    private DateDecorator calendarDecorator;
    private CalendarPickerView.FluentInitializer calendarInitializer;

    /**
     * Message codes for PlayHandler: 203 redraws the recording segments of the selected slot, and
     * 204 moves the time bar cursor to the selected player's position.
     */
    public static final int FLAG_UI_TIMERULER_UPDATE = 203;
    public static final int FLAG_SEEKBAR_UPDATE = 204;
    /**
     * Single-thread scheduler that runs beeper; it is created in onCreate and shut down with
     * shutdownNow in onDestroy.
     */
    ScheduledExecutorService scheduledExecutorService;
    SimpleDateFormat timeLineFormatter;
    SimpleDateFormat dateFormatter;
    private TextView titleDateTv;
    private ImageView closeIv;
    private Button okBtn;
    private ArrayList<CalendarCellDecorator> decorators;
    protected TextView selectTimeLabelTv;
    /**
     * Formats the cursor label under the time bar as a full date and time in the device's default
     * time zone.
     */
    private SimpleDateFormat zeroTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Handle of the running 250 ms timeline beat; null means no beat is scheduled, which
     * updateTimeline uses both to start the beat only once and to drop ticks that arrive after
     * stopTimeBeat.
     */
    ScheduledFuture<?> timelineUpdateHandle;
    private AppCompatImageView recordBtn;
    private AppCompatImageView captureBtn;
    private LinearLayout playerTopLin;
    private LinearLayout playerBottomLin;
    private LinearLayout muiltParent;
    private AppCompatImageView fourVideoBtn;
    private AppCompatImageView voice_setting;
    private AppCompatImageView exo_zoom;
    /**
     * playerViews, players and videoList are each filled to exactly four entries by initPlayer and
     * share the same slot index, so any index checked against one of them is valid for the other
     * two.
     */
    private List<PlayerView> playerViews = new ArrayList<PlayerView>();
    private TextView currentPage;
    private List<LVVodPlayer> players = new ArrayList<LVVodPlayer>();
    /**
     * Index of the slot that the shared controls act on; it may point at a slot with no device
     * when fewer than four devices are passed in, which is why many paths compare it with
     * devices.size().
     */
    private int currentPlayerSelect = 0;
    private Handler mHandler;
    /**
     * Static and overwritten each time a recording starts; it is the device label used as the
     * prefix of the recording and thumbnail name.
     */
    public static String deviceName;
    private PopupWindow landspacePop;
    private ImageView landspace_screenshot;
    private ImageView landspace_video;
    private ImageView landspace_voice;
    private ImageView landspace_orignscreen;
    private TextView mVideoTypeTx;
    private VideoTypeChoosePopup mVideoTypeChoosePopup;
    private int selectRecordType = RECORD_TIME_TYPE;
    private List<HomeBean.DeviceBean> devices = new ArrayList<>();
    /**
     * True while only the selected slot is visible; the edge-swipe handlers switch slots only in
     * this mode, and the four_videos_btn toggles it.
     */
    private boolean currentSinglePlayers = false;
    private int muiltViewWidth = 0;
    private int muiltViewHeight = 0;
    private Animation alphaAnimation;
    /**
     * flingEdge turns true once a zoomable view reports its first edge touch, enabling edge
     * swipes; edgeTimemills stamps the last slot switch or double tap, so swipes within 1500 ms of
     * it are ignored.
     */
    private boolean flingEdge = false;
    private long edgeTimemills = 0;

    /**
     * The devices list is cast to Serializable for the extra, so a list type that is not
     * Serializable fails here with a ClassCastException; onCreate reads it back under the same
     * "playback" key.
     */
    public static void start(Context context, List<HomeBean.DeviceBean> devices, String identityId) {
        Intent starter = new Intent(context, LV_PlayerBackActivity.class);
        starter.putExtra("playback", (Serializable) devices);
        starter.putExtra("key_identity_id", identityId);
        context.startActivity(starter);
    }

    private String identityID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hs_player_playback_layout);
        Intent intent = getIntent();
        if (intent != null) {
            devices = (List<HomeBean.DeviceBean>) intent.getSerializableExtra("playback");
            identityID = intent.getStringExtra("key_identity_id");
        }
        // The listener is registered before getProperties asks SettingsCtrl for each device's
        // properties, and it is unregistered in onDestroy; record-type lists for the devices
        // arrive through it.
        SharePreferenceManager.getInstance().registerOnCallSetListener(definitionChangeListener);
        getProperties();
        // Both formatters get the device default time zone set on them explicitly; the date
        // formatter feeds the calendar header, and the time formatter is kept for mm:ss display.
        timeLineFormatter = new SimpleDateFormat("mm:ss");
        TimeZone timeZone = TimeZone.getDefault();
        timeLineFormatter.setTimeZone(timeZone);
        LogUtils.i("Local defalut zoom is " + timeZone);
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        dateFormatter.setTimeZone(timeZone);
        // The beat task only posts a message, so the timeline itself is always redrawn on the main
        // thread by PlayHandler rather than on this executor's thread.
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        beeper = new Runnable() {
            @Override
            public void run() {
                updateTimelineOnUIThread();
            }
        };
        alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_loop);
        // initView builds the four slots through initPlayer; startConnectPlayback and
        // setSingleScreen below walk playerViews and players, so they must run after it.
        initView();
        mHandler = new PlayHandler(LV_PlayerBackActivity.this);
        startConnectPlayback();
        // Starts in single-window mode on slot 0, hiding the other three views and showing the
        // page label.
        setSingleScreen(currentPlayerSelect);
    }

    /**
     * Receives settings updates; of its three callbacks, only the array-valued one does any work.
     */
    private SharePreferenceManager.OnCallSetListener definitionChangeListener = new SharePreferenceManager.OnCallSetListener() {

        @Override
        public void onCallSet(String key) {

        }

        @Override
        public void onCallSetValue(String key, String name, String value) {

        }

        @Override
        public void onCallSetArrayValue(String key, String name, Object[] value) {
            // For the record-types key, name carries a device iotId. The matching slot gets its
            // type list, or loses type switching when value is null. initData then queries today's
            // recordings for it, and if that slot is selected the shared controls are refreshed on
            // the main thread.
            if (key.equals("DeviceRecordTypes")) {
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i).iotId.equals(name)) {
                        if (value != null) {
                            playerViews.get(i).setRecordTypes(value);
                            playerViews.get(i).setSupportChangeRecordType(true);
                        } else {
                            playerViews.get(i).setSupportChangeRecordType(false);
                        }
                        initData(i);
                        if (i == currentPlayerSelect) {
                            int finalI = i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    changeUiState(finalI);
                                }
                            });
                        }
                    }
                }
            }
        }
    };

    /**
     * Asks SettingsCtrl for the properties of each device in slot order; record-type replies come
     * back through definitionChangeListener.
     */
    private void getProperties() {
        for (int i = 0; i < devices.size(); i++) {
            SettingsCtrl.getInstance().getProperties(devices.get(i).iotId);
        }
    }

    /**
     * Slots past the device count show their play button; tapping it then only shows a hint toast.
     */
    private void startConnectPlayback() {
        for (int i = 0; i < playerViews.size(); i++) {
            if (i >= devices.size()) {
                playerViews.get(i).setPlayBtn(true);
            }
        }
    }

    /**
     * Unchecked generic cast; a wrong target type does not fail here but at the caller's
     * assignment, with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int viewId) {
        return (T) findViewById(viewId);
    }

    private void initView() {
        titleTv = findView(R.id.playbackTitle);
        titleTv.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Reads device 0, so an empty device list throws here; the title falls back to deviceName
        // when nickName is null.
        LogUtils.i("devices.get(0).nickName is " + devices.get(0).nickName + " deviceName is " + devices.get(0).deviceName);
        titleTv.setTitle(devices.get(0).nickName == null ? devices.get(0).deviceName : devices.get(0).nickName);
        titleTv.setRightImgVisibility(View.GONE);
        setTitleColor(true);
        titleTv.setStatus(R.color.hs_serach_dark);
        timeControlRl = findView(R.id.rl_time_control);
        record_rl = (LinearLayout) findViewById(R.id.record_rl);
        dateTv = findView(R.id.tv_date);
        recordBtn = (AppCompatImageView) findViewById(R.id.record_btn);
        playerTopLin = (LinearLayout) findViewById(R.id.playertopLin);
        playerBottomLin = (LinearLayout) findViewById(R.id.playerbottomLin);
        muiltParent = (LinearLayout) findViewById(R.id.video_panel_rl);
        fourVideoBtn = (AppCompatImageView) findViewById(R.id.four_videos_btn);
        captureBtn = (AppCompatImageView) findViewById(R.id.capture_btn);
        recordBtn.setOnClickListener(this);
        captureBtn.setOnClickListener(this);
        fourVideoBtn.setOnClickListener(this);
        voice_setting = (AppCompatImageView) findViewById(R.id.voice_setting);
        exo_zoom = (AppCompatImageView) findViewById(R.id.exo_zoom);
        currentPage = (TextView) findViewById(R.id.currentpage);
        mVideoTypeTx = (TextView) findViewById(R.id.video_type_tx);
        mVideoTypeTx.setOnClickListener(this);
        // Toggles sound for the selected slot only when it has a device and its view reports
        // READY. A muted player becomes audible, which silences every other slot first, and an
        // audible one becomes muted; the icon is then redrawn.
        voice_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(" btn voice_setting click");
                if (currentPlayerSelect < devices.size()) {
                    LogUtils.i("playerTextureViews state = " + playerViews.get(currentPlayerSelect).getmPlayerState());
                    if (playerViews.get(currentPlayerSelect).getmPlayerState() == LVPlayerState.STATE_READY) {
                        LogUtils.i("click volume = " + players.get(currentPlayerSelect).isMute());
                        if (players.get(currentPlayerSelect).isMute()) {
                            showVoiceBtnStatus(currentPlayerSelect, true, voiceValue);
                            showVoiceBtnStatus(currentPlayerSelect, false, -1);
                        } else {
                            showVoiceBtnStatus(currentPlayerSelect, true, 0);
                            showVoiceBtnStatus(currentPlayerSelect, false, -1);
                        }

                    }
                }
            }
        });
        // Only rotates from portrait to landscape; the way back is onBackPressed or the popup's
        // original-screen button.
        exo_zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        // Runs once after the first layout pass, removing itself at once, and only logs the stored
        // panel size.
        muiltParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                muiltParent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LogUtils.i("parentView muiltViewWidth = " + muiltViewWidth + "muiltViewHeight " + muiltViewHeight);
            }
        });

        initTimeRulerView();
        initCalendar();
        initPlayer();
        // initPlayer has just added four views, so the selected slot's date seeds the calendar;
        // today is used only if the index were out of range.
        if (playerViews.size() <= currentPlayerSelect) {
            initDataParam(new Date());
        } else {
            initDataParam(playerViews.get(currentPlayerSelect).getCurrentSelectDate());
        }
        // Slot 0 starts highlighted, matching the initial value of currentPlayerSelect.
        playerViews.get(0).setBackgroundColor(getResources().getColor(R.color.app_main_color));
    }

    /**
     * With bbuffering true, a mute of 0 mutes this player. Any other value first mutes every other
     * device slot that is still audible and then unmutes this one, so at most one device is heard
     * at a time. With bbuffering false, only the icon is redrawn. Example: mute 8 on slot 1 with
     * slots 0 and 2 audible mutes 0 and 2, then unmutes 1.
     */
    private void showVoiceBtnStatus(int playernum, boolean bbuffering, int mute) {
        if (bbuffering) {
            if (mute == 0) {
                players.get(playernum).mute(true);
            } else {
                for (int i = 0; i < players.size(); i++) {
                    if (i != playernum) {
                        if (i < devices.size()) {
                            if (!players.get(i).isMute()) {
                                players.get(i).mute(true);
                            }
                        }
                    }
                }
                players.get(playernum).mute(false);
                showVoiceBtnStatus(playernum);
            }
            LogUtils.i("静音 -> " + players.get(playernum).isMute());
        } else {
            showVoiceBtnStatus(playernum);
        }
    }

    /**
     * Redraws the sound icon only when playnum is the selected slot. The icon shows closed for a
     * slot without a device, for a view not in READY, or for a muted player, and open otherwise.
     * Portrait updates voice_setting; landscape updates landspace_voice, but only once the popup
     * has been built.
     */
    private void showVoiceBtnStatus(int playnum) {
        if (playnum >= devices.size()) {
            if (currentPlayerSelect == playnum) {
                if (currentOrientation()) {
                    voice_setting.setImageResource(R.drawable.hs_player_audio_close);
                } else {
                    if (landspace_voice != null) {
                        landspace_voice.setImageResource(R.drawable.hs_landspace_voice_close_single);
                    }
                }
            }
            return;
        }
        if (playerViews.get(playnum).getmPlayerState() != LVPlayerState.STATE_READY) {
            if (currentPlayerSelect == playnum) {
                if (currentOrientation()) {
                    voice_setting.setImageResource(R.drawable.hs_player_audio_close);
                } else {
                    if (landspace_voice != null) {
                        landspace_voice.setImageResource(R.drawable.hs_landspace_voice_close_single);
                    }
                }
            }
            return;
        }
        if (players.get(playnum).isMute()) {
            if (currentPlayerSelect == playnum) {
                if (currentOrientation()) {
                    voice_setting.setImageResource(R.drawable.hs_player_audio_close);//close
                } else {
                    if (landspace_voice != null) {
                        landspace_voice.setImageResource(R.drawable.hs_landspace_voice_close_single);
                    }
                }
            }
        } else {
            if (currentPlayerSelect == playnum) {
                if (currentOrientation()) {
                    voice_setting.setImageResource(R.drawable.hs_player_audio_open);
                } else {
                    if (landspace_voice != null) {
                        landspace_voice.setImageResource(R.drawable.hs_landspace_voice_open_single);
                    }
                }
            }
        }
    }

    /**
     * Brings the shared controls in line with slot currPlayNum: record-button blinking,
     * record-type label, title, time bar segments and sound icon. The type label reads
     * currentPlayerSelect rather than currPlayNum, so callers select the slot before calling this.
     */
    private void changeUiState(int currPlayNum) {
        if ((playerViews.get(currPlayNum).getRecordState())) {
            if (landspace_video != null) {
                landspace_video.startAnimation(alphaAnimation);
            }
            recordBtn.startAnimation(alphaAnimation);
        } else {
            if (landspace_video != null) {
                landspace_video.clearAnimation();
            }
            recordBtn.clearAnimation();
        }
        // Slots without a device hide the type label and show the generic replay title instead of
        // a device name.
        if (currPlayNum < devices.size()) {
            if (!playerViews.get(currentPlayerSelect).isSupportChangeRecordType()) {
                mVideoTypeTx.setVisibility(View.INVISIBLE);
            } else {
                mVideoTypeTx.setVisibility(View.VISIBLE);
                mVideoTypeTx.setText(playerViews.get(currentPlayerSelect).getCurrentRecordType());
            }
            if (devices.get(currPlayNum).nickName != null) {
                titleTv.setTitle(devices.get(currPlayNum).nickName);
            } else {
                titleTv.setTitle(devices.get(currPlayNum).deviceName);
            }
        } else {
            mVideoTypeTx.setVisibility(View.INVISIBLE);
            titleTv.setTitle(getResources().getString(R.string.hs_player_replay));
        }
        // The time bar refresh is posted to the main thread queue, so when called on the main
        // thread it runs after this method returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changeTimeRecord(currPlayNum);
            }
        });
        showVoiceBtnStatus(currPlayNum, false, -1);
    }

    private Locale getAPPLocale() {
        return Locale.getDefault();
    }


    /**
     * For a device slot, draws its segments and its shown date and, when segments exist, starts
     * the cursor beat if none is running. For an empty slot, clears the bar and shows today.
     */
    private void changeTimeRecord(int finalNum) {
        if (finalNum < devices.size()) {
            List<VideoInfo> videoInfos = videoList.get(finalNum);
            LogUtils.i("setTimeParts timePart data is " + videoInfos);
            setRecordTimeForTimeline(videoInfos);
            dateTv.setText(TimeUtil.getFormatDay(playerViews.get(finalNum).getCurrentSelectDate(), getAPPLocale()));
            if (videoInfos.size() > 0) {
                updateTimeline(true, finalNum);
            }
        } else {
            setRecordTimeForTimeline(new ArrayList<VideoInfo>());
            dateTv.setText(TimeUtil.getFormatDay(new Date(), getAPPLocale()));
        }
    }

    /**
     * Queries today's recordings for a slot. The calendar is set to today at hour, minute and
     * second zero, passed through TimeUtil.timeBeijingZoon, and stored as the slot's day begin;
     * the same value is the query start. The record type is the one matching the current type
     * label.
     */
    protected void initData(int finalNumber) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        playerViews.get(finalNumber).setBeginTimeOfThisDayInMS(TimeUtil.timeBeijingZoon(calendar.getTimeInMillis()));
        queryVideoForSomeday(TimeUtil.timeBeijingZoon(calendar.getTimeInMillis()), finalNumber, playerViews.get(finalNumber).getRecordTypePos(mVideoTypeTx.getText().toString()));
        LogUtils.i("curShownDate first is " + TimeUtil.timeBeijingZoon(calendar.getTimeInMillis()));
        //startTime is 00:00:00
        playerViews.get(finalNumber).showBuffering(LV_PlayerBackActivity.this);
    }

    /**
     * Four-window layout: both rows and all four views are made visible and the page label is
     * hidden.
     */
    private void setMuiltScreen(int currpageNum) {
        playerBottomLin.setVisibility(View.VISIBLE);
        playerTopLin.setVisibility(View.VISIBLE);
        for (int i = 0; i < players.size(); i++) {
            playerViews.get(i).setVisibility(View.VISIBLE);
        }
        currentSinglePlayers = false;
        fourVideoBtn.setImageResource(R.drawable.hs_player_operation_winone);
        currentPage.setVisibility(View.GONE);
    }

    /**
     * Shows only the view at currpageNum. Slots 0 and 1 sit in the top row and 2 and 3 in the
     * bottom, so only the row holding it stays visible. The page label uses currentPlayerSelect,
     * e.g. slot 2 with three devices reads 3/3.
     */
    public void setSingleScreen(int currpageNum) {
        for (int i = 0; i < players.size(); i++) {
            if (currpageNum == i) {
                playerViews.get(i).setVisibility(View.VISIBLE);
            } else {
                playerViews.get(i).setVisibility(View.GONE);
            }
            if (currpageNum < 2) {
                playerBottomLin.setVisibility(View.GONE);
                playerTopLin.setVisibility(View.VISIBLE);
            } else {
                playerTopLin.setVisibility(View.GONE);
                playerBottomLin.setVisibility(View.VISIBLE);
            }
        }
        currentSinglePlayers = true;
        fourVideoBtn.setImageResource(R.drawable.hs_player_operation_winfour);
        currentPage.setVisibility(View.VISIBLE);
        currentPage.setText((currentPlayerSelect + 1) + "/" + devices.size());
    }

    /**
     * Selecting the already selected slot does nothing. Otherwise the old slot is muted if audible
     * while currentPlayerSelect still names it, so switching never leaves a background slot
     * playing sound; the new slot gets the highlight color and the others a dark one.
     */
    private void selectPlayer(int nowselect) {
        if (nowselect == currentPlayerSelect) {
            return;
        }
        if (currentPlayerSelect < players.size() && !players.get(currentPlayerSelect).isMute()) {
            showVoiceBtnStatus(currentPlayerSelect, true, 0);
        }
        for (int i = 0; i < players.size(); i++) {
            if (nowselect == i) {
                playerViews.get(i).setBackgroundColor(getResources().getColor(R.color.app_main_color));
            } else {
                playerViews.get(i).setBackgroundColor(getResources().getColor(R.color.color_333333));
            }
        }
        currentPlayerSelect = nowselect;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title, time controls, record row and type row so the video panel
        // fills the screen; portrait shows them again, and both redraw the sound icon for the
        // now-visible control.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // land
            hideOtherView();
        } else {
            // port
            showOtherView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the background resumes device slots whose player reports READY, showing
        // their pause button and restarting the beat for the selected one.
        allPlayerRestart();
    }

    private void allPlayerRestart() {
        for (int i = 0; i < devices.size(); i++) {
            if (i < playerViews.size()) {
                // Only READY players are handled here, and resumeVideo further skips a player
                // whose position is still 0.
                if (players.get(i).getPlayerState() == LVPlayerState.STATE_READY) {
                    playerViews.get(i).showPauseButton();
                    if (i == currentPlayerSelect) {
                        if (i < devices.size()) {
                            updateTimeline(true, i);
                        }

                    }
                    resumeVideo(i);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses every device slot on leaving the screen; players at position 0 are left alone by
        // pauseVideo.
        for (int i = 0; i < devices.size(); i++) {
            if (i < playerViews.size()) {
                pauseAndStopBeat(i);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SharePreferenceManager.getInstance().unRegisterOnCallSetListener(definitionChangeListener);
        // Order matters: the beat is cancelled first so no more timeline ticks are posted, then
        // every device player is stopped (saving any active recording), then all four players are
        // released, and the executor is shut down last.
        stopTimeBeat();

        stopAllVideo();
        // 释放资源
        releaseAll();
        scheduledExecutorService.shutdownNow();
    }

    /**
     * Releases all four players, including those of slots without a device.
     */
    private void releaseAll() {
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i) != null) {
                players.get(i).release();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reopens the calendar preset to the date the selected slot currently shows, then slides
        // it up from the bottom over 400 ms.
        if (id == R.id.tv_date) {
            if (currentPlayerSelect < playerViews.size()) {
                initDataParam(playerViews.get(currentPlayerSelect).getCurShownDate());
            } else {
                initDataParam(new Date());
            }
            AnimationTools.with().bottomMoveToViewLocation(calendarLl, calendarFl, 400);
        } else if (id == R.id.four_videos_btn) {
            if (currentSinglePlayers) {
                setMuiltScreen(currentPlayerSelect);
            } else {
                setSingleScreen(currentPlayerSelect);
            }
        } else if (id == R.id.record_btn) {
            // Without storage permission the request is made and this tap is dropped; after
            // granting, the user taps again.
            if (!hasWritePermission()) {
                requestWritePermission();
                return;
            }
            // Only a device slot whose player reports READY can record. A tap while recording also
            // comes here and stops the recording with the save dialog.
            if (currentPlayerSelect < devices.size()) {
                if (players.get(currentPlayerSelect).getPlayerState() == LVPlayerState.STATE_READY) {
                    startOrStopRecordingMp4(currentPlayerSelect, true);
                } else {
                    showToast(R.string.ipc_video_record_fail);
                }
            } else {
                showToast(R.string.hs_player_tips);
            }
        } else if (id == R.id.capture_btn) {
            if (!hasWritePermission()) {
                requestWritePermission();
                return;
            }
            // Snapshots follow the same rules as recording: permission first, then a device slot
            // whose player reports READY.
            if (currentPlayerSelect < devices.size()) {
                if (players.get(currentPlayerSelect).getPlayerState() == LVPlayerState.STATE_READY) {
                    snapshot(currentPlayerSelect);
                } else {
                    showToast(R.string.ipc_video_snapshot_fail);
                }
            } else {
                showToast(R.string.hs_player_tips);
            }
        } else if (id == R.id.iv_close) {
            // Closing discards an unconfirmed pick by putting the calendar selection back on the
            // date the slot already shows.
            AnimationTools.with().moveToViewBottom(calendarLl, calendarFl, 400);
            if (playerViews.get(currentPlayerSelect).getCurrentSelectDate().getTime() != playerViews.get(currentPlayerSelect).getCurShownDate().getTime()) {
                calendarInitializer.withSelectedDate(playerViews.get(currentPlayerSelect).getCurShownDate());
            }
        } else if (id == R.id.btn_ok) {
            // Confirming makes the picked date the shown one, resets the slot with its buffering
            // view, stores the converted day begin and queries that day's recordings with the type
            // from the label.
            AnimationTools.with().moveToViewBottom(calendarLl, calendarFl, 400);
            playerViews.get(currentPlayerSelect).setCurShownDate(playerViews.get(currentPlayerSelect).getCurrentSelectDate());
            dateTv.setText(TimeUtil.getFormatDay(playerViews.get(currentPlayerSelect).getCurrentSelectDate(), getAPPLocale()));
            if (currentPlayerSelect < devices.size()) {
                resetVideoView(currentPlayerSelect, true);
                LogUtils.i("currentShowDate is " + TimeUtil.timeBeijingZoon(playerViews.get(currentPlayerSelect).getCurShownDate().getTime()));
                playerViews.get(currentPlayerSelect).setBeginTimeOfThisDayInMS(TimeUtil.timeBeijingZoon(playerViews.get(currentPlayerSelect).getCurShownDate().getTime()));
                queryVideoForSomeday(TimeUtil.timeBeijingZoon(playerViews.get(currentPlayerSelect).getCurShownDate().getTime()), currentPlayerSelect, playerViews.get(currentPlayerSelect).getRecordTypePos(mVideoTypeTx.getText().toString()));
            }
        } else if (id == R.id.video_type_tx) {
            showVideoTypeChoosePopup();
        }
    }

    /**
     * Landscape layout: everything but the video panel is hidden, including the parent row of the
     * type label.
     */
    private void hideOtherView() {
        titleTv.setVisibility(View.GONE);
        timeControlRl.setVisibility(View.GONE);
        record_rl.setVisibility(View.GONE);
        ((LinearLayout)mVideoTypeTx.getParent()).setVisibility(View.GONE);
        showVoiceBtnStatus(currentPlayerSelect,false,-1);
    }

    /**
     * Portrait layout: the hidden rows return and the panel is asked to redraw from any thread.
     */
    private void showOtherView() {
        titleTv.setVisibility(View.VISIBLE);
        timeControlRl.setVisibility(View.VISIBLE);
        record_rl.setVisibility(View.VISIBLE);
        ((LinearLayout)mVideoTypeTx.getParent()).setVisibility(View.VISIBLE);
        showVoiceBtnStatus(currentPlayerSelect,false,-1);
        muiltParent.postInvalidate();
        LogUtils.i("post height is " + muiltParent.getHeight());
    }

    /**
     * Builds four slots in fixed order from the four layout views, four players and four empty
     * segment lists, then wires each slot's buttons, gestures and player callbacks. Each listener
     * captures its slot index in curr, so callbacks always know which slot they belong to.
     */
    protected void initPlayer() {
        playerViews.add((PlayerView) findViewById(R.id.hs_player_playbackRel));
        playerViews.add((PlayerView) findViewById(R.id.hs_player_playbackRe2));
        playerViews.add((PlayerView) findViewById(R.id.hs_player_playbackRel3));
        playerViews.add((PlayerView) findViewById(R.id.hs_player_playbackRel4));
        players.add(new LVVodPlayer(this));
        players.add(new LVVodPlayer(this));
        players.add(new LVVodPlayer(this));
        players.add(new LVVodPlayer(this));
        videoList.add(new ArrayList<VideoInfo>());
        videoList.add(new ArrayList<VideoInfo>());
        videoList.add(new ArrayList<VideoInfo>());
        videoList.add(new ArrayList<VideoInfo>());
        for (int i = 0; i < players.size(); i++) {
            final int curr = i;
            // A tap on a non-selected slot only selects it. On the selected slot, READY resumes
            // playback, BUFFERING is ignored so a query is not sent twice, and any other state
            // queries the shown day again.
            playerViews.get(i).setPlayBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (curr != currentPlayerSelect) {
                        selectPlayer(curr);
                        changeUiState(curr);
                        return;
                    }
                    if (curr < devices.size()) {
                        if (playerViews.get(curr).getmPlayerState() == LVPlayerState.STATE_READY) {
                            players.get(curr).start();
                            playerViews.get(curr).dismissPlayButton();
                        } else if (playerViews.get(curr).getmPlayerState() != LVPlayerState.STATE_BUFFERING) {
                            // curr equals currentPlayerSelect here, because any other slot
                            // returned above, so the type position is read from this slot.
                            queryVideoForSomeday(TimeUtil.timeBeijingZoon(playerViews.get(curr).getCurShownDate().getTime()), curr, playerViews.get(currentPlayerSelect).getRecordTypePos(mVideoTypeTx.getText().toString()));
                            playerViews.get(curr).showBuffering(LV_PlayerBackActivity.this);
                        }
                    } else {
                        showToast(R.string.hs_player_tips);
                    }
                }
            });
            // Pausing follows the same select-first rule and only acts on a view in READY state.
            playerViews.get(i).setPauseBtnOnClieckListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (curr != currentPlayerSelect) {
                        selectPlayer(curr);
                        changeUiState(curr);
                        return;
                    }
                    if (curr < devices.size()) {
                        if (playerViews.get(curr).getmPlayerState() == LVPlayerState.STATE_READY) {
                            players.get(curr).pause();
                            playerViews.get(curr).showPlayButton();
                        }
                    } else {
                        showToast(R.string.hs_player_tips);
                    }

                }
            });
            // Each player renders into its own slot's zoomable texture view.
            players.get(i).setTextureView(playerViews.get(i).getZoomableTextureView());
            // Edge swipes move between slots in single-window mode; a left-edge swipe goes back
            // one slot and a right-edge swipe goes forward. The view is zoomed out before
            // switching.
            playerViews.get(i).getZoomableTextureView().setOnViewEdgeListener(new CustomZoomableTextureView.OnViewEdgeListener() {
                @Override
                public void onLeftEdge(CustomZoomableTextureView view, float velocity) {
                    if (flingEdge) {
                        // Example: a swipe at velocity 20 arriving 2000 ms after the last switch
                        // in single-window mode zooms out and moves one slot; the same swipe only
                        // 1000 ms after is ignored.
                        if (velocity > 10 && (System.currentTimeMillis() - edgeTimemills) > 1500 && currentSinglePlayers) {
                            edgeTimemills = System.currentTimeMillis();
                            view.zoomOut(true);
                            singeEdgeChange(false);
                        }
                    }
                }

                @Override
                public void onTopEdge(CustomZoomableTextureView view, float velocity) {

                }

                @Override
                public void onRightEdge(CustomZoomableTextureView view, float velocity) {
                    if (flingEdge) {
                        if (velocity > 10 && (System.currentTimeMillis() - edgeTimemills) > 1500 && currentSinglePlayers) {
                            edgeTimemills = System.currentTimeMillis();
                            view.zoomOut(true);
                            singeEdgeChange(true);
                        }
                    }
                }

                @Override
                public void onBottomEdge(CustomZoomableTextureView view, float velocity) {

                }

                @Override
                public void onViewEdgeFirstTouched() {
                    flingEdge = true;
                }
            });
            playerViews.get(i).getZoomableTextureView().setOnZoomableTextureListener(new CustomZoomableTextureView.OnZoomableTextureListener() {
                @Override
                public void onScaleChanged(CustomZoomableTextureView view, float scale) {
                    LogUtils.i("onScaleChanged..win == " + curr);
                }

                // Double tap toggles between single and four-window layouts and stamps
                // edgeTimemills so a following swipe is held off. A double tap on another slot
                // selects it first and then refreshes the shared controls.
                @Override
                public boolean onDoubleTap(CustomZoomableTextureView view, MotionEvent e) {
                    LogUtils.i("double click....win == " + curr);
                    view.zoomOut(true);
                    edgeTimemills = System.currentTimeMillis();
                    if (curr == currentPlayerSelect) {
                        if (currentSinglePlayers) {
                            setMuiltScreen(curr);
                        } else {
                            setSingleScreen(curr);
                        }
                    } else {
                        selectPlayer(curr);
                        if (currentSinglePlayers) {
                            setMuiltScreen(curr);
                        } else {
                            setSingleScreen(curr);
                        }
                        changeUiState(curr);
                    }
                    return true;
                }

                // Single tap on the selected slot toggles the landscape popup when in landscape,
                // and flashes the pause button for a READY player. A tap on another slot only
                // selects it.
                @Override
                public boolean onSingleTapConfirmed(CustomZoomableTextureView view, MotionEvent e) {
                    LogUtils.i("onSingleTapConfirmed....win == " + curr);
                    if (curr == currentPlayerSelect) {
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

                        if (players.get(curr).getPlayerState() == LVPlayerState.STATE_READY) {
                            playerViews.get(curr).showPauseButton();
                            // The pause button is hidden again after 2000 ms through mHandler, on
                            // the main thread.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playerViews.get(curr).dismissPauseButton();
                                }
                            }, 2000);
                        }
                    } else {
                        selectPlayer(curr);
                        changeUiState(curr);
                    }
                    return true;
                }

                @Override
                public void onLongPress(CustomZoomableTextureView view, MotionEvent e) {
                    LogUtils.i("onLongPress....win == " + curr);
                }
            });

            ILVPlayerListener playerListener = new ILVPlayerListener() {
                @Override
                public void onRenderedFirstFrame(int streamIndex) {
                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                }

                // 播放器状态回调，见LVPlayerState
                @Override
                public void onPlayerStateChange(LVPlayerState playerState) {
                    LogUtils.d("playerState is " + playerState + " playerId is " + curr);
                    // READY and BUFFERING only act when the stored view state differs, so repeated
                    // reports do not run playSuccessStatus again or re-set the keep-screen-on
                    // flag.
                    switch (playerState) {
                        case STATE_IDLE: // 播放器空闲
                            playerViews.get(curr).setmPlayerState(playerState);
                            LogUtils.d("STATE_IDLE");
                            break;
                        case STATE_READY:
                            if (playerViews.get(curr).getmPlayerState() != LVPlayerState.STATE_READY) {
                                playerViews.get(curr).setmPlayerState(playerState);
                                playSuccessStatus(curr);
                                LogUtils.d("STATE_READY");
                                // The type label is refreshed from the selected slot, whichever
                                // slot became ready.
                                mVideoTypeTx.setText(playerViews.get(currentPlayerSelect).getCurrentRecordType());
                            }
                            break;
                        case STATE_BUFFERING:
                            if (playerViews.get(curr).getmPlayerState() != LVPlayerState.STATE_BUFFERING) {
                                if (curr == currentPlayerSelect) {
                                    mVideoTypeTx.setText(playerViews.get(currentPlayerSelect).getCurrentRecordType());
                                }
                                keepScreenLight();
                                playerViews.get(curr).setmPlayerState(playerState);
                            }
                            LogUtils.d("STATE_BUFFERING");
                            break;
                        default:
                            break;
                    }
                }

                // 错误处理回调，见LVPlayerError
                @Override
                public void onError(LVPlayerError lvPlayerError) {
                    LogUtils.d("threadname is " + Thread.currentThread().getName());
                    // Any error resets the slot and shows its play button; error codes 6, 7 and 8
                    // also clear the keep-screen-on flag.
                    resetVideoView(curr, false);
                    switch (lvPlayerError.getCode()) {
                        case 6:
                        case 7:
                        case 8:
                            stopScreenLight();
                            break;
                    }
                }

                @Override
                public void onSeiInfoUpdate(byte[] data, int size, long timestamp) {
                }

                @Override
                public void onVideoJitterBufferEmpty() {
                }
            };
            players.get(i).setPlayerListener(playerListener);
            // At the end of playback only the buffering indicator is removed; the stored state is
            // left as it was.
            players.get(i).setVodCompletionListener(new ILVVodPlayerCompletionListener() {
                @Override
                public void onCompletion() {
                    // 播放器播放结束回调
                    LogUtils.d("onCompletion");
                    playerViews.get(curr).dismissBuffering();
                }
            });
        }
    }

    /**
     * true moves to the next device slot and false to the previous one, never past the device
     * count or below 0. Example: with three devices and slot 2 selected, true shows the last-slot
     * toast and nothing changes.
     */
    private void singeEdgeChange(boolean areast) {
        if (areast) {
            if (currentPlayerSelect < (devices.size() - 1)) {
                selectPlayer(currentPlayerSelect + 1);
                changeUiState(currentPlayerSelect);
                setSingleScreen(currentPlayerSelect);
            } else {
                showToast(R.string.hs_player_left_last);
            }
        } else {
            if (currentPlayerSelect > 0) {
                selectPlayer(currentPlayerSelect - 1);
                changeUiState(currentPlayerSelect);
                setSingleScreen(currentPlayerSelect);
            } else {
                showToast(R.string.hs_player_left_first);
            }
        }
    }

    /**
     * Returns false only when landscape was requested; portrait or any other requested orientation
     * counts as portrait, so callers read true as portrait.
     */
    private boolean currentOrientation() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return false;
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return true;
        } else {
            return true;
        }
    }

    /**
     * true shows the landscape popup, building it on first use; false dismisses it if it is
     * showing.
     */
    private void isShowLnadSpacePop(boolean bshow) {
        if (bshow) {
            showLandspacePop();
        } else {
            if (landspacePop != null && landspacePop.isShowing()) {
                landspacePop.dismiss();
            }
        }
    }


    private void playSuccessStatus(int currentPlayerSelect) {
        // The playing name is kept as the previous one, then a pending queried file name becomes
        // the playing name once, and is then cleared.
        if (playerViews.get(currentPlayerSelect).getNowQueryFileName() != null) {
            playerViews.get(currentPlayerSelect).setPrePlayFileName(playerViews.get(currentPlayerSelect).getNowPlayFileName());
            playerViews.get(currentPlayerSelect).setNowPlayFileName(playerViews.get(currentPlayerSelect).getNowQueryFileName());
            playerViews.get(currentPlayerSelect).setNowQueryFileName(null);
        }
        // The parameter shadows the field; the timeline is only driven when this slot is the
        // selected one.
        if (currentPlayerSelect == this.currentPlayerSelect) {
            updateTimeline(true, currentPlayerSelect);
        }
        // Both the buffering indicator and the play button are removed so the video shows
        // unobstructed.
        playerViews.get(currentPlayerSelect).dismissBuffering();
        playerViews.get(currentPlayerSelect).dismissPlayButton();
    }

    /**
     * Set whenever a player enters buffering; it is cleared only by stopScreenLight, which runs
     * for error codes 6, 7 and 8.
     */
    public void keepScreenLight() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void stopScreenLight() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Dragging or scaling the bar only updates the cursor label; releasing a drag moves playback
     * to the dragged time.
     */
    private void initTimeRulerView() {
        timeRuleView = findView(R.id.time_rule_view);
        selectTimeLabelTv = findView(R.id.tv_select_time_label);
        selectTimeLabelTv.setText(zeroTimeFormat.format(new Date(System.currentTimeMillis())));
        timeRuleView.setOnBarMoveListener(new ScalableTimebarView.OnBarMoveListener() {
            @Override
            public void onBarMove(long touchDownTime, long leftTime, long currentTime) {
                //update time for split-line
                LogUtils.i("playerbeck Activity onBarMove== ", "" + currentTime);
                selectTimeLabelTv.setText(zeroTimeFormat.format(currentTime));
            }

            @Override
            public void OnBarMoveFinish(final long touchDownTime, long leftTime, final long currentTime) {
                LogUtils.i("playerbeck Activity OnBarMoveFinish== ", "" + currentTime);
                // A drag is acted on only while the selected slot is buffering or ready; in any
                // other state the bar moves but playback stays as it is.
                if (playerViews.get(currentPlayerSelect) != null && players.get(currentPlayerSelect) != null) {
                    if (playerViews.get(currentPlayerSelect).getmPlayerState() == LVPlayerState.STATE_BUFFERING || playerViews.get(currentPlayerSelect).getmPlayerState() == LVPlayerState.STATE_READY) {
                        if (!isActivityFinished()) {
                            if (currentPlayerSelect < devices.size()) {
                                // Any running recording on the slot is stopped and saved without a
                                // dialog before the seek, so one file never spans a jump.
                                startOrStopRecordingMp4(currentPlayerSelect, false);
                            }
                            playerViews.get(currentPlayerSelect).showBuffering(LV_PlayerBackActivity.this);
                            // Seconds from the slot's day base: currentTime in ms is cut to
                            // seconds and the value timeZeroZoon returns for the day begin is
                            // subtracted. Example: 1,000,005,400,000 ms with a base of
                            // 1,000,000,000 s gives 5,400 s.
                            long seekTime = currentTime / 1000 - TimeUtil.timeZeroZoon(playerViews.get(currentPlayerSelect).getBeginTimeOfThisDayInMS() * 1000);
                            LogUtils.i("today timepass is " + seekTime);
                            queryAndPlayVideo((int) playerViews.get(currentPlayerSelect).getBeginTimeOfThisDayInMS(), (int) seekTime, currentPlayerSelect, false);
                        }

                    }
                }
            }
        });
        timeRuleView.setOnBarScaledListener(new ScalableTimebarView.OnBarScaledListener() {
            @Override
            public void onBarScaled(long preLeftTime, long preRightTime, long currentCursorTime) {
                //update time for split-line
                LogUtils.i("playerbeck Activity onBarScaled== ", "" + currentCursorTime);
                selectTimeLabelTv.setText(zeroTimeFormat.format(currentCursorTime));
            }

            @Override
            public void onBarScaleFinish(long preLeftTime, long preRightTime, long currentCursorTime) {
            }
        });
    }

    /**
     * Picking a date only stores it on the selected slot and in the header; it becomes the shown
     * date when btn_ok is pressed.
     */
    private void initCalendar() {
        dateTv = findView(R.id.tv_date);
        dateTv.setText(TimeUtil.getFormatDay(new Date(), getAPPLocale()));
        dateTv.setOnClickListener(this);
        calendarFl = findView(R.id.fl_calendar);
        calendarLl = findView(R.id.ll_calendar);
        titleDateTv = findView(R.id.tv_title_date);
        closeIv = findView(R.id.iv_close);
        okBtn = findView(R.id.btn_ok);
        calendarPickerView = findView(R.id.calendar_view);
        calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                LogUtils.i("set data is onDateSelected is " + date.getTime());
                playerViews.get(currentPlayerSelect).setCurrentSelectDate(date);
                titleDateTv.setText(dateFormatter.format(date));
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
        closeIv.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    /**
     * Rebuilds the calendar each time with fresh decorators. The range runs from the first day of
     * the month six months back up to tomorrow, in single-selection mode, with date preselected.
     */
    private void initDataParam(Date date) {
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.DAY_OF_MONTH, 1);
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.MONTH, -6);
        lastYear.set(Calendar.DATE, 1);
        calendarPickerView.setCustomDayView(new CustomeDayViewAdapter());
        decorators = new ArrayList<>(1);
        calendarDecorator = new DateDecorator();
        calendarDecorator.setDefaultClickable(true);
        decorators.add(calendarDecorator);
        calendarPickerView.setDecorators(decorators);
        calendarInitializer = calendarPickerView
                .init(lastYear.getTime(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(date);
        LogUtils.i("set data is " + new Date().getTime());
        titleDateTv.setText(dateFormatter.format(date));
    }

    /**
     * Returns a slot to an empty state: its segments and file names are cleared, its state is set
     * to ENDED, and its player is stopped, which also saves a running recording. showbuffing
     * chooses between the buffering view (a new query follows) and the play button. Only the
     * selected slot's time bar is cleared.
     */
    private void resetVideoView(int currentPlayerSelect, boolean showbuffing) {
        videoList.get(currentPlayerSelect).clear();
        playerViews.get(currentPlayerSelect).setNowPlayFileName(null);
        playerViews.get(currentPlayerSelect).setNowQueryFileName(null);
        playerViews.get(currentPlayerSelect).setPrePlayFileName(null);
        playerViews.get(currentPlayerSelect).setmPlayerState(LVPlayerState.STATE_ENDED);
        showVoiceBtnStatus(currentPlayerSelect, false, -1);
        if (showbuffing) {
            playerViews.get(currentPlayerSelect).showBuffering(LV_PlayerBackActivity.this);
        } else {
            playerViews.get(currentPlayerSelect).showPlayButton();
        }
        stopVideo(currentPlayerSelect);
        if (currentPlayerSelect == this.currentPlayerSelect) {
            LogUtils.d("setTimeParts");
            setRecordTimeForTimeline(null);
        }
    }

    Runnable beeper;

    private void updateTimelineOnUIThread() {
        // Called on the executor thread every 250 ms; sending a message hands the work to the main
        // thread.
        mHandler.sendEmptyMessage(FLAG_SEEKBAR_UPDATE);

    }

    /**
     * cancel(true) may interrupt a tick in progress; nulling the handle lets the next
     * updateTimeline(true, ...) schedule a new beat.
     */
    private void stopTimeBeat() {
        LogUtils.i("stopTimeBeat................");
        if (timelineUpdateHandle != null) {
            timelineUpdateHandle.cancel(true);
            timelineUpdateHandle = null;
        }
    }

    /**
     * Does nothing unless the slot's view is READY. start schedules the beat when none runs, and a
     * tick with start false is ignored once the beat was stopped. With no segments the slot is
     * reset; otherwise, in by-time mode, the cursor moves to the player's position, or to the
     * current time while the position is still 0.
     */
    public void updateTimeline(boolean start, int currPlayNum) {
        if (playerViews.get(currPlayNum).getmPlayerState() != LVPlayerState.STATE_READY) {
            return;
        }
        if (start && timelineUpdateHandle == null) {
            timelineUpdateHandle = scheduledExecutorService.scheduleAtFixedRate(beeper, 100, 250, TimeUnit.MILLISECONDS);
        } else {
            if (!start && timelineUpdateHandle == null) {
                return;
            }
        }
        if (videoList.get(currPlayNum).size() < 1) {
            resetVideoView(currPlayNum, false);
        } else {
            // Player position in whole seconds, e.g. 5,400,900 ms becomes 5,400.
            int totalSecs = (int) (players.get(currPlayNum).getCurrentPositionMs() / 1000);
            if (videoList.get(currPlayNum).size() < 1) {
                resetVideoView(currPlayNum, false);
                return;
            }
            // Position seconds added to the value timeZeroZoon returns for the day begin; it is
            // turned into ms for the time bar.
            long currentRealDateTime = totalSecs + TimeUtil.timeZeroZoon(playerViews.get(currPlayNum).getBeginTimeOfThisDayInMS() * 1000);
            if (isVodByTime()) {
                if (players.get(currPlayNum).getPlayerState() == LVPlayerState.STATE_READY) {
                    if (totalSecs > 0) {
                        LogUtils.i("playerbeck Activity currentRealDateTime 1231 == ", "" + currentRealDateTime);
                        setTimeForTimeline(currentRealDateTime * 1000);
                    } else {
                        setTimeForTimeline(-1);
                    }
                }
            } else {
                if (players.get(currPlayNum).getPlayerState() == LVPlayerState.STATE_READY) {

                } else if (players.get(currPlayNum).getPlayerState() == LVPlayerState.STATE_ENDED) {

                }
            }
        }
    }

    /**
     * Splits seconds into h:m:s without zero padding. Example: 3725 gives 62 minutes and 1 hour,
     * then seconds 3725 % 60 = 5 and minutes 62 % 60 = 2, so "1:2:5".
     */
    private String secondToFormatString(int second) {
        int hours = 0, minutes = 0, seconds = second;
        int temp = seconds - hours;
        if (temp > 0) {
            minutes = temp / 60;
            temp = minutes - hours;
            if (temp > 0) {
                hours = temp / 60;
            }
        }
        seconds = seconds % 60;
        minutes = minutes % 60;
        return hours + ":" + minutes + ":" + seconds;

    }

    private boolean isVodByTime() {
        return currentPlayOrderMode == EnumPlayOrderMode.PLAY_ORDER_MODE_BY_TIME;
    }

    /**
     * In by-time mode, a slot already buffering or ready just seeks, for any timePass of 0 or
     * more. In any other state, a device slot's player is stopped and the whole day from
     * beginTimeOfThisDayInMS to that value plus 86399 is set as the source, starting timePass
     * seconds in.
     */
    private void queryAndPlayVideo(int beginTimeOfThisDayInMS, int timePass, int currPlayNum, boolean beginPlay) {
        if (isVodByTime()) {
            LogUtils.i("playerState is " + playerViews.get(currPlayNum).getmPlayerState());
            if (playerViews.get(currPlayNum).getmPlayerState() == LVPlayerState.STATE_READY ||
                    playerViews.get(currPlayNum).getmPlayerState() == LVPlayerState.STATE_BUFFERING) {
                if (timePass >= 0) {
                    players.get(currPlayNum).seekTo(timePass * 1000);
                    LogUtils.i("Seek To..." + timePass + "," + secondToFormatString(timePass));
                    return;
                }
            } else {
                if (currPlayNum >= devices.size()) {
                    LogUtils.i("SelectTime or playwindow inValid " + timePass);
                    return;
                }
                players.get(currPlayNum).stop();
                LogUtils.i("queryAndPlayVideoByTime begin secondsFromToday is " + timePass);
                // 查询当天 00:00:00 到 23:59:59 的录像
                queryAndPlayVideoByTime((int) beginTimeOfThisDayInMS, (int) beginTimeOfThisDayInMS + 86399, timePass, currPlayNum, beginPlay);
                LogUtils.i("queryAndPlayVideoByTime begin");
            }
        } else {
            if (currPlayNum >= devices.size()) {
                LogUtils.i("playwindow inValid");
                return;
            }
        }
    }

    /**
     * Skipped while finishing, and only redraws when the slot is still the selected one, since the
     * message may arrive after a switch.
     */
    private void updateTimeRulerView(int currPlayNum) {
        if (isActivityFinished()) {
            return;
        }
        if (currPlayNum == currentPlayerSelect) {
            setRecordTimeForTimeline(videoList.get(currPlayNum));
        }
    }

    /**
     * Sorts the slot's segments by numeric begin time and coalesces redraws: removing any pending
     * message before sending a new one 100 ms later means several pages in quick succession
     * produce a single redraw.
     */
    protected void childUpdateTimeRulerView(int currPlayNum) {
        LogUtils.i("childUpdateTimeRulerView player is " + currPlayNum + " videoList size is " + videoList.get(currPlayNum).size());
        if (videoList.get(currPlayNum) != null && videoList.get(currPlayNum).size() > 0) {
            Collections.sort(videoList.get(currPlayNum), new Comparator<VideoInfo>() {
                @Override
                public int compare(VideoInfo o1, VideoInfo o2) {
                    return Long.compare(Long.parseLong(o1.beginTime), Long.parseLong(o2.beginTime));
                }
            });
            mHandler.removeMessages(FLAG_UI_TIMERULER_UPDATE);
            mHandler.sendEmptyMessageDelayed(FLAG_UI_TIMERULER_UPDATE, 100);
        }
    }

    /**
     * Pauses only a player that has moved past position 0.
     */
    private void pauseVideo(int currPlayNum) {
        if (players.get(currPlayNum) != null) {
            if (players.get(currPlayNum).getCurrentPositionMs() > 0) {
                players.get(currPlayNum).pause();
            }
        }
    }

    private void pauseAndStopBeat(int currPlayNum) {
        pauseVideo(currPlayNum);
    }

    /**
     * Starts again only a player that has moved past position 0.
     */
    private void resumeVideo(int currPlayNum) {
        if (players.get(currPlayNum) != null) {
            if (players.get(currPlayNum).getCurrentPositionMs() > 0) {
                players.get(currPlayNum).start();
            }
        }
    }

    /**
     * Stops every device slot; slots without a device are not touched.
     */
    protected void stopAllVideo() {
        for (int i = 0; i < devices.size(); i++) {
            if (i < playerViews.size())
                stopVideo(i);
        }
    }

    /**
     * An active recording is stopped and saved first, without a dialog, so the file is recorded in
     * the media table before the stream stops; the view state then becomes ENDED.
     */
    private void stopVideo(int currPlayNum) {
        if (players.get(currPlayNum) != null) {
            if (playerViews.get(currPlayNum).getRecordState()) {
                startOrStopRecordingMp4(currPlayNum, false);
            }
            LogUtils.i("stop video player.............");
            players.get(currPlayNum).stop();
            playerViews.get(currPlayNum).setmPlayerState(LVPlayerState.STATE_ENDED);
        }
    }

    /**
     * Both toast helpers post to the main thread, so they may be called from query callbacks on
     * any thread, and they do nothing once the activity is finishing or destroyed.
     */
    protected void showToast(final String msg) {
        if (isActivityFinished()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LV_PlayerBackActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void showToast(@StringRes final int res) {
        if (isActivityFinished()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LV_PlayerBackActivity.this, res, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * True once finishing has begun or onDestroy has run; used to drop late callbacks and toasts.
     */
    private boolean isActivityFinished() {
        return isFinishing() || isDestroyed();
    }

    /**
     * Appends a page of segments and resorts by begin time; a non-numeric begin time throws
     * NumberFormatException from the comparator, which the JSON handler's catch absorbs.
     */
    protected void addVideoInfos(List<VideoInfo> videoInfos, int currPlayNum) {
        videoList.get(currPlayNum).addAll(videoInfos);
        LogUtils.i("playNum is " + currPlayNum + " videoInfos is " + videoInfos.size() + " videoList size is " + videoList.get(currPlayNum).size());
        if (videoList.get(currPlayNum).size() > 1) {
            Collections.sort(videoList.get(currPlayNum), new Comparator<VideoInfo>() {
                @Override
                public int compare(VideoInfo o1, VideoInfo o2) {
                    return Long.compare(Long.parseLong(o1.beginTime), Long.parseLong(o2.beginTime));
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // In portrait, an open calendar is closed first; otherwise all players stop and the screen
        // closes. In landscape, back only rotates to portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (calendarFl.getVisibility() == View.VISIBLE) {
                calendarFl.setVisibility(View.GONE);
                return;
            }
            stopAllVideo();
            super.onBackPressed();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Does nothing when the player returns no bitmap. The preview dialog is titled with the
     * selected device's name and tied to the snapshotted slot's iotId and identityID.
     */
    private void snapshot(int currPlayNum) {
        Bitmap bitmap = players.get(currPlayNum).snapShot();
        if (bitmap == null) {
            return;
        }
        SnapshotPreviewDialog dialog = new SnapshotPreviewDialog(LV_PlayerBackActivity.this);
        dialog.show();
        dialog.setDeviceTitle(devices.get(currentPlayerSelect).nickName == null ? devices.get(currentPlayerSelect).deviceName : devices.get(currentPlayerSelect).nickName);
        dialog.setImageBitmap(bitmap);
        dialog.setDeviceIotId(devices.get(currPlayNum).iotId);
        dialog.setIdentityId(identityID);
        dialog.setLive(false);
    }

    /**
     * Path of the most recently started recording; the stop branch below saves and offers whatever
     * path it holds.
     */
    private File file = null;

    /**
     * A running recording on this slot is stopped whatever showDialog is, saved to
     * DeviceMediaDBTable and, with showDialog, offered for playback. A new recording starts only
     * when showDialog is true, so calls with false (time bar drags, stopVideo) can only stop one.
     */
    private void startOrStopRecordingMp4(int currPlayNum, boolean showDialog) {
        verifyPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LVPlayerCode result = null;
        final PlayerView playerView = playerViews.get(currPlayNum);
        if (playerView.getRecordState()) {
            result = players.get(currPlayNum).stopRecordingContent();
            if (result == LVPlayerCode.LV_PLAYER_SUCCESS) {
                DeviceMediaDBTable.DeviceMedia.replayPlayRecordVideoFile(identityID, devices.get(currPlayNum).iotId, file);
                if (showDialog) {
                    final File fileFinal = file;
                    AlertDialog.Builder builder = new AlertDialog.Builder(LV_PlayerBackActivity.this);
                    builder.setTitle(R.string.ipc_main_record_success);
                    builder.setMessage(getString(R.string.ipc_main_record_save_path) + fileFinal.getAbsolutePath());
                    builder.setPositiveButton(getString(R.string.ipc_main_record_play), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (fileFinal != null && fileFinal.exists()) {
                                Intent intent;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Uri uri = FileProvider.getUriForFile(LV_PlayerBackActivity.this, getApplicationContext().getPackageName() + ".provider", fileFinal);
                                    intent.setDataAndType(uri, "video/*");
                                } else {
                                    Uri contentUri = Uri.fromFile(fileFinal);
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(contentUri, "video/*");
                                }
                                // With no app able to play video the failure is only printed.
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            } else {
                showToast(R.string.ipc_main_record_save_fail);
            }
            if (landspace_video != null) {
                landspace_video.clearAnimation();
            }
            recordBtn.clearAnimation();
            // The record state is cleared even when saving failed, so the next tap starts a new
            // recording.
            playerView.setRecordState(false);
        } else {
            if (showDialog) {
                if (devices.get(currentPlayerSelect).nickName == null) {
                    deviceName = devices.get(currentPlayerSelect).deviceName;
                } else {
                    deviceName = devices.get(currentPlayerSelect).nickName;
                }
                // The video and its thumbnail share one name, the device label plus "-" plus the
                // epoch milliseconds, e.g. "Door-1234567890123".
                String name = deviceName + "-" + System.currentTimeMillis();
                Bitmap bitmap = players.get(currPlayNum).snapShot();
                if (bitmap != null) {
                    SnapshotPreviewDialog.saveVideoImg(this, bitmap, name, devices.get(currPlayNum).iotId, identityID, false);
                }
                // The path is kept in file so the later stop branch can save and show it.
                file = FileUtils.getMp4File("/hsiot/gallary/", name);
                try {
                    result = players.get(currPlayNum).startRecordingContent(file.getAbsolutePath());
                    if (result == LVPlayerCode.LV_PLAYER_SUCCESS) {
                        if (landspace_video != null) {
                            landspace_video.startAnimation(alphaAnimation);
                        }
                        recordBtn.startAnimation(alphaAnimation);
                        playerView.setRecordState(true);
                    } else {
                        showToast(R.string.ipc_main_record_fail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(file.getAbsolutePath() + getString(R.string.ipc_main_record_err_io));
                }
            }
        }
    }

    /**
     * Asks for the permission with request code 1 when it is not granted and carries on without
     * waiting for the answer; any exception is only printed.
     */
    private static void verifyPermissions(Activity activity, String permission) {
        try {
            //检测是否有写的权限
            int permissionResult = ActivityCompat.checkSelfPermission(activity,
                    permission);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, new String[]{permission},
                        1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the write-permission request code is handled. A denial where the system no longer
        // offers a rationale, as after a permanent denial, leads to the settings dialog; a grant
        // needs no action here.
        if (requestCode == REQUESTCODE_WRITE_EXTERNAL && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else if (!shouldShowRationale()) {
                jumpToPermissionActivity();
            }
        }
    }

    private boolean hasWritePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断是否需要弹出权限原因说明
     *
     * @return true, 需要弹出权限说明的弹窗窗口，false不需要弹窗告知
     */
    private boolean shouldShowRationale() {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 请求SD卡写的权限
     */
    private void requestWritePermission() {
        // Asks for storage write permission; the result returns to onRequestPermissionsResult
        // under REQUESTCODE_WRITE_EXTERNAL.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUESTCODE_WRITE_EXTERNAL);
    }

    /**
     * 跳转到应用的权限设置界面
     */
    private void jumpToPermissionActivity() {
        // Offers to open this app's details page in system settings so the user can grant the
        // permission there.
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.ipc_video_permission_info_about_write_sd).setPositiveButton(R.string.ipc_video_permission_set, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        }).show();
    }


    /**
     * Queries one day starting at beginTime; adding 86399 treats the value as seconds, reaching
     * the last second of that day. Slots that cannot switch record types always send type 0.
     */
    protected void queryVideoForSomeday(final long beginTime, final int currPlayNum, int type) {
        int cardRecordType = playerViews.get(currPlayNum).isSupportChangeRecordType ? type : 0;
        LogUtils.i("cardRecordType is " + cardRecordType);
        getCardVideoList(beginTime, beginTime, beginTime + 86399, CARD_PAGE_SIZE, cardRecordType,currPlayNum);
    }

    /**
     * Reached with the player stopped by queryAndPlayVideo. The slot is muted on the main thread
     * before the new source is set, so new playback starts silent. The offset is timePass × 1000
     * ms, e.g. 5,400 gives 5,400,000, or 0 when beginPlay is set. The cursor then jumps to the
     * start point for the selected slot.
     */
    protected void queryAndPlayVideoByTime(final int rangeStartTime, final int rangeEndTime, final long timePass, final int playNum, final boolean beginPlay) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showVoiceBtnStatus(playNum, true, 0);
            }
        });
        if (beginPlay) {//始终从头播放
            players.get(playNum).setDataSourceByLocalRecordTime(devices.get(playNum).iotId, rangeStartTime, rangeEndTime, 0,
                    playerViews.get(playNum).getRecordTypePos(playerViews.get(playNum).getCurrentRecordType()));
        } else {
            players.get(playNum).setDataSourceByLocalRecordTime(devices.get(playNum).iotId, rangeStartTime, rangeEndTime, timePass * 1000,
                    playerViews.get(playNum).getRecordTypePos(playerViews.get(playNum).getCurrentRecordType()));
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showVoiceBtnStatus(playNum, false, -1);
            }
        });
        players.get(playNum).start();
        if (playNum == currentPlayerSelect) {
            LogUtils.i("playerbeck Activity currentRealDateTime 1652 == ", "" + timePass + "   :::   " + playerViews.get(playNum).getBeginTimeOfThisDayInMS());
            setTimeForTimeline((timePass + TimeUtil.timeZeroZoon(playerViews.get(playNum).getBeginTimeOfThisDayInMS() * 1000)) * 1000);
        }
    }

    /**
     * Logs the calendar selection and delegates; the paging code calls back in here with a
     * narrowed range for each further page.
     */
    private void getCardVideoList(final long dayBeginTime, final long beginTime, final long endTime, final int pageSize, final int type, final int playNum) {
        LogUtils.i("calendarPickerView time is======== " + calendarPickerView.getSelectedDate().getTime() + " dayTime == " + dayBeginTime);
        LogUtils.i("calendarPickerView selectTime is--------" + TimeUtil.timeZeroZoon(calendarPickerView.getSelectedDate().getTime()));
        getCardVideoListInter(dayBeginTime, beginTime, endTime, pageSize, type,playNum);
    }

    /**
     * The by-time mode queries a time list and the other mode a record list, both for the same
     * device and range; each reply goes to processCardVideoListResponse with the paging context.
     */
    private void getCardVideoListInter(final long dayBeginTime, final long beginTime, final long endTime, final int pageSize, final int type, final int playNum) {
        if (currentPlayOrderMode == EnumPlayOrderMode.PLAY_ORDER_MODE_BY_TIME) {
            IPCManager.getInstance().getDevice(devices.get(playNum).iotId).queryCardTimeList(beginTime, endTime, pageSize, type, new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object value) {
                    processCardVideoListResponse(success, value, dayBeginTime, beginTime, endTime, pageSize, type,playNum);
                }
            });
        } else {
            IPCManager.getInstance().getDevice(devices.get(playNum).iotId).queryCardRecordList(beginTime, endTime, pageSize, type, new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object value) {
                    processCardVideoListResponse(success, value, dayBeginTime, beginTime, endTime, pageSize, type, playNum);
                }
            });
        }
    }

    /**
     * Handles one page of a memory card query for slot playNum. A failed call, an empty reply, a
     * code other than 200 or a missing data object shows the search error and resets the slot.
     * Kept rows are added and drawn; a full page triggers the next query, and the last page starts
     * playback at the earliest segment.
     */
    private void processCardVideoListResponse(boolean success, Object value, long dayBeginTime, long beginTime, long endTime, int pageSize, int type, int playNum) {
        LogUtils.i("getCardVideoList          startTime:" + beginTime + "          endTime:" + endTime + "    " + success + "       response:" + (value != null ? String.valueOf(value) : "null"));
        // Replies that arrive after the screen is closing are dropped before any UI work.
        if (isActivityFinished()) {
            return;
        }
        if (success) {
            if (value == null || StringUtil.isNullOrEmpty(String.valueOf(value))) {
                showCoverDataError(playNum, getResources().getString(R.string.hs_player_search_error));
                return;
            }
            String modelCustomResponse = value.toString();
            if (modelCustomResponse == null || "".equals(modelCustomResponse)) {
                showCoverDataError(playNum, getResources().getString(R.string.hs_player_search_error));
                return;
            }
            try {
                JSONObject jsonObject = JSON.parseObject(modelCustomResponse);
                // A reply without a code key returns silently, leaving the slot's view as it was.
                if (!jsonObject.containsKey("code")) return;

                int code = jsonObject.getInteger("code");
                if (code != 200) {
                    showCoverDataError(playNum, getResources().getString(R.string.hs_player_search_error));
                    return;
                }
                if (!jsonObject.containsKey("data")) {
                    showCoverDataError(playNum, getResources().getString(R.string.hs_player_search_error));
                    return;
                }
                JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                if (dataJsonObject == null) {
                    showCoverDataError(playNum, getResources().getString(R.string.hs_player_search_error));
                    return;
                }
                // The rows come under RecordList or, failing that, under TimeList; with neither,
                // nothing is done beyond a log line.
                JSONArray datas = dataJsonObject.getJSONArray("RecordList");
                if (datas == null) {
                    datas = dataJsonObject.getJSONArray("TimeList");
                }
                if (datas != null) {
                    List<VideoInfo> videoInfos = new LinkedList<>();
                    int numberFromDevice = datas.size();
                    for (int i = 0; i < numberFromDevice; i++) {
                        JSONObject jsonData = datas.getJSONObject(i);
                        VideoInfo videoInfo = new VideoInfo();
                        videoInfo.iotId = devices.get(playNum).iotId;
                        if (jsonData.containsKey("FileName")) {
                            videoInfo.fileName = jsonData.getString("FileName");
                        }
                        if (jsonData.containsKey("Size")) {
                            videoInfo.fileSize = jsonData.getInteger("Size");
                        }
                        videoInfo.recordType = jsonData.getInteger("Type");
                        videoInfo.beginTime = jsonData.getString("BeginTime");
                        videoInfo.endTime = jsonData.getString("EndTime");
                        videoInfo.dayTime = dayBeginTime;
                        LogUtils.i("dayTime is " + videoInfo.dayTime + " videoInfo.beginTime is " + videoInfo.beginTime);
                        long videobeginTime = Long.parseLong(videoInfo.beginTime);
                        long videoendTime = Long.parseLong(videoInfo.endTime);
                        // Keeps only rows that overlap the queried range. Example: with range
                        // 1,000 to 87,399, a row from 87,399 to 87,500 is dropped, and one from
                        // 500 to 1,200 is kept.
                        if (videobeginTime >= endTime || videoendTime <= beginTime) {
                            continue;
                        }
                        videoInfos.add(videoInfo);
                    }
                    if (videoInfos.size() > 0) {
                        addVideoInfos(videoInfos, playNum);
                        childUpdateTimeRulerView(playNum);
                    }
                    // Nothing kept for this slot so far and a short page mean the day has no
                    // recordings: hint and reset.
                    if (videoList.get(playNum).size() == 0 && numberFromDevice < pageSize) {
                        showCoverDataError(playNum, getResources().getString(R.string.hs_player_search_none));
                        return;
                    }
                    // With a full page of which no row was kept, paging stops and playback does
                    // not start.
                    if (numberFromDevice > 0 && numberFromDevice == pageSize) {//数据量等于pageSize，则继续查询
                        if (videoInfos.size() == 0) {
                            return;
                        }
                        // A full page has ten rows, so rows 0 and 1 exist; their order tells
                        // whether the device lists ascending or descending.
                        long fromBegFrontTime = datas.getJSONObject(0).getLong("BeginTime");
                        long fromBegNextTime = datas.getJSONObject(1).getLong("BeginTime");
                        boolean fromTail = fromBegFrontTime < fromBegNextTime;
                        if (fromTail) {
                            // Ascending rows page forward from the end of the last kept row.
                            // Example: a last end of 50,000 with endTime 87,399 asks again for
                            // 50,000 to 87,399, and a last end at or past endTime ends paging.
                            long queryBegTime = Long.parseLong(videoInfos.get(videoInfos.size() - 1).endTime);
                            if (queryBegTime >= endTime) {
                                return;
                            }
                            getCardVideoList(dayBeginTime, queryBegTime, endTime, pageSize, type, playNum);
                        } else {
                            // For descending rows, the start stays the same and the end moves back
                            // to the begin time of the last kept row, the earliest one.
                            long vidoeendtime = Long.parseLong(videoInfos.get(videoInfos.size() - 1).beginTime);
                            if (vidoeendtime <= beginTime) {
                                return;
                            }
                            getCardVideoList(dayBeginTime, beginTime, vidoeendtime, pageSize, type, playNum);
                        }
                    } else {
                        // Last page reached: play from the earliest segment. Example: day begin
                        // 1,000 and first segment begin 4,600 give a timePass of 3,600 s; a first
                        // segment starting before the day begin plays from offset 0.
                        if (playerViews.get(playNum).getBeginTimeOfThisDayInMS() <= Integer.parseInt(videoList.get(playNum).get(0).beginTime)) {
                            LogUtils.i("getBeginTimeOfThisDayInMS is" + playerViews.get(playNum).getBeginTimeOfThisDayInMS() + " videoList.get(playNum).get(0) is " + Integer.parseInt(videoList.get(playNum).get(0).beginTime));
                            int timePass = Integer.parseInt(videoList.get(playNum).get(0).beginTime) - (int) playerViews.get(playNum).getBeginTimeOfThisDayInMS();
                            queryAndPlayVideo((int) playerViews.get(playNum).getBeginTimeOfThisDayInMS(), timePass, playNum, false);
                        } else {
                            LogUtils.i("getBeginTimeOfThisDayInMS is" + playerViews.get(playNum).getBeginTimeOfThisDayInMS() + " beginTime is " + Integer.parseInt(videoList.get(playNum).get(0).beginTime));
                            queryAndPlayVideo((int) playerViews.get(playNum).getBeginTimeOfThisDayInMS(), 0, playNum, false);
                        }
                    }
                } else {
                    LogUtils.i("loading over 1111111111111");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("processCardVideoListResponse json process error " + e.toString(), e);
            }
        } else {
            showCoverDataError(playNum, getResources().getString(R.string.hs_player_search_error));
        }

    }

    /**
     * 查询异常，显示提示语并重置播放窗口
     *
     * @param result
     */
    private void showCoverDataError(int playnum, String result) {
        // The toast and the reset are both posted to the main thread, so this may be called from
        // the query callback thread.
        showToast(result);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetVideoView(playnum, false);
            }
        });
    }

    /**
     * The popup and its four buttons are built once and reused. Each showing refreshes the sound
     * icon and record blinking for the selected slot before displaying it at the bottom of the
     * video panel.
     */
    private void showLandspacePop() {
        if (landspacePop == null) {
            View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.landspace_pop_layout, null);
            landspace_screenshot = (ImageView) view.findViewById(R.id.landspace_screenshot);
            landspace_video = (ImageView) view.findViewById(R.id.landspace_video);
            landspace_voice = (ImageView) view.findViewById(R.id.landspace_voice);
            landspace_orignscreen = (ImageView) view.findViewById(R.id.landspace_orignscreen);
            landspacePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            landspace_screenshot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup's snapshot button skips the permission and READY checks of
                    // capture_btn and only requires a device slot.
                    if (currentPlayerSelect < devices.size()) {
                        snapshot(currentPlayerSelect);
                    } else {
                        showToast(R.string.hs_player_tips);
                    }
                }
            });
            landspace_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup's record button likewise needs only a device slot before starting
                    // or stopping a recording with the dialog.
                    if (currentPlayerSelect < devices.size()) {
                        startOrStopRecordingMp4(currentPlayerSelect, true);
                    } else {
                        showToast(R.string.hs_player_tips);
                    }
                }
            });
            landspace_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentPlayerSelect < devices.size()) {
                        LogUtils.i("playerTextureViews state = " + playerViews.get(currentPlayerSelect).getmPlayerState());
                        if (playerViews.get(currentPlayerSelect).getmPlayerState() == LVPlayerState.STATE_READY) {
                            LogUtils.i("click volume = " + players.get(currentPlayerSelect).isMute());
                            if (players.get(currentPlayerSelect).isMute()) {
                                showVoiceBtnStatus(currentPlayerSelect, true, voiceValue);
                                showVoiceBtnStatus(currentPlayerSelect, false, -1);
                            } else {
                                showVoiceBtnStatus(currentPlayerSelect, true, 0);
                                showVoiceBtnStatus(currentPlayerSelect, false, -1);
                            }
                        }
                    }
                }
            });
            // Dismisses the popup and rotates back to portrait when in landscape.
            landspace_orignscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    landspacePop.dismiss();
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            });
        }
        if (currentPlayerSelect < devices.size()) {
            LogUtils.d("landspace_voice select volume is " + players.get(currentPlayerSelect).isMute());
            if (!players.get(currentPlayerSelect).isMute()) {
                landspace_voice.setImageResource(R.drawable.hs_landspace_voice_open_single);
            } else {
                landspace_voice.setImageResource(R.drawable.hs_landspace_voice_close_single);
            }
        }
        if (playerViews.get(currentPlayerSelect).getRecordState()) {
            if (landspace_video != null) {
                landspace_video.startAnimation(alphaAnimation);
            }
        }
        //设置可以获取焦点
        landspacePop.setFocusable(true);
        //设置点击其他地方消失
        landspacePop.setOutsideTouchable(true);
        // An outside-touchable popup gets a background drawable, which older platform versions
        // need before an outside touch dismisses it.
        landspacePop.setBackgroundDrawable(new BitmapDrawable());
        LogUtils.i("show popupWindow");
        landspacePop.showAtLocation(muiltParent, Gravity.BOTTOM, 0, 0);
    }

    public void setTimeForTimeline(long currentRealDateTimeMs) {
        LogUtils.i("playerbeck Activity currentRealDateTime== ", "" + currentRealDateTimeMs);
        // currTime adds the raw offset, which ignores daylight saving, floors to the day and
        // shifts it back by the offset. With a raw offset of +8 h and a time 1 h into a UTC day,
        // currTime is that day's UTC start minus 28,800,000 ms, which is local midnight.
        final long currentTimeMs = (currentRealDateTimeMs == -1 ? System.currentTimeMillis() : currentRealDateTimeMs);
        // 获取中心点时间所在当天的左边沿绝对时间戳
        final long currTime = (currentTimeMs + TimeZone.getDefault().getRawOffset()) / ONE_DAY_IN_MS * ONE_DAY_IN_MS - TimeZone.getDefault().getRawOffset();
        // 显示48小时视图范围
        final long leftEndPointTime = currTime;
        final long rightEndPointTime = leftEndPointTime + 2 * ONE_DAY_IN_MS;
        // The bar update is posted to the main thread, so this may be called from the beat handler
        // or from query callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeRuleView.initTimebarLengthAndPosition(
                        leftEndPointTime, rightEndPointTime, currentTimeMs);
            }
        });
    }

    /**
     * Turns segments into time bar clips; a null or empty list clears the bar. Begin and end are
     * seconds, × 1000 minus the raw offset. Example: 1,000,000 s gives 1,000,000,000 ms, minus
     * 28,800,000 for a +8 h zone, which is 971,200,000.
     */
    private void setRecordTimeForTimeline(List<VideoInfo> videoInfos) {
        List<RecordDataExistTimeSegment> recordDataExistTimeList = new ArrayList<>();
        LogUtils.i("playerbeck Activity videoInfos== ", "" + videoInfos);
        if (videoInfos != null && videoInfos.size() != 0) {
            for (VideoInfo videoInfo : videoInfos) {
                recordDataExistTimeList.add(new RecordDataExistTimeSegment(Long.parseLong(videoInfo.beginTime) * 1000 - TimeZone.getDefault().getRawOffset(), Long.parseLong(videoInfo.endTime) * 1000 - TimeZone.getDefault().getRawOffset(), videoInfo));
            }
            timeRuleView.setRecordDataExistTimeClipsList(recordDataExistTimeList);
        } else {
            timeRuleView.setRecordDataExistTimeClipsList(recordDataExistTimeList);
        }
    }

    /**
     * 显示视频类型选择窗口
     */
    private void showVideoTypeChoosePopup() {
        // Lists the selected slot's record types. Picking one resets the slot, queries the stored
        // day begin with the new type position, shows buffering, stores the type name and closes
        // the popup.
        List recordType = playerViews.get(currentPlayerSelect).getRrecordTypes();
        LogUtils.i("get recordType is " + recordType.size());
        mVideoTypeChoosePopup = (VideoTypeChoosePopup) new VideoTypeChoosePopup(mContext, recordType).createPopup();
        mVideoTypeChoosePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mVideoTypeChoosePopup.setItemClickListener(new VideoTypeChoosePopup.ItemClickListener() {
            @Override
            public void onItemClick(int position, String name) {
                int currRecordTypePos = playerViews.get(currentPlayerSelect).getRecordTypePos((String) recordType.get(position));
                resetVideoView(currentPlayerSelect, false);
                LogUtils.i("currentShowDate is " + TimeUtil.timeBeijingZoon(playerViews.get(currentPlayerSelect).getCurShownDate().getTime()));
                queryVideoForSomeday(playerViews.get(currentPlayerSelect).getBeginTimeOfThisDayInMS(), currentPlayerSelect, currRecordTypePos);
                playerViews.get(currentPlayerSelect).showBuffering(LV_PlayerBackActivity.this);
                playerViews.get(currentPlayerSelect).setCurrentRecordType((String) recordType.get(position));
                mVideoTypeChoosePopup.dismiss();
            }
        });
    }

    /**
     * Picks how recordings are queried and played: by a continuous time range or by individual
     * files.
     */
    public enum EnumPlayOrderMode {
        PLAY_ORDER_MODE_BY_FILE,
        PLAY_ORDER_MODE_BY_TIME
    }

    /**
     * Holds the activity weakly so a pending message does not keep a closed screen reachable;
     * messages arriving after it is collected are dropped.
     */
    private static class PlayHandler extends Handler {
        WeakReference<LV_PlayerBackActivity> weakReference;

        public PlayHandler(LV_PlayerBackActivity context) {
            weakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            LV_PlayerBackActivity context = weakReference.get();
            if (context == null) {
                return;
            }
            switch (msg.what) {
                case FLAG_UI_TIMERULER_UPDATE:
                    context.updateTimeRulerView(context.currentPlayerSelect);
                    break;
                case FLAG_SEEKBAR_UPDATE:
                    // A tick while a slot without a device is selected only logs; otherwise the
                    // cursor of the selected slot is moved without rescheduling the beat.
                    if (context.currentPlayerSelect >= context.devices.size()) {
                        LogUtils.i("playernum is unlivable");
                    } else {
                        context.updateTimeline(false, context.currentPlayerSelect);
                    }
                    break;
            }
        }
    }
}
