package com.zeus.androidkeepalive;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void setImportance(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        info.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
    }

    @Test
    public void turnOnKeepsTheGameAliveInBackgroundAndTurnOffStopsIt() {
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        KeepAliveManager manager = KeepAliveManager.getInstance();
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        manager.TurnOn("Game runs");
        assertTrue(manager.IsOn());
        assertNull(shadowOf(app).getNextStartedService());

        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        manager.onActivityStopped(UnityPlayer.currentActivity);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MuteMusicService.class.getName(), started.getComponent().getClassName());

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://"
                + app.getPackageName() + "/" + R.raw.silence)), new ShadowMediaPlayer.MediaInfo(100, 0));
        MuteMusicService service = Robolectric.setupService(MuteMusicService.class);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("Game runs", notification.extras.getString(Notification.EXTRA_TITLE));
        manager.TurnOff();
        assertFalse(manager.IsOn());
        assertEquals(MuteMusicService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** On API 18 to 25 the service starts its inner service, which the system creates from the manifest. */
    @Test
    public void innerServiceIsRegisteredAndCreatedByTheSystem() throws Exception {
        app.getPackageManager().getServiceInfo(new ComponentName(app, MuteMusicService.InnnerService.class), 0);
        assertTrue(shadowOf(Robolectric.setupService(MuteMusicService.InnnerService.class)).isStoppedBySelf());
    }
}
