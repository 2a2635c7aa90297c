/*
 * Answers a JS request for the current player's identity and game state. It fills a JsUserInfo
 * from SdkState's user and game info, the "appId" string resource and a stored time-difference
 * preference. It then replies with that object serialized inside a JsResultBean with code 0.
 */
package com.selnofen.global.core.moudle.action.processor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnofen.activity.callback.ResultCallBack;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.JsonUtil;
import com.selnofen.global.base.log.PreferenceUtil;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.core.bean.GameInfo;
import com.selnofen.global.core.bean.UserInfo;
import com.selnofen.global.core.bean.js_bean.JsResultBean;
import com.selnofen.global.core.bean.js_bean.JsUserInfo;
import com.selnofen.global.core.cache.SdkState;

import java.lang.reflect.Type;

public class GetUserActionProcessor extends BaseActionProcessor<Object> {

    @Override
    protected void handleAction(@NonNull Context context, @Nullable Object param, @NonNull ResultCallBack resultCallBack) {
        // No data is decoded for this action, because getParamType is null, so param is always
        // null here.
        GameInfo gameInfo = SdkState.getInstance().getGameInfo();
        UserInfo userInfo = SdkState.getInstance().getUserInfo();

        JsUserInfo jsUserInfo = new JsUserInfo();
        // Without a UserInfo in SdkState, uid, token, login type and third-party users are left at
        // JsUserInfo's defaults. The reply still carries code 0.
        if (null != userInfo) {
            jsUserInfo.setUid(userInfo.getUid());
            jsUserInfo.setToken(userInfo.getToken());
            jsUserInfo.setLoginType(userInfo.getType());
            jsUserInfo.setThirdUsersImmutable(userInfo.getThirdUsers());
        }

        // gameInfo is dereferenced without a check, so SdkState must already hold a GameInfo when
        // this action arrives.
        jsUserInfo.setRoleId(gameInfo.getRoleId());
        jsUserInfo.setServerId(gameInfo.getServerId());
        jsUserInfo.setVip(gameInfo.getVip());
        jsUserInfo.setLevel(gameInfo.getLevel());
        jsUserInfo.setOfflineTime(gameInfo.getOfflineTime());
        jsUserInfo.setExtraJSONInfo(gameInfo.getExtraJSONInfo());

        jsUserInfo.setAppId(ResourceHelper.getString(context, "appId"));
        // The stored long is sent to JS as a string.
        jsUserInfo.setTimediff(String.valueOf(PreferenceUtil.getLong(context, "preference_param_time_d_value")));

        JsResultBean<JsUserInfo> jsResultBean = new JsResultBean<>(0, "success", jsUserInfo);
        String ret = JsonUtil.toJson(jsResultBean);
        // 结果含 token，不写入日志
        AppLog.debug(getTag() + "getUserInfo");
        // The full JSON, token included, is handed only to the callback, never to the log.
        resultCallBack.onResult(ret);
    }

    @NonNull
    @Override
    protected String getTag() {
        return "GetUserActionProcessor--";
    }

    @Override
    protected Type getParamType() {
        return null;
    }
}
