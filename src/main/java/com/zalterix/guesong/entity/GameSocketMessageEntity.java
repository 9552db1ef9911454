/*
 * Models one message frame from the game socket, shaped like the JSON samples in its comments: an
 * envelope with a status code and description wrapping a ChatMessageEntity. The chat message names
 * its type, sender and receivers and carries a DataEntity payload. That payload gathers fields
 * used by different message kinds in one flat class, plus UserInfoEntity records for each player.
 * All classes are plain mutable beans with no parceling. Getters turn null strings into "" and
 * null lists into new empty lists, while nested objects are returned as stored and may be null.
 */
package com.zalterix.guesong.entity;

import java.util.ArrayList;
import java.util.List;

public class GameSocketMessageEntity {
    /**
     * chatMessage : {"data":{"score":123,"winUserId":"111"},"musicName":"哇哦","receivers":["111"],"sender":"999","spendTime":"1970-01-01 00:00:00","type":"heartBeat"}
     * code : 200
     * desc : OK
     */

    private ChatMessageEntity chatMessage;
    /**
     * A frame without a code leaves 0 here, which differs from the 200 shown in the sample.
     */
    private int code;
    private String desc;

    /**
     * May return null when the frame has no chat message, unlike the string getters, so check it
     * before reading type or data.
     */
    public ChatMessageEntity getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(ChatMessageEntity chatMessage) {
        this.chatMessage = chatMessage;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The type string decides which DataEntity fields are meaningful; the sample shows a heartBeat
     * type carrying a score and winner.
     */
    public static class ChatMessageEntity {
        /**
         * data : {"score":123,"winUserId":"111"}
         * musicName : 哇哦
         * receivers : ["111"]
         * sender : 999
         * spendTime : 1970-01-01 00:00:00
         * type : heartBeat
         */

        //castPrMusicList返回的数据
        private DataEntity data;
        private String musicName;
        private List<String> receivers;
        private String sender;
        private String spendTime;
        private String type;

        public String getMusicName() {
            return musicName == null ? "" : musicName;
        }

        public void setMusicName(String musicName) {
            this.musicName = musicName;
        }

        public String getSpendTime() {
            return spendTime == null ? "" : spendTime;
        }

        public void setSpendTime(String spendTime) {
            this.spendTime = spendTime;
        }

        /**
         * Returns null when no payload was set, so callers must check it before reading DataEntity
         * fields.
         */
        public DataEntity getData() {
            return data;
        }

        public void setData(DataEntity data) {
            this.data = data;
        }

        /**
         * When the field is unset, each call builds a fresh empty list, so adding to the result is
         * lost. When it is set, the stored list itself is returned, and changes to it alter this
         * message.
         */
        public List<String> getReceivers() {
            return receivers == null ? new ArrayList<>() : receivers;
        }

        public void setReceivers(List<String> receivers) {
            this.receivers = receivers;
        }

        public String getSender() {
            return sender == null ? "" : sender;
        }

        public void setSender(String sender) {
            this.sender = sender;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }

    /**
     * Holds the union of fields for several message kinds. Fields a given message does not carry
     * stay 0, false or null, and the string and list getters hide the nulls.
     */
    public static class DataEntity {
        /**
         * score : 123
         * winUserId : 111
         */

        private int score;
        private String winUserId;
        //receivePrList返回的数据
        //下一关音乐列表
        private List<MusicEntity> nextMusicList;
        //音乐列表位置
        private int musicListIndex;
        private boolean isPrMusicList;
        //首页匹配用到的
        private int classType;
        //激励广告加分类型
        private int addScore;
        private String userId;
        private int pkMaxTime;
        private int pkMultiple;
        private int pkMusicTime;
        private int scoreMaxPk;
        private int scorePk;
        private boolean isAd;
        private boolean isPking;
        private String musicId;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getWinUserId() {
            return winUserId == null ? "" : winUserId;
        }

        public void setWinUserId(String winUserId) {
            this.winUserId = winUserId;
        }

        /**
         * Same rule as getReceivers: a fresh empty list when unset, otherwise the stored list
         * itself.
         */
        public List<MusicEntity> getNextMusicList() {
            return nextMusicList == null ? new ArrayList<>() : nextMusicList;
        }

        public void setNextMusicList(List<MusicEntity> nextMusicList) {
            this.nextMusicList = nextMusicList;
        }

        public int getMusicListIndex() {
            return musicListIndex;
        }

        public void setMusicListIndex(int musicListIndex) {
            this.musicListIndex = musicListIndex;
        }

        /**
         * As with isAd and isPking, a false value and an absent one look the same to the caller.
         */
        public boolean isPrMusicList() {
            return isPrMusicList;
        }

        public void setPrMusicList(boolean prMusicList) {
            isPrMusicList = prMusicList;
        }

        public int getClassType() {
            return classType;
        }

        public void setClassType(int classType) {
            this.classType = classType;
        }

        public int getAddScore() {
            return addScore;
        }

        public void setAddScore(int addScore) {
            this.addScore = addScore;
        }

        public String getUserId() {
            return userId == null ? "" : userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getPkMaxTime() {
            return pkMaxTime;
        }

        public void setPkMaxTime(int pkMaxTime) {
            this.pkMaxTime = pkMaxTime;
        }

        public int getPkMultiple() {
            return pkMultiple;
        }

        public void setPkMultiple(int pkMultiple) {
            this.pkMultiple = pkMultiple;
        }

        public int getPkMusicTime() {
            return pkMusicTime;
        }

        public void setPkMusicTime(int pkMusicTime) {
            this.pkMusicTime = pkMusicTime;
        }

        public int getScoreMaxPk() {
            return scoreMaxPk;
        }

        public void setScoreMaxPk(int scoreMaxPk) {
            this.scoreMaxPk = scoreMaxPk;
        }

        public int getScorePk() {
            return scorePk;
        }

        public void setScorePk(int scorePk) {
            this.scorePk = scorePk;
        }

        public boolean isAd() {
            return isAd;
        }

        public void setAd(boolean ad) {
            isAd = ad;
        }

        public boolean isPking() {
            return isPking;
        }

        public void setPking(boolean pking) {
            isPking = pking;
        }

        public String getMusicId() {
            return musicId == null ? "" : musicId;
        }

        public void setMusicId(String musicId) {
            this.musicId = musicId;
        }


        /**
         * These three fields are declared after the methods but belong to DataEntity like the
         * rest. The two UserInfoEntity getters can return null, while the list getter cannot.
         */
        private UserInfoEntity opponentInfo;
        private UserInfoEntity selfInfo;
        private List<MusicEntity> musicList;

        public List<MusicEntity> getMusicList() {
            return musicList == null ? new ArrayList<>() : musicList;
        }

        public void setMusicList(List<MusicEntity> musicList) {
            this.musicList = musicList;
        }

        public UserInfoEntity getOpponentInfo() {
            return opponentInfo;
        }

        public void setOpponentInfo(UserInfoEntity opponentInfo) {
            this.opponentInfo = opponentInfo;
        }

        public UserInfoEntity getSelfInfo() {
            return selfInfo;
        }

        public void setSelfInfo(UserInfoEntity selfInfo) {
            this.selfInfo = selfInfo;
        }
    }

    /**
     * Describes one player in a match and is used for both selfInfo and opponentInfo. score and
     * isWin are primitives, so an absent value reads as 0 or false.
     */
    public static class UserInfoEntity {

        private String userName;
        private boolean isWin;
        private String recordId;
        private String avatarUrl;
        private int score;
        private String userId;

        public String getUserName() {
            return userName == null ? "" : userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public boolean isWin() {
            return isWin;
        }

        public void setWin(boolean win) {
            isWin = win;
        }

        public String getRecordId() {
            return recordId == null ? "" : recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public String getAvatarUrl() {
            return avatarUrl == null ? "" : avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getUserId() {
            return userId == null ? "" : userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

}
