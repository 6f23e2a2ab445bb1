/*
 * Always hands out a fresh DevicePusher, so callers depend only on Pusher.
 */
package com.evtevia.shopassistant.push.base;

import com.evtevia.shopassistant.push.DevicePusher;

public class PusherFactory {

    public static Pusher create() {
        return new DevicePusher();
    }
}
