/*
 * Submits a single-player answer. The three strings go in the order id, record id, answer.
 */
package com.zalterix.guesong.api.music;

import com.hjq.http.config.IRequestApi;

/**
 * 单人闯关提交答案
 */
public class SingleGetMusicAnswerApi implements IRequestApi {

    public SingleGetMusicAnswerApi(String id, String recordId, String answer) {
        this.id = id;
        this.recordId = recordId;
        this.answer = answer;
    }

    private String id;
    private String recordId;
    private String answer;

    @Override
    public String getApi() {
        return "/api/music/single/answer";
    }
}
