/*
 * Shows a device's muted live stream above a grid of on/off cells, lets the user change the cells
 * by dragging, and writes them back to the device. Each grid row is stored as one integer whose
 * low 22 bits are that row's cells. resetData turns the row integers from the intent extras into
 * 22-character binary strings (mAreaAlarm) and one AreaBean per cell (datas), which the grid
 * adapter and the touch listener share. Saving maps the cells back with beanToData and BinToTen1
 * into an 18-entry int array. That array is sent either as an NVR channel detection config or as
 * the "AlarmArea" device property, and the reply triggers resetData again.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.bean.NVRDetectionConfig;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager;
import com.aliyun.iot.ilop.herospeed.page.bean.AreaBean;
import com.aliyun.iot.ilop.herospeed.ui.adapter.AlarmAreaGridAdapter;
import com.aliyun.iot.ilop.herospeed.ui.view.SelectRecycleView;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.player.action.PlayerView;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class AlarmAreaActivity extends BaseActivity implements View.OnClickListener {
    private TitleView mAlarmAreaTitle;
    private LinearLayout mFullAreaLl;
    private LinearLayout mCustomizeAreaLl;
    private PlayerView playerView;
    SelectRecycleView mSelectRecycle;
    private LVLivePlayer players;

    private DevicePropertiesBean mDevicePropertiesBean;
    private HomeBean.DeviceBean mDeviceBean;
    /**
     * Raw row integers, one per grid row; stays null when resetData finds neither a properties
     * bean nor an NVR config.
     */
    private List<Integer> mAlarmArea = null;
    /**
     * The same rows as 22-character binary strings: index 0 is row H 1, and the last character is
     * column L 1 (the least significant bit).
     */
    private List<String> mAreaAlarm;

    private ImageView mClearIv, mSaveIv, mSelectAll;
    /**
     * One AreaBean per cell, row by row, with L running 1..22 inside each row; the adapter, the
     * touch listener and beanToData all read this same list.
     */
    List<AreaBean> datas;
    AlarmAreaGridAdapter mAlarmAreaGridAdapter;
    /**
     * Used only when no DevicePropertiesBean came in, because resetData checks the properties bean
     * first.
     */
    private NVRDetectionConfig mNvrDetectionConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_area);
        // initView must run first because initPlayer uses playerView. initData fills datas before
        // the grid runnable that initView posts can run.
        initView();
        initPlayer();
        initData();
        // Dereferences mDeviceBean, so the "intent_device_bean" extra must be present or this
        // throws.
        playLive(mDeviceBean);
    }

    private void initPlayer() {
        players = new LVLivePlayer(HSApplication.getInstance());
        players.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
        players.mute(true);
        // Caps pinch zoom on the texture view at 4x.
        playerView.getZoomableTextureView().setMaxScale(4);
        players.setTextureView(playerView.getZoomableTextureView());
        playerView.dismissPlayButton();

        ILVPlayerListener mILVPlayerListener = new ILVPlayerListener() {
            @Override
            public void onRenderedFirstFrame(int i) {

            }

            @Override
            public void onVideoSizeChanged(int i, int i1) {

            }

            @Override
            public void onVideoJitterBufferEmpty() {

            }

            @Override
            public void onSeiInfoUpdate(byte[] bytes, int i, long l) {

            }

            @Override
            public void onError(LVPlayerError lvPlayerError) {

            }

            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                // State changes are only logged; nothing else reacts to them.
                switch (lvPlayerState) {
                    case STATE_IDLE: {
                        LogUtils.d("STATE_IDLE");
                    }
                    break;
                    case STATE_READY: {
                        LogUtils.d("STATE_READY");
                    }
                    break;
                    case STATE_BUFFERING: {
                        LogUtils.d("STATE_BUFFERING");
                    }
                    break;
                    case STATE_ENDED: {
                        LogUtils.d("STATE_ENDED");
                    }
                    break;
                }
            }
        };
        players.setPlayerListener(mILVPlayerListener);
    }


    private void playLive(HomeBean.DeviceBean mDeviceBean) {
        // Plays the major stream of the device identified by its iotId.
        players.setLiveDataSource(mDeviceBean.iotId, LVStreamType.LV_STREAM_TYPE_MAJOR);
        LogUtils.d("player start.....prepare.");
        players.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the player only if initPlayer created it.
        if (players != null) {
            players.stop();
            players.release();
        }
    }

    private void initView() {
        mAlarmAreaTitle = findViewById(R.id.alarm_area_title);
        mFullAreaLl = findViewById(R.id.full_area_ll);
        mCustomizeAreaLl = findViewById(R.id.customize_area_ll);
        mSelectRecycle = findViewById(R.id.select_recycle);
        mSaveIv = findViewById(R.id.save_iv);
        mClearIv = findViewById(R.id.clear_iv);
        mSelectAll = findViewById(R.id.select_all);
        playerView = findViewById(com.hs.smart.a4xlib.R.id.hs_player_playerRel);

        mFullAreaLl.setOnClickListener(this);
        mCustomizeAreaLl.setOnClickListener(this);
        mSaveIv.setOnClickListener(this);
        mClearIv.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);


        mAlarmAreaTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.alarm_area));
        mAlarmAreaTitle.setLeftButtonOnClickListener(v -> finish());
        setStatusBarTextColor(true);
        // Posting delays adapter creation until after onCreate returns, so it receives the datas
        // list built by initData rather than null.
        mSelectRecycle.post(() -> {
            // 22 spans give one visual row per stored row, so adapter position (H-1)*22+(L-1)
            // lines up with the order of datas.
            mSelectRecycle.setLayoutManager(new GridLayoutManager(this, 22));

            mAlarmAreaGridAdapter = new AlarmAreaGridAdapter(this, datas, mSelectRecycle);

            mSelectRecycle.setAdapter(mAlarmAreaGridAdapter);
            mSelectRecycle.setItemAnimator(new DefaultItemAnimator());
            mSelectRecycle.setmOnDispatchTouchListener(new SelectRecycleView.OnDispatchTouchListener() {
                //1-将格子设置为被选中   -1-被选中的格子还原   0-参与选择但暂不做数据修改

                int move = 0;

                @Override
                public void onDispatchTouch(MotionEvent ev) {
                    // A drag anchors on the cell under ACTION_DOWN, previews the rectangle to the
                    // current cell on ACTION_MOVE, and commits that rectangle on ACTION_UP.
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            View child = mSelectRecycle.findChildViewUnder(ev.getX(), ev.getY());
                            if (child != null) {
                                // The cell's tag is read as its index into datas.
                                if (!datas.contains(child.getTag())) {
                                    Integer childPostion = (Integer) child.getTag();
                                    AreaBean chooseData = datas.get(childPostion);
                                    startL = chooseData.getL();
                                    startH = chooseData.getH();
                                    // A gesture that starts on an unset cell ("0") selects (move =
                                    // 1); one that starts on a set cell ("1") clears (move = -1).
                                    // If the touch lands on no cell, move stays 0 and the gesture
                                    // changes nothing.
                                    if (move >= 0 && datas.get(childPostion).getArea().equals("0")) {
                                        move = 1;
                                    } else if (move <= 0 && datas.get(childPostion).getArea().equals("1")) {
                                        move = -1;
                                    }
                                }
                            }
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // Raw screen coordinates are needed here because
                            // calcViewScreenLocation returns the grid's bounds in screen space,
                            // while findChildViewUnder below uses view-relative getX/getY.
                            float x = ev.getRawX();
                            float y = ev.getRawY();

                            RectF recycleRect = calcViewScreenLocation(mSelectRecycle);
                            // Leaving the grid cancels the preview by resetting every cell's
                            // ischooseing to -1 and returns without touching any area values.
                            if (!recycleRect.contains(x, y)) {
                                mSelectRecycle.post(() -> {
                                    for (AreaBean areaBean : datas) {
                                        if (areaBean.getIschooseing() != -1) {
                                            areaBean.setIschooseing(-1);
                                        }
                                    }
                                });
                                mAlarmAreaGridAdapter.notifyDataSetChanged();
                                return;
                            }
                            View mchild = mSelectRecycle.findChildViewUnder(ev.getX(), ev.getY());
                            if (mchild != null) {
                                if (!datas.contains(mchild.getTag())) {
                                    Integer mChildPostion = (Integer) mchild.getTag();
                                    AreaBean mChooseData = datas.get(mChildPostion);
                                    endL = mChooseData.getL();
                                    endH = mChooseData.getH();
                                    // Sorts the rectangle corners so the loop below can scan from
                                    // low to high, and records each swap so the anchor can be
                                    // restored afterwards.
                                    if (startH > endH) {
                                        int temp_ = endH;
                                        endH = startH;
                                        startH = temp_;
                                        replaceH = true;
                                    }
                                    if (startL > endL) {
                                        int temp__ = endL;
                                        endL = startL;
                                        startL = temp__;
                                        replaceL = true;
                                    }
                                    // Only the preview flag changes here: 0 marks cells about to
                                    // be set, 1 marks cells about to be cleared. The area values
                                    // stay as they are until ACTION_UP.
                                    for (AreaBean areaBean : datas) {
                                        if (areaBean.getH() >= startH && areaBean.getH() <= endH) {
                                            if (areaBean.getL() >= startL && areaBean.getL() <= endL) {
                                                if (move == 1) {
                                                    areaBean.setIschooseing(0);
                                                } else if (move == -1) {
                                                    areaBean.setIschooseing(1);
                                                }
                                            }
                                        }
                                    }

                                    mAlarmAreaGridAdapter.notifyDataSetChanged();
                                    // Restores the original anchor after a swap. Example: anchor
                                    // H=5 and current H=2 swap to startH=2, endH=5; setting
                                    // startH=endH puts the anchor back at 5 for the next move
                                    // event.
                                    if (replaceH) {
                                        startH = endH;
                                        replaceH = false;
                                    }
                                    if (replaceL) {
                                        startL = endL;
                                        replaceL = false;
                                    }
                                    // Preview flags are reset to -1 in a later posted task, so
                                    // each move event starts from a clean grid.
                                    mSelectRecycle.post(() -> {
                                        for (AreaBean areaBean : datas) {
                                            if (areaBean.getIschooseing() != -1) {
                                                areaBean.setIschooseing(-1);
                                            }
                                        }
                                    });

                                }
                            }

                            break;

                        case MotionEvent.ACTION_UP:

                            // Commits the final rectangle between the anchor and the cell under
                            // the finger.
                            View lastchild = mSelectRecycle.findChildViewUnder(ev.getX(), ev.getY());
                            if (lastchild != null) {
                                if (!datas.contains(lastchild.getTag())) {
                                    Integer lastChildPostion = (Integer) lastchild.getTag();
                                    AreaBean lastChooseData = datas.get(lastChildPostion);
                                    endL = lastChooseData.getL();
                                    endH = lastChooseData.getH();
                                    // The corners are swapped here without being restored, because
                                    // the next ACTION_DOWN that lands on a cell sets a new anchor.
                                    if (startH > endH) {
                                        int temp_h = endH;
                                        endH = startH;
                                        startH = temp_h;
                                    }
                                    if (startL > endL) {
                                        int temp_l = endL;
                                        endL = startL;
                                        startL = temp_l;
                                    }
                                    for (AreaBean areaBean : datas) {
                                        if (areaBean.getH() >= startH && areaBean.getH() <= endH) {
                                            if (areaBean.getL() >= startL && areaBean.getL() <= endL) {
                                                if (move == 1) {
                                                    // The drag direction decides the new value for every
                                                    // cell in the rectangle; when move is 0, no cell
                                                    // changes.
                                                    areaBean.setArea("1");
                                                } else if (move == -1) {
                                                    areaBean.setArea("0");
                                                }
                                            }
                                        }
                                    }
                                    mAlarmAreaGridAdapter.notifyDataSetChanged();
                                }
                            }
                            // Resets the direction so the next ACTION_DOWN picks it from its own
                            // starting cell.
                            move = 0;
                            break;
                    }
                }

                // These anchor and corner fields belong to the listener instance, so they keep
                // their values from one gesture to the next; -1 means no cell has been touched
                // yet.
                int startL = -1;
                int startH = -1;
                int endL = -1;
                int endH = -1;

                boolean replaceH = false;
                boolean replaceL = false;


            });

        });

    }

    private void initData() {
        Intent intent = getIntent();
        // Each extra is optional; a missing one leaves its field as it was.
        Serializable propertiesExtra = intent.getSerializableExtra("intent_device_properties_bean");
        if (propertiesExtra != null) mDevicePropertiesBean = (DevicePropertiesBean) propertiesExtra;
        Serializable deviceExtra = intent.getSerializableExtra("intent_device_bean");
        if (deviceExtra != null) mDeviceBean = (HomeBean.DeviceBean) deviceExtra;

        Serializable configExtra = intent.getSerializableExtra("intent_nvr_detection_config");
        if (configExtra != null) mNvrDetectionConfig = (NVRDetectionConfig) configExtra;

        resetData();

    }


    private void resetData() {
        // The properties bean takes priority over the NVR config; this decides which source fills
        // the grid.
        if (mDevicePropertiesBean != null) {
            // With no AlarmArea property, the grid gets 18 empty rows.
            if (mDevicePropertiesBean.AlarmArea == null) {
                mAlarmArea = new ArrayList<>();
                mAlarmArea.add(0);
                mAlarmArea.add(0);
                mAlarmArea.add(0);
                mAlarmArea.add(0);
                mAlarmArea.add(0);
                mAlarmArea.add(0);
                mAlarmArea.add(0);
                mAlarmArea.add(0);
                mAlarmArea.add(0);
                mAlarmArea.add(0);
                mAlarmArea.add(0);
                mAlarmArea.add(0);
                mAlarmArea.add(0);
                mAlarmArea.add(0);
                mAlarmArea.add(0);
                mAlarmArea.add(0);
                mAlarmArea.add(0);
                mAlarmArea.add(0);
            } else {
                // The property's own list is used directly, not copied into a new list.
                mAlarmArea = mDevicePropertiesBean.AlarmArea.value;
            }
        }else if (mNvrDetectionConfig != null){
            mAlarmArea = new ArrayList<>();
            List<String> arealist = mNvrDetectionConfig.getArea();
            if (arealist != null){
                // A string that fails to parse becomes row value 0, so every row still gets an
                // entry.
                for (String s : arealist){
                    int i = 0;
                    try {
                        i = Integer.parseInt(s);
                    }catch (Exception ignored){

                    }
                    mAlarmArea.add(i);
                }
            }
        }

        if (mAlarmArea != null) {
            List<String> alarmList = new ArrayList<>();
            for (int i = 0; i < mAlarmArea.size(); i++) {
                // Integer.toBinaryString drops leading zeros and gives 32 characters for negative
                // values.
                StringBuilder dataStr = new StringBuilder(Integer.toBinaryString(mAlarmArea.get(i)));
                // Keeps only the low 22 bits; for example, a 32-character negative value keeps its
                // last 22 characters.
                if (dataStr.length() > 22) {
                    dataStr = new StringBuilder(dataStr.substring(dataStr.length() - 22));
                }
                // Left-pads with zeros to 22 characters; for example, 5 becomes nineteen zeros
                // followed by "101".
                if (dataStr.length() < 22) {
                    while (dataStr.length() < 22) {
                        dataStr.insert(0, "0");
                    }
                }
                alarmList.add(dataStr.toString());
            }
            mAreaAlarm = alarmList;
        }
        // With no source, datas is left as it was, which is null on the first call.
        if (mAreaAlarm == null) return;
        datas = new ArrayList<>();
        for (int i = 1; i <= mAreaAlarm.size(); i++) {
            String alarm = mAreaAlarm.get(i - 1);
            for (int l = 1; l <= alarm.length(); l++) {
                AreaBean squareGridData = new AreaBean();
                // Reads each string from the right, so L=1 is bit 0. For the value 5, L=1 gets
                // "1", L=2 gets "0" and L=3 gets "1".
                squareGridData.setArea(String.valueOf(alarm.charAt(alarm.length() - l)));
                squareGridData.setH(i);
                squareGridData.setL(l);
                datas.add(squareGridData);
            }
        }
    }

    //计算view 在屏幕上的位置
    public RectF calcViewScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    private void beanToData() {
        // Writes each cell back into its row string at index 22-L, the reverse of the
        // right-to-left read in resetData; for example, L=1 goes to index 21. This relies on each
        // row string being 22 characters long.
        for (AreaBean areaBean : datas) {
            String mAlarmAreas = mAreaAlarm.get(areaBean.getH() - 1);
            String newstr = replace(mAlarmAreas, areaBean.getArea(), 22 - areaBean.getL());
            mAreaAlarm.set(areaBean.getH() - 1, newstr);
        }
    }

    /**
     * Weights each digit before the optional '.' by 2^(position from the right) and each digit
     * after it by 2^-(distance from the point). For example, "101" gives 4+0+1 = 5 and "10.1"
     * gives 2.5.
     */
    public static double BinToTen1(String whole) {
        double decimal = 0;
        double one = 0;
        int pointPlace = whole.indexOf('.');
        if (pointPlace == -1) {
            for (int i = 0; i < whole.length(); i++) {
                one += Integer.parseInt(String.valueOf(whole.charAt(i))) * Math.pow(2, -(i - (whole.length() - 1)));
            }
        } else {
            for (int i = 0; i < pointPlace; i++) {
                one += Integer.parseInt(String.valueOf(whole.charAt(i))) * Math.pow(2, -(i - (pointPlace - 1)));
            }
            for (int r = pointPlace + 1; r < whole.length(); r++) {
                decimal += Integer.parseInt(String.valueOf(whole.charAt(r))) * Math.pow(2, pointPlace - r);
            }
            one += decimal;
        }
        return one;
    }

    /**
     * Replaces the single character at index mL, so mL must lie in 0..length-1 or substring
     * throws.
     */
    private String replace(String mAlarmAreas, String area, int mL) {
        return mAlarmAreas.substring(0, mL) + area + mAlarmAreas.substring(mL + 1);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save_iv) {
            beanToData();
            // Only the first 18 rows are sent; extra rows are dropped, and missing rows are sent
            // as 0.
            int[] AlarmAreas = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            for (int i = 0; i < mAreaAlarm.size(); i++) {
                // Casting to int keeps the exact value, since 22 bits fit in an int.
                if (i < 18)
                    AlarmAreas[i] = (int) BinToTen1(mAreaAlarm.get(i));
            }

            showProgressDialog();
            saveArea(AlarmAreas);
        } else if (id == R.id.clear_iv) {
            // Sends all zeros and clears the adapter right away, without waiting for the device's
            // reply.
            int[] AlarmAreas = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            if (mAlarmAreaGridAdapter != null) mAlarmAreaGridAdapter.cancelData();
            showProgressDialog();
            saveArea(AlarmAreas);
        } else if (id == R.id.select_all) {
            // 4194303 equals 2^22 − 1, so all 22 cells of each of the 18 rows are set. The local
            // grid only shows this after the reply runs resetData.
            int[] AlarmAreas = new int[]{4194303, 4194303, 4194303, 4194303, 4194303, 4194303, 4194303, 4194303, 4194303, 4194303, 4194303, 4194303, 4194303, 4194303, 4194303, 4194303, 4194303, 4194303};
            showProgressDialog();
            saveArea(AlarmAreas);
        }
    }

    private void saveArea(int[] AlarmAreas) {
        // Writes every value into the config's area list with set, so that list must already hold
        // at least 18 entries.
        if (mNvrDetectionConfig != null) {
            for (int i = 0, size = AlarmAreas.length; i < size; i++) {
                mNvrDetectionConfig.getArea().set(i,""+AlarmAreas[i]);
            }
            NVRSettingRequestManager.INSTANCE.getController(mDeviceBean.iotId)
                    .setNVRChannelDetectionConfig(mNvrDetectionConfig, new NVRSettingCallback2<Void>() {
                        @Override
                        public void onSuccess(Void data) throws JSONException {
                            dismissProgressDialog();
                            Intent intent = new Intent();
                            intent.putExtra("intent_nvr_detection_config",mNvrDetectionConfig);
                            setResult(RESULT_OK, intent);

                            resetData();
                            mSelectRecycle.post(()-> mAlarmAreaGridAdapter.setData(datas));
                        }

                        @Override
                        public void onFailed(String error) {
                            dismissProgressDialog();
                        }
                    });
        }else {
            // This branch sends the int array as the "AlarmArea" property and does not dismiss the
            // dialog itself; onEventMainThread dismisses it on an error event or an "AllProperty"
            // event.
            Map<String, Object> map = new HashMap<>();
            map.put("AlarmArea", AlarmAreas);
            IoTRequestControl.getInstance().setDeviceProperties(mDeviceBean, map);
        }
    }

    @Override
    public void onEventMainThread(EventResult event) {
        LogUtils.d("AlarmAreaActivity == " + event);
        // Events that arrive while isShowing is false are ignored, and that includes leaving the
        // progress dialog up.
        if (!isShowing) return;
        // Shows the event's message if it has one, otherwise the generic network error string.
        if (event.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            ToastUtils.toast(mContext, event.getObject() == null ?
                    getString(com.ai.addxbase.R.string.network_error) : (String) event.getObject());
            return;
        }
        switch (event.getRequestUrl()) {
            // Replaces the stored properties with the returned bean and rebuilds the grid from its
            // AlarmArea; a null bean leaves everything unchanged and shows no success toast.
            case "AllProperty": {
                dismissProgressDialog();
                DevicePropertiesBean propertiesBean = (DevicePropertiesBean) event.getObject();
                if (propertiesBean == null) return;
                mDevicePropertiesBean = propertiesBean;
                resetData();
                mSelectRecycle.post(()-> mAlarmAreaGridAdapter.setData(datas));
                ToastUtils.toast(mContext, getResources().getString(com.hs.smart.a4xlib.R.string.set_success));
            }
            break;
        }
    }
}
