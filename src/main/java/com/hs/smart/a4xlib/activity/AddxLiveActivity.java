/*
 * Drives a live camera screen: it reads a device and an identity id from the launching intent,
 * binds them to an AddxLiveView, and wires buttons for snapshot, recording, talk, sound, stream
 * quality, light, alarm, mirror flip, pan/tilt and eight preset slots. User actions go down to the
 * view as direct calls, and results come back through the IAddxLiveCallback methods, which update
 * icons, dialogs and the preset grid. Snapshot, record and talk first go through a runtime
 * permission check, and the same action is retried from onRequestPermissionsResult once the grant
 * arrives. Rotating to landscape hides the portrait controls and makes the video fill the window;
 * a tap then toggles a lazily built overlay popup that mirrors the portrait controls. Shared
 * devices are blocked from device-changing actions through checkIsShare, and their icons are
 * greyed.
 */
package com.hs.smart.a4xlib.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import androidx.core.content.FileProvider;

import com.a4x.player.A4xCommonEntity;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.response.PreLocationResponse;
import com.ai.addxvideo.addxvideoplay.addxplayer.IVideoPlayer;
import com.hs.smart.a4xlib.R;
import com.hs.smart.a4xlib.adapter.AddxCollectionAdapter;
import com.hs.smart.a4xlib.bean.AddxCollectionBean;
import com.hs.smart.a4xlib.manager.AddxDeviceSettingManager;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.a4xlib.utils.AddxShareUtils;
import com.hs.smart.a4xlib.utils.DensityUtils;
import com.hs.smart.a4xlib.widget.AddxLiveView;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;
import com.hs.smart.iotplayers.enums.ActionTypeEnum;
import com.hs.smart.iotplayers.player.AddXCollectionNameBean;
import com.hs.smart.iotplayers.utils.SizeUtils;
import com.hs.smart.iotplayers.utils.TipsUtils;
import com.hs.smart.iotplayers.view.EditInputPop;
import com.hs.smart.iotplayers.view.SnapshotPreviewDialog;
import com.hs.smart.iotplayers.view.TipPop;
import com.hs.smart.projectutils.BaseCore;
import com.hs.smart.projectutils.base.BaseActivity;
import com.hs.smart.projectutils.base.BaseApplication;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.log.permission.MyPermissionUtils;
import com.hs.smart.projectutils.view.TitleView;
import com.hs.smart.util.GsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own player callback, click listener for the bottom tabs and PTZ row, and touch
 * listener for the four direction buttons, so one instance handles every event on the screen.
 */
