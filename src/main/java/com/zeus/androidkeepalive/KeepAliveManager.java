package com.zeus.androidkeepalive;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class KeepAliveManager implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "KeepAliveManager";

    private static KeepAliveManager _instance;
    private static Object _lock = new Object();

    private Activity _context;
    private volatile boolean _isOn = false;
    private volatile boolean _isOpen = false;
    private String NotificationStr;

    public static KeepAliveManager getInstance()
    {
        if (_instance == null)
        {
            synchronized (_lock)
            {
                if (_instance == null) {
                    _instance = new KeepAliveManager();
                }
            }
        }

        return _instance;
    }

    private Activity getContext()
    {
        try {
            if (_context == null)
            {
                Class<?> jcls = Class.forName("com.unity3d.player.UnityPlayer");
                _context = (Activity) jcls.getDeclaredField("currentActivity").get(jcls);
            }
        }   catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return _context;
    }

    public void TurnOn(String notificationStr)
    {
        if (!_isOn)
        {
            NotificationStr = notificationStr;
            _isOn = true;
            getContext().getApplication().registerActivityLifecycleCallbacks(this);
            OnePixelManager.getInstance().registerOnePixelReceiver(getContext());

        }
        if(IsBackGround())
            Open();
    }

    public void TurnOff()
    {
        if (_isOn)
        {
            _isOn = false;
            getContext().getApplication().unregisterActivityLifecycleCallbacks(this);
            OnePixelManager.getInstance().unregisterOnePixelReceiver(getContext());
        }
        Close();
    }

    public boolean IsOn()
    {
        return _isOn;
    }

    private void Open() {
        if (_isOn && !_isOpen) {
            Log.e(TAG,"Open");
            _isOpen = true;
            Intent mIntent = new Intent(getContext(), MuteMusicService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getContext().startForegroundService(mIntent);
            } else {
                getContext().startService(mIntent);
            }
        }
    }

    private void Close() {
        if (_isOpen) {
            Log.e(TAG,"Close");
            _isOpen = false;
            Intent mIntent = new Intent(getContext(), MuteMusicService.class);
            getContext().stopService(mIntent);
            OnePixelManager.getInstance().finishOnePixelActivity();
        }
    }
    public String GetNotificationStr(){
        return NotificationStr;
    }

    // region callback
    @Override
    public void onActivityStarted(Activity activity) {
        if(!IsBackGround()){
            Log.e(TAG,"app foreground");
            Close();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if(IsBackGround()){
            Log.e(TAG,"app background");
            Open();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public boolean IsBackGround(){
        ActivityManager mAm = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List< ActivityManager.RunningAppProcessInfo > mList = mAm.getRunningAppProcesses();
        String packageName = getContext().getPackageName();
        Iterator< ActivityManager.RunningAppProcessInfo > iterator = mList.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = iterator.next();
            if (runningAppProcessInfo.processName.equals(packageName)) {
                // 100 is IMPORTANCE_FOREGROUND
                if (runningAppProcessInfo.importance != 100)
                    return true;
                break;
            }
        }
        return false;
    }
    // endregion
}
