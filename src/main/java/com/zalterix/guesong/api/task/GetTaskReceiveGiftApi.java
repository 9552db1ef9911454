/*
 * Claims a task reward, possibly after a video. code names the task, and three string flags say
 * whether the ad was viewed, whether this is the first automatic claim and whether the ad was
 * closed.
 */
package com.zalterix.guesong.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * 任务点击领取查看视频
 */
public class GetTaskReceiveGiftApi implements IRequestApi{
    /**
     * The flags are Strings, not booleans, and are sent as passed. GetTaskRewardVideoGiftApi posts
     * to this same path without isFristAuto.
     */
    public GetTaskReceiveGiftApi(String code, String isViewAd, String isFristAuto, String isCloseAd) {
        this.code = code;
        this.isViewAd = isViewAd;
        this.isFristAuto = isFristAuto;
        this.isCloseAd = isCloseAd;
    }

    /**
     * 任务编号
     */
    private String code;

    /**
     * 是否观看视频
     */
    private String isViewAd;

    /**
     * 是否首次自动领取
     */
    private String isFristAuto;

    /**
     * 是否关闭视频
     */
    private String isCloseAd;
    @Override
    public String getApi() {
        return "/api/task/receive";
    }
}
