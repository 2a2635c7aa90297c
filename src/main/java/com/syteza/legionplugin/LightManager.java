/*
 * Drives the notification LED through two methods on NotificationManager that are not in the
 * public SDK, so each is reached by reflection and given the caller's ints unchanged. The
 * constructor and LightManagerInit run the same setup: store the context, read the light feature
 * flag and fetch the NotificationManager. Both write the same fields, so the last one called
 * decides which context and manager are used. The four reflection exceptions caught are printed
 * and swallowed, so callers get no signal of success or failure.
 */
package com.syteza.legionplugin;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wraps the device notification light. Calls made without the "com.syteza.legion.light" feature still
 * go to the NotificationManager; hasLightFeature() only reports the feature.
 */
public class LightManager {

    private PackageManager mPm;
    private boolean mHasLightFeature = false;
    private static String LIGHT_FEATURE = "com.syteza.legion.light";
    /**
     * Target object for both reflective invoke calls.
     */
    private NotificationManager mNotification;
    private Context mContext;

    public LightManager(Context context) {
        mContext = context;
        mPm = mContext.getPackageManager();
        mHasLightFeature = mPm.hasSystemFeature(LIGHT_FEATURE);
        mNotification = (NotificationManager)mContext.
                        getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Repeats the constructor's setup with an Activity and replaces every field.
     */
    public void LightManagerInit(Activity context){
        mContext = context;
        mPm = mContext.getPackageManager();
        mHasLightFeature = mPm.hasSystemFeature(LIGHT_FEATURE);
        mNotification = (NotificationManager)mContext.
                getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void setYLightFlashing(int ledOnMS,int ledOffMS,int colorTransitionMS,int maxBrightness,
                                  int minBrightness,int frequency){
        // Not part of the public SDK, so it is looked up at runtime
        try {
            // The class and method are looked up again on every call and not cached.
            Class<?> c=Class.forName("android.app.NotificationManager");
            // getMethod only finds public methods, and the six primitive int parameters must match
            // the hidden signature exactly.
            Method m=c.getMethod("setYLightFlashing", new Class[]{int.class,int.class,int.class,
                    int.class,int.class,int.class});
            // The ints are boxed to Integer here and unboxed by invoke, so their order must match
            // the declared parameter order.
            m.invoke(mNotification,new Object[]{ledOnMS,ledOffMS,colorTransitionMS,maxBrightness,
                    minBrightness,frequency});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void turnYLightOff(int ledOnMS){
        try {
            Class<?> c=Class.forName("android.app.NotificationManager");
            // Same lookup as setYLightFlashing, with a single int parameter.
            Method m=c.getMethod("turnYLightOff",new Class[]{int.class});
            m.invoke(mNotification,new Object[]{ledOnMS});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the value read at setup and does not query the system again.
     */
    public boolean hasLightFeature(){
        return mHasLightFeature;
    }
}
