/*
 * Stand-in for the portal server, for tests and the start command (outside code, not part of the
 * app). It serves the API paths of com.cyvarel.prins.api.service.* and the portal's pages over https
 * on 127.0.0.1:443, and the pages also over http on 127.0.0.1:80, from the invented data in
 * stubs/portal-data.json.
 * The host names reach it through stubs/hosts (-Djdk.net.hosts.file); the TLS key is
 * target/portal.p12, made by the build with keytool.
 */
package com.cyvarel.prins.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starts once per JVM on daemon threads, so it stops with the JVM.
 */
public final class PortalStub {

    private static final String DATA_FILE = "stubs/portal-data.json";
    private static final String KEYSTORE = "target/portal.p12";
    private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();
    private static final String API = "/CyvaRelPortal/api/";

    private static boolean started;
    private static PortalData data;
    /** session id -> user name */
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    /** While set, requests wait for it before they are answered. */
    private static volatile CountDownLatch hold;

    private PortalStub() {
    }

    public static synchronized void ensureStarted() {
        if (started) {
            return;
        }
        data = PortalData.load(Paths.get(DATA_FILE));
        final Exception[] failure = new Exception[1];
        // The servers' own threads inherit daemon status from the thread that starts them.
        Thread starter = new Thread(() -> {
            try {
                startServers();
            } catch (Exception e) {
                failure[0] = e;
            }
        }, "portal-stub-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        if (failure[0] != null) {
            throw new IllegalStateException("portal stand-in did not start", failure[0]);
        }
        started = true;
    }

    /** Holds every answer until released, so a test can act before an answer arrives. */
    public static void hold(boolean held) {
        CountDownLatch latch = hold;
        hold = held ? new CountDownLatch(1) : null;
        if (latch != null) {
            latch.countDown();
        }
    }

    /** Ends every session, as an expired one would. */
    public static void dropSessions() {
        sessions.clear();
    }

