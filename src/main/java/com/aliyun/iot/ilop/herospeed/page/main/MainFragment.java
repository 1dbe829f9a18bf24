/*
 * Hosts the app's main tabbed screen: a ViewPager of four child fragments driven by a TabLayout
 * with custom icon-and-title tabs. initView builds the pager and tabs, moves to a starting page,
 * runs a once-a-day app update check, starts a background service and adds request logging to the
 * ApiClient. The page can also be switched by the shared activity ViewModel and by EventBus
 * events, which also handle a 401 response by logging out and opening login. A double-press back
 * handler closes the app, and device clicks from the settings library open SD-card playback after
 * handling forced firmware updates.
 */
package com.aliyun.iot.ilop.herospeed.page.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.ai.addx.model.DeviceBean;
import com.ai.addxnet.ApiClient;
import com.ai.addxsettings.ADDXSettings;
import com.ai.addxsettings.ui.DeviceSettingActivity;
import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.http.OwnServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.page.cloud.ServiceStoreFragment1;
import com.aliyun.iot.ilop.herospeed.page.devicedetail.DevicePreviewActivity;
import com.aliyun.iot.ilop.herospeed.page.home.HomeFragment;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.aliyun.iot.ilop.herospeed.page.message.DeviceMessageListFragmentKt;
import com.aliyun.iot.ilop.herospeed.page.my.UserSettingFragment;
import com.aliyun.iot.ilop.herospeed.pop.AppUpdatePop;
import com.aliyun.iot.ilop.herospeed.push.KeySpeakService;
import com.aliyun.iot.ilop.herospeed.ui.adapter.MyFragmentPagerAdapter;
import com.aliyun.iot.ilop.herospeed.utils.DeviceInfoTransformUtil;
import com.aliyun.iot.ilop.herospeed.utils.FileUtil;
import com.aliyun.iot.ilop.herospeed.utils.UserUtil;
import com.google.android.material.tabs.TabLayout;
import com.fenlenia.lsapp.bitdogbro.LongSeCrashReport;
import com.hs.smart.a4xlib.R;
import com.hs.smart.a4xlib.manager.AddxDeviceSettingManager;
import com.hs.smart.a4xlib.utils.AddxShareUtils;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.iotplayers.db.AccountDBTable;
import com.hs.smart.iotplayers.view.TipPop;
import com.hs.smart.projectutils.BaseCore;
import com.hs.smart.projectutils.data.SharePreferenceManager;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.log.OkHttpLogger;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class MainFragment extends BaseFragment implements ADDXSettings.ViewClickListener {
    private ViewPager mViewpager;
    private TabLayout    tabLayout;

    /**
     * The title, fragment, unselected-icon and selected-icon arrays are parallel by index:
     * initView loops over mTitleId.length and reads the same index from the other arrays. Adding
     * or reordering a tab means changing all four together; index 1 is the message tab that
     * startMessage and startMessageNone open.
     */
    private int[]     mTitleId        = new int[]{R.string.main_tab_home, R.string.main_tab_message, R.string.main_tab_service, R.string.main_tab_my};
    private Fragment[] mFragments      = new Fragment[]{new HomeFragment(), new DeviceMessageListFragmentKt(), new ServiceStoreFragment1(), new UserSettingFragment()};
    private int[]      mIconUnselectIds = {
            com.longse.theme.R.mipmap.ic_nav_home_unselected,
            com.longse.theme.R.mipmap.ic_nav_msg_unselected,
            com.longse.theme.R.mipmap.ic_nav_more_unselected,
            com.longse.theme.R.mipmap.ic_nav_mine_unselected};
    private int[]      mIconSelectIds   = {
            com.longse.theme.R.mipmap.ic_nav_home_selected,
            com.longse.theme.R.mipmap.ic_nav_msg_selected,
            com.longse.theme.R.mipmap.ic_nav_more_selected,
            com.longse.theme.R.mipmap.ic_nav_mine_selected};
    private TipPop       mMessageTipPop;
    private MainActivityViewModel mViewModel;

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startMessage(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Asks MainActivity to open the page at index 1, the message list fragment in mFragments.
        intent.putExtra("key_page_index", 1);
        context.startActivity(intent);
    }

    public static void startMessageNone(Context context) {
        // Builds the intent from an action string instead of a class, and NEW_TASK with CLEAR_TASK
        // starts a fresh task, so it can be called from a non-activity context and replaces
        // whatever is on the back stack.
        Intent intent = new Intent("com.aliyun.iot.ilop.herospeed.page.main.MainActivity");
        intent.putExtra("key_page_index", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public Fragment[] getmFragments() {
        return mFragments;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, onCreate to onDestroy, so onEventMainThread
        // keeps receiving events while the fragment is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        // The ViewModel belongs to the activity, so another component can set the tab index
        // through it. The null check keeps a repeated initView from adding a second observer.
        if (mViewModel == null) {
            mViewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);
            mViewModel.getTabIndexMD().observe(this, index -> {
                // An index of -1 is ignored. The null check covers the observer firing before
                // mViewpager has been looked up below.
                if (-1 != index && null != mViewpager) {
                    mViewpager.setCurrentItem(index);
                }
            });
        }
        mViewpager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewpager.setAdapter(new MyFragmentPagerAdapter(mContext, getParentFragmentManager(), mFragments, mTitleId));
        tabLayout.setupWithViewPager(mViewpager);
        tabLayout.setOnTouchListener((v, event) -> true);
        tabLayout.setSelectedTabIndicatorHeight(0);
        for (int i = 0; i < mTitleId.length; i++) {
            View convertView = LayoutInflater.from(requireActivity()).inflate(com.fenlenia.lsapp.bitdogbro.R.layout.item_menu, null);
            ImageView tvImg = (ImageView) convertView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.tv_img);
            TextView tabTextView = (TextView) convertView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.tab_tv);
            tabTextView.setText(mTitleId[i]);
            // StateListDrawable uses the first state that matches. The selected state is added
            // before the empty state set, which matches every state, so selected tabs get the
            // selected icon and all others fall back to the unselected one.
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_selected}, ContextCompat.getDrawable(requireActivity(), mIconSelectIds[i]));
            drawable.addState(new int[]{}, ContextCompat.getDrawable(requireActivity(), mIconUnselectIds[i]));
            tvImg.setImageDrawable(drawable);
            // getTabAt(i) is non-null here because setupWithViewPager created one tab per adapter
            // page, and the adapter receives the same four fragments and titles.
            tabLayout.getTabAt(i).setCustomView(convertView);
        }
        final Bundle bundle = getArguments();
        // The starting page comes from the fragment arguments under "key_page_index", and is 0
        // (home) when there are no arguments or no such key.
        final int finalIndex = bundle != null ? bundle.getInt("key_page_index", 0) : 0;
        // The page switch is posted with a 1000 ms delay instead of being made directly, so it
        // runs on the main handler after initView returns.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewpager.setCurrentItem(finalIndex);
            }
        }, 1000);
        checkNewAppVersion();

        LoginHandler loginHandler = LoginHandler.getInstance();
        AccountDBTable.MyUserInfo myUserInfo = loginHandler.getMyUserInfo();
        if (null != myUserInfo && !TextUtils.isEmpty(myUserInfo.getAccount())) {
            // The crash reporter's device id is set to the logged-in account only when an account
            // name exists.
            LongSeCrashReport.INSTANCE.setDeviceId(myUserInfo.getAccount());
        }
        startMQTTService();
        hookAddXHttp();
    }

    private void startMQTTService() {
        Intent intent = new Intent(requireActivity(), KeySpeakService.class);
        requireActivity().startService(intent);
    }

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
     */
    private static final long CHECK_VERSION_TIME_INTERVAL = 24 * 60 * 60 * 1000L;

    private void checkNewAppVersion() {
        long time = SharePreferenceManager.getInstance().getCheckAppVersionTime();
        // Example: a check time stored 25 hours ago gives 90,000,000 ms, which is more than the
        // interval, so a request is made. The stored time changes only when a newer version is
        // found, so while none is found, the request runs again on each initView.
        if (System.currentTimeMillis() - time > CHECK_VERSION_TIME_INTERVAL) {
            OwnRequestControl.getInstance().requestAppVersion(new NetCall() {
                @Override
                public void success(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // optString and optInt return "" and 0 for missing keys instead of
                        // throwing, so a reply without fields is judged by hasNewAppVersion and
                        // not by the catch below.
                        final String version_name = jsonObject.optString("version_name");
                        final String version_code = jsonObject.optString("version_code");
                        final int isAuditing = jsonObject.optInt("is_auditing");
                        final String message = jsonObject.optString("message");
                        LogUtils.d("获取版本success: " + version_code + " - " + version_name + " - " + message + " " + isAuditing);
                        if (hasNewAppVersion(version_name, version_code, isAuditing)) {
                            LogUtils.d("获取版本 有新版本");
                            // The popup work is posted to the main handler so it runs on the main
                            // thread. The check time is saved right before the popup, so declining
                            // the update holds off the next check for a day.
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                            SharePreferenceManager.getInstance().setCheckAppVersionTime(System.currentTimeMillis());
                            showAppVersionTipPop(version_code, version_name, message, isAuditing);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failed(String data) {
                    LogUtils.d("获取版本error: " + data);
                }
            });
        }
    }

    private boolean hasNewAppVersion(String version_name, String version_code, int isAuditing) {
        // A build marked as auditing (is_auditing == 1) is never offered.
        if (isAuditing == 1) {
            return false;
        }
        try {
            // Example: version_code "105" with a local version code of 104 returns true, and "104"
            // returns false. When version_code is empty or not a number, parseInt throws and the
            // catch compares version names instead.
            long version = Integer.parseInt(version_code);
            long localVersion = FileUtil.getVersionCode(HSApplication.getInstance().getApplicationContext());
            return version > localVersion;
        } catch (Exception e) {
            // In the fallback, any non-empty server version name that differs from the name
            // FileUtil.getNotShowVVersion reports counts as new.
            return !TextUtils.isEmpty(version_name) && !version_name.equals(FileUtil.getNotShowVVersion(HSApplication.getInstance().getApplicationContext()));
        }
    }

    private AppUpdatePop mTipPop;

    private void showAppVersionTipPop(final String versionCode, String versionName, String message, int isAuditing) {
        // mTipPop is stored in a field so the button lambdas can dismiss the same popup after it
        // is shown.
        mTipPop = (AppUpdatePop) new AppUpdatePop(mContext).createPopup();
        mTipPop.setIsAuditing(isAuditing)
                .setMessage(message)
                .setVersion_code(versionCode)
                .setVersion_name(versionName)
                .sureTextOnClickListener(view -> {
                    try {
                        mTipPop.dismiss();
                        // For a Chinese system language, the update opens a store web page through
                        // the application context. An application context has no task of its own,
                        // so NEW_TASK is set, and CLEAR_TASK is added with it.
                        if (UserUtil.currentSystemLanguageIsZh()) {
                            Uri uri = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.fenlenia.lsapp.bitdogbro");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            BaseCore.getInstance().getApplicationContext().startActivity(intent);
                            return;
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Other languages open the platform store's market URI for this
                            // package through the fragment. If no app handles it, startActivity
                            // throws and the catch below prints the error.
                            intent.setData(Uri.parse("market://details?id=" + HSApplication.getInstance().getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .cancelTextOnClickListener(view -> mTipPop.dismiss());
        mTipPop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The callback is added without a lifecycle owner, so it stays registered after the
        // fragment stops. onResume and onStop toggle its enabled flag so it handles back presses
        // only while the fragment is in the foreground.
        requireActivity().getOnBackPressedDispatcher().addCallback(mOnBackPressCallback);
    }

    public void onEventMainThread(EventResult eventResult) {
        // A 401 from the own servers or the Aliyun API clears the third-party token before logout,
        // then sends the user to login. If logout fails, the user is still sent to login.
        if (("https://www.cloud-vendor.example/".equals(eventResult.getRequestUrl()) || "https://www.ali-luya.com/".equals(eventResult.getRequestUrl()))
                && "401".equals(eventResult.getObject())) {
            SharePreferenceManager.getInstance().setThirdLoginToken("");//清除本地token
            LoginBusiness.logout(new ILogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                    SkipActivityManage.startLoginActivity(mContext);
                    requireActivity().finish();
                }

                @Override
                public void onLogoutFailed(int code, String msg) {
                    SkipActivityManage.startLoginActivity(mContext);
                    requireActivity().finish();
                }
            });
        } else if ("key_page_index".equals(eventResult.getRequestUrl())) {
            if (null != mViewpager) {
                // The null check skips events that arrive before initView has created the pager.
                mViewpager.setCurrentItem((Integer) eventResult.getObject());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mOnBackPressCallback.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mOnBackPressCallback.setEnabled(true);
        // Clears the launcher badge count each time the main screen becomes visible again.
        ShortcutBadger.removeCount(requireActivity());
        // Makes this fragment the receiver of onViewClick for device clicks from the settings
        // library.
        AddxDeviceSettingManager.getInstance().setSetttingCallback(this);
    }

    /**
     * Starting at 0 makes the first back press always more than 2000 ms after the last one, so it
     * always shows the toast.
     */
    private long mLastBackPressTime = 0;
    private OnBackPressedCallback mOnBackPressCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // A second press within 2000 ms of the first clears the app's activities and removes
            // the settings callback. A slower press counts as a new first press and restarts the
            // 2000 ms window.
            if (System.currentTimeMillis() - mLastBackPressTime > 2000) {
                ToastUtils.toast(requireActivity(), getString(R.string.twopress));
                mLastBackPressTime = System.currentTimeMillis();
            } else {
                HSApplication.getInstance().clearActivity();
                AddxDeviceSettingManager.getInstance().removeSettingCallback();
            }
        }
    };

    @Override
    public boolean onViewClick(View view, DeviceBean data) {
        // An open preview screen is closed along with the settings screen before a new preview is
        // opened, so the new one is not stacked on top of them.
        if (HSApplication.getInstance().checkActivity(DevicePreviewActivity.class)) {
            HSApplication.getInstance().destoryActivity(DevicePreviewActivity.class);
            HSApplication.getInstance().destoryActivity(DeviceSettingActivity.class);
        }
        // A forced-update device shared with the user gets only a centered toast, while the
        // owner's device goes to the OTA check. Either way, SD-card playback is still started
        // below, and a null device skips this check.
        if (null != data && AddxDeviceSettingManager.isDeviceForceUpdate(data)) {
            if (AddxShareUtils.isShare(data)) {
                Toast toast = Toast.makeText(requireActivity(), R.string.share_force_update_tips, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                AddxDeviceSettingManager.getInstance().checkNeedOTA(requireActivity(), data);
            }
        }
        // Converts the settings library's DeviceBean into the app's own device type, passing a
        // null base and an empty string, then opens SD-card playback with the current identity id.
        DevicePreviewActivity.startSdcardPlayback(requireActivity(), DeviceInfoTransformUtil.getDeviceBean(null, "", data), OwnServerHttpUtils.getIdentityID(), null, null);
        return true;
    }

    @Override
    public int getLayoutId() {
        return com.fenlenia.lsapp.bitdogbro.R.layout.fragment_main;
    }

    private void showTipPop(final int textResId) {
        // Builds the popup only while isShowing is true. The cancel button is hidden, so the only
        // way to close it is the confirm button.
        if (isShowing) {
            LogUtils.d("showTipPop: ");
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mMessageTipPop = (TipPop) new TipPop(requireActivity()).createPopup();
                String message = getString(textResId);
                mMessageTipPop.setCancleGon();
                mMessageTipPop.setContentText(message)
                        .sureTextOnClickListener(view -> mMessageTipPop.dismiss());
                mMessageTipPop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            }
        });
    }
    }

    // Adds a logging interceptor to the ApiClient's OkHttpClient via reflection and rebuilds its Retrofit API
    private void hookAddXHttp() {
        try {
            ApiClient client = ApiClient.getInstance();
            Class<ApiClient> clientClass = ApiClient.class;
            // The private field and method names must match ApiClient exactly. If any is renamed,
            // getDeclaredField or getDeclaredMethod throws, the catch logs it, and ApiClient keeps
            // whatever it had set up.
            Field okHttpClientField = clientClass.getDeclaredField("sOkHttpClient");
            okHttpClientField.setAccessible(true);
            Object okhttpClientObj = okHttpClientField.get(client);
            if (null != okhttpClientObj && okhttpClientObj instanceof OkHttpClient) {
                OkHttpClient okhttpCleint = (OkHttpClient) okhttpClientObj;
                OkHttpLogger logger = new OkHttpLogger();
                // newBuilder copies the existing settings and interceptors, so the logger is added
                // on top of them, and the new client replaces the old one in the field.
                okhttpCleint = okhttpCleint.newBuilder()
                        .addInterceptor(logger)
                        .build();
                okHttpClientField.set(client, okhttpCleint);
            }
            Field baseUlrFiled = clientClass.getDeclaredField("mBaseUrl");
            baseUlrFiled.setAccessible(true);
            String baseUrl = (String) baseUlrFiled.get(client);
            // setRetrofitApi is called with the client's own current base URL. This rebuilds the
            // Retrofit API so it uses the client that was just written back, and it runs even when
            // the field did not hold an OkHttpClient.
            Method retrofitMethod = clientClass.getDeclaredMethod("setRetrofitApi", String.class);
            retrofitMethod.setAccessible(true);
            retrofitMethod.invoke(client, baseUrl);
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

}
