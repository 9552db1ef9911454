// Stand-in for WsGo (com.gnepux.wsgo): one WebSocket connection made from the WsConfig given to init().
package com.gnepux.wsgo;

public class WsGo {

    private static WsGo sInstance;

    private final WsConfig mConfig;

    private WsGo(WsConfig config) {
        mConfig = config;
    }

    public static synchronized void init(WsConfig config) {
        sInstance = new WsGo(config);
    }

    public static synchronized WsGo getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("WsGo should be init first");
        }
        return sInstance;
    }

    public void connect() {
        mConfig.webSocket.connect(mConfig);
    }

    /** false when there is no open connection to queue the text on */
    public boolean send(String text) {
        return mConfig.webSocket.send(text);
    }

    public void disconnect(int code, String reason) {
        mConfig.webSocket.disconnect(code, reason);
    }

    /** Closes the connection and forgets the config: init() is needed again */
    public void destroyInstance() {
        disconnect(1000, "destroy");
        synchronized (WsGo.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}
