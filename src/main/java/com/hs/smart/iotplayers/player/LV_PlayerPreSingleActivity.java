/*
 * Shows a live view of one camera and the controls that act on it. It plays the device's main
 * stream through LVLivePlayer on a zoomable texture, and lets the user take snapshots, record MP4
 * files, mute, talk back, change stream quality, steer pan-tilt by buttons or swipes, manage
 * presets and cruise, and toggle device functions. onCreate runs initView, initData,
 * initBottomOperate and initPlayer in that order; onResume then requests device properties through
 * SettingsCtrl and starts playback. Property values come back by key through
 * definitionChangeListener and are stored on the PlayerView, which also holds the player state,
 * record state, retry count, voice status and support data that the handlers read. Player state
 * and error callbacks drive buffering, retries and the play-info refresh, and orientation changes
 * swap the portrait controls for a landscape popup.
 */
package com.hs.smart.iotplayers.player;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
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
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayInfo;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.hs.smart.bean.CollectionBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.R;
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
import com.hs.smart.iotplayers.utils.SizeUtils;
import com.hs.smart.iotplayers.utils.TipsUtils;
import com.hs.smart.iotplayers.view.CustomZoomableTextureView;
import com.hs.smart.iotplayers.view.EditInputPop;
import com.hs.smart.iotplayers.view.SnapshotPreviewDialog;
import com.hs.smart.iotplayers.view.TipPop;
import com.hs.smart.projectutils.BaseCore;
import com.hs.smart.projectutils.base.BaseActivity;
import com.hs.smart.projectutils.base.BaseApplication;
import com.hs.smart.projectutils.data.SharePreferenceManager;
import com.hs.smart.projectutils.file.FileUtils;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.log.permission.MyPermissionUtils;
import com.hs.smart.projectutils.net.NetWorkChangeListener;
import com.hs.smart.projectutils.net.NetWorkStateReceiver;
import com.hs.smart.projectutils.net.NetworkStateEnum;
import com.hs.smart.projectutils.net.NetworkUtil;
import com.hs.smart.projectutils.view.TitleView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Listens to touches for the pan-tilt buttons, to clicks for the bottom tabs, talk, cruise, reset
 * and function rows, and to SystemEventService flow notices, which end in a tip popup.
 */
public class LV_PlayerPreSingleActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener, SystemEventService.FlowNotifyListener {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Status codes compared with OperateBean.getFunStatus(): 1 is FUNCTION_ABLE, 2 is
     * FUNCTION_ENABLE and 3 is FUNCTION_NOT_SUPPORT. saveOperateControl picks icons from them and
     * changeOperate flips between them before sending the list.
     */
    private static final int FUNCTION_ABLE = 1;
    private static final int FUNCTION_ENABLE = 2;
    private static final int FUNCTION_NOT_SUPPORT = 3;
    /**
     * Static, so it is shared by every instance; startOrStopRecordingMp4 overwrites it with the
     * nickname, or with deviceName when the nickname is null, just before it builds a file name.
     */
    private static String deviceName;
    private TitleView topTitle;
    private LinearLayout playerRockerLin, muiltParent;
    private ImageView upBtn, downBtn, leftBtn, rightBtn, centerBtn;
    private AppCompatImageView streamselect;
    private RelativeLayout rockerBgLayout;
    /**
     * The default bean is replaced in initData by the intent extra, which may be null; in that
     * case initData finishes the activity and onCreate stops before the player is built.
     */
    private HomeBean.DeviceBean devices = new HomeBean.DeviceBean();

    private AppCompatImageView captureBtn, recordBtn, fullScreenBtn;
    private ImageView voice_setting;
    private LinearLayout recordLl;
    private LVLivePlayer players;
    private PlayerView playerTextureViews;
    private Handler uiHandler;
    /**
     * A single-thread scheduler used only for the once-a-second play-info refresh.
     * updatePlayInfoHandle holds the periodic task so that it is scheduled at most once, and
     * onDestroy shuts the pool down with shutdownNow.
     */
    ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
    ScheduledFuture<?> updatePlayInfoHandle;
    private Animation alphaAnimation;
    /**
     * portTimeMin counts talk time under the portrait controls and landspaceTime counts it inside
     * the landscape popup; changeTimeIntern resets both and the intercom startSuccess callback
     * starts them.
     */
    private Chronometer portTimeMin, landspaceTime;
    /**
     * The step value passed with every pan-tilt start and stop command, whether it comes from a
     * button or from a swipe.
     */
    private final int DEFAULT_STEP = 5;
    private ImageView talkImg;
    private RelativeLayout ptzlin, landspaceTimeBg;
    private TextView ptzPerspective, ptzReset;
    private LinearLayout alarmLin, lightLin, flipLin;
    private ImageView alarmLinImg, lightLinImg, flipImg;
    private String identityID;
    private PopupWindow landspacePop;
    private ImageView landspace_screenshot, landspace_video, landspace_voice, landspace_orignscreen, landspaceSpeek;
    private RelativeLayout landspaceRelParent;
    private TextView operateTxt, preViewTxt, scalTxt;
    private RelativeLayout preViewRel;
    private LinearLayout playerScaleLin, playerOperateLin;
    private GridView collGrid;
    /**
     * Starts at 1, so the bottomOperateShowSelect(1) call in initBottomOperate returns at once;
     * the preview tab's first look therefore comes from the layout's own visibility and colours.
     */
    private int currentBottomSelect = 1;
    private CollectionsAdapter collectionsAdapter;
    private EditInputPop collectionPop;
    /**
     * Null until an OperationControl value arrives. The light and flip click handlers return early
     * while it is null, and saveOperateControl fills it either with 8 default entries or with the
     * parsed list.
     */
    private List<OperateBean> functions;
    private HomeBean mHomeBean;
    private ServiceConnection mServiceConnection;
    private SystemEventService mSystemEventService;
    private List<HomeBean.RoomBean> mRoomBeans;
    /**
     * The MP4 target of the running recording. It is set when recording starts and read when it
     * stops, for the media-table row and the play dialog.
     */
    private File file = null;


    /**
     * 提示弹框
     */
    private TipPop mTipPop;

