package com.zeus.androidkeepalive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Starts OnePixelActivity when the screen goes off and finishes it when the screen comes on, so the
 * process keeps a visible activity while the screen is off.
 */
public class OnePixelManager {
    private static final String TAG = "OnePixelManager";
    private static OnePixelManager _instance;
    private WeakReference<OnePixelActivity> _activityReference;
    private BroadcastReceiver _receiver;

    public static synchronized OnePixelManager getInstance() {
        if (_instance == null) {
            _instance = new OnePixelManager();
        }
        return _instance;
    }

    public void registerOnePixelReceiver(Context context) {
        if (_receiver != null) {
            return;
        }
        _receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    Log.e(TAG, "screen off");
                    Intent start = new Intent(context, OnePixelActivity.class);
                    start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(start);
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    Log.e(TAG, "screen on");
                    finishOnePixelActivity();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(_receiver, filter);
    }

    public void unregisterOnePixelReceiver(Context context) {
        if (_receiver != null) {
            context.unregisterReceiver(_receiver);
            _receiver = null;
        }
    }

    public void setKeepAliveReference(OnePixelActivity activity) {
        _activityReference = new WeakReference<>(activity);
    }

    public void finishOnePixelActivity() {
        OnePixelActivity activity = _activityReference == null ? null : _activityReference.get();
        if (activity != null) {
            activity.finish();
        }
        _activityReference = null;
    }
}
