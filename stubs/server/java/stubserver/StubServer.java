package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.UnaryOperator;

/**
 * Stand-in for the app's backend: the /jinba/... and /msgsystem/... endpoints that
 * JinbaApiService calls, plus the upload endpoint the upload client posts to, the files it
 * serves back (/files/...) and the small web pages the app opens in its WebViews.
 * It listens on 127.0.0.1 only, keeps all state in memory (seeded from data.json) and
 * answers with the JSON shapes of the app's reply classes.
 *
 * Run (from the repository root, so stubs/server/data.json is found; gson 2.8.6 from ~/.m2):
 *   javac -d /tmp/server-out -cp GSON stubs/server/java/stubserver/*.java
 *   java -cp /tmp/server-out:GSON stubserver.StubServer [port, default 8080] [data.json]
 */
public class StubServer {

    /** A handler gets the parsed request and returns a Map/List (sent as JSON) or a Raw reply. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A reply that is not JSON: status, content type and bytes. */
    static class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        Raw(int status, String type, byte[] bytes) { this.status = status; this.type = type; this.bytes = bytes; }
    }

    /** One parsed request: path, query, form fields, path variables, token cookie, body. */
    static class Req {
        String method;
        String path;
        Map<String, String> query = new HashMap<>();
        Map<String, String> form = new HashMap<>();
        List<String> vars = new ArrayList<>();
        Map<String, String> headers = new HashMap<>();
        String token;
        byte[] body;

        String q(String k) { return query.get(k); }

        String f(String k) { return form.get(k); }

        /** Form field first, then query parameter. */
        String param(String k) { return form.containsKey(k) ? form.get(k) : query.get(k); }

        String p(int i) { return vars.get(i).trim(); }

        int pi(int i) { return Store.toInt(p(i), -1); }

        /** The device the request came from: deviceNum if sent, else the deviceNo header. */
        String device() {
            String d = param("deviceNum");
            return d == null || d.isEmpty() ? headers.getOrDefault("deviceno", "") : d;
        }
    }

    private static class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = split(pattern);
            this.handler = handler;
        }

        boolean match(Req r, String[] segs) {
            if (!method.equals(r.method) || segs.length != parts.length) {
                return false;
            }
            List<String> vars = new ArrayList<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].equals("*")) {
                    vars.add(segs[i]);
                } else if (!parts[i].equals(segs[i])) {
                    return false;
                }
            }
            r.vars = vars;
            return true;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<Route> routes = new ArrayList<>();
    final Store store;
    private final Api api;

    private StubServer(int port, String dataFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/", dataFile);
        api = new Api(this, store);
        api.register();
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. Seed data: stubs/server/data.json. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, null);
    }

    /** Same, with the seed data read from the given file. */
    public static StubServer start(int port, String dataFile) throws IOException {
        return new StubServer(port, dataFile);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:8080/"; the app appends /jinba/..., STATIC_BASE_URL is this + "files/". */
    public String baseUrl() {
        return store.base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * The last verification code issued for a phone, or null. The phone may be given as the app
     * sent it or in plain form (then it is passed through the codec first).
     */
    public String lastCode(String phone) {
        synchronized (store) {
            String c = store.codes.get(phone);
            return c != null ? c : store.codes.get(store.codec.apply(phone));
        }
    }

    /**
     * The app passes the phone and the typed code through its own encoding before sending them
     * (default here: Base64 of the UTF-8 bytes, as the app's CommonUtils.encrypt); replace it here
     * if that changes.
     */
    public void setCodec(UnaryOperator<String> codec) {
        synchronized (store) {
            store.codec = codec;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port, args.length > 1 ? args[1] : null);
        System.out.println("stub server listening on " + s.baseUrl());
    }

    void on(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, h));
    }

    static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out.toArray(new String[0]);
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private void exchange(HttpExchange ex) throws IOException {
        Object reply;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.query = parseForm(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                r.body = in.readAllBytes();
            }
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), String.join(";", v)));
            String ct = r.headers.getOrDefault("content-type", "");
            if (ct.contains("application/x-www-form-urlencoded")) {
                r.form = parseForm(new String(r.body, StandardCharsets.UTF_8));
            }
            for (String c : r.headers.getOrDefault("cookie", "").split(";")) {
                c = c.trim();
                if (c.startsWith("jrbgnv_user_token=")) {
                    r.token = c.substring("jrbgnv_user_token=".length());
                }
            }
            synchronized (store) {
                try {
                    reply = dispatch(r);
                } catch (Api.Fail f) {
                    reply = f.reply;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Raw(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        Raw raw = reply instanceof Raw ? (Raw) reply
                : new Raw(200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    private Object dispatch(Req r) throws Exception {
        String[] segs = split(r.path);
        for (int i = 0; i < segs.length; i++) {
            segs[i] = segs[i].trim();
        }
        for (Route route : routes) {
            if (route.match(r, segs)) {
                return route.handler.handle(r);
            }
        }
        if (segs.length > 0 && (segs[0].equals("jinba") || segs[0].equals("msgsystem"))) {
            return new Raw(404, "application/json; charset=utf-8",
                    GSON.toJson(Api.err(404, "接口不存在")).getBytes(StandardCharsets.UTF_8));
        }
        return api.web(r, segs);
    }
}
