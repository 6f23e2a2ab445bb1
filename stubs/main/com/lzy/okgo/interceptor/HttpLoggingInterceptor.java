/*
 * Stand-in for OkGo's HttpLoggingInterceptor (com.lzy.okgo.interceptor), which no registry
 * serves: at BASIC it logs each call's method, url, answer code and time under the tag.
 */
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        BASIC
    }

    private final Logger logger;
    private Level printLevel;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level printLevel) {
        this.printLevel = printLevel;
    }

    public void setColorLevel(java.util.logging.Level colorLevel) {
        this.colorLevel = colorLevel;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == null) {
            return chain.proceed(request);
        }
        logger.log(colorLevel, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        // A call that throws gets no answer line here, unlike OkGo's interceptor, which logs the
        // failure and then rethrows.
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - start) / 1000000L;
        logger.log(colorLevel, "<-- " + response.code() + " " + response.message() + " " + request.url() + " (" + tookMs + "ms)");
        return response;
    }
}
