/*
 * Simulates a firmware upgrade without a device. ensureUpgradeSubmit records the start time and
 * reports success at once, so it must be called before any progress query. Each getUpgradeProgress
 * call turns the elapsed time into a step, one step per 500 ms, and reports it as JSON through
 * VersionCell.onCheckSuccess.
 */
package com.aliyun.iot.ilop.herospeed.utils;

import com.aliyun.iot.ilop.herospeed.page.bean.DeviceUpgradeProgress;
import com.aliyun.iot.ilop.herospeed.page.business.VersionCell;
import com.hs.smart.util.GsonUtil;

/**
 * 模拟升级
 */
public class MockUpgradeUtil {
    private static MockUpgradeUtil mInstance;
    private long startTime = 0;

    public static MockUpgradeUtil getInstance() {
        if (mInstance == null) {
            synchronized (MockUpgradeUtil.class) {
                if (mInstance == null) {
                    mInstance = new MockUpgradeUtil();
                }
            }
        }
        return mInstance;
    }

    public void ensureUpgradeSubmit(String deviceId, String versionJson, VersionCell versionCell) {
        startTime = System.currentTimeMillis();
        versionCell.onCheckSuccess(deviceId, true, "");
    }

    public void getUpgradeProgress(String deviceId, String versionJson, VersionCell versionCell) {
        DeviceUpgradeProgress deviceUpgradeProgress = new DeviceUpgradeProgress();
        // For example, 55,500 ms elapsed gives step 111, the first step above 110, so the status
        // becomes SUCCEEDED.
        deviceUpgradeProgress.step = (int)((System.currentTimeMillis() - startTime) / 500);
        if(deviceUpgradeProgress.step > 110){
            deviceUpgradeProgress.setStatus("SUCCEEDED");        }else {
            deviceUpgradeProgress.setStatus("UPGRADING");
        }
        versionCell.onCheckSuccess(deviceId, true, GsonUtil.objToJson(deviceUpgradeProgress));
    }
}
