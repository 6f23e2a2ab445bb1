/*
 * Publishes the badge count as a broadcast intent carrying the count and the package name, for
 * launchers that listen for this action.
 */
package com.evtevia.shopassistant.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the launcher's badge on the app icon.
 */
public class BadgeUtils {
    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    /** Sets the badge to the number of the app's notifications now showing. */
    public static void updateBadge(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        // getActiveNotifications counts only this app's notifications still posted, so after they
        // are all cancelled the badge becomes 0.
        intent.putExtra("badge_count", manager.getActiveNotifications().length);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        context.sendBroadcast(intent);
    }
}
