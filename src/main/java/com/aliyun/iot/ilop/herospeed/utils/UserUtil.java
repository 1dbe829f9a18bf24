/*
 * User-related helpers: a device identifier that is generated once and then kept in StringCache,
 * format checks and masking for email addresses, phone numbers and passwords, and the mapping from
 * the app's integer language setting to locales and language strings. The same language numbering
 * (0 for following the system, higher numbers for fixed languages) drives getLanguageLocale,
 * getLanguage and getSimpleLanguage. getSaveLanguageString and currentSystemLanguageIsZh read the
 * stored setting from StringCache under nlanguage_key.
 */
package com.aliyun.iot.ilop.herospeed.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;

import com.aliyun.iot.aep.sdk.framework.language.LanguageManager;
import com.hs.smart.a4xlib.R;
import com.hs.smart.projectutils.log.LogUtils;

import java.util.Locale;
import java.util.UUID;

public class UserUtil {

    /**
     * StringCache key under which the generated identifier is kept.
     */
    private static final String ONLY_ANDROID_ID_KEY = "konly_dior";

    /**
     * True once the share tip was closed ("is_first_share" stored as "false"); MainActivity then
     * shows it no more.
     */
    public static boolean shareIsShowState;

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static UserUtil getInstance() {
        if (mUserUtil == null) {
            mUserUtil = new UserUtil();
        }
        return mUserUtil;
    }

    private static UserUtil mUserUtil;

    /**
     * 获取用户唯一标识,生成后缓存
     */
    public static String getOnlyAndroidId() {
        String result = "";
        // Returns the stored value when one is present; a new ID is generated and stored only when
        // the cache holds nothing, so later calls return the same value for as long as the cache
        // keeps it.
        result = StringCache.getInstance().queryCache(ONLY_ANDROID_ID_KEY, "");
        if (TextUtils.isEmpty(result)) {
            result = getUniquePsuedoID();
            StringCache.getInstance().addCache(ONLY_ANDROID_ID_KEY, result);

        }
        return result;
    }

    /**
     * Return pseudo unique ID
     *
     * @return ID
     */
    private static String getUniquePsuedoID() {
        // Concatenates 2006 with one digit per build field, each being that field's length mod 10,
        // giving a string that depends only on the device build.
        String m_szDevIDShort = "2006" + (Build.BOARD.length() % 10)
                + Build.BRAND.length() % 10
                + (Build.CPU_ABI.length() % 10) + Build.DEVICE.length() % 10
                + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
                + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
                + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
                + Build.USER.length() % 10; //13
        try {
            String serial = android.os.Build.class.getField("SERIAL").get(null)
                    .toString();
            // The hash of that string fills the high 64 bits of the UUID and the hash of the
            // serial fills the low 64 bits; each int hash is widened to long.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode())
                    .toString();
        } catch (Exception e) {
            // SERIAL unavailable: use a fixed value for the low bits
            return new UUID(m_szDevIDShort.hashCode(), -573489230)
                    .toString();
        }
    }


    public static boolean isEmail(String email) {
        // Rejects empty input and anything over 64 characters before the platform email pattern is
        // tried.
        if ((TextUtils.isEmpty(email)) || (email.length() > 64))
            return false;
        else {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }

    public static boolean isPhone(String phone) {
        // Accepts at most 11 characters, and only if they match the platform phone pattern.
        if ((TextUtils.isEmpty(phone)) || (phone.length() > 11))
            return false;
        else {
            return Patterns.PHONE.matcher(phone).matches();
        }
    }

    public static boolean isPassword(String password) {
        // Only length is checked: 6 to 32 characters of any kind.
        if ((TextUtils.isEmpty(password)) || (password.length() < 6)
                || (password.length() > 32)) {
            return false;
        }
        return true;
    }

    public static String getHidePhone(String phone) {
        StringBuilder sb = new StringBuilder();
        // Strings of 6 characters or fewer give an empty result.
        if (TextUtils.isEmpty(phone) || phone.length() <= 6) {
            return "";
        }
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            // Keeps the first three characters and everything from index 7 on, masking indices 3
            // to 6: 12345678901 becomes 123****8901.
            if (i < 3 || i > 6) {
                sb.append(c);
            } else {
                sb.append('*');
            }
        }
        return sb.toString();
    }

