/*
 * Hosts a caller-chosen fragment without dimming, keeping the background the base class gives it.
 * getIntent sends only the fragment class, so the bundle read in onInitData is null.
 */
package com.selnofen.global.core.ui;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.selnofen.global.core.ui.base.BaseLanguageActivity;

public class ActivityTransparent extends BaseLanguageActivity {

    @Override
    protected void onInitData(Intent intent) {
        mFragmentClazz = (Class) intent.getSerializableExtra("fragmentClazz");
        mFragmentBundle = intent.getBundleExtra("fragmentBundle");
    }

    @Override
    protected void onInitViews() {
        switchFragment(mFragmentClazz, mFragmentBundle);
    }

    public static Intent getIntent(Context context, Class<? extends Fragment> fragmentClazz) {
        Intent intent = new Intent(context, ActivityTransparent.class);
        intent.putExtra("fragmentClazz", fragmentClazz);
        return intent;
    }

    @Override
    protected void refreshViewForLanguageChanged(Context context) {

    }
}
