/*
 * Stand-in for the Aliyun IoT SDK's LocateTask, which finds the user's country among a country list:
 * not the real SDK. There is no location device here, so the region of the system locale stands for
 * the located position; a region that is not in the list fails. Results arrive on the main thread.
 */
package com.aliyun.iot.aep.sdk.page;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.IoTSmart;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocateTask {
    private final List<IoTSmart.Country> countries;
    private final LocateHandler.OnLocationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;

    public LocateTask(Context context, List<IoTSmart.Country> countries, LocateHandler.OnLocationListener listener) {
        this.countries = countries == null ? new ArrayList<>() : new ArrayList<>(countries);
        this.listener = listener;
    }

    public void startLocation() {
        stopped = false;
        String region = Locale.getDefault().getCountry();
        IoTSmart.Country found = null;
        for (IoTSmart.Country c : countries) {
            if (c.domainAbbreviation != null && c.domainAbbreviation.equalsIgnoreCase(region)) {
                found = c;
            }
        }
        final IoTSmart.Country result = found;
        handler.post(() -> {
            if (stopped) {
                return;
            }
            if (result != null) {
                listener.onSuccessLocate(result);
            } else {
                listener.onFailLocate();
            }
        });
    }

    public void stopLocation() {
        stopped = true;
    }
}
