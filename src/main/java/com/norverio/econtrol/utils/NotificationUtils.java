/*
 * Wraps a context to build reminder notifications and cancel them. The constructor registers the
 * channel before any notification is built, so on API 26 and up the builder in getNotification
 * finds CHANNEL_ID. getManager fetches the system manager once and reuses it.
 */
package com.norverio.econtrol.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.norverio.econtrol.R;

/**
 * Builds the reminder notifications; on API 26 and up they go through one channel.
 */
public class NotificationUtils extends ContextWrapper {
    /**
     * The channel registration and the builder both use this id, so the two always match.
     */
    public static final String CHANNEL_ID = "sit_notice";
    private NotificationManager mManager;

    public NotificationUtils(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getManager().createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.sit_notice), NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    public Notification getNotification(String title, String content, int smallIcon) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                : new Notification.Builder(getApplicationContext());
        // Auto-cancel removes the notification when the user taps it.
        return builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setAutoCancel(true)
                .build();
    }

    public void clearNotification() {
        // Cancels every notification this app has posted, not only the ones built here.
        getManager().cancelAll();
    }
}
