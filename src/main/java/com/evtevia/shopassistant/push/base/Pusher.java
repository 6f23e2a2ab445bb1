package com.evtevia.shopassistant.push.base;

import android.content.Context;

/**
 * The app's push channel.
 */
public interface Pusher {

    /** Registers the device with the push service and reports its token to the shop server. */
    void init(Context context);

    /** Binds the alias to the device; null binds the stored user id. */
    void bind(Context context, String alias);
}
