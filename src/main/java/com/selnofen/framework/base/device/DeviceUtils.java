package com.selnofen.framework.base.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.selnofen.framework.base.ad.BaseframeworkAccessType;
import com.selnofen.global.base.log.CryptoUtil;

import java.util.UUID;

/**
 * Device identity: a uuid made once and kept, the advertising ids the SDKs hand in, and the
 * system facts the analytics report. No MIIT (OAID) SDK is present, so its values stay NULL.
 */
public class DeviceUtils {

    public static final String NULL = "NULL";

    private static final String FILE_NAME = "framework_base_device";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The uuid already made on this device, or "" when none was made yet.
     */
    public static String getExistDeviceUUID(Context context) {
        return prefs(context).getString("uuid", "");
    }

    public static synchronized String getDeviceUUID(Context context) {
        String uuid = getExistDeviceUUID(context);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            prefs(context).edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static String getDeviceUUID_v2(Context context) {
        return getDeviceUUID(context);
    }

    public static String getOldDeviceUUID(Context context) {
        return getDeviceUUID(context);
    }

    /**
     * Makes or reads the uuid and tells the listener on the main thread.
     */
    public static void getDeviceUUID(Context context, BaseframeworkAccessType accessType, final MiitSDKListener listener) {
        final String uuid = getDeviceUUID(context);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onMiitSDKFinishValidation(uuid));
        }
    }

    /**
     * Digest of the two advertising ids; the device uuid when both are empty.
     */
    public static String getDfgaUdid(Context context, String adId, String afId) {
        if (TextUtils.isEmpty(adId) && TextUtils.isEmpty(afId)) {
            return getDeviceUUID(context);
        }
        return CryptoUtil.md5((adId == null ? "" : adId) + (afId == null ? "" : afId));
    }

    public static String getMiitOAID(Context context) {
        return prefs(context).getString("oaid", NULL);
    }

    public static void setMiitOAID(Context context, String oaid) {
        prefs(context).edit().putString("oaid", oaid).apply();
    }

    public static String getMiitVAID(Context context) {
        return NULL;
    }

    public static String getCoreMiitErrorCode(Context context) {
        return NULL;
    }

    public static String getAdid(Context context) {
        return prefs(context).getString("adid", "");
    }

    public static void setAdid(Context context, String adid) {
        prefs(context).edit().putString("adid", adid).apply();
    }

    public static void setSdkType(Context context, String sdkType) {
        prefs(context).edit().putString("sdk_type", sdkType).apply();
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Without the phone permission (and on Android 10+) the system gives no device id: NULL.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return TextUtils.isEmpty(id) ? NULL : id;
        } catch (RuntimeException e) {
            return NULL;
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return TextUtils.isEmpty(imei) ? NULL : imei;
        } catch (RuntimeException e) {
            return NULL;
        }
    }

    public static long getFreeAppDataStorage() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static long getSystemTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    public static long getSystemAvailableMemory(Context context) {
        return memoryInfo(context).availMem;
    }
}
