/*
 * Submits a checkpoint answer. All four fields are strings, spend time included, so the argument
 * order answer, music, record, time must be kept.
 */
package com.zalterix.guesong.api.music;

import com.hjq.http.config.IRequestApi;

/**
 * 闯关模式提交答案
 */
public class CheckAnswerApi implements IRequestApi {

    public CheckAnswerApi(String answer, String musicId, String recordId, String spendTime) {
        this.answer = answer;
        this.musicId = musicId;
        this.recordId = recordId;
        this.spendTime = spendTime;
    }

    private String answer;
    private String musicId;
    private String recordId;
    private String spendTime;

    @Override
    public String getApi() {
        return "/api/music/checkAnswer";
    }
}
