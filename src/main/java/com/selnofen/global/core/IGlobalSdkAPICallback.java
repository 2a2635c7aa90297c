/*
 * Listener interfaces through which the SDK hands the outcome of its queued calls back to the
 * game. Each nested interface belongs to one operation. It has a success method and usually a
 * failure method, often carrying an int code and a message, plus cancel or privacy-refusal
 * branches where that flow has them. The platform facades take these as parameters and pass them
 * on; the game supplies the implementations.
 */
package com.selnofen.global.core;

import com.selnofen.gateway.core.bean.Product;
import com.selnofen.global.core.bean.ActivityBean;
import com.selnofen.global.core.bean.DeviceToken;
import com.selnofen.global.core.bean.ObbFileStatus;
import com.selnofen.global.core.bean.ShareCode;

import java.util.HashMap;
import java.util.List;

public interface IGlobalSdkAPICallback {

    /**
     * 隐私协议回调
     */
    interface IPrivacyCallback {
        void onAgree();

        void onDisagree();
    }

    /**
     * 删除账号失败回调
     */
    interface IDelAccountCallback {
        void onFail(int code, String msg);
    }


    interface IShareCallback {
        void onShareSuccess();
        void onShareFail();
        void onShareCancel();
    }

    /**
     * 登出回调
     */
    interface ILogoutCallback {
        /**
         * The logout type arrives as a free-form String, so implementations should compare it with
         * equals rather than ==.
         */
        void onLogoutSuccess(String logoutType);//string：退出类型

        void onLogoutFail(int code, String msg);
    }

    /**
     * 游客登录成功回调
     **/
    interface INewGuestLoginCallback {
        void onNewGuestSuccess(String freeAccount, String freePass);
    }

    /**
     * 获取用户权限回调
     */
    interface IPermissionCallback {
        /**
         * The whole outcome comes in one call as three separate lists, not one callback per
         * permission.
         */
        void onPermissionResult(List<String> permissionsGranted, List<String> permissionsDenied,
                                List<String> permissionsDeniedForever);
    }

    /**
     * fail回调
     */
    interface IFailCallback {
        /**
         * This method is named onFail2, so a class can implement this interface alongside one
         * whose onFail has the same (int, String) signature, such as IGetActivityListCallback,
         * without the two methods merging into one.
         */
        void onFail2(int code, String msg);
    }

    /**
     * 打开用户中心回调
     */
    interface IOpenUserCenterCallback {
        void onOpenSuccess();

        void onOpenFail();
    }

    /**
     * 初始化回调
     */
    interface IInitCallback {
        void finish();

    }

    /**
     * 登录回调接口
     */

    interface ILoginCallback {
        /**
         * Success carries uid, token and refreshToken. Failure adds a data String beside the code
         * and message. Declining privacy has its own method, apart from cancel.
         */
        void onLoginSuccess(String uid, String token, String refreshToken);

        void onLoginFail(int code, String msg, String data);

        void onLoginCancel();

        void onDisagreePrivacy();
    }

    /**
     * 校验三方账号回调
     */
    interface ICheckThirdUserCallback {
        /**
         * onCheckIsNull is a third outcome beside success and failure, and it carries no
         * arguments.
         */
        void onCheckSuccess(String accountPassword, String thirdType, String thirdToken, String facebookToken);

        void onCheckIsNull();

        void onCheckFail(int code, String msg);

    }

    /**
     * 三方绑定
     */
    interface IThirdBindCallback {

        void onBindSuccess(String accName, String accPwd);

        void onBindFail(int code, String msg);
    }

    /**
     * 商品查询回调
     */
    interface IGetProductsCallback {
        /**
         * Product comes from the gateway bean package. onQueryFail carries no code or message, so
         * this interface cannot tell failures apart.
         */
        void onQuerySuccess(List<Product> list);

        void onQueryFail();
    }

    /**
     * 支付回调接口
     */
    interface IPayCallback {
        void onPaySuccess();

        void onPayFail(int code, String msg);

        void onPayCancel();
    }

    /**
     * DeviceToken回调
     */
    interface IGetDeviceTokenCallback {
        void onGetSuccess(List<DeviceToken> list);

        void onGetFail();

        void onDisagreePrivacy();
    }

    /**
     * 打开AI客服页面回调
     */
    interface IOpenAIHelpCallback {
        void onOpenSuccess();

        void onOpenFail();
    }


    /**
     * 获取活动列表回调
     */
    interface IGetActivityListCallback {
        void onSuccess(List<ActivityBean> list);

        void onFail(int code, String msg);
    }

    /**
     * 活动详情回调
     */
    interface IGetActivityDetailCallback {
        /**
         * The action is handed over as one raw String, so any parsing is left to the
         * implementation.
         */
        void onJsAction(String actionString);

        void onWebClose();

        void onFail(int code, String msg);
    }

    /**
     * 获取IP地区信息回调
     */
    interface IGetUserLocationInfoCallback {
        void onFinish(HashMap<String, String> userLocationInfo);
    }


    /**
     * 翻译回调
     */
    interface ITranslateCallback {
        void onSuccess(String text);

        /**
         * Failure also carries a String rather than a code, so both branches deliver text.
         */
        void onFail(String text);
    }

    /**
     * CdKey激活回调
     */
    interface IActivateCodeCallback {
        void cancel();

        void finish();
    }

    interface IGetExternalFilesCallback {

        /**
         * current obb file status
         **/
        void onObbInfo(List<ObbFileStatus> list);

        void noObbFileInGooglePlay();

        /**
         * Errors arrive as a bare int, and the missing-file case has its own method rather than an
         * error value.
         */
        void onFailed(int error);
    }

    /**
     * Same method shapes as IGetShareCodeCallback below; as separate types, one cannot be passed
     * where the other is expected.
     */
    interface IGenerateShareCodeCallback {
        /**
         * success
         **/
        void onSuccess(ShareCode shareCodeBean);

        /**
         * failed
         **/
        void onFail(int code, String msg);
    }


    interface IGetShareCodeCallback {
        /**
         * success
         **/
        void onSuccess(ShareCode shareCodeBean);

        /**
         * failed
         **/
        void onFail(int code, String msg);
    }

    interface IDisableShareCodeCallback {
        /**
         * success
         **/
        void onSuccess();

        /**
         * failed
         **/
        void onFail(int code, String msg);
    }

    interface IQrScanResultCallback {
        void onSuccess(String result);

        void onFail(int code, String msg);

        void cancel();
    }

}
