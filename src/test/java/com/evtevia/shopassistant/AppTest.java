/*
 * Base for the Robolectric tests. One ShopServer is started per JVM and shared by every test
 * class, and after each test the statics that utilcode, the server and InitApp keep are reset.
 * launch recreates the manifest's application as at a new start. idleUntil, await and awaitRequest
 * pump the main looper while io threads do the network work, and call checks one request's method,
 * url and params against what the server recorded.
 */
package com.evtevia.shopassistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.example.shopserver.ShopServer;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as the host makes it from the manifest, with the shop server stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static and started once, so its recorded requests, errors and down lists persist across
     * tests until forgetApp clears them.
     */
    protected static ShopServer server;
    /** A later launch replaces it with utilcode's crash handler. */
    private final Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();

    /** Before Robolectric makes the app, whose client reads the proxy and trust store. */
    @BeforeClass
    public static void startServer() throws Exception {
        // @BeforeClass runs for every test class, so the null check keeps a single server for all
        // subclasses.
        if (server == null) {
            // Starts the server offering version 11 with the download file url that ActivityTest
            // checks.
            server = ShopServer.start(11, "https://shop.example/app.apk");
        }
    }

    /** utilcode keeps the application and its preferences in statics that would outlive the test. */
    @After
    public void forgetApp() {
        // Both statics are reached by name through ReflectionHelpers, which throws if utilcode has
        // no field of that name.
        ReflectionHelpers.setStaticField(Utils.class, "sApp", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(SPUtils.class, "SP_UTILS_MAP").clear();
        server.requests.clear();
        server.errors.clear();
        server.down.clear();
        // Reset so no test sees a pusher set during an earlier one.
        InitApp.pusher = null;
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /** Starts the manifest's application anew, as the host does at the next launch. */
    protected static InitApp launch() throws Exception {
        Application host = RuntimeEnvironment.getApplication();
        // Makes a fresh instance of the class the manifest names, so onCreate runs with new state.
        // callAttach first gives it the host's base context, as the framework would.
        InitApp app = (InitApp) Class.forName(host.getApplicationInfo().className).newInstance();
        shadowOf(app).callAttach(host.getBaseContext());
        app.onCreate();
        return app;
    }

    /** Runs what reaches the main thread until the condition holds, or for about 10 s. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of idle plus a 10 ms sleep. It returns quietly on timeout, so
        // callers must assert afterwards.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits for the io thread's answer, then delivers it on the main thread. */
    protected static <T> TestObserver<T> await(Observable<T> observable) throws InterruptedException {
        TestObserver<T> observer = observable.test();
        // Stops at the first value or error; a bare completion does not end the wait early.
        idleUntil(() -> observer.valueCount() + observer.errorCount() > 0);
        return observer;
    }

    /** Waits for the stand-in to receive a request on the path. */
    protected static RecordedRequest awaitRequest(String path) throws InterruptedException {
        // Compares only the encoded path, so the query string is ignored.
        Predicate<RecordedRequest> onPath = request -> request.getRequestUrl().encodedPath().equals(path);
        idleUntil(() -> server.requests.stream().anyMatch(onPath));
        // Returns the first matching request, or fails naming the path if none arrived in time.
        return server.requests.stream().filter(onPath).findFirst()
                .orElseThrow(() -> new AssertionError("no request on " + path));
    }

    protected static RecordedRequest lastRequest() {
        // Throws IndexOutOfBoundsException when nothing has been recorded.
        return server.requests.get(server.requests.size() - 1);
    }

    /**
     * Sends the call, checks that the stand-in received the method, url and exactly the params
     * (name, value, ...), and gives the answer, which must be a success.
     */
    protected static <T> T call(Observable<T> observable, String method, String url, String... params) throws Exception {
        TestObserver<T> observer = await(observable);
        // Exactly one value and no error, so an error answer fails the test here.
        observer.assertNoErrors().assertValueCount(1);
        RecordedRequest request = lastRequest();
        assertEquals(method, request.getMethod());
        // Rebuilds the url from the Host header and the path; the query is checked through the
        // params instead.
        assertEquals(url, "https://" + request.getHeader("Host") + request.getRequestUrl().encodedPath());
        Map<String, String> expected = new HashMap<>();
        // params alternate name and value, so "a", "1", "b", "2" expects {a=1, b=2}. An odd count
        // throws ArrayIndexOutOfBoundsException, and a repeated name keeps its last value.
        for (int i = 0; i < params.length; i += 2) {
            expected.put(params[i], params[i + 1]);
        }
        assertEquals(expected, ShopServer.params(request));
        return observer.values().get(0);
    }
}
