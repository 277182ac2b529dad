/*
 * Maps the device's first system locale to one of a fixed set of protocol language codes, falling
 * back to English. getCurrentLangCode asks getCurrentLanguage, which reads the locale from the
 * application context's configuration and compares its language subtag with each supported
 * language, splitting Chinese further by country. Nothing is cached, so every call reads the
 * configuration again and follows a locale change at once.
 */
package com.pritabex.dashcamconnected.util;

import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pritabex.dashcamconnected.DartNBIOTApplication;

import java.util.Locale;

public class LanguageUtil {
    /**
     * Each constant carries the string that getCurrentLangCode returns for it; the three Chinese
     * constants carry codes that are not plain two-letter language codes.
     */
    public enum Language {
        ENGLISH("en"),
        KOREA("ko"),
        CHINA("zh-rcn"),
        CHINA_TW("zh-rtw"),
        CHINA_HK("zh-rhk"),
        FRENCH("fr"),
        SPANISH("es"),
        ITALIAN("it"),
        GERMAN("de"),
        PORTUGUESE("pt"),
        RUSSIAN("ru"),
        JAPANESE("ja"),
        THAI("th"),
        ARABIC("ar"),
        HEBREW("he");

        /**
         * Public and not final, so a write here changes the code returned to every later caller
         * for that constant.
         */
        public String protocolLangCode;

        Language(String lang) {
            this.protocolLangCode = lang;
        }
    }

    @NonNull
    private static Language getDefaultLanguage() {
        return Language.ENGLISH;
    }

    @Nullable
    private static Locale getSystemLocale() {
        final Configuration configuration = DartNBIOTApplication.getContext().getResources().getConfiguration();
        if (configuration != null) {
            // Only the first locale in the list, the user's top preference, is used; any later
            // preferences are ignored.
            return configuration.getLocales().get(0);
        } else {
            return null;
        }
    }

    @NonNull
    public static String getCurrentLangCode() {
        return getCurrentLanguage().protocolLangCode;
    }

    @NonNull
    private static Language getCurrentLanguage() {
        // English stays the answer when the locale is null or its language matches no branch
        // below, so for example a system language of "nl" gives "en".
        Language language = getDefaultLanguage();
        Locale locale = getSystemLocale();
        if (locale != null) {
            final String systemLangCode = locale.getLanguage();
            if (TextUtils.equals(systemLangCode, Locale.ENGLISH.getLanguage())) {
                language = Language.ENGLISH;
            } else if (TextUtils.equals(systemLangCode, Locale.KOREA.getLanguage())) {
                language = Language.KOREA;
            } else if (TextUtils.equals(systemLangCode, Locale.FRENCH.getLanguage())) {
                language = Language.FRENCH;
            } else if (TextUtils.equals(systemLangCode, "es")) {
                language = Language.SPANISH;
            } else if (TextUtils.equals(systemLangCode, Locale.ITALIAN.getLanguage())) {
                language = Language.ITALIAN;
            } else if (TextUtils.equals(systemLangCode, Locale.GERMAN.getLanguage())) {
                language = Language.GERMAN;
            } else if (TextUtils.equals(systemLangCode, "pt")) {
                language = Language.PORTUGUESE;
            } else if (TextUtils.equals(systemLangCode, "ru")) {
                language = Language.RUSSIAN;
            } else if (TextUtils.equals(systemLangCode, Locale.JAPANESE.getLanguage())) {
                language = Language.JAPANESE;
            } else if (TextUtils.equals(systemLangCode, "th")) {
                language = Language.THAI;
            } else if (TextUtils.equals(systemLangCode, "ar")) {
                language = Language.ARABIC;
            } else if (TextUtils.equals(systemLangCode, "iw") || TextUtils.equals(systemLangCode, "he")) {
                language = Language.HEBREW;
            } else if (TextUtils.equals(systemLangCode, Locale.CHINA.getLanguage())) {
                final String country = locale.getCountry();
                if (country.equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                    language = Language.CHINA;
                } else if (country.equals("HK")) {
                    language = Language.CHINA_HK;
                } else {
                    language = Language.CHINA_TW;
                }
            }
        }
        return language;
    }
}
