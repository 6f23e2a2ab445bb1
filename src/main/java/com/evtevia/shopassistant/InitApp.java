/*
 * Sets up the app once per process and tracks whether the app is in the foreground. onCreate reads
 * the first-launch flag and clears several SpManager keys. It initializes image loading, OkGo
 * networking, Toasty and the WeChat API, and starts logging, crash capture and push only when the
 * app has been entered before. It then registers itself for activity callbacks, counting started
 * activities so that a return from the background triggers an update check. The Pusher is created
 * lazily and shared statically through getPusher.
 */
package com.evtevia.shopassistant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;

import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.request.target.ViewTarget;
import com.easy.module.image.GlideImageLoaderStrategy;
import com.easy.module.image.ImageLoader;
import com.evtevia.shopassistant.api.ShopAssistantCookieStore;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.bean.store.RemoteVersionData;
import com.evtevia.shopassistant.push.base.Pusher;
import com.evtevia.shopassistant.push.base.PusherFactory;
import com.evtevia.shopassistant.utils.BadgeUtils;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class InitApp extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set at the start of onCreate; initLogAndCrash reads it for the crash folder, so it must be
     * assigned before that call.
     */
    public static Context appContext;
    public static Pusher pusher;
    /**
     * Number of activities between onStart and onStop; it reaches zero only when the app is fully
     * in the background.
     */
    private int activityCount = 0;
    /**
     * Starts true, so the very first activity start after launch does not trigger an update check.
     */
    private boolean foreground = true;


    @Override
    public void onCreate() {
        super.onCreate();
        boolean isFirst = SpManager.getBoolean("SP_IS_FIRST_ENTER_APP", true);
        appContext = getApplicationContext();
        // Cleared on every launch so checkAppUpdate can run again in this process; while it is
        // true that method returns early.
        SpManager.putBoolean("update_hint", false);

        // On the first launch (a missing flag reads as true), logging, crash capture and push are
        // skipped.
        if (!isFirst) {
            initLogAndCrash();
        }
        initImageLoader();
        initHttpClient();
        initToasty();
        if (!isFirst) {
            initPusher();
        }
        initWeChat();
        SpManager.putString("goodsKey","");
        SpManager.putString("goods_cate_ids","");
        SpManager.putBoolean("inChat",false);
        registerActivityLifecycleCallbacks(this);
    }



    private void initHttpClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        //log
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor("http");
        httpLoggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BASIC);
        httpLoggingInterceptor.setColorLevel(Level.INFO);
        okHttpClientBuilder.addInterceptor(httpLoggingInterceptor);

        //超时时间
        okHttpClientBuilder.readTimeout(60000L, TimeUnit.MILLISECONDS);  //读取超时
        okHttpClientBuilder.writeTimeout(60000L, TimeUnit.MILLISECONDS);  //写入超时
        okHttpClientBuilder.connectTimeout(15, TimeUnit.SECONDS);   //连接超时

        //持久化cookie
        okHttpClientBuilder.cookieJar(new CookieJarImpl(new ShopAssistantCookieStore(InitApp.this)));

        OkHttpClient okHttpClient = okHttpClientBuilder.build();
        // OkGo uses this client for its requests. A failed request falls back to cached data,
        // cache entries never expire (-1), and a request is retried up to three times.
        OkGo.getInstance().init(this).setOkHttpClient(okHttpClient).setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).setCacheTime(-1L).setRetryCount(3);
    }

    private void initToasty() {
        Toasty.Config.getInstance().setInfoColor(ContextCompat.getColor(this, R.color.toasty_info))
                .apply();
    }

    @SuppressLint("MissingPermission")
    private void initLogAndCrash() {
        Utils.init(this);
        LogUtils.getConfig()
                .setGlobalTag("applog")
                .setLogHeadSwitch(true)
                .setBorderSwitch(true);

        // Crash reports go into a "crash" folder under the external cache dir, and each is also
        // logged with the escrash prefix.
        CrashUtils.init(new File(appContext.getExternalCacheDir(), "crash"), crashInfo -> logCrash(crashInfo.toString(), crashInfo.getThrowable()));
        SpManager.initLogSettings();
    }

    private static void logCrash(String crashInfo, Throwable e) {
        LogUtils.e("escrash:" + crashInfo);
    }

    private void initImageLoader() {
        ViewTarget.setTagId(R.id.glide_tag);
        ImageLoader.getInstance().init(new GlideImageLoaderStrategy(this));
    }

    private void initPusher() {
        getPusher().init(this);
        // Alias binding is scheduled only when a user id is stored, and it runs 30 000 ms later on
        // the main thread, where onCreate runs.
        if (!MyStringUtils.isEmpty(SpManager.getUserId())) {
            // 延迟30秒后再绑定推送
            new Handler().postDelayed(() -> bindPusherAlias(), 1000L * 30);
        }
    }

    private void bindPusherAlias() {
        getPusher().bind(this, null);
    }

    /**
     * Lazily creates the shared Pusher on the first call and returns the same instance afterwards.
     */
    public static Pusher getPusher() {
        if (pusher == null) {
            pusher = PusherFactory.create();
        }
        return pusher;
    }

    private void initWeChat() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: the last visible activity stops (count 1 to 0, foreground false), then starts
        // again (0 to 1), which runs the update check once. Switching between activities keeps the
        // count above zero, because the new one starts before the old one stops.
        activityCount++;
        if (!foreground) {
            foreground = true;
            checkAppUpdate(activity);
        }
        // The badge is refreshed on every activity start, not only on a return from the
        // background.
        BadgeUtils.updateBadge(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        if (!hasStartedActivity()) {
            foreground = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * 检测程序时候由前台切换到后台或者后台到前台
     */
    private boolean hasStartedActivity() {
        return activityCount > 0;
    }

    private void checkAppUpdate(Activity activity) {
        if (SpManager.getBoolean("update_hint")) {
            return;
        }
        ShopServiceApi.checkAppUpdate().subscribe(new SimpleNetObserver<RemoteVersionData>() {
            @Override
            public void onSuccess(RemoteVersionData data) {
                // Only a remote version above the fixed value 11 shows the dialog: 12 prompts,
                // while 11 or lower does nothing.
                if (data.getVersion() > 11) {
                    PromptManager.showUpdateDialog(activity, data.getFile(), false);
                }
            }
        });
    }

}
