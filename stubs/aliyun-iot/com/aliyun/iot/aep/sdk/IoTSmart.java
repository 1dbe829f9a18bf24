/*
 * Stand-in for the Aliyun IoT SDK's IoTSmart facade (init, country and language): not the real SDK.
 * The country list is the platform's, kept in standin.aliyun.IoTCloud's state; the chosen country and
 * language are kept here as the SDK keeps them, and callbacks arrive on a worker thread.
 */
package com.aliyun.iot.aep.sdk;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import standin.aliyun.IoTCloud;

public final class IoTSmart {

    public static class Country implements Serializable {
        public String areaName;
        public String code;
        public String domainAbbreviation;
        public String isoCode;
        public String pinyin;

        public Country() {
        }

        public Country(String areaName, String code, String domainAbbreviation, String isoCode, String pinyin) {
            this.areaName = areaName;
            this.code = code;
            this.domainAbbreviation = domainAbbreviation;
            this.isoCode = isoCode;
            this.pinyin = pinyin;
        }
    }

    public interface ICountryListGetCallBack {
        void onSucess(List<Country> countries);

        void onFail(String msg, int code, String localizedMsg);
    }

    public interface ICountrySelectCallBack {
        void onCountrySelect(Country country);
    }

    public interface ICountrySetCallBack {
        void onCountrySet(boolean success);
    }

    public static class PushConfig {
        public String fcmApplicationId;
        public String fcmSendId;
        public String xiaomiAppId;
        public String xiaomiAppkey;
        public String oppoAppKey;
        public String oppoAppSecret;
    }

    public static class InitConfig {
        int regionType;
        boolean debug;
        PushConfig pushConfig;

        public InitConfig setRegionType(int regionType) {
            this.regionType = regionType;
            return this;
        }

        public InitConfig setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public InitConfig setPushConfig(PushConfig pushConfig) {
            this.pushConfig = pushConfig;
            return this;
        }
    }

    private static AApplication application;
    private static volatile Country country;
    private static volatile String language = "en-US";
    private static volatile String productScope;

    private IoTSmart() {
    }

    /**
     * The config is ignored in this stub: region type, debug and push settings change nothing,
     * whereas the SDK's init sets up its services from them.
     */
    public static void init(AApplication app, InitConfig config) {
        application = app;
    }

    public static AApplication getApplication() {
        return application;
    }

    public static void setProductScope(String scope) {
        productScope = scope;
    }

    public static Country getCountry() {
        return country;
    }

    public static void getCountryList(ICountryListGetCallBack callBack) {
        new Thread(() -> callBack.onSucess(new ArrayList<>(IoTCloud.state.countries))).start();
    }

    public static void setCountry(Country newCountry, ICountrySetCallBack callBack) {
        country = newCountry;
        GlobalConfig.getInstance().setCountry(newCountry);
        if (callBack != null) {
            new Thread(() -> callBack.onCountrySet(newCountry != null)).start();
        }
    }

    /** Sets the country by its domain abbreviation (e.g. "US"); an unknown one leaves it unchanged. */
    public static void setCountry(String abbreviation, ICountrySetCallBack callBack) {
        Country found = null;
        for (Country c : IoTCloud.state.countries) {
            if (c.domainAbbreviation.equalsIgnoreCase(abbreviation)) {
                found = c;
            }
        }
        if (found != null) {
            setCountry(found, callBack);
        } else if (callBack != null) {
            new Thread(() -> callBack.onCountrySet(false)).start();
        }
    }

    /** Hands the selection callback to the country page, which the app shows itself. */
    public static void showCountryList(ICountrySelectCallBack callBack) {
        // This stub only stores the callback for the app's own country page, unlike the SDK's
        // showCountryList, which opens its own country selection page.
        GlobalConfig.getInstance().setCountrySelectCallBack(callBack);
    }

    public static String getLanguage() {
        return language;
    }

    public static void setLanguage(String lang) {
        language = lang;
    }
}
