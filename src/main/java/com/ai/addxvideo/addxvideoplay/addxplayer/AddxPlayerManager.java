package com.ai.addxvideo.addxvideoplay.addxplayer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.a4x.player.A4xServiceContext;
import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.A4xContext;
import com.ai.addxnet.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Hands out one player per camera, by serial number, until it is released. The players are the A4x
 * SDK's WebRTC players, started with this app's identity, the account's tenant and country, and the
 * cloud node the SDK runs on (the "addx.node.url" setting points it at a stand-in on this machine).
 */
public class AddxPlayerManager {
    private static final AddxPlayerManager INSTANCE = new AddxPlayerManager();

    private final Map<String, IVideoPlayer> mPlayers = new HashMap<>();

    private AddxPlayerManager() {
    }

    public static AddxPlayerManager getInstance() {
        return INSTANCE;
    }

    public synchronized IVideoPlayer getPlayer(DeviceBean deviceBean) {
        IVideoPlayer player = mPlayers.get(deviceBean.getSerialNumber());
        if (player == null) {
            player = new WebrtcPlayerWrap(appInfo(), System.getProperty("addx.node.url", ApiClient.getInstance().getApiHost()));
            mPlayers.put(deviceBean.getSerialNumber(), player);
        }
        return player;
    }

    /** Forgets the camera's player; its holder has released it. */
    public synchronized void releasePlayer(DeviceBean deviceBean) {
        mPlayers.remove(deviceBean.getSerialNumber());
    }

    /** Releases every player, as on signing out. */
    public synchronized void releaseAll() {
        List<IVideoPlayer> players = new ArrayList<>(mPlayers.values());
        mPlayers.clear();
        for (IVideoPlayer player : players) {
            player.release();
        }
    }

    private static A4xServiceContext.AppInfo appInfo() {
        Context context = A4xContext.getInstance().getmContext();
        A4xServiceContext.AppInfo info = new A4xServiceContext.AppInfo();
        PackageManager packageManager = context.getPackageManager();
        info.appName = context.getApplicationInfo().loadLabel(packageManager).toString();
        info.bundle = context.getPackageName();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            info.version = packageInfo.versionCode;
            info.versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        info.tenantId = A4xContext.getInstance().getTenantId();
        info.countryNo = A4xContext.getInstance().getCountry();
        info.language = Locale.getDefault().getLanguage();
        return info;
    }
}
