/*
 * Exposes one enum-constant entry point. Its public methods forward SDK calls to a DfgaImpl
 * wrapped in a java.lang.reflect.Proxy: initialization, device info, data-collection switches,
 * login and update results, and network and event reports. The proxy is built once in the
 * constructor and held in mDelegate. It first counts calls to the uploadEvent and
 * uploadEventWithoutTaskId methods through SdkStatsStore, then invokes the implementation
 * reflectively. Most forwarding methods catch any Exception from the delegate and pass it to
 * ErrorReporter with the method name, a task id string, a numeric code and a map of the call's
 * arguments, so those exceptions do not reach the caller. Deprecated overloads log through
 * deprecatedStatement and then route to current counterparts, filling in defaults.
 */
package com.selnofen.dfga.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selnofen.dfga.sdk.track.Tracker;
import com.selnofen.dfga.sdk.runtime.store.SdkStatsStore;
import com.selnofen.dfga.sdk.runtime.ErrorReporter;
import com.selnofen.dfga.sdk.utils.IProguard;
import com.selnofen.dfga.sdk.utils.Logger;
import com.selnofen.dfga.sdk.utils.StringUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * A single-constant enum, so INSTANCE is created once when the class initializes and getInstance
 * returns that same object every time.
 */
public enum DfgaPlatform implements DfgaPlatform2, IProguard {
    INSTANCE;

    private static final String TAG = DfgaPlatform.class.getSimpleName();
    /**
     * Filled from keysExtract in the constructor; the field is public and mutable, so code outside
     * this class can read or change the set.
     */
    public HashSet<String> keysTobeExtract;
    /**
     * The proxy around DfgaImpl; every call made through it passes the handler first, so call
     * counting happens before the implementation runs.
     */
    private DfgaPlatform2 mDelegate;

    /**
     * Matched against Method.getName() in trackCountOfApiCall; matching is by name alone, so every
     * overload of these two methods is counted.
     */
    private String[] keys = new String[]{"uploadEvent", "uploadEventWithoutTaskId"};
    private HashSet<String> keysTobeTracked;
    private String[] keysExtract = new String[]{"appList", "appIns", "appUnins"};


    DfgaPlatform() {
        // Copies the arrays into sets for name lookups; the field initializers for keys and
        // keysExtract have already run when the constructor body starts.
        keysTobeTracked = new HashSet<String>(Arrays.asList(keys));
        keysTobeExtract = new HashSet<String>(Arrays.asList(keysExtract));
        // The proxy is created only here, and mDelegate is not reassigned in this class, so all
        // methods share one DfgaImpl.
        mDelegate = getDelegateInstance(new DfgaImpl());


    }

    /**
     * Returns true when any of ndid, dmd, dss, mmr or dtp is null or empty, so true means
     * incomplete; a map holding only ndid returns true.
     */
    private boolean checkDeviceInfo(HashMap<String, String> deviceInfo) {
        String ndid = deviceInfo.get("ndid");
        String dmd = deviceInfo.get("dmd");
        String dss = deviceInfo.get("dss");
        String mmr = deviceInfo.get("mmr");
        String dtp = deviceInfo.get("dtp");
        return TextUtils.isEmpty(ndid) || TextUtils.isEmpty(dmd) || TextUtils.isEmpty(dss) || TextUtils.isEmpty(mmr) || TextUtils.isEmpty(dtp);
    }

    /**
     * Logs at error level with the class name and the given signature, for example
     * DfgaPlatform#getDeviceId(Context); the call itself still proceeds.
     */
    private void deprecatedStatement(String method) {
        Log.e(TAG, "This interface{" + getClass().getSimpleName() + "#" + method + "} is an obsolete interface and will be deleted in subsequent versions. Please do not call!!!");
    }

