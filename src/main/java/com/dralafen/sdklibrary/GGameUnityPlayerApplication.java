package com.dralafen.sdklibrary;

import android.app.Application;
import android.util.Log;

import com.selnofen.global.core.application.GlobalApplication;

public class GGameUnityPlayerApplication extends GlobalApplication {

    private static Application mApplication;

    @Override
    public void onCreate() {
        // GlobalApplication initialises the SDK, before the static reference is set.
        super.onCreate();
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
