/*
 * Stand-in for the Aliyun IoT SDK's LanguageManager: not the real SDK. Turns locales into the SDK's
 * language strings ("zh-CN") and applies IoTSmart's language to a context's resources.
 */
package com.aliyun.iot.aep.sdk.framework.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.aliyun.iot.aep.sdk.IoTSmart;

import java.util.Locale;

public final class LanguageManager {
    private LanguageManager() {
    }

    public static Locale GetSysLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    public static String makeLanguageString(Locale locale) {
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }

    /** Sets IoTSmart's language from the system locale. */
    public static void initAppLanguage() {
        IoTSmart.setLanguage(makeLanguageString(GetSysLocale()));
    }

    /** Called after IoTSmart's language changed; the SDK's own pages read it when they open. */
    public static void handleLanguageChanged() {
    }

    /** A context whose resources use IoTSmart's language. */
    public static Context replaceLanguage(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(IoTSmart.getLanguage()));
        return context.createConfigurationContext(configuration);
    }
}
