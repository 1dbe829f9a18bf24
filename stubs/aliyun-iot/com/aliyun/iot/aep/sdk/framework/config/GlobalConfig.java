/*
 * Stand-in for the Aliyun IoT SDK's GlobalConfig: not the real SDK. Holds the chosen country and the
 * callback that the country page calls with the user's choice.
 */
package com.aliyun.iot.aep.sdk.framework.config;

import com.aliyun.iot.aep.sdk.IoTSmart;

public final class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();
    private volatile IoTSmart.Country country;
    private volatile IoTSmart.ICountrySelectCallBack countrySelectCallBack;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public IoTSmart.Country getCountry() {
        return country != null ? country : new IoTSmart.Country();
    }

    public void setCountry(IoTSmart.Country country) {
        this.country = country;
    }

    public IoTSmart.ICountrySelectCallBack getCountrySelectCallBack() {
        return countrySelectCallBack;
    }

    public void setCountrySelectCallBack(IoTSmart.ICountrySelectCallBack callBack) {
        this.countrySelectCallBack = callBack;
    }
}
