package com.dralafen.sdklibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.robolectric.RuntimeEnvironment;

import com.selnofen.global.login.StandInNet;
import com.unity3d.player.UnityPlayer;
import com.zeus.unitynativedownloader.IDownloadArg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.gateway.GatewayServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example host: does the Unity game's part under Robolectric. The app's Application comes from the
 * manifest; its launcher activity is started and made UnityPlayer.currentActivity. Then each line of
 * standard input, "Class method arg...", is called as Unity's AndroidJavaClass/AndroidJavaObject would
 * (Class defaults to UnityCallAndroid); the main looper runs between calls, then each activity the app
 * started is created. The stand-ins of the SDK server, the dfga collector, the payment gateway and the
 * sign-in services run for the session. Run it with example/host.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    private static final String[] PACKAGES = {"com.dralafen.sdklibrary.", "com.dralafen.utils.",
            "com.zeus.unitynativedownloader.", "com.zeus.androidkeepalive.", "com.syteza.legionplugin."};
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final Map<Class<?>, Object> objects = new HashMap<>();
    private final AtomicInteger pendingDownloads = new AtomicInteger();

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("application " + app.getClass().getName());
        GameHost.startServers();
        new GatewayServer(GameHost.server.gatewayAppId, GameHost.server.gatewayKey).start();
        StandInNet.server();
        grantInstallPermissions(app);
        GameHost.createProviders(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch == null ? Robolectric.setupActivity(Activity.class)
                : Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        UnityPlayer.currentActivity = activity;
        System.out.println("activity " + activity.getClass().getName());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                call(line.split("\\s+"), activity);
            } catch (Exception e) {
                System.out.println("! " + (e.getCause() != null ? e.getCause() : e));
            }
            // the SDK's network answers come back on the main looper: run it for 3 s
            for (int i = 0; i < 30; i++) {
                Thread.sleep(50);
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
            startActivities(app);
        }
        for (int i = 0; i < 300 && pendingDownloads.get() > 0; i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** Android grants the manifest's normal permissions (so declared in the platform's manifest) at install. */
    private static void grantInstallPermissions(Context app) throws Exception {
        Set<String> normal = new HashSet<>();
        XmlResourceParser platform = Resources.getSystem().getAssets().openXmlResourceParser("AndroidManifest.xml");
        for (int e; (e = platform.next()) != XmlPullParser.END_DOCUMENT; ) {
            if (e == XmlPullParser.START_TAG && "permission".equals(platform.getName())
                    && (platform.getAttributeIntValue(ANDROID, "protectionLevel", 0) & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_NORMAL) {
                normal.add(platform.getAttributeValue(ANDROID, "name"));
            }
        }
        for (String name : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
            if (normal.contains(name)) {
                shadowOf((Application) app).grantPermissions(name);
            }
        }
    }

    /**
     * Android's part: each activity the app started is created and resumed; an intent that no
     * activity of the app handles is printed as such.
     */
    private static void startActivities(Context app) {
        for (Intent intent; (intent = shadowOf((Application) app).getNextStartedActivity()) != null; ) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                System.out.println("no activity of the app handles " + intent);
                continue;
            }
            try {
                Activity started = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
                System.out.println("activity " + started.getClass().getName());
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    private void call(String[] words, Activity activity) throws Exception {
        Class<?> cls = findClass(words[0]);
        int first = cls == null ? 1 : 2;
        if (cls == null) cls = findClass("UnityCallAndroid");
        String name = words[first - 1];
        String[] args = Arrays.copyOfRange(words, first, words.length);
        for (Method m : cls.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            // an IDownloadArg or String[] last parameter takes the rest of the line
            boolean rest = types.length > 0 && (types[types.length - 1] == IDownloadArg.class || types[types.length - 1] == String[].class);
            if (!m.getName().equals(name) || (!rest && types.length != args.length)) continue;
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String[] tail = rest && i == types.length - 1 ? Arrays.copyOfRange(args, i, args.length) : null;
                values[i] = tail == null ? convert(args[i], types[i], activity)
                        : types[i] == IDownloadArg.class ? downloadArg(tail) : tail;
            }
            Object target = Modifier.isStatic(m.getModifiers()) ? null : target(cls, activity);
            Object result = m.invoke(target, values);
            if (result != null) {
                objects.put(result.getClass(), result);
                System.out.println("= " + result);
            }
            return;
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + " with " + args.length + " arguments");
    }

    private static Class<?> findClass(String name) {
        for (String prefix : PACKAGES) {
            try {
                return Class.forName(name.contains(".") ? name : prefix + name);
            } catch (ClassNotFoundException ignored) {
            }
        }
        return null;
    }

    private Object target(Class<?> cls, Activity activity) throws Exception {
        if (objects.containsKey(cls)) return objects.get(cls);
        Object target;
        try {
            target = cls.getField("instance").get(null);
        } catch (NoSuchFieldException e) {
            try {
                target = cls.getMethod("getInstance").invoke(null);
            } catch (NoSuchMethodException e2) {
                target = cls.getConstructor(Context.class).newInstance(activity);
            }
        }
        objects.put(cls, target);
        return target;
    }

    private static Object convert(String value, Class<?> type, Activity activity) {
        if (type == int.class) return Integer.parseInt(value);
        if (type == long.class) return Long.parseLong(value);
        if (type == boolean.class) return Boolean.parseBoolean(value);
        if (type == float.class) return Float.parseFloat(value);
        if (Context.class.isAssignableFrom(type)) return activity;
        return value;
    }

    /** What Unity's C# proxy would pass: url, destination path, then an optional MD5 to check. */
    private IDownloadArg downloadArg(final String[] args) {
        pendingDownloads.incrementAndGet();
        return new IDownloadArg() {
            public String[] GetSourceUrls() { return new String[]{args[0]}; }
            public String GetDestPath() { return args[1]; }
            public String GetSucNotificationStr() { return ""; }
            public String GetFailNotificationStr() { return ""; }
            public boolean GetIsGroupTask() { return false; }
            public boolean GetIsMultiThread() { return false; }
            public int GetThreadLimit() { return 1; }
            public boolean IsLimitSpeed() { return false; }
            public long GetTargetSize() { return -1; }
            public boolean GetSplitFile() { return false; }
            public long GetFromIndex() { return -1; }
            public long GetToIndex() { return -1; }
            public int GetCheckAlgorithmType() { return args.length > 2 ? 1 : 0; }
            public String GetMD5() { return args.length > 2 ? args[2] : null; }
            public int GetCRC32() { return 0; }
            public void OnComplete(boolean success) {
                System.out.println("IDownloadArg.OnComplete(" + success + ") " + args[1]);
                pendingDownloads.decrementAndGet();
            }
        };
    }
}
