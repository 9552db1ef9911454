/*
 * Keeps one app-wide WebSocket to the game-match server, opened with the stored login token and
 * kept alive by OkHttp pings. connect() opens the socket only when a token exists and no
 * connection is up. The inner listener sets and clears the shared connected flag. Unless close()
 * set the manual-close flag, it reconnects after any close or failure of the current socket.
 * Outgoing game messages are serialised to JSON and sent only while connected. Incoming text
 * frames are parsed on the main thread and passed to each registered listener, and close() removes
 * those listeners.
 */
package com.zalterix.guesong.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.base.util.LogHelper;
import com.zalterix.guesong.bean.UserInfoBean;
import com.zalterix.guesong.entity.GameSocketMessageEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * <pre>
 *     desc  : 聊天网络
 * </pre>
 */
public class GameSocketManager {
    // 正式
    private final static String WS_RELEASE_URL = System.getProperty("guesong.socket", "ws://203.0.113.10/blade-music/game/match/");
    /**
     * Prefix for debug log tags; each callback appends its own name, e.g. "ws_log_" plus "onOpen"
     * gives "ws_log_onOpen".
     */
    private final static String LOG_TAG = "ws_log_";
    // 操作类型：连接
    public static final String CONNECTED_TYPE = "CONNECTED";
    public static final String ADD_USER_TYPE = "ADD_USER";
    public static final String GAME_OVER_TYPE = "GAME_OVER";
    /**
     * 心跳间隔
     */
    private static final int PING_DELAY = 30 * 1000;
    private static final int MSG_WHAT = 10;
    /**
     * 是否手动关闭连接，true-代表用户主动关闭 false-非用户主动关闭,言外之意系统异常导致
     */
    private volatile boolean mIsHandClose;
    /**
     * 是否debug
     */
    private boolean mIsDebug;
    /**
     * Set true only in onOpen and false in onClosing, onClosed and onFailure; connect() and send()
     * both check it, and it stays false from newWebSocket until the handshake finishes.
     */
    private volatile boolean mIsConnected;

    /**
     * Written by connect() on the caller's thread and by onOpen on an OkHttp thread, hence
     * volatile; the callbacks compare against it so events from a replaced socket are ignored.
     */
    private volatile WebSocket mWebSocket;
    private WsListener mWsListener = new WsListener();
    /**
     * Bound to the main looper so incoming messages reach listeners on the UI thread rather than
     * OkHttp's reader thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient mClient;
    /**
     * Listeners accumulate across calls, including repeated adds of the same object; close() is
     * the only place that empties the list.
     */
    private List<OnWsMessageListener> mListMessageListener = new ArrayList<>();
    private String mCurrUserId = null;

    /**
     * Returns this so registration can be chained with connect() or addUser().
     */
    public GameSocketManager setOnWsMessageListener(OnWsMessageListener listener) {
        mListMessageListener.add(listener);
        return this;
    }

    OnWsMessageListener onWsMessageListener;

