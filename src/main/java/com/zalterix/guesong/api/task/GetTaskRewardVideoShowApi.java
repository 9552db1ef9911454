/*
 * Sends one task code to the status path while a reward video task is polled. The code is the only
 * field.
 */
package com.zalterix.guesong.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * 处理轮询任务状态接口
 */
public class GetTaskRewardVideoShowApi implements IRequestApi {

    public GetTaskRewardVideoShowApi(String code) {
        this.code = code;
    }

    /**
     * 任务编号
     */
    private String code;

    @Override
    public String getApi() {
        return "/api/task/setIngoting";
    }
}