    /**
     * Packs the four extras that initData reads back; the keys must match on both sides. The room
     * list is cast to Serializable, so the list passed in must be a serializable implementation.
     */
    public static void start(Context context, HomeBean home, List<HomeBean.RoomBean> roomBeans, HomeBean.DeviceBean deviceBean, String identityId) {
        Intent starter = new Intent(context, LV_PlayerPreSingleActivity.class);
        starter.putExtra("intent_select_device", deviceBean);
        starter.putExtra("key_identity_id", identityId);
        starter.putExtra("intent_home", home);
        starter.putExtra("intent_room_list", (Serializable) roomBeans);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lv__player_pre_single);
        uiHandler = new Handler(Looper.getMainLooper());
        // initView must run before initData, because initData sets the title and the icon
        // visibility on topTitle, which initView looks up.
        initView();
        initData();
        // A null device means initData has already called finish(); returning here skips the tabs,
        // the player and the permission request.
        if (devices == null) {
            return;
        }
        initBottomOperate();
        initPlayer();
        // Asks for RECORD_AUDIO with request code 112. The success callback is empty, so a grant
        // or a refusal changes nothing here; talk-back is started later regardless.
        MyPermissionUtils.checkAndRequestMorePermissions(this,
                permissions,
                112, new MyPermissionUtils.PermissionRequestSuccessCallBack() {
                    @Override
                    public void onHasPermission() {
                    }
                });
        setTitleColor(true);
        topTitle.setStatus(R.color.hs_serach_dark);
    }

    private void initBottomOperate() {
        playerScaleLin = findViewById(R.id.playerScaleLin);
        playerOperateLin = findViewById(R.id.playerOperateLin);
        preViewRel = findViewById(R.id.preViewRel);
        preViewTxt = findViewById(R.id.preViewTxt);
        scalTxt = findViewById(R.id.scalTxt);
        collGrid = findViewById(R.id.collectiosGrid);
        operateTxt = findViewById(R.id.operateTxt);
        preViewTxt.setOnClickListener(this);
        scalTxt.setOnClickListener(this);
        operateTxt.setOnClickListener(this);
        bottomOperateShowSelect(1);
    }

    private void initData() {
        Intent intent = getIntent();
        // All three extras are deserialized copies sent by start(); the room list is an unchecked
        // cast.
        devices = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_select_device");
        mHomeBean = (HomeBean) intent.getSerializableExtra("intent_home");
        mRoomBeans = (List<HomeBean.RoomBean>) intent.getSerializableExtra("intent_room_list");

        // The receiver is created before the null check, but it is registered only after the check
        // passes, so the early finish path never registers it.
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver(this.netWorkChangeListener);
        }
        if (devices == null) {
            finish();
            return;
        }
        // A device shared by a friend hides both the settings icon and the share icon; a device
        // with isShare hides only the share icon.
        if (devices.fromFriend) {
            topTitle.setRightImgVisibility(View.GONE);
            topTitle.setToolImgVisible(false);
        }
        if (devices.nickName != null) {
            topTitle.setTitle(devices.nickName);
        } else {
            topTitle.setTitle(devices.deviceName);
        }
        if (devices.isShare) {
            topTitle.setToolImgVisible(false);
        }
        // identityID is passed on to snapshot saving and to the device-media table, so recordings
        // are filed under this identity.
        identityID = getIntent().getStringExtra("key_identity_id");
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Connectivity broadcasts reach the NetWorkStateReceiver, which hands them to
        // netWorkChangeListener, where the stream is restarted on network changes.
        registerReceiver(netWorkStateReceiver, filter);
        // The same listener is removed in onPause and onDestroy and added again in onRestart, so
        // property values are handled only while the screen is in the foreground.
        SharePreferenceManager.getInstance().registerOnCallSetListener(definitionChangeListener);
        //绑定系统服务，统计流量
        bindSystemEventService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("step :: onResume");
        // A stream that is already buffering or ready is left alone. Because onPause stops the
        // stream, a normal return to this screen finds it stopped, asks again for properties and
        // starts a fresh stream.
        if (playerTextureViews.getmPlayerState() != LVPlayerState.STATE_BUFFERING && playerTextureViews.getmPlayerState() != LVPlayerState.STATE_READY) {
            getProperties();
            playLive(this.devices);
            // The service is null on the first resume until binding finishes; bindServiceSuccess
            // sets the listener in that case, and this line covers later resumes.
            if (null != mSystemEventService) {
                mSystemEventService.setFlowNotifyListener(this, this);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        SharePreferenceManager.getInstance().unRegisterOnCallSetListener(definitionChangeListener);
        // onPause runs on the main thread, so runOnUiThread runs stopLiveAll right away rather
        // than posting it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopLiveAll();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SharePreferenceManager.getInstance().registerOnCallSetListener(definitionChangeListener);
    }

    private void stopLiveAll() {
        // Playback is stopped only while buffering or ready. changeTimeIntern(false, -1) returns
        // at once when no talk is running, so calling it here is harmless when the intercom is
        // idle.
        if (playerTextureViews.getmPlayerState() == LVPlayerState.STATE_READY || playerTextureViews.getmPlayerState() == LVPlayerState.STATE_BUFFERING) {
            releaseCurrentPlayer();
            if (playerTextureViews.getLiveIntercomBusiness() != null) {
                changeTimeIntern(false, -1);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Called on a worker thread from the back paths. Ending the intercom and finishing are posted
     * to the UI thread in that order, so the talk is stopped before finish(), while
     * players.release() runs on the worker thread itself.
     */
    private void releaseAllPlayer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (playerTextureViews.getLiveIntercomBusiness() != null) {
                    playerTextureViews.getLiveIntercomBusiness().stopLiveIntercom();
                    playerTextureViews.getLiveIntercomBusiness().releaseLiveIntercom();
                }
            }
        });
        if (players != null) {
            //stop all play
            players.release();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                finish();
            }
        });
    }


    /**
     * Returns the view to its idle look: the retry count is cleared, the play info is hidden and
     * the play button comes back. A running recording is first stopped with saveImg false, which
     * writes the media-table row without showing the play dialog, and only then is the player
     * stopped.
     */
    private void releaseCurrentPlayer() {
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
     * Called for sub-code 1100. With the count at 0, 1 and 2 it raises the count and restarts
     * quietly through playLive(false, ...), without buffering UI or mobile-data tips; the fourth
     * error, with the count at 3, gives up and releases. STATE_READY sets the count back to 0.
     */
    private void reConnect() {
        if (playerTextureViews.getRetryCount() == 3) {
            releaseCurrentPlayer();
        } else {
            playerTextureViews.setRetryCount(playerTextureViews.getRetryCount() + 1);
            players.stop();
            playLive(false, this.devices);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow cancels the pending play-info task, so no refresh runs after the activity is
        // gone.
        scheduledExecutorService.shutdownNow();
        // mServiceConnection is set only when initData gets past the null-device check, which is
        // also when the receiver was registered, so the guard covers both calls.
        if (mServiceConnection != null) {
            unregisterReceiver(netWorkStateReceiver);
            unbindService(mServiceConnection);
        }
        SharePreferenceManager.getInstance().unRegisterOnCallSetListener(definitionChangeListener);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        LogUtils.i("onConfigurationChanged current is " + config.orientation);
        // Landscape hides the title, the record row and the pan-tilt area and enters fullscreen;
        // any other orientation restores them and resets the zoom.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideOtherView();
        } else {
            LogUtils.i("show protart view.......");
            showOtherView();
        }

    }

    /**
     * The value that marks a feature as unsupported in SuportOperation; it is compared with the
     * pan-tilt, stream and intercom flags.
     */
    private final static int NotSupport = 0;
    private String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO
    };

    /**
     * 定义接口实例
     */
    private SharePreferenceManager.OnCallSetListener definitionChangeListener = new SharePreferenceManager.OnCallSetListener() {
        @Override
        public void onCallSetValue(String key, String iotId, String value) {
            LogUtils.i("key = " + key + "value is " + value);
            // A value of null is turned into all-unsupported flags by saveSupportData.
            if (key.equals("PropertySupport")) {
                saveSupportData(iotId, value);
            } else if (key.equals("StreamVideoQuality")) {
                //流畅高清切换通道
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playerTextureViews.dismissBuffering();
                        setStreamImg(Integer.parseInt(value));
                    }
                });
                setStreamValue(iotId, Integer.parseInt(value));
            } else if (key.equals("DevTimeZone")) {
                LogUtils.i("deviceTimeZoon is " + value);
                setDeviceTimeZoon(iotId, Integer.parseInt(value));
            } else if (key.equals("OperationControl")) {
                dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //功能操作控制
                        saveOperateControl(iotId, value);
                    }
                });
            } else if (key.equals("PresetPosition")) {
                //预设位列表
                dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        savePresetControl(iotId, value);
                    }
                });
            } else if (key.equals("Inspection")) {
                dismissProgressDialog();
                InspectionBean inspectionBean = JSON.parseObject(value, InspectionBean.class);
                playerTextureViews.getOperateBusinessInstance().setInspectionBean(inspectionBean);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PTZInspectionSuccess(playerTextureViews.getOperateBusinessInstance().getInspectionBean());
                    }
                });
            }
        }

        @Override
        public void onCallSet(String key) {

        }

        @Override
        public void onCallSetArrayValue(String key, String iotId, Object[] value) {
        }
    };

    /**
     * Only asks for properties; the values come back later, one key at a time, through
     * definitionChangeListener.
     */
    private void getProperties() {
        SettingsCtrl.getInstance().getProperties(this.devices.iotId);
    }

    private void setStreamValue(String iotId, int StreamVideoQuality) {
        // The preference events are keyed by iotId, so values for any other device are ignored.
        if (devices.iotId.equals(iotId)) {
            playerTextureViews.setCurrentStream(StreamVideoQuality);
        }
    }

    /**
     * Each call builds a new adapter and new listeners that capture this beans list, so clicks
     * always act on the latest list.
     */
    private void savePresetControl(String iotId, String value) {
        //值是数组类型
        List<CollectionBean> beans = JSON.parseArray(value, CollectionBean.class);
        collectionsAdapter = new CollectionsAdapter(LV_PlayerPreSingleActivity.this, beans, iotId);
        collGrid.setAdapter(collectionsAdapter);
        collGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击作为设备调用
                //时间间隔过短，无法处理
                long current = System.currentTimeMillis();
                // Clicks less than one second after the last accepted one are dropped, and
                // timemills is not moved. For example, with the last accepted click at 10000 ms, a
                // click at 10600 ms is ignored and one at 11000 ms is accepted. initView seeds
                // timemills, so clicks in the first second after opening are also dropped.
                if (current - timemills < 1000) {
                    return;
                }
                timemills = current;
                LogUtils.i("onItemClick position is " + position);
                // A preset whose action is 2 is sent with its action set to 1 for the duration of
                // the changePreset call and set back to 2 afterwards; any other value opens the
                // naming popup for that slot instead.
                if (beans.get(position).getPresetAction() == 2) {
                    beans.get(position).setPresetAction(1);
                    playerTextureViews.getOperateBusinessInstance().changePreset(devices.iotId, beans, true);
                    beans.get(position).setPresetAction(2);
                } else {
                    showCollectionPop(beans, position);
                }
            }
        });
        collGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //长按删除
                LogUtils.i("setOnItemLongClickListener position is " + position);
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                playerTextureViews.getOperateBusinessInstance().deletePresetActionAndPop(LV_PlayerPreSingleActivity.this, getString(R.string.preset_delete), devices.iotId, beans, position);
                return true;
            }
        });
    }

    private void setDeviceTimeZoon(String iotId, int value) {
        if (devices.iotId.equals(iotId)) {
            devices.setTimeZoon(value);
        }
    }

    /**
     * A null value means that pan-tilt, stream quality and intercom are all reported as
     * unsupported. When pan-tilt is unsupported, the scale tab text is greyed, and onClick also
     * refuses to open that tab.
     */
    private void saveSupportData(String iotId, String value) {
        if (devices.iotId.equals(iotId)) {
            SuportOperation suportOperation;
            if (value == null) {
                suportOperation = new SuportOperation();
                suportOperation.setPtzSupport(NotSupport);
                suportOperation.setStreamVideoSupport(NotSupport);
                suportOperation.setVoiceIntercomSupport(NotSupport);
            } else {
                suportOperation = JSON.parseObject(value, SuportOperation.class);
            }
            playerTextureViews.setSupportData(suportOperation);
            if (suportOperation.getPtzSupport() == NotSupport) {
                scalTxt.setTextColor(getResources().getColor(R.color.color_D8D8D8));
            }
        }
    }


    /**
     * A null value yields 8 entries with ids 0 to 7, all set to FUNCTION_NOT_SUPPORT. The parsed
     * list must hold at least 6 entries, because index 3 drives the light row and index 5 the flip
     * row.
     */
    private void saveOperateControl(String iotId, String value) {
        if (devices.iotId.equals(iotId)) {
            //设备照明，转向透雾
            functions = new ArrayList<OperateBean>();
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
            OperateBean lightOperate = functions.get(3);
            // For the light row, FUNCTION_ABLE shows the able icon, FUNCTION_NOT_SUPPORT hides the
            // whole row and any other status shows the enable icon.
            if (lightOperate.getFunStatus() == FUNCTION_ABLE) {
                lightLinImg.setImageResource(R.drawable.hs_player_operate_able_4);
            } else if (lightOperate.getFunStatus() == FUNCTION_NOT_SUPPORT) {
                lightLin.setVisibility(View.GONE);
            } else {
                lightLinImg.setImageResource(R.drawable.hs_player_operate_enable_4);
            }
            OperateBean flipOperate = functions.get(5);
            // The flip row is never hidden: any status other than FUNCTION_ABLE, unsupported
            // included, shows the noclick icon.
            if (flipOperate.getFunStatus() == FUNCTION_ABLE) {
                flipImg.setImageResource(R.drawable.hs_player_operate_able_6);
            } else {
                flipImg.setImageResource(R.drawable.hs_player_operate_noclick_6);
            }
        }
    }


    /**
     * Quality 0 shows the hs_operation_clarity_hd icon and 1 shows the sd icon; 2, 3 and any other
     * value show the fluent icon.
     */
    private void setStreamImg(int streamType) {
        if (streamType == 0) {
            streamselect.setImageResource(R.drawable.hs_operation_clarity_hd);
        } else if (streamType == 1) {
            streamselect.setImageResource(R.drawable.hs_player_operation_clarity_sd);
        } else {
            streamselect.setImageResource(R.drawable.hs_operation_clarity_fluent);
        }
    }

    private void initView() {
        topTitle = findViewById(R.id.playerTitle);
        topTitle.setRightImgVisibility(View.VISIBLE);
        topTitle.setRightImg(R.drawable.hs_player_top_settingx);
        topTitle.setToolImgVisible(true);
        topTitle.setToolImg(R.drawable.hs_player_top_share);
        playerRockerLin = findViewById(R.id.playerRockerLin);
        rockerBgLayout = findViewById(R.id.rockerBgLayout);
        // Seeds the preset-click timestamp that the one-second check in savePresetControl compares
        // against.
        timemills = System.currentTimeMillis();
        topTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // releaseAllPlayer runs on a new thread and posts its own UI work back; the
                // progress dialog stays up until that posted work closes it and finishes the
                // activity.
                showProgressDialog();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        releaseAllPlayer();
                    }
                }).start();
            }
        });
        topTitle.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the settings screen by intent action, passing the device, the room list
                // and the home as extras.
                Intent intent = new Intent("com.aliyun.iot.ilop.herospeed.page.devicesetting.DeviceSettingActivity");
                intent.putExtra("intent_device_bean", devices);
                intent.putExtra("intent_room_list", (Serializable) mRoomBeans);
                intent.putExtra("intent_home", mHomeBean);
                startActivity(intent);
            }
        });

        topTitle.setToolImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens sharing by intent action with a one-element list holding this device's
                // iotId.
                Intent intent = new Intent("com.share.sharebyqrcode");
                ArrayList<String> iots = new ArrayList<>();
                iots.add(devices.iotId);
                intent.putStringArrayListExtra("iot_list_key", iots);
                startActivity(intent);
            }
        });
        streamselect = findViewById(R.id.streamselect);
        talkImg = findViewById(R.id.talkImg);
        talkImg.setOnClickListener(this);

        ptzlin = findViewById(R.id.ptzlin);
        ptzlin.setOnClickListener(this);
        ptzPerspective = findViewById(R.id.ptzPerspective);
        ptzPerspective.setOnClickListener(this);
        ptzReset = findViewById(R.id.ptzReset);
        ptzReset.setOnClickListener(this);
        portTimeMin = findViewById(R.id.portTimeMin);
        streamselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChannelStream();
            }
        });
        muiltParent = findViewById(R.id.video_panel_rl);
        captureBtn = findViewById(R.id.capture_btn);
        recordBtn = findViewById(R.id.record_btn);
        voice_setting = findViewById(R.id.voice_setting);
        playerTextureViews = findViewById(R.id.hs_player_playerRel);
        voice_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("playerTextureViews state = " + playerTextureViews.getmPlayerState());
                // Mute toggling works only in STATE_READY; the current voice status decides the
                // new one in showVoiceBtnStatus.
                if (playerTextureViews.getmPlayerState() == LVPlayerState.STATE_READY) {
                    LogUtils.i("静音 -> " + players.isMute());
                    showVoiceBtnStatus(true, playerTextureViews.getCurrentVoiceStatus());
                }
            }
        });
        captureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snapshot();
            }
        });
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording can start or stop only while the stream is ready; true means a user
                // action, which saves a cover image on start and offers playback on stop.
                if (playerTextureViews.getmPlayerState() == LVPlayerState.STATE_READY) {
                    startOrStopRecordingMp4(true);
                }

            }
        });
        fullScreenBtn = findViewById(R.id.exo_zoom_tbtn);
        fullScreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only goes from portrait to landscape. The way back is onBackPressed or the
                // landspace_orignscreen button in the popup.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        recordLl = findViewById(R.id.record_rl);

        // Must follow the lookup of playerTextureViews, because addPtzBtn sets this activity as
        // its touch listener too.
        addPtzBtn();
        // The looping alpha animation handed to PlayerView.startRecord for the recording
        // indicator.
        alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_loop);
        alarmLin = findViewById(R.id.alarmLin);
        lightLin = findViewById(R.id.lightLin);
        flipLin = findViewById(R.id.flipLin);
        flipImg = findViewById(R.id.flipImg);
        lightLinImg = findViewById(R.id.lightLinImg);
        alarmLinImg = findViewById(R.id.alarmLinImg);
        alarmLin.setOnClickListener(this);
        lightLin.setOnClickListener(this);
        flipLin.setOnClickListener(this);
    }

    private void addPtzBtn() {
        upBtn = findViewById(R.id.up_btn);
        rightBtn = findViewById(R.id.right_btn);
        leftBtn = findViewById(R.id.left_btn);
        downBtn = findViewById(R.id.down_btn);
        centerBtn = findViewById(R.id.center_btn);
        // centerBtn gets no touch listener; it is only resized with the others in
        // bottomOperateShowSelect.
        upBtn.setOnTouchListener(this);
        rightBtn.setOnTouchListener(this);
        leftBtn.setOnTouchListener(this);
        downBtn.setOnTouchListener(this);
        playerTextureViews.setOnTouchListener(this);
    }

    @Override
    public void onBackPressed() {
        // In portrait, back releases the player on a worker thread and finishes. In landscape it
        // only clears the requested orientation and leaves the screen open. super.onBackPressed is
        // never called, so the default back action never runs.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            showProgressDialog();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    releaseAllPlayer();
                }
            }).start();

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Commands are dropped unless the stream is ready, and the result callback is empty, so a
     * failed move gives no feedback.
     */
    public void PTZActionControl(int actionType, int step) {
        if (playerTextureViews.getmPlayerState() != LVPlayerState.STATE_READY) {
            return;
        }
        IPCManager.getInstance().getDevice(devices.iotId).PTZActionControl(actionType, step, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object data) {

            }
        });
    }

    /**
     * 初始化lv player view
     */
    private void initPlayer() {
        // The player is bound to the application context. It fits the video into the view, and the
        // texture allows pinch zoom up to 4 times.
        players = new LVLivePlayer(BaseApplication.getInstance());
        playerTextureViews.setPlayBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playerTextureViews.dismissPlayButton();
                playLive(devices);
            }
        });
        playerTextureViews.setPauseBtnOnClieckListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playerTextureViews.dismissPauseButton();
                playerTextureViews.showPlayButton();
                stopLive();
            }
        });
        players.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
        playerTextureViews.getZoomableTextureView().setMaxScale(4f);
        players.setTextureView(playerTextureViews.getZoomableTextureView());
        // Swipe steering: ACTION_DOWN stores the start point, and ACTION_MOVE picks the longer
        // axis and, past 50 px, sends one start command per gesture, guarded by isTouchPTZ. For
        // example, a press at (100, 200) moved to (170, 220) gives diffX 70 against diffY 20, so
        // it starts moving right; a move to (40, 210) gives diffX -60 and starts moving left.
        playerTextureViews.getZoomableTextureView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x;
                float y;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        x = event.getX();
                        y = event.getY();
                        float diffX = x - startX;
                        float diffY = y - startY;
                        if (Math.abs(diffX) > Math.abs(diffY)) {
                            if (Math.abs(diffX) > 50) {
                                if (diffX > 0 && !isTouchPTZ) {
                                    playerTextureViews.showPTZTag(true, ActionTypeEnum.ALI_PTZCONTROLTYPE_RIGHT_START_LSP.getCode());
                                    isTouchPTZ = true;
                                    PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_RIGHT_START_LSP.getCode(), DEFAULT_STEP);
                                } else {
                                    if (!isTouchPTZ) {
                                        playerTextureViews.showPTZTag(true, ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_START_LSP.getCode());
                                        isTouchPTZ = true;
                                        PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_START_LSP.getCode(), DEFAULT_STEP);
                                    }
                                }
                            }
                        } else {
                            if (Math.abs(diffY) > 50) {
                                if (diffY > 0 && !isTouchPTZ) {
                                    playerTextureViews.showPTZTag(true, ActionTypeEnum.ALI_PTZCONTROLTYPE_DOWN_START_LSP.getCode());
                                    isTouchPTZ = true;
                                    PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_DOWN_START_LSP.getCode(), DEFAULT_STEP);
                                } else {
                                    if (!isTouchPTZ) {
                                        playerTextureViews.showPTZTag(true, ActionTypeEnum.ALI_PTZCONTROLTYPE_UP_START_LSP.getCode());
                                        isTouchPTZ = true;
                                        PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_UP_START_LSP.getCode(), DEFAULT_STEP);
                                    }
                                }
                            }
                        }
                        break;
                    // Lifting the finger sends the LEFT_STOP code whatever the direction was,
                    // clears the on-screen tag and re-arms isTouchPTZ for the next gesture.
                    case MotionEvent.ACTION_UP:
                        playerTextureViews.showPTZTag(false, ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_STOP_LSP.getCode());
                        isTouchPTZ = false;
                        PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_STOP_LSP.getCode(), DEFAULT_STEP);
                        break;
                }
                // Returning false leaves the events to the texture view, so pinch zoom and taps
                // still work alongside the swipe.
                return false;
            }
        });
        playerTextureViews.getZoomableTextureView().setOnZoomableTextureListener(new CustomZoomableTextureView.OnZoomableTextureListener() {
            @Override
            public boolean onDoubleTap(CustomZoomableTextureView v, MotionEvent e) {
                // A double tap resets the zoom instead of zooming in.
                v.zoomOut(true);
                return true;
            }

            @Override
            public void onScaleChanged(CustomZoomableTextureView v, float cacheScale) {
            }

            @Override
            public boolean onSingleTapConfirmed(CustomZoomableTextureView v, MotionEvent e) {
                LogUtils.d("onSingleTapConfirmed v is" + e.getAction());
                // The landscape popup is toggled only while landscape was requested; a single tap
                // in portrait does nothing.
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
                return false;
            }

            @Override
            public void onLongPress(CustomZoomableTextureView v, MotionEvent e) {
                LogUtils.d("onLongPress v is" + e.getAction());
            }
        });
        players.setPlayerListener(new ILVPlayerListener() {

            @Override
            public void onPlayerStateChange(LVPlayerState state) {
                // The state is mirrored onto PlayerView, whose getmPlayerState is what the
                // buttons, resume and stop paths check.
                playerTextureViews.setmPlayerState(state);
                switch (state) {
                    case STATE_IDLE:
                        //只要退出该界面，播放器就是idle状态
                        LogUtils.i("STATE_IDLE");
                        break;
                    case STATE_BUFFERING: {
                        playerTextureViews.dismissPlayButton();
                        playerTextureViews.showBuffering(LV_PlayerPreSingleActivity.this);
                        LogUtils.i("STATE_BUFFERING");
                    }
                    break;
                    case STATE_READY:
                        playSuccessStatus();
                        LogUtils.i("STATE_READY");
                        break;
                    case STATE_ENDED:
                        LogUtils.i("STATE_ENDED");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(LVPlayerError error) {
                LogUtils.i("onPlayerStateChange errorcode is " + error.getSubCode() + " message is " + error.getLocalizedMessage());
                // Sub-codes 1005, 1008 and 1009 show an error toast carrying the main code and
                // release the player; 1000 shows the decode toast and releases; 1100 goes to
                // reConnect; any other sub-code is only logged.
                switch (error.getSubCode()) {
                    case 1005:
                    case 1008:
                    case 1009: {
                        showToast(getResources().getString(R.string.player_error_tips) + error.getCode() + ":" + getResources().getString(R.string.player_error_message));
                        releaseCurrentPlayer();
                    }
                    break;
                    case 1000: {
                        showToast(getResources().getString(R.string.ipc_player_error_decode));
                        releaseCurrentPlayer();
                        break;
                    }
                    case 1100: {
                        reConnect();
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onSeiInfoUpdate(byte[] seiByte, int size, long timestamp) {
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onRenderedFirstFrame(int time) {

            }

            @Override
            public void onVideoJitterBufferEmpty() {
            }
        });
        //init 语音对讲
        playerTextureViews.initLiveIntercom(getApplicationContext(), devices.iotId, new LiveIntercomCallback() {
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

            @Override
            public void errorLiveInter(String message) {
                changeTimeIntern(false, -1);
            }
        });

    }

    /**
     * Runs on every STATE_READY: clears the retry count, hides buffering, starts the play-info
     * refresh and saves the current frame as the device's preview image.
     */
    private void playSuccessStatus() {
        playerTextureViews.setRetryCount(0);
        playerTextureViews.dismissBuffering();
        showPlayInfo();
        saveDeviceImg();
    }

    /**
     * @param isUserSetValue 是否用户触发
     * @param settingValue   用户设置值
     */
    private void showVoiceBtnStatus(boolean isUserSetValue, int settingValue) {
        if (isUserSetValue) {
            //用户设置值情况
            if (settingValue == 0) {
                LogUtils.i("settingValue is " + settingValue);
                setVoiceChange(1);
                showVoiceBtnStatus(1);
            } else {
                LogUtils.i("settingValue is " + settingValue);
                setVoiceChange(0);
                showVoiceBtnStatus(0);
            }
        } else {
            showVoiceBtnStatus(settingValue);
        }

    }


    /**
     * The icon change is posted to the UI thread. The portrait icon is used when
     * currentOrientation() is true, and otherwise the landscape one, which is skipped if the popup
     * was never built.
     */
    private void showVoiceBtnStatus(int getVolume) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getVolume == 0) {
                    //静音
                    LogUtils.d("getVolume is 0");
                    if (currentOrientation()) {
                        voice_setting.setImageResource(R.drawable.hs_player_audio_close);
                    } else {
                        if (landspace_voice != null) {
                            landspace_voice.setImageResource(R.drawable.hs_landspace_voice_close_single);
                        }
                    }
                } else {
                    LogUtils.d("currentPlayerSelect == playNum");
                    if (currentOrientation()) {
                        voice_setting.setImageResource(R.drawable.hs_player_audio_open);
                    } else {
                        LogUtils.d("横屏............");
                        if (landspace_voice != null) {
                            landspace_voice.setImageResource(R.drawable.hs_landspace_voice_open_single);
                        }
                    }
                }
            }
        });
    }

    /**
     * @param saveImg 是否保存图片到本地相册
     */
    private void startOrStopRecordingMp4(boolean saveImg) {
        // The permission request is asynchronous, so this call goes on at once whether or not
        // write access is granted.
        verifyPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Starting happens only when saveImg is true, so internal calls made with false while not
        // recording do nothing.
        if (!playerTextureViews.getRecordState()) {
            if (saveImg) {
                if (devices.nickName == null) {
                    deviceName = devices.deviceName;
                } else {
                    deviceName = devices.nickName;
                }
                // The cover image and the MP4 share one base name. For example, device "Cam" at
                // time 123456 gives "Cam-123456", saved under /hsiot/gallary/.
                String pictureName = deviceName + "-" + System.currentTimeMillis();
                Bitmap snapImg = players.snapShot();
                if (snapImg != null) {
                    SnapshotPreviewDialog.saveVideoImg(this, snapImg, pictureName, devices.iotId, identityID, true);
                }

                file = FileUtils.getMp4File("/hsiot/gallary/", pictureName);
                try {
                    LVPlayerCode code = players.startRecordingContent(file.getAbsolutePath());
                    // Only LV_PLAYER_SUCCESS switches both record icons, starts the blinking
                    // indicator and sets the record state; any other code shows the failure toast.
                    // A thrown exception shows the target path with the I/O error text.
                    if (code == LVPlayerCode.LV_PLAYER_SUCCESS) {
                        if (landspace_video != null) {
                            landspace_video.setImageResource(R.drawable.hs_player_record_ing);
                        }
                        recordBtn.setImageResource(R.drawable.hs_player_record_ing);
                        playerTextureViews.startRecord(alphaAnimation, true);
                        playerTextureViews.setRecordState(true);
                    } else {
                        showToast(R.string.ipc_main_record_fail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(file.getAbsolutePath() + getString(R.string.ipc_main_record_err_io));
                }
            }
        } else {
            // Stopping writes the media-table row only on success. The play dialog is shown only
            // for user stops, and the icons and record state are reset whether or not the stop
            // succeeded.
            LVPlayerCode code = players.stopRecordingContent();
            if (code == LVPlayerCode.LV_PLAYER_SUCCESS) {
                DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.livePlayRecordVideoFile(identityID, devices.iotId, file));
                if (saveImg) {
                    final File fileFinal = file;

                    AlertDialog.Builder builder = new AlertDialog.Builder(LV_PlayerPreSingleActivity.this);
                    builder.setTitle(R.string.ipc_main_record_success);
                    builder.setMessage(getString(R.string.ipc_main_record_save_path) + fileFinal.getAbsolutePath());
                    builder.setPositiveButton(getString(R.string.ipc_main_record_play), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // From Android N a FileProvider content URI with a read grant is used;
                            // older versions pass a file URI. If no app can play video, the
                            // exception is caught and nothing happens.
                            if (fileFinal != null && fileFinal.exists()) {
                                Intent intent;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    Uri videoUri = FileProvider.getUriForFile(LV_PlayerPreSingleActivity.this, LV_PlayerPreSingleActivity.this.getApplicationContext().getPackageName() + ".fileProvider", fileFinal);
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.setDataAndType(videoUri, "video/*");
                                } else {
                                    Uri videoUri = Uri.fromFile(fileFinal);
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(videoUri, "video/*");
                                }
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
            recordBtn.setImageResource(R.drawable.hs_player_operation_video);
            playerTextureViews.startRecord(alphaAnimation, false);
            if (landspace_video != null) {
                landspace_video.setImageResource(R.drawable.hs_landspace_operation_video_single);
            }
            playerTextureViews.setRecordState(false);
        }
    }

    /**
     * 检查是否拥有指定的所有权限
     */
    private static void verifyPermissions(Activity activity, String permission) {
        try {
            //检测是否有写的权限
            int permissionFilter = ActivityCompat.checkSelfPermission(activity, permission);
            if (permissionFilter != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPlayInfo() {
        playerTextureViews.showPlayInfo(View.VISIBLE);
        updatePlayInfo();
    }

    /**
     * The handle is nulled after cancelling, so the next showPlayInfo schedules a new periodic
     * task.
     */
    private void dismissPlayInfo() {
        playerTextureViews.showPlayInfo(View.GONE);
        if (updatePlayInfoHandle != null) {
            updatePlayInfoHandle.cancel(true);
            updatePlayInfoHandle = null;
        }
    }

    private void showToast(final String msgStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LV_PlayerPreSingleActivity.this, msgStr, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showToast(final int msgRes) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LV_PlayerPreSingleActivity.this, msgRes, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs on the scheduler thread and hops to the UI thread before touching views.
     */
    final Runnable updatePlayInfoTimerTask = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LV_PlayerPreSingleActivity.this.updatePlayInfo();
                }
            });
        }
    };

    /**
     * The first call schedules this task every second after a one-second delay, and each call
     * writes frame rate and byte rate. For example, a bitRate of 2097152 gives 2097152 / 1024 / 8
     * = 256, shown as 256KBps below the fps line.
     */
    public void updatePlayInfo() {
        if (updatePlayInfoHandle == null) {
            updatePlayInfoHandle = scheduledExecutorService.scheduleAtFixedRate(updatePlayInfoTimerTask, 1, 1, TimeUnit.SECONDS);
        }
        LVPlayInfo playInfo = players.getCurrentPlayInfo();
        playerTextureViews.setPlayInfo(
                playInfo.frameRate + "fps" + "\n"
                        + playInfo.bitRate / 1024 / 8 + "KBps"
        );
    }

    /**
     * The source is always the main stream of the devices field. The user-start flag adds
     * screen-on, the buffering overlay and the mobile-data tip; reConnect passes false to restart
     * quietly.
     */
    private void playLive(boolean hasUserClickPlayBtn, HomeBean.DeviceBean deviceBean) {
        players.setLiveDataSource(devices.iotId, LVStreamType.LV_STREAM_TYPE_MAJOR);
        if (hasUserClickPlayBtn) {
            keepScreenLight();
            playerTextureViews.showBuffering(this);
            showMobileDataTips();
        }
        LogUtils.i("player start.....prepare.");
        players.start();
    }

    private void playLive(HomeBean.DeviceBean deviceBean) {
        // Every full start begins muted and shows the muted icon, so the sound must be switched on
        // again after each restart.
        players.mute(true);
        showVoiceBtnStatus(false, 0);
        playLive(true, deviceBean);
    }

    private void stopLive() {
        // Recording is stopped directly on the player, so unlike startOrStopRecordingMp4 no
        // media-table row is written and no dialog is shown.
        if (playerTextureViews.getRecordState()) {
            players.stopRecordingContent();
            playerTextureViews.setRecordState(false);
            playerTextureViews.startRecord(alphaAnimation, false);
            recordBtn.setImageResource(R.drawable.hs_player_operation_video);
        }
        players.stop();
        stopScreenLight();
    }

    /**
     * A null frame gives the failure toast. Otherwise the dialog is shown first and then given the
     * title, the bitmap, the identity, the iotId and the live flag.
     */
    private void snapshot() {
        Bitmap innerBitmap = players.snapShot();
        if (innerBitmap == null) {
            showToast(R.string.ipc_video_snapshot_fail);
            return;
        } else {
            SnapshotPreviewDialog snapshotPreviewDialog = new SnapshotPreviewDialog(LV_PlayerPreSingleActivity.this);
            snapshotPreviewDialog.show();
            snapshotPreviewDialog.setDeviceTitle(devices.nickName == null ? devices.deviceName : devices.nickName);
            snapshotPreviewDialog.setImageBitmap(innerBitmap);
            snapshotPreviewDialog.setIdentityId(identityID);
            snapshotPreviewDialog.setDeviceIotId(devices.iotId);
            snapshotPreviewDialog.setLive(true);
        }
    }

    /**
     * Returns null after showing the failure toast; the preset popup receives that null as its
     * image.
     */
    private Bitmap snashotBitmap() {
        Bitmap innerBitmap = players.snapShot();
        if (innerBitmap == null) {
            showToast(R.string.ipc_video_snapshot_fail);
            return null;
        } else {
            return innerBitmap;
        }
    }

    /**
     * Called on every STATE_READY; a missing frame is skipped without any message.
     */
    private void saveDeviceImg() {
        Bitmap innerBitmap = players.snapShot();
        if (innerBitmap == null) {
            return;
        } else {
            LogUtils.i("start saveDeviceImgToGallery");
            SnapshotPreviewDialog.savePreviewImage(LV_PlayerPreSingleActivity.this, innerBitmap, devices.iotId, identityID, true, false);
        }
    }

    private void hideOtherView() {
        topTitle.setVisibility(View.GONE);
        recordLl.setVisibility(View.GONE);
        ptzlin.setVisibility(View.GONE);
        // The voice icon is redrawn because landscape uses the popup's icon rather than the
        // portrait one.
        showVoiceBtnStatus(false, playerTextureViews.getCurrentVoiceStatus());
        fullscreen(true);
        LogUtils.i("hideOtherView muiltParent height is " + muiltParent.getHeight());
    }

    private void showOtherView() {
        topTitle.setVisibility(View.VISIBLE);
        recordLl.setVisibility(View.VISIBLE);
        ptzlin.setVisibility(View.VISIBLE);
        fullscreen(false);
        // Going back to portrait also resets any pinch zoom.
        if (playerTextureViews.getZoomableTextureView() != null) {
            playerTextureViews.getZoomableTextureView().zoomOut(false);
        }
        showVoiceBtnStatus(false, playerTextureViews.getCurrentVoiceStatus());
    }

    /**
     * 全屏
     *
     * @param enable
     */
    private void fullscreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    /**
     * Set on each user-started play and cleared only in stopLive.
     */
    private void keepScreenLight() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void stopScreenLight() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    private NetWorkStateReceiver netWorkStateReceiver;

    /**
     * With no network nothing happens. On any other change while buffering or ready, the player is
     * stopped and restarted after 500 ms through playLive(devices), which mutes again and shows
     * buffering.
     */
    NetWorkChangeListener netWorkChangeListener = new NetWorkChangeListener() {
        @Override
        public void stateChanged(NetworkStateEnum networkState) {
            if (networkState == NetworkStateEnum.NONE) {
                return;
            }
            if (players.getPlayerState() == LVPlayerState.STATE_BUFFERING || players.getPlayerState() == LVPlayerState.STATE_READY) {
                players.stop();
                uiHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        playLive(devices);
                    }
                }, 500);
            }
        }
    };

    /**
     * On mobile data the network tip shows for 2 seconds.
     */
    private void showMobileDataTips() {
        NetworkStateEnum networkState = NetworkUtil.getCurrentNetworkState(this);
        if (NetworkStateEnum.MOBILE == networkState) {
            playerTextureViews.showNetworkTips(View.VISIBLE);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playerTextureViews.showNetworkTips(View.GONE);
                }
            }, 2000);
        }
    }

    private void isShowLnadSpacePop(boolean isShow) {
        if (isShow) {
            showLandspacePop();
        } else {
            if (landspacePop != null) {
                if (landspacePop.isShowing()) {
                    landspacePop.dismiss();
                }
            }
        }
    }

    /**
     * Looks at the requested orientation, not the current configuration: true unless landscape was
     * requested. After onBackPressed sets UNSPECIFIED it returns true even while the device is
     * held sideways.
     */
    private boolean currentOrientation() {
        //请求横屏时返回false，其余视为竖屏
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds a new naming popup with a default name for the slot and the current frame. On
     * confirm, an empty name gives a toast; otherwise progress is shown until the PresetPosition
     * update closes it.
     */
    private void showCollectionPop(List<CollectionBean> beans, int loaction) {
        //点击输入预设位的名字
        collectionPop = (EditInputPop) new EditInputPop(LV_PlayerPreSingleActivity.this).createPopup();
        collectionPop.setDefaultName(LV_PlayerPreSingleActivity.this, loaction);
        collectionPop.setCurrentImage(this, snashotBitmap());
        collectionPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        collectionPop.setBtnClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionPop.dismiss();
                if (collectionPop.getCurrentName().equals("")) {
                    showToast(getResources().getString(R.string.preset_name_empty));
                } else {
                    showProgressDialog();
                    playerTextureViews.getOperateBusinessInstance().setDeviceSnap(devices.iotId, beans, loaction, collectionPop.getCurrentName());
                }
            }
        });
    }

    /**
     * The popup and its listeners are built only once; the talk-timer sync below also runs only on
     * that first build. Every show then refreshes the mute icon, the record icon and the talk-time
     * bar.
     */
    private void showLandspacePop() {
        if (landspacePop == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.landspace_pop_layout, null);
            landspace_screenshot = (ImageView) contentView.findViewById(R.id.landspace_screenshot);
            landspace_video = (ImageView) contentView.findViewById(R.id.landspace_video);
            landspace_voice = (ImageView) contentView.findViewById(R.id.landspace_voice);
            landspace_orignscreen = (ImageView) contentView.findViewById(R.id.landspace_orignscreen);
            landspaceRelParent = (RelativeLayout) contentView.findViewById(R.id.popparent);
            landspaceSpeek = contentView.findViewById(R.id.player_landspace_speek);
            landspaceTime = contentView.findViewById(R.id.timeMin);
            landspaceTimeBg = contentView.findViewById(R.id.landspaceTimeBg);
            landspacePop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            landspaceSpeek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playerTextureViews.getLiveIntercomBusiness().isStartIntercom()) {
                        //在对讲中
                        changeTimeIntern(false, R.id.player_landspace_speek);
                    } else {
                        //开始对讲
                        changeTimeIntern(true, R.id.player_landspace_speek);
                    }
                }
            });

            landspaceRelParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d("showLandspacePop click.......");
                    landspacePop.dismiss();
                }
            });

            landspace_screenshot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snapshot();
                }
            });

            landspace_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //横屏录像
                    startOrStopRecordingMp4(true);
                }
            });

            landspace_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.i("playerTextureViews state = " + playerTextureViews.getmPlayerState());
                    if (playerTextureViews.getmPlayerState() == LVPlayerState.STATE_READY) {
                        showVoiceBtnStatus(true, playerTextureViews.getCurrentVoiceStatus());
                    }
                }
            });

            landspace_orignscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    landspacePop.dismiss();
                    //当前是竖屏不动
                    if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                        // 切换屏幕，变成竖屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            });
            //初始化状态=============================
            if (playerTextureViews.getLiveIntercomBusiness().isStartIntercom()) {
                landspaceTimeBg.setVisibility(View.VISIBLE);
                landspaceSpeek.setImageResource(R.drawable.hs_landspace_speek_close);
                landspaceTime.setBase(portTimeMin.getBase());
                // The landscape timer copies the portrait base so both show the same talk time.
                // The hour prefix is computed once and does not advance afterwards. For example,
                // 150 s elapsed gives 150000 / 1000 / 60 / 60 = 0 and the format "00:%s".
                int hours = (int) ((SystemClock.elapsedRealtime() - portTimeMin.getBase()) / 1000 / 60 / 60);
                landspaceTime.setFormat("0" + String.valueOf(hours) + ":%s");
                landspaceTime.start();
            }
        }
        // The icon follows the player's real mute state rather than the stored voice status.
        if (!players.isMute()) {
            landspace_voice.setImageResource(R.drawable.hs_landspace_voice_open_single);
        } else {
            landspace_voice.setImageResource(R.drawable.hs_landspace_voice_close_single);
        }
        //录制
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
        // Focusable, outside-touchable and a background drawable together let a tap outside the
        // popup dismiss it.
        landspacePop.setFocusable(true);
        landspacePop.setOutsideTouchable(true);
        landspacePop.setBackgroundDrawable(new BitmapDrawable());
        LogUtils.i("show popupWindow");
        landspacePop.showAtLocation(muiltParent, Gravity.RIGHT, 0, 0);
    }

    /**
     * Opening checks intercom support and then acts only while the stream is ready. If the voice
     * status is 0 it unmutes. The base is set to now, so mins is always 0 and the format is
     * "00:%s"; 65 s of talk then shows "00:01:05". Closing returns unless a talk is running, mutes
     * again and resets both chronometers.
     */
    private void changeTimeIntern(boolean open, int viewId) {
        if (open) {
            //开始对讲=============================================
            if (!setNotSupportDialog(viewId)) {
                return;
            }
            if (players.getPlayerState() == LVPlayerState.STATE_READY) {
                playerTextureViews.getLiveIntercomBusiness().startLiveIntercom();
                if (playerTextureViews.getCurrentVoiceStatus() == 0) {
                    showVoiceBtnStatus(true, 0);
                }
                talkImg.setImageResource(R.drawable.hs_player_port_mic_close);
                LogUtils.d("portTimeMin set visible....");
                portTimeMin.setVisibility(View.VISIBLE);
                portTimeMin.setBase(SystemClock.elapsedRealtime());
                int mins = (int) ((SystemClock.elapsedRealtime() - portTimeMin.getBase()) / 1000 / 60);
                if (landspacePop != null) {
                    landspaceTimeBg.setVisibility(View.VISIBLE);
                    landspaceSpeek.setImageResource(R.drawable.hs_landspace_speek_close);
                    landspaceTime.setBase(SystemClock.elapsedRealtime());
                    landspaceTime.setFormat("0" + String.valueOf(mins) + ":%s");
                }
                portTimeMin.setFormat("0" + String.valueOf(mins) + ":%s");
            }
        } else {
            //关闭对讲
            //在对讲中
            if (!playerTextureViews.getLiveIntercomBusiness().isStartIntercom()) {
                return;
            }
            playerTextureViews.getLiveIntercomBusiness().stopLiveIntercom();
            // Passing 1 as a user toggle makes showVoiceBtnStatus mute the player, so sound is off
            // after a talk ends.
            showVoiceBtnStatus(true, 1);
            if (landspacePop != null) {
                landspaceTimeBg.setVisibility(View.GONE);
                landspaceSpeek.setImageResource(R.drawable.hs_landspace_speek);
                landspaceTime.setBase(SystemClock.elapsedRealtime());
                landspaceTime.stop();
            }
            portTimeMin.setVisibility(View.GONE);
            LogUtils.d("portTimeMin set gone..........");
            talkImg.setImageResource(R.drawable.hs_player_mic);
            portTimeMin.setBase(SystemClock.elapsedRealtime());
            portTimeMin.stop();
        }
    }

    /**
     * Works only while the stream is ready. Buffering is shown until the device echoes
     * StreamVideoQuality, and a running recording is stopped first, with its row written and no
     * dialog.
     */
    private void changeChannelStream() {
        LogUtils.i("getmPlayerState is " + playerTextureViews.getmPlayerState() + " getCurrentStream is " + playerTextureViews.getCurrentStream());
        if (playerTextureViews.getmPlayerState() != LVPlayerState.STATE_READY) {
            return;
        }
        playerTextureViews.showBuffering(LV_PlayerPreSingleActivity.this);
        if (playerTextureViews.getRecordState()) {
            startOrStopRecordingMp4(false);
        }
        // With stream support 1 the order is 2 to 1 to 0 and back to 2. Otherwise 1 and 0
        // alternate, and a current value of 2 sends nothing, although buffering is already
        // showing.
        if (playerTextureViews.getSupportData().getStreamVideoSupport() == 1) {
            if (playerTextureViews.getCurrentStream() == 2) {
                changeDefinition(1, devices.iotId);
            } else if (playerTextureViews.getCurrentStream() == 1) {
                changeDefinition(0, devices.iotId);
            } else if (playerTextureViews.getCurrentStream() == 0) {
                changeDefinition(2, devices.iotId);
            }
        } else {
            if (playerTextureViews.getCurrentStream() == 1) {
                changeDefinition(0, devices.iotId);
            } else if (playerTextureViews.getCurrentStream() == 0) {
                changeDefinition(1, devices.iotId);
            }

        }
    }

    /**
     * 切换清晰度
     *
     * @param qualityValue 清晰度，取值 0 到 3
     * @param currentIotId 设备唯一标识
     */
    private void changeDefinition(int qualityValue, String currentIotId) {
        if (qualityValue >= 0 && qualityValue <= 3) {
            Map<String, Object> request = new HashMap<>();
            request.put("StreamVideoQuality", qualityValue);
            SettingsCtrl.getInstance().updateSettings(currentIotId, request);
            setStreamImg(qualityValue);
        }
    }

    /**
     * 1 unmutes and stores status 1; any other value mutes and stores 0. With no player nothing
     * changes.
     */
    private void setVoiceChange(int curSelectNum) {
        LogUtils.i("voice change " + curSelectNum);
        if (null != players) {
            if (curSelectNum == 1) {
                players.mute(false);
                playerTextureViews.setCurrentVoiceStatus(1);
            } else {
                players.mute(true);
                playerTextureViews.setCurrentVoiceStatus(0);
            }
        }
    }

    //时间戳，避免用户快速点击收藏列表
    private long timemills;
    private float startX = 0;
    private float startY = 0;
    /**
     * Set by the first swipe command of a gesture and cleared on lift, so each swipe sends at most
     * one start command.
     */
    private boolean isTouchPTZ = false;

    /**
     * Press shows the pressed image and sends START; lift or cancel sends STOP. The support dialog
     * runs on release, after the move was already sent, and its result is ignored. Returning true
     * consumes every event, including those for playerTextureViews, whose id matches no branch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int viewId = v.getId();
        if (viewId == R.id.up_btn) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                upBtn.setBackgroundResource(R.drawable.ptz_up_press_3x);
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_UP_START_LSP.getCode(), DEFAULT_STEP);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                setNotSupportDialog(viewId);
                upBtn.setBackgroundColor(getResources().getColor(R.color.color_tran));
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_UP_STOP_LSP.getCode(), DEFAULT_STEP);
            }
        } else if (viewId == R.id.down_btn) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downBtn.setBackgroundResource(R.drawable.ptz_dowm_press_3x);
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_DOWN_START_LSP.getCode(), DEFAULT_STEP);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                setNotSupportDialog(viewId);
                downBtn.setBackgroundColor(getResources().getColor(R.color.color_tran));
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_DOWN_STOP_LSP.getCode(), DEFAULT_STEP);
            }
        } else if (viewId == R.id.right_btn) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                rightBtn.setBackgroundResource(R.drawable.ptz_right_press_3x);
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_RIGHT_START_LSP.getCode(), DEFAULT_STEP);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                setNotSupportDialog(viewId);
                rightBtn.setBackgroundColor(getResources().getColor(R.color.color_tran));
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_RIGHT_STOP_LSP.getCode(), DEFAULT_STEP);
            }
        } else if (viewId == R.id.left_btn) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                leftBtn.setBackgroundResource(R.drawable.ptz_left_press_3x);
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_START_LSP.getCode(), DEFAULT_STEP);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                setNotSupportDialog(viewId);
                leftBtn.setBackgroundColor(getResources().getColor(R.color.color_tran));
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_STOP_LSP.getCode(), DEFAULT_STEP);
            }
        }
        return true;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // The tab chain and the action chain are separate if-chains; a click id matches at most
        // one branch in each.
        if (v.getId() == R.id.preViewTxt) {
            bottomOperateShowSelect(1);
        } else if (v.getId() == R.id.scalTxt) {
            if (playerTextureViews.getSupportData().getPtzSupport() == 0) {
                return;
            }
            bottomOperateShowSelect(2);
        } else if (v.getId() == R.id.operateTxt) {
            bottomOperateShowSelect(3);
        }

        if (v.getId() == R.id.talkImg) {
            if (playerTextureViews.getLiveIntercomBusiness().isStartIntercom()) {
                changeTimeIntern(false, -1);
            } else {
                changeTimeIntern(true, R.id.talkImg);
            }
        } else if (v.getId() == R.id.ptzPerspective) {
            //巡航开始和结束
            if (playerTextureViews.getmPlayerState() != LVPlayerState.STATE_READY) {
                return;
            }
            showProgressDialog();
            int action = 1;
            if (playerTextureViews.getOperateBusinessInstance().getInspectionBean().getCruiseAction() == 1) {
                action = 0;
            }
            playerTextureViews.getOperateBusinessInstance().getInspectionBean().setCruiseAction(action);
            playerTextureViews.getOperateBusinessInstance().PTZInspection(devices, playerTextureViews.getOperateBusinessInstance().getInspectionBean(), new NetCall() {
                @Override
                public void success(String success) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    getProperties();
                }

                @Override
                public void failed(String message) {
                    dismissProgressDialog();
                    TipsUtils.showPopDialog(LV_PlayerPreSingleActivity.this, message);
                }
            });
        } else if (v.getId() == R.id.ptzReset) {
            //镜头复位
            showProgressDialog();
            playerTextureViews.getOperateBusinessInstance().PTZReset(devices, new NetCall() {
                @Override
                public void success(String success) {
                    dismissProgressDialog();
                    showPtzResetTipPop();
                }

                @Override
                public void failed(String message) {
                    dismissProgressDialog();
                    TipsUtils.showPopDialog(LV_PlayerPreSingleActivity.this, message);
                }
            });
        } else if (v.getId() == R.id.lightLin) {
            if (functions == null) {
                return;
            }
            showProgressDialog();
            changeOperate(R.id.lightLin);
        } else if (v.getId() == R.id.alarmLin) {
            changeOperate(R.id.alarmLin);
        } else if (v.getId() == R.id.flipLin) {
            if (functions == null) {
                return;
            }
            showProgressDialog();
            changeOperate(R.id.flipLin);
        }
    }

    /**
     * 文档提示的弹框
     */
    private void showPtzResetTipPop() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTipPop = (TipPop) new TipPop(LV_PlayerPreSingleActivity.this).createPopup();
                String tip = getString(R.string.ptz_reset);
                mTipPop.setCancleGon();
                mTipPop.setContentText(tip)
                        .sureTextOnClickListener(view -> mTipPop.dismiss());
                mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * For light, FUNCTION_ENABLE becomes FUNCTION_ABLE, FUNCTION_NOT_SUPPORT stays, and
     * FUNCTION_ABLE becomes FUNCTION_ENABLE. The whole list is sent and the icon follows the
     * stored status on success.
     */
    private void changeOperate(int id) {
        if (id == R.id.alarmLin) {
            sendHandAlarm();
        } else if (id == R.id.lightLin) {
            if (functions.get(3).getFunStatus() == FUNCTION_ENABLE) {
                functions.get(3).setFunStatus(FUNCTION_ABLE);
            } else {
                if (functions.get(3).getFunStatus() == FUNCTION_NOT_SUPPORT) {
                    functions.get(3).setFunStatus(FUNCTION_NOT_SUPPORT);
                } else {
                    functions.get(3).setFunStatus(FUNCTION_ENABLE);
                }

            }
            playerTextureViews.getOperateBusinessInstance().OperateFunctions(devices, functions, new NetCall() {
                @Override
                public void success(String success) {
                    dismissProgressDialog();
                    if (functions.get(3).getFunStatus() == FUNCTION_ABLE) {
                        lightLinImg.setImageResource(R.drawable.hs_player_operate_able_4);
                    } else {
                        lightLinImg.setImageResource(R.drawable.hs_player_operate_enable_4);
                    }
                }

                @Override
                public void failed(String message) {
                    if (message != null) {
                        showToast(message);
                    }
                    dismissProgressDialog();
                }
            });
        } else if (id == R.id.flipLin) {
            // Flip has no unsupported case: anything other than FUNCTION_ENABLE, including
            // FUNCTION_NOT_SUPPORT, becomes FUNCTION_ENABLE.
            if (functions.get(5).getFunStatus() == FUNCTION_ENABLE) {
                functions.get(5).setFunStatus(FUNCTION_ABLE);
            } else {
                functions.get(5).setFunStatus(FUNCTION_ENABLE);
            }
            playerTextureViews.getOperateBusinessInstance().OperateFunctions(devices, functions, new NetCall() {
                @Override
                public void success(String success) {
                    dismissProgressDialog();
                    if (functions.get(5).getFunStatus() == FUNCTION_ABLE) {
                        flipImg.setImageResource(R.drawable.hs_player_operate_able_6);
                    } else {
                        flipImg.setImageResource(R.drawable.hs_player_operate_noclick_6);
                    }
                }

                @Override
                public void failed(String message) {
                    if (message != null) {
                        showToast(message);
                    }
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * The alarm is sent on every click, but the selected look is set and its 5-second reset
     * scheduled only when the icon is not already selected.
     */
    private void sendHandAlarm() {
        playerTextureViews.getOperateBusinessInstance().sendHandAlarm(devices);
        if (!alarmLinImg.isSelected()) {
            alarmLinImg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        try {
                            alarmLinImg.setSelected(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 5 * 1000);
            alarmLinImg.setSelected(true);
        }
    }

    /**
     * A null bean or any action other than 1 shows the finished icon in grey; 1 shows the running
     * icon in the main color. The 72 px bounds are needed because setCompoundDrawables draws with
     * the drawable's own bounds.
     */
    private void PTZInspectionSuccess(InspectionBean inspectionBean) {
        if (inspectionBean == null || inspectionBean.getCruiseAction() != 1) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.player_perspective_patrol_over);
            drawable.setBounds(0, 0, 72, 72);
            ptzPerspective.setCompoundDrawables(null, drawable, null, null);
            ptzPerspective.setTextColor(Color.parseColor("#4A4A4A"));
        } else {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.perspective_patrol_begin_on);
            drawable.setBounds(0, 0, 72, 72);
            ptzPerspective.setCompoundDrawables(null, drawable, null, null);
            ptzPerspective.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.app_main_color));
        }
    }


    /**
     * @param showChannel 1， 2 ，3，
     */
    private void bottomOperateShowSelect(int showChannel) {
        if (showChannel == currentBottomSelect) {
            return;
        } else {
            if (showChannel == 1) {
                currentBottomSelect = 1;
                //预览视图
                preViewRel.setVisibility(View.VISIBLE);
                playerScaleLin.setVisibility(View.GONE);
                playerOperateLin.setVisibility(View.GONE);
                //选择颜色
                preViewTxt.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.app_main_color));
                scalTxt.setTextColor(Color.parseColor("#4A4A4A"));
                operateTxt.setTextColor(Color.parseColor("#4A4A4A"));
            } else if (showChannel == 2) {
                currentBottomSelect = 2;
                //镜头缩放
                preViewRel.setVisibility(View.GONE);
                playerScaleLin.setVisibility(View.VISIBLE);
                playerOperateLin.setVisibility(View.GONE);
                //选择颜色
                preViewTxt.setTextColor(Color.parseColor("#4A4A4A"));
                scalTxt.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.app_main_color));
                operateTxt.setTextColor(Color.parseColor("#4A4A4A"));
                playerScaleLin.post(new Runnable() {
                    @Override
                    public void run() {
                        double value = SizeUtils.getScreenHeight(BaseCore.getInstance().getApplicationContext()) * 1.0 / SizeUtils.getScreenWidth(BaseCore.getInstance().getApplicationContext());
                        if (1.8888888888888888 > value) {
                            int rockerLayoutHeight = playerRockerLin.getHeight() - 10;
                            if (rockerLayoutHeight == 0) {
                                return;
                            }
                            //摇杆按钮大小
                            int rockBtnSize = (int) (rockerLayoutHeight / 3f);
                            setRockerBtnSize(rockerBgLayout, rockerLayoutHeight);
                            setRockerBtnSize(centerBtn, rockBtnSize);
                            setRockerBtnSize(upBtn, rockBtnSize);
                            setRockerBtnSize(downBtn, rockBtnSize);
                            setRockerBtnSize(leftBtn, rockBtnSize);
                            setRockerBtnSize(rightBtn, rockBtnSize);
                        }
                    }
                });
            } else if (showChannel == 3) {
                currentBottomSelect = 3;
                preViewRel.setVisibility(View.GONE);
                playerScaleLin.setVisibility(View.GONE);
                playerOperateLin.setVisibility(View.VISIBLE);
                preViewTxt.setTextColor(Color.parseColor("#4A4A4A"));
                scalTxt.setTextColor(Color.parseColor("#4A4A4A"));
                operateTxt.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.app_main_color));
            }
        }
    }


    /**
     * Makes the view a square of the given size in pixels.
     */
    private void setRockerBtnSize(View view, int size) {
        ViewGroup.LayoutParams imageViewLayout = view.getLayoutParams();
        imageViewLayout.width = size;
        imageViewLayout.height = size;
        view.setLayoutParams(imageViewLayout);
    }


    /**
     * For talk, missing support data counts as supported, while the pan-tilt ids read the flags
     * without a null check. Any other id returns true.
     */
    private boolean setNotSupportDialog(int viewId) {
        if (viewId == R.id.talkImg || viewId == R.id.player_landspace_speek) {
            if (playerTextureViews.getSupportData() != null && playerTextureViews.getSupportData().getVoiceIntercomSupport() == NotSupport) {
                TipsUtils.showPopDialog(LV_PlayerPreSingleActivity.this, R.string.player_functions_notsupport);
                return false;
            }
            return true;
        } else if (viewId == R.id.up_btn || viewId == R.id.left_btn || viewId == R.id.right_btn || viewId == R.id.down_btn) {
            if (playerTextureViews.getSupportData().getPtzSupport() == NotSupport) {
                TipsUtils.showPopDialog(LV_PlayerPreSingleActivity.this, R.string.player_functions_notsupport);
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed. The binder is cast to SystemEventBinder, and
     * the flow listener is set once the service instance is known.
     */
    private void bindSystemEventService() {
        Intent bindIntent = new Intent(this, SystemEventService.class);
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    SystemEventService.SystemEventBinder downloadBinder = (SystemEventService.SystemEventBinder) service;
                    mSystemEventService = downloadBinder.getService();
                    bindServiceSuccess();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        bindService(bindIntent, mServiceConnection, BIND_AUTO_CREATE);
    }

    private void bindServiceSuccess() {
        if (mSystemEventService != null) {
            mSystemEventService.setFlowNotifyListener(this, this);
        }
    }

    /**
     * mTipPop is shared with the reset tip, so any popup still open is dismissed first and only
     * one tip is on screen.
     */
    private void showFlowTip() {
        if (mTipPop != null) {
            mTipPop.dismiss();
        }
        mTipPop = (TipPop) new TipPop(this).createPopup();
        String tip = getResources().getString(R.string.flow_notify_tip);
        mTipPop.setContentText(tip).sureTextOnClickListener(view -> mTipPop.dismiss()).cancelTextOnClickListener(view -> mTipPop.dismiss());
        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void notifyFlow() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFlowTip();
            }
        });
    }

}
