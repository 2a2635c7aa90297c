/*
 * Hosts the migration-code login fragment, with or without the dimmed backdrop. The transparency
 * flag travels inside the fragment bundle, not as an extra of its own, so callers must put
 * TRANSPARENT_KEY into the bundle given to getIntent. On destroy it clears the login listener held
 * in SdkState so the singleton keeps no callback past this screen.
 */
package com.selnofen.global.core.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.selnofen.global.core.bean.LoginBean;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.ui.base.BaseLanguageActivity;

public class ActivityMigrationCodeLogin extends BaseLanguageActivity {
    public static final String TRANSPARENT_KEY = "is_transparent";
    private boolean mIsTransparent;

    @Override
    protected void onInitData(Intent intent) {
        mFragmentClazz = (Class) intent.getSerializableExtra("fragmentClazz");
        mFragmentBundle = intent.getBundleExtra("fragmentBundle");
        if (mFragmentBundle != null) {
            // Without a bundle the flag stays false, so the screen is dimmed by default.
            mIsTransparent = mFragmentBundle.getBoolean(TRANSPARENT_KEY, false);
        }
    }

    @Override
    protected void onInitViews() {
        // Reads the flag set in onInitData, so that step must run first.
        if (!mIsTransparent) {
            updateRootViewBg(Color.argb(150, 0, 0, 0));
        }
        switchFragment(mFragmentClazz, mFragmentBundle);
    }

    @Override
    protected void refreshViewForLanguageChanged(Context context) {
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so the shared state drops the listener as this screen
        // ends.
        SdkState.getInstance().setMCodeLoginListener(null);
        super.onDestroy();
    }

    public static Intent getIntent(Context context, Class<? extends Fragment> fragmentClazz, Bundle bundle) {
        Intent intent = new Intent(context, ActivityMigrationCodeLogin.class);
        intent.putExtra("fragmentClazz", fragmentClazz);
        intent.putExtra("fragmentBundle", bundle);
        return intent;
    }

    /**
     * Callback for a migration-code login: success with the login bean, failure with code and
     * message, or cancel.
     */
    public interface MCodeLoginListener {
        void onSuccess(LoginBean bean);
        void onFail(int code, String message);
        void onCancel();
    }
}
