/*
 * Signs the user in by sending the doubling flag, the sign-in taskId and the listening-task ids,
 * each unchanged, together to the sign-in path.
 */
package com.zalterix.guesong.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * 用户签到接口
 */
public class UserSignInApi implements IRequestApi {

    /**
     * Takes the same fields as SetUserSignInSoundApi, but isDouble is text here.
     */
    public UserSignInApi(String isDouble, String taskId, String taskIds) {
        this.isDouble = isDouble;
        this.taskId = taskId;
        this.taskIds = taskIds;
    }

    /**
     * 是否翻倍
     */
    private String isDouble;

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
        return "/api/musicTask/userSignIn";
    }
}
