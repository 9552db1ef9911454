/*
 * Starts the feed turntable game for one task. The taskId set by the constructor is the only value
 * sent.
 */
package com.zalterix.guesong.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * 开始信息流转盘游戏
 *
 */
public class StartTurnTableGameApi implements IRequestApi {

    /**
     * 任务ID
     */
    private String taskId;

    public StartTurnTableGameApi(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public String getApi() {
        return "/api/musicTask/startTurnTableGame";
    }
}
