package com.selnofen.global.core.utils;

import android.content.Context;
import android.util.SparseArray;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.core.bean.IpLocationResult;
import com.selnofen.global.core.bean.ThirdInfo;
import com.selnofen.global.core.bean.UserInfo;
import com.selnofen.global.login.LoginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The one mapping of the server's numeric login types to their names (the names LoginManager2,
 * the records and Unity use), icons and texts. Share platforms use the same numbers.
 */
public class ConvertUtil {

    private static final SparseArray<String> NAMES = new SparseArray<>();

    static {
        NAMES.put(0, "ge");
        NAMES.put(1, "fb");
        NAMES.put(2, "gp");
        NAMES.put(3, "twitter");
        NAMES.put(4, "naver");
        NAMES.put(5, "google");
        NAMES.put(6, "line");
        NAMES.put(7, "phone");
        NAMES.put(8, "mailru");
        NAMES.put(9, "vk");
        NAMES.put(10, "yandex");
        NAMES.put(11, "infiplay");
        NAMES.put(12, "wechat");
        NAMES.put(13, "migration");
        NAMES.put(14, "huawei");
        NAMES.put(16, "ins");
        NAMES.put(18, "shareCode");
    }

    /**
     * The name of a login type, "" for an unknown one.
     */
    public static String toThirdTypeName(int type) {
        return NAMES.get(type, "");
    }

    /**
     * The login type of a name, -1 for an unknown one (such as "third").
     */
    public static int toLoginType(String name) {
        for (int i = 0; i < NAMES.size(); i++) {
            if (NAMES.valueAt(i).equals(name)) {
                return NAMES.keyAt(i);
            }
        }
        return -1;
    }

    public static String toLoginType(int type) {
        return toThirdTypeName(type);
    }

    public static String toThirdType(int type) {
        return toThirdTypeName(type);
    }

    public static int toThirdType(String name) {
        return toLoginType(name);
    }

    public static String getThirdType(int type) {
        return toThirdTypeName(type);
    }

    public static String toThirdName(int type) {
        return toThirdTypeName(type);
    }

    public static String toThirdLoginType(int type) {
        return toThirdTypeName(type);
    }

    public static String getThirdTag(int type) {
        return toThirdTypeName(type);
    }

    public static String toSharePlatformName(int platform) {
        return toThirdTypeName(platform);
    }

    public static String toRecordEvent(int type) {
        return toThirdTypeName(type);
    }

    public static String toRecordLoginType(int type) {
        return toThirdTypeName(type);
    }

    public static String getRecordLoginType(int type) {
        return toThirdTypeName(type);
    }

    public static String toRecordType(int type) {
        return toThirdTypeName(type);
    }

    public static String toTypeName(int type) {
        return toThirdTypeName(type);
    }

    public static String getLoginTypeName(int type) {
        return toThirdTypeName(type);
    }

    public static String toLoginTypeName(int type) {
        return toThirdTypeName(type);
    }

    public static String toRecordName(int type) {
        return toThirdTypeName(type);
    }

    /**
     * The name of the drawable (and of the string) that shows a login type, "" for an unknown
     * type.
     */
    public static String getTypeIconName(int type) {
        String name = toThirdTypeName(type);
        return name.isEmpty() ? "" : "global_lib_login_type_" + name.toLowerCase(Locale.ROOT);
    }

    public static String getLoginTypeIconName(int type) {
        return getTypeIconName(type);
    }

    public static String getTypeResName(int type) {
        return getTypeIconName(type);
    }

    public static String getAccountTypeName(int type) {
        return getTypeIconName(type);
    }

    public static String getLoginIconName(int type) {
        return getTypeIconName(type);
    }

    public static String getTypeTextName(int type) {
        return getTypeIconName(type);
    }

    public static String getLoginTextName(int type) {
        return getTypeIconName(type);
    }

    /**
     * The hint shown when the app of a login type or share platform is not installed.
     */
    public static String getUninstallTip(Context context, int type) {
        String name = toThirdTypeName(type);
        return name.isEmpty() ? "" : String.format(ResourceHelper.getString(context, "global_lib_uninstall_tip"), name);
    }

    public static HashMap<String, String> toLocationMap(IpLocationResult result) {
        HashMap<String, String> map = new HashMap<>();
        map.put("countryAbbr", result.getCountryAbbr());
        map.put("countryCode", result.getCountryCode());
        map.put("country", result.getCountry());
        map.put("province", result.getProvince());
        map.put("city", result.getCity());
        return map;
    }

    public static List<Integer> toList(List<Integer> types) {
        return types == null ? new ArrayList<>() : new ArrayList<>(types);
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    public static ThirdInfo toThirdInfo(LoginInfo loginInfo) {
        ThirdInfo thirdInfo = new ThirdInfo();
        thirdInfo.setThirdId(loginInfo.getThirdId());
        thirdInfo.setThirdAuthToken(loginInfo.getThirdToken());
        thirdInfo.setThirdUsername(loginInfo.getThirdName());
        thirdInfo.setThirdEmail(loginInfo.getThirdEmail());
        thirdInfo.setThirdAvatar(loginInfo.getThirdAvatar());
        thirdInfo.setGoogleId(loginInfo.getGoogleId());
        return thirdInfo;
    }

    /**
     * Copies of the server's third users, an empty list for none.
     */
    public static List<UserInfo.ThirdUser> convertThirdUsers(List<UserInfo.ThirdUser> thirdUsers) {
        List<UserInfo.ThirdUser> list = new ArrayList<>();
        if (thirdUsers != null) {
            for (UserInfo.ThirdUser thirdUser : thirdUsers) {
                list.add(new UserInfo.ThirdUser(thirdUser));
            }
        }
        return list;
    }
}
