/*
 * Collects the key–value properties attached to tracked events. A device and app snapshot is built
 * once, and network, session and advertising fields are refreshed on each request. User properties
 * are loaded from a private preferences file. One lazily created instance holds both maps, and
 * getEventProperties returns that same map each time, so callers see and can change the shared
 * state. Session values come from SessionManager, device identifiers from DeviceInfoManager and
 * the download channel from PreferencesTools.
 */
package com.selnofen.dfga.sdk.runtime;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.selnofen.dfga.sdk.net.JsonUtil;
import com.selnofen.dfga.sdk.utils.AppContextHolder;
import com.selnofen.dfga.sdk.utils.AppUtils;
import com.selnofen.dfga.sdk.utils.Constant;
import com.selnofen.dfga.sdk.utils.DeviceInfo;
import com.selnofen.framework.base.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class EventProperties {

    private final static String CURRENT_USER_ID_KEY = "current_userid_key";
    private final static String USER_PROPERTY_KEY = "user_property_key";

    /**
     * Static and opened in the constructor only while still null, so every instance reads the same
     * "user_properties" file.
     */
    private static SharedPreferences prefs;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile EventProperties instance;

    private String landscapeLabel = "horizontal";
    private String portraitLabel = "portrait";
    private String sdkName = "Android-SDK";
    public static String osName = "Android";

    /**
     * Filled lazily from the JSON stored under USER_PROPERTY_KEY; see getUserProperties.
     */
    private Map<String, Object> userProperties = new HashMap<String, Object>();

    private Map<String,Object> eventProperties = new HashMap<String,Object>();

    private final Context appContext;

    public static EventProperties getInstance() {
        if (instance == null) {
            synchronized (EventProperties.class) {
                if (instance == null) {
                    instance = new EventProperties();
                }
            }
        }

        return instance;
    }

    private EventProperties() {
        // Binds the instance to whatever context AppContextHolder holds when getInstance is first
        // called.
        appContext = AppContextHolder.getAppContext();
        if (prefs == null) {
            prefs = appContext.getSharedPreferences("user_properties", Context.MODE_PRIVATE);
        }
    }

    /**
     * Writes the fields that do not change while the process runs into the shared eventProperties
     * map and returns that same map, not a copy. $is_first_time is read only here, so it holds
     * SessionManager's flag as it stood when the map was first built, before getEventProperties
     * asks for the session id.
     */
    private Map<String,Object> buildEventProperties(com.selnofen.dfga.sdk.model.DeviceInfo deviceInfo) {
        PackageInfo packageInfo = AppUtils.getPackageInfo(appContext);
        DisplayMetrics displayMetrics = DeviceInfo.getDisplayMetrics(appContext);
        Configuration configuration = appContext.getResources().getConfiguration();

        eventProperties.put("$screen_orientation",
                (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ?
                landscapeLabel : portraitLabel));
        eventProperties.put("$is_first_time", SessionManager.getInstance().isFirstTime());

        eventProperties.put("$app_version", packageInfo.versionName);
        eventProperties.put("$app_build_version", packageInfo.versionName);
        eventProperties.put("$app_download_channel",
                PreferencesTools.getAppDownloadChannel(appContext));
        eventProperties.put("$package_name", packageInfo.packageName);

        eventProperties.put("$android_id", deviceInfo.getAndroidId());

        eventProperties.put("$device_disk", DeviceInfo.getExternalStorageTotal());
        eventProperties.put("$device_country", DeviceInfo.getCountryCode(appContext));

        eventProperties.put("$device_time_zone", DeviceInfo.getTimeZoneOffset(appContext));
        eventProperties.put("$device_language", DeviceInfo.getLanguageTag(appContext));
        eventProperties.put("$device_memory", DeviceInfo.getSystemAvailableMemory(appContext));

        // The Bluetooth name's bytes, in the platform default charset, are Base64-encoded without
        // line breaks, so a name like "My Phone" is sent as "TXkgUGhvbmU=".
        eventProperties.put("$device_name", Base64.encodeToString(DeviceInfo.getBluetoothName
                (appContext).getBytes(), Base64.NO_WRAP));
        eventProperties.put("$device_brand", DeviceInfo.getManufacturer());
        eventProperties.put("$device_model", DeviceInfo.getModel());
        eventProperties.put("$os", osName);
        eventProperties.put("$os_version", DeviceInfo.getOsVersion());

        eventProperties.put("$screen_height", displayMetrics.heightPixels);
        eventProperties.put("$screen_width", displayMetrics.widthPixels);

        eventProperties.put("$lib", sdkName);
        eventProperties.put("$lib_version", "2.8.1");

        return eventProperties;
    }

    private String getStoredUserPropertyJson() {
        return prefs.getString(USER_PROPERTY_KEY, "");
    }

    /**
     * Loads from preferences only while the in-memory map is empty, so a stored empty object is
     * parsed again on every call. If parsing yields null, an empty HashMap is used instead, so
     * callers never receive null.
     */
    public synchronized Map<String,Object>  getUserProperties() {
        if (userProperties.isEmpty()) {
            userProperties = JsonUtil.fromJson(getStoredUserPropertyJson(),
                    new TypeToken<Map<String, Object>>() {});
        }
        if (null == userProperties) {
            userProperties = new HashMap<String, Object>();
        }

        return this.userProperties;
    }



    /**
     * Builds the fixed part only when the map is empty, which is normally the first call. It then
     * overwrites the changing fields every time: IMEI, IP, Wi-Fi state, carrier, network type,
     * session id, resume flag and the two advertising ids. Asking SessionManager for the session
     * id here may start a new session.
     */
    public synchronized Map<String,Object>  getEventProperties() {

        com.selnofen.dfga.sdk.model.DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDeviceInfo(appContext);

        if (eventProperties.isEmpty()) {
            eventProperties = buildEventProperties(deviceInfo);
        }
        eventProperties.put("$imei", deviceInfo.getImei());
        eventProperties.put("$device_ip", DeviceInfo.getIpAddress());

        eventProperties.put("$is_wifi",NetworkUtils.isWifi(appContext));

        eventProperties.put("$network_carrier_code", DeviceInfo.getSimOperator(appContext));
        eventProperties.put("$network_type", NetworkUtils.getNetType(appContext));

        eventProperties.put("$session",SessionManager.getInstance().getSessionId());
        eventProperties.put("$is_resume_from_background",SessionManager.getInstance().isResumeFromBackground());
        eventProperties.put("$ad_id", deviceInfo.getAdId());
        eventProperties.put("$oaid", deviceInfo.getIdfa());
        return this.eventProperties;
    }

    /**
     * Returns Constant.DefaultValue.NULL when the key has never been written; nothing in this
     * class writes it.
     */
    public synchronized String getCurrentUserId() {

        return prefs.getString(CURRENT_USER_ID_KEY, Constant.DefaultValue.NULL);
    }

}
