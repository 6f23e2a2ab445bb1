/*
 * Stand-in for OkGo's cache modes (com.lzy.okgo.cache), which no registry serves.
 */
package com.lzy.okgo.cache;

/**
 * OkGo also has NO_CACHE, DEFAULT and other modes.
 */
public enum CacheMode {
    /** The request goes to the network; only when it fails is the last good answer used. */
    REQUEST_FAILED_READ_CACHE
}
