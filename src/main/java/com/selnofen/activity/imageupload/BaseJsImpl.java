/*
 * Implements the shared handlers behind the JavaScript bridge and leaves the upload-service and
 * lifecycle methods of JsLifecycle to subclasses. Each handler casts the generic BaseInfo to the
 * model it expects, checks it, and answers through the JsCallback, often with an error JSON built
 * by AppContextManager. Custom, generic and share actions all go through dispatchJsAction, which
 * hands the page's original JSON to the host's OnJsActionListener and relays the host's answer
 * back. sendHttpRequest builds a signed GET or POST from the page's AjaxInfo and relays the
 * response body, or an error code when the request fails.
 */
package com.selnofen.activity.imageupload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.selnofen.activity.ActivitySDK;
import com.selnofen.activity.callback.ResultCallBack;
import com.selnofen.activity.http.HttpCallback;
import com.selnofen.activity.http.HttpRequest;
import com.selnofen.activity.dfga.AnalyticsManager;
import com.selnofen.activity.manager.AppContextManager;
import com.selnofen.activity.models.AjaxInfo;
import com.selnofen.activity.models.BaseInfo;
import com.selnofen.activity.models.CustomInfo;
import com.selnofen.activity.models.DatabaseInfo;
import com.selnofen.activity.models.DeviceInfo;
import com.selnofen.activity.models.GameUserCache;
import com.selnofen.activity.models.JsLogInfo;
import com.selnofen.activity.models.OpenOutInfo;
import com.selnofen.activity.models.ShareInfo;
import com.selnofen.activity.utils.CookieHelper;
import com.selnofen.activity.utils.DomainChecker;
import com.selnofen.activity.utils.JsMessageUtils;
import com.selnofen.activity.utils.Logger;
import com.selnofen.activity.utils.SignUtils;
import com.selnofen.activity.utils.crypto.MapUtils;
import com.selnofen.jsbridge.JsCallback;
import com.selnofen.tool.console.ConsoleManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract because onDestroy, onActivityResult, startService and stopService are left for concrete
 * subclasses such as NoopJsImpl to supply.
 */
abstract class BaseJsImpl implements JsLifecycle{

    /**
     * Every handler in this class answers the page through this method, so callback must be
     * non-null whenever a result is sent.
     */
    private void sendResult(JsCallback callback, String result) {
        callback.onCallback(result);
    }

    /**
     * With a listener, the answer arrives later through one of the two ResultCallBack methods,
     * depending on whether the host replies with a string or a map. Without a listener, the page
     * gets the -4 result JSON at once.
     */
    private void dispatchJsAction(final BaseInfo base, final JsCallback callback, ActivitySDK.OnJsActionListener onJsActionListener) {
        Logger.debug("mOnJsActionListener " + (onJsActionListener == null ? "= null" : "!= null"));
        if (onJsActionListener != null) {
            onJsActionListener.onJsAction(base.getOriginalJson(), new ResultCallBack() {
                @Override
                public void onResult(String originResult) {
                    Logger.info("activitysdk_log_wpsdk", "BaseJsImpl onJsAction() onResult String: " + originResult);
                    // A string answer is forwarded only if it is JSON. Escaped JSON is unescaped
                    // first so the page receives a plain object. Anything else is replaced by the
                    // -2 result JSON.
                    if (JsMessageUtils.isJson(originResult)) {
                        String result = JsMessageUtils.isEscapedJson(originResult) ? JsMessageUtils.unescapeJson(originResult) : originResult;
                        sendResult(callback, result);
                    } else {
                        Logger.warn("activitysdk_log_wpsdk", "BaseJsImpl onJsAction() result is not valid json String.");
                        sendResult(callback, AppContextManager.getInstance().getResultJson(-2));
                    }
                }

                @Override
                public void onResultMap(HashMap<String, Object> resultMap) {
                    // A null or empty map is answered with an empty JSON object rather than an
                    // error code, unlike the string path above.
                    if (resultMap != null && resultMap.size() > 0) {
                        Logger.info("activitysdk_log_wpsdk", "BaseJsImpl onJsAction onResult HashMap: " + resultMap);
                       String result = JsMessageUtils.mapToJson(resultMap);
                        sendResult(callback, result);
                    } else {
                        Logger.warn("activitysdk_log_wpsdk", "BaseJsImpl onResult HashMap: " + "NULL");
                        sendResult(callback, "{}");
                    }
                }
            });
        } else {
            String message;
            // If building or sending the -4 result throws, the exception is only logged and the
            // page receives no answer.
            try {
                sendResult(callback, AppContextManager.getInstance().getResultJson(-4));
            } catch (NullPointerException e) {
                message = e.getMessage();
                Logger.error(message);
            }catch (Exception e){
                message=e.getMessage();
                Logger.error(message);
            }
        }
    }

