package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for Umeng push's message handler (native libraries, cannot load here). A message the
 * push service delivers goes to {@link #handleMessage}: a custom (pass-through) message to
 * dealWithCustomMessage, which shows nothing by default; a notification message to
 * dealWithNotificationMessage, which by default posts getNotification's notification or, when that
 * is null, one with the message's title and text. Tapping it opens the message's activity
 * ("go_activity") or else the app, with the message in the "body" extra, as the vendor channels hand
 * it to a UmengNotifyClickActivity.
 */
public class UmengMessageHandler {
    private static final String CHANNEL = "umeng_push";

    public void handleMessage(Context context, UMessage message) {
        if ("custom".equals(message.display_type)) {
            dealWithCustomMessage(context, message);
        } else {
            dealWithNotificationMessage(context, message);
        }
    }

    public void dealWithNotificationMessage(Context context, UMessage message) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification notification = getNotification(context, message);
        if (notification == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送", NotificationManager.IMPORTANCE_DEFAULT));
            Intent open = "go_activity".equals(message.after_open) && message.activity != null
                    ? new Intent().setClassName(context, message.activity)
                    : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            open.putExtra("body", message.getRaw().toString()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notification = new Notification.Builder(context, CHANNEL)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(message.title)
                    .setContentText(message.text)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, 0, open,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                    .build();
        }
        manager.notify(message.getRaw().optString("msg_id").hashCode(), notification);
    }

    public void dealWithCustomMessage(Context context, UMessage message) {
    }

    public Notification getNotification(Context context, UMessage message) {
        return null;
    }
}
