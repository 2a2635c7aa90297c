/*
 * Turns an integer error code from a payment channel into a GatewayErrorInfo holding a code and a
 * localized message string. fromCode first builds a context for the current locale. It then asks
 * four private lookup tables in turn: Google, One, Huawei and Flexion. Each table returns a new
 * instance for a code it lists, or null otherwise, and the first non-null result is returned.
 * Codes that no table claims go through a small generic switch, and anything still unmatched
 * becomes code -1000 with the unknown-error string. Every message is fetched by resource name
 * through ResourceHelper.
 */
package com.selnofen.global.core.moudle.billing;

import android.content.Context;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.core.utils.LanguageUtil;

/**
 * 网关渠道错误信息对象
 *
 */
public class GatewayErrorInfo {
    /**
     * Holds the channel code for matched input, but -1000 for any code fromCode could not match,
     * so the caller's original code is not kept in that case; the field is public and can be
     * reassigned after creation.
     */
    public int code;
    /**
     * Text resolved once, when the instance is built, from the locale-adjusted context; it does
     * not change if the app language changes later.
     */
    public String message;

    /**
     * Private, so every instance comes from fromCode and its lookup tables, and each of those
     * pairs a code with the resource string chosen for that same code.
     */
    private GatewayErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * 获取网关错误信息
     *
     * @param errorCode 渠道的错误码
     * @return 返回本地化错误信息
     */
    public static GatewayErrorInfo fromCode(Context context, int errorCode) {
        // Messages follow the locale that LanguageUtil reports as current, and every lookup below
        // receives this adjusted context instead of the one passed in.
        Context targetContext = LanguageUtil.applyLocale(context, LanguageUtil.getCurrentLocale(context));
        // At most one getString call happens per fromCode call, because each table reads a
        // resource only inside the case that matched.
        GatewayErrorInfo info;
        // 是否是谷歌支付错误码
        info = lookupGoogleError(targetContext, errorCode);

        // The four tables cover separate codes: Google 101–111; One 2–12, 1001–1005 and -21 to
        // -25; Huawei -1 and 600xx; Flexion 201–223. Because of this, their order does not change
        // any result today. If a code were added to two tables, the earlier lookup would win.
        if (info != null) return info;
        // 是否是One错误码
        info = lookupOneError(targetContext, errorCode);

        if (info != null) return info;
        // 是否是华为错误码
        info = lookupHuaweiError(targetContext, errorCode);
        if (info != null) return info;

        // 是否是Flexion错误码
        info = lookupFlexionError(targetContext, errorCode);
        if (info != null) return info;

        // 其他错误码
        switch (errorCode) {
            // Reached only when no channel table matched; these four negative codes belong to no
            // table. For example, -4 returns code -4 with the global_lib_gw_query_param_empty
            // string.
            case -3:
                return new GatewayErrorInfo(-3, ResourceHelper.getString(targetContext, "global_lib_gw_server_confirm_error"));
            case -4:
                return new GatewayErrorInfo(-4, ResourceHelper.getString(targetContext, "global_lib_gw_query_param_empty"));
            case -5:
                return new GatewayErrorInfo(-5, ResourceHelper.getString(targetContext, "global_lib_gw_query_product_empty"));
            case -6:
                return new GatewayErrorInfo(-6, ResourceHelper.getString(targetContext, "global_lib_gw_pay_purchase_empty"));
            // Any other code ends here, for example 0, -2 or 210 (a gap in the Flexion range). It
            // is reported as -1000 with the global_lib_gw_unknown string.
            default:
                return new GatewayErrorInfo(-1000, ResourceHelper.getString(targetContext, "global_lib_gw_unknown"));
        }
    }

