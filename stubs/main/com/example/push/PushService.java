/*
 * Stand-in for the push service that the app's Pusher registers with (no real service can be
 * reached here): it gives the device a token that it makes once and keeps, and binds an alias to it.
 */
package com.example.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushService {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("push_service", Context.MODE_PRIVATE);
    }

    /** Registers the device and gives its token. */
    public static String register(Context context) {
        String token = prefs(context).getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs(context).edit().putString("token", token).apply();
        }
        return token;
    }

    public static void bindAlias(Context context, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
    }

    public static String getAlias(Context context) {
        return prefs(context).getString("alias", null);
    }
}