    // 通过动态代理包装实现类, 在每次接口调用前统计被调用的api
    private DfgaPlatform2 getDelegateInstance(final DfgaPlatform2 delegate) {
        // The proxy implements only DfgaPlatform2, so only interface methods reach the handler;
        // deprecated methods that are not interface methods never go through it.
        DfgaPlatform2 proxyInstance = (DfgaPlatform2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DfgaPlatform2.class}, new InvocationHandler() {

                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Counting happens before the reflective call, so a tracked call is
                        // counted even when the implementation then throws.
                        trackCountOfApiCall(method, args);
                        // Method.invoke wraps an implementation's exception in
                        // InvocationTargetException, so the exception caught by the forwarding
                        // methods may be a wrapper around the original.
                        return method.invoke(delegate, args);
                    }
                });
        return proxyInstance;
    }

    public static DfgaPlatform getInstance() {
        return INSTANCE;
    }

    // 仅统计 keysTobeTracked 中的方法, 以参数中的 Context 记录调用次数
    private void trackCountOfApiCall(Method method, Object[] args) {
        // Each Context among the arguments increments the store once, so two Context arguments
        // would count twice; a null argument array, as for no-argument methods, is skipped.
        if (keysTobeTracked.contains(method.getName())) {
            if (args != null) {
                for (int i = 0; i < args.length; i++) {
                    if (args[i] instanceof Context) {
                        if (args[i] != null) {
                            SdkStatsStore.incrementCalledApi((Context) args[i]);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void checkLogin(Context context, int taskId, String sn, String u, int t) {

        try {
            // On failure, taskId is both stored under tid and passed as the report's task id
            // string; sn, u and t keep their parameter names as keys.
            mDelegate.checkLogin(context, taskId, sn, u, t);
        } catch (Exception e) {
            Map<String, String> args = new HashMap<>();
            args.put("tid", String.valueOf(taskId));
            args.put("sn", sn);
            args.put("u", u);
            args.put("t", String.valueOf(t));
            ErrorReporter.reportException(context, "checkLogin", String.valueOf(taskId), 1006, e, args);
        }
    }


    @Override
    public void checkUpdate(Context context, int tid, String ver, int result) {

        try {
            // On failure, ver and result are stored under u and t, the same keys checkLogin uses
            // for its own u and t.
            mDelegate.checkUpdate(context, tid, ver, result);
        } catch (Exception e) {
            Map<String, String> args = new HashMap<>();
            args.put("tid", String.valueOf(tid));
            args.put("u", ver);
            args.put("t", String.valueOf(result));
            ErrorReporter.reportException(context, "checkUpdate", String.valueOf(tid), 1007, e, args);

        }
    }

    /**
     * 停止收集数据
     * SDK不再收集数据, 可通过 {@link #enableDataCollect(Context)} 再此开启.
     */
    @Override
    public void disableDataCollect(Context context) {

        try {
            mDelegate.disableDataCollect(context);
        } catch (Exception e) {
            e.printStackTrace();
            // Reports with an empty task id string and an empty extras map.
            ErrorReporter.reportException(context, "disableDataCollect", "", 1022, e, new HashMap<String, String>());
        }
    }

    /**
     * 释放{@link DfgaPlatform}
     */
    @Override
    public void dispose(Context context) {

        try {
            mDelegate.dispose(context);
        } catch (Exception e) {
            // Unlike most methods here, the report gets a null extras map.
            ErrorReporter.reportException(context, "dispose", "", 1007, e, null);

        }
    }

    /**
     * 开始再次收集数据
     */
    @Override
    public void enableDataCollect(Context context) {

        try {
            mDelegate.enableDataCollect(context);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.reportException(context, "enableDataCollect", "", 1023, e, new HashMap<String, String>());
        }
    }

    @Deprecated
    public void gameLoginCorrect(Context context, String timeCost) {

        deprecatedStatement("gameLoginCorrect(Context, String)");
        // Routes to the taskId overload with taskId 3, whose body is empty, so this call only logs
        // the deprecation warning.
        gameLoginCorrect(context, 3, timeCost);
    }

    /**
     * Empty body: nothing is forwarded, counted or reported.
     */
    @Deprecated
    public void gameLoginCorrect(Context context, int taskId, String timeCost) {

    }

    @Deprecated
    public void gameLoginError(Context context, String errCode, String stage, String errMsg) {

        deprecatedStatement("gameLoginError(Context, String, String, String)");
        // Forwards with taskId 3 to the current overload, which goes through the delegate and its
        // error reporting.
        gameLoginError(context, 3, errCode, stage, errMsg);
    }

    @Override
    public void gameLoginError(Context context, int taskId, String errCode, String stage, String errMsg) {

        try {
            mDelegate.gameLoginError(context, taskId, errCode, stage, errMsg);
        } catch (Exception e) {
            Map<String, String> args = new HashMap<>();
            args.put("tid", String.valueOf(taskId));
            // errCode is reported under d and stage under ec, while gameUpdateError puts its
            // errCode under url.
            args.put("d", errCode);
            args.put("ec", stage);
            args.put("em", errMsg);

            ErrorReporter.reportException(context, "gameLoginError", String.valueOf(taskId), 1005, e, args);

        }
    }

    /**
     * Empty body, so calls have no effect.
     */
    @Deprecated
    public void gameUpdateCorrect(Context context, int taskId, String timeCost) {

    }

    @Override
    public void gameUpdateError(Context context, int taskId, String errCode, String stage, String errMsg) {

        try {
            mDelegate.gameUpdateError(context, taskId, errCode, stage, errMsg);
        } catch (Exception e) {
            Map<String, String> args = new HashMap<>();
            args.put("tid", String.valueOf(taskId));
            args.put("url", errCode);
            args.put("ec", stage);
            args.put("em", errMsg);

            ErrorReporter.reportException(context, "gameUpdateError", String.valueOf(taskId), 1014, e, args);
        }
    }

    /**
     * @deprecated use {@link #getDeviceInfo(Context)} 代替. 只获取其中的ndid就行
     */
    @Deprecated
    public String getDeviceId(Context context) {
        deprecatedStatement("getDeviceId(Context)");
        String deviceId = "";
        try {
            // getDeviceInfo already catches delegate failures and returns an empty map, in which
            // case ndid is absent and this returns null rather than the empty string.
            deviceId = getDeviceInfo(context).get("ndid");
        } catch (Exception e) {
            ErrorReporter.reportException(context, "getDeviceId", "", 2000, e, null);
        }
        return deviceId;
    }

    /**
     * @param context
     * @return 设备信息, 其中应包含 ndid, dmd, dss, mmr, dtp
     */
    @Override
    public HashMap<String, String> getDeviceInfo(Context context) {
        HashMap<String, String> deviceInfo;
        try {
            deviceInfo = mDelegate.getDeviceInfo(context);
        } catch (Exception e) {
            // The substituted empty map always fails the completeness check below, so a delegate
            // failure is both reported and tracked as an error.
            deviceInfo = new HashMap<>();
            ErrorReporter.reportException(context, "getDeviceInfo", "", 2000, e, null);
        }

        // The map is returned even when incomplete; for example {ndid=abc} lacks dmd, so
        // trackError gets the isInit state and the map's text.
        if (checkDeviceInfo(deviceInfo)) {
            Map<String, String> args = new HashMap<>();
            // Calling isInit here also logs a warning with the call stack when initialization has
            // not happened.
            args.put("isInit", String.valueOf(isInit()));
            args.put("deviceInfo", deviceInfo.toString());
            Tracker.getInstance().trackError(context, -100, "2000", "[1]getDevice device info must not be null", args);
        }
        return deviceInfo;
    }

    /**
     * 异步获取设备信息,
     * 建议使用{@link #getDeviceInfo(Context)}
     *
     * @deprecated
     */
    @Override
    @Deprecated
    public void getDeviceInfo(Context context, DeviceInfoListener listener) {

        try {
            // Results reach the listener through the delegate; only exceptions thrown during this
            // call are reported here.
            mDelegate.getDeviceInfo(context, listener);
        } catch (Exception e) {
            ErrorReporter.reportException(context, "getDeviceInfo", "", 2000, e, null);
        }
    }

    /**
     * 判断是否完成了初始化
     */
    @Override
    public boolean hasFinishedInit() {

        try {
            boolean hasFinishedInit = mDelegate.hasFinishedInit();
            if (!hasFinishedInit) {
                StringUtils.getCallStack();
                Log.w(TAG, "DfgaPlatform has still not finished init");
            }
            return hasFinishedInit;
        } catch (Exception e) {
            e.printStackTrace();
            // An exception is printed and becomes false, the same value as unfinished
            // initialization.
            return false;
        }
    }

    /**
     * @deprecated
     * todo 请使用initAppInfo(Context, DfgaConfig) 代替
     */
    @Deprecated
    public void initAppInfo(final Activity context, final int taskId, final int appId, final int channelId, final String taskVersion, AccessType accessType) {
        deprecatedStatement("initAppInfo(Activity, int, int, int, String, AccessType)");
        // The cast selects the Context overload, so a call through here logs two deprecation
        // warnings, this one and the six-argument Context overload's.
        initAppInfo((Context) context, taskId, appId, channelId, taskVersion, accessType);
    }

    /**
     * 初始化所有配置
     *
     * @param context
     * @param dfgaConfig
     */
    @Deprecated
    public void initAppInfo(Activity context, DfgaConfig dfgaConfig) {
        deprecatedStatement("initAppInfo(Activity, DfgaConfig)");
        // Routes to the current Context overload, which applies the null check and the delegate
        // call.
        initAppInfo((Context) context, dfgaConfig);
    }

    /**
     * @param context
     * @param taskId
     * @param appId
     * @param channelId
     * @param taskVersion
     * @deprecated todo 请使用initAppInfo(Context, DfgaConfig) 代替
     */
    @Deprecated
    public void initAppInfo(Context context, int taskId, int appId, int channelId, String taskVersion) {
        deprecatedStatement("initAppInfo(Context, int, int, int, String)");
        // Supplies MAIN_LAND as the access type.
        initAppInfo(context, taskId, appId, channelId, taskVersion, AccessType.MAIN_LAND);
    }

    /**
     * todo 请使用initAppInfo(Context, DfgaConfig) 代替
     */
    @Deprecated
    public void initAppInfo(Context context, int taskId, int appId, int channelId, String taskVersion, AccessType releaseType) {

        deprecatedStatement("initAppInfo(Context, int, int, int, String, AccessType)");
        // DEFAULT 按 MAIN_LAND 计算
        if (releaseType == AccessType.DEFAULT) {
            releaseType = AccessType.MAIN_LAND;
        }

        // Builds a DfgaConfig from the separate values, so every init path ends in
        // initAppInfo(Context, DfgaConfig).
        initAppInfo(context, new DfgaConfig.Builder()
                .setTaskId(taskId)
                .setAppId(appId)
                .setChannelId(channelId)
                .setTaskVersion(taskVersion)
                .setAccessType(releaseType)
                .builder());

    }

    /**
     * 初始化所有配置
     *
     * @param context
     * @param dfgaConfig dfgaConfig配置
     */
    @Override
    public void initAppInfo(Context context, final DfgaConfig dfgaConfig) {
        // The check sits outside the try, so a null context throws NullPointerException to the
        // caller instead of being reported like other failures.
        if (context == null) {
            throw new NullPointerException("DfgaPlatform initAppInfo: context is null!!!");
        }
        try {
            mDelegate.initAppInfo(context, dfgaConfig);
        } catch (Exception e) {
            ErrorReporter.reportException(context, "initAppInfo", "", 1000, e, null);

        }
    }

    /**
     * dfga是否完成初始化（true为完成初始化）
     */
    @Override
    public boolean isInit() {

        try {
            boolean isInit = mDelegate.isInit();
            if (!isInit) {
                // The logged call stack shows which caller ran before initAppInfo; an exception is
                // printed and yields false.
                String stackTrace = StringUtils.getCallStack();
                Log.w(TAG, "DfgaPlatform not yet call initAppInfo before call" + stackTrace);
            }
            return isInit;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @deprecated
     */
    @Deprecated
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only logs; nothing reaches the delegate.
        deprecatedStatement("onRequestPermissionsResult(int, String[], int[])");
    }

    /**
     * 应用重新启动时调用
     */
    @Override
    public void onRestart(Context context) {

        try {
            mDelegate.onRestart(context);
        } catch (Exception e) {
            ErrorReporter.reportException(context, "onRestart", "", 2008, e, null);
        }
    }

    @Override
    @Deprecated
    public void setAfId(Context context, String afId) {
        deprecatedStatement("setAfId(Context, String)");
        try {
            mDelegate.setAfId(context, afId);
        } catch (Exception e) {
            Map<String, String> args = new HashMap<>();
            // afId is reported under afid, with code 1000, the same code initAppInfo uses.
            args.put("afid", afId);
            ErrorReporter.reportException(context, "setAfId", "", 1000, e, args);
        }
    }

    /**
     * 设置cpuInfo信息
     *
     * @param cpuInfo
     */
    @Override
    public void setCpuInfo(Context context, String cpuInfo) {
        try {
            mDelegate.setCpuInfo(context, cpuInfo);
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> args = new HashMap<>();
            args.put("cpuInfo", cpuInfo);
            // setCpuInfo and setGpuInfo both report code 1015; the method name and the extras key
            // tell them apart.
            ErrorReporter.reportException(context, "setCpuInfo", "", 1015, e, args);
        }
    }

    /**
     * @param value
     * @deprecated use {@link Logger#setDebug(boolean)}
     */
    public void setDebugMode(boolean value) {
        deprecatedStatement("setDebugMode(boolean)");
        // Sets Logger directly without going through the delegate.
        Logger.setDebug(value);
    }

    @Override
    @Deprecated
    public void setGooglePlayAdId(Context context, String adid) {
        deprecatedStatement("setGooglePlayAdId(Context, String)");
        try {
            mDelegate.setGooglePlayAdId(context, adid);
        } catch (Exception e) {
            Map<String, String> args = new HashMap<>();
            args.put("adid", adid);
            ErrorReporter.reportException(context, "setGooglePlayAdId", "", 1000, e, args);
        }
    }


    /**
     * 设置GpuInfo信息
     *
     * @param gpuInfo
     */
    @Override
    public void setGpuInfo(Context context, String gpuInfo) {
        try {
            mDelegate.setGpuInfo(context, gpuInfo);
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> args = new HashMap<>();
            args.put("gpuInfo", gpuInfo);
            ErrorReporter.reportException(context, "setGpuInfo", "", 1015, e, args);
        }
    }

    /**
     * 停止Reporting事件
     *
     * @param context
     * @param isStop  true: 停止 false: 开启
     */
    @Override
    public void stopReporting(Context context, boolean isStop) {

        try {
            mDelegate.stopReporting(context, isStop);
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> args = new HashMap<>();
            // isStop is reported as the text true or false under ifStopReporting.
            args.put("ifStopReporting", String.valueOf(isStop));
            ErrorReporter.reportException(context, "stopReporting", "", 1021, e, args);
        }
    }

    /**
     * @deprecated use {@link #uploadEvent(Context, int, String, Map)}
     */
    @Deprecated
    public void uploadEvent(Context context, int taskId, String key, HashMap map) {
        deprecatedStatement("uploadEvent(Context, int, String, HashMap)");
        // The raw Map cast selects the typed overload, which calls the proxy, so this call is
        // counted once.
        uploadEvent(context, taskId, key, (Map) map);
    }

    /**
     * 上报自定义事件
     *
     * @param context
     * @param taskId
     * @param key
     * @param map     : 事件参数
     */
    @Override
    public void uploadEvent(Context context, int taskId, String key, Map<String, String> map) {
        try {
            // Counted by the proxy before the implementation runs, since uploadEvent is in
            // keysTobeTracked.
            mDelegate.uploadEvent(context, taskId, key, map);
        } catch (Exception e) {
            if (map == null) {
                map = new HashMap<>();
            }

            // tid and k are written into the caller's own map, or into a new one when it was null,
            // so a caller's map holds these entries afterwards.
            map.put("tid", String.valueOf(taskId));
            map.put("k", key);
            ErrorReporter.reportException(context, "uploadEvent", String.valueOf(taskId), 1001, e, map);
        }
    }

    /**
     * 上报自定义事件, 并指定上报策略
     *
     * @param context
     * @param taskId
     * @param key
     * @param map           : 事件参数
     * @param trackPolicyID : 上报策略
     */
    @Override
    public void uploadEvent(Context context, int taskId, String key, Map<String, String> map, int trackPolicyID) {

        try {
            // Failure handling matches the four-argument form; trackPolicyID is not added to the
            // report.
            mDelegate.uploadEvent(context, taskId, key, map, trackPolicyID);
        } catch (Exception e) {
            if (map == null) {
                map = new HashMap<>();
            }

            map.put("tid", String.valueOf(taskId));
            map.put("k", key);
            ErrorReporter.reportException(context, "uploadEvent", String.valueOf(taskId), 1001, e, map);
        }
    }

    @Override
    public void uploadEventWithoutTaskId(Context content, String key, Map<String, String> map) {

        try {
            mDelegate.uploadEventWithoutTaskId(content, key, map);
        } catch (Exception e) {
            if (map == null) {
                map = new HashMap<>();
            }
            // Without a task id, "-1" goes both into the map and into the task id string, and the
            // report is named uploadEvent, the same name the task-id variants use.
            map.put("tid", "-1");
            map.put("k", key);
            ErrorReporter.reportException(content, "uploadEvent", "-1", 1001, e, map);
        }
    }

    @Override
    public void uploadEventWithoutTaskId(Context context, String key, Map<String, String> map, int trackPolicyID) {
        try {
            mDelegate.uploadEventWithoutTaskId(context, key, map, trackPolicyID);
        } catch (Exception e) {
            if (map == null) {
                map = new HashMap<>();
            }
            // Same as the three-argument form; trackPolicyID is not included in the report.
            map.put("tid", "-1");
            map.put("k", key);
            ErrorReporter.reportException(context, "uploadEvent", "-1", 1001, e, map);
        }
    }

    /**
     * 客户端耗时打点
     *
     * @param context
     * @param taskId
     * @param path
     * @param retCode
     * @param timecost
     * @param map      上报的其他信息( String->String )
     */
    @Override
    public void uploadNetCorrect(Context context, int taskId, String path, String retCode, int timecost, Map<String, String> map) {
        try {
            mDelegate.uploadNetCorrect(context, taskId, path, retCode, timecost, map);
        } catch (Exception e) {
            if (map == null) {
                map = new HashMap<>();
            }
            // On failure, values join the extras map as text; for example timecost 250 is stored
            // under d as "250".
            map.put("tid", String.valueOf(taskId));
            map.put("url", path);
            map.put("rc", retCode);
            map.put("d", String.valueOf(timecost));
            ErrorReporter.reportException(context, "uploadNetCorrect", String.valueOf(taskId), 1002, e, map);
        }
    }

    @Deprecated
    public void uploadNetCorrect(Context context, int taskId, String reserved, String path, String retCode, int timecost, Map map) {
        deprecatedStatement("uploadNetCorrect(Context, int, String, String, String, int, Map)");
        // reserved is dropped, and the raw Map is passed unchecked to the typed overload.
        uploadNetCorrect(context, taskId, path, retCode, timecost, map);
    }

    @Override
    public void uploadNetCorrectWithoutTaskId(Context context, String path, String retCode, int timecost, Map<String, String> map) {
        try {
            mDelegate.uploadNetCorrectWithoutTaskId(context, path, retCode, timecost, map);
        } catch (Exception e) {
            if (map == null) {
                map = new HashMap<>();
            }
            // Reported under the name uploadNetCorrect with task id "-1", as the task-id variant
            // uses the name too.
            map.put("tid", "-1");
            map.put("url", path);
            map.put("rc", retCode);
            map.put("d", String.valueOf(timecost));
            ErrorReporter.reportException(context, "uploadNetCorrect", "-1", 1002, e, map);
        }
    }

    @Deprecated
    public void uploadNetError(Context context, int taskId, String reserved, String path, String retCode, String errCode, String location, String level, Map map) {
        deprecatedStatement("uploadNetError(Context, int, String, String, String, String, String, String, Map)");
        // Drops reserved and forwards the remaining values in the same order.
        uploadNetError(context, taskId, path, retCode, errCode, location, level, map);
    }

    /**
     * 客户端异常打点
     *
     * @param context
     * @param taskId
     * @param path
     * @param retCode
     * @param errCode
     * @param location
     * @param level
     * @param map      上报的其他信息( String->String )
     */
    @Override
    public void uploadNetError(Context context, int taskId, String path, String retCode, String errCode, String location, String level, Map<String, String> map) {

        try {
            mDelegate.uploadNetError(context, taskId, path, retCode, errCode, location, level, map);
        } catch (Exception e) {
            if (map == null) {
                map = new HashMap<>();
            }
            // On failure, all six call values go into the extras map under tid, url, rc, ec, l and
            // lv.
            map.put("tid", String.valueOf(taskId));
            map.put("url", path);
            map.put("rc", retCode);
            map.put("ec", errCode);
            map.put("l", location);
            map.put("lv", level);

            ErrorReporter.reportException(context, "uploadNetError", String.valueOf(taskId), 1003, e, map);
        }
    }

    @Override
    public void uploadNetErrorWithoutTaskId(Context context, String path, String retCode, String errCode, String location, String level, Map<String, String> map) {
        try {
            mDelegate.uploadNetErrorWithoutTaskId(context, path, retCode, errCode, location, level, map);
        } catch (Exception e) {
            if (map == null) {
                map = new HashMap<>();
            }
            // Same keys as uploadNetError, but tid and the task id string are "-1".
            map.put("tid", "-1");
            map.put("url", path);
            map.put("rc", retCode);
            map.put("ec", errCode);
            map.put("l", location);
            map.put("lv", level);

            ErrorReporter.reportException(context, "uploadNetError", "-1", 1003, e, map);
        }
    }
}
