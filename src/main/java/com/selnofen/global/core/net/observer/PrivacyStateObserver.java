/*
 * Decides from the server's privacy-consent status whether login can go on or the legal terms must
 * be shown first. A success with consent given, or with either policy text empty, turns on
 * auto-login in the shared SdkState and fires the legal-terms callback. Otherwise the status bean
 * is stored in SdkState and ActivityPrivacyPolicy is started hosting FragmentLegalTerms.
 */
package com.selnofen.global.core.net.observer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.bean.PrivacyStateBean;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.net.observer.common.GameObserver;
import com.selnofen.global.core.ui.ActivityPrivacyPolicy;
import com.selnofen.global.core.ui.FragmentLegalTerms;

public class PrivacyStateObserver extends GameObserver<PrivacyStateBean> {

    public PrivacyStateObserver(Context context) {
        super(context);
    }

    @Override
    protected String setTag() {
        // The tag is the context's string form, so observers built on the same context share one
        // tag.
        return mContext.toString();
    }

    @Override
    protected void onError(int code, String errorMsg) {
        // Any failure is handled like consent: the callback still fires, so an error never stalls
        // the caller waiting on it.
        AppLog.error("---PrivacyStateObserver---onError : " + code + errorMsg);
        if (SdkState.getInstance().getLegalTermsCallback() != null) {
            SdkState.getInstance().getLegalTermsCallback().onAgreed();
        }
    }

    @Override
    protected void onSuccess(PrivacyStateBean privacyStateBean) {
        AppLog.debug("---PrivacyStateObserver---onSuccess : " + privacyStateBean.toString());
        // 1: 已同意
        if (privacyStateBean.getAgree() == 1
                || TextUtils.isEmpty(privacyStateBean.getPrivacyContent())
                || TextUtils.isEmpty(privacyStateBean.getPrivacyContentDisagree())) {
            // Either policy text being empty counts as agreed, since there would be nothing to
            // show.
            SdkState.getInstance().setAutoLogin(true);
            if (SdkState.getInstance().getLegalTermsCallback() != null) {
                SdkState.getInstance().getLegalTermsCallback().onAgreed();
            }
        } else {
            // The bean is put in SdkState before the screen starts, because the intent carries
            // only the fragment class.
            SdkState.getInstance().setPrivacyState(privacyStateBean);
            Intent intent = ActivityPrivacyPolicy.getIntent(mContext, FragmentLegalTerms.class);
            mContext.startActivity(intent);
        }
    }
}
