/*
 * Forwards app lifecycle, account and payment events to the AdFacade singleton. init configures
 * that singleton with the application context, an AppsFlyer dev key with the device identifier,
 * and a Facebook app id read from string resources. Most event methods build a small parameter map
 * and pass it through recordEventWithVersion, which stamps the app versionCode and calls logEvent.
 * Registration, revenue, purchase and checkout go to their own facade methods instead.
 * Registration and checkout add versionCode themselves, while the two revenue methods send none.
 */
package com.selnofen.global.core.moudle.record.recorder;

import android.content.Context;

import com.selnofen.global.ad.AdFacade;
import com.selnofen.global.base.AppContext;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.core.bean.UserInfo;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.utils.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class AdEventRecorderImpl implements AdEventRecorder {

    @Override
    public void init() {
        // One application context feeds the builder and both resource lookups, so the keys resolve
        // against the host app's string resources.
        Context context = AppContext.getContext();
        AdFacade
                .getInstance().getBuilder()
                .setContext(context)
                .setAppsFlyer(ResourceHelper.getString(context, "af_dev_key"), DeviceUtil.getDeviceIdentifier(context))
                .setFacebookAppId(ResourceHelper.getString(context, "facebook_app_id"))
                .build().init();
        // Debug mode is switched on after every init, whatever the app's own log setting is; the
        // tag is set on the same singleton.
        AdFacade.getInstance().setDebug(true);
        AdFacade.getInstance().setTag("ExampleStudio");
    }

    @Override
    public void recordOpen() {
        Map<String, Object> params = new HashMap<>(2);
        params.put("open", 1);
        // The event name and the flag key are both "open", so the payload is open=1 plus the
        // versionCode added by recordEventWithVersion.
        recordEventWithVersion("open", params);
    }

    @Override
    public void recordLogin(String uid) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("uid", uid);
        params.put("Login", 1);
        recordEventWithVersion("Login", params);
    }

    @Override
    public void recordNewLogin(String uid) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("uid", uid);
        params.put("New_Login", 1);
        recordEventWithVersion("New_Login", params);
    }

    @Override
    public void recordRegistration(String uid, String loginMethod) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("uid", uid);
        params.put("versionCode", DeviceUtil.getAppVersionCode(AppContext.getContext()));
        params.put("fb_registration_method", loginMethod);
        // logRegistration bypasses recordEventWithVersion, which is why versionCode is put into
        // the map directly above.
        AdFacade.getInstance().logRegistration(params);
    }

    @Override
    public void recordRoleEvent(String uid, String roleid, String serverid, String price, String currency) {
        Map<String, Object> params = new HashMap<>(6);
        params.put("uid", uid);
        params.put("roleid", roleid);
        params.put("serverid", serverid);
        // Price and currency go to logRevenue as separate arguments; the map carries only the
        // three ids and no versionCode.
        AdFacade.getInstance().logRevenue(price, currency, params);
    }

    @Override
    public void recordRoleEventAlt(String uid, String roleid, String serverid, String price, String currency) {
        Map<String, Object> params = new HashMap<>(6);
        params.put("uid", uid);
        params.put("roleid", roleid);
        params.put("serverid", serverid);
        // Builds the same map as recordRoleEvent but sends it to logPurchase instead of
        // logRevenue.
        AdFacade.getInstance().logPurchase(price, currency, params);
    }

    @Override
    public void recordFirstPay(String uid, String roleid, String serverid) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("uid", uid);
        params.put("roleid", roleid);
        params.put("serverid", serverid);
        recordEventWithVersion("First_pay", params);
    }

    @Override
    public void recordPurchase(String uid, String roleid, String serverid, String pid, String currency) {
        Map<String, Object> params = new HashMap<>(6);
        params.put("uid", uid);
        params.put("roleid", roleid);
        params.put("serverid", serverid);
        // Added here because logCheckout bypasses recordEventWithVersion; the product id travels
        // as fb_content_id and the currency as fb_currency.
        params.put("versionCode", DeviceUtil.getAppVersionCode(AppContext.getContext()));
        params.put("fb_content_id", pid);
        params.put("fb_currency", currency);
        AdFacade.getInstance().logCheckout(params);
    }

    @Override
    public void recordEvent(String eventName, Map<String, Object> params) {
        recordEventWithVersion(eventName, params);
    }

    @Override
    public void recordEventWithUser(String eventKey, Map<String, String> params) {
        // Copies the caller's String map into a new Object map, so the caller's map is left
        // untouched when uid and versionCode are added; null becomes an empty map.
        Map<String, Object> eventParams = params == null ? new HashMap<>() : new HashMap<>(params);
        UserInfo cUser = SdkState.getInstance().getUserInfo();
        // With no signed-in user the event is still sent, only without uid; a uid already in
        // params is replaced by the current user's.
        if (cUser != null) eventParams.put("uid", cUser.getUid());
        recordEventWithVersion(eventKey, eventParams);
    }

    @Override
    public void recordEventWithVersion(String eventName, Map<String, Object> params) {
        // A non-null map is the caller's own object and gets versionCode written into it,
        // overwriting any versionCode the caller set; a null map is swapped for a new one.
        Map<String, Object> eventParams = params == null ? new HashMap<>(1) : params;
        eventParams.put("versionCode", DeviceUtil.getAppVersionCode(AppContext.getContext()));
        AdFacade.getInstance().logEvent(eventName, eventParams);
    }
}
