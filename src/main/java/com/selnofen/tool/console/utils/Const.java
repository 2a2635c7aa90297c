/*
 * Holds the console's shared constants: level names for log entries, and KEY/VALUE pairs for
 * colors, dimensions and strings. Each KEY is the resource name that ResManager tries first. The
 * matching VALUE is the fallback that ResManager.initMap stores under that key, for use when the
 * app defines no such resource. Every pair declared here is registered there, so a new pair only
 * takes effect once it is also added to initMap.
 */
package com.selnofen.tool.console.utils;

public interface Const {

    /**
     * Level names that PLog passes as the type of each entry it sends to ConsoleManager.addSdkLog;
     * they are not part of the fallback map.
     */
    String LOG_TAG_VERBOSE = "verbose";

    String LOG_TAG_DEBUG = "debug";

    String LOG_TAG_INFO = "info";

    /**
     * The stored level name is "warning", not "warn", so code that matches levels must compare
     * against this constant rather than the tab label.
     */
    String LOG_TAG_WARN = "warning";

    String LOG_TAG_ERROR = "error";

    //color
    String VALUE_COLOR_BLACK = "#000000";
    /**
     * Color fallbacks are "#RRGGBB" strings parsed by Color.parseColor, so for example "#0b8700"
     * becomes the opaque int 0xFF0B8700.
     */
    String KEY_COLOR_BLACK = "log_console_black";

    String VALUE_COLOR_WHITE = "#ffffff";
    String KEY_COLOR_WHITE = "log_console_white";

    String VALUE_COLOR_GREEN = "#0b8700";
    String KEY_COLOR_GREEN = "log_console_green";

    String VALUE_COLOR_GRAY = "#dddddd";
    String KEY_COLOR_GRAY = "log_console_gray";

    String VALUE_COLOR_GRAY_LIGHT = "#eeeeee";
    String KEY_COLOR_GRAY_LIGHT = "log_console_gray_light";

    String VALUE_COLOR_GRAY_DARK = "#bbbbbb";
    String KEY_COLOR_GRAY_DARK = "log_console_gray_dark";

    String VALUE_COLOR_GRAY_DEEP = "#999999";
    String KEY_COLOR_GRAY_DEEP = "log_console_gray_deep";

    String VALUE_COLOR_LEVEL_ALL = "#000000";
    String KEY_COLOR_LEVEL_ALL = "log_console_level_all";

    String VALUE_COLOR_LEVEL_DEBUG = "#0070BB";
    String KEY_COLOR_LEVEL_DEBUG = "log_console_level_debug";

    String VALUE_COLOR_LEVEL_ERROR = "#FF0006";
    String KEY_COLOR_LEVEL_ERROR = "log_console_level_error";

    String VALUE_COLOR_LEVEL_INFO = "#48BB31";
    String KEY_COLOR_LEVEL_INFO = "log_console_level_info";

    String VALUE_COLOR_LEVEL_WARN = "#BBBB23";
    String KEY_COLOR_LEVEL_WARN  = "log_console_level_warn";

    String VALUE_COLOR_TAB_SELECT = "#1E90FF";
    String KEY_COLOR_TAB_SELECT = "log_console_tab_select";

    //dimension
    String VALUE_DIMEN_MODULE_WIDTH = "60dp";
    /**
     * Dimension fallbacks must be an integer followed by "dp" or "sp", because ResManager strips
     * the suffix and parses the rest with Integer.valueOf.
     */
    String KEY_DIMEN_MODULE_WIDTH = "log_console_module_width";

    String VALUE_DIMEN_MODULE_HEIGHT = "40dp";
    /**
     * The resource name looked up is this string value, which here differs from the constant's own
     * name.
     */
    String KEY_DIMEN_MODULE_HEIGHT = "log_console_height_tab";

    String VALUE_DIMEN_MODULE_TEXT_SIZE = "18sp";
    String KEY_DIMEN_MODULE_TEXT_SIZE = "log_console_text_size_log";

    String VALUE_DIMEN_BTN_TEXT_SIZE = "16sp";
    String KEY_DIMEN_BTN_TEXT_SIZE = "log_console_text_size_btn";

    String VALUE_DIMEN_TAB_HEIGHT = "32dp";
    String KEY_DIMEN_TAB_HEIGHT = "log_console_height_tab_second";

    String VALUE_DIMEN_TAB_TEXT_SIZE = "14sp";
    String KEY_DIMEN_TAB_TEXT_SIZE = "log_console_text_size_tab";

    String VALUE_DIMEN_DIVIDER = "1dp";
    String KEY_DIMEN_DIVIDER = "log_console_divider";

    String VALUE_DIMEN_DIVIDER_V_MARGIN = "5dp";
    String KEY_DIMEN_DIVIDER_V_MARGIN = "log_console_divider_v_margin";

    String VALUE_DIMEN_INDICATOR_HEIGHT = "1dp";
    String KEY_DIMEN_INDICATOR_HEIGHT = "log_console_indicator_height";

    String VALUE_DIMEN_CONSOLE_BTN_WIDTH = "80dp";
    /**
     * These console button keys are also written as literal strings in DrawableUtil, so renaming
     * one here alone breaks its fallback there.
     */
    String KEY_DIMEN_CONSOLE_BTN_WIDTH = "console_width";

    String VALUE_DIMEN_CONSOLE_BTN_HEIGHT = "40dp";
    String KEY_DIMEN_CONSOLE_BTN_HEIGHT = "console_height";

    String VALUE_DIMEN_CONSOLE_BTN_PADDING_H = "8dp";
    String KEY_DIMEN_CONSOLE_BTN_PADDING_H = "console_padding_h";

    String VALUE_DIMEN_CONSOLE_BTN_PADDING_V = "4dp";
    String KEY_DIMEN_CONSOLE_BTN_PADDING_V = "console_padding_v";

    String VALUE_DIMEN_CONSOLE_BTN_MARGIN_RIGHT = "12dp";
    String KEY_DIMEN_CONSOLE_BTN_MARGIN_RIGHT = "console_margin_right";

    String VALUE_DIMEN_CONSOLE_BTN_RADIUS = "8dp";
    String KEY_DIMEN_CONSOLE_BTN_RADIUS = "console_radius";

    //String
    String VALUE_STRING_NAME = "WPACTLog" + '_' + "wpsdk";
    /**
     * String fallbacks are returned unchanged by ResManager.getString when the string resource is
     * missing.
     */
    String KEY_STRING_NAME = "console_name";

    String VALUE_STRING_CLEAR = "Clear";
    String KEY_STRING_CLEAR = "console_clear";

    String VALUE_STRING_HIDE = "Hide";
    String KEY_STRING_HIDE = "console_hide";

    String VALUE_STRING_TAB_ALL = "All";
    String KEY_STRING_TAB_ALL = "console_tab_all";

    String VALUE_STRING_TAB_DEBUG = "Debug";
    String KEY_STRING_TAB_DEBUG = "console_tab_debug";

    String VALUE_STRING_TAB_INFO = "Info";
    String KEY_STRING_TAB_INFO = "console_tab_info";

    String VALUE_STRING_TAB_WARN = "Warn";
    String KEY_STRING_TAB_WARN = "console_tab_warn";

    String VALUE_STRING_TAB_ERROR = "Error";
    String KEY_STRING_TAB_ERROR = "console_tab_error";

}
