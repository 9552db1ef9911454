/*
 * Submits the claim for wheel coins and lucky coins. It takes the same String flag and two task
 * fields as GetTurnTableGameApi, but posts to the gift path.
 */
package com.zalterix.guesong.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * 转盘游戏的提交领取转盘金币和幸运金币
 */
public class GetTurnTableGameGiftApi implements IRequestApi {
    public GetTurnTableGameGiftApi(String isDouble, String taskId, String taskIds) {
        this.isDouble = isDouble;
        this.taskId = taskId;
        this.taskIds = taskIds;
    }

    /**
     * 是否翻倍
     */
    private String isDouble;


    /**
     * 任务id
     */
    private String taskId;


    /**
     * 任务ids
     */
    private String taskIds;

    @Override
    public String getApi() {
        return "/api/musicTask/getTurnTableGameGift";
    }
}
