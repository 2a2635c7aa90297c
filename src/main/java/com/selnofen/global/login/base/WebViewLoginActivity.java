/*
 * Generic host activity that shows whichever fragment class and argument bundle its launch intent
 * carries, on a fully transparent root background. newIntent writes the two extras under the same
 * keys that onInitData reads, so building the intent through it keeps both sides matched.
 */
package com.selnofen.global.login.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.selnofen.global.base.log.DeviceUtils2;
import com.selnofen.global.base.log.KeyboardResizer;
import com.selnofen.global.base.ui.BaseActivity;

public class WebViewLoginActivity extends BaseActivity {
    
    

    @Override
    protected void onInitData(Intent intent) {
        mFragmentClazz = (Class) intent.getSerializableExtra("fragmentClazz");
        mFragmentBundle = intent.getBundleExtra("fragmentBundle");
    }

    @Override
    protected void onInitViews() {
        updateRootViewBg(Color.argb(0, 0, 0, 0));

        switchFragment(mFragmentClazz, mFragmentBundle);

        // The keyboard resize helper is attached only on devices that DeviceUtils2 flags.
        if(DeviceUtils2.shouldAssist(this)){
            KeyboardResizer.assist(this);
        }

    }

    public static Intent newIntent(Context context, Class<? extends Fragment> fragmentClazz, Bundle bundle) {
        Intent intent = new Intent(context, WebViewLoginActivity.class);
        intent.putExtra("fragmentClazz", fragmentClazz);
        intent.putExtra("fragmentBundle", bundle);
        return intent;
    }
}
