/*
 * Produces notification builders that the player can use on every Android version. On API 26 and
 * above it first registers a silent channel whose id is the notification id, then returns a
 * builder bound to that channel. Older versions get a plain builder. getNotifyBuilder then sets
 * the shared icon, a zero timestamp and the ongoing flag on either kind.
 */
package com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valvador.xiaoshixue.R;

/**
 * 创建通知，兼容8.0化的通知
 */
public class NotificationUtil {
    /**
     * Created eagerly when the class loads; the class holds no state, so the single instance is
     * shared by all callers.
     */
    private static NotificationUtil ourInstance = new NotificationUtil();

    public static NotificationUtil getInstance() {
        return ourInstance;
    }

    private NotificationUtil() {
    }


    /**
     * For example, notificationId 5 on API 26+ registers channel "5" and returns a builder for
     * channel "5".
     */
    public NotificationCompat.Builder getNotifyBuilder(int notificationId, Context context) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = showNotifyByO(notificationId, context);
        } else {
            builder = showNotifyNormal(notificationId, context);
        }
        builder.setSmallIcon(R.mipmap.icon_app_logo);//设置图标
        builder.setWhen(0);//设置时间发生时间
        builder.setOngoing(true);//设置ture,使notification成为一个持续事件，用户无法清除
        return builder;
    }


    /**
     * 8.0以上
     */
    @TargetApi(Build.VERSION_CODES.O)
    private NotificationCompat.Builder showNotifyByO(int notificationId, Context context) {
        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-registering an existing channel id does not reset user-visible settings such as
            // sound, lights or vibration. Changes below therefore reach only channels created
            // after them.
            NotificationChannel mChannel = new NotificationChannel(notificationId + "", "Primary channel", NotificationManager.IMPORTANCE_DEFAULT);

            mChannel.setLightColor(Color.GREEN);

            mChannel.enableVibration(false);

            mChannel.enableLights(true);
            mChannel.setBypassDnd(true); //可设置绕过免打扰模式
            mChannel.setShowBadge(true); //是否在久按桌面图标时显示此渠道的通知
            // A null sound keeps ongoing playback notifications from chiming on each update.
            mChannel.setSound(null, null);//不设置提示音
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);//锁屏上显示此通知,但隐藏内容

            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
            builder = new NotificationCompat.Builder(context, notificationId + "");
        }
        return builder;

    }

    /**
     * 低版本
     */
    private NotificationCompat.Builder showNotifyNormal(int notificationId, Context context) {
        // The single-argument constructor has no channel, which is acceptable only below API 26.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        return builder;
    }


    /**
     * 是否支持4.1以上
     */
    public static boolean isSupportJellyBean() {
        // SDK_INT is compared as an API level, so 16 and above returns true.
        return getOsVersion() >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }
}
