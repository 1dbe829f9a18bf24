/*
 * Stand-in for the Aliyun mobile SDK's security box factory: not the real SDK. The app key is the
 * placeholder the app configures; the device id is made once per process.
 */
package com.alibaba.sdk.android.ams.common.securitybox;

import java.util.UUID;

public class SecurityBoxServiceFactory {

    private static final String DEVICE_ID = UUID.randomUUID().toString().replace("-", "");

    public static SecurityBoxService getSecurityBoxService() {
        return new SecurityBoxService() {
            @Override
            public String getAppKey() {
                return "YOUR_APP_KEY";
            }

            @Override
            public String getMpsDeviceId() {
                return DEVICE_ID;
            }
        };
    }
}
