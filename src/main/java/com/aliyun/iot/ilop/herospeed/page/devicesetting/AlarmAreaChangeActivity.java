/*
 * Lets the user redraw a camera's alarm area as a polygon over a live video preview and sends the
 * result back to the device as the AlarmAreaConfig property. onCreate needs two serialized beans
 * from the intent and closes at once if either is missing; initView then starts a muted live
 * player and draws the stored area after the first layout pass. Saving, or confirming the prompt
 * on back, turns the drawn points into a string and sends a property request. The reply arrives in
 * onEventMainThread, which closes the screen when needFinish is set and otherwise redraws from
 * fresh properties. Player callbacks switch between a loading bar and a retry button, with up to
 * three automatic reconnects.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.utils.DeviceAlarmAreaDataUtil;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.view.CustomZoomableTextureView;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.CustomerAreaView;

import java.util.HashMap;
import java.util.Map;

public class AlarmAreaChangeActivity extends BaseActivity {

    private CustomerAreaView mAreaView;
    private TextView mSaveBtn;
    private TextView mClearBtn;
    private ImageView mLeftImg;

    private DevicePropertiesBean mDevicePropertiesBean;
    private HomeBean.DeviceBean mDeviceBean;

    private CustomZoomableTextureView zoomableTextureView;
    private ProgressBar progressBar;
    private ImageButton playBtn;
    private LVLivePlayer players;
    /**
     * Set before each save request so that the next error or "AllProperty" reply closes the screen
     * instead of only refreshing it.
     */
    private boolean needFinish = false;
    /**
     * Once Clear is tapped, hasChangeData reports a change no matter what the points are, so
     * leaving asks whether to save.
     */
    private boolean isClickClear = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status and navigation bars in sticky immersive mode; the same flags are set
        // again after the progress dialog and toasts so the screen returns to full screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        setContentView(R.layout.activity_alarm_areas_change);

        Intent intent = getIntent();
        mDevicePropertiesBean = (DevicePropertiesBean) intent.getSerializableExtra("intent_device_properties_bean");
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        // Both beans are required because changeUi, playLive and setParams dereference them
        // without null checks.
        if (mDevicePropertiesBean != null && mDeviceBean != null) {
            initView();
        } else {
            finish();
        }

    }

    /**
     * Builds a single area with id 0, named after the device, and hands it to the view; it returns
     * without touching the view when DeviceAlarmAreaDataUtil says the device lacks the new alarm
     * area support.
     */
    private void changeUi() {
        if (!DeviceAlarmAreaDataUtil.isSupportNewAlarmArea(mDevicePropertiesBean)) {
            return;
        }

        CustomerAreaView.AreaBean areaBean = new CustomerAreaView.AreaBean();
        areaBean.setAreaId(0);
        areaBean.setAreaName(mDeviceBean.deviceName);
        areaBean.setAreaBorderColor(Color.parseColor("#F60000"));
        areaBean.setAreaFillColor(Color.parseColor("#33000000"));
        areaBean.setNullArea(false);
        // An empty value or the literal all-zero four-point string counts as unset, so the default
        // area from the util is drawn instead of parsing the stored string.
        if (TextUtils.isEmpty(mDevicePropertiesBean.AlarmAreaConfig.value.alarmArea) ||
                "0:0,0:0,0:0,0:0".equals(mDevicePropertiesBean.AlarmAreaConfig.value.alarmArea)) {
            areaBean.setAreaPoints(DeviceAlarmAreaDataUtil.getDefaultAreaBean().getAreaPoints());
        } else {
            areaBean.setAreaPoints(DeviceAlarmAreaDataUtil.getAllPoints(mDevicePropertiesBean.AlarmAreaConfig.value.alarmArea));
        }
        mAreaView.setAreaBean(areaBean);
    }

    private void initView() {
        mAreaView = findViewById(R.id.area_view);
        mSaveBtn = findViewById(com.hs.smart.a4xlib.R.id.save_btn);
        mClearBtn = findViewById(R.id.clear_btn);
        mLeftImg = findViewById(com.hs.smart.a4xlib.R.id.left_img);

        zoomableTextureView = findViewById(com.hs.smart.a4xlib.R.id.player_textureview);
        progressBar = findViewById(R.id.video_buffering_bar);
        playBtn = findViewById(R.id.video_play_ibtn);
        initPlayer();
        playLive();
        mLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToLastActivity();
            }
        });
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the retry budget so a manual tap gets three fresh reconnect attempts.
                retryCount = 0;
                reConnect();
            }
        });
        mAreaView.setEditMode(true);
        mAreaView.setNeedGridLine(false);
        mAreaView.setGridColor(Color.WHITE);
        mAreaView.setBgColor(Color.parseColor("#00000000"));
        // changeUi waits for the first layout so the area view has its size before points are set;
        // the listener removes itself so later layouts do not overwrite the user's edits.
        mAreaView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                changeUi();
                mAreaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needFinish = true;
                setParams();

            }
        });
        mClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClickClear = true;
                // Clearing writes a fixed rectangle into the property bean itself before
                // redrawing, so the bean and the view then hold the same points; that is why
                // isClickClear is needed to still count it as a change.
                mDevicePropertiesBean.AlarmAreaConfig.value.alarmArea = "2500:2500,2500:7500,7500:7500,7500:2500";
                changeUi();
            }
        });

    }

    private void initPlayer() {
        // Built with the application context, muted, and fit-scaled into the zoomable texture
        // view.
        players = new LVLivePlayer(HSApplication.getInstance());
        players.mute(true);
        players.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
        players.setTextureView(zoomableTextureView);
        players.setPlayerListener(new ILVPlayerListener() {

            @Override
            public void onError(LVPlayerError e) {
                try {
                    normallog("onPlayerStateChange errorcode is " + e.getSubCode() + " message is " + e.getLocalizedMessage());
                    // Sub codes 1008, 1009 and 1005 show a generic error with the main code, 1000
                    // shows a decode error, and both groups stop playback; 1100 tries to
                    // reconnect; any other sub code is only logged.
                    switch (e.getSubCode()) {
                        case 1008:
                        case 1009:
                        case 1005:
                            showCenterMsgToast(getResources().getString(com.hs.smart.a4xlib.R.string.player_error_tips) + e.getCode() + ":" + getResources().getString(com.hs.smart.a4xlib.R.string.player_error_message));
                            releaseCurrentPlayer();
                            break;
                        case 1000:
                            showCenterMsgToast(getResources().getString(com.hs.smart.a4xlib.R.string.ipc_player_error_decode));
                            releaseCurrentPlayer();
                            break;
                        case 1100:
                            reConnect();
                            break;
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }

            @Override
            public void onPlayerStateChange(LVPlayerState state) {
                // IDLE and BUFFERING show the loading bar, READY hides both overlays, and ENDED is
                // only logged.
                switch (state) {
                    case STATE_IDLE:
                        normallog("STATE_IDLE");
                        showVideoLoading();
                        break;
                    case STATE_BUFFERING:
                        normallog("STATE_BUFFERING");
                        showVideoLoading();
                        break;
                    case STATE_READY:
                        normallog("STATE_READY");
                        playerSuccess();
                        break;
                    case STATE_ENDED:
                        normallog("STATE_ENDED");
                        break;
                }
            }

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
        });
    }


    /**
     * Plays the main stream for the device's iotId; the loading bar is shown before start so the
     * screen shows a pending state until READY arrives.
     */
    private void playLive() {
        players.setLiveDataSource(mDeviceBean.iotId, LVStreamType.LV_STREAM_TYPE_MAJOR);
        showVideoLoading();
        normallog("player start.....prepare.");
        players.start();
    }

    private int retryCount = 0;

    /**
     * Each call stops and restarts the stream while counting; from 0, three calls raise retryCount
     * to 3, and the fourth stops playback and shows the play button instead of retrying.
     */
    private void reConnect() {
        if (retryCount == 3) {
            releaseCurrentPlayer();
            return;
        }
        retryCount++;
        players.stop();
        playLive();
    }


    private void playerSuccess() {
        progressBar.setVisibility(View.GONE);
        playBtn.setVisibility(View.GONE);
    }

    /**
     * Shows the play button so the user can retry by hand.
     */
    private void playerFaild() {
        progressBar.setVisibility(View.GONE);
        playBtn.setVisibility(View.VISIBLE);
    }

    private void showVideoLoading() {
        progressBar.setVisibility(View.VISIBLE);
        playBtn.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        backToLastActivity();
    }

    /**
     * With no change the screen closes directly; otherwise a prompt either saves and then closes
     * on the reply, or discards and closes.
     */
    private void backToLastActivity() {
        if (!hasChangeData()) {
            finish();
            return;
        }
        showMessageTips(com.hs.smart.a4xlib.R.string.check_save_area, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needFinish = true;
                setParams();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Compares the serialized points in the view with the stored string; if serialization or
     * access throws, it returns false and the screen closes without asking.
     */
    private boolean hasChangeData() {
        try {
            if (isClickClear) {
                return true;
            }
            String temp = DeviceAlarmAreaDataUtil.saveAllPoints(mAreaView.getAreaBean().getAreaPoints());
            return !temp.equals(mDevicePropertiesBean.AlarmAreaConfig.value.alarmArea);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * An empty serialization means nothing was drawn, so a toast is shown and no request is sent.
     */
    private void setParams() {
        String result = DeviceAlarmAreaDataUtil.saveAllPoints(mAreaView.getAreaBean().getAreaPoints());
        if (TextUtils.isEmpty(result)) {
            showCenterMsgToast(com.hs.smart.a4xlib.R.string.alarm_area_not_draw);
            return;
        }
        normallog("result " + result);
        showProgressDialog();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Only alarmArea is new; configType and isSupport are copied from the current bean so the
        // property is sent as a whole object.
        Map<String, Object> value = new HashMap<>();
        value.put("alarmArea", result);
        value.put("configType", mDevicePropertiesBean.AlarmAreaConfig.value.configType);
        value.put("isSupport", mDevicePropertiesBean.AlarmAreaConfig.value.isSupport);
        Map<String, Object> params = new HashMap<>();
        params.put("AlarmAreaConfig", value);
        IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, params);

    }


    @Override
    public void onEventMainThread(EventResult eventResult) {
        LogUtils.d("AlarmAreaChangeActivity == " + eventResult);
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            dismissProgressDialog();
            ToastUtils.toast(mContext, eventResult.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) eventResult.getObject());
            if (needFinish) {
                finish();
            }
            return;
        }
        switch (eventResult.getRequestUrl()) {
            case "AllProperty":
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                dismissProgressDialog();
                if (needFinish) {
                    finish();
                    return;
                }
                // A null bean leaves the current properties and drawing untouched.
                DevicePropertiesBean devicePropertiesBean = (DevicePropertiesBean) eventResult.getObject();
                if (devicePropertiesBean == null) {
                    return;
                }
                mDevicePropertiesBean = devicePropertiesBean;
                changeUi();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (players != null) {
            releaseCurrentPlayer();
        }
    }

    @Override
    protected void onDestroy() {
        if (players != null) {
            players.release();
        }
        super.onDestroy();
    }

    /**
     * Shows the retry button first so the UI matches a stopped stream even if stop throws.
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

}
