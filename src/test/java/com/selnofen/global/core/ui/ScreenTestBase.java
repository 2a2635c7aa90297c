package com.selnofen.global.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralafen.sdklibrary.GameHost;
import com.dralafen.sdklibrary.SDKActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.dralafen.sdklibrary.UnityCallAndroid;
import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.ui.BaseActivity;
import com.selnofen.global.base.ui.BaseFragment;
import com.selnofen.global.core.GameTestBase;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.db.DbManager;
import com.unity3d.player.UnityPlayer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import stubs.dfga.CollectorServer;
import stubs.sdk.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's start for the screen tests: the SDK and dfga server stand-ins, the game activity, InitSDK
 * through UnityCallAndroid; then helpers that open the screens the SDK starts and look at them.
 */
public abstract class ScreenTestBase {
    static SdkServer server;
    private static CollectorServer collector;
    final UnityCallAndroid unity = UnityCallAndroid.instance;
    Activity game;

    @BeforeClass
    public static void startServers() throws Exception {
        server = SdkServer.start();
        collector = CollectorServer.start();
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
        collector.stop();
    }

    @Before
    public void initSdk() throws Exception {
        long started = System.currentTimeMillis();
        GameHost.createProviders(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(SDKActivity.class).setup().get();
        UnityPlayer.currentActivity = game;
        // UnityCallAndroid keeps the first activity it finds; each test has a new one
        Field cached = UnityCallAndroid.class.getDeclaredField("_unityActivity");
        cached.setAccessible(true);
        cached.set(unity, null);
        UnityPlayer.messages.clear();
        unity.InitSDK();
        waitFor("InitSuccess");
        // the server's config is fetched after InitSuccess
        for (int i = 0; i < 100 && TextUtils.isEmpty(SdkState.getInstance().getSdkVersion()); i++) idle();
        // a new install: the SDK's database (kept open by its singleton) holds no account of an earlier test
        DbManager.getInstance().deleteAllAccounts();
        idle();
        GameTestBase.waitOutRepeatedClicks(started);
    }

    /** Phone and migration code besides the guest, in the config that InitSDK reads. */
    static void phoneAndMigrationCodeLogins() {
        JsonArray types = new JsonArray();
        types.add(7);
        types.add(13);
        server.config.add("loginTypes", types);
    }

    static String uidOf(String login) {
        return JsonParser.parseString(login).getAsJsonObject().get("uid").getAsString();
    }

    /** Runs the main looper until Unity got the message; answers its argument. */
    static String waitFor(String method) throws Exception {
        for (int i = 0; i < 100; i++) {
            synchronized (UnityPlayer.messages) {
                for (String m : UnityPlayer.messages) {
                    if (m.startsWith("SDKManager." + method + "(")) {
                        UnityPlayer.messages.remove(m);
                        return m.substring(m.indexOf('(') + 1, m.length() - 1);
                    }
                }
            }
            idle();
        }
        fail("no " + method + " in " + UnityPlayer.messages);
        return null;
    }

    /** Lets the network threads answer and the main looper run what they posted. */
    static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Starts the activity that the given one started last (after waiting for it), resumed. */
    static <T extends Activity> T opened(Activity from, Class<T> type) throws Exception {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) idle();
        }
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Waits until the SDK activity shows a fragment of the type, then looks at it. */
    @SuppressWarnings("unchecked")
    static <T extends BaseFragment> T screen(Activity activity, Class<T> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            BaseFragment shown = ((BaseActivity) activity).getCurrentFragment();
            if (type.isInstance(shown) && shown.getView() != null) {
                look(shown);
                return (T) shown;
            }
            idle();
        }
        fail(type.getSimpleName() + " not shown; top is " + ((BaseActivity) activity).getCurrentFragment());
        return null;
    }

    /** Every view the fragment looks up is there; the buttons it shows carry a word. */
    static void look(BaseFragment fragment) throws Exception {
        for (Class<?> c = fragment.getClass(); c != BaseFragment.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getAnnotation(ViewMapping.class) != null) {
                    field.setAccessible(true);
                    assertNotNull(c.getSimpleName() + "." + field.getName(), field.get(fragment));
                }
            }
        }
        lookAt(fragment.getView());
    }

    private static void lookAt(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof Button && !(view instanceof CompoundButton)) {
            assertFalse("button without a word: " + view, ((TextView) view).getText().toString().trim().isEmpty());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lookAt(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Clicks the fragment's view held in the named field. */
    static void click(BaseFragment fragment, String field) throws Exception {
        ScreenTestBase.<View>view(fragment, field).performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    static <V> V view(BaseFragment fragment, String name) throws Exception {
        for (Class<?> c = fragment.getClass(); c != BaseFragment.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return (V) field.get(fragment);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Clicks the list row of the fragment's RecyclerView field that shows the text. */
    static void clickItem(BaseFragment fragment, String list, String text) throws Exception {
        row(fragment, list, text).performClick();
        idle();
    }

    /** The row of the list showing the text, scrolled to. */
    static View row(BaseFragment fragment, String list, String text) throws Exception {
        RecyclerView rows = view(fragment, list);
        for (int i = 0; i < 20 && rows.getChildCount() == 0; i++) idle();
        for (int position = 0; position < rows.getAdapter().getItemCount(); position++) {
            rows.scrollToPosition(position);
            idle();
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (shows(rows.getChildAt(i), text)) return rows.getChildAt(i);
            }
        }
        fail("no row showing " + text + " in " + list);
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
