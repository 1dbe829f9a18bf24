/*
 * Starts the app, and in the main process only it sets up shared caches and reads the stored
 * flags. When the stored server-agreement value is "true", it runs init() to bring up logging,
 * Firebase, push, the IoT SDK, the Addx library, page routing, language and the database. It also
 * keeps a list of soft references to live activities, filled and emptied by lifecycle callbacks,
 * and passes that list field to AddxGlobalManager. A count of started activities drives the global
 * foreground flag, and resuming MainActivity can schedule the share tips popup.
 */
package com.aliyun.iot.ilop.herospeed;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import com.alibaba.sdk.android.openaccount.ConfigManager;
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigCenter;
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigParams;
import com.aliyun.alink.linksdk.tools.ThreadTools;
import com.aliyun.iot.aep.component.router.IUrlHandler;
import com.aliyun.iot.aep.routerexternal.RouterExternal;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.framework.bundle.BundleManager;
import com.aliyun.iot.aep.sdk.framework.bundle.PageConfigure;
import com.aliyun.iot.aep.sdk.framework.language.LanguageManager;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.aliyun.iot.ilop.herospeed.utils.StringCache;
import com.aliyun.iot.ilop.herospeed.utils.UserUtil;
import com.google.firebase.FirebaseApp;
import com.fenlenia.lsapp.bitdogbro.LongSeCrashReport;
import com.fenlenia.lsapp.bitdogbro.push.PushConfig;
import com.fenlenia.lsplat.basepush.BasePushLogger;
import com.fenlenia.lsplat.basepush.utils.CommonDataManager;
import com.fenlenia.lsplat.thirdpush.ThirdFullPushClient;
import com.hs.smart.a4xlib.interfaces.AddxInitStatusCallback;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxInitStatusCallbackManager;
import com.hs.smart.a4xlib.utils.AddxInfoSharePreference;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.base.IoTPlayerHelper;
import com.hs.smart.iotplayers.db.DBHelper;
import com.hs.smart.iotplayers.utils.StringCacheUtil;
import com.hs.smart.projectutils.BaseCore;
import com.hs.smart.projectutils.base.BaseApplication;
import com.hs.smart.projectutils.data.SharePreferenceManager;
import com.hs.smart.projectutils.log.LogUtils;
import com.longse.theme.R;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class HSApplication extends BaseApplication {

    private static final String TAG = "HSApplication";

    /**
     * Set in onCreate and returned by getInstance(); it is null until onCreate has run.
     */
    public static HSApplication ctx;
    /**
     * addx 初始化成功事件标识
     */
    public static final String ADDX_INIT_SUCCESS = "addx_init_success";
    /**
     * addx 初始化失败事件标识
     */
    public static final String ADDX_INIT_FAIL = "addx_init_fail";
    private static List<String> shareImageBottomTexts;
    /**
     * Package-level share text lists. ShareImageThread fills them and MergeShareImageRunnable
     * reads them. They stay null until the first long-press share.
     */
    static List<String> shareImageTexts;
    static List<String> shareImageTitleTexts;
    static List<String> shareImageTopTexts;
    public static List<HomeBean.DeviceBean> deviceBeans = new ArrayList<HomeBean.DeviceBean>();

    public static HSApplication getInstance() {
        return ctx;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after super.onCreate so that getInstance() already works for every step
        // below.
        this.ctx = this;
        String mainProcessName = getPackageName();
        //当前进程名
        String currentProcessName = ThreadTools.getProcessName(this, android.os.Process.myPid());
        Log.i("HSApp", this + " processName:" + currentProcessName + " pid:" + android.os.Process.myPid() + " onCreate ----");
        // Other processes of the app are created with the same Application class, but they skip
        // all of this setup.
        if (mainProcessName.equals(currentProcessName)) {
            //可以进行第一次初始化的动作

            BaseCore.getInstance().init(this);
            ConfigManager.getInstance().setBundleName("com.outaccout.rd");
            StringCache.getInstance().init(this);
            // This is true only when the cached "is_first_share" value is "false". With the
            // default "true" it stays false, which lets onActivityResumed schedule the share
            // popup.
            UserUtil.shareIsShowState = "false".equals(StringCache.getInstance().queryCache("is_first_share", "true"));
            StringCacheUtil.getInstance().init(this);
            SharePreferenceManager.getInstance().init(this);
            AddxInfoSharePreference.getInstance().init(getApplicationContext());
            // Unless the stored agreement reads "true", the third-party SDKs stay uninitialised
            // here until init() is called.
            if ("true".equals(StringCache.getInstance().queryCache("is_agrees_server", "false"))) {
                init();
            }
        }

    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public void init() {

        // Logging and crash reporting come first, so the message just below and every later step
        // can log.
        initLog();

        LogUtils.i(this + " packageName:" + getPackageName() + " pid:" + android.os.Process.myPid() + " 初始化第三方SDK");

        FirebaseApp.initializeApp(this);
        // This must come before InitThirdPush, which returns at once unless isUseAddxLib() is
        // true.
        AddxGlobalManager.getInstance().setUseAddxLib(true);
        PushConfig.getInstance().setInterceptSecond(5);
        PushConfig.getInstance().setIsInterceptMessage(true);
        PushConfig.getInstance().refreshPushTime();
        InitThirdPush();
        SDKInitConfig();
        A4XInitConfig();

        routerConfig();
        nativeConfig();
        LanguageManager.initAppLanguage();
        DBHelper.getInstance().init(this);
        // Lifecycle tracking only sees activities created or started after this registration. If
        // init() runs after the user agrees, activities that are already open are not in activitys
        // and were not counted.
        activityListener();
        // Runs after A4XInitConfig, so AddxGlobalManager's init state decides whether
        // updateLanguage switches the language live or only sets it.
        setLanguage();
        startLogService();

    }

    private void initLog() {
        LogUtils.init();
        LongSeCrashReport.INSTANCE.init();

    }


    /**
     * Returns early unless the Addx flag is set; init() sets that flag just before calling this,
     * so there it always goes on to configure push.
     */
    private void InitThirdPush() {
        if (!AddxGlobalManager.getInstance().isUseAddxLib())
        {
            return;
        }
        CommonDataManager.getInstance().setAppContext(getApplicationContext(), R.mipmap.hs_logo_round);
        CommonDataManager.getInstance().setDisturb(true);
        CommonDataManager.getInstance().setNotificationIcon(R.mipmap.hs_logo);
        ThirdFullPushClient.getInstance().openFCMPush(1);
        BasePushLogger.getInstance().setLogEnable(false);
        ThirdFullPushClient.getInstance().initOnlyAllSupperType(false);
    }

    /**
     * The status callback turns the Addx init outcome into an EventBus post. Subscribers tell
     * success from failure by the ADDX_INIT_SUCCESS or ADDX_INIT_FAIL key, and the failure event
     * also carries errorMsg as its payload.
     */
    private void A4XInitConfig() {
        AddxInfoSharePreference.getInstance().init(getApplicationContext());
        AddxInitStatusCallbackManager.getInstance().registerCallback(new AddxInitStatusCallback() {
            @Override
            public void onAddxInitSuccess() {
                EventBus.getDefault().post(EventResult.getResult(ADDX_INIT_SUCCESS, EventResult.RESULT_SUCCESS, null));
            }

            @Override
            public void onAddxInitFail(String errorMsg) {
                EventBus.getDefault().post(EventResult.getResult(ADDX_INIT_FAIL, EventResult.RESULT_SUCCESS, errorMsg));
            }
        });
        AddxGlobalManager.getInstance().firstInit(this, "longse");
        // Passes the same activitys field that the lifecycle callbacks below add to and remove
        // from.
        AddxGlobalManager.getInstance().setActivitys(activitys);
    }

    private void routerConfig() {
        IoTPlayerHelper.getInstance().init(HSApplication.this, "2.0.0");
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.detectFileUriExposure();
        }

    }

    /**
     * Repeats the main-process check, so the IoT SDK and provisioning setup run only in the main
     * process even if init() is reached from another process.
     */
    private void SDKInitConfig() {
        String mainProcessName = this.getPackageName();
        //当前进程名
        String currentProcessName = ThreadTools.getProcessName(this, android.os.Process.myPid());
        if (!mainProcessName.equals(currentProcessName)) {
            //如果不是主进程，则不进行第一次初始化
            return;
        }
        SDKInitHelper.init(this);
        ProvisionConfigParams params = new ProvisionConfigParams();
        params.enableGlobalCloudToken = true;
        ProvisionConfigCenter.getInstance().setProvisionConfiguration(params);


    }


    /**
     * 设置APK语言
     */
    private void setLanguage() {
        // The stored index defaults to "0". A value such as "2" leads to updateLanguage(2), while
        // a non-numeric value throws NumberFormatException, which is caught and leaves the
        // language unchanged.
        try {
            int index = Integer.parseInt(StringCache.getInstance().queryCache("nlanguage_key", "0"));
            updateLanguage(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新语言
     *
     * @param index
     */
    public void updateLanguage(int index) {
        // UserUtil maps the index to three forms: a locale key for IoTSmart, a Locale, and a short
        // language code for AddxGlobalManager. If Addx init has already succeeded, changeLanguage
        // is used; otherwise setLanguage is. Any exception is logged, and the steps after it are
        // skipped.
        try {
            String languageLocaleKey = UserUtil.getLanguage(index);
            LogUtils.d("language", "updateLanguage lang=>" + languageLocaleKey);
            IoTSmart.setLanguage(languageLocaleKey);
            LanguageManager.handleLanguageChanged();
            AddxGlobalManager.getInstance().setLocale(UserUtil.getLanguageLocale(index));
            String language = UserUtil.getSimpleLanguage(index);
            LogUtils.d("language", "updateLanguage language=>" + language);
            if (AddxGlobalManager.getInstance().isInitSuccess()) {
                AddxGlobalManager.getInstance().changeLanguage(language);
            } else {
                AddxGlobalManager.getInstance().setLanguage(language);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    /**
     * 注册原生页面路由，保证页面跳转正常。 page.conf的配置
     */
    private void nativeConfig() {
        // Only entries with a non-empty code and URL are registered, each with its own
        // NativeUrlHandler. Each registerNativePages call passes only that entry's URL, paired
        // with that entry's handler.
        BundleManager.init(this, (application, configure) -> {
            // A null configure or a null navigationConfigures list means no native page is
            // registered.
            if (configure != null) {
                if (configure.navigationConfigures != null) {

                    ArrayList<String> urls = new ArrayList<>();
                    ArrayList<PageConfigure.NavigationConfigure> configures = new ArrayList<>();
                    for (PageConfigure.NavigationConfigure configure1 : configure.navigationConfigures) {
                        if (configure1.navigationCode != null && !configure1.navigationCode.isEmpty() &&
                                configure1.navigationIntentUrl != null && !configure1.navigationIntentUrl.isEmpty()) {
                            // Copies the four navigation fields into a new object, so each handler
                            // keeps its own NativeUrlHandler configuration.
                            PageConfigure.NavigationConfigure n = new PageConfigure.NavigationConfigure();
                            n.navigationCode = configure1.navigationCode;
                            n.navigationIntentUrl = configure1.navigationIntentUrl;
                            n.navigationIntentAction = configure1.navigationIntentAction;
                            n.navigationIntentCategory = configure1.navigationIntentCategory;
                            configures.add(n);
                            urls.add(n.navigationIntentUrl);
                            ALog.d("BundleManager", "register-native-page: " + configure1.navigationCode + ", " + configure1.navigationIntentUrl);

                            RouterExternal.getInstance().registerNativeCodeUrl(n.navigationCode, n.navigationIntentUrl);
                            RouterExternal.getInstance().registerNativePages(new ArrayList<>(Collections.singletonList(n.navigationIntentUrl)), new NativeUrlHandler(n));
                        }
                    }
                }
            }
        });
    }

    /**
     * Soft references let the GC clear an entry while it is still listed. Each helper below either
     * skips cleared entries or prunes them. The list is created with the instance, so it is never
     * null.
     */
    private List<SoftReference<Activity>> activitys = new ArrayList<>();
    /**
     * The number of started activities minus the number of stopped ones. For example, A starts
     * (1), B starts (2) and A stops (1): the app still counts as active until B stops (0).
     */
    int activityCounter = 0;

    private void activityListener() {
        //判断前后台
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCounter++;
                com.hs.smart.constants.Constants.isActive = activityCounter > 0;
            }

            @Override
            public void onActivityResumed(Activity activity) {

                // Each resume of MainActivity while shareIsShowState is false posts another popup
                // runnable, delayed by 2000 ms, on the main handler.
                if(activity instanceof MainActivity&&!UserUtil.shareIsShowState)
                {
                    MainHandler.getInstance().postDelayed(new ShowSharePopRunnable(this, activity),2000);
                }

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCounter--;
                com.hs.smart.constants.Constants.isActive = activityCounter > 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removes the destroyed activity, so finished screens do not stay in the tracking
                // list.
                destoryActivity(activity);
            }
        });
    }

    /**
     * Scans the list and removes cleared references as it goes; i-- and size-- keep the index in
     * step after each removal. If the activity is already listed, it is swapped into the last slot
     * and nothing is added. For example, [A,B,C] plus A gives [C,B,A]. Otherwise a new reference
     * is appended at the end.
     */
    final void addActivity(Activity activity) {
        int size = activitys.size();
        for (int i = 0; i < size; i++) {
            SoftReference<Activity> sr = activitys.get(i);
            Activity _act = sr.get();
            if (_act == null) {
                activitys.remove(sr);
                i--;
                size--;
                continue;
            }
            if (activity == _act) {
                size--;
                if (i != size) {
                    Collections.swap(activitys, i, size);
                }
                return;
            }
        }
        activitys.add(new SoftReference<Activity>(activity));
    }

    /**
     * Removes only the first reference to this activity and does not call finish(). Cleared
     * references are skipped here, not pruned.
     */
    private void destoryActivity(Activity activity) {

        int size = activitys.size();
        for (int i = 0; i < size; i++) {
            SoftReference<Activity> sr = activitys.get(i);
            Activity _act = sr.get();
            if (_act == null) {
                continue;
            }
            if (_act == activity) {

                activitys.remove(sr);
                size--;
                break;
            }
        }


    }

    /**
     * Matches the exact runtime class only, so a subclass does not match. The entry is removed
     * before finish(), so the later destroy callback finds nothing left to remove.
     */
    public void destoryActivity(Class<? extends Activity> cls) {
        int size = activitys.size();
        for (int i = 0; i < size; i++) {
            SoftReference<Activity> sr = activitys.get(i);
            Activity _act = sr.get();
            if (_act == null) {
                continue;
            }
            if (_act.getClass() == cls) {
                activitys.remove(sr);
                size--;
                _act.finish();
                break;
            }
        }
    }

    /**
     * Finishes every live activity whose exact class differs from cls. The entries stay in the
     * list until each onActivityDestroyed callback removes its own.
     */
    public void destoryOtherActivity(Class<? extends Activity> cls) {
        int size = activitys.size();
        for (int i = 0; i < size; i++) {
            SoftReference<Activity> sr = activitys.get(i);
            Activity _act = sr.get();
            if (_act == null) {
                continue;
            }
            if (_act.getClass() != cls) {
                _act.finish();
            }
        }
    }

    /**
     * The iterator's remove empties the list during the walk. Live activities are finished after
     * their entry is gone, so their destroy callbacks find nothing to remove.
     */
    public void clearActivity() {
        if (activitys != null) {
            for (Iterator<SoftReference<Activity>> iterator = activitys.iterator(); iterator.hasNext(); ) {
                SoftReference<Activity> sr = iterator.next();
                Activity _act = sr.get();
                iterator.remove();
                if (_act != null) {
                    _act.finish();
                }
            }
        }
    }

    /**
     * Compares exact runtime classes and returns true at the first match.
     */
    public boolean checkActivity(Class<? extends Activity> cls) {
        List<SoftReference<Activity>> actList = activitys;
        if (actList != null) {

            for (SoftReference<Activity> curr : actList) {
                if (cls == curr.get().getClass()) {

                    return true;
                }

            }
        }

        return false;
    }

    /**
     * Returns the field itself rather than a copy, so a caller that changes the list changes the
     * tracking state.
     */
    public List<SoftReference<Activity>> queryActivity() {
        return activitys;
    }

    private void startLogService() {
    }

    /**
     * One instance is created per registered native page. It turns a router request into an
     * explicit in-app Intent, using that page's configured action and category.
     */
    private static final class NativeUrlHandler implements IUrlHandler {

        private final String TAG = "NativeUrlHandler";

        private final PageConfigure.NavigationConfigure navigationConfigure;

        NativeUrlHandler(PageConfigure.NavigationConfigure navigationConfigure) {
            this.navigationConfigure = navigationConfigure;
        }

        @Override
        public void onUrlHandle(Context context, String url, Bundle bundle, boolean startForResult, int reqCode) {
            LogUtils.i("onUrlHandle: url: " + url);
            // A null context or an empty url is ignored, and no activity is started.
            if (context == null || url == null || url.isEmpty()) {
                return;
            }
            Intent intent = new Intent();
            // Uses the url passed to this method as the Intent data; the configured
            // navigationIntentUrl only appears in the log below.
            intent.setData(Uri.parse(url));
            if (navigationConfigure.navigationIntentAction != null) {
                intent.setAction(navigationConfigure.navigationIntentAction);
            }
            if (navigationConfigure.navigationIntentCategory != null) {
                intent.addCategory(navigationConfigure.navigationIntentCategory);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 on, the Intent is limited to this app's package, so only the app's
                // own activities can match it.
                intent.setPackage(context.getPackageName());
            }
            LogUtils.i("startActivity(): url: " + navigationConfigure.navigationIntentUrl + ", startActForResult: " + startForResult + ", reqCode: " + reqCode);
            startActivity(context, intent, bundle, startForResult, reqCode);
        }

        /**
         * A for-result start happens only when the context is an Activity; otherwise nothing
         * starts. A plain start from the Application context needs FLAG_ACTIVITY_NEW_TASK because
         * that context has no task. Contexts that are neither Application, Activity nor Service
         * are ignored.
         */
        private void startActivity(Context context, Intent intent, Bundle bundle, boolean startForResult, int reqCode) {
            if (context == null || intent == null) {
                return;
            }
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (startForResult) {
                if (context instanceof Activity) {
                    Activity act = (Activity) context;
                    act.startActivityForResult(intent, reqCode);
                }
            } else {
                if (context instanceof Application) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (context instanceof Activity || context instanceof Service) {
                    context.startActivity(intent);
                }
            }
        }
    }
}
