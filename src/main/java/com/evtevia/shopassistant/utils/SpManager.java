/*
 * Wraps utilcode's default SPUtils so the rest of the app reads and writes settings and login info
 * through fixed keys. The role checks compare the stored text exactly, so with no role stored both
 * return false. clearLoginInfo removes only the four login keys, and clearCookies works on OkGo's
 * cookie jar rather than the preferences, so a full logout needs both.
 */
package com.evtevia.shopassistant.utils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.OkGo;

import shop.lingdong.shopassistant.BuildConfig;

/**
 * The app's stored settings and login info, one key each, in utilcode's SPUtils.
 */
public class SpManager {
    public static final String API_TOKEN = "api_token";
    public static final String SESSION_ID = "session_id";
    public static final String USER_ID = "user_id";
    /** "merch" or "store" for those roles. */
    public static final String ROLE = "role";
    public static final String LOG_SWITCH = "log_switch";
    public static final String LOG_FILE_SWITCH = "log_file_switch";

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return SPUtils.getInstance().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        SPUtils.getInstance().put(key, value);
    }

    public static void putString(String key, String value) {
        SPUtils.getInstance().put(key, value);
    }

    public static String getApiToken() {
        return SPUtils.getInstance().getString(API_TOKEN);
    }

    public static String getSessionId() {
        return SPUtils.getInstance().getString(SESSION_ID);
    }

    public static String getUserId() {
        return SPUtils.getInstance().getString(USER_ID);
    }

    public static boolean isMerchRole() {
        return "merch".equals(SPUtils.getInstance().getString(ROLE));
    }

    public static boolean isStoreRole() {
        return "store".equals(SPUtils.getInstance().getString(ROLE));
    }

    /** Empties the cookie store that OkGo's client holds, which ends the server session. */
    public static void clearCookies() {
        // Reaches whichever CookieStore OkGo's client was built with, and that store's
        // removeAllCookie decides what is erased.
        OkGo.getInstance().getCookieJar().getCookieStore().removeAllCookie();
    }

    public static void clearLoginInfo() {
        // Removes each login key in turn; other keys, such as the log switches and update_hint,
        // are kept.
        for (String key : new String[]{API_TOKEN, SESSION_ID, USER_ID, ROLE}) {
            SPUtils.getInstance().remove(key);
        }
    }

    /** Applies the stored log switches; without them, logs are on in debug builds only. */
    public static void initLogSettings() {
        // The switches are read only when this runs, so a changed switch takes effect at the next
        // call.
        LogUtils.getConfig()
                .setLogSwitch(getBoolean(LOG_SWITCH, BuildConfig.DEBUG))
                .setLog2FileSwitch(getBoolean(LOG_FILE_SWITCH, BuildConfig.DEBUG));
    }
}
