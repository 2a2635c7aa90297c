/*
 * Fragment counterpart of the activity's language handling: on a configuration change whose locale
 * does not match the language saved under preference_param_current_language, the subclass gets a
 * context built from the host activity with the current locale, so it can redraw its text.
 */
package com.selnofen.global.core.ui.base;

import android.content.Context;
import android.content.res.Configuration;

import com.selnofen.global.base.log.PreferenceUtil;
import com.selnofen.global.base.ui.BaseFragment;
import com.selnofen.global.core.utils.LanguageUtil;

/**
 * 适用于所有ui类，做语言切换刷新
 */
public abstract class BaseLanguageFragment extends BaseFragment{

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isLanguageNeedChanged(newConfig)) {
            refreshViewForLanguageChanged(LanguageUtil.applyLocale(getActivity(), LanguageUtil.getCurrentLocale(getActivity())));
        }
    }

    private boolean isLanguageNeedChanged(Configuration configuration) {
        return !LanguageUtil.isLocaleMatching(configuration, PreferenceUtil.getString(mActivity, "preference_param_current_language"));
    }

    protected abstract void refreshViewForLanguageChanged(Context newBase);
}
