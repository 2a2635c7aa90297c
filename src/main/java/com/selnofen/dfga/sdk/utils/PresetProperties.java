/*
 * Names for preset events and their property keys, plus a set of reserved keys, all held in static
 * fields.
 */
package com.selnofen.dfga.sdk.utils;

import java.util.Arrays;
import java.util.HashSet;

public class PresetProperties {

    /**
     * Event names; fromH5Event is the only key in this group without a leading $.
     */
    public static String appViewScreenEvent = "$AppViewScreen";
    public static String appStartEvent = "$AppStart";
    public static String appEndEvent = "$AppEnd";
    public static String eventDuration = "$event_duration";
    public static String fromH5Event = "is_from_h5_event";
    public static String appInstallEvent = "$AppInstall";
    public static String appLoginEvent = "$AppLogin";
    //attributes
    public static String isFirstLogin = "$is_first_login";
    public static String project = "$project";
    public static String md5 = "$md5";
    public static String type = "$type";
    public static String time = "$time";
    public static String clientTime = "$client_time";
    public static String deviceId = "$device_id";
    public static String event = "$event";
    public static String screenName = "$screen_name";
    public static String title = "$title";
    //compound
    public static String properties = "$properties";
    /**
     * Copied into a HashSet when the class loads, so membership tests on reservedKeySet do not
     * scan the array; the array itself is not exposed.
     */
    private static String[] reservedKeys = {"$session", "$is_first_time", "$login_id", "$network_type",
            "$lib", "$lib_version"};
    public static HashSet<String> reservedKeySet = new HashSet<String>(Arrays.asList(reservedKeys));

    //error
    public static String errorCode = "$error_code";
    public static String errorUrl = "$error_url";
    public static String errorMsg = "$error_msg";
    public static String errorTime = "$error_time";
    public static String errorException = "$error_exception";

    public static String noDataUploaded = "$no_data_uploaded";
}
