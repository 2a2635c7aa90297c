/*
 * Reads channel identifiers from another SDK class that is loaded by name at run time, so this
 * code runs whether or not that class is present. Both getters take the same path: load the class,
 * call its static GETINSTANCE to get an instance, invoke the id method on that instance and return
 * the result's toString. Any failure along the way, including a missing class or method, is
 * printed and produces an empty string.
 */
package com.selnofen.activity.utils;

import java.lang.reflect.Method;

/**
 * 通过反射调用SDKAPI获取渠道信息
 */
public class SdkApiReflector {
    /**
     * 获取一个类
     *
     * @param className 类名
     * @return 返回这个类，不存在则返回null
     */
    private static Class<?> loadClass(String className) {
        // Both ClassNotFoundException and NoClassDefFoundError end in null, which the callers
        // treat as the class being absent.
        try {
            Class<?> loadClass;
            loadClass = Class.forName(className);
            return loadClass;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 获取Channel ID
     *
     * @return Channel ID
     */
    public static String getChannelId() {
        String stringCatch = "";
        try {
            Class loadClass = SdkApiReflector.loadClass("com.selnofen.SDKAPI");
            if (loadClass == null) {
                return stringCatch;
            }

            Method method = loadClass.getDeclaredMethod("GETINSTANCE");
            method.setAccessible(true);
            // GETINSTANCE is called as a static method, and reflection ignores the receiver for
            // statics. A null instance makes the toString below throw, and the catch turns that
            // into "".
            Object obj = method.invoke(loadClass);

            Logger.info("activitysdk_log_wpsdk", " obj :  " + obj.toString());

            Method sdkMethod = loadClass.getDeclaredMethod("wpsdkGetChannelId");
            sdkMethod.setAccessible(true);
            Object wpsdkGetChannelId = sdkMethod.invoke(obj);
            stringCatch = wpsdkGetChannelId.toString();

            Logger.info("activitysdk_log_wpsdk", " obj sdkGetChannelId = " + wpsdkGetChannelId.toString());

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        return stringCatch;
    }

    /**
     * 获取Subchannel ID
     *
     * @return Subchannel ID ,获取失败则返回空字符串
     */
    public static String getSubchannelId() {
        String stringCatch = "";
        try {
            Class loadClass = SdkApiReflector.loadClass("com.selnofen.SDKAPI");
            if (loadClass == null) {
                return stringCatch;
            }

            Method method = loadClass.getDeclaredMethod("GETINSTANCE");
            method.setAccessible(true);
            Object obj = method.invoke(loadClass);

            Logger.info("activitysdk_log_wpsdk", " obj :  " + obj.toString());

            // This is the same sequence as getChannelId; only the name of the id method differs.
            Method sdkMethod = loadClass.getDeclaredMethod("wpsdkGetSubchannelId");
            sdkMethod.setAccessible(true);
            Object wpsdkGetSubchannelId = sdkMethod.invoke(obj);
            stringCatch = wpsdkGetSubchannelId.toString();

            Logger.info("activitysdk_log_wpsdk", " obj sdkGetSubchannelIdMethod = " + wpsdkGetSubchannelId.toString());

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        return stringCatch;
    }

}
