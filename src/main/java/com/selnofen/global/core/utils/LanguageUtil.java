/*
 * Decides which locale the app should display, applies it to a Context, and converts between
 * Locale objects and language tags. getCurrentLocale tries the game-set language from preferences
 * first. Next it uses the system locale if the server's language list contains it, then the
 * server's default language, and finally English. applyLocale records the applied tag in
 * preferences before LocaleHelper builds the updated context.
 */
package com.selnofen.global.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.LocaleHelper;
import com.selnofen.global.base.log.PreferenceUtil;
import com.selnofen.global.core.cache.SdkState;

import java.util.List;
import java.util.Locale;

/**
 * I18n多语言工具类
 */

public class LanguageUtil {


    /**
     * 获取要显示的语言
     * 1. 优先获取游戏方设置的语言信息
     * 2. 如果游戏方未设置语言信息，则使用服务端返回的默认语言列表与客户端系统语言进行匹配，若找到一致的语言则返回
     * 3. 如果服务端返回的默认语言列表未找到匹配的语言，则返回服务端所配置的默认语言
     */
    public static Locale getCurrentLocale(Context context) {
        // 优先使用游戏方设置的语言
        String setLanguage = PreferenceUtil.getString(context, "preference_param_game_set_language");
        if (!TextUtils.isEmpty(setLanguage)) {
            return parseLocale(setLanguage);
        }

        AppLog.debug("---LanguageUtil---game developer not set language");

        // 系统多语言跟进并生效，可以通过该方法获取当前应用真实的系统语言
        Locale systemLocale = getSystemLocale();

        // 再从服务端获取的语言列表中继续匹配一致的语言值
        List<String> serverLanList = SdkState.getInstance().getServerLanguages();
        if (serverLanList != null && serverLanList.size() > 0) {
            for (String serverLan : serverLanList) {
                // Chinese is compared by its full tag from getLocaleTag, so Chinese variants match
                // separately; other languages compare only the language code, e.g. system en-US
                // matches server entry "en".
                String systemLan = getLocaleTag(systemLocale);
                // 中文给出更多供匹配的语言值
                if (!systemLan.trim().startsWith("zh")) {
                    systemLan = systemLocale.getLanguage();
                }


                // The system value is the same on every pass, so the loop only checks whether the
                // server list contains it; on a match the full system locale is returned.
                if (systemLan.equals(serverLan)) {
                    return systemLocale;
                }
            }
        }

        AppLog.debug("---LanguageUtil---server language list not found");

        // 最终从服务端获取默认配置的语言中，返回显示
        String defaultLanguage = SdkState.getInstance().getDefaultLanguage();
        if (!TextUtils.isEmpty(defaultLanguage)) {
            return parseLocale(defaultLanguage);
        }

        AppLog.debug("---LanguageUtil---server default language not config, user english");

        // 所有配置都是无效的情况下使用英文
        return Locale.ENGLISH;
    }

    /**
     * 获取系统设置语言：API-24 之后由于支持多语言 需要以下方式进行获取
     */
    public static Locale getSystemLocale() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        // From Android N the first entry of the locale list is the primary system language; older
        // releases expose a single locale field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? configuration.getLocales().get(0) : configuration.locale;
    }

    /**
     * 根据传入的语言信息更新语言生效
     */
    public static Context applyLocale(Context context, Locale locale) {
        if (locale == null || context == null) {
            // Null inputs return the context unchanged and save nothing.
            return context;
        }

        // 保存当前更新的语言
        saveLocale(context, locale);

        return LocaleHelper.updateContextLocale(context, locale);
    }

    public static String getLocaleTag(Locale locale) {
        return LocaleHelper.toLanguageTag(locale);
    }

    public static String getLanguageCode(Locale locale) {
        if (locale == null) {
            return Locale.ENGLISH.getLanguage();
        }

        String language = locale.getLanguage();
        String country = locale.getCountry();

        String result;
        // Chinese with a country other than CN maps to the traditional code: zh-HK gives "zh-TW",
        // while zh-CN or plain zh gives "zh"; a null locale gives "en".
        if ("zh".equals(language) && !TextUtils.isEmpty(country) && !"CN".equals(country)) {
            result = language + "-" + Locale.TRADITIONAL_CHINESE.getCountry();
        } else {
            result = language;
        }

        return result;
    }

    /**
     * 将语言字符转换成Locale
     */
    public static Locale parseLocale(String longLanguage) {
        return LocaleHelper.parseLocale(longLanguage);
    }

    /**
     * 内容是否与语言匹配
     */
    public static boolean isLocaleMatching(Configuration currentConfig, String languageTag) {
        if (TextUtils.isEmpty(languageTag) || currentConfig == null) {
            return false;
        }

        Locale locale = parseLocale(languageTag);

        // Only the first locale of the configuration is compared, converted to a tag the same way
        // as the parsed input.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getLocaleTag(currentConfig.getLocales().get(0)).equals(getLocaleTag(locale));
        } else {
            return getLocaleTag(currentConfig.locale).equals(getLocaleTag(locale));
        }
    }

    /**
     * 适配语言：中文多样 zh-HK、zh-TW 使用繁体 其他的使用简体
     */
    public static String normalizeLanguageTag(String rawTag) {
        if (rawTag == null) {
            return Locale.ENGLISH.getLanguage();
        }

        // Non-Chinese tags keep the trimmed part before the first dash, e.g. " pt-BR " gives "pt";
        // a null tag gives "en".
        if (!rawTag.trim().startsWith("zh")) {
            return rawTag.trim().split("[-]")[0];
        }

        // Only zh-HK and zh-TW give "zh_TW"; every other zh tag, such as zh-SG, gives "zh_CN".
        // These results use an underscore, unlike getLanguageCode.
        if (rawTag.trim().equals("zh-HK") || rawTag.trim().equals("zh-TW")) {
            return "zh-TW".replace("-", "_");
        }

        return "zh-CN".replace("-", "_");
    }


    private static void saveLocale(Context context, Locale locale) {
        PreferenceUtil.putString(context, "preference_param_current_language", getLocaleTag(locale));
    }

}
