// Stand-in for the app's shop server (project shop-webcast, base http://HOST/shop-webcast/api/,
// websocket ws://HOST:9326/?sessionId=...), which can't be had. Runs in-process for tests
// (startOnce) and as its own program (main).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in shop server: HTTP endpoints under /shop-webcast/api/&lt;path&gt; (a registry of
 * path -&gt; {@link Handler}, filled by the *Api classes), uploaded files under
 * /shop-webcast/upload/&lt;name&gt;, OSS PutObject (HTTP PUT of any other path), and the websocket.
 * Every answer is {"code": 0|401|other, "desc": "...", "data": ...}.
 */
public class ShopServer {
    public static final String API = "/shop-webcast/api/";
    public static final String UPLOAD = "/shop-webcast/upload/";
    public static final int DEFAULT_HTTP_PORT = 8089;
    public static final int DEFAULT_SOCKET_PORT = 9326;
    /** System property the app reads for the server address ("127.0.0.1:8089") */
    public static final String SERVER_PROPERTY = "dszb.server";
    /** System property with the websocket address ("127.0.0.1:9326") */
    public static final String SOCKET_PROPERTY = "dszb.socket";
    public static final String HTTP_PORT_PROPERTY = "dszb.server.httpPort";
    public static final String SOCKET_PORT_PROPERTY = "dszb.server.socketPort";

    private static ShopServer once;

    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;
    private SocketServer socket;
    private String host;
    private int httpPort;
    private int socketPort;
    private boolean verbose;

    public ShopServer(Store store) {
        this.store = store;
        verbose = Boolean.getBoolean("dszb.server.verbose");
        AccountApi.register(this);
        LoginApi.register(this);
        GoodsApi.register(this);
        GoodsDetailApi.register(this);
        LiveApi.register(this);
        LiveRoomApi.register(this);
        OrderApi.register(this);
        OrdersApi.register(this);
        MiscApi.register(this);
        PointsApi.register(this);
        MineApi.register(this);
        HomeApi.register(this);
    }

    /** Adds (or replaces) the endpoint at API + path. */
    public ShopServer route(String path, Handler handler) {
        routes.put(path, handler);
        return this;
    }

    // ---------------------------------------------------------------- start and stop

    /** Starts a server with the seed data on 127.0.0.1. */
    public static ShopServer start(int httpPort, int socketPort) throws IOException {
        return start("127.0.0.1", httpPort, socketPort);
    }

    public static ShopServer start(String bindHost, int httpPort, int socketPort) throws IOException {
        System.setProperty("java.awt.headless", "true");
        ShopServer s = new ShopServer(Store.load());
        s.listen(bindHost, httpPort, socketPort);
        return s;
    }

