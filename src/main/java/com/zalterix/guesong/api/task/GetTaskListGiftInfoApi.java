/*
 * Claims the sign-in or lottery gift shown in the task list. It sends the same three fields as the
 * box claim, but to a different path.
 */
package com.zalterix.guesong.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * 列表中的签到和抽奖礼物领取
 */
public class GetTaskListGiftInfoApi implements IRequestApi {
    /**
     * taskIds is one string, so the caller must already have joined several ids into it.
     */
    public GetTaskListGiftInfoApi(int isDouble, String taskId, String taskIds) {
        this.isDouble = isDouble;
        this.taskId = taskId;
        this.taskIds = taskIds;
    }

    /**
     * 是否翻倍
     */
    private int isDouble;

    /**
     * 签到任务id
     */
    private String taskId;

    /**
     * 任务ids
     */
    private String taskIds;

    @Override
    public String getApi() {
        return "/api/musicTask/getTaskListGiftInfo";
    }
}
