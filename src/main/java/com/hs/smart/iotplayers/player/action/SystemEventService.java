/*
 * Bound service that meters this app's mobile data use. A single-thread executor runs flowCompute
 * 1 second after creation and then every 2 seconds. Each tick adds the app uid's received and sent
 * byte counts and compares the total with a baseline stored under "flow_use". When the "flow_open"
 * flag is true and Wi-Fi is not connected, growth of 200 MiB or more resets the baseline and calls
 * the listener. A client binds, gets the service through SystemEventBinder, and registers a
 * context and listener; until then every tick returns early.
 */
package com.hs.smart.iotplayers.player.action;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.TrafficStats;
import android.os.Binder;
import android.os.IBinder;

import com.hs.smart.iotplayers.utils.NetUtils;
import com.hs.smart.iotplayers.utils.StringCacheUtil;
import com.hs.smart.projectutils.log.LogUtils;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SystemEventService extends Service {

    /**
     * 200 × 1024 × 1024 = 209,715,200 bytes must pass between two notifications.
     */
    private final static long MAX_FLOW = 1024 * 1024 * 200;
    private SystemEventBinder binder;
    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
    private FlowNotifyListener flowNotifyListener;
    private Context context;

    public interface FlowNotifyListener {
        void notifyFlow();
    }

    public void setFlowNotifyListener(Context context, FlowNotifyListener flowNotifyListener) {
        this.context = context;
        this.flowNotifyListener = flowNotifyListener;
    }

    /**
     * Example: baseline 0 and a total of 250 MiB on mobile data with the flag on notifies and
     * stores 250 MiB; the next notification needs a total of at least 450 MiB.
     */
    public void flowCompute() {
        try {
            if (context == null || flowNotifyListener == null) {
                return;
            }
            int uid = context.getApplicationInfo().uid;
            // TrafficStats counts since device boot. After a reboot, nub can fall below the stored
            // baseline, so the baseline is moved down to the current total.
            long nub = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
            boolean isFlowUse = Boolean.parseBoolean(StringCacheUtil.getInstance().queryCache("flow_open", "false"));
            // A missing entry defaults to 0, so the first check measures all traffic counted since
            // boot.
            long baseNub = Long.parseLong(StringCacheUtil.getInstance().queryCache("flow_use", "0"));
            if (nub < baseNub) {
                StringCacheUtil.getInstance().addCache("flow_use", String.valueOf(nub));
                baseNub = nub;
            }
            if (isFlowUse && !NetUtils.isWifiConnected(context)) {
                if ((nub - baseNub) >= MAX_FLOW) {
                    StringCacheUtil.getInstance().addCache("flow_use", String.valueOf(nub));
                    flowNotifyListener.notifyFlow();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final Runnable timeWorkRunnable = new Runnable() {
        @Override
        public void run() {
            flowCompute();
        }
    };

    public class SystemEventBinder extends Binder {
        public SystemEventService getService() {
            return SystemEventService.this;
        }
    }

    @Override
    public void onCreate() {
        LogUtils.d("liuzehao --- SystemEventService --- onCreate");
        binder = new SystemEventBinder();
        if (scheduledThreadPoolExecutor == null) {
            // 创建线程池，1个核心
            scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
        }
        // Ticks run on the executor thread, so notifyFlow is called off the main thread.
        scheduledThreadPoolExecutor.scheduleAtFixedRate(timeWorkRunnable, 1, 2, TimeUnit.SECONDS);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("liuzehao --- SystemEventService --- onDestroy");
        if (scheduledThreadPoolExecutor != null) {
            // Under the executor's default policy, shutdown also cancels the periodic task.
            scheduledThreadPoolExecutor.shutdown();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }
}