    /**
     * The 10-second ping interval makes OkHttp send ping frames and fail the socket when pongs
     * stop arriving, which then drives the reconnect in onFailure.
     */
    public GameSocketManager() {
        mClient = new OkHttpClient.Builder()
                .pingInterval(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * The nested holder is initialised, and the instance built, on the first getInstance call,
     * relying on JVM class initialisation to produce one shared instance.
     */
    private static class Holder {
        private final static GameSocketManager INSTANCE = new GameSocketManager();
    }

    public static GameSocketManager getInstance() {
        return Holder.INSTANCE;
    }


    public GameSocketManager connect(boolean isDebug) {
        String token = UserCache.getToken();
        // With no stored token nothing is opened and mIsConnected is left as it was, so callers
        // must be logged in first.
        if (TextUtils.isEmpty(token)) return this;

        if (!mIsConnected) {
            // 构建请求
            this.mIsDebug = isDebug;
            mIsHandClose = false;
            UserInfoBean user = UserCache.getUserInfo();
            // getUserInfo yields an empty bean when none is stored, so the sender id may be null
            // here.
            mCurrUserId = user.getId();
            // The token is appended directly to the base URL with no separator, e.g. a base ending
            // in "/match/" plus token "abc" gives ".../match/abc".
            String wUrl = String.format("%s%s", WS_RELEASE_URL, token);
            Request request = new Request.Builder().url(wUrl).build();
            // A fresh listener per socket, together with the identity check in the callbacks,
            // keeps events from an older socket from starting reconnects.
            mWsListener = new WsListener();
            mWebSocket = mClient.newWebSocket(request, mWsListener);
        }

        return this;
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    public void connect(WsListener wsListener) {
        // Reuses the debug flag stored by the last connect(boolean) call.
        this.connect(mIsDebug);
    }

    /**
     * 手动关闭,请不要直接使用onClosed，请使用app本方法
     */
    public void close() {
        // 4000为关闭码,"close"为关闭原因
        mIsHandClose = true;
        // Setting the manual-close flag before closing makes the closing, closed and failure
        // callbacks skip their reconnect; 4000 lies in the close-code range WebSocket reserves for
        // application use.
        if (mWebSocket != null) {
            mWebSocket.close(4000, "close");
        }
        // Because the list is cleared here, every screen must register its listener again after
        // the next connect.
        mListMessageListener.clear();
    }

    public GameSocketManager addUser() {
        GameSocketMessageEntity.ChatMessageEntity chatMessageEntity = new GameSocketMessageEntity.ChatMessageEntity();
        chatMessageEntity.setSender(mCurrUserId);
        chatMessageEntity.setType(ADD_USER_TYPE);
        // Dropped silently when not connected; nothing is queued or retried.
        send(chatMessageEntity);
        return this;
    }

    public GameSocketManager gameOver() {
        GameSocketMessageEntity.ChatMessageEntity chatMessageEntity = new GameSocketMessageEntity.ChatMessageEntity();
        chatMessageEntity.setSender(mCurrUserId);
        chatMessageEntity.setType(GAME_OVER_TYPE);
        send(chatMessageEntity);
        return this;
    }

    public void send(GameSocketMessageEntity.ChatMessageEntity chatMessageEntity) {
        // Both checks are needed, because mWebSocket is set as soon as connect() runs, before the
        // handshake completes.
        if (mWebSocket != null && mIsConnected) {
            String json = GsonUtil.getInstance().getJson(chatMessageEntity);
            mWebSocket.send(json);
            if (mIsDebug) {
                LogHelper.e(LOG_TAG + "send", json);
            }
        }
    }

    class WsListener extends WebSocketListener {

        public WsListener() {
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            GameSocketManager.this.mWebSocket = webSocket;
            mIsConnected = true;
            if (mIsDebug) {
                LogHelper.e(LOG_TAG + "onOpen", "connect success");
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);

            // The Runnable ends the whole dispatch, not just one listener, on text that is not
            // JSON or whose code is not 2000, so such frames reach no listener; the text is parsed
            // once per listener.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (OnWsMessageListener listener : mListMessageListener) {
                        if (!GsonUtil.getInstance().isJson(text)) return;
                        GameSocketMessageEntity entity = GsonUtil.getInstance().getObject(text, GameSocketMessageEntity.class);
                        if (entity.getCode() != 2000) return;
                        listener.onMessageData(GameSocketManager.this, entity.getChatMessage());
                    }
                }
            });

            if (mIsDebug) {
                LogHelper.e(LOG_TAG + "onMessage1", text);
            }
        }

        /**
         * string为16进制数据，转为字符串即可查看
         * @param webSocket
         * @param string
         */
        @Override
        public void onMessage(WebSocket webSocket, ByteString string) {
            // Binary frames are only logged as hex and are never passed to listeners.
            super.onMessage(webSocket, string);
            if (mIsDebug) {
                LogHelper.e(LOG_TAG + "onMessage2", string.hex());
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            mIsConnected = false;
            // Reconnects only for the current socket and only when close() was not called;
            // connect() then opens a new socket because mIsConnected was just cleared.
            if (!mIsHandClose && webSocket == mWebSocket) {
                connect(mIsDebug);
            }
            if (mIsDebug) {
                LogHelper.e(LOG_TAG + "onClosing", "code:" + code + "--reason:" + reason);
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            mIsConnected = false;
            // Same reconnect rule as onClosing.
            if (!mIsHandClose && webSocket == mWebSocket) {
                connect(mIsDebug);
            }
            if (mIsDebug) {
                LogHelper.e(LOG_TAG + "onClosed", "code:" + code + "--reason:" + reason);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            mIsConnected = false;
            // A missed pong or a refused connection leads straight to a new attempt with no delay,
            // for as long as a token is stored.
            if (!mIsHandClose && webSocket == mWebSocket) {
                connect(mIsDebug);
            }
            if (mIsDebug) {
                LogHelper.e(LOG_TAG + "onFailure", t.getMessage());
            }
        }
    }

    /**
     * Called on the main thread for each parsed frame with code 2000, and receives this manager so
     * a listener can reply through send().
     */
    public interface OnWsMessageListener {
        void onMessageData(GameSocketManager manager, GameSocketMessageEntity.ChatMessageEntity entity);
    }
}
