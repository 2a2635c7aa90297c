package com.selnofen.global.login;

import android.app.Activity;
import android.os.Looper;

import com.selnofen.global.base.AppContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Records what a login reports, and waits (running the main looper) until it reports.
 */
public class LoginRecorder implements ThirdLoginListener {

    public LoginInfo info;
    public boolean cancelled;
    public Throwable error;

    @Override
    public void onLoginSuccess(LoginInfo thirdLoginInfo) {
        info = thirdLoginInfo;
    }

    @Override
    public void onLoginCancel() {
        cancelled = true;
    }

    @Override
    public void onLoginFail(Throwable throwable) {
        error = throwable;
    }

    /**
     * The game's activity, after the SDK's start (GlobalSdk.init hands AppContext the application).
     */
    public static Activity startedHost() {
        AppContext.init(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public boolean reported() {
        return info != null || cancelled || error != null;
    }

    public LoginRecorder await() throws InterruptedException {
        for (int i = 0; i < 500 && !reported(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return this;
    }
}
