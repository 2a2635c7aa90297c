/*
 * Opens ActivitySDK web pages and answers the JSON actions those pages send back. The first
 * openActivity call, or the first one after release, configures the SDK with a JS action listener,
 * sign info, a client-data header and a web-close listener. Each action is parsed, and its
 * funcname, or its type when funcname is "custom", is looked up in a lazily built map of processor
 * classes. A new processor instance then handles the action and replies through the
 * ResultCallBack. Empty or malformed actions are answered with createJsResult code -1 before any
 * dispatch.
 */
package com.selnofen.global.core.moudle.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.selnofen.activity.ActivityConfig;
import com.selnofen.activity.ActivitySDK;
import com.selnofen.activity.callback.ResultCallBack;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.JsonUtil;
import com.selnofen.global.base.log.StringCodec;
import com.selnofen.global.core.bean.Header;
import com.selnofen.global.core.bean.js_bean.JsResultBean;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.moudle.action.processor.ActionProcessor;
import com.selnofen.global.core.moudle.action.processor.BindActionProcessor;
import com.selnofen.global.core.moudle.action.processor.EventADActionProcessor;
import com.selnofen.global.core.moudle.action.processor.EventActionProcessor;
import com.selnofen.global.core.moudle.action.processor.GetProductActionProcessor;
import com.selnofen.global.core.moudle.action.processor.GetUserActionProcessor;
import com.selnofen.global.core.moudle.action.processor.OpenCenterActionProcessor;
import com.selnofen.global.core.moudle.action.processor.OpenElvaActionProcessor;
import com.selnofen.global.core.moudle.action.processor.OpenFAQSActionProcessor;
import com.selnofen.global.core.moudle.action.processor.OpenWebActionProcessor;
import com.selnofen.global.core.moudle.action.processor.PayActionProcessor;
import com.selnofen.global.core.moudle.action.processor.ShareActionProcessor;
import com.selnofen.global.core.moudle.action.processor.SwitchActionProcessor;
import com.selnofen.global.core.moudle.action.processor.WeChatPayProcessor;

import java.util.HashMap;

import org.json.JSONObject;

public class ActivitySdkManager {

    /**
     * These processor classes are keyed by action name in getProcessorMap, and a new instance is
     * made for each action.
     */
    private static final Class<? extends ActionProcessor>
            getUserInfoAction = GetUserActionProcessor.class,
            gameAddCashAction = PayActionProcessor.class,
            getProductListAction = GetProductActionProcessor.class,
            switchAccountAction = SwitchActionProcessor.class,
            openAccountCenterAction = OpenCenterActionProcessor.class,
            bindAccountAction = BindActionProcessor.class,
            shareMessageAction = ShareActionProcessor.class,
            openAiHelpElvaAction = OpenElvaActionProcessor.class,
            openAiHelpFaqAction = OpenFAQSActionProcessor.class,
            trackEventAdAction = EventADActionProcessor.class,
            sdkTrackEventAction = EventActionProcessor.class,
            openWebUrlAction = OpenWebActionProcessor.class,
            wechatPayAction = WeChatPayProcessor.class;


    private static HashMap<String, Class<? extends ActionProcessor>> processorMap;

    /**
     * Set only at the end of initSdk and cleared by release. While it is false, every openActivity
     * call runs initSdk with the builder it was given.
     */
    private static boolean initialized = false;

    private static void initSdk(Context context, ActivityConfig.Builder builder) {
        try {
            // Probes for the ActivitySDK classes. If they are absent, it logs and returns with
            // initialized still false, so the next openActivity tries again.
            Class.forName("com.selnofen.activity.ActivityConfig");
        } catch (ClassNotFoundException e) {
            AppLog.error("--ActivitySDKManager--" + "\nActivitySDK does not exist\n" + e);
            return;
        }

        // The header JSON is URL-encoded before being sent as the X-Client-Data header value.
        String headerJson = StringCodec.urlEncode(Header.getHeaderJson());
        // The listener captures this first context, so every later JS action is handled with it
        // until release and a new init.
        builder.setOnJsActionListener(new ActivitySDK.OnJsActionListener() {
            @Override
            public void onJsAction(String action, ResultCallBack callback) {
                //拿到action后,根据action的内容 调用SDK内的api,并将调用结果返回第二个参数ResultCallBack中
                ActivitySdkManager.handleJsAction(context, action, callback);
            }
        })
                .addSignInfo(ResourceHelper.getString(context, "appId"), ResourceHelper.getString(context, "game_key"))
                .addHeadInfo("X-Client-Data", headerJson)
                .setOnWebCloseListener(new ActivitySDK.OnWebCloseListener() {
                    @Override
                    public void onWebClose() {
                        // The callback is read from SdkState when the page closes, so one set
                        // after init is still reached; if none is set, nothing happens.
                        if (SdkState.getInstance().getActivityDetailCallback() != null) {
                            SdkState.getInstance().getActivityDetailCallback().onWebClose();
                        }
                    }
                })
                .setDebug(false);
        // The flag is set only after init returns; if init throws, it stays false.
        ActivitySDK.getInstance().init(builder.build());
        initialized = true;
    }

