/*
 * Sets up the IoTSmart SDK with its region, debug and push settings, then adjusts the login
 * adapter. init() runs these two steps in a fixed order, because the login adapter is looked up
 * only after IoTSmart.init has run.
 */
package com.aliyun.iot.ilop.herospeed;

import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAP;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.oa.OALoginAdapter;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.Login2Activity;

public class SDKInitHelper {
    private static final String TAG = "SDKInitHelper";
    public static final String HE_APPID = "YOUR_HE_APP_ID";
    public static final String HE_SECRET = "YOUR_HE_SECRET";
    public static void init(AApplication app) {
        // A null application is ignored, and no SDK setup happens.
        if (app == null) {
            return;
        }

        onInit(app);

        postInit(app);
    }

    /**
     * 初始化IoTSmart及推送相关配置
     */
    private static void onInit(AApplication app) {
        // Only the region type and debug flag are set here; push settings are added to this config
        // before it is passed to IoTSmart.init.
        IoTSmart.InitConfig config = new IoTSmart.InitConfig()
                .setRegionType(0)
                .setDebug(true)
                ;


        // Holds the push service IDs and keys. These must be attached with setPushConfig before
        // IoTSmart.init, which receives the finished config.
        IoTSmart.PushConfig pushConfig = new IoTSmart.PushConfig();
        pushConfig.fcmApplicationId = "YOUR_FCM_APPLICATION_ID";
        pushConfig.fcmSendId = "YOUR_FCM_SENDER_ID";


        pushConfig.xiaomiAppId = "YOUR_XIAOMI_APP_ID";
        pushConfig.xiaomiAppkey = "YOUR_XIAOMI_APP_KEY";

        pushConfig.oppoAppKey = "YOUR_OPPO_APP_KEY";
        pushConfig.oppoAppSecret = "YOUR_OPPO_APP_SECRET";
        config.setPushConfig(pushConfig);


        IoTSmart.init(app, config);
        // 线上环境
        IoTSmart.setProductScope("product_scope_published");

        AlcsCoAP.setLogLevelEx(4);
    }

    /**
     * 此方法可以用于在sdk init之后，动态修改一些app级别的configure
     *
     * @param app
     */
    private static void postInit(AApplication app) {
        // The adapter is cast directly, so a login adapter of another type would throw
        // ClassCastException. A null adapter leaves the default login page unchanged.
        OALoginAdapter loginAdapter = (OALoginAdapter) LoginBusiness.getLoginAdapter();
        if (null != loginAdapter) {
            loginAdapter.setDefaultLoginClass(Login2Activity.class);
        }
    }

}
