/*
 * Final installation step screen. It plays the device's live video without controls and polls the
 * server every 5 seconds for the device's WiFi signal strength and network name, then shows them
 * as an icon, a message and a two-color tip line. Playback starts 400 ms after initView and
 * polling 2 s after it. onPause stops playback, onResume restarts it, and onDestroy cancels the
 * pending runnables, the poll and the bus subscription. The button returns to SetupActivity,
 * clearing the activities above it.
 */
package com.ai.addxsettings.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.addx.common.rxjava.BaseSubscriber;
import com.addx.common.utils.LogUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.request.SerialNoEntry;
import com.ai.addx.model.response.GetSingleDeviceResponse;
import com.ai.addxbase.GlobalSwap;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.ApiClient;
import com.ai.addxsettings.R;
import com.ai.addxvideo.addxvideoplay.NoControlAddxVideoView;
import com.ai.addxvideo.addxvideoplay.SimpleAddxViewCallBack;
import com.ai.addxvideo.track.AddxTrack;
import com.ai.addxvideo.track.videoReverse.VideoReverseTrackManager;
import com.blankj.rxbus.RxBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetupLastActivity extends BaseToolBarActivity {

    private Button setupLastBtn;
    private NoControlAddxVideoView mNoControlAddxVideoView;
    private DeviceBean mDeviceBean;
    private TextView mWifiRet;
    private TextView mStep2;
    private TextView mWifiTip;
    private ImageView mWifiRetIcon;
    private Subscription mGetWifiSubscription;
    /**
     * -1 until a successful poll stores a value; it is traced together with networkName in
     * onDestroy.
     */
    private int signalStrength = -1;
    private String networkName = "";
    /**
     * True after a successful poll, so the "no network" toast appears only when a success is
     * followed by an error, not on every failed retry.
     */
    private Boolean networkAble = false;
    /**
     * Posted with a 400 ms delay in initPlayer and removed in onDestroy, so it cannot start a
     * player after the screen is gone.
     */
    private Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("ddd", "initPlayer--------startPlay");
            mNoControlAddxVideoView.startPlay();
        }
    };
    private Runnable firstWifiRequestRunnable = new Runnable() {
        @Override
        public void run() {
            // The first poll uses a zero initial delay, because this runnable itself already
            // waited 2 seconds.
            toRequestWifiSignal(0);
        }
    };

    private void initPlayer() {
        Log.d("ddd", "initPlayer--------" + mDeviceBean.getSerialNumber());
        if (mNoControlAddxVideoView != null) {
            // Skipped when the layout has no video view; autoplay is only scheduled after init.
            mNoControlAddxVideoView.init(this, mDeviceBean, new SimpleAddxViewCallBack() {
                @Override
                public void onStartPlay() {
                }
            });
            mBaseMainHandler.postDelayed(autoPlayRunnable, 400);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mWifiTip = findViewById(R.id.wifi_tip);
        mStep2 = findViewById(R.id.step2);
        mStep2.setText(GlobalSwap.INSTANCE.resConfig(R.string.device_info).configDevice());
        // Initial state before any poll: the prefix plus the no-signal text, with the tail in
        // white (#ffffff).
        setWifiTipText(getString(R.string.check_wifi_2), getString(R.string.check_wifi_2) + getString(R.string.no_wifi_signal), Color.parseColor("#ffffff"));

        mWifiRet = findViewById(R.id.wifi_ret);
        mWifiRetIcon = findViewById(R.id.wifi_ret_icon);
        mNoControlAddxVideoView = (NoControlAddxVideoView) findViewById(R.id.setup_desc_live);

        setupLastBtn = findViewById(R.id.setup_last_btn);
        setupLastBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SetupActivity.class);
                intent.putExtra("DEVICE_BEAN", mDeviceBean);
                // CLEAR_TOP reuses an existing SetupActivity in the task and removes this screen
                // and any others above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        setWifiRetIcon();
        // Must be read before initPlayer and before the first poll, which both use the device's
        // serial number.
        mDeviceBean = (DeviceBean) getIntent().getSerializableExtra("DEVICE_BEAN");
        initPlayer();

        mBaseMainHandler.postDelayed(firstWifiRequestRunnable, 2000L);
    }

    private void toRequestWifiSignal(long interval) {
        // The request observable is built once and subscribed again on every tick, so each tick
        // sends a fresh device query with the same serial number.
        Observable<GetSingleDeviceResponse> singleDeviceResponseObservable = ApiClient.getInstance().getSingleDevice(new SerialNoEntry(mDeviceBean.getSerialNumber()));
        // interval(delay, 5 s): a delay of 0 polls at once and then every 5 s, and a delay of 5
        // waits 5 s first. take(Integer.MAX_VALUE) leaves the tick count effectively unbounded.
        mGetWifiSubscription = Observable.interval(interval, 5, TimeUnit.SECONDS).take(Integer.MAX_VALUE).flatMap(aLong -> {
            return singleDeviceResponseObservable;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<GetSingleDeviceResponse>() {
                    @Override
                    public void doOnError(Throwable throwable) {
                        LogUtils.d(TAG, "toRequestWifiSignal====onError");
                        if (networkAble)
                            ToastUtils.showShort(R.string.phone_no_net);
                        networkAble = false;
                        mBaseMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setWifiRetIcon();
                                setWifiTipText(getString(R.string.check_wifi_2), getString(R.string.check_wifi_2) + getString(R.string.no_wifi_signal), Color.parseColor("#ffffff"));
                            }
                        });
                        toRequestWifiSignal(5);
                    }

                    @Override
                    public void doOnNext(GetSingleDeviceResponse mGetSingleDeviceResponse) {
                        LogUtils.d(TAG, "toRequestWifiSignal====doOnNext");
                        networkAble = true;
                        mBaseMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A negative result shows the no-signal state but keeps the last
                                // stored strength and network name.
                                if (mGetSingleDeviceResponse.getResult() < 0) {
                                    setWifiRetIcon();
                                    setWifiTipText(getString(R.string.check_wifi_2), getString(R.string.check_wifi_2) + getString(R.string.no_wifi_signal), Color.parseColor("#ffffff"));
                                } else {
                                    signalStrength = mGetSingleDeviceResponse.getData().getSignalStrength();
                                    networkName = mGetSingleDeviceResponse.getData().getNetworkName();
                                    updateWifiSignal(signalStrength);
                                }
                            }
                        });

                    }
                });
    }

    private void updateWifiSignal(int signalStrength) {
        String wifiRetPrefix = getString(R.string.check_wifi_2);
        String wifiRetPostfix = "";
        int wifiTipTextColor = Color.parseColor("#F64843");
        // Android's calculateSignalLevel maps the RSSI onto 0..3; for example -50 gives 3, -70
        // gives 2, and -100 or lower gives 0.
        int level = WifiManager.calculateSignalLevel(signalStrength, 4);
        switch (level) {
            case 3:
                mWifiRetIcon.setImageResource(R.mipmap.wifi_strong);
                wifiRetPostfix = getString(R.string.strong);
                wifiTipTextColor = Color.parseColor("#41CBA5");
                mWifiRet.setText(GlobalSwap.INSTANCE.resConfig(R.string.check_wifi_3).configDevice());
                break;
            case 2:
                mWifiRetIcon.setImageResource(R.mipmap.wifi_kind);
                wifiRetPostfix = getString(R.string.good);
                // Levels 3 and 2 switch the tip's tail to #41CBA5; levels 1 and 0 keep the initial
                // #F64843.
                wifiTipTextColor = Color.parseColor("#41CBA5");
                mWifiRet.setText(GlobalSwap.INSTANCE.resConfig(R.string.check_wifi_4).configDevice());
                break;
            case 1:
                mWifiRetIcon.setImageResource(R.mipmap.wifi_weak);
                wifiRetPostfix = getString(R.string.weak);
                mWifiRet.setText(GlobalSwap.INSTANCE.resConfig(R.string.check_wifi_4).configDevice());
                break;
            default:
                mWifiRetIcon.setImageResource(R.mipmap.wifi_no);
                wifiRetPostfix = getString(R.string.no_wifi_signal);
                mWifiRet.setText(GlobalSwap.INSTANCE.resConfig(R.string.check_wifi_no).configDevice());
        }
        setWifiTipText(wifiRetPrefix, wifiRetPrefix + wifiRetPostfix, wifiTipTextColor);
    }

    private void setWifiTipText(String prefix, String original, int wifiTipTextColor) {
        // prefix must be non-empty, and original must start with it. An empty prefix gives a
        // zero-length span, which setSpan ignores.
        int startPosition = prefix.length();
        // Example: prefix "AB" and original "ABCD" color indexes 0-2 #ff333333 and indexes 2-4
        // with wifiTipTextColor.
        SpannableStringBuilder styledText = new SpannableStringBuilder(original);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff333333")), 0, startPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(wifiTipTextColor), startPosition, original.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mWifiTip.setText(styledText);
    }

    private void setWifiRetIcon() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setup_desc_step_last;
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.installation_guide);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback on return only if the view had saved a playing state and is not
        // already playing or preparing.
        if (mNoControlAddxVideoView != null && mNoControlAddxVideoView.savePlayStatePlaying()) {
            if (!mNoControlAddxVideoView.isPlaying() && !mNoControlAddxVideoView.isPrepareing()) {
                mNoControlAddxVideoView.startPlay();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mNoControlAddxVideoView != null) {
            // Stops the stream whenever the screen leaves the foreground; onResume decides whether
            // to restart it.
            if (mNoControlAddxVideoView.isPlaying() || mNoControlAddxVideoView.isPrepareing()) {
                mNoControlAddxVideoView.stopPlay();
            }
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Any "event_stop_all_player" post stops this player; the subscription is keyed on this
        // activity and removed in onDestroy.
        RxBus.getDefault().subscribe(this, "event_stop_all_player", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                stopPlayer();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending runnables are removed before the view is released, so neither starts playback or
        // polling afterwards.
        mBaseMainHandler.removeCallbacks(autoPlayRunnable);
        mBaseMainHandler.removeCallbacks(firstWifiRequestRunnable);
        mNoControlAddxVideoView.releaseRenderView();
        if (mGetWifiSubscription != null) {
            mGetWifiSubscription.unsubscribe();
        }
        RxBus.getDefault().unregister(this);
        // Records the last network name and signal strength seen; these stay "" and -1 if no poll
        // succeeded.
        AddxTrack.getInstance().getTrackInstance(VideoReverseTrackManager.class).trace("recordSetUpSuggestionShow",
                networkName, String.valueOf(signalStrength));
    }

    public void stopPlayer() {
        if (mNoControlAddxVideoView.isPlaying() || mNoControlAddxVideoView.isPrepareing()) {
            LogUtils.d(TAG, "doorbell_stop----stopPlay");
            // The stop type "doorbell_stop" is set before stopPlay, so the view knows why playback
            // ended.
            mNoControlAddxVideoView.setMStopType("doorbell_stop");
            mNoControlAddxVideoView.stopPlay();
        }
    }

}
