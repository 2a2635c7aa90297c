package com.selnofen.dfga.sdk.utils.device;

import android.content.Context;
import android.os.Build;

import com.selnofen.dfga.sdk.utils.ReflectionUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Probes the environment for emulator and root signs. Each value is "1" when the sign is present,
 * else "0", so the map changes only when the environment does.
 */
public class DeviceInfoCollector {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};

    private static String flag(boolean value) {
        return value ? "1" : "0";
    }

    private static boolean contains(String value, String part) {
        return value != null && value.toLowerCase().contains(part);
    }

    public static Map<String, String> collect(Context context) {
        Map<String, String> map = new HashMap<>();
        Object qemu = ReflectionUtils.invokeStatic("android.os.SystemProperties", "get",
                new Class[]{String.class}, new Object[]{"ro.kernel.qemu"});
        map.put("qemu", flag("1".equals(qemu)));
        map.put("goldfish", flag(contains(Build.HARDWARE, "goldfish") || contains(Build.HARDWARE, "ranchu")));
        map.put("generic", flag(contains(Build.FINGERPRINT, "generic") || contains(Build.BRAND, "generic")));
        map.put("sdk", flag(contains(Build.MODEL, "sdk") || contains(Build.MODEL, "emulator")));
        map.put("x86", flag(Build.SUPPORTED_ABIS.length > 0 && contains(Build.SUPPORTED_ABIS[0], "x86")));
        map.put("root", flag(isRooted()));
        return map;
    }

    public static boolean isRooted() {
        if (contains(Build.TAGS, "test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
