/*
 * Applies the SDK configuration response. It compares the server's Facebook app id and AppsFlyer
 * dev key with the local values and only logs mismatches. It schedules periodic role-login records
 * when they are enabled and stores the offset between the server timestamp and the local clock. It
 * then hands the bean to the listener. Errors are logged and forwarded to listener.onFailure.
 */
package com.selnofen.global.core.net.observer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.DateUtil;
import com.selnofen.global.base.log.PreferenceUtil;
import com.selnofen.global.core.account.InitAssistPlatform;
import com.selnofen.global.core.bean.GetConfigBean;
import com.selnofen.global.core.net.observer.common.UIObserver;
import com.selnofen.global.core.utils.SdkConfigChecker;

public class ConfigObserver extends UIObserver {

    public interface ConfigCallback {
        void onFailure(int code, String msg);

        void onSuccess(GetConfigBean configBean);
    }

    private ConfigCallback listener;

    @Override
    protected void onSuccess(Object response) {
        handleConfig((GetConfigBean) response);
    }

    public ConfigObserver(Context context, ConfigCallback listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected String setTag() {
        return mContext.toString();
    }

    @Override
    protected void onError(int code, String msg) {
        AppLog.error("---UIObserver---   " + code + " : " + msg);
        listener.onFailure(code, msg);
    }

    protected void handleConfig(GetConfigBean configBean) {
        // facebook_app_id检查
        if (!SdkConfigChecker.checkFacebookAppId((Activity) mContext,
                configBean.getAdidFacebook())) {
            // A mismatch is only logged, and processing continues.
            AppLog.error("---UIObserver---   facebook_app_id is inconsistent with the server!");
        }

        // af_dev_key检查
        if (!SdkConfigChecker.checkAfDevKey((Activity) mContext,
                configBean.getAppsFlyerConfig().getDevKey())) {
            AppLog.error("---UIObserver---   af_dev_key is inconsistent with the server!");
        }

        // 是否进行定时登陆
        if ((configBean.getKgRoleLoginLog() == 1) && (configBean.getRoleLoginLogInterval() != 0)) {
            // 这里进行定时任务
            InitAssistPlatform.scheduleRoleLoginRecord(mContext, configBean.getRoleLoginLogInterval());
        }

        // 设置时间D值
        if (!TextUtils.isEmpty(String.valueOf(configBean.getTimestamp())))
            PreferenceUtil.put(mContext, "preference_param_time_d_value", configBean.getTimestamp() - DateUtil.currentTimeSeconds());

        // The listener is notified only after all the checks and preference writes above.
        listener.onSuccess(configBean);
    }
}
