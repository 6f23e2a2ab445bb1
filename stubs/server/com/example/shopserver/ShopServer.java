/*
 * Stand-in for the shop server (www.shop-api.example and shop.example), which can't be reached
 * here. It listens on 127.0.0.1 and points this JVM's https proxy and trust store at itself, so
 * the app's own client and URLs reach it. Each answer is JSON computed from the request: the
 * status (error 0 is success) and message, and an echo of the method, path, parameters and
 * cookie. The login paths set a new session cookie; the update check answers the version and
 * file given to it. It keeps the requests it received.
 */
package com.example.shopserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.conscrypt.Conscrypt;

public class ShopServer extends Dispatcher {
    private static final String TRUST_STORE_PASSWORD = "shop-server";

    /** What the server received, CONNECT tunnels left out. */
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /** Paths answered with an error status and this message. */
    public final Map<String, String> errors = new ConcurrentHashMap<>();
    /** Paths answered with HTTP 503, as a server that is down. */
    public final Set<String> down = ConcurrentHashMap.newKeySet();
    public volatile int version;
    public volatile String file;

    private ShopServer(int version, String file) {
        this.version = version;
        this.file = file;
    }

    public static ShopServer start(int version, String file) throws Exception {
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("www.shop-api.example")
                .addSubjectAlternativeName("shop.example")
                .build();
        HandshakeCertificates certificates = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        // On the JDK's own TLS the server side can't start under Robolectric, which puts Conscrypt first.
        SSLContext sslContext = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        sslContext.init(new KeyManager[]{certificates.keyManager()}, null, null);

        ShopServer shop = new ShopServer(version, file);
        MockWebServer server = new MockWebServer();
        server.useHttps(sslContext.getSocketFactory(), true);
        server.setDispatcher(shop);
        server.start(InetAddress.getByName("127.0.0.1"), 0);

        File trustStore = File.createTempFile("shop-server", ".jks");
        trustStore.deleteOnExit();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        keyStore.load(null, null);
        keyStore.setCertificateEntry("shop-server", certificate.certificate());
        try (OutputStream out = new FileOutputStream(trustStore)) {
            keyStore.store(out, TRUST_STORE_PASSWORD.toCharArray());
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        return shop;
    }

    /** The query of a GET, or the form of a POST. */
    public static Map<String, String> params(RecordedRequest request) {
        HttpUrl url = "POST".equals(request.getMethod())
                ? HttpUrl.get("http://form/?" + request.getBody().clone().readUtf8())
                : request.getRequestUrl();
        Map<String, String> params = new LinkedHashMap<>();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        return params;
    }

    /** Read before each request, the CONNECT that opens the tunnel among them. */
    @Override
    public MockResponse peek() {
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return peek();
        }
        requests.add(request);
        String path = request.getRequestUrl().encodedPath();
        if (down.contains(path)) {
            return new MockResponse().setResponseCode(503);
        }
        String error = errors.get(path);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", error == null ? 0 : 1);
        answer.put("message", error == null ? "ok" : error);
        answer.put("method", request.getMethod());
        answer.put("path", path);
        answer.put("params", params(request));
        answer.put("cookie", request.getHeader("Cookie"));
        if (path.endsWith("/update/check")) {
            answer.put("version", version);
            answer.put("file", file);
        }
        MockResponse response = new MockResponse().setBody(new Gson().toJson(answer));
        if (path.endsWith("/login/post") || path.contains("/wechat-login")) {
            response.addHeader("Set-Cookie", "session=" + UUID.randomUUID() + "; Path=/");
        }
        return response;
    }
}
