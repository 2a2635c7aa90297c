/*
 * Supplies device and app facts (OS release, model, version name and code), device identifiers,
 * and string encryption for other utilities. Identifiers prefer the session token held in
 * SdkState, then a unique device id cached in preferences, then one computed by DeviceUtils.
 * encrypt and decrypt both route through aesCrypt, which settles on a single key and caches it in
 * preferences. Text encrypted here can therefore be decrypted later only while that cached key
 * stays the same. Encryption reads and writes preferences through AppContext's context, so that
 * context must be available before encrypt or decrypt is called.
 */
package com.selnofen.global.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.selnofen.framework.base.device.DeviceUtils;
import com.selnofen.global.base.AppContext;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.CryptoUtil;
import com.selnofen.global.base.log.PreferenceUtil;
import com.selnofen.global.core.cache.SdkState;

import java.security.InvalidKeyException;
import java.util.UUID;

/**
 * 设备工具类
 */
public class DeviceUtil {

    /**
     * 获取设备系统版本
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取APP版本名
     */
    public static String getAppVersionName(Context context) {
        // Stays null when the package lookup or any other step throws, so callers must handle a
        // null name.
        String version = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            AppLog.error("---GlobalDeviceUtil---" + e.getMessage());
        } catch (Exception e) {
            AppLog.error("---GlobalDeviceUtil---" + e.getMessage());
        }
        return version;
    }

    /**
     * 获取APP VERSION_CODE
     */
    public static long getAppVersionCode(Context context) {
        // Holds the int code used before Android P; a failed lookup leaves it at 0, which is what
        // the method then returns.
        int version = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From Android P the long version code is returned directly, so the int fallback below
            // is reached only on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return packageInfo.getLongVersionCode();
            } else {
                version = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            AppLog.error("---GlobalDeviceUtil---" + e.getMessage());
        }

        return version;
    }

    /**
     * 获取设备型号信息
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获取设备标识
     * 优先使用sessionToken，若为空则使用设备级别的唯一标识
     */
    public static String getDeviceIdentifier(Context context) {
        // A non-empty session token wins over the device id, so the returned value changes once a
        // session token is set.
        String token = SdkState.getInstance().getSessionToken();
        if (!TextUtils.isEmpty(token)) {
            return token;
        }

        return getUniqueDeviceId(context);
    }

    public static String getDfgaUdid(Context context) {
        // Both ids are read from preferences as they stand and passed straight to DeviceUtils,
        // which derives the returned id.
        String adId = PreferenceUtil.getString(context, "preference_param_advertising_id");
        String appsflyerId = PreferenceUtil.getString(context, "preference_param_appsflyer_id");
        return DeviceUtils.getDfgaUdid(context, adId, appsflyerId);
    }

    /**
     * 获取设备级别的唯一标识
     */
    public static String getUniqueDeviceId(Context context) {
        // A stored id takes precedence; otherwise DeviceUtils derives one on each call, and this
        // method does not save it back.
        String cacheUuid = PreferenceUtil.getString(context, "preference_param_unique_device_id");
        if (!TextUtils.isEmpty(cacheUuid)) {
            return cacheUuid;
        } else {
            return DeviceUtils.getDeviceUUID(context);
        }
    }

    public static String encrypt(String raw) {
        return aesCrypt(raw, true);
    }

    public static String decrypt(String cipherText) {
        return aesCrypt(cipherText, false);
    }


    /**
     * Key choice runs in three steps: a cached key is used directly; otherwise the uuid from the
     * CORE_DEVICE preferences is tried; otherwise a fresh random key is made. A key chosen by
     * either later step is saved, so every later call takes the first step with that same key.
     */
    private static String aesCrypt(String text, boolean isEncrypt) {
        // 优先使用缓存的现成AesKey进行加密解密
        String aesKey = getAesKeyUuid();
        if (!TextUtils.isEmpty(aesKey)) {
            return isEncrypt ? CryptoUtil.aesEncrypt(text, aesKey) : CryptoUtil.decryptSafe(text, aesKey);
        }

        Context context = AppContext.getContext();

        // 尝试使用 uuid 获取 AesKey
        boolean success;
        // This uuid is kept in a separate preferences file and is null when absent, which sends
        // the flow straight to key generation.
        aesKey = getCoreDeviceUuid(context);
        success = !TextUtils.isEmpty(aesKey);
        if (success) {
            try {
                // The result of this trial call is discarded; it only tests whether the uuid is
                // accepted as a key. Only InvalidKeyException marks it unusable.
                if (isEncrypt) {
                    CryptoUtil.encryptThrowing(text, aesKey);
                } else {
                    CryptoUtil.decryptThrowing(text, aesKey);
                }
            } catch (InvalidKeyException e) {
                AppLog.error("---GlobalDeviceUtil--- aesByUUID msg : " + e.getMessage());
                success = false;
            }
        }

        // uuid 不可用时，生成一个新的 aes key
        if (!success) {
            // A random UUID with its four dashes removed leaves 32 hexadecimal characters, used as
            // the new key.
            aesKey = UUID.randomUUID().toString().replace("-", "");
        }

        // 缓存 aesKey
        saveAesKeyUuid(aesKey);
        // 最终加密解密
        return isEncrypt ? CryptoUtil.aesEncrypt(text, aesKey) : CryptoUtil.decryptSafe(text, aesKey);
    }

    /**
     * 获取可能存在的AES密钥uuid
     */
    private static String getAesKeyUuid() {
        // A null default lets the TextUtils.isEmpty check treat a missing key the same as an empty
        // one.
        return PreferenceUtil.getStringOrDefault(AppContext.getContext(), "preference_param_aes_key_uuid", null);
    }

    /**
     * 保存AES密钥uuid
     */
    private static void saveAesKeyUuid(String uuid) {
        PreferenceUtil.putString(AppContext.getContext(), "preference_param_aes_key_uuid", uuid);
    }


    private static String getCoreDeviceUuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("CORE_DEVICE", Context.MODE_PRIVATE);
        return sp.getString("CORE_DEVICE_UUID_NEW", null);
    }

    /**
     * 获取加密版本
     */
    public static int getCryptoVersion() {
        return 2;
    }


}
