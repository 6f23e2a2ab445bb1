/*
 * Persists the cookies that OkGo's cookie jar hands over in a private SharedPreferences file,
 * keyed by domain|name so a newer cookie with the same domain and name replaces the old one.
 * loadCookie reparses every stored entry and returns those that are unexpired and match the
 * request url.
 */
package com.evtevia.shopassistant.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.cookie.store.CookieStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies in SharedPreferences, so the login session survives a restart. Each cookie is
 * kept under its domain and name, in its Set-Cookie form.
 */
public class ShopAssistantCookieStore implements CookieStore {
    private final SharedPreferences prefs;

    public ShopAssistantCookieStore(Context context) {
        prefs = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
    }

    @Override
    public void saveCookie(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            String key = cookie.domain() + "|" + cookie.name();
            // An already expired cookie, as servers send to delete one, removes its entry instead
            // of storing it.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                editor.remove(key);
            } else {
                editor.putString(key, cookie.toString());
            }
        }
        // apply writes to disk later but updates the in-memory prefs at once, so a following
        // loadCookie already sees the change.
        editor.apply();
    }

    @Override
    public List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // The text before the first '|' is the domain that saveCookie put into the key.
            String domain = entry.getKey().substring(0, entry.getKey().indexOf('|'));
            // Reparsing against an https url on the stored domain lets Cookie.parse accept the
            // cookie's domain. A null result, from text that no longer parses, is skipped.
            Cookie cookie = Cookie.parse(HttpUrl.get("https://" + domain + "/"), (String) entry.getValue());
            if (cookie != null && cookie.expiresAt() >= System.currentTimeMillis() && cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public void removeAllCookie() {
        prefs.edit().clear().apply();
    }
}