    /**
     * Flexion table. It returns a new instance for 201–209, 211 and 220–223, and null for anything
     * else, so fromCode falls through to its generic switch.
     */
    private static GatewayErrorInfo lookupFlexionError(Context targetContext, int errorCode) {
        // Stays null when no case matches, since the switch has no default branch; fromCode treats
        // null as "try the next source".
        GatewayErrorInfo info = null;
        switch (errorCode) {
            case 201:
                info = new GatewayErrorInfo(201, ResourceHelper.getString(targetContext, "global_lib_flexion_abort_during_purchase_call_message"));
                break;
            case 202:
                info = new GatewayErrorInfo(202, ResourceHelper.getString(targetContext, "global_lib_flexion_billing_unavailable_message"));
                break;
            case 203:
                info = new GatewayErrorInfo(203, ResourceHelper.getString(targetContext, "global_lib_flexion_sim_error_messag"));
                break;
            case 204:
                info = new GatewayErrorInfo(204, ResourceHelper.getString(targetContext, "global_lib_flexion_item_unavailable_message"));
                break;
            case 205:
                info = new GatewayErrorInfo(205, ResourceHelper.getString(targetContext, "global_lib_flexion_item_already_owned_message"));
                break;
            case 206:
                info = new GatewayErrorInfo(206, ResourceHelper.getString(targetContext, "global_lib_flexion_item_not_owned_message"));
                break;
            case 207:
                info = new GatewayErrorInfo(207, ResourceHelper.getString(targetContext, "global_lib_flexion_developer_error_message"));
                break;
            case 208:
                info = new GatewayErrorInfo(208, ResourceHelper.getString(targetContext, "global_lib_flexion_request_failed_message"));
                break;
            case 209:
                info = new GatewayErrorInfo(209, ResourceHelper.getString(targetContext, "global_lib_flexion_error_message"));
                break;
            case 211:
                info = new GatewayErrorInfo(211, ResourceHelper.getString(targetContext, "global_lib_flexion_pending_purchase_message"));
                break;
            case 220:
                info = new GatewayErrorInfo(220, ResourceHelper.getString(targetContext, "global_lib_flexion_pay_canceled_error_message"));
                break;
            case 221:
                info = new GatewayErrorInfo(221, ResourceHelper.getString(targetContext, "global_lib_flexion_pay_refunded_error_message"));
                break;
            case 222:
                info = new GatewayErrorInfo(222, ResourceHelper.getString(targetContext, "global_lib_flexion_pay_expired_error_message"));
                break;
            case 223:
                info = new GatewayErrorInfo(223, ResourceHelper.getString(targetContext, "global_lib_flexion_pay_pending_error_message"));
                break;
        }

        return info;
    }

    /**
     * Google table, consulted first. It covers 101–111 and returns null for anything else, so
     * fromCode then tries the One table.
     */
    private static GatewayErrorInfo lookupGoogleError(Context targetContext, int errorCode) {
        GatewayErrorInfo info = null;
        switch (errorCode) {
            case 101:
                info = new GatewayErrorInfo(101, ResourceHelper.getString(targetContext, "global_lib_gw_google_feature_not_supported"));
                break;
            case 102:
                info = new GatewayErrorInfo(102, ResourceHelper.getString(targetContext, "global_lib_gw_google_service_disconnected"));
                break;
            case 103:
                info = new GatewayErrorInfo(103, ResourceHelper.getString(targetContext, "global_lib_gw_google_service_unavailable"));
                break;
            case 104:
                info = new GatewayErrorInfo(104, ResourceHelper.getString(targetContext, "global_lib_gw_google_billing_unavailable"));
                break;
            case 105:
                info = new GatewayErrorInfo(105, ResourceHelper.getString(targetContext, "global_lib_gw_google_item_unavailable"));
                break;
            case 106:
                info = new GatewayErrorInfo(106, ResourceHelper.getString(targetContext, "global_lib_gw_google_developer_error"));
                break;
            case 107:
                // Keeps its own code 107 but uses the same global_lib_gw_unknown text as
                // fromCode's -1000 fallback, so only the code distinguishes the two.
                info = new GatewayErrorInfo(107, ResourceHelper.getString(targetContext, "global_lib_gw_unknown"));
                break;
            case 108:
                info = new GatewayErrorInfo(108, ResourceHelper.getString(targetContext, "global_lib_gw_google_item_already_owned"));
                break;
            case 109:
                info = new GatewayErrorInfo(109, ResourceHelper.getString(targetContext, "global_lib_gw_google_item_not_owned"));
                break;
            case 110:
                info = new GatewayErrorInfo(110, ResourceHelper.getString(targetContext, "global_lib_gw_google_cache_exception"));
                break;
            case 111:
                info = new GatewayErrorInfo(111, ResourceHelper.getString(targetContext, "global_lib_gw_google_pending_purchase"));
                break;
        }

        return info;
    }

