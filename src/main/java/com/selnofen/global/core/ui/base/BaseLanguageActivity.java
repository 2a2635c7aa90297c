/*
 * Every activity built on this class starts with its base context switched to the locale that
 * LanguageUtil.getCurrentLocale reports, and it reads resources with font scale forced back to
 * 1.0. On a configuration change it compares the new configuration with the language saved in
 * preferences. When they differ, the subclass's refreshViewForLanguageChanged receives a context
 * rebuilt with the current locale so it can redraw its text.
 */
package com.selnofen.global.core.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.PreferenceUtil;
import com.selnofen.global.base.ui.BaseActivity;
import com.selnofen.global.core.utils.LanguageUtil;

import java.util.Locale;

/**
 * 适用于所有ui类，做语言切换刷新
 */
public abstract class BaseLanguageActivity extends BaseActivity {

    private final static String TAG = "---BaseLanguageActivity---";

    @Override
    protected void attachBaseContext(Context newBase) {
        final Locale currentLocale = LanguageUtil.getCurrentLocale(newBase);
        AppLog.debug(TAG + "currentLocale : " + currentLocale.getLanguage());
        AppLog.debug(TAG + "currentLocale : " + currentLocale.getCountry());
        super.attachBaseContext(LanguageUtil.applyLocale(newBase, currentLocale));
        // On API 21 through 25 the same locale is also pushed as an override configuration, taken
        // from a second applyLocale result on the original base context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            applyOverrideConfiguration(LanguageUtil.applyLocale(newBase, currentLocale).getResources().getConfiguration());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isLanguageNeedChanged(newConfig)) {
            refreshViewForLanguageChanged(LanguageUtil.applyLocale(this, LanguageUtil.getCurrentLocale(this)));
        }
    }

    @Override
    public Resources getResources() {
        final Resources resources = super.getResources();
        if (resources != null) {
            Configuration globalConfiguration = resources.getConfiguration();
            // The reset runs only when the scale differs from 1.0, so updateConfiguration is
            // skipped once the scale is already normal; the user's system font size therefore
            // never enlarges this activity's text.
            if (globalConfiguration != null && globalConfiguration.fontScale != 1.0F) {
                globalConfiguration.fontScale = 1.0F;
                resources.updateConfiguration(globalConfiguration, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    private boolean isLanguageNeedChanged(Configuration configuration) {
        return !LanguageUtil.isLocaleMatching(configuration, PreferenceUtil.getString(mContext, "preference_param_current_language"));
    }

    protected abstract void refreshViewForLanguageChanged(Context newBase);
}
