/*
 * Holds the locales the app supports, built once in a static block from a fixed SDK list, and the
 * locale in use, sCurrentLocal. saveSupportLocale turns a requested locale into a supported one,
 * keeps it in sCurrentLocal and stores it as Gson JSON under "SP_LOCALE" in the "NAME_SP_APP"
 * preferences. Below Android N it also applies the locale to the given Context's resources; on N
 * and later, updateLocaleForN returns a Context carrying the locale. getSavedLocale reads the JSON
 * back, and getPosition maps language codes to fixed list indices.
 */
package com.ai.addxbase;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.addx.common.utils.LogUtils;
import com.ai.addx.model.UserConfigBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class LanguageUtils {
  public final static String TAG = "LanguageUtils";
  /**
   * 底层支持的语言
   */
  public static final ArrayList<Locale> DEVICE_SUPPORT_LANGUAGE_LOCALE = new ArrayList<>();
  public static final ArrayList<Locale> SUPPORT_LANGUAGE_LOCALE = new ArrayList<>();
  /**
   * Keyed by language only, so locales sharing a language collapse: TAIWAN is added after CHINA
   * and replaces it under "zh".
   */
  public static final HashMap<String, Locale> SUPPORT_LANGUAGE = new HashMap<>();

  public static final ArrayList<String> NODE_UN_SUPPORT = new ArrayList<>();
  public static Locale COMMON_OTHER_LOCAL = Locale.US;
  /**
   * Starts as US English and, in this file, changes only in saveSupportLocale.
   */
  public static Locale sCurrentLocal = COMMON_OTHER_LOCAL; //默认为英语

  static {
    //默认都不支持
    NODE_UN_SUPPORT.add("UN");
    NODE_UN_SUPPORT.add("EZ");
    NODE_UN_SUPPORT.add("AQ");

    ArrayList<Locale> sdkSupportLocales = getSDKSupportLocales();
    String nodeSupportStr = "";
    // With the config string empty, every SDK locale becomes supported, in list order.
    if (TextUtils.isEmpty(nodeSupportStr)) {
      //默认支持sdk规定的所有语言国际化
      SUPPORT_LANGUAGE_LOCALE.addAll(sdkSupportLocales);
    } else {
      //通过 properties配置有选择的国际化，支持sdk定义的
      SUPPORT_LANGUAGE_LOCALE.addAll(
          parsePropertiesSuppoprtLocalesByLanguage(sdkSupportLocales));
    }
    for (Locale locale : SUPPORT_LANGUAGE_LOCALE) {
      SUPPORT_LANGUAGE.put(locale.getLanguage(), locale);
      DEVICE_SUPPORT_LANGUAGE_LOCALE.add(locale);
    }
  }

  /**
   * sdk支持的所有语言
   */
  private static ArrayList<Locale> getSDKSupportLocales() {
    //中文是首字母
    ArrayList<Locale> locales = new ArrayList<>();
    locales.add(Locale.CHINA);
    locales.add(Locale.TAIWAN);
    locales.add(COMMON_OTHER_LOCAL);
    locales.add(Locale.JAPAN);
    locales.add(Locale.GERMANY);
    locales.add(new Locale("ru", "RU"));
    locales.add(Locale.FRANCE);
    locales.add(new Locale("es", "ES"));
    locales.add(Locale.ITALY);
    locales.add(new Locale("fi", "FI"));
    locales.add(new Locale("iw", "IW"));
    locales.add(new Locale("ar", "AR"));
    locales.add(new Locale("vi", "VI"));
    locales.add(new Locale("pt", "PT"));
    locales.add(new Locale("pl", "PL"));
    locales.add(new Locale("tr", "TR"));
    locales.add(new Locale("nl", "NL"));
    locales.add(new Locale("sv", "SE"));
    return locales;

  }

  /**
   * 通过配置的语言列表来筛选
   * 并且过滤掉不正确的语言等信息
   *
   * @param sdkSupportLocales sdk里APP所支持的所有语言
   * @return 筛选后的语言列表，总会包含英文
   */
  private static ArrayList<Locale> parsePropertiesSuppoprtLocalesByLanguage(
      ArrayList<Locale> sdkSupportLocales) {
    ArrayList<Locale> locales = new ArrayList<>();
    String language = "";
    // Each colon-separated entry is compared with a locale's language, ignoring case, so "ja:de"
    // would keep JAPAN and GERMANY.
    String[] splitLanguages = language.split(":");
    for (Locale sdkSupportLocale : sdkSupportLocales) {
      for (String splitLanguage : splitLanguages) {
        if (sdkSupportLocale.getLanguage().toLowerCase().equals(splitLanguage.toLowerCase())) {
          locales.add(sdkSupportLocale);
        }
      }
    }
    //不包含英文的话，把英文放在首位
    if (!locales.contains(COMMON_OTHER_LOCAL)) {
      locales.add(0, COMMON_OTHER_LOCAL);
    }
    return locales;
  }

  public static Locale getSavedLocale(Context context) {
    SharedPreferences sp = context.getSharedPreferences("NAME_SP_APP",
        Context.MODE_PRIVATE);
    String locale = sp.getString("SP_LOCALE", null);
    Gson gson = new Gson();
    try {
      // Gson returns null when nothing was stored, and a parse error is caught, so both cases end
      // in null.
      return gson.fromJson(locale, Locale.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 获取Vicoo支持的语言
   */
  public static String getVicooSupportLanguage() {
    //获取保存的本地语言
    Locale local = getSavedLocale(A4xContext.getInstance().getmContext());
    // Only the language is checked: a saved ja_JP gives "ja", while a saved ko_KR, or no saved
    // locale, gives "en".
    if (local != null && SUPPORT_LANGUAGE.containsKey(local.getLanguage())) {
      return local.getLanguage().toLowerCase();
    }
    return COMMON_OTHER_LOCAL.getLanguage().toLowerCase();
  }

  /**
   * 获取当前APP的语言设置
   */
  public static Locale getSupportLocalBySaveLocal() {
    return sCurrentLocal;
  }

  public static boolean isZhCn(Context context) {
    String country = getSupportLocalBySaveLocal().getCountry();
    // Compares the country only, so zh_TW gives false and any locale with country CN gives true.
    if (country.equals(Locale.CHINA.getCountry())) {
      return true;
    }
    return false;
  }

  public static boolean isUSLanguage(Context context) {
    String language = getSupportLocalBySaveLocal().getLanguage();
    // Any English locale counts, whatever its country.
    if (language.equals(Locale.US.getLanguage())) {
      return true;
    }
    return false;
  }

  public static void saveSupportLocale(Context context, Locale newLocal) {
    Locale systemLocal = Locale.getDefault();
    ArrayList<Locale> supportLanguageLocale = SUPPORT_LANGUAGE_LOCALE;
    // Locale.equals compares language, country and variant, so fr_CA is no exact match; the loop
    // then picks the first locale with language "fr", FRANCE. A language with no match, such as
    // ko, falls back to the system default, which is not checked against the list.
    if (!supportLanguageLocale.contains(newLocal)) {
      //再次按语言匹配，找不到时默认跟随系统
      String language = newLocal.getLanguage();
      Locale vaildLocale = systemLocal;
      for (Locale locale : supportLanguageLocale) {
        if (locale.getLanguage().equalsIgnoreCase(language)) {
          vaildLocale = locale;
          break;
        }
      }
      newLocal = vaildLocale;
    }

    LogUtils.d(TAG, "saveSupportLocale " + newLocal);

    sCurrentLocal = newLocal;
    Gson gson = new Gson();
    String jsonStr = gson.toJson(newLocal);
    //保存到sp即可

    SharedPreferences sp = context.getSharedPreferences("NAME_SP_APP",
        Context.MODE_PRIVATE);
    // apply writes the preference in the background and returns at once.
    sp.edit().putString("SP_LOCALE", jsonStr).apply();

    // Below Android N the locale is pushed into the resources in place; from N on the caller must
    // use updateLocaleForN and the Context it returns.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      updateLocaleBelowN(context, newLocal);
    }
  }

  public static Context updateLocaleForN(Context context, Locale newLocal) {
    LogUtils.d(TAG, "updateLocaleForN  " + newLocal);
    Resources resources = context.getResources();
    Configuration config = resources.getConfiguration();
    config.setLocale(newLocal);
    // LocaleList exists from API 24, which is why this path is only for N and later.
    config.setLocales(new LocaleList(newLocal));
    // The given Context is left unchanged; only the returned one uses the new locale.
    return context.createConfigurationContext(config);
  }

  public static void updateLocaleBelowN(Context context, Locale newLocal) {
    Resources resources = context.getResources();
    Configuration config = resources.getConfiguration();
    config.setLocale(newLocal);
    context.getResources()
        .updateConfiguration(config, context.getResources().getDisplayMetrics());
  }

  public static int getPosition(UserConfigBean userConfig) {
    return getPosition(userConfig.getDeviceLanguage());
  }

  /**
   * Unknown codes, and null, fall through to 1, the same index as English.
   */
  public static int getPosition(String language) {
    if ("cn".equalsIgnoreCase(language)) {
      return 0;
    } else if (UserConfigBean.LANGUAGE_EN.equalsIgnoreCase(language)) {
      return 1;
    } else if (UserConfigBean.LANGUAGE_JA.equalsIgnoreCase(language)) {
      return 2;

    } else if (UserConfigBean.LANGUAGE_DE.equalsIgnoreCase(language)) {
      return 3;
    } else if ("ru".equalsIgnoreCase(language)) {
      return 4;
    } else if (UserConfigBean.LANGUAGE_FR.equalsIgnoreCase(language)) {
      return 5;

    } else if ("es".equalsIgnoreCase(language)) {  //西语
      return 6;
    } else if (UserConfigBean.LANGUAGE_IT.equalsIgnoreCase(language)) {
      return 7;
    } else if ("fi".equalsIgnoreCase(language)) {
      return 8;
    } else {
      return 1;
    }
  }

}
