package com.selnofen.gateway.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.selnofen.gateway.core.SdkConfig;
import com.selnofen.gateway.core.bean.AndroidDeviceInfo;

import java.util.Locale;

/**
 * Collects the device facts of AndroidDeviceInfo; the device id is the one init stored, null
 * before init.
 */
public class DeviceInfoHelper {

    public static AndroidDeviceInfo getDeviceInfo(Context context) {
        AndroidDeviceInfo info = new AndroidDeviceInfo();
        info.setDeviceId(SdkConfig.getInstance().getDeviceId());
        info.setBrand(Build.BRAND);
        info.setModel(Build.MODEL);
        info.setOsVersion(Build.VERSION.RELEASE);
        info.setSdkInt(Build.VERSION.SDK_INT);
        Locale locale = Locale.getDefault();
        info.setLanguage(locale.getLanguage());
        info.setCountry(locale.getCountry());
        info.setPackageName(context.getPackageName());
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.setAppVersionName(packageInfo.versionName);
            info.setAppVersionCode(packageInfo.versionCode);
        } catch (Exception e) {
            DebugLog.warn("--DeviceInfoHelper--no package info: " + e.getMessage());
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        info.setScreenWidth(metrics.widthPixels);
        info.setScreenHeight(metrics.heightPixels);
        return info;
    }
}