    /**
     * For tests: starts the server once per JVM on 127.0.0.1 (ports from the system properties
     * dszb.server.httpPort / dszb.server.socketPort, default 8089 / 9326) and sets dszb.server
     * and dszb.socket to its addresses. (Once per class loader: Robolectric tests of one SDK
     * share one sandbox loader.)
     */
    public static synchronized ShopServer startOnce() {
        if (once == null) {
            try {
                once = start(Integer.getInteger(HTTP_PORT_PROPERTY, DEFAULT_HTTP_PORT),
                        Integer.getInteger(SOCKET_PORT_PROPERTY, DEFAULT_SOCKET_PORT));
            } catch (IOException e) {
                throw new IllegalStateException("商城服务启动失败: " + e, e);
            }
            final ShopServer started = once;
            Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
                @Override
                public void run() {
                    started.stop();
                }
            }));
        }
        return once;
    }

    private void listen(String bindHost, int httpPort, int socketPort) throws IOException {
        host = "0.0.0.0".equals(bindHost) ? "127.0.0.1" : bindHost;
        http = HttpServer.create(new InetSocketAddress(bindHost, httpPort), 50);
        http.createContext("/", this::exchange);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        this.httpPort = http.getAddress().getPort();
        socket = new SocketServer(store, new InetSocketAddress(bindHost, socketPort));
        try {
            socket.startAndWait();
        } catch (IOException e) {
            socket = null;
            stopListening();
            throw e;
        }
        this.socketPort = socket.getPort();
        System.setProperty(SERVER_PROPERTY, host + ":" + this.httpPort);
        System.setProperty(SOCKET_PROPERTY, host + ":" + this.socketPort);
    }

    public void stop() {
        synchronized (ShopServer.class) {
            if (once == this) once = null;
        }
        synchronized (this) {
            stopListening();
        }
    }

    private void stopListening() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
        if (socket != null) {
            socket.shutdown();
            socket = null;
        }
    }

    public String address() {
        return host + ":" + httpPort;
    }

    public int httpPort() {
        return httpPort;
    }

    public int socketPort() {
        return socketPort;
    }

    public ShopServer verbose(boolean on) {
        verbose = on;
        return this;
    }

    // ---------------------------------------------------------------- websocket pushes

    /** Sends {code, desc, data} to the websocket connections of a session; returns how many. */
    public int push(String sessionId, int code, String desc, Object data) {
        return socket == null ? 0 : socket.push(sessionId, envelope(code, desc, Json.tree(data)));
    }

    /** Sends {code, desc, data} to every connection of an account. */
    public int pushToAccount(long accountId, int code, String desc, Object data) {
        int n = 0;
        synchronized (store) {
            for (String session : store.sessionsOf(accountId)) n += push(session, code, desc, data);
        }
        return n;
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith(API)) {
                api(ex, path.substring(API.length()));
            } else if (path.startsWith(UPLOAD) && ("GET".equals(method) || "HEAD".equals(method))) {
                file(ex, path.substring(UPLOAD.length()));
            } else if ("PUT".equals(method)) {
                ossPut(ex, path);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                file(ex, objectName(path));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        URI uri = ex.getRequestURI();
        Request q = new Request(this, ex.getRequestMethod(), path, ex.getRequestHeaders().getFirst("Host"));
        q.parseQuery(uri.getRawQuery());
        q.parseBody(ex.getRequestHeaders().getFirst("Content-Type"), Request.readAll(ex.getRequestBody()));
        JsonObject answer;
        Handler h = routes.get(path);
        if (h == null) {
            answer = envelope(404, "接口不存在: " + path, null);
        } else {
            try {
                Object result;
                synchronized (store) {
                    result = h.handle(q);
                }
                if (result instanceof Reply) {
                    Reply r = (Reply) result;
                    answer = envelope(0, r.desc, Json.tree(r.data));
                    for (Map.Entry<String, Object> e : r.extra.entrySet()) answer.add(e.getKey(), Json.tree(e.getValue()));
                } else {
                    answer = envelope(0, "成功", Json.tree(result));
                }
            } catch (ApiException e) {
                answer = envelope(e.code, e.getMessage(), null);
            } catch (Exception e) {
                e.printStackTrace();
                answer = envelope(500, "服务器错误: " + e, null);
            }
        }
        if (verbose) System.out.println("[ShopServer] " + path + " " + q.params + " -> " + answer);
        // Stored file paths ("/upload/x.png") go out as full addresses on the host the app called.
        String json = Json.GSON.toJson(answer).replace("\"/upload/", "\"http://" + ex.getRequestHeaders().getFirst("Host") + "/shop-webcast/upload/");
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject envelope(int code, String desc, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("desc", desc);
        o.add("data", data == null ? com.google.gson.JsonNull.INSTANCE : data);
        return o;
    }

    private void file(HttpExchange ex, String name) throws IOException {
        Store.Upload f;
        synchronized (store) {
            f = store.file(name);
        }
        if (f == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("no file " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, f.contentType, f.bytes);
        }
    }

    /**
     * Aliyun OSS PutObject. With configure/upload's endpoint http://IP:PORT the OSS client puts
     * to /&lt;bucket&gt;/&lt;key&gt; (path style); with a host name (not an IP, not aliyuncs.com) to
     * /&lt;key&gt;. Either way the object is kept under its key and served at UPLOAD + key.
     */
    private void ossPut(HttpExchange ex, String path) throws IOException {
        byte[] body = Request.readAll(ex.getRequestBody());
        String name = objectName(path);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        synchronized (store) {
            store.putFile(name, type == null ? "application/octet-stream" : type, body);
        }
        if (verbose) System.out.println("[ShopServer] OSS PUT " + path + " (" + body.length + " bytes)");
        // (the JDK server sends header names as "Etag"; the OSS client tolerates a missing ETag)
        ex.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
        ex.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
        send(ex, 200, null, new byte[0]);
    }

    private String objectName(String path) {
        String name = path.startsWith("/") ? path.substring(1) : path;
        String bucket = Json.str(store.config("upload"), "bucket");
        if (bucket != null && name.startsWith(bucket + "/")) name = name.substring(bucket.length() + 1);
        return name;
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // ---------------------------------------------------------------- program

    /**
     * java -cp ... server.ShopServer [httpPort [socketPort]]: serves on all interfaces until
     * stopped, printing the address to give the app (system property dszb.server).
     */
    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(HTTP_PORT_PROPERTY, DEFAULT_HTTP_PORT);
        int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger(SOCKET_PORT_PROPERTY, DEFAULT_SOCKET_PORT);
        final ShopServer s = start(System.getProperty("dszb.server.bind", "0.0.0.0"), httpPort, socketPort);
        s.verbose(true);
        System.out.println("商城服务已启动: http://" + s.address() + API + "  websocket: ws://" + s.host + ":" + s.socketPort()
                + "/?sessionId=...  (app: -D" + SERVER_PROPERTY + "=" + s.address() + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                s.stop();
            }
        }));
        Thread.currentThread().join();
    }
}
