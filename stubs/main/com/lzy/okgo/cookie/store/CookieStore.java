/*
 * Stand-in for OkGo's cookie store (com.lzy.okgo.cookie.store), which no registry serves.
 */
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /** The cookies that are to go with a request to the url. */
    List<Cookie> loadCookie(HttpUrl url);

    void removeAllCookie();
}
