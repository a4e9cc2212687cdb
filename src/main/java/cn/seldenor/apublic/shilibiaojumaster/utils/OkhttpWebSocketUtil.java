/*
 * Keeps a single WebSocket connection, built with the Java-WebSocket client, to an address read
 * from stored settings, and rebroadcasts two kinds of incoming messages inside the app. connect
 * posts a WebSocketThread to the main-thread handler, which builds the client if needed and starts
 * it. The client's callbacks then set SOCKETSTATE and report to the listener. sendMsg, close and
 * the callbacks all share the client field and SOCKETSTATE. An onClose that arrives while the
 * state is ERROR waits five seconds and reconnects.
 */
package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseApplication;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class OkhttpWebSocketUtil {
    /**
     * Runs WebSocketThread on the main thread; connect removes any pending post before posting
     * again, so repeated calls leave at most one run queued.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private WebSocketThread thread;
    public static OkhttpWebSocketUtil utils;
    /**
     * Set to null by close and conncetError, so the next run builds a fresh client instead of
     * reusing this one.
     */
    private MyWebSokectClient client;
    private final String TAG = getClass().getSimpleName();
    WebSocketConnectListener listener;

    private OkhttpWebSocketUtil() {
    }

    /**
     * 单例模式
     */
    public static OkhttpWebSocketUtil getInstance() {
        if (utils == null) {
            synchronized (OkhttpWebSocketUtil.class) {
                if (utils == null) {
                    utils = new OkhttpWebSocketUtil();
                }
            }
        }
        return utils;
    }

    /**
     * 无连接
     */
    private final int NOCONNECT = 0;
    /**
     * 有连接
     */
    private final int CONNECT = 1;
    /**
     * 连接关闭
     */
    private final int CLOSE = 2;
    /**
     * 连接失败,
     */
    private final int ERROR = 3;

    /**
     * 没哦连接
     */
    public int SOCKETSTATE = NOCONNECT;

    /*连接websokect
     *@params listener连接回显
     */
    public void connect(WebSocketConnectListener listener) {
        // Replaced on every call, including the reconnects that sendMsg and onClose start with the
        // stored listener.
        this.listener = listener;
        if (thread == null) {
            thread = new WebSocketThread();
        } else handler.removeCallbacks(thread);

        handler.post(thread);

    }

    /**
     * 发送消息
     */
    public void sendMsg(String msg) {
        // onError may null the field on the socket's thread, so this call works on one reference.
        MyWebSokectClient client = this.client;
        // An empty message is never sent; like a missing client, it only requests a connection,
        // and the text is not kept for a later send.
        if (TextUtils.isEmpty(msg) || client == null) {
            connect(listener);//连接失败的话进行重连
            return;
        }

        if (client != null) {
            if (client.isOpen()) {
                Log.e(TAG, "发送消息" + msg);
                try {
                    client.send(msg);

                } catch (final Exception e) {
                    Log.e(TAG, "连接异常，重新连接");
                    // A failed send discards the client and schedules a new connection; the
                    // message itself is not sent again.
                    close();
                    connect(listener);

                }
            } else {
                // A client that is not yet open or is already closed is dropped and rebuilt rather
                // than waited on.
                close();
                connect(listener);
            }

        }
    }

    class WebSocketThread implements Runnable {
        @Override
        public void run() {
            try {
                // A closed client cannot connect again, so a new one is built in its place.
                if (client == null || client.isClosed()) {
                    // Host and port are read through SPUtils with empty defaults and joined with a
                    // colon, so the stored host must already form the start of a valid URI.
                    String host = (String) SPUtils.get(BaseApplication.getContext(), Constant.SP_WIKERMAN_AUTH, "");
                    String port = (String) SPUtils.get(BaseApplication.getContext(), Constant.SP_WIKERMAN_PORT, "");

                    LUtil.e("process: " + android.os.Process.myPid() + " ,host: " + host + " ,port: " + port);
                    client = new MyWebSokectClient(new URI(host + ":" + port));
                }
                // When the client is already open, a run leaves it as it is.
                if (!client.isOpen()) {
                     // The library's connect does not block: the handshake runs on its own thread,
                     // and the outcome arrives later through onOpen or onError.
                     client.connect();
                }
            } catch (Exception e) {
                // A bad URI or failed start is only logged; nothing schedules a retry from here.
                e.printStackTrace();
                Log.e(TAG, e.getMessage() != null ? e.getMessage() : "conectError");
            }
        }
    }

    class MyWebSokectClient extends WebSocketClient {
        public MyWebSokectClient(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            Log.e(TAG, "连接成功");
            SOCKETSTATE = CONNECT;//连接成功
            if (listener != null) {
                Log.e(TAG, "开始发送数据");
                listener.connectStateChange(SOCKETSTATE);
            } else {
                Log.e(TAG, "不发送");
            }
        }

        @Override
        public void onMessage(String message) {
            if (!TextUtils.isEmpty(message)) {
                Log.e(TAG, "接收消息" + message);
                Intent intent;
                // The method name sits inside the data field, so the message is parsed twice. Only
                // two names are routed, each to its own broadcast action carrying the whole raw
                // message; other names are ignored.
                String data = JsonUtils.getFieldValue(message, "data");
                String method = JsonUtils.getFieldValue(data, "method");
                switch (method) {
                    case "isReceiving_Errand":
                        intent = new Intent(Constant.WEBSOCKETONE);
                        intent.putExtra("message", message);
                        BaseApplication.getContext().sendBroadcast(intent);
                        break;
                    case "reportedLocationTwo":
                        intent = new Intent(Constant.WEBSOCKETPRICE);
                        intent.putExtra("message", message);
                        BaseApplication.getContext().sendBroadcast(intent);
                        break;
                }


            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            // NOCONNECT means close() was called, and CONNECT means an open session ended; neither
            // starts a reconnect.
            if (SOCKETSTATE == NOCONNECT || SOCKETSTATE == CONNECT) {
                Log.e(TAG, "关闭了");
                //正常关闭
            } else {
                //异常关闭
                SystemClock.sleep(5000);
                Log.e(TAG, "关闭了,重新连接");
                // Reached only when conncetError set ERROR earlier. The five-second sleep above
                // blocks this callback thread, then close resets the state and connect posts a new
                // run.
                OkhttpWebSocketUtil.this.close();
                OkhttpWebSocketUtil.this.connect(listener);
            }


        }

        @Override
        public void onError(Exception ex) {
            Log.e(TAG, "链接错误");
            conncetError();
        }
    }

    /**
     * 关闭连接
     */
    public void close() {
        // Set before closing so the onClose this call produces takes the normal branch and does
        // not reconnect.
        SOCKETSTATE = NOCONNECT;//断开连接
        if (client != null) {
            client.close();

            client = null;
        }
    }



    /*连接错误，对连接状态进行维护*/
    private void conncetError() {
        // Setting ERROR makes the later onClose reconnect, and nulling the client makes that run
        // build a new one; the listener receives 3.
        SOCKETSTATE = ERROR;//连接错误
        client = null;
        if (listener != null)
            listener.connectStateChange(SOCKETSTATE);

    }

    /**
     * Receives SOCKETSTATE values: 1 from onOpen and 3 from conncetError.
     */
    public interface WebSocketConnectListener {
        void connectStateChange(int state);
    }
}
