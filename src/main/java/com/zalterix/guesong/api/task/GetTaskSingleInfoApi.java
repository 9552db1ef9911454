/*
 * Fetches the configuration of one task, selected by its code.
 */
package com.zalterix.guesong.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * 获取任务配置信息接口
 */
public class GetTaskSingleInfoApi implements IRequestApi {

    /**
     * The one-argument form leaves position null, so only code is set. The two-argument form also
     * sets position.
     */
    public  GetTaskSingleInfoApi(String code){
        this.code = code;
    }

    public GetTaskSingleInfoApi(String code, String position) {
        this.code = code;
        this.position = position;
    }
    /**
     * 任务编号
     */
    private String code;

    private String position;
    @Override
    public String getApi() {
        return "/api/task/single";
    }
}
