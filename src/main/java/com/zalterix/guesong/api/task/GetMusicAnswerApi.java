/*
 * Submits the player's answer for one game. The constructor pairs the game id with the chosen
 * answer, and both go together to the answer path.
 */
package com.zalterix.guesong.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * 回参接口
 * 返回游戏是将选择的正解或答案
 */
public class GetMusicAnswerApi implements IRequestApi {
    public GetMusicAnswerApi(String id, String answer) {
        this.id = id;
        this.answer = answer;
    }

    /**
     * 游戏id
     */
    private String id;


    /**
     * 答案
     */
    private String answer;

    @Override
    public String getApi() {
        return "/api/music/answer";
    }
}
