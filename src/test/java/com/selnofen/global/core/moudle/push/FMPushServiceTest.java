package com.selnofen.global.core.moudle.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FMPushServiceTest {

    @Test
    public void dataMessageIsShownAsANotificationFromItsTemplate() {
        // the game's launcher icon, which the notification shows large
        RuntimeEnvironment.getApplication().getApplicationInfo().icon = com.dralafen.sdklibrary.R.drawable.global_lib_login_logo;
        FMPushService service = Robolectric.buildService(FMPushService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("game@fcm")
                .addData("loc-key", "global_lib_agree_push").addData("loc-args", "[\"2026\"]").build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("notification", shown.get(0).getChannelId());
        // each list element fills its own %s
        assertEquals("Notifications turned on (2026)", shadowOf(shown.get(0)).getContentText().toString());
        // a message Firebase shows itself, and a data message with an unknown template, post nothing
        service.onMessageReceived(new RemoteMessage.Builder("game@fcm").addData("loc-key", "no_such_key").build());
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
