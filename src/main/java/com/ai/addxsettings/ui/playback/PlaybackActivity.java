/*
 * Runs a device's recorded-video playback screen. It has two tabbed control fragments over a
 * ViewPager2, one player view (SdcardAddxVideoView), a zoom seek bar, a date picker popup and an
 * error page that replaces the normal page. onCreate reads the device bean and the saved last
 * position, and initView binds views, then runs initPlayer and initFragments, which opens on the
 * SD card tab. The selected fragment reports axis scrolls, day changes and zoom levels back to
 * this activity, which stops, delays and restarts the player. Player errors and device pushes set
 * the shared `state` field, and updateState redraws the page from it. onStart keeps the device
 * awake and onStop saves the axis pointer time and stops playback.
 */
package com.ai.addxsettings.ui.playback;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.a4x.player.A4xCommonEntity;
import com.addx.common.rxjava.BaseSubscriber;
import com.addx.common.utils.LogUtils;
import com.addx.common.utils.NetworkUtil;
import com.addx.common.utils.SPUtils;
import com.addx.common.utils.ViewModelHelper;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.VideoSliceBean;
import com.ai.addx.model.request.SdcardPlaybackEntry;
import com.ai.addx.model.request.SerialNoEntry;
import com.ai.addx.model.response.GetSdHasVideoDayResponse;
import com.ai.addx.model.response.GetSingleDeviceResponse;
import com.ai.addx.model.response.SdcardPlaybackResponse;
import com.ai.addxbase.OrientationSensorListener;
import com.ai.addxbase.WakeLockManager;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.mvvm.KeepAliveViewModel;
import com.ai.addxbase.util.TimeUtils;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.ai.addxsettings.R;
import com.ai.addxsettings.manager.GlobalViewHelper;
import com.ai.addxsettings.ui.SdcardManageActivity;
import com.ai.addxsettings.view.PlaybackAxisView;
import com.ai.addxvideo.addxvideoplay.AddxAudioSet;
import com.ai.addxvideo.addxvideoplay.LiveHelper;
import com.ai.addxvideo.addxvideoplay.SdcardAddxVideoView;
import com.ai.addxvideo.addxvideoplay.SimpleAddxViewCallBack;
import com.ai.addxvideo.addxvideoplay.addxplayer.WebrtcPlayerWrap;
import com.base.resmodule.view.MyToolBar;
import com.blankj.rxbus.RxBus;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.haibin.calendarview.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the listener for the zoom seek bar, its own clicks, the filter drawer, the time axis and
 * the calendar, so most behaviour arrives through the override methods below rather than from
 * separate listener objects.
 */
public class PlaybackActivity extends BaseToolBarActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, DrawerLayout.DrawerListener, PlaybackAxisView.TimeAxisListener, CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {

    private MyToolBar myToolBar;

    private TextView tvDate;
    private TabLayout tabLayout;
    private ViewPager2 viewPager2;
    private SeekBar zoomSeekBar;

    private RelativeLayout rlSeekTear;
    private DrawerLayout drawerLayout;
    /**
     * Holds exactly two entries whose index equals the ViewPager2 position; getSelectedFragment
     * indexes into it with the current item.
     */
    private ControlFragment[] fragments;
    private String[] tabTitles;
    private FilterChooseFragment filterFragment;
    /**
     * Used to open SdcardManageActivity from the retry button; onActivityResult reloads the
     * current tab whenever this code comes back, whatever the result code.
     */
    private static final int JUMP_REQUEST_CODE = 1000;
    private DatePickerPopupWindow pickerPopupWindow;
    private DeviceBean deviceBean;
    /**
     * getLivingPositionSub polls the play position every 500 ms while playing; dalayPlaySub is the
     * 800 ms timer that starts playback after the axis stops scrolling. Each is unsubscribed
     * before it is replaced and again in onStop and onDestroy.
     */
    private Subscription getLivingPositionSub, dalayPlaySub;
    private AnimatorSet leftAnimatorSet, rightAnimatorSet;

    private ViewGroup rlErrorPage, llSeekBar;
    private LinearLayout llNormalPage;

    private TextView tvErrorTips, tvErrorRetry;
    private ViewGroup llErrorRetry;
    private ImageView ivErrorIcon;

    private TextView tvTearText;

    private ImageView ivZoomIn, ivZoomOut;

    /**
     * True while the finger is on the zoom seek bar, so onLevelChanged does not move the thumb
     * under the user's drag.
     */
    private boolean isTrackingSeekBar;
    /**
     * The day shown in the title; changed by calendar selection and by scrolling the axis into
     * another day, and read when the picker opens or closes.
     */
    private Calendar selectedCalendar;

    private SdcardAddxVideoView mIAddxSdcardView;
    private ConstraintLayout clLeft, clRight;
    private TextView tvLeftDay, tvLeftMonth, tvRightDay, tvRightMonth;

    /**
     * spLastPos is read in onCreate from the same preference key that onStop writes;
     * lastLivingTime is reset to 0 each time position polling starts.
     */
    private long lastLivingTime = 0, spLastPos;
    private ViewGroup livePlayerContainer;
    private String[] months;
    private KeepAliveViewModel keepAliveViewModel;
    private OrientationSensorListener mOrientationSensorListener;
    /**
     * Current page state; the retry click branches on it and updateState draws from it, so set it
     * with setState before calling updateState.
     */
    private State state;