    public static String getHideEmail(String email) {
        try {
            if (TextUtils.isEmpty(email)) {
                return "";
            }

            StringBuffer hiddenEmail = new StringBuffer();
            // Group 1 is the first word character and group 2 runs from the @ to the end, so abc@d
            // becomes a****@d; input that does not match, such as text without an @, is returned
            // unchanged.
            String regex = "(^\\w)[^@]*(@.*$)";//匹配的规则
            hiddenEmail.append(email.replaceAll(regex, "$1****$2"));
            return hiddenEmail.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return email;
    }

    /**
     * 获取语言
     *
     * @param type:language设置 0→自动(跟随手机设置),1→中文,2→英文,3→日文,4→俄语
     */
    public static Locale getLanguageLocale(int type) {
        Locale locale;
        // Only types 1 to 8 map to fixed locales; 0 and every other value, including 9 to 14,
        // follow the system locale.
        switch (type) {
            case 1://中文
                locale = Locale.CHINA;
                break;
            case 2://英文
                locale = Locale.US;
                break;
            case 3://日文
                locale = Locale.JAPAN;
                break;
            case 4://俄语
                locale = new Locale("ru", "RU");
                break;
            case 5: //意大利
                locale = new Locale("it", "IT");
                break;
            case 6: //德语
                locale = new Locale("de", "DE");
                break;
            case 7: //法语
                locale = new Locale("fr", "FR");
                break;
            case 8: //西班牙
                locale = new Locale("es", "ES");
                break;
            default:
                locale = LanguageManager.GetSysLocale();
                break;
        }
        return locale;
    }


    public static String getLanguageSimple(int type) {
        String language = getLanguage(type);
        // Keeps the part before the first hyphen, so ru-RU gives ru. For an unknown type
        // getLanguage returns an empty string, which splits into one empty element, so the empty
        // string is returned rather than en.
        String[] split = language.split("-");
        if (split.length == 0) {
            return "en";
        }
        return split[0];
    }

    //获取iot接口平台的语言参数
    public static String getLanguage(int type) {
        String result = "";
        // Types 6 and 13 share de-DE and types 8 and 11 share es-ES; a type with no case, such as
        // a negative value or one above 14, gives the empty string.
        switch (type) {
            case 1://中文
                result = LanguageManager.makeLanguageString(Locale.SIMPLIFIED_CHINESE);
                break;
            case 2://英文
                result = LanguageManager.makeLanguageString(Locale.US);
                break;
            case 3://日文
                result = LanguageManager.makeLanguageString(Locale.JAPAN);
                break;
            case 4://俄语
                result = "ru-RU";
                break;
            case 5: //意大利
                result = "it-IT";
                break;
            case 6: //德语
            case 13: //德语
                result = "de-DE";
                break;
            case 7: //法语
                result = LanguageManager.makeLanguageString(Locale.FRANCE);
                break;
            case 8: //西班牙
            case 11: //西班牙
                result = "es-ES";
                break;
            case 9: //波兰
                result = "pl-PL";
                break;
            case 10: //土耳其语
                result = "tr-TR";
                break;
            case 12: //希伯来语
                result = "he-IL";
                break;
            case 14: //越南语
                result = "vi-VN";
                break;
            case 0:
                // When following the system, Simplified Chinese and Japanese get the
                // LanguageManager form and six other language codes get fixed tags. Any other
                // locale falls back to US, including Chinese with a region other than CN.
                Locale locale = LanguageManager.GetSysLocale();
                if (Locale.SIMPLIFIED_CHINESE.equals(locale)) {
                    result = LanguageManager.makeLanguageString(locale);
                } else if (Locale.JAPANESE.equals(locale) || Locale.JAPAN.equals(locale)) {
                    result = LanguageManager.makeLanguageString(Locale.JAPAN);
                } else {
                    String language = locale.getLanguage();
                    if (language.equals("it")) { //意大利
                        result = "it-IT";
                    } else if (language.equals("ru")) { //俄罗斯
                        result = "ru-RU";
                    } else if (language.equals("fr")) { //法语
                        result = "fr-FR";
                    } else if (language.equals("de")) { //德语
                        result = "de-DE";
                    } else if (language.equals("es")) { //西班牙
                        result = "es-ES";
                    } else if (language.equals("pl")) { //波兰
                        result = "pl-PL";
                    } else {
                        result = LanguageManager.makeLanguageString(Locale.US);
                    }
                }
                break;
        }
        LogUtils.d("debug user getLanguage language = " + result);
        return result;
    }

    //获取app语言国际化参数
    public static String getSimpleLanguage(int type) {
        String language = "";
        // Returns only the bare language code; type 0 takes it from the system locale, and an
        // unknown type leaves it empty.
        switch (type) {
            case 0:
                language = LanguageManager.GetSysLocale().getLanguage();
                break;
            case 1://中文
                language = Locale.SIMPLIFIED_CHINESE.getLanguage();
                break;
            case 2://英文
                language = Locale.US.getLanguage();
                break;
            case 3://日文
                language = Locale.JAPAN.getLanguage();
                break;
            case 4://俄语
                language = new Locale("ru").getLanguage();
                break;
            case 5: //意大利
                language = new Locale("it").getLanguage();
                break;
            case 6: //德语
            case 13://奥地利
                language = new Locale("de").getLanguage();
                break;
            case 7: //法语
                language = new Locale("fr").getLanguage();
                break;
            case 8: //西班牙
            case 11: //墨西哥
                language = new Locale("es").getLanguage();
                break;
            case 9: //波兰
                language = new Locale("pl").getLanguage();
                break;
            case 10: //土耳其语
                language = new Locale("tr").getLanguage();
                break;
            case 12: //希伯来语
                language = new Locale("he").getLanguage();
                break;
            case 14: //越南语
                language = new Locale("vi").getLanguage();
                break;
        }
        LogUtils.d("debug user getLanguage language = " + language + " type =>" + type);
        return language;
    }

    public static String getSaveLanguageString(Context context) {
        String language = "";
        if (context == null) {
            return language;
        }
        // Entries are indexed by the stored language number; 0 shows the auto string instead.
        String[] languages = context.getResources().getStringArray(R.array.language_arrays);
        int languageNumber = 0;
        try {
            // The setting is stored as text; a missing or unparsable value counts as 0.
            languageNumber = Integer.parseInt(StringCache.getInstance().queryCache("nlanguage_key", "0"));
        } catch (Exception e) {
        }
        try {
            if (languageNumber == 0) {
                language = context.getString(com.ai.addxbase.R.string.auto);
            } else {
                // An index beyond the array throws; the exception is swallowed and the empty
                // string is returned.
                language = languages[languageNumber];
            }
        } catch (Exception e) {
        }
        return language;
    }

    public static boolean currentSystemLanguageIsZh() {
        int languageNumber = 0;
        try {
            languageNumber = Integer.parseInt(StringCache.getInstance().queryCache("nlanguage_key", "0"));
        } catch (Exception e) {
        }
        // With the automatic setting the system language decides; a fixed setting counts as
        // Chinese only when it is 1. A failure while reading the system locale gives false.
        if (languageNumber == 0) {
            try {
                String language = LanguageManager.GetSysLocale().getLanguage();
                return language.endsWith("zh");
            } catch (Exception e) {
            }
        } else {
            return languageNumber == 1;
        }
        return false;
    }

}