    @Override
    public void openOuterUrl(Context context, BaseInfo base, JsCallback callback) {
        // Throws ClassCastException if base is not an OpenOutInfo.
        OpenOutInfo openOut = (OpenOutInfo) base;
        String url = openOut.getUrl();
        // A URL rejected by DomainChecker gets the -2 result JSON. An accepted URL gets no
        // callback at all, whether or not a browser is opened.
        if(!DomainChecker.isValidUrl(url)){
            callback.onCallback(AppContextManager.getInstance().getResultJson(-2));
            return;
        }
        // Only the type "openOuter" launches an ACTION_VIEW activity. Any other type is ignored
        // without an answer.
        if ("openOuter".equals(openOut.getType())) {
            Intent mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.setData(Uri.parse(url));
            context.startActivity(mIntent);
        }
    }


    @Override
    public void sendHttpRequest(Context context, String secretKey, BaseInfo base, Map<String, String> headers, String id, String channel, final JsCallback callback) {
        AjaxInfo ajaxInfo = (AjaxInfo) base;
        // The checks run in order, URL validity (-2) before network availability (-3), so an
        // invalid URL with no network reports -2.
        if(!DomainChecker.isValidUrl(ajaxInfo.getUrl())){
            sendResult(callback,AppContextManager.getInstance().getResultJson(-2));
            return;
        }
        if(!DomainChecker.isNetworkAvailable(context)){
            sendResult(callback,AppContextManager.getInstance().getResultJson(-3));
            return;
        }
        // Any method other than "get", in any case, is sent as POST, including a null method.
        final HttpRequest.HttpMethod httpMethod =
                "get".equalsIgnoreCase(ajaxInfo.getMethod())?
                        HttpRequest.HttpMethod.GET :HttpRequest.HttpMethod.POST;
        String url = ajaxInfo.getUrl();
        HashMap<String, String> paramsMap = JsMessageUtils.parseStringMap(ajaxInfo.getData());
        // Encryption runs only when an encrypt value is given and the data parsed into at least
        // one parameter. It runs before ostype, sdkVersion and t are added, so those fields are
        // not passed to putEncrypt.
        if (!TextUtils.isEmpty(ajaxInfo.getEncrypt()) && paramsMap != null && paramsMap.size() > 0) {
            MapUtils.putEncrypt(paramsMap, ajaxInfo.getEncrypt());
        }
        Logger.warn(ajaxInfo.getData());
        // parseStringMap may return null, as the check above allows, so an empty map is created to
        // carry the fixed fields.
        if (paramsMap == null) paramsMap = new HashMap<>();
        paramsMap.put("ostype", "android");
        paramsMap.put("sdkVersion", "1.8.2");

        String sign = "";   //当secretKey不存在的时候，sign为空串
        if (!TextUtils.isEmpty(secretKey)) {
            // The timestamp goes into the map before generateSign is called, so it is covered by
            // the signature. Without a secretKey, neither t nor sign is sent.
            paramsMap.put("t", String.valueOf(System.currentTimeMillis()));  //增加一个时间戳t
            sign = SignUtils.generateSign(paramsMap, secretKey);
        }
        // For GET every parameter goes into the query string as "?k=v&", and sign is appended
        // last; without a sign the URL ends with a trailing "&". Keys and values are appended
        // URL-encoded.
        if ("get".equalsIgnoreCase(ajaxInfo.getMethod())) {
            final StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("?");
            // HashMap iteration decides the parameter order. For example, a map holding only
            // ostype=android with sign abc yields "?ostype=android&sign=abc".
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                stringBuilder.append(Uri.encode(entry.getKey()));
                stringBuilder.append("=");
                stringBuilder.append(Uri.encode(entry.getValue()));
                stringBuilder.append("&");
            }

            if (!TextUtils.isEmpty(sign)) {
                stringBuilder.append("sign=");
                stringBuilder.append(sign);
            }
            url += stringBuilder.toString();
            Logger.error(url);
        }