    @Override
    public String getToolBarTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bean is read before super.onCreate; if it is missing, getSerialNumber throws inside
        // the try block, the exception is only printed and spLastPos stays 0.
        deviceBean = ((DeviceBean) getIntent().getSerializableExtra("DEVICE_BEAN"));
        try {
            spLastPos = SPUtils.getInstance(PlaybackActivity.this).getLong("PLAYBACK_LAST_POS_" + deviceBean.getSerialNumber(), 0);
        } catch (Exception e) {
            e.printStackTrace();

        }
        super.onCreate(savedInstanceState);
        setScreenOriListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webrtc_playback;
    }

    @Override
    protected void initView() {
        super.initView();
        // Kept for the activity lifetime; onStart asks it to keep the device awake and onStop and
        // onDestroy put the device back to sleep.
        keepAliveViewModel = ViewModelHelper.get(KeepAliveViewModel.class, this);
        // Indexed with a zero-based month: Calendar.MONTH in onScrollToNewDay, and the picker's
        // one-based month minus one in onCalendarSelect.
        months = getResources().getStringArray(R.array.month_string_array);
        selectedCalendar = Calendar.getInstance();

        myToolBar = getMyToolBar();
        tvDate = findViewById(R.id.tv_date);
        myToolBar.setRightDrawable(R.mipmap.tnav_filter);
        // The filter icon is set but kept hidden.
        myToolBar.setRightShowDrawable(false);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager2 = findViewById(R.id.viewpager2);
        zoomSeekBar = findViewById(R.id.seek_bar_zoom);
        llSeekBar = findViewById(R.id.ll_seek_bar);
        rlSeekTear = findViewById(R.id.rl_seek_tear);
        drawerLayout = findViewById(R.id.drawer_layout);
        // Declared in the layout rather than added here; onDrawerClosed reads its selected
        // devices.
        filterFragment = ((FilterChooseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_filter));

        tvTearText = findViewById(R.id.tv_tear_text);

        clLeft = findViewById(R.id.cl_left);
        tvLeftDay = findViewById(R.id.tv_left_day);
        tvLeftMonth = findViewById(R.id.tv_left_month);

        clRight = findViewById(R.id.cl_right);
        tvRightDay = findViewById(R.id.tv_right_day);
        tvRightMonth = findViewById(R.id.tv_right_month);

        llNormalPage = findViewById(R.id.ll_normal_page);

        rlErrorPage = findViewById(R.id.rl_error_page);
        llErrorRetry = findViewById(R.id.ll_error_retry);
        tvErrorTips = findViewById(R.id.tv_error_msg);
        ivErrorIcon = findViewById(R.id.iv_error_icon);
        tvErrorRetry = findViewById(R.id.tv_error_retry);

        // Created once and reused; showLeftAnim and showRightAnim end both sets before refilling
        // one, so only one date badge animates at a time.
        leftAnimatorSet = new AnimatorSet();
        rightAnimatorSet = new AnimatorSet();

        ivZoomOut = findViewById(R.id.iv_zoom_out);
        ivZoomIn = findViewById(R.id.iv_zoom_in);

        // updateTitle needs tvDate and selectedCalendar from above. Until initFragments fills the
        // fragments array, getSelectedFragment returns null, so player callbacks that reach it
        // before then would fail.
        updateTitle();
        initPlayer();
        initFragments();
    }

    /**
     * The flag is ignored; the selected tab reloads its own data either way.
     */
    private void updateData(boolean isCloudRequest) {
        getSelectedFragment().updateData();
    }

    private void updateTitle() {
        String text = getTitleText();
        tvDate.setText(text);
    }

    /**
     * The same text is handed to the date picker in onClick so the popup shows the selected day.
     */
    private String getTitleText() {
        return TimeUtils.formatMonthDay(selectedCalendar.getTimeInMillis());
    }


    /**
     * Delegates to the player view; the Observable is returned unsubscribed, so the caller decides
     * when the request runs.
     */
    public Observable<SdcardPlaybackResponse> retrieveLocalVideo(SdcardPlaybackEntry params) {
        return mIAddxSdcardView.getVideoList(params);
    }

    /**
     * Delegates to the player view like retrieveLocalVideo and is returned unsubscribed.
     */
    public Observable<GetSdHasVideoDayResponse> getSdHasVideoDays(SdcardPlaybackEntry params) {
        return mIAddxSdcardView.getSdHasVideoDays(params);
    }

    /**
     * Acts only when the SD card tab is selected. toEndPlay runs for every stop, while setEndPoint
     * runs only for a natural end (true from onPlayToEnd, false from error paths).
     */
    private void setStopScroll(boolean isComplete) {
        ControlFragment fragment = getSelectedFragment();
        if (fragment instanceof SdcardControlFragment) {
            SdcardControlFragment sdcardFragment = (SdcardControlFragment) fragment;
            sdcardFragment.toEndPlay();
            if (isComplete) {
                sdcardFragment.setEndPoint();
            }
        }
    }

    /**
     * Disables the date title so the picker cannot open, and closes the fragment's loading dialog.
     */
    private void showErrorTip(SdcardControlFragment fragment) {
        tvDate.setEnabled(false);
        fragment.dismissDialog();
    }

    private void initPlayer() {
        mIAddxSdcardView = findViewById(R.id.playback_live_player);
        // Receives errors and device pushes for the SD card session; each handler turns them into
        // a `state` value or a forced error page.
        mIAddxSdcardView.setMListener(new SdcardAddxVideoView.Listener() {
            @Override
            public void onError(int errCode) {
                // When the normal page is hidden (loading or error screen), the error code picks
                // an error state; when it is visible, the device is queried again to see whether
                // the SD card is still usable.
                if (llNormalPage.getVisibility() != View.VISIBLE) {
                    mBaseMainHandler.post(() -> {
                        ControlFragment fragment = getSelectedFragment();
                        if (fragment instanceof SdcardControlFragment) {
                            SdcardControlFragment sdcardFragment = (SdcardControlFragment) fragment;
                            // Visibility is checked again inside the posted runnable because it
                            // can change between posting and running, and the mapping applies only
                            // while the fragment is still loading data.
                            if (llNormalPage != null && llNormalPage.getVisibility() != View.VISIBLE && sdcardFragment.isLoadingData()) {
                                // -120000 is handled ahead of the switch and maps to
                                // ERROR_DEVICE_MAX_CONNECT_LIMIT.
                                if (errCode == -120000) {
                                    sdcardFragment.dismissDialog();
                                    setStateAndRefreshUI(State.ERROR_DEVICE_MAX_CONNECT_LIMIT);
                                } else {
                                    // Codes not listed here change nothing: the state stays the
                                    // same and the loading dialog stays open.
                                    switch (errCode) {
                                        case -10009:
                                            sdcardFragment.dismissDialog();
                                            setStateAndRefreshUI(State.TIMEOUT);
                                            break;
                                        case -20001:
                                            sdcardFragment.dismissDialog();
                                            setStateAndRefreshUI(State.NETWORK_ERROR);
                                            break;
                                        case -40001:
                                            sdcardFragment.dismissDialog();
                                            // The Java lambda returns null to satisfy the Kotlin
                                            // callback type; nothing runs when the dialog reports
                                            // back.
                                            LiveHelper.Companion.showNoAccessDialog(PlaybackActivity.this, () -> {
                                                return null;
                                            });
                                            break;
                                    }
                                }

                            }
                        }
                    });
                } else {
                    // Clears every subscription held in mSubscription, not just earlier device
                    // queries, before adding this one.
                    mSubscription.clear();
                    Subscription subscription = ApiClient.getInstance().getSingleDevice(new SerialNoEntry(deviceBean.getSerialNumber())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<GetSingleDeviceResponse>() {
                        @Override
                        public void doOnNext(GetSingleDeviceResponse response) {
                            if (response.getResult() < 0) {
                                LogUtils.d(TAG, "getSingleDevice----====doOnNext---sn:${dataSourceBean!!.serialNumber}");
                            } else {
                                // The device reports no usable card, so the error page is forced
                                // even though the video list was showing.
                                if (!response.getData().hasSdCardAndSupport()) {
                                    optSdcardPushError(State.SDCARD_NOT_EXIT, true);
                                }
                            }
                        }
                    });
                    mSubscription.add(subscription);
                }
            }

            @Override
            public void onReceivePushError(A4xCommonEntity.DeviceState state) {
                LogUtils.d(TAG, "sdcardPlayListener---onReceivePushError---state:" + state);
                if (state == A4xCommonEntity.DeviceState.INTERNAL_ERROR) {
                    optSdcardPushError(State.GET_LIST_EXCEPTION, false);
                } else if (state == A4xCommonEntity.DeviceState.RECORD_IS_PLAYING) {
                    ToastUtils.showShort(R.string.SDcard_video_viewers_limit);
                    optSdcardPushError(State.ERROR_DEVICE_MAX_CONNECT_LIMIT, false);
                } else if (state == A4xCommonEntity.DeviceState.SDCARD_INVALID) {
                    optSdcardPushError(State.SDCARD_NOT_EXIT, true);
                } else if (state == A4xCommonEntity.DeviceState.SDCARD_IS_FORMATING) {
                    optSdcardPushError(State.SDCARD_FORMAT_ERROR, true);
                } else if (state == A4xCommonEntity.DeviceState.SDCARD_NEEDTO_REFORMAT) {
                    optSdcardPushError(State.SDCARD_FORMAT_ERROR, true);
                } else if (state == A4xCommonEntity.DeviceState.SDCARD_NO_RECORDFILE) {
                    optSdcardPushError(State.SDCARD_VIDEO_EMPTY, true);
                }
            }

            @Override
            public void onPlayError() {
                LogUtils.d(TAG, "sdcardPlayListener---toError:");
                 setStopScroll(false);


            }

            @Override
            public void onPlayToEnd() {
                // View.post moves the check onto the UI thread after pending view work. The "no
                // more video" toast appears only if the player still reports playing or preparing.
                mIAddxSdcardView.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "sdcardPlayListener---toEnd:");
                        if (mIAddxSdcardView.isPlaying() || mIAddxSdcardView.isPrepareing()) {
                            ToastUtils.showShort(R.string.sdcard_no_more_video);
                        }
                        setStopScroll(true);
                    }
                });

            }
        });
        livePlayerContainer = findViewById(R.id.playback_live_player_container);
        LogUtils.w("initPlayer", "initPlayer-------deviceBean---initPlayer---" + (deviceBean == null));
        // Callbacks for the player's own controls; onStartPlay and onStopPlay start and stop the
        // position polling.
        mIAddxSdcardView.init(this, deviceBean, new SimpleAddxViewCallBack() {
            @Override
            public void onBackPressed() {
                mIAddxSdcardView.backToNormal();
            }

            @Override
            public void onError(int errCode) {

            }

            // Tells the fragment where playback began so its axis can follow, then starts the 500
            // ms position poll.
            @Override
            public void onStartPlay() {
                getSelectedFragment().onStartLiving(mIAddxSdcardView.getPlayingStartTime());
                startGetPositionTask();
            }

            // The fragment decides whether playback may start; returning false blocks the start.
            // When allowed and not yet playing, any pending delayed start is cancelled and the
            // player is given the axis pointer time and the fragment's end time.
            @Override
            public boolean onClickStart(View v, DeviceBean deviceBean) {

                ControlFragment fragment = getSelectedFragment();
                if (fragment.onClickLiveStartButton()) {
                    if (!mIAddxSdcardView.isPlaying()) {
                        if (dalayPlaySub != null) dalayPlaySub.unsubscribe();

                        LogUtils.d(TAG, "mIAddxSdcardView----getPointTime:" + fragment.getPointTime() + "----getPlayEndTime:" + fragment.getPlayEndTime());
                        mIAddxSdcardView.setPlayingStartTime(fragment.getPointTime());
                        mIAddxSdcardView.setPlayingEndTime(fragment.getPlayEndTime());
                    }
                    return true;
                } else {
                    return false;
                }


            }


            @Override
            public void onStopPlay() {
                // Position polling stops with playback; startGetPositionTask restarts it on the
                // next onStartPlay.
                if (getLivingPositionSub != null) getLivingPositionSub.unsubscribe();
            }
        });
        // Called once, after init has bound the device and the callbacks.
        mIAddxSdcardView.initApDeviceSdkBeforeStart();

    }

    /**
     * Does nothing while the normal page is visible; otherwise shows the list-error state.
     */
    public void showErrorPage() {
        if (llNormalPage.getVisibility() != View.VISIBLE) {
            LogUtils.d(TAG, "showErrorPage------");
            setState(State.GET_LIST_EXCEPTION);
            updateState();
        }
    }

    /**
     * With isForceShowErrorPage true, the pages are swapped first and the state is drawn whatever
     * was showing. With false, the error is ignored while the normal page is visible; otherwise
     * the axis scroll stops and the state is drawn. In both drawn cases the SD tab's dialog is
     * closed.
     */
    private void optSdcardPushError(State errorState, Boolean isForceShowErrorPage) {
        LogUtils.d(TAG, "optSdcardPushError-----state:" + errorState.name());
        ControlFragment fragment = getSelectedFragment();
        if (isForceShowErrorPage) {
            llNormalPage.setVisibility(View.INVISIBLE);
            rlErrorPage.setVisibility(View.VISIBLE);
            setState(errorState);
            updateState();
            if (fragment instanceof SdcardControlFragment) {
                SdcardControlFragment sdcardFragment = (SdcardControlFragment) fragment;
                sdcardFragment.dismissDialog();
            }
        } else {
            if (llNormalPage.getVisibility() != View.VISIBLE) {
                setStopScroll(false);
                setState(errorState);
                updateState();
                if (fragment instanceof SdcardControlFragment) {
                    SdcardControlFragment sdcardFragment = (SdcardControlFragment) fragment;
                    sdcardFragment.dismissDialog();
                }
            }
        }

    }

    /**
     * Skips view updates once the activity is finishing or destroyed, since this is reached from a
     * posted runnable that can run late.
     */
    private void setStateAndRefreshUI(State errorState) {
        if (!isFinishing() && !isDestroyed()) {
            setState(errorState);
            updateState();
        }
    }


    /**
     * ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, which is the
     * position by default. Fragments restored after recreation are found under "f0" and "f1" and
     * reused, so duplicates are not created. The listener is set again on each pass.
     */
    private void initFragments() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE_BEAN", deviceBean);
        fragments = new ControlFragment[2];
        tabTitles = new String[2];
        Fragment restoredCloud = getSupportFragmentManager().findFragmentByTag("f0");
        fragments[0] = restoredCloud instanceof CloudControlFragment ? (ControlFragment) restoredCloud : new CloudControlFragment();
        tabTitles[0] = getString(R.string.cloud_strorage);
        fragments[0].setPlaybackViewListener(this);
        // Arguments are set only on fragments not yet added, because a Fragment rejects new
        // arguments once its state has been saved.
        if (!((Fragment) fragments[0]).isAdded()) ((Fragment) fragments[0]).setArguments(bundle);
        Fragment restoredSdcard = getSupportFragmentManager().findFragmentByTag("f1");
        fragments[1] = restoredSdcard instanceof SdcardControlFragment ? (ControlFragment) restoredSdcard : new SdcardControlFragment();
        tabTitles[1] = getString(R.string.sd_card);
        fragments[1].setPlaybackViewListener(this);
        fragments[1].setPlaybackViewListener(this);
        if (!((Fragment) fragments[1]).isAdded()) ((Fragment) fragments[1]).setArguments(bundle);
        // Returns the prebuilt instances instead of creating new ones, so the array and the pager
        // always refer to the same objects.
        FragmentStateAdapter stateAdapter = new FragmentStateAdapter(getActivity()) {
            @Override
            public Fragment createFragment(int i) {
                return (Fragment) fragments[i];
            }

            @Override
            public int getItemCount() {
                return fragments.length;
            }
        };
        viewPager2.setAdapter(stateAdapter);
        // Swiping between tabs is turned off; tabs change pages through the TabLayoutMediator
        // below.
        viewPager2.setUserInputEnabled(false);

        // Returns false, so touches are not consumed here.
        viewPager2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(tabTitles[position]);
            }
        }).attach();
        // Locking closed stops the filter drawer from opening by edge swipe; the toolbar's right
        // click opens it with openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Opens on index 1, the SdcardControlFragment tab.
        viewPager2.setCurrentItem(1);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Screen stays on while the activity is in front; onStop releases it.
        WakeLockManager.Companion.getInstance().keepScreenOn();
        mOrientationSensorListener.register();
    }


    @Override
    protected void addListeners() {
        super.addListeners();
        ivZoomIn.setOnClickListener(this);
        ivZoomOut.setOnClickListener(this);
        zoomSeekBar.setOnSeekBarChangeListener(this);
        zoomSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Each zoom level owns a 100-step band of the seek bar: with 5 levels the max is 400 and
        // level 3 sits at progress 300. The bar is resynced whenever the tab changes, since each
        // fragment keeps its own levels.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                int len = getSelectedFragment().getScaleLevels().length;
                if (len > 0) {
                    zoomSeekBar.setMax((len - 1) * 100);
                }
                int levelIndex = getSelectedFragment().getLevelIndex();
                if (levelIndex >= 0) zoomSeekBar.setProgress(levelIndex * 100);
            }
        });
        tvDate.setOnClickListener(this);
        myToolBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.END);
            }
        });
        drawerLayout.addDrawerListener(this);
        llErrorRetry.setOnClickListener(this);

        // Returning true consumes touches that reach the seek bar container itself, so they do not
        // fall through to views behind it.
        llSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Any "event_stop_all_player" post on RxBus stops this player; onDestroy unregisters the
        // subscription.
        RxBus.getDefault().subscribe(this, "event_stop_all_player", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                stopPlayer();
            }
        });
    }





    /**
     * Returns null until initFragments and initView have run; otherwise the fragment at the
     * current pager position.
     */
    private ControlFragment getSelectedFragment() {
        return fragments != null && viewPager2 != null ? fragments[viewPager2.getCurrentItem()] : null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code (zoom buttons, page change, onLevelChanged) is ignored here,
        // which keeps those paths from looping back into onZoom.
        if (!fromUser) {
            return;
        }
        int sp = viewPager2.getCurrentItem();
        Rect offset = seekBar.getThumb().getBounds();
        ViewGroup parent = (ViewGroup) seekBar.getParent();
        // X of the seek bar's track start in the activity layout: its centred gap inside the
        // parent, plus the parent's left, plus padding, minus the thumb offset. Adding the thumb's
        // centre and subtracting half the tear width centres the tear over the thumb.
        int totalOffset = (parent.getWidth() - seekBar.getWidth()) / 2 + parent.getLeft() + seekBar.getPaddingStart() - seekBar.getThumbOffset();
        rlSeekTear.setX(totalOffset + offset.centerX() - rlSeekTear.getWidth() / 2);
        long[] levels = fragments[sp].getScaleLevels();
        int currLevel = progress / 100;
        // levels[currLevel] / 4 is rounded down to an even number by /2*2. For example 3,600,000
        // gives 900,000, which setTearText shows as "15m".
        setTearText(levels[currLevel] / 4 / 2 * 2);
        // The part of progress inside the band becomes a scale from 1.0 up to just under 2.0:
        // progress 250 gives level 2 and scaleRate 1.5. At the max, such as 400 with 5 levels,
        // this is level 4 at 1.0.
        float scaleRate = (progress - currLevel * 100) / 100f + 1;
        LogUtils.d(TAG, "onZoomprogress=" + progress + ",currLevel=" + currLevel + ",scaleRate=" + scaleRate);

        getSelectedFragment().onZoom(seekBar, scaleRate, currLevel);
    }

    /**
     * The value is treated as milliseconds: 900,000 becomes 15 minutes and "15m". From 60 minutes
     * whole hours are shown and the remainder is dropped, so 90 minutes shows "1h".
     */
    private void setTearText(long currMinute) {
        currMinute = currMinute / 1000 / 60;
        String text = currMinute < 60 ? currMinute + "m" : (currMinute / 60) + "h";
        tvTearText.setText(text);
    }

    /**
     * Shows the tear and positions it before the first move event, using the same offset and text
     * steps as onProgressChanged, then lets the fragment prepare for the zoom.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTrackingSeekBar = true;
        rlSeekTear.setVisibility(View.VISIBLE);
        int progress = seekBar.getProgress();

        int sp = viewPager2.getCurrentItem();
        Rect offset = seekBar.getThumb().getBounds();
        ViewGroup parent = (ViewGroup) seekBar.getParent();
        int totalOffset = (parent.getWidth() - seekBar.getWidth()) / 2 + parent.getLeft() + seekBar.getPaddingStart() - seekBar.getThumbOffset();
        rlSeekTear.setX(totalOffset + offset.centerX() - rlSeekTear.getWidth() / 2);
        long[] levels = fragments[sp].getScaleLevels();
        int currLevel = progress / 100;
        float scaleRate = (progress - currLevel * 100f) / 200 + 0.5f;
        LogUtils.d(TAG, "onZoomprogress=" + progress + ",currLevel=" + currLevel + ",scaleRate=" + scaleRate);
        setTearText(levels[currLevel] / 4 / 2 * 2);
        getSelectedFragment().onZoomStart(seekBar);
    }

    public boolean isWehRtcPlayer() {
        return mIAddxSdcardView.getIAddxPlayer() instanceof WebrtcPlayerWrap;
    }

    /**
     * Clearing the flag lets onLevelChanged move the thumb again, and the fragment finishes the
     * zoom gesture.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isTrackingSeekBar = false;
        rlSeekTear.setVisibility(View.INVISIBLE);
        getSelectedFragment().onZoomStop(seekBar);
    }

    @Override
    public void onDrawItem(int index, long startTime, long endTime, long pointTime) {

    }

    @Override
    public void onScale(float distance, long currentTextColor) {

    }

    /**
     * Loads the selected tab's scheme dates into the calendar, registers this activity for its
     * callbacks and marks selectedCalendar as the chosen day. The library months are one-based, so
     * Calendar.MONTH gets one added.
     */
    public void refreshCalender() {
        int sp = viewPager2.getCurrentItem();
        Map<String, com.haibin.calendarview.Calendar> map = fragments[sp].getSchemeMap();
        CalendarView calendar = pickerPopupWindow.getCalendarView();
        calendar.setSchemeDate(map);
        calendar.setOnCalendarSelectListener(this);
        calendar.setOnMonthChangeListener(this);
        Calendar currCal = Calendar.getInstance();
        com.haibin.calendarview.Calendar selectDay = new com.haibin.calendarview.Calendar();
        int currY = selectedCalendar.get(Calendar.YEAR);
        int currM = selectedCalendar.get(Calendar.MONTH);
        int selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);

        selectDay.setYear(currY);
        selectDay.setMonth(currM + 1);
        selectDay.setDay(selectedDay);
        calendar.setSelectedCalendar(selectDay);


        int currentYear = currCal.get(Calendar.YEAR);
        int currentMonth = currCal.get(Calendar.MONTH) + 1;
        int currentDay = currCal.get(Calendar.DAY_OF_MONTH);
        int focusDayCount = 1;

        int focusYear = currentYear, focusMonth = currentMonth, focusDay = currentDay;
        ControlFragment fragment = getSelectedFragment();
        if (fragment instanceof SdcardControlFragment) {
            long focusTime = ((SdcardControlFragment) fragment).getFocusDay();

            // Computed even when focusTime is 0; the day count is only used when the focus month
            // is earlier than the current one.
            focusDayCount = com.addx.common.utils.TimeUtils.getDayCountByMonth(focusTime);

            // A focus time of 0 leaves the focus date at today, and the cloud tab never sets one,
            // so those cases use this month up to today.
            if (focusTime != 0) {

                currCal.setTimeInMillis(focusTime);
                focusYear = currCal.get(Calendar.YEAR);
                focusMonth = currCal.get(Calendar.MONTH) + 1;
                focusDay = currCal.get(Calendar.DAY_OF_MONTH);
            }
        }
        // Years and months are compared. A focus day in an earlier month limits the picker
        // to that whole month. Example: today is 15 Mar and the focus day is in Feb with 28 days,
        // so the range is Feb 1 to Feb 28. Otherwise the range runs from the 1st of this month to
        // today.
        if (focusYear < currentYear || (focusYear == currentYear && focusMonth < currentMonth)) {
            LogUtils.d(TAG, "setRange-------focusMonth < currentMonth--focusYear:" + currentYear + "---focusMonth:" + focusMonth + "----focusDayCount:" + focusDayCount);
            calendar.setRange(focusYear, focusMonth, 1, focusYear, focusMonth, focusDayCount);
        } else {
            LogUtils.d(TAG, "setRange------focusMonth >= currentMonth---currentYear:" + currentYear + "---currentMonth:" + currentMonth + "----currentDay:" + currentDay);
            calendar.setRange(currentYear, currentMonth, 1, currentYear, currentMonth, currentDay);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_date) {
            // The popup is built once. Its dismiss listener restores the arrow and full window
            // alpha, then loads the selected day from its start time.
            if (pickerPopupWindow == null) {

                pickerPopupWindow = new DatePickerPopupWindow(getContext());


                pickerPopupWindow.setOnDismissListener(() -> {


                    Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.tnav_arrow_down, null);
                    tvDate.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
                    WindowManager.LayoutParams lp1 = getWindow().getAttributes();
                    lp1.alpha = 1.0f;
                    getWindow().setAttributes(lp1);

                    long begin = com.addx.common.utils.TimeUtils.getDayBeginTime(selectedCalendar.getTimeInMillis());
                    getSelectedFragment().setCurrentDayAndGetData(begin);
                    LogUtils.d(TAG, "setOnDismissListener--------timeInMillis--begin:" + begin);

                });

            }
            refreshCalender();
            pickerPopupWindow.setSelectedDate(getTitleText());
            // The window is dimmed before the toggle, even when it then dismisses; the dismiss
            // listener sets alpha back to 1.0, so the dim never sticks.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.6f;
            getWindow().setAttributes(lp);

            if (pickerPopupWindow.isShowing()) {
                Drawable drawable = getResources().getDrawable(R.mipmap.tnav_arrow_down);
                tvDate.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
                pickerPopupWindow.dismiss();
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.tnav_arrow_up);
                tvDate.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
                pickerPopupWindow.showAtLocation(drawerLayout, Gravity.TOP, 0, 0);
            }
        } else if (v.getId() == R.id.ll_error_retry) {
            // For a format error, a running SD card update only needs a reload; otherwise the card
            // management screen is opened and onActivityResult reloads on return. Any other state
            // just reloads.
            if (state == State.SDCARD_FORMAT_ERROR) {
                if (GlobalViewHelper.Companion.getInstance().isSDUpdating(deviceBean.getSerialNumber())) {
                    updateData(false);
                } else {

                    Intent intent = new Intent(PlaybackActivity.this, SdcardManageActivity.class);
                    intent.putExtra("DEVICE_BEAN", deviceBean);
                    startActivityForResult(intent, JUMP_REQUEST_CODE);
                }
            } else {
                updateData(false);
            }


        } else if (v.getId() == R.id.iv_zoom_in) {
            // Clamped to the last level: with 5 levels, zooming in from level 4 stays at 4.
            // setProgress from code is skipped by onProgressChanged, so onZoom is called directly
            // with scale 1.
            int levelIndex = getSelectedFragment().getLevelIndex() + 1;
            int len = getSelectedFragment().getScaleLevels().length;
            if (levelIndex >= len) {
                levelIndex = len - 1;
            }
            zoomSeekBar.setProgress(levelIndex * 100);
            getSelectedFragment().onZoom(null, 1, levelIndex);

        } else if (v.getId() == R.id.iv_zoom_out) {
            // Clamped at level 0, then synced to the bar and the fragment like zoom in.
            int levelIndex = getSelectedFragment().getLevelIndex() - 1;
            levelIndex = levelIndex >= 0 ? levelIndex : 0;

            zoomSeekBar.setProgress(levelIndex * 100);
            getSelectedFragment().onZoom(null, 1, levelIndex);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == JUMP_REQUEST_CODE) {
            updateData(false);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Only logs how many devices are chosen in the filter.
        LogUtils.d("selectedDeviceSize", "" + filterFragment.getSelectedDevices().size());
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Cancels any delayed start and stops current playback, marking the stop type as
     * "sdcardscroll".
     */
    @Override
    public void onScrollStart() {
        LogUtils.d(TAG, "onScrollStart");
        if (dalayPlaySub != null) dalayPlaySub.unsubscribe();
        if (mIAddxSdcardView.isPlaying() || mIAddxSdcardView.isPrepareing()) {
            LogUtils.d(TAG, "onScrollStart----stopPlay");
            mIAddxSdcardView.setMStopType("sdcardscroll");
            mIAddxSdcardView.stopPlay();
        }
    }

    /**
     * Starts at 0, so the first no-data toast is never suppressed.
     */
    private Long mLastShowNoDataTime = 0L;

    @Override
    public void onScrollIdle(long containStartTime, long containEndTime, long finalEventStartTme, long finalEventEndTime, boolean hitEvent, long liveStartTime) {
        LogUtils.d(TAG, "onScrollIdle-----------hitEvent:" + hitEvent + "---startTime:" + containStartTime + "---endTime:" + containEndTime + "---pointTime:" + finalEventStartTme + "---liveStartTime:" + liveStartTime);
        // the no-data toast is throttled to once every 2 seconds
        if (!hitEvent) {
            // The toast is also skipped once the lifecycle reaches DESTROYED.
            if (mLastShowNoDataTime < System.currentTimeMillis() - 2000 && getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                mLastShowNoDataTime = System.currentTimeMillis();
                ToastUtils.showShort(R.string.sd_no_data_date);
            }
            return;
        }
        // Cancelling the old timer means only the last idle in a burst starts playback: if
        // scrolling restarts 500 ms after idling, onScrollStart cancels it before the 800 ms
        // elapse. Start and end times are set now; startPlay runs after the delay on the main
        // thread.
        if (dalayPlaySub != null) dalayPlaySub.unsubscribe();
        mIAddxSdcardView.setPlayingStartTime(liveStartTime);
        mIAddxSdcardView.setPlayingEndTime(getSelectedFragment().getPlayEndTime());
        dalayPlaySub = Observable.timer(800, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Long>() {

            @Override
            public void doOnError(Throwable e) {

            }

            @Override
            public void doOnNext(Long aLong) {
                mIAddxSdcardView.startPlay();
                LogUtils.d(TAG, "onScrollIdle-----startPlay-----liveStartTime:" + liveStartTime);
            }
        });

    }

    /**
     * Updates the title and slides in a day badge: the left one when not scrolling right, the
     * right one otherwise. The fragment is told last. The month index comes from Calendar and is
     * zero-based.
     */
    @Override
    public void onScrollToNewDay(long timeInMillis, boolean scrollRight) {
        Calendar calendarTemp = Calendar.getInstance();
        calendarTemp.setTimeInMillis(timeInMillis);
        int day = calendarTemp.get(Calendar.DAY_OF_MONTH);
        int month = calendarTemp.get(Calendar.MONTH);
        Log.e("onScrollToNewDay", new SimpleDateFormat("MM:dd", Locale.getDefault()).format(new Date(timeInMillis)));
        selectedCalendar.setTimeInMillis(timeInMillis);
        updateTitle();
        if (!scrollRight) {
            clLeft.clearAnimation();
            tvLeftDay.setText(String.valueOf(day));
            tvLeftMonth.setText(months[month]);
            showLeftAnim();
        } else {
            clRight.clearAnimation();
            tvRightDay.setText(String.valueOf(day));
            tvRightMonth.setText(months[month]);
            showRightAnim();
        }
        getSelectedFragment().onScrollToNewDay(timeInMillis, scrollRight);

    }

    /**
     * Moves the thumb to the level's band start unless the user is dragging; fromUser is false
     * here, so onProgressChanged ignores it.
     */
    @Override
    public void onLevelChanged(long[] levels, int currentLevelIndex) {
        if (isTrackingSeekBar) return;
        zoomSeekBar.setProgress(currentLevelIndex * 100);
    }

    /**
     * Ending both sets jumps any running badge to its final position first. The badge then slides
     * in over 300 ms, waits 2300 ms (4000 − 1700) and slides out over 300 ms, about 2.9 s in all.
     */
    private void showRightAnim() {
        leftAnimatorSet.end();
        rightAnimatorSet.end();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(clRight, "translationX", clRight.getWidth(), 0);
        animator1.setInterpolator(new DecelerateInterpolator());
        animator1.setDuration(300);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(clRight, "translationX", 0, clRight.getWidth());
        animator2.setInterpolator(new AccelerateInterpolator());
        animator2.setDuration(300);
        animator2.setStartDelay(4000 - 1700);

        rightAnimatorSet.playSequentially(animator1, animator2);
        rightAnimatorSet.start();
    }

    /**
     * Same timing as showRightAnim, with negative widths so the left badge moves in from and out
     * to the left edge.
     */
    private void showLeftAnim() {
        leftAnimatorSet.end();
        rightAnimatorSet.end();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(clLeft, "translationX", -clLeft.getWidth(), 0);
        animator1.setInterpolator(new DecelerateInterpolator());
        animator1.setDuration(300);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(clLeft, "translationX", 0, -clLeft.getWidth());
        animator2.setInterpolator(new AccelerateInterpolator());
        animator2.setDuration(300);
        animator2.setStartDelay(4000 - 1700);

        leftAnimatorSet.playSequentially(animator1, animator2);
        leftAnimatorSet.start();
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {

        // Only day-of-month numbers are compared further down, without the month: old 10 and new
        // 12 picks the right badge, and an equal day also goes right.
        int oldDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
        // Set to 12:00 of the chosen day, with the library's one-based month turned zero-based;
        // seconds and milliseconds keep their earlier values.
        selectedCalendar.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay(), 12, 0);

        // The title and calendar are updated before dismissing, because the dismiss listener reads
        // selectedCalendar to load the new day.
        updateTitle();

        pickerPopupWindow.dismiss();

        // Playback stops on every selection, marked with stop type "sdcardCalendarSelect".
        mIAddxSdcardView.setMStopType("sdcardCalendarSelect");
        mIAddxSdcardView.stopPlay();
        if (oldDay <= calendar.getDay()) {
            clRight.clearAnimation();
            tvRightDay.setText(String.valueOf(calendar.getDay()));
            tvRightMonth.setText(months[calendar.getMonth() - 1]);
            showRightAnim();
        } else {
            clLeft.clearAnimation();
            tvLeftDay.setText(String.valueOf(calendar.getDay()));
            tvLeftMonth.setText(months[calendar.getMonth() - 1]);
            showLeftAnim();
        }

    }

    /**
     * Every value except ERROR_STATE has a case in updateState; ERROR_STATE reaches default, which
     * only makes the retry row visible.
     */
    public enum  State{
        NORMAL,
        NETWORK_ERROR,
        SDCARD_VIDEO_EMPTY,
        SDCARD_NOT_EXIT,
        SDCARD_FORMAT_ERROR,
        ERROR_STATE,
        TIMEOUT,
        GET_LIST_EXCEPTION,
        ERROR_DEVICE_MAX_CONNECT_LIMIT,
        NO_NET_WORK,
        NO_ACCESS,
    }

    @Override
    public void onMonthChange(int year, int month) {

    }

    /**
     * Releases the render view, puts the device to sleep, cancels both timers and removes the
     * RxBus subscription made in addListeners.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIAddxSdcardView.releaseRenderView();
        keepAliveViewModel.sleepDevice(TAG, deviceBean);
        keepAliveViewModel.onCleared();
        if (pickerPopupWindow != null) pickerPopupWindow.dismiss();
        if (dalayPlaySub != null) dalayPlaySub.unsubscribe();
        if (getLivingPositionSub != null) getLivingPositionSub.unsubscribe();
        RxBus.getDefault().unregister(this);

    }

    /**
     * Called from updateState only when offline, so in practice it shows the no-network page; the
     * online branch restores the normal page and sets NORMAL.
     */
    private void updateNetworkStatue(boolean isConnected) {
        if (!isConnected) {
            ivErrorIcon.setImageResource(R.mipmap.sdcard_no_network);
            rlErrorPage.setVisibility(View.VISIBLE);
            llNormalPage.setVisibility(View.INVISIBLE);
            tvErrorTips.setText(R.string.error_no_net);
            state = State.NETWORK_ERROR;
        } else {
            rlErrorPage.setVisibility(View.GONE);
            llNormalPage.setVisibility(View.VISIBLE);
            state = State.NORMAL;

        }
    }

    /**
     * Starts a 500 ms poll with the first tick at once. Each tick adds the player position to its
     * start time, so start T and position 1500 report T + 1500 to the fragment. A negative
     * position is skipped, leaving lastLivingTime unchanged.
     */
    private void startGetPositionTask() {
        lastLivingTime = 0;
        if (getLivingPositionSub != null) {
            getLivingPositionSub.unsubscribe();
        }
        getLivingPositionSub = Observable.interval(0, 500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<Long>() {
            @Override
            public void doOnNext(Long aLong) {
                long playPostion = mIAddxSdcardView.getPlayPosition();
                long currentPlayingTime = mIAddxSdcardView.getPlayingStartTime() + playPostion;
                LogUtils.d("currentPlayingTime", "currentPlayingTime=" + currentPlayingTime + ",lastPlayingTime=" + lastLivingTime + ",currentPosition=" + playPostion);
                if (playPostion < 0) {
                    return;
                }

                lastLivingTime = currentPlayingTime;
                getSelectedFragment().updateLivePosition(currentPlayingTime);
            }

            @Override
            public void doOnError(Throwable e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Only records the state; nothing is redrawn until updateState is called.
     */
    public void setState(State state) {
        this.state = state;
    }

    /**
     * The retry row is made visible first and hidden again only for a non-admin format error, so
     * every other state shows it.
     */
    public void updateState() {
        LogUtils.e(TAG, "updateState---" + state.toString());
        llErrorRetry.setVisibility(View.VISIBLE);
        switch (state) {
            case NORMAL: {
                llNormalPage.setVisibility(View.VISIBLE);
                rlErrorPage.setVisibility(View.GONE);
                llSeekBar.setVisibility(View.VISIBLE);
                TreeMap<Long, VideoSliceBean> treeMap = getSelectedFragment().getData();
                if (treeMap != null && !treeMap.isEmpty()) {
                    // Moves selectedCalendar to 12:00:00 of its day; milliseconds are not reset.
                    selectedCalendar.set(Calendar.HOUR_OF_DAY, 12);
                    selectedCalendar.set(Calendar.MINUTE, 00);
                    selectedCalendar.set(Calendar.SECOND, 00);
                    long timeInMillis = selectedCalendar.getTimeInMillis();
                    if (timeInMillis > new java.util.Date().getTime()) timeInMillis = new Date().getTime();
                    if (timeInMillis > treeMap.lastKey()) timeInMillis = treeMap.lastKey();
                    if (timeInMillis < treeMap.firstKey()) timeInMillis = treeMap.firstKey();


                    // The player's state and UI are reset only when the tab has slices; a null or
                    // empty map leaves the player as it is.
                    mIAddxSdcardView.resetStateAndUI(false, false);

                }
                break;
            }
            case NETWORK_ERROR: {
                // Offline shows the no-network page; online shows the no-data icon with an empty
                // tip and a retry label.
                boolean isOnline = NetworkUtil.isConnected(PlaybackActivity.this);
                if (!isOnline) {
                    updateNetworkStatue(isOnline);
                    break;
                }
                ivErrorIcon.setImageResource(R.mipmap.sdcard_nodata);
                rlErrorPage.setVisibility(View.VISIBLE);
                tvErrorTips.setText("");
                llNormalPage.setVisibility(View.INVISIBLE);
                tvErrorRetry.setText(R.string.please_retry);
                break;
            }

            case SDCARD_NOT_EXIT:
                ivErrorIcon.setImageResource(R.mipmap.playback_sdcard_not_exit);
                rlErrorPage.setVisibility(View.VISIBLE);
                tvErrorTips.setText(R.string.sd_card_not_exist);
                llNormalPage.setVisibility(View.INVISIBLE);
                tvErrorRetry.setText(R.string.please_retry);
                break;
            case SDCARD_FORMAT_ERROR:
                ivErrorIcon.setImageResource(R.mipmap.playback_sdcard_not_exit);
                rlErrorPage.setVisibility(View.VISIBLE);
                // Admins get a format or refresh action depending on whether an SD update is
                // running; shared users get a message and no retry row, so they cannot start a
                // format from here.
                if (deviceBean.isAdmin()) {
                    tvErrorTips.setText(R.string.sdcard_need_format);
                    llNormalPage.setVisibility(View.INVISIBLE);
                    if (GlobalViewHelper.Companion.getInstance().isSDUpdating(deviceBean.getSerialNumber())) {
                        tvErrorTips.setText(R.string.sd_card_formating);
                        tvErrorRetry.setText(R.string.refresh);

                    } else {

                        tvErrorRetry.setText(R.string.format);

                    }
                } else {
                    tvErrorTips.setText(R.string.sdcard_need_format_shared);
                    llErrorRetry.setVisibility(View.GONE);
                }
                break;
            case SDCARD_VIDEO_EMPTY:
                ivErrorIcon.setImageResource(R.mipmap.sdcard_nodata);
                rlErrorPage.setVisibility(View.VISIBLE);
                tvErrorTips.setText(R.string.sdcard_has_no_video);
                tvErrorRetry.setText(R.string.please_retry);
                llNormalPage.setVisibility(View.INVISIBLE);
                llSeekBar.setVisibility(View.INVISIBLE);
                break;
            case TIMEOUT:
                ivErrorIcon.setImageResource(R.mipmap.ic_common_time_out);
                rlErrorPage.setVisibility(View.VISIBLE);
                tvErrorTips.setText(R.string.videolist_timeout);
                llNormalPage.setVisibility(View.INVISIBLE);
                tvErrorRetry.setText(R.string.please_retry);
                break;
            case GET_LIST_EXCEPTION:
                // Draws only when the normal page is exactly INVISIBLE; while it is VISIBLE or
                // GONE nothing changes apart from the retry row.
                if (llNormalPage.getVisibility() == View.INVISIBLE) {

                    ivErrorIcon.setImageResource(R.mipmap.sdcard_nodata);
                    rlErrorPage.setVisibility(View.VISIBLE);
                    tvErrorTips.setText(R.string.videolist_error);
                    llNormalPage.setVisibility(View.INVISIBLE);
                    tvErrorRetry.setText(R.string.please_retry);
                }
                break;
            case ERROR_DEVICE_MAX_CONNECT_LIMIT:
                ivErrorIcon.setImageResource(R.mipmap.sdcard_nodata);
                rlErrorPage.setVisibility(View.VISIBLE);
                tvErrorTips.setText(R.string.videolist_error);
                llNormalPage.setVisibility(View.INVISIBLE);
                tvErrorRetry.setText(R.string.please_retry);
                break;

            case NO_NET_WORK:
                ivErrorIcon.setImageResource(R.mipmap.sdcard_no_network);
                rlErrorPage.setVisibility(View.VISIBLE);
                tvErrorTips.setText(R.string.phone_no_net);
                llNormalPage.setVisibility(View.INVISIBLE);
                tvErrorRetry.setText(R.string.please_retry);
                break;
            case NO_ACCESS:
                ivErrorIcon.setImageResource(R.mipmap.ic_common_warning_no_data);
                rlErrorPage.setVisibility(View.VISIBLE);
                tvErrorTips.setText(R.string.videolist_error);
                llNormalPage.setVisibility(View.INVISIBLE);
                tvErrorRetry.setText(R.string.please_retry);
                // The no-access dialog opens each time updateState runs in this state, on top of
                // the error page.
                LiveHelper.Companion.showNoAccessDialog(PlaybackActivity.this, () -> {
                    return null;
                });
                break;
            default:
                break;
        }
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    /**
     * Same 100-steps-per-level scale as the page-change callback: maxLevel 5 gives a max of 400.
     * Ignored before initView has bound the bar.
     */
    public void setMaxLevel(int maxLevel) {
        if (zoomSeekBar != null) {
            zoomSeekBar.setMax((maxLevel - 1) * 100);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with sleepDevice in onStop and onDestroy.
        keepAliveViewModel.keepAliveForSetting(TAG, deviceBean);

    }

    @Override
    protected void onStop() {
        super.onStop();
        keepAliveViewModel.sleepDevice(TAG, deviceBean);
        keepAliveViewModel.onCleared();
        if (dalayPlaySub != null) dalayPlaySub.unsubscribe();
        if (getLivingPositionSub != null) getLivingPositionSub.unsubscribe();
        ControlFragment fragment = getSelectedFragment();
        // The axis pointer time is saved under a key built from the serial number, the same key
        // onCreate reads into spLastPos.
        long lastPosition = fragment.getPointTime();

        SPUtils.getInstance(PlaybackActivity.this).put("PLAYBACK_LAST_POS_" + deviceBean.getSerialNumber(), lastPosition);
        WakeLockManager.Companion.getInstance().stopKeepScreenOn();
        // The release delay is set before stopPlay so the stop uses it.
        mIAddxSdcardView.setStopDelayReleaseTime(20);
        mIAddxSdcardView.stopPlay();
        mOrientationSensorListener.unRegister();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change call volume when the player is a WebrtcPlayerWrap and music volume
        // otherwise. They return true, so the default handling does not change volume a second
        // time.
        switch (keyCode) {

            case KeyEvent.KEYCODE_VOLUME_UP:
                if (mIAddxSdcardView.getIAddxPlayer() instanceof WebrtcPlayerWrap) {
                    AddxAudioSet.raiseCallVolume(PlaybackActivity.this);
                } else {
                    AddxAudioSet.raiseMusicVolume(PlaybackActivity.this);
                }

                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (mIAddxSdcardView.getIAddxPlayer() instanceof WebrtcPlayerWrap) {
                    AddxAudioSet.lowerCallVolume(PlaybackActivity.this);
                } else {
                    AddxAudioSet.lowerMusicVolume(PlaybackActivity.this);
                }

                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Builds the listener only once. Each orientation rotates the video only while the normal page
     * is visible; reverse landscape passes true as the last flag, and portrait passes false for
     * both flags.
     */
    private void setScreenOriListener() {
        if (mOrientationSensorListener == null) {
            mOrientationSensorListener = new OrientationSensorListener() {
                @Override
                public void landscapeScreen() {
                    LogUtils.d(TAG, "mOrientationSensorListener-----landscapeScreen----backactivity");
                    if (llNormalPage.getVisibility() == View.VISIBLE) {
                        LiveHelper.Companion.changeVideoScreen(mIAddxSdcardView, true, false);
                    }
                }

                @Override
                public void landscapeReverseScreen() {
                    LogUtils.d(TAG, "mOrientationSensorListener-----landscapeReverseScreen----backactivity");
                    if (llNormalPage.getVisibility() == View.VISIBLE) {
                        LiveHelper.Companion.changeVideoScreen(mIAddxSdcardView, true, true);
                    }
                }

                @Override
                public void portraitScreen() {
                    LogUtils.d(TAG, "mOrientationSensorListener-----portraitScreen----backactivity");
                    if (llNormalPage.getVisibility() == View.VISIBLE) {
                        LiveHelper.Companion.changeVideoScreen(mIAddxSdcardView, false, false);
                    }
                }
            };
            mOrientationSensorListener.register();
        }
    }

    public void setCalenderStatus(boolean isEnable) {
        tvDate.setEnabled(isEnable);
    }

    /**
     * Returns false for any other serial number, otherwise whether this player is playing or
     * preparing.
     */
    public Boolean currentPlayerIsPlayingOrPreparing(String serialNumber) {
        if (deviceBean.getSerialNumber().equals(serialNumber)) {
            return mIAddxSdcardView.isPlaying() || mIAddxSdcardView.isPrepareing();
        }
        return false;
    }

    /**
     * Does nothing when idle; otherwise stops with stop type "doorbell_stop". It is also reached
     * through the RxBus event.
     */
    public void stopPlayer() {
        if (mIAddxSdcardView.isPlaying() || mIAddxSdcardView.isPrepareing()) {
            LogUtils.d(TAG, "doorbell_stop----stopPlay");
            mIAddxSdcardView.setMStopType("doorbell_stop");
            mIAddxSdcardView.stopPlay();
        }
    }
}
