package com.dralafen.sdklibrary;

import android.app.Application;
import android.util.Log;

import com.selnofen.global.core.application.GlobalApplication;
import com.selnofen.global.core.application.GlobalSdk;

public class GGameUnityPlayerApplication extends GlobalApplication {

    private static Application mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // The SDK is initialised before the static reference is set.
        GlobalSdk.init(this);
        Log.i("android", "oncreate");

        mApplication = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Application getContext(){
        return mApplication;
    }

}
