/*
 * Loads the box gift and video info for one task. It uses the same path as GetTaskSingleInfoApi:
 * code picks the task and position is the extra link value.
 */
package com.zalterix.guesong.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * 获取宝箱礼物和视频信息
 */
public class GetOpenBoxGiftInfoApi implements IRequestApi {

    public GetOpenBoxGiftInfoApi(String code, String position) {
        this.code = code;
        this.position = position;
    }

    /**
     * 任务code
     */
    private String code;


    /**
     * 链接自定义参数
     */
    private String position;

    @Override
    public String getApi() {
        return "/api/task/single";
    }
}
