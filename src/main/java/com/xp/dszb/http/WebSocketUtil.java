/*
 * Keeps one app-wide WebSocket in static fields and turns its traffic into EventBus events.
 * startRequest(sessionId, accountId) builds the ws URL from BaseCloudApi's socket host and port
 * and opens the socket. onOpen stores the socket in cSocket, sends a login frame and starts a
 * heartbeat that sends a type -1 frame every 2–3 seconds while cSocket is set. Incoming text goes
 * through dispenseMessage, and closing, closure or failure each post TRY_CONNECT. A new socket
 * opens only while webSocket is null, so closeWebSocket, destroy or resetWebSocket must run before
 * reconnecting.
 */
package com.xp.dszb.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.xp.core.common.tools.base.DateUtil;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.log.LogUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.dszb.bean.SocketMessageBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.http.api.BaseCloudApi;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketUtil {
    /**
     * This is the socket handed to onOpen. sendMessage and the heartbeat use only this one, so
     * nothing is sent until the connection has opened.
     */
    private static WebSocket cSocket;


    /**
     * Created lazily by startRequest(url, listener). destroy shuts down its dispatcher threads and
     * drops it, so the next request builds a fresh client.
     */
    private static OkHttpClient okHttpClient;
    /**
     * 创建websocket连接,后续只需这里调用
     */
    private static WebSocket webSocket;
    /**
     * 正常关闭状态码
     */
    private static final int NORMAL_CLOSURE_STATUS = 1000;

    /**
     * WebSocket业务逻辑message code定义
     */
    public static final int SYSTEM_NOTICE = 11;
    /**
     * These codes are matched against the integer code field of incoming frames in
     * dispenseMessage. Outgoing frames use separate types: 0 login, 1 logout, -1 heartbeat.
     */
    public static final int UPGRADE = 16;

    public static final int FORBIDDEN_NOTICE = 12;

    public static final int SEND_ORDER = 6;

    public static final int ROOM_NUMBER_UPDATE = 9;



    /**
     * 心跳包信息
     */
    private static boolean isAuto = true;
    /**
     * Set true by each heartbeat tick and false once a tick finds cSocket null and stops the loop.
     * onOpen checks it so that a reconnect does not start a second loop while one is still
     * scheduled.
     */
    private static boolean isXINTIAO = false;
    private static final int xinTiao = 0;
    private static final int DELAYED_TIME = 2000;

    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class. That
     * thread must have a Looper, and every tick runs on it.
     */
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case xinTiao:
                    if (cSocket != null) {
                        isXINTIAO = true;
                        WebSocketUtil.sendMessage(-1, null);
                        // Math.random() is in [0,1), so the delay is 2000–2999 ms; for example,
                        // 0.5 gives 500 + 2000 = 2500.
                        int delayedTime = (int) (Math.random() * 1000 + DELAYED_TIME);
                        handler.sendEmptyMessageDelayed(xinTiao, delayedTime);
                    } else {
                        isXINTIAO = false;
                    }
                    break;
            }
        }
    };

    /**
     * Schedules the first tick after 2000 ms. Each call queues another self-repeating loop.
     */
    public static void heartBeat() {
        handler.sendEmptyMessageDelayed(xinTiao, DELAYED_TIME);
    }

    /**
     * 在项目网络服务开始时调用该方法
     */
    public static void startRequest(String SessionId, final String accountId) {
        // 主机取 BaseCloudApi 选定的 SOCKET_IP（"host:"），端口为 SOCKET_PORT
        String url = "ws://" + BaseCloudApi.SOCKET_IP.split(":")[0] + BaseCloudApi.SOCKET_PORT + "/?sessionId=" + SessionId;
        webSocket = startRequest(url, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                cSocket = webSocket;
                LogUtil.e("WebSocket 连接成功->onOpen:" + "webSocket:" + webSocket + " response.toString():" + response.toString());
                sendLogin(accountId);
                if (!isXINTIAO) heartBeat();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                LogUtil.e("WebSocket onMessage:");
                dispenseMessage(text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                LogUtil.e("WebSocket onClosing:");
                System.out.println("SocketonClosing");
                // None of these callbacks clear webSocket or cSocket, so a TRY_CONNECT subscriber
                // must reset or close them before reconnecting. A close handshake can reach both
                // onClosing and onClosed, which posts the event twice.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.TRY_CONNECT));
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                LogUtil.e("WebSocket onClosed:");
                System.out.println("SocketonClosed");
                EventBus.getDefault().post(new MessageEvent(MessageEvent.TRY_CONNECT));
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                LogUtil.e("WebSocket onFailure:");
                System.out.println("SocketonFailure");
                EventBus.getDefault().post(new MessageEvent(MessageEvent.TRY_CONNECT));
            }
        });
    }

    public static void sendMessage(int type, Map<String, String> hashMap) {
        WebSocket sockett;
        synchronized (WebSocketUtil.class) {
            // Read under the class lock that closeWebSocket, destroy and resetWebSocket hold while
            // clearing it.
            sockett = cSocket;
        }
        if (type != -1) {
            LogUtil.e("WebSocket 发送消息:" +
                    GsonUtil.toJson(new SocketMessageBean(type, hashMap)) +
                    " type:" + type + " time:" + DateUtil.getStrDataMin(Calendar.getInstance())
                    + " webSocket:" + sockett);
        }
        // With no open socket the frame is dropped; nothing is queued.
        if (sockett != null) {
            sockett.send(GsonUtil.toJson(new SocketMessageBean(type, hashMap)));
        }
    }

    public static void sendLogin(String id) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("accountId", id);
        // Type 0 marks login; sendLoginOut uses type 1 with the same body.
        sendMessage(0, hashMap);
    }

    public static void sendLoginOut(String id) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("accountId", id);
        sendMessage(1, hashMap);
    }

    /**
     * 消息接收并分发处理
     */
    private static void dispenseMessage(String json) {
        if (!StringUtil.isEmpty(json)) {
            try {
                // optInt gives 0 for a missing code, which no case matches. optJSONObject gives
                // null when data is absent.
                JSONObject object = new JSONObject(json);
                JSONObject messageObject = object.optJSONObject("data");
                int code = object.optInt("code");
                Log.e("sdf", "dispenseMessage: " + json);
                switch (code) {
                    case SYSTEM_NOTICE:
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.SYSTEM_NOTICE));
                        break;
                    // UPGRADE, SEND_ORDER and ROOM_NUMBER_UPDATE read fields of data, so frames
                    // with these codes must carry a data object.
                    case UPGRADE:
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPGRADE, messageObject.optInt("gradeId"), messageObject.optString("upToGrade")));
                        break;
                    case FORBIDDEN_NOTICE:
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.FORBIDDEN_NOTICE, object.optString("desc")));
                        break;
                    case SEND_ORDER:
                        // Same payload as the push's live order (MyIntentService): title, content, order id.
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.SEND_LIVE_ORDER, object.optString("desc"), "订单金额：￥" + messageObject.optString("money"), messageObject.optString("orderId")));
                        break;
                    // Example: {"code":9,"data":{"roomNumber":42}} posts LIVE_ROOM_PEOPLE_NUMBER
                    // with 42.
                    case ROOM_NUMBER_UPDATE:
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.LIVE_ROOM_PEOPLE_NUMBER, messageObject.optLong("roomNumber")));
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 建立WebSocket连接
     */
    public static WebSocket startRequest(String url, WebSocketListener socketListener) {
        LogUtil.e("WebSocket 开始请求:");
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        Request request = new Request.Builder()
                .url(url)
                .build();
        // An existing socket is reused even if it has closed.
        if (webSocket == null) {
            webSocket = okHttpClient.newWebSocket(request, socketListener);
        }
        return webSocket;
    }

    /**
     * 关闭连接
     */
    public static synchronized void closeWebSocket() {
        if (webSocket != null) {
            LogUtil.e("WebSocket 关闭webSocket:");
            webSocket.close(NORMAL_CLOSURE_STATUS, "Goodbye!");
            webSocket = null;
        }
        if (cSocket != null) {
            LogUtil.e("WebSocket 关闭cSocket:");
            cSocket.close(NORMAL_CLOSURE_STATUS, "Goodbye!");
            cSocket = null;
        }
    }

    /**
     * 连接断开后销毁全局Socket
     */
    public static synchronized void destroy() {
        if (webSocket != null) {
            LogUtil.e("WebSocket 销毁webSocket:");
            okHttpClient.dispatcher().executorService().shutdown();
            okHttpClient = null;
            webSocket = null;
        }
        if (cSocket != null) {
            LogUtil.e("WebSocket 销毁cSocket:");
            cSocket = null;
        }
    }

    /**
     * 连接重置
     */
    public static void resetWebSocket() {
        synchronized (WebSocketUtil.class) {
            webSocket = null;
            cSocket = null;
        }
    }
}
