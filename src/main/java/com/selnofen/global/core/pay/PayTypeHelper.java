/*
 * Derives a pay type code from the integer resource gateway_pay_type and, when that value is 4,
 * from the CHANNEL meta-data entry in the app manifest. Values 1 and 3 pass through unchanged. A
 * value of 4 maps each known channel to a code from 5 to 8, and any other channel to -1. Every
 * other gateway value yields 4. The predicate methods all go through getPayType, which reads both
 * sources again on each call.
 */
package com.selnofen.global.core.pay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.selnofen.global.base.resource.ResourceHelper;

/**
 * 支付类型关联工具类
 *
 */
public class PayTypeHelper {
	private static final String AMAZON_CHANNEL = "amazon";
	private static final String APT_CHANNEL = "apt";
	private static final String HUAWEI_CHANNEL = "huaweiappgallery";
	private static final String SAMSUNG_CHANNEL = "samsungapps";

    /**
     * 获取支付类型
     */
    public static int getPayType(Context context) {
        // Example: gateway value 4 with CHANNEL "samsungapps" gives 6, while gateway value 2
        // matches no case and falls through to 4.
        switch (getGatewayPayType(context)){
            case 1:
                return 1;
            case 3:
                return 3;
            case 4:
                // 按渠道区分支付类型（5~8），未知渠道返回 -1
                switch (getChannel(context)) {
                    case AMAZON_CHANNEL:
                        return 5;
                    case SAMSUNG_CHANNEL:
                        return 6;
                    case HUAWEI_CHANNEL:
                        return 7;
                    case APT_CHANNEL:
                        return 8;
                }
                // A missing CHANNEL entry yields "", which matches no case and also ends up here.
                return -1;
        }
        return 4;
    }

    /**
     * 获取当前渠道
     */
    public static String getChannel(Context context) {
        // Starts as "", so a failed package lookup or a missing entry returns an empty string,
        // never null.
        String channel = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data.
            if (info.metaData != null && info.metaData.getString("CHANNEL") != null) {
                channel = info.metaData.getString("CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * 获取支付类型
     */
    public static int getGatewayPayType(Context context){
        return ResourceHelper.getInteger(context, "gateway_pay_type");
    }

    /**
     * 支付类型为 3 时返回 "1"，否则返回 "0"
     */
    public static String getGatewayPayFlag(Context context){
        // Since 3 passes straight through getPayType, this returns "1" exactly when the gateway
        // value is 3.
        if(getPayType(context) != 3)
            return "0";
        else
            return "1";
    }

    public static boolean isPayTypeThree(Context context) {
        return getPayType(context) == 3;
    }

    /**
     * Type 3 builds use Huawei services (see AdIdManager), channel 7 is the Huawei store.
     */
    public static boolean isHuaweiPay(Context context) {
        // True for gateway value 3, or for gateway value 4 when the channel maps to 7.
        return isPayTypeThree(context) || getPayType(context) == 7;
    }

    /**
     * The other store channels (amazon, samsungapps, apt) pay through Flexion.
     */
    public static boolean isFlexionPay(Context context) {
        return isChannelPay(context);
    }
    public static boolean isChannelPay(Context context){
        // Each comparison calls getPayType again, so the resource and the manifest may be read up
        // to four times; the result is true exactly for the channel-derived codes 5 to 8.
        return getPayType(context) == 5 || getPayType(context) == 6
                || getPayType(context) == 7 || getPayType(context) == 8;
    }
}