public class AddxLiveActivity extends BaseActivity implements AddxLiveView.IAddxLiveCallback, View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "AddxLiveActivity";
    public static final String DEVICE_NAME = "intent_device_name";
    public static final String IOT_ID = "iot_id";
    public static final String KEY_DATA = "key_data";
    /**
     * Request codes tell onRequestPermissionsResult which action to replay once the permissions
     * are granted; FIRST_CHECK is the request made on entry and replays nothing.
     */
    private static final int FIRST_CHECK = 4694;//第一次检查
    private static final int SAVE_PIC = 4695;//截图权限
    private static final int SAVE_RECORD = 4696;//录像权限
    private static final int START_TALK = 4697;//开始对讲权限
    private final int DEFAULT_STEP = 5;
    /**
     * Every permission-gated action asks for both storage and microphone, so a snapshot also needs
     * the audio grant before it runs.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    private TitleView mTitleView;
    private AddxLiveView videoView;
    private AppCompatImageView captureBtn, recordBtn,fullScreenBtn;
    private AppCompatImageView streamselect;
    private ImageView talkImg, voice_setting;
    private Chronometer portTimeMin, landspaceTime;
    private LinearLayout muiltParent;
    private ImageView upBtn, rightBtn, leftBtn, downBtn, centerBtn;//上下左右中
    private TextView preViewTxt, scalTxt, operateTxt;//底部预览，缩放，操作
    private LinearLayout recordLl, lightLin;
    private LinearLayout alarmLin, flipLin;

    private AddxCollectionAdapter collectionsAdapter;
    private GridView collGrid;
    //预览，缩放，操作LinearLayout
    private LinearLayout playerScaleLin, playerOperateLin, playerRockerLin;
    private RelativeLayout preViewRel, ptzlin;
    private RelativeLayout rockerBgLayout;
    private TextView ptzPerspective, ptzReset;
    private ImageView lightLinImg, alarmLinImg, flipImg;
    private ImageView landspaceSpeek;

    /**
     * Holds exactly eight slots, filled with placeholders in initGridView; a slot's index is the
     * preset position stored in the preset name JSON, and a slot with null data means "empty, tap
     * to add".
     */
    private List<AddxCollectionBean> collDatas;
    private String identityID;

    /**
     * Starts at 1 (preview tab), which matches the tab that bottomOperateShowSelect treats as
     * already shown.
     */
    private int currentBottomSelect = 1;

    /**
     * Built on first use by showLandspacePop and reused after that; the landscape_* views and
     * landspaceTime stay null until then, so callbacks test them before use.
     */
    private PopupWindow landspacePop;
    private ImageView landspace_screenshot, landspace_video, landspace_voice, landspace_orignscreen;
    private RelativeLayout landspaceRelParent, landspaceTimeBg;
    private EditInputPop collectionPop;

    private DeviceBean deviceBean;
    /**
     * Time of the last accepted preset-grid tap, used as a one-second debounce; it is seeded in
     * onCreate, so taps in the first second after creation are ignored too.
     */
    private long timemills = 0;

    /**
     * Does nothing unless the global manager reports this library in use; the device and identity
     * id travel as intent extras that onCreate reads back under the same keys.
     */
    public static void start(Activity context, DeviceBean deviceInfo, String identityId) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) return;
        Intent intent = new Intent(context, AddxLiveActivity.class);
        intent.putExtra(KEY_DATA, deviceInfo);
        intent.putExtra("key_identity_id", identityId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing or bad extra is only logged here, but later code (title, grid adapter)
            // dereferences deviceBean, so the screen needs a real device.
            deviceBean = (DeviceBean) getIntent().getSerializableExtra(KEY_DATA);
            identityID = getIntent().getStringExtra("key_identity_id");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Seeding the debounce clock here means the first grid tap is accepted only once at least
        // 1000 ms have passed since the screen opened.
        timemills = System.currentTimeMillis();
        setContentView(R.layout.activity_addx_live);
        mTitleView = findViewById(R.id.live_toolbar);
        videoView = findViewById(R.id.video_view);
        captureBtn = findViewById(R.id.capture_btn);
        recordBtn = findViewById(R.id.record_btn);
        fullScreenBtn = findViewById(R.id.exo_zoom_tbtn);
        streamselect = findViewById(R.id.streamselect);
        voice_setting = findViewById(R.id.voice_setting);
        talkImg = findViewById(R.id.talkImg);
        portTimeMin = findViewById(R.id.portTimeMin);
        muiltParent = findViewById(R.id.video_panel_rl);
        recordLl = findViewById(R.id.record_rl);
        alarmLin = findViewById(R.id.alarmLin);
        lightLin = findViewById(R.id.lightLin);
        flipLin = findViewById(R.id.flipLin);
        lightLinImg = findViewById(R.id.lightLinImg);
        alarmLinImg = findViewById(R.id.alarmLinImg);
        flipImg = findViewById(R.id.flipImg);

        playerRockerLin = findViewById(R.id.playerRockerLin);
        rockerBgLayout = findViewById(R.id.rockerBgLayout);
        ptzlin = findViewById(R.id.ptzlin);
        ptzlin.setOnClickListener(this);
        ptzPerspective = findViewById(R.id.ptzPerspective);
        ptzPerspective.setOnClickListener(this);
        ptzReset = findViewById(R.id.ptzReset);
        ptzReset.setOnClickListener(this);

        // Shared devices get a toast and no alarm request.
        alarmLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsShare()) return;
                videoView.clickAlarm();
                // The alarm icon is shown as on at once and a 5000 ms timer turns it off again;
                // when the icon is already selected the click still triggers the alarm but starts
                // no new timer, so the first timer alone clears it.
                if (!alarmLinImg.isSelected()) {//先显示为已开启，5秒后恢复
                    alarmLinImg.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed reset can fire after the user has left, so it skips the
                            // view change once the activity is finishing.
                            if (!isFinishing()) {
                                try {
                                    alarmLinImg.setSelected(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, 5000);
                    alarmLinImg.setSelected(true);
                }

            }
        });

        lightLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsShare()) return;
                videoView.openOrCloseFlash(null);
            }
        });
        // Without mirror flip support (or for a shared device) the flip button is removed and the
        // light button gets a 50 dp left margin to take up the gap.
        if (isNotSupportMirrorFlip()) {
            flipLin.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lightLin.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dp2px(getApplicationContext(), 50);
            lightLin.setLayoutParams(layoutParams);
        } else {
            flipLin.setVisibility(View.VISIBLE);
        }

        flipLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsShare()) return;
                videoView.clickMirrorFlip();
            }
        });
        setTitleView();
        initBottomOperate();
        addPtzBtn();
        initGridView();
        // A greyed scale tab is only a visual hint; bottomOperateShowSelect separately refuses tab
        // 2 through isNotSupportPtz.
        if (isNotSupportPtz()) {
            scalTxt.setTextColor(getResources().getColor(R.color.color_D8D8D8));
        }
        // For shared devices the light, alarm and flip icons switch to their disabled images;
        // their click handlers still run but stop at checkIsShare.
        if (AddxShareUtils.isShare(deviceBean)) {
            scalTxt.setTextColor(getResources().getColor(R.color.color_D8D8D8));

            lightLinImg.setImageResource(R.drawable.hs_player_operate_noclik_4);
            alarmLinImg.setImageResource(R.drawable.hs_player_operate_no_2);
            flipImg.setImageResource(R.drawable.hs_player_operate_enable_6);
        }

        captureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSnapshotAndCheckPermission();
            }
        });
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecordAndCheckPermission();
            }
        });
        voice_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.openOrCloseVoice();
            }
        });
        streamselect.setOnClickListener(new View.OnClickListener() {
            @Override
            /**
             * 换台
             */
            public void onClick(View v) {
                // Switches stream quality; both callbacks are empty, and the icon is updated
                // through onVideoResolutionChange.
                videoView.changeLiveSourceRatio(new A4xCommonEntity.IPlayerCallback() {
                    @Override
                    public void onComplete(Object object) {

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }
                });
            }
        });

        //收到“横竖屏切换”点击回调事件时
        fullScreenBtn.setOnClickListener(new View.OnClickListener() {
            // Only requests landscape when in portrait; leaving landscape is handled by back, the
            // title back arrow and the overlay's original-screen button.
            @Override
            public void onClick(View view) {
                /**
                 * 当前如果是竖屏
                 */
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    /**
                     * 切换成“横屏”
                     */
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });

        talkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOrStopTalkingAndCheckPermission();
            }
        });

        // The callback must be set before setDeviceInfo so results from the initial load reach
        // this activity.
        videoView.setCallback(this);
        if (deviceBean != null) {
            videoView.setDeviceInfo(deviceBean);
        }
        setTitleColor(true);
        mTitleView.setStatus(R.color.hs_serach_dark);
        // Portrait starts with the video sized to 16:9 of the screen width.
        changeVideoViewRatio(16, 9);
        // Asks for storage and microphone up front; the success callback is empty because nothing
        // waits on this request.
        MyPermissionUtils.checkAndRequestMorePermissions(this, permissions, FIRST_CHECK, new MyPermissionUtils.PermissionRequestSuccessCallBack() {
            @Override
            public void onHasPermission() {
            }
        });
    }

    /**
     * With no device known, flip counts as supported; otherwise it is hidden when the device lacks
     * it or when the device is shared.
     */
    private boolean isNotSupportMirrorFlip(){
        if(deviceBean == null) return false;
        return !deviceBean.isDeviceSupportMirrorFlip() || AddxShareUtils.isShare(deviceBean);
    }

    /**
     * Returns true and shows a toast for shared devices so callers can return early; any failure
     * showing the toast is ignored and the block still applies.
     */
    private boolean checkIsShare(){
        if(AddxShareUtils.isShare(deviceBean)){
            try{
                showToast(R.string.addx_share_none);
            }catch (Exception ex){}
            return true;
        }
        return false;
    }

    /**
     * Called after initBottomOperate, which looks up collGrid; swapping that order would leave
     * collGrid null here.
     */
    private void initGridView() {
        collDatas = new ArrayList<>();
        collectionsAdapter = new AddxCollectionAdapter(this, collDatas, deviceBean.getSerialNumber());
        collGrid.setAdapter(collectionsAdapter);
        collGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops a tap that comes less than 1000 ms after the last accepted one, e.g. last
                // tap at 10 000 ms, this one at 10 600 ms, so it is ignored and the clock is left
                // at 10 000.
                long currentTime = System.currentTimeMillis();
                if(currentTime - timemills < 1000){
                    //非正常点击事件
                    return;
                }
                timemills = currentTime;
                LogUtils.i("onItemClick position is " + position);
                // A slot with saved data moves the camera to its coordinate; an empty slot asks
                // the view to open the add-preset flow, which comes back as onShowCollectionPop.
                if (collDatas.get(position).getData() != null) {
                    videoView.moveToCollection(collDatas.get(position).getData().coordinate);
                } else {
                    videoView.showAddCollectionPop(collDatas, position);
                }
            }
        });
        collGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.i("setOnItemLongClickListener position is " + position);
                // Long press only offers delete on slots holding a preset, yet returns true in
                // every case so the normal click is not also fired.
                if (collDatas.get(position).getData() != null)//有预置点
                    showDeleteCollectionPop(position);
                return true;
            }
        });

        // Fills the grid with eight empty placeholder slots; onGetCollections later writes presets
        // into these indexes.
        for (int i = 0; i < 8; i++) {
            AddxCollectionBean collectionBean = new AddxCollectionBean();
            collectionBean.setPresetName("");
            collDatas.add(collectionBean);
        }

    }

    /**
     * Confirming shows the progress dialog and asks the view to delete by preset id; the dialog is
     * closed by onGetCollections after the success or error callback refetches the list.
     */
    private void showDeleteCollectionPop(int position) {
        TipPop mTipPop = (TipPop) new TipPop(this).createPopup();
        mTipPop.setContentText(getString(R.string.preset_delete));
        mTipPop.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTipPop.dismiss();
                showProgressDialog();
                // Checked again at confirm time because the slot may have been refreshed while the
                // popup was open.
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
        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Opens a name-entry popup for slot position, prefilled with a default name and the current
     * frame. The popup closes before validation, so an empty name closes it with only a toast and
     * saves nothing.
     */
    @Override
    public void onShowCollectionPop(List<AddxCollectionBean> addxCollectionBeans, final int position, Bitmap bitmap) {
        collectionPop = (EditInputPop) new EditInputPop(this).createPopup();
        collectionPop.setDefaultName(this, position);
        collectionPop.setCurrentImage(this, bitmap);
        collectionPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        collectionPop.setBtnClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                collectionPop.dismiss();

                if (collectionPop.getCurrentName().equals("")) {
                    showToast(getResources().getString(R.string.preset_name_empty));
                    return;
                }

                // Progress stays up until the add success or error callback refetches presets and
                // onGetCollections dismisses it.
                showProgressDialog();
                videoView.saveCollection(position, collectionPop.getCurrentName());
            }
        });

    }

    /**
     * Rebuilds the eight slots from the server list: each preset's name field holds JSON giving
     * its slot position and display name. A position outside 0..7 makes collDatas.get throw, which
     * is caught, so that preset is skipped; slots no preset claimed are reset to fresh empty
     * beans.
     */
    @Override
    public void onGetCollections(List<PreLocationResponse.DataBean.PreLocationBean> preLocations) {
        LogUtils.i(TAG, "onGetCollections " + GsonUtil.objToFormatJson(preLocations));
        List<Integer> existCollmtions = new ArrayList<>();
        for (int i = 0; i < preLocations.size(); i++) {
            try {
                PreLocationResponse.DataBean.PreLocationBean preLocationBean = preLocations.get(i);
                AddXCollectionNameBean nameBean = GsonUtil.jsonToObject(preLocationBean.rotationPointName, AddXCollectionNameBean.class);
                if (nameBean != null) {
                    // The position is trusted as the slot index; two presets with the same
                    // position leave the later one in the slot.
                    AddxCollectionBean collectionBean = collDatas.get(nameBean.getPosition());
                    collectionBean.setPresetName(nameBean.getName());
                    collectionBean.setData(preLocationBean);
                    collDatas.set(nameBean.getPosition(), collectionBean);
                    existCollmtions.add(nameBean.getPosition());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Clears slots whose preset no longer exists, e.g. positions 0 and 3 returned, so slots 1,
        // 2, 4, 5, 6, 7 become empty.
        for (int i = 0; i < collDatas.size(); i++) {
            if (existCollmtions.contains(new Integer(i))) continue;
            collDatas.set(i, new AddxCollectionBean());
        }

        collectionsAdapter.notifyDataSetChanged();

        // Ends the progress dialog started by save or delete; that is the reason both error
        // callbacks also refetch.
        dismissProgressDialog();
    }

    /**
     * Success and failure both refetch so the grid reflects the device and the progress dialog is
     * closed in onGetCollections.
     */
    @Override
    public void onAddCollectionSuccess() {
        LogUtils.i(TAG, "onAddCollectionSuccess ");
        if (videoView == null) return;
        videoView.getAllCollections();
    }

    @Override
    public void onAddCollectionError(int errorCode, Exception err) {
        LogUtils.i(TAG, "onAddCollectionError" + errorCode + " - " + err.getMessage());
        if (videoView == null) return;
        videoView.getAllCollections();
    }

    @Override
    public void onAddCollectionNotReady() {
    }

    @Override
    public void onDeleteCollectionSuccess() {
        LogUtils.i(TAG, "onDeleteCollectionSuccess");
        if (videoView == null) return;
        videoView.getAllCollections();
    }

    @Override
    public void onDeleteCollectionError(int errorCode, Exception err) {
        LogUtils.i(TAG, "onDeleteCollectionError " + errorCode + " - " + err.getMessage());
        if (videoView == null) return;
        videoView.getAllCollections();
    }

    /**
     * The flip icon follows the state the device reports back, not the click.
     */
    @Override
    public void onSetMirrorFlipSuccess(boolean isMirrorFlip) {
        if (isMirrorFlip) {
            flipImg.setImageResource(R.drawable.hs_player_operate_noclick_6);
        } else {
            flipImg.setImageResource(R.drawable.hs_player_operate_able_6);
        }
    }

    @Override
    public void onSetMirrorFlipError(boolean isMirrorFlip, Exception err) {

    }

    /**
     * Looks up the tab views and collGrid, so it must run before initGridView.
     */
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

        // Because currentBottomSelect already starts at 1, this returns at once; the first visible
        // panel comes from the layout itself.
        bottomOperateShowSelect(1);
    }

    /**
     * Only the four direction buttons get touch handling; the centre button is looked up just so
     * it can be resized with the others.
     */
    private void addPtzBtn() {
        upBtn = findViewById(R.id.up_btn);
        rightBtn = findViewById(R.id.right_btn);
        leftBtn = findViewById(R.id.left_btn);
        downBtn = findViewById(R.id.down_btn);
        centerBtn = findViewById(R.id.center_btn);
        upBtn.setOnTouchListener(this);
        rightBtn.setOnTouchListener(this);
        leftBtn.setOnTouchListener(this);
        downBtn.setOnTouchListener(this);
    }

    /**
     * Gives a view a square size in pixels.
     */
    private void setRockerBtnSize(View view, int spaceSize) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = spaceSize;
        layoutParams.height = spaceSize;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Switches the bottom area between preview presets (1), PTZ rocker (2) and the operation row
     * (3), recolouring the tab labels; any other id changes nothing.
     */
    private void bottomOperateShowSelect(int selectId) {
        // Reselecting the shown tab is a no-op, which also skips re-running the rocker sizing.
        if (selectId == currentBottomSelect) return;
        if (selectId == 1) {
            currentBottomSelect = 1;
            preViewRel.setVisibility(View.VISIBLE);
            playerScaleLin.setVisibility(View.GONE);
            playerOperateLin.setVisibility(View.GONE);

            preViewTxt.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.app_main_color));
            scalTxt.setTextColor(Color.parseColor("#4A4A4A"));
            operateTxt.setTextColor(Color.parseColor("#4A4A4A"));
        } else if (selectId == 2) {
            // PTZ is refused for devices without rocker support or shared devices, leaving the
            // current tab as it is.
            if (isNotSupportPtz()) return;
            currentBottomSelect = 2;
            preViewRel.setVisibility(View.GONE);
            playerScaleLin.setVisibility(View.VISIBLE);
            playerOperateLin.setVisibility(View.GONE);

            preViewTxt.setTextColor(Color.parseColor("#4A4A4A"));
            scalTxt.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.app_main_color));
            operateTxt.setTextColor(Color.parseColor("#4A4A4A"));
            // Posted so the rocker container has been laid out and has a real height to measure.
            playerScaleLin.post(new Runnable() {
                @Override
                public void run() {
                    // Resizes only on screens shorter than 17:9 (about 1.89), e.g. 1920 by 1080
                    // gives 1.78 and is resized, while 2340 by 1080 gives 2.17 and keeps the
                    // layout sizes.
                    double ratio = (double) 17 / 9;
                    if (ratio > SizeUtils.getScreenHeight(BaseCore.getInstance().getApplicationContext()) * 1.0 / SizeUtils.getScreenWidth(BaseCore.getInstance().getApplicationContext())) {
                        // Ten pixels are kept back from the container height; a container still at
                        // 10 px tall yields 0 and the resize is skipped.
                        int parentHeight = playerRockerLin.getHeight() - 10;
                        if (parentHeight == 0) return;
                        // Lays the rocker out as a three-by-three grid: a 310 px container gives a
                        // 300 px square background and 100 px buttons.
                        int spaceRockerSize = (int) (parentHeight * 1.0f / 3);
                        setRockerBtnSize(rockerBgLayout, parentHeight);
                        setRockerBtnSize(centerBtn, spaceRockerSize);
                        setRockerBtnSize(upBtn, spaceRockerSize);
                        setRockerBtnSize(downBtn, spaceRockerSize);
                        setRockerBtnSize(leftBtn, spaceRockerSize);
                        setRockerBtnSize(rightBtn, spaceRockerSize);
                    }
                }
            });
        } else if (selectId == 3) {
            currentBottomSelect = 3;
            preViewRel.setVisibility(View.GONE);
            playerScaleLin.setVisibility(View.GONE);
            playerOperateLin.setVisibility(View.VISIBLE);

            preViewTxt.setTextColor(Color.parseColor("#4A4A4A"));
            scalTxt.setTextColor(Color.parseColor("#4A4A4A"));
            operateTxt.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.app_main_color));
        }
    }

    /**
     * With no device known PTZ counts as supported; otherwise it needs rocker support and a device
     * that is not shared.
     */
    private boolean isNotSupportPtz() {
        if (deviceBean == null) return false;
        return !deviceBean.isSupportRocker() || AddxShareUtils.isShare(deviceBean);
    }

    /**
     * Runs the talk toggle at once if the permissions are held; otherwise the retry happens in
     * onRequestPermissionsResult under START_TALK.
     */
    private void startOrStopTalkingAndCheckPermission() {
        MyPermissionUtils.checkAndRequestMorePermissions(this, permissions, START_TALK, new MyPermissionUtils.PermissionRequestSuccessCallBack() {
            @Override
            public void onHasPermission() {
                videoView.startOrStopTalking();
            }
        });
    }

    private void startRecordAndCheckPermission() {
        MyPermissionUtils.checkAndRequestMorePermissions(this, permissions, SAVE_RECORD, new MyPermissionUtils.PermissionRequestSuccessCallBack() {
            @Override
            public void onHasPermission() {
                videoView.startOrStopRecord();
            }
        });
    }

    private void saveSnapshotAndCheckPermission() {
        MyPermissionUtils.checkAndRequestMorePermissions(this, permissions, SAVE_PIC, new MyPermissionUtils.PermissionRequestSuccessCallBack() {
            @Override
            public void onHasPermission() {
                videoView.saveSnapshot();
            }
        });
    }

    /**
     * Replays the action tied to the request code once every permission in the request is granted;
     * a denial leaves the action undone without a message here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case FIRST_CHECK:
                // The result of the first-entry check is evaluated but not acted on.
                MyPermissionUtils.isPermissionRequestSuccess(grantResults);
                break;
            case START_TALK:
                if (MyPermissionUtils.isPermissionRequestSuccess(grantResults)) {//录音权限的赋予
                    videoView.startOrStopTalking();
                }
                break;
            case SAVE_RECORD:
                if (MyPermissionUtils.isPermissionRequestSuccess(grantResults)) {//录音权限的赋予
                    videoView.startOrStopRecord();
                }
                break;
            case SAVE_PIC:
                if (MyPermissionUtils.isPermissionRequestSuccess(grantResults)) {//录音权限的赋予
                    videoView.saveSnapshot();
                }
                break;
        }
    }

    /**
     * The toolbar shows the device name, a settings icon on the right and a share tool icon;
     * setToolImgVisible is called with false and then true, so the tool icon ends up visible.
     */
    private void setTitleView() {
        mTitleView.setTitle(deviceBean.getDeviceName());
        mTitleView.setRightImgVisibility(View.VISIBLE);
        mTitleView.setRightImg(R.drawable.hs_player_top_settingx);
        mTitleView.setToolImgVisible(false);
        mTitleView.setToolImgVisible(true);
        mTitleView.setToolImg(R.drawable.hs_player_top_share);
        // The back arrow uses operateBack, which in portrait finishes the screen and in landscape
        // only rotates back to portrait.
        mTitleView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is shown only when activityExist returns false.
                if (!activityExist()) showProgressDialog();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        operateBack();
                    }
                }).start();
            }
        });
        mTitleView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddxDeviceSettingManager.getInstance().startSettingPage(AddxLiveActivity.this, deviceBean);
            }
        });
        mTitleView.setToolImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddxDeviceSettingManager.getInstance().startSharePage(AddxLiveActivity.this, deviceBean);
            }
        });
    }

    /**
     * Fires only when the activity handles orientation changes itself; landscape hides portrait
     * controls and fills the window, any other orientation restores them.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.i("onConfigurationChanged current is " + newConfig.orientation);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideOtherView();
        } else {
            LogUtils.i("show protart view.......");
            showOtherView();
        }

    }

    /**
     * 隐藏竖屏下的视图
     */
    private void hideOtherView() {
        mTitleView.setVisibility(View.GONE);
        recordLl.setVisibility(View.GONE);
        ptzlin.setVisibility(View.GONE);

        fullScreen();
        LogUtils.i("hideOtherView muiltParent height is " + muiltParent.getHeight());
    }

    /**
     * 显示竖屏下的视图
     */
    private void showOtherView() {
        mTitleView.setVisibility(View.VISIBLE);
        recordLl.setVisibility(View.VISIBLE);
        ptzlin.setVisibility(View.VISIBLE);

        smallScreen();
    }

    /**
     * Hides the status bar and lets the window extend past the system bars, then lets the video
     * view fill the whole parent.
     */
    private void fullScreen() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        videoView.setFullScreen();
        changeVideoViewFull();
    }

    /**
     * Undoes both window flags set by fullScreen and sets the video height back to 16:9 of the
     * width.
     */
    private void smallScreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        videoView.setSmallScreen();
        changeVideoViewRatio(16, 9);
    }

    /**
     * Sets only the height, to screen width times h over w in integer pixels, e.g. 1080 px wide at
     * 16:9 gives 9720 / 16 = 607.
     */
    private void changeVideoViewRatio(int w, int h) {
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Uses the screen width, not the view width, so it assumes the video spans the full width
        // in portrait.
        layoutParams.height = dm.widthPixels * h / w;
        videoView.setLayoutParams(layoutParams);
    }

    private void changeVideoViewFull() {
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoView.setLayoutParams(layoutParams);
    }

    /**
     * Same branch as onBackPressed.
     */
    private void operateBack() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!activityExist()) showProgressDialog();
            finish();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Back in landscape only requests portrait and keeps the screen open; back in portrait closes
     * it.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!activityExist()) showProgressDialog();
            finish();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The player is released on every finish, whether from back, the title arrow or elsewhere.
     */
    @Override
    public void finish() {
        super.finish();
        if (videoView != null) {
            videoView.releasePlayer();
        }
    }


    /**
     * Sound is closed and playback paused whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.i("onPause: ");
        if (videoView != null) {
            videoView.closeVoice();
            videoView.pausePlayer();
        }
    }

    /**
     * Runs after onCreate as well, so each return to the foreground restarts playback and reloads
     * the device config.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("onResume: ");
        if (videoView != null) {
            videoView.restartPlayer();
            videoView.queryDeviceConfig();
        }
    }

    /**
     * Posts to the UI thread, so these toasts can be raised from player callbacks on any thread.
     */
    private void showToast(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AddxLiveActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showToast(int msgid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AddxLiveActivity.this, msgid, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A snapshot result opens a preview dialog tagged with the device name, serial number and
     * identity id; a null bitmap is treated as a failed snapshot.
     */
    @Override
    public void onSavePicSuccess(final Bitmap bitmap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bitmap == null) {
                    showToast(R.string.ipc_video_snapshot_fail);
                    return;
                }
                SnapshotPreviewDialog dialog = new SnapshotPreviewDialog(AddxLiveActivity.this);
                dialog.show();
                dialog.setDeviceTitle(deviceBean.getDeviceName());
                dialog.setImageBitmap(bitmap);
                dialog.setIdentityId(identityID);
                dialog.setDeviceIotId(deviceBean.getSerialNumber());
                dialog.setLive(true);
            }
        });
    }

    @Override
    public void onSavePicError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(R.string.ipc_video_snapshot_fail);
            }
        });
    }

    /**
     * The overlay icon is updated only if the landscape popup has been built; the portrait icon
     * always is.
     */
    @Override
    public void onVoiceStatus(final boolean isOpenVoice) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isOpenVoice) {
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

    /**
     * The lamp icon shows the action a tap would take next: when the light is on it shows the
     * close-lamp image.
     */
    @Override
    public void onLightStatusResult(final boolean isOpenLightStatus) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isOpenLightStatus) {
                    lightLinImg.setImageResource(R.drawable.ic_hs_player_close_lamp);
                } else {
                    lightLinImg.setImageResource(R.drawable.ic_hs_player_open_lamp);
                }
            }
        });

    }

    /**
     * Updates the record icons in portrait and, if built, in the overlay; this method does not
     * switch to the UI thread.
     */
    @Override
    public void onStartRecord(String recordFile) {
        recordBtn.setImageResource(R.drawable.hs_player_record_ing);
        if (landspace_video != null)
            landspace_video.setImageResource(R.drawable.hs_player_record_ing);
    }

    /**
     * Closes the progress dialog from onClickStopRecord, resets the record icons, and treats the
     * recording as good only if the file exists and is not empty. A good file is always written to
     * the media table; the success dialog appears only when isRecord is true.
     */
    @Override
    public void onStopRecord(boolean isRecord, final String recordPath) {
        try {
            dismissProgressDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        recordBtn.setImageResource(R.drawable.hs_player_operation_video);
        if (landspace_video != null)
            landspace_video.setImageResource(R.drawable.hs_player_operation_video);
        //只要录像存在就认为在录像成功
        final File fileFinal = new File(recordPath);
        // A missing or zero-length file shows a failure dialog and is not saved to the media
        // table.
        if (!fileFinal.exists() || !(fileFinal.length() > 0)) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(AddxLiveActivity.this);
                builder.setTitle(R.string.ipc_main_record_save_fail);
                builder.setMessage(this.getString(R.string.ipc_main_record_save_fail));
                builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
        // The media record links the file to the identity id and the device serial number.
        DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.livePlayRecordVideoFile(identityID, deviceBean.getSerialNumber(), fileFinal));
        if (!isRecord) return;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(AddxLiveActivity.this);
            builder.setTitle(R.string.ipc_main_record_success);
            builder.setMessage(this.getString(R.string.ipc_main_record_save_path) + fileFinal.getAbsolutePath());
            builder.setPositiveButton(this.getString(R.string.ipc_main_record_play), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (fileFinal != null && fileFinal.exists()) {
                        Intent intent;
                        // From API 24 the file is shared as a content Uri through FileProvider
                        // with read permission granted, since a file Uri may not be handed to
                        // other apps there; older versions use a plain file Uri.
                        if (Build.VERSION.SDK_INT >= 24) {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The authority is the package name plus ".fileProvider" and has to
                            // match the provider that the app declares.
                            Uri contentUri = FileProvider.getUriForFile(AddxLiveActivity.this, getApplicationContext().getPackageName() + ".fileProvider", fileFinal);
                            intent.setDataAndType(contentUri, "video/*");
                        } else {
                            Uri uri = Uri.fromFile(fileFinal);
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "video/*");
                        }
                        // With no app able to play video the error is only logged and the dialog
                        // closes.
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows progress while the recording is finalised; onStopRecord or onRecordError closes it.
     */
    @Override
    public void onClickStopRecord(final String recordPath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    showProgressDialog();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a failure toast and closes any progress dialog left by onClickStopRecord.
     */
    @Override
    public void onRecordError(boolean isRecord, Exception err) {
        showToast(R.string.ipc_main_record_fail);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dismissProgressDialog();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * The talk UI is shown on the click, before the start is confirmed; a failed start hides it
     * again through onTalkStartError.
     */
    @Override
    public void onClickStartTalk() {
        showTalkingLayout();
    }

    /**
     * The chronometers start only once talking actually began, counting from the base reset in
     * showTalkingLayout.
     */
    @Override
    public void onTalkStartSuccess() {
        portTimeMin.start();
        if (landspaceTime != null) landspaceTime.start();
    }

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
    }

    @Override
    public void onTalkStopError() {
    }

    @Override
    public void onVideoResolutionChange(final boolean isFHD) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFHD) {
                    streamselect.setImageResource(R.drawable.hs_operation_clarity_hd);
                } else {
                    streamselect.setImageResource(R.drawable.hs_player_operation_clarity_sd);
                }
            }
        });

    }

    /**
     * Taps toggle the overlay only when landscape has been requested; the first tap builds and
     * shows it.
     */
    @Override
    public void onTouchScreen(boolean isProtrait) {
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

    @Override
    public void onError(IVideoPlayer player, int errorType, int errorCode) {
    }

    @Override
    public void onPreparing(IVideoPlayer player) {
    }

    @Override
    public void onPrepared(IVideoPlayer player) {
    }

    @Override
    public void onSeekProcessing(IVideoPlayer player, long position) {
    }

    @Override
    public void onSeekComplete(IVideoPlayer player) {
    }

    @Override
    public void onVideoSizeChanged(IVideoPlayer player, String videoSize) {
    }

    /**
     * Light and PTZ refusals from the view both end in the same "function not supported" popup.
     */
    @Override
    public void onCannotSupportLight() {
        showNotSupportDialog();
    }

    @Override
    public void onCannotSupportPtz() {
        showNotSupportDialog();
    }

    @Override
    public void onRetryConnect() {
    }

    @Override
    public void onMicFrame(byte[] mic) {
    }

    @Override
    public void onTriggerAlarm(boolean alarmStatus) {
    }

    /**
     * Swaps the mic icon to its stop image and shows the timers with their base reset to now; they
     * start counting in onTalkStartSuccess.
     */
    private void showTalkingLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                talkImg.setImageResource(R.drawable.hs_player_port_mic_close);
                portTimeMin.setVisibility(View.VISIBLE);
                portTimeMin.setBase(SystemClock.elapsedRealtime());
                // The base was set on the previous line, so the elapsed time is near zero and the
                // value is 0, giving the prefix "00:".
                int hour = (int) ((SystemClock.elapsedRealtime() - portTimeMin.getBase()) / 1000 / 60);
                portTimeMin.setFormat("0" + String.valueOf(hour) + ":%s");

                if (landspaceSpeek != null) {
                    landspaceSpeek.setImageResource(R.drawable.hs_landspace_speek_close);
                }
                if (landspaceTime != null) {
                    landspaceTime.setVisibility(View.VISIBLE);
                    landspaceTime.setBase(SystemClock.elapsedRealtime());
                    landspaceTime.setFormat("0" + String.valueOf(hour) + ":%s");
                }
                if (landspaceTimeBg != null) {
                    landspaceTimeBg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Hides and stops both timers and restores the idle mic icons; resetting the base means the
     * next talk starts from zero.
     */
    private void hideTalkingLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                portTimeMin.setVisibility(View.INVISIBLE);
                LogUtils.d("portTimeMin set gone..........");
                talkImg.setImageResource(R.drawable.hs_player_mic);
                // The landscape timer and its background are only touched if the overlay has been
                // built.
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
     * True shows (and rebuilds state for) the overlay; false dismisses it only when it is showing.
     */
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
     * Returns false only when landscape was requested through setRequestedOrientation; any other
     * requested value, including unspecified, counts as portrait.
     */
    private boolean currentOrientation() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return false;
        } else {
            int mode = getRequestedOrientation();
            return true;
        }
    }

    /**
     * Builds the overlay once and, on every show, syncs its record, talk and sound icons with the
     * view's current state, since the popup may have missed callbacks while hidden.
     */
    private void showLandspacePop() {
        // The landscape buttons reuse the same permission-checked actions as the portrait buttons,
        // so both paths share request codes and callbacks.
        if (landspacePop == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popView = layoutInflater.inflate(R.layout.landspace_pop_layout, null);
            landspace_screenshot = popView.findViewById(R.id.landspace_screenshot);
            landspace_video = popView.findViewById(R.id.landspace_video);
            landspace_voice = popView.findViewById(R.id.landspace_voice);
            landspace_orignscreen = popView.findViewById(R.id.landspace_orignscreen);
            landspaceRelParent = popView.findViewById(R.id.popparent);
            landspaceSpeek = popView.findViewById(R.id.player_landspace_speek);
            landspaceTime = popView.findViewById(R.id.timeMin);
            landspaceTimeBg = popView.findViewById(R.id.landspaceTimeBg);
            landspacePop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            landspaceSpeek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startOrStopTalkingAndCheckPermission();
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
        // Record state is read from the view so a recording started in portrait shows as active
        // here.
        if (landspace_video != null) {
            if (videoView.isRecording()) {
                landspace_video.setImageResource(R.drawable.hs_player_record_ing);
            } else {
                landspace_video.setImageResource(R.drawable.hs_player_operation_video);
            }
        }
        // If a talk is in progress the landscape timer takes the portrait timer's base, so both
        // show the same elapsed time.
        if (videoView.isTalking()) {
            landspaceTimeBg.setVisibility(View.VISIBLE);
            landspaceTime.setBase(portTimeMin.getBase());
            // The value counts whole hours since the portrait talk base. For example, after 3
            // minutes of talking it is 0 and the prefix reads "00:".
            int hour = (int) ((SystemClock.elapsedRealtime() - portTimeMin.getBase()) / 1000 / 60 / 60);
            landspaceTime.setFormat("0" + String.valueOf(hour) + ":%s");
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
        // The sound icon is set from the view state; onVoiceStatus keeps it current while the
        // overlay exists.
        if (videoView.isOpenVoice()) {
            landspace_voice.setImageResource(R.drawable.hs_landspace_voice_open_single);
        } else {
            landspace_voice.setImageResource(R.drawable.hs_landspace_voice_close_single);
        }
        // Focusable and outside-touchable with a background drawable lets a touch outside or back
        // dismiss the popup.
        landspacePop.setFocusable(true);
        landspacePop.setOutsideTouchable(true);
        landspacePop.setBackgroundDrawable(new BitmapDrawable());
        LogUtils.i("show popupWindow");
        // Anchored to the video panel's window and placed at the right edge, filling the window.
        landspacePop.showAtLocation(muiltParent, Gravity.RIGHT, 0, 0);
    }

    /**
     * Tab labels switch the bottom panel; the perspective and reset entries only report that the
     * function is unsupported.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.preViewTxt) {
            bottomOperateShowSelect(1);
        } else if (v.getId() == R.id.scalTxt) {
            bottomOperateShowSelect(2);
        } else if (v.getId() == R.id.operateTxt) {
            bottomOperateShowSelect(3);
        }
        // This check runs apart from the tab checks, so a tab click and a PTZ click never share a
        // branch.
        if (v.getId() == R.id.ptzPerspective) {
            showNotSupportDialog();
        } else if (v.getId() == R.id.ptzReset) {
            showProgressDialog();
            showNotSupportDialog();
            dismissProgressDialog();
        }
    }

    /**
     * Posted to the UI thread and shown only when activityExist returns true.
     */
    private void showNotSupportDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activityExist()) {
                    TipsUtils.showPopDialog(AddxLiveActivity.this, R.string.player_functions_notsupport);
                }

            }
        });
    }

    /**
     * Press starts a move and release or cancel stops it, so the camera turns for as long as the
     * button is held. The pressed image is set on press and a transparent colour on release.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.up_btn) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                upBtn.setBackgroundResource(R.drawable.ptz_up_press_3x);
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_UP_START_LSP.getCode());
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                upBtn.setBackgroundColor(getResources().getColor(R.color.color_tran));
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_UP_STOP_LSP.getCode());
            }
        } else if (v.getId() == R.id.down_btn) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downBtn.setBackgroundResource(R.drawable.ptz_dowm_press_3x);
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_DOWN_START_LSP.getCode());
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                downBtn.setBackgroundColor(getResources().getColor(R.color.color_tran));
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_DOWN_STOP_LSP.getCode());
            }
        } else if (v.getId() == R.id.right_btn) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                rightBtn.setBackgroundResource(R.drawable.ptz_right_press_3x);
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_RIGHT_START_LSP.getCode());
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                rightBtn.setBackgroundColor(getResources().getColor(R.color.color_tran));
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_RIGHT_STOP_LSP.getCode());
            }
        } else if (v.getId() == R.id.left_btn) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                leftBtn.setBackgroundResource(R.drawable.ptz_left_press_3x);
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_START_LSP.getCode());
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                leftBtn.setBackgroundColor(getResources().getColor(R.color.color_tran));
                PTZActionControl(ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_STOP_LSP.getCode());
            }
        }
        // Every event is consumed, which is needed so the button keeps getting the release or
        // cancel that stops the move.
        return true;
    }

    /**
     * Maps a direction start or stop code to the matching rocker call on the view; unknown codes
     * and a null view do nothing.
     */
    public void PTZActionControl(int ctrCode) {
        if (videoView == null) return;
        if (ctrCode == ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_START_LSP.getCode()) {
            log("开始左边");
            videoView.startLeftRocker();
        } else if (ctrCode == ActionTypeEnum.ALI_PTZCONTROLTYPE_RIGHT_START_LSP.getCode()) {
            log("开始右边");
            videoView.startRightRocker();
        } else if (ctrCode == ActionTypeEnum.ALI_PTZCONTROLTYPE_UP_START_LSP.getCode()) {
            log("开始上边");
            videoView.startUpRocker();
        } else if (ctrCode == ActionTypeEnum.ALI_PTZCONTROLTYPE_DOWN_START_LSP.getCode()) {
            log("开始下边");
            videoView.startDownRocker();
        } else if (ctrCode == ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_STOP_LSP.getCode()) {
            log("结束左边");
            videoView.stopLeftRocker();
        } else if (ctrCode == ActionTypeEnum.ALI_PTZCONTROLTYPE_RIGHT_STOP_LSP.getCode()) {
            log("结束右边");
            videoView.stopRightRocker();
        } else if (ctrCode == ActionTypeEnum.ALI_PTZCONTROLTYPE_UP_STOP_LSP.getCode()) {
            log("结束上边");
            videoView.stopUpRocker();
        } else if (ctrCode == ActionTypeEnum.ALI_PTZCONTROLTYPE_DOWN_STOP_LSP.getCode()) {
            log("结束下边");
            videoView.stopDownRocker();
        }
    }

    private void log(String msg) {
    }

}
