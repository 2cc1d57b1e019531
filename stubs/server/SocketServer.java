// Stand-in for the app's shop server (project shop-webcast): its websocket on SOCKET_PORT.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * ws://HOST:9326/?sessionId=...: keeps the connections by session and pushes {code, desc, data}
 * to them. Answers what the app's WebSocketUtil sends ({"type": t, ...a map of values}):
 * type 0 login (accountId), 1 logout, -1 heartbeat.
 */
public class SocketServer extends WebSocketServer {
    public static final int TYPE_HEARTBEAT = -1;
    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_LOGOUT = 1;

    private final Store store;
    private final Map<String, List<WebSocket>> bySession = new HashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    public SocketServer(Store store, InetSocketAddress address) {
        super(address);
        this.store = store;
        setReuseAddr(true);
    }

    void startAndWait() throws IOException {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) throw new IOException("websocket 启动超时");
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (startError != null) throw new IOException("websocket 启动失败: " + startError, startError);
    }

    void shutdown() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String session = sessionOf(handshake.getResourceDescriptor());
        synchronized (store) {
            if (store.accountOf(session) == null) {
                conn.close(4001, "无效的会话");
                return;
            }
        }
        conn.setAttachment(session);
        synchronized (bySession) {
            List<WebSocket> list = bySession.get(session);
            if (list == null) bySession.put(session, list = new ArrayList<>());
            list.add(conn);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String session = conn.getAttachment();
        if (session == null) return;
        synchronized (bySession) {
            List<WebSocket> list = bySession.get(session);
            if (list != null) {
                list.remove(conn);
                if (list.isEmpty()) bySession.remove(session);
            }
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject msg;
        try {
            msg = new JsonParser().parse(message).getAsJsonObject();
        } catch (RuntimeException e) {
            conn.send(ShopServer.envelope(ApiException.FAIL, "消息格式错误", null).toString());
            return;
        }
        JsonObject values = valuesOf(msg);
        int type = Json.num(msg, "type");
        String session = conn.getAttachment();
        switch (type) {
            case TYPE_HEARTBEAT:
                conn.send(ShopServer.envelope(TYPE_HEARTBEAT, "心跳", null).toString());
                break;
            case TYPE_LOGIN: {
                JsonObject user;
                synchronized (store) {
                    user = store.accountOf(session);
                }
                String accountId = Json.str(values, "accountId");
                if (user == null || (accountId != null && !accountId.equals(Json.str(user, "id")))) {
                    conn.send(ShopServer.envelope(ApiException.NO_SESSION, "会话与账号不符", null).toString());
                } else {
                    conn.send(ShopServer.envelope(0, "登录成功", Json.obj("accountId", Json.lng(user, "id"))).toString());
                }
                break;
            }
            case TYPE_LOGOUT:
                conn.send(ShopServer.envelope(0, "已退出", null).toString());
                conn.close(1000, "logout");
                break;
            default:
                conn.send(ShopServer.envelope(ApiException.FAIL, "未知的消息类型: " + type, null).toString());
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex;
            started.countDown();
        }
    }

    /** Sends the message to every connection of the session; returns how many. */
    int push(String sessionId, JsonObject message) {
        List<WebSocket> targets;
        synchronized (bySession) {
            List<WebSocket> list = bySession.get(sessionId);
            targets = list == null ? new ArrayList<WebSocket>() : new ArrayList<>(list);
        }
        int n = 0;
        for (WebSocket c : targets) {
            if (c.isOpen()) {
                c.send(message.toString());
                n++;
            }
        }
        return n;
    }

    /** The map the app's SocketMessageBean carries beside "type" (whatever its key). */
    private static JsonObject valuesOf(JsonObject msg) {
        for (Map.Entry<String, JsonElement> e : msg.entrySet()) {
            if (e.getValue().isJsonObject()) return e.getValue().getAsJsonObject();
        }
        return msg;
    }

    private static String sessionOf(String resource) {
        int q = resource == null ? -1 : resource.indexOf('?');
        if (q < 0) return null;
        for (String pair : resource.substring(q + 1).split("&")) {
            if (pair.startsWith("sessionId=")) return pair.substring("sessionId=".length());
        }
        return null;
    }
}
