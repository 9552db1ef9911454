/*
 * Wraps one shared WebSocket session for the song-guessing match flow. Callers take the single
 * instance from getInstance, call connect before sending, and call close to destroy the shared
 * WsGo client and raise the flag that isClose reports. Each send method builds a ChatMessageEntity
 * stamped with the cached user's id and a fixed type string, serializes it with GsonUtil and
 * pushes it through WsGo. Incoming text is turned back into a GameSocketMessageEntity by
 * getMessageEntity, and a listener for parsed messages can be stored alongside.
 */
package com.zalterix.guesong.http;

import com.gnepux.wsgo.WsConfig;
import com.gnepux.wsgo.WsGo;
import com.gnepux.wsgo.okwebsocket.OkWebSocket;
import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.entity.GameSocketMessageEntity;

public class WsGoHelper {

    /**
     * Set by close and cleared by connect; it starts false, so isClose reports false before any
     * close call even if nothing was ever connected.
     */
    private boolean mIsClose = false;

    private WsGoHelper() {
    }

    /**
     * Holder defers building the instance until getInstance first touches it, and class
     * initialization runs once, so concurrent first calls still get the same object without locks.
     */
    private static class Holder {
        private static final WsGoHelper INSTANCE = new WsGoHelper();
    }

    public static WsGoHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Package-private listener slot; setOnMessageListener replaces it even with null, while
     * setListener ignores null.
     */
    OnMessageListener onMessageListener;

    public WsGoHelper setOnMessageListener(OnMessageListener onMessageListener) {
        this.onMessageListener = onMessageListener;
        return this;
    }

    private WsConfig.Builder mWsConfigBuilder = new WsConfig.Builder()
            .debugMode(false)
            .setConnectTimeout(10000L)
            .setReadTimeout(10000L)
            .setWriteTimeout(10000L)
            .setPingInterval(10000L)
            .setWebSocket(OkWebSocket.create());

    public boolean isClose() {
        return mIsClose;
    }

    /**
     * The shared WsGo instance is destroyed first and only then is the flag raised; connect clears
     * the flag again.
     */
    public void close() {
        WsGo.getInstance().destroyInstance();
        mIsClose = true;
    }

    /**
     * Clears the closed flag and returns this so calls chain, e.g.
     * getInstance().connect().setOnMessageListener(l).
     */
    public WsGoHelper connect() {
        mIsClose = false;

        UserCache.getToken();
        return this;
    }


    /**
     * Parses one JSON frame into a GameSocketMessageEntity; what a malformed or empty string
     * yields is up to GsonUtil.getObject.
     */
    public GameSocketMessageEntity getMessageEntity(String content) {
        return GsonUtil.getInstance().getObject(content, GameSocketMessageEntity.class);
    }

    /**
     * Null-guarded variant of setOnMessageListener: a null argument leaves the current listener in
     * place instead of clearing it.
     */
    public void setListener(OnMessageListener listener) {
        if (listener != null) {
            this.setOnMessageListener(listener);
        }
    }

    /**
     * 进入房间
     */
    public void sendAddUser() {
        // Each send reads UserCache.getUserInfo() at call time, so the sender id is whoever is
        // logged in when the message goes out.
        GameSocketMessageEntity.ChatMessageEntity entity = new GameSocketMessageEntity.ChatMessageEntity();
        entity.setSender(UserCache.getUserInfo().getId());
        entity.setType("ADD_USER");
        WsGo.getInstance().send(GsonUtil.getInstance().getJson(entity));
    }

    /**
     * 开始匹配
     */
    public void sendPlayGame() {
        GameSocketMessageEntity.ChatMessageEntity entity = new GameSocketMessageEntity.ChatMessageEntity();
        entity.setSender(UserCache.getUserInfo().getId());
        entity.setType("PLAY_GAME");
        WsGo.getInstance().send(GsonUtil.getInstance().getJson(entity));
    }

    /**
     * 匹配成功 通知对方
     */
    public void sendHoldOn() {
        GameSocketMessageEntity.ChatMessageEntity entity = new GameSocketMessageEntity.ChatMessageEntity();
        entity.setSender(UserCache.getUserInfo().getId());
        entity.setType("HOLD_ON");
        WsGo.getInstance().send(GsonUtil.getInstance().getJson(entity));
    }

    /**
     * 取消匹配
     */
    public void cancelMatch() {
        GameSocketMessageEntity.ChatMessageEntity entity = new GameSocketMessageEntity.ChatMessageEntity();
        entity.setSender(UserCache.getUserInfo().getId());
        entity.setType("CANCEL_MATCH");
        WsGo.getInstance().send(GsonUtil.getInstance().getJson(entity));
    }

    /**
     * 答题信息
     *
     * @param songInfo    歌曲名
     * @param spendTime 答题用时
     */
    public void answerQuestion(String songInfo, String spendTime) {
        // The only outgoing message with a payload beyond sender and type: the guessed song and
        // the time spent, both passed through as strings.
        GameSocketMessageEntity.ChatMessageEntity entity = new GameSocketMessageEntity.ChatMessageEntity();
        entity.setSender(UserCache.getUserInfo().getId());
        entity.setMusicName(songInfo);
        entity.setSpendTime(spendTime);
        entity.setType("ANSWER_QUESTION");
        WsGo.getInstance().send(GsonUtil.getInstance().getJson(entity));
    }

    /**
     * Callback shape for consumers of parsed GameSocketMessageEntity frames.
     */
    public interface OnMessageListener {
        void onMessage(GameSocketMessageEntity message);
    }


}
