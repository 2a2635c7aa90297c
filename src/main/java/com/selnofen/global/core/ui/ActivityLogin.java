/*
 * Hosts a login fragment chosen by the caller. getIntent packs the fragment class and its argument
 * bundle into the intent, onInitData reads them back under the same keys, and onInitViews dims the
 * window and shows that fragment. Activity results go to LoginManager2 so a third-party sign-in
 * started from the hosted fragment can finish.
 */
package com.selnofen.global.core.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selnofen.global.core.ui.base.BaseLanguageActivity;
import com.selnofen.global.login.LoginManager2;

public class ActivityLogin extends BaseLanguageActivity {
    private static final String TAG = ActivityLogin.class.getSimpleName();

    @Override
    protected void onInitData(Intent intent) {
        // These keys must match those written by getIntent; a missing bundle leaves
        // mFragmentBundle null.
        mFragmentClazz = (Class) intent.getSerializableExtra("fragmentClazz");
        mFragmentBundle = intent.getBundleExtra("fragmentBundle");
    }

    @Override
    protected void onInitViews() {
        // Alpha 150 of 255 gives black at about 59% opacity, a dim layer over whatever is behind.
        updateRootViewBg(Color.argb(150, 0, 0, 0));
        switchFragment(mFragmentClazz, mFragmentBundle);

    }

    @Override
    protected void refreshViewForLanguageChanged(Context context) {

    }

    public static Intent getIntent(Context context, Class<? extends Fragment> fragmentClazz, Bundle fragmentBundle) {
        Intent intent = new Intent(context, ActivityLogin.class);
        intent.putExtra("fragmentClazz", fragmentClazz);
        intent.putExtra("fragmentBundle", fragmentBundle);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LoginManager2.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
