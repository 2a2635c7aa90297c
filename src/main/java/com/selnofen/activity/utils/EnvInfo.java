/*
 * Static helpers that report the runtime environment as short strings: locale, SIM operator, UTC
 * offset, app version and connection type. Most of them return "" when a service or value is
 * unavailable. getTimezoneOffset always returns a signed whole-hour count.
 */
package com.selnofen.activity.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * 设备信息
 */
public class EnvInfo {

    /**
     * 获取本地化的信息
     *
     * @return 获取本地化环境
     */
    public static String getLocale() {
        Locale locale;
        // From API 24 the first entry of the user's locale list is used. The result joins language
        // and country, for example "en-US", or "en-" when the country is empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = LocaleList.getDefault();
            locale = locales.get(0);
        } else {
            locale = Locale.getDefault();
        }

        return locale != null ? locale.getLanguage() + "-" + locale.getCountry() : "";
    }

    /**
     * 获取 SimOperator
     *
     * @param context context
     * @return 返回值
     */
    public static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String sim = null;
        if (tm != null) {
            sim = tm.getSimOperator();
        }
        return TextUtils.isEmpty(sim) ? "" : sim;
    }

    /**
     * 获取 Timezone Offset
     *
     * @return 返回时区
     */
    public static String getTimezoneOffset() {
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();
        // Moving the calendar back by the raw zone offset, which excludes daylight saving, and
        // taking the difference recovers that offset in whole hours. Example: an 8 h offset gives
        // 28,800,000 / 3,600,000 = 8, returned as "+8"; -5 h gives "-5", and zero gives "+0".
        // Integer division truncates, so a +5:30 zone yields "+5".
        cal.add(Calendar.MILLISECOND, -cal.get(Calendar.ZONE_OFFSET));

        Long date1 = cal.getTimeInMillis();
        Long diff = (now - date1) / (60 * 1000 * 60);
        Logger.info(String.valueOf(diff.intValue()));
        if (diff.intValue() >= 0) {
            return String.valueOf("+" + String.valueOf(diff.intValue()));
        } else {
            return String.valueOf(diff.intValue());
        }
    }

    /**
     * 获取APP版本
     *
     * @param context context
     * @return APP版本
     */
    public static String getVersionName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取 Network type,
     *
     * @param context context
     * @return 返回网络类型
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "";
        }
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null) {
            return "";
        }

        // Any mobile connection is reported as "4g" whatever its generation. Network types other
        // than mobile and Wi-Fi give "", as does having no active network.
        if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "4g";
        }

        if (network.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }

        return "";

    }

}
