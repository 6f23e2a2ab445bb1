/*
 * Turns each service call into an Observable that runs call on an io thread and emits on the main
 * thread. call builds an OkHttp request from the method, url and params, and sends it through
 * execute, which retries on any IOException up to OkGo's retry count. It then parses the body with
 * Gson. Every good answer is stored in two shared maps under a key made of the method, url and
 * sorted params. When sending fails in REQUEST_FAILED_READ_CACHE mode, the stored body is parsed
 * instead while it is younger than OkGo's cache time.
 */
package com.evtevia.shopassistant.api;

import com.easy.module.net.BaseResponse;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the service APIs' requests on the client that InitApp gives OkGo, on an io thread, and
 * delivers the answer on the main thread.
 */
public class RxUtils {

    private static final Gson GSON = new Gson();
    /** The last good body of each request, read when the request fails. */
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();
    /**
     * Holds when each body in CACHE was stored, in epoch milliseconds. call puts CACHE first, so a
     * key found here always has a body there.
     */
    private static final Map<String, Long> CACHED_AT = new ConcurrentHashMap<>();

    /**
     * Sends without params, so a GET has no query and a POST has an empty form.
     */
    public static <T> Observable<T> request(HttpMethod method, String url, Class<T> clazz) {
        return request(method, url, clazz, new HashMap<>());
    }

    /**
     * GET sends the params in the query, POST as a form. String.class gives the raw body, and a
     * BaseResponse whose status is not success ends in onError with the server's message.
     */
    public static <T> Observable<T> request(HttpMethod method, String url, Class<T> clazz, Map<String, String> params) {
        // fromCallable waits for subscription, so each subscribe sends the request anew, and
        // anything call throws reaches the observer's onError.
        return Observable.fromCallable(() -> call(method, url, clazz, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static <T> T call(HttpMethod method, String url, Class<T> clazz, Map<String, String> params) throws IOException {
        OkGo okGo = OkGo.getInstance();
        // TreeMap sorts the params, so the same params in any order share one key, e.g. GET url
        // {a=1, b=2}. Null values stay in the key even though buildRequest drops them.
        String key = method + " " + url + " " + new TreeMap<>(params);
        String body;
        boolean fromCache = false;
        try {
            body = execute(okGo, buildRequest(method, url, params));
        } catch (IOException e) {
            Long cachedAt = CACHED_AT.get(key);
            // Falls back only in REQUEST_FAILED_READ_CACHE mode, with a stored body, and while its
            // age is within the cache time; a negative cache time never expires. With a cache time
            // of 60000, a body stored 30 s ago is used and one stored 90 s ago rethrows the
            // failure.
            if (okGo.getCacheMode() != CacheMode.REQUEST_FAILED_READ_CACHE || cachedAt == null
                    || okGo.getCacheTime() >= 0 && System.currentTimeMillis() - cachedAt > okGo.getCacheTime()) {
                throw e;
            }
            body = CACHE.get(key);
            fromCache = true;
        }
        // String.class skips Gson and passes the raw body through.
        T result = clazz == String.class ? clazz.cast(body) : GSON.fromJson(body, clazz);
        // An error answer throws before the maps are written, so the cache only ever holds bodies
        // that passed this check.
        if (result instanceof BaseResponse && ((BaseResponse) result).getError() != 0) {
            throw new IOException(((BaseResponse) result).getMessage());
        }
        // A body read back from the cache is not stored again, so its time stays that of the real
        // answer and it still expires.
        if (!fromCache) {
            CACHE.put(key, body);
            CACHED_AT.put(key, System.currentTimeMillis());
        }
        return result;
    }

    private static Request buildRequest(HttpMethod method, String url, Map<String, String> params) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url, which is not an
        // IOException, so it skips the cache fallback and goes straight to onError.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() == null) {
                continue;
            }
            if (method == HttpMethod.GET) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            } else {
                form.add(param.getKey(), param.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        if (method == HttpMethod.POST) {
            builder.post(form.build());
        }
        return builder.build();
    }

    /** Sends the request, and again up to the retry count while it fails. */
    private static String execute(OkGo okGo, Request request) throws IOException {
        // Makes up to retry count plus one calls: with a retry count of 2, three failures in a row
        // throw the third one's exception.
        for (int attempt = 0; ; attempt++) {
            // try-with-resources closes each response, a failed one included, before the next
            // attempt starts.
            try (Response response = okGo.getOkHttpClient().newCall(request).execute()) {
                // A non-2xx status is thrown inside the try, so the catch below retries it like a
                // network failure.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + request.url());
                }
                return response.body().string();
            } catch (IOException e) {
                if (attempt >= okGo.getRetryCount()) {
                    throw e;
                }
            }
        }
    }
}
