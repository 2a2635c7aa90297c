/*
 * Receives Firebase Cloud Messaging callbacks. A refreshed registration token is stored in
 * preferences, and data-only messages become local notifications. For a data message,
 * onMessageReceived reads the loc-key and loc-args entries. getMsgBody then resolves loc-key as a
 * string resource in the user's current locale and formats it with the arguments. sendNotification
 * posts the text with a tap action that opens the app's launch activity. Messages carrying a
 * notification payload are only logged here.
 */
package com.selnofen.global.core.moudle.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.reflect.TypeToken;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.JsonUtil;
import com.selnofen.global.base.log.PreferenceUtil;
import com.selnofen.global.core.utils.LanguageUtil;
import com.selnofen.global.core.utils.PushSwitchUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Random;

public class FMPushService extends FirebaseMessagingService {

    public static final String TAG = "---FMPushService---";
    /**
     * Shared by every notification. One draw gives the PendingIntent request code and another
     * gives the notification id, so separate pushes normally show as separate entries instead of
     * replacing each other.
     */
    private static final Random mRandom = new Random(System.currentTimeMillis());

    @Override
    public void onNewToken(String s) {
        if (s != null) {
            AppLog.debug(TAG + s);
            // A null token is logged and nothing is saved, so any earlier stored token stays.
            PreferenceUtil.saveString(this, "preference_param_push_token", s);
        } else {
            AppLog.error(TAG + "Firebase token is null");
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only messages without a notification payload are built here, and only while
        // PushSwitchUtil does not report pushes as blocked; blocked data messages are dropped with
        // no notification.
        if (remoteMessage.getNotification() == null) {
            if (!PushSwitchUtil.isPushBlocked(this)) {
                AppLog.debug(TAG + "RemoteMessage.getData(): " + remoteMessage.getData());
                //取出数据
                String loc_key = remoteMessage.getData().get("loc-key");
                String loc_args = remoteMessage.getData().get("loc-args");
                AppLog.debug(TAG + "数据消息: loc_key=" + loc_key + " ;loc_args=" + loc_args);

                //获取文字
                String msgBody = getMsgBody(loc_key, loc_args);
                //展示文字
                if (!TextUtils.isEmpty(msgBody)) {
                    // An empty body, which is also what getMsgBody returns on any failure, posts
                    // nothing.
                    sendNotification(msgBody);
                }
            }
        } else {
            // 这里是接受到通知消息，Firebase sdk默认展示的
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            AppLog.debug(TAG + "通知消息: title=" + notification.getTitle() + " ;body=" + notification.getBody());
        }
    }

    /**
     * loc_key names a string resource, looked up in a context switched to the user's chosen
     * locale. loc_args is a JSON array of strings. For example, the template "%1$s reached level
     * %2$s" with ["Ann","5"] yields "Ann reached level 5". A null parsed list formats the template
     * with no arguments, and any exception while resolving or formatting leaves the result empty.
     */
    private String getMsgBody(String loc_key, String loc_args) {
        String content = "";
        try {
            //获取当前语言环境
            Context ctx = LanguageUtil.applyLocale(this, LanguageUtil.getCurrentLocale(this));
            //解析loc_args
            Type strListType = new TypeToken<List<String>>() {
            }.getType();
            // Each list element is passed as its own format argument, in order.
            List<String> strList = JsonUtil.fromJsonType(loc_args, strListType);
            //捞取出对应语言的多语言文字模板，然后和loc_args进行汇总
            content = String.format(ResourceHelper.getString(ctx, loc_key),
                    strList == null ? new Object[0] : strList.toArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;

    }

    private void sendNotification(String body) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Tapping opens the app's launch activity; CLEAR_TOP removes any activities above it when
        // it is already in the task.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, mRandom.nextInt(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Uses channel id "notification", the same id registered below on Android O and later. The
        // small icon is "game_notification_icon" when the lookup returns a non-zero id, otherwise
        // the app icon. The body serves as both the collapsed and the expanded text.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notification")
                .setSmallIcon(ResourceHelper.getDrawableRes(this, "game_notification_icon") == 0 ? getApplicationInfo().icon
                        : ResourceHelper.getDrawableRes(this, "game_notification_icon"))
                .setLargeIcon(drawableToBitmap(getApplicationInfo().icon))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setContentText(body)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        // Channels exist only from Android O, and a notification posted to an unregistered channel
        // is not shown there. Re-creating the same channel id on each push does not reset the
        // user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("notification", "notification", NotificationManager.IMPORTANCE_DEFAULT);
            // 设置是否应在该渠道的通知出现时闪烁通知灯。
            channel.enableLights(true);
            //设置通知灯的颜色
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }
        Notification notification = builder.build();
        notificationManager.notify(mRandom.nextInt(), notification);
    }

    /**
     * Above Lollipop, this renders the drawable onto an ARGB_8888 bitmap at its intrinsic size, so
     * non-bitmap drawables such as vector icons also work. Older versions decode the resource
     * directly.
     */
    private Bitmap drawableToBitmap(int drawableId) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = getDrawable(drawableId);
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
        return BitmapFactory.decodeResource(this.getResources(), drawableId);
    }
}
