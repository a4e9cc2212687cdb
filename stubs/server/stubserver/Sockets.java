// Replacement backend for the driver app (stand-in for the real server, which can't be had here):
// the two websocket servers. Socket 1 (wokerman_port) answers isReceiving_Errand / reportedLocationTwo
// and pushes cancellations; socket 2 (socket_send_orders_port) takes DriverSocket and pushes dispatches.
package stubserver;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Sockets extends WebSocketServer {
    /** Answers one text frame; returns the reply (or null) and may remember the sender. */
    interface Handler {
        String onMessage(Sockets socket, WebSocket conn, JsonObject message);
    }

    final int which;
    private final Handler handler;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile int boundPort;
    /** uid -> the driver's last connection on this socket. */
    final Map<Integer, WebSocket> drivers = new ConcurrentHashMap<>();

    Sockets(int which, String bind, int port, Handler handler) {
        super(new InetSocketAddress(bind, port));
        this.which = which;
        this.handler = handler;
        setReuseAddr(true);
    }

    void startAndWait() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("socket " + which + " did not start");
        }
    }

    int boundPort() {
        return boundPort;
    }

    /** Sends a frame to a driver's connection; false if the driver is not connected. */
    boolean push(int uid, String text) {
        WebSocket conn = drivers.get(uid);
        if (conn == null || !conn.isOpen()) {
            return false;
        }
        System.out.println("[stubserver] socket " + which + " push to " + uid + ": " + text);
        conn.send(text);
        return true;
    }

    @Override
    public void onStart() {
        boundPort = getPort();
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        System.out.println("[stubserver] socket " + which + " open " + conn.getRemoteSocketAddress());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        drivers.values().remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        System.out.println("[stubserver] socket " + which + " got: " + text);
        String reply;
        try {
            reply = handler.onMessage(this, conn, JsonParser.parseString(text).getAsJsonObject());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        if (reply != null) {
            System.out.println("[stubserver] socket " + which + " answer: " + reply);
            conn.send(reply);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("[stubserver] socket " + which + " error: " + ex);
    }
}
