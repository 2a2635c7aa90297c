/*
 * Keeps the host process in the foreground while a silent audio clip loops. onCreate first finds
 * the Unity activity through reflection in getContext; without it the service stops itself,
 * otherwise it posts a foreground notification whose form depends on the API level, then starts
 * looping playback on a separate thread. The static helpers getResourceId and getAppName supply a
 * fallback icon and a fallback title for that notification. onDestroy stops playback and starts
 * the service again while KeepAliveManager reports it as on and in the background; the nested
 * InnnerService is started only on the API 18 to 25 branch of onCreate.
 */
package com.zeus.androidkeepalive;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

public class MuteMusicService extends Service {
    private static final String TAG = "MuteMusicService";
    private MediaPlayer _mediaPlayer;
    /**
     * Cached Unity activity; once getContext sets it, it is never refreshed, and onCreate takes
     * the package manager, package name and notification manager from it.
     */
    private Activity _context;
    /**
     * Static, so the channel is created at most once per process, even when the service is
     * destroyed and recreated.
     */
    private static boolean _createdChannel = false;
    /**
     * Reads the static field currentActivity of UnityPlayer by reflection, passing the class as
     * the ignored instance argument, and caches the result. Each caught failure leaves _context
     * null, so callers get null when the class or field is absent; a null field value is retried
     * on the next call.
     */
    private Activity getContext() {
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

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; onCreate does all
        // the setup, so repeated start commands change nothing.
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "MuteMusicService---->start service,build version：" + android.os.Build.VERSION.SDK_INT);
        // Without the Unity activity there is no context to build the notification from, so the
        // service ends at once.
        if (getContext() == null)
        {
            Log.e(TAG, "UnityPlayerActivity closed,Stop Self!");
            stopSelf();
        }
        else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                Intent mIntent = new Intent(MuteMusicService.this, MuteMusicServiceNotificationReceiver.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(MuteMusicService.this, 0,
                        mIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Icon lookup falls back in order: the application's own icon, then a mipmap named
                // app_icon, then one named ic_launcher. At each step 0 means not found, so a zero
                // after all three is only logged and still passed to setSmallIcon.
                int icon = 0;
                try {
                    icon = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), 0).icon;
                } catch (Exception e) {
                    e.printStackTrace();
                }
    
                if (icon == 0) {
                    icon = getResourceId(getContext(), "app_icon", "mipmap", getContext().getPackageName());
                }
                if (icon == 0) {
                    icon = getResourceId(getContext(), "ic_launcher", "mipmap", getContext().getPackageName());
                }
                if (icon == 0) {
                    Log.e("Unity", "[KeepAlive] icon id is zero");
                }
            
                Notification.Builder mBuilder;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    String channelId = "UnityAndroidKeepAlive";
                    if (!_createdChannel) {
                        _createdChannel = true;
                        String channelName = "KeepAppAlive";
                        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                        NotificationManager manager = (NotificationManager) getContext().getSystemService(NOTIFICATION_SERVICE);
                        manager.createNotificationChannel(notificationChannel);
                    }
                    mBuilder = new Notification.Builder(MuteMusicService.this, channelId);
                }
                else
                    mBuilder = new Notification.Builder(MuteMusicService.this);
                
                // A non-empty string from KeepAliveManager wins; null or empty falls back to the
                // app label, which may itself be null.
                String notificationStr = KeepAliveManager.getInstance().GetNotificationStr();
                if(notificationStr==null || notificationStr.length()==0)
                    notificationStr = getAppName(getContext());
                mBuilder.setSmallIcon(icon)
                        .setWhen(System.currentTimeMillis())
                        .setTicker("KeepAppAlive")
                        .setContentTitle(notificationStr)
                        .setOngoing(true)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
            
                Notification mNoti = mBuilder.build();
                // Every branch here and InnnerService use the same id 100000, so all these calls
                // post under one notification id.
                startForeground(100000, mNoti);
            }
            else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                startForeground(100000, new Notification());
                // On API 18 through 25 a second service is started that enters the foreground
                // under the same id and then stops itself.
                startService(new Intent(this, InnnerService.class));
            }
            else {
                startForeground(100000, new Notification());
            }
        
            _mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silence);//raw資料夾下的音效檔名
            _mediaPlayer.setLooping(true);
            // Looping is set before playback starts on its own thread, so onCreate returns without
            // waiting on start().
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    startPlayMusic();
                }
            });
            thread.start();
        }
    }
    
    private void startPlayMusic() {
        if (_mediaPlayer != null) {
            Log.e(TAG, "start play music");
            _mediaPlayer.start();
        }
    }
    
    private void stopPlayMusic() {
        if (_mediaPlayer != null) {
            Log.e(TAG, "stop play music");
            _mediaPlayer.stop();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayMusic();
        Log.e(TAG, "MuteMusicService---->stop service");
        // Restarts only when both manager flags hold; on API 26 and above the restart goes through
        // startForegroundService, which onCreate answers with startForeground.
        if(KeepAliveManager.getInstance().IsOn() && KeepAliveManager.getInstance().IsBackGround()){
            Log.e(TAG, "MuteMusicService---->restart service");
            Intent mIntent = new Intent(getApplicationContext(),MuteMusicService.class);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startForegroundService(mIntent);
            } else {
                startService(mIntent);
            }
        }
    }

    public static class InnnerService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            // Takes the same id 100000 as the outer service before calling stopSelf, so its
            // foreground state lasts only until its own teardown.
            startForeground(100000, new Notification());
            stopSelf();
        }
    }

    /**
     * Returns 0 when the package cannot be found or when getIdentifier finds no resource of that
     * name and type, which onCreate treats as a miss.
     */
    private static int getResourceId(Context context, String name, String type, String packageName)
    {
        PackageManager packageManager = context.getPackageManager();
        int _id = 0;
        try {
            Resources resources = packageManager.getResourcesForApplication(packageName);
            _id = resources.getIdentifier(name, type, packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return _id;
    }

    /**
     * Resolves the label resource through the given context's own resources; any exception, such
     * as a label with no resource id, leaves the result null.
     */
    public static String getAppName(Context context)
    {
        String applabel = null;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            applabel = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applabel;
    }
}
