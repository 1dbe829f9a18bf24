/*
 * Shows a muted live preview of a device's main stream under an overlay that draws its alarm area,
 * and lets the user switch between full-frame and custom detection. Both choices write configType
 * into the shared properties bean and send the AlarmAreaConfig property through IoTRequestControl.
 * The overlay is redrawn when an "AllProperty" event delivers a fresh bean. The player is built
 * and started during view setup, restarted on sub-code 1100 up to three times, and stopped when
 * the screen finishes.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.utils.DeviceAlarmAreaDataUtil;
import com.aliyun.iot.ilop.herospeed.utils.ScreenTools;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.utils.SizeUtils;
import com.hs.smart.iotplayers.view.CustomZoomableTextureView;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.CustomerAreaView;
import com.hs.smart.projectutils.view.TitleView;

import java.util.HashMap;
import java.util.Map;

public class AlarmAreasActivity extends BaseActivity {

    private TitleView mAlarmAreaTitle;
    private LinearLayout mFullArea;
    private LinearLayout mCustomizeArea;
    private ImageView mFullAreaChoose;
    private ImageView mCustomizeAreaChoose;

    private HomeBean.DeviceBean mDeviceBean;

    private CustomerAreaView mAreaView;

    private DevicePropertiesBean mDevicePropertiesBean;

    private CustomZoomableTextureView zoomableTextureView;
    private ProgressBar progressBar;
    private ImageButton playBtn;
    /**
     * Null until initPlayer runs; finish checks it because onCreate can close the screen before
     * any player exists.
     */
    private LVLivePlayer players;

    /**
     * Counts restarts after sub-code 1100 errors; reConnect stops retrying once it reaches 3.
     */
    private int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_areas);

        Intent intent = getIntent();
        mDevicePropertiesBean = (DevicePropertiesBean) intent.getSerializableExtra("intent_device_properties_bean");
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        // Both beans are read on every click and redraw, so the screen closes instead of opening
        // without them.
        if (mDevicePropertiesBean == null || mDeviceBean == null) {
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        mAlarmAreaTitle = findViewById(R.id.alarm_area_title);
        mFullArea = findViewById(R.id.full_area_choose);
        mCustomizeArea = findViewById(R.id.custom_detection_choose);
        mFullAreaChoose = findViewById(R.id.full_area_choose_img);
        mCustomizeAreaChoose = findViewById(R.id.customize_area_choose_img);
        mAreaView = findViewById(R.id.area_view);
        zoomableTextureView = findViewById(com.hs.smart.a4xlib.R.id.player_textureview);
        progressBar = findViewById(R.id.video_buffering_bar);
        playBtn = findViewById(R.id.video_play_ibtn);
        mAlarmAreaTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.alarm_area));
        mAlarmAreaTitle.setLeftButtonOnClickListener(view -> finish());
        setStatusBarTextColor(true);

        //设置播放器及窗口
        initPlayer();
        // playLive uses players, so initPlayer must run first.
        playLive();

        mFullArea.setOnClickListener(view -> onClickFullArea());

        mCustomizeArea.setOnClickListener(view -> onClickCustomArea());

        mAreaView.setEditMode(false);
        mAreaView.setNeedGridLine(false);
        mAreaView.setGridColor(Color.WHITE);
        mAreaView.setBgColor(Color.parseColor("#00000000"));
        ViewGroup.LayoutParams params = mAreaView.getLayoutParams();
        // Height is (screenWidth - 64dp) * screenWidth / screenHeight; for example 1080x2160 at 3x
        // density gives (1080 - 192) * 1080 / 2160 = 444 px.
        int alarmAreaHeight = (int) ((ScreenTools.getScreenWidth(HSApplication.getInstance().getApplicationContext()) - SizeUtils.dip2px(64.0F)) * ScreenTools.getScreenWidth(HSApplication.getInstance().getApplicationContext()) / ScreenTools.getScreenHeight(HSApplication.getInstance().getApplicationContext()));
        params.height = alarmAreaHeight;
        mAreaView.setLayoutParams(params);

        ViewGroup.LayoutParams playerParams = zoomableTextureView.getLayoutParams();
        // The video view gets the same height as the overlay so the drawn area lines up with the
        // picture.
        playerParams.height = alarmAreaHeight;
        zoomableTextureView.setLayoutParams(playerParams);

        // changeUi waits for the first layout pass so the overlay is drawn on a laid-out view;
        // removing the listener makes this run once.
        mAreaView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                changeUi();
                mAreaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mAreaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing on devices that fail isSupportNewAlarmArea; in full mode (0) a
                // tap switches to custom, otherwise it opens the area-editing screen.
                if (!DeviceAlarmAreaDataUtil.isSupportNewAlarmArea(mDevicePropertiesBean)) return;

                if (0 == mDevicePropertiesBean.AlarmAreaConfig.value.configType) {
                    onClickCustomArea();
                } else {
                    SkipActivityManage.startAlarmAreaChangeActivity(mContext, mDeviceBean, mDevicePropertiesBean);
                }
            }
        });
    }

    private void onClickFullArea() {
        mFullAreaChoose.setImageResource(com.longse.theme.R.mipmap.checkbox_checked);
        mCustomizeAreaChoose.setImageResource(com.longse.theme.R.drawable.choose_normal);
        // configType 0 means full area and 1 means custom, matching the branches in changeUi.
        mDevicePropertiesBean.AlarmAreaConfig.value.configType = 0;
        // The request goes out immediately; the progress dialog stays until an "AllProperty" or
        // error event arrives.
        setParams();
    }

    private void onClickCustomArea() {
        mFullAreaChoose.setImageResource(com.longse.theme.R.drawable.choose_normal);
        mCustomizeAreaChoose.setImageResource(com.longse.theme.R.mipmap.checkbox_checked);
        mDevicePropertiesBean.AlarmAreaConfig.value.configType = 1;
        setParams();
    }

    private void setParams() {
        showProgressDialog();
        Map<String, Object> AlarmAreaConfigMap = new HashMap<>();

        String alarmArea = mDevicePropertiesBean.AlarmAreaConfig.value.alarmArea;

        // An empty string or four zero points counts as no area; custom mode then sends the
        // default area's points, full mode sends an empty string.
        if (TextUtils.isEmpty(alarmArea) || "0:0,0:0,0:0,0:0".equals(alarmArea)) {
            //判断设置类型，如果是全屏，alarmArea置空
            if (mDevicePropertiesBean.AlarmAreaConfig.value.configType == 1) {
                alarmArea = DeviceAlarmAreaDataUtil.saveAllPoints(DeviceAlarmAreaDataUtil.getDefaultAreaBean().getAreaPoints());

            } else {
                alarmArea = "";
            }
        }

        AlarmAreaConfigMap.put("alarmArea", alarmArea);
        AlarmAreaConfigMap.put("configType", mDevicePropertiesBean.AlarmAreaConfig.value.configType);
        AlarmAreaConfigMap.put("isSupport", mDevicePropertiesBean.AlarmAreaConfig.value.isSupport);

        Map<String, Object> propertyValue = new HashMap<>();
        // The three fields are nested under the AlarmAreaConfig key, so they are sent together as
        // one property value.
        propertyValue.put("AlarmAreaConfig", AlarmAreaConfigMap);
        IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, propertyValue);
    }

    /**
     * Builds a single area with id 0; configType 0 gives an empty point array for the full frame,
     * 1 parses alarmArea, and any other value leaves the points unset.
     */
    public void changeUi() {

        if (!DeviceAlarmAreaDataUtil.isSupportNewAlarmArea(mDevicePropertiesBean)) {
            return;
        }

        CustomerAreaView.AreaBean areaBean = new CustomerAreaView.AreaBean();

        areaBean.setAreaId(0);
        areaBean.setAreaName(mDeviceBean.deviceName);
        areaBean.setAreaBorderColor(Color.parseColor("#F60000"));
        areaBean.setAreaFillColor(Color.parseColor("#33000000"));
        areaBean.setNullArea(false);

        if (mDevicePropertiesBean.AlarmAreaConfig.value.configType == 0) {
            mFullAreaChoose.setImageResource(com.longse.theme.R.mipmap.checkbox_checked);
            mCustomizeAreaChoose.setImageResource(com.longse.theme.R.drawable.choose_normal);
            //显示全屏区域
            areaBean.setAreaPoints(new CustomerAreaView.AreaPoint[0]);
        } else if (mDevicePropertiesBean.AlarmAreaConfig.value.configType == 1) {
            mFullAreaChoose.setImageResource(com.longse.theme.R.drawable.choose_normal);
            mCustomizeAreaChoose.setImageResource(com.longse.theme.R.mipmap.checkbox_checked);
            //显示自定义报警区域
            areaBean.setAreaPoints(DeviceAlarmAreaDataUtil.getAllPoints(mDevicePropertiesBean.AlarmAreaConfig.value.alarmArea));
        }

        mAreaView.setAreaBean(areaBean);
    }

    @Override
    public void onEventMainThread(EventResult eventResult) {
        LogUtils.d("AlarmPhoneMsgPushEventActivity == " + eventResult);
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            ToastUtils.toast(mContext, eventResult.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) eventResult.getObject());
            return;
        }
        // Only "AllProperty" results are handled; other request names fall through with no action.
        switch (eventResult.getRequestUrl()) {
            case "AllProperty":
                dismissProgressDialog();
                DevicePropertiesBean devicePropertiesBean = (DevicePropertiesBean) eventResult.getObject();
                if (devicePropertiesBean == null) {
                    return;
                }
                // Replacing the bean means later taps edit and send the device's latest values.
                mDevicePropertiesBean = devicePropertiesBean;
                changeUi();
                break;
        }
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        players = new LVLivePlayer(HSApplication.getInstance());
        players.mute(true);

        /**
         * 设置视频缩放模式为按比例补黑边
         */
        players.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);

        players.setTextureView(zoomableTextureView);

        players.setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onSeiInfoUpdate(byte[] bytes, int i, long l) {

            }

            @Override
            public void onVideoSizeChanged(int i, int i1) {

            }

            @Override
            public void onRenderedFirstFrame(int i) {
            }

            @Override
            public void onVideoJitterBufferEmpty() {

            }

            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                // IDLE and BUFFERING show the spinner, READY hides both spinner and play button,
                // ENDED is only logged.
                switch (lvPlayerState) {
                    case STATE_IDLE:
                        normallog("STATE_IDLE");
                        showVideoLoading();
                        break;
                    case STATE_READY:
                        normallog("STATE_READY");
                        //设置播放成功的结果
                        playerSuccess();
                        break;
                    case STATE_BUFFERING:
                        normallog("STATE_BUFFERING");
                        showVideoLoading();
                        break;
                    case STATE_ENDED:
                        normallog("STATE_ENDED");
                        break;
                }
            }

            @Override
            public void onError(LVPlayerError lvPlayerError) {
                try {
                    normallog("onPlayerStateChange errorcode is " + lvPlayerError.getSubCode() + " message is " + lvPlayerError.getLocalizedMessage());
                    // Sub-code 1000 shows a decode error and stops; 1005, 1008 and 1009 show the
                    // main error code and stop; 1100 restarts; any other code is only logged.
                    switch (lvPlayerError.getSubCode()) {
                        case 1000:
                            showCenterMsgToast(getResources().getString(com.hs.smart.a4xlib.R.string.ipc_player_error_decode));
                            releaseCurrentPlayer();
                            break;
                        case 1008:
                        case 1005:
                        case 1009:
                            showCenterMsgToast(getResources().getString(com.hs.smart.a4xlib.R.string.player_error_tips) + lvPlayerError.getCode() + ":" + getResources().getString(com.hs.smart.a4xlib.R.string.player_error_message));
                            releaseCurrentPlayer();
                            break;
                        case 1100:
                            reConnect();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void playLive() {
        // The stream is addressed by the device's iotId and always uses the major stream.
        players.setLiveDataSource(mDeviceBean.iotId, LVStreamType.LV_STREAM_TYPE_MAJOR);
        showVideoLoading();
        normallog("player start.....prepare.");
        players.start();
    }

    /**
     * 重新播放直播，最多重试三次，之后释放播放器
     */
    private void reConnect() {
        // Example: the first three 1100 errors raise retryCount to 1, 2 and 3 and restart the
        // stream; the fourth stops the player and shows the play button.
        if (retryCount == 3) {
            releaseCurrentPlayer();
        } else {
            retryCount++;
            // The running session is stopped before playLive sets the data source again.
            players.stop();
            playLive();
        }
    }

    private void playerSuccess() {
        progressBar.setVisibility(View.GONE);
        playBtn.setVisibility(View.GONE);
    }

    private void playerFaild() {
        progressBar.setVisibility(View.GONE);
        playBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 显示正在加载的仪表盘
     */
    private void showVideoLoading() {
        progressBar.setVisibility(View.VISIBLE);
        playBtn.setVisibility(View.GONE);
    }

    /**
     * Stops the player but keeps the instance; an exception from stop is caught and printed so
     * finish still completes.
     */
    private void releaseCurrentPlayer() {
        playerFaild();
        try {
            if (players != null) {
                players.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // No player exists when onCreate closed the screen for a missing bean before binding views.
        if (players != null) {
            releaseCurrentPlayer();
        }
    }
}
