// Stand-in for WsGo (com.gnepux.wsgo): the socket's events, called on OkHttp's WebSocket thread (not the main thread).
package com.gnepux.wsgo;

public interface EventListener {

    void onConnect();

    /** The connection failed or broke */
    void onDisConnect(Throwable throwable);

    /** The connection was closed, by either side */
    void onClose(int code, String reason);

    void onMessage(String text);
}
