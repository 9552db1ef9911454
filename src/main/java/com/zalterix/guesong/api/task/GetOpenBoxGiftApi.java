/*
 * Claims a treasure-box reward by sending the box's taskId, the related taskIds and a doubling
 * flag together to the claim path.
 */
package com.zalterix.guesong.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * 宝箱提交领取接口
 */
public class GetOpenBoxGiftApi implements IRequestApi {
    /**
     * isDouble is an int here, unlike the String flag in the turntable and sign-in requests, so
     * callers pass a number.
     */
    public GetOpenBoxGiftApi(int isDouble, String taskId, String taskIds) {
        this.isDouble = isDouble;
        this.taskId = taskId;
        this.taskIds = taskIds;
    }

    /**
     * 是否翻倍
     */
    private int isDouble;

    /**
     * 宝箱的任务id
     */
    private String taskId;

    /**
     * 任务ids
     */
    private String taskIds;

    @Override
    public String getApi() {
        return "/api/musicTask/getOpenBoxGift";
    }
}
