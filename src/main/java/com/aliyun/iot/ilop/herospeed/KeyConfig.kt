/*
 * Holds compile-time string constants for the app's tenant, crash reporting, social login and push
 * channels, read through KeyConfig's companion object.
 */
package com.aliyun.iot.ilop.herospeed

class KeyConfig{
    companion object {
        /**
         * ADDX租户ID
         */
        const val ADDX_TENANT_ID = "YOUR_TENANT_ID"

        /**
         * Bugly Key
         */
        const val BUGLY_ID = "YOUR_BUGLY_APP_ID"

        /**
         * 微信登录
         */
        const val WX_APP_ID = "YOUR_WX_APP_ID"
        /**
         * Each const val is inlined at its use sites, so changing a value needs a rebuild of every
         * module that reads it.
         */
        const val WX_APP_SECRET = "YOUR_WX_APP_SECRET"

        /**
         * 小米推送配置
         */
        const val xiaomiAppId = "YOUR_XIAOMI_APP_ID"
        const val xiaomiAppkey = "YOUR_XIAOMI_APP_KEY"

        /**
         * oppo推送配置
         */
        const val oppoAppKey = "YOUR_OPPO_APP_KEY"
        const val oppoAppSecret = "YOUR_OPPO_APP_SECRET"

        /**
         * fcm配置
         */
        const val fcmSendId = "YOUR_FCM_SENDER_ID"
        const val fcmApplicationId = "YOUR_FCM_APPLICATION_ID"

    }
}
