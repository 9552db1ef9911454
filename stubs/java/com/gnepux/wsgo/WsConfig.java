// Stand-in for WsGo (com.gnepux.wsgo): the connection's settings (times in milliseconds).
package com.gnepux.wsgo;

import com.gnepux.wsgo.okwebsocket.OkWebSocket;

public class WsConfig {

    public final String url;
    public final long connectTimeout;
    public final long readTimeout;
    public final long writeTimeout;
    public final long pingInterval;
    public final OkWebSocket webSocket;
    public final EventListener eventListener;

    private WsConfig(Builder builder) {
        url = builder.url;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
        pingInterval = builder.pingInterval;
        webSocket = builder.webSocket;
        eventListener = builder.eventListener;
    }

    public static class Builder {

        private String url;
        private long connectTimeout;
        private long readTimeout;
        private long writeTimeout;
        private long pingInterval;
        private OkWebSocket webSocket;
        private EventListener eventListener;

        /** This stand-in logs nothing, in either mode */
        public Builder debugMode(boolean debug) {
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setConnectTimeout(long millis) {
            connectTimeout = millis;
            return this;
        }

        public Builder setReadTimeout(long millis) {
            readTimeout = millis;
            return this;
        }

        public Builder setWriteTimeout(long millis) {
            writeTimeout = millis;
            return this;
        }

        public Builder setPingInterval(long millis) {
            pingInterval = millis;
            return this;
        }

        public Builder setWebSocket(OkWebSocket webSocket) {
            this.webSocket = webSocket;
            return this;
        }

        public Builder setEventListener(EventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public WsConfig build() {
            return new WsConfig(this);
        }
    }
}
