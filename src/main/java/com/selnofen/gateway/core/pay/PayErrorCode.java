/*
 * Maps raw billing result codes to an SDK code and a Chinese message. Both lookups first try
 * fromCommonCode, which handles the SDK's own codes -6 to -3, and then a store-specific switch.
 * Any code that matches neither becomes -1000 with an unknown-error message. Instances are built
 * only through these static methods and expose public, mutable fields.
 */
package com.selnofen.gateway.core.pay;

public class PayErrorCode {
    /**
     * Code reported onward: Google results are renumbered, while ONE store results keep the input
     * code.
     */
    public int code;
    public String message;

    private PayErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Google path: for example 7 becomes 108 and -1 becomes 102, while 110 and 111 keep their
     * numbers. 0 and 1 fall through to -1000 because neither switch lists them.
     */
    public static PayErrorCode fromCode(int code) {
        // Common codes are checked before the store switch, so -6 to -3 keep their own number in
        // both lookups.
        PayErrorCode errorCode = fromCommonCode(code);
        if (errorCode != null) return errorCode;
        switch (code) {
            case -2:
                return new PayErrorCode(101, "当前设备上的Play商店不支持请求的功能");
            case -1:
                return new PayErrorCode(102, "Play Store服务现在没有连接");
            case 2:
                return new PayErrorCode(103, "网络连接中断");
            case 3:
                return new PayErrorCode(104, "当前google Bill api版本不支持该请求");
            case 4:
                return new PayErrorCode(105, "请求的产品无法购买");
            case 5:
                return new PayErrorCode(106, "参数无效或签名错误");
            case 6:
                return new PayErrorCode(107, "API操作期间发生致命错误");
            case 7:
                return new PayErrorCode(108, "由于物品已经拥有，因此未能购买");
            case 8:
                return new PayErrorCode(109, "消耗失败，该项目未拥有");
            case 110:
                return new PayErrorCode(110, "google play缓存问题");
            case 111:
                return new PayErrorCode(111, "此商品购买交易尚未完成，请完成之前交易");
            default:
                break;
        }
        return new PayErrorCode(-1000, "未知错误");
    }

    /**
     * ONE store path: each listed code is returned unchanged with its own message, so 9 stays 9.
     * -1 is not listed here and yields -1000, whereas fromCode maps it to 102.
     */
    public static PayErrorCode fromOneStoreCode(int code) {
        PayErrorCode errorCode = fromCommonCode(code);
        if (errorCode != null) return errorCode;
        switch (code) {
            case -25:
                return new PayErrorCode(-25, "oneStore客户端验证购买信息失败");
            case -24:
                return new PayErrorCode(-24, "OneStore服务断开连接");
            case -23:
                return new PayErrorCode(-23, "需要更新ONE store客户端");
            case -22:
                return new PayErrorCode(-22, "应用状态异常下请求支付");
            case -21:
                return new PayErrorCode(-21, "无法连接ONE store服务");
            case 2:
                return new PayErrorCode(2, "购买失败,（终端或服务器网络错误）");
            case 3:
                return new PayErrorCode(3, "购买失败。（购买过程中出错）");
            case 4:
                return new PayErrorCode(4, "购买失败。（该商品尚未上市或无法购买）");
            case 5:
                return new PayErrorCode(5, "购买失败。（无效的购买请求）");
            case 6:
                return new PayErrorCode(6, "购买失败。（发生其他未定义的错误）");
            case 7:
                return new PayErrorCode(7, "购买失败。（你已经拥有该项目）");
            case 8:
                return new PayErrorCode(8, "购买失败。（你不能comsume，因为你没有拥有该项目）");
            case 9:
                return new PayErrorCode(9, "结算失败。请检查您的付款详情和付款方式，然后再次付款。");
            case 10:
                return new PayErrorCode(10, "购买失败，（需要OneStore登录才能购买）");
            case 11:
                return new PayErrorCode(11, "购买失败，（需要更新我的OneStore服务应用程序）");
            case 12:
                return new PayErrorCode(12, "购买失败（异常应用请求付款）");
            case 1001:
                return new PayErrorCode(1001, "解析响应数据时出错");
            case 1002:
                return new PayErrorCode(1002, "购买信息的签名验证错误");
            case 1003:
                return new PayErrorCode(1003, "输入非标准参数");
            case 1004:
                return new PayErrorCode(1004, "未定义的错误");
            case 1005:
                return new PayErrorCode(1005, "您输入的许可证密钥无效");
            default:
                break;
        }
        // Fallback for any unlisted code, including codes that the Google lookup does know.
        return new PayErrorCode(-1000, "未知错误");
    }


    /**
     * Returns null rather than a default, so callers can tell the code is not a shared one and
     * fall back to their own switch.
     */
    private static PayErrorCode fromCommonCode(int code) {
        switch (code) {
            //-6：支付成功后，但返回购买详情为空
            case -6:
                return new PayErrorCode(-6, "支付失败（支付成功后，但返回购买详情为空）");
            //-5：支付失败（查询商品详情成功，但返回数据为空）
            case -5:
                return new PayErrorCode(-5, "支付失败（查询商品详情成功，但返回数据为空）");
            //-4：查询商品详情接口，参数为空
            case -4:
                return new PayErrorCode(-4, "查询商品详情接口，参数为空");
            //-3：网关服务端验证错误
            case -3:
                return new PayErrorCode(-3, "网关服务端验证错误");
            default:
                break;
        }
        return null;
    }
}