    private static void startServers() throws Exception {
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "portal-stub");
            t.setDaemon(true);
            return t;
        });

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(KEYSTORE))) {
            keyStore.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEYSTORE_PASSWORD);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        https.createContext("/", PortalStub::handle);
        https.setExecutor(executor);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", PortalStub::handle);
        http.setExecutor(executor);

        https.start();
        http.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            CountDownLatch latch = hold;
            if (latch != null) {
                latch.await();
            }
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(API) && !path.startsWith(API + "slglrs/pdf")) {
                api(exchange, path.substring(API.length()));
            } else {
                PortalPages.serve(exchange, data, path, query(exchange));
            }
        } catch (Exception e) {
            text(exchange, 500, "Грешка сервера: " + e);
        } finally {
            exchange.close();
        }
    }

    // ---- API ----

    private static final Pattern COLLECTION_PATH = Pattern.compile("(slglrs|arhslgl)/([A-Z0-9]+)/(filter|search)");

    private static void api(HttpExchange ex, String p) throws IOException {
        String method = ex.getRequestMethod();
        boolean post = "POST".equals(method);
        Map<String, String> q = query(ex);
        Matcher m;

        if (post && p.equals("user/login")) {
            login(ex, body(ex));
        } else if (post && p.equals("user/logout")) {
            String sid = sessionId(ex);
            if (sid != null) {
                sessions.remove(sid);
            }
            text(ex, 200, "");
        } else if (p.equals("user/info")) {
            String user = sessionUser(ex);
            if (user == null) {
                text(ex, 401, "Нисте пријављени.");
            } else {
                json(ex, data.userInfo(user));
            }
        } else if (post && p.equals("search/unified")) {
            json(ex, data.unifiedSearch(body(ex)));

        } else if (p.equals("reg/latest")) {
            json(ex, data.regLatest());
        } else if (p.equals("reg/filter")) {
            json(ex, data.regFilter());
        } else if (p.startsWith("reg/areas/")) {
            json(ex, data.regAreas(Long.parseLong(last(p))));
        } else if (p.startsWith("reg/lawsAndSubareas/")) {
            json(ex, data.regLawsAndSubareas(Long.parseLong(last(p))));
        } else if (post && p.equals("reg/search")) {
            json(ex, data.regSearch(body(ex)));
        } else if (p.startsWith("reg/act/id/")) {
            found(ex, data.regActView(data.regActById(Long.parseLong(last(p)))));
        } else if (p.startsWith("reg/act/")) {
            found(ex, data.regActView(data.regActByUuid(last(p))));
        } else if (p.startsWith("reg/hasChildActs/")) {
            json(ex, data.regHasChildActs(last(p)));

        } else if ((m = COLLECTION_PATH.matcher(p)).matches()) {
            String service = m.group(1);
            String collection = m.group(2);
            if (!data.isOgCollection(service, collection)) {
                text(ex, 404, "Непозната збирка: " + collection);
            } else if (m.group(3).equals("filter")) {
                json(ex, data.ogFilter(service, collection));
            } else if (post && allowed(ex, collection)) {
                json(ex, data.ogSearch(collection, body(ex)));
            }
        } else if (p.startsWith("slglrs/act/")) {
            found(ex, data.ogActView(Long.parseLong(last(p))));

        } else if (p.equals("supa/filter")) {
            json(ex, data.supaFilter());
        } else if (p.startsWith("supa/courts/")) {
            json(ex, data.supaCourts(Long.parseLong(last(p))));
        } else if (p.startsWith("supa/departments/")) {
            json(ex, data.supaDepartments(Long.parseLong(last(p))));
        } else if (p.equals("supa/contentSubtypes")) {
            json(ex, data.supaContentSubtypes("true".equals(q.get("desc")), "true".equals(q.get("sent")),
                    "true".equals(q.get("resp"))));
        } else if (post && p.equals("supa/search")) {
            if (allowed(ex, "SP")) {
                json(ex, data.supaSearch(body(ex)));
            }
        } else if (p.startsWith("supa/act/")) {
            found(ex, data.supaActView(last(p)));

        } else if (p.equals("mml/filter")) {
            String group = q.get("authorityGroup");
            json(ex, data.mmlFilter(group == null ? null : Long.valueOf(group)));
        } else if (post && p.equals("mml/search")) {
            if (allowed(ex, "LSD")) {
                json(ex, data.mmlSearch(body(ex)));
            }
        } else if (p.startsWith("mml/act/")) {
            found(ex, data.mmlActView(last(p)));

        } else {
            text(ex, 404, "Непозната адреса: " + API + p);
        }
    }

    private static void login(HttpExchange ex, JsonObject request) throws IOException {
        String username = PortalData.str(request, "username");
        String password = PortalData.str(request, "password");
        JsonObject user = data.user(username);
        if (user == null || !PortalData.str(user, "password").equals(password)) {
            text(ex, 401, "Погрешно корисничко име или лозинка.");
            return;
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sid = new StringBuilder();
        for (byte b : bytes) {
            sid.append(String.format("%02X", b));
        }
        sessions.put(sid.toString(), username);
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Domain=lawportal.example; Path=/");
        JsonObject response = new JsonObject();
        response.add("userInfo", data.userInfo(username));
        json(ex, response);
    }

    /** Answers 403 and returns false unless the session user holds the role. */
    private static boolean allowed(HttpExchange ex, String role) throws IOException {
        String user = sessionUser(ex);
        if (user != null && data.hasRole(user, role)) {
            return true;
        }
        text(ex, 403, "Немате право приступа.");
        return false;
    }

    private static String sessionUser(HttpExchange ex) {
        String sid = sessionId(ex);
        return sid == null ? null : sessions.get(sid);
    }

    private static String sessionId(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) {
            return null;
        }
        for (String header : headers) {
            for (String part : header.split(";")) {
                String cookie = part.trim();
                if (cookie.startsWith("JSESSIONID=")) {
                    return cookie.substring("JSESSIONID=".length());
                }
            }
        }
        return null;
    }

    // ---- helpers ----

    private static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement element = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static void found(HttpExchange ex, JsonElement answer) throws IOException {
        if (answer == null) {
            text(ex, 404, "Акт није пронађен.");
        } else {
            json(ex, answer);
        }
    }

    private static void json(HttpExchange ex, JsonElement answer) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", PortalData.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    static void text(HttpExchange ex, int code, String message) throws IOException {
        send(ex, code, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
