/*
 * Relays in-app broadcasts from the websocket service onto EventBus and keeps the last connection
 * state reported for each of the two sockets. One lazily created instance holds a single receiver.
 * registerWebSocketDataReceiver must be called before any state is recorded, and
 * unRegisterWebSocketDataReceiver must later be given the same Context. Socket messages are
 * reposted as OkhttpBean only when they were sent from another process, while state broadcasts are
 * stored and then posted as Integer.
 */
package cn.seldenor.apublic.shilibiaojumaster.utils.websocket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import cn.seldenor.apublic.shilibiaojumaster.model.entity.OkhttpBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.LUtil;

import org.greenrobot.eventbus.EventBus;

public class WebSocketDataProxy {

    /**
     * The service builds its broadcasts with these exact action strings, so any change here has to
     * be made on both sides.
     */
    public static final String ACTION_SOCKET_NOTIFY = "cn.seldenor.shilibiaojumastersocket_notify";
    public static final String ACTION_SOCKET_STATE_CHANGE = "cn.seldenor.shilibiaojumastersocket_state_change";
    public static final String ACTION_SOCKET_STATE_CHANGE_TWO = "cn.seldenor.shilibiaojumastersocket_state_change_two";

    private static WebSocketDataProxy mWebSocketDataProxy;
    private WebSocketDataReceiver mWebSocketDataReceiver;
    /**
     * Both states stay 0 until the first state broadcast arrives, and 0 is also what they become
     * when the state extra is missing.
     */
    private int mWebSocketState;
    private int mWebSocketState2;

    /**
     * 单例
     */
    public static WebSocketDataProxy getInstance() {
        // The null check runs a second time inside the lock, so a thread that waited there does
        // not replace the instance the first thread created.
        if (mWebSocketDataProxy == null) {
            synchronized (WebSocketDataProxy.class) {
                if (mWebSocketDataProxy == null) {
                    mWebSocketDataProxy = new WebSocketDataProxy();
                }
            }
        }
        return mWebSocketDataProxy;
    }

    private WebSocketDataProxy() {
    }

    public void registerWebSocketDataReceiver(Context context) {
        // A second register call is a no-op while a receiver exists, so the receiver is never
        // registered twice.
        if (mWebSocketDataReceiver == null) {
            mWebSocketDataReceiver = new WebSocketDataReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_SOCKET_NOTIFY);
            intentFilter.addAction(ACTION_SOCKET_STATE_CHANGE);
            intentFilter.addAction(ACTION_SOCKET_STATE_CHANGE_TWO);
            // From Android 13 an export flag can be given; RECEIVER_NOT_EXPORTED keeps broadcasts
            // from other apps out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(mWebSocketDataReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(mWebSocketDataReceiver, intentFilter);
            }
        }
    }

    /**
     * Clearing the field afterwards lets a later register call create and register a fresh
     * receiver.
     */
    public void unRegisterWebSocketDataReceiver(Context context) {
        if (mWebSocketDataReceiver != null) {
            context.unregisterReceiver(mWebSocketDataReceiver);
            mWebSocketDataReceiver = null;
        }
    }

    public int getState() {
        return mWebSocketState;
    }

    public int getState2() {
        return mWebSocketState2;
    }

    private class WebSocketDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LUtil.e(action);
            if (ACTION_SOCKET_NOTIFY.equals(action)) {
                // In the service's own process the socket already posted this bean; posting it
                // again would loop back into WebsocketDataService.
                if (intent.getIntExtra(WebsocketDataService.PARAM_SOCKET_NOTIFY_PID, 0) != android.os.Process.myPid()) {
                    EventBus.getDefault().post(new OkhttpBean(intent.getStringExtra(WebsocketDataService.PARAM_SOCKET_NOTIFY_DATA)));
                }
            } else if (ACTION_SOCKET_STATE_CHANGE.equals(action)) {
                // This is posted as an Integer, as the second socket's state is, so a subscriber
                // taking Integer receives both states and cannot tell them apart by type.
                mWebSocketState = intent.getIntExtra(WebsocketDataService.PARAM_SOCKET_STATE, 0);
                EventBus.getDefault().post(mWebSocketState);
            } else if (ACTION_SOCKET_STATE_CHANGE_TWO.equals(action)) {
                mWebSocketState2 = intent.getIntExtra(WebsocketDataService.PARAM_SOCKET_STATE, 0);
                EventBus.getDefault().post(mWebSocketState2);
            }
        }
    }
}