    /**
     * One table. It has three bands: 2–12, 1001–1005 and -21 to -25. Any other code gives null,
     * and fromCode moves on to Huawei.
     */
    private static GatewayErrorInfo lookupOneError(Context targetContext, int errorCode) {
        GatewayErrorInfo info = null;
        switch (errorCode) {
            case 2:
                info = new GatewayErrorInfo(2, ResourceHelper.getString(targetContext, "global_lib_gw_one_service_unavailable"));
                break;
            case 3:
                info = new GatewayErrorInfo(3, ResourceHelper.getString(targetContext, "global_lib_gw_one_billing_unavailable"));
                break;
            case 4:
                info = new GatewayErrorInfo(4, ResourceHelper.getString(targetContext, "global_lib_gw_one_item_unavailable"));
                break;
            case 5:
                info = new GatewayErrorInfo(5, ResourceHelper.getString(targetContext, "global_lib_gw_one_developer_error"));
                break;
            case 6:
                info = new GatewayErrorInfo(6, ResourceHelper.getString(targetContext, "global_lib_gw_one_error"));
                break;
            case 7:
                info = new GatewayErrorInfo(7, ResourceHelper.getString(targetContext, "global_lib_gw_one_item_already_owned"));
                break;
            case 8:
                info = new GatewayErrorInfo(8, ResourceHelper.getString(targetContext, "global_lib_gw_one_item_not_owned"));
                break;
            case 9:
                info = new GatewayErrorInfo(9, ResourceHelper.getString(targetContext, "global_lib_gw_one_fail"));
                break;
            case 10:
                info = new GatewayErrorInfo(10, ResourceHelper.getString(targetContext, "global_lib_gw_one_need_login"));
                break;
            case 11:
                info = new GatewayErrorInfo(11, ResourceHelper.getString(targetContext, "global_lib_gw_one_need_update"));
                break;
            case 12:
                info = new GatewayErrorInfo(12, ResourceHelper.getString(targetContext, "global_lib_gw_one_security_error"));
                break;
            case 1001:
                info = new GatewayErrorInfo(1001, ResourceHelper.getString(targetContext, "global_lib_gw_one_error_data_parsing"));
                break;
            case 1002:
                info = new GatewayErrorInfo(1002, ResourceHelper.getString(targetContext, "global_lib_gw_one_error_signature_verification"));
                break;
            case 1003:
                info = new GatewayErrorInfo(1003, ResourceHelper.getString(targetContext, "global_lib_gw_one_error_illegal_argument"));
                break;
            case 1004:
                // Like Google's 107, code 1004 reuses the generic unknown text while keeping its
                // own code.
                info = new GatewayErrorInfo(1004, ResourceHelper.getString(targetContext, "global_lib_gw_unknown"));
                break;
            case 1005:
                info = new GatewayErrorInfo(1005, ResourceHelper.getString(targetContext, "global_lib_gw_one_error_signature_not_validation"));
                break;
            // These negative codes do not collide with the generic -3 to -6 in fromCode or with
            // Huawei's -1.
            case -21:
                info = new GatewayErrorInfo(-21, ResourceHelper.getString(targetContext, "global_lib_gw_one_error_remote"));
                break;
            case -22:
                info = new GatewayErrorInfo(-22, ResourceHelper.getString(targetContext, "global_lib_gw_one_error_security"));
                break;
            case -23:
                info = new GatewayErrorInfo(-23, ResourceHelper.getString(targetContext, "global_lib_gw_one_error_need_update"));
                break;
            case -24:
                info = new GatewayErrorInfo(-24, ResourceHelper.getString(targetContext, "global_lib_gw_one_error_disconnect"));
                break;
            case -25:
                info = new GatewayErrorInfo(-25, ResourceHelper.getString(targetContext, "global_lib_gw_one_sdk_verify_purchase"));
                break;
        }

        return info;
    }

    /**
     * Huawei table, the last one tried before fromCode's generic switch. It covers -1 and the
     * listed 600xx codes, and returns null for the rest.
     */
    private static GatewayErrorInfo lookupHuaweiError(Context targetContext, int errorCode) {
        GatewayErrorInfo info = null;
        switch (errorCode) {
            // Because -1 is claimed here, it never reaches fromCode's generic switch or its -1000
            // fallback.
            case -1:
                info = new GatewayErrorInfo(-1, ResourceHelper.getString(targetContext, "global_lib_huawei_state_failed"));
                break;
            case 60001:
                info = new GatewayErrorInfo(60001, ResourceHelper.getString(targetContext, "global_lib_huawei_state_param_error"));
                break;
            case 60005:
                info = new GatewayErrorInfo(60005, ResourceHelper.getString(targetContext, "global_lib_huawei_state_net_error"));
                break;
            case 60051:
                info = new GatewayErrorInfo(60051, ResourceHelper.getString(targetContext, "global_lib_huawei_state_product_owned"));
                break;
            case 60052:
                info = new GatewayErrorInfo(60052, ResourceHelper.getString(targetContext, "global_lib_huawei_state_product_not_owned"));
                break;
            case 60053:
                info = new GatewayErrorInfo(60053, ResourceHelper.getString(targetContext, "global_lib_huawei_state_product_consumed"));
                break;
            case 60054:
                info = new GatewayErrorInfo(60054, ResourceHelper.getString(targetContext, "global_lib_huawei_state_account_area_not_supported"));
                break;
            case 60055:
                info = new GatewayErrorInfo(60055, ResourceHelper.getString(targetContext, "global_lib_huawei_state_not_accept_agreement"));
                break;
            case 60056:
                info = new GatewayErrorInfo(60056, ResourceHelper.getString(targetContext, "global_lib_huawei_state_high_risk_operations"));
                break;
            case 60090:
                info = new GatewayErrorInfo(60090, ResourceHelper.getString(targetContext, "global_lib_huawei_start_iap_error"));
                break;
        }

        return info;
    }
}
