/*
 * Holds one song's id, audio URL and options text through read-only getters; the options string is
 * returned unsplit.
 */
package com.zalterix.guesong.entity;

/**
 * 一首题目歌曲，musicOptions 为逗号分隔的选项
 */
public class MusicEntity {

    private String id;
    private String musicUrl;
    private String musicOptions;

    public String getId() {
        return id;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getMusicOptions() {
        return musicOptions;
    }
}
