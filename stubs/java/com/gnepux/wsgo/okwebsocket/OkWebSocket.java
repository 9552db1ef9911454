// Stand-in for WsGo (com.gnepux.wsgo): the connection made with OkHttp's WebSocket.
package com.gnepux.wsgo.okwebsocket;

import com.gnepux.wsgo.EventListener;
import com.gnepux.wsgo.WsConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class OkWebSocket {

    private WebSocket mWebSocket;

    public static OkWebSocket create() {
        return new OkWebSocket();
    }

    public synchronized void connect(WsConfig config) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(config.writeTimeout, TimeUnit.MILLISECONDS)
                .pingInterval(config.pingInterval, TimeUnit.MILLISECONDS)
                .build();
        EventListener listener = config.eventListener;
        mWebSocket = client.newWebSocket(new Request.Builder().url(config.url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                if (listener != null) {
                    listener.onConnect();
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                if (listener != null) {
                    listener.onMessage(text);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                if (listener != null) {
                    listener.onClose(code, reason);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                if (listener != null) {
                    listener.onDisConnect(t);
                }
            }
        });
    }

    public synchronized boolean send(String text) {
        return mWebSocket != null && mWebSocket.send(text);
    }

    public synchronized void disconnect(int code, String reason) {
        if (mWebSocket != null) {
            mWebSocket.close(code, reason);
            mWebSocket = null;
        }
    }
}
