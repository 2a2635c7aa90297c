/*
 * Hosts a legal or privacy fragment, named by the caller, over a dimmed black backdrop.
 */
package com.selnofen.global.core.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.fragment.app.Fragment;

import com.selnofen.global.core.ui.base.BaseLanguageActivity;

public class ActivityPrivacyPolicy extends BaseLanguageActivity {

    public final static String URL = "url";
    public final static String ISFIRST = "isfirst";

    private final static String TAG = ActivityLogin.class.getSimpleName() + "---";


    @Override
    protected void onInitData(Intent intent) {
        mFragmentClazz = (Class) intent.getSerializableExtra("fragmentClazz");
        mFragmentBundle = intent.getBundleExtra("fragmentBundle");

    }

    /**
     * Only the fragment class is sent, so getBundleExtra in onInitData returns null and the
     * fragment is switched in with a null bundle.
     */
    public static Intent getIntent(Context context, Class<? extends Fragment> fragmentClazz) {
        Intent intent = new Intent(context, ActivityPrivacyPolicy.class);
        intent.putExtra("fragmentClazz", fragmentClazz);
        return intent;
    }

    @Override
    protected void onInitViews() {
        updateRootViewBg(Color.argb(150, 0, 0, 0));
        switchFragment(mFragmentClazz, mFragmentBundle);
    }

    @Override
    protected void refreshViewForLanguageChanged(Context context) {

    }

}