        HttpRequest httpRequest = new HttpRequest(url, httpMethod);

        // For POST, the same parameters, plus sign when present, become request parameters instead
        // of query-string entries.
        if ("post".equalsIgnoreCase(ajaxInfo.getMethod())) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                httpRequest.addParam(entry.getKey(), entry.getValue());
            }
            if (!TextUtils.isEmpty(sign)) {
                httpRequest.addParam("sign", sign);
            }
        }

        // Caller headers may be null or empty. Each entry is added as given.
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                httpRequest.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // Device info is attached as the X-Client-Data header only when the page sets
        // addDeviceInfo to exactly "1".
        if("1".equals(ajaxInfo.getAddDeviceInfo())){
            String deviceInfo = DeviceInfo.getInstance().getDeviceInfo(context.getApplicationContext(),id,channel).toString();
            Logger.info("activitysdk_log_wpsdk", "Header="+deviceInfo);
            httpRequest.addHeader("X-Client-Data",deviceInfo);
        }
        // Success forwards the raw response body without the JSON check used in dispatchJsAction.
        // Any failure maps to the -3 result JSON, the same code used when there is no network.
        httpRequest.execute(new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.warn("activitysdk_log_wpsdk", result);
                /**
                 * 请求成功
                 */
                sendResult(callback, result);
            }

            @Override
            public void onFailure(Throwable e) {
                Logger.warn("activitysdk_log_wpsdk", e.getMessage());
                e.printStackTrace();
                /**
                 * 请求失败
                 */
                sendResult(callback, AppContextManager.getInstance().getResultJson(-3));
            }
        });
    }


    @Override
    public void reset() {
        //nothing
    }

    @Override
    public void showConsole(View view) {
        // The console is opened only once. If it is already showing, or there is no view, nothing
        // happens. Opening it also switches Logger into debug mode.
        boolean showing = ConsoleManager.getInstance().isShowing();
        Logger.error("isShowing = " + showing + ", webView " + (view == null ? "= null" : "!= null"));
        if (!showing && view != null) {
            Logger.setDebug(true);
            ConsoleManager.getInstance().init(view, 100);
        }
    }

    @Override
    public void addConsoleLog(BaseInfo base) {
        // Casts to JsLogInfo and forwards its log text, level and function name to the console. No
        // callback is involved.
        JsLogInfo jsLogInfo = (JsLogInfo) base;
        ConsoleManager.getInstance().addLog(jsLogInfo.getLog(), jsLogInfo.getLevel(), jsLogInfo.getFuncname());
    }

    @Override
    public void clearCookie(BaseInfo base, JsCallback callback, View webView, String url) {
        Logger.warn("activitysdk_log_wpsdk", "clearCookie = " + base.getOriginalJson() + ", webView " + (webView == null ? "= null" : "!= null"));
        Logger.warn("activitysdk_log_wpsdk", "url = " + url);
        // Cookies are cleared for the given url alone, and the page is not answered.
        CookieHelper.clearCookies(url);
    }


    @Override
    public void handleCustomAction(BaseInfo base, JsCallback callback, ActivitySDK.OnJsActionListener onJsActionListener) {
        CustomInfo customInfo = (CustomInfo) base;
        // An empty type is rejected with -2. A "report" type also sends its event and data to
        // AnalyticsManager, and is then forwarded to the host listener like any other type.
        if (TextUtils.isEmpty(customInfo.getmType())) {
            callback.onCallback(AppContextManager.getInstance().getResultJson(-2));
            return;
        }
        String type = customInfo.getmType();
        if ("report".equals(type)) {
            AnalyticsManager.getInstance().reportEvent(customInfo.getmEvent(), customInfo.getData());
        }
        dispatchJsAction(base, callback, onJsActionListener);
    }

    @Override
    public void handleCache(DatabaseInfo base, JsCallback callback, View webView) {
        Logger.warn("activitysdk_log_wpsdk", "cache = " +
                (base != null ? base.getOriginalJson() : base) + ", webView " + (webView == null ? "= null" : "!= null"));
        // Without a webView, executeOperation receives a null context.
        Context context = webView != null ? webView.getContext() : null;
        //数据库操作并渠道jsonStr
        String jsonStr = CookieHelper.executeOperation(base, context);
        // Only a select answers the page, wrapping the stored string (empty when none) as code 0
        // with result.value. Other operation types get no callback.
        if ("select".equals(base.getType())) {
            JSONObject result = new JSONObject();
            try {
                result.put("code", 0);
                result.put("message", "成功");
                JSONObject object = new JSONObject();
                object.put("value", TextUtils.isEmpty(jsonStr) ? "" : jsonStr);
                result.putOpt("result", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.info("activitysdk_log_wpsdk", "cache result=" + result.toString());
            sendResult(callback, result.toString());
        }
    }

    @Override
    public void getHeaderInfo(JsCallback callback, View webView,String url,String id, String channel) {
        // Builds code 0 with a flat result object that merges device info and then cached user
        // info. Because user info is put later, a key present in both ends up with the user-info
        // value. getString converts each value to a string.
        JSONObject result = new JSONObject();
        try {
            result.put("code", 0);
            result.put("message", "成功");
            JSONObject object = new JSONObject();
            JSONObject deviceInfo = DeviceInfo.getInstance().getDeviceInfo(webView.getContext().getApplicationContext(),id,channel);
            if(deviceInfo!=null&&deviceInfo.length()>0){
                Iterator<String> keyIt = deviceInfo.keys();
                while(keyIt.hasNext()){
                    String key = keyIt.next();
                    object.put(key,deviceInfo.getString(key));
                }
            }
            JSONObject userInfo = GameUserCache.getInstance().loadUserInfo(webView.getContext());
            if(userInfo!=null&&userInfo.length()>0){
                Iterator<String> keyIt = userInfo.keys();
                while(keyIt.hasNext()){
                    String key = keyIt.next();
                    object.put(key,userInfo.getString(key));
                }
            }
            result.putOpt("result", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info("activitysdk_log_wpsdk", "getHeaderInfo =" + result.toString());
        sendResult(callback,result.toString());
    }

    @Override
    public void handleAction(BaseInfo base, JsCallback callback, ActivitySDK.OnJsActionListener onJsActionListener) {
        // Generic actions skip validation and go straight to the host listener.
        dispatchJsAction(base, callback, onJsActionListener);
    }

    @Override
    public void handleShare(BaseInfo base, JsCallback callback, ActivitySDK.OnJsActionListener onJsActionListener) {
        ShareInfo shareInfo = (ShareInfo) base;
        // A share is forwarded when a valid URL, an image or content is present. Only when all
        // three are missing or invalid does the page get -2.
        if ((DomainChecker.isValidUrl(shareInfo.getUrl())) || (!TextUtils.isEmpty(shareInfo.getImg()) ||(!TextUtils.isEmpty(shareInfo.getContent())))){
            dispatchJsAction(shareInfo,callback,onJsActionListener);
            return;
        }
        callback.onCallback(AppContextManager.getInstance().getResultJson(-2));
    }
}
