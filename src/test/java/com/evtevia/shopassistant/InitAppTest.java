/*
 * Runs InitApp's start-up under Robolectric and checks its effects against the fake shop server
 * that AppTest holds in server. A first launch installs no crash handler or pusher and clears keys
 * left in the stored preferences. Once SP_IS_FIRST_ENTER_APP is stored as false, launch() writes
 * and logs crashes, reports the push token, and binds the stored user id as the push alias 30
 * seconds later. Other cases check that the session cookie outlives launch(), and that a failed
 * request is logged, sent again and then answered from the cache.
 */
package com.evtevia.shopassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.utils.SpManager;
import com.example.push.PushService;
import com.example.shopserver.ShopServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

public class InitAppTest extends AppTest {

    @Test
    public void firstLaunchSkipsCrashCaptureAndPusherAndClearsCarriedKeys() throws Exception {
        // Robolectric creates the application class named in the manifest, so this guards that
        // every launch() below exercises InitApp.
        assertTrue(RuntimeEnvironment.getApplication() instanceof InitApp);
        // These keys are stored before the launch, so the checks after it show that the first
        // launch removes or blanks them.
        SpManager.putString("goodsKey", "shoes");
        SpManager.putString("goods_cate_ids", "1,2");
        SpManager.putBoolean("inChat", true);
        SpManager.putBoolean("update_hint", true);
        // The handler is captured before the launch; assertSame below then shows that a first
        // launch installs no crash handler of its own.
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        launch();
        assertNull(InitApp.pusher);
        assertSame(crashHandler, Thread.getDefaultUncaughtExceptionHandler());
        assertEquals("", SPUtils.getInstance().getString("goodsKey"));
        assertEquals("", SPUtils.getInstance().getString("goods_cate_ids"));
        assertFalse(SpManager.getBoolean("inChat"));
        assertFalse(SpManager.getBoolean("update_hint"));
    }

    @Test
    public void laterLaunchWritesAndLogsCrashes() throws Exception {
        // With the flag stored as false, launch() takes the later-launch path that installs the
        // crash handler.
        SpManager.putBoolean("SP_IS_FIRST_ENTER_APP", false);
        SpManager.putBoolean(SpManager.LOG_SWITCH, true);
        // LogUtils is switched off first, so the logcat check below can't pass on a switch that
        // was left on before launch().
        LogUtils.getConfig().setLogSwitch(false);
        launch();
        // Calling the installed handler directly, instead of throwing, keeps the test thread
        // alive. The handler must write one crash file and log one line that carries the message.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        // listFiles gives null when the crash folder was never made, so a missing folder fails
        // here with a NullPointerException rather than an assertion.
        File[] crashes = new File(InitApp.appContext.getExternalCacheDir(), "crash").listFiles();
        assertEquals(1, crashes.length);
        assertTrue(new String(Files.readAllBytes(crashes[0].toPath()), "UTF-8").contains("IllegalStateException: boom"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("escrash:") && log.msg.contains("boom")));
        // The later launch's push report, so that it can't reach the next test.
        awaitRequest("/shop/apps/manageapp/manage/token/set");
    }

    @Test
    public void sessionCookieSurvivesARestartUntilCleared() throws Exception {
        // The login answer sets a session cookie before the restart, so the Cookie header after
        // launch() shows that the stored cookies outlive it.
        await(AccountServiceApi.login("shop", "secret"));
        launch();
        await(ShopServiceApi.getSettings());
        assertTrue(lastRequest().getHeader("Cookie").startsWith("session="));
        // Clearing the stored cookies takes effect on the very next request, which then carries no
        // Cookie header at all.
        SpManager.clearCookies();
        await(ShopServiceApi.getSettings());
        assertNull(lastRequest().getHeader("Cookie"));
    }

    @Test
    public void failedRequestIsLoggedRetriedThenServedFromTheCache() throws Exception {
        // The handler runs on the HTTP client's threads while the test reads the list, hence a
        // copy-on-write list. The records come from the java.util.logging logger named http.
        List<String> logged = new CopyOnWriteArrayList<>();
        Logger.getLogger("http").addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        // This first call succeeds, so its answer is there to fall back on once the path goes
        // down.
        await(ShopServiceApi.getSettings()).assertNoErrors();
        // From here the server answers this path with 503.
        server.down.add("/api/site/settings/get");
        await(ShopServiceApi.getSettings()).assertNoErrors().assertValue(settings -> "ok".equals(settings.getMessage()));
        // Four 503 lines are the first send and three resends, all failing before the cached
        // answer is used.
        assertEquals(4, logged.stream().filter(line -> line.startsWith("<-- 503 ")).count());
        assertTrue(logged.contains("--> GET https://www.shop-api.example/api/site/settings/get"));

        // The dashboard was never fetched successfully, so there is no cached answer, and the
        // failure reaches the observer as an IOException.
        server.down.add("/shop/manage/dashboard");
        await(ShopServiceApi.getStoreDashboard()).assertError(IOException.class);
    }

    @Test
    public void laterLaunchReportsThePushTokenAndBindsTheUserIdAfter30Seconds() throws Exception {
        SpManager.putBoolean("SP_IS_FIRST_ENTER_APP", false);
        SpManager.putString(SpManager.USER_ID, "42");
        InitApp app = launch();
        Map<String, String> report = ShopServer.params(awaitRequest("/shop/apps/manageapp/manage/token/set"));
        assertEquals(Build.BRAND, report.get("app_device"));
        // The stub's register keeps its token once made, so calling it again here gives the same
        // token that the app reported.
        assertEquals(PushService.register(app), report.get("app_token"));

        // The alias is bound from the main looper after a 30-second delay: at 29 seconds it is
        // still unset, and one more second binds the stored id "42".
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idleFor(29, TimeUnit.SECONDS);
        assertNull(PushService.getAlias(app));
        main.idleFor(1, TimeUnit.SECONDS);
        assertEquals("42", PushService.getAlias(app));
    }
}
