/*
 * Runs a JavaScript "WeChat pay" action. handleAction first subscribes on RxBus for a PayResp tied
 * to this order's prepayId, then builds a PayReq from the parsed parameters and sends it through
 * the WeChat SDK. The payment result arrives later through the bus. The listener maps it to a JSON
 * JsResultBean code (0 success, -2 cancel, -1 anything else), removes its subscription and hands
 * the JSON to the callback. If WeChat is not installed, the callback gets -1 with a localized hint
 * at once and no request is sent.
 */
package com.selnofen.global.core.moudle.action.processor;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selnofen.activity.callback.ResultCallBack;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.JsonUtil;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.rxbus.RxBus;
import com.selnofen.global.core.bean.js_bean.JsActionBean;
import com.selnofen.global.core.bean.js_bean.JsResultBean;
import com.selnofen.global.core.bean.js_bean.JsWXPayParam;
import com.selnofen.global.core.utils.LanguageUtil;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;

/**
 * @desc wechat pay
 */
public class WeChatPayProcessor extends BaseActionProcessor<JsWXPayParam> {

    @Override
    protected String getTag() {
        return "---WeChatProcessor---";
    }

    @Override
    protected Type getParamType() {
        // The anonymous TypeToken subclass keeps the full generic type JsActionBean<JsWXPayParam>,
        // which plain class literals lose to erasure, so the action JSON can be read with its
        // parameter type.
        return new TypeToken<JsActionBean<JsWXPayParam>>() {
        }.getType();
    }

    @Override
    protected void handleAction(Context context, JsWXPayParam param, ResultCallBack callBack) {
        // Subscribing before sending means the listener is already registered when the payment
        // response is posted to the bus.
        subscribePayResult(callBack, param);
        payWithWeChat(context, param, callBack);
    }

    /**
     * wx pay
     */
    public static void payWithWeChat(Context context, JsWXPayParam param, ResultCallBack callBack) {
        // The API is created without an app id and then registered with the id carried by this
        // order, so each call can use the id the page supplies.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(param.getAppId());
        if (!api.isWXAppInstalled()) {
            AppLog.debug("---WeChatProcessor---wechat is not exist");
            // The hint text is read from a context with the current app locale applied, so it
            // follows the in-app language rather than only the system one.
            JsResultBean resultBean = new JsResultBean(-1,
                    ResourceHelper.getString(LanguageUtil
                            .applyLocale(context, LanguageUtil.getCurrentLocale(context)),
                            "global_share_no_wx_hint"), null);
            callBack.onResult(JsonUtil.toJson(resultBean));
            return;
        }
        AppLog.debug("---WeChatProcessor---wechat pay start");
        // Each request field is copied one to one from the parameters; packageValue takes the
        // value from getPackageName.
        PayReq req = new PayReq();
        req.appId = param.getAppId();
        req.partnerId = param.getPartnerId();
        req.prepayId = param.getPrepayId();
        req.packageValue = param.getPackageName();
        req.nonceStr = param.getNonceStr();
        req.timeStamp = param.getTimestamp();
        req.sign = param.getSign();
        api.sendReq(req);
    }

    /**
     * subscribe wx callBack
     */
    private void subscribePayResult(final ResultCallBack callBack, JsWXPayParam param) {
        // The subscription is registered under this processor's toString() as owner and the
        // order's prepayId, and it listens for PayResp events.
        RxBus.getInstance().doSubscribe(toString(), param.getPrepayId(), PayResp.class,
                new Consumer<PayResp>() {
                    @Override
                    public void accept(PayResp payResp) throws Exception {
                        AppLog.debug(getTag() + "errCode : " + payResp.errCode
                                + " errStr : " + payResp.errStr);
                        String result;
                        switch (payResp.errCode) {
                            // pay success
                            case BaseResp.ErrCode.ERR_OK:
                                result = JsonUtil.toJson(new JsResultBean(0, "success", null));
                                break;

                            case BaseResp.ErrCode.ERR_USER_CANCEL:
                                result = JsonUtil.toJson(new JsResultBean(-2, "cancel", null));
                                break;

                            default:
                                result = JsonUtil.toJson(new JsResultBean(-1, "failure", null));
                                break;
                        }
                        AppLog.error(getTag() + result);
                        // Unregistering by the same toString() key stops this listener, so one
                        // action delivers one result to its callback.
                        RxBus.getInstance().unRegister(WeChatPayProcessor.this.toString());
                        callBack.onResult(result);
                    }
                });
    }
}