    /**
     * A null builder gets a default builder and clears the activity-details flag. The builder only
     * matters on the first call before initialization, or again after release.
     */
    public static void openActivity(Activity activity, ActivityConfig.Builder builder, String templateUrl, boolean isCachedUrl) {
        if (builder == null) {
            SdkState.getInstance().setActivityDetailsInProgress(false);
            builder = new ActivityConfig.Builder();
        }
        if (!initialized) initSdk(activity, builder);

        // A cached URL is URL-decoded before use; any other URL is passed on as given.
        String url = isCachedUrl ? StringCodec.urlDecode(templateUrl) : templateUrl;
        AppLog.debug("--ActivitySDKManager--open Activity : templateUrl is " + url);
        ActivitySDK.getInstance().showWebViewWithUrl(activity, url);
    }

    public static void closeActivity() {
        ActivitySDK.getInstance().close();
    }

    public static void release() {
        ActivitySDK.getInstance().release();
        initialized = false;
    }

    public static void handleJsAction(Context context, String action, ResultCallBack callback) {
        AppLog.error("--ActivitySDKManager--" + action);
        // A null or empty action is answered with code -1 at once, and no processor is created.
        if (TextUtils.isEmpty(action)) {
            callback.onResult(createJsResult(-1, "参数错误"));
            AppLog.error("--ActivitySDKManager--action is empty!!");
            return;
        }

        JSONObject jsonObject = null;
        try {
            // This step only checks that the action is valid JSON; the processor still receives
            // the raw action string.
            jsonObject = new JSONObject(action);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(createJsResult(-1, "json解析失败"));
            return;
        }

        // optString returns an empty string for a missing key, and the map has no such key, so
        // those actions fall through to DEFAULT_PROCESSOR.
        String funcName = jsonObject.optString("funcname");
        String type = jsonObject.optString("type");

        ActionProcessor processor = findProcessor(funcName, type);
        processor.processAction(context, action, callback);

    }

    /**
     * For example, {"funcname":"gameAddCash"} yields a new PayActionProcessor,
     * {"funcname":"custom","type":"wechatPay"} yields a WeChatPayProcessor, and an unknown name
     * yields ActionProcessor.DEFAULT_PROCESSOR.
     */
    private static ActionProcessor findProcessor(String funcName, String type) {
        HashMap<String, Class<? extends ActionProcessor>> map = getProcessorMap();
        Class<? extends ActionProcessor> processorClz;
        if ("custom".equals(funcName)) {
            processorClz = map.get(type);
        } else {
            processorClz = map.get(funcName);
        }

        ActionProcessor processor = ActionProcessor.DEFAULT_PROCESSOR;
        if (processorClz != null) {
            // Class.newInstance needs an accessible no-argument constructor. If it fails, the
            // error is logged and the default processor is used instead.
            try {
                processor = processorClz.newInstance();
            } catch (Exception e) {
                AppLog.error("--ActivitySDKManager--processor error : " + e.getMessage());
            }
        }
        return processor;
    }

    /**
     * Synchronized so that concurrent callers build and publish the map only once; after that the
     * map is only read.
     */
    private static synchronized HashMap<String, Class<? extends ActionProcessor>> getProcessorMap() {
        if (processorMap == null) {
            processorMap = new HashMap<>(12);
            processorMap.put("getUserMes", getUserInfoAction);
            processorMap.put("gameAddCash", gameAddCashAction);
            processorMap.put("getProductList", getProductListAction);
            processorMap.put("switchAccount", switchAccountAction);
            processorMap.put("openAccountCenter", openAccountCenterAction);
            processorMap.put("bindAccount", bindAccountAction);
            processorMap.put("shareMessage", shareMessageAction);
            processorMap.put("openAIHelpElva", openAiHelpElvaAction);
            processorMap.put("openAIHelpFAQS", openAiHelpFaqAction);
            processorMap.put("trackEventAD", trackEventAdAction);
            processorMap.put("sdkTrackEvent", sdkTrackEventAction);
            processorMap.put("openWebURL", openWebUrlAction);
            processorMap.put("wechatPay", wechatPayAction);
        }
        return processorMap;
    }


    /**
     * Builds the JSON reply passed to a ResultCallBack, with the given code and message and an
     * empty data field.
     */
    public static String createJsResult(int code, String msg) {
        JsResultBean bean = new JsResultBean(code, msg, "");
        String json = JsonUtil.toJson(bean);
        AppLog.debug("--ActivitySDKManager--createJsResultJson = " + json);
        return json;
    }

}
