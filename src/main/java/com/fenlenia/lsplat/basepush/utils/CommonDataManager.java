/*
 * Holds push settings for the whole process: the application context, notification icon, channel
 * name, account, a global silent flag and init lists keyed by type, plus the jump activity class
 * name, which is persisted through StringCache. The single instance is created lazily with
 * double-checked locking. Call a setAppContext overload first, because both overloads also
 * initialise StringCache and other code reads the context. Every field except the saved class name
 * lives only in memory.
 */
package com.fenlenia.lsplat.basepush.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 保存一些公共数据
 */
public class CommonDataManager {


    /**
     * 推送初始化配置，按类型保存
     */
    private HashMap<Integer, List<String>> initConfigMaps = new HashMap<>();
    /**
     * 全局静默推送配置
     */
    private boolean isDisturb = false;
    /**
     * 当前要定制的通知栏icon
     */
    private int notificationIcon = 0;
    /**
     * 通知渠道名称
     */
    private String channelName;
    /**
     * 当前账号
     */
    private String account;

    /**
     * 保存的全类名存放地址
     */
    public static final String SAVE_RECEIVER_CLASS_NAME = "save_receiver_class_name";

    /**
     * Declared volatile so the double-checked lock in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile CommonDataManager manager;

    private CommonDataManager() {
    }

    public static CommonDataManager getInstance() {
        if (manager == null) {
            synchronized (CommonDataManager.class) {
                if (manager == null) {
                    manager = new CommonDataManager();
                }
            }
        }
        return manager;
    }

    //============== get/set ===================
    /**
     * 全局Context
     */
    private Context appContext;

    /**
     * Takes the icon from the app's own application icon. If the package lookup fails, the icon
     * keeps its previous value, which starts as 0.
     */
    public void setAppContext(Context appContext) {
        //初始化缓存
        StringCache.getInstance().init(appContext);
        this.appContext = appContext;
        try {
            // getAppContext() returns the context assigned just above, so this line must stay
            // after that assignment.
            this.notificationIcon = appContext.getPackageManager().getApplicationInfo(getAppContext().getPackageName(), 0).icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Use this overload to set a custom icon instead of the app icon.
     */
    public void setAppContext(Context appContext, int notificationIcon) {
        //初始化缓存
        StringCache.getInstance().init(appContext);
        this.appContext = appContext;
        this.notificationIcon = notificationIcon;
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isDisturb() {
        return isDisturb;
    }

    public void setDisturb(boolean disturb) {
        isDisturb = disturb;
    }

    public void setNotificationIcon(int notificationIcon) {
        this.notificationIcon = notificationIcon;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getNotificationIcon() {
        return notificationIcon;
    }

    /**
     * 保存推送初始化数据
     * @param type PushConfigConstants   其中之一
     * @param list 初始化数据
     */
    public void addNewPushInitData(int type, List<String> list) {
        // A second call with the same type replaces the earlier list; it does not merge the two.
        initConfigMaps.put(type, list);
    }

    /**
     * Returns null, not an empty list, for a type that was never added.
     */
    public List<String> getNewPushInitData(int type) {
        try {
            return initConfigMaps.get(type);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * 保存的将要存放到需要跳转的Activity的全类名
     * @param context 必须传入applicationContext
     */
    public void saveReceiverFullClassName(Context context, String name) {
        try {
            // init runs again here so the cache works even if setAppContext has not been called
            // yet.
            StringCache.getInstance().init(context);
            StringCache.getInstance().addCache(SAVE_RECEIVER_CLASS_NAME, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取将要存放到需要跳转的Activity的全类名
     */
    public String getReceiverFullClassName(Context context) {
        try {
            StringCache.getInstance().init(context);
            // Returns an empty string both when nothing was saved and when the cache throws.
            return StringCache.getInstance().queryCache(SAVE_RECEIVER_CLASS_NAME, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
