/*
 * Starts the SDK when the application is created by passing this Application to GlobalSdk.init.
 */
package com.selnofen.global.core.application;

import android.app.Application;

public class GlobalApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        GlobalSdk.init(this);

    }

}
