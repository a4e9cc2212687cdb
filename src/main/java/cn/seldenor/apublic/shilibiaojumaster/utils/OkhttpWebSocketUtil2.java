/*
 * Holds a single WebSocket connection to an address assembled from stored settings and forwards
 * every non-empty incoming text as an OkhttpBean on the default EventBus. connect posts a
 * WebSocketThread to the main thread, which creates or restarts the client. The client's callbacks
 * report CONNECT or ERROR to the listener through the shared SOCKETSTATE. Only a close that
 * follows an error triggers a delayed reconnect.
 */
package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseApplication;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.OkhttpBean;

import java.net.URI;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class OkhttpWebSocketUtil2 {
    /**
     * Main-thread handler; removing the runnable before each post keeps at most one connection
     * attempt pending.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private WebSocketThread thread;
    public static OkhttpWebSocketUtil2 utils;
    /**
     * Rebuilt whenever it is null or closed, because a closed Java-WebSocket client cannot be
     * reopened.
     */
    private MyWebSokectClient client;
    private final String TAG = getClass().getSimpleName();
    WebSocketConnectListener listener;

    private OkhttpWebSocketUtil2() {
    }

    /**
     * 单例模式
     */
    public static OkhttpWebSocketUtil2 getInstance() {
        if (utils == null) {
            synchronized (OkhttpWebSocketUtil2.class) {
                if (utils == null) {
                    utils = new OkhttpWebSocketUtil2();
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
        // Stored so that reconnects from sendMsg and onClose reuse the caller's listener.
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
        // Empty text is never sent; with no client present the call only schedules a connection
        // and drops the message.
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
                    // On a send failure the client is torn down and a new connection is queued
                    // without resending msg.
                    close();
                    connect(listener);

                }
            } else {
                // A client that is not open is discarded instead of waited on.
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
                    String host = (String) SPUtils.get(BaseApplication.getContext(), Constant.SP_WIKERMAN_AUTH, "");
                    // The port comes from a different stored key than the host, and the two are
                    // joined as host:port with empty strings as defaults.
                    String port = (String) SPUtils.get(BaseApplication.getContext(), Constant.SP_SOCKET_SEND_ORDERS_PORT, "");

                    LUtil.e("process: " + android.os.Process.myPid() + " ,host: " + host + " ,port: " + port);
                    client = new MyWebSokectClient(new URI(host + ":" + port));
                }
                // If already open, the run leaves the socket as it is.
                if (!client.isOpen()) {
                    // Non-blocking; success or failure is reported later through onOpen or onError
                    // on the library's thread.
                    client.connect();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Failures here are logged only; no retry is queued.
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
                // Unlike a filtered dispatch, every non-empty message is handed on unchanged, and
                // subscribers decide what to do with it.
                EventBus.getDefault().post(new OkhttpBean(message));
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            // A close while NOCONNECT (after close()) or CONNECT (an open session ending) is
            // logged with its code and reason and left alone.
            if (SOCKETSTATE == NOCONNECT || SOCKETSTATE == CONNECT) {
                Log.e(TAG, "出错了,code = "+code+"res = "+reason);
                //正常关闭
            } else {
                //异常关闭
                SystemClock.sleep(5000);
                Log.e(TAG, "关闭了,重新连接");
                // Runs after conncetError set ERROR: the callback thread sleeps five seconds, then
                // close resets the state to NOCONNECT and connect queues a fresh attempt.
                OkhttpWebSocketUtil2.this.close();
                OkhttpWebSocketUtil2.this.connect(listener);
            }


        }

        @Override
        public void onError(Exception ex) {
            Log.e(TAG, "链接错误");
            ex.printStackTrace();
            // Marks the error so the following onClose reconnects, and drops the client so the
            // next run builds a new one.
            conncetError();
        }
    }

    /**
     * 关闭连接
     */
    public void close() {
        // Assigned first so the onClose caused by this close is treated as normal.
        SOCKETSTATE = NOCONNECT;//断开连接
        if (client != null) {
            client.close();

            client = null;
        }
    }



    /*连接错误，对连接状态进行维护*/
    private void conncetError() {
        SOCKETSTATE = ERROR;//连接错误
        // Clearing the reference forces WebSocketThread to create a new client on its next run.
        client = null;
        if (listener != null)
            listener.connectStateChange(SOCKETSTATE);

    }

    /**
     * Called with 1 after a successful open and 3 after an error.
     */
    public interface WebSocketConnectListener {
        void connectStateChange(int state);
    }
}
