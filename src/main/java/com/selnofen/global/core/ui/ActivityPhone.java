/*
 * Hosts a caller-chosen phone fragment using the same intent layout as the other host activities,
 * fragment class and bundle as extras. It shows a semi-transparent black backdrop unless the
 * bundle sets ACTIVITY_PHONE_TRANSPARENT_KEY to true.
 */
package com.selnofen.global.core.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.selnofen.global.core.ui.base.BaseLanguageActivity;

public class ActivityPhone extends BaseLanguageActivity {

    public static final String TAG = "---ActivityPhone---";
    public static final String ACTIVITY_PHONE_TRANSPARENT_KEY = "activity_phone_transparent_key";
    private boolean mIsTransparent;

    @Override
    protected void onInitData(Intent intent) {
        mFragmentClazz = (Class) intent.getSerializableExtra("fragmentClazz");
        mFragmentBundle = intent.getBundleExtra("fragmentBundle");
        if (mFragmentBundle != null) {
            // The flag is read from the fragment bundle, not from the intent's own extras. A
            // missing bundle or key gives false, which means a dimmed backdrop.
            mIsTransparent = mFragmentBundle.getBoolean(ACTIVITY_PHONE_TRANSPARENT_KEY, false);
        }
    }

    @Override
    protected void onInitViews() {
        // Depends on onInitData having set the flag first.
        if (!mIsTransparent) {
            updateRootViewBg(Color.argb(150, 0, 0, 0));
        }
        switchFragment(mFragmentClazz, mFragmentBundle);
    }

    @Override
    protected void refreshViewForLanguageChanged(Context context) {

    }

    public static Intent getIntent(Context context, Class<? extends Fragment> fragmentClazz, Bundle fragmentBundle) {
        Intent intent = new Intent(context, ActivityPhone.class);
        intent.putExtra("fragmentClazz", fragmentClazz);
        intent.putExtra("fragmentBundle", fragmentBundle);
        return intent;
    }
}
