package com.hs.smart.projectutils.data;

/**
 * The voice-prompt languages a camera supports, each with the flag number the device knows it by
 * (sent as "l" in the Wi-Fi QR code). A language the devices lack falls back to English.
 */
public class DeviceSupportLanguages {

    /** ISO 639-1 codes; a language's flag is its index here. */
    private static final String[] LANGUAGES = {"zh", "en", "ja", "ko", "de", "fr", "es", "it", "pt", "ru", "pl", "nl", "tr", "ar", "th", "vi"};
    private static final int ENGLISH = 1;

    public static int getFlagByLanguageName(String languageName) {
        if (languageName != null) {
            for (int i = 0; i < LANGUAGES.length; i++) {
                if (LANGUAGES[i].equalsIgnoreCase(languageName)) {
                    return i;
                }
            }
        }
        return ENGLISH;
    }
}
