/*
 * Requests ad doubling for a sign-in or listening task. isDouble is an int flag, taskId names the
 * sign-in task, and taskIds holds the listening-task ids as one string.
 */
package com.zalterix.guesong.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * 所有的广告翻倍处理 除了评分任务
 */
public class SetUserSignInSoundApi implements IRequestApi {
    public SetUserSignInSoundApi(int isDouble, String taskId, String taskIds) {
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
     * 听歌任务的任务ids
     */
    private String taskIds;

    @Override
    public String getApi() {
        return "/api/musicTask/setUserSignInSound";
    }
}
