/*
 * Posts system notifications, plain or with a progress bar, for the Unity activity, and checks or
 * opens the app's notification settings. Every path goes through getContext, which reads Unity's
 * current activity by reflection once and caches it. Notifications are built by getBuilder, which
 * fills in title, text, tap intent and icon, and on Android O and later creates the channel the
 * first time it is needed. Plain notifications take ids from a static counter that starts at 100.
 * Progress notifications map a non-negative caller id n to -100-n and pass negative ids through
 * unchanged.
 */
package com.zeus.unitynativedownloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationUtil {
    private static String _channelId="UnityAndroidHttpDownloader";
    /**
     * Set before the channel is created, so creation runs at most once per process.
     */
    private static boolean _createdChannel = false;
    private static NotificationManager _mgr = null;
    /**
     * Next id for plain notifications. Each call uses a fresh id, so earlier notifications stay
     * listed instead of being replaced.
     */
    private static int _id = 100;
    private static Activity _context = null;
    private static Activity getContext() {
        try {
            // If the lookup fails, the error is printed and null is returned. Because the cache is
            // still null, the next call tries the lookup again.
            if(_context==null) {
                Class<?> UnityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
                _context = (Activity) UnityPlayerClass.getDeclaredField("currentActivity").get(UnityPlayerClass);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return _context;
    }

    private static NotificationManager getNotificationManager(){
        if(_mgr==null){
            _mgr=(NotificationManager) getContext().getSystemService( Context.NOTIFICATION_SERVICE );
        }

        return _mgr;
    }

    private static Notification.Builder getBuilder(String title, String text) {
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
        PendingIntent pi = PendingIntent.getActivity(getContext(),0,intent,PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if(!_createdChannel){
                _createdChannel=true;

                // High importance on the channel matches the setPriority call below, which older
                // versions without channels use instead.
                NotificationChannel channel = new NotificationChannel(_channelId, "Download", NotificationManager.IMPORTANCE_HIGH);
                getNotificationManager().createNotificationChannel(channel);
            }

            builder=new Notification.Builder(getContext(),_channelId);
        }else{
            builder=new Notification.Builder(getContext());
        }

        builder.setContentTitle(title);
        // Null or empty text leaves the body unset, so only the title shows.
        if(text!=null && !text.equals("")) {
            builder.setContentText(text);
        }
        builder.setContentIntent(pi);
        // Icon fallback order is the application's declared icon, then a mipmap named app_icon,
        // then ic_launcher. A 0 after every step is only logged and is still passed to
        // setSmallIcon.
        int iconId=0;
        try {
            iconId = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), 0).icon;    //程序图标
        }catch(Exception ex){
            ex.printStackTrace();
        }
        if(iconId==0) {
            iconId=ResUtil.getResourceId(getContext(),"app_icon","mipmap",getContext().getPackageName());
        }
        if(iconId==0) {
            iconId=ResUtil.getResourceId(getContext(),"ic_launcher","mipmap",getContext().getPackageName());
        }
        if(iconId==0){
            Log.e("Unity", "[DownloadHelper] icon id is zero");
        }
        builder.setSmallIcon(iconId);
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setAutoCancel(true);
        return  builder;
    }

    public static void ShowNotification(String title) {
         NotificationUtil.ShowNotification(title,null);
    }

    public static void ShowNotification(String title, String text)
    {
        if(text!=null) {
            Log.i("Unity", "[DownloadHelper] ShowNotification: title=" + title + " desc=" + text);
        } else {
            Log.i("Unity", "[DownloadHelper] ShowNotification:" + title);
        }

        Notification.Builder builder= getBuilder(title, text);
        getNotificationManager().notify(_id,builder.build());
        // The counter wraps back to 100 once it reaches Integer.MAX_VALUE, so ids run from 100 to
        // MAX_VALUE-1 and the increment never overflows.
        _id++;
        if(_id>=Integer.MAX_VALUE) {
            _id=100;
        }
    }

    public static void ShowProgressNotification(int id, String title, String text, int max, int process,boolean ind) {
        Notification.Builder builder= getBuilder(title, text);
        builder.setProgress(max,process,ind);
        int realId;
        // For example, id 0 becomes -100 and id 5 becomes -105. Calling again with the same id
        // replaces the earlier progress notification, which is how the bar is updated.
        if(id >= 0) {
            realId=  -100-id;
        }else{
            realId=id;
        }
        getNotificationManager().notify(realId,builder.build());
    }

    public static String getAppName()
    {
        try
        {
            // Returns the app's label as a string, or null if any step throws.
            return String.valueOf(getContext().getPackageManager().getApplicationLabel(getContext().getApplicationInfo()));
        }
        catch (Throwable throwable)
        {
            throwable.printStackTrace();
        }

        return null;
    }


    @SuppressLint("NewApi")
    public static boolean IsNotificationAllow() {
        boolean ret=true;
        // On N and later the notification manager answers directly. From KitKat up to N, the
        // hidden checkOpNoThrow method is called by reflection with the OP_POST_NOTIFICATION code,
        // the uid and the package. Below KitKat, or when any reflection step fails, the method
        // returns true.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getNotificationManager().areNotificationsEnabled();
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager appOps = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = getContext().getApplicationInfo();
                String pkg = getContext().getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                Class appOpsClazz;
                try {
                    appOpsClazz = Class.forName(AppOpsManager.class.getName());
                    Method checkOpNoThrowMethod = appOpsClazz.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
                    Field opPostNotificationValue = appOpsClazz.getDeclaredField(OP_POST_NOTIFICATION);
                    int value = (Integer)opPostNotificationValue.get(Integer.class);
                    ret=(((Integer)checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) ) == AppOpsManager.MODE_ALLOWED);
                } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException
                        | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                    return ret;
                }
            }
        }
        return ret;
    }

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * Opens the app's notification settings. On O and later it uses the per-app screen with the
     * package extra, from Lollipop up to O the same action with package and uid extras, and before
     * that the general app details page.
     */
    public static void GoToNotificationSetting() {
        Intent intent= new  Intent();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE",getContext().getPackageName());
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package",getContext().getPackageName());
            intent.putExtra("app_uid",getContext().getApplicationInfo().uid);
        }else {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package",getContext().getPackageName(), null);
            intent.setData(uri);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

}
