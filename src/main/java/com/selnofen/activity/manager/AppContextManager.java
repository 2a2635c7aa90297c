package com.selnofen.activity.manager;

import android.content.Context;

import com.selnofen.activity.models.ErrorInfo;

/**
 * Holds the application context and builds the error answers sent to the page.
 */
public class AppContextManager {
    private Context appContext;

    private AppContextManager() {
    }

    private static final class Holder {
        private static final AppContextManager INSTANCE = new AppContextManager();
    }

    public static AppContextManager getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * {"code":code,"message":...}: -1 unknown function, -2 bad parameter, -3 network, -4 app
     * listener not set, -5 cancelled, -6 permission denied.
     */
    public String getResultJson(int code) {
        String name;
        switch (code) {
            case -1:
                name = "wp_act_error_function_not_exist";
                break;
            case -2:
                name = "wp_act_error_param";
                break;
            case -3:
                name = "wp_act_error_net";
                break;
            case -4:
                name = "wp_act_error_app_not_implement";
                break;
            case -5:
                name = "wp_act_error_cancel";
                break;
            case -6:
                name = "wp_act_error_no_permission";
                break;
            default:
                name = "";
                break;
        }
        return new ErrorInfo(code, LocalizedStrings.getString(appContext, name)).toJson();
    }
}
