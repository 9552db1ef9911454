/*
 * Submits a PK answer. The four strings go in the order id, record, answer, type, and type names
 * the side that answered.
 */
package com.zalterix.guesong.api.music;

import com.hjq.http.config.IRequestApi;

/**
 * 双人PK提交答案，type：a 我方，b 对方
 */
public class PkGetMusicAnswerApi implements IRequestApi {

    public PkGetMusicAnswerApi(String id, String recordId, String answer, String type) {
        this.id = id;
        this.recordId = recordId;
        this.answer = answer;
        this.type = type;
    }

    private String id;
    private String recordId;
    private String answer;
    private String type;

    @Override
    public String getApi() {
        return "/api/music/pk/answer";
    }
}
