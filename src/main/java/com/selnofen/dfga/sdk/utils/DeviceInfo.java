/*
 * Collects device, network, locale, storage, memory and identifier values, mostly as strings for
 * reporting. Each static method reads one platform API, a DeviceUtils or PreferencesTools helper,
 * or /proc/meminfo. Most getters catch exceptions, log them through Logger, and pass the result
 * through nonEmpty, so an empty or null value becomes DefaultValue.NULL. A few helpers are
 * chained: getMacAddress falls back to getMacFromWifi, getWifiSsid checks getNetworkType first,
 * getLanguageTag appends getCountryCode, and getTimeZoneOffset builds its Calendar with getLocale.
 * Sizes are reported as integer KB or MB strings, with the fractions cut off.
 */
package com.selnofen.dfga.sdk.utils;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.selnofen.dfga.sdk.runtime.PreferencesTools;
import com.selnofen.dfga.sdk.utils.Constant.DefaultValue;
import com.selnofen.framework.base.device.DeviceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class DeviceInfo {

    /**
     * 设备唯一标识
     */
    public static String getDeviceUuid(Context context) {
        // The NULL default is overwritten at once; nonEmpty brings it back when DeviceUtils yields
        // an empty or null id.
        String uuid = DefaultValue.NULL;
        uuid = DeviceUtils.getDeviceUUID(context);
        return nonEmpty(uuid);
    }

    /**
     * Unlike most getters here, this one and getMiitOAID return the helper's value with no
     * nonEmpty and no exception handling.
     */
    public static String getMiitVaid(Context context) {
        return DeviceUtils.getMiitVAID(context);
    }

    public static String getMiitOAID(Context context) {
        return DeviceUtils.getMiitOAID(context);
    }

    public static String getMacAddress(Context context) {
        // The starting value is one of the placeholders isInvalidMac rejects, so when no wlan0
        // interface exists the WifiManager fallback below runs.
        String res = "02:00:00:00:00:FE";

        try {
            List<NetworkInterface> networkInterfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface networkInterface : networkInterfaceList) {
                // Only the interface named wlan0, compared ignoring case, is read.
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac != null) {
                    StringBuilder buf = new StringBuilder();

                    for (byte aByte : mac) {
                        // Each byte becomes two upper-case hex digits and a colon. For example,
                        // bytes 0x0A and 0xFF give "0A:FF:", and the trailing colon is removed
                        // after the loop.
                        buf.append(String.format("%02X:", aByte));
                    }

                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    res = buf.toString();
                } else {
                    // A wlan0 with no hardware address returns the current value at once, skipping
                    // the WifiManager fallback.
                    return res;
                }
            }
            // An empty address or one of the fixed placeholders triggers a second attempt through
            // WifiManager.
            if (isInvalidMac(res)) {
                res = getMacFromWifi(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("get mac failed, maybe forget \"android.permission.INTERNET\"? " + "Error:" + e.getMessage());
        }
        return nonEmpty(res);
    }

    /**
     * 空值默认是null
     */
    private static String nonEmpty(String str) {
        return TextUtils.isEmpty(str) ? Constant.DefaultValue.NULL : str;
    }

    /**
     * 判断是否是不合法的mac地址
     */
    public static boolean isInvalidMac(String mac) {
        // Rejects empty input and four fixed placeholders; "FE" and "FD" are the defaults that
        // getMacAddress and getMacFromWifi start from.
        return StringUtils.isEmpty(mac)
                || "02:00:00:00:00:00".equals(mac)
                || "02:00:00:00:00:FF".equals(mac)
                || "02:00:00:00:00:FE".equals(mac)
                || "02:00:00:00:00:FD".equals(mac);
    }

    /**
     * 从wifi获取mac地址
     */
    private static String getMacFromWifi(Context context) {
        Logger.info("get mac from WifiManager");
        // This placeholder is kept when WifiManager or its connection info is missing. The
        // WifiInfo value is returned as is, and the caller applies nonEmpty.
        String mac = "02:00:00:00:00:FD";
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    mac = wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("getMacFromWifi" + e.getMessage());
        }
        return mac;
    }

    public static String getAndroidId(Context context) {
        String androidId = DefaultValue.NULL;
        try {
            // An exception leaves the NULL default, but a value that comes back is returned
            // without nonEmpty.
            androidId = DeviceUtils.getAndroidId(context);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return androidId;
    }

    public static String getDeviceId(Context context) {
        // The helper's result is returned unchanged, with no nonEmpty and no catch; getImei does
        // the same.
        String id = DeviceUtils.getDeviceId(context);
        return id;
    }

    public static String getImei(Context context) {
        String imei = DeviceUtils.getImei(context);
        return imei;
    }

    public static String getDfgaUdid(Context context, String oaid, String vaid) {
        String udid = DefaultValue.NULL;
        // The NULL marker is turned back into an empty string before reaching DeviceUtils, so the
        // marker text itself never goes into the id.
        if (DefaultValue.NULL.equals(oaid))
            oaid = "";
        if (DefaultValue.NULL.equals(vaid))
            vaid = "";
        try {
            udid = DeviceUtils.getDfgaUdid(context, oaid, vaid);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return udid;
    }

    public static String getAdId(Context context, boolean adIdFlag) {
        String adId = DefaultValue.NULL;
        // When the flag is false the stored id is not read, and NULL is returned.
        if (adIdFlag) {
            adId = PreferencesTools.getAdId(context);
        }
        adId = nonEmpty(adId);
        return adId;
    }

    public static String getAfId(Context context, boolean afIdFlag) {
        String afId = DefaultValue.NULL;
        if (afIdFlag) {
            afId = PreferencesTools.getAfId(context);
        }
        afId = nonEmpty(afId);
        return afId;
    }

    public static String getSimOperatorCode(Context ctx) {
        String code = DefaultValue.NULL;
        try {
            // Same value as getSimOperator; an empty operator string becomes NULL through
            // nonEmpty.
            code = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return nonEmpty(code);
    }

    public static String getOsVersion() {
        String version = DefaultValue.NULL;
        try {
            version = Build.VERSION.RELEASE;
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return nonEmpty(version);
    }

    public static String getApiVersion() {
        String version = DefaultValue.NULL;
        try {
            // This is a fixed "2", returned without nonEmpty.
            version = String.valueOf(2);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return version;
    }

    /**
     * 获取wlan0或eth0上的非回环、非链路本地地址，优先返回IPv4
     */
    public static String getIpAddress() {
        String ip = DefaultValue.NULL;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                // Interfaces are matched by display name, and only wlan0 or eth0 pass.
                if (!networkInterface.getDisplayName().equals("wlan0") && !networkInterface.getDisplayName().equals("eth0")) {
                    continue;
                }
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    boolean isIPv4 = address instanceof Inet4Address;
                    Logger.debug("isIPv4 = " + isIPv4 + ", isIPv6 = " + (address instanceof Inet6Address));
                    Logger.debug("HostAddress = " + address.getHostAddress());
                    Logger.debug("isLinkLocalAddress = " + address.isLinkLocalAddress());
                    Logger.debug("isLoopbackAddress = " + address.isLoopbackAddress());
                    // The first usable IPv4 address returns at once. If only IPv6 addresses
                    // qualify, the last one seen is kept and returned after the loops. For
                    // example, an interface holding a link-local IPv6, a global IPv6 and an IPv4
                    // address yields the IPv4 one.
                    if (!address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                        ip = address.getHostAddress();
                        if (isIPv4) {
                            return ip;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        Logger.error("ip = " + ip);
        return nonEmpty(ip);
    }

    public static String getScreenResolution(Context ctx) {
        String resolution = DefaultValue.NULL;
        try {
            Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            // For example, a width of 1080 and a height of 2340 give "1080x2340".
            resolution = String.valueOf(dm.widthPixels + "x" + dm.heightPixels);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return nonEmpty(resolution);
    }

    public static String getNetworkType(final Context ctx) {
        // "no" also stays as the result for any other connection type and for mobile subtypes that
        // match none of the branches below.
        String type = "no";

        try {
            final ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo == null) {
                return "no";
            }
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                type = "wifi";
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                //获取子类型的连接类型
                int nSubType = networkInfo.getSubtype();
                TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                //判断手机网络是否是2G、3G、4G网络
                if (nSubType == TelephonyManager.NETWORK_TYPE_LTE && !telephonyManager.isNetworkRoaming()) {
                    type = "4G";
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || (nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephonyManager.isNetworkRoaming())) {
                    type = "3G";
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                        || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                        || (nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                        && !telephonyManager.isNetworkRoaming())) {
                    type = "2G";
                }
            }
        } catch (final Exception e) {
            Logger.error(e.toString());
        }
        return nonEmpty(type);
    }

    public static DisplayMetrics getDisplayMetrics(Context ctx) {
        // On failure the caller gets this DisplayMetrics with its default fields, not a NULL
        // marker.
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            manager.getDefaultDisplay().getMetrics(metrics);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return metrics;
    }

    public static String getTimeZoneOffset(Context context) {
        if (context == null) {
            // "+8" is returned for a null context and for any failure further down.
            return "+8";
        }

        try {
            // The locale only selects calendar rules; the time zone is the JVM default one.
            Calendar calendar = Calendar.getInstance(getLocale(context));
            if (calendar != null) {
                // The raw offset ignores daylight saving, and integer division drops minutes. For
                // example, +5:30 (19800000 ms) gives "+5", zero gives "0" and -5 h gives "-5".
                int offsetValue = calendar.getTimeZone().getRawOffset() / (3600 * 1000);
                return offsetValue > 0 ? ("+" + offsetValue) : ("" + offsetValue);
            }
        } catch (Throwable tr) {
            Logger.warn("getTimeZone: error in getTimeZone", tr);
        }

        return "+8";
    }

    private static Locale getLocale(Context context) {
        if (context == null) {
            return Locale.getDefault();
        }

        Locale locale = null;

        try {
            // Reads the user's system configuration through Settings. A failure or a missing
            // locale falls back to Locale.getDefault().
            final Configuration conf = new Configuration();
            conf.setToDefaults();
            Settings.System.getConfiguration(context.getContentResolver(), conf);

            locale = conf.locale;
        } catch (final Throwable tr) {
            Logger.warn("getLocale: fail to read user config locale", tr);
            locale = null;
        }

        return locale == null ? Locale.getDefault() : locale;
    }

    public static String getLanguageTag(Context context) {
        StringBuilder sb = new StringBuilder();
        // The language comes from the JVM default locale, but the country comes from the resources
        // configuration. For example, "en" and "US" give "en-US". With a null context only the
        // language is returned, and a missing country appends the NULL marker.
        sb.append(Locale.getDefault().getLanguage());
        if (context != null) {
            sb.append("-").append(getCountryCode(context));
        }
        return nonEmpty(sb.toString());
    }

    public static String formatDate(final String pattern) {
        // A new formatter is built on each call. The US locale keeps digits fixed whatever the
        // device language, and the default time zone is used.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    public static String getModel() {
        String model = DefaultValue.NULL;
        try {
            model = android.os.Build.MODEL;
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return nonEmpty(model);
    }

    public static String getManufacturer() {
        String manufacturer = DefaultValue.NULL;
        try {
            manufacturer = Build.MANUFACTURER;
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return nonEmpty(manufacturer);
    }

    public static String getBrand() {
        String brand = DefaultValue.NULL;

        try {
            brand = android.os.Build.BRAND;
        } catch (Exception e) {
            Logger.error(e.toString());
        }

        // Unlike getModel and getManufacturer, the value is returned without nonEmpty.
        return brand;
    }

    public static String getNativeHeapSize() {
        String Size = DefaultValue.NULL;
        try {
            // Bytes are divided by 1024, giving KB; for example, 8388608 bytes gives "8192".
            Size = String.valueOf(Debug.getNativeHeapSize() / 1024);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return nonEmpty(Size);
    }

    public static String getNativeHeapFree() {
        String nativeHeapFreeSize = DefaultValue.NULL;

        try {
            nativeHeapFreeSize = String.valueOf(Debug.getNativeHeapFreeSize() / 1024L);
        } catch (Exception e) {
            Logger.error(e.toString());
        }

        return nonEmpty(nativeHeapFreeSize);
    }

    public static String getExternalStorageTotal() {
        String memory = DefaultValue.NULL;
        try {
            //判断sd卡是否挂载
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                //获取sd卡的目录
                File rootDir = Environment.getExternalStorageDirectory();
                StatFs statvfs = new StatFs(rootDir.getPath());
                long blocksize = statvfs.getBlockSize();
                long blocks = statvfs.getBlockCount();
                // Block size times block count gives bytes, and two divisions give MB. For
                // example, 4096 × 16777216 bytes gives "65536". When the storage is not mounted,
                // the NULL default is kept.
                memory = String.valueOf(blocksize * blocks / 1024 / 1024);
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }

        return nonEmpty(memory);
    }

    public static String getFreeAppStorage() {
        String storage = DefaultValue.NULL;
        try {
            // The helper's byte count becomes whole MB, with the remainder cut off.
            storage = String.valueOf(DeviceUtils.getFreeAppDataStorage() / 1024 / 1024);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return nonEmpty(storage);
    }

    public static String getTotalMemoryMb(Context context) {
        String memoryStr = DefaultValue.NULL;
        long memory = 0L;
        BufferedReader reader = null;
        try {
            // On API 16 and above, totalMem comes from ActivityManager. On older versions the
            // first line of /proc/meminfo is split on whitespace and its second field is parsed.
            // For example, "MemTotal:  2048000 kB" yields 2048000.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                //操作系统高于4.1
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(outInfo);
                memory = outInfo.totalMem;
            } else {
                reader = new BufferedReader(new FileReader("/proc/meminfo"));
                String mem = reader.readLine();
                String[] array = null;
                if (!TextUtils.isEmpty(mem)) {
                    array = mem.split("\\s+");
                }
                if (array != null && array.length > 1) {
                    memory = Integer.parseInt(array[1]);
                }
            }
            // Integer division by 1048576 cuts off the fraction. For example, 3221225472 gives
            // "3072".
            memoryStr = String.valueOf(memory / (1024 * 1024));
        } catch (Exception e) {
            Logger.error(e.toString());
        } finally {
            // The reader exists only on the /proc path; closing it in finally frees the file even
            // when parsing fails.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return nonEmpty(memoryStr);
    }

    public static String getSystemTotalMemory(Context context) {
        String memory = DefaultValue.NULL;
        try {
            memory = String.valueOf(DeviceUtils.getSystemTotalMemory(context) / 1024 / 1024);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return nonEmpty(memory);
    }

    public static String getSystemAvailableMemory(Context context) {
        String memory = DefaultValue.NULL;
        try {
            memory = String.valueOf(DeviceUtils.getSystemAvailableMemory(context) / 1024 / 1024);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return nonEmpty(memory);
    }

    public static String getBoard() {
        String board = DefaultValue.NULL;
        try {
            board = Build.BOARD;
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return nonEmpty(board);
    }

    public static String getSimOperator(Context ctx) {
        String soc = DefaultValue.NULL;
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            soc = mTelephonyManager.getSimOperator();
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return nonEmpty(soc);
    }

    public static String getWifiBssid(Context ctx) {
        String bssid = DefaultValue.NULL;
        try {
            WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    bssid = wifiInfo.getBSSID();
                }
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return nonEmpty(bssid);
    }

    public static String getWifiSsid(Context ctx) {
        String ssid = DefaultValue.NULL;
        // With no active network, WifiManager is not queried and NULL is returned. With only a
        // mobile connection the query still runs, and a placeholder SSID is mapped to NULL by
        // normalizeSsid.
        if (ctx == null || TextUtils.equals(getNetworkType(ctx), "no")) {
            return ssid;
        }

        try {
            WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    ssid = wifiInfo.getSSID();
                    // Surrounding quotes are stripped, so "\"HomeNet\"" becomes "HomeNet". A bare
                    // pair of quotes, length 2, is left unchanged.
                    if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                        ssid = ssid.substring(1, ssid.length() - 1);
                    }
                }
            }
        } catch (Exception e) {
            // A failure, including a null SSID reaching length(), resets the value to NULL before
            // normalizeSsid runs.
            ssid = DefaultValue.NULL;
            Logger.error(e.toString());
        }
        return normalizeSsid(ssid);
    }

    public static String normalizeSsid(String ssid) {
        // "<unknown ssid>" is matched ignoring case and mapped to NULL. The argument must be
        // non-null, because toLowerCase is called on it.
        if (TextUtils.equals("<unknown ssid>", ssid.toLowerCase())) {
            return DefaultValue.NULL;
        }
        return ssid;
    }

    public static String getCarrierName(Context ctx) {
        String name = DefaultValue.NULL;
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // Operator codes 46000, 46002 and 46007 share one fixed name, and 46001 and 46003 each
            // get their own. Any other code falls back to the operator name the SIM reports.
            if (mTelephonyManager.getSimOperator().equals("46000")
                    || mTelephonyManager.getSimOperator().equals("46002")
                    || mTelephonyManager.getSimOperator().equals("46007")) {
                name = "中国移动";
            } else if (mTelephonyManager.getSimOperator().equals("46001")) {
                name = "中国联通";
            } else if (mTelephonyManager.getSimOperator().equals("46003")) {
                name = "中国电信";
            } else {
                name = mTelephonyManager.getSimOperatorName();
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return nonEmpty(name);
    }

    public static long getCurrentTimeMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    public static String getTimestamp() {
        return formatDate("yyyy-MM-dd HH:mm:ss.SSS");
    }

    public static String getCountryCode(Context ctx) {
        String countryCode = DefaultValue.NULL;

        try {
            countryCode = ctx.getResources().getConfiguration().locale.getCountry();
        } catch (Exception e) {
            Logger.error(e.toString());
        }

        return nonEmpty(countryCode);
    }

    public static String getRandomUuid(Context context) {
        String uuid = DefaultValue.NULL;
        Random random = new Random();
        try {
            // The legacy uuid, the current millis and a random int are concatenated as text before
            // hashing, so repeated calls give different values.
            uuid = HashUtils.hash(getOldUuid(context) + System.currentTimeMillis() + random.nextInt());
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return nonEmpty(uuid);
    }

    public static String getRandomId(Context context) {
        String id = DefaultValue.NULL;
        Random random = new Random();
        try {
            // The millis and the random int are added as numbers, not concatenated, before being
            // turned into a string and hashed.
            id = HashUtils.hash(String.valueOf(System.currentTimeMillis() + random.nextInt()));
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return nonEmpty(id);
    }

    @Deprecated
    public static String getOldUuid(Context context) {
        String deviceUuid = DefaultValue.NULL;
        try {
            deviceUuid = DeviceUtils.getOldDeviceUUID(context);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return nonEmpty(deviceUuid);
    }

    public static String getEmpty() {
        return DefaultValue.NULL;
    }

    public static String getBluetoothName(final Context context) {
        final ContentResolver contentResolver = context.getContentResolver();
        // There is no try/catch here, so a null context throws. An empty or missing setting
        // returns the NULL marker.
        final String name = Settings.Secure.getString(contentResolver, "bluetooth_name");
        if (TextUtils.isEmpty(name)) {
            return Constant.DefaultValue.NULL;
        }

        return name;
    }
}
